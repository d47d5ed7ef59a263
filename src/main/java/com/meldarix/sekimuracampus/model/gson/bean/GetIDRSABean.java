/*
 * Holds one id_rsa String behind a getter and setter that only return or assign it.
 */
package com.meldarix.sekimuracampus.model.gson.bean;

public class GetIDRSABean {

    private String id_rsa;

    public String getId_rsa() {
        return id_rsa;
    }

    public void setId_rsa(String id_rsa) {
        this.id_rsa = id_rsa;
    }
}
