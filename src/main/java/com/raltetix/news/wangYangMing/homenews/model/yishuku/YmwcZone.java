/*
 * Holds one record's values as mutable properties with plain getters and setters that store and
 * return each value exactly as given, with no checks or conversion. It shares its general fields
 * with YmbtZone and YmymZone but adds ymwc_ prefixed fields, including a class id and a price. Its
 * videoList holds VideoList objects rather than Strings. Any field not yet set reads as null.
 */
package com.raltetix.news.wangYangMing.homenews.model.yishuku;

import java.util.List;

/**
 * With no declared constructor, the implicit public no-argument one builds an empty instance, and
 * the setters then fill it in any order.
 */
public class YmwcZone {

    /**
     * These general fields carry the same names as in YmbtZone and YmymZone. All but videoList
     * also have the same types there.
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
     * The ymwc_ fields exist only in this class, and YmbtZone and YmymZone use their own prefixes
     * for the matching values. Accessors such as getYmwc_simpleTitleName therefore have no
     * same-named counterpart in those classes.
     */
    private String ymwc_simpleTitleName;
    private String ymwc_complexTitleName;
    private String ymwc_simpleAuthor;
    private String ymwc_complexAuthor;
    private String ymwc_simpleVersion;
    private String ymwc_complexVersion;
    /**
     * Stored as unparsed text; ordering these Strings compares characters, not points in time.
     */
    private String ymwc_eventDate;
    private String ymwc_linkUrl;
    /**
     * Kept as a String, so an id with leading zeros keeps them and no numeric range is enforced.
     */
    private String ymwc_classId;
    /**
     * The price is a String with no numeric type behind it. Arithmetic needs a parse step first,
     * and text that is not a number only fails at that parse, not when set.
     */
    private String ymwc_price;
    private String wym_author;
    private String publishTime;
    /**
     * Both lists stay null until set, so code must check for null before iterating.
     */
    private List<String> images;
    /**
     * Unlike the List<String> field of the same name in YmbtZone and YmymZone, this list holds
     * VideoList elements. By Java's generic typing, a list from one of those classes cannot be
     * passed here unchanged.
     */
    private List<VideoList> videoList;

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
     * Keeps the caller's list reference without copying, so later changes to it are visible
     * through getImages.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Keeps the given list itself; the caller and this object share it, and null is accepted.
     */
    public void setVideoList(List<VideoList> videoList) {
        this.videoList = videoList;
    }

    public List<VideoList> getVideoList() {
        return videoList;
    }

    public void setYmwc_simpleTitleName(String ymwc_simpleTitleName) {
        this.ymwc_simpleTitleName = ymwc_simpleTitleName;
    }

    public String getYmwc_simpleTitleName() {
        return ymwc_simpleTitleName;
    }

    public void setYmwc_complexTitleName(String ymwc_complexTitleName) {
        this.ymwc_complexTitleName = ymwc_complexTitleName;
    }

    public String getYmwc_complexTitleName() {
        return ymwc_complexTitleName;
    }

    public void setYmwc_simpleAuthor(String ymwc_simpleAuthor) {
        this.ymwc_simpleAuthor = ymwc_simpleAuthor;
    }

    public String getYmwc_simpleAuthor() {
        return ymwc_simpleAuthor;
    }

    public void setYmwc_complexAuthor(String ymwc_complexAuthor) {
        this.ymwc_complexAuthor = ymwc_complexAuthor;
    }

    public String getYmwc_complexAuthor() {
        return ymwc_complexAuthor;
    }

    public void setYmwc_simpleVersion(String ymwc_simpleVersion) {
        this.ymwc_simpleVersion = ymwc_simpleVersion;
    }

    public String getYmwc_simpleVersion() {
        return ymwc_simpleVersion;
    }

    public void setYmwc_complexVersion(String ymwc_complexVersion) {
        this.ymwc_complexVersion = ymwc_complexVersion;
    }

    public String getYmwc_complexVersion() {
        return ymwc_complexVersion;
    }

    public void setYmwc_eventDate(String ymwc_eventDate) {
        this.ymwc_eventDate = ymwc_eventDate;
    }

    public String getYmwc_eventDate() {
        return ymwc_eventDate;
    }

    public void setYmwc_linkUrl(String ymwc_linkUrl) {
        this.ymwc_linkUrl = ymwc_linkUrl;
    }

    public String getYmwc_linkUrl() {
        return ymwc_linkUrl;
    }

    public void setYmwc_classId(String ymwc_classId) {
        this.ymwc_classId = ymwc_classId;
    }

    public String getYmwc_classId() {
        return ymwc_classId;
    }

    /**
     * Accepts any string, including empty or non-numeric text, and overwrites the earlier price.
     */
    public void setYmwc_price(String ymwc_price) {
        this.ymwc_price = ymwc_price;
    }

    public String getYmwc_price() {
        return ymwc_price;
    }

    /**
     * wym_author is separate from ymwc_simpleAuthor and ymwc_complexAuthor; setting one leaves the
     * others unchanged.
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
