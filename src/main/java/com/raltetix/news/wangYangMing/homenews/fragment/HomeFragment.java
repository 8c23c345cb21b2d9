/*
 * Shows a home news feed: a header holding a banner of focus pictures and a hot-message block,
 * followed by a paged list of stories, where a tap opens a detail, topic, photo, video, web or ZWH
 * screen chosen by the item's listType. A refresh runs a fixed chain through the main-thread
 * handler: focus pictures, then page_info.json, then del_list.json, then the first list page, and
 * loadMore fetches later pages. Each fetch is a conditional OkHttp request whose If-Modified-Since
 * value comes from the copy cached in SharedPreferences under a key that starts with subjectCode.
 * In the focus, page-info, del-list and list fetches, a 304, a non-JSON 200 body or a network
 * failure falls back to that cached copy. The counters page, pageTotal and blockPage, set from
 * page_info.json and the list merges, decide how far loadMore may go, and the merged first page is
 * cached so the next start can show it before the network answers.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.wangYangMing.homenews.adapter.MainHotFocusAdapter;
import com.raltetix.news.wangYangMing.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.wangYangMing.homenews.itemdecoration.HomeItemDecoration;
import com.raltetix.news.wangYangMing.homenews.itemdecoration.MyItemDecoration;
import com.raltetix.news.wangYangMing.homenews.model.ExpressBean;
import com.raltetix.news.wangYangMing.homenews.model.HomeJsonUrlBean;
import com.raltetix.news.wangYangMing.homenews.model.PageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.widget.bannerView.BannerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jpush.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HomeFragment extends BaseAppFragment {

    private RecyclerView recyclerview;
    private View view;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;

    private BannerView mBanner;
    private LinearLayout bannerTextView_layout;

    /**
     * Parsed page_info.json. Only its last_position is read here, and it is copied into
     * int_last_position.
     */
    private PageInfoBean pageInfoBean;

    /**
     * Positions read from del_list.json. In the isMore merge, an item is dropped when blockPage *
     * 16 minus its index in the reversed page equals one of these values.
     */
    private ArrayList<Integer> delList = new ArrayList<>();

    /**
     * last_position from page_info.json; blockPage is derived from it in pageInfoData.
     */
    private int int_last_position;
    /**
     * Paging cursor. pageInfoData sets it to ceil((last_position - 1) / 16), or to -1 when
     * last_position is 1. listIndexData sets it to 0 when a page is short or the page numbered
     * pageTotal is loaded, and loadMore treats 0 as no more data.
     */
    private int blockPage = 0;
    /**
     * Number of the next list page to fetch. reLoad resets it to 1 and every non-isMore merge
     * increments it, so it is 2 right after the first page, which message 6 and the startup cache
     * both test for.
     */
    private int page = 1;
    /**
     * temp_page_count from page_info.json. loadMore compares page against it and uses it to choose
     * the width of the page file name.
     */
    private int pageTotal = 0;
    /**
     * Relative paths from SubjectCodeQueryUtil.getHomeData. The directory of jsonUrl also holds
     * page_info.json and the numbered page files, and its parent directory, as derived by
     * getUpFilePath, holds del_list.json.
     */
    private String jsonUrl = "";
    private String focusUrl = "";
    private String hotUrl = "";

    private ArrayList<ExpressBean> expressList = new ArrayList<ExpressBean>();
    /**
     * Backing list of the main adapter, changed by listIndexData and indexed directly by the row
     * click handler with the position the adapter reports.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<TouTiaoListBean>();


    /**
     * Banner entries, filled from the focus fetch or its cache. removeFocusListSame also uses them
     * to drop list stories whose ids appear in the banner.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<ToutiaoFocusBean>();
    /**
     * Backing list of mainHotFocusAdapter. It is replaced only when a fetched or cached hot array
     * has entries, so an empty array keeps the previous items.
     */
    private ArrayList<ToutiaoFocusBean> hotList = new ArrayList<ToutiaoFocusBean>();

    /**
     * Shared OkHttp client from Okhttp3Utils; every fetch in this fragment enqueues its call on
     * it.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    /**
     * JSON snapshot of tbList built after a fresh 200 list page. It is written under the bare
     * subjectCode key only when the merged page was the first one.
     */
    private JSONArray total;

    private MultipleItemQuickAdapter adapter;

    private String title = "";
    private String subjectCode = "";

    /**
     * Set whenever a pull-down (isDown) list load merges or fails, and cleared by message 7.
     */
    private boolean isPullDown = false;
    private RecyclerView hot_recycleview;
    private View adview;
    private LinearLayout hotmsg_layout;
    private TextView tv_month;
    private TextView tv_day;
    private MainHotFocusAdapter mainHotFocusAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Argument keys that newInstance writes and onCreateView reads back.
     */
    private static final String KEY = "key";
    private static final String CODE = "code";

    /**
     * Stores title and code as fragment arguments. The code becomes subjectCode, the prefix of
     * every SharedPreferences key this fragment reads or writes, so instances created with
     * different codes keep separate caches.
     */
    public static HomeFragment newInstance(String title, String code) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(KEY, title);
        args.putString(CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after onCreateView, so the views, adapter and refresh layout already exist. It shows
     * any cached first page and cached banner at once and then starts a network refresh in every
     * case, letting fresh data replace the cached view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The URLs must be loaded before autoRefresh triggers reLoad, which reads focusUrl, and
        // before the handler chain reads jsonUrl.
        getJsonData();
        // The list cache is the merged first page that listIndexData stores under subjectCode; the
        // focus cache is the focus response plus its "timestemp" field.
        String totolList = (String) SPUtils.get(getActivity(), subjectCode, "");
        String expressientList = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");

        // With no cached list the loading overlay stays visible and only the refresh runs.
        if (totolList == null || totolList.equals("")) {
            refreshLayout.autoRefresh();
        } else {
            // The empty branch leaves the banner untouched when no focus object is cached.
            if (expressientList == null || expressientList.equals("")) {
            } else {
                setExpressData(expressientList);
                initBanner(focusList);
            }
            // Each cached element is a JSONObject that is re-serialised and bound to
            // TouTiaoListBean before it is appended to tbList.
            JSONArray array = JSONArray.parseArray(totolList);

            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonobject = (JSONObject) array.get(i);
                TouTiaoListBean entity = JSON.parseObject(jsonobject.toJSONString(), TouTiaoListBean.class);
                tbList.add(entity);
            }
            // A cached list with entries hides the overlay at once; an empty cached array keeps
            // it. Both branches still refresh from the network.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);//加载完成隐藏loadingView
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Inflates the page with a null root, reads title and subjectCode from the arguments before
     * initView so later cache keys use them, then wires the video-release listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.smart_fragment_hot_news, null);


        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(KEY);
            subjectCode = args.getString(CODE);
        }
        initView(view, inflater);
        setActions();
        return view;
    }

    /**
     * Builds two lists. The header view adview holds the banner, the hot-message block and its own
     * RecyclerView; the main RecyclerView shows tbList with adview added as its header. The
     * pull-down and pull-up gestures of the SmartRefreshLayout are mapped to reLoad and loadMore.
     */
    private void initView(View view, LayoutInflater inflater) {

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // MyItemDecoration separates the rows of the hot-message list inside the header.
        MyItemDecoration Decoration = new MyItemDecoration(getActivity(), mLayoutManager.getOrientation());

        // Inflated against the RecyclerView's parent only for layout params, with attachToRoot
        // false, because the adapter attaches it as a header view.
        adview = inflater.inflate(R.layout.header_advertisement_view, (ViewGroup) recyclerview.getParent(), false);
        hotmsg_layout = (LinearLayout) adview.findViewById(R.id.hotmsg_layout);
        tv_day = (TextView) adview.findViewById(R.id.tv_day);
        tv_month = (TextView) adview.findViewById(R.id.tv_month);
        hot_recycleview = (RecyclerView) adview.findViewById(R.id.hot_recycleview);
        hot_recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainHotFocusAdapter = new MainHotFocusAdapter(getActivity(), hotList);

        hot_recycleview.addItemDecoration(Decoration);
        hot_recycleview.setAdapter(mainHotFocusAdapter);
        mainHotFocusAdapter.setOnItemClickListener(mainItemClickListener);
        mBanner = (BannerView) adview.findViewById(R.id.bannerView);
        bannerTextView_layout = (LinearLayout) adview.findViewById(R.id.bannerTextView_layout);
        // The banner's text row is hidden; only the images are shown.
        bannerTextView_layout.setVisibility(View.GONE);

        loading = (FrameLayout) view.findViewById(R.id.loading);//loadingView
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        //RecyclerView列表
        HomeItemDecoration decoration = new HomeItemDecoration(getActivity(), mLayoutManager.getOrientation());
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultipleItemQuickAdapter(getActivity(), tbList);
        // Banner and hot block scroll as the first row of the main list; initBanner and message 6
        // may remove this header again.
        adapter.addHeaderView(adview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The story is looked up in tbList with the position passed by the adapter, then
                // routed by setClickEvent.
                TouTiaoListBean mTouTiaoListBean = tbList.get(position);
                setClickEvent(mTouTiaoListBean);
            }
        });
        recyclerview.setAdapter(adapter);


        // With auto load-more off, loadMore runs only when the user pulls up at the end of the
        // list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down, or autoRefresh from onActivityCreated, starts the whole chain
                // again.
                reLoad();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }


    /**
     * Click handler for hot-message rows. listTypes 1 to 4 and 6 open YJNewsDetailActivity with
     * the full URL under the getStaticUrl base plus the relative endJsonUrl, 5 opens
     * ZhuanTiActivity with only the relative path, 7 opens NewsPhotoDetailActivity with the full
     * URL under "imgs", and 9 opens WebUrlActivity with the relative path under "web". Each
     * opening is reported first through startNews, as "open_special" for 5 and "open_story"
     * otherwise; types 8, 10 and other values do nothing.
     */
    MainHotFocusAdapter.OnItemClickListener mainItemClickListener = new MainHotFocusAdapter.OnItemClickListener() {

        @Override
        public void OnItemClick(View view, int position) {
            // The row position indexes hotList directly, so it must match the adapter's order.
            ToutiaoFocusBean mNewListBean = hotList.get(position);
            String listType = mNewListBean.getListType();
            String id = mNewListBean.getId();
            if (mNewListBean.getShortTitle() != null && !mNewListBean.getShortTitle().equals("")) {
                mNewListBean.getShortTitle();
            } else {
                mNewListBean.getTitle();
            }

            String resJsonUrl = UrlUtil.getStaticUrl(getActivity());
            String endJsonUrl = StringUrlUtil.checkSeparator(mNewListBean.getUrl());
            String picUrl = "";
            if (mNewListBean.getImage() != null && !mNewListBean.getImage().equals("")) {
                picUrl = resJsonUrl + StringUrlUtil.checkSeparator(mNewListBean.getImage());
            }

            // listType is compared as a string, so the bean's listType must be non-null for equals
            // to be called.
            if (listType.equals("1")) {
                startNews("open_story", mNewListBean.getId());
                Goto("jsonUrl", resJsonUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("2")) {
                startNews("open_story", mNewListBean.getId());
                Goto("jsonUrl", resJsonUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);

            } else if (listType.equals("3")) {
                startNews("open_story", mNewListBean.getId());
                Goto("jsonUrl", resJsonUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("4")) {
                startNews("open_story", mNewListBean.getId());
                Goto("jsonUrl", resJsonUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);

            } else if (listType.equals("5")) {//专题新闻
                // Topic pages get the path without the static base, unlike the detail types.
                startNews("open_special", mNewListBean.getId());
                Goto("jsonUrl", endJsonUrl, id, ZhuanTiActivity.class);
            } else if (listType.equals("6")) {
                startNews("open_story", mNewListBean.getId());
                Goto("jsonUrl", resJsonUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("7")) {
                startNews("open_story", mNewListBean.getId());
                Goto("imgs", resJsonUrl + endJsonUrl, id, NewsPhotoDetailActivity.class);
            } else if (listType.equals("8")) {


            } else if (listType.equals("9")) {
                startNews("open_story", mNewListBean.getId());
                Goto("web", endJsonUrl, id, WebUrlActivity.class);

            } else if (listType.equals("10")) {
            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {
        }
    };


    /**
     * Rebuilds focusList from the focusPic array of a cached focus object. The list is cleared
     * only when the array has entries, so an empty array leaves the previous banner items in
     * place.
     */
    private void setExpressData(String totolList) {
        JSONObject total = JSON.parseObject(totolList);
        JSONArray array = total.getJSONArray("focusPic");
        if (array.size() > 0) {
            focusList.clear();
        }
        for (int j = 0; j < array.size(); j++) {
            JSONObject jsonobject = array.getJSONObject(j);
            ToutiaoFocusBean entity = JSON.parseObject(jsonobject.toJSONString(), ToutiaoFocusBean.class);
            focusList.add(entity);
        }
    }

    /**
     * Copies each focus bean into a BannerItem, one slide per entry in focusList order, then hands
     * the list to BannerView with a new BannerViewFactory and starts it; the factory builds each
     * slide's view and its click handling.
     */
    private void setBanner(List<ToutiaoFocusBean> focusList) {
        List<BannerItem> bannerItemList = new ArrayList<>();
        for (int i = 0; i < focusList.size(); i++) {
            ToutiaoFocusBean newListFocusBean = focusList.get(i);
            BannerItem bannerItem = new BannerItem();
            bannerItem.image = newListFocusBean.getImage();
            bannerItem.title = newListFocusBean.getTitle();
            bannerItem.shortTitle = newListFocusBean.getShortTitle();
            bannerItem.id = newListFocusBean.getId();
            bannerItem.sourceId = newListFocusBean.getSourceId();
            bannerItem.listType = newListFocusBean.getListType();
            bannerItem.url = newListFocusBean.getUrl();
            bannerItem.imageList = newListFocusBean.getImageList();
            bannerItem.imageCount = newListFocusBean.getImageCount();

            bannerItem.videoType = newListFocusBean.getVideoType();
            bannerItem.videoUrl = newListFocusBean.getVideoUrl();
            bannerItemList.add(bannerItem);
        }

        // A fresh factory is set on each call, before the data list, so the slides are built from
        // the items just copied.
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(bannerItemList);
        mBanner.start();

    }


    /**
     * With no focus items the whole header is removed, and because adview also holds the
     * hot-message block, that block is removed with it.
     */
    private void initBanner(List<ToutiaoFocusBean> focusList) {
        if (focusList.size() > 0) {
            setBanner(focusList);
            mBanner.setVisibility(View.VISIBLE);

        } else {
            adapter.removeHeaderView(adview);
        }

    }


    /**
     * 轮播图
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        /**
         * Builds one banner slide: an ImageView that fills the slide, filled by Glide unless
         * no-picture mode is on, plus a click listener that routes by the item's listType.
         */
        @Override
        public View create(BannerItem item, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String jsonUrl = item.url;
            String resUrl = UrlUtil.getResStaticUrl(getActivity());
            String endJsonUrl = StringUrlUtil.checkSeparator(jsonUrl);
            String listType = item.listType;
            String id = item.id;
            String shortTitle = "";
            String title = "";
            String ImageUrl = "";
            // Only one of shortTitle and title is set, preferring shortTitle when it is non-empty.
            if (item.shortTitle != null && !item.shortTitle.equals("")) {
                shortTitle = item.shortTitle;
            } else if (item.title != null && !item.title.equals("")) {
                title = item.title;
            }

            // Absolute image URLs, starting with "http", are used as given; anything else is
            // appended to the resource base, so "a/b.jpg" becomes resUrl + "a/b.jpg". item.image
            // must be non-null here.
            if (item.image.startsWith("http")) {
                ImageUrl = item.image;
            } else {
                ImageUrl = resUrl + item.image;
            }


            // In no-picture mode only the bundled default is shown and nothing is loaded from the
            // network; otherwise the same default serves as placeholder and error image while the
            // URL loads centre-cropped.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(getActivity()).load(ImageUrl)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .dontAnimate().into(imageView);

            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 to 4 open YJNewsDetailActivity with the full URL plus the relative
                    // endJsonUrl, and so does type 6. Type 5 gives ZhuanTiActivity only the relative
                    // path, and type 7 passes no endJsonUrl extra. Banner URLs are prefixed with
                    // getResStaticUrl, while the list handlers use getStaticUrl.
                    if (listType.equals("1")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", resUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("2")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", resUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("3")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", resUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);

                    } else if (listType.equals("4")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", resUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);

                    } else if (listType.equals("5")) {//专题新闻
                        startNews("open_special", id);
                        Goto("jsonUrl", endJsonUrl, id, ZhuanTiActivity.class);
                    } else if (listType.equals("6")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", resUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("7")) {
                        startNews("open_story", id);
                        Goto("imgs", resUrl + endJsonUrl, id, NewsPhotoDetailActivity.class);
                    } else if (listType.equals("8")) {
                        // Type 8 builds a ZhiBoBean from the slide and picks the player by
                        // videoType: 0 and 1 open VideoLiveAndReviewActivity, 2 opens
                        // VideoPlayerActivity and 3 opens ImageTextPlayerActivity, each with the
                        // bean under "video"; other values open nothing. No click report is sent
                        // for this type on the banner.
                        ZhiBoBean mZhiBoBean = new ZhiBoBean();
                        mZhiBoBean.id = item.id;
                        mZhiBoBean.sourceId = item.sourceId;
                        mZhiBoBean.image = item.image;
                        mZhiBoBean.videoType = item.videoType;
                        mZhiBoBean.videoUrl = item.videoUrl;
                        if (item.videoType.equals("0")) {//直播视频
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", mZhiBoBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("1")) {//回放视频
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", mZhiBoBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("2")) {//点播视频
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", mZhiBoBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("3")) {//图文直播
                            //手动跳转直播播放页
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", mZhiBoBean);
                            getActivity().startActivity(intent);
                        }

                    } else if (listType.equals("9")) {
                        // Type 9 passes the normalised relative URL under "web", whereas
                        // setClickEvent passes the story's raw url.
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", endJsonUrl);
                        startActivity(intent);
                    } else if (listType.equals("10")) {
                        // Type 10 hands the relative path to ZWHDetailActivity under "code".
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
                        intent.putExtra("code", endJsonUrl);
                        getActivity().startActivity(intent);
                    }
                }
            });


            return imageView;
        }
    }

    /**
     * Flat copy of the focus-bean fields a banner slide needs for display and navigation; toString
     * returns the title, which may be null.
     */
    public static class BannerItem {
        public String image;
        public String title;
        public String shortTitle;
        public String id;
        public String sourceId;
        public String listType;
        public String url;
        public ArrayList<String> imageList;
        public String imageCount;

        public String videoType;
        public String videoUrl;

        @Override
        public String toString() {
            return title;
        }

    }

    /**
     * First step of the refresh chain. It sends a conditional GET for the focus file, using the
     * Last-Modified value stored in the cached focus object as If-Modified-Since, and refills
     * focusList from the response or the cache. Every outcome of the call ends with message 4, so
     * the chain goes on to page_info.json even when this fetch fails. The callbacks run on
     * OkHttp's worker thread and reach the views only through handler.
     */
    private void getTouTiaoFocus(String endJsonUrl) {
        String resJsonStaticUrl = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        String endUrl = StringUrlUtil.checkSeparator(endJsonUrl);
        String fileName = StringUrlUtil.getFileName(endJsonUrl);
        String filePath = StringUrlUtil.getFilePath(endJsonUrl);


        // Sent as If-Modified-Since when no focus object has been cached yet.
        String picTimestemps = "1234567";
        // The cached focus object is the response JSON plus a "timestemp" field holding the
        // Last-Modified header of the 200 that produced it.
        String timestemps = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
        if (!TextUtils.isEmpty(timestemps)) {
            JSONObject jsonObject = JSON.parseObject(timestemps);
            picTimestemps = jsonObject.getString("timestemp");
        }


        // An empty path makes no request and sends no message, so the chain stops at this step.
        if (endUrl == null || endUrl.equals("")) {
        } else {
            Request request = new Request.Builder().url(resJsonStaticUrl + endUrl)
                    .addHeader("If-Modified-Since", picTimestemps)
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a network error the cached focusPic array, when one is cached, replaces
                    // focusList before the chain continues.
                    call.cancel();
                    String pressiontList = (String) SPUtils.get(appContext, subjectCode + "_express", "");
                    if (TextUtils.isEmpty(pressiontList)) {
                        handler.sendEmptyMessage(4);
                    } else {
                        JSONObject total = JSON.parseObject(pressiontList);
                        JSONArray array = total.getJSONArray("focusPic");
                        focusList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject jsonobject = array.getJSONObject(i);
                            ToutiaoFocusBean entity = JSON.parseObject(jsonobject.toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(entity);
                        }
                        handler.sendEmptyMessage(4);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        String responseHeader = response.header("Last-Modified", "");
                        // The body can be read only once, so it is kept in responseString for both
                        // the JSON check and the parse.
                        String responseString = response.body().string();

                        // A 200 whose body is not JSON is handled like a 304: the cached copy is
                        // used and the method returns before anything is written.
                        if (ParseIsJsonUtil.isJson(responseString)) {//返回Json解析


                        } else {
                            String pressiontList = (String) SPUtils.get(appContext, subjectCode + "_express", "");
                            if (TextUtils.isEmpty(pressiontList)) {
                                handler.sendEmptyMessage(4);
                            } else {
                                JSONObject total = JSON.parseObject(pressiontList);
                                JSONArray array = total.getJSONArray("focusPic");
                                focusList.clear();
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject jsonobject = array.getJSONObject(i);
                                    ToutiaoFocusBean entity = JSON.parseObject(jsonobject.toJSONString(), ToutiaoFocusBean.class);
                                    focusList.add(entity);
                                }
                                handler.sendEmptyMessage(4);
                            }
                            return;
                        }
                        // The Last-Modified header is stored in the object so the next request can
                        // send it back as If-Modified-Since.
                        JSONObject entity = JSON.parseObject(responseString);
                        entity.put("timestemp", responseHeader);

                        JSONArray array = entity.getJSONArray("focusPic");
                        // Unlike setExpressData, a fresh response clears focusList even when its
                        // array is empty.
                        focusList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject jsonobject = array.getJSONObject(i);
                            ToutiaoFocusBean entityPic = JSON.parseObject(jsonobject.toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(entityPic);

                        }

                        // Written both to a file named from the URL's path and to
                        // SharedPreferences under subjectCode + "_express", which
                        // onActivityCreated reads on the next start.
                        FileHelper.writeConfigToSDCard(filePath, fileName, entity.toJSONString());
                        SPUtils.put(appContext, subjectCode + "_express", entity.toJSONString());
                        handler.sendEmptyMessage(4);

                    } else if (response.code() == 304) {
                        String pressiontList = (String) SPUtils.get(appContext, subjectCode + "_express", "");
                        if (TextUtils.isEmpty(pressiontList)) {
                            handler.sendEmptyMessage(4);
                        } else {
                            JSONObject total = JSON.parseObject(pressiontList);
                            JSONArray array = total.getJSONArray("focusPic");
                            focusList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject jsonobject = array.getJSONObject(i);
                                ToutiaoFocusBean entity = JSON.parseObject(jsonobject.toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(entity);
                            }
                            handler.sendEmptyMessage(4);
                        }
                    } else {
                        // Any other status leaves focusList as it is but still continues the
                        // chain.
                        handler.sendEmptyMessage(4);
                    }
                }
            });
        }
    }

    /**
     * Fetches the hot-message array with the same conditional request and reports with message 9,
     * whose handler rebuilds the banner and shows the hot block. A network failure sends no
     * message, so the header keeps its last hot list.
     */
    private void getHotList(String endJsonUrl) {
        String resJsonStaticUrl = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        String endUrl = StringUrlUtil.checkSeparator(endJsonUrl);
        String fileName = StringUrlUtil.getFileName(endJsonUrl);
        String filePath = StringUrlUtil.getFilePath(endJsonUrl);

        String hotMsgTimeStemp = "1234567";
        // The cached value is {timestemp, hotmsg}, built below because the server returns a bare
        // array with no field for the Last-Modified value.
        String hotMsgTimeStemps = (String) SPUtils.get(getActivity(), subjectCode + "_hotmsg", "");
        if (!TextUtils.isEmpty(hotMsgTimeStemps)) {
            JSONObject jsonObject = JSON.parseObject(hotMsgTimeStemps);
            hotMsgTimeStemp = jsonObject.getString("timestemp");
        }

        if (endUrl == null || endUrl.equals("")) {
        } else {


            Request request = new Request.Builder().url(resJsonStaticUrl + endUrl)
                    .addHeader("If-Modified-Since", hotMsgTimeStemp)
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        System.out.print(String.valueOf(response.code()));
                        String responseHeader = response.header("Last-Modified", "");
                        System.out.print(responseHeader);
                        String responseString = response.body().string();
                        // The 200 body is parsed straight as an array of hot-message objects.
                        JSONArray array = JSON.parseArray(responseString);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("timestemp", responseHeader);
                        jsonObject.put("hotmsg", array);

                        // An empty array keeps the previous hotList, yet the empty array is still
                        // cached with the new timestamp.
                        if (array.size() > 0) {
                            hotList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject jsonobject = array.getJSONObject(i);
                                ToutiaoFocusBean entity = JSON.parseObject(jsonobject.toJSONString(), ToutiaoFocusBean.class);
                                hotList.add(entity);
                            }
                        }
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                        SPUtils.put(appContext, subjectCode + "_hotmsg", jsonObject.toJSONString());
                        handler.sendEmptyMessage(9);
                    } else if (response.code() == 304) {
                        // A 304 with a cache rebuilds hotList from the stored "hotmsg" array; with
                        // no cache nothing is sent.
                        String pressiontList = (String) SPUtils.get(appContext, subjectCode + "_hotmsg", "");
                        if (TextUtils.isEmpty(pressiontList)) {
                        } else {
                            JSONObject total = JSON.parseObject(pressiontList);
                            JSONArray array = total.getJSONArray("hotmsg");

                            if (array.size() > 0) {
                                hotList.clear();
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject jsonobject = array.getJSONObject(i);
                                    ToutiaoFocusBean entity = JSON.parseObject(jsonobject.toJSONString(), ToutiaoFocusBean.class);
                                    hotList.add(entity);
                                }
                            }
                            handler.sendEmptyMessage(9);
                        }
                    } else {
                        handler.sendEmptyMessage(9);
                    }
                }
            });
        }
    }

    /**
     * Loads one list page and merges it into tbList. isDown marks a pull-down that clears tbList
     * first; isMore selects a merge that walks the page backwards and drops positions named in
     * delList; otherwise the page is appended and page is incremented. The request is conditional
     * on the timestamp cached under subjectCode + fileName, and a 304, a non-JSON 200 or a failure
     * replays that cached page through the same merge. A merge ends with message 6; a failure or
     * non-JSON body with nothing cached, or a status other than 200 or 304, ends with 10.
     */
    private void listIndexData(String endJsonUrl, String filePath, String fileName, boolean isMore, boolean isDown, boolean isPageEnd) {
        String resJsonStaticUrl = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        String pageTimestemp = "1234567";
        // Each page keeps its own cache entry, keyed by subjectCode plus the page's file name,
        // such as subjectCode + "00000002.json" for the second page.
        String pageinfo = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
        if (!TextUtils.isEmpty(pageinfo)) {
            JSONObject jsonObject = JSON.parseObject(pageinfo);
            pageTimestemp = jsonObject.getString("timestemp");
        }
        Request request = new Request.Builder().url(resJsonStaticUrl + endJsonUrl)
                .addHeader("If-Modified-Since", pageTimestemp)
                .build();
        Call call = client.newCall(request);
        // OkHttp runs these callbacks on a worker thread. Lists and counters change on the main
        // thread, where the adapter reads tbList, and views are touched only through handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                String pressiontList = (String) SPUtils.get(appContext, subjectCode + fileName, "");
                if (TextUtils.isEmpty(pressiontList)) {
                    // A pull-down with nothing cached still marks isPullDown before reporting
                    // failure with 10.
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(10);
                } else {
                    JSONObject total = JSON.parseObject(pressiontList);
                    // The cached object holds the server's page JSON, whose items are in its
                    // "page_data" array.
                    JSONArray array = total.getJSONArray("page_data");
                    // Pull-down replaces the list; any other load keeps it and appends.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // A page of fewer than 10 items, or the page whose number equals pageTotal,
                    // ends paging, because blockPage 0 makes the next loadMore report no more
                    // data. Example: pageTotal 3 and page 3 set blockPage to 0 before page becomes
                    // 4.
                    if (array.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (pageTotal == page) {
                            blockPage = 0;
                        }
                    }
                    // The isMore merge reverses the page so index 0 is its last item, then maps
                    // each index l to the position blockPage * 16 - l. Example: with blockPage 3,
                    // index 0 maps to 48 and index 1 to 47; if delList holds 47, that item is
                    // dropped.
                    if (isMore) {
                        List<TouTiaoListBean> rList = new ArrayList<>();
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject jsonobject = array.getJSONObject(j);
                            TouTiaoListBean entity = JSON.parseObject(jsonobject.toJSONString(), TouTiaoListBean.class);
                            rList.add(entity);
                        }
                        Collections.reverse(rList);
                        List<TouTiaoListBean> removelist = new ArrayList<>();
                        for (int l = 0; l < rList.size(); l++) {
                            int del = blockPage * 16 - l;
                            for (int m = 0; m < delList.size(); m++) {
                                int del_post = delList.get(m);
                                if (del == del_post) {
                                    removelist.add(rList.get(l));
                                    break;
                                }
                            }
                        }
                        rList.removeAll(removelist);
                        int size = rList.size();
                        // Removes later duplicates of each id within the page, keeping the first;
                        // j and size step back after each removal so the item that slides into
                        // slot j is still checked. Example: ids a, b, a, c become a, b, c.
                        for (int i = 0; i < size - 1; i++) {
                            TouTiaoListBean listBean = rList.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (rList.get(j).getId().equals(listBean.getId())) {
                                    rList.remove(j);
                                    j--;
                                    size--;
                                }
                            }
                        }
                        // Each isMore merge moves the cursor down one block of 16 positions.
                        blockPage = blockPage - 1;
                        List<TouTiaoListBean> removelist2 = new ArrayList<>();
                        // Entries already in tbList whose id also occurs in this page are
                        // collected here and handed to removeAll once the page is appended;
                        // removeAll matches them with TouTiaoListBean's equals.
                        for (int m = 0; m < tbList.size(); m++) {
                            TouTiaoListBean tou = tbList.get(m);
                            for (int m1 = 0; m1 < rList.size(); m1++) {
                                if (rList.get(m1).getId().equals(tou.getId())) {
                                    removelist2.add(tou);
                                }
                            }
                        }
                        tbList.addAll(rList);
                        tbList.removeAll(removelist2);
                        // Runs after every merge, so a story whose id is in the current banner is
                        // taken out of the list.
                        removeFocusListSame();
                    } else {
                        List<TouTiaoListBean> rList = new ArrayList<>();
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject jsonobject = array.getJSONObject(j);
                            TouTiaoListBean entity = JSON.parseObject(jsonobject.toJSONString(), TouTiaoListBean.class);
                            rList.add(entity);
                        }
                        List<TouTiaoListBean> removelist = new ArrayList<>();
                        for (int m = 0; m < tbList.size(); m++) {
                            TouTiaoListBean tou = tbList.get(m);
                            for (int m1 = 0; m1 < rList.size(); m1++) {
                                if (rList.get(m1).getId().equals(tou.getId())) {
                                    removelist.add(tou);
                                }
                            }
                        }
                        tbList.addAll(rList);
                        tbList.removeAll(removelist);
                        // Only this append-style merge advances page, so loadMore asks for the
                        // following file next time.
                        page++;
                        removeFocusListSame();
                    }
                    handler.sendEmptyMessage(6);
                }
                    }
                }, 0);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on the worker thread and only for a 200, so the runnable
                // below receives a plain String; the status code is read again inside it.
                final String responseString = response.code() == 200 ? response.body().string() : null;
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                if (response.code() == 200) {
                    String responseHeader = response.header("Last-Modified", "");
                    // A 200 that is not JSON replays the cached page through the same merges as
                    // onFailure.
                    if (ParseIsJsonUtil.isJson(responseString)) {//返回Json解析

                    } else {
                        String pressiontList = (String) SPUtils.get(appContext, subjectCode + fileName, "");
                        if (TextUtils.isEmpty(pressiontList)) {
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(10);
                        } else {
                            JSONObject total = JSON.parseObject(pressiontList);
                            JSONArray array = total.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (array.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (pageTotal == page) {
                                    blockPage = 0;
                                }
                            }
                            if (isMore) {
                                List<TouTiaoListBean> rList = new ArrayList<>();
                                for (int j = 0; j < array.size(); j++) {
                                    JSONObject jsonobject = array.getJSONObject(j);
                                    TouTiaoListBean entity = JSON.parseObject(jsonobject.toJSONString(), TouTiaoListBean.class);
                                    rList.add(entity);
                                }
                                // Same reversed, delList-filtered merge as in onFailure.
                                Collections.reverse(rList);
                                List<TouTiaoListBean> removelist = new ArrayList<>();
                                for (int l = 0; l < rList.size(); l++) {
                                    int del = blockPage * 16 - l;
                                    for (int m = 0; m < delList.size(); m++) {
                                        int del_post = delList.get(m);
                                        if (del == del_post) {
                                            removelist.add(rList.get(l));
                                            break;
                                        }
                                    }
                                }
                                rList.removeAll(removelist);
                                int size = rList.size();
                                for (int i = 0; i < size - 1; i++) {
                                    TouTiaoListBean listBean = rList.get(i);
                                    for (int j = i + 1; j < size; j++) {
                                        if (rList.get(j).getId().equals(listBean.getId())) {
                                            rList.remove(j);
                                            j--;
                                            size--;
                                        }
                                    }
                                }
                                blockPage = blockPage - 1;
                                List<TouTiaoListBean> removelist2 = new ArrayList<>();
                                for (int m = 0; m < tbList.size(); m++) {
                                    TouTiaoListBean tou = tbList.get(m);
                                    for (int m1 = 0; m1 < rList.size(); m1++) {
                                        if (rList.get(m1).getId().equals(tou.getId())) {
                                            removelist2.add(tou);
                                        }
                                    }
                                }
                                tbList.addAll(rList);
                                tbList.removeAll(removelist2);
                                removeFocusListSame();
                            } else {
                                List<TouTiaoListBean> rList = new ArrayList<>();
                                for (int j = 0; j < array.size(); j++) {
                                    JSONObject jsonobject = array.getJSONObject(j);
                                    TouTiaoListBean entity = JSON.parseObject(jsonobject.toJSONString(), TouTiaoListBean.class);
                                    rList.add(entity);
                                }
                                List<TouTiaoListBean> removelist = new ArrayList<>();
                                for (int m = 0; m < tbList.size(); m++) {
                                    TouTiaoListBean tou = tbList.get(m);
                                    for (int m1 = 0; m1 < rList.size(); m1++) {
                                        if (rList.get(m1).getId().equals(tou.getId())) {
                                            removelist.add(tou);
                                        }
                                    }
                                }
                                tbList.addAll(rList);
                                tbList.removeAll(removelist);
                                page++;
                                removeFocusListSame();
                            }
                            handler.sendEmptyMessage(6);
                        }
                        return;
                    }
                    // Fresh 200 path: parse the page, stamp it with Last-Modified, merge it, then
                    // cache it.
                    JSONObject entity = JSON.parseObject(responseString);
                    entity.put("timestemp", responseHeader);

                    JSONArray array = entity.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }

                    // Same end-of-paging rule as the cached paths: short page or last page sets
                    // blockPage to 0.
                    if (array.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (pageTotal == page) {
                            blockPage = 0;
                        }
                    }
                    List<TouTiaoListBean> rList = new ArrayList<>();
                    // Same isMore merge as the cached paths, built into the rList declared above.
                    if (isMore) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject jsonobject = array.getJSONObject(j);
                            TouTiaoListBean entityList = JSON.parseObject(jsonobject.toJSONString(), TouTiaoListBean.class);
                            rList.add(entityList);
                        }
                        Collections.reverse(rList);
                        List<TouTiaoListBean> removelist = new ArrayList<>();
                        for (int l = 0; l < rList.size(); l++) {
                            int del = blockPage * 16 - l;
                            for (int m = 0; m < delList.size(); m++) {
                                int del_post = delList.get(m);
                                if (del == del_post) {
                                    removelist.add(rList.get(l));
                                    break;
                                }
                            }
                        }
                        rList.removeAll(removelist);
                        int size = rList.size();
                        for (int i = 0; i < size - 1; i++) {
                            TouTiaoListBean listBean = rList.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (rList.get(j).getId().equals(listBean.getId())) {
                                    rList.remove(j);
                                    j--;
                                    size--;
                                }
                            }
                        }
                        blockPage = blockPage - 1;
                        List<TouTiaoListBean> removelist2 = new ArrayList<>();
                        for (int m = 0; m < tbList.size(); m++) {
                            TouTiaoListBean tou = tbList.get(m);
                            for (int m1 = 0; m1 < rList.size(); m1++) {
                                if (rList.get(m1).getId().equals(tou.getId())) {
                                    removelist2.add(tou);
                                }
                            }
                        }
                        tbList.addAll(rList);
                        tbList.removeAll(removelist2);
                        removeFocusListSame();
                    } else {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject jsonobject = array.getJSONObject(j);
                            TouTiaoListBean entityPic = JSON.parseObject(jsonobject.toJSONString(), TouTiaoListBean.class);
                            rList.add(entityPic);
                        }
                        List<TouTiaoListBean> removelist = new ArrayList<>();
                        for (int m = 0; m < tbList.size(); m++) {
                            TouTiaoListBean tou = tbList.get(m);
                            for (int m1 = 0; m1 < rList.size(); m1++) {
                                if (rList.get(m1).getId().equals(tou.getId())) {
                                    removelist.add(tou);
                                }
                            }
                        }
                        tbList.addAll(rList);
                        tbList.removeAll(removelist);
                        page++;
                        removeFocusListSame();
                    }

                    // The raw page goes to a file and to SharedPreferences under subjectCode +
                    // fileName, and the merged tbList is serialised into total.
                    FileHelper.writeConfigToSDCard(filePath, fileName, entity.toJSONString());
                    SPUtils.put(appContext, subjectCode + fileName, entity.toJSONString());
                    total = new JSONArray();
                    for (int k = 0; k < tbList.size(); k++) {
                        String newsJson = JSON.toJSONString(tbList.get(k));
                        JSONObject jsonObject = JSON.parseObject(newsJson);
                        total.add(jsonObject);
                    }
                    // page is 2 right after the first page merges following reLoad, so only then
                    // does the merged list become the startup cache that onActivityCreated shows
                    // before refreshing; later pages update only their own per-page entry.
                    if (page == 2) {
                        SPUtils.put(appContext, subjectCode, total.toJSONString());
                    }

                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) {
                    String pressiontList = (String) SPUtils.get(appContext, subjectCode + fileName, "");
                    if (TextUtils.isEmpty(pressiontList)) {
                    } else {
                        JSONObject total = JSON.parseObject(pressiontList);
                        JSONArray array = total.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (array.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (pageTotal == page) {
                                blockPage = 0;
                            }
                        }
                        if (isMore) {
                            List<TouTiaoListBean> rList = new ArrayList<>();
                            for (int j = 0; j < array.size(); j++) {
                                JSONObject jsonobject = array.getJSONObject(j);
                                TouTiaoListBean entity = JSON.parseObject(jsonobject.toJSONString(), TouTiaoListBean.class);
                                rList.add(entity);
                            }
                            Collections.reverse(rList);
                            List<TouTiaoListBean> removelist = new ArrayList<>();
                            for (int l = 0; l < rList.size(); l++) {
                                int del = blockPage * 16 - l;
                                for (int m = 0; m < delList.size(); m++) {
                                    int del_post = delList.get(m);
                                    if (del == del_post) {
                                        removelist.add(rList.get(l));
                                        break;
                                    }
                                }
                            }
                            rList.removeAll(removelist);
                            int size = rList.size();
                            for (int i = 0; i < size - 1; i++) {
                                TouTiaoListBean listBean = rList.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (rList.get(j).getId().equals(listBean.getId())) {
                                        rList.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }
                            blockPage = blockPage - 1;
                            List<TouTiaoListBean> removelist2 = new ArrayList<>();
                            for (int m = 0; m < tbList.size(); m++) {
                                TouTiaoListBean tou = tbList.get(m);
                                for (int m1 = 0; m1 < rList.size(); m1++) {
                                    if (rList.get(m1).getId().equals(tou.getId())) {
                                        removelist2.add(tou);
                                    }
                                }
                            }
                            tbList.addAll(rList);
                            tbList.removeAll(removelist2);
                            removeFocusListSame();
                        } else {
                            List<TouTiaoListBean> rList = new ArrayList<>();
                            for (int j = 0; j < array.size(); j++) {
                                JSONObject jsonobject = array.getJSONObject(j);
                                TouTiaoListBean entity = JSON.parseObject(jsonobject.toJSONString(), TouTiaoListBean.class);
                                rList.add(entity);
                            }
                            List<TouTiaoListBean> removelist = new ArrayList<>();
                            for (int m = 0; m < tbList.size(); m++) {
                                TouTiaoListBean tou = tbList.get(m);
                                for (int m1 = 0; m1 < rList.size(); m1++) {
                                    if (rList.get(m1).getId().equals(tou.getId())) {
                                        removelist.add(tou);
                                    }
                                }
                            }
                            tbList.addAll(rList);
                            tbList.removeAll(removelist);
                            page++;
                            removeFocusListSame();
                        }
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    // Any other status reports failure with 10.
                    handler.sendEmptyMessage(10);

                }
                    }
                }, 0);
            }
        });
    }

    /**
     * Removes from tbList every story whose id matches a focus picture, so one story is not shown
     * both in the banner and in the list. With an empty focusList nothing is removed. Focus ids
     * must be non-null, because equals is called on them.
     */
    private void removeFocusListSame() {
        List<TouTiaoListBean> removelist2 = new ArrayList<>();
        if (focusList.size() > 0) {
            for (int i = 0; i < tbList.size(); i++) {
                TouTiaoListBean fou = tbList.get(i);
                for (int j = 0; j < focusList.size(); j++) {
                    if (focusList.get(j).getId().equals(fou.getId())) {
                        removelist2.add(fou);
                    }
                }
            }
            tbList.removeAll(removelist2);
        }

    }

    /**
     * Second step of the chain: reads page_info.json, derives int_last_position, blockPage and
     * pageTotal, and posts 3 to fetch del_list.json. blockPage is ceil((last_position - 1) / 16):
     * last_position 40 gives ceil(39 / 16) = 3 and 17 gives 1. last_position 1 would give 0, which
     * loadMore reads as no more data, so it is set to -1 instead. A failure or non-JSON 200 with
     * no cache, or a status other than 200 or 304, posts 10. These callbacks run on the OkHttp
     * worker thread.
     */
    private void pageInfoData(String endJsonUrl, String filePath, String fileName) {
        String resJsonStaticUrl = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        // Sent as If-Modified-Since when no page info is cached under subjectCode + "_pageinfo".
        String pageTimestemp = "1234567";
        String pageinfo = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
        if (!TextUtils.isEmpty(pageinfo)) {
            JSONObject jsonObject = JSON.parseObject(pageinfo);
            pageTimestemp = jsonObject.getString("timestemp");
        }


        Request request = new Request.Builder().url(resJsonStaticUrl + endJsonUrl)
                .addHeader("If-Modified-Since", pageTimestemp)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

                String pressiontList = (String) SPUtils.get(appContext, subjectCode + "_pageinfo", "");
                if (TextUtils.isEmpty(pressiontList)) {
                    handler.sendEmptyMessage(10);
                } else {
                    JSONObject total = JSON.parseObject(pressiontList);
                    pageInfoBean = JSON.parseObject(total.toJSONString(), PageInfoBean.class);

                    int_last_position = pageInfoBean.getLast_position();
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16.0);

                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    // temp_page_count is read from the JSON object itself rather than from the
                    // bean.
                    pageTotal = total.getInteger("temp_page_count");

                    handler.sendEmptyMessage(3);


                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                if (response.code() == 200) {
                    String responseHeader = response.header("Last-Modified", "");
                    String responseString = response.body().string();

                    if (ParseIsJsonUtil.isJson(responseString)) {//返回Json解析

                    } else {
                        String pressiontList = (String) SPUtils.get(appContext, subjectCode + "_pageinfo", "");
                        if (TextUtils.isEmpty(pressiontList)) {
                            handler.sendEmptyMessage(10);
                        } else {
                            JSONObject total = JSON.parseObject(pressiontList);
                            pageInfoBean = JSON.parseObject(total.toJSONString(), PageInfoBean.class);

                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16.0);

                            if (int_last_position == 1) {
                                blockPage = -1;
                            }
                            pageTotal = total.getInteger("temp_page_count");

                            handler.sendEmptyMessage(3);
                        }
                        return;
                    }
                    JSONObject entity = JSON.parseObject(responseString);
                    // The Last-Modified value is kept with the page info so the next request can
                    // be conditional.
                    entity.put("timestemp", responseHeader);

                    pageInfoBean = JSON.parseObject(entity.toJSONString(), PageInfoBean.class);

                    int_last_position = pageInfoBean.getLast_position();

                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16.0);

                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    pageTotal = entity.getInteger("temp_page_count");

                    // Saved to a file next to the list pages and to SharedPreferences, from which
                    // the failure and 304 paths rebuild the same three counters.
                    FileHelper.writeConfigToSDCard(filePath, fileName, entity.toJSONString());
                    SPUtils.put(appContext, subjectCode + "_pageinfo", entity.toJSONString());
                    handler.sendEmptyMessage(3);
                } else if (response.code() == 304) {

                    String pressiontList = (String) SPUtils.get(appContext, subjectCode + "_pageinfo", "");
                    if (TextUtils.isEmpty(pressiontList)) {
                    } else {
                        JSONObject total = JSON.parseObject(pressiontList);
                        pageInfoBean = JSON.parseObject(total.toJSONString(), PageInfoBean.class);

                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16.0);

                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = total.getInteger("temp_page_count");

                        handler.sendEmptyMessage(3);
                    }
                } else {
                    handler.sendEmptyMessage(10);

                }
            }
        });
    }

    /**
     * Third step: loads the del_list.json array of integer positions into delList and posts 5 on
     * every outcome, so the first list page is requested whatever happens here. A failure,
     * non-JSON 200 or 304 uses the cached list when one exists; otherwise, and for any other
     * status, delList keeps its previous contents.
     */
    private void delListData(String endJsonUrl, String filePath, String fileName) {
        String resJsonStaticUrl = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        String delListTimestemp = "1234567";
        String delListCache = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
        if (!TextUtils.isEmpty(delListCache)) {
            JSONObject jsonObject = JSON.parseObject(delListCache);
            delListTimestemp = jsonObject.getString("timestemp");
        }

        Request request = new Request.Builder().url(resJsonStaticUrl + endJsonUrl)
                .addHeader("If-Modified-Since", delListTimestemp)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String deList = (String) SPUtils.get(appContext, subjectCode + "_dellist", "");
                if (TextUtils.isEmpty(deList)) {
                    handler.sendEmptyMessage(5);
                } else {
                    JSONObject total = JSON.parseObject(deList);
                    JSONArray array = total.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        // Each entry is parsed from its string form, so both "12" and 12 become
                        // 12.
                        delList.add(Integer.parseInt(array.get(i).toString()));
                    }
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {
                    String responseHeader = response.header("Last-Modified", "");
                    String responseString = response.body().string();

                    if (ParseIsJsonUtil.isJson(responseString)) {//返回Json解析

                    } else {
                        String deList = (String) SPUtils.get(appContext, subjectCode + "_dellist", "");
                        if (TextUtils.isEmpty(deList)) {
                            handler.sendEmptyMessage(5);
                        } else {
                            JSONObject total = JSON.parseObject(deList);
                            JSONArray array = total.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                delList.add(Integer.parseInt(array.get(i).toString()));
                            }
                            handler.sendEmptyMessage(5);
                        }
                        return;
                    }
                    // The server returns a bare array of positions; it replaces delList in full.
                    JSONArray total = JSON.parseArray(responseString);
                    delList.clear();
                    for (int i = 0; i < total.size(); i++) {
                        delList.add(Integer.parseInt(total.get(i).toString()));
                    }

                    // The array is wrapped as {timestemp, del_list} so the Last-Modified value can
                    // be cached with it.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("timestemp", responseHeader);
                    jsonObject.put("del_list", total);


                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(appContext, subjectCode + "_dellist", jsonObject.toJSONString());
                    handler.sendEmptyMessage(5);
                } else if (response.code() == 304) {
                    String deList = (String) SPUtils.get(appContext, subjectCode + "_dellist", "");
                    if (TextUtils.isEmpty(deList)) {
                        handler.sendEmptyMessage(5);
                    } else {
                        JSONObject total = JSON.parseObject(deList);
                        JSONArray array = total.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            delList.add(Integer.parseInt(array.get(i).toString()));
                        }
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    handler.sendEmptyMessage(5);
                }


            }
        });

    }


    /**
     * Loading runs as a chain of messages, and each step uses fields the previous one filled, so
     * the order must stay. Focus pictures end with 4, which requests page_info.json. That ends
     * with 3, which requests del_list.json, and that ends with 5, which requests the first list
     * page. The list ends with 6 on success or 10 on failure, and the hot list reports with 9. The
     * Handler is created with the fragment on the main thread, so every case runs on the UI
     * thread. A message that arrives after the fragment has left its activity is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Rebuilds the banner from focusList and shows a failure toast whose wording
                // depends on whether any network is available.
                case 2:
                    initBanner(focusList);
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtils.showShort(getActivity(), "加载失败");
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                    break;
                case 3:
                    // del_list.json is requested from the directory getUpFilePath derives from the
                    // list page's directory, not from beside page_info.json.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    break;
                case 4:
                    // Without a list URL the chain ends here and the overlay switches to its retry
                    // state.
                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    } else {
                        setLoadingStatus();//设置加载状态
                    }
                    break;
                case 5:
                    // The first list page is jsonUrl itself, loaded as a pull-down (isDown true)
                    // so tbList is replaced rather than extended.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 6:
                    // Only right after the first page (page 2) is the loading overlay hidden, the
                    // banner rebuilt or the header removed, and the pull-down indicator finished;
                    // later pages only close the load-more indicator.
                    if (page == 2) {
                        loading.setVisibility(View.GONE);
                        if (focusList.size() > 0) {
                            initBanner(focusList);
                        } else {
                            adapter.removeHeaderView(adview);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                    break;

                case 7:
                    // Clears the pull-down flag, shows a failure toast chosen by network
                    // availability, and leaves the overlay in its retry state.
                    if (isPullDown) {

                        isPullDown = false;
                    }

                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    setLoadingStatus();//设置加载状态
                    break;
                case 8: {
                    // Closes the load-more indicator and marks the list as having no more data
                    // before redrawing.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    adapter.notifyDataSetChanged();
                }
                break;
                case 9:
                    // The banner is rebuilt here too, so its visibility follows focusList whenever
                    // the hot list reports.
                    initBanner(focusList);
                    if (hotList.size() > 0) {
                        hotmsg_layout.setVisibility(View.VISIBLE);
                        Calendar calendar = Calendar.getInstance();
                        // Calendar.MONTH is zero-based, hence the + 1; on 5 March the header shows
                        // 3月 and 5.
                        String strMonth = (calendar.get(Calendar.MONTH) + 1) + "月";
                        String strDay = calendar.get(Calendar.DATE) + "";
                        tv_month.setText(strMonth);
                        tv_day.setText(strDay);
                        mainHotFocusAdapter.notifyDataSetChanged();
                    }
                    break;
                case 10: {
                    // Failure of page info or of the list: both indicators are closed, the overlay
                    // offers a retry, and a toast tells whether the network is down.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                    setLoadingStatus();//设置加载状态

                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                default:
                    break;
            }
        }

    };


    /**
     * Switches the loading overlay from its spinner to the retry text and makes the whole overlay
     * clickable. A click restores the spinner and calls reLoad when a network is available; with
     * no network it returns at once to the retry text and shows the no-network string. The overlay
     * is hidden only by message 6 on the first page.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);

                if (NetWorkUtil.isNetworkAvailable(getActivity())) {

                    reLoad();

                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);

                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.no_net));
                }
            }
        });
    }


    /**
     * 获取新闻url地址
     */
    private void getJsonData() {
        // The three relative paths are read later by reLoad and the handler, so this must run
        // before the first refresh.
        HomeJsonUrlBean subject = SubjectCodeQueryUtil.getHomeData(getActivity());
        jsonUrl = subject.newList;
        focusUrl = subject.focusList;
        hotUrl = subject.hotList;
    }

    /**
     * Starts a full refresh from the focus step. page goes back to 1 and the no-more-data state is
     * cleared so loadMore can fetch again. Without a focus URL nothing is fetched and only the
     * pull-down indicator is closed.
     */
    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                page = 1;
                refreshLayout.setNoMoreData(false);
                if (focusUrl != null && !focusUrl.equals("")) {
                    getTouTiaoFocus(focusUrl);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, 1);

    }

    /**
     * Requests the list page numbered page; blockPage 0 means no more data. Page files are named
     * by zero-padding page to eight digits: seven zeros below page 10, so page 2 gives
     * 00000002.json, and six zeros from page 10, so page 12 gives 00000012.json. The six-zero form
     * is chosen only when pageTotal is at least 10. These loads are neither pull-down nor isMore,
     * so they append and advance page; the last argument is true when page equals pageTotal.
     */
    private void loadMore() {
        if (blockPage == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {

            if (pageTotal >= 10) {
                if (page >= 10) {
                    if (pageTotal == page) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
                    }
                } else {
                    if (pageTotal == page) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                    }
                }
            } else {
                if (pageTotal == page) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                }
            }
        }

    }

    /**
     * 上报新闻点击行为
     */
    private void startNews(String action, TouTiaoListBean mTListBean) {
        CollectAppActionModel entity = new CollectAppActionModel();
        entity.action = action;
        entity.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            entity.token = BaseApp.getToken();
        } else {
            String uId = (String) SPUtils.get(getActivity(), "user_id", "");
            if (uId == null || uId.equals("")) {
                entity.user_id = "";
            } else {
                entity.user_id = uId;
            }
        }

        entity.data_id = mTListBean.getId();
        entity.count = "1";
        Commrequest.collectAction(getActivity(), entity, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean structure, int tag) {

            }

            @Override
            public void onFailure(BaseJsonBean structure, String httpResponse) {

            }
        });
    }

    /**
     * Same report keyed by a bare id, used by the banner and hot-list handlers, which have no
     * TouTiaoListBean.
     */
    private void startNews(String action, String mId) {
        CollectAppActionModel entity = new CollectAppActionModel();
        entity.action = action;
        entity.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            entity.token = BaseApp.getToken();
        } else {
            String uId = (String) SPUtils.get(getActivity(), "user_id", "");
            if (uId == null || uId.equals("")) {
                entity.user_id = "";
            } else {
                entity.user_id = uId;
            }
        }

        entity.data_id = mId;
        entity.count = "1";
        Commrequest.collectAction(getActivity(), entity, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean structure, int tag) {

            }

            @Override
            public void onFailure(BaseJsonBean structure, String httpResponse) {

            }
        });
    }

    /**
     * Opens cls with the value under key and the id under "id"; used where the target needs no
     * separate relative path.
     */
    private void Goto(String key, String jsonUrl, String id, Class<?> cls) {

        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, jsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);


    }

    /**
     * Passes entity under "code". The intent is built with the given context but started through
     * the host activity.
     */
    private void GotoZWH(Context context, String entity, Class<?> cls) {

        Intent intent = new Intent(context, cls);
        intent.putExtra("code", entity);
        getActivity().startActivity(intent);


    }

    /**
     * Like the four-argument form, but also passes the relative path under "endJsonUrl".
     */
    private void Goto(String key, String value, String jsonUrl, String jsonString, Class<?> cls) {

        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", jsonUrl);
        intent.putExtra("id", jsonString);
        getActivity().startActivity(intent);


    }

    /**
     * Same as the five-argument form plus "sourceId".
     */
    private void Goto(String key, String value, String jsonUrl, String jsonString, String sourceId, Class<?> cls) {

        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", jsonUrl);
        intent.putExtra("id", jsonString);
        intent.putExtra("sourceId", sourceId);
        getActivity().startActivity(intent);


    }


    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, and both are given the host activity's
        // class name.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }

    /**
     * Releases every JZVideoPlayer when the fragment is destroyed, so playback started from list
     * rows ends with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放所有
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Routes a tapped list story by listType, with the same targets as the hot-message handler for
     * types 1 to 7, and reports each opening through startNews. Type 8 opens a player chosen by
     * videoType, type 9 passes the story's raw url to WebUrlActivity and type 10 passes the
     * relative path to ZWHDetailActivity.
     */
    private void setClickEvent(TouTiaoListBean mNewListBean) {
        String listType = mNewListBean.getListType();
        String id = mNewListBean.getId();
        if (mNewListBean.getShortTitle() != null && !mNewListBean.getShortTitle().equals("")) {
            mNewListBean.getShortTitle();
        } else {
            mNewListBean.getTitle();
        }

        String resJsonUrl = UrlUtil.getStaticUrl(getActivity());
        String endJsonUrl = StringUrlUtil.checkSeparator(mNewListBean.getUrl());
        String picUrl = "";
        // getImages must return a non-null list; its first entry, when present, gets the same
        // static base as the detail URL.
        if (mNewListBean.getImages().size() > 0) {
            picUrl = resJsonUrl + StringUrlUtil.checkSeparator(mNewListBean.getImages().get(0));
        }

        if (listType.equals("1")) {
            startNews("open_story", mNewListBean);
            Goto("jsonUrl", resJsonUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("2")) {
            startNews("open_story", mNewListBean);
            Goto("jsonUrl", resJsonUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);

        } else if (listType.equals("3")) {
            startNews("open_story", mNewListBean);
            Goto("jsonUrl", resJsonUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {
            startNews("open_story", mNewListBean);
            Goto("jsonUrl", resJsonUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);

        } else if (listType.equals("5")) {//专题新闻
            startNews("open_special", mNewListBean);
            Goto("jsonUrl", endJsonUrl, id, ZhuanTiActivity.class);
        } else if (listType.equals("6")) {
            startNews("open_story", mNewListBean);
            Goto("jsonUrl", resJsonUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {
            startNews("open_story", mNewListBean);
            Goto("imgs", resJsonUrl + endJsonUrl, id, NewsPhotoDetailActivity.class);
        } else if (listType.equals("8")) {
            ZhiBoBean mZhiBoBean = new ZhiBoBean();
            mZhiBoBean.id = mNewListBean.getId();
            mZhiBoBean.sourceId = mNewListBean.getSourceId();

            // The player cover prefers image, then the first of images, and otherwise keeps image
            // as it is, null or empty.
            if (mNewListBean.getImage() == null || mNewListBean.getImage().equals("")) {
                if (mNewListBean.getImages().size() > 0) {
                    mZhiBoBean.image = mNewListBean.getImages().get(0);
                } else {
                    mZhiBoBean.image = mNewListBean.getImage();
                }
            } else {
                mZhiBoBean.image = mNewListBean.getImage();
            }

            mZhiBoBean.description = mNewListBean.getShortTitle();
            mZhiBoBean.title = mNewListBean.getTitle();
            mZhiBoBean.shortTitle = mNewListBean.getShortTitle();
            mZhiBoBean.videoType = mNewListBean.getVideoType();
            mZhiBoBean.videoUrl = mNewListBean.getVideoUrl();
            // videoType 0 and 1 share VideoLiveAndReviewActivity, 2 opens VideoPlayerActivity and
            // 3 opens ImageTextPlayerActivity; the click is reported only when one of these values
            // matches.
            if (mNewListBean.getVideoType().equals("0")) {//直播视频
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", mZhiBoBean);
                startNews("open_story", mNewListBean);
                getActivity().startActivity(intent);
            } else if (mNewListBean.getVideoType().equals("1")) {//回放视频
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", mZhiBoBean);
                startNews("open_story", mNewListBean);
                getActivity().startActivity(intent);
            } else if (mNewListBean.getVideoType().equals("2")) {//点播视频
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("video", mZhiBoBean);
                startNews("open_story", mNewListBean);
                getActivity().startActivity(intent);
            } else if (mNewListBean.getVideoType().equals("3")) {//图文直播
                //手动跳转直播播放页
                Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                intent.putExtra("video", mZhiBoBean);
                startNews("open_story", mNewListBean);
                getActivity().startActivity(intent);
            }

        } else if (listType.equals("9")) {

            startNews("open_story", mNewListBean);
            Intent intent = new Intent(getActivity(), WebUrlActivity.class);
            intent.putExtra("web", mNewListBean.getUrl());
            getActivity().startActivity(intent);
        } else if (listType.equals("10")) {
            startNews("open_story", mNewListBean);
            Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
            intent.putExtra("code", endJsonUrl);
            getActivity().startActivity(intent);
        }
    }


    /**
     * Releases playback when a list row scrolls out of view. When a detached row holds a player
     * whose sources include the source now playing, all videos are released unless the current
     * player is full screen, so a full-screen video keeps playing after its row scrolls away.
     */
    private void setActions() {
        recyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayer jzVideoPlayer = (JZVideoPlayer) view.findViewById(R.id.videoplayer);
                // Rows without a player view return null from findViewById and are skipped.
                if (jzVideoPlayer != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                    // 2: the current player is in full screen
                    if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });

    }


}
