/*
 * Plain stand-in for the Alipay payment call used by this app (billing: no payment service here).
 * payV2 answers every order as not paid: resultStatus "6001" with a memo and an empty result.
 * There is no way to make it answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Payment not completed: no payment service is available.");
        result.put("result", "");
        return result;
    }
}
