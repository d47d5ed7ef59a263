/*
 * A bridge WebView whose own WebChromeClient drives an optional progress bar, title view and back
 * button, and can pass the page's file requests to PickPhotoUtil. Callers attach the views with
 * the setters and call setWebClient, which turns on JavaScript and installs a BridgeWebViewClient
 * and the chrome client. The client reads the fields when each event arrives, so setters may run
 * before or after setWebClient, and any view left null is skipped.
 */
package com.meldarix.sekimuracampus.views.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.meldarix.sekimuracampus.control.listener.callback.MyCallBack;
import com.meldarix.sekimuracampus.utils.PickPhotoUtil;

/**
 * 带进度的WebView：加载进度、网页标题、返回键和选择文件都由这里的WebChromeClient处理，
 * 所以调用者之后换掉WebViewClient也不影响它们。
 */
public class ProgressWebView extends BridgeWebView {

    private TextView     tvTitle;
    /** 固定标题，不为null时不使用网页的标题 */
    private String       fixedTitle;
    private ImageButton  ibtnBack;
    /** 返回键传入时的显示状态，网页不能后退时恢复成它 */
    private int          backDefaultVisibility = View.GONE;
    private ProgressBar  progressBar;
    private MyCallBack   callBack;
    private Activity     activity;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param tvTitle    shows the page title as it arrives
     * @param fixedTitle when not null it is shown instead of the page title
     */
    public void setTitle(TextView tvTitle, String fixedTitle) {
        this.tvTitle = tvTitle;
        this.fixedTitle = fixedTitle;
        // With both given, the fixed text is shown at once instead of waiting for a page title.
        if (tvTitle != null && fixedTitle != null) {
            tvTitle.setText(fixedTitle);
        }
    }

    /**
     * The button is shown while the page can go back; otherwise it keeps the visibility it had
     * when passed in here.
     */
    public void setBackVisibility(ImageButton ibtnBack) {
        this.ibtnBack = ibtnBack;
        if (ibtnBack != null) {
            // The visibility is read now, so the button must be in its starting state when passed;
            // one passed as INVISIBLE goes back to INVISIBLE whenever the page cannot go back.
            backDefaultVisibility = ibtnBack.getVisibility();
        }
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /** 加载进度(0..100)通过 CallBackParameters(int) 回调 */
    public void setCallBack(MyCallBack callBack) {
        this.callBack = callBack;
    }

    /** 设置网页的客户端，网页内的链接在本控件中打开 */
    public void setWebClient() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Each call builds new clients, so calling setWebClient again replaces those installed
        // earlier.
        setWebViewClient(new BridgeWebViewClient(this));
        setWebChromeClient(new ProgressChromeClient());
    }

    /** 同 setWebClient()，另外网页要选择文件时由 activity 打开拍照/选图 */
    public void setWebClient(Activity activity) {
        // Only this overload stores an activity; without one, onShowFileChooser leaves the request
        // to the default client.
        this.activity = activity;
        setWebClient();
    }

    private void updateBackButton() {
        if (ibtnBack != null) {
            // Called from both progress and title events, so the button follows the history as
            // each page loads.
            ibtnBack.setVisibility(canGoBack() ? View.VISIBLE : backDefaultVisibility);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                // At 100 the bar hides; below that it is shown again if hidden, so a new load at
                // 30 brings it back at 30.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
            if (callBack != null) {
                // The callback gets every value, 100 included, whether or not a bar is attached.
                callBack.CallBackParameters(newProgress);
            }
            updateBackButton();
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are skipped and a fixed title wins, so the view keeps its last text
            // until a non-empty page title arrives.
            if (tvTitle != null && fixedTitle == null && !TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            updateBackButton();
        }

        // Android 5.0+ 选择文件
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Without an activity there is nowhere to start pickers, so the default
            // WebChromeClient handles the request.
            if (activity == null) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            String acceptType = "";
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                    && fileChooserParams.getAcceptTypes().length > 0
                    && fileChooserParams.getAcceptTypes()[0] != null) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }
            PickPhotoUtil.showChooser(activity, filePathCallback, acceptType);
            // Returning true means this code owns filePathCallback, which must then receive
            // exactly one onReceiveValue call.
            return true;
        }
    }
}
