/*
 * Inflates a new tag-line view on each call from a list item's flag word and publish time; nothing
 * is cached between calls, so the context is the only state it keeps.
 */
package com.raltetix.news.wangYangMing.homenews.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;

/**
 * Builds the tag line under a list item: the flag word (hidden when empty) and the time since
 * publishing.
 */
public class PublicListNewsReadCountControl {

    private Context context;

    public PublicListNewsReadCountControl(Context context) {
        this.context = context;
    }

    public View setView(TouTiaoListBean item) {
        View view = LayoutInflater.from(context).inflate(R.layout.public_list_read_count, null);
        TextView news_flag = (TextView) view.findViewById(R.id.news_flag);
        TextView news_time = (TextView) view.findViewById(R.id.news_time);
        // Both branches set the visibility, so the result does not depend on the layout's default.
        if (item.getFlagStr() != null && !item.getFlagStr().equals("")) {
            news_flag.setText(item.getFlagStr());
            news_flag.setVisibility(View.VISIBLE);
        } else {
            news_flag.setVisibility(View.GONE);
        }
        // A null or empty publish time leaves news_time with the layout's own text. Otherwise
        // TimeUtil turns the time string into the difference shown.
        if (item.getPublishTime() != null && !item.getPublishTime().equals("")) {
            news_time.setText(TimeUtil.getTimeDifference(item.getPublishTime()));
        }
        return view;
    }
}
