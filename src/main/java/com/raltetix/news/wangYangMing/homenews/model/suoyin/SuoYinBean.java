package com.raltetix.news.wangYangMing.homenews.model.suoyin;

/**
 * A reply of the index search: code "success" and the page under data.
 */
public class SuoYinBean {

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
