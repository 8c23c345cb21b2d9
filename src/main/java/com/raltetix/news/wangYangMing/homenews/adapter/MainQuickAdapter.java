/*
 * Adds no behaviour of its own: row types, layouts and binding all come from
 * MultipleItemQuickAdapter, which receives the context and list unchanged.
 */
package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;

import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;

import java.util.List;

/**
 * Home news list: the rows of MultipleItemQuickAdapter.
 */
public class MainQuickAdapter extends MultipleItemQuickAdapter {

    public MainQuickAdapter(Context context, List<TouTiaoListBean> data) {
        super(context, data);
    }
}
