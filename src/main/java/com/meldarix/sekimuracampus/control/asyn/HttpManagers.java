/*
 * Declares the response-type code and the two operations, a GET and a POST of prepared xUtils
 * request parameters with a string callback, that HttpRequest implements.
 */
package com.meldarix.sekimuracampus.control.asyn;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public interface HttpManagers {

    int REQUEST_TYPE_STRING = 0x11;


    String DOMAIN_URL =  "";

    void exeGetHttpUtils(RequestParams params, Callback.CommonCallback<String> commonCallback);

    void exePostHttpUtils(RequestParams params, Callback.CommonCallback<String> commonCallback);

}
