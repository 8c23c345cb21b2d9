/*
 * Feeds a RecyclerView with an optional banner header followed by one row per Page_data entry. The
 * header sits at position 0 only when a header view has been set, and every later position then
 * maps to dataList one index lower. Callers pass in data through setZhuanjiaBean and
 * setFocusImages. Each time the header is bound, its FocusPic list is copied into BannerItem
 * objects and handed to the BannerView, and BannerViewFactory builds one image page per item.
 * Tapping a row or a banner page opens WebActivity with that entry's htmlUrl under the "url"
 * extra.
 */
package com.raltetix.news.wangYangMing.homenews.adapter;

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
import com.raltetix.news.wangYangMing.homenews.model.zhuanjia.Page_data;
import com.raltetix.news.wangYangMing.homenews.model.zhuanjia.ZhuanjiaBean;
import com.raltetix.news.wangYangMing.homenews.model.zhuanjia.focusIm.FocusPic;
import com.raltetix.news.wangYangMing.homenews.model.zhuanjia.focusIm.FzhuanjiaBean;
import com.raltetix.news.widget.bannerView.BannerView;

import java.util.ArrayList;
import java.util.List;

public class ZhuanjiaAdapter extends RecyclerView.Adapter<ZhuanjiaAdapter.MyViewHolder> {
    /**
     * Backing list for the normal rows; setZhuanjiaBean replaces the whole list rather than adding
     * to it.
     */
    public List<Page_data> dataList;
    private LayoutInflater layoutInflater;
  private  Context mContext;
    /**
     * Source for the banner header; it starts empty, so binding the header before setFocusImages
     * gives a banner with no pages.
     */
    List<FocusPic> page_data;
    public int totolCount;

    public final static int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;
    /**
     * Null means there is no header; getItemViewType, getItemCount and getRealPosition all branch
     * on this.
     */
    private View mHeaderView;

    /**
     * Both lists start empty, so getItemCount returns 0 before any data arrives, or 1 once a
     * header is set.
     */
    public ZhuanjiaAdapter(Context context) {
        page_data = new ArrayList<>();
        dataList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        mContext=context;

    }
    /**
     * Takes the page_data list reached through the bean's data and result objects; it sends no
     * change notification, so the caller has to refresh the view itself.
     */
    public void setZhuanjiaBean(ZhuanjiaBean bean) {

        dataList = bean.getData().getResult().getPage_data();

    }
    public void setFocusImages(FzhuanjiaBean bean) {
        page_data = bean.getFocusPic();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the view given to setHeaderView instead of inflating a layout,
        // so that view must contain R.id.bannerView for CircleViewHolder to find the banner.
        if (viewType == TYPE_HEADER) {
            return new CircleViewHolder(mHeaderView);
        } else {
            // Inflating with the parent and false gives the row the RecyclerView's layout params
            // while leaving the attaching to RecyclerView.
            View view = layoutInflater.inflate(R.layout.item_zhuanjia1, parent, false);
            return new MyViewHolder(view);
        }
}

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_HEADER) {
            // The banner pages are rebuilt from page_data on every bind of the header.
            setBanner(page_data, (CircleViewHolder)holder);

        } else {
            // pos is worked out once and captured by the listener, so a click reads the same entry
            // that was bound here; with a header, position 3 reads dataList index 2.
            final  int pos=getRealPosition(holder);
            holder.renming.setText(dataList.get(pos).getZhuanjia_simpleName());
            holder.jianjie.setText("简介："+dataList.get(pos).getZhuanjia_simpleDescription());
            GlideApp.with(mContext)
                    .load(dataList.get(pos).getTitleImage())
                    .placeholder(R.mipmap.banner_default)
                    .error(R.mipmap.banner_default)
                    .into(holder.zimge);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(mContext, WebActivity.class);
                    Log.d("bug",dataList.get(pos).getHtmlUrl());
                    intent1.putExtra("url", dataList.get(pos).getHtmlUrl());
                    mContext.startActivity(intent1);
                }
            });
        }



    }
    /**
     * Copies each FocusPic into a BannerItem in list order; the cast of getImages needs an
     * ArrayList at runtime, and imageCount holds its size as text, e.g. three images give "3".
     */
    private void setBanner(List<FocusPic> data, CircleViewHolder mhodel) {
        //存放对象的一个列表
        List<BannerItem> mbannerData = new ArrayList<>();
        //对列表进行遍历
        for (int i = 0; i < data.size(); i++) {
            FocusPic banner1 = data.get(i);
            BannerItem bannerItem = new BannerItem();
            bannerItem.image = banner1.getTitleImage();
            bannerItem.title = banner1.getTitle();
            bannerItem.shortTitle = banner1.getShortTitle();
            bannerItem.id = banner1.getId();
            bannerItem.sourceId = banner1.getSourceId();
            bannerItem.listType = banner1.getListType();
            bannerItem.url = banner1.getJsonUrl();
            bannerItem.htmlUrl = banner1.getHtmlUrl();
            bannerItem.imageList = (ArrayList<String>) banner1.getImages();
            bannerItem.imageCount = String.valueOf(banner1.getImages().size());
            bannerItem.videoType = banner1.getVideoType();
            bannerItem.videoUrl = banner1.getVideoUrl();
            mbannerData.add(bannerItem);
        }
        // The factory is set before setDataList and start so that the pages are built through it.
        mhodel.mBanner.setViewFactory(new BannerViewFactory());
//将列表里的数据传递过去进行处理
        mhodel.mBanner.setDataList(mbannerData);
        mhodel.mBanner.start();

    }
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Tells RecyclerView that position 0 is new, so the existing rows move down by one, which
        // matches the +1 in getItemCount.
        notifyItemInserted(0);
    }
    public View getHeaderView() {
        return mHeaderView;
    }
    /**
     * Builds one full-size ImageView per banner page and wires its click to open the item's
     * htmlUrl.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(final BannerItem item, int position, ViewGroup container) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = item.url;
            String listType = item.listType;
            String viewId = item.id;
            String title = "";
            // Uses shortTitle when it is non-empty, otherwise title, otherwise keeps ""; e.g. an
            // empty shortTitle and a title "A" give "A".
            if (item.shortTitle != null && !item.shortTitle.equals("")) {
                title = item.shortTitle;
            } else if (item.title != null && !item.title.equals("")) {
                title = item.title;
            }
            String imgUrl = item.image;
            if (!imgUrl.startsWith("http")) {
                imgUrl = "" + item.image;
            }
            // In no-picture mode the default image is shown and Glide is never asked to load the
            // URL.
            if (ReadNoPicMode.isReadNoPicMode(mContext)) {
                image.setImageResource(R.mipmap.banner_default);
            } else {
            GlideApp.with(mContext)
                    .load(imgUrl)
                    .placeholder(R.mipmap.banner_default)
                    .error(R.mipmap.banner_default)
                    .centerCrop()
                    .into(image);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    Log.d("bug=", item.htmlUrl);
                    intent.putExtra("url", item.htmlUrl);
                    mContext.startActivity(intent);

                }
            });
            return image;
        }
    }
      @Override
    public int getItemViewType(int position) {
        // With no header every position is a normal row; with one, only position 0 is the header.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }
    /**
     * Turns a holder's layout position into a dataList index by subtracting 1 for the header slot
     * when there is one.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }


    @Override
    public int getItemCount() {

        // The header takes one extra slot, so 5 entries give 6 items with a header and 5 without.
        return mHeaderView == null ? dataList.size() : dataList.size() + 1;

    }
    /**
     * Plain holder for one banner page's fields copied from FocusPic; toString returns title, so a
     * printed item shows its title.
     */
    public static class BannerItem {
        public String image;
        public String url;
        public String listType;
        public String id;
        public String title;
        public String shortTitle;
        public String sourceId;
        public ArrayList<String> imageList;
        public String imageCount;
        public String htmlUrl;
        public String videoType;
        public String videoUrl;

        @Override
        public String toString() {
            return title;
        }
    }


    /**
     * Looks up its views in item_zhuanjia1 once, so onBindViewHolder only sets the content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView renming,jianjie,didian;
        private ImageView zimge;
        MyViewHolder(View view) {
            super(view);
            renming=(TextView)view.findViewById(R.id.renming);
            zimge=(ImageView)view.findViewById(R.id.zimge);
            jianjie=(TextView)view.findViewById(R.id.jianjie);
        }

    }
    /**
     * Extends MyViewHolder so onCreateViewHolder can return it; its inherited text and image
     * fields are null if the header view lacks those ids.
     */
    class CircleViewHolder extends MyViewHolder {
        BannerView mBanner;
        CircleViewHolder(View view) {
            super(view);
            mBanner = (BannerView) view.findViewById(R.id.bannerView);
        }
    }
}
