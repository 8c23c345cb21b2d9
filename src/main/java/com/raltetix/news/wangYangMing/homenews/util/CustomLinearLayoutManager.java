package com.raltetix.news.wangYangMing.homenews.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A vertical LinearLayoutManager whose scrolling can be turned off (for a list inside a scrolling page). */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    protected boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
