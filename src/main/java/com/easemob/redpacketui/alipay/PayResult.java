/*
 * Wraps a result map and copies resultStatus, result and memo out of it; the getters return null
 * until parseResult() has run, and stay null for a null map.
 */
package com.easemob.redpacketui.alipay;

import java.util.Map;

/**
 * 支付结果：resultStatus、result、memo，由parseResult()从结果Map读出
 */
public class PayResult {
    private Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * 读取结果Map中的各项
     */
    public void parseResult() {
        if (rawResult == null) {
            return;
        }
        // A missing key leaves the matching field null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
