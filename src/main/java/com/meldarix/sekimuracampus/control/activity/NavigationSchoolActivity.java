/*
 * Runs the guide screen: a web view shows a map page, and from it the user either logs in or, as a
 * visitor, scans a code to show a building's details. A scan result goes to RequestManager, and
 * buildingCallBack turns the parsed BuildDataBean into one of three displays: a single image with
 * audio, an image pager with audio, or a video in an overlay. Audio plays through the shared
 * mediaPlayer field, video through the lazily built mVV view, and the current popup is held in
 * dialog so that a new one dismisses the old. The activity registers with EventBus when it starts,
 * and onDestroy unregisters it and frees both players.
 */
package com.meldarix.sekimuracampus.control.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.baidu.cloud.videoplayer.demo.bar.SimpleMediaController;
import com.baidu.cloud.videoplayer.demo.info.SharedPrefsStore;
import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;
import com.meldarix.sekimuracampus.MainActivity;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.activity.qr.MipcaActivityCapture;
import com.meldarix.sekimuracampus.control.adapter.SimpleViewPagerAdapter;
import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;
import com.meldarix.sekimuracampus.control.jsinterface.JsInterface;
import com.meldarix.sekimuracampus.control.listener.callback.MyCallBack;
import com.meldarix.sekimuracampus.model.bean.LocationInfoBean;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.gson.ResponseManager;
import com.meldarix.sekimuracampus.model.gson.ResponseType;
import com.meldarix.sekimuracampus.model.gson.bean.BuildDataBean;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.utils.SerializeUtils;
import com.meldarix.sekimuracampus.utils.Utils;
import com.meldarix.sekimuracampus.views.Player;
import com.meldarix.sekimuracampus.views.android.ProgressWebView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @describe app引导界面
 */
@ContentView(R.layout.activity_navigation_school)
public class NavigationSchoolActivity extends BaseActivity implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener, BDCloudVideoView.OnPlayerStateListener, MyCallBack {

    /**
     * 扫码
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    @ViewInject(R.id.iv_app_guide_visitors)
    private ImageView iv_app_guide_visitors;

    @ViewInject(R.id.iv_home_login)
    private ImageView iv_home_login;

    @ViewInject(R.id.iv_img_close)
    private ImageView iv_img_close;

    @ViewInject(R.id.view_holder)
    private RelativeLayout mViewHolder;

    @ViewInject(R.id.media_controller_bar)
    private SimpleMediaController mediaController;

    @ViewInject(R.id.custom_progress_webv)
    private ProgressWebView pWebView;
    @ViewInject(R.id.pbar_my_web)
    private ProgressBar pBar;

    @ViewInject(R.id.tv_app_title)
    private TextView tv_app_title;
    @ViewInject(R.id.rl_guide_video)
    private RelativeLayout rl_guide_video;
    /**
     * Built on the first video request in initUI and then reused. It stays null until then, so
     * every use checks for null first.
     */
    private BDCloudVideoView mVV = null;
    /**
     * The building popup now on screen. createTopUpDialog dismisses it before making a new one,
     * and onDestroy dismisses it at the end.
     */
    private Dialog dialog;
    /**
     * Exposed to page scripts under the name "JSInterface"; its click events go to webViewClick.
     */
    private JsInterface jsInterface = new JsInterface();
    /**
     * Extra headers for the map page request. Nothing in this class adds entries, so the page
     * loads with no extra headers.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Request code for the camera permission asked for on the visitor button, matched in
     * onRequestPermissionsResult.
     */
    private static final int REQ_PERMISSION = 2;
    /**
     * Plays building audio. playUrl creates it if needed, and it is set back to null after release
     * so the next call builds a new one.
     */
    public MediaPlayer mediaPlayer;
    private boolean isEnter = false;
    /**
     * 地图是否加载
     */
    private boolean mapLoaded = false;
    private Player player;
    /**
     * Reset to 0 before each video is started from a building record.
     */
    int progress;
    /**
     * Indicator dots of the current multi-image popup, one per image in the same order.
     * setImageBackground reads it on each page change.
     */
    private ImageView[] tipFloat;

    @Override
    protected int setContentViewResId() {
        // Returns 0; the layout comes from the @ContentView annotation on the class.
        return 0;
    }

    @Override
    protected void setBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void initInstance() {
        // Gives the title area a transparent colour so the web page shows through.
        titleColor = R.color.transparent;
        // Must pair with the unregister in onDestroy; registering twice would throw, so this stays
        // in the one-time init step.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Asks for storage access through the base-class helper before the screen is used.
        onStoragePermission(REQUEST_CODE_THREE_STATE);
    }

    @Override
    protected void initView() {

        // Links the page title and load progress of the web view to the header text and the
        // progress bar.
        pWebView.setTitle(tv_app_title, null);
        pWebView.setProgressBar(pBar);
        // 设置 webview监听
        pWebView.setCallBack(this);
        // Installs the custom client only after the callback is set, so that its events have a
        // receiver.
        pWebView.setWebClient();
        //设置webview 参数
        WebSettings webSet = pWebView.getSettings();
        // Always fetches the page fresh from the network, so the map reflects the current token
        // and server data.
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Needed for the map page's scripts and for the JSInterface bridge added below.
        webSet.setJavaScriptEnabled(true);
        webSet.setDomStorageEnabled(true);
        // 获取webview 缓存目录
        getCacheDir().getAbsolutePath();
        // 是否保存缓存文件 false 不保存 true 保存
        webSet.setAppCacheEnabled(false);
        webSet.setAllowFileAccess(true);
        // 允许访问Content Provider
        webSet.setAllowContentAccess(true);
        //设置webview 缓存路径
        webSet.setAppCachePath(null);
        webSet.setNeedInitialFocus(false);
        webSet.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSet.setDefaultTextEncodingName("utf-8");
        // The name "JSInterface" is what page scripts call; renaming it breaks the page's calls
        // into the app.
        pWebView.addJavascriptInterface(jsInterface, "JSInterface");
        jsInterface.setWvClientClickListener(new webViewClick());
        Utils.onShowKeyoard(pWebView);
        // Without a connection the page is not requested at all, and the web view stays blank.
        if (isNetworkConnection()) {
            pWebView.loadUrl(initGetIntnet(), map);
        }

    }

    private String initGetIntnet() {
        // Builds the map page address with the session token from RequestManager added as the
        // token query parameter, read fresh on each call.
        return "http://203.0.113.11//web-app/html/module/guide/map_zl.html?token=" + RequestManager.getInstance
                ().getToken();
    }


    @Override
    protected void initListener() {
        // All three buttons share the base-class no-double-click listener, so quick repeat taps
        // lead to one noDoubleClick call.
        iv_home_login.setOnClickListener(noDoubleClickListener);
        iv_img_close.setOnClickListener(noDoubleClickListener);
        iv_app_guide_visitors.setOnClickListener(noDoubleClickListener);
        // Returning true takes every touch on the video overlay, so taps do not fall through to
        // the map and buttons beneath it.
        rl_guide_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void noDoubleClick(View v) {
        // The camera check is done at tap time, so a permission revoked later still leads to a new
        // request instead of a failed scan.
        Intent intent = null;
        boolean needStart = false;
        switch (v.getId()) {
            case R.id.iv_app_guide_visitors:
                // 游客模式
                if (ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission.CAMERA) != PackageManager
                        .PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQ_PERMISSION);
                } else {
                    scan();
                }
                break;
            case R.id.iv_home_login:
                // 登录模式
                toLogin();
                break;
            case R.id.iv_img_close:
                // Hides the overlay before stopping playback, so the screen clears even if
                // stopPlayback throws.
                rl_guide_video.setVisibility(View.GONE);
                try {
                    if (mVV != null) {
                        mVV.stopPlayback();
                    }
                } catch (Exception e) {
                }
                break;
        }
        if (needStart) {
            startActivity(intent);
            //结束
            finishActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION:
                // An empty grantResults array means the request was interrupted, and it is treated
                // as a denial that shows the prompt text.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scan();
                } else
                    setPromptContent("\u6ca1\u6709\u6444\u50cf\u5934\u6743\u9650");
                break;
        }
    }


    /**
     * The MyCallBack hooks from the web view are left empty; no web view event causes an action on
     * this screen.
     */
    @Override
    public void CallBackParameter() {

    }

    @Override
    public void CallBackParameters(int tag) {

    }

    @Override
    public void CallBackParametersOne(int tag) {

    }

    @Override
    public void CallBackParameters(String tag) {

    }

    @Override
    public void CallBackParameters(int doorId, int type) {

    }

    @Override
    public void CallBackParameters(int position, String parm) {

    }

    @Override
    public void CallBackParameters(String[] p) {

    }



    /**
     * Receives clicks that page scripts report through JsInterface. Both handlers are empty, so
     * such clicks have no effect here.
     */
    class webViewClick implements JsInterface.wvClientClickListener {

        @Override
        public void wvHasClickEnvent(String click) {

        }

        @Override
        public void wvHasLoginInfoClickEnvent(String id, String id_rsa, String pass) {
        }
    }

    /**
     * Logs and shows a toast with the same text when a MediaPlayer finishes.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.e("tag","\u64ad\u653e\u5b8c\u6210\u4e86");
            Toast.makeText(getCurrContext(), "\u64ad\u653e\u5b8c\u6210\u4e86", Toast.LENGTH_SHORT).show();
        }
    }

    //播放异常监听
    class MyOnErrorListener implements MediaPlayer.OnErrorListener {

        //播放异常回调，参数“what”表示异常的类型，参数“extra”表示扩展类型，进一步判断异常的原因
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Only the extra code goes into the log and the toast. Returning false leaves the
            // error unhandled for the player.
            Log.e("tag","\u64ad\u653e\u51fa\u9519\uff1a"+extra);
            Toast.makeText(getCurrContext(), "\u64ad\u653e\u51fa\u9519:" + extra, Toast.LENGTH_SHORT).show();
            //返回true表示对错误进行处理了，否则会回调OnCompletionListener接口。
            return false;
        }

    }

    /**
     * 建筑物信息请求回调
     */
    RequestCallBack buildingCallBack = new RequestCallBack() {
        @Override
        public void onSuccess(String result) {
            // Dismisses the progress shown by requestBuildingInformation before parsing, so the
            // spinner also closes when the result is empty or bad.
            dismissProgress();
            if (result != null) {
                // ResponseManager picks the parser from BUILD_DATA_TYPE; a null return means the
                // text could not be turned into a building record.
                BuildDataBean buildDataBean = (BuildDataBean) new ResponseManager().gainResponseResult(ResponseType.BUILD_DATA_TYPE, result);
                if (buildDataBean != null) {
                    // A display type of 0 shows nothing. Types 1 to 3 pick the popup style in
                    // createTopUpDialog.
                    if(buildDataBean.getDisplayType() != 0){
                        int displayType = buildDataBean.getDisplayType();
                        showView(displayType, buildDataBean);
                    }
                }
            }

        }


        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Any failure of the request shows one fixed server-error prompt and does not retry.
            dismissProgress();
            setPromptContent("\u670d\u52a1\u5668\u5f02\u5e38,\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationInfoBean locationInfoBean) {
    }


    private void scan() {
        // Opens the scanner for a result, with code 1, which onActivityResult matches.
        Intent intent = new Intent();
        intent.setClass(getCurrContext(), MipcaActivityCapture.class);
        // CLEAR_TOP reuses a scanner already on the back stack instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called first so that the base class still sees results meant for it.
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        switch (requestCode) {
            // 处理扫描结果（在界面上显示）
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    bundle = data.getExtras();
                    // 显示扫描到的内容
                    Log.e("onActivityResult", "onActivityResult: " + bundle.getString("result"));
                    // A missing or empty "result" extra is ignored, so no request or spinner
                    // starts.
                    if (!TextUtils.isEmpty(bundle.getString("result"))) {
                        String result = bundle.getString("result");
                        requestBuildingInformation(result);
                    }
                }
                break;
        }
    }

    /**
     * 获取建筑物详细信息 id 访问
     */
    private void requestBuildingInformation(int id) {
        // Ids of 0 or less send nothing. A valid id is sent as a string, for example 12 becomes
        // "12", and goes to the same callback as the scanned-text form.
        if (id > 0) {
            String mbuildId = String.valueOf(id);
            showProgress();
            RequestManager.getInstance().requestBuildingId(mbuildId, buildingCallBack);
        }
    }

    /**
     * 获取建筑物详细信息
     */
    private void requestBuildingInformation(String id) {
        // The scanned text goes to the server as is; buildingCallBack handles the reply and
        // dismisses the spinner.
        if (!TextUtils.isEmpty(id)) {
            showProgress();
            RequestManager.getInstance().requestBuildingUrl(id, buildingCallBack);
        }
    }

    /**
     * 初始化
     */
    public void initPlay() {
        // Creates the player only once. A released player must be nulled first, as stop and the
        // playUrl listeners do, or this would hand back a dead instance.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 停止播放资源，并且释放MediaPlayer
     */
    public void stop() {
        if (mediaPlayer != null) {
            // Stops, releases and nulls the player, so the next initPlay builds a new one.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 播放网络音频
     */
    public void playUrl(String videoUrl) {
        initPlay();
        try {
            // reset puts the player back in the idle state, which setDataSource requires, so the
            // same object can play a second clip.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e("GuideFragment", "onCompletion: completion");
                    // After the clip ends the player is released and nulled, so a later playUrl
                    // starts clean through initPlay.
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int i, int i1) {
                    Log.e("GuideFragment", "onError: what:" + i + "extra:" + i1);
                    // On error the player is released and nulled in the same way.
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    return false;
                }
            });
            // Starts only after preparation completes, because prepareAsync returns at once and
            // the stream loads in the background.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void showView(int displayType, BuildDataBean buildDataBean) {
        // Every display type goes through createTopUpDialog, and that method decides between a
        // dialog and the video overlay.
        createTopUpDialog(displayType, buildDataBean);
    }

    private void initUI(String url) {
        final ProgressDialog pd = new ProgressDialog(getCurrContext());
        // The loading dialog cannot be closed by tapping outside it, only by the timed dismiss or
        // the back key.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("TAG:", "EMClient.getInstance().onCancel");
            }
        });
        pd.setMessage("\u6b63\u5728\u52a0\u8f7d\u89c6\u9891\uff0c\u8bf7\u7a0d\u5019...");
        pd.show();
        // Shows the video overlay before playback starts, so the view has a visible parent to draw
        // into.
        rl_guide_video.setVisibility(View.VISIBLE);
        //视频
        if (mVV == null) {
            mVV = new BDCloudVideoView(getCurrContext());
            // 视频缩放模式
            if (SharedPrefsStore.isPlayerFitModeCrapping(getCurrContext())) {
                mVV.setVideoScalingMode(2);
            } else {
                mVV.setVideoScalingMode(1);
            }
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Fills the holder and is centred. Because it is added only once, later videos reuse
            // the same view and listeners.
            mViewHolder.addView(mVV, rllp);
            //注册监听器
            mVV.setOnPreparedListener(this);
            mVV.setOnCompletionListener(this);
            mVV.setOnErrorListener(this);
            mVV.setOnInfoListener(this);
            mVV.setOnBufferingUpdateListener(this);
            mVV.setOnPlayerStateListener(this);
            //绑定控制器
            mediaController.setMediaPlayerControl(mVV);
        }
        // Replaces the source on every call, so a second building's video takes the place of the
        // first in the same view.
        mVV.setVideoPath(url);
        mVV.start();


        // The loading dialog closes after 1500 ms whether or not the video is ready; actual
        // readiness is only logged in onPrepared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
            }
        }, 1500);
    }

    private void createTopUpDialog(int style, final BuildDataBean buildDataBean) {
        // Only one popup exists at a time; a new building result closes the old one first.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getCurrContext(), R.style.Theme_Light_Dialog);
        View dialogView = null;
        //图文 音频
        if (style == 1) {
            dialogView = LayoutInflater.from(getCurrContext()).inflate(R.layout.view_single_figure_text_audio, null);
            TextView tv_show_title = (TextView) dialogView.findViewById(R.id.tv_show_title);
            ImageView iv_img_show = (ImageView) dialogView.findViewById(R.id.iv_img_show);
            TextView tv_show_desc = (TextView) dialogView.findViewById(R.id.tv_show_desc);

            // Uses only the first image of the list. The URL is split at the last slash and only
            // the file name is percent-encoded. For "/img/a b.jpg" the result is "/img/" +
            // "a+b.jpg", and the domain prefix from UrlConstants goes in front.
            tv_show_title.setText(buildDataBean.getBuildingName());
            if (buildDataBean.getImagelist() != null && buildDataBean.getImagelist().size() > 0) {
                BuildDataBean.ImageListBean imgBean = buildDataBean.getImagelist().get(0);
                String imgUrl = imgBean.getImageUrl();
                // With no slash, last is -1, so the start part is empty and the whole string gets
                // encoded.
                int last = imgUrl.lastIndexOf("/");
                String startStr = imgUrl.substring(0, last + 1);
                String endStr = imgUrl.substring(last + 1, imgUrl.length());
                String img = URLEncoder.encode(endStr);

                x.image().bind(iv_img_show, UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + img);
                // A missing description becomes an empty string, so the old text in the layout
                // does not stay.
                tv_show_desc.setText(imgBean.getImageDesc() != null ? imgBean.getImageDesc() : "");
            }

            // Plays only the first voice entry, and only when its URL is non-empty. It uses the
            // same split-and-encode rule as the image.
            List<BuildDataBean.VoiceDataBean> listVoiceBean = buildDataBean.getVoice();
            if (listVoiceBean != null && listVoiceBean.size() > 0) {
                BuildDataBean.VoiceDataBean vBean = listVoiceBean.get(0);
                if (vBean.getVoiceUrl() != null && vBean.getVoiceUrl().length() > 0) {
                    String voiceUrl = vBean.getVoiceUrl();
                    int last = voiceUrl.lastIndexOf("/");
                    String startStr = voiceUrl.substring(0, last + 1);
                    String endStr = voiceUrl.substring(last + 1, voiceUrl.length());
                    String endVoice = URLEncoder.encode(endStr);

                    playUrl(UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + endVoice);
                }
            }

        }
        //多图文 音频
        else if (style == 2) {
            dialogView = LayoutInflater.from(getCurrContext()).inflate(R.layout.view_multiple_figure_text_audio, null);
            TextView tv_show_title = (TextView) dialogView.findViewById(R.id.tv_show_title);
            ViewPager vp_img_show = (ViewPager) dialogView.findViewById(R.id.vp_img_show);
            final TextView tv_show_desc = (TextView) dialogView.findViewById(R.id.tv_show_desc);

            final LinearLayout ll_dialog_indicate = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_indicate);
            tv_show_title.setText(buildDataBean.getBuildingName());

            // Builds one page and one indicator dot for each image, in the same order, so page
            // position i matches tipFloat[i] and child i of the indicator row.
            final List<BuildDataBean.ImageListBean> imgBean = buildDataBean.getImagelist();
            if (imgBean != null && imgBean.size() > 0) {
                List<View> listView = new ArrayList<>();

                tipFloat = new ImageView[imgBean.size()];

                // Clears any dots from earlier, so the child count equals the number of images.
                ll_dialog_indicate.removeAllViews();
                for (int i = 0; i < imgBean.size(); i++) {
                    ImageView iv = new ImageView(getCurrContext());
                    iv.setImageResource(R.mipmap.icon_img_background);
                    iv.setAdjustViewBounds(true);
                    ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    iv.setLayoutParams(layParams);
                    iv.setAdjustViewBounds(true);
                    String imgUrl = imgBean.get(i).getImageUrl();
                    int last = imgUrl.lastIndexOf("/");
                    String startStr = imgUrl.substring(0, last + 1);
                    String img = URLEncoder.encode(imgUrl.substring(last + 1, imgUrl.length()));

                    x.image().bind(iv, UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + img);
                    listView.add(iv);
                    ImageView imageView = new ImageView(getCurrContext());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(4, 4));
                    imageView.setAdjustViewBounds(true);
                    tipFloat[i] = imageView;
                    // The first dot starts green to match page 0; the rest start gray.
                    if (i == 0) {
                        tipFloat[i].setBackgroundResource(R.mipmap.icon_dot_green);
                    } else {
                        tipFloat[i].setBackgroundResource(R.mipmap.icon_dot_gray);
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams
                            (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    layoutParams.leftMargin = 4;
                    layoutParams.rightMargin = 4;
                    ll_dialog_indicate.addView(imageView, layoutParams);
                }
                // Shows the first image's text to match the starting page; onPageSelected updates
                // it on each swipe.
                tv_show_desc.setText(imgBean.get(0).getImageDesc());

                SimpleViewPagerAdapter svPagerAdapter = new SimpleViewPagerAdapter(listView);
                vp_img_show.setAdapter(svPagerAdapter);
                vp_img_show.setCurrentItem(0);
                vp_img_show.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        String text = imgBean.get(position).getImageDesc();
                        tv_show_desc.setText(text);
                        // The pager has exactly one page per image, so the modulo leaves the
                        // position as it is; for example 2 % 3 is 2.
                        setImageBackground(position % imgBean.size(), tipFloat, ll_dialog_indicate);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });


            }
            // Audio starts when the popup is built, before the user swipes, and uses the same rule
            // as the single-image style.
            List<BuildDataBean.VoiceDataBean> listVoiceBean = buildDataBean.getVoice();
            if (listVoiceBean != null && listVoiceBean.size() > 0) {
                BuildDataBean.VoiceDataBean vBean = listVoiceBean.get(0);
                if (vBean.getVoiceUrl() != null && vBean.getVoiceUrl().length() > 0) {
                    String voiceUrl = vBean.getVoiceUrl();
                    int last = voiceUrl.lastIndexOf("/");
                    String startStr = voiceUrl.substring(0, last + 1);
                    String endVoice = URLEncoder.encode(voiceUrl.substring(last + 1, voiceUrl.length()));
                    playUrl(UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + endVoice);
                }
            }

        }
        //视频
        else if (style == 3) {
            // A record with no movie or an empty movie URL makes the method return at once. The
            // old popup has already been dismissed, so the screen shows nothing new.
            final BuildDataBean.MovieDataBean movieDataBean = buildDataBean.getMovie();
            if (movieDataBean == null || TextUtils.isEmpty(movieDataBean.getMovieUrl())) {
                return;
            }
            dialogView = LayoutInflater.from(getCurrContext()).inflate(R.layout.view_video, null);
            String moiveUrL = movieDataBean.getMovieUrl();
            if (!TextUtils.isEmpty(moiveUrL)) {
                progress = 0;
                int last = moiveUrL.lastIndexOf("/");
                String startStr = moiveUrL.substring(0, last + 1);
                String endMo = URLEncoder.encode(moiveUrL.substring(last + 1, moiveUrL.length()));
                // Video plays in the overlay through initUI. The view_video layout inflated above
                // is never attached, and the new dialog is never shown for this style.
                initUI(UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + endMo);

            }
        }
        // Only the image styles get a dialog window. The video overlay has its own close button,
        // handled in noDoubleClick.
        if (style != 3) {
            ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_img_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing the popup also stops and releases the audio player, so narration
                    // does not keep playing after the popup is gone.
                    dialog.dismiss();
                    stop();
                    if (player != null) {
                        player.stop();
                        player = null;
                    }
                }
            });

            Window window = dialog.getWindow();
            //把该窗口定位到界面中间
            window.setGravity(Gravity.CENTER);
            // Keeps 10 px of space on each side, so the full-width window does not touch the
            // screen edges.
            window.getDecorView().setPadding(10, 0, 10, 0);
            //设置窗口的大小。宽度填满全屏，高度自适应内容。
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // The window attributes are set before setContentView and show; the width then fills
            // the screen and the height fits the content.
            window.setAttributes(lp);
            //将试图添加到对话框当中
            dialog.setContentView(dialogView);
            dialog.show();
        }

    }


    private void setImageBackground(int selectItems, ImageView[] tips, LinearLayout ll) {
        // Sets every dot to gray and then the selected one to green. It relies on the row having
        // at least tips.length children, which the page builder guarantees.
        for (int i = 0; i < tips.length; i++) {
            ((ImageView) ll.getChildAt(i)).setImageResource(R.mipmap.icon_dot_gray);
        }
        ((ImageView) ll.getChildAt(selectItems)).setImageResource(R.mipmap.icon_dot_green);
        ll.setVisibility(View.VISIBLE);
    }


    /**
     * BDCloudVideoView 监听
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        // The buffer percent becomes an absolute position for the controller. Multiplying before
        // dividing keeps integer precision: a duration of 200000 at 50 percent gives 200000 * 50 /
        // 100 = 100000, while dividing first would give 0.
        if (mediaController != null && mVV != null) {
            mediaController.onTotalCacheUpdate(mVV.getDuration() * i / 100);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Log.e("BadDu", "onCompletion: ");
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Returning false leaves the error unhandled by this listener; the only action is the log
        // entry.
        Log.e("BadDu", "onError: " + i + "il:" + i1);
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Log.e("BadDu", "onPrepared: ");
    }

    @Override
    public void onPlayerStateChanged(BDCloudVideoView.PlayerState nowState) {
        // Every player state change refreshes the controller, so its play and pause display
        // follows the view.
        if (mediaController != null) {
            mediaController.changeState();
        }
    }


    /**
     * 登录判断,是否初始化界面
     */
    private void toLogin() {
        // Reads the saved login record. A missing record, or one with an empty name, password or
        // id_rsa, leads to LoginActivity. Only a complete record goes straight to MainActivity.
        Object obj = SerializeUtils.readServiceListFromFile("userInfoObj");
        if (obj == null) {
            Intent intent = new Intent(getCurrContext(), LoginActivity.class);
            startActivity(intent);
            finishActivity();
        } else {
            LoginInfoBean loginInfoBean = (LoginInfoBean) obj;
            if (loginInfoBean == null) {
                Intent intent = new Intent(getCurrContext(), LoginActivity.class);
                startActivity(intent);
                finishActivity();
            } else if (loginInfoBean != null && !TextUtils.isEmpty(loginInfoBean.getName())
                    && !TextUtils.isEmpty(loginInfoBean.getPass()) && !TextUtils.isEmpty(loginInfoBean.getId_rsa
                    ())) {
                showProgress();
                Intent intent = new Intent(getCurrContext(), MainActivity.class);
                // isLoginEnter false tells MainActivity that this entry came from a saved login
                // rather than from a fresh sign-in.
                intent.putExtra("isLoginEnter", false);
                startActivity(intent);
                // The progress dismiss is posted for 1500 ms later and still runs after
                // finishActivity below.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                }, 1500);
                finishActivity();
            } else {
                Intent intent = new Intent(getCurrContext(), LoginActivity.class);
                startActivity(intent);
                finishActivity();
            }
        }
    }


    @Override
    protected void onResumeSubclass() {
        super.onResumeSubclass();

    }

    @Override
    protected void onPauseSubclass() {
        super.onPauseSubclass();

    }

    @Override
    public void onStop() {
        if (mVV != null) {
            // Tells the video view that the app went to the background, so playback does not go on
            // while the screen is not visible.
            mVV.enterBackground();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering is wrapped in a try block, so a failure there still lets the players below
        // be released.
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        if (mVV != null) {
            // Stops the video and releases the audio player, so neither keeps its stream after the
            // activity is gone.
            mVV.stopPlayback();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Dismisses any open popup, so the dialog does not outlive its activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
