package com.raltetix.news.entrys;

import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;

import java.util.List;

/**
 * One page of the user's collected stories.
 */
public class CollectionPage extends BaseBean {

    public List<TouTiaoListBean> data;

}
