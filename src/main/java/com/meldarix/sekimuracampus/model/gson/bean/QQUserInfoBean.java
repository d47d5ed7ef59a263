/*
 * Holds one parsed user-info answer: errno and errmsg beside a lapse string, plus the account's
 * nickname and the headimg string, each with a plain getter and setter and no logic of its own.
 */
package com.meldarix.sekimuracampus.model.gson.bean;

/**
 * User info of a third-party account: its nickname and head image, beside errno/errmsg.
 */
public class QQUserInfoBean {

    /**
     * An int that is never set stays 0, so a missing errno and an errno of zero look the same to
     * callers.
     */
    private int errno;
    private String lapse;
    private String errmsg;
    private String nickname;
    private String headimg;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
