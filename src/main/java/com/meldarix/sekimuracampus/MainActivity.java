/*
 * Hosts four tab pages that a radio group switches between, keeping one fragment per tab and
 * hiding or showing them so each keeps its state. The fragments are built in initInstance, the
 * first tab is shown in initView, and tab changes go through onCheckedChanged to showFragment.
 * When the activity was not opened from the login screen, initData logs in to the chat service
 * again with the user name and password saved to file.
 */
package com.meldarix.sekimuracampus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.meldarix.sekimuracampus.control.baseactivity.BaseFragmentActivity;
import com.meldarix.sekimuracampus.control.fragment.AppFragment;
import com.meldarix.sekimuracampus.control.fragment.GuideVisitorsFragment;
import com.meldarix.sekimuracampus.control.fragment.MeFragment;
import com.meldarix.sekimuracampus.control.fragment.SchoolFellowFragment;
import com.meldarix.sekimuracampus.model.constants.ParameterConstants;
import com.meldarix.sekimuracampus.model.gson.bean.LoginInfoBean;
import com.meldarix.sekimuracampus.utils.SerializeUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 主界面：导览、应用、校友、我的 四个标签页
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.rg_main_tabs)
    private RadioGroup rg_main_tabs;

    private Fragment[] fragments;
    private Fragment currFragment;

    @Override
    protected int setContentViewResId() {
        return 0;
    }

    @Override
    protected void setBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void initInstance() {
        // The array order is the tab index used by onCheckedChanged and showFragment: 0 guide, 1
        // app, 2 fellow, 3 me; it must be set before initView calls showFragment(0).
        fragments = new Fragment[]{new GuideVisitorsFragment(), new AppFragment(),
                new SchoolFellowFragment(), new MeFragment()};
    }

    @Override
    protected void initData() {
        // false: 从保存的用户信息进入，聊天服务需要重新登录
        if (!getIntent().getBooleanExtra("isLoginEnter", false)) {
            // A missing saved object means no chat login is attempted here.
            Object obj = SerializeUtils.readServiceListFromFile(ParameterConstants.APP_USER_INFO_OBJ);
            if (obj != null) {
                LoginInfoBean infoBean = (LoginInfoBean) obj;
                EMClient.getInstance().login(infoBean.getName(), infoBean.getPass(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String error) {
                    }
                });
            }
        }
    }

    @Override
    protected void initView() {
        showFragment(0);
    }

    @Override
    protected void initListener() {
        rg_main_tabs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids outside these four leave the current page as it is.
        switch (checkedId) {
            case R.id.rb_tab_guide:
                showFragment(0);
                break;
            case R.id.rb_tab_app:
                showFragment(1);
                break;
            case R.id.rb_tab_fellow:
                showFragment(2);
                break;
            case R.id.rb_tab_me:
                showFragment(3);
                break;
        }
    }

    private void showFragment(int index) {
        Fragment fragment = fragments[index];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // currFragment is null only on the first call, so nothing is hidden then.
        if (currFragment != null) {
            transaction.hide(currFragment);
        }
        // A fragment is added to fl_main_content once and afterwards only shown, so switching from
        // tab 0 to 1 and back reuses the same GuideVisitorsFragment instead of recreating it.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment);
        }
        transaction.commit();
        // Recorded after commit so the next call knows which page to hide.
        currFragment = fragment;
    }

    @Override
    protected void noDoubleClick(View v) {
    }

    @Override
    public void onClick(View v) {
    }
}
