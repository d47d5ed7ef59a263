/*
 * Campus guide screen: a map shows a fixed set of labelled building markers and a position marker
 * that follows location events from the EventBus. On the first event it centres on a fixed point
 * at a locked zoom of 19 and lays tiles read from assets over the campus rectangle. Tapping a
 * marker sends building id = list position + 1, and a scanned QR text starting with "http" sends
 * that address; both requests share one callback. The returned displayType picks the display: 1 is
 * a single image with audio, 2 is an image pager with audio, and 3 is video in the rl_guide_video
 * panel. Scans that are not "http" open the contact search screen. initCreate must fill latLngList
 * before initData draws markers, and onDestroy releases the map, both players and the dialog, then
 * unregisters from the bus.
 */
package com.meldarix.sekimuracampus.control.fragment;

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
import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.chatuidemo.ui.AddContactActivity;
import com.meldarix.sekimuracampus.control.activity.qr.MipcaActivityCapture;
import com.meldarix.sekimuracampus.control.adapter.SimpleViewPagerAdapter;
import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.model.bean.LocationInfoBean;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.gson.ResponseManager;
import com.meldarix.sekimuracampus.model.gson.ResponseType;
import com.meldarix.sekimuracampus.model.gson.bean.BuildDataBean;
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
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 介绍：校园导览主页面
 */
@ContentView(value = R.layout.fragment_guide_visitors)
public class GuideVisitorsFragmentbak extends BaseFragment implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapLoadedCallback,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, BDCloudVideoView.OnPlayerStateListener {
    /**
     * Filled by x.view().inject in initView, so these view fields stay null until that call has
     * run; initData and initListener rely on that order.
     */
    @ViewInject(value = R.id.iv_home_login)
    private ImageView iv_home_login;
    @ViewInject(value = R.id.tv_app_title)
    private TextView tv_app_title;
    @ViewInject(value = R.id.bmapView)
    private MapView mMapView;
    @ViewInject(value = R.id.iv_app_guide_visitors)
    private ImageView iv_app_guide_visitors;

    /**
     * 百度地图对象
     */
    private BaiduMap mBaiduMap;

    private BitmapDescriptor mCurrentMarker;

    private BitmapDescriptor bdGround;

    /**
     * Created on the first location event and only moved on later ones, so the map holds a single
     * position marker.
     */
    private Marker locationMarker;
    /**
     * 是否第一次定位
     */
    private boolean isFirst = true;

    /**
     * Request code for the QR scanner activity, matched again in onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    /**
     * Request code for the camera permission prompt, matched again in onRequestPermissionsResult.
     */
    private static final int REQ_PERMISSION = 2;
    @ViewInject(value = R.id.rl_guide_video)
    private RelativeLayout rl_guide_video;
    /**
     * Built lazily by initUI on the first video and reused after that; null means no video has
     * been shown yet, which onStop and onDestroy check before touching it.
     */
    private BDCloudVideoView mVV = null;
    @ViewInject(value = R.id.iv_img_close)
    private ImageView iv_img_close;
    @ViewInject(value = R.id.view_holder)
    private RelativeLayout mViewHolder;
    /**
     * Bound to mVV in initUI; it receives buffering and player-state updates from the IMediaPlayer
     * callbacks further down.
     */
    @ViewInject(value = R.id.media_controller_bar)
    private SimpleMediaController mediaController;

    //建筑物标记点坐标
    private List<LatLng> latLngList;
    private List<String> nameList;

    /**
     * Markers kept in the same order as latLngList, so a marker's position here maps to a building
     * id (position + 1) in onMarkerClick.
     */
    private List<Marker> listMarker;

    /**
     * Audio player for dialog types 1 and 2. initPlay creates it, and it is set back to null
     * whenever it is released (stop, completion, error, onDestroy), so the next playUrl builds a
     * fresh one.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Only read when an info dialog is closed, where it is stopped and cleared.
     */
    private Player player;

    /**
     * The single info dialog on screen; createTopUpDialog dismisses the previous one before it
     * builds a new one.
     */
    private Dialog dialog;

    /**
     * Indicator dots for the type 2 pager, one per image, rebuilt for each dialog and read by the
     * page listener.
     */
    private ImageView[] tipFloat;

    private Overlay overlay;

    @Override
    public void initCreate() {
        // Registered before anything else so onLocationEvent can receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        latLngList = new ArrayList<>();

        //建筑物位置
        LatLng latLng_original = new LatLng(39.984319, 116.333254);

        LatLng latLng_pointStart = new LatLng(39.984768, 116.332518);
        LatLng latLng_pointEnd = new LatLng(39.984817, 116.332751);
        LatLng latLng_pointCenter = new LatLng(39.984637, 116.333106);
        LatLng latLng_pointCenter1 = new LatLng(39.984934, 116.333223);
        LatLng latLng_pointCenter2 = new LatLng(39.984896, 116.333663);
        LatLng latLng_pointCenter3 = new LatLng(39.983753, 116.33254);
        LatLng latLng_pointCenter4 = new LatLng(39.983901, 116.332976);
        LatLng latLng_pointCenter5 = new LatLng(39.983614, 116.332953);
        LatLng latLng_pointCenter6 = new LatLng(39.98367, 116.333223);
        LatLng latLng_pointCenter7 = new LatLng(39.984254, 116.333923);

        // Order matters: entry i is labelled with arrays_point_name[i] and requests building id i
        // + 1 when tapped. The string array must therefore hold at least these 11 names, in the
        // same order as the server ids.
        latLngList.add(latLng_original);
        latLngList.add(latLng_pointStart);
        latLngList.add(latLng_pointEnd);
        latLngList.add(latLng_pointCenter);
        latLngList.add(latLng_pointCenter1);
        latLngList.add(latLng_pointCenter2);
        latLngList.add(latLng_pointCenter3);
        latLngList.add(latLng_pointCenter4);
        latLngList.add(latLng_pointCenter5);
        latLngList.add(latLng_pointCenter6);

        latLngList.add(latLng_pointCenter7);
    }

    @Override
    public void init() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills every @ViewInject field here; later
        // view access depends on this having run.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void initData() {
        tv_app_title.setText("校园导览");
        iv_home_login.setVisibility(View.GONE);

        // mBaiduMap stays null until this point, and onLocationEvent checks for that before
        // drawing anything.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 关闭默认的百度地图界面，框等无用信息
        mBaiduMap.showMapPoi(false);
        mBaiduMap.showMapIndoorPoi(false);

        // Reset so the next location event re-centres the map and reapplies the tile layer.
        isFirst = true;

        //添加建筑物名称标记
        addMakerBuildingInformation();

        // Marker taps go to onMarkerClick; the load callback sets the pan limits once the map is
        // ready.
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapLoadedCallback(this);
    }

    @Override
    public void initListener() {
        // Both clicks are routed through the base fragment into onClickListener.
        iv_img_close.setOnClickListener(this);
        iv_app_guide_visitors.setOnClickListener(this);

        rl_guide_video.setOnTouchListener(new View.OnTouchListener() {
            // 这个View拦截MotionEvent的处理
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the video panel, so touches do not pass
                // to views beneath it while it is visible.
                return true;
            }

        });
    }

    @Override
    public void onClickListener(View v) {

        switch (v.getId()) {
            case R.id.iv_img_close:
                // Hides the panel and stops playback, but keeps mVV attached so initUI can reuse
                // it for the next video.
                rl_guide_video.setVisibility(View.GONE);
                try {
                    if (mVV != null) {
                        mVV.stopPlayback();
                    }
                } catch (Exception e) {
                }

                break;
            case R.id.iv_app_guide_visitors:
                // 二维码扫描
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Without camera permission, asks for it and stops here;
                    // onRequestPermissionsResult starts the scan if the user grants it.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQ_PERMISSION);
                    break;
                }
                scan();
                break;
        }
    }

    @Override
    public void onMapLoaded() {
        //划定地图的有效拖拽区域
        LatLng northeast = new LatLng(40.004509, 116.343767);
        LatLng southwest = new LatLng(39.975743, 116.326883);
        // Limits map movement to the rectangle spanned by the two corners; this runs only after
        // the map has loaded.
        LatLngBounds latLngBounds = new LatLngBounds.Builder().include(northeast).include(southwest).build();
        mBaiduMap.setMapStatusLimits(latLngBounds);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION: {
                // An empty result array, as on an interrupted request, is handled as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scan();
                } else {
                    showToast("没有摄像头权限");
                }
                return;
            }
        }
    }

    private void scan() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MipcaActivityCapture.class);
        // CLEAR_TOP stops a second scanner from stacking on one that is already open in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onPauseView() {
        // Forwards the fragment's pause to the map view, which needs lifecycle calls to pause
        // rendering.
        try {
            if (mMapView != null) {
                mMapView.onPause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResumeView() {
        try {
            if (mMapView != null) {
                mMapView.onResume();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        if (mVV != null) {
            // Lets the video view release its surface while the screen is hidden.
            mVV.enterBackground();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // -1 is Activity.RESULT_OK, so cancelled scans are ignored.
                if (resultCode == -1) {
                    Bundle bundle = data.getExtras();
                    Log.e("onActivityResult", "onActivityResult: " + bundle.getString("result"));
                    if (!TextUtils.isEmpty(bundle.getString("result"))) {
                        //显示扫描到的内容

                        String result = bundle.getString("result");
                        // Text starting with "http" is fetched as a building address; anything
                        // else, e.g. "alice", is passed as searchName to the contact search
                        // screen.
                        if (result.startsWith("http")) {
                            requestBuildingInformation(result);
                        } else {
                            startActivity(new Intent(getActivity(), AddContactActivity.class)
                                    .putExtra("searchName",bundle.getString("result")));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Icon for the position marker, loaded when the fragment instance is constructed.
     */
    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location);

    /**
     * Delivered on the main thread, so map overlays can be changed directly in this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationInfoBean locationInfoBean) {

        // Events that arrive before initData has set mBaiduMap are dropped.
        if (mBaiduMap != null) {
            LatLng point = new LatLng(locationInfoBean.getLat(), locationInfoBean.getLng());

            if (locationMarker == null) {
                //构建Marker图标
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);
                //在地图上添加Marker，并显示
                locationMarker = (Marker) mBaiduMap.addOverlay(option);
            } else {
                locationMarker.setPosition(point);
            }

            // 第一次定位时，将地图移动到校园中心点
            if (isFirst) {
                // The flag is cleared first, so this block runs once per initData and later events
                // only move the marker.
                isFirst = false;
                LatLng latLng1 = new LatLng(40.001217, 116.322248);
                LatLng latLng2 = new LatLng(40.004509, 116.343767);
                LatLng latLng3 = new LatLng(39.975743, 116.326883);
                LatLng latLng4 = new LatLng(39.977432, 116.359595);
                //圆心点
                LatLng latLng5 = new LatLng(39.984896, 116.333223);

                // Distances in metres from the centre point latLng5 to the four corner points; the
                // largest becomes the radius of a circle around the centre.
                double p1 = DistanceUtil.getDistance(latLng5, latLng1);
                double p2 = DistanceUtil.getDistance(latLng5, latLng2);
                double p3 = DistanceUtil.getDistance(latLng5, latLng3);
                double p4 = DistanceUtil.getDistance(latLng5, latLng4);

                //从小到大排序
                Double[] doubles = {p1, p2, p3, p4};
                // An ascending sort leaves the largest distance at index 3.
                Arrays.sort(doubles);
                double max = doubles[3];

                // The radius is cut to whole metres before the test of whether the reported
                // position lies inside the circle.
                boolean circleContainsPoint = SpatialRelationUtil.isCircleContainsPoint(latLng5, (int) max,
                        new LatLng(locationInfoBean.getLat(), locationInfoBean.getLng()));

                if (!circleContainsPoint) {

                    // Only reached when the first position falls outside that circle.
                    MapStatus.Builder defaultMapStatus = new MapStatus.Builder();

                    //地图展示的级别，和缩放大小的展示级别
                    int[] zoomInt = {2000000, 1000000, 500000, 200000, 100000,
                            50000,
                            25000, 20000, 10000,
                            5000, 2000, 1000,
                            500, 100, 50,
                            20, 0};

                    //求两点直线距离的中点；
                    double centerLatitude = (latLng2.latitude + latLng3.latitude) /2;
                    double centerLongitude = (latLng2.longitude + latLng3.longitude)/2;
                    LatLng latLngOrigin = new LatLng(centerLatitude, centerLongitude);

                    //测试使用
                    LatLng latLng21 = new LatLng(latLng2.latitude, latLng2.longitude);
                    LatLng latLng31 = new LatLng(latLng3.latitude, latLng3.longitude);

                    //两点直线距离
                    int juli = (int) DistanceUtil.getDistance(latLng21, latLng31);

                    int levelSize = 0;
                    // Finds the first scale entry below the corner-to-corner distance. A distance
                    // of 4000 m stops at 2000 (index 10); a distance of 0 matches no entry and
                    // ends at 17.
                    for (levelSize = 0x0; levelSize < zoomInt.length; levelSize++) {
                        if (zoomInt[levelSize] < juli) {
                            break;
                        }
                    }

                    // Adds 6 to the found index, so index 10 gives 16.0.
                    float level = levelSize + 4 + 2;
                    defaultMapStatus.target(latLng5);
                    // Marks that the first position was outside the campus circle.
                    isEnter = true;
                }
                // Must be set before offlineTile so it also fixes the view around latLng5.
                mapLoaded = true;
                offlineTile(latLng5);
            }
        }
    }

    /**
     * isEnter is written only by the first location event; mapLoaded switches on the view fixing
     * in offlineTile.
     */
    private boolean isEnter = false;
    private boolean mapLoaded = false;

    /**
     * Swaps in a fresh tile layer: it removes the old one, re-centres if the map is marked loaded,
     * and then installs a provider that serves tiles from the assets folder.
     */
    private void offlineTile(LatLng centerLatlng) {

        if (tileOverlay != null && mBaiduMap != null) {
            // Removing the previous layer first keeps repeated calls from stacking tile layers.
            tileOverlay.removeTileOverlay();
        }

        if (mapLoaded) {
            //出去地图时划定范围
            setMapStatusLimits(centerLatlng);
        }

        tileProvider = new FileTileProvider() {

            @Override
            public Tile getTile(int x, int y, int z) {
                // Builds the asset path from the tile coordinates, e.g. x=5, y=7, z=18 gives
                // LocalTileImage/18/tile-5_7.png.
                String filedir = "LocalTileImage/" + z + "/" + "tile-" + x + "_" + y + ".png";
                Bitmap bm = getFromAssets(filedir);
                Tile tile = null;
                // A missing or unreadable asset makes getFromAssets return null, and that tile is
                // then returned as null.
                if (bm == null) {
                    return tile;
                }
                // The tile takes the bitmap's size and a copy of its raw pixels, so the bitmap can
                // be recycled right after.
                offlineTile = new Tile(bm.getWidth(), bm.getHeight(), toRawData(bm));
                bm.recycle();
                return offlineTile;
            }

            @Override
            public int getMaxDisLevel() {
                // Tiles are offered for zoom levels 3 to 21.
                return 21;
            }

            @Override
            public int getMinDisLevel() {
                return 3;
            }
        };

        TileOverlayOptions toptions = new TileOverlayOptions();

        LatLng latLng1 = new LatLng(40.013108, 116.326768);
        LatLng latLng3 = new LatLng(39.957628, 116.343884);
        // The layer covers the rectangle spanned by these two corners, the same pair that
        // setMapStatusLimits builds.
        toptions.tileProvider(tileProvider)
                .setPositionFromBounds(new LatLngBounds.Builder()
                        .include(latLng1)
                        .include(latLng3).build());
        tileOverlay = mBaiduMap.addTileLayer(toptions);
    }

    private void setMapStatusLimits(LatLng centerLatlng) {
        LatLngBounds bounds = new LatLngBounds.Builder().include(
                new LatLng(40.013108, 116.326768))
                .include(new LatLng(39.957628, 116.343884)).build();
        MapStatus.Builder builder;
        MapStatus mapStatus;
        MapStatusUpdate u;
        builder = new MapStatus.Builder();
        //设置中心点
        builder.target(centerLatlng);

        mapStatus = builder.build();
        u = MapStatusUpdateFactory.newMapStatus(mapStatus);

        // Minimum and maximum are both 19, which locks the zoom; the status update then only moves
        // the centre to centerLatlng.
        mBaiduMap.setMaxAndMinZoomLevel(19, 19);//固定缩放级别
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMapStatus(u);
    }

    /**
     * 从assets文件中读取资源
     *
     * @param fileName
     * @return
     */
    public Bitmap getFromAssets(String fileName) {

        Bitmap image = null;
        AssetManager am = getActivity().getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
            // decodeStream gives null for data that is not an image, and open errors are caught,
            // so callers get null in both cases.
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * The current tile layer, replaced on each offlineTile call.
     */
    TileOverlay tileOverlay;
    TileProvider tileProvider;

    //最近一次生成的离线瓦片
    Tile offlineTile;

    byte[] toRawData(Bitmap bitmap) {
        // Sized for four bytes per pixel, e.g. a 256×256 tile needs 262,144 bytes.
        ByteBuffer buf = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
        bitmap.copyPixelsToBuffer(buf);
        byte[] imgData = buf.array();
        // clear only resets the buffer position; the backing array returned below still holds the
        // pixels.
        buf.clear();
        buf = null;
        return imgData;
    }

    @Override
    public void onDestroy() {
        // Each step has its own guard, so one failing release does not skip the ones after it.
        super.onDestroy();
        try {
            if (bdGround != null) {
                bdGround.recycle();
            }
        } catch (Exception e) {
        }

        try {
            if (overlay != null) {
                overlay.remove();
            }
        } catch (Exception e) {
        }

        try {
            if (mBaiduMap != null) {
                // Overlays and markers are cleared before the map view itself is destroyed.
                mBaiduMap.clear();
            }
        } catch (Exception e) {
        }

        try {
            if (mMapView != null) {
                mMapView.onDestroy();
            }
        } catch (Exception e) {
        }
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

        try {
            // Wrapped in try so that a failure to unregister cannot break teardown.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * 添加markerOverlay 点名称
     */
    private void addMakerBuildingInformation() {

        // With no coordinates, nothing is drawn and any earlier markers stay in place.
        if (latLngList == null || latLngList.size() <= 0) return;

        // Old markers are taken off the map before the list is replaced, so calling this again
        // does not duplicate them.
        if (listMarker != null && listMarker.size() > 0) {
            for (int i = 0; i < listMarker.size(); i++) {
                Marker marker = listMarker.get(i);
                marker.remove();
            }
            listMarker.clear();
        }
        listMarker = new ArrayList<>();

        int count = 0;
        for (LatLng latLng : latLngList) {
            // strings[count] must exist for every coordinate, so the array needs at least as many
            // entries as latLngList.
            String[] strings = getResources().getStringArray(R.array.arrays_point_name);
            View markerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_point_info, null);
            TextView tv_point_name = (TextView) markerView.findViewById(R.id.tv_point_name);
            tv_point_name.setText(strings[count]);

            // fromView renders the inflated label layout into the marker icon, so the building
            // name is drawn on the map.
            OverlayOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromView(markerView))
                    .zIndex(9)
                    .draggable(true);

            Marker marker = (Marker) mBaiduMap.addOverlay(options);

            listMarker.add(marker);
            count++;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (listMarker == null || listMarker.size() <= 0) {
            return false;
        }

        int index = -1;

        // Finds the tapped marker by comparing hash codes with the stored markers; the first match
        // gives its index.
        for (int i = 0; i < listMarker.size(); i++) {
            Marker marker1 = listMarker.get(i);
            if (marker1.hashCode() == marker.hashCode()) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            // Building ids start at 1, so the first marker (index 0) requests id 1; taps on the
            // position marker find no match and send nothing.
            requestBuildingInformation(index + 1);
        }
        return false;
    }

    /**
     * 根据建筑物id获取建筑物信息
     */
    private void requestBuildingInformation(int index) {
        // Ids of 0 or less are ignored, and no progress dialog is shown for them.
        if (index > 0) {
            String ids = String.valueOf(index);
            showProgress();
            RequestManager.getInstance().requestBuildingId(ids, buildingCallBack);
        }
    }

    /**
     * Shared by the marker path and the QR path; both outcomes close the progress dialog that the
     * request methods opened.
     */
    RequestCallBack buildingCallBack = new RequestCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgress();
            if (result != null) {
                // Parsed as BUILD_DATA_TYPE; a null result shows nothing.
                BuildDataBean buildDataBean = (BuildDataBean) new ResponseManager().gainResponseResult(ResponseType.BUILD_DATA_TYPE, result);
                if (buildDataBean != null) {
                    // displayType 0 means there is nothing to show.
                    if (buildDataBean.getDisplayType() != 0) {
                        int displayType = buildDataBean.getDisplayType();
                        showView(displayType, buildDataBean);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            dismissProgress();
            // A network or server failure only shows a prompt; nothing else changes.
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
     * 根据二维码中的地址获取建筑物信息
     */
    private void requestBuildingInformation(String url) {
        // Empty addresses are ignored and no progress dialog is shown.
        if (!TextUtils.isEmpty(url)) {
            showProgress();
            RequestManager.getInstance().requestBuildingUrl(url, buildingCallBack);
        }
    }

    /**
     * 介绍：初始化播放器
     */
    public void initPlay() {
        // Reuses an existing player and creates one only after a release has cleared the field.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();//创建一个mediaplayer
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置流类型 音乐
        }
    }

    /**
     * 关闭播放声音
     */
    public void stop() {
        // After the release the field is set to null, so a later playUrl creates a new player
        // instead of using the released one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 开始播放
     */
    public void playUrl(String videoUrl) {
        initPlay();
        try {
            // reset returns a reused player to idle, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            // On completion the player is released and the field cleared, so the next playUrl
            // starts from a new instance.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e("GuideFragment", "onCompletion: " + "completion");
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("GuideFragment", "onError: " + "what:" + what + "extra:" + extra);
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    return false;
                }
            });
            // Playback starts only after asynchronous preparation finishes, and prepareAsync does
            // not block the UI thread while the stream loads.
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

    /**
     * 选择显示方式并显示
     */
    private void showView(int displayType, BuildDataBean buildDataBean) {
        //1,图文和音频，2，多图和音频，3，视频
        createTopUpDialog(displayType, buildDataBean);
    }

    private void initUI(String url) {
        // The loading dialog is closed by a fixed 1.5 s timer below, not by the player's prepared
        // event.
        final ProgressDialog pd = new ProgressDialog(getActivity());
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
        // The first video builds the view, picks crop-fill or fit scaling from the stored
        // preference, and attaches all listeners; later videos reuse it.
        if (mVV == null) {
            mVV = new BDCloudVideoView(getActivity());
            // 2：裁剪填充，1：等比适应
            if (SharedPrefsStore.isPlayerFitModeCrapping(getActivity())) {
                mVV.setVideoScalingMode(2);
            } else {
                mVV.setVideoScalingMode(1);
            }
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Centred and full size inside mViewHolder, which sits in the rl_guide_video panel.
            mViewHolder.addView(mVV, rllp);
            mVV.setOnPreparedListener(this);
            mVV.setOnCompletionListener(this);
            mVV.setOnErrorListener(this);
            mVV.setOnInfoListener(this);
            mVV.setOnBufferingUpdateListener(this);
            mVV.setOnPlayerStateListener(this);
            mediaController.setMediaPlayerControl(mVV);
        }
        // Each call loads the new path and starts it, even if another video was playing.
        mVV.setVideoPath(url);
        mVV.start();
        // Closes the loading dialog 1500 ms after the start call.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                pd.dismiss();
            }
        }, 1500);
    }

    int progress;

    /**
     * 根据显示方式，选择样式并显示对话框
     *
     * @param displayType
     * @param buildDataBean
     */
    private void createTopUpDialog(int displayType, BuildDataBean buildDataBean) {

        // Dismissing first leaves at most one info dialog on screen.
        if (dialog != null) {
            dialog.dismiss();
        }


        dialog = new Dialog(getActivity(), R.style.Theme_Light_Dialog);
        View dialogView = null;
        // Type 1 shows one image, its description and the first voice clip.
        if (displayType == 1) {
            //图文和音频
            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_single_figure_text_audio, null);

            TextView tv_show_title = (TextView) dialogView.findViewById(R.id.tv_show_title);
            ImageView iv_img_show = (ImageView) dialogView.findViewById(R.id.iv_img_show);
            TextView tv_show_desc = (TextView) dialogView.findViewById(R.id.tv_show_desc);

            tv_show_title.setText(buildDataBean.getBuildingName());
            if (buildDataBean.getImagelist() != null && buildDataBean.getImagelist().size() > 0) {
                BuildDataBean.ImageListBean imgBean = buildDataBean.getImagelist().get(0);
                String imgUrl = imgBean.getImageUrl();
                // Only the file name after the last "/" is URL-encoded, and the path before it is
                // kept. For example, "/img/a b.jpg" becomes "/img/" + "a+b.jpg" and then gets the
                // domain prefix. With no "/", last is -1 and the whole string is encoded.
                int last = imgUrl.lastIndexOf("/");
                String startStr = imgUrl.substring(0, last + 1);
                String endStr = imgUrl.substring(last + 1, imgUrl.length());
                String img = URLEncoder.encode(endStr);
                x.image().bind(iv_img_show, UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + img);
                tv_show_desc.setText(imgBean.getImageDesc() != null ? imgBean.getImageDesc() : "");
            }

            //播放语音
            List<BuildDataBean.VoiceDataBean> listVoiceBean = buildDataBean.getVoice();
            if (listVoiceBean != null && listVoiceBean.size() > 0) {
                BuildDataBean.VoiceDataBean vBean = listVoiceBean.get(0);
                if (vBean.getVoiceUrl() != null && vBean.getVoiceUrl().length() > 0) {
                    String voiceUrl = vBean.getVoiceUrl();
                    int last = voiceUrl.lastIndexOf("/");
                    String startStr = voiceUrl.substring(0, last + 1);
                    String endStr = voiceUrl.substring(last + 1, voiceUrl.length());
                    String endVoice = URLEncoder.encode(endStr);
                    // Audio starts at once, while the dialog is still being built.
                    playUrl(UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + endVoice);
                }
            }

        } else if (displayType == 2) {
            //多图和音频播放

            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_multiple_figure_text_audio, null);
            TextView tv_show_title = (TextView) dialogView.findViewById(R.id.tv_show_title);
            final ViewPager vp_img_show = (ViewPager) dialogView.findViewById(R.id.vp_img_show);
            final TextView tv_show_desc = (TextView) dialogView.findViewById(R.id.tv_show_desc);
            final LinearLayout ll_dialog_indicate = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_indicate);

            tv_show_title.setText(buildDataBean.getBuildingName());

            final List<BuildDataBean.ImageListBean> imgBean = buildDataBean.getImagelist();
            if (imgBean != null && imgBean.size() > 0) {
                List<View> listView = new ArrayList<View>();

                // One dot per image; the array is replaced on each dialog and the page listener
                // captures it.
                tipFloat = new ImageView[imgBean.size()];
                //为ll_dialog_indicate添加圆形点
                ll_dialog_indicate.removeAllViews();

                // Each pass adds a pager page with a placeholder image that is loaded from the
                // encoded URL, plus its indicator dot.
                for (int i = 0; i < imgBean.size(); i++) {
                    //设置图片
                    ImageView iv = new ImageView(getActivity());
                    iv.setImageResource(R.mipmap.icon_img_background);
                    iv.setAdjustViewBounds(true);
                    ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    iv.setLayoutParams(layParams);
                    iv.setAdjustViewBounds(true);

                    String imgUrl = imgBean.get(i).getImageUrl();
                    int last = imgUrl.lastIndexOf("/");
                    //获取最后一个"/"位置
                    String startStr = imgUrl.substring(0, last + 1);
                    String endStr = imgUrl.substring(last + 1, imgUrl.length());
                    String img = URLEncoder.encode(endStr);
                    x.image().bind(iv, UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + img);
                    listView.add(iv);

                    //设置圆形点
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(4, 4));
                    imageView.setAdjustViewBounds(true);
                    tipFloat[i] = imageView;

                    // The first dot starts green to match page 0, which is selected below.
                    if (i == 0) {
                        tipFloat[i].setBackgroundResource(R.mipmap.icon_dot_green);
                    } else {
                        tipFloat[i].setBackgroundResource(R.mipmap.icon_dot_gray);
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    layoutParams.leftMargin = 4;
                    layoutParams.rightMargin = 4;
                    ll_dialog_indicate.addView(imageView, layoutParams);
                }

                //设置文字描述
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
                        // Each page switch shows that image's description and moves the green dot
                        // to the selected position.
                        String text = imgBean.get(position).getImageDesc();
                        tv_show_desc.setText(text);
                        setImageBackground(position % imgBean.size(), tipFloat, ll_dialog_indicate);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }

            //播放语音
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
            //视频播放
            BuildDataBean.MovieDataBean movieDataBean = buildDataBean.getMovie();
            if (movieDataBean != null) {
                // An empty movie address leaves without showing anything.
                if (TextUtils.isEmpty(movieDataBean.getMovieUrl())) {
                    return;
                } else {
                    dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_video, null);
                    String moiveUrL = movieDataBean.getMovieUrl();
                    if (!TextUtils.isEmpty(moiveUrL)) {
                        progress = 0;
                        int last = moiveUrL.lastIndexOf("/");
                        String startStr = moiveUrL.substring(0, last + 1);
                        String endStr = moiveUrL.substring(last + 1, moiveUrL.length());
                        String endMo = URLEncoder.encode(endStr);
                        // Type 3 plays in the rl_guide_video panel through initUI instead of using
                        // the dialog.
                        initUI(UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + startStr + endMo);
                    } else {
                        return;
                    }
                }
            }
        }

        // Video (type 3) is shown in the panel, so the dialog window setup and show are skipped
        // for it.
        if (displayType != 3) {
            ImageView iv_img_close;
            iv_img_close = (ImageView) dialogView.findViewById(R.id.iv_img_close);
            iv_img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog also stops and releases the audio player.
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
            // 增加这个属性，对话框的头部可以占满屏幕宽度
            window.getDecorView().setPadding(10, 0, 10, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width, with height set to the content's height.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
            dialog.setContentView(dialogView);
            dialog.show();
        }
    }

    /**
     * 当前的图标变色操作
     */
    private void setImageBackground(int selectItems, ImageView[] tips, LinearLayout ll) {
        // Sets every dot to gray and then turns only the selected one green.
        for (int i = 0; i < tips.length; i++) {
            ImageView iv = (ImageView) ll.getChildAt(i);
            iv.setImageResource(R.mipmap.icon_dot_gray);
        }
        ImageView iv = (ImageView) ll.getChildAt(selectItems);
        iv.setImageResource(R.mipmap.icon_dot_green);
        ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        if (mediaController != null && mVV != null) {
            // Turns the buffered percentage into a position in duration units, e.g. duration 60000
            // at 25% gives 15000.
            mediaController.onTotalCacheUpdate(mVV.getDuration() * percent / 100);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Log.e("BadDu", "onCompletion: ");
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.e("BadDu", "onError: " + what + "il:" + extra);
        // Returning false leaves the error to the player's default handling.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Log.e("BadDu", "onPrepared: ");
    }

    @Override
    public void onPlayerStateChanged(BDCloudVideoView.PlayerState playerState) {
        if (mediaController != null) {
            // Each player state change refreshes the controller's play and pause display.
            mediaController.changeState();
        }
    }

    /**
     * Logs the error code and shows it in a toast.
     */
    class MyOnErrorListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e("tag", "播放出错：" + extra);
            Toast.makeText(getActivity(), "播放出错:" + extra, Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Logs the end of playback and shows a toast.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.e("tag", "播放完成了");
            Toast.makeText(getActivity(), "播放完成了", Toast.LENGTH_SHORT).show();
        }

    }
}
