/*
 * Holds the status part of a network reply: an integer errno, an errmsg text and a lapse string,
 * each read and written through a plain getter and setter.
 */
package com.meldarix.sekimuracampus.model.bean;

/**
 * 网络返回bean
 */

public class ReStatusBean {

    /**
     * 请求返回
     * 代码 errno
     * 信息 errmsg
     * lapse
     */
    private int errno;
    private String lapse;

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

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    private String errmsg;

}
