package com.raltetix.news.wangYangMing.ymwenchuang.bean;

import com.raltetix.news.wangYangMing.homenews.model.VideoBean;

/**
 * A video of a product's videoList.
 */
public class VideoList extends VideoBean {

}
