/*
 * Holds one item's descriptive fields as plain text, plus three string lists (tags, images,
 * exListTypeImage) and a list of VideoList objects. Each private field is paired with a setter and
 * getter that store and return it with no conversion, checks or defaults, so an unset property
 * reads as null. Lists are kept by reference: the setter stores the caller's list and the getter
 * hands back that same object, so changes made through either side are visible to the other.
 * Property names follow the JavaBeans rule of lowering the first letter after get or set, so
 * setYmwc_classId yields the property ymwc_classId with the underscore kept.
 */
package com.raltetix.news.wangYangMing.ymwenchuang.bean;

import java.util.List;

public class Page_data {
	private String sourceId;

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceId() {
		return sourceId;
	}

	/**
	 * The underscore stays part of the bean property name; renaming the field or its accessors
	 * changes the name any name-based mapper will look for.
	 */
	private String ymwc_classId;

	public void setYmwc_classId(String ymwc_classId) {
		this.ymwc_classId = ymwc_classId;
	}

	public String getYmwc_classId() {
		return ymwc_classId;
	}

	private String flag;

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	private String jsonUrl;

	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}

	public String getJsonUrl() {
		return jsonUrl;
	}

	/**
	 * wym_author and author are separate properties alongside ymwc_simpleAuthor and
	 * ymwc_complexAuthor; none is derived from another here.
	 */
	private String wym_author;

	public void setWym_author(String wym_author) {
		this.wym_author = wym_author;
	}

	public String getWym_author() {
		return wym_author;
	}

	private String description;

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * hasImage is a String, not a boolean, so callers compare its text; nothing here keeps it in
	 * step with images or titleImage.
	 */
	private String hasImage;

	public void setHasImage(String hasImage) {
		this.hasImage = hasImage;
	}

	public String getHasImage() {
		return hasImage;
	}

	private String className;

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * Price is kept as text; a caller needing a number must parse it and handle null or
	 * non-numeric values itself.
	 */
	private String ymwc_price;

	public void setYmwc_price(String ymwc_price) {
		this.ymwc_price = ymwc_price;
	}

	public String getYmwc_price() {
		return ymwc_price;
	}

	private String shortTitle;

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	private String source;

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	private String type;

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	private String title;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * listType and tags are declared together but their accessors sit apart; each still forms an
	 * independent property.
	 */
	private String listType;
	private List<String> tags;

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<String> getTags() {
		return tags;
	}
	public void setListType(String listType) {
		this.listType = listType;
	}

	public String getListType() {
		return listType;
	}

	private String report;
	public void setReport(String report) {
		this.report = report;
	}

	public String getReport() {
		return report;
	}
	/**
	 * ymwc_simpleVersion is declared here while its accessors come after those of subjectCode;
	 * declaration order has no effect on the properties.
	 */
	private String ymwc_simpleVersion;
	private String subjectCode;

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setYmwc_simpleVersion(String ymwc_simpleVersion) {
		this.ymwc_simpleVersion = ymwc_simpleVersion;
	}

	public String getYmwc_simpleVersion() {
		return ymwc_simpleVersion;
	}
	private String leadTitle;

	public void setLeadTitle(String leadTitle) {
		this.leadTitle = leadTitle;
	}

	public String getLeadTitle() {
		return leadTitle;
	}

	/**
	 * ymwc_linkUrl, jsonUrl, htmlUrl and videoUrl are all bare strings; none is validated or
	 * resolved against a base here.
	 */
	private String ymwc_linkUrl;

	public void setYmwc_linkUrl(String ymwc_linkUrl) {
		this.ymwc_linkUrl = ymwc_linkUrl;
	}

	public String getYmwc_linkUrl() {
		return ymwc_linkUrl;
	}

	private String photographers;

	public void setPhotographers(String photographers) {
		this.photographers = photographers;
	}

	public String getPhotographers() {
		return photographers;
	}

	/**
	 * subTitle, shortTitle and leadTitle are stored independently; no fallback between title
	 * variants exists here.
	 */
	private String subTitle;

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSubTitle() {
		return subTitle;
	}

	private String videoUrl;

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	private String articleType;

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public String getArticleType() {
		return articleType;
	}

	/**
	 * Elements are VideoList objects, whereas FocusPic types its videoList as a list of strings;
	 * code copying between the two must convert each element.
	 */
	private List<VideoList> videoList;

	public void setVideoList(List<VideoList> videoList) {
		this.videoList = videoList;
	}

	public List<VideoList> getVideoList() {
		return videoList;
	}

	private String ymwc_complexTitleName;

	public void setYmwc_complexTitleName(String ymwc_complexTitleName) {
		this.ymwc_complexTitleName = ymwc_complexTitleName;
	}

	public String getYmwc_complexTitleName() {
		return ymwc_complexTitleName;
	}

	private String ymwc_complexAuthor;

	public void setYmwc_complexAuthor(String ymwc_complexAuthor) {
		this.ymwc_complexAuthor = ymwc_complexAuthor;
	}

	public String getYmwc_complexAuthor() {
		return ymwc_complexAuthor;
	}

	/**
	 * id is a String and nothing here ensures it is unique or non-empty; equals and hashCode are
	 * not overridden, so two beans with the same id still compare as different objects.
	 */
	private String id;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	private String text;

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	private String editorInCharge;

	public void setEditorInCharge(String editorInCharge) {
		this.editorInCharge = editorInCharge;
	}

	public String getEditorInCharge() {
		return editorInCharge;
	}

	private String ymwc_simpleTitleName;

	public void setYmwc_simpleTitleName(String ymwc_simpleTitleName) {
		this.ymwc_simpleTitleName = ymwc_simpleTitleName;
	}

	public String getYmwc_simpleTitleName() {
		return ymwc_simpleTitleName;
	}

	private String keyword;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}

	private String publishStatus;

	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	public String getPublishStatus() {
		return publishStatus;
	}

	private String subjectName;

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	/**
	 * publishTime stays an unparsed string; ordering by it compares text, not instants, unless the
	 * caller parses it.
	 */
	private String publishTime;

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getPublishTime() {
		return publishTime;
	}

	/**
	 * The images list is neither copied nor checked for null entries; an empty list and null are
	 * distinct states here.
	 */
	private List<String> images;

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<String> getImages() {
		return images;
	}

	private String ymwc_simpleAuthor;

	public void setYmwc_simpleAuthor(String ymwc_simpleAuthor) {
		this.ymwc_simpleAuthor = ymwc_simpleAuthor;
	}

	public String getYmwc_simpleAuthor() {
		return ymwc_simpleAuthor;
	}

	private String noArticleListType;

	public void setNoArticleListType(String noArticleListType) {
		this.noArticleListType = noArticleListType;
	}

	public String getNoArticleListType() {
		return noArticleListType;
	}

	/**
	 * flag, flagStr and flagWord are three separate string properties; setting one leaves the
	 * other two untouched.
	 */
	private String flagWord;

	public void setFlagWord(String flagWord) {
		this.flagWord = flagWord;
	}

	public String getFlagWord() {
		return flagWord;
	}

	private String videoType;

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getVideoType() {
		return videoType;
	}

	private String author;

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	private String flagStr;

	public void setFlagStr(String flagStr) {
		this.flagStr = flagStr;
	}

	public String getFlagStr() {
		return flagStr;
	}

	private String htmlUrl;

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	private String ymwc_complexVersion;

	public void setYmwc_complexVersion(String ymwc_complexVersion) {
		this.ymwc_complexVersion = ymwc_complexVersion;
	}

	public String getYmwc_complexVersion() {
		return ymwc_complexVersion;
	}

	private List<String> exListTypeImage;

	public void setExListTypeImage(List<String> exListTypeImage) {
		this.exListTypeImage = exListTypeImage;
	}

	public List<String> getExListTypeImage() {
		return exListTypeImage;
	}

	private String titleImage;

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public String getTitleImage() {
		return titleImage;
	}
	
	/**
	 * The event date is text like publishTime; no format is enforced.
	 */
	private String ymwc_eventDate;
	
	public void setYmwc_eventDate(String ymwc_eventDate) {
		this.ymwc_eventDate = ymwc_eventDate;
	}
	
	public String getYmwc_eventDate() {
		return ymwc_eventDate;
	}
}
