/*
 * Contract for reading values out of JSON text and for building or editing JSON text, with
 * JSONAnalysis as the implementation shown. JSON moves through it as String text, apart from the
 * two overloads that accept a JSONObject.
 */
package com.meldarix.sekimuracampus.model.jsonanalysis;

import java.util.List;

import org.json.JSONObject;

/**
 * JSON分析管理者
 */
public interface JSONManager {

    boolean hasKey(String result, String[] keys);

    String getjsonStatus(String result);

    String getJsonObjectData(String result, String paraName);

    String getJsonObjectData(JSONObject resultObject, String paraName);

    String[] getJsonArrData(String result);

    /**
     * In JSONAnalysis the second argument is a key name, not an object.
     */
    String[] getJsonArrData(String result, String resultObject);

    String[] getJsonArrData(JSONObject resultObject);

    /**
     * ATA appends each element of an array given as text, while ATO, below, appends one string.
     */
    String writeJsonATAData(String result, String ob);

    String writeJsonATOData(String result, String object);

    String writeJsonArrData(String[] childs);

    String writeJsonArrData(List<String> childs);

    String writeJsonObjectData(String[] key, String[] childs);

    String removeJsonObjectData(String result, String[] key, String[] value);

    String getMessage(String result);

    String getGoodInfo(String result);

    String getError(String result);

    String isHave(String result);

    String getEnterpriseInfo(String result);

    int getIntegerData(String result, String type);
}
