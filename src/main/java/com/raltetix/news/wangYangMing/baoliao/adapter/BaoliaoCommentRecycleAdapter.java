/*
 * Turns a flat list of comment beans into rows, choosing the row kind from each bean's type
 * string. The two header kinds share one tag layout and differ only in their text. Every other
 * bean is bound as a comment row with avatar, name, time, text, like count and an optional
 * quoted-reply block. Avatars resolve against the static server unless already absolute. The click
 * listener is read at click time, so it can be set after binding.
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
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.adapter.RecycleNewsCommentAdapter;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.wangYangMing.homenews.model.RelJson;

import java.util.List;

/**
 * A report's comments as the detail screen lists them: rows of type "1" and "2" are the hot and
 * newest section headers, type "3" a comment, type "4" a comment with the comment it replies to.
 * A tap on a comment goes to the OnItemClickListener with the row's layout position.
 */
public class BaoliaoCommentRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. There is no separate code for the reply type,
     * since comment rows show or hide the reply block themselves.
     */
    private static final int TYPE_HOT_TAG = 1;
    private static final int TYPE_NEW_TAG = 2;
    private static final int TYPE_COMMENT = 3;

    protected Context context;
    /**
     * Held by reference, not copied: changes the owner makes reach the screen once it notifies
     * this adapter.
     */
    protected List<RecycleCommentNewsBean> mData;
    protected String id;
    private RecycleNewsCommentAdapter.OnItemClickListener onItemClickListener;

    public BaoliaoCommentRecycleAdapter(Context context, List<RecycleCommentNewsBean> data, String id) {
        this.context = context;
        this.mData = data;
        this.id = id;
    }

    public void setOnItemClickListener(RecycleNewsCommentAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "1" or "2" falls through to a comment row, including "3", "4", null
        // or an unknown value.
        String type = mData.get(position).type;
        if ("1".equals(type)) {
            return TYPE_HOT_TAG;
        }
        if ("2".equals(type)) {
            return TYPE_NEW_TAG;
        }
        return TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HOT_TAG || viewType == TYPE_NEW_TAG) {
            View view = LayoutInflater.from(context).inflate(R.layout.new_comment_type_tag, parent, false);
            return new TagViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.news_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagViewHolder) {
            ((TagViewHolder) holder).comment_tag.setText(getItemViewType(position) == TYPE_HOT_TAG ? "热门评论" : "最新评论");
            return;
        }
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        RecycleCommentNewsBean bean = mData.get(position);
        if (bean.creator != null) {
            commentHolder.comment_nickname.setText(bean.creator.getName());
            loadAvatar(bean.creator.getImgUrl(), commentHolder.comment_photo);
        } else {
            // Clearing the Glide request first keeps a load still pending for this recycled view's
            // previous row from replacing the default avatar.
            commentHolder.comment_nickname.setText("");
            GlideApp.with(context).clear(commentHolder.comment_photo);
            commentHolder.comment_photo.setImageResource(R.mipmap.avatar);
        }
        commentHolder.publish_time.setText(bean.createTime);
        commentHolder.publish_content.setText(bean.content);
        // A like count of null or "0" shows blank rather than 0: "12" shows 12 and "0" shows
        // nothing.
        commentHolder.good_count.setText(bean.goodCount == null || bean.goodCount.equals("0") ? "" : bean.goodCount);

        RelJson relJson = bean.relJson;
        // The quoted-reply block appears only when relJson has a non-empty createTime, so a
        // relJson without a time stays hidden. The block is hidden explicitly otherwise, because
        // the holder may be recycled from a row that showed it.
        if (relJson != null && relJson.getCreateTime() != null && !relJson.getCreateTime().equals("")) {
            commentHolder.recall_comment_container.setVisibility(View.VISIBLE);
            commentHolder.re_publisher_name.setText(relJson.getCreator() == null ? "" : relJson.getCreator().getName());
            commentHolder.re_publish_time.setText(relJson.getCreateTime());
            commentHolder.re_publish_content.setText(relJson.getContent());
            // The quoted comment never shows a like count.
            commentHolder.re_good_count.setText("");
        } else {
            commentHolder.recall_comment_container.setVisibility(View.GONE);
        }

        // A new listener is set on each bind. It asks the holder for its layout position when
        // tapped, so the index matches the row's current place even if rows moved since binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    private void loadAvatar(String imgUrl, ImageView imageView) {
        if (imgUrl == null || imgUrl.equals("")) {
            GlideApp.with(context).clear(imageView);
            imageView.setImageResource(R.mipmap.avatar);
            return;
        }
        // Any URL starting with "http" (https too) is used as it is. A relative one such as
        // "/upload/a.jpg" becomes the static base plus "upload/a.jpg", because checkSeparator
        // drops the leading slash before joining.
        String url = imgUrl.startsWith("http") ? imgUrl : UrlUtil.getStaticUrl(context) + StringUrlUtil.checkSeparator(imgUrl);
        // The default avatar stands in while loading and if the load fails.
        GlideApp.with(context).load(url).placeholder(R.mipmap.avatar).error(R.mipmap.avatar).centerCrop().into(imageView);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mData == null ? 0 : mData.size();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView comment_tag;

        TagViewHolder(View itemView) {
            super(itemView);
            comment_tag = (TextView) itemView.findViewById(R.id.comment_tag);
        }
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView comment_photo;
        TextView comment_nickname;
        TextView publish_time;
        TextView good_count;
        TextView publish_content;
        LinearLayout recall_comment_container;
        TextView re_publisher_name;
        TextView re_publish_time;
        TextView re_good_count;
        TextView re_publish_content;

        CommentViewHolder(View itemView) {
            super(itemView);
            comment_photo = (ImageView) itemView.findViewById(R.id.comment_photo);
            comment_nickname = (TextView) itemView.findViewById(R.id.comment_nickname);
            publish_time = (TextView) itemView.findViewById(R.id.publish_time);
            good_count = (TextView) itemView.findViewById(R.id.good_count);
            publish_content = (TextView) itemView.findViewById(R.id.publish_content);
            recall_comment_container = (LinearLayout) itemView.findViewById(R.id.recall_comment_container);
            re_publisher_name = (TextView) itemView.findViewById(R.id.re_publisher_name);
            re_publish_time = (TextView) itemView.findViewById(R.id.re_publish_time);
            re_good_count = (TextView) itemView.findViewById(R.id.re_good_count);
            re_publish_content = (TextView) itemView.findViewById(R.id.re_publish_content);
        }
    }
}
