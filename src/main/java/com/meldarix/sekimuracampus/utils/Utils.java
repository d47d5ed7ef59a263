/*
 * Gives a WebView focus and asks for the soft keyboard, and classifies the active connection as
 * none, Wi-Fi or other through ConnectivityManager. isNetworkAvailable is that classification
 * compared against NETWORK_NONE.
 */
package com.meldarix.sekimuracampus.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

/**
 * 通用工具：软键盘、网络状态
 */
public class Utils {

    /**
     * 网络状态：无网络
     */
    public static final int NETWORK_NONE = 0;
    /**
     * 网络状态：WIFI
     */
    public static final int NETWORK_WIFI = 1;
    /**
     * 网络状态：移动网络及其他
     */
    public static final int NETWORK_MOBILE = 2;

    /**
     * 使webView获取焦点并弹出软键盘
     *
     * @param webView
     */
    public static void onShowKeyoard(WebView webView) {
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // The view is made focusable and focused first because showSoftInput acts on the view that
        // holds focus.
        webView.requestFocus(View.FOCUS_DOWN);
        InputMethodManager imm = (InputMethodManager) webView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 是否有可用的网络连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        return checkNetWorkState(context) != NETWORK_NONE;
    }

    /**
     * 当前网络状态
     *
     * @param context
     * @return 0 无网络，1 WIFI，2 移动网络及其他
     */
    public static int checkNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Every connected type other than Wi-Fi, Ethernet included, is reported as NETWORK_MOBILE.
        return NETWORK_MOBILE;
    }
}
