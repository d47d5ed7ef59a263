/*
 * Receives the outcome of one request made through RequestManager: the trimmed response text or an
 * error, a cancellation, and a final onFinished.
 */
package com.meldarix.sekimuracampus.control.asyn;

import org.xutils.common.Callback;

public interface RequestCallBack {

    void onSuccess(String result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    void onFinished();
}
