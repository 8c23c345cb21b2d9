package com.raltetix.news.wangYangMing.zwh.model;

/**
 * A child subject of a subject.
 */
public class ZWHChildBean {

    public String code;
    public String name;

}
