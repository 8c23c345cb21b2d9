/*
 * Builds the home news screen: a RecyclerView whose header holds a picture banner, a hot list and
 * today's date, and whose rows are one lead story per configured subject. Loading is a chain of
 * three conditional HTTP requests, run in order through the handler: focus pictures (then message
 * 4), subject configuration (then message 3, or 10 on failure), and per-subject story lists (then
 * message 6). Each request sends the last stored Last-Modified as If-Modified-Since. On failure,
 * on 304, or when the body is not JSON, it falls back to JSON cached in SharedPreferences. OkHttp
 * callbacks fill the shared lists focusList, mainSubjectList and tbList, and the handler makes the
 * view changes. Taps on banner, hot and list items are routed by listType to detail activities and
 * logged as actions, and a broadcast opens a share sheet.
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
import android.support.design.widget.BottomSheetDialog;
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
import com.raltetix.news.wangYangMing.homenews.adapter.MainQuickAdapter;
import com.raltetix.news.wangYangMing.homenews.homebean.HomeNewBean;
import com.raltetix.news.wangYangMing.homenews.itemdecoration.HomeItemDecoration;
import com.raltetix.news.wangYangMing.homenews.itemdecoration.MyItemDecoration;
import com.raltetix.news.wangYangMing.homenews.model.ExpressBean;
import com.raltetix.news.wangYangMing.homenews.model.HomeJsonUrlBean;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Expects the key and code arguments set by newInstance; subjectCode prefixes every
 * SharedPreferences cache key, so instances created with different codes keep separate caches.
 */
public class HomeFragmentNew extends BaseAppFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreateView: KEY fills title and CODE
     * fills subjectCode.
     */
    private static final String KEY = "key";
    private static final  String CODE = "code";
    /**
     * Intent action the share receiver is registered for; a sender must put a serializable
     * TouTiaoListBean under the extra "bean" for the share sheet to open.
     */
    public static final String SHOWSHARE="com.yj.share.show";

    private View view;
    private BannerView mBanner;//图片轮播
    /**
     * Bound to the same hotList instance, so entries added to hotList appear after
     * notifyDataSetChanged in handler case 9.
     */
    private MainHotFocusAdapter mainHotFocusAdapter;
    /**
     * Bound to tbList itself, which is why handler case 6 replaces tbList's contents in place with
     * clear and addAll instead of assigning a new list.
     */
    private MainQuickAdapter adapter;
    /**
     * Created and registered in shareBroadcastReceiver during onCreateView, unregistered in
     * onDestroy.
     */
    private ShowShareBroadcastReceiver showShareBroadcastReceiver;
    private RecyclerView recyclerview;
    private RecyclerView hot_recycleview;
    private SmartRefreshLayout refreshLayout;
    //加载框
    private FrameLayout loading;
    /**
     * Part of the header view; initView hides it.
     */
    private LinearLayout bannerTextView_layout;

    /**
     * The spinner and the refresh text are swapped by setLoadingStatus: the spinner while a load
     * runs, the text as a tap-to-retry prompt.
     */
    private ProgressBar loading_progress;
    private TextView refresh;
    private String jsonUrl ="";
    /**
     * Relative paths read from the home configuration in getJsonData: focusUrl drives
     * getTouTiaoFocus, while subject_list and subject_story_list are consumed by handler cases 4
     * and 3.
     */
    private String focusUrl ="";
    private String hotUrl ="";
    private String subject_list = "";
    private String subject_story_list = "";

    private ArrayList<ExpressBean> expressList = new ArrayList<ExpressBean>();
    /**
     * Rows shown by the main adapter; filled from the _MainList cache in onActivityCreated and
     * replaced with the freshly built rows in handler case 6.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<TouTiaoListBean>();
    /**
     * Subject configuration entries in server order; subjectStoryList walks this list to decide
     * row order and which subject code to look up, so it must be filled before that request's
     * callback runs.
     */
    private ArrayList<HomeNewBean> mainSubjectList = new ArrayList<HomeNewBean>();
    /**
     * Banner entries, written from OkHttp callbacks or from the cache by setExpressData and read
     * by initBanner.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<ToutiaoFocusBean>();
    /**
     * Entries for the header's hot list; handler case 9 shows the hot section only when this list
     * is not empty.
     */
    private ArrayList<ToutiaoFocusBean> hotList = new ArrayList<ToutiaoFocusBean>();
    /**
     * One shared client from Okhttp3Utils; all three requests are enqueued on it, so their
     * callbacks run on OkHttp worker threads rather than the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    private String title = "";
    /**
     * Taken from the CODE argument; it prefixes the four cache keys _express, _subjectList,
     * _subjectStoryList and _MainList.
     */
    private String subjectCode = "";
    private LinearLayout hotmsg_layout;
    /**
     * Header inflated in initView that holds the banner, hot list and date views; initBanner
     * removes it from the adapter when there are no focus pictures.
     */
    private View adview;
    private TextView tv_day;
    private TextView tv_month;

    /**
     * 获取实例对象
     * @param key
     * @param code
     * @return
     */
    public static HomeFragmentNew newInstance(String key,String code) {
        // Values go into the arguments Bundle rather than fields, so they are still readable in
        // onCreateView when the system recreates the fragment from its saved arguments.
        HomeFragmentNew fragment = new HomeFragmentNew();
        Bundle args = new Bundle();
        args.putString(KEY, key);
        args.putString(CODE,code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after onCreateView, so adapter, loading and refreshLayout already exist. Reads the URL
     * configuration first so the refresh started at the end has paths to request. Then it shows
     * any cached banner and rows at once and calls autoRefresh; the refresh listener set in
     * initView turns that into reLoad, which fetches fresh data.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //先获取数据
        getJsonData();

        //获取缓存json
        String sharePrefPath_mainList=(String) SPUtils.get(getActivity(), subjectCode+"_MainList", "");
        com.umeng.socialize.utils.Log.i("ShareP_MainList", sharePrefPath_mainList);

        String sharePrefPath_express=(String) SPUtils.get(getActivity(), subjectCode+"_express", "");
        com.umeng.socialize.utils.Log.i("ShareP_express", sharePrefPath_express);

        //默认配置缓存存在时
        if(sharePrefPath_mainList != null && !sharePrefPath_mainList.equals("")){
            //判断是否有焦点图缓存
            if(sharePrefPath_express != null && !sharePrefPath_express.equals("")){
                //展示焦点图
                setExpressData(sharePrefPath_express);
                // If the cached focusPic array is empty, focusList stays empty and initBanner
                // removes the whole header.
                initBanner(focusList);
            }

            //展示主列表
            JSONArray tbArray = JSONArray.parseArray(sharePrefPath_mainList);
            TouTiaoListBean bean;
            // Each element of the cached _MainList array, written by subjectStoryList after a 200,
            // is parsed back into a TouTiaoListBean and appended to tbList without clearing it
            // first.
            for(int i=0; i<tbArray.size(); i++){
                bean = JSON.parseObject(((JSONObject) tbArray.get(i)).toJSONString(), TouTiaoListBean.class);
                tbList.add(bean);
            }

            // Both branches start a refresh; cached rows only decide whether the loading overlay
            // is hidden before the network answers.
            if(tbList.size() > 0){
                loading.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                refreshLayout.autoRefresh();
            }else{
                refreshLayout.autoRefresh();
            }

        }else{
            //展示加载状态 为访问状态
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout, reads the arguments, registers the share receiver, then builds the
        // views and the video-release listener. initView must come before setActions because
        // setActions attaches to recyclerview.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.smart_fragment_hot_news,null);

        Bundle arguments = getArguments();
        // Without arguments, title and subjectCode keep "" and the cache keys reduce to the bare
        // suffixes, for example "_express".
        if (arguments != null) {
            title=arguments.getString(KEY);
            subjectCode=arguments.getString(CODE);
        }

        shareBroadcastReceiver();
        initView(view,inflater);
        setActions();
        return view;
    }

    private void initView(View view,LayoutInflater inflater){
        // Builds the header (banner, hot list, date) from header_advertisement_view, attaches it
        // to MainQuickAdapter, sends row taps to setClickEvent, and configures the refresh layout
        // so that only pull-down refresh starts loading.
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        MyItemDecoration mDivider = new MyItemDecoration(getActivity(), mLayoutManager.getOrientation());

        // Inflated against recyclerview's parent with attachToRoot false, so layout params resolve
        // but the view is only added as an adapter header.
        adview = inflater.inflate(R.layout.header_advertisement_view, (ViewGroup) recyclerview.getParent(), false);

        hotmsg_layout = (LinearLayout) adview.findViewById(R.id.hotmsg_layout);

        tv_day = (TextView) adview.findViewById(R.id.tv_day);
        tv_month = (TextView) adview.findViewById(R.id.tv_month);
        hot_recycleview = (RecyclerView) adview.findViewById(R.id.hot_recycleview);
        hot_recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainHotFocusAdapter = new MainHotFocusAdapter(getActivity(), hotList);
        // This divider decorates the hot list inside the header.
        hot_recycleview.addItemDecoration(mDivider);
        hot_recycleview.setAdapter(mainHotFocusAdapter);
        // Taps on hot items go to mainItemClickListener, which routes them like banner taps.
        mainHotFocusAdapter.setOnItemClickListener(mainItemClickListener);
        //此处hot热点消息
        mBanner = (BannerView) adview.findViewById(R.id.bannerView);
        bannerTextView_layout = (LinearLayout) adview.findViewById(R.id.bannerTextView_layout);
        bannerTextView_layout.setVisibility(View.GONE);

        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);


        HomeItemDecoration divider = new HomeItemDecoration(getActivity(), mLayoutManager.getOrientation());

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MainQuickAdapter(getActivity(), tbList);
        adapter.addHeaderView(adview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped position in tbList and hands the bean to setClickEvent for
                // routing and action logging.
                TouTiaoListBean bean = tbList.get(position);
                setClickEvent(bean);
            }
        });
        recyclerview.setAdapter(adapter);

        // Both load-more switches are off, so the load-more listener below is not expected to be
        // called.
        refreshLayout.setEnableAutoLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setEnableLoadMore(false);//是否启用加载更多功能

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Every pull-down and every autoRefresh call runs reLoad, which restarts the request
            // chain from the focus pictures.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reLoad();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });

    }

    //设置焦点图参数
    private void setExpressData(String sharePrefPath_express){


        // Parses the cached focus JSON, an object whose "focusPic" array holds the banner entries,
        // into focusList. focusList is cleared only when the new array has entries, so an empty
        // array leaves earlier entries in place. For example, {"focusPic":[a,b]} gives focusList
        // [a,b].
        JSONObject focusObject = JSON.parseObject(sharePrefPath_express);

        JSONArray focusArray = focusObject.getJSONArray("focusPic");
        ToutiaoFocusBean focusBean;
        if(focusArray.size() > 0) focusList.clear();
        for(int i=0; i<focusArray.size(); i++){
            focusBean = JSON.parseObject(focusArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
            focusList.add(focusBean);
        }
    }

    //设置图片轮播
    private void setBanner(List<ToutiaoFocusBean> focusList){
        // Copies each ToutiaoFocusBean into a BannerItem field by field, keeping list order, then
        // gives BannerView the items and a BannerViewFactory to draw them and starts the rotation.
        List<BannerItem> data = new ArrayList<>();

        for(int i=0; i<focusList.size(); i++){
            ToutiaoFocusBean focusBean = focusList.get(i);
            BannerItem item = new BannerItem();

            item.image = focusBean.getImage();
            item.title = focusBean.getTitle();
            item.shortTitle = focusBean.getShortTitle();
            item.id = focusBean.getId();
            item.sourceId = focusBean.getSourceId();
            item.listType = focusBean.getListType();
            item.url = focusBean.getUrl();
            item.imageList = focusBean.getImageList();
            item.imageCount = focusBean.getImageCount();
            item.videoType = focusBean.getVideoType();
            item.videoUrl = focusBean.getVideoUrl();

            data.add(item);
        }

        //BannerView设置两个参数，分别为BannerView中的item的view的数据（我的是JSON解析过的数据），
        //ViewFactory（主要作用是拿上文传过来的数据，绑定到自定义的布局当中）
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(data);
        //开始轮播
        mBanner.start();
    }

    /**
     * Called by handler cases 2, 6 and 9 with focusList. With entries, the banner gets fresh data
     * and is shown; with an empty list the whole header, including the hot list and date, is
     * removed from the adapter.
     */
    private void initBanner(List<ToutiaoFocusBean> newlist){

        if(newlist.size() > 0){
            setBanner(newlist);
            mBanner.setVisibility(View.VISIBLE);

        }else{
            adapter.removeHeaderView(adview);
        }
    }

    //请求头条焦点图轮播
    private void getTouTiaoFocus(String urlName) {

        // Conditional GET for the focus pictures. Once the request is sent, each callback branch
        // ends with message 4, which moves the chain on to the subject configuration; the banner
        // itself is drawn later, in handler case 6.
        String baseUrl = UrlUtil.getStaticUrl(getActivity());

        // jsonurl is appended to the static base URL, and fileName and filePath locate the copy
        // that FileHelper writes after a 200.
        String jsonurl = StringUrlUtil.checkSeparator(urlName);

        String fileName = StringUrlUtil.getFileName(urlName);
        String filePath = StringUrlUtil.getFilePath(urlName);        //文件目录

        // Fixed default If-Modified-Since value used when no focus JSON is cached yet; after the
        // first 200 the server's Last-Modified, saved in the cache, takes its place.
        String timemp = "1234567";

        String sharePrefPath_express=(String) SPUtils.get(getActivity(), subjectCode+"_express", "");
        com.umeng.socialize.utils.Log.i("ShareP_localData", sharePrefPath_express);
        // The cached JSON carries the last Last-Modified under "timestemp", a field that this
        // class adds itself before saving.
        if(!TextUtils.isEmpty(sharePrefPath_express)) {
            JSONObject subjectObject = JSON.parseObject(sharePrefPath_express);
            timemp = subjectObject.getString("timestemp");       //上次焦点图头条的时间戳
        }

        // With an empty path nothing is requested and no handler message is sent from this method.
        if(jsonurl != null && !jsonurl.equals("")) {
            Request request = new Request.Builder()
                    .url(baseUrl + jsonurl)
                    .addHeader("If-Modified-Since", timemp)
                    .build();

            Call call = client.newCall(request);
            // Callbacks run on an OkHttp worker thread; they only fill focusList and signal the
            // handler, which does the view work on its Looper.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {//失败
                    //取消请求
                    call.cancel();
                    //展示本地缓存
                    String localData=(String) SPUtils.get(getActivity(), subjectCode+"_express", "");
                    com.umeng.socialize.utils.Log.i("ShareP_localData1", localData);
                    // On network failure the last cached focus JSON is parsed again so the banner
                    // can still show stored pictures; focusList is cleared first here, so an empty
                    // cached array empties the banner.
                    if(!TextUtils.isEmpty(localData)) {
                        JSONObject subjectObject = JSON.parseObject(localData);
                        JSONArray focusArray = subjectObject.getJSONArray("focusPic");
                        ToutiaoFocusBean bean;
                        focusList.clear();
                        for (int i = 0; i < focusArray.size(); i++) {
                            bean = JSON.parseObject(focusArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(bean);
                        }
                        handler.sendEmptyMessage(4);
                    }else {
                        handler.sendEmptyMessage(4);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only a 200 carries a new body; its Last-Modified header is read first so it
                    // can be stored together with the data.
                    if (response.code() == 200){

                        //此处获取时间戳  保存到本地   下次获取时候带上时间戳
                        String last_modified = response.header("Last-Modified","");

                        //此处是用String直接接收接口返回值
                        String data = response.body().string();                //数据保存文件

                        //判断返回值,是正常数据还是null  防止因为服务器崩溃，下发null而出错
                        if(!ParseIsJsonUtil.isJson(data)){
                            //当返回值不正常时     加载本地缓存
                            String localData=(String) SPUtils.get(getActivity(), subjectCode+"_express", "");
                            com.umeng.socialize.utils.Log.i("ShareP_localData2", localData);
                            // A 200 body that is not JSON falls back to the cache exactly as the
                            // failure path does, then returns early so the bad body is neither
                            // parsed nor saved over the cache.
                            if(!TextUtils.isEmpty(localData)) {
                                JSONObject subjectObject = JSON.parseObject(localData);
                                JSONArray focusArray = subjectObject.getJSONArray("focusPic");
                                ToutiaoFocusBean bean;
                                focusList.clear();
                                for (int i = 0; i < focusArray.size(); i++) {
                                    bean = JSON.parseObject(focusArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                    focusList.add(bean);
                                }
                                handler.sendEmptyMessage(4);
                            }else {
                                handler.sendEmptyMessage(4);
                            }
                            return;
                        }

                        //用时间戳保存在本地json中
                        JSONObject subjectObject = JSON.parseObject(data);

                        // The Last-Modified value is stored inside the JSON under "timestemp", and
                        // the next call sends it back as If-Modified-Since; when the header is
                        // missing an empty string is stored.
                        subjectObject.put("timestemp", last_modified);

                        JSONArray focusArray = subjectObject.getJSONArray("focusPic");
                        ToutiaoFocusBean bean;
                        focusList.clear();
                        for(int i=0; i<focusArray.size(); i++){
                            bean = JSON.parseObject(focusArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(bean);
                        }

                        //文件路径
                        FileHelper.writeConfigToSDCard(filePath,fileName,subjectObject.toJSONString());

                        //SharedPreferences缓存
                        SPUtils.put(getActivity(), subjectCode+"_express", subjectObject.toJSONString());

                        // Both copies, the SD-card file and the SharedPreferences entry, are
                        // written before message 4 continues the chain.
                        handler.sendEmptyMessage(4);

                    }else if (response.code() == 304){
                        //展示本地缓存
                        String localData=(String) SPUtils.get(getActivity(), subjectCode+"_express", "");
                        com.umeng.socialize.utils.Log.i("ShareP_localData3", localData);
                        // 304 means the stored copy is still current, so it is parsed again just
                        // as in the failure path.
                        if(!TextUtils.isEmpty(localData)) {
                            JSONObject subjectObject = JSON.parseObject(localData);
                            JSONArray focusArray = subjectObject.getJSONArray("focusPic");
                            ToutiaoFocusBean bean;
                            focusList.clear();
                            for (int i = 0; i < focusArray.size(); i++) {
                                bean = JSON.parseObject(focusArray.getJSONObject(i).toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(bean);
                            }
                            handler.sendEmptyMessage(4);
                        }else {
                            handler.sendEmptyMessage(4);
                        }
                    }else {
                        // Any other status leaves focusList as it was and still continues the
                        // chain.
                        handler.sendEmptyMessage(4);
                    }
                    response.close();
                }
            });
        }
    }

    //获取首页相关数据
    private void subjectListData(final String urlName, final String filePath, final String fileName) {

        // Conditional GET for the subject configuration, a JSON object whose "list" array becomes
        // mainSubjectList. A fresh or cached list sends message 3, which starts the story-list
        // request. A failure with no cache, or a status other than 200 or 304, sends message 10,
        // which ends the refresh and shows the retry overlay.
        String baseUrl = UrlUtil.getStaticUrl(getActivity());

        // Same fixed default If-Modified-Since as the focus request, here replaced by the
        // timestemp saved under the _subjectList key.
        String timemp = "1234567";
        String sharePrefPath_subjectList=(String) SPUtils.get(getActivity(), subjectCode+"_subjectList", "");
        com.umeng.socialize.utils.Log.i("ShareP_subjectList1", sharePrefPath_subjectList);
        if(!TextUtils.isEmpty(sharePrefPath_subjectList)) {
            JSONObject subjectObject = JSON.parseObject(sharePrefPath_subjectList);
            timemp = subjectObject.getString("timestemp");       //上次节目配置的时间戳
        }

        Request request = new Request.Builder()
                .url(baseUrl + urlName)
                .addHeader("If-Modified-Since", timemp)
                .build();

        Call call = client.newCall(request);
        // Callbacks run off the main thread and write mainSubjectList before signalling, so
        // handler case 3 and the story request that follows see the updated list.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败
                //取消请求
                call.cancel();
                String sharePrefPath_subjectList=(String) SPUtils.get(getActivity(), subjectCode+"_subjectList", "");
                com.umeng.socialize.utils.Log.i("ShareP_subjectList2", sharePrefPath_subjectList);
                // After a network failure the cached configuration is used; mainSubjectList is
                // replaced only when the cached list has entries, and with no cache at all message
                // 10 reports the failure.
                if(!TextUtils.isEmpty(sharePrefPath_subjectList)) {
                    JSONObject subjectObject = JSON.parseObject(sharePrefPath_subjectList);
                    JSONArray subjectArray_list = subjectObject.getJSONArray("list");
                    HomeNewBean subjectBean;
                    if(subjectArray_list.size() > 0) mainSubjectList.clear();
                    for(int j=0; j<subjectArray_list.size(); j++){
                        subjectBean = JSON.parseObject(((JSONObject) subjectArray_list.get(j)).toJSONString(), HomeNewBean.class);
                        mainSubjectList.add(subjectBean);
                    }
                    handler.sendEmptyMessage(3);
                }else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The 200 path saves the body with its Last-Modified value so the next request can
                // be answered with a 304.
                if (response.code() == 200){

                    //此处获取时间戳  保存到本地   下次获取时候带上时间戳
                    String last_modified = response.header("Last-Modified","");

                    //此处是用String直接接收接口返回值
                    String data = response.body().string();                //数据保存文件

                    //判断返回值,是正常数据还是null  防止因为服务器崩溃，下发null而出错
                    if(!ParseIsJsonUtil.isJson(data)){
                        //当返回值不正常时     加载本地缓存
                        String sharePrefPath_subjectList=(String) SPUtils.get(getActivity(), subjectCode+"_subjectList", "");
                        com.umeng.socialize.utils.Log.i("ShareP_subjectList3", sharePrefPath_subjectList);
                        // A 200 body that is not JSON is treated like a failure: the cache is used
                        // or message 10 is sent, and nothing is saved.
                        if(!TextUtils.isEmpty(sharePrefPath_subjectList)) {
                            JSONObject subjectObject = JSON.parseObject(sharePrefPath_subjectList);
                            JSONArray subjectArray_list = subjectObject.getJSONArray("list");
                            HomeNewBean subjectBean;
                            if(subjectArray_list.size() > 0) mainSubjectList.clear();
                            for(int j=0; j<subjectArray_list.size(); j++){
                                subjectBean = JSON.parseObject(((JSONObject) subjectArray_list.get(j)).toJSONString(), HomeNewBean.class);
                                mainSubjectList.add(subjectBean);
                            }
                            handler.sendEmptyMessage(3);
                        }else {
                            handler.sendEmptyMessage(10);
                        }
                        return;
                    }

                    JSONObject subjectObject = JSON.parseObject(data);
                    // Adds the Last-Modified value under "timestemp" before saving, the same
                    // scheme as the focus request.
                    subjectObject.put("timestemp", last_modified);
                    JSONArray subjectArray_list = subjectObject.getJSONArray("list");
                    HomeNewBean subjectBean;
                    //遍历获取首页，所有请求的数据接口
                    if (subjectArray_list.size() > 0) mainSubjectList.clear();
                    for (int j = 0; j < subjectArray_list.size(); j++) {
                        subjectBean = JSON.parseObject(((JSONObject) subjectArray_list.get(j)).toJSONString(), HomeNewBean.class);
                        mainSubjectList.add(subjectBean);
                    }

                    //文件路径
                    FileHelper.writeConfigToSDCard(filePath, fileName, subjectObject.toJSONString());
                    //SharedPreferences缓存
                    SPUtils.put(getActivity(), subjectCode+"_subjectList", subjectObject.toJSONString());
                    // The file copy and the SharedPreferences copy are both written before message
                    // 3 starts the story-list request.
                    handler.sendEmptyMessage(3);

                }else if (response.code() == 304){
                    String sharePrefPath_subjectList=(String) SPUtils.get(getActivity(), subjectCode+"_subjectList", "");
                    com.umeng.socialize.utils.Log.i("ShareP_subjectList4", sharePrefPath_subjectList);
                    // On 304 the cached configuration is parsed again; the
                    // clear-only-when-not-empty rule applies here too.
                    if(!TextUtils.isEmpty(sharePrefPath_subjectList)) {
                        JSONObject subjectObject = JSON.parseObject(sharePrefPath_subjectList);
                        JSONArray subjectArray_list = subjectObject.getJSONArray("list");
                        HomeNewBean subjectBean;
                        if(subjectArray_list.size() > 0) mainSubjectList.clear();
                        for(int j=0; j<subjectArray_list.size(); j++){
                            subjectBean = JSON.parseObject(((JSONObject) subjectArray_list.get(j)).toJSONString(), HomeNewBean.class);
                            mainSubjectList.add(subjectBean);
                        }
                        handler.sendEmptyMessage(3);
                    }
                }else {
                    handler.sendEmptyMessage(10); //第一个加载失败
                }
                response.close();
            }
        });
    }

    //请求首页数据
    private void subjectStoryList(final String jsonurl, final String filePath, final String fileName) {

        // Conditional GET for an object that maps each subject code to its story array. The rows
        // are built by walking mainSubjectList in order, so this request follows subjectListData
        // (handler case 3 starts it). Each callback branch ends with message 6; the rows travel in
        // msg.obj, which is null when neither network nor cache gave data.
        String baseUrl = UrlUtil.getStaticUrl(getActivity());

        // Default If-Modified-Since again, replaced by the timestemp saved under the
        // _subjectStoryList key.
        String timemp = "1234567";
        String sharePrefPath_subjectStoryList=(String) SPUtils.get(getActivity(), subjectCode+"_subjectStoryList", "");
        if(!TextUtils.isEmpty(sharePrefPath_subjectStoryList)) {
            JSONObject subjectObject = JSON.parseObject(sharePrefPath_subjectStoryList);
            timemp = subjectObject.getString("timestemp");       //上次数据的时间戳
        }

        Request request = new Request.Builder()
                .url(baseUrl + jsonurl)
                .addHeader("If-Modified-Since", timemp)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败
                //取消请求
                call.cancel();

                String sharePrefPath_subjectStoryList=(String) SPUtils.get(getActivity(), subjectCode+"_subjectStoryList", "");
                // After a network failure the rows are rebuilt from the cached story map.
                if(!TextUtils.isEmpty(sharePrefPath_subjectStoryList)){
                    JSONObject subjectStoryListObject = JSON.parseObject(sharePrefPath_subjectStoryList);
                    JSONArray subjectStoryListArray;

                    ArrayList<TouTiaoListBean> newList = new ArrayList<TouTiaoListBean>();

                    // Row-building rule, repeated in every branch: an entry with a code
                    // contributes only the first story of its array, tagged with the entry's mode
                    // and icon, and is skipped when that array is missing or empty. An entry with
                    // a null or empty code becomes a blank bean with listType "11" carrying its
                    // recommend value. Example: codes [A, "", B] with {A:[x,y], B:[]} give [x,
                    // blank bean].
                    for (int j = 0; j < mainSubjectList.size(); j++) {
                        String mainSubjectCode = mainSubjectList.get(j).code;

                        //请求类型为首页的配置
                        if (mainSubjectCode != null && !mainSubjectCode.equals("")) {

                            subjectStoryListArray = subjectStoryListObject.getJSONArray(mainSubjectCode);
                            if (subjectStoryListArray != null && subjectStoryListArray.size() > 0) {
                                //首页各个节目的第一条数据
                                TouTiaoListBean bean = JSON.parseObject(subjectStoryListArray.getJSONObject(0).toJSONString(), TouTiaoListBean.class);
                                bean.setMode(mainSubjectList.get(j).mode);
                                bean.setIcon(mainSubjectList.get(j).icon);
                                newList.add(bean);
                            }

                        } else {
                            //类型为广告或话题
                            TouTiaoListBean bean = new TouTiaoListBean();
                            bean.setRecommend(mainSubjectList.get(j).recommend);
                            bean.setListType("11");
                            newList.add(bean);
                        }
                    }
                    // obtainMessage hands newList to the main thread, where case 6 copies it into
                    // tbList.
                    handler.obtainMessage(6, newList).sendToTarget(); //所有数据加载完成
                }else {
                    // A null obj makes case 6 keep the rows already on screen while still ending
                    // the refresh.
                    handler.sendEmptyMessage(6); //所有数据加载完成
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200){

                    //此处获取时间戳  保存到本地   下次获取时候带上时间戳
                    String last_modified = response.header("Last-Modified","");

                    //此处是用String直接接收接口返回值
                    String data = response.body().string();                //数据保存文件

                    //判断返回值,是正常数据还是null  防止因为服务器崩溃，下发null而出错

                    if(!ParseIsJsonUtil.isJson(data)){
                        //当返回值不正常时     加载本地缓存
                        String sharePrefPath_subjectStoryList=(String) SPUtils.get(getActivity(), subjectCode+"_subjectStoryList", "");
                        // A 200 body that is not JSON falls back to the cached story map and
                        // returns early without saving.
                        if(!TextUtils.isEmpty(sharePrefPath_subjectStoryList)) {
                            JSONObject subjectStoryListObject = JSON.parseObject(sharePrefPath_subjectStoryList);
                            JSONArray subjectStoryListArray;

                            ArrayList<TouTiaoListBean> newList = new ArrayList<TouTiaoListBean>();

                            for (int j = 0; j < mainSubjectList.size(); j++) {
                                String mainSubjectCode = mainSubjectList.get(j).code;

                                //请求类型为首页的配置
                                if (mainSubjectCode != null && !mainSubjectCode.equals("")) {

                                    subjectStoryListArray = subjectStoryListObject.getJSONArray(mainSubjectCode);
                                    if (subjectStoryListArray != null && subjectStoryListArray.size() > 0) {
                                        //首页各个节目的第一条数据
                                        TouTiaoListBean bean = JSON.parseObject(subjectStoryListArray.getJSONObject(0).toJSONString(), TouTiaoListBean.class);
                                        bean.setMode(mainSubjectList.get(j).mode);
                                        bean.setIcon(mainSubjectList.get(j).icon);
                                        newList.add(bean);
                                    }

                                } else {
                                    //类型为广告或话题
                                    TouTiaoListBean bean = new TouTiaoListBean();
                                    bean.setRecommend(mainSubjectList.get(j).recommend);
                                    bean.setListType("11");
                                    newList.add(bean);
                                }
                            }
                            handler.obtainMessage(6, newList).sendToTarget(); //所有数据加载完成
                        }else {
                            handler.sendEmptyMessage(6); //所有数据加载完成
                        }
                        return;
                    }

                    JSONObject subjectStoryListObject = JSON.parseObject(data);
                    JSONArray subjectStoryListArray;

                    // Stores Last-Modified as "timestemp", then saves the file and
                    // SharedPreferences copies before the rows are built.
                    subjectStoryListObject.put("timestemp", last_modified);

                    //文件路径
                    FileHelper.writeConfigToSDCard(filePath,fileName,subjectStoryListObject.toJSONString());

                    //SharedPreferences缓存
                    SPUtils.put(getActivity(), subjectCode+"_subjectStoryList", subjectStoryListObject.toJSONString());

                    ArrayList<TouTiaoListBean> newList = new ArrayList<TouTiaoListBean>();

                    // Same row-building rule as above, applied to the fresh story map.
                    for (int j = 0; j < mainSubjectList.size(); j++) {
                        String mainSubjectCode = mainSubjectList.get(j).code;

                        //请求类型为首页的配置
                        if (mainSubjectCode != null && !mainSubjectCode.equals("")) {

                            subjectStoryListArray = subjectStoryListObject.getJSONArray(mainSubjectCode);
                            if (subjectStoryListArray != null && subjectStoryListArray.size() > 0) {
                                //首页各个节目的第一条数据
                                TouTiaoListBean bean = JSON.parseObject(subjectStoryListArray.getJSONObject(0).toJSONString(), TouTiaoListBean.class);
                                bean.setMode(mainSubjectList.get(j).mode);
                                bean.setIcon(mainSubjectList.get(j).icon);
                                newList.add(bean);
                            }

                        } else {
                            //类型为广告或话题
                            TouTiaoListBean bean = new TouTiaoListBean();
                            bean.setRecommend(mainSubjectList.get(j).recommend);
                            bean.setListType("11");
                            newList.add(bean);
                        }
                    }

                    //SharedPreferences缓存
                    JSONArray json = (JSONArray) JSONArray.toJSON(newList);
                    // The built rows are cached under _MainList only after a fresh 200;
                    // onActivityCreated reads this key to show rows before the network answers.
                    // JSONArray.toJSON turns the beans into JSON objects for storage.
                    SPUtils.put(getActivity(), subjectCode+"_MainList", json.toJSONString());

                    handler.obtainMessage(6, newList).sendToTarget(); //所有数据加载完成

                }else if (response.code() == 304){

                    String sharePrefPath_subjectStoryList=(String) SPUtils.get(getActivity(), subjectCode+"_subjectStoryList", "");
                    // On 304 the rows are rebuilt from the cached story map, and _MainList is not
                    // rewritten.
                    if(!TextUtils.isEmpty(sharePrefPath_subjectStoryList)){
                        JSONObject subjectStoryListObject = JSON.parseObject(sharePrefPath_subjectStoryList);
                        JSONArray subjectStoryListArray;

                        ArrayList<TouTiaoListBean> newList = new ArrayList<TouTiaoListBean>();

                        for (int j = 0; j < mainSubjectList.size(); j++) {
                            String mainSubjectCode = mainSubjectList.get(j).code;

                            //请求类型为首页的配置
                            if (mainSubjectCode != null && !mainSubjectCode.equals("")) {

                                subjectStoryListArray = subjectStoryListObject.getJSONArray(mainSubjectCode);
                                if (subjectStoryListArray != null && subjectStoryListArray.size() > 0) {
                                    //首页各个节目的第一条数据
                                    TouTiaoListBean bean = JSON.parseObject(subjectStoryListArray.getJSONObject(0).toJSONString(), TouTiaoListBean.class);
                                    bean.setMode(mainSubjectList.get(j).mode);
                                    bean.setIcon(mainSubjectList.get(j).icon);
                                    newList.add(bean);
                                }

                            } else {
                                //类型为广告或话题
                                TouTiaoListBean bean = new TouTiaoListBean();
                                bean.setRecommend(mainSubjectList.get(j).recommend);
                                bean.setListType("11");
                                newList.add(bean);
                            }
                        }
                        handler.obtainMessage(6, newList).sendToTarget(); //所有数据加载完成
                    }else {
                        handler.sendEmptyMessage(6); //所有数据加载完成
                    }

                } else{
                    // Any other status sends message 6 with no rows, which ends the refresh.
                    handler.sendEmptyMessage(6); //所有数据加载完成
                }
                response.close();
            }
        });
    }

    private void setLoadingStatus(){
        // Turns the full-screen loading overlay into a retry prompt. A tap brings the spinner back
        // and calls reLoad when the network is available, otherwise it reverts to the prompt and
        // shows the no_net toast. The overlay stays until handler case 6 hides it, and each call
        // installs a new click listener.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    //重新访问根目录下的json
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.no_net));
                }

            }
        });

    }

    private void getJsonData(){

        // Fills the three request paths from SubjectCodeQueryUtil's home configuration and must
        // run before reLoad. An empty focusUrl skips the focus request, and an empty subject_list
        // makes handler case 4 show the retry overlay.
        HomeJsonUrlBean homeJsonUrlBean = SubjectCodeQueryUtil.getHomeData(getActivity());
        focusUrl = homeJsonUrlBean.focusList;
        subject_list = homeJsonUrlBean.subject_list;
        subject_story_list = homeJsonUrlBean.subject_story_list;
    }

    private void reLoad(){
        // Starts the chain through ThreadUtil.runInUIThread: clears the no-more-data flag, then
        // requests the focus pictures. Without a focus URL it ends the refresh animation and jumps
        // straight to message 4, the subject configuration step.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setNoMoreData(false);
                if(focusUrl!=null && !focusUrl.equals("")){
                    getTouTiaoFocus(focusUrl);
                }else{
                    refreshLayout.finishRefresh();
                    handler.sendEmptyMessage(4);
                }
            }
        }, 1);
    }

    private void Goto(String s, String url, String id, Class<?> activity) {
        // Puts url under the caller-chosen extra key s, plus "id". For example, Goto("imgs", url,
        // id, NewsPhotoDetailActivity.class) sends url under "imgs".
        Intent intent = new Intent(getActivity(), activity);    //创建一个intent
        intent.putExtra(s, url);    //信息   例如要加载的url和ID
        intent.putExtra("id", id);    //信息   例如要加载的url和ID
        getActivity().startActivity(intent);    //启动
    }

    private void GotoZWH(Context context, String url, Class<?> activity) {
        // Puts the value under "code"; context is used only to build the intent, and the launch
        // goes through getActivity.
        Intent intent = new Intent(context, activity);    //创建一个intent
        intent.putExtra("code", url);    //信息   例如要加载的url
        getActivity().startActivity(intent);    //启动
    }

    private void Goto(String s, String url,String endJsonUrl, String id, Class<?> activity) {
        // Also passes the relative path as "endJsonUrl" next to the full URL, for detail screens
        // that need both.
        Intent intent = new Intent(getActivity(), activity);    //创建一个intent
        intent.putExtra(s, url);    //信息   例如要加载的url和ID
        intent.putExtra("endJsonUrl", endJsonUrl);    //信息   例如要加载的url和ID
        intent.putExtra("id", id);    //信息   例如要加载的url和ID
        getActivity().startActivity(intent);    //启动
    }

    private void Goto(String s, String url,String endJsonUrl, String id,String sourceId, Class<?> activity) {
        // The same as the overload above with a "sourceId" extra added.
        Intent intent = new Intent(getActivity(), activity);    //创建一个intent
        intent.putExtra(s, url);    //信息   例如要加载的url和ID
        intent.putExtra("endJsonUrl", endJsonUrl);    //信息   例如要加载的url和ID
        intent.putExtra("id", id);    //信息   例如要加载的url和ID
        intent.putExtra("sourceId", sourceId);    //信息   例如要加载的url和ID
        getActivity().startActivity(intent);    //启动
    }

    /**
     * Flat copy of the ToutiaoFocusBean fields the banner needs; toString returns the title.
     */
    public static class BannerItem{
        public String image;
        public String title;
        public String shortTitle;
        public String id;
        public String sourceId;
        public String listType;
        public String url;
        //横幅轮播使用
        public String videoType;
        public String videoUrl;
        public String imageCount;   //组图个数
        public ArrayList<String> imageList; //组图集合

        @Override
        public String toString() {
            return title;
        }
    }


    /**
     * Creates one ImageView per banner item. The image is loaded from item.image as is when it
     * starts with "http", otherwise with the resource static URL in front, and a tap is routed by
     * listType like the list rows.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        @Override
        public View create(BannerItem item, int position, ViewGroup container) {

            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //在此处把后台返回的关于bannerView的信息，添加到View里面
            final String itemUrl = item.url;
            // Banner taps build detail URLs from getResStaticUrl, while list and hot-item taps use
            // getStaticUrl.
            final String staticUrl = UrlUtil.getResStaticUrl(getActivity());
            final String jsonUrl = StringUrlUtil.checkSeparator(itemUrl);
            final String type = item.listType;
            final String id = item.id;
            String shortTitle;
            String title;
            if(item.shortTitle != null && !item.shortTitle.equals("")) shortTitle = item.shortTitle;
            else if(item.title != null && !item.title.equals("")) title = item.title;
            final String image = item.image;
            final String imageUrl;
            // For example, an image value "pic/1.jpg" becomes the resource static URL followed by
            // "pic/1.jpg".
            if(image.startsWith("http")){
                imageUrl = image;
            }else{
                imageUrl = staticUrl + item.image;
            }

            // In no-picture reading mode nothing is fetched and the default banner image is shown.
            if(ReadNoPicMode.isReadNoPicMode(getActivity())){
                imageView.setImageResource(R.mipmap.banner_default);
            }else{
                // Glide shows banner_default while loading and on error, and fills the FIT_XY
                // ImageView with a centre crop.
                GlideApp.with(getActivity())
                        .load(imageUrl)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .dontAnimate()
                        .into(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 to 4 open YJNewsDetailActivity with the full URL, the relative path
                    // and the id, after logging an open_story action.
                    if (type.equals("1")) {
                        startNews(OPENSTORY, id);
                        Goto("jsonUrl",staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    }else if (type.equals("2")) {
                        startNews(OPENSTORY, id);
                        Goto("jsonUrl",staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    }else if (type.equals("3")){
                        startNews(OPENSTORY, id);
                        Goto("jsonUrl",staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    }else if (type.equals("4")){
                        startNews(OPENSTORY, id);
                        Goto("jsonUrl",staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
                    }else if (type.equals("5")){
                        startNews(OPENSPECIAL, id);
                        // Specials (type 5) are logged as open_special and get only the relative
                        // path, without the static prefix.
                        Goto("jsonUrl",jsonUrl, id, ZhuanTiActivity.class);
                    }
                    else if (type.equals("6")){
                        startNews(OPENSTORY, id);
                        // Type 6 uses the three-argument Goto, so no endJsonUrl extra is passed.
                        Goto("jsonUrl",staticUrl + jsonUrl,id, YJNewsDetailActivity.class);
                    }
                    else if (type.equals("7")){
                        startNews(OPENSTORY, id);
                        Goto("imgs",staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
                    }
                    else if (type.equals("8")){
                        // Type 8 copies the video fields into a ZhiBoBean. videoType "0" and "1"
                        // both open VideoLiveAndReviewActivity, "2" opens VideoPlayerActivity and
                        // "3" opens ImageTextPlayerActivity; any other value opens nothing. No
                        // action is logged for this type.
                        ZhiBoBean video = new ZhiBoBean();
                        video.id = item.id;
                        video.sourceId = item.sourceId;
                        video.image =  item.image;
                        video.videoType = item.videoType;
                        video.videoUrl = item.videoUrl;

                        //根据视频的videoType类型跳转
                        if (item.videoType.equals("0")){
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", video);
                            getActivity().startActivity(intent);
                        } else if (item.videoType.equals("1")) {
                            Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", video);
                            getActivity().startActivity(intent);
                        }else if (item.videoType.equals("2")){
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("video", video);
                            getActivity().startActivity(intent);
                        } else if(item.videoType.equals("3")) {
                            Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                            intent.putExtra("video", video);
                            getActivity().startActivity(intent);
                        }

                    }else if (type.equals("9")){
                        startNews(OPENSTORY, id);
                        Intent intent = new Intent(getActivity(), WebUrlActivity.class);
                        // Type 9 passes the relative path as "web" and starts through the
                        // fragment's own startActivity.
                        intent.putExtra("web", jsonUrl);
                        startActivity(intent);
                    } else if (type.equals("10")){
                        startNews(OPENSTORY, id);
                        Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
                        intent.putExtra("code", jsonUrl);
                        getActivity().startActivity(intent);
                    }
                }
            });
            return imageView;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
        getActivity().unregisterReceiver(showShareBroadcastReceiver);
    }

    private void setClickEvent(TouTiaoListBean bean){
        // Routes a main-list tap by listType, the same way as the banner, but uses getStaticUrl
        // and logs the action with the bean overload of startNews.
        String type = bean.getListType();
        String id = bean.getId();
        if(bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
            String shortTitle = bean.getShortTitle();
        }else{
            String title = bean.getTitle();
        }

        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String jsonUrl = StringUrlUtil.checkSeparator(bean.getUrl());
        if(bean.getImages().size() > 0){
            String image = bean.getImages().get(0);
            String imageUrl = staticUrl + StringUrlUtil.checkSeparator(image);
        }
        if (type.equals("1")) {
            startNews(OPENSTORY, bean);
            Goto("jsonUrl",staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
        }else if (type.equals("2")) {
            startNews(OPENSTORY, bean);
            Goto("jsonUrl",staticUrl + jsonUrl,jsonUrl , id, YJNewsDetailActivity.class);
        }else if (type.equals("3")){
            startNews(OPENSTORY, bean);
            Goto("jsonUrl",staticUrl + jsonUrl, jsonUrl, id,YJNewsDetailActivity.class);
        }else if (type.equals("4")){
            startNews(OPENSTORY, bean);
            Goto("jsonUrl",staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
        }else if (type.equals("5")){
            startNews(OPENSPECIAL, bean);
            Goto("jsonUrl",jsonUrl, id, ZhuanTiActivity.class);
        }
        else if (type.equals("6")){
            startNews(OPENSTORY, bean);
            Goto("jsonUrl",staticUrl + jsonUrl, id, YJNewsDetailActivity.class);
        }
        else if (type.equals("7")){
            startNews(OPENSTORY, bean);
            Goto("imgs",staticUrl + jsonUrl,  id, NewsPhotoDetailActivity.class);
        }
        else if (type.equals("8")){
            ZhiBoBean video = new ZhiBoBean();
            video.id = bean.getId();
            video.sourceId = bean.getSourceId();
            // The thumbnail for the video screen is image when it is set, else the first entry of
            // images, else image again.
            if(bean.getImage()!=null && !bean.getImage().equals("")){
                video.image = bean.getImage();
            }else if(bean.getImages().size()>0){
                video.image = bean.getImages().get(0);
            }else{
                video.image = bean.getImage();
            }
            video.description = bean.getShortTitle();
            video.title = bean.getTitle();
            video.shortTitle = bean.getShortTitle();
            video.videoType = bean.getVideoType();
            video.videoUrl = bean.getVideoUrl();

            //根据视频的videoType类型跳转
            if (bean.getVideoType().equals("0")){
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", video);

                startNews(OPENSTORY, bean);

                getActivity().startActivity(intent);
            } else if (bean.getVideoType().equals("1")) {
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video", video);

                startNews(OPENSTORY, bean);

                getActivity().startActivity(intent);
            }else if (bean.getVideoType().equals("2")){
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("video", video);

                startNews(OPENSTORY, bean);

                getActivity().startActivity(intent);
            } else if(bean.getVideoType().equals("3")) {
                Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                intent.putExtra("video", video);

                startNews(OPENSTORY, bean);

                getActivity().startActivity(intent);
            }

        }
        else if (type.equals("9")){
            startNews(OPENSTORY, bean);
            Intent intent = new Intent(getActivity(), WebUrlActivity.class);
            // Type 9 passes the bean's raw url, not the normalised jsonUrl used by the other
            // types.
            intent.putExtra("web", bean.getUrl());
            getActivity().startActivity(intent);
        }
        else if (type.equals("10")){
            startNews(OPENSTORY, bean);
            Intent intent = new Intent(getActivity(), ZWHDetailActivity.class);
            intent.putExtra("code", jsonUrl);
            getActivity().startActivity(intent);
        }
    }
    /**
     * When a row scrolls out of view and its player holds the media source now playing, every
     * video is released unless the current player is in the small-window mode named in the comment
     * below.
     */
    private void setActions(){
        //列表项移出屏幕时释放其中正在播放的视频
        recyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a videoplayer view return null here and are ignored.
                JZVideoPlayer jzVideoPlayer = (JZVideoPlayer) view.findViewById(R.id.videoplayer);
                if (jzVideoPlayer != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) {
                    //当前的播放器
                    JZVideoPlayer jzvdCurr = JZVideoPlayerManager.getCurrentJzvd();
                    //不是小窗模式时释放
                    if (jzvdCurr != null && jzvdCurr.currentScreen != 2) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    private void shareBroadcastReceiver(){
        // Any earlier receiver is unregistered before a new one is registered, so repeated calls
        // leave one registration.
        IntentFilter filter = new IntentFilter(SHOWSHARE);
        if (showShareBroadcastReceiver != null) getActivity().unregisterReceiver(showShareBroadcastReceiver);
        showShareBroadcastReceiver = new ShowShareBroadcastReceiver();
        getActivity().registerReceiver(showShareBroadcastReceiver, filter);
    }

    class ShowShareBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the bean from the "bean" extra and opens the share sheet for it.
            TouTiaoListBean bean = (TouTiaoListBean) intent.getSerializableExtra("bean");
            showShareDialog(bean);
        }
    }
    //分享回调
    private UMShareListener umShareListener = new UMShareListener(){
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a successful share logs the Forward analytics event.
            com.umeng.socialize.utils.Log.d("plat","platform"+platform);
            MobclickAgent.onEvent(getActivity(), Forward);
        }
        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }
        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    private void showShareDialog(final TouTiaoListBean bean){

        // Each platform icon closes the sheet and then shares setWeb(bean) with a code that
        // sharePlatform maps to a platform: 1 and 2 are the WEIXIN pair, 3 is SINA and 4 is QQ.
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.share_bottom_sheet, null);

        ImageView shareWxCircle = (ImageView) dialogView.findViewById(R.id.share_wxcircle);
        ImageView shareWx = (ImageView) dialogView.findViewById(R.id.share_wx);
        ImageView shareSina = (ImageView) dialogView.findViewById(R.id.share_sina);
        ImageView shareQq = (ImageView) dialogView.findViewById(R.id.share_qq);
        TextView shareCancel = (TextView) dialogView.findViewById(R.id.share_cancel);

        shareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(bean), 1);
            }
        });
        shareWxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(bean), 2);
            }
        });
        shareSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(bean), 3);
            }
        });
        shareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(bean), 4);
            }
        });
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();

    }

    private void sharePlatform(UMWeb share_web, int type){
        // A null page means nothing can be shared; setWeb returns null, for example, for listType
        // 8, 10 or 11, and for type 9 when htmlUrl is empty.
        if (share_web == null) return;

        //分享面板配置
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();

        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);

        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);


        // Codes map to SHARE_MEDIA.WEIXIN (1), WEIXIN_CIRCLE (2), SINA (3) and QQ (4); other codes
        // share nothing. Results reach umShareListener.
        if(type == 1){
            new ShareAction(getActivity())
                    .withMedia(share_web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        }else if(type == 2){
            new ShareAction(getActivity())
                    .withMedia(share_web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        }else if(type == 3){
            new ShareAction(getActivity())
                    .withMedia(share_web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        }else if(type == 4){
            new ShareAction(getActivity())
                    .withMedia(share_web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }

    }



    private UMWeb setWeb(TouTiaoListBean bean){

        // Builds the share page by listType: types 1 to 4, 6 and 7 share the news_detail page for
        // the bean's id, 5 shares the special page and 9 shares htmlUrl. The thumbnail is
        // titleImage, used as is when absolute or with the static URL in front, or the launcher
        // icon when it is empty. The title prefers shortTitle, then title, then subjectName.
        UMWeb web = null;

        String type = bean.getListType();
        if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4") || type.equals("6")) {
            String baseUrl = UrlUtil.getApiUrl(getActivity());
            web = new UMWeb(baseUrl + "mobile/view/share_show?source_type=news_detail&source_id=" + bean.getId());
            //设置缩略图
            com.umeng.socialize.media.UMImage umImage;
            if(bean.getTitleImage() != null && !bean.getTitleImage().equals("")){
                if(bean.getTitleImage().startsWith("http")){
                    umImage = new com.umeng.socialize.media.UMImage(getActivity(),bean.getTitleImage());//直接输出图片的地址
                }else{
                    String image = StringUrlUtil.checkSeparator(bean.getTitleImage());
                    String static_url = UrlUtil.getStaticUrl(getActivity());
                    String imageUrl = static_url + image;
                    umImage = new com.umeng.socialize.media.UMImage(getActivity(),imageUrl);//直接输出图片的地址

                }

            }else{
                //赋值默认图片
                umImage = new com.umeng.socialize.media.UMImage(getActivity(),R.mipmap.ic_launcher);
            }

            web.setThumb(umImage);
            //设置描述
            if (bean.getDescription() != null && !bean.getDescription().equals("")) {
                // Descriptions of 50 or more characters are cut to the first 50, so an
                // 80-character text keeps its characters 0 to 49 and a 50-character text is kept
                // whole.
                if(bean.getDescription().length() >= 50){
                    web.setDescription(bean.getDescription().substring(0, 50));
                }else{
                    web.setDescription(bean.getDescription());
                }

            } else if (bean.getTitle() != null && !bean.getTitle().equals("")) {
                //设置描述
                web.setDescription(bean.getTitle());
            } else if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                //设置描述
                web.setDescription(bean.getShortTitle());
            } else if (bean.getSubjectName() != null && !bean.getSubjectName().equals("")) {
                //设置描述
                web.setDescription(bean.getSubjectName());
            }
            //设置标题
            if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                web.setTitle(bean.getShortTitle());
            } else if (bean.getTitle() != null && !bean.getTitle().equals("")) {
                web.setTitle(bean.getTitle());
            } else if (bean.getSubjectName() != null && !bean.getSubjectName().equals("")) {
                web.setTitle(bean.getSubjectName());
            }
        } else if (type.equals("5")) {
            String baseUrl = UrlUtil.getApiUrl(getActivity());
            web = new UMWeb(baseUrl + "mobile/view/share_show?source_type=special&source_id=" + bean.getId());
            //设置缩略图
            com.umeng.socialize.media.UMImage umImage;
            if(bean.getTitleImage() != null && !bean.getTitleImage().equals("")){
                if(bean.getTitleImage().startsWith("http")){
                    String image = bean.getTitleImage();
                    umImage = new com.umeng.socialize.media.UMImage(getActivity(),image);//直接输出图片的地址
                }else{
                    String image = StringUrlUtil.checkSeparator(bean.getTitleImage());
                    String static_url = UrlUtil.getStaticUrl(getActivity());
                    String imageUrl = static_url + image;
                    umImage = new com.umeng.socialize.media.UMImage(getActivity(),imageUrl);//直接输出图片的地址
                }

            }else{
                //赋值默认图片
                umImage = new com.umeng.socialize.media.UMImage(getActivity(),R.mipmap.ic_launcher);
            }

            web.setThumb(umImage);
            //设置标题
            if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                web.setTitle(bean.getShortTitle());
            } else if (bean.getTitle() != null && !bean.getTitle().equals("")) {
                web.setTitle(bean.getTitle());
            } else if (bean.getSubjectName() != null && !bean.getSubjectName().equals("")) {
                web.setTitle(bean.getSubjectName());
            }
            //设置描述
            if (bean.getDescription() != null && !bean.getDescription().equals("")) {
                if(bean.getDescription().length() >= 50){
                    web.setDescription(bean.getDescription().substring(0, 50));
                }else{
                    web.setDescription(bean.getDescription());
                }
            } else if (bean.getTitle() != null && !bean.getTitle().equals("")) {
                //设置描述
                web.setDescription(bean.getTitle());
            } else if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                //设置描述
                web.setDescription(bean.getShortTitle());
            } else if (bean.getSubjectName() != null && !bean.getSubjectName().equals("")) {
                //设置描述
                web.setDescription(bean.getSubjectName());
            }
        } else if(type.equals("7")){
            String baseUrl = UrlUtil.getApiUrl(getActivity());
            web = new UMWeb(baseUrl + "mobile/view/share_show?source_type=news_detail&source_id=" + bean.getId());
            //设置缩略图

            com.umeng.socialize.media.UMImage umImage;
            if(bean.getTitleImage() != null && !bean.getTitleImage().equals("")){
                if(bean.getTitleImage().startsWith("http")){
                    String image = bean.getTitleImage();
                    umImage = new com.umeng.socialize.media.UMImage(getActivity(),image);//直接输出图片的地址
                }else{
                    String image = StringUrlUtil.checkSeparator(bean.getTitleImage());
                    String static_url = UrlUtil.getStaticUrl(getActivity());
                    String imageUrl = static_url + image;
                    umImage = new com.umeng.socialize.media.UMImage(getActivity(),imageUrl);//直接输出图片的地址
                }

            }else{
                //赋值默认图片
                umImage = new com.umeng.socialize.media.UMImage(getActivity(),R.mipmap.ic_launcher);
            }

            web.setThumb(umImage);
            //设置标题
            if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                web.setTitle(bean.getShortTitle());
            } else if (bean.getTitle() != null && !bean.getTitle().equals("")) {
                web.setTitle(bean.getTitle());
            } else if (bean.getSubjectName() != null && !bean.getSubjectName().equals("")) {
                web.setTitle(bean.getSubjectName());
            }
            //设置描述
            if (bean.getDescription() != null && !bean.getDescription().equals("")) {
                if(bean.getDescription().length() >= 50){
                    web.setDescription(bean.getDescription().substring(0, 50));
                }else{
                    web.setDescription(bean.getDescription());
                }
            } else if (bean.getTitle() != null && !bean.getTitle().equals("")) {
                //设置描述
                web.setDescription(bean.getTitle());
            } else if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                //设置描述
                web.setDescription(bean.getShortTitle());
            } else if (bean.getSubjectName() != null && !bean.getSubjectName().equals("")) {
                //设置描述
                web.setDescription(bean.getSubjectName());
            }
        }  else if(type.equals("9")){

            // The page address is htmlUrl itself when it starts with "http", otherwise the static
            // base URL followed by htmlUrl.
            if(bean.getHtmlUrl()!=null && !bean.getHtmlUrl().equals("")){
                if(bean.getHtmlUrl().startsWith("http")){
                    String url = bean.getHtmlUrl();
                    web = new UMWeb(url);
                }else{
                    String baseUrl = UrlUtil.getStaticUrl(getActivity());
                    String url = baseUrl + bean.getHtmlUrl();
                    web = new UMWeb(url);
                }
            }
            // Without htmlUrl there is no page, so null is returned before any thumbnail or title
            // work.
            if (web == null) return null;

            com.umeng.socialize.media.UMImage umImage;
            if(bean.getTitleImage() != null && !bean.getTitleImage().equals("")){
                if(bean.getTitleImage().startsWith("http")){
                    String image = bean.getTitleImage();
                    umImage = new com.umeng.socialize.media.UMImage(getActivity(),image);//直接输出图片的地址
                }else{
                    String image = StringUrlUtil.checkSeparator(bean.getTitleImage());
                    String static_url = UrlUtil.getStaticUrl(getActivity());
                    String imageUrl = static_url + image;
                    umImage = new com.umeng.socialize.media.UMImage(getActivity(),imageUrl);//直接输出图片的地址
                }

            }else{
                //赋值默认图片
                umImage = new com.umeng.socialize.media.UMImage(getActivity(),R.mipmap.ic_launcher);
            }

            web.setThumb(umImage);
            //设置标题
            if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                web.setTitle(bean.getShortTitle());
            } else if (bean.getTitle() != null && !bean.getTitle().equals("")) {
                web.setTitle(bean.getTitle());
            } else if (bean.getSubjectName() != null && !bean.getSubjectName().equals("")) {
                web.setTitle(bean.getSubjectName());
            }
            //设置描述
            if (bean.getDescription() != null && !bean.getDescription().equals("")) {
                if(bean.getDescription().length() >= 50){
                    web.setDescription(bean.getDescription().substring(0, 50));
                }else{
                    web.setDescription(bean.getDescription());
                }
            } else if (bean.getTitle() != null && !bean.getTitle().equals("")) {
                //设置描述
                web.setDescription(bean.getTitle());
            } else if (bean.getShortTitle() != null && !bean.getShortTitle().equals("")) {
                //设置描述
                web.setDescription(bean.getShortTitle());
            } else if (bean.getSubjectName() != null && !bean.getSubjectName().equals("")) {
                //设置描述
                web.setDescription(bean.getSubjectName());
            }
        }

        return web;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the activity result on to UMShareAPI so the share SDK receives what the platform
        // app returned.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

    }
    /*************************************************************/
    private Handler handler = new Handler(){

        // Runs on the handler's Looper; every view change from the request chain happens here,
        // selected by msg.what.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 2://加载焦点图失败
                    // Shows whatever focusList holds, then picks the toast from network
                    // availability.
                    initBanner(focusList);
                    // 网络不佳 或者有网  焦点图加载失败
                    if(!NetWorkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }else {
                        ToastUtils.showShort(getActivity(), "加载失败");
                    }
                    break;
                case 3://首页数据列表
                    // Starts the story-list request for subject_story_list, saving its copy as
                    // subjectStoryList.json in the folder that getUpFilePath derives from that
                    // path.
                    subjectStoryList(StringUrlUtil.checkSeparator(subject_story_list),StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(subject_story_list)),"subjectStoryList.json");
                    break;
                case 4://首页配置   第一个请求加载的数据
                    //访问首页数据列表
                    if(subject_list!=null && !subject_list.equals("")){
                        // The request path is getFilePath(subject_list) followed by
                        // "/subject_list.json"; for example, a folder "a/b" gives
                        // "a/b/subject_list.json".
                        subjectListData(StringUrlUtil.getFilePath(subject_list)+"/subject_list.json",StringUrlUtil.getFilePath(subject_list), "subject_list.json");
                    }else {
                        setLoadingStatus();
                    }

                    break;

                case 6://所有数据加载完成 最后一个请求加载的数据   填充数据
                    // A null obj keeps the current rows; otherwise tbList's contents are replaced
                    // in place so the adapter, which holds this list, sees the new rows.
                    if (msg.obj != null) {
                        tbList.clear();
                        tbList.addAll((ArrayList<TouTiaoListBean>) msg.obj);
                    }
                    loading.setVisibility(View.GONE);
                    // The banner is redrawn only here, at the end of the chain, from whatever the
                    // focus step left in focusList.
                    initBanner(focusList);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();//结束刷新
                    refreshLayout.finishLoadMore();
                    break;

                case 7: //第一组请求失败
                    if(NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    setLoadingStatus();
                    break;
                case 8://重置上拉和下拉列表
                    // Ends load-more and marks that no more data remains, then refreshes the rows.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    adapter.notifyDataSetChanged();
                    break;
                case 9://加载焦点图成功
                    initBanner(focusList);
                    if(hotList.size()>0){
                        hotmsg_layout.setVisibility(View.VISIBLE);
                        Calendar calendar = Calendar.getInstance();
                        // Calendar.MONTH counts from 0, so +1 is needed: in March MONTH is 2 and
                        // the label reads "3月".
                        String month = (calendar.get(Calendar.MONTH) + 1) + "月";
                        String day = calendar.get(Calendar.DAY_OF_MONTH)+"";
                        tv_month.setText(month);
                        tv_day.setText(day);
                        mainHotFocusAdapter.notifyDataSetChanged();
                    }
                    break;
                case 10: //第一组请求失败
                    refreshLayout.finishRefresh();//结束刷新
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    // Ends the refresh, shows the retry overlay, then picks the toast from network
                    // availability.
                    if(NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };


    /**
     * Routes hot-list taps like banner taps, using getStaticUrl and the id overload of startNews.
     * Type 8 does nothing, and type 9 passes the relative path under "web" to WebUrlActivity
     * through Goto.
     */
    MainHotFocusAdapter.OnItemClickListener mainItemClickListener = new MainHotFocusAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            ToutiaoFocusBean itemBean = hotList.get(position);
            String listType = itemBean.getListType();
            String id = itemBean.getId();

            String title;
            if(itemBean.getShortTitle() != null && !itemBean.getShortTitle().equals("")){
                title = itemBean.getShortTitle();
            }else{
                title = itemBean.getTitle();
            }
            String staticUrl = UrlUtil.getStaticUrl(getActivity());
            String jsonUrl = StringUrlUtil.checkSeparator(itemBean.getUrl());
            String image;
            if(itemBean.getImage()!=null && !itemBean.getImage().equals("")){
                image = itemBean.getImage();
                image = staticUrl + StringUrlUtil.checkSeparator(image);
            }

            if (listType.equals("1")) {
                startNews(OPENSTORY, itemBean.getId());
                Goto("jsonUrl",staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            }else if (listType.equals("2")) {
                startNews(OPENSTORY, itemBean.getId());
                Goto("jsonUrl",staticUrl + jsonUrl, jsonUrl, id,YJNewsDetailActivity.class);
            }else if (listType.equals("3")){
                startNews(OPENSTORY, itemBean.getId());
                Goto("jsonUrl",staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            }else if (listType.equals("4")){
                startNews(OPENSTORY, itemBean.getId());
                Goto("jsonUrl",staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            }else if (listType.equals("5")){
                startNews(OPENSPECIAL, itemBean.getId());
                Goto("jsonUrl",jsonUrl, id, ZhuanTiActivity.class);
            }
            else if (listType.equals("6")){
                startNews(OPENSTORY, itemBean.getId());
                Goto("jsonUrl",staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            }
            else if (listType.equals("7")){
                startNews(OPENSTORY, itemBean.getId());
                Goto("imgs",staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
            }
            else if (listType.equals("8")){
                //直播类型不跳转
            }else if (listType.equals("9")){
                startNews(OPENSTORY, itemBean.getId());
                Goto("web",jsonUrl, id, WebUrlActivity.class);
            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    /*************************用户行为收集*****************************/
    private final String OPENSTORY = "open_story";
    /**
     * Action names passed to startNews: open_story for articles, pictures, videos and web pages,
     * open_special for type 5 specials.
     */
    private final String OPENSPECIAL = "open_special";
    /**
     * Analytics event id sent to MobclickAgent after a successful share.
     */
    private final String Forward = "Forward";

    // 用户行为收集
    private void startNews(String action, TouTiaoListBean bean) {

        // Builds one action record for the collect endpoint. A logged-in user sends the token;
        // otherwise the stored user_id, or "" when none is stored. data_id is the bean's id and
        // count is always "1". Both callbacks are empty, so the result is not acted on.
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if(BaseApp.isLogin){
            model.token = BaseApp.getToken();
        }else{
            String userId =(String) SPUtils.get(getActivity(), "user_id", "");
            if(userId != null && !userId.equals("")){
                model.user_id = userId;
            }else{
                model.user_id = "";
            }

        }
        model.data_id = bean.getId();
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int type) {
            }

            @Override
            public void onFailure(BaseJsonBean obj, String msg) {
            }
        });
    }

    private void startNews(String action, String data_id) {

        // Same record as the bean overload, for callers that only have an id, such as banner and
        // hot-list items, which are not TouTiaoListBean.
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());

        if(BaseApp.isLogin){
            model.token = BaseApp.getToken();
        }else{
            String userId =(String) SPUtils.get(getActivity(), "user_id", "");
            if(userId != null && !userId.equals("")){
                model.user_id = userId;
            }else{
                model.user_id = "";
            }
        }
        model.data_id = data_id;
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int type) {
            }

            @Override
            public void onFailure(BaseJsonBean obj, String msg) {
            }
        });
    }

}
