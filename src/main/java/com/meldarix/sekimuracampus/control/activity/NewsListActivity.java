/*
 * Shows a paged news list in an XListView with pull-to-refresh. The field cursor holds the id of
 * the last item in the list. A refresh or the first load resets cursor to null and requests the
 * first page, and a load-more sends cursor to fetch the following page. One callback serves every
 * request: it stops the list's loading indicators, drops entries whose id is already in the list,
 * appends the rest, moves cursor to the new last item and gives the list to the adapter.
 */
package com.meldarix.sekimuracampus.control.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.adapter.NewsListAdapter;
import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;
import com.meldarix.sekimuracampus.model.gson.ResponseManager;
import com.meldarix.sekimuracampus.model.gson.ResponseType;
import com.meldarix.sekimuracampus.model.gson.bean.NewsInfoBean;
import com.meldarix.sekimuracampus.views.android.pulltorefresh.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The type News list activity.
 * 显示新闻的列表
 */
@ContentView(R.layout.activity_news_list)
public class NewsListActivity extends BaseActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.ibtn_go_back)
    private ImageButton ibtn_go_back;
    @ViewInject(R.id.tv_act_title)
    private TextView tv_act_title;
    //新闻列表
    @ViewInject(R.id.xlv_news_list)
    private XListView xlv_news_list;
    //新闻列表的适配器
    private NewsListAdapter newsListAdapter;
    //新闻列表内容
    private List<NewsInfoBean.NewsDataBean> list;
    /**
     * A null value means "first page", and the callback clears the list in that case; after a load
     * that returns at least one item it is the last item's id as a string.
     */
    private String cursor = null;

    @Override
    protected int setContentViewResId() {
        return 0;
    }

    @Override
    protected void setBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initInstance() {
        titleColor = R.color.tab_text_checked;
        // The same list object is handed to the adapter in initView and is later changed in place
        // by the callback.
        list = new ArrayList<NewsInfoBean.NewsDataBean>();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tv_act_title.setText(getString(R.string.news_to_inform));
        newsListAdapter = new NewsListAdapter(list,this);
        xlv_news_list.setAdapter(newsListAdapter);
        xlv_news_list.setPullRefreshEnable(true);
        xlv_news_list.setXListViewListener(this);
        // The first load uses a null cursor, just like a pull-to-refresh.
        requestNews(null);
    }

    @Override
    protected void initListener() {
        ibtn_go_back.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_go_back:
                finishActivity();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        // Resetting the field here makes the callback replace the list instead of appending to it.
        cursor = null;
        requestNews(null);
    }

    @Override
    public void onLoadMore() {
        requestNews(cursor);
    }

    /**
     * Both stop calls run whichever gesture started the load, and the refresh label is set to the
     * current time.
     */
    private void onLoad() {
        if (xlv_news_list != null) {
            xlv_news_list.stopRefresh();
            xlv_news_list.stopLoadMore();
            xlv_news_list.setRefreshTime(getTime());
        }
    }

    /**
     * 加载数据时候显示的的日期
     *
     * @return the time
     */
    private String getTime() {
        // Formats as month-day hour:minute with a 24-hour clock.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 请求学校新闻列表
     *
     * @param cursor the cursor
     */
    private void requestNews(String cursor){
        showProgress();
        // Whether the result replaces or extends the list depends on the field cursor when the
        // response arrives, not on the parameter passed here.
        RequestManager.getInstance().requestGetarticlelist(cursor,requestCallBack);
    }

    private RequestCallBack requestCallBack = new RequestCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgress();
            // The loading indicators stop before the result is checked, so they also stop when the
            // server returns nothing.
            onLoad();
            if(result == null){
                setPromptContent("暂无新闻信息");
            }else{
                ResponseManager responseManager = new ResponseManager();
                Object object = responseManager.gainResponseResult(ResponseType.NEWS_INFO_TYPE,result);
                if(object == null){
                    setPromptContent("暂无新闻信息");
                }else{
                    NewsInfoBean newsInfoBean = (NewsInfoBean) object;
                    List<NewsInfoBean.NewsDataBean> newsList = newsInfoBean.getData();
                    // An empty page keeps the current list and cursor, so the next load-more asks
                    // for the same position again.
                    if(newsList == null || newsList.size() <= 0){
                        setPromptContent("暂无新闻信息");
                        return;
                    }
                    //移除重复
                    if(cursor == null){
                        // Here cursor is the activity's field; it is null on the first load and
                        // after a refresh, so the new page replaces what was there.
                        list.clear();
                    }
                    // For each item already in the list, the first page entry with the same id is
                    // removed. For example, list ids 5,4 and page ids 4,3 leave the page as 3, and
                    // the list becomes 5,4,3.
                    for (int i = 0; i < list.size(); i++){
                        int idNum = list.get(i).getId();
                        for (int j = 0; j < newsList.size(); j++){
                            int newsNum = newsList.get(j).getId();
                            if(idNum == newsNum){
                                newsList.remove(j);
                                break;
                            }
                        }
                    }
                    list.addAll(newsList);
                    // The list cannot be empty here: either the page kept some items, or every
                    // page item matched an item already in the list.
                    NewsInfoBean.NewsDataBean newsData = list.get(list.size() - 1);
                    // The next load-more starts after the last item the list shows, also when
                    // every item of the page was a duplicate.
                    NewsListActivity.this.cursor = String.valueOf(newsData.getId());
                    // The adapter gets the same list that was just changed, so it shows the merged
                    // and de-duplicated items.
                    newsListAdapter.setListContent(list);

                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // A failed request leaves the list and cursor unchanged, so a later load-more retries
            // from the same position.
            dismissProgress();
            onLoad();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };

}
