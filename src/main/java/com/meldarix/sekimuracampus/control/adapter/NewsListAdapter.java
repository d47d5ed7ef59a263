/*
 * Feeds a ListView with news rows. getView inflates item_news_list only for a new row, keeps its
 * three views in a ViewHolder stored as the row's tag, fills title, date and optional picture from
 * the item at that position, and attaches a click that opens NewsInfoActivity with the item as an
 * extra. setListContent swaps the backing list and asks the list to redraw.
 */
package com.meldarix.sekimuracampus.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.sekimuracampus.R;
import com.meldarix.sekimuracampus.control.activity.NewsInfoActivity;
import com.meldarix.sekimuracampus.model.constants.UrlConstants;
import com.meldarix.sekimuracampus.model.gson.bean.NewsInfoBean;

import java.util.List;

import org.xutils.x;

/**
 * 新闻列表的适配器，点击一条新闻打开新闻详情
 */
public class NewsListAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0, so no row is requested.
     */
    private List<NewsInfoBean.NewsDataBean> list;
    private Context context;
    private LayoutInflater inflater;

    public NewsListAdapter(List<NewsInfoBean.NewsDataBean> list, Context context) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given list. The adapter keeps the reference rather than copying it, so the list the
     * caller passed to the constructor too (NewsListActivity passes the same one) is never emptied.
     */
    public void setListContent(List<NewsInfoBean.NewsDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false: the parent supplies layout params, but the ListView adds the
            // row itself.
            convertView = inflater.inflate(R.layout.item_news_list, parent, false);
            holder = new ViewHolder();
            holder.iv_news_item_img = (ImageView) convertView.findViewById(R.id.iv_news_item_img);
            holder.tv_news_item_title = (TextView) convertView.findViewById(R.id.tv_news_item_title);
            holder.tv_news_item_date = (TextView) convertView.findViewById(R.id.tv_news_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewsInfoBean.NewsDataBean newsDataBean = list.get(position);
        // Every field is set on each call, with "" in place of null, so a recycled row never keeps
        // the previous item's title or date.
        holder.tv_news_item_title.setText(newsDataBean.getTitle() != null ? newsDataBean.getTitle() : "");
        holder.tv_news_item_date.setText(newsDataBean.getCreateTime() != null ? newsDataBean.getCreateTime() : "");
        String imgUrl = newsDataBean.getImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            holder.iv_news_item_img.setVisibility(View.VISIBLE);
            // Same prefix as the detail screen: getUrl(GET_DOMAIN_NAME) followed by the relative path.
            x.image().bind(holder.iv_news_item_img, UrlConstants.getUrl(UrlConstants.GET_DOMAIN_NAME) + imgUrl);
        } else {
            // GONE rather than INVISIBLE, so a row without a picture takes no space for it, and a
            // recycled row doesn't show an old image.
            holder.iv_news_item_img.setVisibility(View.GONE);
        }

        // 点击打开新闻详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsInfoActivity.class);
                // Goes as a Serializable extra, since NewsDataBean implements Serializable.
                intent.putExtra(NewsInfoActivity.NEWS_DATA_BEAN, newsDataBean);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_news_item_img;
        TextView tv_news_item_title;
        TextView tv_news_item_date;
    }
}
