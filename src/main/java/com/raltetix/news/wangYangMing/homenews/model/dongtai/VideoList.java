package com.raltetix.news.wangYangMing.homenews.model.dongtai;

import com.raltetix.news.wangYangMing.homenews.model.VideoBean;

/**
 * A video of a story's videoList.
 */
public class VideoList extends VideoBean {

}
