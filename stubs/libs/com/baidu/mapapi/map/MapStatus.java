/*
 * Plain stand-in for the Baidu map SDK type used by this app's backup guide screens (a map
 * renderer: nothing is drawn or fetched). A map camera state (its centre).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    public final LatLng target;

    MapStatus(LatLng target) {
        this.target = target;
    }

    public static final class Builder {
        private LatLng target;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target);
        }
    }
}
