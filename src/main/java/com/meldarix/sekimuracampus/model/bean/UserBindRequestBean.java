/*
 * Holds the four values of a bind request (name, pass, type and openid) and turns them into
 * request parameters by passing the params and a given object to the inherited addParamsHandle.
 */
package com.meldarix.sekimuracampus.model.bean;

import org.xutils.http.RequestParams;

/**
 * 绑定第三方账号请求参数
 */
public class UserBindRequestBean extends RequestParamsBean {

    private String name;    //用户名
    private String pass;    //密码
    private String type;    //第三方类型
    private String openid;  //第三方openid

    public UserBindRequestBean() {

    }

    @Override
    public RequestParams addParamsValue(RequestParams params, Object object) {
        // The result is whatever addParamsHandle returns; nothing here reads the four fields
        // directly.
        return addParamsHandle(params, object);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
