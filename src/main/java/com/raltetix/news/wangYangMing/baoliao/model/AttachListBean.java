/*
 * Holds one attachment's type, size and four URL forms as public text fields, each also reachable
 * through a getter and setter pair that only reads or writes the field. The class is Serializable
 * so that a BaoliaoBean carrying a list of these can travel as an Intent extra, as
 * EditorAnswerActivity reads one.
 */
package com.raltetix.news.wangYangMing.baoliao.model;

import java.io.Serializable;

/**
 * One attachment of a comment or tip-off. type is "3" image, "4" voice, "5" video; width and
 * height are kept as text.
 */
public class AttachListBean implements Serializable {

    public String type;
    public String width;
    public String height;
    /**
     * DiscloseRecycleAdapter1 loads this path as a row thumbnail, leading slashes removed, after
     * the static server base.
     */
    public String thumbnailUrl;
    public String url;
    public String fullUrl;
    public String previewUrl;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

}
