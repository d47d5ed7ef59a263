/*
 * Pages through a fixed list of ready-made views: instantiateItem adds the view at that position
 * to the container and returns the view itself as the page key.
 */
package com.meldarix.sekimuracampus.control.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 简单的ViewPager适配器，每页就是列表中的一个View，不循环
 */
public class SimpleViewPagerAdapter extends PagerAdapter {

    private List<View> viewList;

    public SimpleViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because the key returned by instantiateItem is the view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed so the same view instance can be added again when its page returns.
        container.removeView((View) object);
    }
}
