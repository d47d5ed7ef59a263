/*
 * Serializable holder for a login reply with errno, lapse, errmsg, name, id_rsa and pass. Each is
 * a private field behind a getter and setter that only return or assign it, with no checks or
 * conversion.
 */
package com.meldarix.sekimuracampus.model.gson.bean;

import java.io.Serializable;

public class LoginInfoBean implements Serializable {

    /**
     * Primitive int, so it reads 0 when never set, the same as an explicit 0.
     */
    private int errno;
    private String lapse;
    private String errmsg;
    private String name;
    private String id_rsa;
    /**
     * Kept as a plain String exactly as it was set; nothing in this class transforms it.
     */
    private String pass;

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

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
