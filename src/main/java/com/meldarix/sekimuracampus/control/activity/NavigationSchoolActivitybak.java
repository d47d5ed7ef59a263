/*
 * Shows a campus map with named building markers, an offline tile layer read from assets, and the
 * user's position delivered through EventBus. Tapping a marker or scanning a QR code sends a
 * building request. One shared callback parses the reply and, by its display type, opens a
 * single-image dialog, an image-pager dialog or an inline video panel, and any narration plays
 * through a reused MediaPlayer. addMakerBuildingInformation draws nothing unless initInstance has
 * filled the coordinate list, and the marker order fixes each building id. The first location
 * event adds the tile layer and pins the view, and the lifecycle hooks forward to the map view and
 * release both players.
 */
package com.meldarix.sekimuracampus.control.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.baidu.cloud.videoplayer.demo.bar.SimpleMediaController;
import com.baidu.cloud.videoplayer.demo.info.SharedPrefsStore;
import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.FileTileProvider;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Tile;
import com.baidu.mapapi.map.TileOverlay;
import com.baidu.mapapi.map.TileOverlayOptions;
import com.baidu.mapapi.map.TileProvider;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.meldarix.sekimuracampus.MainActivity;
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.activity.qr.MipcaActivityCapture;
import com.meldarix.sekimuracampus.control.adapter.SimpleViewPagerAdapter;
import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;
import com.meldarix.sekimuracampus.model.bean.LocationInfoBean;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.gson.ResponseManager;
import com.meldarix.sekimuracampus.model.gson.ResponseType;
import com.meldarix.sekimuracampus.model.gson.bean.BuildDataBean;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.utils.SerializeUtils;
import com.meldarix.sekimuracampus.views.Player;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils ContentView annotation names the layout, and the ViewInject fields refer to view ids
 * in it. The class is the map's marker-click listener and also fills all six listener roles of the
 * cloud video view, so initUI can register this for each one.
 */
@ContentView(R.layout.activity_navigation_school)
public class NavigationSchoolActivitybak extends BaseActivity implements BaiduMap.OnMarkerClickListener, IMediaPlayer
        .OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer
        .OnInfoListener,IMediaPlayer.OnBufferingUpdateListener, BDCloudVideoView.OnPlayerStateListener {
    private static final int TILE_TMP = 20971520;//20 兆

    @ViewInject(R.id.iv_home_login)
    private ImageView iv_home_login;
    @ViewInject(R.id.iv_app_guide_visitors)
    private ImageView iv_app_guide_visitors;

    /**
     * Request code for the scanner activity; onActivityResult acts only on this code, and only
     * with RESULT_OK.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult opens the scanner
     * when the first result is granted.
     */
    private static final int REQ_PERMISSION = 2;

    @ViewInject(R.id.bmapView)
    private MapView mMapView;
    /**
     * Taken from mMapView in initView; onLocationEvent checks it for null, so location events are
     * dropped until initView has set it.
     */
    private BaiduMap mBaiduMap;
    //定位标记
    private Marker locationMarker;
    private Overlay overlay;
    /**
     * Fixed marker coordinates filled in initInstance; entry i pairs with entry i of the
     * point-name string array and with building id i+1.
     */
    private List<LatLng> latLngList;
    /**
     * Markers are created in the same order as latLngList, so onMarkerClick can map a marker's
     * index back to its building id.
     */
    private List<Marker> listMarker;
    /**
     * True until the first location event has run the one-time setup; initView sets it back to
     * true.
     */
    private boolean isFirst = true;
    private boolean isEnter = false;
    /**
     * Set by the first location event just before it calls offlineTile, so that call also applies
     * setMapStatusLimits.
     */
    private boolean mapLoaded = false;

    /**
     * Zoom bounds returned by the file tile provider's getMinDisLevel and getMaxDisLevel.
     */
    private static final  int MIN_LEVEL = 3;  //最小的放大等级
    private static final  int MAX_LEVEL = 21;  //最大的放大等级
    /**
     * Holds the last tile built by the provider and is overwritten on each getTile call.
     */
    Tile offlineTile;

    /**
     * Current offline tile layer; offlineTile removes it before adding a new one so layers do not
     * stack.
     */
    TileOverlay tileOverlay;
    TileProvider tileProvider;

    /**
     * Narration player. It is null when idle, created lazily by initPlay, and nulled by stop, by
     * its own completion and error listeners, and in onDestroy.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Building detail dialog; createTopUpDialog dismisses the previous one before building a new
     * one, and onDestroy dismisses the last one.
     */
    private Dialog dialog;// 对话框
    /**
     * Only the dialog close button stops and clears this player.
     */
    private Player p;
    int progress;
    /**
     * Icon for the user-location marker, decoded once per activity and reused on every position
     * update.
     */
    BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(R.mipmap.icon_location);


    /**
     * Full-screen video panel, shown by initUI and hidden by the close button in noDoubleClick.
     */
    @ViewInject(R.id.rl_guide_video)
    private RelativeLayout rl_guide_video;
    /**
     * Container that receives the lazily created video view.
     */
    @ViewInject(R.id.view_holder)
    private RelativeLayout mViewHolder;
    /**
     * Created for the first video building and reused afterwards; later videos only change its
     * path.
     */
    private BDCloudVideoView mVV = null;
    /**
     * Bound to mVV once, when that view is created, then refreshed by buffering updates and player
     * state changes.
     */
    @ViewInject(R.id.media_controller_bar)
    private SimpleMediaController mediaController;

    /**
     * Close button of the video panel. The dialog layouts use the same id for their own button,
     * which createTopUpDialog wires separately.
     */
    @ViewInject(R.id.iv_img_close)
    private ImageView iv_img_close;
    /**
     * ViewPager下标轮播图片切割
     */
    private ImageView[] tipFloat;

    protected int setContentViewResId() {
        return 0;
    }

    @Override
    protected void setBundle(Bundle savedInstanceState) {

    }

    /**
     * Registers for location events and fills the fixed coordinate list whose order fixes every
     * point's name and building id.
     */
    @Override
    protected void initInstance() {
        titleColor = R.color.transparent;

        // Paired with the unregister in onDestroy; onLocationEvent receives nothing before this
        // call.
        EventBus.getDefault().register(this);

        latLngList = new ArrayList<>();
        LatLng llA = new LatLng(39.984319, 116.333254);
        LatLng llB = new LatLng(39.984768, 116.332518);
        LatLng llC = new LatLng(39.984817, 116.332751);
        LatLng llD = new LatLng(39.984637, 116.333106);
        LatLng llE = new LatLng(39.984934, 116.333223);
        LatLng llF = new LatLng(39.984896, 116.333663);
        LatLng llG = new LatLng(39.983753, 116.332540);
        LatLng llH = new LatLng(39.983901, 116.332976);
        LatLng llI = new LatLng(39.983614, 116.332953);
        LatLng llJ = new LatLng(39.983670, 116.333223);
        LatLng llK = new LatLng(39.984254, 116.333923);


        // Insertion order matters: index i takes the i-th name from arrays_point_name and requests
        // building id i+1 when tapped, so llA is id 1 and llK is id 11.
        latLngList.add(llA);
        latLngList.add(llB);
        latLngList.add(llC);
        latLngList.add(llD);
        latLngList.add(llE);
        latLngList.add(llF);
        latLngList.add(llG);
        latLngList.add(llH);
        latLngList.add(llI);
        latLngList.add(llJ);
        latLngList.add(llK);
    }

    @Override
    protected void initData() {
        onStoragePermission(REQUEST_CODE_THREE_STATE);
    }

    @Override
    protected void initView() {
        // A normal base map with POI and indoor POI labels hidden, so the campus markers are the
        // only labels drawn over it.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.showMapPoi(false);
        mBaiduMap.showMapIndoorPoi(false);

        // Re-arms the one-time setup in onLocationEvent.
        isFirst = true;

        // Needs latLngList from initInstance; with a null or empty list no markers are drawn and
        // listMarker stays unset.
        addMakerBuildingInformation();
        mBaiduMap.setOnMarkerClickListener(this);
    }

    @Override
    protected void initListener() {
        // noDoubleClick below switches on these three view ids.
        iv_home_login.setOnClickListener(noDoubleClickListener);
        iv_img_close.setOnClickListener(noDoubleClickListener);
        iv_app_guide_visitors.setOnClickListener(noDoubleClickListener);

        // Returning true consumes every touch on the video panel, so taps do not reach the map
        // underneath while it is visible.
        rl_guide_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void noDoubleClick(View v) {
        Intent i = null;
        boolean isStart = false;
        switch (v.getId()) {
            case R.id.iv_home_login:
                toLogin();
                break;

            case R.id.iv_app_guide_visitors://扫码
                // The camera permission is checked first. If it is missing, the prompt's result
                // reaches onRequestPermissionsResult, which calls scan only when access is
                // granted.
                if (ContextCompat.checkSelfPermission(getCurrContext(), Manifest.permission
                        .CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQ_PERMISSION);
                } else {
                    scan();
                }
                break;

            case R.id.iv_img_close://关闭视频
                // Hiding the panel and stopping playback keep mVV attached, so the next video
                // reuses it through setVideoPath.
                rl_guide_video.setVisibility(View.GONE);
                // Any failure while stopping is swallowed, so closing the panel is not interrupted
                // by a playback error.
                try {
                    if(mVV != null){
                        mVV.stopPlayback();
                    }
                } catch (Exception e) {
                }
                break;
        }
        if (isStart) {
            startActivity(i);
            finishActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera request is handled. grantResults[0] is the result for the single CAMERA
        // permission asked for in noDoubleClick.
        switch (requestCode) {
            case REQ_PERMISSION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scan();
                } else {
                    setPromptContent("没有摄像头权限");
                }
                break;
        }
    }

    /**
     * Opens the QR scanner for a result. FLAG_ACTIVITY_CLEAR_TOP clears activities above an
     * existing scanner in the task instead of stacking another one.
     */
    private void scan() {
        Intent intent = new Intent();
        intent.setClass(getCurrContext(), MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful scan returns its decoded text in the extra named result. Empty text is
        // ignored; any other text goes to the String overload of requestBuildingInformation.
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Log.e("onActivityResult", "onActivityResult: " + bundle.getString("result"));
                    if (TextUtils.isEmpty(bundle.getString("result"))) {
                        return;
                    }
                    String result = bundle.getString("result");
                    requestBuildingInformation(result);
                }
                break;
        }
    }


    /**
     * EventBus delivers this on the main thread, so the map calls run on the UI thread. The first
     * event creates the location marker, and later events only move it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationInfoBean locationInfoBean){
        if(mBaiduMap != null){
            LatLng point = new LatLng(locationInfoBean.getLat(), locationInfoBean.getLng());
            if(null == locationMarker){
                OverlayOptions option = new MarkerOptions()
                                 .position(point)
                                 .icon(bd);
                locationMarker = (Marker)(mBaiduMap.addOverlay(option));
            }else{
                locationMarker.setPosition(point);
            }

            // Runs once after each initView. It fixes a centre point, tests whether the user lies
            // inside a circle around it, then adds the offline tiles and pins the view.
            if(isFirst){
                isFirst = false;
                LatLng llSm =  new LatLng(40.001217,116.322248);
                LatLng llNe =  new LatLng(40.004509,116.343767);
                LatLng llSwx =  new LatLng(39.975743,116.326883);
                LatLng llNex =  new LatLng(39.977432,116.359595);

                LatLng llCenter = new LatLng(39.984896, 116.333223);
                // DistanceUtil returns metres, so every distance here, and the radius taken from
                // them, is in metres.
                double sSmRadius = DistanceUtil.getDistance(
                        llCenter,
                        llSm
                );

                double sNeRadius = DistanceUtil.getDistance(
                        llCenter,
                        llNe
                );

                double sCenter1Radius = DistanceUtil.getDistance(
                        llCenter,
                        llSwx
                );

                double sNex = DistanceUtil.getDistance(
                        llCenter,
                        llNex
                );

                Double[] d = new Double[]{
                        sSmRadius,
                        sNeRadius,
                        sCenter1Radius,
                        sNex,
                };

                // The ascending sort leaves the largest of the four distances in the last slot.
                Arrays.sort(d);


                // 取中心点到四个角点的最大距离作为半径
                double mRadius = d[d.length - 1];

                // The radius is truncated to whole metres for the containment test against the
                // reported position.
                boolean isLc = SpatialRelationUtil.isCircleContainsPoint(llCenter, (int)mRadius, new LatLng(locationInfoBean.getLat(), locationInfoBean.getLng()));
                if(!isLc){
                    // 各缩放级别对应的距离，单位m
                    int[] level = new int[]{
                               2000000,
                               1000000,
                               500000,
                               200000,
                               100000,
                               50000,
                               25000,
                                20000,
                                10000,
                                5000,
                                2000,
                                1000,
                                500,
                                100,
                                50,
                                20,
                                0};

                    double lat3 = (llNe.latitude + llSwx.latitude)/2;
                    double lon3 = (llNe.longitude + llSwx.longitude)/2;

                    LatLng ll = new LatLng(lat3, lon3);//计算两点的中心位置
                    int jl = (int)DistanceUtil.getDistance(
                            new LatLng(llNe.latitude, llNe.longitude),
                            new LatLng(llSwx.latitude, llSwx.longitude)

                    );//计算两点距离，单位m

                    int i;
                    for(i = 0; i < level.length; i++){
                        if(level[i] < jl){
                            break;
                        }
                    }

                    float f = i + 4 + 2;
                    MapStatus.Builder mapStatusBui = new MapStatus.Builder();
                    mapStatusBui.target(llCenter);
                    isEnter = true;
                }

                // Setting this before offlineTile makes that call centre and lock the map on
                // llCenter.
                mapLoaded = true;

                offlineTile(llCenter);
            }
        }
    }



    /**
     * Rebuilds the building markers. Any earlier markers are taken off the map, then one marker is
     * added per coordinate, drawn from an inflated view that shows its name. The name array must
     * hold at least as many entries as latLngList, because strs[count] is read for each point.
     */
    private void addMakerBuildingInformation(){
        if(latLngList != null &&latLngList.size() > 0){

            // Removing each old marker from the map before clearing the list keeps repeated calls
            // from leaving duplicates drawn.
            if(listMarker != null && listMarker.size() > 0){
                for(int i = 0; i < listMarker.size(); i++){
                    Marker marker = listMarker.get(i);
                    marker.remove();
                }
                listMarker.clear();
            }

            listMarker = new ArrayList<>();

            int count = 0;
            for(LatLng latLng : latLngList){
                String[] strs = getResources().getStringArray(R.array.arrays_point_name);
                View vPoint = LayoutInflater.from(getCurrContext()).inflate(R.layout.view_point_info, null);
                TextView  tv_point_name = (TextView)vPoint.findViewById(R.id.tv_point_name);
                tv_point_name.setText(strs[count]);

                // fromView renders vPoint into a bitmap, so later changes to that view do not
                // update the marker; zIndex 9 sets the marker's stacking order among overlays.
                OverlayOptions option = new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromView(vPoint)).zIndex(9).draggable(true);
                Marker  marker = (Marker) (mBaiduMap.addOverlay(option));
                listMarker.add(marker);
                count++;
            }
        }
    }

    /**
     * Finds the tapped marker's index by comparing hash codes with the stored markers, then
     * requests building id index+1; for example, the third marker has index 2 and requests id 3.
     * The location marker is not in listMarker, so tapping it requests nothing. Returning false
     * leaves the map's default marker-click handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if(listMarker != null && listMarker.size() > 0){
            int count = -1;
            for(int i = 0; i < listMarker.size(); i++){
                Marker m = listMarker.get(i);
                int mc = m.hashCode();
                int mMarker = marker.hashCode();
                if(mc == mMarker){
                    count = i;
                    break;
                }
            }
            if(count != -1){
                requestBuildingInformation(count+1);
            }
        }

        return false;
    }

    /**
     * 请求建筑物id
     * @param id
     */
    private void requestBuildingInformation(int id){
        // Ids of zero or below are ignored. Otherwise the id is sent as a string, and the progress
        // indicator shown here is dismissed by buildingCallBack on success or error.
        if(id > 0){
            String ids = String.valueOf(id);
            showProgress();
            RequestManager.getInstance().requestBuildingId(ids, buildingCallBack);
        }
    }

    /**
     * 加载离线地图
     */
    private void offlineTile(final LatLng latLngCenterGo){
        // Replaces any earlier tile layer with one backed by PNG files in assets. If mapLoaded is
        // already set, it then centres the map on the given point and locks the zoom.
        if(tileOverlay != null && mBaiduMap != null){
            tileOverlay.removeTileOverlay();
        }

        // Each tile is read from LocalTileImage/z/tile-x_y.png; x=3, y=5, z=17 reads
        // LocalTileImage/17/tile-3_5.png. When the file is missing, getFromAssets returns null and
        // getTile returns null.
        tileProvider = new FileTileProvider() {
            @Override
            public Tile getTile(int x, int y, int z) {
                // 取得响应的图片，复原成Tile返回。
                // 文件名规则：输出文件名的规则为：tile-x_y.png
                String filedir = "LocalTileImage/" + z + "/tile-" + x + "_" + y + ".png";
                Bitmap bm = getFromAssets(filedir);
                if (bm == null) {
                    return null;
                }
                // The pixels are copied into the Tile's byte array first, so the bitmap can be
                // recycled right after.
                offlineTile = new Tile(bm.getWidth(), bm.getHeight(), toRawData(bm));
                bm.recycle();
                return offlineTile;
            }

            @Override
            public int getMaxDisLevel() {
                return MAX_LEVEL;
            }

            @Override
            public int getMinDisLevel() {
                return MIN_LEVEL;
            }
        };

        TileOverlayOptions options =  new TileOverlayOptions();
        // These bounds cover latitudes -80 to 80 and all longitudes, so the layer is not clipped
        // to the campus area.
        LatLng ne = new LatLng(80, 180);
        LatLng sw = new LatLng(-80, -180);
        options.tileProvider(tileProvider).setPositionFromBounds(new LatLngBounds.Builder().include(ne).include(sw).build());
        tileOverlay =  mBaiduMap.addTileLayer(options);

        if(mapLoaded){
           setMapStatusLimits(latLngCenterGo);
        }
    }

    //将map限定在区域内
    private void setMapStatusLimits(LatLng latLng) {
        // Centres on latLng and passes 19 as both the minimum and maximum zoom, so the zoom level
        // is pinned. The base map type is then set to none, leaving only the offline tiles and
        // overlays.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        MapStatus.Builder mapStatusBui = new MapStatus.Builder();
        mapStatusBui.target(latLng);
        MapStatus mapStatus = mapStatusBui.build();
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.setMaxAndMinZoomLevel(19.0f,19.0f);
        //地图类型
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NONE);
        mBaiduMap.setMapStatus(u);
    }

    /**
     * Decodes an asset file into a Bitmap. Any failure, including a missing file, is logged and
     * returns null, which getTile treats as no tile.
     */
    public Bitmap getFromAssets(String fileName) {
        AssetManager assets = getCurrContext().getAssets();
        Bitmap bm = null;
        try {
            InputStream is = assets.open(fileName);
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    byte[] toRawData(Bitmap bitmap) {
        // Sizes the buffer at four bytes per pixel, which matches four-byte formats such as
        // ARGB_8888; a 256x256 tile takes 262144 bytes. clear only resets the buffer's position,
        // so the returned array still holds the pixels.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth()
                * bitmap.getHeight() * 4);
        bitmap.copyPixelsToBuffer(buffer);
        byte[] data = buffer.array();
        buffer.clear();
        return data;
    }


    /**
     * 请求建筑物二维码
     * @param url
     */
    private void requestBuildingInformation(String url){
        // Handles scanned QR text. Empty text is ignored; otherwise it is sent as a building URL
        // with the same progress indicator and callback as the id request.
        if(!TextUtils.isEmpty(url)){
            showProgress();
            RequestManager.getInstance().requestBuildingUrl(url, buildingCallBack);
        }
    }

    /**
     * 请求建筑物信息
     */
    RequestCallBack buildingCallBack = new RequestCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgress();
            if(result != null){
                BuildDataBean buildDataBean = (BuildDataBean) new ResponseManager().gainResponseResult(ResponseType.BUILD_DATA_TYPE, result);
                // A null parse result or a display type of 0 ends here with no UI shown.
                if(buildDataBean == null || buildDataBean.getDisplayType() == 0) return;

                int displayType = buildDataBean.getDisplayType();
                showView(displayType, buildDataBean);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            dismissProgress();
            // Every request error shows the same generic server message.
            setPromptContent("服务器异常,请稍后再试！");
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {

        }
    };

    //播放音频 mp3文件
    public void initPlay() {
        // 创建MediaPlayer对象
        if(mediaPlayer == null){
            // Created only when no player exists and routed to the music stream; playUrl relies on
            // this before calling reset.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }
    // 停止播放mp3
    public void stop() {
        // Stops and releases the player, then nulls the field, so the next playUrl starts a fresh
        // one through initPlay.
        if (mediaPlayer != null) {
            mediaPlayer.stop(); // 停止音乐的播放
            mediaPlayer.release();// 释放资源.
            mediaPlayer = null;
        }
    }

    public void playUrl(String videoUrl) {
        // initPlay creates a player only when the field is null. The completion and error
        // listeners and stop() all null it; a player still playing (its dialog closed with the
        // back key) is reset to idle, so it takes the new source.
        initPlay();

        try {
            // reset returns the player to the idle state that setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e("GuideFragment", "onCompletion: completion");
                    // The field is checked again because stop or onDestroy may already have nulled
                    // it.
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener(){

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("GuideFragment", "onError: what:" + what + "extra:" + extra);
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    return false;
                }
            });

            // Playback starts only when asynchronous preparation finishes, so loading the stream
            // does not block the UI thread.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();

        } catch (IllegalArgumentException e) {
            // Bad-source and state errors are only logged, which leaves the player reset and
            // silent.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    class MyPlayerOnCompletionListener implements
            MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.e("tag", "播放完成了");
            Toast.makeText(getCurrContext(), "播放完成了", Toast.LENGTH_SHORT).show();
        }
    }

    class MyOnErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e("tag", "播放出错：" + extra);
            Toast.makeText(getCurrContext(), "播放出错:" + extra, Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * 建筑物信息展示UI
     * @param displayType
     */
    private void showView(int displayType, BuildDataBean buildDataBean){
        // Every display type goes through createTopUpDialog, which picks between a dialog and the
        // video panel.
        createTopUpDialog(displayType, buildDataBean);
    }

    private void initUI(String url) {
        final ProgressDialog pd = new ProgressDialog(getCurrContext());
        // Touches outside do not cancel the loading dialog; cancelling with back only logs.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("TAG:", "EMClient.getInstance().onCancel");
            }
        });
        pd.setMessage("正在加载视频，请稍候...");
        pd.show();
        rl_guide_video.setVisibility(View.VISIBLE);
        // The video view is built, sized to fill mViewHolder, and given its listeners only on the
        // first call. Later calls just set a new path and start.
        if (mVV == null) {
            mVV = new BDCloudVideoView(getCurrContext());
            // 设置缩放模式：2 为裁剪填充，1 为等比适应
            if (SharedPrefsStore.isPlayerFitModeCrapping(getCurrContext())) {
                mVV.setVideoScalingMode(2);
            } else {
                mVV.setVideoScalingMode(1);
            }
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mViewHolder.addView(mVV, rllp);
            // 注册listener
            mVV.setOnPreparedListener(this);
            mVV.setOnCompletionListener(this);
            mVV.setOnErrorListener(this);
            mVV.setOnInfoListener(this);
            mVV.setOnBufferingUpdateListener(this);
            mVV.setOnPlayerStateListener(this);
            // 关联SimpleMediaController
            mediaController.setMediaPlayerControl(mVV);
        }

        mVV.setVideoPath(url);
        mVV.start();

        // The loading dialog is dismissed after a fixed 1500 ms, not when the video is prepared.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                pd.dismiss();
            }
        }, 1500);
    }


    /**
     * 创建一个自定义的dialog
     */
    private void createTopUpDialog(int displayType, BuildDataBean buildDataBean) {
        // The previous dialog is dismissed first, so only one detail dialog is open at a time.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getCurrContext(), R.style.Theme_Light_Dialog);
        View dialogView = null;
        // Display type 1 shows one image with its text and audio, type 2 shows an image pager with
        // dot indicators and audio, and type 3 plays in the inline video panel instead of a
        // dialog.
        if(displayType == 1){
            dialogView = LayoutInflater.from(getCurrContext()).inflate(R.layout.view_single_figure_text_audio, null);
            TextView tv_show_title = (TextView)dialogView.findViewById(R.id.tv_show_title);
            ImageView iv_img_show = (ImageView)dialogView.findViewById(R.id.iv_img_show);
            TextView tv_show_desc = (TextView)dialogView.findViewById(R.id.tv_show_desc);
            tv_show_title.setText(buildDataBean.getBuildingName());
            if(buildDataBean.getImagelist() != null && buildDataBean.getImagelist().size() > 0){
                BuildDataBean.ImageListBean imgBean = buildDataBean.getImagelist().get(0);
                // 只对文件名部分进行URL编码
                String imgUrl = imgBean.getImageUrl();
                // For img/a b.png, last is 3, startStr is img/, and only a b.png is encoded,
                // giving a+b.png before the domain is prefixed. With no slash, last is -1 and the
                // whole string is encoded.
                int last = imgUrl.lastIndexOf("/");
                String startStr = imgUrl.substring(0, last + 1);
                String endStr = imgUrl.substring(last + 1, imgUrl.length());
                String img = URLEncoder.encode(endStr);
                x.image().bind(iv_img_show, UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME)+startStr+img);
                tv_show_desc.setText(imgBean.getImageDesc()==null?"":imgBean.getImageDesc());
            }
            // Only the first voice entry is used, and only when its URL is non-empty; the URL's
            // file name is encoded the same way as the image's.
            List<BuildDataBean.VoiceDataBean> listVoiceBean = buildDataBean.getVoice();
            if(listVoiceBean != null && listVoiceBean.size() > 0){
                BuildDataBean.VoiceDataBean vBean = listVoiceBean.get(0);
                if(vBean.getVoiceUrl() != null && vBean.getVoiceUrl().length() > 0){
                    String voiceUrl = vBean.getVoiceUrl();
                    int last = voiceUrl.lastIndexOf("/");
                    String startStr = voiceUrl.substring(0, last + 1);
                    String endStr = voiceUrl.substring(last + 1, voiceUrl.length());
                    String endVoice = URLEncoder.encode(endStr);
                    String url = UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + endVoice;

                    playUrl(url);
                }
            }
        } else if(displayType == 2){
            dialogView = LayoutInflater.from(getCurrContext()).inflate(R.layout.view_multiple_figure_text_audio, null);
            TextView tv_show_title = (TextView)dialogView.findViewById(R.id.tv_show_title);
            ViewPager vp_img_show = (ViewPager)dialogView.findViewById(R.id.vp_img_show);
            final TextView tv_show_desc = (TextView)dialogView.findViewById(R.id.tv_show_desc);
            final LinearLayout ll_dialog_indicate = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_indicate);
            tv_show_title.setText(buildDataBean.getBuildingName());

            final List<BuildDataBean.ImageListBean> imgBean = buildDataBean.getImagelist();
            if(imgBean != null && imgBean.size() > 0){
                List<View> listView = new ArrayList<>();

                // tipFloat gets one indicator per image, and the indicator layout is emptied first
                // so that child i is the indicator for page i.
                tipFloat = new ImageView[imgBean.size()];
                ll_dialog_indicate.removeAllViews();
                for(int i=0; i < imgBean.size(); i++){
                    ImageView iv = new ImageView(getCurrContext());
                    iv.setImageResource(R.mipmap.icon_img_background);
                    iv.setAdjustViewBounds(true);

                    //定义imageview属性
                    ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT);

                    iv.setLayoutParams(layParams);
                    iv.setAdjustViewBounds(true);
                    String imgUrl = imgBean.get(i).getImageUrl();
                    int last = imgUrl.lastIndexOf("/");
                    String startStr = imgUrl.substring(0, last + 1);
                    String endStr = imgUrl.substring(last + 1, imgUrl.length());
                    String img = URLEncoder.encode(endStr);
                    x.image().bind(iv, UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME)+startStr+img);
                    listView.add(iv);

                    ImageView imageView = new ImageView(getCurrContext());
                    ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(4, 4);
                    imageView.setLayoutParams(mParams);
                    imageView.setAdjustViewBounds(true);

                    tipFloat[i] = imageView;

                    // The first indicator starts green and the others gray, matching page 0.
                    if (i == 0) {
                        tipFloat[i].setBackgroundResource(R.mipmap.icon_dot_green);
                    } else {
                        tipFloat[i].setBackgroundResource(R.mipmap.icon_dot_gray);
                    }

                    // 设置imageview 之间的间距的控制
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Margins of 4 px on each side leave 8 px between adjacent dots.
                    layoutParams.leftMargin = 4;
                    layoutParams.rightMargin = 4;
                    // 将imageview 加入到线性布局当中
                    ll_dialog_indicate.addView(imageView, layoutParams);
                }

                // The description starts at the first image to match setCurrentItem(0).
                tv_show_desc.setText(imgBean.get(0).getImageDesc());
                SimpleViewPagerAdapter svPagerAdapter = new SimpleViewPagerAdapter(listView);
                vp_img_show.setAdapter(svPagerAdapter);
                vp_img_show.setCurrentItem(0);

                vp_img_show.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public void onPageSelected(int position) {
                        // On each page change the description and the green dot move to the
                        // selected image.
                        String text = imgBean.get(position).getImageDesc();
                        tv_show_desc.setText(text);
                        setImageBackground(position % imgBean.size(), tipFloat, ll_dialog_indicate);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {}
                });
            }


            // Audio plays as in type 1, alongside the pager.
            List<BuildDataBean.VoiceDataBean> listVoiceBean = buildDataBean.getVoice();
            if(listVoiceBean != null && listVoiceBean.size() > 0){
                BuildDataBean.VoiceDataBean vBean = listVoiceBean.get(0);
                if(vBean.getVoiceUrl() != null && vBean.getVoiceUrl().length() > 0){
                    String voiceUrl = vBean.getVoiceUrl();
                    int last = voiceUrl.lastIndexOf("/");
                    String startStr = voiceUrl.substring(0, last + 1);
                    String endVoice = URLEncoder.encode(voiceUrl.substring(last + 1, voiceUrl.length()));
                    String url = UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + endVoice;

                    playUrl(url);
                }
            }
        } else if(displayType == 3){
            BuildDataBean.MovieDataBean movieDataBean = buildDataBean.getMovie();
            // Type 3 needs a non-empty movie URL; otherwise the method returns before any UI
            // changes.
            if(movieDataBean == null || TextUtils.isEmpty(movieDataBean.getMovieUrl()) ){
                return;
            }

            dialogView = LayoutInflater.from(getCurrContext()).inflate(R.layout.view_video, null);

            String moiveUrL = movieDataBean.getMovieUrl();
            if(!TextUtils.isEmpty(moiveUrL)){
                // progress is reset for each new video.
                progress = 0;
                int last = moiveUrL.lastIndexOf("/");
                String startStr = moiveUrL.substring(0, last + 1);
                String endMo = URLEncoder.encode(moiveUrL.substring(last + 1, moiveUrL.length()));
                String url = UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + endMo;
                // The video plays in the activity's own panel, which is why the dialog setup below
                // is skipped for type 3.
                initUI(url);
            }
        }

        if(displayType != 3){
            ImageView ivClose =  (ImageView)dialogView.findViewById(R.id.iv_img_close);
            // The dialog's close button also stops the narration through stop, and stops and
            // clears any Player, so no audio outlives the dialog closed this way.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    stop();
                    if(p != null){
                        p.stop();
                        p = null;
                    }
                }
            });

            // The dialog is centred, spans the full window width with 10 px of side padding, and
            // is as tall as its content.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER); //此处可以设置dialog显示的位置
            window.getDecorView().setPadding(10, 0, 10, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.setContentView(dialogView);
            dialog.show(); //显示对话框
        }
    }



    // 显示当前选择是第几张引导图
    private void setImageBackground(int selectItems, ImageView[] tips, LinearLayout ll_dialog_indicate) {
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = (ImageView) ll_dialog_indicate.getChildAt(i);
            imageView.setImageResource(R.mipmap.icon_dot_gray);

        }

        ImageView imageView = (ImageView) ll_dialog_indicate.getChildAt(selectItems);
        imageView.setImageResource(R.mipmap.icon_dot_green);
        ll_dialog_indicate.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        if (mediaController != null && mVV != null) {
            // Converts the buffered percentage into a position for the controller; at 40 percent
            // of a duration of 200000 it reports 80000. Multiplying before dividing keeps the int
            // result from rounding down to zero.
            mediaController.onTotalCacheUpdate(percent * mVV.getDuration() / 100);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Log.e("BadDu" , "onCompletion: ");
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.e("BadDu" , "onError: " + what + "il:" + extra);
        return   false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Log.e("BadDu" , "onPrepared: ");
    }

    @Override
    public void onPlayerStateChanged(BDCloudVideoView.PlayerState nowState) {
        // Each state change refreshes the media controller.
        if (mediaController != null) {
            mediaController.changeState();
        }
    }


    /**
     * 登陆校验
     */
    private void toLogin() {
        // Reads the saved login object from the file userInfoObj. If it is missing, or any of
        // name, pass or id_rsa is empty, the login screen opens; otherwise MainActivity opens with
        // isLoginEnter set to false. This activity finishes in every branch.
        Object object = SerializeUtils.readServiceListFromFile("userInfoObj");
        if (object == null) {
            Intent intent = new Intent(getCurrContext(), LoginActivity.class);
            startActivity(intent);
            finishActivity();
        } else {
            LoginInfoBean loginInfoBean = (LoginInfoBean) object;
            if (loginInfoBean == null) {
                Intent intent = new Intent(getCurrContext(), LoginActivity.class);
                startActivity(intent);
                finishActivity();
            } else {
                if (!TextUtils.isEmpty(loginInfoBean.getName()) && !TextUtils.isEmpty(loginInfoBean.getPass())
                        && !TextUtils.isEmpty(loginInfoBean.getId_rsa())) {
                    showProgress();
                    Intent intent = new Intent(getCurrContext(), MainActivity.class);
                    intent.putExtra("isLoginEnter", false);
                    startActivity(intent);
                    // The progress indicator is dismissed after 1500 ms by a posted runnable,
                    // while finishActivity runs at once.
                    new Handler().postDelayed(new Runnable() {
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
    }

    @Override
    protected void onResumeSubclass() {
        super.onResumeSubclass();
        // The map view's lifecycle follows the activity's resume, and any exception is swallowed.
        try {
            if (mMapView != null) {
                mMapView.onResume();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPauseSubclass() {
        super.onPauseSubclass();
        // The map view's lifecycle follows the activity's pause, and any exception is swallowed.
        try {
            if (mMapView != null) {
                mMapView.onPause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        // The video view is told it is going to the background before the base onStop runs.
        if (mVV != null) {
            mVV.enterBackground();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The first four teardown steps each sit in their own try, so a failure in one does not
        // skip the next.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }

        try {
            if(overlay != null){
                overlay.remove();
            }
        } catch (Exception e) {
        }

        try {
            if(mBaiduMap != null){
                mBaiduMap.clear();
            }
        } catch (Exception e) {
        }

        try {
            if(mMapView != null){
                mMapView.onDestroy();
            }
        } catch (Exception e) {
        }

        // The video, the audio player and the dialog are released after the map; nulling
        // mediaPlayer lets later null checks see that no player is left.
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
    }
}
