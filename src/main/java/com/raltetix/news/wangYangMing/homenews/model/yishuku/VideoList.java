package com.raltetix.news.wangYangMing.homenews.model.yishuku;

import com.raltetix.news.wangYangMing.homenews.model.VideoBean;

/**
 * A video of a zone entry's videoList.
 */
public class VideoList extends VideoBean {

}
