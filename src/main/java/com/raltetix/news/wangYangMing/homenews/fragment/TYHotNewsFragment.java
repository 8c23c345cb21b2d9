/*
 * Shows a hot-news feed: a header with an image carousel and a one-line news ticker that rotates
 * by itself, above a paged list, all filled from JSON files fetched with OkHttp conditional GETs.
 * On start, the last merged list and the banner JSON are restored from SPUtils, then a
 * pull-to-refresh runs reLoad. reLoad fires four requests at once: focus/ticker data, the first
 * list page, page_info.json and del_list.json. Each fresh 200 JSON reply is cached with its
 * Last-Modified value under an SPUtils key and on the SD card, and 304, non-JSON and most failed
 * replies fall back to that cache. Load-more walks numbered pages up to pageTotal, then, if the
 * last one was full, counts blockPage down through block files, dropping positions listed in
 * delList and ids already shown. Results reach the views through messages to handler, while a
 * background thread ticks thandler every three seconds until onDestroy.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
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
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.wangYangMing.homenews.adapter.NewsRecycleAdapter;
import com.raltetix.news.wangYangMing.homenews.fragment.LinelayoutManager.WrapContentLinearLayoutManager;
import com.raltetix.news.wangYangMing.homenews.model.ExpressBean;
import com.raltetix.news.wangYangMing.homenews.model.PageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.wangYangMing.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.widget.AutoVerticalScrollTextView;
import com.raltetix.news.widget.bannerView.BannerView;
import com.raltetix.news.xutilsmodel.BannerModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jpush.ExampleUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 热点
 */
public class TYHotNewsFragment extends BaseAppFragment {
    private static final String TAG = "TYHotNewsFragment";
    /**
     * Subject code that getJsonData looks up in SubjectBeanManager to find this feed's list URL
     * and focus URL.
     */
    public static final String CODE = "tou_tiao";
    private View view;
    /**
     * List with pull-to-refresh and load-more; its single header row, adview, carries the carousel
     * and the ticker above the news rows.
     */
    private XRecyclerView mRecyclerView;
    private SubjectBeanManager subjectBeanManager;

    /**
     * Spinner inside the loading overlay; setLoadingStatus swaps it for the refresh text when a
     * load fails.
     */
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Overlay that covers the list until handler message 5 hides it; after a failure it becomes a
     * tap-to-retry control.
     */
    private FrameLayout loading;

    /**
     * Built over tbList itself, so every change to tbList reaches the screen only after
     * notifyDataSetChanged is called on the UI thread.
     */
    private NewsRecycleAdapter newsAdapter;

    /**
     * bunner 顶部部分
     */
    private BannerView mBanner;
    private LinearLayout bannerTextView_layout;
    /**
     * Ticker that shows one express item at a time; thandler moves it on and initBanner sets its
     * first text and its click.
     */
    private AutoVerticalScrollTextView verticalScrollTV;
    //bunner 顶部部分

    private BannerModel bannerModel;

    /**
     * Header view inflated in initView and attached to mRecyclerView; it holds the carousel and
     * the ticker.
     */
    private View adview;

    /**
     * Last parsed page_info.json; its last_position is the source of blockPage.
     */
    private PageInfoBean pageInfoBean;

    /**
     * last_position from page_info.json; blockPage is derived from it as ceil((int_last_position -
     * 1) / 16).
     */
    private int int_last_position;

    /**
     * Next ordinary page number to request. reLoad resets it to 1 and each merged ordinary page
     * adds one, so after the first page lands it is 2.
     */
    private int page = 1;
    /**
     * temp_page_count from page_info.json, the number of ordinary pages. It stays 0 until page
     * info arrives, and a value of 1 makes load-more report no more at once.
     */
    private int pageTotal = 0;

    /**
     * Relative URLs read from the subject row by getJsonData; an empty value makes reLoad skip the
     * matching requests.
     */
    private String jsonUrl = "";
    private String focusUrl = "";

    /**
     * Guards the start of the ticker thread in initBanner; the thread clears it on its first pass.
     */
    private boolean isOnce = true;
    private boolean canLoadMore = true;

    /**
     * Count of ticker steps; the item shown is number % expressList.size(), so with 3 items and
     * number 4 the ticker shows item 1.
     */
    private int number = 0;
    /**
     * Loop condition of the ticker thread, cleared in onDestroy so the loop ends after its current
     * sleep.
     */
    private boolean isRunning = true;

    /**
     * Ticker items. Network callbacks clear and refill it inside synchronized (expressList), and
     * thandler reads it under the same lock.
     */
    private ArrayList<ExpressBean> expressList = new ArrayList<ExpressBean>();
    /**
     * Merged rows shown by newsAdapter; after each fresh list page the whole list is also
     * serialized under the "redian" key as the start-up snapshot.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<TouTiaoListBean>();
    /**
     * Carousel items; removeFocusListSame also uses them to keep carousel stories out of the list.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<ToutiaoFocusBean>();

    /**
     * Shared client from Okhttp3Utils, used by all four conditional GETs.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Array rebuilt from tbList after each fresh list page and saved under "redian".
     */
    JSONArray total;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before getJsonData, which queries this manager.
        subjectBeanManager = SubjectBeanManager.getInstance(getActivity());

        // Fills jsonUrl and focusUrl; every later refresh depends on them.
        getJsonData();

        String config = (String) SPUtils.get(getActivity(), "subject_config", "");
        String homeIndexConfig = (String) SPUtils.get(getActivity(), "home_index_config", "");

        // "redian" holds the merged list snapshot and "redian_express" holds the banner JSON with
        // its timestemp; both come from earlier fresh replies.
        String localData = (String) SPUtils.get(getActivity(), "redian", "");
        String localBunnerData = (String) SPUtils.get(getActivity(), "redian_express", "");

        // With a snapshot, the cached rows show first and a refresh still runs. Without one, only
        // the spinner is hidden and the refresh fills the list.
        if (localData != null && !localData.equals("")) {
            if (localBunnerData != null && !localBunnerData.equals("")) {
                // The banner cache restores the carousel and the ticker only when a list snapshot
                // also exists.
                setExpressData(localBunnerData);

                initBanner(focusList, expressList);
            }

            // Each element is turned back into a string and parsed into a TouTiaoListBean.
            JSONArray arry = JSONArray.parseArray(localData);
            for (int i = 0; i < arry.size(); i++) {
                JSONObject object = (JSONObject) arry.get(i);
                TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                tbList.add(tb);
            }

            // Hiding the overlay here lets the cached rows show while the network refresh runs.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                // refresh() puts the list into its pull-to-refresh state, which reaches reLoad
                // through loadingListener.onRefresh.
                mRecyclerView.refresh();
            } else {
                mRecyclerView.refresh();
            }
        } else {
            loading_progress.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_hot_news, null);
        // Runs before onActivityCreated, which uses loading, newsAdapter and mRecyclerView as set
        // up here.
        initView(view, inflater, container);
        return view;
    }

    /**
     * Wires the views. The header is inflated against container without attaching, because
     * XRecyclerView adds it itself as a header row, and the adapter is bound to tbList before the
     * header and the listeners are registered.
     */
    private void initView(View parentView, LayoutInflater inflater, ViewGroup container) {
        adview = inflater.inflate(R.layout.header_hot_view, container, false);

        header_container = (LinearLayout) adview.findViewById(R.id.header_container);
        mBanner = (BannerView) adview.findViewById(R.id.bannerView);

        bannerTextView_layout = (LinearLayout) adview.findViewById(R.id.bannerTextView_layout);
        // The ticker row is made visible here; it shows no text until initBanner receives express
        // items.
        bannerTextView_layout.setVisibility(View.VISIBLE);
        verticalScrollTV = (AutoVerticalScrollTextView) adview.findViewById(R.id.verticalText);

        loading = (FrameLayout) parentView.findViewById(R.id.loading);
        loading_progress = (ProgressBar) parentView.findViewById(R.id.loading_progress);
        refresh = (TextView) parentView.findViewById(R.id.refresh);

        mRecyclerView = (XRecyclerView) parentView.findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        WrapContentLinearLayoutManager mlm = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mlm);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The adapter and the fragment share tbList, so merges in listIndexData change what it
        // shows.
        newsAdapter = new NewsRecycleAdapter(getActivity(), tbList);
        mRecyclerView.setAdapter(newsAdapter);
        mRecyclerView.addHeaderView(adview);
        // Pull-to-refresh and load-more both go through loadingListener.
        mRecyclerView.setLoadingListener(loadingListener);
        newsAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Parses a banner JSON with focusPic and express arrays into focusList and expressList. A list
     * is replaced only when its new array is non-empty, so an empty array keeps the earlier items,
     * and the express array may be missing altogether. It runs from onActivityCreated, before the
     * initBanner call that follows can start the ticker thread.
     */
    private void setExpressData(String str){

        JSONObject json = JSON.parseObject(str);

        JSONArray focusArry = json.getJSONArray("focusPic");
        // Clears only when replacements exist; for example, an empty focusPic leaves the last
        // carousel in place.
        if (focusArry.size() > 0) {
            focusList.clear();
        }
        for (int k = 0; k < focusArry.size(); k++) {
            JSONObject jo = focusArry.getJSONObject(k);
            ToutiaoFocusBean tb = JSON.parseObject(jo.toJSONString(), ToutiaoFocusBean.class);
            focusList.add(tb);
        }

        JSONArray expressArry = json.getJSONArray("express");
        if (expressArry != null) {
            if (expressArry.size() > 0) {
                expressList.clear();
                for (int k = 0; k < expressArry.size(); k++) {
                    JSONObject jo = expressArry.getJSONObject(k);
                    ExpressBean eb = JSON.parseObject(jo.toJSONString(), ExpressBean.class);
                    expressList.add(eb);

                }
            }
        }

        JSONArray import_news = json.getJSONArray("import_news");

    }

    /******* 图片轮播 *********/
    private void initBanner2(List<ToutiaoFocusBean> list) {
        // Copies each focus bean into a BannerItem, installs BannerViewFactory to render them and
        // starts the carousel. Each banner update calls it again with the whole list.
        List<BannerItem> infoList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            ToutiaoFocusBean data = list.get(i);
            BannerItem info = new BannerItem();
            info.image = data.getImage();
            info.title = data.getTitle();
            info.shortTitle = data.getShortTitle();
            info.id = data.getId();
            info.sourceId = data.getSourceId();
            info.listType = data.getListType();
            info.url = data.getUrl();
            info.imageList = data.getImageList();
            info.imageCount = data.getImageCount();

            infoList.add(info);
        }

        // The factory builds every page's ImageView and its click handling.
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(infoList);
        mBanner.start();
    }

    /**
     * Rebuilds the carousel. Then, if there are express items, it shows the first one in the
     * ticker, sets the ticker click to open the item currently shown, and starts the ticker thread
     * once. Called from onActivityCreated and for handler messages 2 and 4.
     */
    private void initBanner(final List<ToutiaoFocusBean> list, final List<ExpressBean> expressList) {
        initBanner2(list);

        // With no express items the ticker keeps its earlier text and click handler.
        if (expressList == null) {
            return;
        }
        if (expressList.size() == 0) {
            return;
        }

        // Titles pass through Html.fromHtml, so markup in them is rendered; setShortTitle chooses
        // which title.
        verticalScrollTV.setText(Html.fromHtml(setShortTitle(expressList.get(0))));
        verticalScrollTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index is worked out at click time, so it matches what thandler last showed;
                // for example, number 5 with 2 items opens item 1.
                int n = number % expressList.size();

                String staticUrl = UrlUtil.getStaticUrl(getActivity());
                String endJsonUrl = StringUrlUtil.checkSeparator(expressList.get(n).getUrl());
                // The detail page gets the absolute URL, the relative path and the item id.
                Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, expressList.get(n).getId(), YJNewsDetailActivity.class);
            }
        });

        // 只启动一次滚动快讯的线程
        if (isOnce) {
            // Worker that posts message 199 to thandler every 3 seconds; the visible change
            // happens in thandler, not on this thread.
            new Thread() {
                @Override
                public void run() {
                    while (isRunning) {
                        // Cleared on the first pass, so later initBanner calls do not start a
                        // second ticker.
                        isOnce = false;
                        // SystemClock.sleep does not throw on interrupt, so only isRunning ends
                        // this loop.
                        SystemClock.sleep(3 * 1000);
                        thandler.sendEmptyMessage(199);

                    }
                }
            }.start();
        }
    }

    /**
     * Returns shortTitle when it is non-empty, else title when it is non-empty, else an empty
     * string; it never returns null.
     */
    private String setShortTitle(ExpressBean ex) {
        String title = "";
        if (ex.getShortTitle() != null && !ex.getShortTitle().equals("")) {
            title = ex.getShortTitle();
        } else if (ex.getTitle() != null && !ex.getTitle().equals("")) {
            title = ex.getTitle();
        }

        return title;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it handles only 199, the
     * ticker step.
     */
    private Handler thandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 199:
                    verticalScrollTV.next();
                    // Incremented before indexing, so the first tick shows item 1, after item 0
                    // that initBanner already set.
                    ++number;

                    // expressList is never left empty once filled, because every refill clears it
                    // only when a non-empty array replaces it. That keeps the modulo away from
                    // size 0, and the lock stops a half-rebuilt list from being read.
                    synchronized (expressList) {
                        verticalScrollTV.setText(Html.fromHtml(setShortTitle(expressList.get(number % expressList.size()))));
                    }

                    break;
            }
        }
    };

    /**
     * True once the last ordinary page has come back with at least 10 rows; load-more then
     * switches to block files. reLoad clears it.
     */
    private boolean isAtBlock = false;
    /**
     * Set when a pull-down list load lands; handler messages 5 and 7 then finish only the refresh
     * state and clear it again.
     */
    private boolean isPullDown = false;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the ticker thread's loop; a message the thread already posted may still arrive.
        isRunning = false;
    }

    private LinearLayout header_container;
    /**
     * Conditional GET of the focus/express JSON. A fresh reply gets its Last-Modified stored under
     * "timestemp", is parsed into focusList and expressList, and is saved to the SD card and to
     * SPUtils "redian_express". 304, failed and non-JSON replies parse that cached copy instead.
     * The callbacks run on an OkHttp thread, so the banner is rebuilt through handler message 4,
     * which is sent only when focusList is non-empty.
     */
    private void getTouTiaoFocus(String initialJsonUrl) {

        String hostString = UrlUtil.getStaticUrl(getActivity());
        String endJsonUrl = StringUrlUtil.checkSeparator(initialJsonUrl);
        // Name and directory of the SD-card copy written after a fresh reply.
        String leftFileName = StringUrlUtil.getFileName(initialJsonUrl);
        String leftFileDir = StringUrlUtil.getFilePath(initialJsonUrl);

        // Sent as If-Modified-Since until a stored reply supplies its own timestemp, which is the
        // Last-Modified header saved with each fresh 200 reply.
        String lastModifiedTime = "1234567";

        String config = (String) SPUtils.get(getActivity(), "redian_express", "");
        if (!TextUtils.isEmpty(config)) {
            JSONObject json = JSON.parseObject(config);
            // Sending back the timestamp stored with the last fresh reply lets the server answer
            // 304 when nothing has changed.
            lastModifiedTime = json.getString("timestemp");
        }

        // Checked after the cache is read; with an empty path no request is sent.
        if (endJsonUrl == null || endJsonUrl.equals("")) {
            return;
        }
        Request request = new Request.Builder()
                .url(hostString + endJsonUrl)
                .addHeader("If-Modified-Since", lastModifiedTime)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

                // Falls back to the cached banner JSON so the header still updates offline; with
                // no cache nothing changes.
                String config = (String) SPUtils.get(getActivity(), "redian_express", "");
                if (!TextUtils.isEmpty(config)) {
                    JSONObject json = JSON.parseObject(config);

                    JSONArray focusArry = json.getJSONArray("focusPic");
                    // As in setExpressData, the old carousel items stay unless there are
                    // replacements.
                    if (focusArry.size() > 0) {
                        focusList.clear();
                    }
                    for (int k = 0; k < focusArry.size(); k++) {
                        JSONObject jo = focusArry.getJSONObject(k);
                        ToutiaoFocusBean tb = JSON.parseObject(jo.toJSONString(), ToutiaoFocusBean.class);
                        focusList.add(tb);
                    }

                    JSONArray expressArry = json.getJSONArray("express");
                    if (expressArry != null) {
                        // Held while clearing and refilling, so thandler never reads a half-built
                        // list.
                        synchronized (expressList) {
                            if (expressArry.size() > 0) {
                                expressList.clear();
                                for (int k = 0; k < expressArry.size(); k++) {
                                    JSONObject jo = expressArry.getJSONObject(k);
                                    ExpressBean eb = JSON.parseObject(jo.toJSONString(), ExpressBean.class);
                                    expressList.add(eb);

                                }
                            }
                        }
                    }

                    if (focusList.size() > 0) {
                        // Posted to handler because this callback does not run on the UI thread.
                        handler.sendEmptyMessage(4);
                    }
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(response.code());
                    // Empty string when the server sends no Last-Modified header.
                    String lastModifiedTime = response.header("Last-Modified", "");
                    System.out.print(lastModifiedTime);
                    String getResult = response.body().string();
                    // A 200 body that ParseIsJsonUtil rejects is handled like a failure: the
                    // cached copy is used and nothing is stored.
                    if (!ParseIsJsonUtil.isJson(getResult)) {

                        String config = (String) SPUtils.get(getActivity(), "redian_express", "");
                        if (!TextUtils.isEmpty(config)) {
                            JSONObject json = JSON.parseObject(config);

                            JSONArray focusArry = json.getJSONArray("focusPic");
                            if (focusArry.size() > 0) {
                                focusList.clear();
                            }
                            for (int k = 0; k < focusArry.size(); k++) {
                                JSONObject jo = focusArry.getJSONObject(k);
                                ToutiaoFocusBean tb = JSON.parseObject(jo.toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(tb);
                            }

                            JSONArray expressArry = json.getJSONArray("express");
                            if (expressArry != null) {
                                synchronized (expressList) {
                                    if (expressArry.size() > 0) {
                                        expressList.clear();
                                        for (int k = 0; k < expressArry.size(); k++) {
                                            JSONObject jo = expressArry.getJSONObject(k);
                                            ExpressBean eb = JSON.parseObject(jo.toJSONString(), ExpressBean.class);
                                            expressList.add(eb);

                                        }
                                    }
                                }
                            }

                            if (focusList.size() > 0) {
                                handler.sendEmptyMessage(4);
                            }
                        }
                        return;
                    }
                    JSONObject json = JSON.parseObject(getResult);
                    // The timestamp is added to the server's own JSON, so the cache keeps the same
                    // shape plus this one key.
                    json.put("timestemp", lastModifiedTime);

                    JSONArray focusArry = json.getJSONArray("focusPic");
                    if (focusArry.size() > 0) {
                        focusList.clear();
                    }
                    for (int k = 0; k < focusArry.size(); k++) {
                        JSONObject jo = focusArry.getJSONObject(k);
                        ToutiaoFocusBean tb = JSON.parseObject(jo.toJSONString(), ToutiaoFocusBean.class);
                        focusList.add(tb);
                    }

                    JSONArray expressArry = json.getJSONArray("express");
                    if (expressArry != null) {
                        synchronized (expressList) {
                            if (expressArry.size() > 0) {
                                expressList.clear();
                                for (int k = 0; k < expressArry.size(); k++) {
                                    JSONObject jo = expressArry.getJSONObject(k);
                                    ExpressBean eb = JSON.parseObject(jo.toJSONString(), ExpressBean.class);
                                    expressList.add(eb);

                                }
                            }
                        }
                    }

                    // The SD-card copy is written first; the SPUtils copy is the one that later
                    // requests and fallbacks read.
                    FileHelper.writeConfigToSDCard(leftFileDir, leftFileName, json.toJSONString());
                    SPUtils.put(getActivity(), "redian_express", json.toJSONString());

                    if (focusList.size() > 0) {
                        handler.sendEmptyMessage(4);
                    }

                } else if (response.code() == 304) {

                    // Not modified: reuse the cached JSON, the same way as the failure path.
                    String config = (String) SPUtils.get(getActivity(), "redian_express", "");
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject json = JSON.parseObject(config);

                        JSONArray focusArry = json.getJSONArray("focusPic");
                        if (focusArry.size() > 0) {
                            focusList.clear();
                        }
                        for (int k = 0; k < focusArry.size(); k++) {
                            JSONObject jo = focusArry.getJSONObject(k);
                            ToutiaoFocusBean tb = JSON.parseObject(jo.toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(tb);
                        }

                        JSONArray expressArry = json.getJSONArray("express");
                        if (expressArry != null) {
                            synchronized (expressList) {
                                if (expressArry.size() > 0) {
                                    expressList.clear();
                                    for (int k = 0; k < expressArry.size(); k++) {
                                        JSONObject jo = expressArry.getJSONObject(k);
                                        ExpressBean eb = JSON.parseObject(jo.toJSONString(), ExpressBean.class);
                                        expressList.add(eb);

                                    }
                                }
                            }
                        }

                        if (focusList.size() > 0) {
                            handler.sendEmptyMessage(4);
                        }
                    }
                }
                // Closes the response after the fresh-JSON, 304 and other-status branches.
                response.close();
            }
        });

    }

    /**
     * Next block file to request, counting down. pageInfoData derives it from last_position; for
     * example, 33 gives ceil(32 / 16) = 2. A value of 0 makes onLoadMore stop, and any list page
     * with fewer than 10 rows sets it to 0.
     */
    private int blockPage = 0;
    private int firstBlockNo = 1;
    /**
     * Row positions to drop from block pages, filled from del_list.json and compared with
     * blockPage * 16 - i.
     */
    private ArrayList<Integer> delList = new ArrayList<Integer>();

    /**
     * Fetches one list page with a conditional GET, merges it into tbList inside a runnable given
     * to ThreadUtil.runInUIThread, and reports through handler. isDown marks a pull-down, which
     * empties tbList first. isBlock selects block merging: reverse order, delList filtering,
     * blockPage--. isBlockEndPage lets a full page switch load-more to block mode. Each file is
     * cached under "redian" + leftFileName; only fresh 200 JSON also rewrites the "redian"
     * snapshot, and failures report with message 7.
     */
    private void listIndexData(final String initialJsonUrl, final String leftFileDir, final String leftFileName, final boolean isBlock, final boolean isDown, final boolean isBlockEndPage) {

        String hostString = UrlUtil.getStaticUrl(getActivity());

        String lastModifiedTime = "1234567";

        // The cache key is per file, so each page keeps its own timestamp and rows.
        String config = (String) SPUtils.get(getActivity(), "redian" + leftFileName, "");
        if (!TextUtils.isEmpty(config)) {
            JSONObject json = JSON.parseObject(config);
            lastModifiedTime = json.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(hostString + initialJsonUrl)
                .addHeader("If-Modified-Since", lastModifiedTime)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Merging and messaging happen inside the runnable given to
                // ThreadUtil.runInUIThread, not on the OkHttp callback thread.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                // On failure, a cached copy of this page is merged exactly like a fresh one, but
                // message 7 still reports the failure.
                String config = (String) SPUtils.get(getActivity(), "redian" + leftFileName, "");
                if (!TextUtils.isEmpty(config)) {
                    JSONObject json = JSON.parseObject(config);
                    JSONArray arry = json.getJSONArray("page_data");
                    // A pull-down starts from an empty list; isPullDown tells handler to finish
                    // only the refresh state.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }

                    // Fewer than 10 rows ends paging, since blockPage 0 makes onLoadMore report no
                    // more. A full page fetched as the last ordinary page (isBlockEndPage) turns
                    // on block mode instead.
                    if (arry.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isBlockEndPage) {
                            isAtBlock = true;
                        }
                    }

                    // Block pages are reversed so that index i lines up with position blockPage *
                    // 16 - i.
                    if (isBlock) {

                        List<TouTiaoListBean> tboolean = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < arry.size(); i++) {
                            JSONObject object = arry.getJSONObject(i);
                            TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                            tboolean.add(tb);
                        }

                        Collections.reverse(tboolean);

                        // 去掉删除列表中的位置
                        List<TouTiaoListBean> delValue = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tboolean.size(); i++) {
                            // Position of the i-th reversed row: with blockPage 3, i = 0 gives 48
                            // and i = 1 gives 47. A match in delList drops that row.
                            int num = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (num == delList.get(j)) {
                                    delValue.add(tboolean.get(i));
                                    break;
                                }
                            }
                        }
                        // Rows are gathered first and removed afterwards, so the index loop above
                        // never skips one.
                        tboolean.removeAll(delValue);

                        // Removes later rows whose id repeats an earlier one in the same page and
                        // keeps the first; j-- checks the row that moved into the freed index.
                        for (int i = 0; i < tboolean.size() - 1; i++) {
                            String id = tboolean.get(i).getId();
                            for (int j = i + 1; j < tboolean.size(); j++) {
                                if (tboolean.get(j).getId().equals(id)) {
                                    tboolean.remove(j);
                                    j--;
                                }
                            }
                        }

                        // The next block load asks for the file one lower.
                        blockPage--;

                        // Rows already in tbList whose id appears on the new page are collected,
                        // then removed after the new rows are appended, so the new copy wins and
                        // sits at the end.
                        List<TouTiaoListBean> duplicateValue = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tv = tbList.get(i);
                            for (int j = 0; j < tboolean.size(); j++) {
                                if (tboolean.get(j).getId().equals(tv.getId())) {
                                    duplicateValue.add(tv);
                                }
                            }
                        }

                        tbList.addAll(tboolean);

                        tbList.removeAll(duplicateValue);

                        // Stories that are in the carousel are taken out of the list.
                        removeFocusListSame();

                    } else {
                        // Ordinary pages are not reversed or filtered by delList; they keep server
                        // order and advance page.
                        List<TouTiaoListBean> tboolean = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < arry.size(); i++) {
                            JSONObject object = arry.getJSONObject(i);
                            TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                            tboolean.add(tb);
                        }

                        List<TouTiaoListBean> duplicateValue = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tv = tbList.get(i);
                            for (int j = 0; j < tboolean.size(); j++) {
                                if (tboolean.get(j).getId().equals(tv.getId())) {
                                    duplicateValue.add(tv);
                                }
                            }
                        }

                        tbList.addAll(tboolean);

                        tbList.removeAll(duplicateValue);

                        // page now names the next ordinary file to fetch.
                        page++;

                        removeFocusListSame();
                    }

                    // Cached rows are shown, but the failure toast and the retry overlay still
                    // appear.
                    handler.sendEmptyMessage(7);

                } else {
                    // With no cache, a pull-down still needs message 7 to finish its refresh
                    // state.
                    if (isDown) {
                        isPullDown = true;
                    }

                    handler.sendEmptyMessage(7);
                }
                    }
                }, 0);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, and only for 200, because the response is closed right
                // after the runnable is posted; the runnable uses only the status code, the
                // headers and this string.
                final String getResult = response.code() == 200 ? response.body().string() : null;
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                if (response.code() == 200) {
                    System.out.print(response.code());
                    String lastModifiedTime = response.header("Last-Modified", "");
                    System.out.print(lastModifiedTime);
                    // Non-JSON 200 body: the page's cache is merged as on failure and message 7
                    // reports the failure.
                    if (!ParseIsJsonUtil.isJson(getResult)) {
                        String config = (String) SPUtils.get(getActivity(), "redian" + leftFileName, "");
                        if (!TextUtils.isEmpty(config)) {
                            JSONObject json = JSON.parseObject(config);
                            JSONArray arry = json.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }

                            if (arry.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isBlockEndPage) {
                                    isAtBlock = true;
                                }
                            }
                            // Same block merge as the failure path: reverse, delList, duplicate
                            // ids, blockPage--.
                            if (isBlock) {

                                List<TouTiaoListBean> tboolean = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < arry.size(); i++) {
                                    JSONObject object = arry.getJSONObject(i);
                                    TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                    tboolean.add(tb);
                                }

                                Collections.reverse(tboolean);

                                List<TouTiaoListBean> delValue = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < tboolean.size(); i++) {
                                    int num = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (num == delList.get(j)) {
                                            delValue.add(tboolean.get(i));
                                            break;
                                        }
                                    }
                                }
                                tboolean.removeAll(delValue);

                                for (int i = 0; i < tboolean.size() - 1; i++) {
                                    String id = tboolean.get(i).getId();
                                    for (int j = i + 1; j < tboolean.size(); j++) {
                                        if (tboolean.get(j).getId().equals(id)) {
                                            tboolean.remove(j);
                                            j--;
                                        }
                                    }
                                }

                                blockPage--;

                                List<TouTiaoListBean> duplicateValue = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tv = tbList.get(i);
                                    for (int j = 0; j < tboolean.size(); j++) {
                                        if (tboolean.get(j).getId().equals(tv.getId())) {
                                            duplicateValue.add(tv);
                                        }
                                    }
                                }

                                tbList.addAll(tboolean);

                                tbList.removeAll(duplicateValue);

                                removeFocusListSame();

                            } else {
                                // Same ordinary merge as the failure path, ending with page++.
                                List<TouTiaoListBean> tboolean = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < arry.size(); i++) {
                                    JSONObject object = arry.getJSONObject(i);
                                    TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                    tboolean.add(tb);
                                }

                                List<TouTiaoListBean> duplicateValue = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tv = tbList.get(i);
                                    for (int j = 0; j < tboolean.size(); j++) {
                                        if (tboolean.get(j).getId().equals(tv.getId())) {
                                            duplicateValue.add(tv);
                                        }
                                    }
                                }

                                tbList.addAll(tboolean);

                                tbList.removeAll(duplicateValue);

                                page++;

                                removeFocusListSame();
                            }

                            handler.sendEmptyMessage(7);

                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(7);
                        }
                        // Returning here skips caching, so a non-JSON body never overwrites the
                        // stored page.
                        return;
                    }

                    JSONObject json = JSON.parseObject(getResult);
                    // Keeping Last-Modified with the page lets the next request for this file be
                    // answered with 304.
                    json.put("timestemp", lastModifiedTime);

                    JSONArray arry = json.getJSONArray("page_data");
                    // From here the fresh rows are merged by the same rules as the cached copies
                    // above.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }

                    if (arry.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isBlockEndPage) {
                            isAtBlock = true;
                        }
                    }

                    if (isBlock) {

                        List<TouTiaoListBean> tboolean = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < arry.size(); i++) {
                            JSONObject object = arry.getJSONObject(i);
                            TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                            tboolean.add(tb);
                        }

                        Collections.reverse(tboolean);

                        List<TouTiaoListBean> delValue = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tboolean.size(); i++) {
                            int num = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (num == delList.get(j)) {
                                    delValue.add(tboolean.get(i));
                                    break;
                                }
                            }
                        }
                        tboolean.removeAll(delValue);

                        for (int i = 0; i < tboolean.size() - 1; i++) {
                            String id = tboolean.get(i).getId();
                            for (int j = i + 1; j < tboolean.size(); j++) {
                                if (tboolean.get(j).getId().equals(id)) {
                                    tboolean.remove(j);
                                    j--;
                                }
                            }
                        }

                        blockPage--;

                        List<TouTiaoListBean> duplicateValue = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tv = tbList.get(i);
                            for (int j = 0; j < tboolean.size(); j++) {
                                if (tboolean.get(j).getId().equals(tv.getId())) {
                                    duplicateValue.add(tv);
                                }
                            }
                        }

                        tbList.addAll(tboolean);

                        tbList.removeAll(duplicateValue);

                        removeFocusListSame();

                    } else {
                        List<TouTiaoListBean> tboolean = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < arry.size(); i++) {
                            JSONObject object = arry.getJSONObject(i);
                            TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                            tboolean.add(tb);
                        }

                        List<TouTiaoListBean> duplicateValue = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tv = tbList.get(i);
                            for (int j = 0; j < tboolean.size(); j++) {
                                if (tboolean.get(j).getId().equals(tv.getId())) {
                                    duplicateValue.add(tv);
                                }
                            }
                        }

                        tbList.addAll(tboolean);

                        tbList.removeAll(duplicateValue);

                        page++;

                        removeFocusListSame();
                    }

                    // Only this fresh path writes the page cache, to the SD card and to SPUtils
                    // under "redian" + leftFileName.
                    FileHelper.writeConfigToSDCard(leftFileDir, leftFileName, json.toJSONString());
                    SPUtils.put(getActivity(), "redian" + leftFileName, json.toJSONString());

                    // Rebuilds the whole merged list as JSON under "redian"; onActivityCreated
                    // shows this snapshot on the next start.
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        // Each bean is serialized to a string and parsed back into a JSONObject.
                        JSONObject obj = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(obj);
                    }
                    SPUtils.put(getActivity(), "redian", total.toJSONString());

                    // Success: finish refresh or load-more, hide the overlay and redraw.
                    handler.sendEmptyMessage(5);

                } else if (response.code() == 304) {
                    // Not modified: merge the cached page and report success with 5; the "redian"
                    // snapshot is not rewritten on this path.
                    String config = (String) SPUtils.get(getActivity(), "redian" + leftFileName, "");
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject json = JSON.parseObject(config);
                        JSONArray arry = json.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }

                        if (arry.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isBlockEndPage) {
                                isAtBlock = true;
                            }
                        }

                        if (isBlock) {

                            List<TouTiaoListBean> tboolean = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < arry.size(); i++) {
                                JSONObject object = arry.getJSONObject(i);
                                TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                tboolean.add(tb);
                            }

                            Collections.reverse(tboolean);

                            List<TouTiaoListBean> delValue = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tboolean.size(); i++) {
                                int num = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (num == delList.get(j)) {
                                        delValue.add(tboolean.get(i));
                                        break;
                                    }
                                }
                            }
                            tboolean.removeAll(delValue);

                            for (int i = 0; i < tboolean.size() - 1; i++) {
                                String id = tboolean.get(i).getId();
                                for (int j = i + 1; j < tboolean.size(); j++) {
                                    if (tboolean.get(j).getId().equals(id)) {
                                        tboolean.remove(j);
                                        j--;
                                    }
                                }
                            }

                            blockPage--;

                            List<TouTiaoListBean> duplicateValue = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tv = tbList.get(i);
                                for (int j = 0; j < tboolean.size(); j++) {
                                    if (tboolean.get(j).getId().equals(tv.getId())) {
                                        duplicateValue.add(tv);
                                    }
                                }
                            }

                            tbList.addAll(tboolean);

                            tbList.removeAll(duplicateValue);

                            removeFocusListSame();

                        } else {
                            List<TouTiaoListBean> tboolean = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < arry.size(); i++) {
                                JSONObject object = arry.getJSONObject(i);
                                TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                tboolean.add(tb);
                            }

                            List<TouTiaoListBean> duplicateValue = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tv = tbList.get(i);
                                for (int j = 0; j < tboolean.size(); j++) {
                                    if (tboolean.get(j).getId().equals(tv.getId())) {
                                        duplicateValue.add(tv);
                                    }
                                }
                            }

                            tbList.addAll(tboolean);

                            tbList.removeAll(duplicateValue);

                            page++;

                            removeFocusListSame();
                        }

                        handler.sendEmptyMessage(5);
                    }
                } else {
                    // Any other status merges nothing and reports failure with message 7.
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                    }
                }, 0);
                response.close();
            }
        });
    }

    /*
     * 移除列表中与焦点图重复的条目
     * */
    private void removeFocusListSame() {
        // Removes every tbList row whose id matches a carousel item's id; with an empty focusList
        // nothing is removed. Matches are gathered first and removed after the scan, because
        // removing while indexing tbList would skip rows.
        List<TouTiaoListBean> duplicateValue = new ArrayList<TouTiaoListBean>();
        if (focusList.size() > 0) {
            for (int i = 0; i < tbList.size(); i++) {
                TouTiaoListBean tv = tbList.get(i);
                for (int j = 0; j < focusList.size(); j++) {
                    if (focusList.get(j).getId().equals(tv.getId())) {
                        duplicateValue.add(tv);
                    }
                }
            }
            tbList.removeAll(duplicateValue);
        }
    }

    /**
     * Conditional GET of page_info.json, which sets pageTotal from temp_page_count and blockPage
     * from last_position. Fresh and 304 replies use blockPage = ceil((last_position - 1) / 16), so
     * 1 gives 0 and 17 gives 1. The fallback branches run only when NetWorkUtil reports no
     * network, and they take fixed_page_count when last_position is 1. Nothing is posted to
     * handler; the fields are written on the OkHttp thread and read by the next load-more.
     */
    private void pageInfoData(final String initialJsonUrl, final String leftFileDir, final String leftFileName) {

        String hostString = UrlUtil.getStaticUrl(getActivity());
        String lastModifiedTime = "1234567";

        // Has its own cache key, "redian_pageinfo".
        String config = (String) SPUtils.get(getActivity(), "redian_pageinfo", "");
        if (!TextUtils.isEmpty(config)) {
            JSONObject json = JSON.parseObject(config);
            lastModifiedTime = json.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(hostString + initialJsonUrl)
                .addHeader("If-Modified-Since", lastModifiedTime)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // After a failure the cache is applied only when there is no network; otherwise
                // the current values stay.
                if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
                    String config = (String) SPUtils.get(getActivity(), "redian_pageinfo", "");
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject json = JSON.parseObject(config);
                        pageInfoBean = JSON.parseObject(json.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        // last_position 1 is a special case only in the fallbacks: blockPage comes
                        // from fixed_page_count instead of the formula.
                        if (int_last_position == 1) {
                            blockPage = json.getInteger("fixed_page_count");
                        } else {
                            // Example: last_position 33 gives ceil(32 / 16) = 2.
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        }
                        pageTotal = json.getInteger("temp_page_count");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(response.code());
                    String lastModifiedTime = response.header("Last-Modified", "");
                    System.out.print(lastModifiedTime);
                    String getResult = response.body().string();
                    // Non-JSON 200: same offline-only fallback as onFailure, and nothing is
                    // cached.
                    if (!ParseIsJsonUtil.isJson(getResult)) {
                        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
                            String config = (String) SPUtils.get(getActivity(), "redian_pageinfo", "");
                            if (!TextUtils.isEmpty(config)) {
                                JSONObject json = JSON.parseObject(config);
                                pageInfoBean = JSON.parseObject(json.toJSONString(), PageInfoBean.class);
                                int_last_position = pageInfoBean.getLast_position();
                                if (int_last_position == 1) {
                                    blockPage = json.getInteger("fixed_page_count");
                                } else {
                                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                                }
                                pageTotal = json.getInteger("temp_page_count");
                            }
                        }
                        return;
                    }

                    JSONObject json = JSON.parseObject(getResult);
                    // Stored with the reply, so the next request can get a 304.
                    json.put("timestemp", lastModifiedTime);

                    pageInfoBean = JSON.parseObject(json.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // Here last_position 1 gives blockPage 0, and onLoadMore stops on blockPage 0
                    // before it looks at ordinary pages.
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                    pageTotal = json.getInteger("temp_page_count");

                    FileHelper.writeConfigToSDCard(leftFileDir, leftFileName, json.toJSONString());
                    SPUtils.put(getActivity(), "redian_pageinfo", json.toJSONString());

                } else if (response.code() == 304) {

                    // 304: values are recomputed from the cached JSON with the same formula as a
                    // fresh reply.
                    String config = (String) SPUtils.get(getActivity(), "redian_pageinfo", "");
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject json = JSON.parseObject(config);
                        pageInfoBean = JSON.parseObject(json.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();

                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);

                        pageTotal = json.getInteger("temp_page_count");
                    }
                }
                response.close();
            }
        });

    }

    /**
     * Conditional GET of del_list.json, a bare JSON array of numbers, which refills delList. The
     * fresh array is wrapped as timestemp plus del_list before it is cached under
     * "redian_dellist", so every fallback reads del_list from that wrapper. Failed, 304 and
     * non-JSON replies reload delList from the cache; without a cache delList keeps its current
     * contents.
     */
    private void delListData(final String initialJsonUrl, final String leftFileDir, final String leftFileName) {

        String hostString = UrlUtil.getStaticUrl(getActivity());
        String lastModifiedTime = "1234567";

        String config = (String) SPUtils.get(getActivity(), "redian_dellist", "");
        if (!TextUtils.isEmpty(config)) {
            JSONObject json = JSON.parseObject(config);
            lastModifiedTime = json.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(hostString + initialJsonUrl)
                .addHeader("If-Modified-Since", lastModifiedTime)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

                String config = (String) SPUtils.get(getActivity(), "redian_dellist", "");
                if (!TextUtils.isEmpty(config)) {
                    JSONObject json = JSON.parseObject(config);
                    JSONArray delArry = json.getJSONArray("del_list");
                    // Cleared before refilling, so positions from an older list do not stay.
                    delList.clear();
                    for (int i = 0; i < delArry.size(); i++) {
                        // Each element is parsed through its string form, so both numbers and
                        // numeric strings are accepted.
                        delList.add(Integer.parseInt(delArry.get(i).toString()));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(response.code());
                    String lastModifiedTime = response.header("Last-Modified", "");
                    System.out.print(lastModifiedTime);
                    String getResult = response.body().string();
                    if (!ParseIsJsonUtil.isJson(getResult)) {
                        String config = (String) SPUtils.get(getActivity(), "redian_dellist", "");
                        if (!TextUtils.isEmpty(config)) {
                            JSONObject json = JSON.parseObject(config);
                            JSONArray delArry = json.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < delArry.size(); i++) {
                                delList.add(Integer.parseInt(delArry.get(i).toString()));
                            }
                        }
                        return;
                    }

                    // This reply is a top-level array, while the other three files are parsed as
                    // objects.
                    JSONArray delArry = JSON.parseArray(getResult);

                    delList.clear();
                    for (int i = 0; i < delArry.size(); i++) {
                        delList.add(Integer.parseInt(delArry.get(i).toString()));
                    }

                    // The wrapper gives this cache the same timestemp key that the
                    // If-Modified-Since lookup reads.
                    JSONObject json = new JSONObject();
                    json.put("timestemp", lastModifiedTime);
                    json.put("del_list", delArry);

                    FileHelper.writeConfigToSDCard(leftFileDir, leftFileName, json.toJSONString());
                    SPUtils.put(getActivity(), "redian_dellist", json.toJSONString());

                } else if (response.code() == 304) {

                    String config = (String) SPUtils.get(getActivity(), "redian_dellist", "");
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject json = JSON.parseObject(config);
                        JSONArray delArry = json.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < delArry.size(); i++) {
                            delList.add(Integer.parseInt(delArry.get(i).toString()));
                        }
                    }
                }
                response.close();
            }
        });
    }

    /**
     * Applies status codes from the network callbacks to the views on the looper it was built on.
     * 2 and 4 rebuild the banner (2 also shows a toast), 5 ends a successful load, 6 shows that
     * there is no more data, and 7 ends a failed load with a toast and a retry overlay.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 2:

                    initBanner(focusList, expressList);

                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        // The toast text depends on whether NetWorkUtil reports a network.
                        ToastUtils.showShort(getActivity(), "加载失败");
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                    break;
                case 4:
                    // Sent by getTouTiaoFocus once focusList has items.
                    initBanner(focusList, expressList);
                    break;
                case 5:

                    // After a pull-down only the refresh indicator is finished. A load-more result
                    // arrives with isPullDown false, so both indicators are finished then.
                    if(isPullDown){
                        mRecyclerView.refreshComplete();//设置刷新成功状态
                        isPullDown=false;
                    }else{
                        mRecyclerView.refreshComplete();//设置刷新成功状态
                        mRecyclerView.loadMoreComplete();//设置加载更多成功状态
                    }

                    // The first success hides the loading overlay and shows the list.
                    loading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    //展示 没有更多数据
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Disables further load-more until the list is reset.
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    if(isPullDown){
                        mRecyclerView.refreshComplete();//设置刷新成功状态
                        isPullDown=false;
                    }else{
                        mRecyclerView.refreshComplete();//设置刷新成功状态
                        mRecyclerView.loadMoreComplete();//设置加载更多成功状态
                    }
                    // Redraws even on failure, because a cached copy may already be merged into
                    // tbList.
                    newsAdapter.notifyDataSetChanged();
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    // Overlay visibility is left as it is, but its spinner is swapped for the
                    // retry text.
                    setLoadingStatus();
                    break;
            }

        }
    };

    /**
     * Pull-down calls reLoad. Load-more picks the next file. It does nothing when pageTotal is 1
     * or blockPage is 0. In block mode it loads the file named by blockPage, zero-padded to 9
     * digits. Otherwise it loads the ordinary file named by page, 8 digits for pages 1–9 and for
     * 10–99 when pageTotal is at least 10.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            reLoad();
        }

        @Override
        public void onLoadMore() {
            // A single ordinary page leaves nothing to add.
            if (pageTotal == 1) {
                mRecyclerView.loadMoreComplete();//设置加载更多成功状态
                mRecyclerView.setNoMore(true);//设置控件没有更多数据了
                newsAdapter.notifyDataSetChanged();
            } else {
                // blockPage 0 also ends paging; a short page or a fresh page_info with
                // last_position 1 leads here.
                if (blockPage == 0) {
                    mRecyclerView.loadMoreComplete();//设置加载更多成功状态
                    mRecyclerView.setNoMore(true);//设置控件没有更多数据了
                    newsAdapter.notifyDataSetChanged();

                } else {
                    if (isAtBlock) {

                        // Padding keeps block names at 9 digits: 1234 gives 000001234.json, 123
                        // gives 000000123.json, 45 gives 000000045.json and 7 gives
                        // 000000007.json.
                        if (blockPage >= 1000) {
                            // The request path is built from the separator-checked jsonUrl; the
                            // SD-card directory uses jsonUrl as stored.
                            String endJsonUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "00000" + String.valueOf(blockPage) + ".json";
                            String leftFileDir = StringUrlUtil.getFilePath(jsonUrl);
                            String leftFileName = "00000" + String.valueOf(blockPage) + ".json";

                            // isBlock true selects reverse order, delList filtering and
                            // blockPage--; isDown false keeps the rows already shown.
                            listIndexData(endJsonUrl, leftFileDir, leftFileName, true, false, false);
                        } else if (blockPage >= 100) {
                            String endJsonUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(blockPage) + ".json";
                            String leftFileDir = StringUrlUtil.getFilePath(jsonUrl);
                            String leftFileName = "000000" + String.valueOf(blockPage) + ".json";

                            listIndexData(endJsonUrl, leftFileDir, leftFileName, true, false, false);
                        } else if (blockPage >= 10) {
                            String endJsonUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(blockPage) + ".json";
                            String leftFileDir = StringUrlUtil.getFilePath(jsonUrl);
                            String leftFileName = "0000000" + String.valueOf(blockPage) + ".json";

                            listIndexData(endJsonUrl, leftFileDir, leftFileName, true, false, false);
                        } else {
                            String endJsonUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "00000000" + String.valueOf(blockPage) + ".json";
                            String leftFileDir = StringUrlUtil.getFilePath(jsonUrl);
                            String leftFileName = "00000000" + String.valueOf(blockPage) + ".json";

                            listIndexData(endJsonUrl, leftFileDir, leftFileName, true, false, false);
                        }

                    } else {

                        // Pages 10 and up get six leading zeros, so page 12 gives 00000012.json,
                        // keeping 8 digits.
                        if (pageTotal >= 10 && page >= 10) {
                            // Fetching the last ordinary page passes isBlockEndPage, so a full
                            // page switches later loads to block files.
                            if (pageTotal == page) {
                                String endJsonUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json";
                                String leftFileDir = StringUrlUtil.getFilePath(jsonUrl);
                                String leftFileName = "000000" + String.valueOf(page) + ".json";

                                listIndexData(endJsonUrl, leftFileDir, leftFileName, false, false, true);
                            } else {
                                String endJsonUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json";
                                String leftFileDir = StringUrlUtil.getFilePath(jsonUrl);
                                String leftFileName = "000000" + String.valueOf(page) + ".json";

                                listIndexData(endJsonUrl, leftFileDir, leftFileName, false, false, false);
                            }
                        } else {
                            // With page 3, the name is 00000003.json.
                            if (pageTotal == page) {
                                // Same last-page rule as above, with seven leading zeros.
                                String endJsonUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json";
                                String leftFileDir = StringUrlUtil.getFilePath(jsonUrl);
                                String leftFileName = "0000000" + String.valueOf(page) + ".json";

                                listIndexData(endJsonUrl, leftFileDir, leftFileName, false, false, true);
                            } else {
                                String endJsonUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json";
                                String leftFileDir = StringUrlUtil.getFilePath(jsonUrl);
                                String leftFileName = "0000000" + String.valueOf(page) + ".json";

                                listIndexData(endJsonUrl, leftFileDir, leftFileName, false, false, false);
                            }
                        }
                    }

                }
            }
        }
    };

    /**
     * Logs the tapped row through startNews, then opens it by listType. 1–4 and 6 open
     * YJNewsDetailActivity with the absolute URL, the relative path and the id. 5 opens
     * ZhuanTiActivity with the relative path only. 7 opens NewsPhotoDetailActivity under the key
     * imgs. 9 opens WebUrlActivity with the path as given. 8, 10 and any other value do nothing.
     */
    NewsRecycleAdapter.OnItemClickListener itemClickListener = new NewsRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            // position is used directly as an index into tbList, the adapter's backing list.
            TouTiaoListBean bean = tbList.get(position);
            String listType = bean.getListType();
            String id = bean.getId();
            String title = "";
            if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                title = bean.getShortTitle();
            } else {
                title = bean.getTitle();
            }

            String hostString = UrlUtil.getStaticUrl(getActivity());

            // The separator-checked path is used both appended to hostString and on its own as
            // endJsonUrl.
            String jsonUrl = StringUrlUtil.checkSeparator(bean.getUrl());
            String imgUrl = "";
            if (bean.getImages().size() > 0) {
                imgUrl = hostString + StringUrlUtil.checkSeparator(bean.getImages().get(0));
            }

            if (listType.equals("1")) {
                // Logging is sent before navigation, and its reply is ignored.
                startNews("open_story", bean);
                Goto("jsonUrl", hostString + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("2")) {
                startNews("open_story", bean);
                Goto("jsonUrl", hostString + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("3")) {
                startNews("open_story", bean);
                Goto("jsonUrl", hostString + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("4")) {
                startNews("open_story", bean);
                Goto("jsonUrl", hostString + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("5")) {
                startNews("open_special", bean);
                // Only the relative path goes to ZhuanTiActivity, with no host prefix.
                Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
            } else if (listType.equals("6")) {
                startNews("open_story", bean);
                Goto("jsonUrl", hostString + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("7")) {
                startNews("open_story", bean);
                Goto("imgs", hostString + jsonUrl, id, NewsPhotoDetailActivity.class);
            } else if (listType.equals("8")) {

            } else if (listType.equals("9")) {
                startNews("open_story", bean);
                // WebUrlActivity gets the path without hostString.
                Goto("web", jsonUrl, id, WebUrlActivity.class);
            } else if (listType.equals("10")) {

            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    /**
     * Turns the loading overlay into a retry control. The spinner is hidden and the refresh text
     * shown, and a tap runs reLoad when NetWorkUtil reports a network; otherwise the tap restores
     * the retry state and shows the no_net string.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown first and reverted if there is no network.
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
     * Reads this feed's jsonUrl and focusUrl from the first SQLite subject row with code CODE;
     * get(0) needs the query to return at least one row.
     */
    private void getJsonData() {
        List<SQLiteSubjectBean> list = subjectBeanManager.queryString(CODE);
        SQLiteSubjectBean bean = list.get(0);
        jsonUrl = bean.getJsonUrl();
        focusUrl = bean.getFocusUrl();
    }

    /**
     * Resets paging to the first ordinary page and leaves block mode, then starts four separate
     * requests: focus data, page 1 as a pull-down, page_info.json in the same directory, and
     * del_list.json in the directory StringUrlUtil.getUpFilePath derives. They may finish in any
     * order, and listIndexData and pageInfoData both write blockPage.
     */
    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                isAtBlock = false;
                // page stays 1 until the first page merges and increments it.
                page = 1;

                // Without a focus URL the carousel and ticker keep their current content.
                if (focusUrl != null && !focusUrl.equals("")) {
                    getTouTiaoFocus(focusUrl);
                }

                if (jsonUrl != null && !jsonUrl.equals("")) {
                    // isDown true: tbList is cleared only when this reply lands, so the old rows
                    // stay visible until then.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);

                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");

                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                }

                // The refresh indicator is finished at once; handler finishes it again when the
                // list reply lands.
                mRecyclerView.refreshComplete();//设置刷新成功状态
            }
        }, 1);
    }

    /**
     * Sends an action record through Commrequest.collectAction and does not wait for it. The
     * record holds the action name, the device id, the data id and a count of "1". It carries the
     * login token when BaseApp.isLogin is set, otherwise the stored user_id or an empty string.
     * Both reply callbacks are empty, so a failure changes nothing on screen.
     */
    private void startNews(String action, TouTiaoListBean bean) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            // A null or empty stored user_id is sent as an empty string.
            if (user_id == null || user_id.equals("")) {
                model.user_id = "";
            } else {
                model.user_id = user_id;
            }
        }
        model.data_id = bean.getId();
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String alertMessage) {

            }
        });
    }

    /**
     * Same record as the bean version, for carousel items that carry only an id.
     */
    private void startNews(String action, String data_id) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (user_id == null || user_id.equals("")) {
                model.user_id = "";
            } else {
                model.user_id = user_id;
            }
        }
        model.data_id = data_id;
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String alertMessage) {

            }
        });
    }

    /**
     * Starts clz with value under key and the item id under "id".
     */
    private void Goto(String key, String value, String id, Class clz) {
        Intent intent = new Intent(getActivity(), clz);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Also passes the relative path as endJsonUrl, which the detail screens opened from the list
     * and ticker receive.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, Class clz) {
        Intent intent = new Intent(getActivity(), clz);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Also passes sourceId as an extra.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, String sourceId, Class clz) {
        Intent intent = new Intent(getActivity(), clz);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        getActivity().startActivity(intent);
    }

    /**
     * Builds one ImageView per carousel item for BannerView and wires its click by listType. It
     * follows the list's rules but uses getResStaticUrl as the host; type 9 starts WebUrlActivity
     * without an id extra, and type 10 opens ZWHDetailActivity with the path under code.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(BannerItem data, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String jsonUrl = data.url;

            String staticUrl = UrlUtil.getResStaticUrl(getActivity());
            String endJsonUrl = StringUrlUtil.checkSeparator(jsonUrl);
            final String type = data.listType;
            final String id = data.id;
            String title = data.title;
            String image = data.image;
            // Relative image paths get the resource host prepended; anything starting with http is
            // used as it is.
            if (!image.startsWith("http")) {
                image = staticUrl + data.image;
            }

            // No-picture mode shows the bundled default instead of loading; the same default is
            // Glide's placeholder and error image.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(getActivity()).load(image).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).centerCrop().dontAnimate().into(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type and id are final copies, so the click listener reads the values from
                    // when the view was built.
                    if (type.equals("1")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("2")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("3")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("4")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("5")) {
                        startNews("open_special", id);
                        Goto("jsonUrl", endJsonUrl, id, ZhuanTiActivity.class);
                    } else if (type.equals("6")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("7")) {
                        startNews("open_story", id);
                        Goto("imgs", staticUrl + endJsonUrl, id, NewsPhotoDetailActivity.class);
                    } else if (type.equals("8")) {

                    } else if (type.equals("9")) {
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", endJsonUrl);
                        getActivity().startActivity(intent);
                    } else if (type.equals("10")) {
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
     * Plain holder copied from ToutiaoFocusBean in initBanner2; toString returns the title.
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

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * MobclickAgent page tracking: onPageStart here pairs with onPageEnd in onPause under the same
     * name, "toutiao".
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("*********热点onResume********");
        MobclickAgent.onPageStart("toutiao");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must use the same page name as onResume, or the page visit is not closed.
        MobclickAgent.onPageEnd("toutiao");
    }
}
