/*
 * Option section holding ClassName entries, read from the JSON key class, and a list of Catalog
 * entries.
 */
package com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Quanwen {

	@JSONField(name = "class")
	private List<ClassName> className;
	/**
	 * Catalog entries are flat triples, unlike ClassName entries, which nest a SubList list.
	 */
	private List<Catalog> catalog;

	@JSONField(name = "class")
	public void setClassName(List<ClassName> className) {
		this.className = className;
	}

	@JSONField(name = "class")
	public List<ClassName> getClassName() {
		return className;
	}

	public void setCatalog(List<Catalog> catalog) {
		this.catalog = catalog;
	}

	public List<Catalog> getCatalog() {
		return catalog;
	}

}
