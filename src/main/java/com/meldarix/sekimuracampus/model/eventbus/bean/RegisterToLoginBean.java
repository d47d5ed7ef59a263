/*
 * Plain carrier of a name and a pass, with a no-argument constructor and setters; both fields stay
 * null until set.
 */
package com.meldarix.sekimuracampus.model.eventbus.bean;

/**
 * 注册成功后传递给登录页面的用户名和密码
 */
public class RegisterToLoginBean {

    private String name;  //用户名
    private String pass;  //密码

    public RegisterToLoginBean() {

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
