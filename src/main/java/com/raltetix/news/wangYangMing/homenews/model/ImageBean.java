package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * One image of an article's imageList; only the count of the list is read.
 */
public class ImageBean extends BaseBean {

}
