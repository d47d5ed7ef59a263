package com.meldarix.sekimuracampus.model.gson.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the article list: errno/errmsg beside data, the articles after the cursor.
 */
public class NewsInfoBean {

    private int errno;
    private String lapse;
    private String errmsg;
    private List<NewsDataBean> data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getLapse() {
        return lapse;
    }

    public void setLapse(String lapse) {
        this.lapse = lapse;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<NewsDataBean> getData() {
        return data;
    }

    public void setData(List<NewsDataBean> data) {
        this.data = data;
    }

    /**
     * One list item, Serializable because it travels to the detail screen as an intent extra.
     * Keys: id (the paging cursor and the article id), url (relative address of the article),
     * title, imageUrl (relative path of its picture), createTime ("Y-M-D h:m:s").
     */
    public static class NewsDataBean implements Serializable {

        private int id;
        private String url;
        private String title;
        private String imageUrl;
        private String createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
