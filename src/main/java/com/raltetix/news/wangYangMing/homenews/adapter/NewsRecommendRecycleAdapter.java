package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;

import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;

import java.util.List;

/**
 * Recommended news under an article, with the rows of NewsRecycleAdapter. setData swaps the list
 * the rows come from.
 */
public class NewsRecommendRecycleAdapter extends NewsRecycleAdapter {

    public NewsRecommendRecycleAdapter(Context context, List<TouTiaoListBean> data) {
        super(context, data);
    }

    public void setData(List<TouTiaoListBean> data) {
        this.mData = data;
    }
}
