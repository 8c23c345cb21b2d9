package com.raltetix.news.wangYangMing.homenews.model.quanwen;

/**
 * A reply of the full-text search: code "success" and the page under data.
 */
public class QuanwenBean {

    private String code;
    private Data data;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

}
