/*
 * A ListView that grows a header under a downward drag at the top, and loads more from a footer
 * tap or an upward swipe that leaves the footer visible. onTouchEvent tracks raw Y between moves,
 * resizes the header and decides on release; the scroll listener repeats the end check when a
 * fling settles. pullRefreshing and pullLoading each hold back their callback until the caller
 * runs stopRefresh or stopLoadMore.
 */
package com.meldarix.sekimuracampus.views.android.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarix.sekimuracampus.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 顶部下拉超过 headerRefreshHeight 后松开开始刷新；点底部的“加载更多”，或向上滑到底部露出时开始加载更多。
 * 开始后直到 stopRefresh() / stopLoadMore() 之前不会再次回调。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉时手指移动距离与头部增加高度的比例 */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Its layout height is the drag state, 0 when closed and headerRefreshHeight while refreshing;
     * setHeaderHeight casts its params to LinearLayout.LayoutParams, so the header layout must
     * keep it inside a LinearLayout.
     */
    private View                 headerContent;
    private TextView             tvHeaderHint;
    private TextView             tvHeaderTime;
    private View                 footerView;
    private TextView             tvFooterHint;

    private IXListViewListener   xListViewListener;

    private boolean              enablePullRefresh = true;
    private boolean              pullRefreshing = false;
    private boolean              pullLoading = false;
    /** 头部拉到这个高度(px)松开即刷新，刷新时头部停在这个高度 */
    private int                  headerRefreshHeight;
    /**
     * -1 means no gesture is under way; the next event seeds it from its own raw Y.
     */
    private float                lastY = -1;
    /** 手指向上推过(往列表末尾方向滑)，松手或滑动停下时才检查是否到底，下拉刷新不会触发加载更多 */
    private boolean              pushedUp = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // 60 dp in pixels, for example 180 px at density 3.0.
        headerRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        // Registers itself so onScrollStateChanged can run the end check after a fling; a later
        // setOnScrollListener call would replace this.
        super.setOnScrollListener(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        View headerView = inflater.inflate(R.layout.view_xlistview_header, null);
        headerContent = headerView.findViewById(R.id.xlistview_header_content);
        tvHeaderHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint);
        tvHeaderTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        // Starts at height 0 before the header is added, so nothing shows until a drag.
        setHeaderHeight(0);
        // isSelectable false keeps the header and footer out of item selection; the footer reacts
        // only through its own click listener.
        addHeaderView(headerView, null, false);

        footerView = inflater.inflate(R.layout.view_xlistview_footer, null);
        tvFooterHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // Disabling closes an open header at once; the move and release branches also check the
        // flag.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        xListViewListener = listener;
    }

    /** 刷新结束，收起头部 */
    public void stopRefresh() {
        // Does nothing when no refresh is running, so an extra call leaves the header alone.
        if (pullRefreshing) {
            pullRefreshing = false;
            setHeaderHeight(0);
            tvHeaderHint.setText(R.string.xlistview_header_hint_normal);
        }
    }

    /** 加载更多结束，底部恢复成“加载更多” */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            tvFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /** 头部显示的上次刷新时间 */
    public void setRefreshTime(String time) {
        tvHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Negative heights, as from pushing an open header back up past closed, are clamped to 0.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        lp.height = Math.max(height, 0);
        headerContent.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // A second start while loading is ignored, so a footer tap and a swipe together give one
        // onLoadMore.
        if (pullLoading) {
            return;
        }
        pullLoading = true;
        tvFooterHint.setText(R.string.xlistview_footer_hint_loading);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If ACTION_DOWN never reached this view, the first event seeds lastY so its deltaY is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pushedUp = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // deltaY is positive when the finger moves down the screen.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (deltaY < 0) {
                    pushedUp = true;
                }
                // The header changes only with the first row shown and the header already open or
                // the finger moving down, so an upward scroll at the top is left to the list.
                if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉(或收回已拉出的头部)
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    // The header grows by deltaY / 1.8, so a 90 px drag adds 50 px; the hint flips
                    // once the height passes headerRefreshHeight.
                    tvHeaderHint.setText(getHeaderHeight() > headerRefreshHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // setSelection(0) pins the list at its top so the rows stay still while the
                    // header grows.
                    setSelection(0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // Past the threshold the header snaps to headerRefreshHeight and onRefresh runs;
                // short of it the header closes, while a refresh already running keeps its header.
                if (enablePullRefresh && !pullRefreshing && getHeaderHeight() > headerRefreshHeight) {
                    pullRefreshing = true;
                    setHeaderHeight(headerRefreshHeight);
                    tvHeaderHint.setText(R.string.xlistview_header_hint_loading);
                    if (xListViewListener != null) {
                        xListViewListener.onRefresh();
                    }
                } else if (!pullRefreshing) {
                    setHeaderHeight(0);
                }
                // Checked on every release; pushedUp keeps a purely downward drag from loading
                // more.
                loadMoreIfAtEnd();
                break;
        }
        // Each event still goes to ListView so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling can reach the end after the finger lifts, so the check runs again once scrolling
        // stops.
        if (scrollState == SCROLL_STATE_IDLE) {
            loadMoreIfAtEnd();
        }
    }

    /** 向上推过且底部已露出(松手时或滑动停下时)则加载更多 */
    private void loadMoreIfAtEnd() {
        // getCount() includes header and footer, so count - 1 is the footer row; clearing pushedUp
        // keeps one swipe from loading twice.
        if (pushedUp && getLastVisiblePosition() >= getCount() - 1) {
            pushedUp = false;
            startLoadMore();
        }
    }

    /**
     * Required by OnScrollListener; nothing here depends on each scroll step.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called once per release past the threshold; the list stays refreshing until stopRefresh.
         */
        void onRefresh();

        /**
         * Called from a footer tap or a swipe to the end; stopLoadMore must run before it can be
         * called again.
         */
        void onLoadMore();
    }
}
