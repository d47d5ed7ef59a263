/*
 * Sets the process-wide singleton in onCreate, initialises xUtils and the chat client there, and
 * keeps a deduplicated list of activities that finishActivity removes from and finishes.
 */
package com.meldarix.sekimuracampus.control.application;

import android.app.Activity;
import android.app.Application;

import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 全局Application，保存打开的Activity并初始化第三方库
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * 当前打开的Activity
     */
    private List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        //初始化xUtils
        x.Ext.init(this);
        //初始化环信
        EMClient.getInstance().init(this);
    }

    /**
     * 添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Null and already listed activities are ignored, so each appears at most once.
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 结束指定的Activity
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityList.remove(activity);
            // An activity that is already finishing isn't finished again; it is removed from the
            // list either way.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
