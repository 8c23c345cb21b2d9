package com.raltetix.news.wangYangMing.zwh.model;

/**
 * A button of a subject's head (button_list): its name, icon and the page it opens.
 */
public class ZWHChildButtonBean {

    public String name;
    public String icon;
    public String url;

}
