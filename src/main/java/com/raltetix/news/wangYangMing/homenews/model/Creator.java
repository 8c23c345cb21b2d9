/*
 * Two string fields, the author's name and avatar address, with plain accessors; both are null
 * until set.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * The author of a comment.
 */
public class Creator extends BaseBean {

    private String name;
    private String imgUrl;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

}
