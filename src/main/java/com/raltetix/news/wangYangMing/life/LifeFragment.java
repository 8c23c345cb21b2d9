/*
 * Shows a life-services screen: a header with a banner carousel and a horizontal strip of
 * services, above a list of items, all backed by server JSON with a local cache. On first creation
 * it fills the screen from cached SharedPreferences strings, then auto-refreshes. A refresh runs a
 * fixed chain: fetch focus pictures, then services, then the item list. Each step hands off to the
 * next by posting a message to the handler. The network callbacks fill the shared lists focusList
 * and totalList. The handler's message 6 then applies them to the header and adapters. Focus and
 * list requests are conditional GETs that fall back to the cached JSON on failure, a 304 reply or
 * a non-JSON body.
 */
package com.raltetix.news.wangYangMing.life;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.ServeBean;
import com.raltetix.news.entrys.SingleBlockService;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.wangYangMing.homenews.model.SubjectMainListBean;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.wangYangMing.zwh.model.ZWHListBean;
import com.raltetix.news.widget.bannerView.BannerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jpush.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LifeFragment extends BaseAppFragment {
    private LinearLayout service_layout;
    private RecyclerView life_service_recycle;
    private RecyclerView recyclerview;
    private BannerView mBanner;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private SmartRefreshLayout refreshLayout;
    /**
     * Registered in onCreateView and unregistered in onDestroy; it only redraws the list when a
     * STATUSOTICE broadcast arrives.
     */
    private ZWHStatusBroadcastReceiver zwhStatusBroadcastReceiver;
    /**
     * Action string that other screens broadcast to make this fragment redraw its list.
     */
    public static final String STATUSOTICE = "com.zbyj.life.subscription.refresh";
    /**
     * Inflated once and kept across onCreateView calls, so views, adapters and loaded data survive
     * the fragment's view being recreated.
     */
    private View view;
    /**
     * Header layout holding the banner and the service strip; it is added to and removed from
     * newsAdapter as a header, depending on whether either part has data.
     */
    private View adview;
    /**
     * Both URLs stay empty until getJsonData runs; reLoad and message 5 check for empty values
     * before using them.
     */
    private String jsonUrl = "";
    private String focusUrl = "";
    private LifeServiceAdapter lifeServiceAdapter;
    private MultipleItemQuickLifeAdapter newsAdapter;
    /**
     * Backing list of newsAdapter; it is only replaced in place (clear then addAll), so the
     * adapter keeps the same list reference.
     */
    private ArrayList<ZWHListBean> tbList = new ArrayList<>();
    /**
     * Backing list of the banner, filled from the "focusPic" array of the focus JSON, both on the
     * network callback threads and from cache.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<ToutiaoFocusBean>();

    /**
     * Shared client from Okhttp3Utils, used for the two conditional GETs in this class.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Only the first call inflates, wires views, registers the receiver and loads data; later
        // calls reuse the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.smart_fragment_life_layout, null);
            initView(view, inflater, container);
            registerLifeRefresh();
            getDataLogic();
        }

        // A cached view may still be attached to the previous container; it is detached so the
        // framework can attach it again without a second-parent error.
        final ViewGroup mParentView = (ViewGroup) view.getParent();
        if (mParentView != null) {
            mParentView.removeView(view);
        }
        return view;

    }

    /**
     * Shows cached content right away, then always calls autoRefresh, which fires onRefresh and so
     * reLoad. Order matters: getJsonData must set focusUrl and jsonUrl before the refresh chain
     * reads them, and initView must already have built the adapters this method notifies.
     */
    private void getDataLogic() {
        getJsonData();
        String serviceStr = (String) SPUtils.get(getContext(), "services", "");
        String lifeListStr = (String) SPUtils.get(getActivity(), "lifeList", "");
        String data = (String) SPUtils.get(getActivity(), "life_focus", "");
        // The cached "services" string is a BaseJsonBean whose object field holds an array of
        // blocks; each block's non-empty list is appended to totalList in order.
        if (serviceStr != null && !serviceStr.equals("")) {
            BaseJsonBean base = JSON.parseObject(serviceStr, BaseJsonBean.class);
            List<SingleBlockService> result = JSON.parseArray(base.object, SingleBlockService.class);
            totalList.clear();
            if (result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    List<ServeBean> list = result.get(i).list;
                    if (list.size() > 0) {
                        totalList.addAll(list);
                        // Notifies after each appended block, so the service strip can update more
                        // than once during one parse.
                        lifeServiceAdapter.notifyDataSetChanged();
                    }
                }

            }
        }
        if (lifeListStr != null && !lifeListStr.equals("")) {
            // Cached focus pictures are applied only when a cached list also exists; with no list
            // cache the banner waits for the network chain.
            if (!TextUtils.isEmpty(data)) {
                setExpressData(data);
            }
            JSONObject indexJson = JSON.parseObject(lifeListStr);
            JSONArray list = indexJson.getJSONArray("list");
            for (int i = 0; i < list.size(); i++) {
                // Each array element is re-serialised and parsed as a ZWHListBean; cached items
                // are appended to whatever tbList already holds.
                ZWHListBean zhb = JSON.parseObject(((JSONObject) list.get(i)).toJSONString(), ZWHListBean.class);
                tbList.add(zhb);
            }
            // Every branch ends in autoRefresh; the only difference is that the loading overlay is
            // hidden first when cached items can be shown.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }
        } else {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Builds the header from life_header_view and attaches it to newsAdapter. It links the service
     * strip to totalList and the item list to tbList, then sets up the pull gestures.
     */
    private void initView(View view, LayoutInflater inflater, ViewGroup container) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        adview = inflater.inflate(R.layout.life_header_view, container, false);
        service_layout = (LinearLayout) adview.findViewById(R.id.service_layout);
        life_service_recycle = (RecyclerView) adview.findViewById(R.id.life_service_recycle);
        // The adapter receives totalList itself, so later clear/addAll calls on totalList show up
        // after a notify without rebuilding the adapter.
        lifeServiceAdapter = new LifeServiceAdapter(getActivity(), totalList);
        life_service_recycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        life_service_recycle.setAdapter(lifeServiceAdapter);
        mBanner = (BannerView) adview.findViewById(R.id.bannerView);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        view.findViewById(R.id.tab_title).setVisibility(View.VISIBLE);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new MultipleItemQuickLifeAdapter(getActivity(), tbList);
        newsAdapter.addHeaderView(adview);
        recyclerview.setAdapter(newsAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every pull-to-refresh restarts the whole focus, services and list chain through
                // reLoad.
                reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No paging is done; a load-more gesture is finished at once.
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 解析服务数据，准备填充给轮播图和服务Recycleview
     */
    private void setExpressData(String data) {
        JSONObject json = JSON.parseObject(data);
        JSONArray focusPic = json.getJSONArray("focusPic");
        // Clears only when the new array has items, so an empty "focusPic" keeps the banner
        // entries already in focusList.
        if (focusPic.size() > 0) {
            focusList.clear();
        }
        for (int i = 0; i < focusPic.size(); i++) {
            JSONObject o = focusPic.getJSONObject(i);
            ToutiaoFocusBean expressPic = JSON.parseObject(o.toJSONString(), ToutiaoFocusBean.class);
            focusList.add(expressPic);
        }
        // With both banner and services present, the current visibility is left unchanged. With
        // both empty, the whole header is dropped. With only one empty, just that part is hidden.
        if (focusList.size() > 0 && totalList.size() > 0) {

        } else if (focusList.size() == 0 && totalList.size() == 0) {
            newsAdapter.removeHeaderView(adview);
        } else {
            if (focusList.size() <= 0) {
                mBanner.setVisibility(View.GONE);
            }
            if (totalList.size() <= 0) {
                life_service_recycle.setVisibility(View.GONE);
            }
        }
        // Runs after the visibility checks, so an empty focusList also hides the banner itself.
        initBanner(focusList);
    }


    /**
     * 填充Banner数据
     */
    private void setBanner(List<ToutiaoFocusBean> data) {
        // Copies each ToutiaoFocusBean into a BannerItem so BannerViewFactory can build pages from
        // plain public fields.
        List<BannerItem> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ToutiaoFocusBean expressPicModel = data.get(i);
            BannerItem mode = new BannerItem();
            mode.image = expressPicModel.getImage();
            mode.title = expressPicModel.getTitle();
            mode.shortTitle = expressPicModel.getShortTitle();
            mode.id = expressPicModel.getId();
            mode.sourceId = expressPicModel.getSourceId();
            mode.listType = expressPicModel.getListType();
            mode.url = expressPicModel.getUrl();
            mode.imageList = expressPicModel.getImageList();
            mode.imageCount = expressPicModel.getImageCount();
            mode.videoType = expressPicModel.getVideoType();
            mode.videoUrl = expressPicModel.getVideoUrl();
            list.add(mode);
        }
        // The factory must be set before the data list, since each page view is created by it;
        // start begins the carousel.
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(list);
        mBanner.start();
    }

    /**
     * 初始化Banner数据，如果没有Banner本地数据则隐藏Banner控件
     */
    private void initBanner(List<ToutiaoFocusBean> list) {
        if (list.size() > 0) {
            setBanner(list);
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新初始化数据，如果轮播图和服务数据都没有，则隐藏轮播图加服务的容器布局
     */
    private void initRefreshBanner(List<ToutiaoFocusBean> bannerData, List<ServeBean> serviceData) {
        // Unlike setExpressData, this also makes parts visible again after an earlier refresh hid
        // them. Example: 3 banner items and 0 services leave the banner visible and the service
        // strip gone. The header is re-added if detached, the banner is rebuilt, and the service
        // adapter is not notified.
        if (bannerData.size() > 0 && serviceData.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            life_service_recycle.setVisibility(View.VISIBLE);
        } else if (bannerData.size() == 0 && serviceData.size() == 0) {
            newsAdapter.removeHeaderView(adview);
        } else {
            if (bannerData.size() <= 0) {
                mBanner.setVisibility(View.GONE);
            } else {
                mBanner.setVisibility(View.VISIBLE);
            }
            if (serviceData.size() <= 0) {
                life_service_recycle.setVisibility(View.GONE);
            } else {
                life_service_recycle.setVisibility(View.VISIBLE);
            }
        }
        // Puts the header back only when adview is not attached anywhere, as after the both-empty
        // branch removed it, so it is not added twice.
        if ((bannerData.size() > 0 || serviceData.size() > 0) && adview.getParent() == null) {
            newsAdapter.addHeaderView(adview);
        }
        initBanner(bannerData);
        if (serviceData.size() > 0) {
            lifeServiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Log line on each resume; no data is reloaded here.
        System.out.println("*************政务号onResume*********");
    }

    /**
     * First step of the refresh chain. It requests the focus JSON relative to the static base URL
     * and fills focusList from either the reply or the cached "life_focus" string. It then posts
     * message 4 so services load next.
     */
    private void getTouTiaoFocus(String focusUrl) {
        final String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String checkSeparator = StringUrlUtil.checkSeparator(focusUrl);
        final String fileName = StringUrlUtil.getFileName(focusUrl);
        final String filePath = StringUrlUtil.getFilePath(focusUrl);
        String timestamp;
        // The cached JSON carries the server's earlier Last-Modified value under "timestemp"; with
        // no cache a fixed fallback string is sent instead.
        String s = (String) SPUtils.get(getActivity(), "life_focus", "");
        if (!TextUtils.isEmpty(s)) {
            JSONObject json = JSON.parseObject(s);
            timestamp = json.getString("timestemp");
        } else {
            timestamp = "1234567";
        }
        // If-Modified-Since lets the server answer 304 when the cached copy is current, which
        // leads to the cached-data branch below.
        Request request = new Request.Builder()
                .url(staticUrl + checkSeparator)
                .addHeader("If-Modified-Since", timestamp)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // On a network failure the banner data is rebuilt from the cached JSON, if any.
                String tpData = (String) SPUtils.get(getActivity(), "life_focus", "");
                if (!TextUtils.isEmpty(tpData)) {
                    JSONObject json = JSON.parseObject(tpData);
                    JSONArray focusPic = json.getJSONArray("focusPic");
                    if (focusPic.size() > 0) {
                        focusList.clear();
                    }
                    for (int i = 0; i < focusPic.size(); i++) {
                        JSONObject o = focusPic.getJSONObject(i);
                        ToutiaoFocusBean expressPic = JSON.parseObject(o.toJSONString(), ToutiaoFocusBean.class);
                        focusList.add(expressPic);
                    }
                    // Both branches post message 4, so services and the list still load when the
                    // focus request fails.
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json;
                // On 200 the body is read once with string(), which also consumes the response
                // body.
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String data = response.body().string();
                    // A 200 reply whose body is not JSON is treated like a failure and the cached
                    // copy is used instead.
                    if (!ParseIsJsonUtil.isJson(data)) {
                        String tpData = (String) SPUtils.get(getActivity(), "life_focus", "");
                        if (!TextUtils.isEmpty(tpData)) {
                            json = JSON.parseObject(tpData);
                            JSONArray focusPic = json.getJSONArray("focusPic");
                            focusList.clear();
                            for (int i = 0; i < focusPic.size(); i++) {
                                JSONObject o = focusPic.getJSONObject(i);
                                ToutiaoFocusBean expressPic = JSON.parseObject(o.toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(expressPic);
                            }
                            handler.sendEmptyMessage(4);
                            return;
                        } else {
                            handler.sendEmptyMessage(4);
                            return;
                        }
                    }
                    json = JSON.parseObject(data);
                    // The Last-Modified header is stored inside the JSON under "timestemp", so the
                    // next call can send it back as If-Modified-Since.
                    json.put("timestemp", timestemp);
                    JSONArray focusPic = json.getJSONArray("focusPic");
                    if (focusPic.size() > 0) {
                        focusList.clear();
                    }
                    for (int i = 0; i < focusPic.size(); i++) {
                        JSONObject o = focusPic.getJSONObject(i);
                        ToutiaoFocusBean expressPic = JSON.parseObject(o.toJSONString(), ToutiaoFocusBean.class);
                        focusList.add(expressPic);
                    }
                    // The new JSON, timestamp included, is written both to a file on external
                    // storage and to SharedPreferences. The preferences copy is the one this class
                    // reads back.
                    FileHelper.writeConfigToSDCard(filePath, fileName, json.toJSONString());
                    SPUtils.put(getActivity(), "life_focus", json.toJSONString());
                    handler.sendEmptyMessage(4);
                } else if (response.code() == 304) {
                    String tpData = (String) SPUtils.get(getActivity(), "life_focus", "");
                    if (!TextUtils.isEmpty(tpData)) {
                        json = JSON.parseObject(tpData);
                        JSONArray focusPic = json.getJSONArray("focusPic");
                        if (focusPic.size() > 0) {
                            focusList.clear();
                        }
                        for (int i = 0; i < focusPic.size(); i++) {
                            JSONObject o = focusPic.getJSONObject(i);
                            ToutiaoFocusBean expressPic = JSON.parseObject(o.toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(expressPic);
                        }
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    // For any other status the response is closed without reading the body, and
                    // the chain continues with message 4.
                    response.close();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * Last step of the chain. Example: with a cached "lifeList" whose "timestemp" is T, the
     * request carries If-Modified-Since T. A 304 rebuilds items from the cache and posts message
     * 6; a 200 with JSON stores the new copy and posts 6. A failure with no cache posts 10.
     */
    private void listIndexData(String url, final String filePath, final String fileName, boolean hasExtend, boolean isCheck, boolean isJsonUrl) {
        final String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String timestamp;
        // Same timestamp scheme as getTouTiaoFocus, but kept in the separate "lifeList" cache
        // entry.
        String s = (String) SPUtils.get(getActivity(), "lifeList", "");
        if (!TextUtils.isEmpty(s)) {
            JSONObject json = JSON.parseObject(s);
            timestamp = json.getString("timestemp");
        } else {
            timestamp = "1234567";
        }
        Request request = new Request.Builder()
                .url(staticUrl + url)
                .addHeader("If-Modified-Since", timestamp)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String tpData = (String) SPUtils.get(getActivity(), "lifeList", "");
                JSONObject json;
                if (!TextUtils.isEmpty(tpData)) {
                    json = JSON.parseObject(tpData);
                    JSONArray list = json.getJSONArray("list");
                    // Parses into a new list instead of touching tbList, since this runs on an
                    // OkHttp thread. Message 6 swaps the items into tbList on the handler's
                    // thread.
                    ArrayList<ZWHListBean> items = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ZWHListBean zhb = JSON.parseObject(((JSONObject) list.get(i)).toJSONString(), ZWHListBean.class);
                        items.add(zhb);
                    }
                    handler.obtainMessage(6, items).sendToTarget();
                } else {
                    // Nothing cached and nothing fetched: message 10 ends the refresh and shows
                    // the retry state.
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json;
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String data = response.body().string();
                    if (!ParseIsJsonUtil.isJson(data)) {
                        String tpData = (String) SPUtils.get(getActivity(), "lifeList", "");
                        if (!TextUtils.isEmpty(tpData)) {
                            json = JSON.parseObject(tpData);
                            JSONArray list = json.getJSONArray("list");
                            ArrayList<ZWHListBean> items = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                ZWHListBean zhb = JSON.parseObject(((JSONObject) list.get(i)).toJSONString(), ZWHListBean.class);
                                items.add(zhb);
                            }
                            handler.obtainMessage(6, items).sendToTarget();
                            return;
                        } else {
                            handler.sendEmptyMessage(10);
                            return;
                        }
                    }
                    json = JSON.parseObject(data);
                    // Keeps the server's Last-Modified so the next request for the list can be
                    // answered with 304.
                    json.put("timestemp", timestemp);
                    JSONArray list = json.getJSONArray("list");
                    ArrayList<ZWHListBean> items = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ZWHListBean zhb = JSON.parseObject(((JSONObject) list.get(i)).toJSONString(), ZWHListBean.class);
                        items.add(zhb);
                    }
                    // Persists the list to a file and to preferences before notifying. A later
                    // start then shows these items from getDataLogic before the network replies.
                    FileHelper.writeConfigToSDCard(filePath, fileName, json.toJSONString());
                    SPUtils.put(getActivity(), "lifeList", json.toJSONString());
                    handler.obtainMessage(6, items).sendToTarget();
                } else if (response.code() == 304) {
                    String tpData = (String) SPUtils.get(getActivity(), "lifeList", "");
                    if (!TextUtils.isEmpty(tpData)) {
                        json = JSON.parseObject(tpData);
                        JSONArray list = json.getJSONArray("list");
                        ArrayList<ZWHListBean> items = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            ZWHListBean zhb = JSON.parseObject(((JSONObject) list.get(i)).toJSONString(), ZWHListBean.class);
                            items.add(zhb);
                        }
                        // The cached list is posted even though the server sent no body.
                        handler.obtainMessage(6, items).sendToTarget();
                    }
                } else {
                    // Other status codes close the response and are reported as a failed load
                    // through message 10.
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * Turns the loading overlay into a tap-to-retry state: the spinner is hidden and the refresh
     * text shown.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // A retry restarts the chain only when a network is available; otherwise the retry
                // state comes back and a no-network toast is shown.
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
     * jsonUrl is a fixed path, while focusUrl comes from the subject entry stored under the code
     * "life".
     */
    private void getJsonData() {
        SubjectMainListBean subject = SubjectCodeQueryUtil.getSubjectBean(getActivity(), "life");
        jsonUrl = "recommend_subject/life/home.json";
        focusUrl = subject.focusUrl;
    }

    private void reLoad() {
        // Resets the no-more-data flag so the refresh layout does not keep a finished state from
        // an earlier load.
        refreshLayout.setNoMoreData(false);
        // With no focusUrl, the chain starts at its next step.
        if (focusUrl != null && !focusUrl.equals("")) {
            getTouTiaoFocus(focusUrl);
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Backing list of lifeServiceAdapter, filled from the services response or its cache; it is
     * cleared before each successful parse.
     */
    private List<ServeBean> totalList = new ArrayList<>();
    // 4: load services, 5: load list, 6: list loaded, 10: list failed
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    // jsonUrl is split into the relative URL, the file path and the file name used
                    // to store the downloaded copy.
                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        listIndexData(StringUrlUtil.checkSeparator(jsonUrl),
                                StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl),
                                false, true, false);
                    } else {
                        setLoadingStatus();
                    }
                    break;

                case 6:
                    // A null or empty result keeps the current tbList, so a refresh that returns
                    // nothing does not blank the list.
                    if (msg.obj != null && ((List<ZWHListBean>) msg.obj).size() > 0) {
                        tbList.clear();
                        tbList.addAll((List<ZWHListBean>) msg.obj);
                    }
                    // Applies the focus and service data gathered by the earlier steps, ends the
                    // refresh gesture, then redraws the list.
                    loading.setVisibility(View.GONE);
                    initRefreshBanner(focusList, totalList);
                    refreshLayout.finishRefresh();
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 10:
                    // Finishes both gestures so the refresh header does not keep spinning after
                    // the failure.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        // The toast depends on whether a network is available at that moment,
                        // telling a failed load apart from having no connection.
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    // Reached from reLoad, or from any outcome of the focus request.
                    requestService();
                    break;
            }
        }

    };

    /**
     * Starts cls with the URL under a caller-chosen extra key, such as "imgs" or "jsonUrl", plus
     * the item id.
     */
    private void Goto(String imgs, String jsonUrl, String id, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(imgs, jsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Like the first overload, and also passes the relative path as "endJsonUrl".
     */
    private void Goto(String jsonUrl, String jsonUrlOnely, String endJsonUrl, String id, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(jsonUrl, jsonUrlOnely);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Like the previous overload, and also passes "sourceId".
     */
    private void Goto(String jsonUrl, String jsonUrlOnely, String endJsonUrl, String id, String sourceId, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(jsonUrl, jsonUrlOnely);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        getActivity().startActivity(intent);
    }

    private void registerLifeRefresh() {
        IntentFilter intentFilter = new IntentFilter(STATUSOTICE);
        zwhStatusBroadcastReceiver = new ZWHStatusBroadcastReceiver();
        // Registered on the activity, so onDestroy must unregister it from the same activity.
        getActivity().registerReceiver(zwhStatusBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration done when the view was first created.
        getActivity().unregisterReceiver(zwhStatusBroadcastReceiver);
    }

    /**
     * Any STATUSOTICE broadcast only redraws the list; both branches give the same result whatever
     * the login token is.
     */
    class ZWHStatusBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
                newsAdapter.notifyDataSetChanged();
            } else {
                newsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds one banner page per BannerItem: an image and a click handler chosen by the item's
     * listType.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(final BannerItem data, int position, ViewGroup container) {
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            final String url = data.url;
            // Resources use getResStaticUrl, unlike the data requests, which use getStaticUrl.
            final String staticUrl = UrlUtil.getResStaticUrl(getActivity());
            final String jsonUrl = StringUrlUtil.checkSeparator(url);
            final String type = data.listType;
            final String id = data.id;
            final String title = data.title;
            String image = data.image;
            // An image path not starting with "http" is treated as relative and prefixed with the
            // resource base URL; absolute URLs are loaded as given.
            if (!image.startsWith("http")) {
                image = staticUrl + data.image;
            }
            // In no-picture mode the default banner image is shown and no network image is loaded.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                view.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(getActivity())
                        .load(image)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .dontAnimate()
                        .into(view);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 to 4 and 6 open the news detail screen with the full URL and the
                    // relative path. Each records an "open_story" action first. A listType
                    // matching none of the branches does nothing on click.
                    if (type.equals("1")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("2")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("3")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("4")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("5")) {
                        // Topic pages are recorded as "open_special" and get only the relative
                        // path, not the full URL.
                        startNews("open_special", id);
                        Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
                    } else if (type.equals("6")) {
                        startNews("open_story", id);
                        // Uses the overload with "endJsonUrl", as types 1 to 4 do.
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("7")) {
                        startNews("open_story", id);
                        // Type 7 opens the photo detail screen, passing the full URL under "imgs".
                        Goto("imgs", staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
                    } else if (type.equals("8")) {
                        // Video items open a player chosen by videoType: 0 and 1 open the
                        // live-and-review screen, 2 the video player, and 3 the image-text player.
                        // Other values open nothing, and no action is recorded for video items.
                        ZhiBoBean videoBean = new ZhiBoBean();
                        videoBean.id = data.id;
                        videoBean.sourceId = data.sourceId;
                        videoBean.image = data.image;
                        videoBean.videoType = data.videoType;
                        videoBean.videoUrl = data.videoUrl;
                        if (data.videoType.equals("0")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", videoBean);
                            getActivity().startActivity(intent);
                        } else if (data.videoType.equals("1")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", videoBean);
                            getActivity().startActivity(intent);
                        } else if (data.videoType.equals("2")) {
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", videoBean);
                            getActivity().startActivity(intent);
                        } else if (data.videoType.equals("3")) {
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", videoBean);
                            getActivity().startActivity(intent);
                        }
                    } else if (type.equals("9")) {
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        // Type 9 passes the relative path as the "web" extra, without the static
                        // base URL.
                        intent.putExtra("web", jsonUrl);
                        getActivity().startActivity(intent);
                    } else if (type.equals("10")) {
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
                        // Type 10 passes the relative path as the "code" extra for the detail
                        // screen.
                        intent.putExtra("code", jsonUrl);
                        getActivity().startActivity(intent);
                    }
                }
            });

            return view;
        }
    }

    /**
     * Flat copy of one focus picture, holding only the fields that the banner pages and click
     * handling need.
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
            // The carousel's text form of an item is its title.
            return title;
        }
    }

    /**
     * Reports a user action on a list item: the action name, device id, item id and a count of
     * "1". The reply is ignored in both callbacks.
     */
    private void startNews(String action, TouTiaoListBean data) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        // Logged-in users are identified by token; otherwise a stored user_id is sent, or an empty
        // string when none is stored.
        if (BaseApp.isLogin)
            model.token = BaseApp.getToken();
        else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = data.getId();
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int requestid) {

            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {

            }
        });
    }

    /**
     * Same report as the other overload, taking the item id directly; the banner click handlers
     * use this one.
     */
    private void startNews(String action, String id) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin)
            model.token = BaseApp.getToken();
        else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        // data_id is the raw id passed in; it is not checked for null or empty.
        model.data_id = id;
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int requestid) {

            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {

            }
        });
    }

    /**
     * Second step of the chain. It fetches the service blocks and flattens each block's non-empty
     * list into totalList, then posts message 5 to load the list.
     */
    private void requestService() {
        Commrequest.services(getContext(), "services", new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int requestid) {
                // The parsed blocks replace totalList, but the adapter is not notified here;
                // message 6 does that later through initRefreshBanner.
                List<SingleBlockService> result = JSON.parseArray(bean.object, SingleBlockService.class);
                totalList.clear();
                if (result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        List<ServeBean> list = result.get(i).list;
                        if (list.size() > 0) {
                            totalList.addAll(list);
                        }
                    }

                }
                // Services success and failure both lead to message 5, so the item list always
                // loads next.
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {
                // On failure totalList keeps its previous content, cached or from an earlier
                // refresh.
                handler.sendEmptyMessage(5);
            }
        });
    }
}
