/*
 * Backs a staggered-grid RecyclerView with an optional full-width header (focus-picture banner, a
 * row of class tabs and search inputs) followed by list items. Callers call setHeaderView so
 * position 0 becomes the header, and setRefreshLayout before any request returns. Tab clicks and
 * the search widgets change the query state ymwc_classId, text1 and text_props, then call
 * onRefresh, which runs sousuo for page 1 and replaces dataList. onEndReached fetches further
 * pages with the sid from the last first-page response. Items whose JSON ymwc_classId is "shipin"
 * get a video layout, others a product layout, and taps open WebActivity with a URL.
 */
package com.raltetix.news.wangYangMing.ymwenchuang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.common.LocalConstants;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.homenews.adapter.ZhuanjiaAdapter;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.ClassName;
import com.raltetix.news.wangYangMing.ymwenchuang.bean.Page_data;
import com.raltetix.news.wangYangMing.ymwenchuang.bean.YmWenChuangBean;
import com.raltetix.news.wangYangMing.ymwenchuang.focus.FocusPic;
import com.raltetix.news.wangYangMing.ymwenchuang.focus.FymWenChuangBean;
import com.raltetix.news.widget.bannerView.BannerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.components.optsearch.OptSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder type is MyViewHolder so that all three row kinds (header, video, product) fit one
 * generic adapter; the header and video holders are subclasses that onBindViewHolder casts back by
 * view type.
 */
public class YmWenChuangAdapter extends RecyclerView.Adapter<YmWenChuangAdapter.MyViewHolder> {
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Backing list for every row after the header; it is replaced wholesale on a page-1 response
     * and appended to on later pages.
     */
    public List<Page_data> dataList;
    /**
     * Focus pictures shown in the header banner, set through setFocusImages and converted on every
     * header bind.
     */
    List<FocusPic> page_data;
    /**
     * Class tabs drawn into the header; the code of the selected tab becomes ymwc_classId for
     * requests.
     */
    List<ClassName> classNames;
    public int totolCount;
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;
    /**
     * Current query: class code, free search text and the search-property code; onRefresh and
     * onEndReached both read these fields at call time.
     */
    public String ymwc_classId="";
    public String text1 ="";
    public String text_props = "";
    /**
     * Paging token taken from the last successful page-1 response and sent instead of rows/scroll
     * on later pages.
     */
    String sid;
    /**
     * Used inside the request callbacks, so it must be set before a response or failure arrives.
     */
    private SmartRefreshLayout refreshLayout;

    public void setYmWenChuangBean(YmWenChuangBean ymWenChuangBean) {
        // Keeps the list object returned by the bean rather than a copy, so later addAll calls
        // mutate the bean's page data.
        this.dataList = ymWenChuangBean.getData().getResult().getPage_data();
        Log.d("bug", dataList.size() + "");

    }

    public void setFocusImages(FymWenChuangBean ymWenChuangBean) {
        this.page_data = ymWenChuangBean.getFocusPic();
    }

    public void setClassNames(List<ClassName> classNames) {
        this.classNames = classNames;
    }

    public YmWenChuangAdapter(Context context) {
        totolCount = totolCount;
        dataList = new ArrayList();
        page_data = new ArrayList();
        classNames = new ArrayList<>();
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only reached when getItemViewType returned TYPE_HEADER, i.e. after setHeaderView gave
        // mHeaderView a value; mHeaderView is then replaced by the inflated header layout, which
        // onBindViewHolder searches for the tab row.
        if (viewType == TYPE_HEADER) {
            mHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_wenchuang, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) mHeaderView.getLayoutParams();
            // Full span makes the header stretch across every column of the staggered grid instead
            // of occupying one cell; the cast assumes the parent uses StaggeredGridLayoutManager.
            layoutParams.setFullSpan(true);
            CircleViewHolder holder = new CircleViewHolder(mHeaderView);
            return holder;
        } else if (viewType == 4) {
            View view = layoutInflater.inflate(R.layout.lyitem_wenchuangjqr, parent, false);
            return new VideoHolder(view);
        }
        View view = layoutInflater.inflate(R.layout.lyitem_wenchuang_item, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            CircleViewHolder circleViewHolder = (CircleViewHolder) holder;
            // The banner is rebuilt from page_data on every header bind, so new focus images show
            // after the next rebind of position 0.
            setBanner(page_data, circleViewHolder);

            final LinearLayout xxLayout3 = (LinearLayout) mHeaderView.findViewById(R.id.xxLayout3);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Tabs are created only while the row is empty, so rebinding the header neither
            // duplicates tabs nor re-fires the initial refresh.
            if (xxLayout3.getChildCount() == 0) {
                for (int i = 0; i < classNames.size(); i++) {
                    final TextView textView = (TextView) inflater.inflate(R.layout.lyitem_xx_itemview, xxLayout3, false);
                    textView.setText(classNames.get(i).getName());
                    xxLayout3.addView(textView);
                    final int finalI = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the selected state on every tab before marking the tapped
                            // one, keeping exactly one tab selected.
                            for (int j = 0; j < classNames.size(); j++) {
                                xxLayout3.getChildAt(j).setSelected(false);
                            }
                            textView.setSelected(true);
                            ymwc_classId=classNames.get(finalI).getCode();
                            onRefresh();
                        }
                    });
                }
                // On first build the first tab is selected and its code loaded at once; with an
                // empty classNames nothing is requested here.
                if (classNames.size() > 0) {
                    xxLayout3.getChildAt(0).setSelected(true);
                    ymwc_classId=classNames.get(0).getCode();
                    onRefresh();
                }
            }

            // The flag on the holder keeps repeated binds of the same header holder from stacking
            // extra TextWatchers, each of which would fire its own refresh.
            if (!circleViewHolder.searchWatched) {
            circleViewHolder.searchWatched = true;
            circleViewHolder.search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    text1=editable.toString();
                    // Clearing the box reloads page 1 with empty text; non-empty typing waits for
                    // the search button.
                    if (text1.equals("")){
                        onRefresh();
                    }
                }
            });
            }
            circleViewHolder.btn_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only non-empty input is passed, together with the stored "keyword"
                    // preference value, through the StringUtils helpers; the refresh below runs
                    // for empty input too.
                    if (!circleViewHolder.search.getText().toString().equals("")) {
                        Log.d("bug", "|" + circleViewHolder.search.getText() + "|");
                        String textString = (String) SPUtils.get(mContext, "keyword", "");
                        StringUtils.keyword(StringUtils.insert1(StringUtils.keyword(textString), circleViewHolder.search.getText().toString()));

                        LayoutInflater.from(mContext);
                    }
                    text1=circleViewHolder.search.getText().toString();
                    onRefresh();
                }
            });
        } else if (holder.getItemViewType() == 4) {
            // Converts the holder's layout position to a dataList index; for example, with a
            // header at layout position 3 this reads item 2.
            int pos = getRealPosition(holder);
            VideoHolder videoHolder = (VideoHolder) holder;
            videoHolder.title.setText(dataList.get(pos).getTitle());

            // Shows the cover of the first entry of the item's video list, with the default banner
            // image while loading or on error.
            GlideApp.with(mContext)
                    .load(dataList.get(pos).getVideoList().get(0).getCover_image())
                    .placeholder(R.mipmap.banner_default)
                    .error(R.mipmap.banner_default)
                    .into(videoHolder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, WebActivity.class);
                    // pos is captured at bind time, so the click opens the URL of the item bound
                    // then, read from dataList when tapped.
                    intent.putExtra("url", dataList.get(pos).getHtmlUrl());
                    mContext.startActivity(intent);
                }
            });
        } else {
            final int pos = getRealPosition(holder);
            holder.title.setText(dataList.get(pos).getYmwc_simpleTitleName());
            // Prefixes the price with the yuan sign, e.g. a price of 25 shows as "￥25".
            holder.price.setText("￥"+dataList.get(pos).getYmwc_price());
            // The buy button opens the item's link URL, while tapping the image below opens its
            // HTML page.
            holder.buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", dataList.get(pos).getYmwc_linkUrl());
                    mContext.startActivity(intent);
                }
            });
            GlideApp.with(mContext)
                    .load(dataList.get(pos).getTitleImage())
                    .placeholder(R.mipmap.banner_default)
                    .error(R.mipmap.banner_default)
                    .into(holder.zimge);
            holder.zimge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", dataList.get(pos).getHtmlUrl());
                    mContext.startActivity(intent);
                }
            });
        }


    }


    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Page 1 restarts the listing with rows=10 and makes the response replace dataList.
     */
    public void onRefresh() {
         sousuo(ymwc_classId,text1,text_props, 1);
    }

    /**
     * Any page other than 1 makes sousuo send the stored sid and append to dataList.
     */
    public void onEndReached() {
         sousuo(ymwc_classId,text1,text_props, 2);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView zimge;
        private TextView price;
        private TextView buy;


        MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            zimge = (ImageView) view.findViewById(R.id.zimge);
            price = (TextView)view.findViewById(R.id.price);
            buy = (TextView)view.findViewById(R.id.buy);
        }
    }

    /**
     * Being a MyViewHolder, its constructor also looks up the product-row ids in the video layout;
     * its own title field hides the inherited one, and binding uses the hidden-by-this field.
     */
    class VideoHolder extends MyViewHolder {
        TextView title;
        private ImageView image;

        VideoHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.zhibo_title);
            image = (ImageView) itemView.findViewById(R.id.zhibo_image);
        }
    }

    /**
     * Extends MyViewHolder only to fit the adapter's holder type; it holds the header's banner,
     * the plain search box and button, and the option search bar.
     */
    class CircleViewHolder extends MyViewHolder {

        EditText search;
        TextView btn_search;
        LinearLayout lsLayout;
        private OptSearchBar optSearchBar;
        BannerView mBanner;
        boolean searchWatched;

        CircleViewHolder(View itemView) {
            super(itemView);
            mBanner = (BannerView) itemView.findViewById(R.id.bannerView);
            search = (EditText) itemView.findViewById(R.id.search);
            btn_search = (TextView) itemView.findViewById(R.id.btn_search);
            lsLayout = (LinearLayout) itemView.findViewById(R.id.lsLayout);
            optSearchBar = (OptSearchBar) itemView.findViewById(R.id.opt_search_bar);
            initSearchBar();

        }
        /**
         * Four search scopes are offered, with "all" selected by default; the chosen code decides
         * text_props for later requests.
         */
        private void initSearchBar() {
            final List<OptSearchBar.Option> options = new ArrayList<>();
            options.add(optSearchBar.new Option("all", "全部"));
            options.add(optSearchBar.new Option("title", "文献题名"));
            options.add(optSearchBar.new Option("wym_author", "作者"));
            options.add(optSearchBar.new Option("keyWord", "关键字"));
            optSearchBar.setOptions(options);

            // 初始化默认选中的Option
            optSearchBar.setSelectedOptionByCode("all");

            optSearchBar.setSelectorDelegate(new OptSearchBar.SelectorDelegate() {
                @Override
                public boolean shouldSelectChange(OptSearchBar.Option oldOption, OptSearchBar.Option newOption) {
                    // Every option change is accepted.
                    return true;
                }

                @Override
                public void selectChanged(OptSearchBar.Option selectedOption) {
                    // 在此处设置对于的搜索属性，未设置则采用默认的搜索属性
                    Log.i("selectChanged", selectedOption.getName());
                    // "all" and "keyWord" both map to an empty text_props, so the request carries
                    // no property filter; other codes such as "title" or "wym_author" are sent as
                    // they are.
                    if ("all".equals(selectedOption.getCode())||"keyWord".equals(selectedOption.getCode())){
                        text_props="";
                    }else{
                        text_props = selectedOption.getCode();
                    }

                }

                @Override
                public void onSearchButtonClick(OptSearchBar.Option selectedOption, String searchText) {

                    // Searching from the option bar overwrites the shared text1, so it and the
                    // plain search box share one query text.
                    text1 = searchText;
                    onRefresh();
                }
            });

            // 绑定添加搜索文本改变监听
            optSearchBar.addSearchTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Same rule as the header's EditText watcher: clearing the text reloads page 1
                    // without a search term.
                    text1 = s.toString();
                    if (text1.equals("")) {
                        onRefresh();
                    }
                }
            });
        }

    }

    /**
     * Builds the query URL, requests it through Commrequest, and either replaces or extends
     * dataList, telling refreshLayout whether more pages remain.
     */
    public void sousuo(String ymwc_classId,String text,String ymwc_props,int page) {
        // Page 1 asks for 10 rows and opens a scroll; later pages send only the sid, so the server
        // keeps the row size.
        String s = "&rows=10&scroll=1";
        if (page != 1) {
            s = "&sid=" + sid;
        }
        if (ymwc_props == null) {
            ymwc_props = "";
        }
        Log.d("bug",  "&ymwc_classId"+ymwc_classId+"&text=" + text + s);
        // Only the text is URL-encoded. For example, class "a", text "x y", no props, page 1 gives
        // "...&ymwc_classId=a&text=x%20y&text_props=&rows=10&scroll=1".
        String url = "/apps/q_articles/?articleType=ymwc&ymwc_classId=" + ymwc_classId + "&text=" +  Uri.encode(text) + "&text_props=" + ymwc_props + s;
        Commrequest.getLanMuData(mContext, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseBean, int requestCode) {
                Log.d("json=", baseBean.object);
                YmWenChuangBean ymWenChuangBean = JSON.parseObject(baseBean.object, YmWenChuangBean.class);
                    if (ymWenChuangBean.getCode().equals("success")) {
                        // A first page replaces the list and stores its sid for following pages.
                        if (page == 1) {
                            setYmWenChuangBean(ymWenChuangBean);
                            notifyDataSetChanged();
                            sid = ymWenChuangBean.getData().getSid();
                            // Fewer than 10 rows marks the end, so load-more stops; a full page
                            // re-enables it after a previous end.
                            if (ymWenChuangBean.getData().getResult().getPage_data().size() < 10) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }

                        } else {
                            // Later pages append, and a short page (fewer than 10) again signals
                            // no more data.
                            dataList.addAll(ymWenChuangBean.getData().getResult().getPage_data());
                            if (ymWenChuangBean.getData().getResult().getPage_data().size() < 10) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            notifyDataSetChanged();
                        }

                    }else{
                        ToastUtils.show(mContext, "网络请求失败", 1000);
                    }

            }
            @Override
            public void onFailure(BaseJsonBean baseBean, String requestCode) {
                Log.d("json=", requestCode);
                // On failure the pending refresh or load-more gesture is ended as unsuccessful,
                // depending on which page was asked for.
                if (page == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
                ToastUtils.show(mContext, "网络请求失败", 1000);
            }
        }, url);
    }

    /**
     * Maps each focus picture to a ZhuanjiaAdapter.BannerItem, with imageCount as the decimal
     * string of its image count, then installs the factory, data and starts the carousel.
     */
    private void setBanner(List<FocusPic> slideImages, CircleViewHolder viewHolder) {
        List<ZhuanjiaAdapter.BannerItem> list = new ArrayList<>();
        for (int i = 0; i < slideImages.size(); i++) {
            FocusPic slideImage = slideImages.get(i);
            ZhuanjiaAdapter.BannerItem item = new ZhuanjiaAdapter.BannerItem();
            item.image = slideImage.getTitleImage();
            item.title = slideImage.getTitle();
            item.shortTitle = slideImage.getShortTitle();
            item.id = slideImage.getId();
            item.sourceId = slideImage.getSourceId();
            item.listType = slideImage.getListType();
            item.htmlUrl = slideImage.getHtmlUrl();
            item.url = slideImage.getJsonUrl();
            item.imageList = (ArrayList) slideImage.getImages();
            item.imageCount = String.valueOf(slideImage.getImages().size());
            item.videoType = slideImage.getVideoType();
            item.videoUrl = slideImage.getVideoUrl();
            list.add(item);
        }
        viewHolder.mBanner.setViewFactory(new YmWenChuangAdapter.BannerViewFactory());
        viewHolder.mBanner.setDataList(list);
        viewHolder.mBanner.start();
    }

    /**
     * 轮播适配器
     */
    public class BannerViewFactory implements BannerView.ViewFactory<ZhuanjiaAdapter.BannerItem> {
        @Override
        public View create(final ZhuanjiaAdapter.BannerItem data, int position, ViewGroup container) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            final String url = data.url;
            final String listType = data.listType;
            final String id = data.id;
            // Picks shortTitle when non-empty, else title when non-empty, else an empty string.
            final String title = null != data.shortTitle && !data.shortTitle.equals("") ? data.shortTitle : null != data.title && !data.title.equals("") ? data.title : "";
            String image = data.image;
            if (!image.startsWith("http")) {
                image = "" + data.image;
            }
            if (ReadNoPicMode.isReadNoPicMode(mContext)) {
                view.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(mContext)
                        .load(image)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .into(view);
            }


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, WebActivity.class);
                    // The tap passes the item's htmlUrl through LocalConstants.getMode before
                    // opening it in WebActivity.
                    intent.putExtra("url", LocalConstants.getMode(data.htmlUrl));
                    mContext.startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Public data holder with the same fields as the banner items; toString returns the title.
     */
    public static class BannerItem {
        //轮播Item对象
        public String id;
        public String title, shortTitle;
        public String image, url;
        public String imageCount, videoType, videoUrl, listType;
        public ArrayList<String> imageList;
        public String sourceId;

        @Override
        public String toString() {
            return title;
        }
    }


    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces a new row at position 0 so the list shifts down by one; after this,
        // getItemViewType reports position 0 as the header.
        YmWenChuangAdapter.this.notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while a header view exists; later positions are shifted
        // back by one to index dataList.
        if (position == 0 && mHeaderView != null) {
            return TYPE_HEADER;
        }
        if (mHeaderView != null) position--;
        Page_data page_data = dataList.get(position);
        // Round-trips the item through fastjson so the "ymwc_classId" field can be read by key
        // instead of through the bean's getter.
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSON(page_data).toString());
        String type = jsonObject.getString("ymwc_classId");
        switch (type) {
            case "shipin":
                return 4;

        }

        return 2;

    }

    // 返回去掉Header后的真实位置
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Layout position, minus one when a header occupies row 0.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header when present; without a header the count equals dataList's
        // size.
        return mHeaderView == null ? dataList.size() : dataList.size() + 1;
    }
}
