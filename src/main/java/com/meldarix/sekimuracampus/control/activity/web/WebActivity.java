/*
 * Hosts an H5 page in a ProgressWebView, loading the URL from the launching Intent's extras only
 * when the network is available, and then registering a JS bridge handler. The int overload of
 * MyCallBack posts progress to the main-thread handler as message 33, which drives the progress
 * bar. At 100 a background thread animates the bar to its end and posts message 37 to hide it and
 * reset the state. Back navigation, from the button or the hardware key, walks the WebView history
 * before closing the activity. File chooser results go to whichever static callback in
 * PickPhotoUtil is set, and bridge messages typed "#link" or "#back" either post registration
 * credentials over EventBus or close the screen.
 */
package com.meldarix.sekimuracampus.control.activity.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;
import com.meldarix.sekimuracampus.control.jsinterface.JsInterface;
import com.meldarix.sekimuracampus.control.listener.callback.MyCallBack;
import com.meldarix.sekimuracampus.model.eventbus.bean.RegisterToLoginBean;
import com.meldarix.sekimuracampus.utils.GetPathFromUri4kitkat;
import com.meldarix.sekimuracampus.utils.PickPhotoUtil;
import com.meldarix.sekimuracampus.utils.Utils;
import com.meldarix.sekimuracampus.views.android.ProgressWebView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 显示H5界面
 */
@ContentView(R.layout.activity_web)
public class WebActivity extends BaseActivity implements MyCallBack  {

    /**
     * Intent extra key for the page URL. Launchers must supply extras with a String under this
     * key, because initGetIntnet calls getExtras() directly and reads it.
     */
    public static final String      WEB_URL_PARA = "webUrl";
    public static final int         TO_PAY_FEE_REQUST = 0x2222;  //跳转到缴费界面，请求码
    public static final int         TO_PAY_FEE_RESULT = 0x2223;  //跳转到缴费界面，返回码
    public static final String      TO_PAY_FEE_RESULT_PARA = "toPayFeeResult";  //跳转到缴费界面，返回参数
    /**
     * Request code checked in onActivityResult, where result code 1222 finishes this activity and
     * 0xA0 reloads the page.
     */
    public static final int         PAY_PAGE = 0x213;  //缴费界面，回退码

    @ViewInject(R.id.tv_act_title)
    private TextView                tvTitleName;
    @ViewInject(R.id.custom_progress_webv)
    private ProgressWebView         pWebView;
    @ViewInject(R.id.pbar_my_web)
    private ProgressBar             pBar;
    @ViewInject(R.id.ibtn_go_back)
    private ImageButton             ibGoBack;

    /**
     * Exposed to page scripts under the name "JSInterface" in initView, where its click listener
     * is also set to a webViewClick instance.
     */
    private JsInterface             jsInterface = new JsInterface();
    /**
     * Extra HTTP headers for the initial loadUrl. Nothing in this class adds entries, so that load
     * sends no extra headers.
     */
    private HashMap<String, String> map = new HashMap<>();

    /**
     * Once it reaches 100, further progress messages are ignored until message 37 sets it back to
     * 0.
     */
    private int preProgress = 0;    //上一次进度

    /**
     * A Handler built without a Looper argument binds to the thread that constructs the activity,
     * the main thread. Work done in handleMessage, on pBar and pWebView, therefore runs on the UI
     * thread even when the message comes from smoothToEnd's worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 33: //设置进度值
                {
                    int progress = msg.arg1;
                    // Skips updates when there is no bar or when a finish animation has already
                    // started. For example, a late 98 arriving after 100 is dropped, so the bar
                    // does not jump back.
                    if (pBar == null || preProgress == 100){

                    }else{
                        if (progress == 100){
                            // The bar is not set to 100 directly. smoothToEnd steps it up from the
                            // last value, so from 40 it shows 41, 42 and so on, and then posts
                            // message 37.
                            smoothToEnd(pBar, preProgress);
                        }else{
                            // A bar hidden by an earlier load's message 37 is shown again when a
                            // new load reports progress.
                            if (pBar.getVisibility() == View.GONE){
                                pBar.setVisibility(View.VISIBLE);
                            }
                            pBar.setProgress(progress);
                        }
                        // Stored even when it is 100, which is what blocks later updates until
                        // message 37 resets it.
                        preProgress = progress;
                    }
                }
                break;
                case 34://重复加载
                    // Reloads the current page when message 34 arrives.
                    pWebView.reload();
                    break;
                case 37: //加载完成
                    if (pBar != null) {
                        // Alpha is reset to 1 so the bar starts fully opaque the next time it is
                        // shown. Resetting preProgress lets the next load's progress through the
                        // check above.
                        pBar.setVisibility(View.GONE);
                        pBar.setAlpha(1);
                    }
                    preProgress =0;
                    break;
            }
        }
    };

    @Override
    protected int setContentViewResId() {
        // The layout comes from the @ContentView annotation on the class, and this method returns
        // 0.
        return 0;
    }

    @Override
    protected void setBundle(Bundle bundle) {

    }

    /**
     * Returns null if the extras lack the key. Getting the extras fails if the activity was
     * started with none.
     */
    private String initGetIntnet() {
        return getIntent().getExtras().getString(WEB_URL_PARA);
    }

    @Override
    protected void initInstance() {
        titleColor = R.color.tab_text_checked;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Hands the title view, back button, progress bar and this activity to the ProgressWebView
        // before the settings below are applied.
        tvTitleName.setText("");
        pWebView.setTitle(tvTitleName,null);
        ibGoBack.setVisibility(View.VISIBLE);       //需要显示返回键时则需打开
        pWebView.setBackVisibility(ibGoBack);       //把返回键对象传递过去
        pWebView.setProgressBar(pBar);
        pWebView.setCallBack(this);
        pWebView.setWebClient(this);                //把activity对象传递给ProgressWebView
        WebSettings mWebSettings = pWebView.getSettings();
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);   //不使用缓存
        mWebSettings.setJavaScriptEnabled(true);    //js_h5打开
        mWebSettings.setDomStorageEnabled(true);    //开启dom缓存特性

        getCacheDir().getAbsolutePath();
        pWebView.getSettings().setAppCacheEnabled(false);
        pWebView.getSettings().setAllowFileAccess(true);
        pWebView.getSettings().setAllowContentAccess(true);

        pWebView.getSettings().setAppCachePath(null);
        pWebView.getSettings().setNeedInitialFocus(false);
        pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        pWebView.getSettings().setDefaultTextEncodingName("utf-8");
        pWebView.addJavascriptInterface(jsInterface,"JSInterface");         // js 调用 android
        jsInterface.setWvClientClickListener(new webViewClick());
        Utils.onShowKeyoard(pWebView);          //使webView获取焦点
        // Without a connection nothing is loaded and no bridge handler is registered, so the page
        // stays empty.
        if (isNetworkConnection()){
            pWebView.loadUrl(initGetIntnet(), map);
            // Bridge registration happens only on this connected path, just after the load is
            // started.
            registerJSToAPP();
        }
    }

    @Override
    protected void initListener() {
        ibGoBack.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void noDoubleClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_go_back: //返回键
                if (pWebView != null){
                    // copyBackForwardList returns a snapshot of the history. An index above 0
                    // means an earlier page exists, so at the first page, index 0, the activity
                    // closes instead.
                    WebBackForwardList mWebBackForwardList = pWebView.copyBackForwardList();
                    if (mWebBackForwardList.getCurrentIndex() > 0) {
                        pWebView.goBack(); // goBack()表示返回网页的上一页面
                    }else {
                        finishActivity();
                    }
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Uses the same history rule as the back button.
            case KeyEvent.KEYCODE_BACK:
                if (pWebView != null){
                    WebBackForwardList mWebBackForwardList = pWebView.copyBackForwardList();
                    if (mWebBackForwardList.getCurrentIndex() > 0) {
                        pWebView.goBack(); // goBack()表示返回网页的上一页面
                    }else {
                        finishActivity();
                    }
                    // For a handled back key, super.onKeyDown is not called, so the base class's
                    // back handling does not run on top of this.
                    return false;
                }
            // When pWebView is null, the back case falls through to here and the base class
            // handles the key.
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /** 让加载慢时进度条看起来是平滑加载到结束 */
    private void smoothToEnd(final ProgressBar pBar, final int preProgress){
        // Runs on a new thread so the sleeps do not block the UI. The parameters are finals that
        // shadow the fields of the same names.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = preProgress;
                int sleeptime = 2;
                // Advances one step per pass. For example, starting from 40, the 54 steps up to 94
                // sleep 2 ms each, about 108 ms in all, and from 95 on each step sleeps 60 ms, so
                // the end visibly slows.
                for (; i <= 100;) {
                    // pBar is a captured parameter and cannot change inside the loop. The handler
                    // only calls this method with a non-null bar.
                    if (pBar != null){
                        i ++;
                        pBar.setProgress(i);
                    }else
                        break;
                    if (i >= 95){
                        sleeptime = 60;
                    }
                     SystemClock.sleep(sleeptime);
                }
                // Hands back to the main thread, where message 37 hides the bar and resets
                // preProgress.
                handler.obtainMessage(37).sendToTarget();
            }
        }).start();
    }

    /**
     * Of the MyCallBack overloads here, only CallBackParameters(int) does any work. The others
     * have empty bodies, so those calls have no effect.
     */
    @Override
    public void CallBackParameter() {

    }

    @Override
    public void CallBackParameters(int p) {
        // The progress value travels as arg1 of message 33, so a caller on any thread hands the UI
        // update to the main thread.
        handler.obtainMessage(33, p, 0).sendToTarget();
    }

    @Override
    public void CallBackParametersOne(int p) {

    }

    @Override
    public void CallBackParameters(String string) {

    }

    @Override
    public void CallBackParameters(int p, int k) {

    }

    @Override
    public void CallBackParameters(String[] strings) {

    }

    @Override
    public void CallBackParameters(int p, String string) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Given to jsInterface in initView. Both of its events have empty bodies, so page clicks
     * reported through it do nothing.
     */
    class webViewClick implements JsInterface.wvClientClickListener{

        @Override
        public void wvHasClickEnvent(String json) {

        }

        @Override
        public void wvHasLoginInfoClickEnvent(String name, String id_rsa, String pass) {

        }
    }

    // 将拍照或选图结果返回给H5调用者
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code. Picking a file and picking a photo share
        // pickPhotoResult.
        switch (requestCode){
            case PickPhotoUtil.REQUEST_CODE_TAKE_PHOTO://拍照上传
                takePhotoResult(resultCode);
                break;

            case PickPhotoUtil.REQUEST_CODE_PICK_PHOTO://选择图片
                pickPhotoResult(resultCode, data);
                break;

            case PickPhotoUtil.REQUEST_CODE_PICK_FILE://选择文件
                pickPhotoResult(resultCode, data);
                break;

            case PickPhotoUtil.REQUEST_CODE_CANCEL://取消上传文件/图片
                cancelFilePathCallback();
                break;

            case PAY_PAGE://跳转到缴费界面
                // The two checks are separate ifs, not else-if. Code 1222 closes this screen, and
                // 0xA0 reloads the page in place.
                if (resultCode == 1222){
                    finishActivity();
                }if (resultCode == 0xA0){pWebView.reload();}
                break;
        }
        // Runs for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 若未选择文件，返回null
     * @param resultCode
     * @param data
     */
    private void pickPhotoResult(int resultCode, Intent data){
        // Two static callbacks are supported: mFilePathCallback takes a Uri array and is checked
        // first, and mFilePathCallback4 takes a single Uri. On success the callback field stays
        // set. On failure the page receives null and the field is cleared.
        if (PickPhotoUtil.mFilePathCallback != null) {
            Uri results = null;
            /* resultCode等于RESULT_OK,表示选取成功*/
            if (data != null && resultCode == RESULT_OK) {
                results = data.getData();
            }

            if (results != null) {
                String filePath = GetPathFromUri4kitkat.getPath(WebActivity.this, results);
                Uri uri = Uri.fromFile(new File(filePath));

                PickPhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{uri});
                // photoPath is updated only in this array-callback branch.
                PickPhotoUtil.photoPath = filePath;
            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback = null;
            }
        } else if(PickPhotoUtil.mFilePathCallback4 != null){
            Uri results = null;

            if (data != null && resultCode == RESULT_OK) {
                results = data.getData();
            }

            if (results != null) {
                String filePath = GetPathFromUri4kitkat.getPath(WebActivity.this, results);
                Uri uri = Uri.fromFile(new File(filePath));

                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri);
            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback4 = null;
            }
        }

    }

    /**
     * The Intent data is not read. The capture is taken from PickPhotoUtil.photoPath, which must
     * already hold the path of the file the camera wrote to.
     */
    private void takePhotoResult(int resultCode){
        if (PickPhotoUtil.mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                String filePath = PickPhotoUtil.photoPath;
                Uri uri = Uri.fromFile(new File(filePath));

                PickPhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback = null;
            }
        } else if(PickPhotoUtil.mFilePathCallback4 != null){
            if (resultCode == RESULT_OK) {
                String filePath = PickPhotoUtil.photoPath;
                Uri uri = Uri.fromFile(new File(filePath));

                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri);
            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback4 = null;
            }
        }

    }

    // 取消选择
    private void cancelFilePathCallback(){
        // Checks the single-Uri callback first, the reverse of the order in the pick and take
        // handlers. Only one of the two callbacks receives null.
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
            PickPhotoUtil.mFilePathCallback4 = null;
        } else if (PickPhotoUtil.mFilePathCallback != null) {
            PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
            PickPhotoUtil.mFilePathCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Blanks the page and clears form data and history before destroy(), which must come last
        // because the WebView cannot be used after it.
        if (pWebView != null){
            pWebView.loadUrl("");
            pWebView.clearFormData();
            pWebView.clearHistory();
            pWebView.destroy();
        }

        super.onDestroy();
    }


    /**
     * 注册H5调用APP的JS桥接方法
     */
    private void registerJSToAPP(){
        // Repeats the settings from initView, so the bridge works even if those lines change.
        WebSettings webSettings = pWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        // DefaultHandler receives bridge messages sent without a handler name.
        pWebView.setDefaultHandler(new DefaultHandler());
        // setWebViewClient replaces any client set earlier on pWebView. The BridgeWebViewClient is
        // what lets registered handlers receive page calls.
        pWebView.setWebViewClient(new BridgeWebViewClient(pWebView));

        // 在后续的JS调用H5方法的时候  注册方法名要与 调用的 注册方法名一致
        pWebView.registerHandler("APP_ANDROID", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //让html知道java执行了这步，在H5的回调函数做处理
                function.onCallBack("APP_ANDROID");
                //把Json数据转化成javaBean
                Gson gson = new Gson();
                // Gson returns null for null or empty input, which both branches below skip.
                // Malformed JSON throws here, outside the try.
                TypeModel typeModel = gson.fromJson(data, TypeModel.class);
                // For "#link", the reply to the page has already been sent before this parsing.
                if (typeModel != null && "#link".equals(typeModel.getType())){
                    // Any exception inside this block is caught and ignored, so an incomplete
                    // "#link" message posts nothing.
                    try {
                        Log.i("从注册页面获取到的username", typeModel.getData().getName());
                        //发送注册信息，要登录页面自动填写
                        if (typeModel != null && typeModel.getData() != null && !TextUtils.isEmpty( typeModel.getData().getName()) && !TextUtils.isEmpty( typeModel.getData().getPasswd())){
                            // Reached only when data is present and both name and passwd are
                            // non-empty. For example, an empty passwd means no event and no toast.
                            RegisterToLoginBean registerToLoginBean = new RegisterToLoginBean();
                            registerToLoginBean.setName(typeModel.getData().getName());
                            registerToLoginBean.setPass(typeModel.getData().getPasswd());
                            EventBus.getDefault().post(registerToLoginBean);
                            Toast.makeText(WebActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){

                    }

                }else if (typeModel != null && "#back".equals(typeModel.getType())){
                    // For "#back", shows a toast and closes the screen. Any other type is ignored
                    // after the reply.
                    Toast.makeText(getCurrContext(), "修改个人信息成功", Toast.LENGTH_SHORT).show();
                    finishActivity();
                }
            }
        });
    }

    // 定义消息bean
    public static class TypeModel {

        /**
         * Selects the action in the bridge handler, which matches "#link" or "#back" exactly.
         */
        private String type;
        private DataBean data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Gson fills these fields by matching JSON keys to field names, and any key that is absent
         * stays null or false. Only name and passwd are read in this class.
         */
        public static class DataBean {

            private String level;
            private String checkPass;
            private String company_office;
            private String home_address;
            private String wechat;
            private String is_main_tearcher;
            private String honour;
            private String junior_start_date;
            private String stage;
            private String plait;
            private String pre_compay_name;
            private String tel;
            private String top_school_name;
            private String show_name;
            private String role;
            private String company_type;
            private String qualification_certificate;
            private String demission_type;
            private String sex;
            private String senior_class;
            private String id_card;
            private String position;
            private String birthday;
            private String junior_class;
            private String name;
            private String top_school_type;
            private String politician;
            private String start_date;
            private String qualification_certificate_no;
            private String senior_start_date;
            private String senior_grade;
            private String demission_date;
            private String top_school_major;
            private String qq;
            private String company_position;
            private String junior_grade;
            /**
             * The accessor is named isIsChecked, while Gson binds the JSON key "isChecked" through
             * the field itself.
             */
            private boolean isChecked;
            private String company_name;
            private String passwd;
            private String course;
            private String department;
            private List<?> native_place;
            private List<?> teach_class;

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getCheckPass() {
                return checkPass;
            }

            public void setCheckPass(String checkPass) {
                this.checkPass = checkPass;
            }

            public String getCompany_office() {
                return company_office;
            }

            public void setCompany_office(String company_office) {
                this.company_office = company_office;
            }

            public String getHome_address() {
                return home_address;
            }

            public void setHome_address(String home_address) {
                this.home_address = home_address;
            }

            public String getWechat() {
                return wechat;
            }

            public void setWechat(String wechat) {
                this.wechat = wechat;
            }

            public String getIs_main_tearcher() {
                return is_main_tearcher;
            }

            public void setIs_main_tearcher(String is_main_tearcher) {
                this.is_main_tearcher = is_main_tearcher;
            }

            public String getHonour() {
                return honour;
            }

            public void setHonour(String honour) {
                this.honour = honour;
            }

            public String getJunior_start_date() {
                return junior_start_date;
            }

            public void setJunior_start_date(String junior_start_date) {
                this.junior_start_date = junior_start_date;
            }

            public String getStage() {
                return stage;
            }

            public void setStage(String stage) {
                this.stage = stage;
            }

            public String getPlait() {
                return plait;
            }

            public void setPlait(String plait) {
                this.plait = plait;
            }

            public String getPre_compay_name() {
                return pre_compay_name;
            }

            public void setPre_compay_name(String pre_compay_name) {
                this.pre_compay_name = pre_compay_name;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getTop_school_name() {
                return top_school_name;
            }

            public void setTop_school_name(String top_school_name) {
                this.top_school_name = top_school_name;
            }

            public String getShow_name() {
                return show_name;
            }

            public void setShow_name(String show_name) {
                this.show_name = show_name;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public String getCompany_type() {
                return company_type;
            }

            public void setCompany_type(String company_type) {
                this.company_type = company_type;
            }

            public String getQualification_certificate() {
                return qualification_certificate;
            }

            public void setQualification_certificate(String qualification_certificate) {
                this.qualification_certificate = qualification_certificate;
            }

            public String getDemission_type() {
                return demission_type;
            }

            public void setDemission_type(String demission_type) {
                this.demission_type = demission_type;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getSenior_class() {
                return senior_class;
            }

            public void setSenior_class(String senior_class) {
                this.senior_class = senior_class;
            }

            public String getId_card() {
                return id_card;
            }

            public void setId_card(String id_card) {
                this.id_card = id_card;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getJunior_class() {
                return junior_class;
            }

            public void setJunior_class(String junior_class) {
                this.junior_class = junior_class;
            }

            /**
             * Read in the "#link" branch. An empty value stops the event from being posted.
             */
            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTop_school_type() {
                return top_school_type;
            }

            public void setTop_school_type(String top_school_type) {
                this.top_school_type = top_school_type;
            }

            public String getPolitician() {
                return politician;
            }

            public void setPolitician(String politician) {
                this.politician = politician;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getQualification_certificate_no() {
                return qualification_certificate_no;
            }

            public void setQualification_certificate_no(String qualification_certificate_no) {
                this.qualification_certificate_no = qualification_certificate_no;
            }

            public String getSenior_start_date() {
                return senior_start_date;
            }

            public void setSenior_start_date(String senior_start_date) {
                this.senior_start_date = senior_start_date;
            }

            public String getSenior_grade() {
                return senior_grade;
            }

            public void setSenior_grade(String senior_grade) {
                this.senior_grade = senior_grade;
            }

            public String getDemission_date() {
                return demission_date;
            }

            public void setDemission_date(String demission_date) {
                this.demission_date = demission_date;
            }

            public String getTop_school_major() {
                return top_school_major;
            }

            public void setTop_school_major(String top_school_major) {
                this.top_school_major = top_school_major;
            }

            public String getQq() {
                return qq;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getCompany_position() {
                return company_position;
            }

            public void setCompany_position(String company_position) {
                this.company_position = company_position;
            }

            public String getJunior_grade() {
                return junior_grade;
            }

            public void setJunior_grade(String junior_grade) {
                this.junior_grade = junior_grade;
            }

            public boolean isIsChecked() {
                return isChecked;
            }

            public void setIsChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            /**
             * Read in the "#link" branch and copied into the RegisterToLoginBean's pass field.
             */
            public String getPasswd() {
                return passwd;
            }

            public void setPasswd(String passwd) {
                this.passwd = passwd;
            }

            public String getCourse() {
                return course;
            }

            public void setCourse(String course) {
                this.course = course;
            }

            public String getDepartment() {
                return department;
            }

            public void setDepartment(String department) {
                this.department = department;
            }

            /**
             * Declared as List<?>, so Gson maps the elements with its default handling of untyped
             * JSON.
             */
            public List<?> getNative_place() {
                return native_place;
            }

            public void setNative_place(List<?> native_place) {
                this.native_place = native_place;
            }

            /**
             * Same untyped element mapping as native_place.
             */
            public List<?> getTeach_class() {
                return teach_class;
            }

            public void setTeach_class(List<?> teach_class) {
                this.teach_class = teach_class;
            }
        }
    }
}
