/*
 * Passes a click on to onNoDoubleClick only if 1000 ms of uptime have passed since the last click
 * let through; ignored clicks don't move that mark.
 */
package com.meldarix.sekimuracampus.control.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击，间隔小于MIN_CLICK_DELAY_TIME的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Starting at -1000 lets the first click pass at any uptime, even 0.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public NoDoubleClickListener() {

    }

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.uptimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
