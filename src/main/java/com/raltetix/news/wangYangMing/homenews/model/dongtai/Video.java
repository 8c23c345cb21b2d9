/*
 * Carries the fields of one entry in a list of Video objects: article and subject labels, titles,
 * link targets, image and video lists, a group of dianji_-prefixed book and page fields, an author
 * and a publish time. Each setter stores its argument as given and each getter returns the stored
 * value. Nothing validates, copies or ties one field to another, so any field not set reads back
 * as null.
 */
package com.raltetix.news.wangYangMing.homenews.model.dongtai;

import java.util.Date;
import java.util.List;

public class Video{

	/**
	 * Every scalar field here except publishTime is a String, so type codes, flags and identifiers
	 * are held as text; a value such as "07" keeps its leading zero and is not equal to "7".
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
	/**
	 * The three URL fields are plain text that is never parsed or checked here, so a malformed
	 * address is only noticed by whoever opens it.
	 */
	private String jsonUrl;
	private String htmlUrl;
	private String videoType;
	private String videoUrl;
	/**
	 * flag and flagStr are set independently; nothing in this class keeps them consistent with
	 * each other.
	 */
	private String flag;
	private String flagStr;
	/**
	 * images holds plain strings while videoList holds VideoList objects. Both start as null, so
	 * an absent list reads back as null rather than empty.
	 */
	private List<String> images;
	private List<VideoList> videoList;
	/**
	 * The dianji_ fields live on the same object as the video fields, and an entry that supplies
	 * only some of them leaves the rest null.
	 */
	private String dianji_bookId;
	private String dianji_suoshuhao;
	private String dianji_simpleBookName;
	private String dianji_complexBookName;
	private String dianji_simpleAuthorName;
	/**
	 * Accessor names copy the field names exactly, so dianji_compleAuthorName stays spelled as it
	 * is, next to dianji_complexBookName, and any code that matches by name must use this
	 * spelling.
	 */
	private String dianji_compleAuthorName;
	private String dianji_simpleVersion;
	private String dianji_complexVersion;
	private String dianji_classId;
	private String dianji_subClassId;
	private String dianji_age;
	/**
	 * The page count and page bounds are Strings, so they must be parsed before they are compared
	 * numerically. As text, "10" sorts before "3", and null or non-numeric values have to be
	 * handled by the caller.
	 */
	private String dianji_totalPage;
	private String dianji_contentStartPage;
	private String dianji_contentEndPage;
	private String wym_author;
	/**
	 * publishTime is the only Date field in this class; the field of the same name in Page_data is
	 * a String.
	 */
	private Date publishTime;
	public void setArticleType(String articleType){
		this.articleType = articleType;
	}
	public String getArticleType(){
		return articleType;
	}
	public void setSubjectName(String subjectName){
		this.subjectName = subjectName;
	}
	public String getSubjectName(){
		return subjectName;
	}
	public void setSubjectCode(String subjectCode){
		this.subjectCode = subjectCode;
	}
	public String getSubjectCode(){
		return subjectCode;
	}
	public void setListType(String listType){
		this.listType = listType;
	}
	public String getListType(){
		return listType;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return title;
	}
	public void setShortTitle(String shortTitle){
		this.shortTitle = shortTitle;
	}
	public String getShortTitle(){
		return shortTitle;
	}
	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}
	public String getKeyword(){
		return keyword;
	}
	public void setSourceId(String sourceId){
		this.sourceId = sourceId;
	}
	public String getSourceId(){
		return sourceId;
	}
	public void setDescription(String description){
		this.description = description;
	}
	public String getDescription(){
		return description;
	}
	public void setTitleImage(String titleImage){
		this.titleImage = titleImage;
	}
	public String getTitleImage(){
		return titleImage;
	}
	public void setNoArticleListType(String noArticleListType){
		this.noArticleListType = noArticleListType;
	}
	public String getNoArticleListType(){
		return noArticleListType;
	}
	public void setJsonUrl(String jsonUrl){
		this.jsonUrl = jsonUrl;
	}
	public String getJsonUrl(){
		return jsonUrl;
	}
	public void setHtmlUrl(String htmlUrl){
		this.htmlUrl = htmlUrl;
	}
	public String getHtmlUrl(){
		return htmlUrl;
	}
	public void setVideoType(String videoType){
		this.videoType = videoType;
	}
	public String getVideoType(){
		return videoType;
	}
	public void setVideoUrl(String videoUrl){
		this.videoUrl = videoUrl;
	}
	public String getVideoUrl(){
		return videoUrl;
	}
	public void setFlag(String flag){
		this.flag = flag;
	}
	public String getFlag(){
		return flag;
	}
	public void setFlagStr(String flagStr){
		this.flagStr = flagStr;
	}
	public String getFlagStr(){
		return flagStr;
	}
	/**
	 * The caller's list itself is stored, so edits made to it after this call are visible through
	 * getImages, and the getter hands out that same list.
	 */
	public void setImages(List<String> images){
		this.images = images;
	}
	public List<String> getImages(){
		return images;
	}
	public void setVideoList(List<VideoList> videoList){
		this.videoList = videoList;
	}
	public List<VideoList> getVideoList(){
		return videoList;
	}
	public void setDianji_bookId(String dianji_bookId){
		this.dianji_bookId = dianji_bookId;
	}
	public String getDianji_bookId(){
		return dianji_bookId;
	}
	public void setDianji_suoshuhao(String dianji_suoshuhao){
		this.dianji_suoshuhao = dianji_suoshuhao;
	}
	public String getDianji_suoshuhao(){
		return dianji_suoshuhao;
	}
	public void setDianji_simpleBookName(String dianji_simpleBookName){
		this.dianji_simpleBookName = dianji_simpleBookName;
	}
	public String getDianji_simpleBookName(){
		return dianji_simpleBookName;
	}
	public void setDianji_complexBookName(String dianji_complexBookName){
		this.dianji_complexBookName = dianji_complexBookName;
	}
	public String getDianji_complexBookName(){
		return dianji_complexBookName;
	}
	public void setDianji_simpleAuthorName(String dianji_simpleAuthorName){
		this.dianji_simpleAuthorName = dianji_simpleAuthorName;
	}
	public String getDianji_simpleAuthorName(){
		return dianji_simpleAuthorName;
	}
	public void setDianji_compleAuthorName(String dianji_compleAuthorName){
		this.dianji_compleAuthorName = dianji_compleAuthorName;
	}
	public String getDianji_compleAuthorName(){
		return dianji_compleAuthorName;
	}
	public void setDianji_simpleVersion(String dianji_simpleVersion){
		this.dianji_simpleVersion = dianji_simpleVersion;
	}
	public String getDianji_simpleVersion(){
		return dianji_simpleVersion;
	}
	public void setDianji_complexVersion(String dianji_complexVersion){
		this.dianji_complexVersion = dianji_complexVersion;
	}
	public String getDianji_complexVersion(){
		return dianji_complexVersion;
	}
	public void setDianji_classId(String dianji_classId){
		this.dianji_classId = dianji_classId;
	}
	public String getDianji_classId(){
		return dianji_classId;
	}
	public void setDianji_subClassId(String dianji_subClassId){
		this.dianji_subClassId = dianji_subClassId;
	}
	public String getDianji_subClassId(){
		return dianji_subClassId;
	}
	public void setDianji_age(String dianji_age){
		this.dianji_age = dianji_age;
	}
	public String getDianji_age(){
		return dianji_age;
	}
	public void setDianji_totalPage(String dianji_totalPage){
		this.dianji_totalPage = dianji_totalPage;
	}
	public String getDianji_totalPage(){
		return dianji_totalPage;
	}
	public void setDianji_contentStartPage(String dianji_contentStartPage){
		this.dianji_contentStartPage = dianji_contentStartPage;
	}
	public String getDianji_contentStartPage(){
		return dianji_contentStartPage;
	}
	public void setDianji_contentEndPage(String dianji_contentEndPage){
		this.dianji_contentEndPage = dianji_contentEndPage;
	}
	public String getDianji_contentEndPage(){
		return dianji_contentEndPage;
	}
	public void setWym_author(String wym_author){
		this.wym_author = wym_author;
	}
	public String getWym_author(){
		return wym_author;
	}
	/**
	 * The Date object is stored and returned by reference; Date is mutable, so calling setTime on
	 * the returned value changes the time held here.
	 */
	public void setPublishTime(Date publishTime){
		this.publishTime = publishTime;
	}
	public Date getPublishTime(){
		return publishTime;
	}

}
