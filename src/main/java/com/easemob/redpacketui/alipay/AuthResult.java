/*
 * Holds an authorization result read from a string map: resultStatus is taken directly, and the
 * result value is split into key=value pairs joined by '&', of which three known keys are kept.
 * All parsing happens in the constructor, and the getters only return what it stored; a field
 * stays null when its key is missing or the map is null.
 */
package com.easemob.redpacketui.alipay;

import java.util.Map;

/**
 * 授权结果：resultStatus，并从result中（key=value以&分隔）读出
 * result_code、auth_code、user_id
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String userId;

    /**
     * @param rawResult      授权接口返回的Map
     * @param removeBrackets 是否去掉值两端的引号/括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");

        if (result == null) {
            return;
        }
        // Unknown keys are ignored and a repeated key overwrites the earlier value; for example
        // "result_code=200&auth_code=ab" sets resultCode to 200 and authCode to ab.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            // Skips pieces with no '=' (index -1) or with an empty key (index 0).
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("user_id".equals(key)) {
                userId = value;
            }
        }
    }

    private String removeBrackets(String value) {
        // Strips only one outer pair of quotes or braces; the length check keeps a lone quote from
        // reaching substring(1, 0), which would throw.
        if (value.length() >= 2 && ((value.startsWith("\"") && value.endsWith("\""))
                || (value.startsWith("{") && value.endsWith("}")))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }
}
