package com.raltetix.news.wangYangMing.homenews.model.zhuanjia;

/**
 * A reply of the expert search: code "success" and the page under data.
 */
public class ZhuanjiaBean {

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
