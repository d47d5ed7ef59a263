/*
 * Shows the full text of one news item. The caller passes a NewsDataBean under NEWS_DATA_BEAN, and
 * initInstance reads it. initView then sets the title and requests the article using the bean's
 * url and id. The callback parses the response as GETTBARTICLET_TYPE and fills in the title, date,
 * author, HTML content and image from the first entry of the returned data list.
 */
package com.meldarix.sekimuracampus.control.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.asyn.RequestCallBack;
import com.meldarix.sekimuracampus.control.asyn.RequestManager;
import com.meldarix.sekimuracampus.control.baseactivity.BaseActivity;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.gson.ResponseManager;
import com.meldarix.sekimuracampus.model.gson.ResponseType;
import com.meldarix.sekimuracampus.model.gson.bean.GettbarticletBean;
import com.meldarix.sekimuracampus.model.gson.bean.NewsInfoBean;

import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The type News info activity.
 * 显示新闻的详细内容
 */
@ContentView(R.layout.activity_news_info)
public class NewsInfoActivity extends BaseActivity {
    /**
     * Intent extra key; callers put a Serializable NewsInfoBean.NewsDataBean under it, and
     * initInstance casts the value back to that type.
     */
    public static final String NEWS_DATA_BEAN = "newDataBean";
    @ViewInject(R.id.ibtn_go_back)
    private ImageButton ibtn_go_back;

    @ViewInject(R.id.tv_act_title)
    private TextView tv_act_title;

    @ViewInject(R.id.tv_news_date)
    private TextView tv_news_date;

    @ViewInject(R.id.tv_news_info_author)
    private TextView tv_news_info_author;

    @ViewInject(R.id.t_news_content)
    private TextView t_news_content;

    @ViewInject(R.id.tv_news_title)
    private TextView tv_news_title;

    @ViewInject(R.id.iv_news_info)
    private ImageView iv_news_info;
    /**
     * 传过来的数据类
     * 新闻的url、id等
     * 此处只有id与url参数
     * 图片、新闻标题、作者均需要解析新闻详情
     */
    private NewsInfoBean.NewsDataBean newsDataBean;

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
        // When the extra is missing, newsDataBean stays null and requestNewInfo sends nothing, so
        // the screen keeps its layout defaults.
        Serializable object = getIntent().getSerializableExtra(NEWS_DATA_BEAN);
        if(object != null){
            newsDataBean = (NewsInfoBean.NewsDataBean) object;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tv_act_title.setText(getString(R.string.news_to_inform));
        // 请求新闻的详细内容
        requestNewInfo();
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

    /**
     * 请求新闻的详细内容，包括图片、新闻标题、发布时间、作者、新闻内容
     */
    private void requestNewInfo(){
        // The request goes out only when a url is present and the id is not 0; otherwise no
        // progress indicator is shown and the views are never filled.
        if(newsDataBean != null && newsDataBean.getUrl() != null && newsDataBean.getId() != 0){
            showProgress();
            // The numeric id is sent as its decimal string, so an id of 42 is passed as "42".
            RequestManager.getInstance().requestGettbarticlet(newsDataBean.getUrl(),String.valueOf(newsDataBean.getId()),requestCallBack);
        }
    }

    private RequestCallBack requestCallBack = new RequestCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgress();
            if(result != null){
                ResponseManager responseManager = new ResponseManager();
                Object object = responseManager.gainResponseResult(ResponseType.GETTBARTICLET_TYPE,result);
                // If the parsed object is null, every view keeps its previous content.
                if(object != null){
                    GettbarticletBean gettbarticletBean = (GettbarticletBean) object;
                    List<GettbarticletBean.GettbarticDataBean> gettbarticletBeanList = gettbarticletBean.getData();
                    // Only the first entry of the data list is shown; any further entries are
                    // ignored.
                    if(gettbarticletBeanList != null && gettbarticletBeanList.size()>0 && gettbarticletBeanList.get(0) != null){
                        GettbarticletBean.GettbarticDataBean gettbarticDataBen = gettbarticletBeanList.get(0);
                        // A missing or empty title clears the title view instead of leaving the
                        // layout text in place.
                        if(gettbarticDataBen != null && !TextUtils.isEmpty(gettbarticDataBen.getTitle())){
                            tv_news_title.setText(gettbarticDataBen.getTitle());
                        }else{
                            tv_news_title.setText("");
                        }

                        String time = gettbarticDataBen.getCreateTime();
                        if(!TextUtils.isEmpty(time)){
                            // The date is the part of createTime before the first space, split on
                            // '-', and shown as first年second月third日. A value such as "Y-M-D hh:mm"
                            // becomes Y年M月D日, and any leading zeros are kept as they are.
                            String[] str = time.split(" ");
                            String[] strs = str[0].split("-");
                            tv_news_date.setText(strs[0]+"年"+strs[1]+"月"+strs[2]+"日");
                        }else{
                            tv_news_date.setText("");
                        }

                        String author = gettbarticDataBen.getPublishUser();
                        // The publishing user is shown as it comes, with no empty check.
                        tv_news_info_author.setText(author);

                        String content = gettbarticDataBen.getContent();
                        if(!TextUtils.isEmpty(content)){
                            // Html.fromHtml turns the content's markup into styled text, so tags
                            // such as <p> are not shown literally.
                            t_news_content.setText(Html.fromHtml(content));
                        }else{
                            t_news_content.setText("");
                        }

                        String imgUrl = gettbarticDataBen.getImageUrl();
                        // With no image URL the image view is left as it is; otherwise xUtils
                        // loads the image asynchronously into iv_news_info.
                        if(!TextUtils.isEmpty(imgUrl)){
                            // imgUrl is appended to getUrl(GET_DOMAIN_NAME) with no separator
                            // added, so any slash has to come from one of the two parts.
                            x.image().bind(iv_news_info,UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + imgUrl);
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // On failure only the progress indicator is hidden, and the views keep whatever they
            // showed.
            dismissProgress();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };
}
