/*
 * Plain stand-in for the Baidu map SDK type used by this app's backup guide screens (a map
 * renderer: nothing is drawn or fetched). isCircleContainsPoint computes for
 * real: whether the point lies within radius metres of the centre (DistanceUtil's distance).
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public final class SpatialRelationUtil {

    private SpatialRelationUtil() {
    }

    public static boolean isCircleContainsPoint(LatLng center, int radius, LatLng point) {
        return DistanceUtil.getDistance(center, point) <= radius;
    }
}
