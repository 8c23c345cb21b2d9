package com.raltetix.news.wangYangMing.homenews.view;

import android.content.Context;
import android.view.View;

import com.raltetix.news.wangYangMing.baoliao.model.DiscloseBean;

/**
 * Header of a tip-off with two to eight pictures, three to a row.
 */
public class BaoliaoDetailTopviewControl3 {

    private Context context;

    public BaoliaoDetailTopviewControl3(Context context) {
        this.context = context;
    }

    public View setView(DiscloseBean bean) {
        return BaoliaoTopviewBuilder.build(context, bean.getContent(), null, bean.getAttachList(), 3);
    }
}
