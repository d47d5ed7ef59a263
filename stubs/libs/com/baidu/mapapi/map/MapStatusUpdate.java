/*
 * Plain stand-in for the Baidu map SDK type used by this app's backup guide screens (a map
 * renderer: nothing is drawn or fetched). A change of the map camera.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
