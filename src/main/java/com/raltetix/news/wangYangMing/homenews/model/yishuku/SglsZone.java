/*
 * Holds one item of the sglsZone list as plain mutable fields: text values, two string lists, and
 * a getter and setter pair per field, with nothing computed between them. A caller creates it
 * through the implicit no-argument constructor, fills fields through setters in any order, and
 * reads the same values back through getters. Nothing is converted, trimmed or checked on the way
 * in or out, so whatever text arrives is what later code sees. YiShuKuBean keeps these items in
 * its sglsZone list.
 */
package com.raltetix.news.wangYangMing.homenews.model.yishuku;

import java.util.List;

/**
 * No equals or hashCode is defined, so two instances with identical field values compare unequal
 * and hash by identity when placed in sets or used as map keys.
 */
public class SglsZone {
    private String articleType;
    private String listType;
    private String shortTitle;
    /**
     * sgls_linkUrl, htmlUrl and jsonUrl are three independent strings; none is derived from
     * another, so changing one leaves the others as they were.
     */
    private String sgls_linkUrl;
    private String videoUrl;
    private String title;
    private String videoType;
    /**
     * Kept as a String with no check for null, emptiness or uniqueness, so two items carrying the
     * same id in one list stay separate objects.
     */
    private String id;
    private String sgls_complexTitleName;
    private String keyword;
    private String jsonUrl;
    private String sourceId;
    /**
     * Stored as raw text rather than a date type, so sorting items by it compares characters: "9"
     * sorts after "10" unless the text has a fixed-width format.
     */
    private String publishTime;
    /**
     * flag and flagStr are separate fields; setting one leaves the other unchanged, so a caller
     * that needs them to agree must set both.
     */
    private String flag;
    private String description;
    /**
     * Elements are plain String here, while WxspZone types its videoList as List<VideoList>, so
     * code that reads video entries cannot treat the zone classes interchangeably.
     */
    private List<String> videoList;
    private String sgls_simpleVersion;
    /**
     * Plain text like publishTime; nothing ties the two values together or checks that either
     * holds a valid date.
     */
    private String sgls_eventDate;
    private String sgls_complexVersion;
    private String sgls_simpleAuthor;
    private String subjectName;
    private String titleImage;
    private String flagStr;
    private String sgls_simpleTitleName;
    private String noArticleListType;
    private List<String> images;
    private String htmlUrl;
    private String subjectCode;
    private String sgls_complexAuthor;
    private String wym_author;

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectCode() {
        return subjectCode;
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

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setNoArticleListType(String noArticleListType) {
        this.noArticleListType = noArticleListType;
    }

    public String getNoArticleListType() {
        return noArticleListType;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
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

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlagStr(String flagStr) {
        this.flagStr = flagStr;
    }

    public String getFlagStr() {
        return flagStr;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later additions or removals on
     * that list show through getImages; passing null makes getImages return null.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Returns the stored reference, so a caller that mutates the result changes this item's images
     * for every other reader too.
     */
    public List<String> getImages() {
        return images;
    }

    public void setVideoList(List<String> videoList) {
        this.videoList = videoList;
    }

    public List<String> getVideoList() {
        return videoList;
    }

    public void setSgls_simpleTitleName(String sgls_simpleTitleName) {
        this.sgls_simpleTitleName = sgls_simpleTitleName;
    }

    public String getSgls_simpleTitleName() {
        return sgls_simpleTitleName;
    }

    public void setSgls_complexTitleName(String sgls_complexTitleName) {
        this.sgls_complexTitleName = sgls_complexTitleName;
    }

    public String getSgls_complexTitleName() {
        return sgls_complexTitleName;
    }

    public void setSgls_simpleAuthor(String sgls_simpleAuthor) {
        this.sgls_simpleAuthor = sgls_simpleAuthor;
    }

    public String getSgls_simpleAuthor() {
        return sgls_simpleAuthor;
    }

    public void setSgls_complexAuthor(String sgls_complexAuthor) {
        this.sgls_complexAuthor = sgls_complexAuthor;
    }

    public String getSgls_complexAuthor() {
        return sgls_complexAuthor;
    }

    public void setSgls_simpleVersion(String sgls_simpleVersion) {
        this.sgls_simpleVersion = sgls_simpleVersion;
    }

    public String getSgls_simpleVersion() {
        return sgls_simpleVersion;
    }

    public void setSgls_complexVersion(String sgls_complexVersion) {
        this.sgls_complexVersion = sgls_complexVersion;
    }

    public String getSgls_complexVersion() {
        return sgls_complexVersion;
    }

    public void setSgls_eventDate(String sgls_eventDate) {
        this.sgls_eventDate = sgls_eventDate;
    }

    public String getSgls_eventDate() {
        return sgls_eventDate;
    }

    public void setSgls_linkUrl(String sgls_linkUrl) {
        this.sgls_linkUrl = sgls_linkUrl;
    }

    public String getSgls_linkUrl() {
        return sgls_linkUrl;
    }

    public void setWym_author(String wym_author) {
        this.wym_author = wym_author;
    }

    public String getWym_author() {
        return wym_author;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
