/*
 * Adds two section header rows to the comment list of RecycleNewsCommentAdapter. getItemViewType
 * maps each row's type string to a view type. onCreateViewHolder inflates the tag layout for the
 * two header types and hands every other type to the parent. onBindViewHolder sets the header
 * label, or defers to the parent for comment rows. The same list is passed to the parent
 * constructor and kept here, and row types are read from it by position.
 */
package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;

import java.util.List;

/**
 * A story's comments as the detail and comment screens list them: rows of type "1" and "2" are
 * the hot and newest section headers, the others are comments drawn by RecycleNewsCommentAdapter
 * (likes, the replied-to comment, tap to reply).
 */
public class NewsCommentRecycleAdapter extends RecycleNewsCommentAdapter {

    /**
     * These view types are local to this adapter; comment rows report TYPE_COMMENT, so the
     * parent's create and bind methods receive that value.
     */
    private static final int TYPE_HOT_TAG = 1;
    private static final int TYPE_NEW_TAG = 2;
    private static final int TYPE_COMMENT = 3;

    private Context context;
    private List<RecycleCommentNewsBean> mData;

    public NewsCommentRecycleAdapter(Context context, List<RecycleCommentNewsBean> data, String id) {
        super(context, data, id);
        this.context = context;
        this.mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or unknown type falls through both checks and becomes a comment row; e.g. type
        // "1" gives TYPE_HOT_TAG, while "3" or null gives TYPE_COMMENT.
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
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are recognised by holder class, and the label is chosen by recomputing the
        // row type. Returning here keeps the parent's comment binding away from tag views.
        if (holder instanceof TagViewHolder) {
            ((TagViewHolder) holder).comment_tag.setText(getItemViewType(position) == TYPE_HOT_TAG ? "热门评论" : "最新评论");
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Holds the single label view of a header row, looked up once when the holder is created.
     */
    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView comment_tag;

        TagViewHolder(View itemView) {
            super(itemView);
            comment_tag = (TextView) itemView.findViewById(R.id.comment_tag);
        }
    }
}
