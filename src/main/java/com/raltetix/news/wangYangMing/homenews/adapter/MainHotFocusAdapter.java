/*
 * Shows headline focus items as single text rows, using the short title when it is present and the
 * full title otherwise. The list passed to the constructor is kept by reference and read directly
 * by getItemCount and onBindViewHolder. Each bind attaches click and long-click listeners that
 * pass the row view and its position to the OnItemClickListener. That listener must be set with
 * setOnItemClickListener before any row is tapped.
 */
package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.ToutiaoFocusBean;

import java.util.List;

public class MainHotFocusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callback for row taps; position is the adapter row that was bound.
     */
    public interface OnItemClickListener {
        void OnItemClick(View v, int position);

        void OnItemLongClick(View v, int position);
    }

    private List<ToutiaoFocusBean> mData;
    private OnItemClickListener onItemClickListener;
    private String id;
    private Context context;

    public MainHotFocusAdapter(Context context, List<ToutiaoFocusBean> mData) {
        this.mData = mData;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater1 = LayoutInflater.from(context);
        View view = inflater1.inflate(R.layout.hot_focus_item, parent, false);
        return new ViewHolderOne(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderOne holderWordCenter = (ViewHolderOne) holder;
        ToutiaoFocusBean bean = mData.get(position);
        // A null or empty short title falls back to the full title, which is shown even if it is
        // also null.
        if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
            holderWordCenter.tv_msg.setText(bean.getShortTitle());
        } else {
            holderWordCenter.tv_msg.setText(bean.getTitle());
        }

        onItemEventClick(holderWordCenter);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Defers to the base class, so all rows share one type and onCreateViewHolder always builds a
     * ViewHolderOne.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class ViewHolderOne extends RecyclerView.ViewHolder {
        public TextView tv_msg;

        public ViewHolderOne(View itemView) {
            super(itemView);
            tv_msg = (TextView) itemView.findViewById(R.id.tv_msg);
        }

    }

    /**
     * The position is read once when the row is bound and kept in the listeners. The long-click
     * handler returns true to consume the event, so no ordinary click fires after it.
     */
    protected void onItemEventClick(RecyclerView.ViewHolder holder) {
        final int position = holder.getLayoutPosition();//得到点击的位置;
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick(v, position);
                return true;
            }
        });
    }
}
