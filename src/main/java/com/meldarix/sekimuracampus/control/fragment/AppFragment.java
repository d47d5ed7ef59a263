/*
 * Shows a tab that loads a web applications page in a WebView with a progress bar, passing the
 * session token from RequestManager in the query string. BaseFragment drives it: initView injects
 * the annotated views, initData wires the WebView to the title bar, back button and progress bar,
 * configures its settings and loads the page only when the network is up, and initListener hooks
 * up the back button. The back button steps back through WebView history and finishes the activity
 * once there is nothing to go back to. The callback and JS listener methods do nothing.
 */
package com.meldarix.sekimuracampus.control.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.control.jsinterface.JsInterface;
import com.meldarix.sekimuracampus.control.listener.callback.MyCallBack;
import com.meldarix.sekimuracampus.utils.Utils;
import com.meldarix.sekimuracampus.views.android.ProgressWebView;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_app)
public class AppFragment extends BaseFragment implements MyCallBack {
    @ViewInject(R.id.ibtn_go_back)
    private ImageButton ibtn_go_back;
    @ViewInject(R.id.tv_act_title)
    private TextView tv_act_title;
    @ViewInject(R.id.pbar_my_web)
    private ProgressBar pBar ;
    @ViewInject(R.id.custom_progress_webv)
    private ProgressWebView pWebView;
    /**
     * Exposed to page scripts under the name JSInterface; its click listener is set in initData.
     */
    private JsInterface jsInterface = new JsInterface();
    /**
     * Passed to loadUrl as extra HTTP headers; nothing is put in it, so the request carries no
     * extra headers.
     */
    private HashMap<String,String> map = new HashMap<>();

    @Override
    public void initCreate() {

    }

    @Override
    public void init() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void initData() {
        ibtn_go_back.setVisibility(View.GONE);
        tv_act_title.setText(getString(R.string.tab_news));

        // The WebView receives the title view, back button, progress bar and this fragment as its
        // MyCallBack before its client is set.
        pWebView.setTitle(tv_act_title,null);
        pWebView.setBackVisibility(ibtn_go_back);
        pWebView.setProgressBar(pBar);
        pWebView.setCallBack(this);
        pWebView.setWebClient();

        WebSettings webSet= pWebView.getSettings();

        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be on for the JSInterface bridge added below to be callable from the
        // page.
        webSet.setJavaScriptEnabled(true);
        webSet.setDomStorageEnabled(true);

        this.getActivity().getCacheDir().getAbsolutePath();

        webSet.setAppCacheEnabled(false);
        webSet.setAllowFileAccess(true);
        webSet.setAllowContentAccess(true);

        webSet.setAppCachePath(null);
        webSet.setNeedInitialFocus(false); //当webview调用requestFocus时为webview设置节点
        webSet.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSet.setDefaultTextEncodingName("utf-8");
        // Page scripts reach jsInterface through the name JSInterface.
        pWebView.addJavascriptInterface(jsInterface,"JSInterface");
        jsInterface.setWvClientClickListener(new webViewClick());
        Utils.onShowKeyoard(pWebView);
        // With no connection nothing is loaded and the view stays empty; nothing here retries
        // later.
        if (isNetworkConnection()) {
            pWebView.loadUrl(initGetIntnet(), map);
        }
    }
    /**
     * Builds the page URL with the token as its only query parameter, e.g. a token abc gives
     * applications.html?token=abc; the token is appended as is, without URL encoding.
     */
    private String initGetIntnet() {

        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.1//web-app/html/module/applications/applications.html");
        sb.append("?token=");
        sb.append(RequestManager.getInstance().getToken());
        return sb.toString();
    }

    @Override
    public void initListener() {
        ibtn_go_back.setOnClickListener(this);
    }

    @Override
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ibtn_go_back:
                if(pWebView != null){
                    WebBackForwardList mWebBackForwardList = pWebView.copyBackForwardList();
                    // An index above 0 means an earlier page exists in history; at the first page
                    // (index 0) the button finishes the host activity through MyApplication
                    // instead.
                    if(mWebBackForwardList.getCurrentIndex() > 0){
                        pWebView.goBack();
                    } else {
                        finishActivity();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPauseView() {
    }

    @Override
    public void onResumeView() {
    }

    @Override
    public void CallBackParameter() {

    }

    @Override
    public void CallBackParameters(int number) {
    }

    @Override
    public void CallBackParametersOne(int number) {
    }


    /**
     * Receives events from the page through jsInterface; both handlers ignore them.
     */
    class webViewClick implements JsInterface.wvClientClickListener {

        @Override
        public void wvHasClickEnvent(String json) {

        }
        @Override
        public void wvHasLoginInfoClickEnvent(String name, String id_rsa, String pass) {
        }
    }
    @Override
    public void CallBackParameters(String url) {

    }

    @Override
    public void CallBackParameters(int number, int id) {
    }

    @Override
    public void CallBackParameters(int number, String url) {
    }

    @Override
    public void CallBackParameters(String[] data) {
    }

}
