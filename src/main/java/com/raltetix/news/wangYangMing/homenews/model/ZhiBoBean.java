package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * A live or video item, passed to the players as the extra "video". videoType: 0/1 live or
 * replay, 2 video, 3 image-text live.
 */
public class ZhiBoBean extends BaseBean {

    public String id;
    public String sourceId;
    public String title;
    public String shortTitle;
    public String description;
    public String image;
    public String videoType;
    public String videoUrl;
    public String url;

}
