/*
 * Small working replacement of the JsBridge API used by this app: the handler for page messages
 * that name no registered handler. It only acknowledges the message with an empty answer.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
