package com.raltetix.news.wangYangMing.homenews.model;

import java.util.ArrayList;

/**
 * One picture of a subject's focus banner (focusPic): a list story's fields, with its pictures.
 */
public class ToutiaoFocusBean extends TouTiaoListBean {

    private ArrayList<String> imageList;
    private String imageCount;

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public String getImageCount() {
        return imageCount;
    }

}
