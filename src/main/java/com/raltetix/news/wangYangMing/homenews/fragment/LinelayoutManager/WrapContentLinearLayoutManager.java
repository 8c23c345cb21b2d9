/*
 * A LinearLayoutManager whose only change is to catch an IndexOutOfBoundsException from a layout
 * pass and log it; any other exception still propagates.
 */
package com.raltetix.news.wangYangMing.homenews.fragment.LinelayoutManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 列表数据在刷新中途被替换时，RecyclerView 可能抛出 IndexOutOfBoundsException；此处记下并跳过这一次布局
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
