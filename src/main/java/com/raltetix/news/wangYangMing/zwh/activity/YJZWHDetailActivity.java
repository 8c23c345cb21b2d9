/*
 * Shows one self-media account: a header with its name, logo, background and button row, a
 * subscribe toggle and a share action, above a refreshable news list. onCreate reads the account
 * code, fetches the header through Commrequest and, from the index cached under "zwhIndex", takes
 * the account's first child subject, whose stored jsonUrl drives the list. reLoad requests
 * page_info.json and del_list.json, and the page info posts handler message 1, which loads the
 * first list file. loadMore then walks numbered page files and after them numbered block files.
 * Each file is fetched with If-Modified-Since, cached, merged into tbList and reported through
 * handler messages 5 and 7.
 */
package com.raltetix.news.wangYangMing.zwh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.wangYangMing.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.wangYangMing.homenews.model.PageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.raltetix.news.wangYangMing.zwh.adapter.BaseFragmentAdapter;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.wangYangMing.zwh.fragment.ListFragment;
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
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Handles its own back, share and subscribe clicks. The list state (tbList, page, pageTotal,
 * blockPage, isAtBlock, isPullDown, delList) is shared by the OkHttp callbacks, the handler and
 * the refresh-layout listeners, so a change to one of them affects how all the others read it.
 */
public class YJZWHDetailActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * Filled by setupViewPager, one ListFragment per tab title, in title order.
     */
    List<Fragment> mFragments;
    TabLayout tabLayout;
    ViewPager mViewPager;
    private Toolbar mToolbar;
    private AppBarLayout app_bar;
    private TextView bar_title;
    private RelativeLayout top_layout;
    private ImageView bg_img, zwh_logo;
    private TextView zwh_name, zwh_desc;
    private RecyclerView recyclerview;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;

    /**
     * Account code from the "code" extra. It keys the header request, the subscription status, the
     * share link and the share action record.
     */
    private String code;

    private MultipleItemQuickAdapter newsAdapter;

    private ImageView navi_back;
    private TextView zhuanti_title;
    private ImageView navi_share;
    /**
     * Value of the "from" extra. When it equals "search", a subscription change also sends the
     * "com.tbzwh.refresh" broadcast.
     */
    private String sendPlace;

    private LinearLayout button_container;
    /**
     * Null until handler message 2 stores the parsed header. The share click checks it and does
     * nothing while it is null.
     */
    private ZWHDetailBean zwhDetailBean;
    private TextView zwh_subscription;
    private SmartRefreshLayout refreshLayout;
    private SubjectBeanManager subjectBeanManager;
    private View adview;
    private PageInfoBean pageInfoBean;
    /**
     * Rebuilt from the whole of tbList after each fresh 200 list file and stored in prefs under
     * the bare subjectCode key.
     */
    private JSONArray total;
    /**
     * last_position from the page info; blockPage is derived from it as ceil((last_position - 1) /
     * 16).
     */
    private int int_last_position;
    /**
     * Positions that are dropped from block files. delListData replaces the contents, and the
     * block merge compares each entry with blockPage * 16 - i.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Number of the next block file. 0 and -1 both make loadMore report no more data, and each
     * merged block file lowers it by one.
     */
    private int blockPage = 0;
    /**
     * Number of the next page file. reLoad sets it to 1, and each merged page file adds 1, so
     * after the first file (jsonUrl itself) it is 2.
     */
    private int page = 1;
    /**
     * temp_page_count from the page info. loadMore compares it with page to flag the last page
     * file as isGoToBlock.
     */
    private int pageTotal = 0;
    /**
     * Path of the first list file, taken from the stored subject row. Its directory holds
     * page_info.json and the numbered list files. While it is empty, reLoad requests nothing.
     */
    private String jsonUrl = "";
    private String focusUrl = "";
    /**
     * The same list instance is handed to MultipleItemQuickAdapter, so edits appear after
     * notifyDataSetChanged. It is changed only inside runOnUiThread runnables and handler
     * messages, which run on the main thread.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    /**
     * Shared client from Okhttp3Utils. The page-info, delete-list and list-file requests are all
     * enqueued on it, so their callbacks run on OkHttp threads.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private List<ZWHSubjectIndexBean> zwhSubIndexList = new ArrayList<>();
    private List<ZWHChildButtonBean> zwhButList = new ArrayList<>();
    private boolean isSub = false;
    /**
     * Code of the first child subject. It prefixes every cache key: subjectCode + "-" + file name
     * for list files, "_pageinfo", "_dellist", and the bare code for the merged list.
     */
    private String subjectCode;
    /**
     * Child subjects of the matching index entry. Only the first one feeds the list.
     */
    private List<ZWHChildBean> childrenList;

    /**
     * Built during activity construction on the main thread, so messages are dispatched there.
     * Background callbacks post 1 (page info ready), 5 (list merged from a fresh or unchanged
     * file) and 7 (failure or cached fallback); getZWHDetail posts 2 with the header bean.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Message 2 carries the header bean. It is stored before setDetailData so that the
                // share click can use it.
                case 2:
                    zwhDetailBean = (ZWHDetailBean) msg.obj;
                    setDetailData(zwhDetailBean);
                    break;
                case 1://页面信息已加载，加载第一页列表
                    // The first list file is jsonUrl itself, loaded as a page file with isDown
                    // true so that it replaces tbList, with isBlock and isGoToBlock false.
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 5:
                    // Success path. isPullDown tells whether the refresh or the load-more
                    // indicator has to be finished.
                    if (isPullDown) {
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                        // After a refresh, blockPage 0 means a short first file or the page info
                        // left nothing to load, so the footer is switched to no-more-data at once.
                        if (blockPage == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                    }

                    // Only a success hides the loading overlay. Message 7 leaves it up and turns
                    // it into a tap-to-retry view.
                    loading.setVisibility(View.GONE);
                    newsAdapter.notifyDataSetChanged();

                    break;
                // Failure, or a load served from the local copy. The list is still redrawn because
                // the cached branches merge into tbList before posting 7.
                case 7:
                    if (isPullDown) {
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    newsAdapter.notifyDataSetChanged();
                    // The toast text depends on whether the device reports a network: a load error
                    // when it does, a weak-network notice when it does not.
                    if (NetWorkUtil.isNetworkAvailable(YJZWHDetailActivity.this)) {
                        Toast.makeText(YJZWHDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(YJZWHDetailActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    // Switches the overlay to its retry state, whose tap runs reLoad again.
                    setLoadingStatus();

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zwh_child_layout_yj);
        subjectBeanManager = SubjectBeanManager.getInstance(this);
        // Both extras may be absent. code then stays null and nothing below is requested.
        if (getIntent() != null) {
            code = getIntent().getStringExtra("code");
            sendPlace = getIntent().getStringExtra("from");
        }
        // Views must exist before the requests start, because their callbacks write into them.
        // initView also reads code to set the subscription label.
        initView();
        // With a null or empty code neither the header nor the list is requested.
        if (code != null && !code.equals("")) {
            getZWHDetail(code);
            getZWHDetailChildTab(code);
        }
    }


    /**
     * Method: setupViewPager
     * Description:ViewPager和Fragment数据填充
     */
    private void setupViewPager(String[] titles, String[] codes) {
        setupViewPager(mViewPager, titles, codes);
    }


    /**
     * codes[i] is read for each title index, so codes needs at least titles.length entries. The
     * tab layout is always bound to the mViewPager field, whatever ViewPager is passed.
     */
    private void setupViewPager(ViewPager viewPager, String[] titles, String[] codes) {
        mFragments = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {
            ListFragment listFragmentOne = ListFragment.newInstance(titles[i], codes[i]);
            mFragments.add(listFragmentOne);
        }

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(mViewPager);
    }


    private void getZWHDetail(String code) {
        // "zwh" + code is passed to Commrequest as a third key alongside the code itself.
        Commrequest.getZWHDetail(this, code, "zwh" + code, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseJSON, int requestCodeID) {
                // 200 and 304 are both parsed from responseJSON.object; any other code leaves the
                // header unset.
                if (requestCodeID == 200|| requestCodeID == 304) {
                    ZWHDetailBean bean = JSON.parseObject(responseJSON.object, ZWHDetailBean.class);
                    Message msg = new Message();
                    msg.obj = bean;
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(BaseJsonBean responseJSON, String errorMsg) {
                // A failure only shows the no-network toast, and zwhDetailBean stays null.
                ToastUtils.showShort(YJZWHDetailActivity.this, getResources().getString(R.string.no_net));
            }
        });
    }

    private void getZWHDetailChildTab(String code) {
        // Reads the subject index cached under "zwhIndex". Its object field is itself a JSON
        // string that holds the "list" array.
        String tabJson = (String) SPUtils.get(this,"zwhIndex", "");
        // Without a cached index the method returns, so jsonUrl stays empty and only the header
        // loads.
        if (tabJson == null || tabJson.equals("")) {

            return;
        }
        BaseJsonBean bean = JSON.parseObject(tabJson, BaseJsonBean.class);
        JSONObject object = JSON.parseObject(bean.object);
        JSONArray array = object.getJSONArray("list");
        // Each list entry is parsed into a ZWHSubjectIndexBean and appended to zwhSubIndexList.
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            ZWHSubjectIndexBean ebean = JSON.parseObject(obj.toJSONString(), ZWHSubjectIndexBean.class);
            zwhSubIndexList.add(ebean);
        }

        // Starts from a fresh bean, so when no entry matches the code, its children decide whether
        // the method goes on.
        ZWHSubjectIndexBean zwhSubIndexBean = new ZWHSubjectIndexBean();
        for (int i = 0; i < zwhSubIndexList.size(); i++) {
            // The first entry whose code equals the account code wins.
            if (zwhSubIndexList.get(i).code.equals(code)) {
                zwhSubIndexBean = zwhSubIndexList.get(i);
                break;
            }
        }
        childrenList = zwhSubIndexBean.children;
        // An entry without children ends here, leaving jsonUrl empty and the list unloaded.
        if (childrenList == null) {
            return;
        }
        String[] tabNames = new String[childrenList.size()];
        String[] codes = new String[childrenList.size()];

        // Tab names and codes are paired by index from the children list.
        for (int i = 0; i < childrenList.size(); i++) {
            tabNames[i] = childrenList.get(i).name;
            codes[i] = childrenList.get(i).code;
        }

        if (codes.length > 0) {
            // The first child becomes subjectCode. Its first stored SQLite row supplies jsonUrl
            // and focusUrl, and reLoad then starts the list load.
            subjectCode = codes[0];
            SQLiteSubjectBean subjectBean = subjectBeanManager.queryString(subjectCode).get(0);
            jsonUrl = subjectBean.getJsonUrl();
            focusUrl = subjectBean.getFocusUrl();
            reLoad();
        }

    }

    //初始化控件
    private void initView() {
        // The header is inflated against the content view for its layout params but not attached;
        // it becomes the adapter's header row.
        adview = LayoutInflater.from(this).inflate(R.layout.zwh_headerview, (ViewGroup) findViewById(android.R.id.content), false);
        zhuanti_title = (TextView) findViewById(R.id.zhuanti_title);
        navi_back = (ImageView) findViewById(R.id.navi_back);//返回
        navi_share = (ImageView) findViewById(R.id.navi_share);//分享
        navi_back.setOnClickListener(this);
        navi_share.setOnClickListener(this);

        // The logo, name, description, subscribe label, background and button container all live
        // inside the header view, not the activity layout.
        zwh_logo = (ImageView) adview.findViewById(R.id.zwh_logo);//自媒体图标
        zwh_name = (TextView) adview.findViewById(R.id.zwh_name);//自媒体名字
        zwh_desc = (TextView) adview.findViewById(R.id.zwh_desc);//自媒体描述
        zwh_subscription = (TextView) adview.findViewById(R.id.zwh_subscription);
        zwh_subscription.setOnClickListener(this);

        bg_img = (ImageView) adview.findViewById(R.id.bg_img);//自媒体背景图
        button_container = (LinearLayout) adview.findViewById(R.id.button_container);//头部按钮
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives tbList itself, so merges into tbList show after
        // notifyDataSetChanged.
        newsAdapter = new MultipleItemQuickAdapter(YJZWHDetailActivity.this, tbList);
        newsAdapter.addHeaderView(adview);
        recyclerview.setAdapter(newsAdapter);
        // The position i is used to index tbList directly to find the tapped item.
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                TouTiaoListBean public_homeListBean = tbList.get(i);
                setClickEvent(public_homeListBean);
            }
        });
        // Lets load-more fire even when a short list does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Pull-down restarts from the page info through reLoad. Load-more continues with the next
        // page or block file.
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
        // The label follows the locally stored subscription status for code, not a server answer.
        if (ZWHSubscribeUtil.ZWHSubscribestatus(this, code)) {
            zwh_subscription.setText("取消订阅");
        } else {
            zwh_subscription.setText("+ 订阅");

        }
    }


    /**
     * 设置标题
     */
    private void setBarTitle(final String barTitle) {

        // The offset is negative as the bar collapses. For a top_layout height of 300 the title
        // shows from offset -150; for 301, -301 / 2 also truncates to -150.
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i <= -top_layout.getHeight() / 2) {
                    bar_title.setText(barTitle);
                } else {
                    bar_title.setText("");
                }

            }
        });

    }

    //初始化网络错误显示
    private void setLoadingStatus() {

        // Puts the overlay into its error state: progress hidden, retry text shown.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        // Each call replaces the overlay's click listener.
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress is shown first and reverted if the device reports no network, in
                // which case the no-network toast appears and no reload starts.
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(YJZWHDetailActivity.this)) {
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(YJZWHDetailActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }


    /**
     * Values starting with "http" are used as they are, and relative paths are joined to the
     * static host after checkSeparator. head_bg must be non-null; without an icon the default logo
     * is shown.
     */
    private void setDetailData(ZWHDetailBean zwhDetailBean) {
        //标题
        zhuanti_title.setText(zwhDetailBean.name);
        //背景
        String staticUrl = UrlUtil.getStaticUrl(this);
        // The checkSeparator result is used only in the relative branch, appended to the static
        // host url.
        String topBgUrl = StringUrlUtil.checkSeparator(zwhDetailBean.head_bg);
        // No-picture mode is checked first, so no image request is made in that mode.
        if (ReadNoPicMode.isReadNoPicMode(this)) {
            //无图模式显示默认图
            bg_img.setImageResource(R.mipmap.default_large_image);
        } else {
            if (zwhDetailBean.head_bg.startsWith("http")) {
                GlideUtils.loadImage(this, zwhDetailBean.head_bg, bg_img, R.mipmap.default_large_image);
            } else
                GlideUtils.loadImage(this, staticUrl + topBgUrl, bg_img, R.mipmap.default_large_image);


        }


        //Logo
        String topIconUrl = StringUrlUtil.checkSeparator(zwhDetailBean.icon);
        // Null is checked after checkSeparator has already been given the icon.
        if (ReadNoPicMode.isReadNoPicMode(this) || zwhDetailBean.icon == null) {
            //无图模式显示默认图
            zwh_logo.setImageResource(R.mipmap.zwh_default);
        } else {
            if (zwhDetailBean.icon.startsWith("http")) {
                GlideUtils.loadImage(this, zwhDetailBean.icon, zwh_logo, R.mipmap.zwh_default);
            } else
                GlideUtils.loadImage(this, staticUrl + topIconUrl, zwh_logo, R.mipmap.zwh_default);


        }


        // Name and description go into the header without null checks.
        zwh_name.setText(zwhDetailBean.name);
        zwh_desc.setText(zwhDetailBean.description);

        // button_list replaces zwhButList, and its size is read directly, so the bean must carry a
        // list.
        zwhButList = zwhDetailBean.button_list;
        if (zwhButList.size() > 0) {
            // Each call adds one more button row view to button_container.
            ZWHButtonControl control = new ZWHButtonControl(this);
            View view = control.setView(zwhButList);
            button_container.addView(view);
        } else {
            button_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity; share and subscribe are handled below.
        switch (v.getId()) {
            case R.id.navi_back:
                finish();
                break;
            case R.id.navi_share:
                // The link points to the server share page for this code. Nothing is shared before
                // zwhDetailBean has loaded.
                if (zwhDetailBean == null) {
                    break;
                }
                // The shared link is the server share page for this account, with the account code
                // as source_id.
                UMWeb umImage = new UMWeb(UrlUtil.getStaticUrl(this) + "mobile/view/share_show?source_type=zwh_detail&source_id=" + zwhDetailBean.code);
                UMImage image = null;
                // A non-empty icon path is always joined to the static url here. Without one, the
                // launcher icon is the thumbnail.
                if (zwhDetailBean.icon != null && !zwhDetailBean.icon.equals("")) {
                    String shareUrl = UrlUtil.getStaticUrl(YJZWHDetailActivity.this) + StringUrlUtil.checkSeparator(zwhDetailBean.icon);
                    image = new UMImage(this, shareUrl);
                } else {
                    image = new UMImage(this, R.mipmap.ic_launcher);
                }


                umImage.setThumb(image);  //分享图片缩略图
                umImage.setTitle(zwhDetailBean.name);  //分享标题
                umImage.setDescription(zwhDetailBean.description); //分享内容
                // shareZwh runs right after the board opens, so the share action is recorded
                // whether or not the user completes the share.
                share(umImage);
                shareZwh();
                break;
            case R.id.zwh_subscription:
                // Network is checked first; the return leaves the label unchanged.
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                    return;
                }
                // A null or empty token opens the login screen instead of sending anything, so the
                // user must tap again after logging in.
                if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
                    startActivity(new Intent(YJZWHDetailActivity.this, UserLoginActivity.class));
                } else {
                    // The stored status decides the direction: subscribed sends a cancel with "2",
                    // otherwise a subscribe with "1".
                    if (ZWHSubscribeUtil.ZWHSubscribestatus(this, code)) {
                        cancleSub(code, "2");
                    } else {
                        addSub(code, "1");
                    }

                }

                break;
        }

    }


    /**
     * Sends status "1" for the account. Every onResponse is treated as success: the label, the
     * local store and the broadcasts all change without checking requestCodeID.
     */
    private void addSub(final String subject_code, String status) {
        ZWHAddCancelSubscriptionModel model = new ZWHAddCancelSubscriptionModel();
        model.token = BaseApp.getToken();
        model.subject_code = subject_code;
        model.status = "1";
        Commrequest.addSubscription(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseJSON, int requestCodeID) {
                ToastUtils.showShort(YJZWHDetailActivity.this, "订阅成功");
                zwh_subscription.setText("取消订阅");
                ZWHSubscribeUtil.addZWHSubscribe(YJZWHDetailActivity.this, subject_code);
                sendZWHStatuBroadcast();
                // A page opened from search gets the extra "com.tbzwh.refresh" broadcast as well.
                if (sendPlace != null && !sendPlace.equals("") && sendPlace.equals("search")) {
                    sendPlaceStatuBroadcast();
                }
            }

            @Override
            public void onFailure(BaseJsonBean responseJSON, String errorMsg) {
                // On failure only the toast shows; the label and the local store keep their old
                // state.
                ToastUtils.showShort(YJZWHDetailActivity.this, "订阅失败");
            }
        });
    }

    /**
     * Uses the same addSubscription call with status "2" to cancel. onResponse flips the label to
     * "+ 订阅" and removes the local record; onFailure changes nothing and shows nothing.
     */
    private void cancleSub(final String subject_code, String status) {
        ZWHAddCancelSubscriptionModel model = new ZWHAddCancelSubscriptionModel();
        model.token = BaseApp.getToken();
        model.subject_code = subject_code;
        model.status = "2";
        Commrequest.addSubscription(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseJSON, int requestCodeID) {
                ToastUtils.showShort(YJZWHDetailActivity.this, "取消订阅");
                zwh_subscription.setText("+ 订阅");
                ZWHSubscribeUtil.delZWHSubscribe(YJZWHDetailActivity.this, subject_code);
                sendZWHStatuBroadcast();
                if (sendPlace != null && !sendPlace.equals("") && sendPlace.equals("search")) {
                    sendPlaceStatuBroadcast();
                }
            }

            @Override
            public void onFailure(BaseJsonBean responseJSON, String errorMsg) {
            }
        });
    }

    private void sendPlaceStatuBroadcast() {
        // An implicit broadcast with only an action string, sent to refresh listeners tied to the
        // search page.
        sendBroadcast(new Intent("com.tbzwh.refresh"));
    }

    private void sendZWHStatuBroadcast() {
        // Sent after each subscribe and each cancel so that subscription lists elsewhere can
        // refresh.
        sendBroadcast(new Intent("com.zbyj.zwh.subscription.refresh"));
    }

    private void share(UMWeb media) {
        // The board opens centred, with no item background, a cancel button and no indicator, and
        // offers WeChat, WeChat Moments, Sina Weibo and QQ.
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareBoardConfig.setCancelButtonVisibility(true);
        shareBoardConfig.setIndicatorVisibility(false);
        new ShareAction(this).withMedia(media)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(shareBoardConfig);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the platform apps come back here and are passed to the share SDK so that
        // umShareListener is called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only onResult does anything. Start, error and cancel are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        // Only a finished share counts as a "Forward" event. A failure or a cancel counts nothing.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            // The event is logged once per finished share, with this activity as context.
            MobclickAgent.onEvent(YJZWHDetailActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The page name "zwhDetail" is started here and ended in onPause, so the two calls must
        // stay paired.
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
     * Records a share action on the server for this account: share_type "3", data_id code, count
     * "1". The response is ignored.
     */
    private void shareZwh() {

        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = "share";
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
        // A logged-in user is identified by token. Otherwise the stored user_id is sent, or an
        // empty string when none is stored, and the device id is always included.
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String string = (String) SPUtils.get(this, "user_id", "");
            if (string == null || string.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = string;
            }
        }
        collectAppActionModel.share_type = "3";
        collectAppActionModel.data_id = code;
        collectAppActionModel.count = "1";

        Commrequest.collectAction(this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseJSON, int requestCodeID) {

            }

            @Override
            public void onFailure(BaseJsonBean responseJSON, String errorMsg) {

            }
        });
    }


    /**
     * Opens the screen for a tapped list item by its listType and records the open with startNews
     * first. An unknown listType opens and records nothing.
     */
    private void setClickEvent(final TouTiaoListBean ovjTopNews) {
        String listType = ovjTopNews.getListType();//对应事件的type
        String open_story_id = ovjTopNews.getId();//id
        String title = "";
        // A non-empty short title is preferred over the full title.
        if (ovjTopNews.getShortTitle() != null && !ovjTopNews.getShortTitle().equals("")) {
            title = ovjTopNews.getShortTitle();
        } else {
            title = ovjTopNews.getTitle();
        }
        String staticUrl = UrlUtil.getStaticUrl(this);
        // The item url becomes endJsonUrl: relative for types 1–7, the web address for type 9 and
        // the account code for type 10.
        String endJsonUrl = StringUrlUtil.checkSeparator(ovjTopNews.getUrl());
        String jsonUrl = "";
        // The item must carry an images list, since its size is read without a null check.
        if (ovjTopNews.getImages().size() > 0) {

            String imgage = ovjTopNews.getImages().get(0);
            jsonUrl = staticUrl + StringUrlUtil.checkSeparator(imgage);
        }

        // Types 1 to 4 and type 6 pass both the full and the relative url, the full one under
        // "jsonUrl".
        if (listType.equals("1")) {
            startNews("open_story", ovjTopNews);
            Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, open_story_id, YJNewsDetailActivity.class);

        } else if (listType.equals("2")) {
            startNews("open_story", ovjTopNews);
            Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, open_story_id, YJNewsDetailActivity.class);

        } else if (listType.equals("3")) {
            startNews("open_story", ovjTopNews);
            Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, open_story_id, YJNewsDetailActivity.class);

        } else if (listType.equals("4")) {
            startNews("open_story", ovjTopNews);
            Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, open_story_id, YJNewsDetailActivity.class);

        } else if (listType.equals("5")) {//专题
            startNews("open_special", ovjTopNews);
            Goto("jsonUrl", endJsonUrl, open_story_id, ZhuanTiActivity.class);

        } else if (listType.equals("6")) {
            startNews("open_story", ovjTopNews);
            Goto("jsonUrl", staticUrl + endJsonUrl, endJsonUrl, open_story_id, YJNewsDetailActivity.class);

        } else if (listType.equals("7")) {//图集
            startNews("open_story", ovjTopNews);
            // Photo sets get the full url under "imgs" instead of "jsonUrl".
            Goto("imgs", staticUrl + endJsonUrl, open_story_id, NewsPhotoDetailActivity.class);

        } else if (listType.equals("8")) {//视频
            // The video bean is built from the item's id, source id, image, video type and url and
            // passed under "video".
            ZhiBoBean bean = new ZhiBoBean();
            bean.id = ovjTopNews.getId();
            bean.sourceId = ovjTopNews.getSourceId();
            bean.image = ovjTopNews.getImage();
            bean.videoType = ovjTopNews.getVideoType();
            bean.videoUrl = ovjTopNews.getVideoUrl();
            String videoType = ovjTopNews.getVideoType();
            // Types 0 and 1 both open VideoLiveAndReviewActivity, 2 opens VideoPlayerActivity and
            // 3 opens ImageTextPlayerActivity. Any other videoType opens nothing and records
            // nothing, and a null videoType would throw here.
            if (videoType.equals("0")) {
                Intent intent = new Intent(this, VideoLiveAndReviewActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", ovjTopNews);
                startActivity(intent);
            } else if (videoType.equals("1")) {
                Intent intent = new Intent(this, VideoLiveAndReviewActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", ovjTopNews);
                startActivity(intent);
            } else if (videoType.equals("2")) {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", ovjTopNews);
                startActivity(intent);
            } else if (videoType.equals("3")) {
                Intent intent = new Intent(this, ImageTextPlayerActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", ovjTopNews);
                startActivity(intent);
            }

        } else if (listType.equals("9")) {//网页
            startNews("open_story", ovjTopNews);
            Intent intent = new Intent(this, WebUrlActivity.class);
            // Web items pass the item url unchanged under "web".
            intent.putExtra("web", endJsonUrl);
            startActivity(intent);

        } else if (listType.equals("10")) {//进其他自媒体
            startNews("open_story", ovjTopNews);
            Intent intent = new Intent(this, ZWHDetailActivity.class);
            // Type 10 opens ZWHDetailActivity, not this class, with the item url as the account
            // code.
            intent.putExtra("code", endJsonUrl);
            startActivity(intent);
        }
    }

    /**
     * Records an action for a list item, using the item id as data_id and count "1". Identity
     * follows the same token-or-user_id rule as shareZwh, and the response is ignored.
     */
    private void startNews(String action, final TouTiaoListBean ovjTopNews) {

        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(this, "user_id", "");
            if (user_id == null || user_id.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = user_id;
            }
        }
        collectAppActionModel.data_id = ovjTopNews.getId();
        collectAppActionModel.count = "1";
        Commrequest.collectAction(this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseJSON, int requestCodeID) {

            }

            @Override
            public void onFailure(BaseJsonBean responseJSON, String errorMsg) {

            }
        });
    }

    /**
     * Same record as the item overload, but with the data_id given directly.
     */
    private void startNews(String action, String sourceId) {

        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = action;
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(this, "user_id", "");
            if (user_id == null || user_id.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = user_id;
            }
        }
        collectAppActionModel.data_id = sourceId;
        collectAppActionModel.count = "1";
        Commrequest.collectAction(this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean responseJSON, int requestCodeID) {

            }

            @Override
            public void onFailure(BaseJsonBean responseJSON, String errorMsg) {

            }
        });
    }

    /**
     * Puts the url under the given key plus "id". Used for topics (key "jsonUrl") and photo sets
     * (key "imgs").
     */
    private void Goto(String json, String jsonUrl, String sourceId, Class c) {
        Intent intent = new Intent(this, c);
        intent.putExtra(json, jsonUrl);
        intent.putExtra("id", sourceId);
        startActivity(intent);
    }

    /**
     * Adds "endJsonUrl" to the basic extras, so the detail screen gets both the full and the
     * relative url.
     */
    private void Goto(String json, String jsonUrl, String endJsonUrl, String sourceId, Class c) {
        Intent intent = new Intent(this, c);
        intent.putExtra(json, jsonUrl);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", sourceId);
        startActivity(intent);
    }

    /**
     * Adds a "sourceId" extra on top of the endJsonUrl form.
     */
    private void Goto(String json, String jsonUrl, String endJsonUrl, String sourceId, String miniId, Class c) {
        Intent intent = new Intent(this, c);
        intent.putExtra(json, jsonUrl);
        intent.putExtra("endJsonUrl", endJsonUrl);
        intent.putExtra("id", sourceId);
        intent.putExtra("sourceId", miniId);
        startActivity(intent);
    }


    /**
     * Restarts the list: isAtBlock false, page 1. blockPage and pageTotal are set again only when
     * the page info arrives, and the list is cleared only when the first file merges with isDown.
     */
    private void reLoad() {
        isAtBlock = false;
        page = 1;

        //获取服务器上的配置数据
        if (jsonUrl != null && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
            delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
        }
    }

    /**
     * Set when the last page file (isGoToBlock) had at least 10 items; from then on loadMore
     * fetches block files instead of page files.
     */
    private boolean isAtBlock = false;
    /**
     * Tells the handler to finish the pull-down refresh rather than load-more. It is set by isDown
     * loads and by page-info failures, and cleared when the handler consumes it.
     */
    private boolean isPullDown = false;

    private void loadMore() {
        // A single page in total means nothing follows the first file.
        if (pageTotal == 1) {
            newsAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMoreWithNoMoreData();

            return;

        }
        // blockPage 0 is set when a file had fewer than 10 items, or derived from a last_position
        // of 1 or less, and ends paging.
        if (blockPage == 0) {
            newsAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // Block files are named with nine digits for blockPage 1 to 9999: 5 gives
            // "000000005.json", 12 gives "000000012.json", 1234 gives "000001234.json". They load
            // with isBlock true.
            if (isAtBlock) {
                if (blockPage >= 1000) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else if (blockPage >= 100) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else if (blockPage >= 10) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else if (blockPage == -1) {
                    newsAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
                }
            } else if (pageTotal >= 10) {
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
                // Trace with pageTotal 3: message 1 loads jsonUrl and page becomes 2, this branch
                // loads "00000002.json" and then "00000003.json" flagged as last, and 10 or more
                // items there switch paging to block files.
                if (pageTotal == page) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                }

            }
        }
    }

    /**
     * Loads one list file and merges it into tbList. isBlock marks a block file: it is reversed,
     * filtered by delList and counted down; otherwise the file is a page file and advances page.
     * isDown replaces the list, as for the first file after a refresh. isGoToBlock marks the last
     * page file, after which block files follow. The callbacks run off the main thread; tbList is
     * changed on the main thread, where the adapter reads it, and UI updates go through handler
     * messages 5 and 7.
     */
    private void listIndexData(String endUrl, String filePath, final String listFileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        // The If-Modified-Since value is the Last-Modified header saved as "timestemp" in the
        // cached copy of this file; without a cached copy the fixed string "1234567" is sent.
        String staticUrl = UrlUtil.getStaticUrl(this);
        String oldTimestemp = (String) SPUtils.get(this, subjectCode + "-" + listFileName, "");
        String timestemp = TextUtils.isEmpty(oldTimestemp) ? "1234567" : JSON.parseObject(oldTimestemp).getString("timestemp");
        final Request request = new Request.Builder().url(staticUrl + endUrl).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure merges the cached copy of the same file exactly as a 304 does,
                // but then posts 7, so the retry overlay and toast appear even though items were
                // added.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                String listLocalJsonData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "-" + listFileName, "");
                if (!TextUtils.isEmpty(listLocalJsonData)) {
                    JSONArray pageData = JSON.parseObject(listLocalJsonData).getJSONArray("page_data");
                    // isDown clears tbList before the merge and sets isPullDown so the refresh
                    // indicator is finished.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;


                    }
                    // A file with fewer than 10 items sets blockPage to 0, which ends paging. A
                    // full file that is the last page file switches to block files.
                    if (pageData.size() < 10) {
                        blockPage = 0;
                    } else {
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }
                    if (isBlock) {
                        List<TouTiaoListBean> allList = new ArrayList<>();
                        for (int i = 0; i < pageData.size(); i++) {
                            JSONObject jsonObject = pageData.getJSONObject(i);
                            TouTiaoListBean ovjPublicTopNews = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                            allList.add(ovjPublicTopNews);
                        }
                        // Reversed before merging, so the last entry in the file comes first and
                        // takes position blockPage * 16.
                        Collections.reverse(allList);
                        List<TouTiaoListBean> tmpDelList = new ArrayList<>();//需要移除的已删除列表
                        for (int i = 0; i < allList.size(); i++) {
                            // With blockPage 3, items 0, 1 and 2 map to positions 48, 47 and 46;
                            // if delList holds 47, the second item after reversal is dropped.
                            int live = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (live == delList.get(j)) {
                                    tmpDelList.add(allList.get(i));
                                    break;
                                }
                            }
                        }
                        allList.removeAll(tmpDelList);


                        // Drops later duplicates by id inside the file, restarting at index + 1
                        // after each removal. For ids [A,B,A,C,A] this leaves [A,B,C].
                        for (int index = 0; index < allList.size() - 1; index++) {
                            TouTiaoListBean indexNewsBean = allList.get(index);
                            for (int i = index + 1; i < allList.size(); ) {
                                TouTiaoListBean nextBean = allList.get(i);
                                if (nextBean.getId().equals(indexNewsBean.getId())) {
                                    allList.remove(i);
                                    i = index + 1;
                                } else {
                                    i++;
                                }
                            }
                        }


                        // Moves to the next lower block. For a short file blockPage was just set
                        // to 0, so it becomes -1.
                        blockPage--;//向下翻页

                        // Existing tbList entries sharing an id with the new file are gathered and
                        // then removed with removeAll after the new items are appended.
                        List<TouTiaoListBean> tempList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean indexNewsBean = tbList.get(i);
                            for (int j = 0; j < allList.size(); j++) {
                                TouTiaoListBean nextBean = allList.get(j);
                                if (nextBean.getId().equals(indexNewsBean.getId())) {
                                    tempList.add(indexNewsBean);
                                }
                            }
                        }

                        tbList.addAll(allList);
                        tbList.removeAll(tempList);

                    } else {
                        // Page files are neither reversed nor filtered by delList; they are only
                        // merged against tbList by id.
                        List<TouTiaoListBean> allList = new ArrayList<>();
                        for (int i = 0; i < pageData.size(); i++) {
                            JSONObject jsonObject = pageData.getJSONObject(i);
                            TouTiaoListBean ovjPublicTopNews = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                            allList.add(ovjPublicTopNews);
                        }

                        //要融合的list与加载的list去重
                        List<TouTiaoListBean> tempList = new ArrayList<>();
                        for (int index = 0; index < tbList.size(); index++) {
                            TouTiaoListBean indexNewsBean = tbList.get(index);
                            for (int i = 0; i < allList.size(); i++) {
                                TouTiaoListBean nextBean = allList.get(i);
                                if (nextBean.getId().equals(indexNewsBean.getId())) {
                                    tempList.add(indexNewsBean);
                                }
                            }
                        }
                        tbList.addAll(allList);
                        tbList.removeAll(tempList);
                        // page advances only here, so a failed load without a cached copy retries
                        // the same page file.
                        page = page + 1;

                    }

                    handler.sendEmptyMessage(7);
                } else {
                    // With no cached copy nothing is merged; isDown still sets isPullDown so that
                    // message 7 finishes the refresh.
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
                // The body is read here on the OkHttp thread, and only for 200; for other codes
                // jString is null and the body is not read.
                final String jString = response.code() == 200 ? response.body().string() : null;
                // All merging runs on the main thread, where the adapter reads tbList.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // Only 200 and 304 are merged. Any other status posts the failure message 7.
                if (response.code() == 200) {

                    System.out.print(String.valueOf(response.code()));
                    // Last-Modified is stored as "timestemp" inside the saved JSON and sent back
                    // as If-Modified-Since next time.
                    String timeStamp = response.header("Last-Modified", "");//Last-Modified
                    System.out.print(timeStamp);


                    // A 200 body that is not JSON falls through to the cached-copy branch below.
                    if (ParseIsJsonUtil.isJson(jString)) {
                        JSONObject jsonObject = JSON.parseObject(jString);
                        jsonObject.put("timestemp", timeStamp);

                        JSONArray pageData = jsonObject.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (pageData.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }
                        if (isBlock) {
                            List<TouTiaoListBean> allList = new ArrayList<>();
                            for (int i = 0; i < pageData.size(); i++) {
                                JSONObject object = pageData.getJSONObject(i);
                                TouTiaoListBean ovjPublicTopNews = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                allList.add(ovjPublicTopNews);
                            }
                            Collections.reverse(allList);
                            List<TouTiaoListBean> tmpDelList = new ArrayList<>();//需要移除的已删除列表
                            for (int i = 0; i < allList.size(); i++) {
                                int live = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (live == delList.get(j)) {
                                        tmpDelList.add(allList.get(i));
                                        break;
                                    }
                                }
                            }
                            allList.removeAll(tmpDelList);


                            for (int index = 0; index < allList.size() - 1; index++) {
                                TouTiaoListBean indexNewsBean = allList.get(index);
                                for (int i = index + 1; i < allList.size(); ) {
                                    TouTiaoListBean nextBean = allList.get(i);
                                    if (nextBean.getId().equals(indexNewsBean.getId())) {
                                        allList.remove(i);
                                        i = index + 1;
                                    } else {
                                        i++;
                                    }
                                }
                            }


                            blockPage--;//向下翻页

                            List<TouTiaoListBean> tempList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean indexNewsBean = tbList.get(i);
                                for (int j = 0; j < allList.size(); j++) {
                                    TouTiaoListBean nextBean = allList.get(j);
                                    if (nextBean.getId().equals(indexNewsBean.getId())) {
                                        tempList.add(indexNewsBean);
                                    }
                                }
                            }

                            tbList.addAll(allList);
                            tbList.removeAll(tempList);
                        } else {
                            List<TouTiaoListBean> allList = new ArrayList<>();
                            for (int i = 0; i < pageData.size(); i++) {
                                JSONObject object = pageData.getJSONObject(i);
                                TouTiaoListBean ovjPublicTopNews = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                allList.add(ovjPublicTopNews);
                            }

                            //要融合的list与加载的list去重
                            List<TouTiaoListBean> tempList = new ArrayList<>();
                            for (int index = 0; index < tbList.size(); index++) {
                                TouTiaoListBean indexNewsBean = tbList.get(index);
                                for (int i = 0; i < allList.size(); i++) {
                                    TouTiaoListBean nextBean = allList.get(i);
                                    if (nextBean.getId().equals(indexNewsBean.getId())) {
                                        tempList.add(indexNewsBean);
                                    }
                                }
                            }
                            tbList.addAll(allList);
                            tbList.removeAll(tempList);
                            page = page + 1;

                        }


                        // The merged file, including its timestemp, is written both to storage and
                        // to prefs; the prefs copy serves later 304s and failures.
                        FileHelper.writeConfigToSDCard(filePath, listFileName, jsonObject.toJSONString());
                        SPUtils.put(YJZWHDetailActivity.this, subjectCode + "-" + listFileName, jsonObject.toJSONString());

                        // The whole current tbList is serialized item by item and saved under
                        // subjectCode.
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            JSONObject jsonObject1 = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(jsonObject1);
                        }
                        SPUtils.put(YJZWHDetailActivity.this, subjectCode, total.toJSONString());

                        // Only a fresh JSON file reaches message 5 here; the cached fallback below
                        // ends with 7.
                        handler.sendEmptyMessage(5);
                    } else {
                        // Non-JSON 200 body: the cached copy is merged as on a failure, and
                        // message 7 is posted afterwards.
                        String listLocalJsonData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "-" + listFileName, "");
                        if (!TextUtils.isEmpty(listLocalJsonData)) {
                            JSONArray pageData = JSON.parseObject(listLocalJsonData).getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;


                            }
                            if (pageData.size() < 10) {
                                blockPage = 0;
                            } else {
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }
                            if (isBlock) {
                                List<TouTiaoListBean> allList = new ArrayList<>();
                                for (int i = 0; i < pageData.size(); i++) {
                                    JSONObject jsonObject = pageData.getJSONObject(i);
                                    TouTiaoListBean ovjPublicTopNews = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                                    allList.add(ovjPublicTopNews);
                                }
                                Collections.reverse(allList);
                                List<TouTiaoListBean> tmpDelList = new ArrayList<>();//需要移除的已删除列表
                                for (int i = 0; i < allList.size(); i++) {
                                    int live = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (live == delList.get(j)) {
                                            tmpDelList.add(allList.get(i));
                                            break;
                                        }
                                    }
                                }
                                allList.removeAll(tmpDelList);


                                for (int index = 0; index < allList.size() - 1; index++) {
                                    TouTiaoListBean indexNewsBean = allList.get(index);
                                    for (int i = index + 1; i < allList.size(); ) {
                                        TouTiaoListBean nextBean = allList.get(i);
                                        if (nextBean.getId().equals(indexNewsBean.getId())) {
                                            allList.remove(i);
                                            i = index + 1;
                                        } else {
                                            i++;
                                        }
                                    }
                                }


                                blockPage--;//向下翻页

                                List<TouTiaoListBean> tempList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean indexNewsBean = tbList.get(i);
                                    for (int j = 0; j < allList.size(); j++) {
                                        TouTiaoListBean nextBean = allList.get(j);
                                        if (nextBean.getId().equals(indexNewsBean.getId())) {
                                            tempList.add(indexNewsBean);
                                        }
                                    }
                                }

                                tbList.addAll(allList);
                                tbList.removeAll(tempList);

                            } else {
                                List<TouTiaoListBean> allList = new ArrayList<>();
                                for (int i = 0; i < pageData.size(); i++) {
                                    JSONObject jsonObject = pageData.getJSONObject(i);
                                    TouTiaoListBean ovjPublicTopNews = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                                    allList.add(ovjPublicTopNews);
                                }

                                //要融合的list与加载的list去重
                                List<TouTiaoListBean> tempList = new ArrayList<>();
                                for (int index = 0; index < tbList.size(); index++) {
                                    TouTiaoListBean indexNewsBean = tbList.get(index);
                                    for (int i = 0; i < allList.size(); i++) {
                                        TouTiaoListBean nextBean = allList.get(i);
                                        if (nextBean.getId().equals(indexNewsBean.getId())) {
                                            tempList.add(indexNewsBean);
                                        }
                                    }
                                }
                                tbList.addAll(allList);
                                tbList.removeAll(tempList);
                                page = page + 1;

                            }

                            handler.sendEmptyMessage(7);


                        } else {
                            // No cached copy either: nothing changes in tbList, and the load ends
                            // with 7.
                            if (isDown) {
                                isPullDown = true;
                            }

                            handler.sendEmptyMessage(7);
                        }
                    }
                } else if (response.code() == 304) {
                    //从本地读取旧的
                    String listLocalJsonData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "-" + listFileName, "");
                    // A 304 means the cached file is current. It is merged like a fresh one and
                    // ends with message 5; with no cached copy message 7 is sent.
                    if (!TextUtils.isEmpty(listLocalJsonData)) {
                        // The cached copy's page_data is merged with the same rules as a fresh
                        // file, but storage, prefs and total are not rewritten.
                        JSONArray pageData = JSON.parseObject(listLocalJsonData).getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;


                        }
                        if (pageData.size() < 10) {
                            blockPage = 0;
                        } else {
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }
                        if (isBlock) {
                            List<TouTiaoListBean> allList = new ArrayList<>();
                            for (int i = 0; i < pageData.size(); i++) {
                                JSONObject jsonObject = pageData.getJSONObject(i);
                                TouTiaoListBean ovjPublicTopNews = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                                allList.add(ovjPublicTopNews);
                            }
                            Collections.reverse(allList);
                            List<TouTiaoListBean> tmpDelList = new ArrayList<>();//需要移除的已删除列表
                            for (int i = 0; i < allList.size(); i++) {
                                int live = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (live == delList.get(j)) {
                                        tmpDelList.add(allList.get(i));
                                        break;
                                    }
                                }
                            }
                            allList.removeAll(tmpDelList);


                            for (int index = 0; index < allList.size() - 1; index++) {
                                TouTiaoListBean indexNewsBean = allList.get(index);
                                for (int i = index + 1; i < allList.size(); ) {
                                    TouTiaoListBean nextBean = allList.get(i);
                                    if (nextBean.getId().equals(indexNewsBean.getId())) {
                                        allList.remove(i);
                                        i = index + 1;
                                    } else {
                                        i++;
                                    }
                                }
                            }


                            blockPage--;//向下翻页

                            List<TouTiaoListBean> tempList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean indexNewsBean = tbList.get(i);
                                for (int j = 0; j < allList.size(); j++) {
                                    TouTiaoListBean nextBean = allList.get(j);
                                    if (nextBean.getId().equals(indexNewsBean.getId())) {
                                        tempList.add(indexNewsBean);
                                    }
                                }
                            }

                            tbList.addAll(allList);
                            tbList.removeAll(tempList);

                        } else {
                            List<TouTiaoListBean> allList = new ArrayList<>();
                            for (int i = 0; i < pageData.size(); i++) {
                                JSONObject jsonObject = pageData.getJSONObject(i);
                                TouTiaoListBean ovjPublicTopNews = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                                allList.add(ovjPublicTopNews);
                            }

                            //要融合的list与加载的list去重
                            List<TouTiaoListBean> tempList = new ArrayList<>();
                            for (int index = 0; index < tbList.size(); index++) {
                                TouTiaoListBean indexNewsBean = tbList.get(index);
                                for (int i = 0; i < allList.size(); i++) {
                                    TouTiaoListBean nextBean = allList.get(i);
                                    if (nextBean.getId().equals(indexNewsBean.getId())) {
                                        tempList.add(indexNewsBean);
                                    }
                                }
                            }
                            tbList.addAll(allList);
                            tbList.removeAll(tempList);
                            page = page + 1;

                        }

                        handler.sendEmptyMessage(5);


                    } else {
                        if (isDown) {
                            isPullDown = true;
                        }
                        handler.sendEmptyMessage(7);
                    }

                } else {
                    // Any status other than 200 or 304 merges nothing and posts 7.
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
     * Description: 请求页面信息配置文件
     */
    private void pageInfoData(String endUrl, String filePath, final String fileName) {
        // Same conditional scheme as the list files, keyed by subjectCode + "_pageinfo".
        String staticUrl = UrlUtil.getStaticUrl(this);

        String oldTimestemp = (String) SPUtils.get(this, subjectCode + "_pageinfo", "");
        String timestemp = TextUtils.isEmpty(oldTimestemp) ? "1234567" : JSON.parseObject(oldTimestemp).getString("timestemp");
        final Request request = new Request.Builder().url(staticUrl + endUrl).addHeader("If-Modified-Since", timestemp).build();
        // Fields are set on the OkHttp thread here, before message 1 is posted, so the first list
        // load sees the new blockPage and pageTotal.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // On failure the cached page info is used only when the device reports no network,
                // and message 1 then loads the first page. Otherwise message 7 ends the load.
                if (!NetWorkUtil.isNetworkAvailable(YJZWHDetailActivity.this)) {
                    String pageInfoData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "_pageinfo", "");
                    if (!TextUtils.isEmpty(pageInfoData)) {

                        JSONObject jsonObject = JSON.parseObject(pageInfoData);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        // The cached page info gives the same values a fresh one would;
                        // temp_page_count must be present, since it is unboxed into pageTotal.
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObject.getInteger("temp_page_count");
                        handler.sendEmptyMessage(1);
                        return;
                    }
                }
                // isPullDown makes message 7 finish the pull-down refresh indicator.
                isPullDown = true;
                handler.sendEmptyMessage(7);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {

                    System.out.print(String.valueOf(response.code()));
                    String timeStamp = response.header("Last-Modified", "");//Last-Modified
                    System.out.print(timeStamp);
                    // The body is read once here, on the OkHttp thread.
                    String jString = response.body().string();

                    if (ParseIsJsonUtil.isJson(jString)) {
                        JSONObject jsonObject = JSON.parseObject(jString);
                        jsonObject.put("timestemp", timeStamp);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        // last_position 40 gives ceil(39 / 16) = 3, so block files 3, 2 and 1
                        // follow the pages; 17 gives 1; a last_position of 1 would give 0, but is
                        // set to -1 below.
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObject.getInteger("temp_page_count");
                        // The page info with its timestemp is saved to storage and prefs for later
                        // 304s and offline starts.
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                        SPUtils.put(YJZWHDetailActivity.this, subjectCode + "_pageinfo", jsonObject.toJSONString());

                        handler.sendEmptyMessage(1);
                    } else {
                        // A non-JSON 200 body falls back to the cache only when offline, as a
                        // failure does: message 1 with the cached copy, else message 7.
                        if (!NetWorkUtil.isNetworkAvailable(YJZWHDetailActivity.this)) {
                            String pageInfoData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "_pageinfo", "");
                            if (!TextUtils.isEmpty(pageInfoData)) {


                                JSONObject jsonObject = JSON.parseObject(pageInfoData);
                                pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                                int_last_position = pageInfoBean.getLast_position();
                                blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                                if (int_last_position == 1) {
                                    blockPage = -1;
                                }
                                pageTotal = jsonObject.getInteger("temp_page_count");
                                handler.sendEmptyMessage(1);
                                return;
                            }
                        }
                        isPullDown = true;
                        handler.sendEmptyMessage(7);
                    }

                } else if (response.code() == 304) {
                    // On 304 the cached values are reapplied when present. Message 1 is posted
                    // either way, so with an empty cache the previous page counts stay in use.
                    String pageInfoData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "_pageinfo", "");
                    if (!TextUtils.isEmpty(pageInfoData)) {

                        JSONObject jsonObject = JSON.parseObject(pageInfoData);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = jsonObject.getInteger("temp_page_count");

                    }
                    handler.sendEmptyMessage(1);
                } else {
                    // Other status codes end the load with message 7.
                    isPullDown = true;
                    handler.sendEmptyMessage(7);
                }

            }
        });
    }

    /**
     * Description: 请求已删除列表
     */
    private void delListData(String endUrl, String filePath, final String fileName) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        // Conditional request keyed by subjectCode + "_dellist". No result posts a handler
        // message; delList is changed directly on the OkHttp thread.
        String oldTimestemp = (String) SPUtils.get(this, subjectCode + "_dellist", "");
        String timestemp = TextUtils.isEmpty(oldTimestemp) ? "1234567" : JSON.parseObject(oldTimestemp).getString("timestemp");
        final Request request = new Request.Builder().url(staticUrl + endUrl).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the cached list, when present, replaces delList; with no cache
                // delList keeps its old contents.
                call.cancel();
                String delListData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "_dellist", "");
                if (!TextUtils.isEmpty(delListData)) {
                    JSONArray delListArray = JSON.parseObject(delListData).getJSONArray("del_list");
                    delList.clear();
                    for (int x = 0; x < delListArray.size(); x++) {
                        // Each entry is parsed as an int from its string form, so the entries must
                        // be integers.
                        delList.add(Integer.parseInt(delListArray.get(x).toString()));
                    }
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String timeStamp = response.header("Last-Modified", "");//Last-Modified
                    System.out.print(timeStamp);
                    String jString = response.body().string();

                    if (ParseIsJsonUtil.isJson(jString)) {
                        // The server body is a bare JSON array; it is cached wrapped as
                        // {timestemp, del_list}, so every cache read below uses the "del_list"
                        // key.
                        JSONArray delListArray = JSON.parseArray(jString);
                        delList.clear();
                        for (int x = 0; x < delListArray.size(); x++) {
                            delList.add(Integer.parseInt(delListArray.get(x).toString()));
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("timestemp", timeStamp);
                        jsonObject.put("del_list", delListArray);
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                        // The wrapped copy goes to storage and to prefs; the timestemp feeds the
                        // next If-Modified-Since.
                        SPUtils.put(YJZWHDetailActivity.this, subjectCode + "_dellist", jsonObject.toJSONString());

                    } else {
                        // A non-JSON 200 body falls back to the cached list, as a failure does.
                        String delListData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "_dellist", "");
                        if (!TextUtils.isEmpty(delListData)) {
                            JSONArray delListArray = JSON.parseObject(delListData).getJSONArray("del_list");
                            delList.clear();
                            for (int x = 0; x < delListArray.size(); x++) {
                                delList.add(Integer.parseInt(delListArray.get(x).toString()));
                            }
                        }
                    }

                } else if (response.code() == 304) {
                    // 304 reloads delList from the cached copy; other status codes leave delList
                    // unchanged.
                    String delListData = (String) SPUtils.get(YJZWHDetailActivity.this, subjectCode + "_dellist", "");
                    if (!TextUtils.isEmpty(delListData)) {
                        JSONArray delListArray = JSON.parseObject(delListData).getJSONArray("del_list");
                        delList.clear();
                        for (int x = 0; x < delListArray.size(); x++) {
                            delList.add(Integer.parseInt(delListArray.get(x).toString()));
                        }
                    }
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
