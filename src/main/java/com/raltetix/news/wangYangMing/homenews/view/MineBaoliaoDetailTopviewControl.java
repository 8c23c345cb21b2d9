package com.raltetix.news.wangYangMing.homenews.view;

import android.content.Context;
import android.view.View;

import com.raltetix.news.entrys.BaoliaoBean;

/**
 * Header of one of the user's tip-offs with one picture, shown large, under its time and place.
 */
public class MineBaoliaoDetailTopviewControl {

    private Context context;

    public MineBaoliaoDetailTopviewControl(Context context) {
        this.context = context;
    }

    public View setView(BaoliaoBean bean) {
        return BaoliaoTopviewBuilder.build(context, bean.content, BaoliaoTopviewBuilder.timeAndPlace(bean), bean.attachList, 1);
    }
}
