/*
 * Small working replacement of the JsBridge API used by this app: a Java handler for messages
 * that the page sends; it answers through the given function.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
