package com.meldarix.sekimuracampus.control.listener;

import android.support.v4.view.ViewPager;

/**
 * Indicator that follows a ViewPager. As an OnPageChangeListener it receives the pager's scroll
 * and selection events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 绑定ViewPager
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * 绑定ViewPager
     *
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置当前的页数
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * 设置滑动页数监听
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 通知数据已改变
     */
    void notifyDataSetChanged();
}
