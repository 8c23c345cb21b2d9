/*
 * Mutable record of one listed item. It has shared article fields such as titles, ids, links,
 * media and flags, plus a group of ltys_-prefixed fields and a wym_author. All values are strings
 * except the images and videoList lists. Every getter and setter passes its field through with no
 * parsing, copying or checks, so fields a source does not supply stay null. It matches SfzpZone
 * field for field, with ltys_ in place of sfzp_.
 */
package com.raltetix.news.wangYangMing.homenews.model.yishuku;

import java.util.List;

public class LtysZone {

	/**
	 * Kept as free text; nothing here restricts it to a fixed set of values.
	 */
	private String articleType;
	private String subjectName;
	private String subjectCode;
	/**
	 * listType and noArticleListType are separate strings, and no code here derives one from the
	 * other.
	 */
	private String listType;
	private String title; // 标题
	private String shortTitle; // 短标题
	private String id; // 每个新闻独有的
	private String keyword;
	/**
	 * Held apart from id; the class never relates the two values.
	 */
	private String sourceId;
	private String description; // 简介
	private String titleImage; // 封面图片
	private String noArticleListType;
	private String jsonUrl; // json链接
	private String htmlUrl; // 网页
	/**
	 * videoType and videoUrl describe a single video, while videoList below holds several. The
	 * class does not keep them consistent.
	 */
	private String videoType;
	private String videoUrl;
	/**
	 * flag and flagStr are set separately, so one can change without the other.
	 */
	private String flag;
	private String flagStr;
	/**
	 * Stored as a string rather than a date type, so no format is parsed or enforced. Its
	 * accessors sit at the end of the class.
	 */
	private String publishTime;
	/**
	 * The list reference is stored as given, so later changes a caller makes to that list show up
	 * through this object.
	 */
	private List<String> images; // 图片
	private List<String> videoList; // video
	/**
	 * The simple and complex variants of title name, author and version are independent strings,
	 * with no conversion between them.
	 */
	private String ltys_simpleTitleName;
	private String ltys_complexTitleName;
	private String ltys_simpleAuthor;
	private String ltys_complexAuthor;
	private String ltys_simpleVersion;
	private String ltys_complexVersion;
	/**
	 * Event date kept as a string and separate from publishTime; neither is checked against the
	 * other.
	 */
	private String ltys_eventDate;
	/**
	 * A further link, independent of jsonUrl and htmlUrl.
	 */
	private String ltys_linkUrl;
	/**
	 * An unprefixed author field that SfzpZone declares under the same name, separate from the
	 * ltys_ simple and complex authors.
	 */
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

	public void setImages(List<String> images) {
		this.images = images;
	}

	/**
	 * Returns the stored list itself, not a copy. It is null if the list was never set.
	 */
	public List<String> getImages() {
		return images;
	}

	public void setVideoList(List<String> videoList) {
		this.videoList = videoList;
	}

	/**
	 * Returns the stored list itself, so callers that change it change this record.
	 */
	public List<String> getVideoList() {
		return videoList;
	}

	public void setLtys_simpleTitleName(String ltys_simpleTitleName) {
		this.ltys_simpleTitleName = ltys_simpleTitleName;
	}

	public String getLtys_simpleTitleName() {
		return ltys_simpleTitleName;
	}

	public void setLtys_complexTitleName(String ltys_complexTitleName) {
		this.ltys_complexTitleName = ltys_complexTitleName;
	}

	public String getLtys_complexTitleName() {
		return ltys_complexTitleName;
	}

	public void setLtys_simpleAuthor(String ltys_simpleAuthor) {
		this.ltys_simpleAuthor = ltys_simpleAuthor;
	}

	public String getLtys_simpleAuthor() {
		return ltys_simpleAuthor;
	}

	public void setLtys_complexAuthor(String ltys_complexAuthor) {
		this.ltys_complexAuthor = ltys_complexAuthor;
	}

	public String getLtys_complexAuthor() {
		return ltys_complexAuthor;
	}

	public void setLtys_simpleVersion(String ltys_simpleVersion) {
		this.ltys_simpleVersion = ltys_simpleVersion;
	}

	public String getLtys_simpleVersion() {
		return ltys_simpleVersion;
	}

	public void setLtys_complexVersion(String ltys_complexVersion) {
		this.ltys_complexVersion = ltys_complexVersion;
	}

	public String getLtys_complexVersion() {
		return ltys_complexVersion;
	}

	public void setLtys_eventDate(String ltys_eventDate) {
		this.ltys_eventDate = ltys_eventDate;
	}

	public String getLtys_eventDate() {
		return ltys_eventDate;
	}

	public void setLtys_linkUrl(String ltys_linkUrl) {
		this.ltys_linkUrl = ltys_linkUrl;
	}

	public String getLtys_linkUrl() {
		return ltys_linkUrl;
	}

	/**
	 * Same name and signature as in SfzpZone, so code handling both zone types can read the author
	 * the same way.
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

	/**
	 * Returns the raw string as set; callers must parse it themselves if they need a time value.
	 */
	public String getPublishTime() {
		return publishTime;
	}

}
