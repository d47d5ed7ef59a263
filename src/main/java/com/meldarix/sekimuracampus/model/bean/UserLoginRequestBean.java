/*
 * Holds a name and pass for a login request; addParamsValue delegates to the inherited
 * addParamsHandle with the given params and object and returns its result as is.
 */
package com.meldarix.sekimuracampus.model.bean;

import org.xutils.http.RequestParams;

/**
 * 登录及获取id_rsa请求参数
 */
public class UserLoginRequestBean extends RequestParamsBean {

    private String name;  //用户名
    private String pass;  //密码

    public UserLoginRequestBean() {

    }

    @Override
    public RequestParams addParamsValue(RequestParams params, Object object) {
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
}
