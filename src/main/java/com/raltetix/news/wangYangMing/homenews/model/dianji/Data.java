/*
 * One data holder serves two reply shapes: a book search fills condition, result and sid, and an
 * order reply fills the WeChat pay fields. Fields the reply does not carry keep their default of
 * null, so a reader must know which kind of reply it holds before reading. Every setter stores its
 * value as given and every getter returns it unchanged.
 */
package com.raltetix.news.wangYangMing.homenews.model.dianji;

/**
 * The data of a book search reply (sid, result), or of an order reply (the WeChat pay parameters).
 */
public class Data {

    /**
     * Filled only by a search reply; it stays null for an order reply.
     */
    private Condition condition;
    /**
     * The page of books and the hit count; null on an order reply.
     */
    private Result result;
    private String sid;
    /**
     * From here to sign, the pay parameters of an order reply. All are plain strings, so timestamp
     * too is text rather than a number, and none is checked here.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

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

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

}
