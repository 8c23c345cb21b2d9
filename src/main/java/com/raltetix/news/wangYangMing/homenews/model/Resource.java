package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * One entry of an article's resources; no member is read.
 */
public class Resource extends BaseBean {

}
