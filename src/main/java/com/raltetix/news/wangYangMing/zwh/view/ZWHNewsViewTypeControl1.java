/*
 * Turns a list of news items into a vertical stack of rows, using the news list adapter's static
 * helpers to choose, inflate and bind each row's layout. A tap on a row goes to open, which picks
 * the screen from the item's listType string. It passes the item's link as an extra whose name and
 * form depend on that type, then starts the screen from the stored context. An unknown type, or a
 * video item with an unknown videoType, produces no intent, and the tap is ignored.
 */
package com.raltetix.news.wangYangMing.zwh.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.wangYangMing.homenews.adapter.NewsRecycleAdapter;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;

import java.util.List;

/**
 * A subject block's news rows, one under the other, drawn like the news list; a tap opens the
 * item by its listType as the subject screens do.
 */
public class ZWHNewsViewTypeControl1 {

    private Context context;

    public ZWHNewsViewTypeControl1(Context context) {
        this.context = context;
    }

    public View setView(List<TouTiaoListBean> list) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        for (final TouTiaoListBean item : list) {
            // The view type from the adapter chooses both the layout and the binding, so an item
            // is drawn here as it is in the news list.
            int viewType = NewsRecycleAdapter.getNewsItemType(item);
            View row = LayoutInflater.from(context).inflate(NewsRecycleAdapter.getNewsItemLayout(viewType), container, false);
            NewsRecycleAdapter.bindNewsItem(context, row, item, viewType);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(item);
                }
            });
            container.addView(row);
        }
        return container;
    }

    private void open(TouTiaoListBean item) {
        String type = item.getListType();
        String baseUrl = UrlUtil.getStaticUrl(context);
        // The link goes through checkSeparator once. Types that need a full address prefix it with
        // the static base; the others pass it on as it is.
        String url = StringUrlUtil.checkSeparator(item.getUrl());
        Intent intent = null;
        // Types 1, 2, 3, 4 and 6 share the article detail screen. Type 6 is the only one that gets
        // no endJsonUrl, so that screen receives just the full address.
        if ("1".equals(type) || "2".equals(type) || "3".equals(type) || "4".equals(type) || "6".equals(type)) {
            intent = new Intent(context, YJNewsDetailActivity.class);
            intent.putExtra("jsonUrl", baseUrl + url);
            if (!"6".equals(type)) {
                intent.putExtra("endJsonUrl", url);
            }
        } else if ("5".equals(type)) {
            intent = new Intent(context, ZhuanTiActivity.class);
            intent.putExtra("jsonUrl", url);
        } else if ("7".equals(type)) {
            intent = new Intent(context, NewsPhotoDetailActivity.class);
            intent.putExtra("imgs", baseUrl + url);
        } else if ("8".equals(type)) {
            // Video items carry a ZhiBoBean built from the item instead of a link. videoType 0 or
            // 1, videoType 2 and videoType 3 each select a different player.
            ZhiBoBean video = new ZhiBoBean();
            video.id = item.getId();
            video.sourceId = item.getSourceId();
            video.image = item.getImage();
            video.videoType = item.getVideoType();
            video.videoUrl = item.getVideoUrl();
            if ("0".equals(video.videoType) || "1".equals(video.videoType)) {
                intent = new Intent(context, VideoLiveAndReviewActivity.class);
            } else if ("2".equals(video.videoType)) {
                intent = new Intent(context, VideoPlayerActivity.class);
            } else if ("3".equals(video.videoType)) {
                intent = new Intent(context, ImageTextPlayerActivity.class);
            }
            if (intent != null) {
                intent.putExtra("video", video);
            }
        } else if ("9".equals(type)) {
            intent = new Intent(context, WebUrlActivity.class);
            intent.putExtra("web", url);
        } else if ("10".equals(type)) {
            intent = new Intent(context, ZWHDetailActivity.class);
            intent.putExtra("code", url);
        }
        if (intent == null) {
            return;
        }
        // The item id is added for every type except 8, 9 and 10, which pass their target through
        // the video bean, the web extra or the code extra instead.
        if (!"8".equals(type) && !"9".equals(type) && !"10".equals(type)) {
            intent.putExtra("id", item.getId());
        }
        context.startActivity(intent);
    }
}
