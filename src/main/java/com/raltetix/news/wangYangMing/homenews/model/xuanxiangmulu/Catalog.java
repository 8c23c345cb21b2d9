/*
 * Flat name, tName and code triple. Quanwen and Souyin keep lists of these, and it has the same
 * fields as SubList.
 */
package com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu;

public class Catalog {

	private String name;
	private String tName; //体系名称
	private String code;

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

}
