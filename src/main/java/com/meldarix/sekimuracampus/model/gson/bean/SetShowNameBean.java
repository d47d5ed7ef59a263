/*
 * Holds one answer to setting a nickname: errno, errmsg and lapse beside show_name, each read and
 * written through plain accessors with no checks.
 */
package com.meldarix.sekimuracampus.model.gson.bean;

/**
 * Answer of the set-nickname request: errno/errmsg beside show_name, the nickname now stored.
 */
public class SetShowNameBean {

    private int errno;
    private String lapse;
    private String errmsg;
    /**
     * The underscore in show_name carries over to its accessors, which are getShow_name and
     * setShow_name rather than camel case.
     */
    private String show_name;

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

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }
}
