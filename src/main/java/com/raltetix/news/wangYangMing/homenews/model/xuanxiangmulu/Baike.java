/*
 * Wraps one ClassName list that fastjson maps to the JSON key class, which cannot be a Java field
 * name.
 */
package com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Baike {

	@JSONField(name = "class")
	private List<ClassName> className; // 栏目名称

	@JSONField(name = "class")
	public void setClassName(List<ClassName> className) {
		this.className = className;
	}

	@JSONField(name = "class")
	public List<ClassName> getClassName() {
		return className;
	}

}
