package com.raltetix.news.wangYangMing.homenews.model.suoyin;

import java.util.List;

/**
 * Which of the asked index entries the user has collected: their ids under data.
 */
public class SuoyinCollectionState {

    private String code;
    private List<String> data;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public List<String> getData() {
        return data;
    }

}
