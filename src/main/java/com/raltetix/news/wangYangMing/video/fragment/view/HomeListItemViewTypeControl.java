/*
 * Builds one video row for a home news list from a TouTiaoListBean: a video player with a title
 * and first-image thumbnail, a time line with an optional flag, and a read-count strip. setView
 * inflates a fresh layout on every call and remembers that layout's bottom bar. setContainerGone
 * later hides that bar, so the two must be called in that order on the same instance.
 */
package com.raltetix.news.wangYangMing.video.fragment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.utils.TimeUtil;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.homenews.view.PublicListNewsReadCountControl;

import java.util.List;

public class HomeListItemViewTypeControl {

    private Context context;
    private LinearLayout video_bottom_view;
    /**
     * Overwritten by every setView call; holds the title most recently handed to the player.
     */
    private String titleText = null;

    public HomeListItemViewTypeControl(Context context) {
        this.context = context;
    }

    public View setView(TouTiaoListBean item) {
        UrlUtil.getStaticUrl(context);
        View videoView = LayoutInflater.from(context).inflate(R.layout.recycleview_item_video,null);
        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) videoView.findViewById(R.id.videoplayer);
        TextView news_title = (TextView)videoView.findViewById(R.id.news_tag);
        //底部tag容器
        LinearLayout tag_container = (LinearLayout) videoView.findViewById(R.id.tags_container);
        video_bottom_view = (LinearLayout) videoView.findViewById(R.id.video_bottom_view);
        String video_url = null;
        video_url = item.getVideoUrl();
        // The short title wins when non-empty, then the full title, so the player never receives a
        // null title.
        if (item.getShortTitle()!=null&&!item.getShortTitle().equals(""))
            titleText = item.getShortTitle();
        else if (item.getTitle()!=null&&!item.getTitle().equals(""))
            titleText = item.getTitle();
        else
            titleText = "";

        jzVideoPlayerStandard.setUp(video_url, 1, titleText);
        List<String> list = item.getImages();
        String imagePath = "";
        if (list.size() > 0) {// 有数据
             imagePath = item.getImages().get(0);
            // Paths not starting with "http" are relative and get the static resource base joined
            // through checkSeparator.
            if (!imagePath.startsWith("http")) {
                imagePath = UrlUtil.getResStaticUrl(context)+StringUrlUtil.checkSeparator(imagePath);
            }
            GlideApp.with(context)
                    .load(imagePath)
                    .placeholder(R.color.black)
                    .error(R.color.black)
                    .into(jzVideoPlayerStandard.thumbImageView);
        }
        if (item.getFlagStr() != null && !item.getFlagStr().equals("")){
            // Flag and relative publish time are joined by two spaces; a flag "X" gives "X  "
            // followed by the time difference text.
            SpannableStringBuilder builder = new SpannableStringBuilder(item.getFlagStr()+"  " + TimeUtil.getTimeDifference(item.getPublishTime()));
            // Only the first character, index 0 up to 1, is colored #cd020a; the rest keeps the
            // view's own text color.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#cd020a")),0,1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            news_title.setText(builder);
        } else {
            news_title.setText(TimeUtil.getTimeDifference(item.getPublishTime()));
        }
        // Clearing before adding leaves the container with exactly one child, the read-count view.
        tag_container.removeAllViews();
        tag_container.addView(new PublicListNewsReadCountControl(this.context).setView(item));
        return videoView;
    }

    /**
     * Acts on the bottom bar from the most recent setView; before any setView call the field is
     * still null.
     */
    public void setContainerGone() {
        video_bottom_view.setVisibility(View.GONE);
    }

}
