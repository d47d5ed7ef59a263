/*
 * Wraps org.json parsing and building behind the JSONManager methods, with JSON passed around as
 * text. The readers parse their String argument, pull out one key, array or integer, and swallow
 * any parse or lookup failure by returning null, false or 0. The writers turn arrays, lists or
 * key/value pairs into JSON text. The append and remove methods take array text in and hand new
 * array text back, so callers keep the JSON as a String between calls. writeJsonATOData stores
 * entries as string elements, which is the form removeJsonObjectData reads back before re-parsing
 * each one. One shared instance is created lazily and holds no state.
 */
package com.meldarix.sekimuracampus.model.jsonanalysis;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONAnalysis implements JSONManager {

    public JSONAnalysis() {
    }

    /**
     * Null until the first getInstance call creates it; later calls return that same object while
     * the field stays non-null.
     */
    public static JSONAnalysis analysis = null;

    public static JSONAnalysis getInstance() {
        if (analysis==null){
            analysis=new JSONAnalysis();
        }
        return analysis;
    }

    /**
     * Counts how many of the given keys the parsed object contains and returns true only when the
     * count equals keys.length. For example, keys {"a","b"} on {"a":1} gives 1 against 2 and
     * returns false. Duplicates count each time, so {"a","a"} on {"a":1} gives 2 and returns true.
     * An empty keys array returns true for any parsable object, while unparsable text or null keys
     * return false.
     */
    @Override
    public boolean hasKey(String result, String[] keys) {
        boolean flag = false;
        try {
            JSONObject object = new JSONObject(result);
            int temp = 0;
            for (String key : keys) {
                if (object.has(key)) {
                    temp++;
                }
            }
            if (temp == keys.length) {
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }


    /**
     * Reads the "flag" key; returns null when the text does not parse as an object or the key is
     * missing.
     */
    @Override
    public String getjsonStatus(String result) {
        String data = null;
        try {
            JSONObject object = new JSONObject(result);
            data = object.getString("flag");
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Same lookup as getjsonStatus, but for any key; returns null on a parse failure or a missing
     * key.
     */
    @Override
    public String getJsonObjectData(String result, String paraName) {
        String data = null;
        try {
            JSONObject object = new JSONObject(result);
            data = object.getString(paraName);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Looks up directly in an already built object without parsing. A null object ends in the
     * caught exception and a null result.
     */
    @Override
    public String getJsonObjectData(JSONObject object, String paraName) {
        String data = null;
        try {
            data = object.getString(paraName);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Parses a top-level array and converts every element with getString. Input "[]" yields a
     * zero-length array, not null, while text that is not an array yields null.
     */
    @Override
    public String[] getJsonArrData(String result) {
        String[] childs = null;
        try {
            JSONArray array = new JSONArray(result);
            childs = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                childs[i] = array.getString(i);
            }
        } catch (Exception e) {
            childs = null;
        }
        return childs;
    }

    /**
     * Two-step read: the value under key childs is fetched through getString and its text is
     * parsed again as an array. Any failure, including a missing key, returns null.
     */
    @Override
    public String[] getJsonArrData(String result, String childs) {
        String[] reArr = null;
        try {
            JSONObject object = new JSONObject(result);
            String childsOne = object.getString(childs);
            JSONArray array = new JSONArray(childsOne);
            reArr = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                reArr[i] = array.getString(i);
            }
        } catch (Exception e) {
            reArr = null;
        }
        return reArr;
    }

    @Override
    public String[] getJsonArrData(JSONObject resultObject) {
        return null;
    }

    /**
     * 增加json数据于json数组中，采取JSONArray的put方法
     *
     * @param oldData 被增加的老数据
     * @param newData 需要添加的数据
     * @return 返回一个String类型的json数组数据.
     */
    @Override
    public String writeJsonATAData(String oldData, String newData) {
        String result = null;
        try {
            JSONArray arrOld;
            // Null or empty oldData starts a fresh array, so the first append needs no seed value.
            if (oldData == null || oldData.equals("") || oldData.length() == 0) {
                arrOld = new JSONArray();
            } else {
                arrOld = new JSONArray(oldData);
            }
            // newData must itself be array text, and its elements are appended one by one in
            // order. For example, old ["a"] plus new ["b","c"] gives ["a","b","c"]. A parse
            // failure in either argument returns null, not the old data.
            JSONArray arrNew = new JSONArray(newData);
            for (int i = 0; i < arrNew.length(); i++) {
                arrOld.put(arrNew.get(i));
            }
            result = arrOld.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 加入jsonobject于jsonarray中
     *
     * @param oldData 被操作的老数据
     * @param newData 新json数据
     * @return String 类型的json数组数据
     */
    @Override
    public String writeJsonATOData(String oldData, String newData) {
        String result = null;
        try {
            JSONArray arrOld;
            // Same empty-or-null handling of oldData as writeJsonATAData.
            if (oldData == null || oldData.equals("") || oldData.length() == 0) {
                arrOld = new JSONArray();
            } else {
                arrOld = new JSONArray(oldData);
            }
            // newData is appended as one string element without parsing, so object text such as
            // {"k":1} is stored as a quoted string. That is the form removeJsonObjectData reads
            // back with getString before parsing each element.
            arrOld.put(newData);
            result = arrOld.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 将一组字符串数据封装为json数组数据
     *
     * @param childsStr 需要合成的一组字符串数据
     * @return 一个String类型的json数组数据
     */
    @Override
    public String writeJsonArrData(String[] childsStr) {
        String result = null;
        JSONArray array = new JSONArray();
        // Null or empty input returns null rather than "[]", so callers must handle null.
        if (childsStr == null || childsStr.length == 0) {
            return null;
        }
        for (String s : childsStr) {
            array.put(s);
        }
        result = array.toString();
        return result;
    }

    /**
     * 将一组字符串封装为json数组数据，采取put方法
     *
     * @param childsStr List<String> 类型的List数据，需要合成的一组字符串数据
     * @return 一个String类型的json数组数据
     */
    @Override
    public String writeJsonArrData(List<String> childsStr) {
        String result = null;
        JSONArray array = new JSONArray();
        // Same rule as the array overload: a null or empty list returns null.
        if (childsStr == null || childsStr.size() == 0) {
            return null;
        }
        for (String s : childsStr) {
            array.put(s);
        }
        result = array.toString();
        return result;
    }

    /**
     * 将 两 个 String 数据合成为一个Json格式的String数据
     *
     * @param key       需要合成JSON的字段名
     * @param childsStr 与字段名一一对应的字段值
     * @return 返回一个String类型的Json数据
     */
    @Override
    public String writeJsonObjectData(String[] key, String[] childsStr) {
        String result = null;
        // Null, empty or differently sized arrays return null before any object is built, so a
        // partial pairing is never produced.
        if (key == null || childsStr == null) {
            return null;
        } else if (key.length == 0 || childsStr.length == 0) {
            return null;
        } else if (key.length != childsStr.length) {
            return null;
        }
        JSONObject jo = new JSONObject();
        try {
            // Pairs keys and values by index, and a repeated key keeps the later value. For
            // example, keys {"a","a"} with values {"1","2"} give {"a":"2"}.
            for (int i = 0; i < key.length; i++) {
                jo.put(key[i], childsStr[i]);
            }
            result = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param result 被操作的原始数据
     * @param key    key键的组
     * @param value  value键的组，element一一对应
     *               <p/>
     *               例：<p>key[0]--["name"] ~ value[0]  "A"--["A" ,"B","C"]</p>
     *               <p>        key[1]--["ID"] ~  value[1] "001"--["001","002","003"]</p>
     *               将其称之为 key - value
     * @return 操作完毕，得到一个新的json数据。
     */
    @Override
    public String removeJsonObjectData(String result, String[] key, String[] value) {
        try {
            JSONArray arr;
            JSONObject ob;
            String lastString;

            // First pass parses each element from its string form and nulls out its slot when any
            // single key/value pair matches, so matching is OR across the pairs. For example, keys
            // {"name","ID"} with values {"A","001"} remove {"name":"A","ID":"002"} because the
            // name matches. value must be at least as long as key.
            arr = new JSONArray(result);
            for (int i = 0; i < arr.length(); i++) {
                ob = new JSONObject(arr.getString(i));
                for (int j = 0; j < key.length; j++) {
                    // An element lacking any listed key throws here. The catch then returns the
                    // input text unchanged, because result is reassigned only after both passes
                    // finish.
                    lastString = ob.getString(key[j]);
                    if (value[j].equals(lastString)) {
                        arr.put(i, null);
                    }
                }
            }
            // Second pass copies the surviving elements into a new array, keeping their order and
            // storing each as a string.
            JSONArray arrFinal = new JSONArray();
            int j = 0;
            for (int i = 0; i < arr.length(); i++) {
                if (!arr.isNull(i)) {
                    arrFinal.put(j, arr.getString(i));
                    j++;
                }
            }
            result = arrFinal.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 只适合返回的消息
     */
    @Override
    public String getMessage(String result) {
        // Reads the "msg" key and returns null when it is missing or the text is unparsable. The
        // methods below follow the same pattern with the keys "good", "error", "ishave" and
        // "users".
        String data = null;
        try {
            JSONObject object = new JSONObject(result);
            data = object.getString("msg");
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    public String getGoodInfo(String result) {
        String data = null;
        try {
            JSONObject object = new JSONObject(result);
            data = object.getString("good");
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    public String getError(String result) {
        String data = null;
        try {
            JSONObject object = new JSONObject(result);
            data = object.getString("error");
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    public String isHave(String result) {
        // Returns the raw "ishave" value as a String, not a boolean, and null when it is absent.
        String data = null;
        try {
            JSONObject object = new JSONObject(result);
            data = object.getString("ishave");
        } catch (Exception e) {

        }
        return data;
    }

    @Override
    public String getEnterpriseInfo(String result) {
        // Reads the "users" key.
        String data = null;
        try {
            JSONObject object = new JSONObject(result);
            data = object.getString("users");
        } catch (Exception e) {

        }
        return data;
    }

    @Override
    public int getIntegerData(String result, String type) {
        // Reads one key as an int and returns 0 on any failure, so a missing key, unparsable text
        // and a stored 0 all give the same result.
        int data=0;
        try {
            JSONObject ob;
            ob=new JSONObject(result);
            data=ob.getInt(type);
        }catch (Exception e){

        }
        return data;
    }

}
