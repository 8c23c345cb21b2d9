/*
 * Holds one item's record as plain String, int and List fields, each reached through a matching
 * setter and getter pair with no checks, copies or derived values. Values arrive and leave exactly
 * as stored. Any field never set stays null, or zero for the two int fields.
 */
package com.raltetix.news.wangYangMing.gonggao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets instances be written with Java serialization, which only succeeds
 * when every non-null List field holds a list implementation that is itself serializable, since
 * the List interface does not require it.
 */
public class  Page_data implements Serializable {
    /**
     * Identifiers here, sourceId and id included, are plain Strings with no format check. Two
     * instances are not compared by them, because equals and hashCode are not overridden.
     */
    private String sourceId;
    /**
     * Kept as a String rather than a number, so a caller needing arithmetic must parse it and
     * handle null or non-numeric text itself.
     */
    private String imageCount;
    private String flag;
    private String jsonUrl;
    private String description;
    /**
     * Also a String rather than a boolean; nothing in this class interprets its value.
     */
    private String hasImage;
    private String className;
    private String shortTitle;
    private String source;
    private String type;
    private String title;
    private String listType;
    private String photographers;
    private String subTitle;
    private String videoUrl;
    private String articleType;
    /**
     * The list fields store whatever list the setter receives, and the getters return that same
     * object, so adding to or clearing a list obtained from either side changes what this bean
     * holds.
     */
    private List<String> videoList;
    private String id;
    private String editorInCharge;
    /**
     * The double-underscore name is kept as is in the accessor pair set__file and get__file, so
     * the property name seen through the accessors matches the field.
     */
    private String __file;
    private String keyword;
    private String publishStatus;
    private String subjectName;
    /**
     * Held as text; no date format is parsed or enforced here.
     */
    private String publishTime;
    private List<String> images;
    private String noArticleListType;
    private String flagWord;
    private String videoType;
    private String author;
    private String flagStr;
    private String htmlUrl;
    private List<String> tags;
    private String titleImage;
    /**
     * One of two primitive int fields. Unlike the others it cannot be null and reads as 0 when
     * never set, so an unset value and an explicit 0 look the same.
     */
    private int topSortNum;
    private String report;
    private String leadTitle;
    private List<String> exListTypeImage;
    /**
     * The same zero default as topSortNum applies here.
     */
    private int position;
    private String subjectCode;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public String getImageCount() {
        return this.imageCount;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return this.flag;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getJsonUrl() {
        return this.jsonUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setHasImage(String hasImage) {
        this.hasImage = hasImage;
    }

    public String getHasImage() {
        return this.hasImage;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return this.className;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getShortTitle() {
        return this.shortTitle;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getListType() {
        return this.listType;
    }

    public void setPhotographers(String photographers) {
        this.photographers = photographers;
    }

    public String getPhotographers() {
        return this.photographers;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getArticleType() {
        return this.articleType;
    }

    /**
     * Stores the caller's list reference directly; passing null clears the field.
     */
    public void setVideoList(List<String> videoList) {
        this.videoList = videoList;
    }

    public List<String> getVideoList() {
        return this.videoList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setEditorInCharge(String editorInCharge) {
        this.editorInCharge = editorInCharge;
    }

    public String getEditorInCharge() {
        return this.editorInCharge;
    }

    public void set__file(String __file) {
        this.__file = __file;
    }

    public String get__file() {
        return this.__file;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getPublishStatus() {
        return this.publishStatus;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTime() {
        return this.publishTime;
    }

    /**
     * As with videoList, the caller's list becomes the bean's list, so later edits made by the
     * caller are visible through getImages.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return this.images;
    }

    public void setNoArticleListType(String noArticleListType) {
        this.noArticleListType = noArticleListType;
    }

    public String getNoArticleListType() {
        return this.noArticleListType;
    }

    public void setFlagWord(String flagWord) {
        this.flagWord = flagWord;
    }

    public String getFlagWord() {
        return this.flagWord;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoType() {
        return this.videoType;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setFlagStr(String flagStr) {
        this.flagStr = flagStr;
    }

    public String getFlagStr() {
        return this.flagStr;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getHtmlUrl() {
        return this.htmlUrl;
    }

    public void setExListTypeImage(List<String> exListTypeImage) {
        this.exListTypeImage = exListTypeImage;
    }

    public List<String> getExListTypeImage() {
        return this.exListTypeImage;
    }

    /**
     * Tags follow the same list-reference behaviour as the other List setters.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getTitleImage() {
        return this.titleImage;
    }

    /**
     * Accepts any int, negatives included; no range is checked.
     */
    public void setTopSortNum(int topSortNum) {
        this.topSortNum = topSortNum;
    }

    public int getTopSortNum() {
        return this.topSortNum;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getReport() {
        return this.report;
    }

    public void setLeadTitle(String leadTitle) {
        this.leadTitle = leadTitle;
    }

    public String getLeadTitle() {
        return this.leadTitle;
    }

    /**
     * As with topSortNum, any int is stored unchanged.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectCode() {
        return this.subjectCode;
    }

}
