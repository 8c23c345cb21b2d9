/*
 * Holds one item of the wxspZone list as mutable fields with a getter and setter pair per field,
 * and no logic beyond assignment and return. An instance starts with every field null from the
 * implicit constructor, is filled by setters in any order, and is read back through getters
 * unchanged. It differs from the other zone item classes mainly in typing videoList as a list of
 * VideoList objects rather than strings. YiShuKuBean holds these items in its wxspZone list.
 */
package com.raltetix.news.wangYangMing.homenews.model.yishuku;

import java.util.List;

/**
 * Identity equality applies because no equals or hashCode is declared; two items with the same id
 * are still distinct keys in a HashSet or HashMap.
 */
public class WxspZone {
    private String articleType;
    private String listType;
    private String shortTitle;
    private String videoUrl;
    private String title;
    private String videoType;
    private String wxsp_complexTitleName;
    /**
     * Accepts any string, including null or empty, and nothing here enforces uniqueness across the
     * items of one list.
     */
    private String id;
    private String keyword;
    private String jsonUrl;
    private String sourceId;
    /**
     * Text, not a parsed time, so comparisons on it are lexicographic and malformed values pass
     * through unnoticed.
     */
    private String publishTime;
    /**
     * Independent of flagStr: a setter call on one field never touches the other, so keeping them
     * consistent is up to the caller.
     */
    private String flag;
    private String description;
    /**
     * Kept as unparsed text alongside publishTime; no rule links the two or orders them.
     */
    private String wxsp_eventDate;
    private String wxsp_simpleVersion;
    private String subjectName;
    private String titleImage;
    private String flagStr;
    private String wxsp_simpleAuthor;
    /**
     * Separate from htmlUrl and jsonUrl; none of the three is built from another, so each must be
     * set on its own.
     */
    private String wxsp_linkUrl;
    private String noArticleListType;
    private String subjectCode;
    private String wxsp_complexAuthor;
    private String wym_author;
    private String wxsp_simpleTitleName;
    /**
     * Holds VideoList elements rather than the plain strings used by SglsZone and WxtjZone; code
     * reading video entries here must go through that type.
     */
    private List<VideoList> videoList;
    private String wxsp_complexVersion;
    private List<String> images;
    private String htmlUrl;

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

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Assigns the given list reference directly, so later changes the caller makes to that list
     * appear through getVideoList; a null argument leaves the field null.
     */
    public void setVideoList(List<VideoList> videoList) {
        this.videoList = videoList;
    }

    /**
     * Hands back the same list object, so mutating the returned list changes this item's stored
     * entries.
     */
    public List<VideoList> getVideoList() {
        return videoList;
    }

    public void setWxsp_simpleTitleName(String wxsp_simpleTitleName) {
        this.wxsp_simpleTitleName = wxsp_simpleTitleName;
    }

    public String getWxsp_simpleTitleName() {
        return wxsp_simpleTitleName;
    }

    public void setWxsp_complexTitleName(String wxsp_complexTitleName) {
        this.wxsp_complexTitleName = wxsp_complexTitleName;
    }

    public String getWxsp_complexTitleName() {
        return wxsp_complexTitleName;
    }

    public void setWxsp_simpleAuthor(String wxsp_simpleAuthor) {
        this.wxsp_simpleAuthor = wxsp_simpleAuthor;
    }

    public String getWxsp_simpleAuthor() {
        return wxsp_simpleAuthor;
    }

    public void setWxsp_complexAuthor(String wxsp_complexAuthor) {
        this.wxsp_complexAuthor = wxsp_complexAuthor;
    }

    public String getWxsp_complexAuthor() {
        return wxsp_complexAuthor;
    }

    public void setWxsp_simpleVersion(String wxsp_simpleVersion) {
        this.wxsp_simpleVersion = wxsp_simpleVersion;
    }

    public String getWxsp_simpleVersion() {
        return wxsp_simpleVersion;
    }

    public void setWxsp_complexVersion(String wxsp_complexVersion) {
        this.wxsp_complexVersion = wxsp_complexVersion;
    }

    public String getWxsp_complexVersion() {
        return wxsp_complexVersion;
    }

    public void setWxsp_eventDate(String wxsp_eventDate) {
        this.wxsp_eventDate = wxsp_eventDate;
    }

    public String getWxsp_eventDate() {
        return wxsp_eventDate;
    }

    public void setWxsp_linkUrl(String wxsp_linkUrl) {
        this.wxsp_linkUrl = wxsp_linkUrl;
    }

    public String getWxsp_linkUrl() {
        return wxsp_linkUrl;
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
