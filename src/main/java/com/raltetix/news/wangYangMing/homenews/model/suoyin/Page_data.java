/*
 * Mutable record of one entry's attributes. Most fields are strings, including the press date; the
 * exceptions are a java.util.Date creation time and a boolean collect flag. Every accessor stores
 * or returns its field exactly as given, with no parsing, defaults or validation. Unset fields
 * therefore stay null, and isCollect stays false.
 */
package com.raltetix.news.wangYangMing.homenews.model.suoyin;

import java.util.Date;

public class Page_data {

	private String city;
	private String year;
	private String author;
	/**
	 * The underscore prefix is needed because class is a reserved word in Java. Its accessors are
	 * named get_class and set_class to match.
	 */
	private String _class;
	private String title;
	private String originalAuthor;
	private String url;
	private String classfication;
	/**
	 * Kept as an unparsed string, unlike createDate, so any date format passes through untouched.
	 */
	private String pressDate;
	private String originalTitle;
	private String indexLang;
	private String property;
	/**
	 * The page is stored as a string, so no numeric range or format is enforced here.
	 */
	private String page;
	private String id;
	private String indexTag;
	private String press;
	private String version;
	/**
	 * This is the only Date-typed field, so callers must supply a Date object rather than text.
	 */
	private Date createDate;
	/**
	 * A public field with no getter or setter, so it is read and written directly. It defaults to
	 * false until something assigns it.
	 */
	public boolean isCollect;

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getYear() {
		return year;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setOriginalAuthor(String originalAuthor) {
		this.originalAuthor = originalAuthor;
	}

	public String getOriginalAuthor() {
		return originalAuthor;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setClassfication(String classfication) {
		this.classfication = classfication;
	}

	public String getClassfication() {
		return classfication;
	}

	public void setPressDate(String pressDate) {
		this.pressDate = pressDate;
	}

	public String getPressDate() {
		return pressDate;
	}

	public void setOriginalTitle(String originalTitle) {
		this.originalTitle = originalTitle;
	}

	public String getOriginalTitle() {
		return originalTitle;
	}

	public void setIndexLang(String indexLang) {
		this.indexLang = indexLang;
	}

	public String getIndexLang() {
		return indexLang;
	}

	public void set_class(String _class) {
		this._class = _class;
	}

	public String get_class() {
		return _class;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage() {
		return page;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setIndexTag(String indexTag) {
		this.indexTag = indexTag;
	}

	public String getIndexTag() {
		return indexTag;
	}

	public void setPress(String press) {
		this.press = press;
	}

	public String getPress() {
		return press;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
