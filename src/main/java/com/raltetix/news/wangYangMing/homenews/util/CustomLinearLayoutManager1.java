package com.raltetix.news.wangYangMing.homenews.util;

import android.content.Context;

/** A CustomLinearLayoutManager whose scrolling, in either orientation, can be turned off; then only code moves it. */
public class CustomLinearLayoutManager1 extends CustomLinearLayoutManager {

    public CustomLinearLayoutManager1(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
