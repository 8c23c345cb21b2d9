/*
 * Groups a Condition, a Result and an sid string into one object. Each setter replaces one
 * reference, and nothing here checks that the three belong together or are non-null.
 */
package com.raltetix.news.wangYangMing.homenews.model.quanwen;

public class Data{

	private Condition condition;
	private Result result;
	private String sid;
	public void setCondition(Condition condition){
		this.condition = condition;
	}
	public Condition getCondition(){
		return condition;
	}
	public void setResult(Result result){
		this.result = result;
	}
	public Result getResult(){
		return result;
	}
	public void setSid(String sid){
		this.sid = sid;
	}
	public String getSid(){
		return sid;
	}

}
