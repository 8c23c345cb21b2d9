/*
 * Carries one baike list entry as a plain mutable bean whose twenty-four private fields each have
 * a public getter and setter that only return or assign the field. Nothing is computed or checked:
 * a new item made through the implicit no-argument constructor reports null for every property
 * until its setter runs, and setters may be called in any order. The property names and types
 * match BaikeArticle and FocusPic one for one, though the fields are declared in a different order
 * here. Because none of the three types extends another, moving data between them means calling
 * each getter and setter pair.
 */
package com.raltetix.news.wangYangMing.homenews.model.baike;

import java.util.Date;
import java.util.List;

/**
 * Without an overridden equals or hashCode, items compare by identity. Removing duplicates from a
 * collection of items needs a comparison on chosen fields, for example the id.
 */
public class BaikeListItem {
	private  String id;
    private  String title;
    private  String description;
	private  String shortTitle;
	private  String keyword;
	private  String listType;
	private  String articleType;
	private  String subjectName;
	private  String subjectCode;
	private  String flag;
	private  String htmlUrl;
	private  String jsonUrl;
	private  String flagStr;
	private  String sourceId;
	private  String titleImage;
	/**
	 * videoList and images hold the caller's List objects directly. Changing a list after passing
	 * it to the setter, or changing the list a getter returns, changes this item's contents too.
	 */
	private  List<String> videoList;
	private  String videoUrl;
	private  String videoType;
	private  List<String> images;
	
	private String baike_word;
	private String baike_description;
	private String baike_classId;
	/**
	 * Stored as the given Date object, not a copy, so a later setTime on that object moves this
	 * item's publish time as well.
	 */
	private Date publishTime;

	private  String noArticleListType;

    
    /**
     * Like every setter in this class, it assigns the argument as given. Null, empty strings and
     * the same value on several items are all accepted.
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
    
    public void setKeyword(String pKeyword) {
        this.keyword = pKeyword;
    }
    
    public String getKeyword() {
        return keyword;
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
    
    public void setHtmlUrl(String pHtmlUrl) {
        this.htmlUrl = pHtmlUrl;
    }
    
    public String getHtmlUrl() {
        return htmlUrl;
    }
    
    public void setSourceId(String pSourceId) {
        this.sourceId = pSourceId;
    }
    
    public String getSourceId() {
        return sourceId;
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
    
    public void setDescription(String pDescription) {
        this.description = pDescription;
    }
    
    public String getDescription() {
        return description;
    }
    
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

	/**
	 * The underscores carry into the JavaBeans property names baike_word, baike_description and
	 * baike_classId. Renaming one of these accessors renames the property seen by anything that
	 * maps beans by name.
	 */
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

	/**
	 * No field is volatile and no accessor synchronizes. An item written on one thread and read on
	 * another needs coordination outside this class.
	 */
	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}
}
