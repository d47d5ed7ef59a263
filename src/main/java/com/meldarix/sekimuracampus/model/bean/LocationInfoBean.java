/*
 * Carries a latitude and longitude set once in the constructor; with no setters, the values stay
 * as constructed.
 */
package com.meldarix.sekimuracampus.model.bean;

/**
 * 定位信息（EventBus传递）
 */
public class LocationInfoBean {

    private double lat;  //纬度
    private double lng;  //经度

    public LocationInfoBean(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
