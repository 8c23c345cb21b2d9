/*
 * Binds each report bean to one row of text, time, optional place, like and comment counts, and a
 * strip of thumbnails rebuilt on every bind. Thumbnails are skipped in no-picture mode and capped
 * at MAX_PICS. Each one is a small image view inflated into the strip and loaded through Glide
 * from the static server. Tap and long press both go to one listener interface, looked up at event
 * time.
 */
package com.raltetix.news.wangYangMing.baoliao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.application.GlideApp;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.baoliao.model.AttachListBean;
import com.raltetix.news.wangYangMing.baoliao.model.DiscloseBean;

import java.util.List;

/**
 * The public report list: text, time, place, counts and up to three thumbnails a row. A tap or
 * long press goes to the OnItemClickListener with the row's layout position.
 */
public class DiscloseRecycleAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Upper bound on thumbnails per row: a report with five attachments shows three, and one with
     * two shows two.
     */
    private static final int MAX_PICS = 3;

    private Context context;
    /**
     * Held by reference; a null list shows no rows.
     */
    private List<DiscloseBean> mData;
    private OnItemClickListener onItemClickListener;

    public DiscloseRecycleAdapter1(Context context, List<DiscloseBean> data) {
        this.context = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_disclose_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DiscloseBean bean = mData.get(position);
        viewHolder.tv_content.setText(bean.getContent());
        viewHolder.publish_time.setText(bean.createTime);
        // The place line is hidden when empty and made visible again otherwise, since a recycled
        // row may have hidden it.
        if (bean.locationStr == null || bean.locationStr.equals("")) {
            viewHolder.user_address.setVisibility(View.GONE);
        } else {
            viewHolder.user_address.setVisibility(View.VISIBLE);
            viewHolder.user_address.setText(bean.locationStr);
        }
        // The counts are numbers turned into text, and zero shows blank instead of 0: a goodCount
        // of 7 shows "7".
        viewHolder.tv_good_count.setText(bean.goodCount == 0 ? "" : bean.goodCount + "");
        viewHolder.tv_comment_count.setText(bean.commentCount == 0 ? "" : bean.commentCount + "");

        List<AttachListBean> attachList = bean.getAttachList();
        // The strip is emptied on every bind because a recycled holder still carries the image
        // views of the row it showed before.
        viewHolder.pic_container.removeAllViews();
        // Pictures need a non-empty attachment list and ReadNoPicMode allowing pictures. Text-only
        // mode, or Wi-Fi-only mode when not on Wi-Fi, hides the strip.
        if (attachList != null && attachList.size() > 0 && !ReadNoPicMode.isReadNoPicMode(context)) {
            viewHolder.pic_container.setVisibility(View.VISIBLE);
            // Read once per row and reused for each thumbnail URL.
            String staticUrl = UrlUtil.getStaticUrl(context);
            for (int i = 0; i < attachList.size() && i < MAX_PICS; i++) {
                // Inflated with the strip as parent but not attached, so the strip's layout params
                // apply; addView then attaches it.
                ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_disclose_pic, viewHolder.pic_container, false);
                viewHolder.pic_container.addView(imageView);
                // Each thumbnail URL is the static base plus the attachment's thumbnail path with
                // leading slashes removed. The default small image stands in while loading or on
                // failure.
                GlideApp.with(context)
                        .load(staticUrl + StringUrlUtil.checkSeparator(attachList.get(i).getThumbnailUrl()))
                        .placeholder(R.mipmap.default_small_image)
                        .error(R.mipmap.default_small_image)
                        .centerCrop()
                        .into(imageView);
            }
        } else {
            viewHolder.pic_container.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemLongClick(v, holder.getLayoutPosition());
                }
                // Returning true marks the long press as handled, so no tap follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Both callbacks must be implemented. Each receives the pressed row view and its current
     * layout position.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
        void OnItemLongClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        TextView publish_time;
        TextView user_address;
        TextView tv_good_count;
        TextView tv_comment_count;
        LinearLayout pic_container;

        ViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            publish_time = (TextView) itemView.findViewById(R.id.publish_time);
            user_address = (TextView) itemView.findViewById(R.id.user_address);
            tv_good_count = (TextView) itemView.findViewById(R.id.tv_good_count);
            tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
            pic_container = (LinearLayout) itemView.findViewById(R.id.pic_container);
        }
    }
}
