/*
 * Holds the RequestCallBack a request should report to and leaves handling each xUtils event to
 * subclasses. HttpRequest.callBack sets the field before each event, and subclasses read it
 * through getRequestCallBack.
 */
package com.meldarix.sekimuracampus.control.asyn;

import org.xutils.common.Callback;

public abstract class UtilsCallBack {

    private RequestCallBack requestCallBack;

    public UtilsCallBack() {
    }

    public UtilsCallBack(RequestCallBack requestCallBack) {
        this.requestCallBack = requestCallBack;
    }

    public void setRequestCallBack(RequestCallBack requestCallBack) {
        this.requestCallBack = requestCallBack;
    }

    public RequestCallBack getRequestCallBack(){
        return requestCallBack;
    }

    public abstract void onSuccess(Object result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);

    public abstract void onFinished();
}
