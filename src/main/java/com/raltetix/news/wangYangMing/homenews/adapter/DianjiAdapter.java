/*
 * Feeds a RecyclerView with book entries, each row showing a name, an author label, a version
 * label and a cover image, with an optional single header view at position 0. setDianjiBean swaps
 * in the entries from a DianjiBean, and setHeaderView adds the header. getItemViewType,
 * getItemCount and getRealPosition all shift by one while a header exists, so adapter positions
 * map back onto dataList indexes. Tapping a row opens WebActivity with that entry's HTML URL. The
 * file also holds a banner page factory, a helper that posts an app-action record, and helpers
 * that start activities with extras.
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
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.homenews.fragment.DongtaiFragment;
import com.raltetix.news.wangYangMing.homenews.model.dianji.DianjiBean;
import com.raltetix.news.wangYangMing.homenews.model.dianji.Page_data;
import com.raltetix.news.widget.AutoNextLineLinearlayout;
import com.raltetix.news.widget.bannerView.BannerView;
import com.jpush.ExampleUtil;

import java.util.ArrayList;
import java.util.List;

public class DianjiAdapter extends RecyclerView.Adapter<DianjiAdapter.MyViewHolder> {
    /**
     * Null means there is no header; once set, it takes adapter position 0 and every data row
     * moves down by one.
     */
    private View mHeaderView;

    private Context mContext;
    private LayoutInflater layoutInflater;

    public int totolCount;
    List<Page_data> page_data = new ArrayList<>();

    /**
     * Source for every data row; setDianjiBean replaces the whole list reference rather than
     * filling this list in place.
     */
    public List<Page_data> dataList = new ArrayList<>();

    /**
     * Points dataList at the page_data list inside the bean's result. It sends no notify call
     * itself, so the rows on screen change only after the caller notifies the adapter.
     */
    public void setDianjiBean(DianjiBean bean) {
        page_data.clear();
        dataList = bean.getData().getResult().getPage_data();

    }

    public DianjiAdapter(Context context) {
        super();
        totolCount = totolCount;
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;

    /**
     * The header type wraps the one view given to setHeaderView instead of inflating a new one.
     * Other rows inflate lyitem_dianji1 without attaching it, because RecyclerView attaches the
     * row itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            return new CircleViewHolder(mHeaderView);
        }
        View view = layoutInflater.inflate(R.layout.lyitem_dianji1, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;

    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The header holds its own content, so binding skips it and no dataList entry is used for
        // position 0.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        // Converts the layout position to a dataList index, so with a header, row 3 reads entry 2.
        final int pos = getRealPosition(holder);
        holder.mingchen.setText(dataList.get(pos).getDianji_simpleBookName());
        holder.zuozhe.setText("作者：" + dataList.get(pos).getDianji_simpleAuthorName());
        holder.nianfen.setText("版本：" + dataList.get(pos).getDianji_simpleVersion());
        // The banner_default image shows while the cover loads and stays there if the load fails.
        GlideApp.with(mContext).load(dataList.get(pos).getTitleImage())
                .placeholder(R.mipmap.banner_default)
                .error(R.mipmap.banner_default)
                .into(holder.zimge);

        // The listener captures pos at bind time but reads dataList only on click, so it opens
        // whatever entry sits at that index when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url",dataList.get(pos).getHtmlUrl());
                mContext.startActivity(intent);
            }
        });

    }

    private void setBanner(List<Page_data> list, CircleViewHolder holder) {

        List<DongtaiFragment.BannerItem> bannerItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Page_data homeSlideBean = list.get(i);
            DongtaiFragment.BannerItem bannerItem = new DongtaiFragment.BannerItem();
            bannerItem.image = homeSlideBean.getTitleImage();
            bannerItem.title = homeSlideBean.getTitle();
            bannerItem.shortTitle = homeSlideBean.getShortTitle();
            bannerItem.id = homeSlideBean.getId();
            bannerItem.sourceId = homeSlideBean.getSourceId();
            bannerItem.listType = homeSlideBean.getListType();
            bannerItem.url = homeSlideBean.getJsonUrl();
            bannerItem.imageList = (ArrayList) homeSlideBean.getImages();
            bannerItem.imageCount = String.valueOf(homeSlideBean.getImages().size());
            bannerItem.videoType = homeSlideBean.getVideoType();
            bannerItem.videoUrl = homeSlideBean.getVideoUrl();
            bannerItems.add(bannerItem);
        }
        holder.mBanner.setViewFactory(new BannerViewFactory());
        holder.mBanner.setDataList(bannerItems);
        holder.mBanner.start();
    }


    /**
     * Builds one ImageView per banner page, stretched with FIT_XY and then center-cropped by
     * Glide. In no-picture reading mode, it shows the bundled default image instead of loading
     * from the network.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<DongtaiFragment.BannerItem> {

        @Override
        public View create(final DongtaiFragment.BannerItem bannerItem, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);


            final String url = bannerItem.url;
            final String listType = bannerItem.listType;
            final String id = bannerItem.id;
            String tag = "";
            // The short title wins when it is non-empty; otherwise the full title is used, and the
            // tag stays empty if both are null or empty.
            if (bannerItem.shortTitle != null && !bannerItem.shortTitle.equals("")) {
                tag = bannerItem.shortTitle;
            } else if (bannerItem.title != null && !bannerItem.title.equals("")) {
                tag = bannerItem.title;
            }
            String image_url = bannerItem.image;
            if (!image_url.startsWith("http")) {
                image_url = "" + bannerItem.image;
            }
            if (ReadNoPicMode.isReadNoPicMode(mContext)) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(mContext)
                        .load(image_url)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .into(imageView);
            }


            return imageView;
        }
    }

    /**
     * Row holder that looks up the name, cover, author, version and tag views once per inflated
     * row, so binding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mingchen, zuozhe, nianfen;
        private ImageView zimge;
        private AutoNextLineLinearlayout biaoqian;

        MyViewHolder(View itemView) {
            super(itemView);
            mingchen = (TextView) itemView.findViewById(R.id.mingchen);
            zimge = (ImageView) itemView.findViewById(R.id.zimge);
            zuozhe = (TextView) itemView.findViewById(R.id.zuozhe);
            nianfen = (TextView) itemView.findViewById(R.id.nianfen);
            biaoqian = (AutoNextLineLinearlayout) itemView.findViewById(R.id.biaoqian);
        }
    }

    /**
     * Header holder. It runs the same row lookups of MyViewHolder on the header view and adds a
     * BannerView field.
     */
    class CircleViewHolder extends MyViewHolder {

        BannerView mBanner;

        CircleViewHolder(View itemView) {
            super(itemView);

        }

    }

    /**
     * notifyItemInserted(0) tells the RecyclerView that a row appeared at the top, so the existing
     * rows animate down by one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Only position 0 is the header, and only while a header view is set; every other position is
     * a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    /**
     * Uses the layout position, so with a header, layout position 1 becomes index 0, and without
     * one, the position is returned unchanged.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * The header adds one extra row, so 5 entries with a header give a count of 6.
     */
    @Override
    public int getItemCount() {
        return mHeaderView == null ? dataList.size() : dataList.size() + 1;
    }

    /**
     * Posts one app-action record with a count of "1" for the given data id and device. A
     * logged-in user is identified by token. Otherwise the stored user_id is used, or an empty
     * string when none is saved. Both response callbacks ignore the result.
     */
    private void startNews(String action, String data_id) {


        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(mContext);
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(mContext, "user_id", "");
            Log.i("ShareP_user_id2", user_id);
            if (user_id == null || user_id.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = user_id;
            }
        }
        collectAppActionModel.data_id = data_id;
        collectAppActionModel.count = "1";
        Commrequest.collectAction(mContext, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
            }

            @Override
            public void onFailure(BaseJsonBean response, String errStr) {
            }
        });

    }

    /**
     * Starts cls with sid under the caller-chosen key and id under "id".
     */
    private void Goto(String key, String sid, String id, Class cls) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra(key, sid);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    /**
     * Same as the four-argument Goto but also passes endJsonUrl under its own key.
     */
    private void Goto(String key, String sid, String endJsonUrl, String id, Class cls) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra(key, sid);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    /**
     * Plain holder for one banner page's fields, copied from a Page_data entry.
     */
    public static class BannerItem {

        public String image;
        public String shortTitle;
        public String title;
        public String url;
        public String listType;
        public String id;
        public String sourceId;
        //图集类型
        public ArrayList<String> imageList;
        public String imageCount;
        //视频类型
        public String videoType;
        public String videoUrl;


        @Override
        public String toString() {
            // Returns title, so a null title makes toString return null.
            return title;
        }
    }

}
