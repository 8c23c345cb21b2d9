/*
 * Holds a video's address and cover image address as strings; setters store and getters return
 * them unchanged, and both are null until set.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * A video: its address and cover image.
 */
public class VideoBean extends BaseBean {

    private String url;
    private String cover_image;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getCover_image() {
        return cover_image;
    }

}
