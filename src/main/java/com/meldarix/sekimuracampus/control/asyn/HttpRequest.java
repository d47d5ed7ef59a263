/*
 * Sends the app's xUtils HTTP requests and routes every outcome back to a UtilsCallBack. Callers
 * get RequestParams from getRequstParams and then call requestGet or requestPost. Those check the
 * network, then exeQuestType picks the string GET or POST path from the two type codes.
 * requestGetStr or requestPostStr then set the HTTP method, wrap the UtilsCallBack through
 * callBack and hand both to x.http(). The wrapper captures the listener on the UtilsCallBack when
 * the request is built, so a caller must set that listener before sending. Callers reach one
 * shared instance through getInstance.
 */
package com.meldarix.sekimuracampus.control.asyn;

import com.meldarix.sekimuracampus.control.application.MyApplication;
import com.meldarix.sekimuracampus.control.networkStatus.NetWorkDealWith;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpRequest extends UrlConstants implements HttpManagers {

    /**
     * Request-type codes compared in exeQuestType; they are separate from the response-type code
     * REQUEST_TYPE_STRING declared in HttpManagers.
     */
    public static final int REQUST_GET = 0x01;
    public static final int REQUST_POST = 0x02;

    private static HttpRequest httpRequest;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpRequest getInstance() {
        if (httpRequest == null) {
            httpRequest = new HttpRequest();
        }
        return httpRequest;
    }


    /**
     * 执行请求
     */
    public void requestGet(int responeType, RequestParams params, UtilsCallBack utilsCallBack) {
        // When the network check is false the request is dropped: nothing is sent and no method of
        // utilsCallBack is called, not even onFinished.
        if (NetWorkDealWith.getInstance(MyApplication.getInstance()).isNetWork())
            this.exeQuestType(HttpRequest.REQUST_GET, responeType, params, utilsCallBack);
    }

    /**
     * Same network gate as requestGet; a false check means the POST is not sent and the caller
     * hears nothing.
     */
    public void requestPost(int responeType, RequestParams params, UtilsCallBack utilsCallBack) {
        if (NetWorkDealWith.getInstance(MyApplication.getInstance()).isNetWork())
            this.exeQuestType(HttpRequest.REQUST_POST, responeType, params, utilsCallBack);
    }

    /**
     * 执行方法类型
     */
    public void exeQuestType(int requestType, int responeType, RequestParams params, UtilsCallBack utilsCallBack) {
        // Only the pairs (REQUST_GET, REQUEST_TYPE_STRING) and (REQUST_POST, REQUEST_TYPE_STRING)
        // send anything; any other combination returns without sending or calling back. For
        // example requestType 0x02 with responeType 0x11 reaches requestPostStr.
        if (requestType == HttpRequest.REQUST_GET) {
            switch (responeType) {
                case REQUEST_TYPE_STRING:
                    this.requestGetStr(params, utilsCallBack);
                    break;
                default:
                    break;
            }
        } else if (requestType == HttpRequest.REQUST_POST) {
            switch (responeType) {
                case REQUEST_TYPE_STRING:
                    this.requestPostStr(params, utilsCallBack);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * get请求 String类型
     */
    private void requestGetStr(RequestParams params, UtilsCallBack utilsCallBack) {
        // The wrapper is built before sending, so it holds whichever listener is on utilsCallBack
        // at this moment.
        Callback.CommonCallback<String> comomCallBack = callBack(utilsCallBack);
        params.setMethod(HttpMethod.GET);
        exeGetHttpUtils(params, comomCallBack);
    }

    /**
     * post请求 String类型
     */
    private void requestPostStr(RequestParams params, UtilsCallBack utilsCallBack) {
        Callback.CommonCallback<String> comomCallBack = callBack(utilsCallBack);
        params.setMethod(HttpMethod.POST);
        exePostHttpUtils(params, comomCallBack);
    }


    /**
     * 请求参数 reUrlType:地址枚举常量
     */
    public RequestParams getRequstParams(int reUrlType) {
        // getUrl maps the URL-type constant to the address that becomes the request target.
        String url = getUrl(reUrlType);
        return new RequestParams(url);
    }

    public RequestParams getRequstParams(int reUrlType, String id) {

        // The id is appended directly with no separator, so id 42 becomes the last two characters
        // of the address; any slash the address needs must already end the mapped URL or start the
        // id.
        String url = getUrl(reUrlType) + id;
        return new RequestParams(url);
    }

    /**
     * Wraps a caller-supplied full URL and skips the URL-type mapping.
     */
    public RequestParams getRequstParams(String url) {
        return new RequestParams(url);
    }


    /**
     * Returns the mapped address alone, for callers that need the URL string rather than params.
     */
    public String getURLDOMAIN(int reUrlType) {
        return getUrl(reUrlType);
    }


    @Override
    public void exeGetHttpUtils(RequestParams params, Callback.CommonCallback<String> commonCallback) {
        // xUtils runs the request asynchronously and reports its outcome through commonCallback.
        x.http().get(params, commonCallback);
    }

    @Override
    public void exePostHttpUtils(RequestParams params, Callback.CommonCallback<String> commonCallback) {
        x.http().post(params, commonCallback);
    }


    /**
     * 抽出同一的回调
     */
    private Callback.CommonCallback<String> callBack(final UtilsCallBack utilsCallBack) {
        // One UtilsCallBack serves several requests: each answer goes back to the listener set
        // when its own request was sent.
        final RequestCallBack requestCallBack = utilsCallBack.getRequestCallBack();
        // Each of the four events is forwarded only after the captured listener is put back,
        // because RequestManager's handlers look it up through getRequestCallBack() at the moment
        // they run.
        Callback.CommonCallback<String> commonCallback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Restoring on every event, not just the first, keeps onFinished, which xUtils
                // calls after onSuccess or onError, on the same listener as the result.
                utilsCallBack.setRequestCallBack(requestCallBack);
                utilsCallBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                utilsCallBack.setRequestCallBack(requestCallBack);
                utilsCallBack.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                utilsCallBack.setRequestCallBack(requestCallBack);
                utilsCallBack.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                utilsCallBack.setRequestCallBack(requestCallBack);
                utilsCallBack.onFinished();
            }
        };
        return commonCallback;
    }
}
