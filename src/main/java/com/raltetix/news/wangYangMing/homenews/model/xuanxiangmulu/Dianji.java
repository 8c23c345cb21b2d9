/*
 * Option section with three lists: ClassName entries under the JSON key class, plus Age entries
 * and SubList entries.
 */
package com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Dianji {

	/**
	 * The same annotation on the field and on both accessors makes fastjson use the key class when
	 * reading and writing.
	 */
	@JSONField(name = "class")
	private List<ClassName> className; // 栏目名称
	private List<Age> age;
	private List<SubList> subList;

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

	public List<SubList> getSubList() {
		return subList;
	}

	public void setSubList(List<SubList> subList) {
		this.subList = subList;
	}
}
