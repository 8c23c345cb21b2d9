package com.raltetix.news.wangYangMing.homenews.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A LinearLayoutManager whose scrolling, in either orientation, can be turned off; then only code moves it. */
public class CustomLinearLayoutManager1 extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager1(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
