package com.raltetix.news.wangYangMing.homenews.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * News list on BaseQuickAdapter (headers, item clicks) with the row types and rows of
 * NewsRecycleAdapter: text only, one image, three images, one large image.
 */
public class MultipleItemQuickAdapter extends BaseQuickAdapter<TouTiaoListBean, BaseViewHolder> {

    protected Context context;

    public MultipleItemQuickAdapter(Context context, List<TouTiaoListBean> data) {
        super(data);
        this.context = context;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return NewsRecycleAdapter.getNewsItemType(getData().get(position));
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, NewsRecycleAdapter.getNewsItemLayout(viewType));
    }

    @Override
    protected void convert(BaseViewHolder holder, TouTiaoListBean item) {
        NewsRecycleAdapter.bindNewsItem(context, holder.itemView, item, holder.getItemViewType());
    }
}
