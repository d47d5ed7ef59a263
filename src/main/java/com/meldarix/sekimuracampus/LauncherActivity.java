/*
 * Splash screen that waits about two seconds and then routes the user by reading a serialized
 * login record from a file. If the record has both a name and an Id_rsa, the user goes to
 * MainActivity; otherwise they go to NavigationSchoolActivity. The layout comes from the
 * ContentView annotation, while setContentViewResId returns 0. Most BaseActivity hooks are left
 * empty.
 */
package com.meldarix.sekimuracampus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.meldarix.sekimuracampus.control.activity.NavigationSchoolActivity;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.utils.SerializeUtils;

import org.xutils.view.annotation.ContentView;

/**
 *     Description : 软件启动界面,2s后跳转MainActivity或者NavigationSchoolActivity
 */
@ContentView(R.layout.activity_launcher)
public class LauncherActivity extends BaseActivity {

    @Override
    protected int setContentViewResId() {
        return 0;
    }

    @Override
    protected void setBundle(Bundle bundle) {

    }

    @Override
    protected void initInstance() {


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Created on the UI thread, so toLogin runs there about 2000 ms after initView, unless the
        // user has closed this screen by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    toLogin();
                }
            }
        }, 2000);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void noDoubleClick(View v) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * MainActivity is chosen only when the file yields a record and both its name and Id_rsa are
     * non-empty. A null read or an empty field leads to NavigationSchoolActivity. Every branch
     * calls finishActivity after starting the next screen.
     */
    private void toLogin() {
        //反序列化拿到用户信息obj
        Object obj = SerializeUtils.readServiceListFromFile("userInfoObj");
        if (obj == null) {
            Intent intent = new Intent(getCurrContext(), NavigationSchoolActivity.class);//进入导航页
            startActivity(intent);
            finishActivity();
        } else {
            //判断用户是第一次登录还是第二次登陆了,通过读取用户信息obj的值是否为空
            LoginInfoBean infoBean = (LoginInfoBean) obj;
            if (infoBean == null) {
                Intent intent = new Intent(getCurrContext(), NavigationSchoolActivity.class);
                startActivity(intent);
                finishActivity();

            } else {
                if (!TextUtils.isEmpty(infoBean.getName()) && !TextUtils.isEmpty(infoBean.getId_rsa())) {
                    Intent intent = new Intent(getCurrContext(), MainActivity.class);
                    intent.putExtra("isLoginEnter", false);
                    startActivity(intent);
                    finishActivity();
                } else {
                    Intent intent = new Intent(getCurrContext(), NavigationSchoolActivity.class);
                    startActivity(intent);
                    finishActivity();
                }
            }
        }
    }
}
