package com.raltetix.news.wangYangMing.gonggao.bean;

/**
 * A reply of the notice search: code "success" and the page under data.
 */
public class GongGaoBean {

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
