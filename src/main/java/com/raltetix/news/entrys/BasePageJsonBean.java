package com.raltetix.news.entrys;

import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;

import java.util.List;

/**
 * A page of comments read by Okhttp3Utils.getJson, with the Last-Modified time it was served with.
 */
public class BasePageJsonBean extends BaseBean {

    public String timestemp;

    public List<RecycleCommentNewsBean> page_data;

}
