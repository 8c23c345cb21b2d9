package com.raltetix.news.wangYangMing.homenews.view;

import android.content.Context;
import android.view.View;

import com.raltetix.news.wangYangMing.baoliao.model.DiscloseBean;

/**
 * Header of a tip-off with nine pictures, in three rows of three.
 */
public class BaoliaoDetailTopviewControl4 {

    private Context context;

    public BaoliaoDetailTopviewControl4(Context context) {
        this.context = context;
    }

    public View setView(DiscloseBean bean) {
        return BaoliaoTopviewBuilder.build(context, bean.getContent(), null, bean.getAttachList(), 3);
    }
}
