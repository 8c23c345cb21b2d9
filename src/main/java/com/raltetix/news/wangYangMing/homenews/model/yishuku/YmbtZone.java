/*
 * Holds one record's values as mutable properties: every field is a String or a List<String>, and
 * each has a getter and setter that store and return the value exactly as given. Nothing is
 * derived, validated or converted, so a read returns the last value set, or null if none was.
 * YmwcZone and YmymZone hold the same general fields, and the ymbt_ prefixed fields set this class
 * apart from them.
 */
package com.raltetix.news.wangYangMing.homenews.model.yishuku;

import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one. Instances start empty and
 * are filled through the setters in any order, since no setter depends on another having run
 * first.
 */
public class YmbtZone {

    /**
     * Fields articleType through flagStr, plus wym_author, publishTime, images and videoList, have
     * the same names in YmwcZone and YmymZone. Their types match too, except videoList, which
     * holds VideoList elements only in YmwcZone.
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
    /**
     * flag and flagStr are stored independently: setting one leaves the other unchanged, so a
     * caller that needs them to agree must set both.
     */
    private String flag;
    private String flagStr;
    /**
     * The eight ymbt_ fields exist only in this class, and YmwcZone and YmymZone use differently
     * prefixed counterparts. Their accessors therefore do not match the other two classes by name.
     */
    private String ymbt_simpleTitleName;
    private String ymbt_complexTitleName;
    private String ymbt_simpleAuthor;
    private String ymbt_complexAuthor;
    private String ymbt_simpleVersion;
    private String ymbt_complexVersion;
    /**
     * Kept as free text with no format check or parsing; comparing two of these as Strings orders
     * them by characters, not by time.
     */
    private String ymbt_eventDate;
    private String ymbt_linkUrl;
    private String wym_author;
    /**
     * Like ymbt_eventDate, an unparsed String whose format is whatever the caller supplied.
     */
    private String publishTime;
    /**
     * Both list fields start as null, not as empty lists, until a setter runs, so readers must
     * allow for null before iterating.
     */
    private List<String> images;
    private List<String> videoList;

    /**
     * Each setter assigns its argument directly, accepts null or empty strings, and overwrites any
     * earlier value.
     */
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
     * Stores the caller's list by reference with no copy, so later changes to that list show
     * through getImages, and changes made through getImages reach the caller's list.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }

    public void setVideoList(List<String> videoList) {
        this.videoList = videoList;
    }

    /**
     * Returns the stored list itself, or null if never set; here its elements are Strings.
     */
    public List<String> getVideoList() {
        return videoList;
    }

    public void setYmbt_simpleTitleName(String ymbt_simpleTitleName) {
        this.ymbt_simpleTitleName = ymbt_simpleTitleName;
    }

    public String getYmbt_simpleTitleName() {
        return ymbt_simpleTitleName;
    }

    public void setYmbt_complexTitleName(String ymbt_complexTitleName) {
        this.ymbt_complexTitleName = ymbt_complexTitleName;
    }

    public String getYmbt_complexTitleName() {
        return ymbt_complexTitleName;
    }

    public void setYmbt_simpleAuthor(String ymbt_simpleAuthor) {
        this.ymbt_simpleAuthor = ymbt_simpleAuthor;
    }

    public String getYmbt_simpleAuthor() {
        return ymbt_simpleAuthor;
    }

    public void setYmbt_complexAuthor(String ymbt_complexAuthor) {
        this.ymbt_complexAuthor = ymbt_complexAuthor;
    }

    public String getYmbt_complexAuthor() {
        return ymbt_complexAuthor;
    }

    public void setYmbt_simpleVersion(String ymbt_simpleVersion) {
        this.ymbt_simpleVersion = ymbt_simpleVersion;
    }

    public String getYmbt_simpleVersion() {
        return ymbt_simpleVersion;
    }

    public void setYmbt_complexVersion(String ymbt_complexVersion) {
        this.ymbt_complexVersion = ymbt_complexVersion;
    }

    public String getYmbt_complexVersion() {
        return ymbt_complexVersion;
    }

    public void setYmbt_eventDate(String ymbt_eventDate) {
        this.ymbt_eventDate = ymbt_eventDate;
    }

    public String getYmbt_eventDate() {
        return ymbt_eventDate;
    }

    public void setYmbt_linkUrl(String ymbt_linkUrl) {
        this.ymbt_linkUrl = ymbt_linkUrl;
    }

    public String getYmbt_linkUrl() {
        return ymbt_linkUrl;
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
