package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * One post of an image-text list.
 */
public class TuWenBean extends BaseBean {

    public String title;
    public String titleImage;
    public String fullPublishTime;
    public String description;

}
