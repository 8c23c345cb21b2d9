/*
 * Holds one dianji page record as a mutable bean: fifty-one private fields, each with a public
 * getter and setter that only return or assign it. Besides the general article properties (titles,
 * URLs, images, subject, publish time and status), it carries a group of dianji_-prefixed book
 * fields, a wym_author field, a className field and a list of ExListTypeImage values. There is no
 * constructor beyond the implicit no-argument one and no validation or conversion. Every property
 * starts null and keeps exactly what the last setter passed, and lists and the Date are held by
 * reference.
 */
package com.raltetix.news.wangYangMing.homenews.model.dianji;

import java.util.Date;
import java.util.List;

/**
 * Equality falls back to object identity, since equals and hashCode are not overridden. Two
 * Page_data objects filled from the same record are not equal.
 */
public class Page_data {
    private   String id;
    private   String title;
    private   String shortTitle;
    private   String keyword;
    private   String flag;
    private   String flagStr;
    /**
     * type, articleType and listType are three separate String fields, and nothing ties them
     * together. Setting one leaves the others untouched.
     */
    private   String type;
    private   String articleType;
    private   String listType;
    private   String videoType;
    private   String videoUrl;
    /**
     * Typed as String rather than boolean; the class stores whatever text is passed and interprets
     * none of it.
     */
    private   String hasImage;
    private   String leadTitle;
    private   String author;
    private   String source;
    private   String editorInCharge;
    private   String photographers;
    private  String report;
    private   String jsonUrl;
    private   String htmlUrl;
    /**
     * Holds the full string with no length limit or trimming, and an empty string and null stay
     * distinct values.
     */
    private   String text;
    private   String titleImage;
    private   String subTitle;
    private   String flagWord;
    /**
     * Free text: nothing here restricts it to particular values or links it to publishTime.
     */
    private   String publishStatus;
    /**
     * images, tags, videoList and exListTypeImage keep the caller's List objects. After
     * setTags(list) with three tags, list.remove(0) leaves getTags() returning the same list with
     * two.
     */
    private   List<String> images;
    /**
     * The stored Date is the caller's instance, so changing it later with setTime also changes
     * what getPublishTime() returns.
     */
    private   Date publishTime;
    private   String subjectCode;
    private   String subjectName;
    private   String description;
    private   String sourceId;
    /**
     * Every dianji_ field is a String, including totalPage, contentStartPage and contentEndPage,
     * and none is parsed here. A caller needing a number must convert it: Integer.parseInt("12")
     * gives 12, while parseInt on null or on non-numeric text throws NumberFormatException.
     */
    private   String dianji_bookId;
    private   String dianji_classId;
    private   String dianji_complexBookName;
    private   String dianji_complexVersion;
    private   String dianji_suoshuhao;
    private   String dianji_totalPage;
    private   String dianji_compleAuthorName;
    private   String dianji_age;
    private   String dianji_contentStartPage;
    private   String dianji_contentEndPage;
    private   String dianji_subClassId;
    private   String dianji_simpleVersion;
    private   String dianji_simpleBookName;
    private   String dianji_simpleAuthorName;
    private   List<ExListTypeImage> exListTypeImage;
    private   List<String> tags;
    private   List<String> videoList;

    private String wym_author;

    private  String noArticleListType;
    private  String className;

    /**
     * Every setter in this class is a bare assignment. Null, empty strings and repeated values are
     * accepted, and a second call overwrites the first.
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
    
    public void setFlag(String pFlag) {
        this.flag = pFlag;
    }
    
    public String getFlag() {
        return flag;
    }
    
    public void setFlagStr(String pFlagStr) {
        this.flagStr = pFlagStr;
    }
    
    public String getFlagStr() {
        return flagStr;
    }
    
    public void setType(String pType) {
        this.type = pType;
    }
    
    public String getType() {
        return type;
    }
    
    public void setArticleType(String pArticleType) {
        this.articleType = pArticleType;
    }
    
    public String getArticleType() {
        return articleType;
    }
    
    public void setListType(String pListType) {
        this.listType = pListType;
    }
    
    public String getListType() {
        return listType;
    }
    
    public void setVideoType(String pVideoType) {
        this.videoType = pVideoType;
    }
    
    public String getVideoType() {
        return videoType;
    }
    
    public void setVideoUrl(String pVideoUrl) {
        this.videoUrl = pVideoUrl;
    }
    
    public String getVideoUrl() {
        return videoUrl;
    }
    
    public void setHasImage(String pHasImage) {
        this.hasImage = pHasImage;
    }
    
    public String getHasImage() {
        return hasImage;
    }
    
    public void setLeadTitle(String pLeadTitle) {
        this.leadTitle = pLeadTitle;
    }
    
    public String getLeadTitle() {
        return leadTitle;
    }
    
    public void setAuthor(String pAuthor) {
        this.author = pAuthor;
    }
    
    public String getAuthor() {
        return author;
    }
    
    public void setSource(String pSource) {
        this.source = pSource;
    }
    
    public String getSource() {
        return source;
    }
    
    public void setEditorInCharge(String pEditorInCharge) {
        this.editorInCharge = pEditorInCharge;
    }
    
    public String getEditorInCharge() {
        return editorInCharge;
    }
    
    public void setPhotographers(String pPhotographers) {
        this.photographers = pPhotographers;
    }
    
    public String getPhotographers() {
        return photographers;
    }
    
    public void setReport(String pReport) {
        this.report = pReport;
    }
    
    public String getReport() {
        return report;
    }
    
    public void setHtmlUrl(String pHtmlUrl) {
        this.htmlUrl = pHtmlUrl;
    }
    
    public String getHtmlUrl() {
        return htmlUrl;
    }
    
    public void setText(String pText) {
        this.text = pText;
    }
    
    public String getText() {
        return text;
    }
    
    public void setTitleImage(String pTitleImage) {
        this.titleImage = pTitleImage;
    }
    
    public String getTitleImage() {
        return titleImage;
    }
    
    public void setSubTitle(String pSubTitle) {
        this.subTitle = pSubTitle;
    }
    
    public String getSubTitle() {
        return subTitle;
    }
    
    public void setFlagWord(String pFlagWord) {
        this.flagWord = pFlagWord;
    }
    
    public String getFlagWord() {
        return flagWord;
    }
    
    public void setPublishStatus(String pPublishStatus) {
        this.publishStatus = pPublishStatus;
    }
    
    public String getPublishStatus() {
        return publishStatus;
    }
    
    public void setImages(List<String> pImages) {
        this.images = pImages;
    }
    
    public List<String> getImages() {
        return images;
    }
    
    public void setPublishTime(Date pPublishTime) {
        this.publishTime = pPublishTime;
    }
    
    public Date getPublishTime() {
        return publishTime;
    }
    
    public void setJsonUrl(String pJsonUrl) {
        this.jsonUrl = pJsonUrl;
    }
    
    public String getJsonUrl() {
        return jsonUrl;
    }
    
    public void setSubjectCode(String pSubjectCode) {
        this.subjectCode = pSubjectCode;
    }
    
    public String getSubjectCode() {
        return subjectCode;
    }
    
    public void setSubjectName(String pSubjectName) {
        this.subjectName = pSubjectName;
    }
    
    public String getSubjectName() {
        return subjectName;
    }
    
    public void setDescription(String pDescription) {
        this.description = pDescription;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setSourceId(String pSourceId) {
        this.sourceId = pSourceId;
    }
    
    public String getSourceId() {
        return sourceId;
    }
    
    /**
     * Because the accessor names contain underscores, the JavaBeans property names are spelled
     * exactly like the fields, such as dianji_bookId.
     */
    public void setDianji_bookId(String pDianjiBookId) {
        this.dianji_bookId = pDianjiBookId;
    }
    
    public String getDianji_bookId() {
        return dianji_bookId;
    }
    
    public void setDianji_classId(String pDianjiClassId) {
        this.dianji_classId = pDianjiClassId;
    }
    
    public String getDianji_classId() {
        return dianji_classId;
    }
    
    public void setDianji_complexBookName(String pDianjiComplexBookName) {
        this.dianji_complexBookName = pDianjiComplexBookName;
    }
    
    public String getDianji_complexBookName() {
        return dianji_complexBookName;
    }
    
    public void setDianji_complexVersion(String pDianjiComplexVersion) {
        this.dianji_complexVersion = pDianjiComplexVersion;
    }
    
    public String getDianji_complexVersion() {
        return dianji_complexVersion;
    }
    
    public void setDianji_suoshuhao(String pDianjiSuoshuhao) {
        this.dianji_suoshuhao = pDianjiSuoshuhao;
    }
    
    public String getDianji_suoshuhao() {
        return dianji_suoshuhao;
    }
    
    public void setDianji_totalPage(String pDianjiTotalPage) {
        this.dianji_totalPage = pDianjiTotalPage;
    }
    
    public String getDianji_totalPage() {
        return dianji_totalPage;
    }
    
    public void setDianji_compleAuthorName(String pDianjiCompleAuthorName) {
        this.dianji_compleAuthorName = pDianjiCompleAuthorName;
    }
    
    public String getDianji_compleAuthorName() {
        return dianji_compleAuthorName;
    }
    
    public void setDianji_age(String pDianjiAge) {
        this.dianji_age = pDianjiAge;
    }
    
    public String getDianji_age() {
        return dianji_age;
    }
    
    public void setDianji_contentStartPage(String pDianjiContentStartPage) {
        this.dianji_contentStartPage = pDianjiContentStartPage;
    }
    
    public String getDianji_contentStartPage() {
        return dianji_contentStartPage;
    }
    
    public void setDianji_contentEndPage(String pDianjiContentEndPage) {
        this.dianji_contentEndPage = pDianjiContentEndPage;
    }
    
    public String getDianji_contentEndPage() {
        return dianji_contentEndPage;
    }
    
    /**
     * Takes the list of ExListTypeImage elements by reference. Null is accepted, so
     * getExListTypeImage() may return null as well as an empty list.
     */
    public void setExListTypeImage(List<ExListTypeImage> pExListTypeImage) {
        this.exListTypeImage = pExListTypeImage;
    }
    
    public List<ExListTypeImage> getExListTypeImage() {
        return exListTypeImage;
    }
    
    public void setTags(List<String> pTags) {
        this.tags = pTags;
    }
    
    public List<String> getTags() {
        return tags;
    }

    public void setVideoList(List<String> pVideoList) {
        this.videoList = pVideoList;
    }
    
    public List<String> getVideoList() {
        return videoList;
    }


    public void setDianji_subClassId(String pDianji_subClassId) {
		this.dianji_subClassId = pDianji_subClassId;
	}
    public String getDianji_subClassId() {
		return dianji_subClassId;
	}

    public void setDianji_simpleVersion(String pDianji_simpleVersion) {
		this.dianji_simpleVersion = pDianji_simpleVersion;
	}
    public String getDianji_simpleVersion() {
		return dianji_simpleVersion;
	}
    
    public void setDianji_simpleBookName(String pDianji_simpleBookName) {
		this.dianji_simpleBookName = pDianji_simpleBookName;
	}
    public String getDianji_simpleBookName() {
		return dianji_simpleBookName;
	}
    
    public void setDianji_simpleAuthorName(String pDianji_simpleAuthorName) {
		this.dianji_simpleAuthorName = pDianji_simpleAuthorName;
	}
    public String getDianji_simpleAuthorName() {
		return dianji_simpleAuthorName;
	}
    
    /**
     * No field is volatile and no accessor synchronizes. An instance filled on one thread and read
     * on another needs coordination outside this class.
     */
    public void setNoArticleListType(String pNoArticleListType) {
        this.noArticleListType = pNoArticleListType;
    }
    
    public String getNoArticleListType() {
        return noArticleListType;
    }

    /**
     * This pair also follows JavaBeans naming, so the property name keeps its underscore as
     * wym_author.
     */
    public void setWym_author(String pWym_author) {
		this.wym_author = pWym_author;
	}


    public String getWym_author() {
        return wym_author;
    }

    /**
     * Assigns the parameter clasName to className as given. This is an ordinary String field and
     * has no connection to the object's runtime Class.
     */
    public void setClassName(String clasName) {
        this.className = clasName;
    }

    /**
     * Like every other getter in this class, returns null until its setter has been called.
     */
    public String getClassName() {
        return className;
    }
}
