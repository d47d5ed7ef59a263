/*
 * Holds the show_name and email of a forgot-password request; addParamsValue hands the params and
 * a given object to the inherited addParamsHandle and returns its result unchanged.
 */
package com.meldarix.sekimuracampus.model.bean;

import org.xutils.http.RequestParams;

/**
 * 忘记密码请求参数
 */
public class ForgetPasswdBean extends RequestParamsBean {

    private String show_name;  //用户名
    private String email;      //邮箱

    public ForgetPasswdBean() {

    }

    @Override
    public RequestParams addParamsValue(RequestParams params, Object object) {
        return addParamsHandle(params, object);
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
