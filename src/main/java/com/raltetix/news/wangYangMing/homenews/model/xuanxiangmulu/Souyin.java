/*
 * Option section with four lists: ClassName entries under the JSON key class, plus Age, Language
 * and Catalog entries. Each list is stored and returned as given.
 */
package com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Souyin {

	/**
	 * The rename is repeated on the field and on both accessors so that reading and writing JSON
	 * both use the key class.
	 */
	@JSONField(name = "class")
	private List<ClassName> className; // 栏目名称
	private List<Age> age;
	private List<Language> language;
	private List<Catalog> catalog;

	@JSONField(name = "class")
	public void setClassName(List<ClassName> className) {
		this.className = className;
	}

	@JSONField(name = "class")
	public List<ClassName> getClassName() {
		return className;
	}

	public void setAge(List<Age> age) {
		this.age = age;
	}

	public List<Age> getAge() {
		return age;
	}

	public void setLanguage(List<Language> language) {
		this.language = language;
	}

	public List<Language> getLanguage() {
		return language;
	}

	public void setCatalog(List<Catalog> catalog) {
		this.catalog = catalog;
	}

	public List<Catalog> getCatalog() {
		return catalog;
	}

}
