/*
 * Shows one special-topic screen: a header with the topic name and banner image, and a
 * pull-to-refresh list of items from the topic's first child column, where each tap opens the
 * matching detail screen. Loading runs as a chain of handler messages. The detail response sends
 * 2, which fills the header and starts a refresh. The refresh fetches page_info.json, then
 * del_list.json (messages 3 and 5), then the list index, and message 6 redraws. The three list
 * requests send If-Modified-Since from their SharedPreferences copies and fall back to those
 * copies on 304, on a non-JSON body or on a failed call. Pull-up loads numbered page files until
 * pageTotal, then may switch to numbered block files counting down from blockPage. Back, share and
 * item taps report actions through Commrequest.collectAction, and sharing goes through the Umeng
 * SDK.
 */
package com.raltetix.news.activity.zhuanti;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.GlideUtils;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.wangYangMing.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.wangYangMing.homenews.model.PageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.homenews.model.ZTChildListBean;
import com.raltetix.news.wangYangMing.homenews.model.ZTDetailBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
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
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 专题详情
 */
public class ZhuanTiActivity extends BaseAppActivity implements View.OnClickListener {
    //绑定控件
    private TextView zhuanti_title;
    private ImageView navi_back;
    private ImageView navi_share;
    private View adview;
    private ImageView header_img;
    private RecyclerView recyclerview;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private SmartRefreshLayout refreshLayout;
    //声明变量
    private String code;
    /**
     * detailUrl and code just above are read from the launching intent, from the extras "jsonUrl"
     * and "id". The retry tap in setLoadingStatus fetches detailUrl again. code keys the detail
     * cache as "zhuanti"+code, is the data_id of close and share reports, and is the source_id in
     * the share link.
     */
    private String detailUrl;
    private ZTDetailBean ztDetailBean;
    private List<ZTChildListBean> childrenList;
    /**
     * Code of the first child column, set in getZTDetailChildTab. It prefixes every
     * SharedPreferences key the list requests use: subjectCode+"_pageinfo", subjectCode+"_dellist"
     * and "zt"+subjectCode+fileName. It must therefore be set before reLoad runs.
     */
    private String subjectCode;
    /**
     * Item positions to drop from block loads, refilled from del_list.json on each refresh. A
     * block item is dropped when blockPage*16 minus its index in the reversed block equals a value
     * here. Page loads ignore this list.
     */
    private ArrayList<Integer> delList = new ArrayList<Integer>();
    /**
     * Number of the next block file to load. pageInfoData sets it to ceil((last_position-1)/16),
     * or to -1 when last_position is 1. Each block load decrements it, and any list response with
     * fewer than 10 items sets it to 0. loadMore reads 0 as no more data and -1 as the end of
     * blocks.
     */
    private int blockPage = 0;//加载块数
    /**
     * last_position from page_info.json, kept only to derive blockPage.
     */
    private int int_last_position;
    private PageInfoBean pageInfoBean;
    /**
     * Number of the next page file. reLoad resets it to 1 and each page load, but not a block
     * load, adds 1. It is therefore 2 right after the first page arrives, and message 6 uses that
     * to tell a refresh from a load-more.
     */
    private int page = 1;//加载页号
    /**
     * temp_page_count from page_info.json. A page load made while page equals this value may
     * switch to block files. A value of 1 makes loadMore stop at once.
     */
    private int pageTotal = 0;//刷新页总数
    /**
     * JSON copy of all of tbList, rebuilt after each fresh 200 list response. It is saved under
     * "zt"+subjectCode only when page is 2.
     */
    private JSONArray total;
    private MultipleItemQuickAdapter newsAdapter;
    /**
     * List index path of the current child column, set in getZTDetailChildTab. The page, block,
     * page_info and del_list paths are all built from it through StringUrlUtil. reLoad fetches
     * nothing while it is empty.
     */
    private String jsonUrl = "";
    private String focusUrl = "";
    /**
     * Rows shown by newsAdapter. Response handling edits it on the main thread, and message 6 then
     * calls notifyDataSetChanged.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<TouTiaoListBean>();//数据
    /**
     * Shared client from Okhttp3Utils, used by the three conditional GETs below. Its enqueue
     * callbacks run on OkHttp's own threads, not on the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Created while the activity is built on the main thread, so every message is handled there,
     * and the loading chain advances only through these codes. 2 follows the detail response, 3
     * follows page_info, 5 follows del_list, 6 follows any list merge and 10 reports a failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1://加载下拉刷新数据
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 2://设置详情数据
                    // The header is filled before the child lookup, because the lookup ends in
                    // autoRefresh and so starts the list chain.
                    setDetailData(ztDetailBean);//设置详情数据
                    getZTDetailChildTab(ztDetailBean);//获取专题子栏目
                    break;
                case 3://加载dellist
                    // Fetches del_list.json from the folder that getUpFilePath returns for the
                    // list's folder. delListData answers with message 5 whether it got the file,
                    // used its cache or failed.
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    break;
                case 5://加载列表数据
                    // First list load of a refresh: the index file itself. isDown is true so
                    // tbList is cleared before the items are added, and it runs as a page load so
                    // page goes from 1 to 2.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 6://更新列表
                    // page equals 2 only when the first page has just been added after reLoad, so
                    // the loading frame is hidden and the refresh header closed. Larger values
                    // come from load-more. Block mode starts only after the last page, with
                    // pageTotal at least 2, so page is 3 or more there and block loads leave it
                    // unchanged.
                    if (page == 2) {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    // tbList was changed on the main thread, and the adapter is told here.
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 10://加载失败及服务器异常
                    // Failure from any step. Both indicators are closed, the loading frame
                    // switches to its retry text, and the toast depends on whether a network is
                    // present.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(ZhuanTiActivity.this)) {
                        Toast.makeText(ZhuanTiActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ZhuanTiActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        }
    };

    //友盟分享
    private UMShareListener umShareListener = new UMShareListener() {
        // Only success is counted. Error, cancel and start do nothing.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(ZhuanTiActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * false after reLoad. It turns true once a page load made with isGoToBlock returns at least 10
     * items, and from then on loadMore requests block files.
     */
    private boolean isAtBlock = false;
    private boolean isPullDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 21 and 22 only: translucent bars are turned off, the layout extends under the status
        // bar, and the bar is coloured from the app_StatusBarColor string. The unconditional
        // setSystemUiVisibility call that follows replaces these UI flags. Only LIGHT_STATUS_BAR,
        // which Android honours from API 23, and LAYOUT_FULLSCREEN remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(this.getResources().getString(R.string.app_StatusBarColor)));//设置颜色
        }
        //状态栏文字设为深色
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.zhuanti_layout);
        //导航栏隐藏
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        //接收变量信息
        if (getIntent() != null) {
            // The extras are read before initView and before the detail request, which depend on
            // code and detailUrl.
            code = getIntent().getStringExtra("id");
            detailUrl = getIntent().getStringExtra("jsonUrl");
        }
        //绑定控件
        initView();
        //加载数据
        getZWHDetail(detailUrl);
    }

    /**
     * 绑定控件
     */
    private void initView() {
        //导航栏
        zhuanti_title = (TextView) findViewById(R.id.zhuanti_title);
        navi_back = (ImageView) findViewById(R.id.navi_back);
        navi_back.setOnClickListener(this);
        navi_share = (ImageView) findViewById(R.id.navi_share);
        navi_share.setOnClickListener(this);
        //ListView的头布局
        adview = LayoutInflater.from(this).inflate(R.layout.zhuanti_headerview, (ViewGroup) findViewById(android.R.id.content), false);
        header_img = (ImageView) adview.findViewById(R.id.header_img);
        //加载布局
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(com.chad.library.R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets tbList and the header view before it is set on the RecyclerView.
        newsAdapter = new MultipleItemQuickAdapter(this, tbList);
        newsAdapter.addHeaderView(adview);
        recyclerview.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapte2, View view, int position) {
                // position is used directly as an index into tbList, so it has to count data rows
                // only, without the header.
                TouTiaoListBean touTiaoListBean = tbList.get(position);
                setClickEvent(touTiaoListBean);
            }
        });


        // Load-more starts only when the user pulls up, not when the list scrolls to its end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both a user pull-down and the autoRefresh call in getZTDetailChildTab arrive
                // here.
                reLoad();//加载最新
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();//加载更多
            }
        });
    }

    /**
     * 查询专题详情
     */
    private void getZWHDetail(String url) {
        // The detail is requested with the cache key "zhuanti"+code. Both 200 and 304 parse
        // jsonBean.object and go on to message 2, and other codes do nothing. Views are touched
        // only in message 2.
        Commrequest.getZTDetail(this, url, "zhuanti" + code, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {
                if (statusCode == 200 || statusCode == 304) {//联网请求成功数据
                    ztDetailBean = JSON.parseObject(jsonBean.object, ZTDetailBean.class);
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String string) {
                ToastUtils.showShort(ZhuanTiActivity.this, getResources().getString(R.string.no_net));
                // A failed detail request shows the no-network toast here, and message 10 then
                // adds its own toast and the retry text.
                handler.sendEmptyMessage(10);
            }
        });
    }

    /**
     * 获取专题子栏目集合
     */
    private void getZTDetailChildTab(ZTDetailBean ztDetailBean) {
        // Only the first child column is ever loaded. With no children, jsonUrl stays empty and no
        // refresh starts.
        childrenList = ztDetailBean.children;
        if (childrenList.size() > 0) {
            subjectCode = childrenList.get(0).code;
            // The child code is resolved to its list index URL through SubjectCodeQueryUtil.
            // subjectCode is set first so the cache keys match this URL.
            jsonUrl = SubjectCodeQueryUtil.getSubjectBean(this, subjectCode).jsonUrl;
            // Triggers the OnRefreshListener, so the list chain runs through reLoad exactly as for
            // a user pull-down.
            refreshLayout.autoRefresh(); //自动刷新
        }
    }

    /**
     * Recyclerview加载状态初始化
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        // Each failure replaces the click listener on the loading frame. With a network, a tap
        // reruns the whole chain from the detail request. Without one, it restores the retry text
        // and shows the no-network toast.
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(ZhuanTiActivity.this)) {
                    getZWHDetail(detailUrl);
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(ZhuanTiActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * 设置专题详情数据（控件赋值）
     *
     * @param ztDetailBean detailbean
     */
    private void setDetailData(ZTDetailBean ztDetailBean) {
        // A head_bg that starts with "http" is loaded as is; anything else is appended to the
        // static URL after checkSeparator. No-picture mode, or a detail without head_bg, shows the
        // default image.
        zhuanti_title.setText(ztDetailBean.name);
        String url = UrlUtil.getStaticUrl(this);
        String headBg = StringUrlUtil.checkSeparator(ztDetailBean.head_bg);
        if (ReadNoPicMode.isReadNoPicMode(this) || ztDetailBean.head_bg == null) {//无图
            header_img.setImageResource(R.mipmap.default_large_image);
        } else {
            if (ztDetailBean.head_bg.startsWith("http")) {//有图
                GlideUtils.loadImage(this, ztDetailBean.head_bg, header_img, R.mipmap.default_large_image);
            } else {
                GlideUtils.loadImage(this, url + headBg, header_img, R.mipmap.default_large_image);
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back:
                // The close action is reported before finish, with code as data_id.
                closeSpecial();
                finish();
                break;
            case R.id.navi_share:
                // Sharing needs the loaded detail for the title, description and thumbnail, so
                // taps before the detail arrives are ignored.
                if (ztDetailBean == null) {
                    break;
                }
                showShareDialog();
                // A share action is reported as soon as the sheet opens, and each platform tap
                // inside the sheet reports one more.
                shareStory();
                break;
        }
    }

    /**
     * Opens the Umeng share board centred on screen, offering WeChat, WeChat Moments, Weibo and QQ
     * for the given link. umShareListener receives the result.
     */
    private void share(UMWeb web) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results coming back from the platform apps to the Umeng share SDK, so the share
        // callbacks can fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {//应用进入前台
        super.onResume();
        // Page start here and page end in onPause are paired for "zwhDetail", so page time and
        // session length are both counted.
        MobclickAgent.onPageStart("zwhDetail");
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    public void onPause() {//应用进入后台
        super.onPause();
        MobclickAgent.onPageEnd("zwhDetail");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports the close after the default back handling. navi_back reports the same action,
        // but before finish.
        closeSpecial();
    }

    /**
     * 关闭专题
     */
    private void closeSpecial() {
        // Builds a close_special report for this topic. It, shareStory and both startNews
        // overloads identify the user the same way: the login token when logged in, otherwise the
        // stored user_id, and an empty string when none is stored.
        CollectAppActionModel collection = new CollectAppActionModel();
        collection.action = "close_special";
        collection.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            collection.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(this, "user_id", "");
            if (userId != null && !userId.equals("")) {
                collection.user_id = userId;
            } else {
                collection.user_id = "";
            }
        }
        collection.data_id = code;
        collection.count = "1";
        // Fire-and-forget: both callbacks are empty, so a failed report is neither retried nor
        // shown.
        Commrequest.collectAction(this, collection, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String string) {

            }
        });
    }

    /**
     * 分享
     */
    private void shareStory() {
        // Same shape as closeSpecial, with action "share" and share_type "1". The chosen platform
        // is not part of the report.
        CollectAppActionModel collection = new CollectAppActionModel();
        collection.action = "share";
        collection.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            collection.token = BaseApp.getToken();
        } else {

            String userId = (String) SPUtils.get(this, "user_id", "");
            if (userId != null && !userId.equals("")) {
                collection.user_id = userId;
            } else {
                collection.user_id = "";
            }
        }
        collection.share_type = "1";
        collection.data_id = code;
        collection.count = "1";
        Commrequest.collectAction(this, collection, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String string) {

            }
        });
    }

    //跳转类
    private void setClickEvent(TouTiaoListBean listBean) {
        // Opens the tapped item by its list type. Types 1 to 4 go to the article screen with the
        // static-prefixed URL, plus the bare path as endJsonUrl. Type 5 reopens this screen with
        // the bare path. Type 6 goes as 1 to 4; 7 omits endJsonUrl and uses the key "imgs". Type 9 passes
        // the bare path to the web screen. An open action is reported before each start.
        String newsType = listBean.getListType();
        String id = listBean.getId();
        String shortTitle = "";
        if (listBean.getShortTitle() != null && !listBean.getShortTitle().equals("")) {
            shortTitle = listBean.getShortTitle();
        } else {
            shortTitle = listBean.getTitle();
        }
        // staticPath is prepended for the in-app detail screens. Types 5, 9 and 10 pass endPath
        // alone.
        String staticPath = UrlUtil.getStaticUrl(this);
        String endPath = StringUrlUtil.checkSeparator(listBean.getUrl());
        String imgUrl = "";
        if (listBean.getImages().size() > 0) {
            imgUrl = staticPath + StringUrlUtil.checkSeparator(listBean.getImages().get(0));
        }

        if (newsType.equals("1")) {//文章
            startNews("open_story", listBean);
            Goto("jsonUrl", staticPath + endPath, endPath,  id, YJNewsDetailActivity.class);
        } else if (newsType.equals("2")) {//转播
            startNews("open_story", listBean);
            Goto("jsonUrl", staticPath + endPath, endPath,  id, YJNewsDetailActivity.class);
        } else if (newsType.equals("3")) {//广告
            startNews("open_story", listBean);
            Goto("jsonUrl", staticPath + endPath, endPath,  id, YJNewsDetailActivity.class);
        } else if (newsType.equals("4")) {//导流链接
            startNews("open_story", listBean);
            Goto("jsonUrl", staticPath + endPath, endPath,  id, YJNewsDetailActivity.class);
        } else if (newsType.equals("5")) {//专题
            startNews("open_special", listBean);
            // The new instance reads endPath as its detail URL and id as its code, since its
            // onCreate reads the extras "jsonUrl" and "id".
            Goto("jsonUrl", endPath,  id, ZhuanTiActivity.class);
        } else if (newsType.equals("6")) {//投票
            startNews("open_story", listBean);
            Goto("jsonUrl", staticPath + endPath, endPath, id, YJNewsDetailActivity.class);
        } else if (newsType.equals("7")) {//图集

            startNews("open_story", listBean);
            Goto("imgs", staticPath + endPath, id, NewsPhotoDetailActivity.class);
        } else if (newsType.equals("8")) {//直播
            // Live and video items pass a ZhiBoBean instead of a path. The cover is image when it
            // is non-empty, otherwise the first entry of images, otherwise image as it stands.
            ZhiBoBean zhiBoBean = new ZhiBoBean();
            zhiBoBean.id = listBean.getId();
            zhiBoBean.sourceId = listBean.getSourceId();
            if (listBean.getImage() != null && !listBean.getImage().equals("")) {//视频封面
                zhiBoBean.image = listBean.getImage();
            } else {
                if (listBean.getImages().size() > 0) {
                    zhiBoBean.image = listBean.getImages().get(0);
                } else {
                    zhiBoBean.image = listBean.getImage();
                }
            }
            zhiBoBean.description = listBean.getShortTitle();
            zhiBoBean.title = listBean.getTitle();
            zhiBoBean.shortTitle = listBean.getShortTitle();
            zhiBoBean.videoType = listBean.getVideoType();
            zhiBoBean.videoUrl = listBean.getVideoUrl();
            // Without videoType, a toast is shown and nothing is reported or opened. Values 0 and
            // 1 open the live-and-review screen, 2 opens the video player and 3 the image-text
            // player. Any other value opens and reports nothing.
            if (listBean.getVideoType() == null || listBean.getVideoType().equals("")) {
                ToastUtils.showLong(this, "缺少重要字段参数");
                return;
            } else if (listBean.getVideoType().equals("0")) {//直播
                Intent intent = new Intent(this, VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", listBean);
                startActivity(intent);
            } else if (listBean.getVideoType().equals("1")) {//直转点播
                Intent intent = new Intent(this, VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", listBean);
                startActivity(intent);
            } else if (listBean.getVideoType().equals("2")) {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", listBean);
                startActivity(intent);
            } else if (listBean.getVideoType().equals("3")) {
                Intent intent = new Intent(this, ImageTextPlayerActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", listBean);
                startActivity(intent);
            }
        } else if (newsType.equals("9")) {//外链
            startNews("open_story", listBean);
            Goto("web", endPath, id, WebUrlActivity.class);
        } else if (newsType.equals("10")) {//号外
            startNews("open_story", listBean);
            // Type 10 passes endPath under the key "code". List types not handled above do nothing
            // on tap.
            Intent intent = new Intent(this, com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity.class);
            intent.putExtra("code", endPath);
            startActivity(intent);
        }

    }

    //开始新闻
    private void startNews(String action, TouTiaoListBean listBean) {
        // Reports the given action for a list item, using the item's id as data_id. User identity
        // follows the rule in closeSpecial.
        CollectAppActionModel collection = new CollectAppActionModel();
        collection.action = action;
        collection.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            collection.token = BaseApp.getToken();
        } else {

            String userId = (String) SPUtils.get(this, "user_id", "");
            if (userId != null && !userId.equals("")) {
                collection.user_id = userId;
            } else {
                collection.user_id = "";
            }
        }
        collection.data_id = listBean.getId();
        collection.count = "1";
        Commrequest.collectAction(this, collection, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String string) {

            }
        });
    }

    /**
     * Same report, keyed by a raw id instead of a list item.
     */
    private void startNews(String action, String dataId) {
        CollectAppActionModel collection = new CollectAppActionModel();
        collection.action = action;
        collection.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            collection.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(this, "user_id", "");
            if (userId != null && !userId.equals("")) {
                collection.user_id = userId;
            } else {
                collection.user_id = "";
            }
        }
        collection.data_id = dataId;
        collection.count = "1";
        Commrequest.collectAction(this, collection, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int statusCode) {
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String string) {

            }
        });
    }

    //新闻详情跳转
    private void Goto(String key, String jsonUrl, String endJsonUrl,  String id, Class tClass) {
        // Starts tClass with the URL under key, the bare path as endJsonUrl, and the item id.
        Intent intent = new Intent(this, tClass);
        intent.putExtra(key, jsonUrl);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    //新闻详情跳转
    private void Goto(String key, String value, String id, Class tClass) {
        // Variant without endJsonUrl, used for topic, gallery and web links.
        Intent intent = new Intent(this, tClass);
        intent.putExtra(key, value);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private void Goto(String key, String value, String endJsonUrl, String id, String sourceId, Class tClass) {
        // Variant that also passes sourceId.
        Intent intent = new Intent(this, tClass);
        intent.putExtra(key, value);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        startActivity(intent);
    }

    //刷新
    private void reLoad() {
        // Restarts paging: block mode off, page back to 1, and the footer's no-more-data state
        // cleared. tbList is emptied only later, when the first page arrives with isDown, so the
        // old rows stay visible until then.
        isAtBlock = false;
        page = 1;
        refreshLayout.setNoMoreData(false);
        if (jsonUrl != null && !jsonUrl.equals("")) {
            // Starts the page_info, del_list, list index chain. While jsonUrl is empty, nothing is
            // fetched.
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }
    }

    private void loadMore() {
        // Stops before any request in two cases: there is only one page, or blockPage is 0.
        // blockPage is 0 when page_info gave no blocks or when an earlier load returned fewer than
        // 10 items. The second check applies in page mode too.
        if (pageTotal == 1) {//刷新页总数为1
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (blockPage == 0) {//块数为0
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // Block files use the number zero-padded to nine digits: 7 gives 000000007.json, 42 gives
        // 000000042.json, 123 gives 000000123.json and 1234 gives 000001234.json. They go in with
        // isBlock true, so page does not change.
        if (isAtBlock) {//块数据
            if (blockPage >= 1000) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage >= 100) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage >= 10) {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage == -1) {
                // -1 comes from last_position 1 in page_info. Nothing is fetched: the list is
                // redrawn through the view's queue and the footer shows no more data.
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        newsAdapter.notifyDataSetChanged();
                    }
                });
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
            }
        } else {
            // Page files use the page number zero-padded to eight digits: page 3 gives
            // 00000003.json and page 12 gives 00000012.json. The pageTotal test only chooses
            // between these two paddings.
            if (pageTotal >= 10) {

                if (page >= 10) {
                    // The last page goes in with isGoToBlock true, so if it returns at least 10
                    // items the next pull-up moves on to block files. Example: with pageTotal 3,
                    // the refresh loads the index, then 00000002.json, then 00000003.json with
                    // isGoToBlock, after which page is 4.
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

    private void listIndexData(final String dataUrl, final String filePath, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        // Fetches one list file and merges its page_data into tbList. isDown clears tbList first,
        // for a refresh. isBlock marks a block file, which is reversed, filtered by delList and
        // counts blockPage down; otherwise it is a page file, which advances page. isGoToBlock
        // lets a full last page switch to blocks. A JSON 200 is merged and cached. A 304, a
        // non-JSON body or a failed call merge the cached copy instead.
        String apiUrl = UrlUtil.getStaticUrl(this);
        // The key joins subjectCode and the file name, so each column and file keep their own copy
        // and Last-Modified value. Without a copy, the fixed constant below is sent as
        // If-Modified-Since.
        String listIndexJsonStr = (String) SPUtils.get(this, "zt" + subjectCode + fileName, "");
        String timestemp;
        if (!TextUtils.isEmpty(listIndexJsonStr)) {
            JSONObject jsonObject = JSON.parseObject(listIndexJsonStr);
            timestemp = jsonObject.getString("timestemp");
        } else {
            timestemp = "1234567";
        }

        // apiUrl is the static host, and dataUrl is the path built by the caller.
        Request request = new Request.Builder().url(apiUrl + dataUrl).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure handling is posted to the main thread because it edits tbList and fields
                // the UI reads.
                call.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                //读取缓存数据
                String cacheListIndexJsonStr = (String) SPUtils.get(ZhuanTiActivity.this, "zt" + subjectCode + fileName, "");
                if (!TextUtils.isEmpty(cacheListIndexJsonStr)) {
                    JSONObject jsonObject = JSON.parseObject(cacheListIndexJsonStr);
                    JSONArray PageArray = jsonObject.getJSONArray("page_data");

                    // This merge appears once for each source: the cache after a failure, the
                    // cache after a non-JSON 200, a fresh 200, and the cache after a 304. isDown
                    // empties tbList so that a refresh replaces the rows rather than adding to
                    // them.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // Fewer than 10 items marks the end, since blockPage 0 makes the next loadMore
                    // stop. isAtBlock can only be set by a full response to a load made with
                    // isGoToBlock.
                    if (PageArray.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    if (isBlock) {
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < PageArray.size(); i++) {
                            JSONObject json = PageArray.getJSONObject(i);
                            String jsonStr = json.toJSONString();
                            TouTiaoListBean bean = JSON.parseObject(jsonStr, TouTiaoListBean.class);
                            list.add(bean);
                        }
                        // Block items are reversed before positions are worked out, so index 0 is
                        // the item at position blockPage*16.
                        Collections.reverse(list);
                        List<TouTiaoListBean> delete = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < list.size(); i++) {
                            // Example: blockPage 3 gives positions 48, 47 and 46 for reversed
                            // indexes 0, 1 and 2. If delList holds 47, the second reversed item is
                            // dropped.
                            int position = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (position == delList.get(j)) {
                                    delete.add(list.get(i));
                                    break;
                                }
                            }
                        }
                        // Removal matches the collected beans through equals. The loop after it
                        // drops any later item whose id repeats an earlier one in the block,
                        // keeping the first. t and len step back so the item that moves into slot
                        // t is checked too.
                        list.removeAll(delete);
                        //去除重复数据
                        for (int i = 0, len = list.size(); i < len - 1; i++) {
                            TouTiaoListBean bean = list.get(i);
                            for (int t = i + 1; t < len; t++) {
                                TouTiaoListBean bean2 = list.get(t);
                                if (bean2.getId().equals(bean.getId())) {
                                    list.remove(t--);
                                    len = len - 1;
                                }
                            }
                        }
                        // Counted down after the positions are used, so the next block covers the
                        // 16 positions below this one.
                        blockPage--;
                        List<TouTiaoListBean> deletes = new ArrayList<TouTiaoListBean>();
                        // Collects every earlier row whose id matches an incoming item, comparing
                        // each row with each item, so n rows against m items cost n*m id
                        // comparisons.
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int t = 0; t < list.size(); t++) {
                                TouTiaoListBean bean2 = list.get(t);
                                if (bean2.getId().equals(bean.getId())) {
                                    deletes.add(bean);
                                }
                            }
                        }
                        // New items are appended before removeAll runs, and removeAll matches
                        // through the bean's equals, not by id.
                        tbList.addAll(list);
                        tbList.removeAll(deletes);
                    } else {
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < PageArray.size(); i++) {
                            JSONObject json = PageArray.getJSONObject(i);
                            String jsonStr = json.toJSONString();
                            TouTiaoListBean bean = JSON.parseObject(jsonStr, TouTiaoListBean.class);
                            list.add(bean);
                        }
                        List<TouTiaoListBean> deletes = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int t = 0; t < list.size(); t++) {
                                TouTiaoListBean bean2 = list.get(t);
                                if (bean2.getId().equals(bean.getId())) {
                                    deletes.add(bean);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(deletes);
                        // Only page loads advance page; block loads leave it as it is for message
                        // 6 to read.
                        page++;
                    }

                    // Message 6 closes the refresh or load-more indicator and redraws the list.
                    handler.sendEmptyMessage(6);
                } else {
                    // No cached copy exists either, so message 10 shows the retry state.
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(10);//加载失败及服务器异常

                }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on OkHttp's thread, because reading it does I/O. Only a
                // 200 body is read, and the UI work is posted afterwards.
                final String responseStr = response.code() == 200 ? response.body().string() : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // The status is tested again on the main thread. responseStr is null for any code
                // other than 200.
                if (response.code() == 200) {//联网请求成功数据
                    System.out.print(String.valueOf(response.code()));
                    final String timeStamp = response.header("Last-Modified", "");
                    System.out.print(timeStamp);
                    // A 200 whose body is not JSON is handled like a miss: the cached copy is
                    // merged and nothing is written.
                    if (!ParseIsJsonUtil.isJson(responseStr)) {
                        String listIndexJsonStr = (String) SPUtils.get(ZhuanTiActivity.this, "zt" + subjectCode + fileName, "");
                        if (!TextUtils.isEmpty(listIndexJsonStr)) {
                            JSONObject jsonObject = JSON.parseObject(listIndexJsonStr);
                            JSONArray PageArray = jsonObject.getJSONArray("page_data");

                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (PageArray.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }
                            if (isBlock) {
                                List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < PageArray.size(); i++) {
                                    JSONObject json = PageArray.getJSONObject(i);
                                    String jsonStr = json.toJSONString();
                                    TouTiaoListBean bean = JSON.parseObject(jsonStr, TouTiaoListBean.class);
                                    list.add(bean);
                                }
                                Collections.reverse(list);
                                List<TouTiaoListBean> delete = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < list.size(); i++) {
                                    int position = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (position == delList.get(j)) {
                                            delete.add(list.get(i));
                                            break;
                                        }
                                    }
                                }
                                list.removeAll(delete);
                                //去除重复数据
                                for (int i = 0, len = list.size(); i < len - 1; i++) {
                                    TouTiaoListBean bean = list.get(i);
                                    for (int t = i + 1; t < len; t++) {
                                        TouTiaoListBean bean2 = list.get(t);
                                        if (bean2.getId().equals(bean.getId())) {
                                            list.remove(t--);
                                            len = len - 1;
                                        }
                                    }
                                }
                                blockPage--;
                                List<TouTiaoListBean> deletes = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean bean = tbList.get(i);
                                    for (int t = 0; t < list.size(); t++) {
                                        TouTiaoListBean bean2 = list.get(t);
                                        if (bean2.getId().equals(bean.getId())) {
                                            deletes.add(bean);
                                        }
                                    }
                                }
                                tbList.addAll(list);
                                tbList.removeAll(deletes);
                            } else {
                                List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < PageArray.size(); i++) {
                                    JSONObject json = PageArray.getJSONObject(i);
                                    String jsonStr = json.toJSONString();
                                    TouTiaoListBean bean = JSON.parseObject(jsonStr, TouTiaoListBean.class);
                                    list.add(bean);
                                }
                                List<TouTiaoListBean> deletes = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean bean = tbList.get(i);
                                    for (int t = 0; t < list.size(); t++) {
                                        TouTiaoListBean bean2 = list.get(t);
                                        if (bean2.getId().equals(bean.getId())) {
                                            deletes.add(bean);
                                        }
                                    }
                                }
                                tbList.addAll(list);
                                tbList.removeAll(deletes);
                                page++;
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(10);//加载失败及服务器异常
                        }
                        return;
                    }
                    // Fresh data. Last-Modified is stored in the object as "timestemp", so the
                    // next request for this file can send it as If-Modified-Since.
                    JSONObject jsonObject = JSON.parseObject(responseStr);
                    jsonObject.put("timestemp", timeStamp);
                    JSONArray PageArray = jsonObject.getJSONArray("page_data");

                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    if (PageArray.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    // Same merge as the cached paths above, applied here to the fresh page_data.
                    if (isBlock) {
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < PageArray.size(); i++) {
                            JSONObject json = PageArray.getJSONObject(i);
                            String jsonStr = json.toJSONString();
                            TouTiaoListBean bean = JSON.parseObject(jsonStr, TouTiaoListBean.class);
                            list.add(bean);
                        }
                        Collections.reverse(list);
                        List<TouTiaoListBean> delete = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < list.size(); i++) {
                            int position = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (position == delList.get(j)) {
                                    delete.add(list.get(i));
                                    break;
                                }
                            }
                        }
                        list.removeAll(delete);
                        //去除重复数据
                        for (int i = 0, len = list.size(); i < len - 1; i++) {
                            TouTiaoListBean bean = list.get(i);
                            for (int t = i + 1; t < len; t++) {
                                TouTiaoListBean bean2 = list.get(t);
                                if (bean2.getId().equals(bean.getId())) {
                                    list.remove(t--);
                                    len = len - 1;
                                }
                            }
                        }
                        blockPage--;
                        List<TouTiaoListBean> deletes = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int t = 0; t < list.size(); t++) {
                                TouTiaoListBean bean2 = list.get(t);
                                if (bean2.getId().equals(bean.getId())) {
                                    deletes.add(bean);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(deletes);
                    } else {
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < PageArray.size(); i++) {
                            JSONObject json = PageArray.getJSONObject(i);
                            String jsonStr = json.toJSONString();
                            TouTiaoListBean bean = JSON.parseObject(jsonStr, TouTiaoListBean.class);
                            list.add(bean);
                        }
                        List<TouTiaoListBean> deletes = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean = tbList.get(i);
                            for (int t = 0; t < list.size(); t++) {
                                TouTiaoListBean bean2 = list.get(t);
                                if (bean2.getId().equals(bean.getId())) {
                                    deletes.add(bean);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(deletes);
                        page++;
                    }


                    //写入SD卡
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    // The fresh file and its timestamp go to the SD card and to SharedPreferences.
                    // The SharedPreferences copy feeds If-Modified-Since and every fallback path.
                    SPUtils.put(ZhuanTiActivity.this, "zt" + subjectCode + fileName, jsonObject.toJSONString());

                    //第一页存入第一页缓存
                    total = new JSONArray();
                    // total mirrors all of tbList, not just this file. It is stored under
                    // "zt"+subjectCode only after the first page of a refresh, when page is 2.
                    for (int i = 0; i < tbList.size(); i++) {
                        TouTiaoListBean listBean = tbList.get(i);
                        String listBeanStr = JSON.toJSONString(listBean);
                        JSONObject jsonObjects = JSON.parseObject(listBeanStr);
                        total.add(jsonObjects);
                    }
                    if (page == 2) {
                        SPUtils.put(ZhuanTiActivity.this, "zt" + subjectCode, total.toJSONString());
                    }

                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) {
                    // A 304 means the cached copy is current, so it is merged the same way and no
                    // body is read.
                    String listIndexJsonStr = (String) SPUtils.get(ZhuanTiActivity.this, "zt" + subjectCode + fileName, "");
                    if (!TextUtils.isEmpty(listIndexJsonStr)) {
                        JSONObject jsonObject = JSON.parseObject(listIndexJsonStr);
                        JSONArray PageArray = jsonObject.getJSONArray("page_data");

                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (PageArray.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }
                        if (isBlock) {
                            List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < PageArray.size(); i++) {
                                JSONObject json = PageArray.getJSONObject(i);
                                String jsonStr = json.toJSONString();
                                TouTiaoListBean bean = JSON.parseObject(jsonStr, TouTiaoListBean.class);
                                list.add(bean);
                            }
                            Collections.reverse(list);
                            List<TouTiaoListBean> delete = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < list.size(); i++) {
                                int position = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (position == delList.get(j)) {
                                        delete.add(list.get(i));
                                        break;
                                    }
                                }
                            }
                            list.removeAll(delete);
                            //去除重复数据
                            for (int i = 0, len = list.size(); i < len - 1; i++) {
                                TouTiaoListBean bean = list.get(i);
                                for (int t = i + 1; t < len; t++) {
                                    TouTiaoListBean bean2 = list.get(t);
                                    if (bean2.getId().equals(bean.getId())) {
                                        list.remove(t--);
                                        len = len - 1;
                                    }
                                }
                            }
                            blockPage--;
                            List<TouTiaoListBean> deletes = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bean = tbList.get(i);
                                for (int t = 0; t < list.size(); t++) {
                                    TouTiaoListBean bean2 = list.get(t);
                                    if (bean2.getId().equals(bean.getId())) {
                                        deletes.add(bean);
                                    }
                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(deletes);
                        } else {
                            List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < PageArray.size(); i++) {
                                JSONObject json = PageArray.getJSONObject(i);
                                String jsonStr = json.toJSONString();
                                TouTiaoListBean bean = JSON.parseObject(jsonStr, TouTiaoListBean.class);
                                list.add(bean);
                            }
                            List<TouTiaoListBean> deletes = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bean = tbList.get(i);
                                for (int t = 0; t < list.size(); t++) {
                                    TouTiaoListBean bean2 = list.get(t);
                                    if (bean2.getId().equals(bean.getId())) {
                                        deletes.add(bean);
                                    }
                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(deletes);
                            page++;
                        }
                        handler.sendEmptyMessage(6);

                    }
                } else {
                    // Any other status code goes to message 10 without reading the cache.
                    handler.sendEmptyMessage(10);//加载失败及服务器异常

                }
                    }
                });
            }
        });
    }

    /**
     * Fetches page_info.json for the child column, sets int_last_position, blockPage and pageTotal
     * from it, and sends message 3 so del_list is loaded next. It runs on OkHttp's callback thread
     * and writes those fields there, and the handler carries the next step to the main thread. The
     * cache key is subjectCode+"_pageinfo".
     */
    private void pageInfoData(final String dataUrl, final String filePath, final String fileName) {
        String apiUrl = UrlUtil.getStaticUrl(this);
        String listIndexJsonStr = (String) SPUtils.get(this, subjectCode + "_pageinfo", "");
        String timestemp;
        if (!TextUtils.isEmpty(listIndexJsonStr)) {
            JSONObject jsonObject = JSON.parseObject(listIndexJsonStr);
            timestemp = jsonObject.getString("timestemp");
        } else {
            timestemp = "1234567";
        }
        Request request = new Request.Builder().url(apiUrl + dataUrl).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a failed call, the cached page_info drives the same calculation. With no
                // cache, the chain stops at message 10.
                call.cancel();
                //读取缓存数据
                String cacheListIndexJsonStr = (String) SPUtils.get(ZhuanTiActivity.this, subjectCode + "_pageinfo", "");
                if (!TextUtils.isEmpty(cacheListIndexJsonStr)) {
                    JSONObject jsonObject = JSON.parseObject(cacheListIndexJsonStr);
                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // Blocks hold 16 items: last_position 40 gives ceil(39/16) = 3, and 17 gives
                    // ceil(16/16) = 1. last_position 1 would give 0, so it is set to -1 instead.
                    // loadMore then still serves page files and stops only once it reaches block
                    // mode.
                    blockPage = (int) (Math.ceil((int_last_position - 1) * 1.0 / 16.0));
                    if (int_last_position == 1) {//最后一个块数
                        blockPage = -1;
                    }
                    pageTotal = jsonObject.getInteger("temp_page_count");
                    handler.sendEmptyMessage(3);//加载dellist

                } else {
                    handler.sendEmptyMessage(10);//加载失败及服务器异常

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 200 and 304 continue the chain normally. The body is read right here on the
                // callback thread.
                if (response.code() == 200) {//联网请求成功数据
                    final String timeStamp = response.header("Last-Modified", "");
                    String responseStr = response.body().string();
                    // A 200 whose body is not JSON falls back to the cached page_info, the same as
                    // a failed call.
                    if (!ParseIsJsonUtil.isJson(responseStr)) {
                        //读取缓存数据
                        String cacheListIndexJsonStr = (String) SPUtils.get(ZhuanTiActivity.this, subjectCode + "_pageinfo", "");
                        if (!TextUtils.isEmpty(cacheListIndexJsonStr)) {
                            JSONObject jsonObject = JSON.parseObject(cacheListIndexJsonStr);
                            pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) (Math.ceil((int_last_position - 1) * 1.0 / 16.0));
                            if (int_last_position == 1) {//最后一个块数
                                blockPage = -1;
                            }
                            pageTotal = jsonObject.getInteger("temp_page_count");
                            handler.sendEmptyMessage(3);//加载dellist

                        } else {
                            handler.sendEmptyMessage(10);//加载失败及服务器异常

                        }
                        return;
                    }

                    JSONObject jsonObject = JSON.parseObject(responseStr);
                    // Last-Modified is kept in the stored object as "timestemp" for the next
                    // If-Modified-Since.
                    jsonObject.put("timestemp", timeStamp);

                    //获取pageinfobean

                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    blockPage = (int) (Math.ceil((int_last_position - 1) * 1.0 / 16.0));
                    if (int_last_position == 1) {//最后一个块数
                        blockPage = -1;
                    }
                    pageTotal = jsonObject.getInteger("temp_page_count");

                    //写入SD卡
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    // Saved to SharedPreferences, beside the SD-card copy, for later fallbacks and
                    // for If-Modified-Since.
                    SPUtils.put(ZhuanTiActivity.this, subjectCode + "_pageinfo", jsonObject.toJSONString());

                    handler.sendEmptyMessage(3);//加载dellist
                } else if (response.code() == 304) {
                    // A 304 takes the values from the cached copy.
                    String listIndexJsonStr = (String) SPUtils.get(ZhuanTiActivity.this, subjectCode + "_pageinfo", "");
                    if (!TextUtils.isEmpty(listIndexJsonStr)) {
                        JSONObject jsonObject = JSON.parseObject(listIndexJsonStr);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) (Math.ceil((int_last_position - 1) * 1.0 / 16.0));
                        if (int_last_position == 1) {//最后一个块数
                            blockPage = -1;
                        }
                        pageTotal = jsonObject.getInteger("temp_page_count");
                        handler.sendEmptyMessage(3);//加载dellist

                    }
                } else {
                    // Other status codes stop the chain with message 10.
                    handler.sendEmptyMessage(10);//加载失败及服务器异常

                }
            }
        });
    }

    /**
     * Fetches del_list.json, a JSON array of item positions, into delList, then sends message 5 on
     * every path. A missing or unreadable delete list therefore never holds up the list load. The
     * cache key is subjectCode+"_dellist", and the stored form wraps the array as del_list
     * together with its timestamp.
     */
    private void delListData(final String dataUrl, final String filePath, final String fileName) {
        String apiUrl = UrlUtil.getStaticUrl(this);
        String listIndexJsonStr = (String) SPUtils.get(this, subjectCode + "_dellist", "");
        String timestemp;
        if (!TextUtils.isEmpty(listIndexJsonStr)) {
            JSONObject jsonObject = JSON.parseObject(listIndexJsonStr);
            timestemp = jsonObject.getString("timestemp");
        } else {
            timestemp = "1234567";
        }
        Request request = new Request.Builder().url(apiUrl + dataUrl).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                //读取缓存数据
                String cacheListIndexJsonStr = (String) SPUtils.get(ZhuanTiActivity.this, subjectCode + "_dellist", "");
                if (!TextUtils.isEmpty(cacheListIndexJsonStr)) {
                    JSONObject jsonObject = JSON.parseObject(cacheListIndexJsonStr);
                    JSONArray delListArray = jsonObject.getJSONArray("del_list");

                    // Cleared first so that positions from an earlier refresh do not carry over.
                    delList.clear();
                    for (int i = 0; i < delListArray.size(); i++) {
                        // Each entry is parsed from its string form, so positions stored as
                        // numbers or as numeric strings both work.
                        delList.add(Integer.parseInt(delListArray.get(i).toString()));
                    }
                    handler.sendEmptyMessage(5);//加载下拉刷新

                } else {
                    handler.sendEmptyMessage(5);//加载下拉刷新

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A JSON 200 replaces delList. A 304 or a non-JSON body use the cached list, and
                // with no cache delList keeps its previous contents.
                if (response.code() == 200) {//联网请求成功数据
                    final String timeStamp = response.header("Last-Modified", "");
                    String responseStr = response.body().string();

                    if (!ParseIsJsonUtil.isJson(responseStr)) {
                        //读取缓存数据
                        String cacheListIndexJsonStr = (String) SPUtils.get(ZhuanTiActivity.this, subjectCode + "_dellist", "");
                        if (!TextUtils.isEmpty(cacheListIndexJsonStr)) {
                            JSONObject jsonObject = JSON.parseObject(cacheListIndexJsonStr);
                            JSONArray delListArray = jsonObject.getJSONArray("del_list");

                            delList.clear();
                            for (int i = 0; i < delListArray.size(); i++) {
                                delList.add(Integer.parseInt(delListArray.get(i).toString()));
                            }
                            handler.sendEmptyMessage(5);//加载下拉刷新

                        } else {
                            handler.sendEmptyMessage(5);//加载下拉刷新

                        }
                        return;
                    }

                    // The fresh response is a bare array. It is wrapped below with its timestamp
                    // before storing, in the shape the cache paths read back.
                    JSONArray jsonArray = JSON.parseArray(responseStr);
                    delList.clear();

                    for (int i = 0; i < jsonArray.size(); i++) {
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("timestemp", timeStamp);
                    jsonObject.put("del_list", jsonArray);
                    //写入SD卡
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(ZhuanTiActivity.this, subjectCode + "_dellist", jsonObject.toJSONString());

                    handler.sendEmptyMessage(5);//加载下拉刷新
                } else if (response.code() == 304) {
                    String listIndexJsonStr = (String) SPUtils.get(ZhuanTiActivity.this, subjectCode + "_dellist", "");
                    if (!TextUtils.isEmpty(listIndexJsonStr)) {
                        JSONObject jsonObject = JSON.parseObject(listIndexJsonStr);
                        JSONArray delListArray = jsonObject.getJSONArray("del_list");

                        delList.clear();
                        for (int i = 0; i < delListArray.size(); i++) {
                            delList.add(Integer.parseInt(delListArray.get(i).toString()));
                        }
                        handler.sendEmptyMessage(5);//加载下拉刷新
                    } else {
                        handler.sendEmptyMessage(5);//加载下拉刷新

                    }
                } else {
                    // Any other status skips the delete list and goes on with whatever delList
                    // already holds.
                    handler.sendEmptyMessage(5);//加载下拉刷新

                }
            }
        });
    }





    /**
     * 从底部弹出分享
     */
    private void showShareDialog() {
        // Builds the bottom sheet of share targets. Each target closes the sheet, shares a freshly
        // built setWeb link through sharePlatform and reports a share. Cancel only closes the
        // sheet.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet, null);
        ImageView wxCircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView wx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView weibo = (ImageView) view.findViewById(R.id.share_sina);
        ImageView qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView cancel = (TextView) view.findViewById(R.id.share_cancel);
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Values 1 to 4 select WeChat, WeChat Moments, Weibo and QQ in sharePlatform.
                sharePlatform(setWeb(), 1);
                shareStory();
            }
        });
        wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
                shareStory();
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
                shareStory();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
                shareStory();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 分享赋值
     */
    private UMWeb setWeb() {
        // Builds the share link for this topic from the API host, with source_type special and
        // source_id set to code.
        String url = "";
        url = UrlUtil.getApiUrl(this)+"mobile/view/share_show?source_type=special&source_id="+code;
        UMWeb web = new UMWeb(url);
        com.umeng.socialize.media.UMImage image = null;
        // The thumbnail is head_bg prefixed with the static host after checkSeparator, or the
        // launcher icon when head_bg is null or empty.
        if (ztDetailBean.head_bg != null && !ztDetailBean.head_bg.equals("")) {
            String fileurl = ztDetailBean.head_bg;
            String imgurl = UrlUtil.getStaticUrl(this) + StringUrlUtil.checkSeparator(fileurl);
            image = new com.umeng.socialize.media.UMImage(this, imgurl);
        } else {
            image = new com.umeng.socialize.media.UMImage(this, com.raltetix.news.wangYangMing.R.mipmap.ic_launcher);

        }
        web.setThumb(image);
        String title = "";
        // The title is the topic name; a null or empty name becomes an empty title.
        title = ztDetailBean.name;//专题新闻名称
        if (title != null && !title.equals("")) {
            web.setTitle(title);
        } else {

            web.setTitle("");
        }
        String contentStr = "";
        contentStr = ztDetailBean.description;
        if (contentStr != null && !contentStr.equals("")) {
            web.setDescription(contentStr);
            // The description is cut to its first 50 characters, so an 80-character text keeps
            // characters 0 to 49. An empty description falls back to the title.
            if (contentStr.length() > 50) {
                contentStr = contentStr.substring(0, 50);
                web.setDescription(contentStr);
            } else {
                web.setDescription(contentStr);
            }
        } else {
            web.setDescription(title);
        }

        return web;
    }

    /**
     * Shares the link straight to the one platform chosen by i, with umShareListener receiving the
     * result. Values other than 1 to 4 share nothing.
     */
    private void sharePlatform(UMWeb web, int i) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        if (i == 1) {
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 2) {
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 3) {
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (i == 4) {
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }


    }
}
