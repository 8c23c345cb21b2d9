/*
 * Extends the shared news-row adapter by wrapping each row in a frame with a check box and
 * tracking selected rows by id. onBindViewHolder lets the parent bind the row first, then sets the
 * check box from selectIds. In edit mode it also sets a toggle that reports the new count through
 * IselectedListener. Counts and the id string are computed against mData, so selected ids whose
 * rows have left the list are ignored. setEditModel clears the selection and rebinds every row.
 */
package com.raltetix.news.wangYangMing.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's collections. In edit mode each row shows a check box and a tap selects or unselects
 * the row instead of opening it; the listener hears the number of selected rows.
 */
public class CollectListRecycleAdapter extends VideoCommonNewsRecycleAdapter {

    private boolean isEditModel;
    private IselectedListener iselectedListener;
    /**
     * Selection is keyed by bean id, not by position or view, so it survives holder recycling. The
     * set also holds no duplicates.
     */
    private Set<String> selectIds = new LinkedHashSet<>();

    public CollectListRecycleAdapter(Context context, List<TouTiaoListBean> data, boolean isEditModel) {
        super(context, data);
        this.isEditModel = isEditModel;
    }

    public void setIselectedListener(IselectedListener iselectedListener) {
        this.iselectedListener = iselectedListener;
    }

    public void setEditModel(boolean isEditModel) {
        this.isEditModel = isEditModel;
        // The selection is cleared on every mode change, so entering edit mode again starts with
        // nothing selected.
        selectIds.clear();
        notifyDataSetChanged();
    }

    /**
     * The ids of the selected rows still in the list, joined with commas.
     */
    public String getSelectIds() {
        StringBuilder ids = new StringBuilder();
        // The loop walks mData rather than the set, so the order follows the list and ids no
        // longer listed are skipped. For example, rows a, b, c with selection {c, a, x} give
        // "a,c".
        for (TouTiaoListBean bean : mData) {
            if (selectIds.contains(bean.getId())) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(bean.getId());
            }
        }
        return ids.toString();
    }

    private int getSelectCount() {
        int count = 0;
        // This uses the same filter as getSelectIds so the reported count matches the ids
        // returned; selectIds.size() would also count ids no longer in the list.
        for (TouTiaoListBean bean : mData) {
            if (selectIds.contains(bean.getId())) {
                count++;
            }
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect_news, parent, false);
        FrameLayout content = (FrameLayout) view.findViewById(R.id.collect_content);
        // attachToRoot true places the row layout the parent picks for this viewType inside
        // collect_content.
        LayoutInflater.from(context).inflate(getNewsItemLayout(viewType), content, true);
        return new CollectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The parent binds first, so listeners set below on itemView take the place of any it set.
        super.onBindViewHolder(holder, position);
        final TouTiaoListBean bean = mData.get(position);
        final CheckBox collect_check = ((CollectViewHolder) holder).collect_check;
        // Visibility and check state are set on every bind because a recycled holder still carries
        // its previous row's state.
        collect_check.setVisibility(isEditModel ? View.VISIBLE : View.GONE);
        collect_check.setChecked(selectIds.contains(bean.getId()));
        if (isEditModel) {
            // The check box is set from the set rather than toggled, so a tap on the box itself,
            // which the widget has already flipped, and a tap on the row end in the same state.
            View.OnClickListener toggle = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectIds.contains(bean.getId())) {
                        selectIds.remove(bean.getId());
                    } else {
                        selectIds.add(bean.getId());
                    }
                    collect_check.setChecked(selectIds.contains(bean.getId()));
                    if (iselectedListener != null) {
                        iselectedListener.seleced(getSelectCount());
                    }
                }
            };
            holder.itemView.setOnClickListener(toggle);
            collect_check.setOnClickListener(toggle);
        }
    }

    /**
     * seleced receives the number of selected rows still in the list after each tap.
     */
    public interface IselectedListener {
        void seleced(int num);
    }

    static class CollectViewHolder extends RecyclerView.ViewHolder {
        CheckBox collect_check;

        CollectViewHolder(View itemView) {
            super(itemView);
            collect_check = (CheckBox) itemView.findViewById(R.id.collect_check);
        }
    }
}
