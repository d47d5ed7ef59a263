/*
 * Turns an object's String properties into body parameters for an xUtils request. addParamsHandle
 * reflects over the object's declared fields, finds each field's public getter by matching "get"
 * plus the field name without regard to case, and keeps the String values in a map. The map is
 * then copied into the given params with addBodyParameter. Subclasses must implement
 * addParamsValue with the same params-and-object shape.
 */
package com.meldarix.sekimuracampus.model.bean;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xutils.http.RequestParams;

public abstract class RequestParamsBean {
    public abstract RequestParams addParamsValue(RequestParams params, Object object);

    /**
     * 网络请求接口的参数封装
     *
     * @param params
     * @param object
     * @return
     */
    public RequestParams addParamsHandle(RequestParams params, Object object) {
        Map<String, String> paramsMap = new HashMap<>();
        try {
            // getDeclaredFields covers only the object's own class, so fields inherited from a
            // superclass are never sent.
            Field[] fields = object.getClass().getDeclaredFields();
            /**
             * 打印压入的所有参数的属性名
             */
            for (Field field : fields) {
                Log.e("RequestParamsBean", "addParamsHandle:fieldName: " + field.getName());
            }
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    //要添加的参数名称
                    String fieldName = field.getName();
                    /**
                     * 通过反射获取All方法
                     */
                    Method[] methods = object.getClass().getMethods();
                    if (methods != null && methods.length > 0) {
                        for (Method getMethod : methods) {
                            String methodName = getMethod.getName();
                            String regExp = "get" + fieldName;
                            // For example field userName matches getUserName or getusername, but a
                            // boolean isUserName getter never matches.
                            if (regExp.equalsIgnoreCase(methodName)) {
                                //找到字段名字对应的方法 检查是否有值 有则取出并且存入
                                if (getMethod.invoke(object) instanceof String) {
                                    // Only String values are sent: null and other values are
                                    // skipped, and the fields after them are still read.
                                    String fieldNameValue = (String) getMethod.invoke(object);
                                    // A HashMap keeps no field order, so parameters are added in
                                    // no set order; if two getters match one field, the later
                                    // value wins.
                                    paramsMap.put(fieldName, fieldNameValue);
                                    Log.e("RequestParamsBean", "addParamsHandle: fieldName" + fieldName + "fieldNameValue:" + fieldNameValue);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A throwing getter ends the scan, but values collected before it are still added
            // below.
            e.printStackTrace();
        }
        if (paramsMap != null || paramsMap.size() > 0) {
            Set<String> setStr = paramsMap.keySet();
            Iterator<String> it = setStr.iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = paramsMap.get(key);
                params.addBodyParameter(key, value);
            }
        }
        // The same params object passed in is returned, now holding the added body parameters.
        return params;
    }
}
