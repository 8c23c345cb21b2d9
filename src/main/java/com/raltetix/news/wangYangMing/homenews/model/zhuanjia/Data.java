/*
 * Carries the sid and the result page of an expert search. Either may be null if the reply lacks
 * it.
 */
package com.raltetix.news.wangYangMing.homenews.model.zhuanjia;

/**
 * The data of an expert search reply.
 */
public class Data {

    private String sid;
    private Result result;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

}
