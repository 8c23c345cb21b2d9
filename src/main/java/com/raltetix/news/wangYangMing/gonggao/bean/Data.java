/*
 * Groups a Condition, a Result and a sid String as one object, read and written only through plain
 * getter and setter pairs with no checks or defaults.
 */
package com.raltetix.news.wangYangMing.gonggao.bean;

public class Data {

    private Condition condition;
    private Result result;
    private String sid;

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public Condition getCondition() {
        return this.condition;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return this.sid;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return this.result;
    }

}
