/*
 * Plain stand-in for the Baidu map SDK type used by this app's backup guide screens (a map
 * renderer: nothing is drawn or fetched). Declared in layouts; holds one BaiduMap;
 * the lifecycle calls are accepted.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
