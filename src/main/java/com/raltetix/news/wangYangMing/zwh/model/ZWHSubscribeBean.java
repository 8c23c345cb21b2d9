package com.raltetix.news.wangYangMing.zwh.model;

/**
 * A subject the user subscribes to; status "1" subscribed.
 */
public class ZWHSubscribeBean {

    public String code;
    public String status;

}
