package com.raltetix.news.wangYangMing.zwh.model;

import java.util.List;

/**
 * The head of a subject page.
 */
public class ZWHDetailBean {

    public String code;
    public String name;
    public String head_bg;
    public String icon;
    public String description;
    public List<ZWHChildButtonBean> button_list;

}
