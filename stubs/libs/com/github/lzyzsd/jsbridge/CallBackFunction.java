/*
 * Small working replacement of the JsBridge API used by this app: the answer to one page message,
 * sent back to the page's response callback.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
