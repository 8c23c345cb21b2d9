/*
 * Binds list rows from dataList and an optional header at position 0 that shows a BannerView built
 * from FocusPic items. setGonggaoBean and setFocusImages only swap the data, so the caller must
 * notify the adapter afterwards. When a header is set, every row position shifts by one, and
 * getRealPosition undoes that shift. Tapping a row opens WebActivity with the item's htmlUrl.
 * Header binding converts focus pictures into ZhuanjiaAdapter.BannerItem objects, which
 * BannerViewFactory renders through Glide or as a default image in no-picture mode.
 */
package com.raltetix.news.wangYangMing.gonggao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.gonggao.bean.GongGaoBean;
import com.raltetix.news.wangYangMing.gonggao.bean.Page_data;
import com.raltetix.news.wangYangMing.homenews.adapter.ZhuanjiaAdapter;
import com.raltetix.news.wangYangMing.homenews.model.zhuanjia.focusIm.FocusPic;
import com.raltetix.news.wangYangMing.homenews.model.zhuanjia.focusIm.FzhuanjiaBean;
import com.raltetix.news.widget.bannerView.BannerView;

import java.util.ArrayList;
import java.util.List;

public  class GongGaoAdapter extends RecyclerView.Adapter<GongGaoAdapter.MyViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Starts empty, so the count is 0 (or 1 with a header) before any data arrives; setGonggaoBean
     * replaces it whole.
     */
    public List<Page_data> dataList;
    /**
     * Focus pictures for the header banner; they are read only when a header view is set.
     */
    List<FocusPic>page_data;
    public int totolCount;

    private Context mContext;
    /**
     * Null means there is no header, so positions map straight to dataList.
     */
    private View mHeaderView;

    public GongGaoAdapter(Context context) {
        totolCount = totolCount;
        page_data=new ArrayList<>();
        dataList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
    }
    public void setGonggaoBean(GongGaoBean gonggaoBean){
        // The adapter takes the bean's list directly and does not notify; the fragment's handler
        // calls notifyDataSetChanged afterwards.
        dataList=gonggaoBean.getData().getResult().getPage_data();
        Log.d("bug",dataList.size()+"");
    }
    public void setFocusImages(FzhuanjiaBean bean){
        page_data=bean.getFocusPic();
    }
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==TYPE_HEADER){
            // The header holder wraps the supplied view, which must contain R.id.bannerView for
            // the banner to bind.
            return new CircleViewHolder(mHeaderView);
        }else{
            // Inflating against the parent without attaching gives the row RecyclerView's layout
            // params.
            View myView = layoutInflater.inflate(R.layout.lyitem_gonggao, parent, false);
            return new MyViewHolder(myView);
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos) {
        // 0 is TYPE_HEADER, which occurs only when a header view is set.
        if (getItemViewType(pos)==0){
            setBanner(page_data,(CircleViewHolder) holder);
        }else {
            // Example: with a header, layout position 3 maps to dataList index 2; without one, it
            // stays 3.
            int position = getRealPosition(holder);
            holder.title.setText(dataList.get(position).getTitle());
            holder.publishTime.setText(dataList.get(position).getSubjectName());
            // The click listener captures a final copy of the index and is replaced on every bind.
            final int finalPosition = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", dataList.get(finalPosition).getHtmlUrl());
                    intent.putExtra("refresh", true);
                    intent.putExtra("anchor_open_new","2");
                    mContext.startActivity(intent);
                }
            });

            // An empty titleImage hides the image. Visibility is set in both branches because
            // holders are recycled between rows.
            if(!dataList.get(position).getTitleImage().equals("")){
                holder.imageView.setVisibility(View.VISIBLE);
                GlideApp.with(mContext)
                        .load(dataList.get(position).getTitleImage())
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .into(holder.imageView);
            }else {
                holder.imageView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Rebuilds the banner's items from the focus list each time the header binds, then restarts
     * the banner.
     */
    private void setBanner(List<FocusPic> list, CircleViewHolder holder){
        List<ZhuanjiaAdapter.BannerItem> bannerItems = new ArrayList<>();

        for (int i = 0, l = list.size(); i < l; i++) {
            FocusPic articleModel = list.get(i);
            ZhuanjiaAdapter.BannerItem bannerItem = new ZhuanjiaAdapter.BannerItem();
            bannerItem.image = articleModel.getTitleImage();
            bannerItem.title = articleModel.getTitle();
            bannerItem.shortTitle = articleModel.getShortTitle();
            bannerItem.id =articleModel.getId();
            bannerItem.sourceId = articleModel.getSourceId();
            bannerItem.listType = articleModel.getListType();
            bannerItem.url = articleModel.getJsonUrl();
            // The cast requires getImages to return an ArrayList; imageCount stores its size as
            // text, e.g. 3 images -> "3".
            bannerItem.imageList = (ArrayList<String>) articleModel.getImages();
            bannerItem.imageCount =String.valueOf(articleModel.getImages().size());
            bannerItem.videoType = articleModel.getVideoType();
            bannerItem.videoUrl = articleModel.getVideoUrl();
            bannerItems.add(bannerItem);
        }
        holder.mBanner.setViewFactory(new BannerViewFactory());
        holder.mBanner.setDataList(bannerItems);
        holder.mBanner.start();
    }
    public void setHeaderView(View headerView){
        mHeaderView=headerView;
        // Announcing an insert at 0 shifts the existing rows down by one.
        notifyItemInserted(0);
    }
    public View getHeaderView(){
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a normal row, position 0 included.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with a header -> 11 positions.
        return mHeaderView==null?dataList.size():dataList.size()+1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title,publishTime,description,publisher;
        private ImageView imageView;

        MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            publishTime= (TextView) view.findViewById(R.id.publishTime);
            imageView= (ImageView) view.findViewById(R.id.image);
        }
    }
    class CircleViewHolder extends MyViewHolder{
        BannerView mBanner;

        CircleViewHolder(View itemView) {
            super(itemView);
            mBanner = (BannerView)itemView.findViewById(R.id.bannerView);

        }
    }
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }
    public static class BannerItem {
        public String image;       //图片地址
        public String url;         //内容地址
        public String id;          //内容id
        public String title;
        public String shortTitle;
        public String listType;
        public String imageCount;
        public ArrayList<String> imageList;
        public String sourceId;
        public String videoType;
        public String videoUrl;

        @Override
        public String toString() {
            return title;
        }
    }
    /**
     * Creates one full-bleed ImageView per banner page from a ZhuanjiaAdapter.BannerItem.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<ZhuanjiaAdapter.BannerItem> {

        @Override
        public View create(ZhuanjiaAdapter.BannerItem item, int position, ViewGroup container) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = item.url;
            String articleType = item.listType;
            String articleId = item.id;
            String title = (item.shortTitle!=null && !item.shortTitle.equals(""))?item.shortTitle:(item.title!=null && !item.title.equals("") ?item.title:"");
            String imageUrl = item.image;
            if(!imageUrl.startsWith("http")){
                imageUrl = ""+item.image;
            }
            // In no-picture mode the default image is shown and no network load is started.
            if(ReadNoPicMode.isReadNoPicMode(mContext)) {
                iv.setImageResource(R.mipmap.banner_default);
            }else {
                GlideApp.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .into(iv);


            }
            return iv;
        }
    }
}
