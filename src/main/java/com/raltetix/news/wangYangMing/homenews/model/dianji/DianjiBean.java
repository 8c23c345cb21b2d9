package com.raltetix.news.wangYangMing.homenews.model.dianji;

/**
 * A reply of the book search or of an order request: code "success", msg, and data.
 */
public class DianjiBean {

    private String code;
    private String msg;
    private Data data;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

}
