package com.raltetix.news.wangYangMing.video.adapter;

import android.content.Context;

import com.raltetix.news.wangYangMing.homenews.adapter.NewsRecycleAdapter;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;

import java.util.List;

/**
 * News list of a subject or of the user's collections, with the rows of NewsRecycleAdapter.
 */
public class VideoCommonNewsRecycleAdapter extends NewsRecycleAdapter {

    public VideoCommonNewsRecycleAdapter(Context context, List<TouTiaoListBean> data) {
        super(context, data);
    }
}
