/*
 * Groups a Condition, a Result and an sid string; each setter just stores its argument, so every
 * getter returns null until its setter runs.
 */
package com.raltetix.news.wangYangMing.ymwenchuang.bean;

public class Data {

	private Condition condition;

	private String sid;
	
	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public Condition getCondition() {
		return condition;
	}

	private Result result;

	public void setResult(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return result;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

}
