package com.meldarix.sekimuracampus.model.gson.bean;

/**
 * Answer of the third-party login (type + openid): the campus account bound to that openid,
 * its name and id_rsa, beside errno/errmsg.
 */
public class QQDataBean {

    private int errno;
    private String lapse;
    private String errmsg;
    private String name;
    private String id_rsa;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_rsa() {
        return id_rsa;
    }

    public void setId_rsa(String id_rsa) {
        this.id_rsa = id_rsa;
    }
}
