package com.raltetix.news.wangYangMing.homenews.view;

import android.content.Context;
import android.view.View;

import com.raltetix.news.entrys.BaoliaoBean;

/**
 * Header of one of the user's tip-offs with nine pictures in three rows of three, under its time and place.
 */
public class MineBaoliaoDetailTopviewControl4 {

    private Context context;

    public MineBaoliaoDetailTopviewControl4(Context context) {
        this.context = context;
    }

    public View setView(BaoliaoBean bean) {
        return BaoliaoTopviewBuilder.build(context, bean.content, BaoliaoTopviewBuilder.timeAndPlace(bean), bean.attachList, 3);
    }
}
