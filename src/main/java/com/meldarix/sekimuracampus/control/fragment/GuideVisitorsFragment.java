/*
 * Shows the campus guide: a progress-tracked WebView loads a map page with the session token, and
 * a camera QR scan either looks up a building or opens a contact search. A scanned text starting
 * with "http" goes to RequestManager. The shared buildingCallBack parses the reply into a
 * BuildDataBean and, by its display type, opens a single-image or image-carousel dialog with audio
 * through a MediaPlayer, or plays a video in a full-size overlay. Camera permission is requested
 * before each scan, and the scan result comes back through onActivityResult. The EventBus
 * registration made in initCreate is undone in onDestroy, which also releases the players, the
 * dialog and the WebView.
 */
package com.meldarix.sekimuracampus.control.fragment;

import android.Manifest;
import android.app.Activity;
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
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.chatuidemo.ui.AddContactActivity;
import com.meldarix.sekimuracampus.control.activity.qr.MipcaActivityCapture;
import com.meldarix.sekimuracampus.control.adapter.SimpleViewPagerAdapter;
import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.control.jsinterface.JsInterface;
import com.meldarix.sekimuracampus.control.listener.callback.MyCallBack;
import com.meldarix.sekimuracampus.model.bean.LocationInfoBean;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.gson.ResponseManager;
import com.meldarix.sekimuracampus.model.gson.ResponseType;
import com.meldarix.sekimuracampus.model.gson.bean.BuildDataBean;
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
 * xUtils inflates this layout when initView calls x.view().inject, and the same call fills every
 * ViewInject field below.
 */
@ContentView(R.layout.fragment_guide_visitors)
public class GuideVisitorsFragment extends BaseFragment implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, BDCloudVideoView.OnPlayerStateListener,MyCallBack {
    /**
     * Request code matched in onRequestPermissionsResult; it is kept apart from
     * SCANNIN_GREQUEST_CODE (1), which is the code for the scanner activity's result.
     */
    private static final int REQ_PERMISSION = 2;
    public static final String WEB_URL_PARA = "webUrl";
    @ViewInject(R.id.iv_app_guide_visitors)
    private ImageView iv_app_guide_visitors;
    @ViewInject(R.id.tv_app_title)
    private TextView tv_app_title;
    // titlebar
    @ViewInject(R.id.iv_home_login)
    private ImageView iv_home_login;
    //扫描二维码
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private boolean isEnter = false;


    /**
     * Registers with EventBus so that onLocationEvent receives LocationInfoBean posts; onDestroy
     * must unregister, or the bus keeps a reference to this fragment.
     */
    @Override
    public void initCreate() {
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The ViewInject fields stay null until this returns, so initData and initListener depend
        // on this having run first.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData() {
        tv_app_title.setText("校园导览");
        // The login icon from the shared title bar is hidden because this screen has no login
        // action.
        iv_home_login.setVisibility(View.GONE);

        // The ProgressWebView gets the title view and the progress bar so it can update them while
        // pages load; the MyCallBack methods it calls back into are all empty here.
        pWebView.setTitle(tv_app_title, null);
        pWebView.setProgressBar(pBar);

        pWebView.setCallBack(this);
        pWebView.setWebClient();
        WebSettings webSet = pWebView.getSettings();
        // With LOAD_NO_CACHE, each load goes to the network instead of a cached copy, so the page
        // is always requested with the current token.
        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持javascript
        webSet.setJavaScriptEnabled(true);
        // 开启DOM存储
        webSet.setDomStorageEnabled(true);
        String catDir = getActivity().getCacheDir()
                .getAbsolutePath();

        // 关闭应用缓存
        webSet.setAppCacheEnabled(false);

        //是否允许访问文件
        webSet.setAllowFileAccess(true);

        webSet.setAllowContentAccess(true);

        //设置缓存路径
        webSet.setAppCachePath(null);

        webSet.setNeedInitialFocus(false);
        webSet.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSet.setDefaultTextEncodingName("utf-8");
        // The page's JavaScript sees jsInterface under the name "JSInterface"; its click events
        // arrive in webViewClick, whose handlers do nothing.
        pWebView.addJavascriptInterface(jsInterface, "JSInterface");
        jsInterface.setWvClientClickListener(new webViewClick());
        Utils.onShowKeyoard(pWebView);
        // The page is loaded only when a connection exists; otherwise the WebView stays blank, and
        // nothing in this class retries. map is empty, so no extra request headers are sent.
        if (isNetworkConnection()) {
            pWebView.loadUrl(initGetIntnet(), map);
        }
    }

    private String initGetIntnet() {
        // The URL is rebuilt on every call from RequestManager's current token, which is appended
        // as the token query parameter.
        return "http://203.0.113.11//web-app/html/module/guide/map_zl.html?token=" + RequestManager.getInstance().getToken();
    }

    @ViewInject(R.id.custom_progress_webv)
    private ProgressWebView pWebView;
    @ViewInject(R.id.pbar_my_web)
    private ProgressBar pBar;
    private JsInterface jsInterface = new JsInterface();
    private HashMap<String, String> map = new HashMap<String, String>();

    @ViewInject(R.id.iv_img_close)
    private ImageView iv_img_close;
    @ViewInject(R.id.rl_guide_video)
    private RelativeLayout rl_guide_video;
    @ViewInject(R.id.view_holder)
    private RelativeLayout mViewHolder;
    /**
     * Created lazily by initUI for the first video and reused afterwards; it is null until a
     * type-3 building has been shown, which is why onStop, onDestroy, the close click and
     * onBufferingUpdate all check it.
     */
    private BDCloudVideoView mVV = null;
    @ViewInject(R.id.media_controller_bar)
    private SimpleMediaController mediaController;

    /**
     * Holds the one building dialog currently in use; createTopUpDialog dismisses the old one
     * before it replaces this.
     */
    private Dialog dialog;


    @Override
    public void initListener() {
        iv_img_close.setOnClickListener(this);
        iv_app_guide_visitors.setOnClickListener(this);
        // Because onTouch returns true, the overlay consumes every touch, and the WebView
        // underneath gets none while the video is visible.
        rl_guide_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截触摸事件，不向下层传递
                return true;
            }
        });
    }

    @Override
    public void onClickListener(View v) {
        // Receives clicks only from the two views given this as listener in initListener.
        switch (v.getId()) {
            case R.id.iv_img_close:
                // The overlay is hidden before playback is stopped; any exception from
                // stopPlayback is ignored, so the close button always hides the video.
                rl_guide_video.setVisibility(View.GONE);
                try {
                    if (mVV != null) {
                        mVV.stopPlayback();
                    }
                } catch (Exception e) {

                }
                break;
            // The scan button checks the camera permission first, so the scanner only starts once
            // the permission is held.
            case R.id.iv_app_guide_visitors:

                //按下扫码
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    //没有摄像头权限，先申请
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            REQ_PERMISSION);
                } else {
                    //已有摄像头权限
                    scan();
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION:
                // Only the first result is checked because only CAMERA is requested; an empty
                // array, as from a cancelled request, counts as a denial and shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scan();
                } else {
                    showToast("没有摄像头权限");
                }
                break;
        }
    }

    private void scan() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MipcaActivityCapture.class);
        // CLEAR_TOP means that if a scanner activity is already on the back stack, the activities
        // above it are removed instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The scanner's answer returns to onActivityResult under request code 1.
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onPauseView() {

    }

    @Override
    public void onResumeView() {

    }

    @Override
    public void onStop() {
        // Tells the video view that the fragment is no longer visible; this has an effect only
        // once a video has been created.
        if (mVV != null) {
            mVV.enterBackground();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //处理扫描结果
            case SCANNIN_GREQUEST_CODE:
                // Only RESULT_OK is handled; the scanner puts the decoded text in the "result"
                // extra, and an empty or missing text is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Log.e("onActivityResult", "onActivityResult: " + bundle.getString("result"));
                    if (!TextUtils.isEmpty(bundle.getString("result"))) {
                        String result = bundle.getString("result");
                        if (result.startsWith("http")) {
                            requestBuildingInformation(result);
                        } else {
                            startActivity(new Intent(getActivity(), AddContactActivity.class).putExtra("searchName", bundle.getString("result")));
                        }
                    }
                }
                break;
        }
    }


    /**
     * Location events are delivered on the main thread, but the body is empty, so they have no
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationInfoBean locationInfoBean) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown releases the video, then the audio player, then the dialog, then the WebView;
        // each step is guarded because each of these objects may never have been created.
        if (mVV != null) {
            mVV.stopPlayback();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (pWebView != null) {
            // Loading an empty URL replaces the current page before the form data and history are
            // cleared and the WebView is destroyed.
            pWebView.loadUrl("");
            pWebView.clearFormData();
            pWebView.clearHistory();
            pWebView.destroy();
        }
        // Any exception from unregistering is ignored so that onDestroy always finishes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the click events that JsInterface forwards from page JavaScript; both handlers are
     * empty.
     */
    class webViewClick implements JsInterface.wvClientClickListener {
        @Override
        public void wvHasClickEnvent(String jason) {

        }

        @Override
        public void wvHasLoginInfoClickEnvent(String username,
                                              String id_rsa, String encryptedPsw) {

        }
    }

    /**
     * Only a positive id is sent, as a decimal string; for zero or a negative id, no request is
     * made and no progress is shown.
     */
    private void requestBuildingInformation(int id) {
        if (id > 0) {
            String ids = String.valueOf(id);
            showProgress();
            RequestManager.getInstance().requestBuildingId(ids, buildingCallBack);
        }
    }

    /**
     * A null or empty URL is ignored, so showProgress is not called without a matching request.
     */
    private void requestBuildingInformation(String url) {
        if (!TextUtils.isEmpty(url)) {
            showProgress();
            RequestManager.getInstance().requestBuildingUrl(url, buildingCallBack);
        }
    }

    /**
     * Shared by both lookup overloads; onSuccess and onError each call dismissProgress to close
     * the indicator that was opened before the request.
     */
    RequestCallBack buildingCallBack = new RequestCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgress();
            if (result != null) {
                ResponseManager responseManager = new ResponseManager();
                BuildDataBean buildDataBean = (BuildDataBean) responseManager.gainResponseResult(ResponseType.BUILD_DATA_TYPE, result);
                // A failed parse gives null, and display type 0 means nothing to show; both leave
                // the screen unchanged.
                if (buildDataBean != null && buildDataBean.getDisplayType() != 0) {
                    int displayType = buildDataBean.getDisplayType();
                    showView(displayType, buildDataBean);
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            dismissProgress();
            // The server error message is shown through setPromptContent; onCancelled and
            // onFinished do nothing.
            setPromptContent("服务器异常,请稍后再试！");
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };

    /**
     * The MyCallBack overloads that ProgressWebView can call are all empty here.
     */
    @Override
    public void CallBackParameter() {

    }

    @Override
    public void CallBackParameters(int value) {

    }

    @Override
    public void CallBackParametersOne(int value) {

    }

    @Override
    public void CallBackParameters(String value) {

    }

    @Override
    public void CallBackParameters(int first, int second) {

    }

    @Override
    public void CallBackParameters(int first, String second) {

    }

    @Override
    public void CallBackParameters(String[] values) {

    }

    /**
     * Plays building audio; it is created by initPlay and set back to null by stop, onDestroy and
     * its own completion and error listeners, so after any of these the next playUrl builds a new
     * one.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Creates the player only when none exists, so an existing player is reused.
     */
    public void initPlay() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            //使用音乐音频流
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }


    /**
     * Stops and releases the player, then clears the field so that initPlay builds a new one next
     * time.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //播放音频
    public void playUrl(final String videoUrl) {
        // initPlay guarantees a player; reset puts a reused player back into the idle state, where
        // setDataSource is allowed.
        initPlay();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            // When playback ends, the player is released and the field is cleared instead of being
            // kept for reuse.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e("GuideFragment", "onCompletion: completion");
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("GuideFragment", "onError: what:" + what + "extra:" + extra);
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    return false;
                }
            });
            // Playback starts only when the asynchronous preparation finishes.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // prepareAsync returns at once; the catch blocks below cover setDataSource and state
            // failures, which are only logged and not shown to the user.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //根据显示类型弹出展示对话框
    private void showView(int displayType, BuildDataBean buildDataBean) {
        // Every display type goes through createTopUpDialog.
        createTopUpDialog(displayType, buildDataBean);
    }

    //初始化播放器
    private void initUI(String videoPath) {
        //显示loading icon
        final ProgressDialog pd = new ProgressDialog(getActivity());
        // Touching outside cannot close the loading dialog, and cancelling it only writes a log
        // entry.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("TAG:", "EMClient.getInstance().onCancel");
            }
        });

        pd.setMessage("正在加载视频，请稍候...");
        pd.show();
        //展示视频的RelativeLayout
        rl_guide_video.setVisibility(View.VISIBLE);

        // The first video builds the view and attaches its listeners and controller; later videos
        // reuse it and only change the path.
        if (mVV == null) {

            //创建播放器的实例
            mVV = new BDCloudVideoView(getActivity());

            //视频画面大小比例：2 为裁剪填充，1 为适应
            if (SharedPrefsStore.isPlayerFitModeCrapping(getActivity()))
                mVV.setVideoScalingMode(2);
            else
                mVV.setVideoScalingMode(1);

            // The video view fills mViewHolder and is centred in it.
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);

            //把播放器的视图加入到布局当中
            mViewHolder.addView(mVV, rllp);

            //播放准备完毕
            mVV.setOnPreparedListener(this);

            //播放完毕
            mVV.setOnCompletionListener(this);

            //播放器出错
            mVV.setOnErrorListener(this);

            //播放信息回调
            mVV.setOnInfoListener(this);

            //播放器缓冲更新回调
            mVV.setOnBufferingUpdateListener(this);

            //播放器状态回调
            mVV.setOnPlayerStateListener(this);

            //播放器与控制条的绑定
            mediaController.setMediaPlayerControl(mVV);
        }

        //视频文件路径
        mVV.setVideoPath(videoPath);
        // Playback starts right after the path is set; the loading dialog closes after a fixed
        // 1500 ms, whether or not the video is prepared by then.
        mVV.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
            }
        }, 1500);

    }

    //根据显示类型创建图文音频对话框或播放视频
    private void createTopUpDialog(int displayType, BuildDataBean buildDataBean) {
        // Dismissing the previous dialog keeps at most one building dialog open.
        if (dialog != null) {
            dialog.dismiss();
        }
        // A dialog is created for every type, but type 3 never shows it.
        dialog = new Dialog(getActivity(), R.style.Theme_Light_Dialog);
        View view = null;
        // Type 1 shows one image with its description and plays the first audio clip.
        if (displayType == 1) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_single_figure_text_audio, null);
            TextView tv_show_title = (TextView) view.findViewById(R.id.tv_show_title);
            ImageView iv_img_show = (ImageView) view.findViewById(R.id.iv_img_show);
            TextView tv_show_desc = (TextView) view.findViewById(R.id.tv_show_desc);
            tv_show_title.setText(buildDataBean.getBuildingName());
            if (buildDataBean.getImagelist() != null && buildDataBean.getImagelist().size() > 0) {
                BuildDataBean.ImageListBean imgBean = buildDataBean.getImagelist().get(0);
                String imgUrl = imgBean.getImageUrl();
                // Only the file name is URL-encoded, so the slashes in the path stay as they are:
                // "/upload/img/main hall.jpg" gives last 11, the prefix "/upload/img/" and the
                // name "main+hall.jpg". With no slash, last is -1 and the whole string is encoded.
                int last = imgUrl.lastIndexOf("/");
                String startStr = imgUrl.substring(0, last + 1);
                String endStr = imgUrl.substring(last + 1, imgUrl.length());
                String img = URLEncoder.encode(endStr);
                // xUtils loads the image in the background and binds it once it arrives; the
                // domain from UrlConstants is placed before the relative path.
                x.image().bind(iv_img_show, UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + img);
                // A null description is shown as empty text.
                tv_show_desc.setText(imgBean.getImageDesc() != null ? imgBean.getImageDesc() : "");
            }

            // Only the first audio entry is played, and it starts while the dialog is still being
            // built.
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
        } else if (displayType == 2) {
            // Type 2 shows all images in a ViewPager with one indicator dot per image, plus the
            // first audio clip.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_multiple_figure_text_audio, null);
            TextView tv_show_title = (TextView) view.findViewById(R.id.tv_show_title);
            ViewPager vp_img_show = (ViewPager) view.findViewById(R.id.vp_img_show);
            final TextView tv_show_desc = (TextView) view.findViewById(R.id.tv_show_desc);
            final LinearLayout ll_dialog_indicate = (LinearLayout) view.findViewById(R.id.ll_dialog_indicate);
            tv_show_title.setText(buildDataBean.getBuildingName());
            final List<BuildDataBean.ImageListBean> imgBean = buildDataBean.getImagelist();
            if (imgBean != null && imgBean.size() > 0) {
                List<View> listView = new ArrayList<>();
                // The dots are rebuilt for each dialog; clearing ll_dialog_indicate first keeps
                // its children in step with the indexes of tipFloat.
                tipFloat = new ImageView[imgBean.size()];
                ll_dialog_indicate.removeAllViews();
                for (int i = 0; i < imgBean.size(); i++) {
                    ImageView iv = new ImageView(getActivity());
                    // A placeholder image is shown until the real image loads.
                    iv.setImageResource(R.mipmap.icon_img_background);
                    iv.setAdjustViewBounds(true);
                    ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    iv.setLayoutParams(layParams);
                    iv.setAdjustViewBounds(true);
                    String imgUrl = imgBean.get(i).getImageUrl();
                    int last = imgUrl.lastIndexOf("/");
                    String startStr = imgUrl.substring(0, last + 1);
                    String endImg = imgUrl.substring(last + 1, imgUrl.length());
                    String img = URLEncoder.encode(endImg);
                    x.image().bind(iv, UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + img);
                    listView.add(iv);
                    ImageView imageView = new ImageView(getActivity());
                    // These 4x4 parameters are replaced by the LinearLayout parameters passed to
                    // addView below.
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(4, 4));
                    imageView.setAdjustViewBounds(true);

                    tipFloat[i] = imageView;
                    // The first dot starts green to match the first page, which setCurrentItem(0)
                    // selects.
                    if (i == 0) {
                        tipFloat[i].setBackgroundResource(R.mipmap.icon_dot_green);
                    } else {
                        tipFloat[i].setBackgroundResource(R.mipmap.icon_dot_gray);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    layoutParams.leftMargin = 4;
                    layoutParams.rightMargin = 4;
                    ll_dialog_indicate.addView(imageView, layoutParams);

                }
                // The first image's description is shown to match the first page.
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
                        // ViewPager positions run from 0 to size-1, so the modulo leaves the
                        // position unchanged: with 3 images, position 2 gives 2.
                        String text = imgBean.get(position).getImageDesc();
                        tv_show_desc.setText(text);
                        setImageBackground(position % imgBean.size(), tipFloat, ll_dialog_indicate);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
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
        } else if (displayType == 3) {
            // Type 3 plays a video; with no movie or an empty URL it returns before anything is
            // shown, and the new dialog stays unshown.
            BuildDataBean.MovieDataBean movieDataBean = buildDataBean.getMovie();
            if (movieDataBean == null || TextUtils.isEmpty(movieDataBean.getMovieUrl())) {
                return;
            }
            // The inflated view is not used afterwards, because the block that shows the dialog
            // skips type 3.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_video, null);
            String moiveUrL = movieDataBean.getMovieUrl();

            if (!TextUtils.isEmpty(moiveUrL)) {
                progress = 0;
                int last = moiveUrL.lastIndexOf("/");
                String startStr = moiveUrL.substring(0, last + 1);
                String endStr = moiveUrL.substring(last + 1, moiveUrL.length());
                String endMo = URLEncoder.encode(endStr);
                initUI(UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + endMo);
            }
        }
        // Only the image dialogs (types 1 and 2) get a close handler and are shown; a video is
        // shown through the overlay from initUI instead.
        if (displayType != 3) {
            ImageView iv_img_close = (ImageView) view.findViewById(R.id.iv_img_close);
            iv_img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog also stops the building audio, and stops player if one is
                    // set.
                    dialog.dismiss();
                    stop();
                    if (player != null) {
                        player.stop();
                        player = null;
                    }

                }
            });
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // The dialog is centred and spans the full width with 10 px of padding on each side,
            // and its height fits its content.
            window.getDecorView().setPadding(10, 0, 10, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.setContentView(view);
            dialog.show();

        }
    }

    /**
     * Indicator dots of the current carousel dialog, read by its page-change listener.
     */
    private ImageView[] tipFloat;

    /**
     * Sets every dot to gray, then the selected one to green; this relies on ll having one child
     * for each entry of tip, in the same order, as createTopUpDialog builds them.
     */
    private void setImageBackground(int selectItems, ImageView[] tip, LinearLayout ll) {
        for (int i = 0; i < tip.length; i++) {
            ((ImageView) ll.getChildAt(i)).setImageResource(R.mipmap.icon_dot_gray);
        }
        ((ImageView) ll.getChildAt(selectItems)).setImageResource(R.mipmap.icon_dot_green);
        ll.setVisibility(View.VISIBLE);
    }

    int progress;

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        if (mediaController != null && mVV != null) {
            // Turns the buffer percentage into a cached position: a duration of 200000 with
            // percent 25 gives 200000*25/100 = 50000; multiplying before dividing keeps integer
            // precision.
            mediaController.onTotalCacheUpdate(mVV.getDuration() * percent / 100);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Log.e("BadDu", "onCompletion: ");
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Errors are only logged; returning false reports them as unhandled.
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
    public void onPlayerStateChanged(BDCloudVideoView.PlayerState playerState) {

        // Each state change of the video view makes the control bar refresh its state.
        if (mediaController != null) {
            mediaController.changeState();
        }
    }

    private Player player;

    /**
     * Logs and shows a toast when a MediaPlayer finishes playing.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.e("tag", "播放完成了");
            Toast.makeText(getActivity(), "播放完成了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs and shows a toast with the extra code when a MediaPlayer reports an error, returning
     * false.
     */
    class MyOnErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e("tag", "播放出错：" + extra);
            Toast.makeText(getActivity(), "播放出错:" + extra, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
