/*
 * Carries the text fields and string lists of one record: identifiers, titles, authors, subject
 * and list-type labels, link targets, publishing details and quanwen_-prefixed catalog fields.
 * Every scalar, publishTime included, is a String, and the five lists all hold strings. Each
 * setter stores its argument unchanged and each getter returns it. No method validates, copies or
 * relates one field to another, so every field reads back as null until it is set.
 */
package com.raltetix.news.wangYangMing.homenews.model.quanwen;

import java.util.List;

public class Page_data{

	/**
	 * Each accessor touches only its own field, so setting title, for example, leaves shortTitle,
	 * subTitle and leadTitle unchanged and still null if they were never set.
	 */
	private String sourceId;
	private String flag;
	private String jsonUrl;
	private String wym_author;
	private String description;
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
	private String quanwen_catalog;
	private String id;
	private String editorInCharge;
	private String keyword;
	/**
	 * publishStatus, flag, flagWord and flagStr are free text with no fixed set of values enforced
	 * here, so comparisons against them must use equals and handle null.
	 */
	private String publishStatus;
	private String subjectName;
	/**
	 * Unlike the Date-typed publishTime in Video, this value is text. Sorting on it compares
	 * characters, not instants, and only matches time order if every value uses one fixed-width
	 * format.
	 */
	private String publishTime;
	private String noArticleListType;
	private String quanwen_simpleTitleName;
	private String flagWord;
	private String videoType;
	private String author;
	private String flagStr;
	private String htmlUrl;
	/**
	 * The simple and complex author names are independent strings; setting one never fills in the
	 * other.
	 */
	private String quanwen_simpleAuthorName;
	private String quanwen_complexAuthorName;
	private String titleImage;
	/**
	 * Class and catalog identifiers are Strings, so "007" and "7" are different values under
	 * equals.
	 */
	private String quanwen_classId;
	private String quanwen_complexTitleName;
	private String report;
	private String leadTitle;
	private String subjectCode;
	public void setSourceId(String sourceId){
		this.sourceId = sourceId;
	}
	public String getSourceId(){
		return sourceId;
	}
	public void setFlag(String flag){
		this.flag = flag;
	}
	public String getFlag(){
		return flag;
	}
	public void setJsonUrl(String jsonUrl){
		this.jsonUrl = jsonUrl;
	}
	public String getJsonUrl(){
		return jsonUrl;
	}
	public void setWym_author(String wym_author){
		this.wym_author = wym_author;
	}
	public String getWym_author(){
		return wym_author;
	}
	public void setDescription(String description){
		this.description = description;
	}
	public String getDescription(){
		return description;
	}
	public void setClassName(String className){
		this.className = className;
	}
	public String getClassName(){
		return className;
	}
	public void setShortTitle(String shortTitle){
		this.shortTitle = shortTitle;
	}
	public String getShortTitle(){
		return shortTitle;
	}
	public void setSource(String source){
		this.source = source;
	}
	public String getSource(){
		return source;
	}
	public void setType(String type){
		this.type = type;
	}
	public String getType(){
		return type;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return title;
	}
	public void setListType(String listType){
		this.listType = listType;
	}
	public String getListType(){
		return listType;
	}
	public void setPhotographers(String photographers){
		this.photographers = photographers;
	}
	public String getPhotographers(){
		return photographers;
	}
	public void setSubTitle(String subTitle){
		this.subTitle = subTitle;
	}
	public String getSubTitle(){
		return subTitle;
	}
	public void setVideoUrl(String videoUrl){
		this.videoUrl = videoUrl;
	}
	public String getVideoUrl(){
		return videoUrl;
	}
	public void setArticleType(String articleType){
		this.articleType = articleType;
	}
	public String getArticleType(){
		return articleType;
	}
	public void setQuanwen_catalog(String quanwen_catalog){
		this.quanwen_catalog = quanwen_catalog;
	}
	public String getQuanwen_catalog(){
		return quanwen_catalog;
	}
	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}
	public void setEditorInCharge(String editorInCharge){
		this.editorInCharge = editorInCharge;
	}
	public String getEditorInCharge(){
		return editorInCharge;
	}
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}
	public String getKeyword(){
		return keyword;
	}
	public void setPublishStatus(String publishStatus){
		this.publishStatus = publishStatus;
	}
	public String getPublishStatus(){
		return publishStatus;
	}
	public void setSubjectName(String subjectName){
		this.subjectName = subjectName;
	}
	public String getSubjectName(){
		return subjectName;
	}
	/**
	 * The text is taken as given and never parsed, so a malformed time only surfaces when a later
	 * reader parses it.
	 */
	public void setPublishTime(String publishTime){
		this.publishTime = publishTime;
	}
	public String getPublishTime(){
		return publishTime;
	}
	public void setNoArticleListType(String noArticleListType){
		this.noArticleListType = noArticleListType;
	}
	public String getNoArticleListType(){
		return noArticleListType;
	}
	public void setQuanwen_simpleTitleName(String quanwen_simpleTitleName){
		this.quanwen_simpleTitleName = quanwen_simpleTitleName;
	}
	public String getQuanwen_simpleTitleName(){
		return quanwen_simpleTitleName;
	}
	public void setFlagWord(String flagWord){
		this.flagWord = flagWord;
	}
	public String getFlagWord(){
		return flagWord;
	}
	public void setVideoType(String videoType){
		this.videoType = videoType;
	}
	public String getVideoType(){
		return videoType;
	}
	public void setAuthor(String author){
		this.author = author;
	}
	public String getAuthor(){
		return author;
	}
	public void setFlagStr(String flagStr){
		this.flagStr = flagStr;
	}
	public String getFlagStr(){
		return flagStr;
	}
	public void setHtmlUrl(String htmlUrl){
		this.htmlUrl = htmlUrl;
	}
	public String getHtmlUrl(){
		return htmlUrl;
	}
	/**
	 * This list and the four declared further down are kept by reference: the getter returns the
	 * very list passed to the setter, so changes made through either handle are seen by both.
	 */
	private List<String> resources;
	public void setResources(List<String> resources){
		this.resources = resources;
	}
	public List<String> getResources(){
		return resources;
	}
	public void setQuanwen_simpleAuthorName(String quanwen_simpleAuthorName){
		this.quanwen_simpleAuthorName = quanwen_simpleAuthorName;
	}
	public String getQuanwen_simpleAuthorName(){
		return quanwen_simpleAuthorName;
	}
	public void setQuanwen_complexAuthorName(String quanwen_complexAuthorName){
		this.quanwen_complexAuthorName = quanwen_complexAuthorName;
	}
	public String getQuanwen_complexAuthorName(){
		return quanwen_complexAuthorName;
	}
	public void setTitleImage(String titleImage){
		this.titleImage = titleImage;
	}
	public String getTitleImage(){
		return titleImage;
	}
	public void setQuanwen_classId(String quanwen_classId){
		this.quanwen_classId = quanwen_classId;
	}
	public String getQuanwen_classId(){
		return quanwen_classId;
	}
	public void setQuanwen_complexTitleName(String quanwen_complexTitleName){
		this.quanwen_complexTitleName = quanwen_complexTitleName;
	}
	public String getQuanwen_complexTitleName(){
		return quanwen_complexTitleName;
	}
	public void setReport(String report){
		this.report = report;
	}
	public String getReport(){
		return report;
	}
	public void setLeadTitle(String leadTitle){
		this.leadTitle = leadTitle;
	}
	public String getLeadTitle(){
		return leadTitle;
	}
	public void setSubjectCode(String subjectCode){
		this.subjectCode = subjectCode;
	}
	public String getSubjectCode(){
		return subjectCode;
	}
	private List<String> tags;
	public List<String> getTags(){return tags;}
	public void setTags(List<String> tags){this.tags =tags;}
	private List<String> images;
	public List<String> getImages() {
		return images;
	}
	public void setImages(List<String> images) {
		this.images=images;
	}
	/**
	 * Like the other lists in this class, exListTypeImage starts as null and stays null until its
	 * setter runs, so readers must check for null before iterating.
	 */
	private List<String> exListTypeImage;
	public List<String> getExListTypeImage(){
		return exListTypeImage;
	}
	public void setExListTypeImage(List<String> exListTypeImage){
		this.exListTypeImage=exListTypeImage;
	}
	/**
	 * Here videoList holds plain strings, while in Video it holds VideoList objects, so the lists
	 * of the two types cannot be assigned to each other.
	 */
	private List<String> videoList;
	public List<String> getVideoList(){return videoList;}
	public void setVideoList(List<String> videoList){this.videoList=videoList;}
}
