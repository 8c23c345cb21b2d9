/*
 * Holds one record's values as mutable properties: every field is a String or a List<String>, and
 * each getter and setter just returns or assigns the value given. Nothing is validated, derived or
 * converted, and any field not yet set reads as null. The general fields match those of YmbtZone
 * and YmwcZone, and the extra fields use the ywym_ prefix, which is reflected in accessors such as
 * getYwym_linkUrl.
 */
package com.raltetix.news.wangYangMing.homenews.model.yishuku;

import java.util.List;

/**
 * The implicit public no-argument constructor yields an empty instance, and the setters then fill
 * it in any order, since none depends on another.
 */
public class YmymZone {

    /**
     * These general fields share names with YmbtZone and YmwcZone. Their types also match, except
     * videoList in YmwcZone, which holds VideoList elements.
     */
    private String articleType;
    private String subjectName;
    private String subjectCode;
    private String listType;
    private String title;
    private String shortTitle;
    private String id;
    private String keyword;
    private String sourceId;
    private String description;
    private String titleImage;
    private String noArticleListType;
    private String jsonUrl;
    private String htmlUrl;
    private String videoType;
    private String videoUrl;
    private String flag;
    private String flagStr;
    /**
     * The eight ywym_ fields exist only here. Their prefix is ywym_, not the class name's Ymym, so
     * the accessors are named getYwym_ and setYwym_.
     */
    private String ywym_simpleTitleName;
    private String ywym_complexTitleName;
    private String ywym_simpleAuthor;
    private String ywym_complexAuthor;
    private String ywym_simpleVersion;
    private String ywym_complexVersion;
    /**
     * Held as unparsed text; comparing these Strings orders them by characters, not by time.
     */
    private String ywym_eventDate;
    private String ywym_linkUrl;
    private String wym_author;
    /**
     * Also unparsed text, in whatever format the caller set.
     */
    private String publishTime;
    /**
     * Both lists remain null, not empty, until their setters run, so readers must check for null
     * before iterating.
     */
    private List<String> images;
    private List<String> videoList;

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
     * Stores the caller's list by reference, so later changes to it, or through getImages, are
     * seen by both sides.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Here, as in YmbtZone, the elements are Strings, so a list from YmwcZone's videoList cannot
     * be passed in as is.
     */
    public void setVideoList(List<String> videoList) {
        this.videoList = videoList;
    }

    /**
     * Returns the stored list itself, not a copy, or null if nothing was set.
     */
    public List<String> getVideoList() {
        return videoList;
    }

    public void setYwym_simpleTitleName(String ywym_simpleTitleName) {
        this.ywym_simpleTitleName = ywym_simpleTitleName;
    }

    public String getYwym_simpleTitleName() {
        return ywym_simpleTitleName;
    }

    public void setYwym_complexTitleName(String ywym_complexTitleName) {
        this.ywym_complexTitleName = ywym_complexTitleName;
    }

    public String getYwym_complexTitleName() {
        return ywym_complexTitleName;
    }

    public void setYwym_simpleAuthor(String ywym_simpleAuthor) {
        this.ywym_simpleAuthor = ywym_simpleAuthor;
    }

    public String getYwym_simpleAuthor() {
        return ywym_simpleAuthor;
    }

    public void setYwym_complexAuthor(String ywym_complexAuthor) {
        this.ywym_complexAuthor = ywym_complexAuthor;
    }

    public String getYwym_complexAuthor() {
        return ywym_complexAuthor;
    }

    public void setYwym_simpleVersion(String ywym_simpleVersion) {
        this.ywym_simpleVersion = ywym_simpleVersion;
    }

    public String getYwym_simpleVersion() {
        return ywym_simpleVersion;
    }

    public void setYwym_complexVersion(String ywym_complexVersion) {
        this.ywym_complexVersion = ywym_complexVersion;
    }

    public String getYwym_complexVersion() {
        return ywym_complexVersion;
    }

    public void setYwym_eventDate(String ywym_eventDate) {
        this.ywym_eventDate = ywym_eventDate;
    }

    public String getYwym_eventDate() {
        return ywym_eventDate;
    }

    public void setYwym_linkUrl(String ywym_linkUrl) {
        this.ywym_linkUrl = ywym_linkUrl;
    }

    public String getYwym_linkUrl() {
        return ywym_linkUrl;
    }

    /**
     * wym_author is independent of ywym_simpleAuthor and ywym_complexAuthor; setting one does not
     * fill the others.
     */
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
