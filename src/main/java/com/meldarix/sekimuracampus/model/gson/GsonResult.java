/*
 * Singleton that parses JSON into beans using the shared Gson and CustomTypeToken held in the
 * static fields of GsonTool.
 */
package com.meldarix.sekimuracampus.model.gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * GsonTool的实现类
 */
public class GsonResult<T> extends GsonTool {

    private static GsonResult gsonResult;

    private GsonResult() {
        // The superclass constructor has already created both static objects, so this call only
        // acts if they were set to null later.
        super.initToken();
    }

    static GsonResult getInstance() {
        if (gsonResult == null) {
            gsonResult = new GsonResult();
        }
        return gsonResult;
    }

    /**
     * 返回null
     */
    @Override
    Type getTypeToken(int type) {
        return null;
    }

    /**
     * 返回Gson解析（对象）
     * @param json
     * @param type
     * @return
     */
    @Override
    public Object getGsonObject(int type, String json) {
        super.initToken();
        // The Type comes from the static token, not from this class's getTypeToken, which always
        // returns null.
        return gson.fromJson(json, token.getTypeToken(type));
    }

    /**
     * 返回Gson解析（List）
     * @param json
     * @param type
     * @return
     */
    @Override
    public List getGsonList(int type, String json) {
        super.initToken();
        return gson.fromJson(json, token.getTypeToken(type));
    }
}
