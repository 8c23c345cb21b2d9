/*
 * Option section holding only a ClassName list, bound by fastjson to the JSON key class on the
 * field and both accessors.
 */
package com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Ymwc {

	@JSONField(name = "class")
	private List<ClassName> className;

	@JSONField(name = "class")
	public void setClassName(List<ClassName> className) {
		this.className = className;
	}

	@JSONField(name = "class")
	public List<ClassName> getClassName() {
		return className;
	}

}
