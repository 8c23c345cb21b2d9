/*
 * Holds one story's fields as strings plus an image list, all set and read through plain accessors
 * with no checks. NewsRecycleAdapter reads listType and images to pick a row shape, shortTitle
 * then title for the heading, and image as the fallback for big-image rows.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;
import java.util.List;

/**
 * One story of a news list (page_data). listType tells how it opens: 1-4 and 6 article, 5 topic,
 * 7 gallery, 8 video/live (by videoType), 9 web page, 10 subject; "11" marks a recommendation
 * row of the home list. mode, icon and recommend are set by the home list.
 */
public class TouTiaoListBean extends BaseBean {

    private String id;
    /**
     * Kept as a string and compared with string literals such as "5", "7" and "8", so a value like
     * "05" or " 5" matches none of those checks.
     */
    private String listType;
    private String title;
    /**
     * Preferred over title in list rows whenever it is non-null and non-empty.
     */
    private String shortTitle;
    private String description;
    private String url;
    private String htmlUrl;
    /**
     * Used by big-image rows only when images is null or empty.
     */
    private String image;
    /**
     * Its size picks the row shape: null or empty gives text only, 1–2 one image, 3 or more three
     * images, unless listType forces the big image. The getter returns the stored list itself, so
     * changes made through it show up here.
     */
    private List<String> images;
    private String titleImage;
    private String sourceId;
    private String subjectName;
    private String publishTime;
    private String flagStr;
    /**
     * Read as a string, like listType.
     */
    private String videoType;
    private String videoUrl;
    private String mode;
    private String icon;
    private String recommend;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getListType() {
        return listType;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setFlagStr(String flagStr) {
        this.flagStr = flagStr;
    }

    public String getFlagStr() {
        return flagStr;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getRecommend() {
        return recommend;
    }

}
