/*
 * Shows one subscription channel, named by the "code" extra: a header with its name, images,
 * description, button row and subscribe toggle, above a paged news list read from static JSON
 * files. Loading is a chain through the handler: the detail request (message 2) fills the header
 * and picks the first child subject, whose autoRefresh calls reLoad; then page_info.json sets the
 * page counts (message 3), del_list.json gives positions to hide (message 5), and the first list
 * file is merged into tbList (message 6). Each of the three JSON files is fetched with
 * If-Modified-Since, using the Last-Modified value cached in SPUtils, and a 304, a non-JSON body
 * or a network error falls back to that cache. Load-more first walks numbered page files upward,
 * then, if the last page is full, walks numbered block files downward from blockPage. Tapping an
 * item opens a screen chosen by its list type, and item opens and shares are reported through
 * Commrequest.collectAction.
 */
package com.raltetix.news.wangYangMing.zwh.activity;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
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
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.wangYangMing.zwh.model.ZWHChildBean;
import com.raltetix.news.wangYangMing.zwh.model.ZWHChildButtonBean;
import com.raltetix.news.wangYangMing.zwh.model.ZWHDetailBean;
import com.raltetix.news.wangYangMing.zwh.model.ZWHSubjectIndexBean;
import com.raltetix.news.wangYangMing.zwh.view.ZWHButtonControl;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZWHDetailActivity extends BaseAppActivity implements View.OnClickListener{
    private ImageView navi_share, navi_back, bg_img, zwh_logo;
    private TextView zhuanti_title, zwh_name, zwh_desc, zwh_subscription;

    /**
     * Built over the same tbList instance, so the list loads show their merges after
     * notifyDataSetChanged in message 6; the header view adview is added to it in initView.
     */
    private MultipleItemQuickAdapter newsAdapter;
    private RecyclerView recyclerview;
    /**
     * Header inflated in initView and added to the adapter; it holds the logo, name, description,
     * subscribe button, background image and button row.
     */
    private View adview;

    /**
     * Overlay shown until the first list page arrives; message 6 hides it, and setLoadingStatus
     * turns it into a retry target when a load fails.
     */
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private LinearLayout button_container;

    /**
     * Channel code from the launching intent; it keys the detail request, the subscribe status,
     * the share report and the share link. When null or empty no request starts.
     */
    private String code;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set from page_info.json in pageInfoData; its last_position gives int_last_position and
     * blockPage.
     */
    private PageInfoBean pageInfoBean;

    /**
     * last_position from page info; blockPage is derived from it in every branch of pageInfoData.
     */
    private int int_last_position;

    /**
     * Code of the first child subject of this channel. The SPUtils keys for page info, the del
     * list and every list file are built from it.
     */
    private String subjectCode;
    /**
     * Null until the detail request succeeds; the share button checks it because setWeb reads its
     * fields.
     */
    private ZWHDetailBean zwhDetailBean;
    /**
     * JSON copy of the whole merged tbList, rebuilt after each fresh 200 list response and saved
     * only after the first page.
     */
    private JSONArray total;
    private String sendPlace;//是从专题订阅进入专题详情的还是从订阅搜索进入专题详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and 22 the window drops the translucent bars and draws its own status bar
        // background in a fixed colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < 23) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));//通知栏所需颜色
        }
        // Runs on every version and replaces the whole flag set made above; the light status bar
        // flag is honoured from API 23, the range the coloured branch excludes.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//该Activity下状态栏字体变黑
        setContentView(R.layout.zwh_child_layout);
        InitSystemBar.initSystemBar(this, ((ViewGroup) this
                .findViewById(android.R.id.content)).getChildAt(0));
        // code must be read before initView, which uses it to label the subscribe button.
        if (getIntent() != null) {
            code = getIntent().getStringExtra("code");
            sendPlace = getIntent().getStringExtra("from");
        }
        initView();
        // Without a code the screen stays on its loading overlay, since no step of the load chain
        // starts.
        if (code != null && !code.equals("")) {
            getZWHDetail(code);
        }
    }

    /**
     * 获取专题详情
     *
     * @param code
     */
    private void getZWHDetail(String code) {
        // The cache key "zwh" + code goes with the request. On 200 or 304 the bean is parsed from
        // data.object and message 2 moves on; any other status code sends no message, so the
        // overlay keeps showing its progress bar.
        Commrequest.getZWHDetail(this, code, "zwh" + code, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean data, String msg) {
                ToastUtils.showShort(ZWHDetailActivity.this, getResources().getString(R.string.no_net));
                handler.sendEmptyMessage(10);
            }

            @Override
            public void onResponse(BaseJsonBean data, int StatusCode) {
                if (StatusCode == 200 || StatusCode == 304) {
                    zwhDetailBean = JSON.parseObject(data.object, ZWHDetailBean.class);
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Child subjects of this channel taken from the cached index; only the first one is shown.
     */
    private List<ZWHChildBean> childrenList;

    /**
     * 更新专题子列表标签
     *
     * @param code
     */
    private void getZWHDetailChildTab(String code) {
        // The channel index is read only from the SPUtils cache under "zwhIndex"; when it is
        // absent, nothing after the header loads. Every entry of its list is appended to
        // zwhSubIndexList on each call.
        String zwhIndex = (String) SPUtils.get(this, "zwhIndex", "");

        if (zwhIndex != null && !zwhIndex.equals("")) {
            BaseJsonBean baseJsonBean = JSON.parseObject(zwhIndex, BaseJsonBean.class);
            JSONObject jsonObject = JSON.parseObject(baseJsonBean.object);
            JSONArray list = jsonObject.getJSONArray("list");
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = (JSONObject) list.get(i);
                ZWHSubjectIndexBean bean = JSON.parseObject(object.toJSONString(), ZWHSubjectIndexBean.class);
                zwhSubIndexList.add(bean);
            }
            // If no entry has a matching code, this new bean is used, and loading goes on only
            // when its children list is non-null and non-empty.
            ZWHSubjectIndexBean zwhSubjectIndexBean = new ZWHSubjectIndexBean();
            for (int i = 0; i < zwhSubIndexList.size(); i++) {
                if (zwhSubIndexList.get(i).code.equals(code)) {
                    zwhSubjectIndexBean = zwhSubIndexList.get(i);
                    break;
                }
            }
            childrenList = zwhSubjectIndexBean.children;
            if (childrenList != null && childrenList.size() > 0) {
                // Only the first child is used: its code becomes subjectCode and its jsonUrl is
                // the base of every list path. autoRefresh fires the refresh listener, which calls
                // reLoad.
                subjectCode = childrenList.get(0).code;
                jsonUrl = SubjectCodeQueryUtil.getSubjectBean(this, subjectCode).jsonUrl;
                refreshLayout.autoRefresh();
            }
        }
    }


    /**
     * Created with the activity on the main thread, so every case runs there. Background callbacks
     * send these numbers to move the load chain on: 2 detail, 3 del list, 5 first page, 6 list
     * merged, 10 failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                //专题详情
                case 2:
                    // Header first, then the child tab, because getZWHDetailChildTab sets
                    // subjectCode and jsonUrl, which every later step needs.
                    setDetailData(zwhDetailBean);
                    getZWHDetailChildTab(code);
                    break;
                // del_list.json sits one directory above the folder holding the list files;
                // pageInfoData sends this message after setting the page counts.
                case 3:
                    String delList_url = StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json";
                    String delList_savePath = StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl));
                    String delList_fileName = "del_list.json";
                    delListData(delList_url, delList_savePath, delList_fileName);
                    break;
                // Loads the file jsonUrl itself names as the first page: isDown clears tbList
                // before the merge, and isGoToBlock is false so this load never switches to block
                // mode.
                case 5:
                    String start_url = StringUrlUtil.checkSeparator(jsonUrl);
                    String savePath = StringUrlUtil.getFilePath(jsonUrl);
                    String fileName = StringUrlUtil.getFileName(jsonUrl);
                    listIndexData(start_url, savePath, fileName, false, true, false);
                    break;
                //专题订阅列表
                case 6:
                    // page is 2 only right after the first file has merged, since reLoad sets it
                    // to 1 and a page load adds one; that ends the pull-down and hides the
                    // overlay. Later page loads, and block loads, which leave page unchanged at 3
                    // or more, end load-more instead.
                    if (page == 2) {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 10:
                    // Reached both from a failed detail request and from list requests with no
                    // cache to fall back on. The toast text depends on whether the network is up
                    // at that moment. The refresh that the first load and a pull-down run ends here
                    // too, so a retry can start it again.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(ZWHDetailActivity.this)) {
                        Toast.makeText(ZWHDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ZWHDetailActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passing the content view as parent with attachToRoot false gives the header its layout
     * params without attaching it there; the adapter adds it as its header.
     */
    private void initView() {
        adview = LayoutInflater.from(this).inflate(R.layout.zwh_headerview, (ViewGroup) this
                .findViewById(android.R.id.content), false);

        zhuanti_title = (TextView) findViewById(R.id.zhuanti_title);

        navi_back = (ImageView) findViewById(R.id.navi_back);
        navi_back.setOnClickListener(this);
        navi_share = (ImageView) findViewById(R.id.navi_share);
        navi_share.setOnClickListener(this);
        zwh_logo = (ImageView) adview.findViewById(R.id.zwh_logo);
        zwh_name = (TextView) adview.findViewById(R.id.zwh_name);
        zwh_desc = (TextView) adview.findViewById(R.id.zwh_desc);
        zwh_subscription = (TextView) adview.findViewById(R.id.zwh_subscription);
        zwh_subscription.setOnClickListener(this);
        bg_img = (ImageView) adview.findViewById(R.id.bg_img);
        button_container = (LinearLayout) adview.findViewById(R.id.button_container);
        //loading界面
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this very tbList, so the list loads change it in place and never
        // assign a new list to the field.
        newsAdapter = new MultipleItemQuickAdapter(this, tbList);
        newsAdapter.addHeaderView(adview);
        recyclerview.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TouTiaoListBean topTiaoListBean = tbList.get(position);
                setClickEvent(topTiaoListBean);
            }
        });

        // Load-more runs only when the user pulls up, not on reaching the end of the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reLoad();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });

        // The label comes from the locally stored subscribe state for code, not from the server.
        if (ZWHSubscribeUtil.ZWHSubscribestatus(this, code)) {
            zwh_subscription.setText("取消订阅");
        } else {
            zwh_subscription.setText("+ 订阅");
        }

    }

    /**
     * Turns the overlay into a retry target. A tap reruns the whole chain from getZWHDetail when
     * the network is up; offline it puts the retry text back and shows a toast.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(ZWHDetailActivity.this)) {
                    getZWHDetail(code);
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(ZWHDetailActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * Both images follow one rule: a value starting with "http" is loaded as it is, any other is
     * joined to the static base URL after checkSeparator. In no-picture mode the default images
     * are set without a request.
     */
    private void setDetailData(ZWHDetailBean zwhDetailBean) {
        zhuanti_title.setText(zwhDetailBean.name);
        String BASE_URL = UrlUtil.getStaticUrl(this);

        String checkurlBg = StringUrlUtil.checkSeparator(zwhDetailBean.head_bg);
        if (ReadNoPicMode.isReadNoPicMode(this)) {
            bg_img.setImageResource(R.mipmap.default_large_image);
        } else {
            if (zwhDetailBean.head_bg.startsWith("http")) {
                GlideUtils.loadImage(this, zwhDetailBean.head_bg, bg_img, R.mipmap.default_large_image);
            } else {
                GlideUtils.loadImage(this, BASE_URL + checkurlBg, bg_img, R.mipmap.default_large_image);
            }
        }

        String checkurlLogo = StringUrlUtil.checkSeparator(zwhDetailBean.icon);
        // A null icon also gets the default logo.
        if (ReadNoPicMode.isReadNoPicMode(this) || zwhDetailBean.icon == null) {
            zwh_logo.setImageResource(R.mipmap.zwh_default);
        } else {
            if (zwhDetailBean.icon.startsWith("http")) {
                GlideUtils.loadImage(this, zwhDetailBean.icon, zwh_logo, R.mipmap.zwh_default);
            } else {
                GlideUtils.loadImage(this, BASE_URL + checkurlLogo, zwh_logo, R.mipmap.zwh_default);
            }
        }
        zwh_name.setText(zwhDetailBean.name);
        zwh_desc.setText(zwhDetailBean.description);

        // The bean's button list replaces zwhButList; a non-empty list gets a view built by
        // ZWHButtonControl in the button row, an empty one hides the row.
        zwhButList = zwhDetailBean.button_list;
        if (zwhButList.size() > 0) {
            ZWHButtonControl zwhButtonControl = new ZWHButtonControl(this);
            View buttonView = zwhButtonControl.setView(zwhButList);
            button_container.addView(buttonView);
        } else {
            button_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navi_back:
                finish();
                break;
            case R.id.navi_share:
                //分享
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, "网络不给力");
                    return;
                }
                // Sharing reads zwhDetailBean in setWeb, so it does nothing until the detail has
                // loaded.
                if (zwhDetailBean == null) {
                    return;
                }
                showShareDialog();
                break;
            case R.id.zwh_subscription:
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                    return;
                }
                // With no token the login screen opens and the tap does nothing else.
                if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // The action follows the local subscribe state for code: subscribed sends
                // cancelSub, otherwise addSub.
                if (ZWHSubscribeUtil.ZWHSubscribestatus(this, code)) {
                    cancelSub(code, "2");
                } else {
                    addSub(code, "1");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends status "1" to the subscription endpoint. On a response the button label, the local
     * subscribe record and the broadcast listeners are updated; a screen opened with "from" equal
     * to "search" also sends the second broadcast.
     */
    private void addSub(final String subject_code, String status) {
        ZWHAddCancelSubscriptionModel model = new ZWHAddCancelSubscriptionModel();
        model.token = BaseApp.getToken();
        model.subject_code = subject_code;
        model.status = "1";
        Commrequest.addSubscription(this, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean data, String msg) {
                ToastUtils.showShort(ZWHDetailActivity.this, "订阅失败");
            }

            @Override
            public void onResponse(BaseJsonBean data, int StatusCode) {
                ToastUtils.showShort(ZWHDetailActivity.this, "订阅成功");
                zwh_subscription.setText("取消订阅");
                ZWHSubscribeUtil.addZWHSubscribe(ZWHDetailActivity.this, subject_code);
                sendZWHStatuBroadcast();
                if (sendPlace != null && !sendPlace.equals("")) {
                    if (sendPlace.equals("search")) {
                        sendPlaceStatuBroadcast();
                    }
                }
            }
        });
    }

    /**
     * Same request as addSub with status "2"; a response restores the "+ 订阅" label and removes the
     * code from the local subscribe record.
     */
    private void cancelSub(final String subject_code, String status) {
        ZWHAddCancelSubscriptionModel model = new ZWHAddCancelSubscriptionModel();
        model.token = BaseApp.getToken();
        model.subject_code = subject_code;
        model.status = "2";
        Commrequest.addSubscription(this, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean data, String msg) {

            }

            @Override
            public void onResponse(BaseJsonBean data, int StatusCode) {
                ToastUtils.showShort(ZWHDetailActivity.this, "取消订阅");
                zwh_subscription.setText("+ 订阅");
                ZWHSubscribeUtil.delZWHSubscribe(ZWHDetailActivity.this, subject_code);
                sendZWHStatuBroadcast();
                if (sendPlace != null && !sendPlace.equals("")) {
                    if (sendPlace.equals("search")) {
                        sendPlaceStatuBroadcast();
                    }
                }
            }
        });
    }

    /**
     * Sent only when this screen was opened with "from" set to "search", after a subscribe or
     * cancel response.
     */
    private void sendPlaceStatuBroadcast() {
        Intent intent = new Intent("com.tbzwh.refresh");
        sendBroadcast(intent);
    }

    /**
     * Sent after every subscribe or cancel response, whichever screen opened this one.
     */
    private void sendZWHStatuBroadcast() {
        Intent intent = new Intent("com.zbyj.zwh.subscription.refresh");
        sendBroadcast(intent);
    }

    /**
     * Only success makes the MobclickAgent.onEvent call with "Forward".
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(ZWHDetailActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Opens the share board centred with four targets and no indicator; the outcome of each share
     * goes to umShareListener.
     */
    private void share(UMWeb media) {
        com.umeng.socialize.shareboard.ShareBoardConfig shareBoardConfig = new com.umeng.socialize.shareboard.ShareBoardConfig();
        shareBoardConfig.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        shareBoardConfig.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        shareBoardConfig.setCancelButtonVisibility(true);
        shareBoardConfig.setIndicatorVisibility(false);
        new ShareAction(this)
                .withMedia(media)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(shareBoardConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result on to UMShareAPI, which needs it to finish shares begun here and report
        // them to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd are paired under the same "zwhDetail" name, in onResume and
        // onPause.
        MobclickAgent.onPageStart("zwhDetail");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("zwhDetail");
        MobclickAgent.onPause(this);
    }


    /**
     * Reports one share of this channel: action "share", share_type "3", data_id code, count "1".
     * A logged-in user is identified by token, otherwise by the stored user_id or an empty string;
     * both callbacks are empty.
     */
    private void shareZwh() {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(this);

        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(this, "user_id", "");

            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        model.share_type = "3";
        model.data_id = code;
        model.count = "1";
        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean data, String msg) {

            }

            @Override
            public void onResponse(BaseJsonBean data, int StatusCode) {

            }
        });
    }

    private void setClickEvent(TouTiaoListBean toutiao) {
        String type = toutiao.getListType();
        String shortTitle = "";
        String image = "";
        String id = toutiao.getId();
        if (toutiao.getShortTitle() != null && !toutiao.getShortTitle().equals("")) {
            shortTitle = toutiao.getShortTitle();
        } else {
            shortTitle = toutiao.getTitle();
        }
        String baseUrl = UrlUtil.getStaticUrl(this);
        // Relative item URL after checkSeparator; most targets get both this form and the one
        // joined to the static base.
        String endJsonUrl = toutiao.getUrl();
        String checkendJsonUrl = StringUrlUtil.checkSeparator(endJsonUrl);
        if (toutiao.getImages().size() > 0) {
            image = baseUrl + StringUrlUtil.checkSeparator(toutiao.getImages().get(0));
        }
        // Types 1 to 4 and 6 open the same news detail screen: extra "jsonUrl" holds the full URL,
        // "endJsonUrl" the relative one, and "id" the item id.
        if (type.equals("1")) {
            startNews("open_story", toutiao);
            Goto("jsonUrl", baseUrl + checkendJsonUrl, checkendJsonUrl, id, YJNewsDetailActivity.class);
        } else if (type.equals("2")) {
            startNews("open_story", toutiao);
            Goto("jsonUrl", baseUrl + checkendJsonUrl, checkendJsonUrl, id, YJNewsDetailActivity.class);
        } else if (type.equals("3")) {
            startNews("open_story", toutiao);
            Goto("jsonUrl", baseUrl + checkendJsonUrl, checkendJsonUrl, id, YJNewsDetailActivity.class);
        } else if (type.equals("4")) {
            startNews("open_story", toutiao);
            Goto("jsonUrl", baseUrl + checkendJsonUrl, checkendJsonUrl, id, YJNewsDetailActivity.class);
        } else if (type.equals("5")) { //专题
            // Type 5 passes only the relative URL, under "jsonUrl", and records "open_special"
            // instead of "open_story".
            startNews("open_special", toutiao);
            Goto("jsonUrl", checkendJsonUrl, id, ZhuanTiActivity.class);
        } else if (type.equals("6")) {
            startNews("open_story", toutiao);
            Goto("jsonUrl", baseUrl + checkendJsonUrl, checkendJsonUrl, id, YJNewsDetailActivity.class);
        } else if (type.equals("7")) { //图集
            // Type 7 passes the full URL under "imgs".
            startNews("open_story", toutiao);
            Goto("imgs", baseUrl + checkendJsonUrl, id, NewsPhotoDetailActivity.class);
        } else if (type.equals("8")) { //直播
            // Type 8 copies the video fields into a ZhiBoBean and picks the player by videoType:
            // "0" and "1" live-and-review, "2" the video player, "3" the image-text player. Any
            // other videoType opens nothing and records no open.
            ZhiBoBean zhiBoBean = new ZhiBoBean();
            zhiBoBean.id = toutiao.getId();
            zhiBoBean.sourceId = toutiao.getSourceId();
            zhiBoBean.image = toutiao.getImage();
            zhiBoBean.videoType = toutiao.getVideoType();
            zhiBoBean.videoUrl = toutiao.getVideoUrl();
            if (toutiao.getVideoType().equals("0")) {
                Intent intent = new Intent(this, VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", toutiao);
                startActivity(intent);
            } else if (toutiao.getVideoType().equals("1")) {
                Intent intent = new Intent(this, VideoLiveAndReviewActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", toutiao);
                startActivity(intent);
            } else if (toutiao.getVideoType().equals("2")) {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", toutiao);
                startActivity(intent);
            } else if (toutiao.getVideoType().equals("3")) {
                Intent intent = new Intent(this, ImageTextPlayerActivity.class);
                intent.putExtra("video", zhiBoBean);
                startNews("open_story", toutiao);
                startActivity(intent);
            }
        } else if (type.equals("9")) { //链接
            // Type 9 opens the relative URL in the web screen under "web".
            startNews("open_story", toutiao);
            Intent intent = new Intent(this, WebUrlActivity.class);
            intent.putExtra("web", checkendJsonUrl);
            startActivity(intent);

        } else if (type.equals("10")) { //专题
            // Type 10 opens another instance of this screen with the item URL as its "code". A
            // type outside 1 to 10 does nothing.
            startNews("open_story", toutiao);
            Intent intent = new Intent(this, ZWHDetailActivity.class);
            intent.putExtra("code", checkendJsonUrl);
            startActivity(intent);
        }
    }

    private void startNews(String action, TouTiaoListBean toutiao) {
        // Records one open of a list item: the given action, data_id the item id, count "1", and
        // the same token-or-user_id identity as shareZwh. Both callbacks are empty.
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(this);

        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(this, "user_id", "");

            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = toutiao.getId();
        model.count = "1";
        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean data, String msg) {

            }

            @Override
            public void onResponse(BaseJsonBean data, int StatusCode) {

            }
        });
    }

    /**
     * Same report as the other overload, for a caller holding only an id.
     */
    private void startNews(String action, String data_id) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(this);

        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(this, "user_id", "");

            if (user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = data_id;
        model.count = "1";
        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean data, String msg) {

            }

            @Override
            public void onResponse(BaseJsonBean data, int StatusCode) {

            }
        });
    }

    /**
     * Puts url under the given extra name, plus "id".
     */
    private void Goto(String name, String url, String id, Class className) {
        Intent intent = new Intent(this, className);
        intent.putExtra(name, url);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * 跳转
     *
     * @param url
     */
    private void Goto(String name, String endJsonUrl, String url, String id, Class className) {
        // The second argument goes under the given name and the third under "endJsonUrl";
        // setClickEvent passes the full URL second and the relative one third.
        Intent intent = new Intent(this, className);
        intent.putExtra(name, endJsonUrl);
        intent.putExtra("endJsonUrl", url);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Like the five-argument form, with "sourceId" added.
     */
    private void Goto(String name, String endJsonUrl, String url, String id, String sourceId, Class className) {
        Intent intent = new Intent(this, className);
        intent.putExtra(name, endJsonUrl);
        intent.putExtra("endJsonUrl", url);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        startActivity(intent);
    }

    /**
     * Items shown by newsAdapter, in display order; listIndexData merges each loaded file into it
     * in place.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    /**
     * True once a last page with 10 or more items has loaded; loadMore then reads block files
     * instead of page files. reLoad resets it.
     */
    private boolean isAtBlock = false;
    private boolean isPullDown = false;

    //重新下拉刷新加载数据
    private void reLoad() {
        // Resets paging before page info is fetched again. tbList is not cleared here: the old
        // items stay visible until the first page arrives with isDown set.
        isAtBlock = false;
        page = 1;
        refreshLayout.setNoMoreData(false);
        // Without jsonUrl no request is made.
        if (jsonUrl != null && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }
    }

    //加载更多
    private void loadMore() {
        // A single page, or blockPage 0 (set when a loaded file had fewer than 10 items), ends
        // load-more with no more data.
        if (pageTotal == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (blockPage == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // Block files are named by blockPage padded to nine digits: 3 gives "/000000003.json", 42
        // gives "/000000042.json", 1000 gives "/000001000.json". Each block load passes isBlock
        // true and counts blockPage down by one.
        if (isAtBlock) {
            if (blockPage >= 1000) {
                String start_url = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json";
                String savePath = StringUrlUtil.getFilePath(jsonUrl);
                String fileName = "00000" + String.valueOf(blockPage) + ".json";
                listIndexData(start_url, savePath, fileName, true, false, false);
            } else if (blockPage >= 100) {
                String start_url = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json";
                String savePath = StringUrlUtil.getFilePath(jsonUrl);
                String fileName = "000000" + String.valueOf(blockPage) + ".json";
                listIndexData(start_url, savePath, fileName, true, false, false);
            } else if (blockPage >= 10) {
                String start_url = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json";
                String savePath = StringUrlUtil.getFilePath(jsonUrl);
                String fileName = "0000000" + String.valueOf(blockPage) + ".json";
                listIndexData(start_url, savePath, fileName, true, false, false);
            } else if (blockPage == -1) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            } else {
                String start_url = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json";
                String savePath = StringUrlUtil.getFilePath(jsonUrl);
                String fileName = "00000000" + String.valueOf(blockPage) + ".json";
                listIndexData(start_url, savePath, fileName, true, false, false);
            }
        } else {
            // Page files are padded to eight digits: page 2 gives "/00000002.json", page 12 gives
            // "/00000012.json". The file whose page equals pageTotal is loaded with isGoToBlock,
            // so a full last page turns block mode on.
            if (pageTotal >= 10) {
                if (page >= 10) {
                    //最后一页page==pageTotal
                    if (pageTotal == page) {
                        String start_url = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json";
                        String savePath = StringUrlUtil.getFilePath(jsonUrl);
                        String fileName = "000000" + String.valueOf(page) + ".json";
                        listIndexData(start_url, savePath, fileName, false, false, true);
                    } else {
                        String start_url = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json";
                        String savePath = StringUrlUtil.getFilePath(jsonUrl);
                        String fileName = "000000" + String.valueOf(page) + ".json";
                        listIndexData(start_url, savePath, fileName, false, false, false);
                    }
                } else {
                    //最后一页page==pageTotal
                    if (pageTotal == page) {
                        String start_url = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json";
                        String savePath = StringUrlUtil.getFilePath(jsonUrl);
                        String fileName = "0000000" + String.valueOf(page) + ".json";
                        listIndexData(start_url, savePath, fileName, false, false, true);
                    } else {
                        String start_url = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json";
                        String savePath = StringUrlUtil.getFilePath(jsonUrl);
                        String fileName = "0000000" + String.valueOf(page) + ".json";
                        listIndexData(start_url, savePath, fileName, false, false, false);
                    }
                }

            } else {
                //最后一页page==pageTotal
                if (pageTotal == page) {
                    String start_url = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json";
                    String savePath = StringUrlUtil.getFilePath(jsonUrl);
                    String fileName = "0000000" + String.valueOf(page) + ".json";
                    listIndexData(start_url, savePath, fileName, false, false, true);
                } else {
                    String start_url = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json";
                    String savePath = StringUrlUtil.getFilePath(jsonUrl);
                    String fileName = "0000000" + String.valueOf(page) + ".json";
                    listIndexData(start_url, savePath, fileName, false, false, false);
                }
            }
        }
    }


    /**
     * One OkHttp client from Okhttp3Utils serves the page info, del list and list file requests.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    /**
     * Position numbers to hide, filled by delListData; block loads compare them with blockPage *
     * 16 - index.
     */
    private ArrayList<Integer> delList = new ArrayList<>();

    /**
     * Fetches one list file and merges it into tbList. isDown clears tbList first, isBlock marks a
     * block file that is reversed and filtered by delList, and isGoToBlock lets a full file switch
     * loadMore to block mode. The parsed file is cached under "zwh" + subjectCode + fileName.
     */
    private void listIndexData(final String start_url, final String savePath, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        String BASE_URL = UrlUtil.getStaticUrl(this);
        String zwhContent = (String) SPUtils.get(this, "zwh" + subjectCode + fileName, "");
        String pageinfoTime;
        // The Last-Modified value saved inside the cached copy is sent back as If-Modified-Since,
        // so an unchanged file can come back as 304 and be read from cache. With no cache the
        // fixed string is sent.
        if (!TextUtils.isEmpty(zwhContent)) {
            JSONObject jsonObject = JSON.parseObject(zwhContent);
            pageinfoTime = jsonObject.getString("timestemp");
        } else {
            pageinfoTime = "1234567";
        }

        Request request = new Request.Builder()
                .url(BASE_URL + start_url)
                .addHeader("If-Modified-Since", pageinfoTime)
                .build();

        // These callbacks run on OkHttp's threads. They change tbList, page, blockPage and
        // isAtBlock on the main thread, where the adapter reads tbList, and reach the views through
        // handler messages 6 and 10.
        client.newCall(request).enqueue(new Callback() {
            // On a network error the cached copy of this file, if any, is merged exactly as a
            // fresh file would be, but no cache or file is rewritten; with no cache, message 10
            // ends the load.
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                String zwhContent = (String) SPUtils.get(ZWHDetailActivity.this, "zwh" + subjectCode + fileName, "");
                if (!TextUtils.isEmpty(zwhContent)) {

                    JSONObject jsonObject = JSON.parseObject(zwhContent);
                    JSONArray page_data = jsonObject.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    // Fewer than 10 items marks the end: blockPage 0 makes the next loadMore stop.
                    // With 10 or more, only a load flagged isGoToBlock switches to block mode.
                    if (page_data.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock)
                            isAtBlock = true;
                    }
                    if (isBlock) {
                        List<TouTiaoListBean> _tblist = new ArrayList<>();
                        for (int i = 0; i < page_data.size(); i++) {
                            JSONObject object = page_data.getJSONObject(i);
                            TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                            _tblist.add(tb);
                        }
                        // Reversing puts the file's last item at index 0, numbered blockPage * 16.
                        // For blockPage 3, index 0 is 48 and index 2 is 46; if 46 is in delList
                        // that item is dropped.
                        Collections.reverse(_tblist);
                        List<TouTiaoListBean> dellist = new ArrayList<>();
                        for (int i = 0; i < _tblist.size(); i++) {
                            int num = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (num == delList.get(j)) {
                                    dellist.add(_tblist.get(i));
                                    break;
                                }
                            }
                        }
                        _tblist.removeAll(dellist);

                        // Drops later items whose id was already seen in this batch, keeping the
                        // first. For ids a, b, a, c: at i 0 the a at j 2 is removed, j steps back
                        // and listSize falls to 3, leaving a, b, c.
                        for (int i = 0, listSize = _tblist.size(); i < listSize - 1; i++) {
                            TouTiaoListBean tb_i = _tblist.get(i);
                            for (int j = i + 1; j < listSize; j++) {
                                TouTiaoListBean tb_j = _tblist.get(j);
                                if (tb_j.getId().equals(tb_i.getId())) {
                                    _tblist.remove(j);
                                    j--;
                                    listSize--;
                                }
                            }
                        }
                        // Counted down only after the delList check above, which needs the number
                        // of the block just read.
                        blockPage = blockPage - 1;

                        // tbList entries whose id matches an item of the batch are collected
                        // before the append and passed to removeAll after it.
                        List<TouTiaoListBean> repeat_news = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < _tblist.size(); j++) {
                                TouTiaoListBean adds = _tblist.get(j);
                                if (adds.getId().equals(tb.getId())) {
                                    repeat_news.add(tb);
                                }
                            }
                        }
                        tbList.addAll(_tblist);
                        tbList.removeAll(repeat_news);
                    } else {
                        // Page files keep their order, get the same id check against tbList, and
                        // advance page by one.
                        List<TouTiaoListBean> _tblist = new ArrayList<>();
                        for (int i = 0; i < page_data.size(); i++) {
                            JSONObject object = page_data.getJSONObject(i);
                            TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                            _tblist.add(tb);
                        }
                        List<TouTiaoListBean> repeat_news = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < _tblist.size(); j++) {
                                TouTiaoListBean adds = _tblist.get(j);
                                if (adds.getId().equals(tb.getId())) {
                                    repeat_news.add(tb);
                                }
                            }
                        }
                        tbList.addAll(_tblist);
                        tbList.removeAll(repeat_news);
                        page = page + 1;
                    }
                    handler.sendEmptyMessage(6);
                } else {
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(10);
                }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on the OkHttp thread, and only for a 200; the main-thread
                // work below uses the string.
                final String page_pageInfo = response.code() == 200 ? response.body().string() : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String lastModified = response.header("Last-Modified", "");
                    System.out.print(lastModified);
                    // A 200 whose body is not JSON is handled like a network error: the cached
                    // copy is merged if present, otherwise message 10 is sent.
                    if (!ParseIsJsonUtil.isJson(page_pageInfo)) {
                        String zwhContent = (String) SPUtils.get(ZWHDetailActivity.this, "zwh" + subjectCode + fileName, "");
                        if (!TextUtils.isEmpty(zwhContent)) {
                            JSONObject jsonObject = JSON.parseObject(zwhContent);
                            JSONArray page_data = jsonObject.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            if (page_data.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock)
                                    isAtBlock = true;
                            }
                            if (isBlock) {
                                List<TouTiaoListBean> _tblist = new ArrayList<>();
                                for (int i = 0; i < page_data.size(); i++) {
                                    JSONObject object = page_data.getJSONObject(i);
                                    TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                    _tblist.add(tb);
                                }
                                // Same newest-first reversal and delList numbering as the failure
                                // branch, applied to the cached copy.
                                Collections.reverse(_tblist);
                                List<TouTiaoListBean> dellist = new ArrayList<>();
                                for (int i = 0; i < _tblist.size(); i++) {
                                    int num = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (num == delList.get(j)) {
                                            dellist.add(_tblist.get(i));
                                            break;
                                        }
                                    }
                                }
                                _tblist.removeAll(dellist);

                                for (int i = 0, listSize = _tblist.size(); i < listSize - 1; i++) {
                                    TouTiaoListBean tb_i = _tblist.get(i);
                                    for (int j = i + 1; j < listSize; j++) {
                                        TouTiaoListBean tb_j = _tblist.get(j);
                                        if (tb_j.getId().equals(tb_i.getId())) {
                                            _tblist.remove(j);
                                            j--;
                                            listSize--;
                                        }
                                    }
                                }
                                blockPage = blockPage - 1;

                                List<TouTiaoListBean> repeat_news = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tb = tbList.get(i);
                                    for (int j = 0; j < _tblist.size(); j++) {
                                        TouTiaoListBean adds = _tblist.get(j);
                                        if (adds.getId().equals(tb.getId())) {
                                            repeat_news.add(tb);
                                        }
                                    }
                                }
                                tbList.addAll(_tblist);
                                tbList.removeAll(repeat_news);
                            } else {
                                List<TouTiaoListBean> _tblist = new ArrayList<>();
                                for (int i = 0; i < page_data.size(); i++) {
                                    JSONObject object = page_data.getJSONObject(i);
                                    TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                    _tblist.add(tb);
                                }
                                List<TouTiaoListBean> repeat_news = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tb = tbList.get(i);
                                    for (int j = 0; j < _tblist.size(); j++) {
                                        TouTiaoListBean adds = _tblist.get(j);
                                        if (adds.getId().equals(tb.getId())) {
                                            repeat_news.add(tb);
                                        }
                                    }
                                }
                                tbList.addAll(_tblist);
                                tbList.removeAll(repeat_news);
                                page = page + 1;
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
                    // The server's Last-Modified is stored inside the JSON as "timestemp", where
                    // the next request for this file reads it back.
                    JSONObject jsonObject = JSON.parseObject(page_pageInfo);
                    jsonObject.put("timestemp", lastModified);
                    JSONArray page_data = jsonObject.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    if (page_data.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock)
                            isAtBlock = true;
                    }
                    if (isBlock) {
                        List<TouTiaoListBean> _tblist = new ArrayList<>();
                        for (int i = 0; i < page_data.size(); i++) {
                            JSONObject object = page_data.getJSONObject(i);
                            TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                            _tblist.add(tb);
                        }
                        Collections.reverse(_tblist);
                        List<TouTiaoListBean> dellist = new ArrayList<>();
                        for (int i = 0; i < _tblist.size(); i++) {
                            int num = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (num == delList.get(j)) {
                                    dellist.add(_tblist.get(i));
                                    break;
                                }
                            }
                        }
                        _tblist.removeAll(dellist);

                        for (int i = 0, listSize = _tblist.size(); i < listSize - 1; i++) {
                            TouTiaoListBean tb_i = _tblist.get(i);
                            for (int j = i + 1; j < listSize; j++) {
                                TouTiaoListBean tb_j = _tblist.get(j);
                                if (tb_j.getId().equals(tb_i.getId())) {
                                    _tblist.remove(j);
                                    j--;
                                    listSize--;
                                }
                            }
                        }
                        blockPage = blockPage - 1;

                        List<TouTiaoListBean> repeat_news = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < _tblist.size(); j++) {
                                TouTiaoListBean adds = _tblist.get(j);
                                if (adds.getId().equals(tb.getId())) {
                                    repeat_news.add(tb);
                                }
                            }
                        }
                        tbList.addAll(_tblist);
                        tbList.removeAll(repeat_news);
                    } else {
                        List<TouTiaoListBean> _tblist = new ArrayList<>();
                        for (int i = 0; i < page_data.size(); i++) {
                            JSONObject object = page_data.getJSONObject(i);
                            TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                            _tblist.add(tb);
                        }
                        List<TouTiaoListBean> repeat_news = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < _tblist.size(); j++) {
                                TouTiaoListBean adds = _tblist.get(j);
                                if (adds.getId().equals(tb.getId())) {
                                    repeat_news.add(tb);
                                }
                            }
                        }
                        tbList.addAll(_tblist);
                        tbList.removeAll(repeat_news);
                        page = page + 1;
                    }


                    // Only a fresh 200 rewrites the file copy and the SPUtils entry for this file.
                    FileHelper.writeConfigToSDCard(savePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(ZWHDetailActivity.this, "zwh" + subjectCode + fileName, jsonObject.toJSONString());
                    // total is rebuilt from the whole merged tbList; when page is 2, right after
                    // the first file, it is also saved under "zwh" + subjectCode.
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        JSONObject obj = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(obj);
                    }
                    if (page == 2) {
                        SPUtils.put(ZWHDetailActivity.this, "zwh" + subjectCode, total.toJSONString());
                    }
                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) {
                    String zwhContent = (String) SPUtils.get(ZWHDetailActivity.this, "zwh" + subjectCode + fileName, "");
                    if (!TextUtils.isEmpty(zwhContent)) {
                        JSONObject jsonObject = JSON.parseObject(zwhContent);
                        JSONArray page_data = jsonObject.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (page_data.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock)
                                isAtBlock = true;
                        }
                        if (isBlock) {
                            List<TouTiaoListBean> _tblist = new ArrayList<>();
                            for (int i = 0; i < page_data.size(); i++) {
                                JSONObject object = page_data.getJSONObject(i);
                                TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                _tblist.add(tb);
                            }
                            Collections.reverse(_tblist);
                            List<TouTiaoListBean> dellist = new ArrayList<>();
                            for (int i = 0; i < _tblist.size(); i++) {
                                int num = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (num == delList.get(j)) {
                                        dellist.add(_tblist.get(i));
                                        break;
                                    }
                                }
                            }
                            _tblist.removeAll(dellist);

                            for (int i = 0, listSize = _tblist.size(); i < listSize - 1; i++) {
                                TouTiaoListBean tb_i = _tblist.get(i);
                                for (int j = i + 1; j < listSize; j++) {
                                    TouTiaoListBean tb_j = _tblist.get(j);
                                    if (tb_j.getId().equals(tb_i.getId())) {
                                        _tblist.remove(j);
                                        j--;
                                        listSize--;
                                    }
                                }
                            }
                            blockPage = blockPage - 1;

                            List<TouTiaoListBean> repeat_news = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < _tblist.size(); j++) {
                                    TouTiaoListBean adds = _tblist.get(j);
                                    if (adds.getId().equals(tb.getId())) {
                                        repeat_news.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(_tblist);
                            tbList.removeAll(repeat_news);
                        } else {
                            List<TouTiaoListBean> _tblist = new ArrayList<>();
                            for (int i = 0; i < page_data.size(); i++) {
                                JSONObject object = page_data.getJSONObject(i);
                                TouTiaoListBean tb = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                _tblist.add(tb);
                            }
                            List<TouTiaoListBean> repeat_news = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < _tblist.size(); j++) {
                                    TouTiaoListBean adds = _tblist.get(j);
                                    if (adds.getId().equals(tb.getId())) {
                                        repeat_news.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(_tblist);
                            tbList.removeAll(repeat_news);
                            page = page + 1;
                        }
                        handler.sendEmptyMessage(6);
                    } else {
                        handler.sendEmptyMessage(10);
                    }
                } else {
                    handler.sendEmptyMessage(10);
                }
                    }
                });
            }
        });
    }

    /**
     * Set from page info and counted down by block loads; 0 or -1 makes loadMore report no more
     * data.
     */
    private int blockPage = 0;//blockPage 是最新的一页
    /**
     * Number of the next page file; 1 after reLoad, 2 once the first file has merged.
     */
    private int page = 1;
    /**
     * temp_page_count from page info; 1 stops load-more at once.
     */
    private int pageTotal = 0;
    /**
     * Address of the first list file of the chosen subject; page, block and del list paths are all
     * derived from it.
     */
    private String jsonUrl = "";


    /**
     * Fetches page_info.json for subjectCode, sets pageInfoBean, int_last_position, blockPage and
     * pageTotal, then sends message 3. These callbacks set the fields on OkHttp's thread; the
     * handler carries the next step to the main thread.
     */
    private void pageInfoData(final String start_url, final String savePath, final String fileName) {
        String BASE_URL = UrlUtil.getStaticUrl(this);
        // Page info is cached under subjectCode + "_pageinfo", without the "zwh" prefix the list
        // files use.
        String zhuanti_pageinfo_ = (String) SPUtils.get(this, subjectCode + "_pageinfo", "");
        String pageinfoTime;
        if (!TextUtils.isEmpty(zhuanti_pageinfo_)) {
            JSONObject jsonObject = JSON.parseObject(zhuanti_pageinfo_);
            pageinfoTime = jsonObject.getString("timestemp");
        } else {
            pageinfoTime = "1234567";
        }
        Request request = new Request.Builder()
                .url(BASE_URL + start_url)
                .addHeader("If-Modified-Since", pageinfoTime)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String zhuanti_pageinfo = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_pageinfo", "");
                if (!TextUtils.isEmpty(zhuanti_pageinfo)) {
                    JSONObject jsonObject = JSON.parseObject(zhuanti_pageinfo);
                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // blockPage is ceil((last_position - 1) / 16): 35 gives ceil(34 / 16) = 3, 33
                    // gives 2, 17 gives 1. last_position 1 would give 0 and is set to -1 instead.
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);//blockPage 是最新的一页
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    pageTotal = jsonObject.getInteger("temp_page_count");
                    //获取del_list
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastModified = response.header("Last-Modified", "");
                    String pageinfo = response.body().string();
                    // A non-JSON 200 falls back to the cached page info; with none, message 10
                    // ends the load.
                    if (!ParseIsJsonUtil.isJson(pageinfo)) {
                        String zwxPageInfo = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_pageinfo", "");
                        if (!TextUtils.isEmpty(zwxPageInfo)) {
                            JSONObject jsonObject = JSON.parseObject(zwxPageInfo);
                            pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);//blockPage 是最新的一页
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }
                            pageTotal = jsonObject.getInteger("temp_page_count");
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(pageinfo);
                    // Stores the response's Last-Modified under "timestemp" before caching, for
                    // the next If-Modified-Since.
                    jsonObject.put("timestemp", lastModified);
                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);//blockPage 是最新的一页
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    pageTotal = jsonObject.getInteger("temp_page_count");
                    FileHelper.writeConfigToSDCard(savePath, fileName, jsonObject.toJSONString());


                    SPUtils.put(ZWHDetailActivity.this, subjectCode + "_pageinfo", jsonObject.toJSONString());
                    handler.sendEmptyMessage(3);
                } else if (response.code() == 304) {
                    String zwxPageInfo = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_pageinfo", "");
                    if (!TextUtils.isEmpty(zwxPageInfo)) {
                        JSONObject jsonObject = JSON.parseObject(zwxPageInfo);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);//blockPage 是最新的一页
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObject.getInteger("temp_page_count");
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(10);
                    }
                } else {
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * Entries of the cached channel index; filled by getZWHDetailChildTab and searched there by
     * code.
     */
    private List<ZWHSubjectIndexBean> zwhSubIndexList = new ArrayList<>();

    /**
     * Fetches del_list.json, a JSON array of position numbers, into delList. Every branch ends
     * with message 5, so the first page loads even when this file is missing or unreachable; when
     * nothing can be read, delList keeps what it held.
     */
    private void delListData(final String start_url, final String savePath, final String fileName) {
        String BASE_URL = UrlUtil.getStaticUrl(this);
        String zhuanti_dellist_ = (String) SPUtils.get(this, subjectCode + "_dellist", "");
        String pageinfoTime;
        if (!TextUtils.isEmpty(zhuanti_dellist_)) {
            JSONObject jsonObject = JSON.parseObject(zhuanti_dellist_);
            pageinfoTime = jsonObject.getString("timestemp");
        } else {
            pageinfoTime = "1234567";
        }
        Request request = new Request.Builder()
                .url(BASE_URL + start_url)
                .addHeader("If-Modified-Since", pageinfoTime)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String zhuanti_dellist = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_dellist", "");
                if (!TextUtils.isEmpty(zhuanti_dellist)) {
                    JSONObject jsonObject = JSON.parseObject(zhuanti_dellist);
                    JSONArray dellist = jsonObject.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < dellist.size(); i++) {
                        // Each entry is read as an int through Integer.parseInt of its string
                        // form.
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
                    String dellist = response.body().string();
                    if (!ParseIsJsonUtil.isJson(dellist)) {
                        String dilList_ = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_dellist", "");
                        if (!TextUtils.isEmpty(dilList_)) {
                            JSONObject jsonObject = JSON.parseObject(dilList_);
                            JSONArray _dellist = jsonObject.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < _dellist.size(); i++) {
                                delList.add(Integer.parseInt(_dellist.get(i).toString()));
                            }
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                        return;
                    }
                    // The array is cached wrapped in an object with "timestemp", the shape the
                    // cached branches read back through "del_list".
                    JSONArray jsonArray = JSON.parseArray(dellist);
                    delList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("timestemp", lastModified);
                    jsonObject.put("del_list", jsonArray);
                    FileHelper.writeConfigToSDCard(savePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(ZWHDetailActivity.this, subjectCode + "_dellist", jsonObject.toJSONString());
                    handler.sendEmptyMessage(5);
                } else if (response.code() == 304) {
                    String dilList_ = (String) SPUtils.get(ZWHDetailActivity.this, subjectCode + "_dellist", "");
                    if (!TextUtils.isEmpty(dilList_)) {
                        JSONObject jsonObject = JSON.parseObject(dilList_);
                        JSONArray _dellist = jsonObject.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < _dellist.size(); i++) {
                            delList.add(Integer.parseInt(_dellist.get(i).toString()));
                        }
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(5);
                    }

                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    /**
     * Each of the four icons closes the sheet, starts a share to its own target through
     * sharePlatform with a number 1 to 4, and sends the shareZwh report at tap time, whatever the
     * share's outcome.
     */
    private void showShareDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet, null);
        ImageView share_wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 1);
                shareZwh();
            }
        });
        share_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
                shareZwh();
            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
                shareZwh();
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
                shareZwh();
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 指定平台分享
     */
    private void sharePlatform(UMWeb media, int platform) {
        com.umeng.socialize.shareboard.ShareBoardConfig shareBoardConfig = new com.umeng.socialize.shareboard.ShareBoardConfig();
        shareBoardConfig.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        shareBoardConfig.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        shareBoardConfig.setCancelButtonVisibility(true);
        shareBoardConfig.setIndicatorVisibility(false);
        // 1 to 4 map to the same targets as the four dialog icons; any other number shares
        // nothing. Each share reports to umShareListener.
        if (platform == 1) {
            new ShareAction(this)
                    .withMedia(media)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (platform == 2) {
            new ShareAction(this)
                    .withMedia(media)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (platform == 3) {
            new ShareAction(this)
                    .withMedia(media)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (platform == 4) {
            new ShareAction(this)
                    .withMedia(media)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    /**
     * 分享内容
     *
     * @return
     */
    private UMWeb setWeb() {
        // The link is the API base plus the share page for this channel's code. The thumbnail is
        // the icon joined to the static base, or the launcher icon when the icon is null or empty;
        // title and description come from the detail.
        UMWeb web = new UMWeb(UrlUtil.getApiUrl(this) + "mobile/view/share_show?source_type=zwh_detail&source_id=" + zwhDetailBean.code);
        com.umeng.socialize.media.UMImage image;
        if (zwhDetailBean.icon != null && !zwhDetailBean.icon.equals("")) {
            String baseUrl = UrlUtil.getStaticUrl(this);
            String checkLogo = StringUrlUtil.checkSeparator(zwhDetailBean.icon);
            image = new com.umeng.socialize.media.UMImage(this, baseUrl + checkLogo);
        } else {
            image = new com.umeng.socialize.media.UMImage(this, R.mipmap.ic_launcher);
        }
        web.setThumb(image);
        web.setDescription(zwhDetailBean.description);
        web.setTitle(zwhDetailBean.name);
        return web;
    }

    /**
     * Buttons of the header row; setDetailData replaces this list with the detail's own.
     */
    private List<ZWHChildButtonBean> zwhButList = new ArrayList<>();
}
