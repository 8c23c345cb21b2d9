package com.raltetix.news.wangYangMing.homenews.view;

import android.content.Context;
import android.view.View;

import com.raltetix.news.entrys.BaoliaoBean;

/**
 * Header of one of the user's tip-offs without pictures, with its time and place.
 */
public class MineBaoliaoDetailTopviewContro2 {

    private Context context;

    public MineBaoliaoDetailTopviewContro2(Context context) {
        this.context = context;
    }

    public View setView(BaoliaoBean bean) {
        return BaoliaoTopviewBuilder.build(context, bean.content, BaoliaoTopviewBuilder.timeAndPlace(bean), bean.attachList, 0);
    }
}
