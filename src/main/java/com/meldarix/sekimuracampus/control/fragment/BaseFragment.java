/*
 * Gives fragments a fixed set of lifecycle hooks plus shared helpers. onCreate builds a progress
 * dialog and then calls initCreate and init; onCreateView calls initView for the root view, then
 * initData, then initListener, so subclasses can rely on their views existing when initData runs.
 * Clicks on any view that has this fragment as its listener go to onClickListener, and onPause and
 * onResume forward to onPauseView and onResumeView after the framework calls. Helpers cover
 * toasts, the progress dialog, network checks, intents, finishing the activity and slowing a
 * ViewPager.
 */
package com.meldarix.sekimuracampus.control.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.application.MyApplication;
import com.meldarix.sekimuracampus.control.custom.FixedSpeedScroller;
import com.meldarix.sekimuracampus.control.networkStatus.NetWorkDealWith;
import com.meldarix.sekimuracampus.utils.CustomToast;
import com.meldarix.sekimuracampus.views.widget.MyProgressDialog;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{
    /**
     * 标题
     */
    private String title;
    /**
     * Only stored here and read back through getIconId; it stays 0 until set.
     */
    private int iconId;
    protected AlertDialog alertDialog;
    /**
     * Created in onCreate; the null checks in showProgress and dismissProgress cover calls made
     * before that.
     */
    private MyProgressDialog pro;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initCreate and init so that subclasses can show progress from those
        // hooks.
        pro = new MyProgressDialog(getActivity(), this.getString(R.string.please_later_on));
        initCreate();
        init();
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the iconId
     */
    public int getIconId() {
        return iconId;
    }

    /**
     * @param iconId the iconId to set
     */
    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initView must return the inflated root and fill the injected fields, because initData
        // and initListener use them right after; AppFragment and MeFragment depend on this order.
        View rootView = initView(inflater, container, savedInstanceState);
        initData();
        initListener();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Sends every click to the subclass, which switches on the view id.
        onClickListener(v);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseView();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeView();
    }

    /**
     * @Method initCreate
     * @Description(描述):初始化
     */
    public abstract void initCreate();

    /**
     * @Method init
     * @Description(描述):初始化
     */
    public abstract void init();

    public abstract View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    /**
     * @Method initData
     * @Description(描述):初始化数据
     */
    public abstract void initData();

    /**
     * @Method initListener
     * @Description(初始化事件)
     */
    public abstract void initListener();

    public abstract void onClickListener(View v);

    /**
     * @Method onPauseView
     * @Description(描述):页面暂停时
     */
    public abstract void onPauseView();

    /**
     * @Method onResumeView
     * @Description(描述):页面被重新恢复时
     */
    public abstract void onResumeView();

    protected void setPromptContent(String content) {
        CustomToast.showToast(getActivity(), content, Toast.LENGTH_LONG);
    }

    protected void showProgress() {
        if (pro != null) {
            pro.show();
        }
    }

    protected void dismissProgress() {
        if (pro != null) {
            pro.dismiss();
        }
    }

    protected Intent getIntentInstance(Class cla) {
        // Returns null when the fragment is not attached, so callers must check the result before
        // starting an activity.
        return getActivity() == null ? null : new Intent(getActivity(), cla);
    }

    // 网络是否联网
    protected boolean isNetworkConnection() {
        // Delegates to the NetWorkDealWith singleton for the current activity.
        return NetWorkDealWith.getInstance(getActivity()).isNetWork();
    }

    // GPS是否可用
    protected boolean isGpsEnable(Context context) {
        return true;
    }

    protected void setActivityAnim() {
        if (Build.VERSION.SDK_INT >= 5) {
        }
    }

    /**
     * Uses reflection to replace the ViewPager's private mScroller field with a FixedSpeedScroller
     * set to 1500 ms per page change. Any failure, such as the field not being found, is
     * swallowed, and the pager keeps its default speed.
     */
    protected void setViewPagerDuration(ViewPager vpImage) {
        try {
            Field mField = vpImage.getClass().getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(getActivity());
            mScroller.setmDuration(1500);
            mField.set(vpImage, mScroller);
        } catch (Exception e) {
        }
    }

    /**
     * Maps null and the empty string to the empty string and returns any other string unchanged,
     * so callers always get a non-null value.
     */
    protected String isNullText(String str) {
        if (str == null || str.equals("")) {
            return "";
        } else {
            return str;
        }
    }

    protected void finishActivity() {
        // Does nothing when the fragment is not attached; otherwise MyApplication finishes the
        // host activity.
        if(getActivity() != null) {
            MyApplication.getInstance().finishActivity(getActivity());
        }
    }

    protected void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
