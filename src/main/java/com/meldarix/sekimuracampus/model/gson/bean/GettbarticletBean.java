/*
 * Holds an article response: the status fields errno, lapse and errmsg beside a data list of
 * GettbarticDataBean entries, each with title, creation time, publisher, content and image URL.
 * Every field is a plain getter and setter pair with no checks.
 */
package com.meldarix.sekimuracampus.model.gson.bean;

import java.util.List;

/**
 * Answer of the article request: errno/errmsg beside data, a list whose first entry is the article.
 */
public class GettbarticletBean {

    private int errno;
    private String lapse;
    private String errmsg;
    /**
     * Null until set, and may be empty; check both before reading data.get(0).
     */
    private List<GettbarticDataBean> data;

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

    public List<GettbarticDataBean> getData() {
        return data;
    }

    public void setData(List<GettbarticDataBean> data) {
        this.data = data;
    }

    /**
     * createTime reads "Y-M-D h:m:s"; content is HTML; imageUrl is relative to the domain.
     */
    public static class GettbarticDataBean {

        /**
         * All five strings stay null until set, so a reader has to supply a default where text is
         * needed.
         */
        private String title;
        private String createTime;
        private String publishUser;
        /**
         * Kept as one string; no parsing or escaping happens here.
         */
        private String content;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPublishUser() {
            return publishUser;
        }

        public void setPublishUser(String publishUser) {
            this.publishUser = publishUser;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
