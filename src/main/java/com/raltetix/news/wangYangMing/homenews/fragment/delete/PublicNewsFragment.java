/*
 * Shows one subject's news list with a banner of focus items in its header, loading static JSON
 * files relative to the app's static URL and caching each one in SharedPreferences and on disk. A
 * pull-down refresh runs three requests in parallel: page_info (which sets page and block counters
 * and then triggers the first list file), del_list (positions to drop from block files) and the
 * focus file. Load-more first walks numbered page files and, after the last page, descending block
 * files of 16 entries. Every request is a conditional GET that sends the cached Last-Modified
 * value, and OkHttp callbacks hand their results to the main thread through the handler by message
 * number. Each list merge mutates the adapter's backing list in place, removing duplicate ids and
 * ids already shown in the banner.
 */
package com.raltetix.news.wangYangMing.homenews.fragment.delete;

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
import com.raltetix.news.wangYangMing.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.wangYangMing.homenews.model.ExpressBean;
import com.raltetix.news.wangYangMing.homenews.model.PageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.SubjectMainListBean;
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
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 新闻列表(有头条)
 **/
public class PublicNewsFragment extends BaseAppFragment {

    /**
     * Argument bundle keys written by newInstance and read back in onCreateView; the KEY value
     * fills title and the CODE value fills subjectCode.
     */
    private static final String KEY = "key";
    private static final String CODE = "code";
    private View view;

    private boolean isOnce = true;
    private RecyclerView recyclerview;

    private View adview;

    private BannerView mBanner;

    private LinearLayout hotmsg_layout;
    private LinearLayout bannerTextView_layout;

    /**
     * Positions read from del_list.json. A block merge drops any entry whose computed position
     * appears here. It is cleared and refilled by each delListData callback, which is independent
     * of the page_info request, so a block merge uses whatever this list holds at that moment.
     */
    private ArrayList<Integer> delList = new ArrayList<>();

    /**
     * Next block file to request. pageInfoData sets it to ceil((last_position - 1) / 16), or -1
     * when last_position is 1. Any fetched page with fewer than 10 entries forces it to 0, and
     * each block merge decrements it. In loadMore both 0 and -1 end loading with no more data.
     */
    private int blockPage = 0;
    /**
     * Next numbered page file. reLoad resets it to 1, and each non-block merge adds one, so after
     * the first index load it is 2 and the first loadMore asks for page 2.
     */
    private int page = 1;
    /**
     * last_position from page_info, kept only to derive blockPage.
     */
    private int int_last_position;
    /**
     * temp_page_count from page_info. When it is 1, loadMore stops at once. When page equals it,
     * loadMore passes isGoToBlock so a full last page switches paging to blocks.
     */
    private int pageTotal = 0;
    private PageInfoBean pageInfoBean;
    /**
     * jsonUrl and focusUrl come from the subject record in getJsonData; when either is null or
     * empty, reLoad skips the requests that depend on it.
     */
    private String jsonUrl = "";
    private String focusUrl = "";

    private ArrayList<ExpressBean> expressList = new ArrayList<>();
    /**
     * Backing list handed to MultipleItemQuickAdapter in initView. Merges change it in place and
     * are followed by notifyDataSetChanged. The click handler also indexes into it.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    /**
     * Current banner items. Besides feeding the banner, it makes removeFocusListSame drop list
     * entries whose id matches a banner item.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();

    /**
     * One shared client from Okhttp3Utils is used for the page_info, del_list, focus and list
     * requests.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    private String title = "";
    /**
     * Prefix of every SharedPreferences cache key. On its own it holds the merged list; with
     * "_express", "_pageinfo" or "_dellist" it holds those files; and with a page or block file
     * name it holds that file's JSON.
     */
    private String subjectCode = "";

    private AutoVerticalScrollTextView verticalScrollTV;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private SmartRefreshLayout refreshLayout;
    private MultipleItemQuickAdapter adapter;

    /**
     * Rebuilt from tbList after each fresh 200 list response and saved under subjectCode;
     * onActivityCreated reads it back to show the list before the network answers.
     */
    JSONArray total;

    /**
     * False until a page fetched with isGoToBlock has at least 10 entries; from then on loadMore
     * requests block files instead of numbered pages. reLoad sets it back to false.
     */
    private boolean isAtBlock = false;
    /**
     * Set by a merge that runs with isDown, which is the first list load after a refresh. Handler
     * cases 5 and 7 use it to finish the refresh rather than load-more, and then clear it.
     */
    private boolean isPullDown = false;

    /**
     * Factory that puts the display key and the subject code in the arguments so they survive
     * fragment recreation; onCreateView reads them back.
     */
    public static PublicNewsFragment newInstance(String key, String code) {
        PublicNewsFragment fragment = new PublicNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, key);
        bundle.putString(CODE, code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, title and subjectCode keep their empty defaults, and every cache key
        // then starts with the empty prefix.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.smart_fragment_hot_news, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(KEY);
            subjectCode = bundle.getString(CODE);
        }
        initView(view, inflater, container);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // getJsonData runs first so that jsonUrl and focusUrl are set before autoRefresh triggers
        // reLoad. The cached list is then shown immediately, and the banner is restored only when
        // both the list cache and the focus cache exist. Every branch ends in autoRefresh, whose
        // refresh listener calls reLoad.
        super.onActivityCreated(savedInstanceState);
        getJsonData();
        String data = (String) SPUtils.get(getActivity(), subjectCode, "");
        String expressDate = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");

        if (data != null && !data.equals("")) {
            if (expressDate != null && !expressDate.equals("")) {
                setExpressData(expressDate);
                initBanner(focusList);
            }
            // The cached merged list is a JSON array of serialized TouTiaoListBean objects. Each
            // element is re-parsed and appended, so tbList shows cached entries until the first
            // network merge clears them with isDown.
            JSONArray jsonArray = JSONArray.parseArray(data);

            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                TouTiaoListBean bean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                tbList.add(bean);
            }

            // With cached entries the loading frame is hidden at once. The adapter notify is
            // posted so it runs after the RecyclerView's current layout pass.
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
                refreshLayout.autoRefresh();
            }
        } else {
            refreshLayout.autoRefresh();
        }
    }

    private void initView(View view, LayoutInflater inflater, ViewGroup container) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        // The header is inflated against the container with attach false so it gets layout params
        // without being added. Its hot-message and text-banner rows are hidden, which leaves only
        // the image banner visible.
        adview = inflater.inflate(R.layout.header_advertisement_view, container, false);
        mBanner = (BannerView) adview.findViewById(R.id.bannerView);
        hotmsg_layout = (LinearLayout) adview.findViewById(R.id.hotmsg_layout);
        hotmsg_layout.setVisibility(View.GONE);
        bannerTextView_layout = (LinearLayout) adview.findViewById(R.id.bannerTextView_layout);
        bannerTextView_layout.setVisibility(View.GONE);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps tbList itself, so later in-place merges only need a notify to appear
        // on screen.
        adapter = new MultipleItemQuickAdapter(getActivity(), tbList);
        adapter.addHeaderView(adview);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into tbList; the header view is not
                // counted in it here.
                TouTiaoListBean bean = tbList.get(position);
                setClickEvent(bean);
            }
        });
        // Allowing load-more when the content does not fill the screen lets a short first page
        // still reach the next page or block. Refresh calls reLoad and load-more calls loadMore.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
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

    private void setExpressData(String res) {
        // Reads the focusPic array from a cached focus JSON. The old focusList is cleared only
        // when the new array has items, so an empty array leaves the banner entries as they were.
        // A missing focusPic key makes array null.
        JSONObject object = JSON.parseObject(res);
        JSONArray array = object.getJSONArray("focusPic");

        if (array.size() > 0) {
            focusList.clear();
        }

        for (int i = 0; i < array.size(); i++) {
            JSONObject objectFocus = array.getJSONObject(i);
            ToutiaoFocusBean bean = JSON.parseObject(objectFocus.toJSONString(), ToutiaoFocusBean.class);
            focusList.add(bean);
        }

    }

    private void setBanner(List<ToutiaoFocusBean> array) {
        // Copies each focus bean field by field into a BannerItem. The view factory is set before
        // the data so each page view is built by BannerViewFactory, and start begins the banner's
        // own cycling.
        List<BannerItem> list = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            ToutiaoFocusBean bean = array.get(i);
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

    private void initBanner(List<ToutiaoFocusBean> array) {

        // With items, the header is re-added only if a previous empty call removed it (getParent
        // is null), and the banner is rebuilt and shown. With an empty list the whole header is
        // removed from the adapter.
        if (array.size() > 0) {
            if (adview.getParent() == null) {
                adapter.addHeaderView(adview);
            }
            setBanner(array);
            mBanner.setVisibility(View.VISIBLE);
        } else {

            adapter.removeHeaderView(adview);
        }
    }

    private void getTouTiaoFocus(final String ld) {
        // Fetches the focus file with a conditional GET. If-Modified-Since is the timestemp saved
        // inside the cached focus JSON, or the literal default when there is no cache. All results
        // go through postFocusList, so the banner is updated only on the main thread by message 4.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        String requestUrl = StringUrlUtil.checkSeparator(ld);
        String fileName = StringUrlUtil.getFileName(ld);
        String filePath = StringUrlUtil.getFilePath(ld);
        String timestemp = "1234567";

        String focusString = (String) SPUtils.get(getActivity(), subjectCode + "_express", "");
        if (!TextUtils.isEmpty(focusString)) {
            JSONObject jsonObject = JSON.parseObject(focusString);
            timestemp = jsonObject.getString("timestemp");
        }
        // A focus path that normalizes to null or empty skips the request, and the banner keeps
        // its cached state.
        if (requestUrl != null && !requestUrl.equals("")) {
            final Request request = new Request.Builder()
                    .url(staticUrl + requestUrl).addHeader("If-Modified-Since", timestemp)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    String res = (String) SPUtils.get(appContext, subjectCode + "_express", "");
                    if(!TextUtils.isEmpty(res)){
                        JSONObject object = JSON.parseObject(res);

                        JSONArray array = object.getJSONArray("focusPic");

                        postFocusList(array);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Status 200 is the only case that reads the body. The Last-Modified header
                    // (empty string if absent) is kept so it can be stored as the next
                    // If-Modified-Since value.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        System.out.print(response.code());
                        String stringHeadTime = response.header("Last-Modified", "");
                        System.out.print(stringHeadTime);
                        String res = response.body().string();
                        // A 200 body that is not JSON falls back to the cached focus data and
                        // returns before the write step.
                        if (!ParseIsJsonUtil.isJson(res)) {
                            String focusStr = (String) SPUtils.get(appContext, subjectCode + "_express", "");
                            if(!TextUtils.isEmpty(focusStr)){
                                JSONObject object = JSON.parseObject(focusStr);

                                JSONArray array = object.getJSONArray("focusPic");

                                postFocusList(array);
                            }
                            return;
                        }
                        /*
                        * writeConfigToSDCard写入服务器时间
                        * */
                        JSONObject jsonObject = JSON.parseObject(res);
                        // The server's Last-Modified value is stored inside the JSON as timestemp,
                        // which is where the next call reads its If-Modified-Since header from.
                        jsonObject.put("timestemp", stringHeadTime);

                        JSONArray array = jsonObject.getJSONArray("focusPic");

                        // The file copy and the SharedPreferences copy get the same JSON,
                        // including timestemp, before the new focus list is posted.
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                        SPUtils.put(appContext, subjectCode + "_express", jsonObject.toJSONString());

                        postFocusList(array);
                    } else if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        String focusStr = (String) SPUtils.get(appContext, subjectCode + "_express", "");
                        if(!TextUtils.isEmpty(focusStr)){
                            JSONObject object = JSON.parseObject(focusStr);

                            JSONArray array = object.getJSONArray("focusPic");

                            postFocusList(array);
                        }
                    }else{
                        // Any other status sends message 4 with no list; case 4 then calls
                        // initBanner with the current focusList, which either keeps the banner or
                        // removes an empty header.
                        handler.sendEmptyMessage(4);
                    }
                    response.close();
                }
            });
        }
    }

    //头条网络请求
    private void listIndexData(final String ld, final String filePath, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        // Loads one list file and merges it into tbList. ld is the path relative to the static
        // URL; filePath and fileName are where the JSON is saved on disk; fileName also forms the
        // cache key. isBlock selects the block merge, isDown clears the list first, and
        // isGoToBlock lets a full page switch paging to blocks. Only a 200 JSON response and a 304
        // with a cached copy end in message 5; the other paths that post a message end in message
        // 7.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String timestemp = "1234567";

        // Each page or block file has its own cache entry under subjectCode + fileName, and its
        // timestemp becomes that file's If-Modified-Since value.
        String listD = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
        if (!TextUtils.isEmpty(listD)) {
            JSONObject jsonObject = JSON.parseObject(listD);
            timestemp = jsonObject.getString("timestemp");
        }

        final Request request = new Request.Builder()
                .url(staticUrl + ld).addHeader("If-Modified-Since", timestemp)
                .build();
        /*
        * 请求成功，列表显示
        * 请求失败，有缓存显示缓存，否则刷新暂停，页面显示失败
        * */
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the cached copy of this file, if any, is merged on the main thread
                // through runMerge, but message 7 is still sent, so the user sees the failure
                // toast even when cached data is shown.
                runMerge(new Runnable() {
                @Override
                public void run() {
                String res = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
                if (!TextUtils.isEmpty(res)) {

                    JSONObject object = JSON.parseObject(res);

                    JSONArray array = object.getJSONArray("page_data");

                    // Clearing on isDown drops the entries shown from the cached merged list and
                    // marks the refresh so case 5 or 7 finishes the pull-down indicator.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }

                    // A file with fewer than 10 entries is taken as the end of the data, and
                    // blockPage 0 stops further load-more. A fuller file fetched with isGoToBlock
                    // switches loadMore to block files.
                    if (array.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }

                    // Block files are parsed and reversed before positions are matched against
                    // delList.
                    if (isBlock) {
                        List<TouTiaoListBean> blockList = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject objectFocus = array.getJSONObject(i);
                            TouTiaoListBean bean = JSON.parseObject(objectFocus.toJSONString(), TouTiaoListBean.class);
                            blockList.add(bean);
                        }
                        Collections.reverse(blockList);

                        List<TouTiaoListBean> delBeanList = new ArrayList<>();

                        for (int j = 0; j < blockList.size(); j++) {
                            // Reversed index j maps to position blockPage * 16 - j. With blockPage
                            // 3 and 16 entries, j = 0 is position 48 and j = 15 is position 33.
                            // Any entry whose position is in delList is dropped.
                            int number = blockPage * 16 - j;

                            for (int i = 0; i < delList.size(); i++) {
                                if (number == delList.get(i)) {
                                    delBeanList.add(blockList.get(j));
                                    break;
                                }
                            }

                        }
                        blockList.removeAll(delBeanList);

                        // Removes later duplicates inside the block by id, keeping the first. size
                        // and j step back after each removal so the shifted element is checked and
                        // the loop bound stays valid; for ids A, B, A, A only A, B remain.
                        int size = blockList.size();
                        for (int i = 0; i < size - 1; i++) {
                            TouTiaoListBean bean = blockList.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (blockList.get(j).getId().equals(bean.getId())) {
                                    blockList.remove(j);
                                    size--;
                                    j--;
                                }
                            }
                        }

                        // Decremented after the merge so the next loadMore asks for the previous
                        // block; reaching 0 ends loading.
                        blockPage--;

                        /*tbList中与新数据重复的条目*/
                        List<TouTiaoListBean> a = new ArrayList<>();

                        // Collects tbList entries that share an id with the new block. They are
                        // removed only after the block is appended, so each id ends up once, at
                        // the new entry's position near the end.
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int j = 0; j < blockList.size(); j++) {
                                if (blockList.get(j).getId().equals(bean.getId())) {
                                    a.add(bean);
                                }
                            }
                        }

                        tbList.addAll(blockList);
                        tbList.removeAll(a);

                        // Banner items are removed from the list after every merge so an item
                        // never shows in both the banner and the list.
                        removeFocusListSame();

                    } else {
                        // A numbered page is merged in file order, with no reverse and no delList
                        // filter.
                        List<TouTiaoListBean> list = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject objectFocus = array.getJSONObject(i);
                            TouTiaoListBean bean = JSON.parseObject(objectFocus.toJSONString(), TouTiaoListBean.class);
                            list.add(bean);
                        }

                        List<TouTiaoListBean> a = new ArrayList<>();

                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(bean.getId())) {
                                    a.add(bean);
                                }
                            }
                        }

                        tbList.addAll(list);
                        tbList.removeAll(a);
                        // Only a page merge advances page; block merges change blockPage instead.
                        page++;

                        removeFocusListSame();
                    }
                    handler.sendEmptyMessage(7);
                } else {
                    // With neither network nor cache, only the refresh flag is set so case 7 can
                    // close the pull-down indicator.
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on the OkHttp thread, and the response is closed before
                // the work moves to the main thread; the status code and headers stay readable
                // after close.
                final String body = response.code() == HttpURLConnection.HTTP_OK ? response.body().string() : null;
                response.close();
                runMerge(new Runnable() {
                @Override
                public void run() {
                // From here on this runs on the main thread inside runMerge, so tbList is mutated
                // only on the main thread.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    System.out.print(response.code());
                    String stringHeadTime = response.header("Last-Modified", "");
                    System.out.print(stringHeadTime);
                    String res = body;
                    // A 200 body that is not JSON merges the cached copy exactly as the failure
                    // path does, then ends in message 7 and returns before any write.
                    if (!ParseIsJsonUtil.isJson(res)) {
                        String listData = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
                        if (!TextUtils.isEmpty(listData)) {
                            JSONObject object = JSON.parseObject(listData);

                            JSONArray array = object.getJSONArray("page_data");

                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }

                            if (array.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }

                            if (isBlock) {
                                List<TouTiaoListBean> blockList = new ArrayList<>();
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject objectFocus = array.getJSONObject(i);
                                    TouTiaoListBean bean = JSON.parseObject(objectFocus.toJSONString(), TouTiaoListBean.class);
                                    blockList.add(bean);
                                }
                                Collections.reverse(blockList);

                                List<TouTiaoListBean> delBeanList = new ArrayList<>();

                                for (int j = 0; j < blockList.size(); j++) {
                                    int number = blockPage * 16 - j;

                                    for (int i = 0; i < delList.size(); i++) {
                                        if (number == delList.get(i)) {
                                            delBeanList.add(blockList.get(j));
                                            break;
                                        }
                                    }

                                }
                                blockList.removeAll(delBeanList);

                                int size = blockList.size();
                                for (int i = 0; i < size - 1; i++) {
                                    TouTiaoListBean bean = blockList.get(i);
                                    for (int j = i + 1; j < size; j++) {
                                        if (blockList.get(j).getId().equals(bean.getId())) {
                                            blockList.remove(j);
                                            size--;
                                            j--;
                                        }
                                    }
                                }

                                blockPage--;

                                /*tbList中与新数据重复的条目*/
                                List<TouTiaoListBean> a = new ArrayList<>();

                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean bean = tbList.get(i);
                                    for (int j = 0; j < blockList.size(); j++) {
                                        if (blockList.get(j).getId().equals(bean.getId())) {
                                            a.add(bean);
                                        }
                                    }
                                }

                                tbList.addAll(blockList);
                                tbList.removeAll(a);

                                removeFocusListSame();

                            } else {
                                List<TouTiaoListBean> list = new ArrayList<>();
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject objectFocus = array.getJSONObject(i);
                                    TouTiaoListBean bean = JSON.parseObject(objectFocus.toJSONString(), TouTiaoListBean.class);
                                    list.add(bean);
                                }

                                List<TouTiaoListBean> a = new ArrayList<>();

                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean bean = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getId().equals(bean.getId())) {
                                            a.add(bean);
                                        }
                                    }
                                }

                                tbList.addAll(list);
                                tbList.removeAll(a);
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
                        return;
                    }
                    /*
                    * writeConfigToSDCard写入服务器时间
                    * */
                    JSONObject jsonObject = JSON.parseObject(res);
                    // Stores Last-Modified as timestemp in the JSON that is cached below, so the
                    // next request for this file can get a 304.
                    jsonObject.put("timestemp", stringHeadTime);

                    JSONArray array = jsonObject.getJSONArray("page_data");

                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }

                    // Same end-of-data and block-switch rule as in the cached paths: fewer than 10
                    // entries sets blockPage to 0.
                    if (array.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }

                    if (isBlock) {
                        List<TouTiaoListBean> blockList = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject objectFocus = array.getJSONObject(i);
                            TouTiaoListBean bean = JSON.parseObject(objectFocus.toJSONString(), TouTiaoListBean.class);
                            blockList.add(bean);
                        }
                        // Same reverse, delList filter, in-block dedupe and tbList dedupe as the
                        // failure path, applied here to freshly downloaded data.
                        Collections.reverse(blockList);

                        List<TouTiaoListBean> delBeanList = new ArrayList<>();

                        for (int j = 0; j < blockList.size(); j++) {
                            int number = blockPage * 16 - j;

                            for (int i = 0; i < delList.size(); i++) {
                                if (number == delList.get(i)) {
                                    delBeanList.add(blockList.get(j));
                                    break;
                                }
                            }

                        }
                        blockList.removeAll(delBeanList);

                        int size = blockList.size();
                        for (int i = 0; i < size - 1; i++) {
                            TouTiaoListBean bean = blockList.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (blockList.get(j).getId().equals(bean.getId())) {
                                    blockList.remove(j);
                                    size--;
                                    j--;
                                }
                            }
                        }

                        blockPage--;

                        /*tbList中与新数据重复的条目*/
                        List<TouTiaoListBean> a = new ArrayList<>();

                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int j = 0; j < blockList.size(); j++) {
                                if (blockList.get(j).getId().equals(bean.getId())) {
                                    a.add(bean);
                                }
                            }
                        }

                        tbList.addAll(blockList);
                        tbList.removeAll(a);

                        removeFocusListSame();

                    } else {
                        // A fresh page is merged in file order and then advances page.
                        List<TouTiaoListBean> list = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject objectFocus = array.getJSONObject(i);
                            TouTiaoListBean bean = JSON.parseObject(objectFocus.toJSONString(), TouTiaoListBean.class);
                            list.add(bean);
                        }

                        List<TouTiaoListBean> a = new ArrayList<>();

                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(bean.getId())) {
                                    a.add(bean);
                                }
                            }
                        }

                        tbList.addAll(list);
                        tbList.removeAll(a);
                        page++;

                        removeFocusListSame();
                    }

                    // Only this fresh-200 path writes the file and the per-file cache, and it
                    // rebuilds the whole merged list under subjectCode for the next cold start.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(getActivity(), subjectCode + fileName, jsonObject.toJSONString());
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        TouTiaoListBean bean = tbList.get(i);
                        JSONObject object = JSON.parseObject(JSON.toJSONString(bean));
                        total.add(object);
                    }
                    SPUtils.put(getActivity(), subjectCode, total.toJSONString());

                    // Message 5 finishes the refresh or load-more and hides the loading frame.
                    handler.sendEmptyMessage(5);
                } else if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // On 304 the cached copy of this file is merged as fresh data and ends in
                    // message 5. Without a cached copy no message is sent at all.
                    String listString = (String) SPUtils.get(getActivity(), subjectCode + fileName, "");
                    if (!TextUtils.isEmpty(listString)) {
                        JSONObject object = JSON.parseObject(listString);

                        JSONArray array = object.getJSONArray("page_data");

                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }

                        if (array.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }

                        if (isBlock) {
                            List<TouTiaoListBean> blockList = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject objectFocus = array.getJSONObject(i);
                                TouTiaoListBean bean = JSON.parseObject(objectFocus.toJSONString(), TouTiaoListBean.class);
                                blockList.add(bean);
                            }
                            Collections.reverse(blockList);

                            List<TouTiaoListBean> delBeanList = new ArrayList<>();

                            for (int j = 0; j < blockList.size(); j++) {
                                int number = blockPage * 16 - j;

                                for (int i = 0; i < delList.size(); i++) {
                                    if (number == delList.get(i)) {
                                        delBeanList.add(blockList.get(j));
                                        break;
                                    }
                                }

                            }
                            blockList.removeAll(delBeanList);

                            int size = blockList.size();
                            for (int i = 0; i < size - 1; i++) {
                                TouTiaoListBean bean = blockList.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (blockList.get(j).getId().equals(bean.getId())) {
                                        blockList.remove(j);
                                        size--;
                                        j--;
                                    }
                                }
                            }

                            blockPage--;

                            /*tbList中与新数据重复的条目*/
                            List<TouTiaoListBean> a = new ArrayList<>();

                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bean = tbList.get(i);
                                for (int j = 0; j < blockList.size(); j++) {
                                    if (blockList.get(j).getId().equals(bean.getId())) {
                                        a.add(bean);
                                    }
                                }
                            }

                            tbList.addAll(blockList);
                            tbList.removeAll(a);

                            removeFocusListSame();

                        } else {
                            List<TouTiaoListBean> list = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject objectFocus = array.getJSONObject(i);
                                TouTiaoListBean bean = JSON.parseObject(objectFocus.toJSONString(), TouTiaoListBean.class);
                                list.add(bean);
                            }

                            List<TouTiaoListBean> a = new ArrayList<>();

                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getId().equals(bean.getId())) {
                                        a.add(bean);
                                    }
                                }
                            }

                            tbList.addAll(list);
                            tbList.removeAll(a);
                            page++;

                            removeFocusListSame();
                        }
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    // Any other status posts only the failure message; tbList is left as it was.
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                }
                });
            }
        });
    }

    /**
     * Runs a merge on the main thread through handler.post. Posted runnables take the callback
     * branch in the handler's dispatchMessage, which returns before its own getActivity check, so
     * this wrapper checks for a detached fragment itself and then notifies the adapter after the
     * merge.
     */
    private void runMerge(final Runnable merge) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                merge.run();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void postFocusList(JSONArray array) {
        // Parses on the calling thread and sends the list as the message object; case 4 replaces
        // focusList only when the parsed list has items.
        List<ToutiaoFocusBean> parsed = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject objectFocus = array.getJSONObject(i);
            parsed.add(JSON.parseObject(objectFocus.toJSONString(), ToutiaoFocusBean.class));
        }
        handler.obtainMessage(4, parsed).sendToTarget();
    }

    //去除与焦点图重复的条目
    private void removeFocusListSame() {
        // Collects every tbList entry whose id equals any banner item's id and removes them
        // together after the loop. With an empty focusList nothing is removed.
        List<TouTiaoListBean> a = new ArrayList<>();

        if (focusList.size() > 0) {
            for (int i = 0; i < tbList.size(); i++) {
                TouTiaoListBean bean = tbList.get(i);
                for (int j = 0; j < focusList.size(); j++) {
                    if (focusList.get(j).getId().equals(bean.getId())) {
                        a.add(bean);
                    }
                }
            }
            tbList.removeAll(a);
        }
    }

    //获取page_info数据
    private void pageInfoData(final String ld, final String filePath, final String fileName) {
        // Fetches page_info.json and derives the paging state from it. Only a 200 JSON response or
        // a 304 sends message 1, which starts the first list load; other outcomes either set the
        // fields silently or report failure.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        String timestemp = "1234567";

        String pageInfo = (String) SPUtils.get(getActivity(), subjectCode + "_pageinfo", "");
        if (!TextUtils.isEmpty(pageInfo)) {
            JSONObject jsonObject = JSON.parseObject(pageInfo);
            timestemp = jsonObject.getString("timestemp");
        }

        final Request request = new Request.Builder()
                .url(staticUrl + ld).addHeader("If-Modified-Since", timestemp)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancels the failed call before falling back to the cache.
                call.cancel();
                // The cache is read only when the device is offline, and a failure while online
                // posts 8. Neither branch posts 1, so no list request follows a failed
                // page_info.
                if (!NetWorkUtil.isNetworkAvailable(appContext)) {
                    String res = (String) SPUtils.get(appContext, subjectCode + "_pageinfo", "");
                    if (!TextUtils.isEmpty(res)) {
                        JSONObject object = JSON.parseObject(res);

                        pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        // Rounds up the count of full 16-entry blocks before last_position:
                        // last_position 33 gives 32 / 16 = 2, and 34 gives 2.0625, so 3.
                        // last_position 1 would give 0 and is set to -1 below.
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = object.getInteger("temp_page_count");
                    } else {
                        handler.sendEmptyMessage(8);
                    }
                } else {
                    handler.sendEmptyMessage(8);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    System.out.print(response.code());
                    String stringHeadTime = response.header("Last-Modified", "");
                    System.out.print(stringHeadTime);
                    String res = response.body().string();
                    // A non-JSON 200 loads the cached page info only when the device is offline,
                    // then returns without message 1 or 8, so no list request follows.
                    if (!ParseIsJsonUtil.isJson(res)) {
                        if (!NetWorkUtil.isNetworkAvailable(appContext)) {
                            String pageinfoString = (String) SPUtils.get(appContext, subjectCode + "_pageinfo", "");
                            if (!TextUtils.isEmpty(pageinfoString)) {
                                JSONObject object = JSON.parseObject(pageinfoString);

                                pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                                int_last_position = pageInfoBean.getLast_position();
                                blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                                if (int_last_position == 1) {
                                    blockPage = -1;
                                }
                                pageTotal = object.getInteger("temp_page_count");
                            }
                        }
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(res);
                    // Last-Modified is stored as timestemp so the next page_info request can be
                    // answered with 304.
                    jsonObject.put("timestemp", stringHeadTime);

                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }

                    // temp_page_count must be present; a missing key yields null and unboxing it
                    // into int throws.
                    pageTotal = jsonObject.getInteger("temp_page_count");

                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(appContext, subjectCode + "_pageinfo", jsonObject.toJSONString());

                    // Message 1 makes the handler request the first list file with isDown set, so
                    // page info is always applied before the list merge starts.
                    handler.sendEmptyMessage(1);
                } else if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // 304 reuses the cached page info. Message 1 is sent even when the cache is
                    // empty, and the list then loads with the previous paging values.
                    String pageinfoString = (String) SPUtils.get(appContext, subjectCode + "_pageinfo", "");
                    if (!TextUtils.isEmpty(pageinfoString)) {
                        JSONObject object = JSON.parseObject(pageinfoString);

                        pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }

                        pageTotal = object.getInteger("temp_page_count");
                    }

                    handler.sendEmptyMessage(1);
                }
                response.close();
            }
        });
    }

    //获取delList,保证请求本地文件的del_list都是最新的
    private void delListData(final String ld, final String filePath, final String fileName) {
        // Fetches del_list.json from the directory above the list files and fills delList. Every
        // branch only updates delList and its caches; none posts a handler message, so list
        // loading never waits for it.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        String timestemp = "1234567";

        String delListString = (String) SPUtils.get(getActivity(), subjectCode + "_dellist", "");
        if (!TextUtils.isEmpty(delListString)) {
            JSONObject jsonObject = JSON.parseObject(delListString);
            timestemp = jsonObject.getString("timestemp");
        }

        final Request request = new Request.Builder()
                .url(staticUrl + ld).addHeader("If-Modified-Since", timestemp)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

                // Network failure rebuilds delList from the cached wrapped JSON, if any.
                String res = (String) SPUtils.get(appContext, subjectCode + "_dellist", "");
                if (!TextUtils.isEmpty(res)) {

                    JSONObject object = JSON.parseObject(res);

                    JSONArray array = object.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        // Each element is parsed with Integer.parseInt, so a non-numeric entry
                        // throws inside the callback.
                        delList.add(Integer.parseInt(array.get(i).toString()));
                    }

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    System.out.print(response.code());
                    String stringHeadTime = response.header("Last-Modified", "");
                    System.out.print(stringHeadTime);
                    String res = response.body().string();
                    // A non-JSON 200 keeps the cached positions and returns before saving.
                    if (!ParseIsJsonUtil.isJson(res)) {
                        String delString = (String) SPUtils.get(appContext, subjectCode + "_dellist", "");
                        if (!TextUtils.isEmpty(delString)) {

                            JSONObject object = JSON.parseObject(delString);

                            JSONArray array = object.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                delList.add(Integer.parseInt(array.get(i).toString()));
                            }

                        }
                        return;
                    }


                    // The server body is a bare JSON array of positions, parsed directly into
                    // delList.
                    JSONArray jsonArray = JSONArray.parseArray(res);
                    delList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                    }

                    //del_list本地文件里面存取数组，没有timestemp
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("timestemp", stringHeadTime);
                    // Wrapped together with timestemp so this cache has the same shape as the
                    // other cached files.
                    jsonObject.put("del_list", jsonArray);

                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(appContext, subjectCode + "_dellist", jsonObject.toJSONString());
                } else if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {

                    // 304 reloads delList from the cached wrapped JSON.
                    String res = (String) SPUtils.get(appContext, subjectCode + "_dellist", "");
                    if (!TextUtils.isEmpty(res)) {

                        JSONObject object = JSON.parseObject(res);

                        JSONArray array = object.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            delList.add(Integer.parseInt(array.get(i).toString()));
                        }

                    }
                }
                response.close();
            }
        });
    }

    //网络请求成功时，显示结果如果不成功，判断网络
    private Handler handler = new Handler() {

        // Routes both posted runnables and numbered messages. Overriding dispatchMessage bypasses
        // Handler's own callback handling, so the first check runs posted runnables itself;
        // numbered messages are dropped once the fragment is detached. 1 starts the first list
        // load, 4 updates the banner, 5 is list success, 6 ends paging, 7 is list failure and 8 is
        // page_info failure.
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.getCallback() != null) {
                msg.getCallback().run();
                return;
            }
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // First list load after page info: the index file itself, with isDown set so
                    // cached entries are replaced and the refresh is finished.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 2:
                    // Redraws the banner from the current focusList and chooses the toast text by
                    // whether the network is available.
                    initBanner(focusList);
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtils.showShort(getActivity(), "加载失败");
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                    break;
                case 4:
                    // A null object (from the other-status branch in getTouTiaoFocus) or an empty
                    // list keeps the existing banner items; initBanner then redraws or removes the
                    // header.
                    if (msg.obj != null) {
                        List<ToutiaoFocusBean> parsed = (List<ToutiaoFocusBean>) msg.obj;
                        if (parsed.size() > 0) {
                            focusList.clear();
                            focusList.addAll(parsed);
                        }
                    }
                    initBanner(focusList);
                    break;
                case 5:
                    /*
                    * 停止刷新
                    * adapter刷新
                    * */
                    if (isPullDown) {
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                        // After the first load, blockPage 0 means a short page or no blocks, so
                        // load-more is disabled right away. A load-more success only finishes the
                        // load-more indicator.
                        if (blockPage == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    loading.setVisibility(View.GONE);
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 6:
                    // Shows the list and disables further load-more without any request.
                    recyclerview.setVisibility(View.VISIBLE);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 7:
                    // Closes whichever indicator is active, refreshes the adapter with any cached
                    // data merged, shows a toast chosen by network state, and switches the loading
                    // frame to its retry state.
                    if (isPullDown) {
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    setLoadingStatus();
                    break;
                case 8:
                    // finishRefresh(false) marks the refresh as failed; no list request is made
                    // because message 1 was never sent.
                    refreshLayout.finishRefresh(false);
                    setLoadingStatus();
                    break;
                default:
                    break;
            }
        }
    };

    // 设置加载失败的视图
    private void setLoadingStatus() {
        // 网络断开或异常
        loading_progress.setVisibility(View.GONE);
        // Shows the retry text in the loading frame. A tap restores the spinner and calls reLoad
        // when online; offline, it shows the retry text again with the no-network toast.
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
                    ToastUtils.showShort(getActivity(), getResources().getString(
                            R.string.no_net));
                }
            }
        });
    }

    /**
     * 获取路径
     **/
    private void getJsonData() {
        // Looks up this subject's list and focus URLs by subjectCode; the returned record must not
        // be null.
        SubjectMainListBean bean = SubjectCodeQueryUtil.getSubjectBean(getActivity(), subjectCode);
        jsonUrl = bean.jsonUrl;
        focusUrl = bean.focusUrl;
    }

    //下拉刷新
    private void reLoad() {
        // Resets paging state on the UI thread before the requests start, so callbacks never see a
        // stale isAtBlock or page. The number 1 is passed to ThreadUtil as given.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                isAtBlock = false;
                page = 1;
                refreshLayout.setNoMoreData(false);

                // page_info and del_list are started together. page_info then drives the list load
                // through message 1, while del_list only refills delList for later block merges.
                if (jsonUrl != null && !jsonUrl.equals("")) {
                    //请求page_info.json
                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/" + "page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    //请求该json路径上一级目录del_list.json
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/" + "del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                }
                if (focusUrl != null && !focusUrl.equals("")) {
                    //请求焦点图
                    getTouTiaoFocus(focusUrl);
                }
                // Finishes the pull-down gesture at once. The list result later calls
                // finishRefresh again through case 5 or 7 when isPullDown is set.
                refreshLayout.finishRefresh();
            }
        }, 1);
    }

    //上拉加载
    private void loadMore() {
        /*
             * isAtBlock为true时按blockPage加载block，否则按page加载
             * */
        if (pageTotal == 1) {
            // With a single page there is nothing to page or block through, so load-more is
            // disabled without a request.
            recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
            return;
        }

        // blockPage 0 marks the end of the data, set either by page_info or by a file with fewer
        // than 10 entries.
        if (blockPage == 0) {
            recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
            return;
        }

        if (isAtBlock) {
            // Block file names are zero-padded to nine digits for blockPage 1 to 9999: 1234 gives
            // 000001234.json, 123 gives 000000123.json, 12 gives 000000012.json and 5 gives
            // 000000005.json. Each is loaded with isBlock set and neither isDown nor isGoToBlock.
            if (blockPage >= 1000) {

                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json",
                        StringUrlUtil.getFilePath(jsonUrl),
                        "00000" + String.valueOf(blockPage) + ".json",
                        true, false, false);
            } else if (blockPage >= 100) {

                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json",
                        StringUrlUtil.getFilePath(jsonUrl),
                        "000000" + String.valueOf(blockPage) + ".json",
                        true, false, false);
            } else if (blockPage >= 10) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json",
                        StringUrlUtil.getFilePath(jsonUrl),
                        "0000000" + String.valueOf(blockPage) + ".json",
                        true, false, false);

            } else {
                // -1 is set only when last_position is 1, meaning no block exists, so loading ends
                // here.
                if (blockPage == -1) {
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    return;
                }

                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json",
                        StringUrlUtil.getFilePath(jsonUrl),
                        "00000000" + String.valueOf(blockPage) + ".json",
                        true, false, false);

            }
        } else {
            // Page file names are zero-padded to eight digits for pages 1 to 99: page 2 gives
            // 00000002.json and page 12 gives 00000012.json.
            if (pageTotal >= 10) {
                if (page >= 10) {
                    // When the requested page is the last one, isGoToBlock is passed. With
                    // pageTotal 3, the request for page 3 sets isAtBlock if it has at least 10
                    // entries, and the next loadMore fetches blocks.
                    if(pageTotal==page){
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl),
                                "000000" + String.valueOf(page) + ".json",
                                false, false,true);
                    }else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl),
                                "000000" + String.valueOf(page) + ".json",
                                false, false,false);
                    }
                } else {
                    if(pageTotal==page){
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl),
                                "0000000" + String.valueOf(page) + ".json",
                                false, false,true);
                    }else {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json",
                                StringUrlUtil.getFilePath(jsonUrl),
                                "0000000" + String.valueOf(page) + ".json",
                                false, false,false);
                    }
                }
            } else {
                if(pageTotal==page){
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json",
                            StringUrlUtil.getFilePath(jsonUrl),
                            "0000000" + String.valueOf(page) + ".json",
                            false, false,true);
                }else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json",
                            StringUrlUtil.getFilePath(jsonUrl),
                            "0000000" + String.valueOf(page) + ".json",
                            false, false,false);
                }
            }
        }
    }

    /**
     * 上报用户行为
     */
    private void startNews(String action, TouTiaoListBean bean) {
        // Reports a user action for one list item. Logged-in users are identified by token;
        // otherwise the stored user_id is sent, or an empty string. count is always "1", and
        // success and failure are ignored.
        CollectAppActionModel startNew = new CollectAppActionModel();
        startNew.action = action;
        startNew.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            startNew.token = BaseApp.getToken();
        } else {
            String userID = (String) SPUtils.get(getActivity(),
                    "user_id", "");
            if (userID != null && !userID.equals("")) {
                startNew.user_id = userID;
            } else {
                startNew.user_id = "";
            }
        }
        startNew.data_id = bean.getId();
        startNew.count = "1";
        Commrequest.collectAction(getActivity(), startNew, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean obj, String reason) {

            }

            @Override
            public void onResponse(BaseJsonBean obj, int requestCode) {

            }
        });
    }

    /**
     * Same report as the bean overload, for callers such as the banner that hold only an id.
     */
    private void startNews(String action, String data_id) {
        CollectAppActionModel startNew = new CollectAppActionModel();
        startNew.action = action;
        startNew.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            startNew.token = BaseApp.getToken();
        } else {
            String userID = (String) SPUtils.get(getActivity(),
                    "user_id", "");
            if (userID != null && !userID.equals("")) {
                startNew.user_id = userID;
            } else {
                startNew.user_id = "";
            }
        }
        startNew.data_id = data_id;
        startNew.count = "1";
        Commrequest.collectAction(getActivity(), startNew, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean obj, String reason) {

            }

            @Override
            public void onResponse(BaseJsonBean obj, int requestCode) {

            }
        });
    }

    /**
     * Opens destinationClass with the URL under the given extra name and the item id under "id".
     * The other two overloads add the relative URL as "endJsonUrl" and, in the third, a
     * "sourceId".
     */
    private void Goto(String name, String endjson, String type, Class destinationClass) {
        Intent intent = new Intent(getActivity(), destinationClass);
        intent.putExtra(name, endjson);
        intent.putExtra("id", type);
        getActivity().startActivity(intent);
    }

    private void Goto(String name, String endjson, String endJsonUrl, String type, Class destinationClass) {
        Intent intent = new Intent(getActivity(), destinationClass);
        intent.putExtra(name, endjson);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", type);
        getActivity().startActivity(intent);
    }

    private void Goto(String name, String endjson, String endJsonUrl, String type, String sourceId, Class destinationClass) {
        Intent intent = new Intent(getActivity(), destinationClass);
        intent.putExtra(name, endjson);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", type);
        intent.putExtra("sourceId", sourceId);
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are recorded with the hosting activity's class name, so all fragments
        // in that activity report under one name.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }

    private void setClickEvent(TouTiaoListBean bean) {
        // The detail screen opens by listType. 1 to 4 open the same news detail, and 5 opens a
        // special with only the relative URL. 6 opens news detail as 1 to 4 do, 7 a photo
        // set under "imgs", and 8 live or video by videoType. 9 opens a web page and 10 opens
        // ZWHDetailActivity. Any other listType does nothing.
        String listType = bean.getListType();
        // listType must not be null, since the branch tests call equals on it.
        String id = bean.getId();
        String name = "";

        // A non-empty shortTitle is preferred to title for the display name.
        if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
            name = bean.getShortTitle();
        } else {
            name = bean.getTitle();
        }

        String image = "";
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String endUrl = StringUrlUtil.checkSeparator(bean.getUrl());

        // getImages must return a non-null list; when it has items, image holds the static URL
        // plus the first image path.
        if (bean.getImages().size() > 0) {
            image = staticUrl + StringUrlUtil.checkSeparator(bean.getImages().get(0));
        }

        if (listType.equals("1")) {
            startNews("open_story", bean);
            Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("2")) {
            startNews("open_story", bean);
            Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("3")) {
            startNews("open_story", bean);
            Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {
            startNews("open_story", bean);
            Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("5")) {//专题
            startNews("open_special", bean);
            Goto("jsonUrl", endUrl, id, ZhuanTiActivity.class);
        } else if (listType.equals("6")) {
            startNews("open_story", bean);
            Goto("jsonUrl", staticUrl + endUrl, endUrl, id, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {//组图
            startNews("open_story", bean);
            Goto("imgs", staticUrl + endUrl, id, NewsPhotoDetailActivity.class);
        } else if (listType.equals("8")) {//直播
            ZhiBoBean mediaBean = new ZhiBoBean();
            mediaBean.id = bean.getId();
            mediaBean.sourceId = bean.getSourceId();

            // Uses image when present, else the first of images, else image again, which may be
            // null or empty.
            if (bean.getImage() != null && !bean.getImage().equals("")) {
                mediaBean.image = bean.getImage();
            } else {
                if (bean.getImages().size() > 0) {
                    mediaBean.image = bean.getImages().get(0);
                } else {
                    mediaBean.image = bean.getImage();
                }
            }

            mediaBean.description = bean.getShortTitle();
            mediaBean.title = bean.getTitle();
            mediaBean.shortTitle = bean.getShortTitle();
            mediaBean.videoType = bean.getVideoType();
            mediaBean.videoUrl = bean.getVideoUrl();

            // videoType must not be null. Values 0 and 1 both open the live-and-review screen, 2
            // the video player and 3 the image-text player; any other value opens nothing and
            // reports nothing.
            if (bean.getVideoType().equals("0")) {//直播
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", mediaBean);
                startNews("open_story", bean);
                getActivity().startActivity(intent);
            } else if (bean.getVideoType().equals("1")) {
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", mediaBean);
                startNews("open_story", bean);
                getActivity().startActivity(intent);
            } else if (bean.getVideoType().equals("2")) {//视频
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("video", mediaBean);
                startNews("open_story", bean);
                getActivity().startActivity(intent);
            } else if (bean.getVideoType().equals("3")) {//图文直播
                Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                intent.putExtra("video", mediaBean);
                startNews("open_story", bean);
                getActivity().startActivity(intent);
            }
        } else if (listType.equals("9")) {//外链
            startNews("open_story", bean);
            Intent intent = new Intent(getActivity(), WebUrlActivity.class);
            intent.putExtra("web", endUrl);
            getActivity().startActivity(intent);
        } else if (listType.equals("10")) {
            startNews("open_story", bean);
            Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
            intent.putExtra("code", endUrl);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Plain holder for one banner page, filled from ToutiaoFocusBean in setBanner; toString
     * returns the title.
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
        public ArrayList<String> imageList;
        public String videoType;
        public String videoUrl;

        @Override
        public String toString() {
            return title;
        }
    }

    /*
    * 顶部banner图
    * */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        /**
         * Builds one banner page: an image view, plus a click that routes by listType using the
         * same mapping as setClickEvent for the list.
         */
        @Override
        public View create(BannerItem item, final int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            final String url = item.url;
            // Here both the image URL and the click targets use getResStaticUrl, while list clicks
            // in setClickEvent use getStaticUrl.
            String staticUrl = UrlUtil.getResStaticUrl(getActivity());
            final String jsonUrl = StringUrlUtil.checkSeparator(url);
            final String type = item.listType;
            final String id = item.id;
            String name = "";
            if (item.shortTitle != null && !item.shortTitle.equals("")) {
                name = item.shortTitle;
            } else {
                if (item.title != null && !item.title.equals("")) {
                    name = item.title;
                }
            }
            final String image = staticUrl + item.image;

            // In no-picture reading mode the placeholder resource is shown and no image is loaded;
            // otherwise it also serves as placeholder and error image while loading.
            if (ReadNoPicMode.isReadNoPicMode(getActivity())) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(getActivity()).load(image).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).centerCrop().into(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type is captured from item.listType and must not be null.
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
                    } else if (type.equals("5")) {//专题
                        startNews("open_special", id);
                        Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
                    } else if (type.equals("6")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    } else if (type.equals("7")) {//组图
                        startNews("open_story", id);
                        Goto("imgs", staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
                    } else if (type.equals("8")) {//直播
                        // Unlike the list click, banner live or video items report no action
                        // before opening, and the media bean gets no title or description.
                        ZhiBoBean mediaBean = new ZhiBoBean();
                        mediaBean.id = item.id;
                        mediaBean.sourceId = item.sourceId;
                        mediaBean.image = item.image;
                        mediaBean.videoType = item.videoType;
                        mediaBean.videoUrl = item.videoUrl;
                        if (item.videoType.equals("0")) {//直播
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", mediaBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("1")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", mediaBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("2")) {//视频
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", mediaBean);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("3")) {//图文直播
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", mediaBean);
                            getActivity().startActivity(intent);
                        }
                    } else if (type.equals("9")) {//外链
                        startNews("open_story", id);
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        intent.putExtra("web", jsonUrl);
                        getActivity().startActivity(intent);
                    } else if (type.equals("10")) {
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
}
