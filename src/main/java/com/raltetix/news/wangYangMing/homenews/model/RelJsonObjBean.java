package com.raltetix.news.wangYangMing.homenews.model;

import com.raltetix.news.entrys.BaseBean;

/**
 * A reply kept by the comment adapter; no member is read.
 */
public class RelJsonObjBean extends BaseBean {

}
