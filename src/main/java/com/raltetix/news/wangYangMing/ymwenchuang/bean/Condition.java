/*
 * Bean carrying one list of article-type strings; the setter keeps the caller's list reference,
 * uncopied.
 */
package com.raltetix.news.wangYangMing.ymwenchuang.bean;

import java.util.List;

public class Condition {

	private List<String> articleType;

	public void setArticleType(List<String> articleType) {
		this.articleType = articleType;
	}

	public List<String> getArticleType() {
		return articleType;
	}

}
