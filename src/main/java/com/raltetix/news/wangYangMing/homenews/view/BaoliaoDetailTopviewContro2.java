/*
 * Builds the header view of a tip-off by handing its content and attachment list to
 * BaoliaoTopviewBuilder. It differs from BaoliaoDetailTopviewControl only in the last argument, 0
 * here.
 */
package com.raltetix.news.wangYangMing.homenews.view;

import android.content.Context;
import android.view.View;

import com.raltetix.news.wangYangMing.baoliao.model.DiscloseBean;

/**
 * Header of a tip-off without pictures.
 */
public class BaoliaoDetailTopviewContro2 {

    /**
     * Kept so that each setView call can pass it on to the builder.
     */
    private Context context;

    public BaoliaoDetailTopviewContro2(Context context) {
        this.context = context;
    }

    public View setView(DiscloseBean bean) {
        // The third argument is null and the last is 0; the sibling class passes 1 in that last
        // place.
        return BaoliaoTopviewBuilder.build(context, bean.getContent(), null, bean.getAttachList(), 0);
    }
}
