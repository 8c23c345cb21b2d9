/*
 * RecyclerView adapter for ServeBean service entries, each shown as a 40 dp icon and a name.
 * Binding resolves relative icon paths against the static resource URL and loads them with Glide.
 * It also sets a row click that opens the entry's link in WebServiceActivity, but only when the
 * network is available.
 */
package com.raltetix.news.wangYangMing.life;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.activity.WebServiceActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.entrys.ServeBean;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;

import java.util.List;

public class LifeServiceAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setOnItemClickListener is called; setOnItemClick invokes it with the
     * clicked view and position.
     */
    private onRecyclerViewItemClickListener onItemClickListener;
    public void setOnItemClickListener(onRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private List<ServeBean> list;
    private Context context;

    public LifeServiceAdapter(Context context, List<ServeBean> list) {

        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.life_service_item, parent, false);
        return new ViewHolderOne(view);
    }

    @Override
    public int getItemCount() {
        // The list is used by reference and must not be null; changes to it show only after the
        // adapter is notified.
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {



            final ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
        final ServeBean serveBean = list.get(position);
            viewHolderOne.service_name.setText(serveBean.name);

            String url = UrlUtil.getResStaticUrl(context);
            // serveBean.icon must be non-null; startsWith on it would otherwise throw during
            // binding.
            String imgUrl=serveBean.icon;
            if (!imgUrl.startsWith("http")) {
                imgUrl = url + StringUrlUtil.checkSeparator(imgUrl);
            }


        // 40 dp in pixels for the current density, e.g. 80 px at density 2.0; Glide resizes to
        // this before center-cropping.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, context.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        GlideApp.with(context)
                .load(imgUrl)
                .placeholder(R.mipmap.zwh_default) // 占位符
                .error(R.mipmap.zwh_default) // 加载错误的图片
                .override(width, height)
                .centerCrop()
                .into(viewHolderOne.zwh_img);

         viewHolderOne.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // With no network, a no_net toast is shown and the click stops here, so the web
                 // window never opens offline.
                 if (!NetWorkUtil.isNetworkAvailable(context)) {
                     ToastUtils.showShort(context, context.getResources().getString(R.string.no_net));
                     return;
                 }
                 // The link and name are read from the bean captured at bind time.
                 WebServiceActivity.openWebWindowByContent(context, serveBean.link, serveBean.name);
             }
         });
    }


    public class ViewHolderOne extends RecyclerView.ViewHolder {

        public ImageView zwh_img;
        public TextView service_name;
        public TextView zwh_bt;

        public ViewHolderOne(View view) {
            super(view);
            zwh_img=(ImageView)view.findViewById(R.id.zwh_img);
            service_name=(TextView) view.findViewById(R.id.service_name);
            zwh_bt=(TextView)view.findViewById(R.id.zwh_bt);
        }

    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Binds the row click to onItemClickListener with the position captured at bind time; a click
     * before a listener is set throws a NullPointerException.
     */
    private void setOnItemClick(final RecyclerView.ViewHolder holder , final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

}
