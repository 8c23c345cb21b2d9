/*
 * A serializable holder for one flash ad's image address, link target, link type, title and saved
 * file path; each setter stores its argument as given and each getter returns it.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import java.io.Serializable;

/**
 * One flash ad of the config's start.flashImage, with the local file its image was saved to.
 */
public class AdvertisementBitmapBean implements Serializable {

    private String imgUrl;
    private String linkUrl;
    private String linkType;
    private String title;
    /**
     * Stays null until setLocalPath is called; nothing else in this class sets it.
     */
    private String localPath;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

}
