/*
 * Small working replacement of the JsBridge API used by this app: a WebView that lets the page call
 * Java handlers by name.
 *
 * Page side (own format of this replacement): a page message is the JSON text
 *   {"handlerName": "APP_ANDROID", "data": "<string>" or {object}, "callbackId": "<id>"}
 * It reaches handlePageMessage(json) through the JavaScript interface "AndroidBridge"
 * (AndroidBridge.send(json)) or through a navigation to "bridge://message/<url-encoded json>"
 * (BridgeWebViewClient). BridgeWebViewClient also installs, when a page finishes loading, a small
 * script giving the page window.WebViewJavascriptBridge.callHandler(name, data, callback) and
 * .send(data, callback), which build such messages; answers come back through
 * window.WebViewJavascriptBridge._handleResponse(callbackId, data).
 * The handler receives data as a string: a string stays as is, an object or array is its JSON text.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    static final String JS_INTERFACE_NAME = "AndroidBridge";

    /** Script installed into each loaded page (see the class comment). */
    static final String PAGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={};var seq=0;"
            + "function post(name,data,cb){var msg={handlerName:name,"
            + "data:(typeof data==='string'||data===undefined||data===null)?data:JSON.stringify(data)};"
            + "if(cb){var id='cb_'+(++seq)+'_'+Date.now();callbacks[id]=cb;msg.callbackId=id;}"
            + "var text=JSON.stringify(msg);"
            + "if(window." + JS_INTERFACE_NAME + "){window." + JS_INTERFACE_NAME + ".send(text);}"
            + "else{location.href='bridge://message/'+encodeURIComponent(text);}}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){post(name,data,cb);},"
            + "send:function(data,cb){post(null,data,cb);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addJavascriptInterface(new PageInterface(), JS_INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Delivers one page message (JSON text, format in the class comment) as the page would: the
     * handler it names (the default handler when it names none or an unregistered one) runs on the
     * calling thread, and its answer is sent to the page when the message has a callbackId.
     */
    public void handlePageMessage(String json) {
        final String handlerName;
        final String data;
        final String callbackId;
        try {
            JSONObject message = new JSONObject(json);
            handlerName = message.isNull("handlerName") ? null : message.optString("handlerName");
            data = message.isNull("data") ? null : message.get("data").toString();
            callbackId = message.isNull("callbackId") ? null : message.optString("callbackId");
        } catch (JSONException e) {
            Log.w(TAG, "page message is not a JSON object: " + json, e);
            return;
        }
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId != null) {
                    sendResponse(callbackId, answer);
                }
            }
        });
    }

    private void sendResponse(String callbackId, String answer) {
        final String script = "WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                + (answer == null ? "null" : JSONObject.quote(answer)) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /** The JavaScript interface: called on a WebView thread, handled on the main thread. */
    class PageInterface {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlePageMessage(json);
                }
            });
        }
    }
}
