package com.raltetix.news.wangYangMing.baoliao.adapter;

import android.content.Context;

import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;

import java.util.List;

/**
 * The comments of one of the user's own reports, listed as on the public report detail.
 */
public class MineBaoliaoCommentRecycleAdapter extends BaoliaoCommentRecycleAdapter {

    public MineBaoliaoCommentRecycleAdapter(Context context, List<RecycleCommentNewsBean> data, String id) {
        super(context, data, id);
    }
}
