/*
 * Plain stand-in for the Alipay authorisation call used by this app (sign-in: no Alipay service
 * here). authV2 always refuses: resultStatus "6001" with a memo and an empty result (no auth_code).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Authorisation not granted: no Alipay service is available.");
        result.put("result", "");
        return result;
    }
}
