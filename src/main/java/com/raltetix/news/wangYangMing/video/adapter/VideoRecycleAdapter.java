/*
 * Binds ZhiBoBean items into item_video_list rows. The title prefers shortTitle, the kind label
 * comes from videoType, and the cover loads through Glide, with relative paths placed under the
 * resource static host. Clicks and long clicks go to one optional OnItemClickListener along with
 * the bound position. The caller's list is kept by reference, so the caller must call a notify
 * method after changing it.
 */
package com.raltetix.news.wangYangMing.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;

import java.util.List;

/**
 * Live, replay, video and image-text items: cover image, title and a label for the kind
 * (videoType "0" live, "1" replay, "2" video, "3" image-text).
 */
public class VideoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports 0.
     */
    private List<ZhiBoBean> mData;
    private OnItemClickListener onItemClickListener;

    public VideoRecycleAdapter(Context context, List<ZhiBoBean> data) {
        this.context = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        ZhiBoBean bean = mData.get(position);
        // A null or empty shortTitle falls back to title.
        if (bean.shortTitle != null && !bean.shortTitle.equals("")) {
            videoHolder.zhibo_title.setText(bean.shortTitle);
        } else {
            videoHolder.zhibo_title.setText(bean.title);
        }
        videoHolder.zhibo_state.setText(getStateText(bean.videoType));
        // With no image, no Glide request is made and the default cover is set directly.
        if (bean.image != null && !bean.image.equals("")) {
            String imageUrl = bean.image;
            // Relative paths use getResStaticUrl, not the getStaticUrl used for other images.
            if (!imageUrl.startsWith("http")) {
                imageUrl = UrlUtil.getResStaticUrl(context) + StringUrlUtil.checkSeparator(imageUrl);
            }
            // dontAnimate swaps the placeholder for the loaded cover without a fade.
            GlideApp.with(context)
                    .load(imageUrl)
                    .placeholder(R.mipmap.zhibo_large_default)
                    .error(R.mipmap.zhibo_large_default)
                    .centerCrop()
                    .dontAnimate()
                    .into(videoHolder.zhibo_image);
        } else {
            // The default is set explicitly because a recycled holder may still show the previous
            // item's cover.
            videoHolder.zhibo_image.setImageResource(R.mipmap.zhibo_large_default);
        }
        // Both listeners report the position passed to this bind call; taps are ignored when no
        // listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemLongClick(v, position);
                }
                // Returning true consumes the long press, so a plain click does not also fire
                // after it.
                return true;
            }
        });
    }

    /**
     * Only "0", "1" and "3" have their own labels. "2", null and any other value fall through to
     * the last label; the constant-first equals keeps null safe.
     */
    private String getStateText(String videoType) {
        if ("0".equals(videoType)) {
            return "直播";
        } else if ("1".equals(videoType)) {
            return "回放";
        } else if ("3".equals(videoType)) {
            return "图文直播";
        }
        return "视频";
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
        void OnItemLongClick(View view, int position);
    }

    /**
     * Caches the three views once per holder so binding doesn't search the layout again.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView zhibo_image;
        TextView zhibo_title;
        TextView zhibo_state;

        VideoViewHolder(View itemView) {
            super(itemView);
            zhibo_image = (ImageView) itemView.findViewById(R.id.zhibo_image);
            zhibo_title = (TextView) itemView.findViewById(R.id.zhibo_title);
            zhibo_state = (TextView) itemView.findViewById(R.id.zhibo_state_text);
        }
    }
}
