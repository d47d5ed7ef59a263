/*
 * Bridges JavaScript in a WebView to Java: the annotated methods forward page calls to one
 * listener set with setWvClientClickListener, and calls that arrive before a listener is set are
 * dropped.
 */
package com.meldarix.sekimuracampus.control.jsinterface;

import android.webkit.JavascriptInterface;

public class JsInterface {

    public JsInterface() {

    }

    private wvClientClickListener wvEnventPro = null;

    /**
     * Also callable from pages; returns a fixed name string.
     */
    @JavascriptInterface
    public String toString() {
        return "JSInterface";
    }

    public void setWvClientClickListener(
            wvClientClickListener wvClientClickListener) {
        wvEnventPro = wvClientClickListener;

    }

    public interface wvClientClickListener {
        void wvHasClickEnvent(String state);

        void wvHasLoginInfoClickEnvent(String loginInfo, String id_rsa, String pass);
    }

    @JavascriptInterface
    public void javaFunction(String contentURL) {
        if (wvEnventPro != null)
            wvEnventPro.wvHasClickEnvent(contentURL);
    }

    @JavascriptInterface
    public void javaLoginInfoFunction(String loginInfo, String id_rsa, String pass) {
        if (wvEnventPro != null)
            wvEnventPro.wvHasLoginInfoClickEnvent(loginInfo, id_rsa, pass);
    }
}
