/*
 * Mutable holder grouping a Condition, a Result and a string sid; each is set and read through
 * plain accessors with no checks, and each stays null until set.
 */
package com.raltetix.news.wangYangMing.homenews.model.suoyin;

public class Data {

	private Condition condition;
	private Result result;
	private String sid;

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return result;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}

}
