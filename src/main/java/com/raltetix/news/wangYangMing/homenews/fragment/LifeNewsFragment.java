/*
 * Shows a life page: a list of rows under a header that holds a focus-image banner and a
 * horizontal row of service entries. On creation, cached JSON fills the views at once, then
 * autoRefresh starts a chain run by the handler. The chain runs: focus request, message 4,
 * services request, message 5, list request, then message 6 with rows or message 10 on failure.
 * The focus and list requests are conditional GETs that send a cached "timestemp" as
 * If-Modified-Since, and they fall back to the SPUtils copy on 304, a non-JSON body or a network
 * error. The fields focusList, totalList and tbList are the same objects the adapters display, so
 * they are cleared and refilled in place, never replaced.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.raltetix.news.wangYangMing.life.LifeServiceAdapter;
import com.raltetix.news.wangYangMing.life.MultipleItemQuickLifeAdapter;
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Views and adapters are set up in initView before onActivityCreated reads the cache, so every
 * callback and handler case can use them without null checks.
 */
public class LifeNewsFragment extends BaseAppFragment {
    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerview;

    /**
     * Relative path of the list JSON, set in getJsonData; when empty, message 5 skips the list
     * request and shows the retry state instead.
     */
    private String jsonUrl = "";
    /**
     * Relative path of the focus JSON from the "life" subject bean; when empty, reLoad skips the
     * focus request and goes straight to the services step.
     */
    private String focusUrl = "";

    private RecyclerView life_service_recycle;

    private View view;
    private TextView refresh;

    private FrameLayout loading;
    private ProgressBar loading_progress;

    /**
     * Rows shown by newsAdapter; it is only refilled on the handler side, from the rows carried by
     * message 6.
     */
    private ArrayList<ZWHListBean> tbList = new ArrayList<>();
    /**
     * Banner entries; the OkHttp callbacks refill this list on their background thread before they
     * post message 4.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();

    private MultipleItemQuickLifeAdapter newsAdapter;

    /**
     * Header view inflated once; initRefreshBanner and setExpressData add it to newsAdapter or
     * remove it, depending on whether there are focus images or services.
     */
    private View adview;
    private LinearLayout service_layout;

    private LifeServiceAdapter lifeServiceAdapter;

    private BannerView mBanner;
    /**
     * Shared client from the Okhttp3Utils singleton, used for both conditional GETs.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    /**
     * Drives the load chain through message codes. It returns early once the fragment has no
     * activity, because the cases below touch views and need a Context for toasts and connectivity
     * checks.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                //开始网络访问

                case 4:
                    // Focus step finished, skipped or failed: go on to load the services.
                    requestService();
                    break;

                case 5:
                    // The services step always posts 5, whether it succeeded or failed.
                    // checkSeparator gives the request path, and getFilePath/getFileName give
                    // where listIndexData writes the fresh copy on disk.
                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    } else {
                        // No list address, so the spinner is swapped for the tap-to-retry text.
                        setLoadingStatus();
                    }
                    break;

                case 6:
                    // The focus images and services have already been refilled on the background
                    // thread, and the new list rows arrive in msg.obj. Here the list is refilled
                    // and the header and adapters are brought in line with them.
                    if (msg.obj != null) {
                        List<ZWHListBean> rows = (List<ZWHListBean>) msg.obj;
                        // An empty row list keeps the rows already shown instead of blanking the
                        // page.
                        if (rows.size() > 0) {
                            tbList.clear();
                            tbList.addAll(rows);
                        }
                    }
                    // The overlay is hidden here whether or not rows came back, so a refresh that
                    // returns an empty list still shows the bare list area.
                    loading.setVisibility(View.GONE);
                    // Uses focusList and totalList as left by the focus and services steps earlier
                    // in this chain.
                    initRefreshBanner(focusList, totalList);
                    refreshLayout.finishRefresh();
                    newsAdapter.notifyDataSetChanged();
                    break;

                case 10:
                    // The list request failed with no cached copy. The spinner stops, the retry
                    // state shows, and the toast text depends on whether any network is connected.
                    refreshLayout.finishRefresh();
                    setLoadingStatus();

                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }

    };

    /**
     * Service entries flattened from every service block. It backs lifeServiceAdapter, so
     * notifying that adapter is enough after a refill.
     */
    private List<ServeBean> totalList = new ArrayList<>();

    /**
     * Applies a cached focus JSON string at startup. It refills focusList, then hides the parts of
     * the header that have no data. Example: 3 focus pictures and 0 services leave the banner
     * visible with 3 slides and the service row gone. With 0 and 0 the whole header is removed.
     */
    private void setExpressData(String ob){
        String json = ob;
        JSONObject jsonObject = JSON.parseObject(json);
        JSONArray focusPic = jsonObject.getJSONArray("focusPic");
        // The list is cleared only when the new array has entries, so an empty "focusPic" array
        // keeps whatever focusList already held.
        if(focusPic.size() > 0){
            focusList.clear();
        }
        for (int i = 0; i < focusPic.size(); i++) {
            JSONObject jsonObject1 = focusPic.getJSONObject(i);
            ToutiaoFocusBean toutiaoFocusBean = JSON.parseObject(jsonObject1.toJSONString(), ToutiaoFocusBean.class);
            focusList.add(toutiaoFocusBean);
        }

        // The checks read totalList, so onActivityCreated must load cached services before it
        // calls this method.
        if(focusList.size() <=0 || totalList.size() <= 0){
            if(focusList.size()==0&&totalList.size()==0){
                newsAdapter.removeHeaderView(adview);
            }
            else{
                if(focusList.size() <=0){
                    mBanner.setVisibility(View.GONE);
                }
                if(totalList.size() <= 0){
                    life_service_recycle.setVisibility(View.GONE);
                }
            }
        }
        // Shows the banner and starts it when focusList has entries, otherwise hides it.
        initBanner(focusList);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getJsonData();

        // An empty string is the default for each key, meaning nothing was cached under it yet.
        String serve = (String) SPUtils.get(getContext(), "services", "");
        String ob = (String) SPUtils.get(getActivity(), "lifeList", "");
        String focus = (String) SPUtils.get(getActivity(), "life_focus", "");

        if (serve != null && !serve.equals("")) {

            // The cached services string is a BaseJsonBean whose object field holds the JSON array
            // of blocks, the same shape requestService parses.
            BaseJsonBean baseJsonBean = JSON.parseObject(serve, BaseJsonBean.class);
            List<SingleBlockService> singleBlockServices = JSON.parseArray(baseJsonBean.object, SingleBlockService.class);
            totalList.clear();
            if (singleBlockServices.size() > 0) {
                for (int i = 0; i < singleBlockServices.size(); i++) {
                    List<ServeBean> leafHomeService = singleBlockServices.get(i).list;

                    if (leafHomeService.size() > 0) {
                        totalList.addAll(leafHomeService);
                        // Called once for each non-empty block; it rebinds the same totalList each
                        // time.
                        lifeServiceAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        if (ob != null && !ob.equals("")) {
            // The cached focus images are applied only when a cached list also exists; otherwise
            // the header stays as inflated until the refresh chain sets it.
            if (!TextUtils.isEmpty(focus)) {
                setExpressData(focus);
            }
            JSONObject jsonObject = JSON.parseObject(ob);
            JSONArray lists = jsonObject.getJSONArray("list");
            // Each element of "list" is turned back into JSON text and then parsed as a
            // ZWHListBean, one row for each element, in order.
            for (int i = 0; i < lists.size(); i++) {
                JSONObject data = (JSONObject) lists.get(i);
                ZWHListBean sin = JSON.parseObject(data.toJSONString(), ZWHListBean.class);
                tbList.add(sin);
            }

            // With cached rows, the overlay is hidden so the cached page is visible while
            // autoRefresh fetches new data. With none, the overlay stays until message 6 or 10.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }
        } else {
            // Nothing cached: only the progress bar is hidden, and the overlay itself stays until
            // the chain ends.
            loading_progress.setVisibility(View.GONE);
            // autoRefresh fires the OnRefreshListener set in initView, which calls reLoad and
            // starts the network chain.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root; the fragment container attaches the returned view.
        view = inflater.inflate(R.layout.smart_fragment_life_layout, null);
        initView(view, inflater, container);
        // Registered through the activity here and unregistered in onDestroy through getActivity.
        registerLifeRefresh();
        return view;
    }

    /**
     * Builds the views and binds each adapter to the field list it shares with the loaders.
     */
    private void initView(View view, LayoutInflater inflater, ViewGroup container) {

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

        // The container is passed only to resolve layout params; the header is attached later by
        // addHeaderView, not by the inflater.
        adview = inflater.inflate(R.layout.life_header_view, container, false);
        service_layout = (LinearLayout) adview.findViewById(R.id.service_layout);
        life_service_recycle = (RecyclerView) adview.findViewById(R.id.life_service_recycle);

        lifeServiceAdapter = new LifeServiceAdapter(getActivity(), totalList);
        // Services scroll sideways in a single row inside the header.
        life_service_recycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        life_service_recycle.setAdapter(lifeServiceAdapter);

        mBanner = (BannerView) adview.findViewById(R.id.bannerView);

        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new MultipleItemQuickLifeAdapter(getActivity(), tbList);
        // The header is added before the adapter is set, so it appears above the first row from
        // the first layout.
        newsAdapter.addHeaderView(adview);
        recyclerview.setAdapter(newsAdapter);

        // Load more is allowed on short content, but its listener only closes the indicator; no
        // further page is requested.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reLoad();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
            }
        });

    }

    /**
     * Copies each focus bean into a BannerItem in the same order; for example, 2 beans give 2
     * slides. It then installs the view factory and data and starts the carousel.
     */
    private void setBanner(List<ToutiaoFocusBean> targets) {
        List<BannerItem> list = new ArrayList<>();
        for (int i = 0; i < targets.size(); i++) {
            ToutiaoFocusBean bean = targets.get(i);
            BannerItem bannerItem = new BannerItem();
            bannerItem.image = bean.getImage();
            bannerItem.title = bean.getTitle();
            bannerItem.shortTitle = bean.getShortTitle();
            bannerItem.id = bean.getId();
            bannerItem.sourceId = bean.getSourceId();
            bannerItem.listType = bean.getListType();
            bannerItem.url = bean.getUrl();
            bannerItem.imageList = bean.getImageList();
            bannerItem.imageCount = bean.getImageCount();
            bannerItem.videoType = bean.getVideoType();
            bannerItem.videoUrl = bean.getVideoUrl();
            list.add(bannerItem);
        }

        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(list);
        mBanner.start();
    }

    /**
     * Plain holder for one slide's fields; toString gives the title.
     */
    public static class BannerItem {
        public String image;
        public String title;
        public String shortTitle;
        public String id;
        public String sourceId;
        public String listType;
        public String url;
        public String imageCount;
        public String videoType;
        public String videoUrl;
        public ArrayList<String> imageList;

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Builds one full-size ImageView per slide and routes taps by the item's listType.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        @Override
        public View create(BannerItem item, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // getResStaticUrl is the base for resources and detail pages, while the JSON requests
            // use getStaticUrl; the item URL gets checkSeparator before either use.
            String url = item.url;
            final String staticUrl = UrlUtil.getResStaticUrl(getActivity());
            final String jsonUrl = StringUrlUtil.checkSeparator(url);
            final String type = item.listType;
            final String id = item.id;
            final String title = item.title;

            String imageUrl = item.image;
            // A relative image path gets the resource base in front; for example "img/a.jpg"
            // becomes base plus "img/a.jpg". Any value that begins with "http", including https,
            // is used as it is.
            if (!imageUrl.startsWith("http")) {
                imageUrl = staticUrl + item.image;
            }
            // In no-picture mode the default banner image is set and nothing is downloaded.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                // The same default image serves as placeholder and error image, so a failed load
                // still fills the slide.
                GlideApp.with(getActivity()).load(imageUrl).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).centerCrop().dontAnimate().into(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 to 4 open the same detail screen with the full URL and the bare
                    // path, and so does type 6. Type 5 passes the
                    // path without the base.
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
                        startNews("open_special", id);
                        Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
                    } else if (type.equals("6")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("7")) {
                        // Type 7 opens the photo viewer with the full URL under "imgs" plus the
                        // id, with no endJsonUrl.
                        startNews("open_story", id);
                        Goto("imgs", staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
                    } else if (type.equals("8")) {
                        // Type 8 sends no action report. videoType "0" and "1" open the
                        // live/review screen, "2" the video player and "3" the image-text player,
                        // each with this ZhiBoBean under "video"; any other videoType does
                        // nothing.
                        ZhiBoBean videoDetailBean = new ZhiBoBean();
                        videoDetailBean.id = item.id;
                        videoDetailBean.sourceId = item.sourceId;
                        videoDetailBean.image = item.image;
                        videoDetailBean.videoType = item.videoType;
                        videoDetailBean.videoUrl = item.videoUrl;
                        //直播或视频回看
                        if (item.videoType.equals("0")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", videoDetailBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("1")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", videoDetailBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("2")) {
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", videoDetailBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("3")) {
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", videoDetailBean);
                            getActivity().startActivity(intent);
                        }
                    } else if (type.equals("9")) {
                        // Type 9 opens the web page screen with the checked URL alone, without the
                        // resource base.
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", jsonUrl);
                        getActivity().startActivity(intent);
                    }
                    else if(type.equals("10")){
                        // Type 10 passes the checked URL as "code" to the detail screen; a
                        // listType outside 1 to 10 ignores the tap.
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
                        intent.putExtra("code", jsonUrl);
                        getActivity().startActivity(intent);
                    }

                }
            });

            return imageView;
        }
    }

    //初始化焦点图轮播
    private void initBanner(List<ToutiaoFocusBean> targets) {
        // An empty list hides the banner and leaves the carousel as it was.
        if (targets.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            setBanner(targets);
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the header in line with the refreshed data. Example: 0 focus images and 5 services
     * attach the header if needed, hide the banner, then show the service row and notify its
     * adapter.
     */
    private void initRefreshBanner(List<ToutiaoFocusBean> targets, List<ServeBean> list) {
        // A header removed by an earlier empty refresh is attached again once there is content.
        if ((targets.size() > 0 || list.size() > 0) && adview.getParent() == null) {
            newsAdapter.addHeaderView(adview);
        }
        if(targets.size() <=0 || list.size() <= 0){

            // With both lists empty the header leaves the adapter; adview.getParent() then being
            // null lets the next non-empty refresh add it back.
            if(targets.size()==0&&list.size()==0){
                newsAdapter.removeHeaderView(adview);
            }
            else{
                if(targets.size() <=0){
                    mBanner.setVisibility(View.GONE);
                }
             if(list.size() <= 0){
                 life_service_recycle.setVisibility(View.GONE);
             }
            }
        }
        initBanner(targets);

        // The service row may have been hidden by an earlier empty refresh, so it is made visible
        // again whenever services exist.
        if (list.size() > 0) {
            life_service_recycle.setVisibility(View.VISIBLE);
            lifeServiceAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Writes a trace line to standard output on each resume; it has no effect on loading.
        System.out.println("*************政务号onResume*********");
    }

    /**
     * First step of the chain: a conditional GET for the focus JSON. Every path that posts a
     * message posts 4, so the services step follows. focusList is refilled from the response or
     * from the cache under "life_focus".
     */
    private void getTouTiaoFocus(String jsonurl) {
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        // The callbacks read SPUtils through the application context, which stays valid even if
        // the fragment has detached before they run.
        final Context appContext = getActivity().getApplicationContext();
        final String endJsonUrl = StringUrlUtil.checkSeparator(jsonurl);
        final String fileName = StringUrlUtil.getFileName(jsonurl);
        final String filePath = StringUrlUtil.getFilePath(jsonurl);
        String focus = (String) SPUtils.get(getActivity(), "life_focus", "");
        // A fixed default is sent until a cached copy supplies the "timestemp" it saved from
        // Last-Modified.
        String timestemp = "1234567";
        if (!TextUtils.isEmpty(focus)) {
            JSONObject jsonObject = JSON.parseObject(focus);
            timestemp = jsonObject.getString("timestemp");
        }

        Request request = new Request.Builder().
                url(staticUrl + endJsonUrl)
                .addHeader("If-Modified-Since", timestemp)
                .build();

        // enqueue returns at once; both callbacks run on OkHttp's thread, so UI work is handed to
        // the handler.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network error the cached focus images, if any, are reused, and the chain
                // goes on either way.
                call.cancel();
                String focus = (String) SPUtils.get(appContext, "life_focus", "");
                if (!TextUtils.isEmpty(focus)) {
                    JSONObject jsonObject = JSON.parseObject(focus);
                    JSONArray focusPic = jsonObject.getJSONArray("focusPic");
                    if(focusPic.size() > 0){
                        focusList.clear();
                    }
                    for (int i = 0; i < focusPic.size(); i++) {
                        JSONObject jsonObject1 = focusPic.getJSONObject(i);
                        ToutiaoFocusBean toutiaoFocusBean = JSON.parseObject(jsonObject1.toJSONString(), ToutiaoFocusBean.class);
                        focusList.add(toutiaoFocusBean);
                    }

                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The Last-Modified header is saved into the cached JSON as "timestemp", so
                    // the next request sends it back and can get a 304.
                    String time = response.header("Last-Modified", "");
                    String result = response.body().string();
                    //校验json
                    boolean isJsonArray = ParseIsJsonUtil.isJson(result);
                    // A body that is not JSON is treated like a failure: fall back to the cache
                    // and continue with message 4.
                    if (!isJsonArray) {
                        String focus = (String) SPUtils.get(appContext, "life_focus", "");
                        if (!TextUtils.isEmpty(focus)) {
                            JSONObject jsonObject = JSON.parseObject(focus);
                            JSONArray focusPic = jsonObject.getJSONArray("focusPic");
                            if(focusPic.size() > 0){
                                focusList.clear();
                            }
                            for (int i = 0; i < focusPic.size(); i++) {
                                JSONObject jsonObject1 = focusPic.getJSONObject(i);
                                ToutiaoFocusBean toutiaoFocusBean = JSON.parseObject(jsonObject1.toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(toutiaoFocusBean);
                            }

                            handler.sendEmptyMessage(4);
                        } else {
                            handler.sendEmptyMessage(4);
                        }
                        return;
                    }

                    JSONObject jsonObject = JSON.parseObject(result);
                    // The time is stored inside the JSON itself, so the one cached string carries
                    // both the content and its validator.
                    jsonObject.put("timestemp", time);


                    JSONArray focusPic = jsonObject.getJSONArray("focusPic");
                    if(focusPic.size() > 0){
                        focusList.clear();
                    }
                    for (int i = 0; i < focusPic.size(); i++) {
                        JSONObject jsonObject1 = focusPic.getJSONObject(i);
                        ToutiaoFocusBean toutiaoFocusBean = JSON.parseObject(jsonObject1.toJSONString(), ToutiaoFocusBean.class);
                        focusList.add(toutiaoFocusBean);
                    }

                    // The fresh copy goes both to the file named by filePath/fileName and to
                    // SPUtils; only the SPUtils copy is read back in this code.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());

                    SPUtils.put(appContext, "life_focus", jsonObject.toJSONString());
                    handler.sendEmptyMessage(4);

                } else if (response.code() == 304) {
                    // A 304 has no body worth reading; it is closed so the connection can be
                    // reused, and the cached copy is treated as current.
                    response.body().close();
                    String focus = (String) SPUtils.get(appContext, "life_focus", "");
                    if (!TextUtils.isEmpty(focus)) {
                        JSONObject jsonObject = JSON.parseObject(focus);
                        JSONArray focusPic = jsonObject.getJSONArray("focusPic");
                        if(focusPic.size() > 0){
                            focusList.clear();
                        }
                        for (int i = 0; i < focusPic.size(); i++) {
                            JSONObject jsonObject1 = focusPic.getJSONObject(i);
                            ToutiaoFocusBean toutiaoFocusBean = JSON.parseObject(jsonObject1.toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(toutiaoFocusBean);
                        }

                        handler.sendEmptyMessage(4);
                    }
                } else {
                    // Any other status leaves focusList as it was and moves on to the services
                    // step.
                    response.body().close();
                    handler.sendEmptyMessage(4);
                }
            }

        });
    }

    /**
     * Last step of the chain: a conditional GET for the list JSON under the "lifeList" cache key.
     * Rows are built into a fresh list and handed over in message 6, so tbList is only changed on
     * the handler side. A failure with no cached copy posts 10.
     */
    private void listIndexData(String jsonurl, final String filePath, final String fileName, final boolean isSource, final boolean isList, final boolean isRefresh) {
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        String ob = (String) SPUtils.get(getActivity(), "lifeList", "");
        // Same fixed default as the focus request, replaced by the cached "timestemp" once a copy
        // exists.
        String timestemp = "1234567";
        if (!TextUtils.isEmpty(ob)) {
            JSONObject jsonObject = JSON.parseObject(ob);
            timestemp = jsonObject.getString("timestemp");
        }

        Request request = new Request.Builder().
                url(staticUrl + jsonurl)
                .addHeader("If-Modified-Since", timestemp)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String ob = (String) SPUtils.get(appContext, "lifeList", "");
                if (!TextUtils.isEmpty(ob)) {
                    JSONObject jsonObject = JSON.parseObject(ob);
                    JSONArray lists = jsonObject.getJSONArray("list");
                    ArrayList<ZWHListBean> rows = new ArrayList<>();
                    for (int i = 0; i < lists.size(); i++) {
                        JSONObject data = (JSONObject) lists.get(i);
                        ZWHListBean sin = JSON.parseObject(data.toJSONString(), ZWHListBean.class);
                        rows.add(sin);
                    }

                    // The parsed rows travel as the message object; case 6 casts them back to a
                    // list of ZWHListBean.
                    handler.obtainMessage(6, rows).sendToTarget();

                } else {
                    // Nothing to fall back on: message 10 shows the retry state and a toast.
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String time = response.header("Last-Modified", "");
                    String jsonString = response.body().string();
                    //校验json
                    boolean isJsonArray = ParseIsJsonUtil.isJson(jsonString);
                    if (!isJsonArray) {
                        String ob = (String) SPUtils.get(appContext, "lifeList", "");
                        if (!TextUtils.isEmpty(ob)) {
                            JSONObject jsonObject = JSON.parseObject(ob);
                            JSONArray lists = jsonObject.getJSONArray("list");
                            ArrayList<ZWHListBean> rows = new ArrayList<>();
                            for (int i = 0; i < lists.size(); i++) {
                                JSONObject data = (JSONObject) lists.get(i);
                                ZWHListBean sin = JSON.parseObject(data.toJSONString(), ZWHListBean.class);
                                rows.add(sin);
                            }

                            handler.obtainMessage(6, rows).sendToTarget();
                        } else {
                            handler.sendEmptyMessage(10);
                        }

                        return;
                    }

                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    // The Last-Modified value is stored with the list so the next request can be
                    // answered with 304.
                    jsonObject.put("timestemp", time);
                    JSONArray lists = jsonObject.getJSONArray("list");
                    ArrayList<ZWHListBean> rows = new ArrayList<>();
                    for (int i = 0; i < lists.size(); i++) {
                        JSONObject data = (JSONObject) lists.get(i);
                        ZWHListBean sin = JSON.parseObject(data.toJSONString(), ZWHListBean.class);
                        rows.add(sin);
                    }


                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());

                    // Overwrites the cache that onActivityCreated reads at the next start.
                    SPUtils.put(appContext, "lifeList", jsonObject.toJSONString());

                    handler.obtainMessage(6, rows).sendToTarget();

                } else if (response.code() == 304) {
                    // Not modified: the body is closed and the rows come from the cached copy.
                    response.body().close();
                    String ob = (String) SPUtils.get(appContext, "lifeList", "");
                    if (!TextUtils.isEmpty(ob)) {
                        JSONObject jsonObject = JSON.parseObject(ob);
                        JSONArray lists = jsonObject.getJSONArray("list");
                        ArrayList<ZWHListBean> rows = new ArrayList<>();
                        for (int i = 0; i < lists.size(); i++) {
                            JSONObject data = (JSONObject) lists.get(i);
                            ZWHListBean sin = JSON.parseObject(data.toJSONString(), ZWHListBean.class);
                            rows.add(sin);
                        }

                        handler.obtainMessage(6, rows).sendToTarget();

                    }
                } else {
                    // Any status other than 200 and 304 goes to the error state, even when a
                    // cached list exists.
                    response.body().close();
                    handler.sendEmptyMessage(10);
                }
            }

        });
    }


    /**
     * Replaces the spinner with the retry text and makes the whole overlay tappable. Each call
     * sets a new click listener in place of the old one.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // A retry starts only with a connection; otherwise the retry text comes back and a
                // no-network toast is shown.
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


    private void getJsonData() {

        // Only focusUrl comes from the "life" subject bean; the list path is fixed in code.
        SubjectMainListBean subjectBean = SubjectCodeQueryUtil.getSubjectBean(getActivity(), "life");
        jsonUrl = "recommend_subject/life/home.json";
        focusUrl = subjectBean.focusUrl;
    }


    /**
     * Starts the chain at the focus-image request. If there is no focus address, the chain
     * starts at the services step.
     */
    private void reLoad() {
        // Clears any no-more-data flag left on the refresh layout before reloading.
        refreshLayout.setNoMoreData(false);
        //请求焦点图
        if (focusUrl != null && !focusUrl.equals("")) {
            getTouTiaoFocus(focusUrl);
        } else {
            handler.sendEmptyMessage(4);
        }
    }


    /**
     * Opens the activity with one key/value pair plus "id".
     */
    private void Goto(String key, String value, String id, Class tagActivity) {
        Intent intent = new Intent(getActivity(), tagActivity);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }


    /**
     * Like the three-argument form, with the bare path added under "endJsonUrl".
     */
    private void Goto(String key, String value, String endJsonUrl, String id, Class tagActivity) {
        Intent intent = new Intent(getActivity(), tagActivity);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }


    /**
     * Adds "sourceId" on top of the four-argument form.
     */
    private void Goto(String key, String value, String endJsonUrl, String id, String sourceId, Class tagActivity) {
        Intent intent = new Intent(getActivity(), tagActivity);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        getActivity().startActivity(intent);
    }

    private ZWHStatusBroadcastReceiver zwhStatusBroadcastReceiver;

    /**
     * On each broadcast of STATUSOTICE, the list rows are rebound so they reflect the current
     * state; both branches do the same.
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

    private void registerLifeRefresh() {
        // Matches only intents whose action is STATUSOTICE.
        IntentFilter intentFilter = new IntentFilter(STATUSOTICE);
        zwhStatusBroadcastReceiver = new ZWHStatusBroadcastReceiver();
        getActivity().registerReceiver(zwhStatusBroadcastReceiver, intentFilter);
    }

    public static final String STATUSOTICE = "com.zbyj.life.subscription.refresh";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses getActivity to unregister the receiver that registerLifeRefresh added through the
        // activity.
        getActivity().unregisterReceiver(zwhStatusBroadcastReceiver);
    }


    /**
     * Reports one user action for a list bean. A logged-in user sends the token; otherwise the
     * stored user_id, or an empty string when none is stored. The count is always "1", and the
     * outcome is ignored.
     */
    private void startNews(String action, TouTiaoListBean bean) {
        CollectAppActionModel appActionModel = new CollectAppActionModel();
        appActionModel.action = action;
        appActionModel.device_id = ExampleUtil.getDeviceId(getActivity());
        if(BaseApp.isLogin){
            appActionModel.token = BaseApp.getToken();
        }else{
            String userid = (String) SPUtils.get(getActivity(), "user_id", "");
            if (userid != null && !userid.equals("")) {
                appActionModel.user_id = userid;
            } else {
                appActionModel.user_id = "";
            }
        }

        appActionModel.data_id = bean.getId();
        appActionModel.count = "1";

        Commrequest.collectAction(getActivity(), appActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int flag) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String message) {

            }
        });
    }

    /**
     * Same report, with the item id passed directly; the banner taps use this form.
     */
    private void startNews(String action, String dataId) {
        CollectAppActionModel appActionModel = new CollectAppActionModel();
        appActionModel.action = action;
        appActionModel.device_id = ExampleUtil.getDeviceId(getActivity());
        if(BaseApp.isLogin){
            appActionModel.token = BaseApp.getToken();
        }else{
            String userid = (String) SPUtils.get(getActivity(), "user_id", "");
            if (userid != null && !userid.equals("")) {
                appActionModel.user_id = userid;
            } else {
                appActionModel.user_id = "";
            }
        }

        appActionModel.data_id = dataId;
        appActionModel.count = "1";

        Commrequest.collectAction(getActivity(), appActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int flag) {

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String message) {

            }
        });
    }

    /**
     * Middle step of the chain. Success and failure both post 5, so the list request always
     * follows; on failure totalList keeps its previous entries.
     */
    private void requestService() {
        Commrequest.services(getContext(), "services", new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int flag) {
                // Blocks are flattened in order; for example, blocks holding 3, 0 and 2 entries
                // give totalList 5 entries.
                List<SingleBlockService> singleBlockServices = JSON.parseArray(baseJsonBean.object, SingleBlockService.class);
                totalList.clear();
                if (singleBlockServices.size() > 0) {
                    for (int i = 0; i < singleBlockServices.size(); i++) {
                        List<ServeBean> life = singleBlockServices.get(i).list;

                        if (life.size() > 0) {
                            totalList.addAll(life);
                        }
                    }
                }

                handler.sendEmptyMessage(5);
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String message) {
                handler.sendEmptyMessage(5);
            }
        });
    }

}
