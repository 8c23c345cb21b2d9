/*
 * Wraps one nullable list of articleType strings, which is stored and returned by reference.
 */
package com.raltetix.news.wangYangMing.homenews.model.quanwen;

import java.util.List;

public class Condition{

	private List<String> articleType;
	public void setArticleType(List<String> articleType){
		this.articleType = articleType;
	}
	public List<String> getArticleType(){
		return articleType;
	}

}
