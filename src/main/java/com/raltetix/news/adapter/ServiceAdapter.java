/*
 * Turns a flat list of blocks into a RecyclerView with two row kinds: title rows inflated from a
 * layout, and grid rows built in code as a horizontal LinearLayout of four equal cells. Each cell
 * shows a service's icon and name and opens its link after a network check. setData only stores
 * the list, so the caller must notify the adapter for it to redraw.
 */
package com.raltetix.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.WebServiceActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.entrys.BaseServeBean;
import com.raltetix.news.entrys.ServeBean;
import com.raltetix.news.entrys.SingleBlockService;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;

import java.util.List;

/**
 * The service grid: a plain BaseServeBean is a block's title (its key), a SingleBlockService a row
 * of up to four services. A tap on a service opens its link in WebServiceActivity.
 */
public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;
    private static final int COLUMNS = 4;

    private Context context;
    private List<BaseServeBean> mData;

    public ServiceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BaseServeBean> data) {
        this.mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a SingleBlockService, including a plain BaseServeBean, becomes a
        // title row.
        return mData.get(position) instanceof SingleBlockService ? TYPE_ROW : TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.service_header_item, parent, false);
            return new HeaderHolder(view);
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Full width, so the weight-1 cells added on bind split the RecyclerView's width.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).service_title.setText(mData.get(position).key);
            return;
        }
        LinearLayout row = (LinearLayout) holder.itemView;
        // A recycled row still holds the cells of its previous block, so they are removed and
        // built afresh on every bind.
        row.removeAllViews();
        List<ServeBean> services = ((SingleBlockService) mData.get(position)).list;
        String resUrl = UrlUtil.getResStaticUrl(context);
        for (int i = 0; i < COLUMNS; i++) {
            View cell = LayoutInflater.from(context).inflate(R.layout.service_grid_item, row, false);
            // Width 0 with weight 1 gives each of the four cells a quarter of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            row.addView(cell, params);
            if (i >= services.size()) {
                // Spare cells in a short row are INVISIBLE, not GONE, so they still take up their
                // quarter. A block of two services shows cells 0 and 1 at a quarter width each
                // rather than stretching them to half.
                cell.setVisibility(View.INVISIBLE);
                continue;
            }
            final ServeBean serve = services.get(i);
            ((TextView) cell.findViewById(R.id.service_name)).setText(serve.name);
            String icon = serve.icon;
            if (icon != null && !icon.startsWith("http")) {
                // Relative icon paths are joined to the resource server URL; full URLs and null
                // pass through unchanged.
                icon = resUrl + StringUrlUtil.checkSeparator(icon);
            }
            GlideApp.with(context)
                    .load(icon)
                    .placeholder(R.mipmap.zwh_default)
                    .error(R.mipmap.zwh_default)
                    .centerCrop()
                    .into((ImageView) cell.findViewById(R.id.service_icon));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network, a tap only shows the no-network toast and opens nothing.
                    if (!NetWorkUtil.isNetworkAvailable(context)) {
                        ToastUtils.showShort(context, context.getResources().getString(R.string.no_net));
                        return;
                    }
                    // The link and name reach WebServiceActivity as its "url" and "title" extras.
                    WebServiceActivity.openWebWindowByContent(context, serve.link, serve.name);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero before setData, so an adapter attached early shows an empty list.
        return mData == null ? 0 : mData.size();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView service_title;

        HeaderHolder(View itemView) {
            super(itemView);
            service_title = (TextView) itemView.findViewById(R.id.service_title);
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
