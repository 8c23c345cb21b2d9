/*
 * Pairs a subject's code with its display name; both are plain strings passed through the
 * accessors unchanged.
 */
package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * One subject of the home index list.
 */
public class SubjectBean extends BaseBean {

    private String code;
    private String name;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
