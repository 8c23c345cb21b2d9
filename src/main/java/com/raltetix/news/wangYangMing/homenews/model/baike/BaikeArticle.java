/*
 * Holds one baike article record as a mutable bean: twenty-four private fields, each reached
 * through a public getter and setter pair that only reads or assigns it, with no checks,
 * conversion or defaults. Java supplies the implicit no-argument constructor, so an instance
 * starts with every field null, and callers fill it through setters in any order, since no setter
 * depends on another. The lists and the Date are stored as the references passed in, so this
 * object and the caller share the same instances. BaikeListItem and FocusPic declare the same
 * twenty-four properties with the same types, but none of the three extends another.
 */
package com.raltetix.news.wangYangMing.homenews.model.baike;

import java.util.Date;
import java.util.List;

/**
 * Neither equals nor hashCode is overridden, so equality is object identity. Two articles with
 * identical field values compare unequal, and a HashSet keeps both.
 */
public class BaikeArticle {
   private  String id;
   private  String title; 
   private  String shortTitle; 
   private  String listType;
   private  String articleType; 
   private  String subjectName; 
   private  String subjectCode;
   private  String flag;
   private  String flagStr;
   private  String sourceId;
   private  String keyword;
   private  String description;
   private  String titleImage;
   private  String jsonUrl;
   private  String htmlUrl;
   private  String videoUrl;
   /**
    * Keeps the caller's list itself. After setVideoList(urls) with two entries, a later
    * urls.add(...) makes getVideoList() return three.
    */
   private  List<String> videoList;
   private  String videoType;
   private  List<String> images;
   private  String noArticleListType;
    
   /**
    * Under JavaBeans naming, getBaike_word/setBaike_word define a property named baike_word with
    * the underscore kept, unlike the camel-case properties above. The same holds for
    * baike_description and baike_classId.
    */
   private  String baike_word;
   private  String baike_description;
   private  String baike_classId;
   /**
    * A java.util.Date is mutable, and setPublishTime stores the given object. Changing that object
    * later with setTime also changes what this article reports.
    */
   private  Date  publishTime;
   
/**
 * Each setter here accepts null or any string, including an empty one, without validation. Passing
 * null puts the field back to its initial state.
 */
public void setId(String pId) {
        this.id = pId;
    }
    
    public String getId() {
        return id;
    }
    
    public void setTitle(String pTitle) {
        this.title = pTitle;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setShortTitle(String pShortTitle) {
        this.shortTitle = pShortTitle;
    }
    
    public String getShortTitle() {
        return shortTitle;
    }
    
    public void setListType(String pListType) {
        this.listType = pListType;
    }
    
    public String getListType() {
        return listType;
    }
    
    public void setArticleType(String pArticleType) {
        this.articleType = pArticleType;
    }
    
    public String getArticleType() {
        return articleType;
    }
    
    public void setSubjectName(String pSubjectName) {
        this.subjectName = pSubjectName;
    }
    
    public String getSubjectName() {
        return subjectName;
    }
    
    public void setFlag(String pFlag) {
        this.flag = pFlag;
    }
    
    public String getFlag() {
        return flag;
    }
    
    public void setSubjectCode(String pSubjectCode) {
        this.subjectCode = pSubjectCode;
    }
    
    public String getSubjectCode() {
        return subjectCode;
    }
    
    public void setFlagStr(String pFlagStr) {
        this.flagStr = pFlagStr;
    }
    
    public String getFlagStr() {
        return flagStr;
    }
    
    public void setSourceId(String pSourceId) {
        this.sourceId = pSourceId;
    }
    
    public String getSourceId() {
        return sourceId;
    }
    
    public void setKeyword(String pKeyword) {
        this.keyword = pKeyword;
    }
    
    public String getKeyword() {
        return keyword;
    }
    
    public void setDescription(String pDescription) {
        this.description = pDescription;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setTitleImage(String pTitleImage) {
        this.titleImage = pTitleImage;
    }
    
    public String getTitleImage() {
        return titleImage;
    }
    
    public void setJsonUrl(String pJsonUrl) {
        this.jsonUrl = pJsonUrl;
    }
    
    public String getJsonUrl() {
        return jsonUrl;
    }
    
    public void setHtmlUrl(String pHtmlUrl) {
        this.htmlUrl = pHtmlUrl;
    }
    
    public String getHtmlUrl() {
        return htmlUrl;
    }
    
    public void setVideoUrl(String pVideoUrl) {
        this.videoUrl = pVideoUrl;
    }
    
    public String getVideoUrl() {
        return videoUrl;
    }
    
    public void setVideoList(List<String> pVideoList) {
        this.videoList = pVideoList;
    }
    
    public List<String> getVideoList() {
        return videoList;
    }
    
    public void setVideoType(String pVideoType) {
        this.videoType = pVideoType;
    }
    
    public String getVideoType() {
        return videoType;
    }
    
    /**
     * The list is shared with the caller, the same way as videoList. Null is accepted, so readers
     * of getImages may get a missing list as well as an empty one.
     */
    public void setImages(List<String> pImages) {
        this.images = pImages;
    }
    
    public List<String> getImages() {
        return images;
    }
    
    public void setNoArticleListType(String pNoArticleListType) {
        this.noArticleListType = pNoArticleListType;
    }
    
    public String getNoArticleListType() {
        return noArticleListType;
    }
    
	public String getBaike_word() {
		return baike_word;
	}
	
	public void setBaike_word(String baike_word) {
		this.baike_word = baike_word;
	}
	
	public String getBaike_description() {
		return baike_description;
	}
	
	public void setBaike_description(String baike_description) {
		this.baike_description = baike_description;
	}
	
	public String getBaike_classId() {
		return baike_classId;
	}
	
	public void setBaike_classId(String baike_classId) {
		this.baike_classId = baike_classId;
	}
	
	public Date getPublishTime() {
		return publishTime;
	}
	
	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}
       
}
