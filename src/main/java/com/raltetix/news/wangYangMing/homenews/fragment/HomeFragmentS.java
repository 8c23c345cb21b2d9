/*
 * Shows one subject's news feed: a header with an image banner and a vertical text ticker, above a
 * paged list with pull-to-refresh and load-more. Each feed file is fetched with OkHttp as a
 * conditional GET, sending the Last-Modified value saved with the previous copy in
 * SharedPreferences, and a 304, a network failure or a non-JSON body falls back to that saved
 * copy. Callbacks do not start the next request themselves; they post a numeric code to the
 * handler, which issues the next fetch, so each step waits for the one before it. Paging first
 * walks numbered page files and then, after the last page, numbered blocks of sixteen positions
 * counted downward, leaving out removed positions and repeated ids. A background thread drives the
 * ticker while the fragment is resumed, and the merged first page is cached so the next start can
 * show rows before the network answers.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.WebActivity;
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
import com.raltetix.news.wangYangMing.homenews.itemdecoration.MyItemDecoration;
import com.raltetix.news.wangYangMing.homenews.model.PageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.homenews.model.ToutiaoFocusBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.widget.AutoVerticalScrollTextView;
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
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * State lives in fields shared by the main thread, OkHttp callback threads and the ticker thread.
 * tbList is handed to the adapter at construction and is later changed in place, with
 * notifyDataSetChanged called afterwards, so code that edits the list must also trigger a redraw.
 */
public class HomeFragmentS extends BaseAppFragment {

    /**
     * Argument keys: newInstance writes the tab title and subject code under them, and
     * onCreateView reads them back.
     */
    private static final String KEY = "key";
    private static final String CODE = "code";
    private View view;

    private BannerView mBanner;
    /**
     * Absolute list positions read from del_list.json. A block merge compares each row's computed
     * position, blockPage * 16 minus its index in the reversed block, against these values and
     * drops every row that matches.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Number of the next block file to load. pageInfoData sets it, each block merge lowers it by
     * one, a file with fewer than 10 rows resets it to 0 (no more blocks), and -1 marks a feed
     * whose last_position is 1.
     */
    private int blockPage = 0;
    /**
     * Number of the next page file. reLoad resets it to 1 and each page merge increments it, so a
     * value of 2 means exactly the first page has been merged; both the handler and the startup
     * cache write test for that value.
     */
    private int page = 1;
    /**
     * temp_page_count from page_info. A value of 1 makes loadMore stop at once, and page ==
     * pageTotal marks the last page file, which may switch paging over to blocks.
     */
    private int pageTotal = 0;
    private RecyclerView recyclerview;
    /**
     * Relative path of the subject's first list file. Its directory also holds page_info.json and
     * the numbered page and block files, and its parent directory holds del_list.json.
     */
    private String jsonUrl = "";
    /**
     * Relative path of the banner file. getJsonData takes it from the home data, and reLoad
     * requests a refresh only when it is non-empty.
     */
    private String focusUrl = "";
    /**
     * Relative path of the ticker file, taken from the subject entry looked up under the code
     * "gonggao".
     */
    private String gonggaoUrl = "";
    /**
     * Full-screen overlay that stays visible until the first page is merged or cached rows are
     * shown. setLoadingStatus turns it into a retry control.
     */
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Rows shown in the list; the adapter reads this same instance. Merges add to it and remove
     * from it, and a pull-down refresh clears it first.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    private MultipleItemQuickAdapter adapter;
    /**
     * Banner items. Rows in tbList with the same id are taken out after every merge, so a story
     * shows in only one place.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();
    /**
     * Condition of the ticker loop. onDestroy clears it, and the thread ends at its next check.
     */
    private boolean isRunning = true;
    /**
     * Gate for ticker messages. It is set when cached or fresh ticker entries arrive and on
     * resume, and cleared on pause.
     */
    private boolean haveGonggao = false;
    /**
     * Ticker entries. Tick code 11 and the ticker click both index it with number % size.
     */
    private ArrayList<ToutiaoFocusBean> hotList = new ArrayList<>();
    /**
     * One client shared by every request in this fragment.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private String title = "";
    /**
     * Prefix of every SharedPreferences key used here. The bare code holds the cached merged rows;
     * the suffixes _express, _hotmsg, _pageinfo and _dellist, and each page or block file name,
     * hold the other saved responses.
     */
    private String subjectCode = "";

    /**
     * 生成Fragment
     */
    public static HomeFragmentS newInstance(String key, String code) {

        // The values travel in the arguments Bundle, which the fragment framework keeps across
        // re-creation; onCreateView reads them back into title and subjectCode.
        HomeFragmentS fragment = new HomeFragmentS();
        Bundle args = new Bundle();
        args.putString(KEY, key);
        args.putString(CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onCreateView has already run at this point, so subjectCode is set before getJsonData
        // uses it to look up the URLs and before the cache keys below are built from it.
        super.onActivityCreated(savedInstanceState);
        getJsonData();

        // Holds the JSON array of rows saved right after a first-page merge, so a cold start can
        // show rows before any request answers.
        String touTiaodata = (String) SPUtils.get(getActivity(), subjectCode, "");
        Log.i("ShareP_subjectCode1",touTiaodata);

        String magazineFocusdata = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
        String magazineGonggaodata = (String) SPUtils.get(getActivity(), subjectCode + "_hotmsg", "");
        Log.i("ShareP_subC_express1",magazineFocusdata);

        // The cached banner and ticker are applied only when cached rows exist; without them the
        // screen waits for the network with the overlay showing.
        if (touTiaodata != null && !touTiaodata.equals("")) {
            if (magazineFocusdata != null && !magazineFocusdata.equals("")) {
                setExpressData(magazineFocusdata);
                initBanner(focusList);

            }
            Log.i("ShareP_gonggao1","33333333");

            if (magazineGonggaodata != null && !magazineGonggaodata.equals("")) {
                setGongGaoData(magazineGonggaodata);
                // Cached ticker entries start the ticker at once instead of waiting for handler
                // code 9.
                haveGonggao=true;
            }
            // Each element is serialised again and parsed into a TouTiaoListBean, the same shape
            // that listIndexData writes with JSON.toJSONString when it saves the list.
            JSONArray jsonArray = JSONArray.parseArray(touTiaodata);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String json = jsonObject.toJSONString();
                TouTiaoListBean tb = JSON.parseObject(json, TouTiaoListBean.class);
                tbList.add(tb);
            }
            // With rows present, the overlay is hidden and the notify is posted so it runs after
            // the RecyclerView's current layout pass. autoRefresh still runs, so fresh data
            // replaces the cached rows.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                refreshLayout.autoRefresh();
            } else {
                // autoRefresh fires the OnRefreshListener set in initView, so every branch ends in
                // reLoad and starts the request chain.
                refreshLayout.autoRefresh();
            }
        } else {
            refreshLayout.autoRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the fragment framework attaches the returned view.
        view = inflater.inflate(R.layout.smart_fragment_hot_news, null);
        Bundle bundle = getArguments();
        // Without arguments, title and subjectCode keep their empty defaults, and every cache key
        // then uses only its suffix.
        if (bundle != null) {
            title = bundle.getString(KEY);
            subjectCode = bundle.getString(CODE);
        }
        initView(view, inflater, container);
        // The ticker thread starts here and runs until onDestroy clears isRunning. It touches no
        // views itself and only posts code 11 to the handler.
        thread = new Thread(mBackgroundRunnable);
        thread.start();
        return view;
    }


    /**
     * last_position from page_info, kept for the blockPage calculation.
     */
    private int int_last_position;
    /**
     * Merged rows as JSON, rebuilt after each fresh page or block and saved as the startup cache
     * only after the first page.
     */
    private JSONArray total;
    /**
     * 滚动视图
     */
    Runnable mBackgroundRunnable = new Runnable() {
        public void run() {

            while (isRunning) {
                if (haveGonggao) {
                    handler.sendEmptyMessage(11);
                    SystemClock.sleep(3000);
                } else {
                    SystemClock.sleep(200);
                }
            }
        }

    };
    /**
     * The header layout carries both the banner and the ticker. It is added to the adapter as a
     * header, so initBanner and handler code 6 can remove both as one unit when there are no
     * banner items.
     */
    private void initView(View view, final LayoutInflater inflater, ViewGroup container) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        adview = inflater.inflate(R.layout.shouye_lunbo1, container,
                false);
        mBanner = (BannerView) adview.findViewById(R.id.bannerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        MyItemDecoration itemDecoration = new MyItemDecoration(getActivity(), layoutManager.getOrientation());
        verticalScrollTextView = (AutoVerticalScrollTextView) adview.findViewById(R.id.verticalText);
        verticalScrollTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens the entry whose title is showing, using the same number % size
                // index as tick code 11, and reports it before opening the page.
                if (hotList.size() > 0) {
                    // The static base URL is put in front of the entry's relative htmlUrl to form
                    // the address for the web screen.
                    String imgUrl = UrlUtil.getStaticUrl(getActivity());
                    startNews ("gonggao" , hotList.get(number % hotList.size()).getId());
                    Intent intent1 = new Intent(getActivity(), WebActivity.class);
                    intent1.putExtra("url", imgUrl + hotList.get(number % hotList.size()).getHtmlUrl());
                    startActivity(intent1);
                }
            }
        });
        loading = (FrameLayout) view.findViewById(R.id.loading);
        // The overlay starts visible; cached rows in onActivityCreated or handler code 6 on the
        // first page hide it.
        loading.setVisibility(View.VISIBLE);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // tbList is passed by reference here, so later changes to it show up after a notify.
        adapter = new MultipleItemQuickAdapter(getActivity(), tbList);
        adapter.addHeaderView(adview);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used as an index into tbList, which is the list the adapter was
                // given.
                TouTiaoListBean obj = tbList.get(position);
                setClickEvent(obj);
            }
        });
        // Load-more fires only on an explicit pull-up, not when scrolling reaches the end of the
        // list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull-down restarts the whole chain from the banner request and resets paging.
                reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    /**
     * 设置banner数据
     */
    private void setExpressData(String strList) {
        // Reads the saved banner format, an object whose focusPic array holds the items. focusList
        // is cleared only when the new array is non-empty, so an empty array keeps the previous
        // items.
        JSONObject jsonObject_Ad = JSON.parseObject(strList);
        JSONArray focusPic = jsonObject_Ad.getJSONArray("focusPic");
        if (focusPic.size() > 0) {
            focusList.clear();
        }
        for (int i = 0; i < focusPic.size(); i++) {
            JSONObject tmpJson = focusPic.getJSONObject(i);
            ToutiaoFocusBean tmpObj = JSON.parseObject(tmpJson.toJSONString(), ToutiaoFocusBean.class);
            focusList.add(tmpObj);
        }
    }

    /**
     * Reads the saved ticker format {timestemp, hotmsg}, which getHotList writes. Like the banner
     * parser, it keeps the old entries when the new array is empty.
     */
    private void setGongGaoData(String string) {
        Log.i("ShareP_gonggao",string);
        JSONObject jsonObject_Ad = JSON.parseObject(string);
        JSONArray focusPic = jsonObject_Ad.getJSONArray("hotmsg");
        if (focusPic.size() > 0) {
            hotList.clear();
        }
        for (int i = 0; i < focusPic.size(); i++) {
            JSONObject tmpJson = focusPic.getJSONObject(i);
            ToutiaoFocusBean tmpObj = JSON.parseObject(tmpJson.toJSONString(), ToutiaoFocusBean.class);
            hotList.add(tmpObj);
        }
    }

    /**
     * Copies each focus item into a BannerItem, which carries only what the view factory and its
     * click routing need. The factory is installed before the data, so each banner page is built
     * by BannerViewFactory.
     */
    private void setBanner(List<ToutiaoFocusBean> list) {
        List<BannerItem> bannerList = new ArrayList<BannerItem>();
        for (int i = 0; i < list.size(); i++) {
            ToutiaoFocusBean magazineFocusInfo = list.get(i);
            BannerItem item = new BannerItem();
            item.image = magazineFocusInfo.getImage();
            item.title = magazineFocusInfo.getTitle();
            item.shortTitle = magazineFocusInfo.getShortTitle();
            item.id = magazineFocusInfo.getId();
            item.sourceId = magazineFocusInfo.getSourceId();
            item.listType = magazineFocusInfo.getListType();
            item.url = magazineFocusInfo.getUrl();
            item.imageList = magazineFocusInfo.getImageList();
            item.imageCount = magazineFocusInfo.getImageCount();
            item.videoType = magazineFocusInfo.getVideoType ();
            item.videoUrl = magazineFocusInfo.getVideoUrl ();
            bannerList.add(item);
        }
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(bannerList);
        mBanner.start();
    }

    /**
     * An empty list removes the whole header view, which removes the ticker along with the banner.
     */
    private void initBanner(List<ToutiaoFocusBean> list) {
        if (list.size() > 0) {
            setBanner(list);
            mBanner.setVisibility(View.VISIBLE);
        } else {
            adapter.removeHeaderView(adview);
        }
    }

    /**
     * Fetches the banner file into focusList. Each outcome except a 304 with no saved copy posts
     * code 4, which moves on to page_info, so the list loads even when the banner can't be
     * fetched.
     */
    private void getTouTiaoFocus(final String str) {
        String url = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        String newUrl = StringUrlUtil.checkSeparator(str);
        final String fileName = StringUrlUtil.getFileName(str);
        final String filePath = StringUrlUtil.getFilePath(str);
        // Fixed fallback value sent when nothing is saved. With a saved copy, its stored
        // Last-Modified value is sent instead, so the server can answer 304.
        String ifModifiedSinceDate = "1234567";
        String data = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
        Log.i("ShareP_subC_express2",data);
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObj = JSON.parseObject(data);
            String time = jsonObj.getString("timestemp");
            ifModifiedSinceDate = time;
        }
        // An empty relative path sends no request at all.
        if (newUrl != null && !newUrl.equals("")) {
            Request requestURL = new Request.Builder()
                    .url(url + newUrl)
                    .addHeader("If-Modified-Since", ifModifiedSinceDate)
                    .build();
            Call call = client.newCall(requestURL);

            okhttp3.Callback callback = new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On failure the saved copy, if any, refills focusList so the chain continues
                    // with the last known banner.
                    call.cancel();
                    String data = (String) SPUtils.get(appContext, subjectCode + "_express", "");
                    Log.i("ShareP_subC_express3",data);
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObj = JSON.parseObject(data);
                        JSONArray focusPic = jsonObj.getJSONArray("focusPic");
                        focusList.clear();
                        for (int i = 0; i < focusPic.size(); i++) {
                            JSONObject tmpJson = focusPic.getJSONObject(i);
                            ToutiaoFocusBean tmpObj = JSON.parseObject(tmpJson.toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(tmpObj);
                        }
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Status 200 carries a new copy: it is parsed, saved with its Last-Modified
                    // value and handed on.
                    if (response.code() == 200) {
                        String lastModified = response.header("Last-Modified", "");
                        String json = response.body().string();

                        // A 200 whose body is not JSON is treated like a failure: the saved copy
                        // is used and nothing is written.
                        boolean isJson = ParseIsJsonUtil.isJson(json);
                        if (!isJson) {
                            String data = (String) SPUtils.get(appContext, subjectCode + "_express", "");
                            Log.i("ShareP_subCode_express4",data);
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject jsonObj = JSON.parseObject(data);
                                JSONArray focusPic = jsonObj.getJSONArray("focusPic");
                                focusList.clear();
                                for (int i = 0; i < focusPic.size(); i++) {
                                    JSONObject tmpJson = focusPic.getJSONObject(i);
                                    ToutiaoFocusBean tmpObj = JSON.parseObject(tmpJson.toJSONString(), ToutiaoFocusBean.class);
                                    focusList.add(tmpObj);
                                }
                                handler.sendEmptyMessage(4);
                            } else {
                                handler.sendEmptyMessage(4);
                            }
                            return;
                        }
                        JSONObject result = JSON.parseObject(json);
                        // Last-Modified is stored inside the saved object under timestemp, the key
                        // the next call reads back for If-Modified-Since.
                        result.put("timestemp", lastModified);
                        JSONArray focusPic = result.getJSONArray("focusPic");
                        focusList.clear();
                        for (int i = 0; i < focusPic.size(); i++) {
                            JSONObject tmpJson = focusPic.getJSONObject(i);
                            ToutiaoFocusBean tmpObj = JSON.parseObject(tmpJson.toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(tmpObj);
                        }
                        // The same object goes to a file under the request's directory and to
                        // SharedPreferences, where onActivityCreated and later requests read it.
                        FileHelper.writeConfigToSDCard(filePath, fileName, result.toJSONString());
                        SPUtils.put(appContext, subjectCode + "_express", result.toJSONString());
                        handler.sendEmptyMessage(4);
                    } else if (response.code() == 304) {
                        String data = (String) SPUtils.get(appContext, subjectCode + "_express", "");
                        Log.i("ShareP_subC_express5",data);
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObj = JSON.parseObject(data);
                            JSONArray focusPic = jsonObj.getJSONArray("focusPic");
                            focusList.clear();
                            for (int i = 0; i < focusPic.size(); i++) {
                                JSONObject tmpJson = focusPic.getJSONObject(i);
                                ToutiaoFocusBean tmpObj = JSON.parseObject(tmpJson.toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(tmpObj);
                            }
                            handler.sendEmptyMessage(4);
                        }
                    } else {
                        // Any other status leaves focusList as it is and continues the chain.
                        handler.sendEmptyMessage(4);
                    }
                }
            };
            call.enqueue(callback);
        }
    }

    /**
     * Fetches the ticker file into hotList. Its result only posts code 9 and does not take part in
     * the list chain.
     */
    private void getHotList(final String str) {
        String url = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        String newUrl = StringUrlUtil.checkSeparator(str);
        final String fileName = StringUrlUtil.getFileName(str);
        final String filePath = StringUrlUtil.getFilePath(str);
        String ifModifiedSinceDate = "1234567";
        String data = (String) SPUtils.get(getActivity(), subjectCode + "_hotmsg", "");
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObj = JSON.parseObject(data);
            String time = jsonObj.getString("timestemp");
            ifModifiedSinceDate = time;
        }
        if (newUrl != null && !newUrl.equals("")) {
            Request requestURL = new Request.Builder()
                    .url(url + newUrl)
                    .addHeader("If-Modified-Since", ifModifiedSinceDate)
                    .build();
            Call call = client.newCall(requestURL);
            okhttp3.Callback callback = new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure posts nothing, so hotList and haveGonggao keep their current
                    // values.
                    call.cancel();

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        System.out.print(response.code() + "");
                        String lastModified = response.header("Last-Modified", "");
                        System.out.print(lastModified);
                        String json = response.body().string();
                        JSONObject jsonObject = JSON.parseObject(json);
                        // The response is a paged object, and only its page_data array is kept,
                        // wrapped again as {timestemp, hotmsg}, the shape that setGongGaoData and
                        // the 304 branch read.
                        JSONArray json_data = jsonObject.getJSONArray("page_data");
                        JSONObject result = new JSONObject();
                        result.put("timestemp", lastModified);
                        result.put("hotmsg", json_data);
                        // An empty page_data keeps the previous entries in the list but is still
                        // saved.
                        if (json_data.size() > 0) {
                            hotList.clear();
                            for (int i = 0; i < json_data.size(); i++) {
                                JSONObject jsonObject_list = json_data.getJSONObject(i);
                                ToutiaoFocusBean tb = JSON.parseObject(jsonObject_list.toJSONString(), ToutiaoFocusBean.class);
                                hotList.add(tb);
                            }
                        }
                        FileHelper.writeConfigToSDCard(filePath, fileName, result.toJSONString());
                        SPUtils.put(appContext, subjectCode + "_hotmsg", result.toJSONString());
                        // Code 9 turns the ticker on only if hotList ended up non-empty.
                        handler.sendEmptyMessage(9);
                    } else if (response.code() == 304) {
                        String data = (String) SPUtils.get(appContext, subjectCode + "_hotmsg", "");
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObj = JSON.parseObject(data);
                            JSONArray hotJson = jsonObj.getJSONArray("hotmsg");
                            if (hotJson.size() > 0) {
                                hotList.clear();
                                for (int i = 0; i < hotJson.size(); i++) {
                                    JSONObject jsonObject_list = hotJson.getJSONObject(i);
                                    ToutiaoFocusBean tb = JSON.parseObject(jsonObject_list.toJSONString(), ToutiaoFocusBean.class);
                                    hotList.add(tb);
                                }
                            }
                            handler.sendEmptyMessage(9);
                        }
                    } else {
                        handler.sendEmptyMessage(9);
                    }
                }
            };
            call.enqueue(callback);
        }
    }

    /**
     * Loads one page or block file and merges it into tbList. isBlock chooses block merging
     * (reverse, drop removed positions, count blockPage down) over page merging (page++). isDown
     * clears tbList first, as a refresh does. isGoToBlock lets a full file switch paging to
     * blocks. The result posts code 6 to redraw, or code 10 when neither the response nor the
     * saved copy gives data.
     */
    private void listIndexData(String str, final String filePath, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        String url = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        // The key is subjectCode plus the file name, so each page and block file keeps its own
        // saved copy and Last-Modified value.
        String data = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
        Log.i("ShareP_subC_express6",data);
        String ifModifiedSinceDate = "1234567";
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObj = JSON.parseObject(data);
            String time = jsonObj.getString("timestemp");
            ifModifiedSinceDate = time;
        }
        Request requestURL = new Request.Builder()
                .url(url + str)
                .addHeader("If-Modified-Since", ifModifiedSinceDate)
                .build();
        Call call = client.newCall(requestURL);

        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // The merge from the saved copy runs through ThreadUtil on the UI thread, so
                // tbList changes and the messages that follow happen on the adapter's thread.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                String data = (String) SPUtils.get(appContext, subjectCode + fileName, "");
                Log.i("ShareP_subC_express7",data);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject result = JSON.parseObject(data);
                    JSONArray json_data = result.getJSONArray("page_data");
                    // A pull-down refresh replaces the rows instead of appending to them.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // Fewer than 10 rows marks the end: blockPage 0 makes loadMore stop. A full
                    // file loaded with isGoToBlock (the last page file) turns on block paging.
                    if (json_data.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    if (isBlock) {
                        List<TouTiaoListBean> tempList = new ArrayList<>();
                        for (int i = 0; i < json_data.size(); i++) {
                            JSONObject jsonObject_list = json_data.getJSONObject(i);
                            TouTiaoListBean tb = JSON.parseObject(jsonObject_list.toJSONString(), TouTiaoListBean.class);
                            tempList.add(tb);
                        }
                        // Reversed so that index 0 pairs with the highest position, blockPage *
                        // 16. For example, blockPage 3 with 16 rows gives positions 48, 47 and so
                        // on down to 33, and a delList entry of 47 drops the second reversed row.
                        Collections.reverse(tempList);
                        List<TouTiaoListBean> listRemove = new ArrayList<>();
                        for (int i = 0; i < tempList.size(); i++) {
                            int j = i;
                            int num = (blockPage * 16) - j;
                            for (int a = 0; a < delList.size(); a++) {
                                if (num == delList.get(a)) {
                                    listRemove.add(tempList.get(i));
                                    break;
                                }
                            }
                        }
                        tempList.removeAll(listRemove);
                        // Removes repeated ids inside the block, keeping the first occurrence; c--
                        // re-checks the index after each removal. Ids A, B, A, C become A, B, C.
                        for (int b = 0; b < tempList.size() - 1; b++) {
                            String id = tempList.get(b).getId();
                            for (int c = b + 1; c < tempList.size(); c++) {
                                if (tempList.get(c).getId().equals(id)) {
                                    tempList.remove(c);
                                    c--;
                                }
                            }
                        }
                        // The next pull-up requests the block one number lower.
                        blockPage--;
                        // Collects existing rows whose id is in the new batch. removeAll runs
                        // after addAll and uses the bean's equals against those collected rows, so
                        // each such id is left with only the new copy at the end.
                        List<TouTiaoListBean> addRemove = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < tempList.size(); j++) {
                                if (tempList.get(j).getId().equals(tb.getId())) {
                                    addRemove.add(tb);
                                }
                            }
                        }
                        tbList.addAll(tempList);
                        tbList.removeAll(addRemove);
                        // Runs after the merge so that rows already shown in the banner don't
                        // appear in the list.
                        removeFocusListSame();

                    } else {
                        // A page merge skips the position filter and the in-batch dedupe that
                        // block merges apply, and only advances page.
                        List<TouTiaoListBean> tempList = new ArrayList<>();
                        for (int i = 0; i < json_data.size(); i++) {
                            JSONObject jsonObject_list = json_data.getJSONObject(i);
                            TouTiaoListBean tb = JSON.parseObject(jsonObject_list.toJSONString(), TouTiaoListBean.class);
                            tempList.add(tb);
                        }
                        List<TouTiaoListBean> addRemove = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < tempList.size(); j++) {
                                if (tempList.get(j).getId().equals(tb.getId())) {
                                    addRemove.add(tb);
                                }
                            }
                        }
                        tbList.addAll(tempList);
                        tbList.removeAll(addRemove);
                        page++;
                        removeFocusListSame();
                    }
                    // Code 6 redraws the list and ends the refresh or load-more that is running.
                    handler.sendEmptyMessage(6);
                } else {
                    // With no saved copy, code 10 ends the spinners and shows the retry overlay.
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(10);
                }
                    }
                }, 0);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.code() == 200 ? response.body().string() : null;
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                if (response.code() == 200) {
                    System.out.print(response.code() + "");
                    String lastModified = response.header("Last-Modified", "");
                    System.out.print(lastModified);
                    // A 200 with a non-JSON body takes the same path as a failure, using the saved
                    // copy and writing nothing.
                    boolean isJson = ParseIsJsonUtil.isJson(json);
                    if (!isJson) {
                        String data = (String) SPUtils.get(appContext, subjectCode + fileName, "");
                        Log.i("ShareP_subC_express8",data);
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject result = JSON.parseObject(data);
                            JSONArray json_data = result.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (json_data.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }
                            if (isBlock) {
                                List<TouTiaoListBean> tempList = new ArrayList<>();
                                for (int i = 0; i < json_data.size(); i++) {
                                    JSONObject jsonObject_list = json_data.getJSONObject(i);
                                    TouTiaoListBean tb = JSON.parseObject(jsonObject_list.toJSONString(), TouTiaoListBean.class);
                                    tempList.add(tb);
                                }
                                Collections.reverse(tempList);
                                List<TouTiaoListBean> listRemove = new ArrayList<>();
                                for (int i = 0; i < tempList.size(); i++) {
                                    int j = i;
                                    int num = (blockPage * 16) - j;
                                    for (int a = 0; a < delList.size(); a++) {
                                        if (num == delList.get(a)) {
                                            listRemove.add(tempList.get(i));
                                            break;
                                        }
                                    }
                                }
                                tempList.removeAll(listRemove);
                                for (int b = 0; b < tempList.size() - 1; b++) {
                                    String id = tempList.get(b).getId();
                                    for (int c = b + 1; c < tempList.size(); c++) {
                                        if (tempList.get(c).getId().equals(id)) {
                                            tempList.remove(c);
                                            c--;
                                        }
                                    }
                                }
                                blockPage--;
                                List<TouTiaoListBean> addRemove = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tb = tbList.get(i);
                                    for (int j = 0; j < tempList.size(); j++) {
                                        if (tempList.get(j).getId().equals(tb.getId())) {
                                            addRemove.add(tb);
                                        }
                                    }
                                }
                                tbList.addAll(tempList);
                                tbList.removeAll(addRemove);
                                removeFocusListSame();

                            } else {
                                List<TouTiaoListBean> tempList = new ArrayList<>();
                                for (int i = 0; i < json_data.size(); i++) {
                                    JSONObject jsonObject_list = json_data.getJSONObject(i);
                                    TouTiaoListBean tb = JSON.parseObject(jsonObject_list.toJSONString(), TouTiaoListBean.class);
                                    tempList.add(tb);
                                }
                                List<TouTiaoListBean> addRemove = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tb = tbList.get(i);
                                    for (int j = 0; j < tempList.size(); j++) {
                                        if (tempList.get(j).getId().equals(tb.getId())) {
                                            addRemove.add(tb);
                                        }
                                    }
                                }
                                tbList.addAll(tempList);
                                tbList.removeAll(addRemove);
                                page++;
                                removeFocusListSame();
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(10);
                        }
                        return;
                    }
                    // A fresh copy: Last-Modified is added under timestemp before the object is
                    // saved below.
                    JSONObject result = JSON.parseObject(json);
                    result.put("timestemp", lastModified);
                    JSONArray json_data = result.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    if (json_data.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    if (isBlock) {
                        List<TouTiaoListBean> tempList = new ArrayList<>();
                        for (int i = 0; i < json_data.size(); i++) {
                            JSONObject jsonObject_list = json_data.getJSONObject(i);
                            TouTiaoListBean tb = JSON.parseObject(jsonObject_list.toJSONString(), TouTiaoListBean.class);
                            tempList.add(tb);
                        }
                        Collections.reverse(tempList);
                        List<TouTiaoListBean> listRemove = new ArrayList<>();
                        for (int i = 0; i < tempList.size(); i++) {
                            int j = i;
                            int num = (blockPage * 16) - j;
                            for (int a = 0; a < delList.size(); a++) {
                                if (num == delList.get(a)) {
                                    listRemove.add(tempList.get(i));
                                    break;
                                }
                            }
                        }
                        tempList.removeAll(listRemove);
                        for (int b = 0; b < tempList.size() - 1; b++) {
                            String id = tempList.get(b).getId();
                            for (int c = b + 1; c < tempList.size(); c++) {
                                if (tempList.get(c).getId().equals(id)) {
                                    tempList.remove(c);
                                    c--;
                                }
                            }
                        }
                        blockPage--;
                        List<TouTiaoListBean> addRemove = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < tempList.size(); j++) {
                                if (tempList.get(j).getId().equals(tb.getId())) {
                                    addRemove.add(tb);
                                }
                            }
                        }
                        tbList.addAll(tempList);
                        tbList.removeAll(addRemove);
                        removeFocusListSame();

                    } else {
                        List<TouTiaoListBean> tempList = new ArrayList<>();
                        for (int i = 0; i < json_data.size(); i++) {
                            JSONObject jsonObject_list = json_data.getJSONObject(i);
                            TouTiaoListBean tb = JSON.parseObject(jsonObject_list.toJSONString(), TouTiaoListBean.class);
                            tempList.add(tb);
                        }
                        List<TouTiaoListBean> addRemove = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < tempList.size(); j++) {
                                if (tempList.get(j).getId().equals(tb.getId())) {
                                    addRemove.add(tb);
                                }
                            }
                        }
                        tbList.addAll(tempList);
                        tbList.removeAll(addRemove);
                        page++;
                        removeFocusListSame();

                    }
                    // The raw server object plus timestemp is saved per file. The merged rows go
                    // under the bare subjectCode only when page is 2, right after the first page
                    // of a refresh, so the startup cache normally holds that first page.
                    FileHelper.writeConfigToSDCard(filePath, fileName, result.toJSONString());
                    SPUtils.put(appContext, subjectCode + fileName, result.toJSONString());
                    // Each bean is serialised to JSON and parsed back so the saved array matches
                    // what onActivityCreated parses.
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        JSONObject listjsonObject = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(listjsonObject);
                    }
                    if (page == 2){
                        SPUtils.put(appContext, subjectCode, total.toJSONString());
                    }
                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) {
                    String data = (String) SPUtils.get(appContext, subjectCode + fileName, "");
                    Log.i("ShareP_subC_express9",data);
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject result = JSON.parseObject(data);
                        JSONArray json_data = result.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (json_data.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }
                        if (isBlock) {
                            List<TouTiaoListBean> tempList = new ArrayList<>();
                            for (int i = 0; i < json_data.size(); i++) {
                                JSONObject jsonObject_list = json_data.getJSONObject(i);
                                TouTiaoListBean tb = JSON.parseObject(jsonObject_list.toJSONString(), TouTiaoListBean.class);
                                tempList.add(tb);
                            }
                            Collections.reverse(tempList);
                            List<TouTiaoListBean> listRemove = new ArrayList<>();
                            for (int i = 0; i < tempList.size(); i++) {
                                int j = i;
                                int num = (blockPage * 16) - j;
                                for (int a = 0; a < delList.size(); a++) {
                                    if (num == delList.get(a)) {
                                        listRemove.add(tempList.get(i));
                                        break;
                                    }
                                }
                            }
                            tempList.removeAll(listRemove);
                            for (int b = 0; b < tempList.size() - 1; b++) {
                                String id = tempList.get(b).getId();
                                for (int c = b + 1; c < tempList.size(); c++) {
                                    if (tempList.get(c).getId().equals(id)) {
                                        tempList.remove(c);
                                        c--;
                                    }
                                }
                            }
                            blockPage--;
                            List<TouTiaoListBean> addRemove = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < tempList.size(); j++) {
                                    if (tempList.get(j).getId().equals(tb.getId())) {
                                        addRemove.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(tempList);
                            tbList.removeAll(addRemove);
                            removeFocusListSame();

                        } else {
                            List<TouTiaoListBean> tempList = new ArrayList<>();
                            for (int i = 0; i < json_data.size(); i++) {
                                JSONObject jsonObject_list = json_data.getJSONObject(i);
                                TouTiaoListBean tb = JSON.parseObject(jsonObject_list.toJSONString(), TouTiaoListBean.class);
                                tempList.add(tb);
                            }
                            List<TouTiaoListBean> addRemove = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < tempList.size(); j++) {
                                    if (tempList.get(j).getId().equals(tb.getId())) {
                                        addRemove.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(tempList);
                            tbList.removeAll(addRemove);
                            page++;
                            removeFocusListSame();

                        }
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    // Any other status is reported as a load failure through code 10.
                    handler.sendEmptyMessage(10);
                }
                    }
                }, 0);
            }
        };
        call.enqueue(callback);
    }

    /**
     * Drops list rows whose id appears in focusList, so a story shown in the banner is not
     * repeated below it. It does nothing while focusList is empty, and it depends on the banner
     * request, which runs earlier in the chain, having filled focusList.
     */
    private void removeFocusListSame() {
        List<TouTiaoListBean> addRemove = new ArrayList<>();
        if (focusList.size() > 0) {
            for (int i = 0; i < tbList.size(); i++) {
                TouTiaoListBean tb = tbList.get(i);
                for (int j = 0; j < focusList.size(); j++) {
                    if (focusList.get(j).getId().equals(tb.getId())) {
                        addRemove.add(tb);
                    }
                }
            }
            tbList.removeAll(addRemove);
        }
    }

    /**
     * True once paging has passed the last page file, so loadMore requests block files instead;
     * reLoad clears it.
     */
    private boolean isAtBlock = false;
    private boolean isPullDown = false;

    /**
     * 获取分块数
     */
    private void pageInfoData(String str, final String filePath, final String fileName) {
        String url = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        String data = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
        Log.i("ShareP_subC_pageinfo1",data);
        String ifModifiedSinceDate = "1234567";
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObj = JSON.parseObject(data);
            String time = jsonObj.getString("timestemp");
            ifModifiedSinceDate = time;
        }
        Request requestURL = new Request.Builder()
                .url(url + str)
                .addHeader("If-Modified-Since", ifModifiedSinceDate)
                .build();
        Call call = client.newCall(requestURL);

        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String data = (String) SPUtils.get(appContext, subjectCode + "_pageinfo", "");
                Log.i("ShareP_subC_pageinfo2",data);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObj = JSON.parseObject(data);
                    pageInfoBean = JSON.parseObject(jsonObj.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // The block holding the newest position is ceil((last_position - 1) / 16). For
                    // example, last_position 40 gives ceil(39 / 16) = 3, 17 gives 1, and 1 gives
                    // 0, which is then replaced by -1: loadMore would stop everything on 0, while
                    // -1 still lets page files load and only ends block loading.
                    double topPage = Math.ceil((int_last_position - 1) * 1.0 / 16);
                    blockPage = (int) topPage;
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    // temp_page_count must be present, since getInteger's result is unboxed into
                    // an int.
                    pageTotal = jsonObj.getInteger("temp_page_count");
                    // Code 3 requests del_list, so removed positions are known before the first
                    // page is merged.
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastModified = response.header("Last-Modified", "");
                    String json = response.body().string();

                    // A non-JSON 200 falls back to the saved page_info, as a failure does.
                    boolean isJson = ParseIsJsonUtil.isJson(json);
                    if (!isJson) {
                        String data = (String) SPUtils.get(appContext, subjectCode + "_pageinfo", "");
                        Log.i("ShareP_subC_pageinfo3",data);
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObj = JSON.parseObject(data);
                            pageInfoBean = JSON.parseObject(jsonObj.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            double topPage = Math.ceil((int_last_position - 1) * 1.0 / 16);
                            blockPage = (int) topPage;
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }
                            pageTotal = jsonObj.getInteger("temp_page_count");
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                        return;
                    }
                    JSONObject result = JSON.parseObject(json);
                    result.put("timestemp", lastModified);
                    pageInfoBean = JSON.parseObject(result.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    double topPage = Math.ceil((int_last_position - 1) * 1.0 / 16);
                    blockPage = (int) topPage;
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    pageTotal = result.getInteger("temp_page_count");
                    // The raw object with timestemp added is saved to the file and under the
                    // _pageinfo key for the next conditional request.
                    FileHelper.writeConfigToSDCard(filePath, fileName, result.toJSONString());
                    SPUtils.put(appContext, subjectCode + "_pageinfo", result.toJSONString());
                    handler.sendEmptyMessage(3);
                } else if (response.code() == 304) {
                    String data = (String) SPUtils.get(appContext, subjectCode + "_pageinfo", "");
                    Log.i("ShareP_subC_pageinfo4",data);
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObj = JSON.parseObject(data);
                        pageInfoBean = JSON.parseObject(jsonObj.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        double topPage = Math.ceil((int_last_position - 1) * 1.0 / 16);
                        blockPage = (int) topPage;
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObj.getInteger("temp_page_count");
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    // Any other status ends the chain with code 10.
                    handler.sendEmptyMessage(10);
                }
            }
        };
        call.enqueue(callback);
    }

    /**
     * 获取移除状态
     */
    private void delListData(String str, final String filePath, final String fileName) {
        String url = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        String data = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
        Log.i("ShareP_subC_dellist1",data);
        String ifModifiedSinceDate = "1234567";
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObj = JSON.parseObject(data);
            String time = jsonObj.getString("timestemp");
            ifModifiedSinceDate = time;
        }
        Request requestURL = new Request.Builder()
                .url(url + str)
                .addHeader("If-Modified-Since", ifModifiedSinceDate)
                .build();
        Call call = client.newCall(requestURL);

        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String data = (String) SPUtils.get(appContext, subjectCode + "_dellist", "");
                Log.i("ShareP_subC_dellist2",data);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObj = JSON.parseObject(data);
                    JSONArray dellist = jsonObj.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < dellist.size(); i++) {
                        // Each element goes through toString and Integer.parseInt, so both numbers
                        // and numeric strings are accepted.
                        delList.add(Integer.parseInt(dellist.get(i).toString()));
                    }
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastModified = response.header("Last-Modified", "");
                    String json = response.body().string();

                    boolean isJson = ParseIsJsonUtil.isJson(json);
                    if (!isJson) {
                        String data = (String) SPUtils.get(appContext, subjectCode + "_dellist", "");
                        Log.i("ShareP_subC_dellist3",data);
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObj = JSON.parseObject(data);
                            JSONArray dellists = jsonObj.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < dellists.size(); i++) {
                                delList.add(Integer.parseInt(dellists.get(i).toString()));
                            }
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                        return;
                    }
                    // The server sends a bare array, while the saved form wraps it with timestemp
                    // under del_list, the key the fallback branches read.
                    JSONArray result = JSON.parseArray(json);
                    delList.clear();
                    for (int i = 0; i < result.size(); i++) {
                        delList.add(Integer.parseInt(result.get(i).toString()));
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("timestemp", lastModified);
                    jsonObject.put("del_list", result);

                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(appContext, subjectCode + "_dellist", jsonObject.toJSONString());
                    handler.sendEmptyMessage(5);
                } else if (response.code() == 304) {
                    String data = (String) SPUtils.get(appContext, subjectCode + "_dellist", "");
                    Log.i("ShareP_subC_dellist4",data);
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObj = JSON.parseObject(data);
                        JSONArray dellists = jsonObj.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < dellists.size(); i++) {
                            delList.add(Integer.parseInt(dellists.get(i).toString()));
                        }
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        };
        call.enqueue(callback);
    }

    Thread thread;
    private View adview;
    AutoVerticalScrollTextView verticalScrollTextView;
    /**
     * Tick counter incremented by each code-11 message; number % hotList.size() is the entry shown
     * and the one the ticker click opens.
     */
    private int number;
    /**
     * Last parsed page_info, kept while its last_position is used to set blockPage.
     */
    private PageInfoBean pageInfoBean;
    /**
     * Routing by listType. Types 1 to 4 open the detail screen with the full URL and the relative
     * one as endJsonUrl. Type 5 passes only the relative URL to the special screen. Type 6 goes as
     * 1 to 4. Type 7 passes the full URL under "imgs". Type 9 opens the web screen
     * with the relative URL. Types 8 and 10 do nothing here.
     */
    MainHotFocusAdapter.OnItemClickListener mainItemClickListener = new MainHotFocusAdapter.OnItemClickListener() {

        @Override
        public void OnItemClick(View view, int position) {
            // The position is used directly as an index into hotList.
            ToutiaoFocusBean obj = hotList.get(position);
            String listType = obj.getListType();
            String id = obj.getId();
            String title = obj.getShortTitle() == null || obj.getShortTitle().equals("") ? obj.getTitle() : obj.getShortTitle();

            String imgUrl = UrlUtil.getStaticUrl(getActivity());
            String newUrl = StringUrlUtil.checkSeparator(obj.getUrl());
            String newImg = obj.getImage() == null || obj.getImage().equals("") ? "" : imgUrl + StringUrlUtil.checkSeparator(obj.getImage());
            if (listType.equals("1")) {
                startNews ("open_story", obj.getId());
                Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("2")) {
                startNews ("open_story", obj.getId());
                Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("3")) {
                startNews ("open_story", obj.getId());
                Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("4")) {
                startNews ("open_story", obj.getId());
                Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("5")) {
                startNews ("open_special", obj.getId());
                Goto("jsonUrl", newUrl, id, ZhuanTiActivity.class);
            } else if (listType.equals("6")) {
                startNews ("open_story", obj.getId());
                Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("7")) {
                startNews ("open_story", obj.getId());
                Goto("imgs", imgUrl + newUrl, id, NewsPhotoDetailActivity.class);
            } else if (listType.equals("8")) {

            } else if (listType.equals("9")) {
                startNews ("open_story", obj.getId());
                Goto("web", newUrl, id, WebUrlActivity.class);
            } else if (listType.equals("10")) {
            }

        }

        @Override
        public void OnItemLongClick(View view, int position) {
        }
    };
    /**
     * This handler runs on the thread that created the fragment. Network callbacks run off the
     * main thread and post here by code: 4 after the banner request, 3 after page_info, 5 after
     * del_list, 6 after a list page, 9 after the hot list, 10 when a page or page_info load finds
     * nothing usable, and 11 for each ticker step. A full load thus runs banner → page_info →
     * del_list → first page, so focusList and delList are filled before any rows are merged. A
     * message that arrives after the fragment has left its activity is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 3:
                    // del_list.json sits one directory above the page files: getUpFilePath is
                    // applied to the directory of jsonUrl.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    break;
                case 4:
                    if (jsonUrl != null && !jsonUrl.equals("")) {
                        // page_info.json sits in the same directory as the first list file.
                        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    } else {
                        // Without a list URL there is nothing to load, so the overlay becomes a
                        // retry control.
                        setLoadingStatus();
                    }
                    break;
                case 5:
                    // The first page is jsonUrl itself, loaded with isDown true so tbList is
                    // replaced rather than appended to.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 6:
                    // Page 2 means the first page has just merged: hide the overlay, build or
                    // remove the banner from the fresh focusList, and end the refresh. Later pages
                    // end the load-more. Block merges leave page unchanged, so they take the
                    // branch that matches the current page.
                    if (page == 2) {
                        loading.setVisibility(View.GONE);
                        if (focusList.size() > 0) {
                            initBanner(focusList);
                        } else {
                            adapter.removeHeaderView(adview);
                        }
                        refreshLayout.finishRefresh();

                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();

                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 9:
                    if (hotList.size() > 0) {
                        haveGonggao = true;
                    }
                    break;
                case 10:
                    // Both are finished because code 10 can end either a refresh or a load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    // The toast tells apart a failed load ("加载失败") from no network ("网络不给力").
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 11:
                    if (hotList.size() > 0) {
                        // The first tick skips next() and only sets the text. With three entries,
                        // the ticks show entries 1, 2, 0, 1 and so on.
                        if (number != 0) {
                            verticalScrollTextView.next();
                        }
                        number++;
                        verticalScrollTextView.setText(hotList.get(number % hotList.size()).getTitle());
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Swaps the spinner for the retry text and makes the overlay clickable. A click retries
     * through reLoad when the network is up; otherwise it restores the retry text and shows the
     * no-network message.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Resolves the list, banner and ticker paths from the subject tables. It runs before any cache
     * is read or request is made, because every request builds its URL from these fields.
     */
    private void getJsonData() {
        jsonUrl = SubjectCodeQueryUtil.getSubjectBean(getActivity(), subjectCode).jsonUrl;
        focusUrl = SubjectCodeQueryUtil.getHomeData(getActivity()).focusList;
        gonggaoUrl = SubjectCodeQueryUtil.getSubjectBean(getActivity(), "gonggao").jsonUrl;
    }

    /**
     * Posted through ThreadUtil so the paging reset and the requests start from the UI thread,
     * whichever listener calls it.
     */
    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Resets paging to the first page file and re-enables load-more.
                isAtBlock = false;
                page = 1;
                refreshLayout.setNoMoreData(false);
                // Starts the banner and ticker requests; the banner callback's code 4 starts the
                // rest of the chain. Without a banner URL the refresh is ended and no list is
                // requested.
                if (focusUrl != null && !focusUrl.equals("")) {
                    getTouTiaoFocus(focusUrl);
                    getHotList(gonggaoUrl);
                } else {
                    refreshLayout.finishRefresh();

                }
            }
        }, 1);
    }

    private SmartRefreshLayout refreshLayout;

    /**
     * Chooses the next file for a pull-up. It stops when there is only one page or no block left;
     * otherwise it requests a block while isAtBlock is set, or the next page file, marking the
     * last page with isGoToBlock so a full last page switches to blocks.
     */
    private void loadMore() {
        if (pageTotal == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (blockPage == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (isAtBlock) {
            // Block file names are the number zero-padded to nine digits: blockPage 3 gives
            // 000000003.json, 25 gives 000000025.json, 150 gives 000000150.json and 1000 gives
            // 000001000.json.
            if (blockPage >= 1000) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage >= 100) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage >= 10) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else {
                // -1 comes from last_position 1 and means there are no blocks to load.
                if (blockPage == -1) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
            }
        } else {
            // Page file names are zero-padded to eight digits: page 2 gives 00000002.json and page
            // 12 gives 00000012.json.
            if (pageTotal >= 10) {
                if (page >= 10) {
                    // On the last page file isGoToBlock is true, so if that page holds at least 10
                    // rows, the next pull-up moves on to blocks.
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
     * Reports an open action for a list row. Logged-in users are identified by token and others by
     * a saved user_id or an empty one, along with the device id. The count is always "1", and the
     * result is ignored.
     */
    private void startNews(String action, TouTiaoListBean tinfo) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            Log.i("ShareP_user_id1",user_id);
            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = tinfo.getId();
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String message) {

            }

            @Override
            public void onResponse(BaseJsonBean bean, int code) {
            }
        });
    }

    /**
     * Same report keyed by a bare id, used by the banner, the ticker and the ticker list click.
     */
    private void startNews(String action, String data_id) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(getActivity(), "user_id", "");
            Log.i("ShareP_user_id2",user_id);
            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = data_id;
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean bean, String message) {

            }

            @Override
            public void onResponse(BaseJsonBean bean, int code) {
            }
        });
    }

    /**
     * Starts the target screen with the URL under the given extra name plus the item id.
     */
    private void Goto(String paramName, String url, String id, Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(paramName, url);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }

    /**
     * Also passes the relative path as endJsonUrl next to the full URL.
     */
    private void Goto(String paramName, String url, String jsonUrl, String id, Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(paramName, url);
        intent.putExtra("endJsonUrl", jsonUrl);
        intent.putExtra("id", id);
        getActivity().startActivity(intent);
    }
    /**
     * Also passes sourceId.
     */
    private void Goto(String paramName, String url, String jsonUrl, String id, String sourceId, Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(paramName, url);
        intent.putExtra("endJsonUrl", jsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        getActivity().startActivity(intent);
    }
    /**
     * Builds one ImageView per banner page and binds the click routing for that item's listType.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        @Override
        public View create(BannerItem bannerItem, int position, ViewGroup viewGroup) {
            ImageView view = new ImageView(viewGroup.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = bannerItem.url;//获取URL
            // Both the image and the detail URLs here use the resource base URL, while list rows
            // and the ticker use getStaticUrl.
            String imgUrl = UrlUtil.getResStaticUrl(HomeFragmentS.this.getActivity());
            String newUrl = StringUrlUtil.checkSeparator(url);
            String listType = bannerItem.listType;
            String id = bannerItem.id;
            String title = bannerItem.shortTitle != null && !bannerItem.shortTitle.equals("") ? bannerItem.shortTitle : bannerItem.title != null && !bannerItem.title.equals("") ? bannerItem.title : "";

            String newImg = bannerItem.image;
            // The "http" prefix test also matches https, so absolute image addresses are used as
            // they are and relative ones get the base URL.
            if (!newImg.startsWith("http")) {
                newImg = imgUrl + bannerItem.image;
            }
            // In no-picture mode the banner shows the default image and loads nothing from the
            // network.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                view.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(HomeFragmentS.this.getActivity())
                        .load(newImg)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .into(view);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Types 1 to 7 route the same way as list rows, but the full URL is built from
                    // the resource base.
                    if (listType.equals("1")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("2")) {
                        startNews ("open_story", id);
                        Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("3")) {
                        startNews ("open_story", id);
                        Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("4")) {
                        startNews ("open_story", id);
                        Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("5")) {
                        startNews ("open_special", id);
                        Goto("jsonUrl", newUrl, id, ZhuanTiActivity.class);
                    } else if (listType.equals("6")) {
                        startNews ("open_story", id);
                        Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
                    } else if (listType.equals("7")) {
                        startNews ("open_story", id);
                        Goto("imgs", imgUrl + newUrl, id, NewsPhotoDetailActivity.class);
                    } else if (listType.equals("8")) {
                        // Video items are passed whole as a ZhiBoBean, and no open report is sent
                        // for them here.
                        ZhiBoBean zhiBoBean = new ZhiBoBean();
                        zhiBoBean.id = bannerItem.id;
                        zhiBoBean.sourceId = bannerItem.sourceId;
                        zhiBoBean.image = bannerItem.image;
                        zhiBoBean.videoType = bannerItem.videoType;
                        zhiBoBean.videoUrl = bannerItem.videoUrl;
                        // videoType 0 and 1 open the live and review screen, 2 opens the player, 3
                        // opens the image-text player, and any other value opens nothing.
                        if (bannerItem.videoType.equals("0")) {
                            Intent intent = new Intent(HomeFragmentS.this.getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            HomeFragmentS.this.getActivity().startActivity(intent);
                        } else if (bannerItem.videoType.equals("1")) {
                            Intent intent = new Intent(HomeFragmentS.this.getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            HomeFragmentS.this.getActivity().startActivity(intent);
                        } else if (bannerItem.videoType.equals("2")) {
                            Intent intent = new Intent(HomeFragmentS.this.getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            HomeFragmentS.this.getActivity().startActivity(intent);
                        } else if (bannerItem.videoType.equals("3")) {
                            Intent intent = new Intent(HomeFragmentS.this.getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            HomeFragmentS.this.getActivity().startActivity(intent);
                        }
                    } else if (listType.equals("9")) {
                        startNews ("open_story", id);
                        Intent intent = new Intent(HomeFragmentS.this.getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", newUrl);
                        HomeFragmentS.this.getActivity().startActivity(intent);
                    } else if (listType.equals("10")) {
                        startNews ("open_story", id);
                        Intent intent = new Intent(HomeFragmentS.this.getActivity(), ZWHDetailActivity.class);
                        intent.putExtra("code", newUrl);
                        HomeFragmentS.this.getActivity().startActivity(intent);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Plain holder filled from ToutiaoFocusBean in setBanner and read by BannerViewFactory.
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

        /**
         * Returns the full title.
         */
        @Override
        public String toString() {
            return title;
        }

    }

    @Override
    public void onResume() {
        // Re-enables the ticker loop; ticks do nothing while hotList is empty.
        super.onResume();
        MobclickAgent.onPageStart(getActivity().getClass().getName());
        haveGonggao = true;
    }

    @Override
    public void onPause() {
        // Stops the ticks, and the loop goes back to 200 ms polling until the next resume.
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
        haveGonggao = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        // Ends the ticker loop at its next check and drops messages already queued. Messages
        // posted after this still reach dispatchMessage, which returns early once there is no
        // activity.
        super.onDestroy();
        isRunning = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Routes a list row by listType with the same screens as the banner, but reads TouTiaoListBean
     * fields and sends the report with the whole row.
     */
    private void setClickEvent(TouTiaoListBean obj) {
        String listType = obj.getListType();
        String id = obj.getId();
        String title = obj.getShortTitle() == null || obj.getShortTitle().equals("") ? obj.getTitle() : obj.getShortTitle();

        String imgUrl = UrlUtil.getStaticUrl(getActivity());
        String newUrl = StringUrlUtil.checkSeparator(obj.getUrl());
        String newImg = obj.getImages().size() > 0 ? imgUrl + StringUrlUtil.checkSeparator(obj.getImages().get(0)) : "";
        if (listType.equals("1")) {
            startNews ("open_story", obj);
            Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("2")) {
            startNews ("open_story", obj);
            Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("3")) {
            startNews ("open_story", obj);
            Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {
            startNews ("open_story", obj);
            Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("5")) {
            startNews ("open_special", obj);
            Goto("jsonUrl", newUrl, id, ZhuanTiActivity.class);
        } else if (listType.equals("6")) {
            startNews ("open_story", obj);
            Goto("jsonUrl", imgUrl + newUrl, newUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {
            startNews ("open_story", obj);
            Goto("imgs", imgUrl + newUrl, id, NewsPhotoDetailActivity.class);
        } else if (listType.equals("8")) {
            ZhiBoBean zhiBoBean = new ZhiBoBean();
            zhiBoBean.id = obj.getId();
            zhiBoBean.sourceId = obj.getSourceId();
            // Cover image: the row's image if set, otherwise its first entry in images, otherwise
            // the empty or null image value.
            if (obj.getImage() != null && !obj.getImage().equals("")) {
                zhiBoBean.image = obj.getImage();
            } else {
                if (obj.getImages().size() > 0) {
                    zhiBoBean.image = obj.getImages().get(0);
                } else {
                    zhiBoBean.image = obj.getImage();
                }
            }
            zhiBoBean.description = obj.getShortTitle();
            zhiBoBean.title = obj.getTitle();
            zhiBoBean.shortTitle = obj.getShortTitle();
            zhiBoBean.videoType = obj.getVideoType();
            zhiBoBean.videoUrl = obj.getVideoUrl();
            // As in the banner, videoType picks the screen. The open report is sent only when a
            // screen opens, so an unknown videoType does nothing.
            if (obj.getVideoType().equals("0")) {
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews ("open_story", obj);
                getActivity().startActivity(intent);
            } else if (obj.getVideoType().equals("1")) {
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews ("open_story", obj);
                getActivity().startActivity(intent);
            } else if (obj.getVideoType().equals("2")) {
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews ("open_story", obj);
                getActivity().startActivity(intent);
            } else if (obj.getVideoType().equals("3")) {
                Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews ("open_story", obj);
                getActivity().startActivity(intent);
            }
        } else if (listType.equals("9")) {
            startNews ("open_story", obj);
            Intent intent = new Intent(getActivity(), WebUrlActivity.class);
            intent.putExtra("web", newUrl);
            getActivity().startActivity(intent);
        } else if (listType.equals("10")) {
            startNews ("open_story", obj);
            Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
            intent.putExtra("code", newUrl);
            getActivity().startActivity(intent);
        }

    }
}
