/*
 * Makes every scroll take mDuration milliseconds: both startScroll overloads drop any requested
 * duration and pass mDuration, 1500 by default, so a ViewPager using it changes page at that fixed
 * pace.
 */
package com.meldarix.sekimuracampus.control.custom;

import android.content.Context;
import android.widget.Scroller;

/**
 * 固定滑动时间的Scroller，用于ViewPager切换
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 1500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setmDuration(int time) {
        mDuration = time;
    }
}
