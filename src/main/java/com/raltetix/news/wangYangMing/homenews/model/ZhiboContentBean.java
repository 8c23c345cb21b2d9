package com.raltetix.news.wangYangMing.homenews.model;

/**
 * A piece of a live comment: a text (viewType "TextView") or a face image (viewType "ImageView").
 */
public class ZhiboContentBean {

    public String viewType;
    public String textContent;
    public String imageUrl;

}
