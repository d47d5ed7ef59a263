/*
 * Holds a head-image reply with errno, lapse, headimg and errmsg behind plain accessors. Unlike
 * AccountDataBean and LoginInfoBean it does not implement Serializable, so Java object
 * serialization of it throws NotSerializableException.
 */
package com.meldarix.sekimuracampus.model.gson.bean;

public class HeadImgBean {

    private int errno;
    private String lapse;
    private String headimg;
    private String errmsg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getLapse() {
        return lapse;
    }

    public void setLapse(String lapse) {
        this.lapse = lapse;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
