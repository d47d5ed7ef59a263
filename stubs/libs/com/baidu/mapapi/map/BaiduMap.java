/*
 * Plain stand-in for the Baidu map SDK type used by this app's backup guide screens (a map
 * renderer: nothing is drawn or fetched). It keeps the settings, listeners and
 * the overlays added (a MarkerOptions gives a Marker); nothing is drawn.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps map settings, listeners and overlays in fields without drawing anything; addOverlay and
 * addTileLayer record what they return.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private int mapType = MAP_TYPE_NORMAL;
    private final List<Overlay> overlays = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    private LatLngBounds mapStatusLimits;
    private MapStatus mapStatus;
    private float maxZoomLevel;
    private float minZoomLevel;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void showMapPoi(boolean show) {
    }

    public void showMapIndoorPoi(boolean show) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * Stored but never called in this stub, unlike the Baidu SDK, which calls it once the map has
     * loaded.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
    }

    public void setMapStatusLimits(LatLngBounds bounds) {
        mapStatusLimits = bounds;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlays.add(overlay);
        return overlay;
    }

    public TileOverlay addTileLayer(TileOverlayOptions options) {
        TileOverlay tileOverlay = new TileOverlay(this, options);
        tileOverlays.add(tileOverlay);
        return tileOverlay;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoomLevel = max;
        minZoomLevel = min;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
    }

    public void clear() {
        overlays.clear();
        tileOverlays.clear();
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
    }

    void remove(TileOverlay tileOverlay) {
        tileOverlays.remove(tileOverlay);
    }
}
