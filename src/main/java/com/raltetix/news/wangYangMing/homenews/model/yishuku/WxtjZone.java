/*
 * Holds one item of the wxtjZone list as mutable text fields and two string lists, each read and
 * written through a getter and setter pair that only returns or assigns. A caller fills an
 * instance after the implicit no-argument constructor, in any order, and later readers see exactly
 * the stored values, with null for any field never set. Its layout parallels SglsZone, with the
 * wxtj_ prefix in place of sgls_ on the zone-specific fields. YiShuKuBean keeps these items in its
 * wxtjZone list.
 */
package com.raltetix.news.wangYangMing.homenews.model.yishuku;

import java.util.List;

/**
 * Lacks equals and hashCode overrides, so collections compare items by identity, not by id or
 * content.
 */
public class WxtjZone {
    private String articleType;
    private String listType;
    private String shortTitle;
    private String wxtj_linkUrl;
    private String videoUrl;
    private String title;
    private String videoType;
    /**
     * A String with no null, emptiness or uniqueness check, so duplicates within one list remain
     * separate entries.
     */
    private String id;
    private String keyword;
    private String jsonUrl;
    private String sourceId;
    /**
     * Raw text; sorting by it orders characters, so a value like "9" ranks after "10" unless the
     * text uses fixed-width digits.
     */
    private String publishTime;
    /**
     * Separate from flagStr; updating either leaves the other as it was, so callers must keep them
     * aligned themselves.
     */
    private String flag;
    private String description;
    /**
     * A list of plain strings, matching SglsZone but not WxspZone, whose videoList holds VideoList
     * objects.
     */
    private List<String> videoList;
    private String wxtj_simpleVersion;
    private String wxtj_eventDate;
    private String wxtj_complexVersion;
    private String wxtj_complexTitleName;
    private String subjectName;
    /**
     * Unlike the wxtj_ prefixed fields, wym_author carries the same name in all three zone
     * classes, so getWym_author can be called the same way on each.
     */
    private String wym_author;
    private String titleImage;
    private String flagStr;
    private String wxtj_simpleTitleName;
    private String noArticleListType;
    private List<String> images;
    /**
     * Independent of wxtj_linkUrl and jsonUrl; no field is derived from another, so each link must
     * be set explicitly.
     */
    private String htmlUrl;
    private String subjectCode;
    private String wxtj_complexAuthor;
    private String wxtj_simpleAuthor;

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
     * Keeps the caller's list object itself, so edits to it after this call are visible through
     * getImages; passing null leaves images null.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Returns the stored reference without copying, so a caller mutating it changes the item for
     * all readers.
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

    public void setWxtj_simpleTitleName(String wxtj_simpleTitleName) {
        this.wxtj_simpleTitleName = wxtj_simpleTitleName;
    }

    public String getWxtj_simpleTitleName() {
        return wxtj_simpleTitleName;
    }

    public void setWxtj_complexTitleName(String wxtj_complexTitleName) {
        this.wxtj_complexTitleName = wxtj_complexTitleName;
    }

    public String getWxtj_complexTitleName() {
        return wxtj_complexTitleName;
    }

    public void setWxtj_simpleAuthor(String wxtj_simpleAuthor) {
        this.wxtj_simpleAuthor = wxtj_simpleAuthor;
    }

    public String getWxtj_simpleAuthor() {
        return wxtj_simpleAuthor;
    }

    public void setWxtj_complexAuthor(String wxtj_complexAuthor) {
        this.wxtj_complexAuthor = wxtj_complexAuthor;
    }

    public String getWxtj_complexAuthor() {
        return wxtj_complexAuthor;
    }

    public void setWxtj_simpleVersion(String wxtj_simpleVersion) {
        this.wxtj_simpleVersion = wxtj_simpleVersion;
    }

    public String getWxtj_simpleVersion() {
        return wxtj_simpleVersion;
    }

    public void setWxtj_complexVersion(String wxtj_complexVersion) {
        this.wxtj_complexVersion = wxtj_complexVersion;
    }

    public String getWxtj_complexVersion() {
        return wxtj_complexVersion;
    }

    public void setWxtj_eventDate(String wxtj_eventDate) {
        this.wxtj_eventDate = wxtj_eventDate;
    }

    public String getWxtj_eventDate() {
        return wxtj_eventDate;
    }

    public void setWxtj_linkUrl(String wxtj_linkUrl) {
        this.wxtj_linkUrl = wxtj_linkUrl;
    }

    public String getWxtj_linkUrl() {
        return wxtj_linkUrl;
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
