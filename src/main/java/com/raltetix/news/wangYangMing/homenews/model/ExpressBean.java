/*
 * Holds one headline's id, full title, short title and target address as strings, passed through
 * plain accessors with no checks; each is null until set.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * One headline of the express strip.
 */
public class ExpressBean extends BaseBean {

    private String id;
    private String title;
    private String shortTitle;
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
