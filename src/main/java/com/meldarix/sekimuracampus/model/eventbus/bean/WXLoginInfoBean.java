/*
 * Mutable holder for one login result: user info text, two integer flags and an openid, set and
 * read only through its accessors.
 */
package com.meldarix.sekimuracampus.model.eventbus.bean;

/**
 * 用于传递微信授权登录信息
 */
public class WXLoginInfoBean {

    /**
     * Kept as raw JSON text; nothing here parses it.
     */
    private String userInfo; //用户信息（jsonObject）
    /**
     * Both int fields read 0 until their setters run.
     */
    private int isLogin;  //是否为登录
    private int login_way;  //登录方式
    private String openid;  //登录的openId

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public int getLogin_way() {
        return login_way;
    }

    public void setLogin_way(int login_way) {
        this.login_way = login_way;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
