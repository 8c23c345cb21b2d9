/*
 * Holds one focus-picture entry: mostly plain string fields plus two string lists, images and
 * videoList, each behind a setter and getter that store and return the value unchanged. Many
 * fields share names with Page_data in the bean package, but neither class extends the other, so
 * values must be copied property by property. FocusPic has no text, tags or editorInCharge fields,
 * and its videoList holds strings rather than VideoList objects. Unset properties read as null.
 */
package com.raltetix.news.wangYangMing.ymwenchuang.focus;

import java.util.List;

public class FocusPic {

	/**
	 * articleType here is a single string, while Condition keeps a list of article types; a filter
	 * comparing them must check membership.
	 */
	private String articleType;

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public String getArticleType() {
		return articleType;
	}

	private String subjectName;

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	private String subjectCode;

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	private String listType;

	public void setListType(String listType) {
		this.listType = listType;
	}

	public String getListType() {
		return listType;
	}

	private String title;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	private String shortTitle;

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	/**
	 * id is not checked for uniqueness, and with no equals or hashCode override two entries with
	 * equal ids are still distinct objects in sets and maps.
	 */
	private String id;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	private String keyword;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
	/**
	 * wym_author is kept apart from the ymwc_ author fields; setting one never fills the others.
	 */
	private String wym_author;
	public void setWym_author(String wym_author) {
		this.wym_author = wym_author;
	}
	public String getWym_author() {
		return wym_author;
	}
	private String sourceId;

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceId() {
		return sourceId;
	}

	private String description;

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	private String titleImage;

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public String getTitleImage() {
		return titleImage;
	}

	private String noArticleListType;

	public void setNoArticleListType(String noArticleListType) {
		this.noArticleListType = noArticleListType;
	}

	public String getNoArticleListType() {
		return noArticleListType;
	}

	private String jsonUrl;

	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}

	public String getJsonUrl() {
		return jsonUrl;
	}

	private String htmlUrl;

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	private String videoType;

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getVideoType() {
		return videoType;
	}

	private String videoUrl;

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * flag and flagStr are independent strings; nothing here derives one from the other.
	 */
	private String flag;

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	private String flagStr;

	public void setFlagStr(String flagStr) {
		this.flagStr = flagStr;
	}

	public String getFlagStr() {
		return flagStr;
	}

	/**
	 * The setter stores the given list itself, so later edits by the caller show through
	 * getImages, and null stays null.
	 */
	private List<String> images;

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<String> getImages() {
		return images;
	}

	/**
	 * Elements are plain strings here, not VideoList objects as in Page_data, so copying between
	 * the two needs an element conversion.
	 */
	private List<String> videoList;

	public void setVideoList(List<String> videoList) {
		this.videoList = videoList;
	}

	public List<String> getVideoList() {
		return videoList;
	}

	/**
	 * The simple and complex title, author and version fields are six independent strings; no code
	 * here picks one variant over the other.
	 */
	private String ymwc_simpleTitleName;

	public void setYmwc_simpleTitleName(String ymwc_simpleTitleName) {
		this.ymwc_simpleTitleName = ymwc_simpleTitleName;
	}

	public String getYmwc_simpleTitleName() {
		return ymwc_simpleTitleName;
	}

	private String ymwc_complexTitleName;

	public void setYmwc_complexTitleName(String ymwc_complexTitleName) {
		this.ymwc_complexTitleName = ymwc_complexTitleName;
	}

	public String getYmwc_complexTitleName() {
		return ymwc_complexTitleName;
	}

	private String ymwc_simpleAuthor;

	public void setYmwc_simpleAuthor(String ymwc_simpleAuthor) {
		this.ymwc_simpleAuthor = ymwc_simpleAuthor;
	}

	public String getYmwc_simpleAuthor() {
		return ymwc_simpleAuthor;
	}

	private String ymwc_complexAuthor;

	public void setYmwc_complexAuthor(String ymwc_complexAuthor) {
		this.ymwc_complexAuthor = ymwc_complexAuthor;
	}

	public String getYmwc_complexAuthor() {
		return ymwc_complexAuthor;
	}

	private String ymwc_simpleVersion;

	public void setYmwc_simpleVersion(String ymwc_simpleVersion) {
		this.ymwc_simpleVersion = ymwc_simpleVersion;
	}

	public String getYmwc_simpleVersion() {
		return ymwc_simpleVersion;
	}

	private String ymwc_complexVersion;

	public void setYmwc_complexVersion(String ymwc_complexVersion) {
		this.ymwc_complexVersion = ymwc_complexVersion;
	}

	public String getYmwc_complexVersion() {
		return ymwc_complexVersion;
	}

	/**
	 * Event date is plain text with no enforced format or parsing.
	 */
	private String ymwc_eventDate;

	public void setYmwc_eventDate(String ymwc_eventDate) {
		this.ymwc_eventDate = ymwc_eventDate;
	}

	public String getYmwc_eventDate() {
		return ymwc_eventDate;
	}

	private String ymwc_linkUrl;

	public void setYmwc_linkUrl(String ymwc_linkUrl) {
		this.ymwc_linkUrl = ymwc_linkUrl;
	}

	public String getYmwc_linkUrl() {
		return ymwc_linkUrl;
	}

	private String ymwc_classId;

	public void setYmwc_classId(String ymwc_classId) {
		this.ymwc_classId = ymwc_classId;
	}

	public String getYmwc_classId() {
		return ymwc_classId;
	}

	/**
	 * Price is text; callers needing a number must parse it and cope with null or non-numeric
	 * content.
	 */
	private String ymwc_price;

	public void setYmwc_price(String ymwc_price) {
		this.ymwc_price = ymwc_price;
	}

	public String getYmwc_price() {
		return ymwc_price;
	}
	/**
	 * publishTime is an unparsed string, so sorting entries by it compares characters rather than
	 * times.
	 */
	private String publishTime;
	
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getPublishTime() {
		return publishTime;
	}
}
