package com.raltetix.news.wangYangMing.video.model;

/**
 * A barrage line: its id, its text (c) and the path of the sender's picture (i).
 */
public class DanmuBean {

    public String id;
    public String c;
    public String i;

}
