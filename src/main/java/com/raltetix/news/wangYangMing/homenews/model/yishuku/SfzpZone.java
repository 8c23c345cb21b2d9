/*
 * Mutable record of one listed item. It has shared article fields such as titles, ids, links,
 * media and flags, plus a group of sfzp_-prefixed fields and a wym_author. All values are strings
 * except the images and videoList lists. Every getter and setter passes its field through with no
 * parsing, copying or checks, so fields a source does not supply stay null. It matches LtysZone
 * field for field, with sfzp_ in place of ltys_.
 */
package com.raltetix.news.wangYangMing.homenews.model.yishuku;

import java.util.List;

public class SfzpZone {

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
	private String sfzp_simpleTitleName;
	private String sfzp_complexTitleName;
	private String sfzp_simpleAuthor;
	private String sfzp_complexAuthor;
	private String sfzp_simpleVersion;
	private String sfzp_complexVersion;
	/**
	 * Event date kept as a string and separate from publishTime; neither is checked against the
	 * other.
	 */
	private String sfzp_eventDate;
	/**
	 * A further link, independent of jsonUrl and htmlUrl.
	 */
	private String sfzp_linkUrl;

	/**
	 * An unprefixed author field that LtysZone declares under the same name, separate from the
	 * sfzp_ simple and complex authors.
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

	public void setSfzp_simpleTitleName(String sfzp_simpleTitleName) {
		this.sfzp_simpleTitleName = sfzp_simpleTitleName;
	}

	public String getSfzp_simpleTitleName() {
		return sfzp_simpleTitleName;
	}

	public void setSfzp_complexTitleName(String sfzp_complexTitleName) {
		this.sfzp_complexTitleName = sfzp_complexTitleName;
	}

	public String getSfzp_complexTitleName() {
		return sfzp_complexTitleName;
	}

	public void setSfzp_simpleAuthor(String sfzp_simpleAuthor) {
		this.sfzp_simpleAuthor = sfzp_simpleAuthor;
	}

	public String getSfzp_simpleAuthor() {
		return sfzp_simpleAuthor;
	}

	public void setSfzp_complexAuthor(String sfzp_complexAuthor) {
		this.sfzp_complexAuthor = sfzp_complexAuthor;
	}

	public String getSfzp_complexAuthor() {
		return sfzp_complexAuthor;
	}

	public void setSfzp_simpleVersion(String sfzp_simpleVersion) {
		this.sfzp_simpleVersion = sfzp_simpleVersion;
	}

	public String getSfzp_simpleVersion() {
		return sfzp_simpleVersion;
	}

	public void setSfzp_complexVersion(String sfzp_complexVersion) {
		this.sfzp_complexVersion = sfzp_complexVersion;
	}

	public String getSfzp_complexVersion() {
		return sfzp_complexVersion;
	}

	public void setSfzp_eventDate(String sfzp_eventDate) {
		this.sfzp_eventDate = sfzp_eventDate;
	}

	public String getSfzp_eventDate() {
		return sfzp_eventDate;
	}

	public void setSfzp_linkUrl(String sfzp_linkUrl) {
		this.sfzp_linkUrl = sfzp_linkUrl;
	}

	public String getSfzp_linkUrl() {
		return sfzp_linkUrl;
	}

	/**
	 * Same name and signature as in LtysZone, so code handling both zone types can read the author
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
