package com.raltetix.news.wangYangMing.zwh.model;

/**
 * A subject of a menu.
 */
public class ZWHMenuSubjectBean {

    public String name;

}
