/*
 * Builds a horizontal row with one inflated item view for each button of a subject head. setView
 * is the only entry point and returns a new container on every call, which the caller must add to
 * its own layout. Icons load through Glide, and a tap hands the button's link to the web screen.
 */
package com.raltetix.news.wangYangMing.zwh.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.zwh.model.ZWHChildButtonBean;

import java.util.List;

/**
 * The buttons of a subject's head (button_list) side by side, each an icon over its name; a tap
 * opens the button's link in the web screen.
 */
public class ZWHButtonControl {

    private Context context;

    public ZWHButtonControl(Context context) {
        this.context = context;
    }

    public View setView(List<ZWHChildButtonBean> list) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Read once before the loop; a relative icon path is joined to this base after passing
        // through checkSeparator.
        String staticUrl = UrlUtil.getStaticUrl(context);
        for (final ZWHChildButtonBean button : list) {
            View item = LayoutInflater.from(context).inflate(R.layout.zwh_button_item, container, false);
            ((TextView) item.findViewById(R.id.button_name)).setText(button.name);
            ImageView icon = (ImageView) item.findViewById(R.id.button_icon);
            // A null or empty icon leaves the layout's own image. A value starting with http is
            // loaded as it is, and any other is appended to the static base; the default picture
            // shows while loading and on error.
            if (button.icon != null && !button.icon.equals("")) {
                String iconUrl = button.icon.startsWith("http") ? button.icon : staticUrl + StringUrlUtil.checkSeparator(button.icon);
                GlideApp.with(context).load(iconUrl).placeholder(R.mipmap.zwh_default).error(R.mipmap.zwh_default).into(icon);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty link makes the tap do nothing.
                    if (button.url != null && !button.url.equals("")) {
                        WebActivity.openWebUrlWindow(context, button.url);
                    }
                }
            });
            container.addView(item);
        }
        return container;
    }
}
