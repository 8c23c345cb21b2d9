package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * One child subject of a topic.
 */
public class ZTChildListBean extends BaseBean {

    public String code;
    public String name;

}
