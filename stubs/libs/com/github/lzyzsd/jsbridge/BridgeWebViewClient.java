/*
 * Small working replacement of the JsBridge API used by this app: the WebViewClient of a
 * BridgeWebView. A navigation to "bridge://message/<url-encoded json>" is a page message, handed to
 * BridgeWebView.handlePageMessage; other URLs load normally. When a page finishes, the page-side
 * script of the bridge (see BridgeWebView) is installed.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    public static final String MESSAGE_URL_PREFIX = "bridge://message/";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /** Handles a custom-scheme message URL; true when the URL was a page message. */
    public boolean handleMessageUrl(String url) {
        if (url == null || !url.startsWith(MESSAGE_URL_PREFIX)) {
            return false;
        }
        webView.handlePageMessage(Uri.decode(url.substring(MESSAGE_URL_PREFIX.length())));
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleMessageUrl(url) || super.shouldOverrideUrlLoading(view, url);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleMessageUrl(request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(BridgeWebView.PAGE_SCRIPT, null);
    }
}
