package com.raltetix.news.wangYangMing.ymwenchuang.bean;

/**
 * A reply of the product search: code "success" and the page under data.
 */
public class YmWenChuangBean {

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
