/*
 * One entry of the class lists in Baike, Dianji, Quanwen, Souyin and Ymwc. It carries name, tName
 * and code plus a nested SubList list, so entries form a two-level tree.
 */
package com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu;

import java.util.List;

public class ClassName {

	private String name;
	private String tName; // 体系名称
	private String code;
	private List<SubList> subList;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTName(String tName) {
		this.tName = tName;
	}

	public String getTName() {
		return tName;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setSubList(List<SubList> subList) {
		this.subList = subList;
	}

	public List<SubList> getSubList() {
		return subList;
	}

}
