package com.raltetix.news.wangYangMing.homenews.view;

import android.content.Context;
import android.view.View;

import com.raltetix.news.entrys.BaoliaoBean;

/**
 * Header of one of the user's tip-offs with two to eight pictures, three to a row, under its time and place.
 */
public class MineBaoliaoDetailTopviewControl3 {

    private Context context;

    public MineBaoliaoDetailTopviewControl3(Context context) {
        this.context = context;
    }

    public View setView(BaoliaoBean bean) {
        return BaoliaoTopviewBuilder.build(context, bean.content, BaoliaoTopviewBuilder.timeAndPlace(bean), bean.attachList, 3);
    }
}
