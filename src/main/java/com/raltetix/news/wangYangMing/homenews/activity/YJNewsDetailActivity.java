/*
 * Shows a single news story and the features built around it: the header, an HTML body in a
 * WebView, an optional gallery cover, video, vote, audio, like and collect counts, comments and
 * recommendations. onCreate takes the story id and JSON path from a deep-link URI or from intent
 * extras, then getNews fetches the story and posts message 1 to handler; that case parses
 * NewsDetail and starts each feature's own load. Comments load in a chain of handler messages:
 * pageInfoData posts 5, getHotComment posts 8, commentIndexJson posts 9, and case 9 either builds
 * the list directly (message 10) or first pulls one fixed page through getStaticPageUrl and
 * firstStaticPageJson. OkHttp callbacks run off the main thread, so they only write the shared
 * list and counter fields and leave UI changes to handler messages. Recommendation searches report
 * back through searchHandler in the same way.
 */
package com.raltetix.news.wangYangMing.homenews.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.a.AudioPlayer;
import com.raltetix.mediaPlayer.mdplayer.MDPlayer;
import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.NewsPhotoViewActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebServiceActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.BasePageJsonBean;
import com.raltetix.news.httpModel.CancelCollectionedStoryModel;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.CollectionStoryModel;
import com.raltetix.news.httpModel.GoodNewsModel;
import com.raltetix.news.httpModel.SubmitVoteModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.https.ResponsePageListener;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.MyListview;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.CommentPathUtil;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.adapter.NewsCommentRecycleAdapter;
import com.raltetix.news.wangYangMing.homenews.adapter.NewsRecommendRecycleAdapter;
import com.raltetix.news.wangYangMing.homenews.itemdecoration.HomeItemDecoration;
import com.raltetix.news.wangYangMing.homenews.model.CommDialogPresenter;
import com.raltetix.news.wangYangMing.homenews.model.CommentNewsBean;
import com.raltetix.news.wangYangMing.homenews.model.CommentPageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.raltetix.news.wangYangMing.homenews.model.NewsDetail;
import com.raltetix.news.wangYangMing.homenews.model.RecommendRuleBean;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.homenews.model.VideoBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.homenews.util.CustomLinearLayoutManager;
import com.raltetix.news.wangYangMing.homenews.view.VoteItemBean;
import com.raltetix.news.wangYangMing.search.ResultBean2;
import com.raltetix.news.wangYangMing.search.SearchResultBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jpush.ExampleUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YJNewsDetailActivity extends BaseAppActivity implements View.OnClickListener,MDPlayer.OnNetChangeListener{

    private WebView web;
    private TextView title,source_time,image_count;

    private String newsTitle = null;

    private String description = null;

    private ImageView image_cover;

    private MyListview vote_listview;

    private TextView vote_status,vote_time,vote_title,submit_vote;

    private MyAdapter myAdapter;

    private NestedScrollView scrollView;


    /**
     * detailUrl is filled only from the "jsonUrl" extra; url holds the first video's address once
     * setVideoPlay has run.
     */
    private String detailUrl = "",url;

    /**
     * story_id is the id used for user state, sharing, analytics and the anonymous like counter;
     * staticUrl is the static host prefix read in onCreate.
     */
    private String story_id = "",staticUrl;

    /**
     * Relative JSON path of the story. It feeds getNews, the retry in setLoadingStatus and the
     * gallery link built in setImageListData.
     */
    private String endJsonUrl = "";

    private RecyclerView mRecyclerView,recyclerview_recommend;

    private  TextView news_comment;

    private TextView report;
    private TextView photographers;
    private TextView editorInCharge;

    private ImageView goto_comment,share_news,collect,like_good,back_finish;
    private TextView goto_comment_activity;

    /**
     * loading_frame：加载框
     */
    private FrameLayout loading_frame,video_screen,image_list_layout;

    private LinearLayout recommend_container,look_more_recommend,recommend_load,vote_layout;

    private TextView tv_more_recommend;

    private ProgressBar loading_progress;

    private TextView refresh;

    /**
     * Mirrors the server's collection state for this story; the collect button sends a collect
     * request when false and a cancel request when true.
     */
    private boolean isCollect = false;

    /**
     * Mirrors the server's like state; like_good calls addGoodNews when false and cancelGoodNews
     * when true.
     */
    private boolean isLike = false;

    private TextView comment_count,like_count,collect_count;
    private SmartRefreshLayout refreshLayout;
    private NewsRecommendRecycleAdapter recommendAdapter;
    private NewsCommentRecycleAdapter commentAdapter,commentAreaAdapter;

    private String webText = "";

    /**
     * False until the audio button is first pressed; after that the button switches between pause
     * and resume instead of calling play again.
     */
    private boolean isPlay = false;

    private Activity mActivity;

    private SeekBar skbProgress;

    /**
     * Search session id returned by the first rule search; getSearchNextRequest sends it to fetch
     * later pages.
     */
    private String sid;

    /**
     * Null until handler message 1 parses the story, so click handlers that need the story id
     * check it first.
     */
    private NewsDetail newsDetailBean;
    private ArrayList<CommentNewsBean> hotList = new ArrayList<CommentNewsBean>();
    private ImageView btnPlay_URL;
    /**
     * Shared OkHttp client used for the conditional comment requests that send If-Modified-Since.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private List<TouTiaoListBean> recoList = new ArrayList<TouTiaoListBean>();
    private List<RecommendRuleBean> ruleList = new ArrayList<RecommendRuleBean>();
    /**
     * slist backs recommendAdapter, so searchHandler clears and refills this list rather than
     * passing a new one.
     */
    private List<TouTiaoListBean> slist = new ArrayList<TouTiaoListBean>();
    /**
     * Scratch holder for the latest "more" page of search results; searchHandler case 3 points it
     * at each new page.
     */
    private List<TouTiaoListBean> mlist = new ArrayList<TouTiaoListBean>();
    private ICommDialogView mCommDialogView = null;
    private CommDialogPresenter mCommPresenter = null;
    /**
     * Copied from the story in message 1; handler case 5 and the page-info cache keys read this
     * field, so it must be set before getComment runs.
     */
    private String sourceId = "";
    /**
     * Index of the chosen option in single-choice votes; -1 means nothing is chosen, and submitVot
     * then returns without sending.
     */
    private int selectPosition = -1;
    private int dataPageStatus = 0;

    /**
     * Main-thread dispatcher for story and comment results that arrive on network threads. It
     * overrides dispatchMessage directly, so every message goes through this switch on its what
     * code.
     */
    private Handler handler = new Handler() {

        public void dispatchMessage(android.os.Message msg) {

            switch (msg.what) {

                // Story JSON from getNews. It is parsed into newsDetailBean, and each feature
                // section is shown only when the story carries data for it.
                case 1:

                    String go_back = (String) msg.obj;

                    newsDetailBean =
                            JSON.parseObject(go_back, NewsDetail.class);
                    // The vote block appears only for a vote with at least one item; getVoteInfo
                    // then fetches its live status.
                    if (newsDetailBean.vote!=null  && newsDetailBean.vote.items.size()>0){
                        vote_layout.setVisibility(View.VISIBLE);
                        getVoteInfo(newsDetailBean);
                    }
                    setImageListData(newsDetailBean);
                    // Only the first entry of videoList is played, through setVideoPlay.
                    if (newsDetailBean.videoList != null && !newsDetailBean.videoList.equals("") && newsDetailBean.videoList.size() > 0){
                        video_screen.setVisibility(View.VISIBLE);
                        setVideoPlay();
                    }
                    setTextData(newsDetailBean
                            );

                    sourceId = newsDetailBean.sourceId;
                    // Counts are written straight into the three bottom-bar TextViews, where a
                    // count of zero shows as blank text.
                    getNewsInfoCountData(newsDetailBean.sourceId,newsDetailBean.id,
                            comment_count,like_count,collect_count);
                    // Starts the comment chain; its later steps read the sourceId field set just
                    // above.
                    getComment(newsDetailBean.sourceId);
                    recommendList(newsDetailBean);
                    goto_comment.setClickable(true);
                    loading_frame.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);

                    break;

                case 2:
                    break;

                // Sent by getNews when the failure callback has no bean at all; the loading frame
                // turns into a tap-to-retry view.
                case 3:
                    setLoadingStatus();
                    ToastUtils.showShort(YJNewsDetailActivity.this, getResources().getString(R.string.no_net));
                    break;

                // Page info is known, so hot comments come next. The path is built from the
                // sourceId field, so for sourceId "88" it ends in "/88/hot/index.json".
                case 5:

                    String hotUrl =
                            "comment/story/"+
                                    CommentPathUtil.getPath(sourceId)+
                                    "/"+sourceId+
                                    "/hot/index.json";

                    getHotComment(hotUrl);

                    break;
                // Posted when page info reports a total_count of zero, so no comment pages exist
                // to load.
                case 6:
                    refreshLayout.setEnableLoadMore(false);
                    break;

                // Hot comments are in hotCommentList; now the newest comments page is fetched with
                // isStatic false and isDown true, which makes commentIndexJson replace
                // commentPageList.
                case 8:

                    commentIndexJson(
                            commentIndexUrl,
                            StringUrlUtil.getFilePath(commentIndexUrl),
                            StringUrlUtil.getFileName(commentIndexUrl),
                            false,
                            true);

                    break;

                case 9:

                    // dataStatus comes from pageInfoData. With ONE or THREE the index page is
                    // enough and the list is built at once; with TWO the temp page holds fewer
                    // than 10 comments, so the latest fixed page is fetched to add more. If
                    // dataStatus is still 0, neither branch runs and no list is built.
                    if (dataStatus == DATA_STATUS_THREE || dataStatus == DATA_STATUS_ONE) {

                        handler.sendEmptyMessage(10);

                    }else if (dataStatus == DATA_STATUS_TWO){

                        getStaticPageUrl(newsDetailBean.sourceId);
                    }

                    break;

                // Rebuilds the visible list from scratch. allCommentList is the same object the
                // comment adapter was given in initView, so it is cleared and refilled here, never
                // replaced.
                case 10:

                    allCommentList.clear();

                    /**
                     * 生成热门评论List
                     */
                    allCommentList.addAll(makeHotCommentListData(hotCommentList));

                    /**
                     * 生成分页最新评论List
                     */
                    allCommentList.addAll(
                            makeNewCommentListData(
                                    commentPageList,
                                    hotCommentList
                            )
                    );

                    if(allCommentList.size() > 0){
                        // The section that links to the full comment screen becomes visible only
                        // when at least one row was built.
                        findViewById(R.id.rv_go_comment_view).setVisibility(View.VISIBLE);
                    }

                    commentAdapter.notifyDataSetChanged();

                    break;

                // Appends a further page gathered in moreList by commentIndexJson when isStatic is
                // true; hot-comment duplicates are removed and at most a header plus 3 rows are
                // added.
                case 11:


                    allCommentList.addAll(
                            makeNewCommentListData(
                                    moreList,
                                    hotCommentList
                            )
                    );

                    refreshLayout.finishLoadMore();

                    commentAdapter.notifyDataSetChanged();

                    break;

                // Sent by getNews when the failure bean has no object; it shows the retry view
                // without the no-network toast that case 3 adds.
                case 404:
                    setLoadingStatus();
                    break;
            }
        }

    };

    /**
     * Vote setting copied from the story; when it equals "1", getVoteInfo refreshes the item list
     * with results after a vote.
     */
    private String showResult = "";

    /**
     * Once true, MyAdapter hides the choice controls and shows each item's percent instead.
     */
    private boolean  isShowResult = false;

    /**
     * Each field holds the matched rule type text itself ("flag", "keyword" or "class"), or null
     * or "" when no rule matched. getSearchRequest only tests them for emptiness.
     */
    private String flag = null,keyword = null,className = null;

    private VoteItemBean selectBrand;

    /**
     * Passed by reference to MyAdapter as brandsList, so clearing and refilling this list in
     * getVoteInfo changes what the adapter shows.
     */
    private List<VoteItemBean> voteList;
    /**
     * Vote mode from the story: "0" uses radio buttons with selectPosition, while "1" uses check
     * boxes recorded in MyAdapter's map; the item click handlers and submitVot branch on it.
     */
    private String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and 22 the translucent bars are cleared and the status bar color is taken from
        // a string resource.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23){
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));//设置状态栏颜色
        }
        // Light status bar icons and a layout drawn under the status bar are requested on every
        // API level; InitSystemBar below then adjusts the root content view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.news_detail_layout);
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        mActivity = this;
        staticUrl = UrlUtil.getStaticUrl(mActivity);
        Intent intent = getIntent();

        String scheme = intent.getScheme();

        Uri uri = intent.getData();

        System.out.println("scheme:" + scheme);

        System.out.println("dataString:" + intent.getDataString());

        // A deep link supplies "newsId" and "jsonUrl" as query parameters. Otherwise the extras
        // "jsonUrl", "endJsonUrl" and "id" are read, which match what the Goto helpers put in when
        // this screen opens another story.
        if (uri != null) {

            story_id = uri.getQueryParameter("newsId");

            endJsonUrl = uri.getQueryParameter("jsonUrl");

            System.out.println("story_id:" + story_id);

            System.out.println("endJsonUrl:" + endJsonUrl);

        } else if (getIntent() != null) {

            detailUrl = getIntent().getStringExtra("jsonUrl");

            endJsonUrl = getIntent().getStringExtra("endJsonUrl");

            story_id = getIntent().getStringExtra("id");
        }

        initView();

        // Both entry paths fill endJsonUrl, and getNews requests it through
        // Commrequest.getCommonJson.
        getNews(endJsonUrl);

        // Like and collect state is per user, so it is requested only when a login token exists.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {

            getNewsInfo(story_id);
        }
    }

    private void initView(){
        btnPlay_URL = (ImageView) findViewById(R.id.btnPlayUrl);
        btnPlay_URL.setOnClickListener(this);
        skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        vote_layout = (LinearLayout) findViewById(R.id.vote_layout);
        vote_listview = (MyListview) findViewById(R.id.vote_listview);
        vote_status = (TextView) findViewById(R.id.vote_status);
        vote_time = (TextView) findViewById(R.id.vote_time);
        vote_title = (TextView) findViewById(R.id.vote_title);
        submit_vote = (TextView) findViewById(R.id.submit_vote);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        scrollView.setVisibility(View.GONE);
        loading_frame = (FrameLayout) findViewById(R.id.loading_frame);
        loading_progress = (ProgressBar)
                findViewById(R.id.loading_progress);
        refresh = (TextView)
                findViewById(R.id.refresh);
        image_list_layout = (FrameLayout) findViewById(R.id.image_list_layout);
        image_cover = (ImageView) findViewById(R.id.image_cover);
        image_count = (TextView) findViewById(R.id.image_count);
        web = (WebView) findViewById(R.id.web);
        // JavaScript is switched on later in setTextData, just before the body HTML is loaded;
        // these settings prepare DOM storage and single-column layout.
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setDomStorageEnabled(true);
        web.setWebChromeClient(new MyWebChromeClient());
        web.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.getSettings().setSavePassword(false);
        title = (TextView) findViewById(R.id.title);
        title.setFocusable(true);
        title.setFocusableInTouchMode(true);
        title.requestFocus();
        source_time =
                (TextView) findViewById(R.id.source_time);
        editorInCharge = (TextView) findViewById(R.id.editorInCharge);
        photographers = (TextView) findViewById(R.id.photographers);
        report = (TextView) findViewById(R.id.report);
        LayoutInflater.from(
                this
        ).inflate(
                R.layout.new_comment_type_tag,
                null
        );
        LayoutInflater.from(
                this
        ).inflate(
                R.layout.scan_more_comment_layout,
                null
        );
        // Both lists use a layout manager with scrolling disabled and nested scrolling off, so
        // their rows are laid out fully inside the NestedScrollView and move with it.
        mRecyclerView = (RecyclerView)
                findViewById(R.id.recyclerview);
        recyclerview_recommend = (RecyclerView)
                findViewById(R.id.recyclerview_recommend);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);

        HomeItemDecoration itemDecoration = new HomeItemDecoration(this, layoutManager.getOrientation());
        layoutManager.setScrollEnabled(false);
        recyclerview_recommend.setLayoutManager(layoutManager);
        recyclerview_recommend.addItemDecoration(itemDecoration);
        recyclerview_recommend.setNestedScrollingEnabled(false);
        // The comment adapter keeps a reference to allCommentList; handler cases 10 and 11 change
        // that list in place and then notify.
        commentAdapter = new NewsCommentRecycleAdapter(this,allCommentList,story_id);
        mRecyclerView.setAdapter(commentAdapter);
        // The recommendation adapter starts on slist, which searchHandler refills; recommendList
        // may also pass recoList through setData.
        recommendAdapter = new NewsRecommendRecycleAdapter(this,slist);
        recyclerview_recommend.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(itemClickListener);
        recommend_container =
                (LinearLayout) findViewById(R.id.recommend_container);
        look_more_recommend =
                (LinearLayout) findViewById(R.id.look_more_recommend);
        tv_more_recommend =
                (TextView) findViewById(R.id.tv_more_recommend);
        recommend_load =
                (LinearLayout) findViewById(R.id.recommend_load);
        tv_more_recommend.setOnClickListener(this);

        // Pull-to-refresh and load-more are both turned off; case 6 only sets load-more off again.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        ClassicsFooter classicsFooter= new ClassicsFooter(this);
        refreshLayout.setRefreshFooter(classicsFooter);
        goto_comment = (ImageView) findViewById(R.id.goto_comment);
        comment_count = (TextView) findViewById(R.id.comment_count);
        goto_comment.setClickable(false);
        goto_comment.setOnClickListener(this);

        news_comment = (TextView) findViewById(R.id.news_comment);

        like_good = (ImageView) findViewById(R.id.like_good);
        like_count = (TextView) findViewById(R.id.like_count);

        back_finish = (ImageView) findViewById(R.id.back_finish);
        back_finish.setOnClickListener(this);

        collect = (ImageView) findViewById(R.id.collect);
        collect_count = (TextView) findViewById(R.id.collect_count);

        share_news = (ImageView) findViewById(R.id.share_news);
        share_news.setClickable(false);
        like_good.setOnClickListener(this);

        collect.setOnClickListener(this);

        share_news.setOnClickListener(this);

        goto_comment_activity = (TextView) findViewById(R.id.goto_comment_activity);

        goto_comment_activity.setOnClickListener(this);
        video_screen = (FrameLayout) findViewById(R.id.video_screen);
        mJzVideoPlayerStandard =
                (JZVideoPlayerStandard) findViewById(R.id.jz_video);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new JZVideoPlayer.JZAutoFullscreenListener();

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

    }

    /**
     * Reads the first video of the parsed story, keeps its address and cover in fields, and hands
     * them to initPlayer.
     */
    private  void setVideoPlay(){

        List<VideoBean> videoList = newsDetailBean.videoList;

        if (videoList.size() > 0){

            url = videoList.get(0).getUrl();

            coverImageUrl = videoList.get(0).getCover_image();

            initPlayer(coverImageUrl, url);

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (web != null) {
            web.onPause();
        }
        // Stops and releases every JZ video player so playback does not continue behind another
        // screen.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 友盟统计
         */
        MobclickAgent.onResume(this);

        if (web != null) {
            web.onResume();
        }

    }

    @Override
    protected void onDestroy() {
        // web.destroy runs only after super.onDestroy; the phone listener registered in
        // setTextData is removed with LISTEN_NONE.
        super.onDestroy();

        if (web != null) {
            web.destroy();
        }
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_NONE);
        // player is created in setTextData, so it is still null when the story never loaded.
        if (player != null){
            player.release();
        }

    }

    @Override
    public void onBackPressed() {
        // closeStory runs on every back press, including one that JZVideoPlayer consumes to leave
        // its fullscreen mode and keep this screen open.
        closeStory();
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }



    /**
     * 初始化播放器
     */
    private void initPlayer(String coverImageUrl,String url){
        // A null or empty url skips setup, leaving the player without a source and the cover not
        // loaded.
        if (!(url == null || url.equals(""))){
            String staticUrl = UrlUtil.getStaticUrl(this);
            String coverUrl = StringUrlUtil.checkSeparator(coverImageUrl);

            // LinkedHashMap keeps insertion order, so the three quality labels reach the player in
            // this order, all pointing at the same address.
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("高清",url);
            linkedHashMap.put("标清",url);
            linkedHashMap.put("普清",url);
            Object[] objects = new Object[]{linkedHashMap};
            mJzVideoPlayerStandard.setUp(objects,2,
                    0, "");
            // A cover that already starts with "http" is loaded as is; any other value is treated
            // as a path and prefixed with the static host. Black is shown while loading and on
            // error.
            if (coverImageUrl.startsWith("http")) {
                GlideApp.with(this).load(coverImageUrl)
                        .placeholder(R.color.black)
                        .error(R.color.black)
                        .into(mJzVideoPlayerStandard.thumbImageView);
            } else {
                GlideApp.with(this).load(staticUrl + coverUrl)
                        .placeholder(R.color.black)
                        .error(R.color.black)
                        .into(mJzVideoPlayerStandard.thumbImageView);
            }
        }
    }
    /**
     * 获取新闻详情
     */
    private void getNews(String jsonUrl) {
        // Success with a non-empty object posts message 1. On failure, a bean that still carries
        // an object is treated the same way, a bean without one posts 404, and a null bean posts
        // 3, the no-network case.
        Commrequest.getCommonJson(
                this,
                jsonUrl,
                new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean bean,int index) {
                        System.out.println(bean.object);
                        if (bean.object != null
                                && !bean.object.equals("")) {
                            Message msg = new Message();
                            msg.obj = bean.object;
                            msg.what = 1 ;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(BaseJsonBean bean, String errorMsg) {
                        Message msg = new Message();
                        if (bean != null) {
                            if (bean.object != null) {
                                msg.obj = bean.object;
                                msg.what = 1 ;
                                handler.sendMessage(msg);
                            } else {
                                msg.what = 404;
                                handler.sendMessage(msg);
                            }
                        } else {
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }


    /**
     * Swaps the spinner for the refresh label and makes the whole loading frame a retry button.
     */
    private void setLoadingStatus(){

        loading_progress.setVisibility(View.GONE);

        refresh.setVisibility(View.VISIBLE);

        loading_frame.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        loading_progress.setVisibility(View.VISIBLE);

                        refresh.setVisibility(View.GONE);

                        // A retry runs the same requests as onCreate, but only when NetWorkUtil
                        // reports a network; otherwise it goes back to the refresh label and shows
                        // the no-network toast.
                        if (NetWorkUtil.isNetworkAvailable(YJNewsDetailActivity.this)) {

                            getNews(endJsonUrl);

                            if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {

                                getNewsInfo(story_id);
                            }
                        } else {

                            loading_progress.setVisibility(View.GONE);

                            refresh.setVisibility(View.VISIBLE);

                            ToastUtils.showShort(YJNewsDetailActivity.this, getResources().getString(R.string.no_net));
                        }

                    }
                });

    }
    /**
     * Shows the gallery cover with an image count when the story has images and hides the block
     * when the list is empty; a null imageList leaves the layout as it was.
     */
    private void setImageListData(NewsDetail newsDetail) {

        if (newsDetail.imageList != null) {

            if (newsDetail.imageList.size() > 0) {

                image_list_layout.setVisibility(View.VISIBLE);

                int image_width;

                DeviceConfig.reinstallScreenSize(
                        this);

                int paddingScar = (int) this.getResources().getDimension(R.dimen.padding_medium);

                // The cover spans the screen minus the medium padding on both sides, with a 3:2
                // shape. For example, width 1080 and padding 32 give 1016 wide and 1016 * 2 / 3 =
                // 677 high, since integer division drops the fraction.
                image_width = DeviceConfig.getDeviceWidth() - paddingScar * 2;

                int height_body = (int) this.getResources().getDimension(R.dimen.height_all_img);

                ViewGroup.LayoutParams lp = image_cover.getLayoutParams();

                lp.height = image_width * 2 / 3;

                lp.width = image_width;

                image_cover.setLayoutParams(lp);

                String headImage =
                        newsDetail.headImage;
                String imgUrl =
                        UrlUtil.getStaticUrl(this) +
                                StringUrlUtil.
                                        checkSeparator(headImage);
                // headImage is dereferenced here, so a story with images must also carry a head
                // image. Absolute http URLs are used as is; relative ones use imgUrl, built above
                // with the static prefix.
                if (headImage.startsWith("http")) {

                    GlideApp.with(this).load(headImage)
                            .placeholder(R.mipmap.default_large_image)
                            .error(R.mipmap.default_large_image)
                            .centerCrop().into(image_cover);

                } else {

                    GlideApp.with(this).load(imgUrl)
                            .placeholder(R.mipmap.default_large_image)
                            .error(R.mipmap.default_large_image)
                            .centerCrop().into(image_cover);

                }

                image_count.setText(newsDetail.
                        imageList.size() + "图");
                // The gallery link uses the resource static host rather than the plain static host
                // used for the cover.
                final String staticUrl = UrlUtil.getResStaticUrl(this);

                image_cover.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The four-argument Goto puts the URL under "imgs", the story id
                                // under "id", and also adds fromType "imageList".
                                Goto("imgs",
                                        staticUrl + endJsonUrl,
                                        story_id,
                                        NewsPhotoDetailActivity.class
                                );
                            }
                        });

            } else {

                image_list_layout.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Fills the vote block for a user without a login token from the status JSON returned by
     * getVoteInfo; a missing or empty voteStatus stops it before anything changes.
     */
    private void setVote(JSONObject jsonObject){

        JSONObject data = jsonObject.getJSONObject("data");

        String voteStatus = data.getString("voteStatus");

        if (voteStatus == null)
            return;

        if (voteStatus.isEmpty())
            return;

        String voteStatusDesc = data.getString("voteStatusDesc");

        // For codes "0" to "4" the status label shows the server's description text; any other
        // code leaves the label unchanged.
        if (voteStatus.equals("0")){

            vote_status.setText(voteStatusDesc);

        }
        else if (voteStatus.equals("1")){

            vote_status.setText(voteStatusDesc);}

        else if (voteStatus.equals("2")){

            vote_status.setText(voteStatusDesc);}

        else if (voteStatus.equals("3")){

            vote_status.setText(voteStatusDesc);}

        else if (voteStatus.equals("4")){

            vote_status.setText(voteStatusDesc);}

        vote_title.setText(newsDetailBean.vote.title);

        vote_time.setText("截止时间:"+newsDetailBean.vote.endTime);

        showResult = newsDetailBean.vote.showResult;

        mode = newsDetailBean.vote.mode;

        // For an ended vote ("2") or one not yet started ("0") the button is disabled and grey,
        // the items are listed, and the method returns before any click handlers are attached.
        if (voteStatus.equals("2")){

            //结束
            submit_vote.setEnabled(false);

            submit_vote.setText("已结束");

            submit_vote.setTextColor(Color.parseColor("#808080"));

            voteList = newsDetailBean.vote.items;

            myAdapter = new MyAdapter(this, voteList);

            vote_listview.setAdapter(myAdapter);

            myAdapter.notifyDataSetChanged();

            return;

        }else if (voteStatus.equals("0")){

            submit_vote.setEnabled(false);

            submit_vote.setText("未开始");

            submit_vote.setTextColor(Color.parseColor("#808080"));

            voteList = newsDetailBean.vote.items;

            myAdapter = new MyAdapter(this, voteList);

            vote_listview.setAdapter(myAdapter);

            myAdapter.notifyDataSetChanged();

            return;

        }else if (voteStatus.equals("1")){

            //可以投票
            submit_vote.setEnabled(true);

            submit_vote.setText("提交投票");

            submit_vote.setTextColor(Color.parseColor("#d0021b"));

            voteList = newsDetailBean.vote.items;

            myAdapter = new MyAdapter(this, voteList);

            vote_listview.setAdapter(myAdapter);

            myAdapter.notifyDataSetChanged();

        }

        // In mode "0" a tap records the position and redraws so that only that radio button is
        // checked. In mode "1" the tapped row's check box is toggled and its new state is stored
        // in the adapter's map under the item id, which submitVot reads later.
        vote_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewHolder holder = (ViewHolder) view.getTag();
                if (mode.equals("0")){
                    selectPosition = position;
                    myAdapter.notifyDataSetChanged();
                    selectBrand = voteList.get(position);
                }else if (mode.equals("1")){
                    holder.moreSelect.toggle();
                    myAdapter.getSubjectItemMap().put(voteList.get(position).id,holder.moreSelect.isChecked());
                }
            }
        });

        submit_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submitting needs a login token; without one the login screen opens. The network
                // check comes next so that an offline tap shows a toast instead of sending.
                if (BaseApp.getToken() != null &&
                        !BaseApp.getToken().
                                equals("")) {


                    if (NetWorkUtil.isNetworkAvailable(YJNewsDetailActivity.this)) {

                        submitVot();

                    } else {

                        ToastUtils.showShort(YJNewsDetailActivity.this, getResources().getString(R.string.no_net));
                    }

                } else {

                    Intent intent =
                            new Intent(YJNewsDetailActivity.this, UserLoginActivity.class);

                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Logged-in version of setVote. It adds the server's userStatus: "0" means this user has not
     * voted, so the form is offered, while "1" means the user already voted, so results are shown
     * and submit is disabled.
     */
    private void setVote2(JSONObject data){

        String voteStatus = data.getString("voteStatus");

        String voteStatusDesc = data.getString("voteStatusDesc");

        if (voteStatus.equals("0")){

            vote_status.setText(voteStatusDesc);

        }else if (voteStatus.equals("1")){

            vote_status.setText(voteStatusDesc);



        }else if (voteStatus.equals("2")){

            vote_status.setText(voteStatusDesc);}

        else if (voteStatus.equals("3")){

            vote_status.setText(voteStatusDesc);}

        else if (voteStatus.equals("4")){

            vote_status.setText(voteStatusDesc);}

        vote_title.setText(newsDetailBean.vote.title);

        vote_time.setText("截止时间:"+newsDetailBean.vote.endTime);

        showResult = newsDetailBean.vote.showResult;

        mode = newsDetailBean.vote.mode;

        // Ended or not-started votes get the same disabled button as in setVote and return early,
        // so userStatus is not read for them.
        if (voteStatus.equals("2")){

            //结束
            submit_vote.setEnabled(false);

            submit_vote.setText("已结束");

            submit_vote.setTextColor(Color.parseColor("#808080"));

            voteList = newsDetailBean.vote.items;

            myAdapter = new MyAdapter(this, voteList);

            vote_listview.setAdapter(myAdapter);

            myAdapter.notifyDataSetChanged();

            return;

        }else if (voteStatus.equals("0")){

            submit_vote.setEnabled(false);

            submit_vote.setText("未开始");

            submit_vote.setTextColor(Color.parseColor("#808080"));

            voteList = newsDetailBean.vote.items;

            myAdapter = new MyAdapter(this, voteList);

            vote_listview.setAdapter(myAdapter);

            myAdapter.notifyDataSetChanged();

            return;

        }

        String userStatus = data.getString("userStatus");

        if (userStatus != null && !userStatus.equals("")){

            // userStatus "0" builds the adapter from the story's own items with the red submit
            // button enabled.
            if (userStatus.equals("0")){

                voteList = newsDetailBean.vote.items;

                myAdapter = new MyAdapter(this, voteList);

                vote_listview.setAdapter(myAdapter);

                myAdapter.notifyDataSetChanged();

                submit_vote.setEnabled(true);

                submit_vote.setText("提交投票");

                submit_vote.setTextColor(Color.parseColor("#d0021b"));

            }else if (userStatus.equals("1")){
                submit_vote.setEnabled(false);

                submit_vote.setText("已参与过投票");

                submit_vote.setTextColor(Color.parseColor("#808080"));

                JSONArray voteItems = data.getJSONArray("items");
                voteList = new ArrayList<>();
                isShowResult = true;

                for (int i = 0;i < voteItems.size();i ++){

                    VoteItemBean voteItemBean = JSON.parseObject(((JSONObject) voteItems.get(i)).toJSONString(), VoteItemBean.class);

                    voteList.add(voteItemBean);

                }

                myAdapter = new MyAdapter(this, voteList);

                vote_listview.setAdapter(myAdapter);

                myAdapter.notifyDataSetChanged();

            }

        }

        vote_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewHolder holder = (ViewHolder) view.getTag();
                if (mode.equals("0")){
                    selectPosition = position;
                    myAdapter.notifyDataSetChanged();
                    selectBrand = voteList.get(position);
                }else if (mode.equals("1")){
                    holder.moreSelect.toggle();
                    myAdapter.getSubjectItemMap().put(voteList.get(position).id,holder.moreSelect.isChecked());
                }
            }
        });

        submit_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BaseApp.getToken() != null &&
                        !BaseApp.getToken().
                                equals("")) {


                    if (NetWorkUtil.isNetworkAvailable(YJNewsDetailActivity.this)) {

                        submitVot();

                    } else {

                        ToastUtils.showShort(YJNewsDetailActivity.this, getResources().getString(R.string.no_net));
                    }

                } else {

                    Intent intent =
                            new Intent(YJNewsDetailActivity.this, UserLoginActivity.class);

                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Builds the vote request from the current choices and sends it. On success it sets
     * isShowResult and fetches the vote again, so the list switches to percents; a failure is
     * ignored.
     */
    private void submitVot(){

        SubmitVoteModel voteModel = new SubmitVoteModel();
        // Single choice sends one item id and needs selectPosition to be set. Every other mode
        // joins the ids marked true in the adapter's map. For example, with ids "12", "15" and
        // "20" and the first two checked, the string is "12,15," and trimming the last character
        // gives "12,15".
        if (mode.equals("0")){
            if (selectPosition == -1){
                return;
            }
            voteModel.vote_id=newsDetailBean.vote.id;
            voteModel.item_id_str = voteList.get(selectPosition).id;

        }else{
            String item_id_str = "";
            for (int i = 0; i < voteList.size(); i++) {
                // The map has an entry for every id in the list the adapter was built with, so the
                // unboxing lookup has a value for each item of that same list.
                if (myAdapter.getSubjectItemMap().get(voteList.get(i).id)) {
                    item_id_str += voteList.get(i).id+",";
                }
            }
            if (item_id_str.equals("")){return;}
            item_id_str = item_id_str.substring(0, item_id_str.length()-1);
            voteModel.vote_id=newsDetailBean.vote.id;
            voteModel.item_id_str = item_id_str;
        }
        Commrequest.submitVote(
                this,
                voteModel,
                new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean bean, int index) {

                        isShowResult = true;
                        getVoteInfo(newsDetailBean);
                    }

                    @Override
                    public void onFailure(BaseJsonBean bean, String errorMsg) {

                    }
                });

    }

    /**
     * Fetches live vote status and stores its JSON in SPUtils under the vote id. Before the user
     * has voted in this session it hands off to setVote2 or setVote, depending on login; after a
     * submit it only refreshes labels, the button and, when allowed, the result list.
     */
    private void getVoteInfo(final NewsDetail newsDetailBean) {

        Commrequest.getVoteInfo(this, newsDetailBean.vote.id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int index) {

                JSONObject data = JSON.parseObject(bean.object);

                SPUtils.put(YJNewsDetailActivity.this,newsDetailBean.vote.id,data.toJSONString());

                if (!isShowResult){

                    if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")){

                        setVote2(data);

                    }else{

                        setVote(data);

                    }


                }else {

                    JSONArray voteItems = data.getJSONArray("items");

                    String voteStatus = data.getString("voteStatus");

                    String voteStatusDesc = data.getString("voteStatusDesc");

                    if (voteStatus.equals("0")){

                        vote_status.setText(voteStatusDesc);

                    }else if (voteStatus.equals("1")){

                        vote_status.setText(voteStatusDesc);

                    }else if (voteStatus.equals("2")){

                        vote_status.setText(voteStatusDesc);}

                    else if (voteStatus.equals("3")){

                        vote_status.setText(voteStatusDesc);}

                    else if (voteStatus.equals("4")){

                        vote_status.setText(voteStatusDesc);}

                    String userStatus = data.getString("userStatus");

                    // userStatus is read here without a null check, so this path expects the
                    // server to send it for every vote.
                    if (userStatus.equals("0")){
                        submit_vote.setEnabled(true);

                        submit_vote.setText("提交投票");

                        submit_vote.setTextColor(Color.parseColor("#d0021b"));


                    }else if (userStatus.equals("1")){
                        submit_vote.setEnabled(false);

                        submit_vote.setText("已参与过投票");

                        submit_vote.setTextColor(Color.parseColor("#808080"));

                    }

                    // With showResult "1", voteList is cleared and refilled in place; the adapter
                    // holds the same list, so notifyDataSetChanged shows the new percents without
                    // creating a new adapter.
                    if (showResult.equals("1")){

                        voteList.clear();

                        for (int i = 0;i < voteItems.size();i ++){

                            VoteItemBean voteItemBean = JSON.parseObject(((JSONObject) voteItems.get(i)).toJSONString(), VoteItemBean.class);

                            voteList.add(voteItemBean);

                        }

                        myAdapter.notifyDataSetChanged();

                    }

                }

            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {

                // On failure the vote block is still made visible, though its contents are not
                // refreshed.
                vote_layout.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Caches a vote row's views; getView stores it as the row's tag, and the item click handlers
     * read it back from the tapped view.
     */
    public class ViewHolder {
        TextView name, result;
        RadioButton select;
        CheckBox moreSelect;
    }

    /**
     * List adapter for vote items whose row layout depends on the outer mode, selectPosition and
     * isShowResult fields. It also owns the map of check-box choices used in multi-choice mode.
     */
    public class MyAdapter extends BaseAdapter {
        Context context;
        List<VoteItemBean> brandsList;
        LayoutInflater mInflater;
        private HashMap<String, Boolean> subjectItemMap;

        public MyAdapter(Context context, List<VoteItemBean> brandsList) {
            this.context = context;
            this.brandsList = brandsList;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every item id starts unchecked, so submitVot can unbox a value for each id in the
            // list given to the constructor; duplicate ids share one entry.
            subjectItemMap= new HashMap<String, Boolean>();
            for (int i = 0; i < brandsList.size(); i++) {
                subjectItemMap.put(brandsList.get(i).id, false);
            }
        }

        @Override
        public int getCount() {
            return brandsList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself, not the item, so callers must look up brandsList by
            // index.
            return arg0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.vote_adapter_item, arg2, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.id_name);
                holder.result = (TextView) convertView.findViewById(R.id.result);
                holder.select = (RadioButton) convertView.findViewById(R.id.id_select);
                holder.moreSelect = (CheckBox) convertView.findViewById(R.id.moreSelect);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows are numbered from 1 with an enumeration comma, so position 0 shows as "1、"
            // followed by the item name.
            String s = (position+1)+"、";
            holder.name.setText(s+brandsList.get(position).name);
            holder.result.setText(brandsList.get(position).percent+"%");
            // Mode "0" shows a radio button checked only at selectPosition; every other mode shows
            // a check box. The percent text stays hidden until isShowResult is set.
            if (mode.equals("0")){
                if (selectPosition == position) {
                    holder.select.setChecked(true);
                } else {
                    holder.select.setChecked(false);
                }
                holder.select.setVisibility(View.VISIBLE);
                holder.result.setVisibility(View.GONE);
                holder.moreSelect.setVisibility(View.GONE);
            }else{
                holder.select.setVisibility(View.GONE);
                holder.result.setVisibility(View.GONE);
                holder.moreSelect.setVisibility(View.VISIBLE);

            }

            // After voting, this overrides the mode settings above and shows only the percent for
            // each row.
            if (isShowResult){

                holder.select.setVisibility(View.GONE);
                holder.result.setVisibility(View.VISIBLE);
                holder.moreSelect.setVisibility(View.GONE);

            }

            return convertView;
        }

        public HashMap<String, Boolean> getSubjectItemMap() {
            return subjectItemMap;
        }
    }


    /**
     * 设置详細文字内容
     */
    private void setTextData(
            NewsDetail newsDetail
    ) {
        // Title and description are kept in fields because setWeb reads them when sharing.
        title.setText(newsDetail.title);

        newsTitle = newsDetail.title;

        description = newsDetail.description;

        // When the source is empty, a fixed default source label is shown before the publish time;
        // the reporter, photographer and editor lines are hidden when empty.
        if (newsDetail.source != null && !newsDetail.source.equals("")) {

            source_time.setText("来源：" + newsDetail.source + " " + newsDetail.publishTime);

        } else {

            source_time.setText("来源： " +  "示例传媒" + newsDetail.publishTime);
        }
        if (newsDetail.report != null && !newsDetail.report.equals("")) {
            report.setText("记者：" + newsDetail.report);
        } else { report.setVisibility(View.GONE);}

        if (newsDetail.photographers != null && !newsDetail.photographers.equals("")) {
            photographers.setText("摄影记者：" + newsDetail.photographers);
        } else { photographers.setVisibility(View.GONE);}

        if (newsDetail.editorInCharge != null && !newsDetail.editorInCharge.equals("")) {
            editorInCharge.setText("责任编辑：" + newsDetail.editorInCharge);
        } else { editorInCharge.setVisibility(View.GONE);}

        String cssString = null;

        // A new presenter is made for each loaded story with its id; CommDialogClass forwards show
        // and hide calls to it.
        mCommDialogView = new CommDialogClass();

        mCommPresenter = new CommDialogPresenter(this, mCommDialogView, newsDetail.id);

        news_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BaseApp.isLogin()) {

                    if (mCommDialogView != null) {

                        mCommDialogView.showCommDialog();

                    }

                } else {

                    int2Activity(YJNewsDetailActivity.this, UserLoginActivity.class);

                }

            }
        });

        // The audio player is created here with a fixed stream address and wired to the seek bar
        // and play button. The phone listener starts now so playback pauses while the phone rings.
        player = new AudioPlayer("http://mp3.haoduogeq.com/s/2017-12-19/1513697085.mp3", skbProgress, btnPlay_URL);

        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_CALL_STATE);

        // The stored body text size, 17 by default, picks the paragraph CSS. Only 14, 17 and 20
        // are matched; any other value leaves cssString null, and string concatenation then writes
        // the text null into the style block.
        int textSize = (int) SPUtils.get(this, "textSize", 17);

        if (textSize == 14) {

            cssString = "p{font-size:14px }";

        } else if (textSize == 17) {
            cssString = "p{font-size:17px }";

        } else if (textSize == 20) {
            cssString = "p{font-size:20px }";
        }

        // The cached app config must hold contentHtmlHead.footer, whose HTML is appended after the
        // story text.
        JSONObject config = JSON.parseObject((String) SPUtils.get(this, "config", ""));

        String result = "<html>\n" +
                "<head>\n" +
                "    <link rel=\"stylesheet\" type=\"text/css\"\n" +
                "          href=\"file:///android_asset/css/amazeui.min.css\"/>\n" +
                "    <link rel=\"stylesheet\" type=\"text/css\"\n" +
                "          href=\"file:///android_asset/css/app_style.css\"/>\n" +
                "    <link rel=\"stylesheet\" type=\"text/css\"\n" +
                "          href=\"file:///android_asset/css/font.css\"/>\n" +
                "    <script type=\"text/javascript\"\n" +
                "            src=\"file:///android_asset/css/jquery.min.js\"></script>\n" +
                "    <script type=\"text/javascript\"\n" +
                "            src=\"file:///android_asset/css/app_style.js\"></script>\n" +
                "<style> \n" + cssString + "</style></head>\n" +
                "<body>";

        String footer = config.getJSONObject("contentHtmlHead").getString("footer");

        // The page is the asset stylesheet and script head, then the story text, then the config
        // footer. Nothing is loaded when the story has no text.
        if (newsDetail.text != null) {

            webText = newsDetail.text;

            String cssStr = result+webText+footer;

            web.getSettings().setJavaScriptEnabled(true);

            web.getSettings().setSavePassword(false);

            // Exposed to page JavaScript as window.jsCallJavaObj, which is the name the scripts in
            // setWebImageClick call. Only methods marked @JavascriptInterface are reachable from
            // the page on API 17 and later.
            web.addJavascriptInterface(new JsCallJavaObj() {
                @Override
                @JavascriptInterface
                public void showBigImg(String src) {
                    Intent i = new Intent(mActivity, NewsPhotoViewActivity.class);
                    i.putExtra("PHOTO_URL", src);
                    startActivity(i);
                }

                @Override
                @JavascriptInterface
                public void showLink(String link) {
                    // Links from the body open in a separate web window instead of navigating this
                    // WebView.
                    WebServiceActivity.openWebWindowByContent(mActivity,link,"");
                }

                @Override
                @JavascriptInterface
                public void showHtml(String html) {
                    com.umeng.socialize.utils.Log.d("HTML",html);
                    System.out.print(html);
                }
            }, "jsCallJavaObj");

            web.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Click hooks can only be attached once the DOM exists, so the script is
                    // injected after each page finishes loading.
                    super.onPageFinished(view, url);
                    setWebImageClick(view);
                }

                @Override
                public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                    super.onReceivedClientCertRequest(view, request);


                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // The check reads the activity's url field. When it contains the injection
                    // marker, the rest of the string is opened from the app assets and returned as
                    // a TrueType font response; if the asset cannot be opened, the default
                    // response from super is returned.
                    WebResourceResponse res  = super.shouldInterceptRequest(view, url);
                    if (url != null && url.contains("**injection**/")) {
                        String assetName = url.substring(url.indexOf("**injection**/") + "**injection**/".length(), url.length());
                        try {
                            String littleRhodesMimeType = "application/x-font-ttf";
                            res = new WebResourceResponse(littleRhodesMimeType, "UTF8", getAssets().open(assetName));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return res;
                }
            });
            web.loadDataWithBaseURL(null, cssStr.toString(), "text/html", "utf-8", null);
        }

    }
    /**
     * The calls page scripts make back into the activity; setTextData supplies the implementation
     * and registers it under the name jsCallJavaObj.
     */
    private interface JsCallJavaObj{
        void showBigImg(String link);
        void showLink(String link);
        void showHtml(String html);
    }

    /**
     * 拼接Js方法实现图片点击
     *
     * @param web
     */
    private void setWebImageClick(WebView web) {
        /**
         * 循环遍历所有的<img>标签，并添加onClick方法
         */
        String jsCode = "javascript:" +
                "\t\t\t\tvar aElement = document.getElementsByTagName('a');" +
                "\t\t\t\t\t\t\t\tif (aElement.length > 0) {" +
                "\t\t\t\t\t\t\t\t\tfor (var i = 0; i < aElement.length; i++) {" +
                "\t\t\t\t\t\t\t\t\t\tvar a = aElement[i];" +
                "\t\t\t\t\t\t\t\t\t\tvar href = a.getAttribute('href');" +
                "\t\t\t\t\t\t\t\t\t\ta.removeAttribute('href');" +
                "\t\t\t\t\t\t\t\t\t\ta.setAttribute('data-href',href);" +
                "\t\t\t\t\t\t\t\t\t\ta.onclick = function () {" +
                "\t\t\t\t\t\t\t\t\t\t\twindow.jsCallJavaObj.showLink(this.getAttribute('data-href'));" +
                "\treturn false;" +
                "\t\t\t\t\t\t\t\t\t};" +
                "\t\t\t\t\t\t\t\t\t\t\t\tvar imgs = a.getElementsByTagName('img');" +
                "\t\t\t\t\t\tfor (var x = 0; x < imgs.length; x++) {" +
                "\t\t\t\t\t\t\tvar img = imgs[x];" +
                "\t\t\t\t\t\t\t\t\timg.setAttribute('is-link','1');" +
                "\t\t\t\t\t\t\timg.setAttribute('data-href',href);" +
                "\t\t\t\t\t\t\timg.onclick = function () {" +
                "\t\t\t\t\t\t\t\t\t\t\t\twindow.jsCallJavaObj.showLink(this.getAttribute('data-href'));" +
                "\treturn false;" +
                "\t\t\t\t\t\t\t\t\t\t};" +
                "\t\t\t\t\t\t}" +
                "\t\t\t\t\t}" +
                " \t\t\t\t}" +
                " " +
                " \t\t\t\t\t\t\t\tvar imgElement = document.getElementsByTagName('img');" +
                "\t\t\t\t\t\t\t\tif (imgElement.length > 0) {" +
                "\t\t\t\t\t\t\t\t\tfor (var i = 0; i < imgElement.length; i++) {" +
                "\t\t\t\t\t\t\t\t\t\tvar img = imgElement[i];" +
                "\t\t\t\t\t\tif (!img.hasAttribute('is-link')){" +
                "\t\t\t\t\t\t\t\t\t\t\tvar src = img.getAttribute('src');" +
                "\t\t\t\t\t\t\t\t\t\t\timg.setAttribute('data-src',src);" +
                "\t\t\t\t\t\t\t\t\t\t\timg.onclick = function () {" +
                "\t\t\t\t\t\t\t\t\t\t\t\twindow.jsCallJavaObj.showBigImg(this.getAttribute('data-src'));" +
                "\treturn false;" +
                "\t\t\t\t\t\t\t\t\t\t};" +
                "\t\t\t\t\t\t}" +
                "\t\t\t\t\t}" +
                "\t\t\t\t}";
        System.err.println("jsCode : " + jsCode);
        web.loadUrl(jsCode);
    }
    /**
     * A simpler hook that sends each anchor's resolved href to showLink; its handler does not
     * return false.
     */
    private void setWebTextClick(WebView web) {

        String jsCode = "javascript:(function(){var imgs=document.getElementsByTagName(\"a\");for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.jsCallJavaObj.showLink(this.href);}}})()";

        web.loadUrl(jsCode);
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
        }


    }


    /**
     * Decides how recommendations appear. With both a manual list and search rules, it records
     * which rule types exist and searches. With neither, the section is hidden. With only one of
     * them, the manual list is shown without the "more" link and a search runs if rules exist.
     */
    private void recommendList(NewsDetail newsDetail) {

        if (newsDetail.recommend == null) {

            return;
        }

        if (newsDetail.recommend.list == null) {

            return;
        }

        recoList = newsDetail.recommend.list;

        ruleList = newsDetail.recommend.rule;

        if (recoList.size() > 0 && ruleList.size() > 0) {
            if (ruleList.size() > 0) {
                recommend_container.setVisibility(View.VISIBLE);
                look_more_recommend.setVisibility(View.VISIBLE);
                // The flag, keyword and className fields are set only when a matching rule type
                // appears and keep any earlier value otherwise, so each present type ends up
                // non-empty.
                for (int i = 0; i < ruleList.size(); i++) {

                    RecommendRuleBean ruleBean = ruleList.get(i);
                    if (ruleBean.type != null && ruleBean.type.equals("flag")) {
                        flag = ruleBean.type;
                    }
                    if (ruleBean.type != null && ruleBean.type.equals("keyword")) {
                        keyword = ruleBean.type;
                    }
                    if (ruleBean.type != null && ruleBean.type.equals("class")) {
                        className = ruleBean.type;
                    }

                }
                getSearchRequest(flag, className, keyword, newsDetail);
            }

        } else if (recoList.size() == 0 && ruleList.size() == 0) {
            recommend_container.setVisibility(View.GONE);
            look_more_recommend.setVisibility(View.GONE);
        } else {
            if (recoList.size() > 0) {
                for (int j = 0; j < recoList.size(); j++) {
                    // Removes the story being read from its own recommendation list before
                    // display.
                    if (recoList.get(j).getId().equals(newsDetail.id)) {
                        recoList.remove(recoList.get(j));
                    }
                }
                recommendAdapter.setData(recoList);
                recommendAdapter.notifyDataSetChanged();
                recommend_container.setVisibility(View.VISIBLE);
                look_more_recommend.setVisibility(View.GONE);
            }
            if (ruleList.size() > 0) {
                // In this branch each rule resets all three fields, so only the last rule's type
                // survives. For example, rules [flag, keyword] leave flag "", keyword "keyword"
                // and className "".
                for (int i = 0; i < ruleList.size(); i++) {
                    RecommendRuleBean ruleBean = ruleList.get(i);
                    if (ruleBean.type != null && ruleBean.type.equals("flag")) {
                        flag = ruleBean.type;
                    } else {
                        flag = "";
                    }
                    if (ruleBean.type != null && ruleBean.type.equals("keyword")) {
                        keyword = ruleBean.type;
                    } else {
                        keyword = "";
                    }
                    if (ruleBean.type != null && ruleBean.type.equals("class")) {
                        className = ruleBean.type;
                    } else {
                        className = "";
                    }
                }
                getSearchRequest(flag, className, keyword, newsDetail);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPlayUrl:
                // The first tap starts playback. Later taps try pause(), resume a paused player,
                // or otherwise just show the pause icon.
                if (!isPlay){
                    player.play();
                    btnPlay_URL.setImageResource(R.mipmap.ic_play_bar_btn_pause);
                    isPlay = true;
                    return;
                }
                if (player.pause()) {
                    btnPlay_URL.setImageResource(R.mipmap.ic_play_bar_btn_play);
                } else if (player.isPaused()) {
                    btnPlay_URL.setImageResource(R.mipmap.ic_play_bar_btn_pause);
                    player.resume();
                } else {
                    btnPlay_URL.setImageResource(R.mipmap.ic_play_bar_btn_pause);
                }
                break;
            case R.id.back_finish:

                // Analytics for leaving the story are sent before the screen finishes, as on the
                // back key.
                closeStory();
                this.finish();
                break;

            case R.id.collect:

                // Collecting needs both a network and a login token; without a token the login
                // screen opens instead.
                if (!NetWorkUtil.isNetworkAvailable(this)) {

                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));

                    return;
                }

                if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {

                    if (!isCollect) {

                        collectNews();

                    } else {

                        cancelCollectNews();
                    }

                } else {

                    startActivity(new Intent(this, UserLoginActivity.class));

                }

                break;

            case R.id.goto_comment:


                // Both comment buttons open the full comment screen with the story id and
                // sourceId, and only after the story is loaded, since both values come from
                // newsDetailBean.
                if (newsDetailBean != null &&
                        newsDetailBean.id != null &&
                        !newsDetailBean.id.equals(""))

                {
                    Intent intent =
                            new Intent(this, NewsCommentActivity.class);
                    intent.putExtra("id", newsDetailBean.id);
                    intent.putExtra("sourceId", newsDetailBean.sourceId);
                    startActivity(intent);

                }


                break;

            case R.id.goto_comment_activity:


                if (newsDetailBean != null &&
                        newsDetailBean.id != null &&
                        !newsDetailBean.id.equals(""))

                {
                    Intent intent =
                            new Intent(this, NewsCommentActivity.class);
                    intent.putExtra("id", newsDetailBean.id);
                    intent.putExtra("sourceId", newsDetailBean.sourceId);
                    startActivity(intent);

                }


                break;

            case R.id.like_good:

                if (NetWorkUtil.isNetworkAvailable(this)) {

                    // Logged-in users toggle freely. Anonymous users share a per-story counter in
                    // preferences under "good_like" plus the story id; once it reaches 3 a toast
                    // blocks further likes, so an anonymous user can like a story at most 3 times.
                    if (BaseApp.isLogin()) {


                        if (!isLike) {

                            addGoodNews();

                        } else {

                            cancelGoodNews();

                        }

                    } else {

                        int good_like_count = (int) SPUtils.get(this, ("good_like") + story_id, 0);

                        if (good_like_count >= 3) {

                            ToastUtils.showLong(this, "已经多次点过赞了");

                        } else {

                            if (!isLike) {

                                addGoodNews();

                            } else {

                                cancelGoodNews();

                            }

                        }

                    }

                } else {

                    ToastUtils.showShort(this, getResources().getString(R.string.no_net));
                }

                break;


            // Sharing checks the network itself and shows an inline message instead of the no_net
            // string.
            case R.id.share_news:

                if (!NetWorkUtil.isNetworkAvailable(this)) {

                    ToastUtils.showShort(
                            this,
                            "网络不给力"
                    );

                    return;
                }

                showShareDialog();

                break;

            case R.id.tv_more_recommend:
                // The "more" link is hidden and the loading row shown until searchHandler case 3
                // or 4 answers.
                tv_more_recommend.setVisibility(View.GONE);
                recommend_load.setVisibility(View.VISIBLE);
                getSearchNextRequest(sid);

                break;

        }

    }

    /**
     * Builds the bottom-sheet share picker. Each platform icon closes the sheet, starts the share
     * with its type code 1 to 4 for sharePlatform, and reports a share action right away, whatever
     * the share's outcome.
     */
    private void showShareDialog() {

        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet, null);

        ImageView circleShareIcon = (ImageView) view.findViewById(R.id.share_wxcircle);

        ImageView shareWx = (ImageView) view.findViewById(R.id.share_wx);

        ImageView sinaShareIcon = (ImageView) view.findViewById(R.id.share_sina);

        ImageView QQshareIcon = (ImageView) view.findViewById(R.id.share_qq);

        TextView shareCancel = (TextView) view.findViewById(R.id.share_cancel);

        shareWx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                sharePlatform(setWeb(), 1);

                shareStory();
            }
        });
          /*
        微信朋友圈分享
         */
        circleShareIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                sharePlatform(setWeb(), 2);

                shareStory();

            }
        });
          /*
            新浪微博分享
         */
        sinaShareIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                sharePlatform(setWeb(), 3);

                shareStory();

            }
        });

        QQshareIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                sharePlatform(setWeb(), 4);

                shareStory();

            }
        });



        shareCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.setContentView(view);

        dialog.show();
    }

    /**
     * Builds the shared web card. The link is the API host's share page with source_type
     * news_detail and the story id; the thumbnail is the static-prefixed head image, or the
     * launcher icon when there is none.
     */
    private UMWeb setWeb() {
        String apiUrl = UrlUtil.getApiUrl(this);

        UMWeb web =
                new UMWeb(
                        apiUrl +
                                "mobile/view/share_show?" +
                                "source_type=news_detail&source_id=" +
                                story_id
                );


        com.umeng.socialize.media.UMImage image;

        if (newsDetailBean.headImage != null && !newsDetailBean.headImage.equals("")) {

            String headImage = newsDetailBean.headImage;

            String imgUrl = UrlUtil.getStaticUrl(this) + StringUrlUtil.checkSeparator(headImage);

            image = new com.umeng.socialize.media.UMImage(this, imgUrl);

        } else {

            image = new com.umeng.socialize.media.UMImage(this, R.mipmap.ic_launcher);
        }

        web.setThumb(image);

        String description = this.description;

        // Descriptions of 50 characters or more are cut to the first 50. For example, a
        // 73-character text keeps only characters 0 to 49; an empty or null description sets none.
        if (description != null && !description.equals("")) {

            if (description.length() >= 50) {

                description = description.substring(0, 50);

                web.setDescription(description);

            } else {

                web.setDescription(description);

            }

        }


        web.setTitle(newsTitle);

        return web;
    }

    /**
     * Sends the web card straight to one platform: 1 is WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA and 4 QQ.
     * Any other code shares nothing. Results go to umShareListener.
     */
    private void sharePlatform(UMWeb web, int type) {

        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();

        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);

        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);

        config.setCancelButtonVisibility(true);

        config.setIndicatorVisibility(false);

        //微信
        if (type == 1) {

            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();

            //朋友圈
        } else if (type == 2) {

            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();

            //新浪
        } else if (type == 3) {

            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();

            //QQ
        } else if (type == 4) {

            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener).share();
        }

    }

    /**
     * Sends a like for the loaded story, then raises the shown count and the anonymous counter on
     * success; nothing is sent until newsDetailBean has an id.
     */
    private void addGoodNews() {

        GoodNewsModel goodNewsModel =
                new GoodNewsModel();

        goodNewsModel.token = BaseApp.getToken();

        if (newsDetailBean != null &&
                newsDetailBean.id != null &&
                !newsDetailBean.id.equals("")) {


            goodNewsModel.story_id = newsDetailBean.id;

            Commrequest.addGoodNews(
                    this, goodNewsModel, new ResponseListener() {

                        @Override
                        public void onResponse(BaseJsonBean bean,int index) {

                            like_good.setImageResource(R.mipmap.good_like);

                            // The count text is blank for zero, so blank becomes "1" and any other
                            // value is parsed and increased, for example "7" becomes "8". The text
                            // must stay numeric or empty for parseInt.
                            String count = like_count.getText().toString();

                            if (count != null && !count.equals("")) {

                                int a_count = Integer.parseInt(count) + 1;

                                like_count.setText(String.valueOf(a_count));

                            } else {

                                like_count.setText("1");
                            }

                            isLike = true;

                            // Both branches store the old value plus one, so the counter grows by
                            // one for each successful like, logged in or not; cancelGoodNews
                            // leaves it unchanged.
                            int good_like_count = (int) SPUtils.get(YJNewsDetailActivity.this, "good_like" + story_id, 0);

                            if (good_like_count > 0) {

                                SPUtils.put(YJNewsDetailActivity.this, ("good_like") + story_id, good_like_count + 1);

                            } else {

                                SPUtils.put(YJNewsDetailActivity.this, ("good_like") + story_id, good_like_count + 1);

                            }

                        }


                        @Override
                        public void onFailure(BaseJsonBean bean, String errorMsg) {

                            ToastUtils.showShort(YJNewsDetailActivity.this, errorMsg);

                        }
                    });


        }


    }

    /**
     * Removes the like and lowers the shown count. A count of 1 becomes blank rather than "0",
     * matching how zero counts are displayed elsewhere; "5" becomes "4".
     */
    private void cancelGoodNews() {

        GoodNewsModel goodNewsModel =
                new GoodNewsModel();

        goodNewsModel.token = BaseApp.getToken();

        if (newsDetailBean != null &&
                newsDetailBean.id != null &&
                !newsDetailBean.id.equals("")) {


            goodNewsModel.story_id = newsDetailBean.id;

            Commrequest.cancelGoodNews(
                    this, goodNewsModel, new ResponseListener() {

                        @Override
                        public void onResponse(BaseJsonBean bean,int index) {

                            like_good.setImageResource(R.mipmap.news_detail_bottom_good);

                            String count = like_count.getText().toString();

                            if (count != null && !count.equals("")) {

                                int a_count = Integer.parseInt(count);

                                if (a_count >= 1) {

                                    int i = a_count - 1;

                                    if (i == 0) {

                                        like_count.setText("");

                                    } else {

                                        like_count.setText(String.valueOf(a_count - 1));

                                    }

                                }

                            } else {

                                like_count.setText("");
                            }

                            isLike = false;

                        }


                        @Override
                        public void onFailure(BaseJsonBean bean, String errorMsg) {

                            ToastUtils.showShort(YJNewsDetailActivity.this, errorMsg);

                        }
                    });


        }

    }

    /**
     * Adds the story to the user's collection and raises the shown count, treating blank as zero;
     * a failure leaves everything unchanged without a message.
     */
    private void collectNews() {

        CollectionStoryModel collectionStoryModel =
                new CollectionStoryModel();

        collectionStoryModel.token = BaseApp.getToken();

        collectionStoryModel.story_id = newsDetailBean.id;

        Commrequest.collectionStory(
                this, collectionStoryModel, new ResponseListener() {

                    @Override
                    public void onResponse(BaseJsonBean bean,int index) {

                        collect.setImageResource(R.mipmap.favorite_selected);

                        String count = collect_count.getText().toString();

                        if (count != null && !count.equals("")) {

                            int a_count = Integer.parseInt(count) + 1;

                            collect_count.setText(String.valueOf(a_count));

                        } else {

                            collect_count.setText("1");
                        }

                        isCollect = true;

                    }


                    @Override
                    public void onFailure(BaseJsonBean bean, String errorMsg) {


                    }
                });

    }

    private void cancelCollectNews() {

        CancelCollectionedStoryModel cancelCollectionedStoryModel
                = new CancelCollectionedStoryModel();

        // Cancelling sends only the story id in the model. A count above 1 drops by one, and 1 or
        // blank becomes blank.
        cancelCollectionedStoryModel.story_id = newsDetailBean.id;

        Commrequest.cancelSingeCollection(
                this, cancelCollectionedStoryModel,
                new ResponseListener() {

                    @Override
                    public void onResponse(BaseJsonBean bean,int index) {

                        collect.setImageResource(R.mipmap.favorite_regular);

                        String count = collect_count.getText().toString();

                        if (count != null && !count.equals("")) {

                            int a_count = Integer.parseInt(count);

                            if (a_count > 1) {

                                collect_count.setText(String.valueOf(a_count - 1));

                            } else {

                                collect_count.setText("");
                            }

                        } else {

                            collect_count.setText("");
                        }

                        isCollect = false;

                    }


                    @Override
                    public void onFailure(BaseJsonBean bean, String errorMsg) {

                    }
                });

    }

    /**
     * Loads whether the user already liked or collected this story and sets the icons and both
     * flags to match, so the next tap sends the right request.
     */
    private void getNewsInfo(String id) {

        if (BaseApp.getToken() != null &&
                !BaseApp.getToken().
                        equals("")) {

            Commrequest.getNewsUserState(this, id, new ResponseListener() {
                @Override
                public void onResponse(BaseJsonBean bean,int index) {

                    if (BaseApp.getToken() != null &&
                            !BaseApp.getToken().
                                    equals("")) {

                        JSONObject jsonObject = JSON.parseObject(bean.object);

                        String good_status = jsonObject.getString("goodStatus");

                        String collection_status = jsonObject.getString("collectionStatus");

                        if (good_status.equals("1")) {
                            like_good.setImageResource(R.mipmap.good_like);
                            isLike = true;
                        } else {
                            like_good.setImageResource(R.mipmap.news_detail_bottom_good);
                            isLike = false;
                        }

                        if (collection_status.equals("1")) {
                            collect.setImageResource(R.mipmap.favorite_selected);
                            isCollect = true;
                        } else {
                            collect.setImageResource(R.mipmap.favorite_regular);
                            isCollect = false;
                        }


                    } else {
                        // If the token was cleared by the time the response arrives, the two
                        // status fields are read from a nested "data" object instead of the top
                        // level.
                        JSONObject jsonObjects = JSON.parseObject(bean.object);

                        JSONObject data = jsonObjects.getJSONObject("data");

                        String good_status = data.getString("goodStatus");

                        String collection_status = data.getString("collectionStatus");

                        if (good_status.equals("1")) {
                            like_good.setImageResource(R.mipmap.good_like);
                            isLike = true;
                        } else {
                            like_good.setImageResource(R.mipmap.news_detail_bottom_good);
                            isLike = false;
                        }

                        if (collection_status.equals("1")) {
                            collect.setImageResource(R.mipmap.favorite_selected);
                            isCollect = true;
                        } else {
                            collect.setImageResource(R.mipmap.favorite_regular);
                            isCollect = false;
                        }


                    }


                }

                @Override
                public void onFailure(BaseJsonBean bean, String errorMsg) {

                }
            });

        }


    }

    /**
     * Opens the library's own share board in the center of the screen with the four platforms, as
     * an alternative to the bottom sheet.
     */
    private void share(UMWeb web) {

        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();

        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);

        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);

        config.setCancelButtonVisibility(true);

        config.setIndicatorVisibility(false);

        new ShareAction(this)

                .withMedia(web)

                .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ
                ).setCallback(umShareListener).open(config);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);

            // A finished share is counted as the "Forward" analytics event; errors, cancels and
            // starts are ignored.
            MobclickAgent.onEvent(YJNewsDetailActivity.this, "Forward");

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets its results from other apps through this activity's results, so they
        // are forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * item点击事件
     */
    NewsRecommendRecycleAdapter.OnItemClickListener itemClickListener = new NewsRecommendRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            TouTiaoListBean data = recommendAdapter.mData.get(position);
            String listType = data.getListType();
            String id = data.getId();
            String title;
            if (data.getShortTitle() != null && !data.getShortTitle().equals("")) {
                title = data.getShortTitle();
            } else {
                title = data.getTitle();
            }

            String listStaticUrl = UrlUtil.getStaticUrl(YJNewsDetailActivity.this);
            // endJsonUrl here is a local copy from the item and does not change the field of the
            // same name.
            String endJsonUrl = StringUrlUtil.checkSeparator(data.getUrl());
            String imageList = "";
            if (data.getImages().size() > 0) {
                imageList = listStaticUrl + StringUrlUtil.checkSeparator(data.getImages().get(0));
            }
            if (listType.equals("1")) {
                startNews("open_story", data);
                Goto("jsonUrl", listStaticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("2")) {
                startNews("open_story",data);
                Goto("jsonUrl", listStaticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("3")) {
                startNews("open_story",data);
                Goto("jsonUrl", listStaticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("4")) {
                startNews("open_story",data);
                Goto("jsonUrl", listStaticUrl + endJsonUrl, endJsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("5")) {
                startNews("open_special",data);
                Goto("jsonUrl", endJsonUrl, id, ZhuanTiActivity.class);
            } else if (listType.equals("6")) {
                startNews("open_story",data);
                Goto("jsonUrl",listStaticUrl + endJsonUrl,endJsonUrl,id,YJNewsDetailActivity.class);
            } else if (listType.equals("7")) {
                startNews("open_story",data);
                Goto("imgs", listStaticUrl + endJsonUrl, id, NewsPhotoDetailActivity.class);
            } else if (listType.equals("8")) {
                // Video items are repackaged as a ZhiBoBean. Its image is the item's image, or
                // else the first entry of images; its description takes the short title.
                ZhiBoBean bean = new ZhiBoBean();
                bean.id = data.getId();
                bean.sourceId = data.getSourceId();
                if (data.getImage() != null && !data.getImage().equals("")) {
                    bean.image = data.getImage();
                } else if (data.getImages().size() > 0) {
                    bean.image = data.getImages().get(0);
                } else {
                    bean.image = data.getImage();
                }
                bean.description= data.getShortTitle();

                bean.title = data.getTitle();

                bean.shortTitle = data.getShortTitle();

                bean.videoType = data.getVideoType();

                bean.videoUrl = data.getVideoUrl();

                // videoType "0" and "1" open the live-and-review screen, "2" the video player and
                // "3" the image-text player; other values open nothing and record no action.
                if (data.getVideoType().equals("0")){
                    Intent intent = new Intent(YJNewsDetailActivity.this, VideoLiveAndReviewActivity.class);
                    intent.putExtra("video",bean);
                    startNews("open_story",data);
                    startActivity(intent);

                }else if (data.getVideoType().equals("1")){

                    Intent intent = new Intent(YJNewsDetailActivity.this, VideoLiveAndReviewActivity.class);
                    intent.putExtra("video",bean);
                    startNews("open_story",data);
                    startActivity(intent);

                }else if (data.getVideoType().equals("2")){

                    Intent intent = new Intent(YJNewsDetailActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("video",bean);
                    startNews("open_story",data);
                    startActivity(intent);

                }else if (data.getVideoType().equals("3")){
                    Intent intent = new Intent(YJNewsDetailActivity.this, ImageTextPlayerActivity.class);
                    intent.putExtra("video",bean);
                    startNews("open_story",data);
                    startActivity(intent);
                }

            } else if (listType.equals("9")){
                startNews("open_story",data);

                Intent i = new Intent(YJNewsDetailActivity.this, WebUrlActivity.class);
                i.putExtra("web",endJsonUrl);
                startActivity(i);
            } else if (listType.equals("10")){
                startNews("open_story",data);
                Intent intent = new Intent(YJNewsDetailActivity.this, ZWHDetailActivity.class);
                intent.putExtra("code",endJsonUrl);
                startActivity(intent);
            }

        }

        @Override
        public void OnItemLongClick(View view, int position) {
        }
    };

    /**
     * Reports "close_story" for this story with the device id. A logged-in user is identified by
     * token, and anyone else by the stored user_id or "". The response is ignored.
     */
    private void closeStory() {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "close_story";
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
        model.data_id = story_id;
        model.count = "1";
        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int index) {

            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {

            }
        });
    }
    @Override
    public void onWifi() {
        Toast.makeText(this, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }


    /**
     * Same report as closeStory but with action "share" and share_type "0"; it is sent when a
     * platform is picked, before the share completes.
     */
    private void shareStory() {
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
        model.share_type = "0";
        model.data_id = story_id;
        model.count = "1";
        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int index) {

            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {

            }
        });
    }
    /**
     * Records an action against a recommended item's id, used by the item click routes.
     */
    private void startNews(String action, TouTiaoListBean data) {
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
        model.data_id = data.getId();
        model.count = "1";
        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int index) {

            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {

            }
        });
    }
    /**
     * Same report keyed by a plain id.
     */
    private void startNews(String action, String id) {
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
        model.data_id = id;
        model.count = "1";
        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean bean, int index) {

            }

            @Override
            public void onFailure(BaseJsonBean bean, String errorMsg) {

            }
        });
    }


    /**
     * Opens target with the URL under the given key, the id under "id" and a fixed fromType of
     * "imageList".
     */
    private void Goto(String key, String listStaticUrl,
                      String ID, Class target) {
        Intent intent = new Intent(this, target);

        intent.putExtra(key, listStaticUrl);

        intent.putExtra("fromType", "imageList");

        intent.putExtra("id", ID);

        startActivity(intent);

    }

    /**
     * Like the four-argument Goto but without the fromType extra.
     */
    private void Goto1(String key, String listStaticUrl,
                       String ID, Class target) {
        Intent intent = new Intent(this, target);

        intent.putExtra(key, listStaticUrl);

        intent.putExtra("id", ID);

        startActivity(intent);

    }
    /**
     * Puts extras under the names onCreate reads, so a recommended story opened with this overload
     * loads through the same path as the current one.
     */
    private void Goto(
            String key,
            String listStaticUrl,
            String endJsonUrl,
            String ID,
            Class target) {

        Intent intent = new Intent(
                this,
                target
        );

        intent.putExtra(key, listStaticUrl);

        intent.putExtra(
                "endJsonUrl",
                endJsonUrl
        );

        intent.putExtra("id", ID);

        startActivity(intent);
    }

    /**
     * Same as the five-argument Goto plus a "sourceId" extra.
     */
    private void Goto(
            String key,
            String listStaticUrl,
            String endJsonUrl,
            String ID,
            String sourceId,
            Class target) {

        Intent intent = new Intent(
                this,
                target
        );

        intent.putExtra(key, listStaticUrl);

        intent.putExtra(
                "endJsonUrl",
                endJsonUrl
        );

        intent.putExtra("id", ID);

        intent.putExtra("sourceId", sourceId);

        startActivity(intent);

    }

    /**
     * Comment file paths built by getComment relative to the static host; commentIndexUrl is
     * reused by handler case 8.
     */
    private String commentPageInfoUrl;
    private String commentDelListUrl;
    private String commentIndexUrl;
    private String commentHotUrl;

    /**
     * dataStatus values set by pageInfoData: ONE means temp pages and fixed pages exist with at
     * least 10 temp comments, TWO the same with fewer than 10, and THREE temp pages with no fixed
     * pages. 0 means none was chosen.
     */
    private static final int DATA_STATUS_ONE = 1;

    private static final int DATA_STATUS_TWO = 2;

    private static final int DATA_STATUS_THREE = 3;
    private int dataStatus = 0;

    /**
     * Number of fixed comment pages not yet fetched; it also selects the file getStaticPageUrl
     * requests, and each fixed page read lowers it.
     */
    private int fixed_page_count = 0;

    private int temp_page_count = 0;

    private int total_page_count = 0;

    private int temp_count = 0;

    /**
     * Written by pageInfoData with the comment total and also by getSearchRequest with the search
     * hit count, so it holds whichever of the two was written last.
     */
    private long total_count;

    /**
     * Increased after every comment page read, including ones taken from the local copy.
     */
    private int page = 1;

    /**
     * hotCommentList:热门评论列表
     * commentPageList:新评论第一页面 总的评论列表
     * allCommentList:全部评论列表
     */

    private List<RecycleCommentNewsBean> hotCommentList =
            new ArrayList<>();

    private CommentPageInfoBean pageInfoBean;

    /**
     * The newest comments in their current order. Index pages replace it, fixed pages are
     * appended, and makeNewCommentListData removes deleted and hot duplicates from it in place.
     */
    private List<RecycleCommentNewsBean> commentPageList =  new ArrayList<>();

    private List<RecycleCommentNewsBean> allCommentList = new ArrayList<>();

    /**
     * One additional page prepared by commentIndexJson when isStatic is true, ready for handler
     * case 11 to append.
     */
    List<RecycleCommentNewsBean> moreList = new ArrayList<>();

    /**
     * Builds the four comment paths for a story and starts the chain with the page-info request.
     * Each path puts the CommentPathUtil segment before the sourceId, for example
     * "comment/story/<segment>/88/new/index.json" for sourceId "88".
     */
    private void getComment(String sourceId) {

        commentPageInfoUrl = "comment/story/"+CommentPathUtil.getPath(sourceId)+
                "/"+sourceId+"/new/page_info.json";

        commentDelListUrl = "comment/story/"+CommentPathUtil.getPath(sourceId)+
                "/"+sourceId+"/new/del_list.json";

        commentIndexUrl = "comment/story/"+CommentPathUtil.getPath(sourceId)+
                "/"+sourceId+"/new/index.json";

        commentHotUrl =
                "comment/story/"+CommentPathUtil.getPath(sourceId)+
                        "/"+sourceId+"/hot/index.json";

        // The request path is the page-info directory with "page_info.json" added, and the same
        // directory and file name are used for the copy saved on the SD card.
        pageInfoData(
                StringUrlUtil.getFilePath(commentPageInfoUrl)+"/page_info.json",
                StringUrlUtil.getFilePath(commentPageInfoUrl),
                "page_info.json"
        );

    }

    /**
     * Fetches comment page counts with a conditional GET, chooses dataStatus, and posts 5 to
     * continue, 6 when there are no comments, or 7 when nothing can be used. The last good
     * response is cached in SPUtils under sourceId plus "story_pageinfo", together with its
     * Last-Modified value.
     */
    private void pageInfoData(final String mUrl,
                              final String mFilePath,
                              final String mFileName) {

        String staticUrl = UrlUtil.getStaticUrl(this);

        String timestemp = (String) SPUtils.get(this,
                sourceId+"story_pageinfo", "");

        // With no cached info, the fixed value set here is sent as If-Modified-Since; otherwise
        // the stored Last-Modified text is sent back so the server can answer 304.
        String if_modified_since = "1234567";

        if (!TextUtils.isEmpty(timestemp)){

            JSONObject jsonObject = JSON.parseObject(
                    timestemp
            );
            if_modified_since = jsonObject.getString(
                    "timestemp");

        }

        Request request = new Request.Builder()
                .url(staticUrl+mUrl)
                .addHeader("If-Modified-Since",if_modified_since)
                .build();

        client.newCall(request).enqueue(
                new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call,
                                          IOException e) {

                        // On a network error the cached info, if any, is used. Message 5 is sent
                        // only when total_count and temp_page_count are both positive, and 6 when
                        // the total is zero.
                        call.cancel();

                        String timestemp = (String) SPUtils.get(YJNewsDetailActivity.this,
                                sourceId+"story_pageinfo", "");

                        if (TextUtils.isEmpty(timestemp)) {

                            handler.sendEmptyMessage(
                                    7
                            );

                        }else{
                            JSONObject jsonObject = JSON.parseObject(
                                    timestemp
                            );

                            pageInfoBean =
                                    JSON.parseObject(
                                            jsonObject.toJSONString(),
                                            CommentPageInfoBean.class
                                    );

                            temp_page_count = pageInfoBean.temp_page_count;

                            fixed_page_count = pageInfoBean.fixed_page_count;

                            temp_count = pageInfoBean.temp_count;

                            total_page_count = temp_page_count+fixed_page_count;

                            total_count = pageInfoBean.total_count;

                            // Worked example: total 40, 1 temp page, 4 fixed pages and 6 temp
                            // comments give DATA_STATUS_TWO, so case 9 later fetches fixed page 4
                            // to fill out the short temp page.
                            if (total_count > 0){

                                if (temp_page_count > 0){

                                    if (temp_page_count >= 1){

                                        if (fixed_page_count >= 1){

                                            if (temp_count >= 10){

                                                dataStatus = DATA_STATUS_ONE;

                                            }else{

                                                dataStatus = DATA_STATUS_TWO;

                                            }

                                        }else{

                                            dataStatus = DATA_STATUS_THREE;

                                        }
                                    }

                                    handler.sendEmptyMessage(5);

                                }
                            }else{

                                handler.sendEmptyMessage(6);

                            }

                        }

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                       if (response.code() == 200){

                           // The server's Last-Modified header is saved inside the JSON as
                           // "timestemp" for the next conditional request; the header defaults to
                           // "".
                           String modified = response.header("Last-Modified","");

                           String string = response.body().string();

                           // A 200 body that is not JSON falls back to the cached info, or posts 7
                           // when nothing is cached. In this fallback, message 5 is sent whatever
                           // the total.
                           if (!ParseIsJsonUtil.isJson(string)){

                               String timestemp = (String) SPUtils.get(YJNewsDetailActivity.this,
                                       sourceId+"story_pageinfo", "");

                               if (TextUtils.isEmpty(timestemp)) {

                                   handler.sendEmptyMessage(
                                           7
                                   );

                                   return;

                               }else{

                                   JSONObject jsonObject = JSON.parseObject(
                                           timestemp
                                   );

                                   pageInfoBean =
                                           JSON.parseObject(
                                                   jsonObject.toJSONString(),
                                                   CommentPageInfoBean.class
                                           );

                                   temp_page_count = pageInfoBean.temp_page_count;

                                   fixed_page_count = pageInfoBean.fixed_page_count;

                                   temp_count = pageInfoBean.temp_count;

                                   total_page_count = temp_page_count+fixed_page_count;

                                   total_count = pageInfoBean.total_count;

                                   if (total_count > 0){

                                       if (temp_page_count > 0){

                                           if (temp_page_count >= 1){

                                               if (fixed_page_count >= 1){

                                                   if (temp_count >= 10){

                                                       dataStatus = DATA_STATUS_ONE;

                                                   }else{

                                                       dataStatus = DATA_STATUS_TWO;

                                                   }

                                               }else{

                                                   dataStatus = DATA_STATUS_THREE;

                                               }
                                           }

                                       }

                                       handler.sendEmptyMessage(5);

                                       return;

                                   }else{

                                       handler.sendEmptyMessage(5);

                                       return;

                                   }
                               }
                           }

                           JSONObject jsonObject = JSON.parseObject(string);

                           jsonObject.put("timestemp",modified);

                           pageInfoBean =
                                   JSON.parseObject(
                                           jsonObject.toJSONString(),
                                           CommentPageInfoBean.class
                                   );

                           temp_page_count = pageInfoBean.temp_page_count;

                           fixed_page_count = pageInfoBean.fixed_page_count;

                           temp_count = pageInfoBean.temp_count;

                           total_page_count = temp_page_count+fixed_page_count;

                           total_count = pageInfoBean.total_count;

                           if (total_count > 0){

                               if (temp_page_count > 0){

                                   if (temp_page_count >= 1){

                                       if (fixed_page_count >= 1){

                                           if (temp_count >= 10){

                                               dataStatus = DATA_STATUS_ONE;

                                           }else{

                                               dataStatus = DATA_STATUS_TWO;

                                           }

                                       }else{

                                           dataStatus = DATA_STATUS_THREE;

                                       }
                                   }

                               }

                           }else{

                               // A zero total posts 6 and returns before saving, so the cache
                               // keeps the previous info.
                               handler.sendEmptyMessage(6);

                               return;

                           }
                           // The new info is written both to the SD card file and to SPUtils; the
                           // SPUtils copy supplies the next If-Modified-Since.
                           FileHelper.writeConfigToSDCard(
                                   mFilePath,
                                   mFileName,
                                   jsonObject.toJSONString());

                           SPUtils.put(YJNewsDetailActivity.this,
                                   sourceId+"story_pageinfo",
                                   jsonObject.toJSONString());

                           handler.sendEmptyMessage(5);

                       }else if (response.code() == 304){

                           // 304 means the cached info is still current, so it is reloaded and
                           // classified as on failure; without a cache the callback returns and
                           // posts nothing.
                           String timestemp = (String) SPUtils.get(YJNewsDetailActivity.this,
                                   sourceId+"story_pageinfo", "");

                           if (TextUtils.isEmpty(timestemp))
                               return;
                           JSONObject jsonObject = JSON.parseObject(
                                   timestemp
                           );

                           pageInfoBean =
                                   JSON.parseObject(
                                           jsonObject.toJSONString(),
                                           CommentPageInfoBean.class
                                   );

                           temp_page_count = pageInfoBean.temp_page_count;

                           fixed_page_count = pageInfoBean.fixed_page_count;

                           temp_count = pageInfoBean.temp_count;

                           total_page_count = temp_page_count+fixed_page_count;

                           total_count = pageInfoBean.total_count;

                           if (total_count > 0){

                               if (temp_page_count > 0){

                                   if (temp_page_count >= 1){

                                       if (fixed_page_count >= 1){

                                           if (temp_count >= 10){

                                               dataStatus = DATA_STATUS_ONE;

                                           }else{

                                               dataStatus = DATA_STATUS_TWO;

                                           }

                                       }else{

                                           dataStatus = DATA_STATUS_THREE;

                                       }
                                   }

                               }

                               handler.sendEmptyMessage(5);

                           }else{

                               handler.sendEmptyMessage(6);

                           }

                       }else{
                           // Any other status code posts 7.
                           handler.sendEmptyMessage(
                                   7
                           );
                       }
                    }
                });
    }

    /**
     * 获取分页信息数据
     */
    private void getPageInfo(String pageInfo) {

        Commrequest.getCommonJson(
                this,
                pageInfo,
                new ResponseListener() {

                    @Override
                    public void onResponse(BaseJsonBean bean,int index) {

                        System.out.println(bean.object);

                        if (bean.object != null && !bean.object.equals("")) {

                            Message msg =
                                    new Message();

                            msg.obj = bean.object;

                            msg.what = 5 ;

                            handler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onFailure(BaseJsonBean bean, String errorMsg) {

                        Message msg = new Message();

                        if (bean != null) {

                            if (bean.object != null) {

                                msg.obj = bean.object;

                                msg.what = 5 ;

                                handler.sendMessage(msg);

                            } else {

                                msg.what = 6;

                                handler.sendMessage(msg);
                            }

                        } else {


                            msg.what = 7;

                            handler.sendMessage(msg);
                        }

                    }
                });

    }

    /**
     * Numeric ids of deleted comments; makeListData and makeNewCommentListData drop matching
     * entries when the list is not empty.
     */
    private ArrayList<Integer> delList = new ArrayList<>();

    /**
     * Loads one comment page with a conditional GET, keyed by the Last-Modified value saved in the
     * local file copy. isDown, or a false isStatic, replaces commentPageList with the page.
     * isStatic instead prepares moreList and later posts 11; otherwise it posts 9 for handler case
     * 9.
     */
    private void commentIndexJson(
            final String mUrl,
            final String mFilePath,
            final String mFileName,
            final boolean isStatic,
            final boolean isDown) {

        String staticUrl = UrlUtil.getStaticUrl(this);

        String comment_index_json =
                FileHelper.readStringFromSDCard(
                        mFilePath,
                        mFileName
                );

        String if_modified_since = "1234567";

        if (!TextUtils.isEmpty(comment_index_json)){

            JSONObject jsonObject = JSON.parseObject(
                    comment_index_json
            );

            if_modified_since = jsonObject.getString(
                    "timestemp");

        }

        Request request = new Request.Builder()
                .url(staticUrl+mUrl)
                .addHeader("If-Modified-Since",if_modified_since)
                .build();

        client.newCall(request).enqueue(
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call,
                                          IOException e) {

                        call.cancel();

                        // On a network error the saved file stands in for the response; with no
                        // saved file nothing is posted and the comment chain stops.
                        String store_index =
                                FileHelper.readStringFromSDCard(
                                        mFilePath,
                                        mFileName
                                );

                        if (!TextUtils.isEmpty(store_index)) {

                            JSONObject jsonObject = JSON.parseObject(
                                    store_index
                            );

                            JSONArray jsonArray =
                                    jsonObject.getJSONArray("page_data");

                            if (isDown){

                                commentPageList.clear();

                                for (int i = 0;i < jsonArray.size();i++){

                                    RecycleCommentNewsBean pageNewsBean =
                                            JSON.parseObject(
                                                    jsonArray.getJSONObject(i).toJSONString(),
                                                    RecycleCommentNewsBean.class
                                            );

                                    commentPageList.add(pageNewsBean);

                                }
                            }else if (!isStatic) {

                                commentPageList.clear();

                                for (int i = 0;i < jsonArray.size();i++){

                                    RecycleCommentNewsBean pageNewsBean =
                                            JSON.parseObject(
                                                    jsonArray.getJSONObject(i).toJSONString(),
                                                    RecycleCommentNewsBean.class
                                            );

                                    commentPageList.add( pageNewsBean);

                                }
                            }

                            // For an extra page, fixed_page_count drops by one and the page items
                            // are reversed into moreList after removing those the nested loop
                            // pairs with entries of commentPageList.
                            if(isStatic) {
                                fixed_page_count--;
                                moreList.clear();

                                List<RecycleCommentNewsBean> list =
                                        new ArrayList<RecycleCommentNewsBean>();

                                list.clear();

                                for (int x = 0; x < jsonArray.size(); x++) {

                                    RecycleCommentNewsBean newsBean =
                                            JSON.parseObject(
                                                    jsonArray.getJSONObject(x).
                                                            toJSONString(),
                                                    RecycleCommentNewsBean.class
                                            );

                                    list.add(newsBean);

                                }

                                Collections.reverse(list);

                                List<RecycleCommentNewsBean> relist =
                                        new ArrayList<RecycleCommentNewsBean>();

                                relist.clear();

                                for (int index = 0; index < list.size(); index++) {

                                    RecycleCommentNewsBean temp = list.get(index);

                                    for (int z = 0; z < commentPageList.size(); z++) {

                                        RecycleCommentNewsBean newsBea = commentPageList.get(z);

                                        if (newsBea.id == temp.id) {

                                            relist.add(temp);

                                            break;
                                        }

                                    }

                                }

                                list.removeAll(relist);

                                moreList.addAll(list);

                            }

                            page++;

                            if(isStatic) {

                                handler.sendEmptyMessage(11);

                            }else {

                                handler.sendEmptyMessage(9);

                            }


                        }

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        if (response.code() == 200){

                            System.out.print(String.valueOf(
                                    response.code()
                            ));

                            String modified = response.header("Last-Modified","");

                            System.out.print(
                                    modified
                            );

                            String string = response.body().string();

                            // A non-JSON 200 body returns without saving or posting, which also
                            // ends the comment chain for this load.
                            if (!ParseIsJsonUtil.isJson(string)){

                                return;

                            }

                            JSONObject jsonObject = JSON.parseObject(string);

                            // The Last-Modified header is stored as "timestemp" in the saved copy
                            // so the next call can send it as If-Modified-Since.
                            jsonObject.put("timestemp",modified);

                            JSONArray jsonArray = jsonObject.getJSONArray("page_data");

                            if (isDown){

                                commentPageList.clear();

                                for (int i = 0;i < jsonArray.size();i++){
                                    RecycleCommentNewsBean newsBean =
                                            JSON.parseObject(
                                                    jsonArray.getJSONObject(i).toJSONString(),
                                                    RecycleCommentNewsBean.class
                                            );

                                    commentPageList.add(newsBean);

                                }
                            }else if (!isStatic) {

                                commentPageList.clear();

                                for (int i = 0;i < jsonArray.size();i++){

                                    RecycleCommentNewsBean newsBean =
                                            JSON.parseObject(
                                                    jsonArray.getJSONObject(i).toJSONString(),
                                                    RecycleCommentNewsBean.class
                                            );

                                    commentPageList.add(newsBean);

                                }
                            }

                            FileHelper.writeConfigToSDCard(
                                    mFilePath,
                                    mFileName,
                                    jsonObject.toJSONString()
                            );

                            if(isStatic) {
                                fixed_page_count--;
                                moreList.clear();

                                List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();

                                list.clear();

                                for (int x = 0; x < jsonArray.size(); x++) {

                                    RecycleCommentNewsBean newsBean =
                                            JSON.parseObject(
                                                    jsonArray.getJSONObject(x).toJSONString(),
                                                    RecycleCommentNewsBean.class
                                            );

                                    list.add(newsBean);

                                }

                                Collections.reverse(list);

                                List<RecycleCommentNewsBean> relist = new ArrayList<RecycleCommentNewsBean>();

                                relist.clear();

                                for (int index = 0; index < list.size(); index++) {

                                    RecycleCommentNewsBean temp = list.get(index);

                                    for (int z = 0; z < commentPageList.size(); z++) {

                                        RecycleCommentNewsBean newsBea = commentPageList.get(z);

                                        if (newsBea.id == temp.id) {

                                            relist.add(temp);

                                            break;
                                        }
                                    }

                                }

                                list.removeAll(relist);

                                moreList.addAll(list);

                            }

                            page++;

                            if(isStatic) {

                                handler.sendEmptyMessage(11);

                            }else {

                                handler.sendEmptyMessage(9);

                            }


                        }else if (response.code() == 304){

                            // 304 reuses the saved file exactly as the failure path does, posting
                            // 9 or 11; with no saved file nothing is posted.
                            String store_index =
                                    FileHelper.readStringFromSDCard(
                                            mFilePath,
                                            mFileName
                                    );

                            if (!TextUtils.isEmpty(store_index)){

                                JSONObject jsonObject = JSON.parseObject(
                                        store_index
                                );

                                JSONArray jsonArray =
                                        jsonObject.getJSONArray("page_data");

                                if (isDown){

                                    commentPageList.clear();

                                    for (int i = 0;i < jsonArray.size();i++){

                                        RecycleCommentNewsBean pageNewsBean =
                                                JSON.parseObject(
                                                        jsonArray.getJSONObject(i).toJSONString(),
                                                        RecycleCommentNewsBean.class
                                                );

                                        commentPageList.add(pageNewsBean);

                                    }
                                }else if (!isStatic){
                                    commentPageList.clear();

                                    for (int i = 0;i < jsonArray.size();i++){

                                        RecycleCommentNewsBean pageNewsBean =
                                                JSON.parseObject(
                                                        jsonArray.getJSONObject(i).toJSONString(),
                                                        RecycleCommentNewsBean.class
                                                );

                                        commentPageList.add(pageNewsBean);

                                    }
                                }

                                if(isStatic) {
                                    fixed_page_count--;
                                    moreList.clear();

                                    List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();

                                    list.clear();

                                    for (int x = 0; x < jsonArray.size(); x++) {

                                        RecycleCommentNewsBean newsBean =
                                                JSON.parseObject(
                                                        jsonArray.getJSONObject(x).toJSONString(),
                                                        RecycleCommentNewsBean.class
                                                );

                                        list.add(newsBean);

                                    }

                                    Collections.reverse(list);

                                    List<RecycleCommentNewsBean> relist = new ArrayList<RecycleCommentNewsBean>();

                                    relist.clear();

                                    for (int index = 0; index < list.size(); index++) {

                                        RecycleCommentNewsBean temp = list.get(index);

                                        for (int z = 0; z < commentPageList.size(); z++) {

                                            RecycleCommentNewsBean newsBea = commentPageList.get(z);

                                            if (newsBea.id == temp.id) {

                                                relist.add(temp);

                                                break;
                                            }

                                        }

                                    }

                                    list.removeAll(relist);

                                    moreList.addAll(list);

                                }

                                page++;

                                if(isStatic) {

                                    handler.sendEmptyMessage(11);

                                }else {

                                    handler.sendEmptyMessage(9);

                                }

                            }

                        }

                    }
                });
    }


    /**
     * 获取热门评论
     */
    private void getHotComment(String url) {

        Commrequest.getCommonPageJson(
                this,
                url,
                new ResponsePageListener() {

                    @Override
                    public void onResponse(BasePageJsonBean bean,int index) {

                        System.out.println(bean.page_data);

                        // The old list is cleared before the field points at the new page_data, so
                        // earlier references to the old list see it empty.
                        hotCommentList.clear();

                        hotCommentList = bean.page_data;

                        handler.sendEmptyMessage(
                                8
                        );
                    }

                    @Override
                    public void onFailure(BasePageJsonBean bean, String errorMsg) {

                        if (bean != null) {

                            hotCommentList.clear();

                            hotCommentList = bean.page_data;

                            handler.sendEmptyMessage(8);

                        }
                    }
                });
    }

    /**
     * With bool true it returns the first 5 items, or fewer if there are fewer. With false it
     * first removes deleted ids from the caller's list and then returns all of them. Each returned
     * item gets its row type set in place: "4" when relJson is non-empty, "3" otherwise.
     */
    private List<RecycleCommentNewsBean> makeListData(
            List<RecycleCommentNewsBean>
                    commentPageList,
            boolean bool
    ) {

        List<RecycleCommentNewsBean> mlist = new ArrayList<RecycleCommentNewsBean>();

        if (bool) {

            if (commentPageList.size() >= 5) {

                for (int x = 0; x < 5; x++) {

                    RecycleCommentNewsBean item = commentPageList.get(x);

                    if (item.relJson != null && !item.relJson.equals("")) {

                        item.type = "4";

                    } else {

                        item.type = "3";
                    }

                    mlist.add(item);

                }

            } else {

                for (int x = 0; x < commentPageList.size(); x++) {

                    RecycleCommentNewsBean item = commentPageList.get(x);

                    if (item.relJson != null && !item.relJson.equals("")) {

                        item.type = "4";

                    } else {

                        item.type = "3";
                    }

                    mlist.add(item);

                }

            }

        } else {

            List<RecycleCommentNewsBean> relist = new ArrayList<RecycleCommentNewsBean>();

            relist.clear();

            if (delList.size() > 0) {

                for (int index = 0; index < commentPageList.size(); index++) {

                    RecycleCommentNewsBean temp = commentPageList.get(index);

                    // Ids are parsed as integers only when delList is non-empty; a non-numeric id
                    // then throws NumberFormatException.
                    int ID = Integer.parseInt(temp.id);

                    for (int z = 0; z < delList.size(); z++) {

                        int del = delList.get(z);

                        if (ID == del) {

                            relist.add(temp);

                            break;

                        }

                    }

                }

                commentPageList.removeAll(relist);

            }

            for (int x = 0; x < commentPageList.size(); x++) {

                RecycleCommentNewsBean item = commentPageList.get(x);

                if (item.relJson != null && !item.relJson.equals("")) {

                    item.type = "4";

                } else {

                    item.type = "3";
                }

                mlist.add(item);

            }

        }


        return mlist;

    }

    /**
     * Produces the hot section: a type "1" header row with id "0" followed by at most 3 hot
     * comments, typed "4" with relJson and "3" without. For example, 5 hot comments give 4 rows,
     * and an empty list gives no header at all.
     */
    private List<RecycleCommentNewsBean> makeHotCommentListData(
            List<RecycleCommentNewsBean> list
    ) {
        //显示热门评论-标题
        List<RecycleCommentNewsBean> mlist = new ArrayList<RecycleCommentNewsBean>();

        if (list.size() > 0) {

            RecycleCommentNewsBean bean = new RecycleCommentNewsBean();

            bean.type = "1";//标识

            bean.id = "0";

            mlist.add(bean);

            if (list.size() <= 3) {

                for (int i = 0; i < list.size(); i++) {

                    RecycleCommentNewsBean item = list.get(i);

                    if (item.relJson != null && !item.relJson.equals("")) {

                        item.type = "4";

                    } else {

                        item.type = "3";
                    }

                    mlist.add(item);

                }

            } else {

                for (int i = 0; i < 3; i++) {

                    RecycleCommentNewsBean item = list.get(i);

                    if (item.relJson != null && !item.relJson.equals("")) {

                        item.type = "4";

                    } else {

                        item.type = "3";
                    }

                    mlist.add(item);
                }
            }

        }

        return mlist;

    }

    /**
     * Produces the newest-comments section: a type "2" header and at most 3 comments. Before that
     * it removes, from the passed list itself, entries whose ids are in delList and entries whose
     * id equals a hot comment's id. For example, a page of 6 with 2 also in the hot list leaves 4,
     * and 3 of them are shown under the header.
     */
    private List<RecycleCommentNewsBean> makeNewCommentListData(
            List<RecycleCommentNewsBean>
                    mCommentPageList,
            List<RecycleCommentNewsBean> mHotCommentList
    ) {

        //移除已删除及与热门评论重复的评论
        List<RecycleCommentNewsBean> mlist =
                new ArrayList<RecycleCommentNewsBean>();

        if (mCommentPageList.size() > 0) {

            List<RecycleCommentNewsBean> relist =
                    new ArrayList<RecycleCommentNewsBean>();

            relist.clear();

            if (delList.size() > 0) {

                for (int index = 0; index < mCommentPageList.size(); index++) {

                    RecycleCommentNewsBean temp =
                            mCommentPageList.get(index);

                    // Ids are parsed as integers here, so a non-numeric id throws
                    // NumberFormatException whenever delList has entries.
                    int commentid =
                            Integer.parseInt(
                                    temp.id
                            );

                    for (int z = 0; z < delList.size(); z++) {

                        int del = delList.get(z);

                        if (commentid == del) {

                            relist.add(temp);

                            break;

                        }

                    }

                }

                mCommentPageList.removeAll(relist);

                relist.clear();

            }

            if (mHotCommentList.size() > 0) {

                for (int index = 0; index < mCommentPageList.size(); index++) {

                    RecycleCommentNewsBean temp =
                            mCommentPageList.get(index);

                    String commentid = temp.id;

                    for (int z = 0; z < mHotCommentList.size(); z++) {

                        RecycleCommentNewsBean hots =
                                mHotCommentList.get(z);

                        if (commentid.equals(hots.id)) {

                            relist.add(temp);

                            break;

                        }
                    }

                }
            }

            mCommentPageList.removeAll(relist);

        }

        if (mCommentPageList.size() > 0) {

            RecycleCommentNewsBean bean =
                    new RecycleCommentNewsBean();

            bean.type = "2";//标识

            bean.id = "0";

            mlist.add(bean);

            if (mCommentPageList.size() <= 3) {

                for (int i = 0; i < mCommentPageList.size(); i++) {

                    RecycleCommentNewsBean item =
                            mCommentPageList.get(i);

                    if (item.relJson != null && !item.relJson.equals("")) {

                        item.type = "4";

                    } else {

                        item.type = "3";

                    }

                    mlist.add(item);
                }

            } else {

                for (int i = 0; i < 3; i++) {

                    RecycleCommentNewsBean listBean =
                            mCommentPageList.get(i);

                    if (listBean.relJson != null && !listBean.relJson.equals("")) {

                        listBean.type = "4";

                    } else {

                        listBean.type = "3";

                    }

                    mlist.add(listBean);

                }

            }

        }

        return mlist;
    }

    /**
     * Builds the request for the latest fixed page. fixed_page_count is left-padded with zeros to
     * 9 digits for counts up to 9999, for example 7 gives "000000007.json" and 42 gives
     * "000000042.json". The local directory comes from staticPath and the file name from the URL.
     */
    private void getStaticPageUrl(String sourceId) {

        String staticUrl = UrlUtil.getStaticUrl(this);

        String staticPath = "comment/story/"+CommentPathUtil.getPath(sourceId)+
                "/"+sourceId+"/new/"+"00000000"+fixed_page_count+".json";

        String staticUrls = staticUrl+"comment/story/"+CommentPathUtil.getPath(sourceId)+
                "/"+sourceId+"/new/"+"00000000"+fixed_page_count+".json";

        if (fixed_page_count >= 1000){

            staticUrls = staticUrl+"comment/story/"+CommentPathUtil.getPath(sourceId)+
                    "/"+sourceId+"/new/"+"00000"+fixed_page_count+".json";

        }else if (fixed_page_count >= 100){

            staticUrls = staticUrl+"comment/story/"+CommentPathUtil.getPath(sourceId)+
                    "/"+sourceId+"/new/"+"000000"+fixed_page_count+".json";

        }else if (fixed_page_count >= 10){

            staticUrls = staticUrl+"comment/story/"+CommentPathUtil.getPath(sourceId)+
                    "/"+sourceId+"/new/"+"0000000"+fixed_page_count+".json";

        }

        // The request uses the full URL built here, while commentIndexJson adds the static prefix
        // itself; the two boolean flags are not read by firstStaticPageJson.
        firstStaticPageJson(
                staticUrls,
                StringUrlUtil.getFilePath(staticPath),
                StringUrlUtil.getFileName(staticUrls),
                false,
                true
        );
    }

    private List<RecycleCommentNewsBean> staticList =
            new ArrayList<>();

    /**
     * Fetches one fixed comment page with a conditional GET, reverses its items, and appends them
     * after the index page in commentPageList. It then lowers fixed_page_count, raises page and
     * posts 10 so handler case 10 builds the visible list.
     */
    private void firstStaticPageJson(
            final String mUrl,
            final String mFilePath,
            final String mFileName,
            final boolean isStatic,
            final boolean isDown) {

        String comment_index_json =
                FileHelper.readStringFromSDCard(
                        mFilePath,
                        mFileName
                );

        String if_modified_since = "1234567";

        if (!TextUtils.isEmpty(comment_index_json)){

            JSONObject jsonObject = JSON.parseObject(
                    comment_index_json
            );

            if_modified_since = jsonObject.getString(
                    "timestemp");

        }

        Request request = new Request.Builder()
                .url(mUrl)
                .addHeader("If-Modified-Since",if_modified_since)
                .build();

        client.newCall(request).enqueue(
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call,
                                          IOException e) {

                        // On a network error the saved copy is appended and 10 is posted, but
                        // fixed_page_count is not lowered on this path; with no saved copy nothing
                        // is posted.
                        String store_index =
                                FileHelper.readStringFromSDCard(
                                        mFilePath,
                                        mFileName
                                );

                        if (!TextUtils.isEmpty(store_index)){

                            JSONObject jsonObject = JSON.parseObject(
                                    store_index
                            );

                            JSONArray jsonArray =
                                    jsonObject.getJSONArray("page_data");

                            staticList.clear();

                            for (int i = 0;i < jsonArray.size();i++){
                                RecycleCommentNewsBean commentNewsBean =
                                        JSON.parseObject(
                                                jsonArray.getJSONObject(i).toJSONString(),
                                                RecycleCommentNewsBean.class
                                        );

                                staticList.add(commentNewsBean);

                            }

                            Collections.reverse(staticList);//逆序

                            commentPageList.addAll(staticList);

                            page++;

                            handler.sendEmptyMessage(
                                    10
                            );
                        }

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        if (response.code() == 200){

                            System.out.print(String.valueOf(
                                    response.code()
                            ));

                            String modified = response.header("Last-Modified","");

                            System.out.print(
                                    modified
                            );

                            String string = response.body().string();

                            // A non-JSON 200 body returns without posting 10, so the comment list
                            // is not built for this load.
                            if (!ParseIsJsonUtil.isJson(string)){

                                return;

                            }

                            JSONObject jsonObject = JSON.parseObject(string);

                            jsonObject.put("timestemp",modified);

                            JSONArray jsonArray = jsonObject.getJSONArray("page_data");

                            staticList.clear();

                            for (int i = 0;i < jsonArray.size();i++){
                                RecycleCommentNewsBean commentNewsBean =
                                        JSON.parseObject(
                                                jsonArray.getJSONObject(i).toJSONString(),
                                                RecycleCommentNewsBean.class
                                        );

                                staticList.add(commentNewsBean);

                            }
                            Collections.reverse(staticList);//逆序

                            commentPageList.addAll(staticList);

                            FileHelper.writeConfigToSDCard(
                                    mFilePath,
                                    mFileName,
                                    jsonObject.toJSONString()
                            );

                            fixed_page_count--;

                            page++;

                            handler.sendEmptyMessage(
                                    10
                            );

                        }else if (response.code() == 304){

                            String store_index =
                                    FileHelper.readStringFromSDCard(
                                            mFilePath,
                                            mFileName
                                    );

                            if (!TextUtils.isEmpty(store_index)){

                                JSONObject jsonObject = JSON.parseObject(
                                        store_index
                                );

                                JSONArray jsonArray =
                                        jsonObject.getJSONArray("page_data");

                                staticList.clear();

                                for (int i = 0;i < jsonArray.size();i++){
                                    RecycleCommentNewsBean commentNewsBean =
                                            JSON.parseObject(
                                                    jsonArray.getJSONObject(i).toJSONString(),
                                                    RecycleCommentNewsBean.class
                                            );

                                    staticList.add(commentNewsBean);

                                }

                                Collections.reverse(staticList);//逆序

                                commentPageList.addAll(staticList);

                                fixed_page_count--;

                                page++;

                                handler.sendEmptyMessage(
                                        10
                                );

                            }
                        }

                    }
                });
    }

    /**
     * Maps seek bar movement to a playback position and seeks when the user lets go.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Runs for every progress change, whether from the user or from code. The position in
            // milliseconds is progress × duration / max, using int arithmetic: max 100, duration
            // 200000 and progress 25 give 50000. A product above Integer.MAX_VALUE wraps before
            // the division.
            this.progress = progress * player.mediaPlayer.getDuration()
                    / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // seekTo()的参数是相对与影片时间的数字
            player.mediaPlayer.seekTo(progress);
        }
    }

    /**
     * Created in setTextData and released in onDestroy; the seek bar, the play button and the
     * phone listener all use it.
     */
    private  AudioPlayer player;

    /**
     * Registered for call-state events in setTextData and removed in onDestroy.
     */
    private final MyPhoneListener phoneListener = new MyPhoneListener();

    /**
     * Fills the three count labels, showing blank for "0". Offline it reads a cached BaseJsonBean
     * string stored under the story id whose object holds the counts; online it asks the server.
     * An empty sourceId skips both, and a request failure changes nothing.
     */
    private void getNewsInfoCountData(
            final String sourceId,
            final String id,
            final TextView commentCount,
            final TextView goodCount,
            final TextView collectionCount){

        if (sourceId == null || sourceId.equals(""))
            return;

        if (!NetWorkUtil.isNetworkAvailable(this)){

            String json =
                    (String) SPUtils.get(this,
                            id,"");

            if (json != null && !json.equals("")) {

                BaseJsonBean baseJsonBean =
                        JSONObject.parseObject(json, BaseJsonBean.class);

                JSONObject object = JSON.parseObject(baseJsonBean.object);

                // The cached object must contain all three count keys, since getString results are
                // compared without a null check.
                if (object.getString("commentCount").equals("0")){

                    commentCount.setText("");

                }else{

                    commentCount.setText(object.getString("commentCount"));
                }

                if (object.getString("goodCount").equals("0")){

                    goodCount.setText("");

                }else{

                    goodCount.setText(object.getString("goodCount"));

                }

                if (object.getString("collectionCount").equals("0")){

                    collectionCount.setText("");

                }else {

                    collectionCount.setText(object.getString("collectionCount"));

                }
            }

            return;
        }

        Commrequest.getGOOdCommentCount(this, sourceId, id,

                new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean bean,int index) {

                        System.out.println(bean.object);

                        if (bean.object != null
                                && !bean.object.equals("")) {

                            JSONObject object = JSON.parseObject(bean.object);

                            if (object.getString("commentCount").equals("0")){

                                commentCount.setText("");

                            }else{

                                commentCount.setText(object.getString("commentCount"));

                            }

                            if (object.getString("goodCount").equals("0")){

                                goodCount.setText("");

                            }else{

                                goodCount.setText(object.getString("goodCount"));

                            }

                            if (object.getString("collectionCount").equals("0")){

                                collectionCount.setText("");

                            }else{

                                collectionCount.setText(object.getString("collectionCount"));

                            }

                        }}

                    @Override
                    public void onFailure(BaseJsonBean bean, String errorMsg) {



                    }
                });

    }

    /**
     * 获取命中规则数据
     */
    private int searchCount = 0;

    /**
     * Runs the rule search for this story. Each rule argument is passed through unchanged when
     * empty; otherwise it is replaced by the story's own flagWord, className or keyword formatted
     * by StringUrlUtil. A "success" reply with hits posts 2, no hits or a failure posts 1, and any
     * other code posts nothing.
     */
    private void getSearchRequest(final String flag,
                                  final String className,
                                  final String keyword,
                                  final NewsDetail newsDetail) {

        Commrequest.getRuleSearchData(this,

                flag==null||flag.equals("") ? flag:
                        StringUrlUtil.getFormatString("flagWord",newsDetail.flagWord),

                className==null||className.equals("") ? className:
                        StringUrlUtil.getFormatString("className",newsDetail.className),

                keyword==null||keyword.equals("") ? keyword:
                        StringUrlUtil.getFormatString("keyword",newsDetail.keyword),

                new ResponseListener() {

                    @Override
                    public void onResponse(BaseJsonBean bean,int index) {

                        SearchResultBean data =
                                JSON.parseObject(bean.object,
                                        SearchResultBean.class);

                        if (data.code.equals("success")){

                            sid = data.data.sid;

                            // This overwrites the shared total_count field that the comment page
                            // info also uses.
                            total_count = data.data.result.total_count;

                            if (total_count > 0L) {

                                ResultBean2 result2 = data.data.result;

                                Message msg = new Message();

                                msg.what = 2;

                                msg.obj = result2;

                                searchHandler.sendMessage(msg);

                            } else {

                                searchHandler.sendEmptyMessage(1);

                            }

                        }

                    }

                    @Override
                    public void onFailure(BaseJsonBean bean, String errorMsg) {

                        searchHandler.sendEmptyMessage(1);
                    }

                });
    }

    /**
     * 获取下一页命中规则数据
     */
    private void getSearchNextRequest(String sid) {

        Commrequest.getRuleSearchMoreData(this, sid,
                new ResponseListener() {

                    @Override
                    public void onResponse(BaseJsonBean bean,int index) {

                        SearchResultBean data =
                                JSON.parseObject(bean.object,
                                        SearchResultBean.class);

                        if (data.code.equals("success")){
                            ResultBean2 result2 = data.data.result;
                            if (result2.page_data.size() > 0) {

                                Message msg = new Message();

                                msg.what = 3;

                                msg.obj = result2;

                                searchHandler.sendMessage(msg);

                            } else {

                                searchHandler.sendEmptyMessage(4);

                            }
                        }

                    }

                    @Override
                    public void onFailure(BaseJsonBean bean, String errorMsg) {

                        searchHandler.sendEmptyMessage(5);
                    }
                });

    }
    /**
     * Applies search results on the main thread. Case 1 shows only the manual list; case 2 starts
     * slist again from the manual list plus the first hits; case 3 appends a further page; case 4
     * hides the "more" link.
     */
    private Handler searchHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // The manual list is added to whatever slist already holds, after the current
                    // story is taken out.
                    if (recoList.size() > 0){
                        recommend_container.setVisibility(View.VISIBLE);
                        look_more_recommend.setVisibility(View.GONE);
                        for (int j = 0; j < recoList.size(); j++) {
                            if (recoList.get(j).getId().equals(newsDetailBean.id)) {
                                recoList.remove(recoList.get(j));
                            }
                        }
                        slist.addAll(recoList);
                       recommendAdapter.setData(slist);
                        recommendAdapter.notifyDataSetChanged();
                    }
                    break;

                case 2:

                    // Case 2 clears slist so the manual items come first and search hits follow.
                    recommend_container.setVisibility(View.VISIBLE);
                    look_more_recommend.setVisibility(View.VISIBLE);
                    tv_more_recommend.setVisibility(View.VISIBLE);
                    recommend_load.setVisibility(View.GONE);
                    slist.clear();
                    if (recoList.size() > 0) {
                        for (int i = 0; i < recoList.size(); i++) {
                            if (recoList.get(i).getId().equals(newsDetailBean.id)) {
                                recoList.remove(recoList.get(i));
                            }
                        }
                        slist.addAll(recoList);
                    }

                    ResultBean2 obj = (ResultBean2) msg.obj;
                    List<TouTiaoListBean> page_data = obj.page_data;
                    searchCount = page_data.size();
                    // The link is hidden once the count of hits received equals the server total.
                    // For example, with a total of 8, a first page of 5 keeps it visible and a
                    // later page of 3 brings the count to 8 and hides it.
                    if (searchCount == total_count) {
                        look_more_recommend.setVisibility(View.GONE);
                    }
                    for (int k = 0; k < page_data.size(); k++) {
                        if (page_data.get(k).getId().equals(newsDetailBean.id)) {
                            page_data.remove(page_data.get(k));
                        }
                    }

                    // Hits already present in the manual list are dropped so no story appears
                    // twice.
                    if (recoList.size() > 0) {
                        List<TouTiaoListBean> relist = new ArrayList<TouTiaoListBean>();
                        for (int j = 0; j < page_data.size(); j++) {
                            String id = page_data.get(j).getId();
                            for (int i = 0; i < recoList.size(); i++) {
                                if (id.equals(recoList.get(i).getId())) {
                                    relist.add(page_data.get(j));
                                    break;
                                }
                            }
                        }
                        page_data.removeAll(relist);
                    }
                    slist.addAll(page_data);
                    recommendAdapter.setData(slist);
                    recommendAdapter.notifyDataSetChanged();
                    break;

                case 3:
                    tv_more_recommend.setVisibility(View.VISIBLE);
                    recommend_load.setVisibility(View.GONE);
                    // The old page list is cleared and mlist then points at the new page, which is
                    // filtered the same way as in case 2 and appended to slist.
                    mlist.clear();
                    ResultBean2 nextData = (ResultBean2) msg.obj;
                    mlist = nextData.page_data;
                    searchCount = searchCount + mlist.size();
                    if (searchCount == total_count) {
                        look_more_recommend.setVisibility(View.GONE);
                    }
                    for (int k = 0; k < mlist.size(); k++) {
                        if (mlist.get(k).getId().equals(newsDetailBean.id)) {
                            mlist.remove(mlist.get(k));
                        }
                    }

                    if (recoList.size() > 0) {
                        List<TouTiaoListBean> relist = new ArrayList<TouTiaoListBean>();
                        for (int j = 0; j < mlist.size(); j++) {
                            String id = mlist.get(j).getId();
                            for (int i = 0; i < recoList.size(); i++) {
                                if (id.equals(recoList.get(i).getId())) {
                                    relist.add(mlist.get(j));
                                    break;
                                }
                            }
                        }
                        mlist.removeAll(relist);
                    }

                    slist.addAll(mlist);

                    recommendAdapter.setData(slist);
                    recommendAdapter.notifyDataSetChanged();


                    break;
                case 4:
                    look_more_recommend.setVisibility(View.GONE);
                    break;

                case 5:
                    break;
            }
        }
    };
    /**
     * Comment-dialog view that forwards to mCommPresenter; the null checks cover calls made before
     * setTextData creates the presenter.
     */
    private  class CommDialogClass implements ICommDialogView {

        @Override
        public void showCommDialog() {

            if (mCommPresenter != null) {

                mCommPresenter.showCommDialog();

            }

        }

        @Override
        public void hideCommDialog() {

            if (mCommPresenter != null) {

                mCommPresenter.dissmissCommDialog();

            }

        }

    }

    /**
     * Starts class1 from this activity; the fragmentActivity argument is not used.
     */
    private void int2Activity(FragmentActivity fragmentActivity, Class<? extends Activity> class1) {
        Intent intent = new Intent(this, class1);
        startActivity(intent);
    }

    /**
     * Holds audio while the phone rings and resumes it when the line goes idle; an answered call,
     * the off-hook state, causes no change here.
     */
    private final class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    player.resumeAfterCall();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    player.holdForCall();
                    break;
            }
        }
    }

    /**
     * 视频封面地址
     */
    private String coverImageUrl;


    /**
     * Sensor service and JZ auto-fullscreen listener created in initView for the video player.
     */
    SensorManager mSensorManager;

    JZVideoPlayer.JZAutoFullscreenListener mSensorEventListener;

    /**
     * Video view set up by initPlayer; its thumbnail view shows the cover image.
     */
    JZVideoPlayerStandard mJzVideoPlayerStandard;


}
