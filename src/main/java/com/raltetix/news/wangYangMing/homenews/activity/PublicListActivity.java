/*
 * Shows one subject's news list under a banner header. Any cached first page appears at once, and
 * the list is then refreshed from static JSON files on the server. A pull-down refresh runs a
 * chain of conditional GET requests joined by messages to handler: the banner file (then message
 * 4), page_info.json (then 3), del_list.json (then 5) and the first list page, after which message
 * 6 redraws the list or message 10 shows the retry overlay. Pull-up loads later pages by number;
 * once the last page is full it loads block files, counting down from a number derived from
 * page_info's last_position and skipping positions named in the delete list. Each request sends
 * the Last-Modified value stored with its SPUtils copy (or a fixed default) as If-Modified-Since,
 * and falls back to that copy on failure, a 304 or a non-JSON body. Tapping a banner slide or a
 * row opens a screen chosen by listType and reports the action to the server.
 */
package com.raltetix.news.wangYangMing.homenews.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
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
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.adapter.MultipleItemQuickAdapter;
import com.raltetix.news.wangYangMing.homenews.model.PageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.SubjectMainListBean;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * State here is shared across asynchronous callbacks: page, blockPage, pageTotal and isAtBlock
 * decide which file loadMore fetches next, tbList and focusList back the list and the banner, and
 * delList filters block files.
 */
public class PublicListActivity extends BaseAppActivity {

    /**
     * Positions read from del_list.json. A block-mode item is dropped when its computed position,
     * blockPage * 16 - i, equals one of these.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Last page_info.json parsed by pageInfoData; only its last_position is read, into
     * int_last_position.
     */
    private PageInfoBean pageInfoBean;
    private RecyclerView recyclerview;
    private SmartRefreshLayout refreshLayout;
    private ImageView back_finish;
    /**
     * Built over tbList itself, so the rows shown after notifyDataSetChanged are whatever tbList
     * holds at that moment.
     */
    private MultipleItemQuickAdapter adapter;
    /**
     * Next block file to fetch in block mode. Page info sets it to ceil((last_position - 1) / 16),
     * or -1 when last_position is 1. It becomes 0 when a response has fewer than 10 items, which
     * ends loading, and it drops by one after each block is merged.
     */
    private int blockPage = 0;
    private int int_last_position;
    /**
     * Number of the next page file to request. It is 1 before the first page, 2 right after the
     * first page is merged, and message 6 and the first-page cache both test for 2.
     */
    private int page = 1;
    /**
     * temp_page_count from page info. A value of 1 makes loadMore stop at once, and page ==
     * pageTotal marks the request for the last page.
     */
    private int pageTotal = 0;
    /**
     * Path of the first list page for this subject, set by getJsonData. The page, block, page_info
     * and del_list paths are all built from it.
     */
    private String jsonUrl = "";
    /**
     * Path of the banner file. When it is empty, reLoad skips the banner request and starts at
     * page info.
     */
    private String focusUrl = "";
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Rows currently shown. Every merge in listIndexData adds to it and removes duplicates from
     * it, and a first-page response clears it before merging.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    /**
     * Banner items. removeFocusListSame also uses them to drop list rows that already appear in
     * the banner.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();
    /**
     * One shared OkHttp client serves the banner, page info, delete list and list requests.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * JSON copy of the whole merged tbList, rebuilt after each fresh 200 list response and saved
     * under subjectCode only when that response was the first page.
     */
    private JSONArray total;
    /**
     * Intent extra holding the title shown in list_title.
     */
    private static final String KEY = "key";
    private String title = "";
    private TextView list_title;
    /**
     * Intent extra holding subjectCode, which is used to look up the subject's URLs and as the
     * prefix of every SPUtils key this screen reads or writes.
     */
    private static final String CODE = "code";
    private String subjectCode = "";
    /**
     * Turns true when the last page request comes back with at least 10 items; loadMore then
     * fetches block files instead of page files. reLoad sets it back to false.
     */
    private boolean isAtBlock = false;
    /**
     * Lives inside adview, the adapter header, so it scrolls with the list.
     */
    private BannerView mBanner;
    private boolean isPullDown = false;
    /**
     * Header view holding the banner. It is removed from the adapter whenever there are no banner
     * items to show.
     */
    private View adview;

    /**
     * Reads the title and subject code from the intent, builds the views, then starts loading.
     * initData needs the views from initView because it may show cached rows and calls autoRefresh
     * on refreshLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on API 21 and 22: the translucent flags are cleared and the status bar is painted
        // with a solid colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                View decorView = window.getDecorView();
                // These flags let the content draw under the status bar while keeping a stable
                // layout.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#2a9ef5"));
            }
        }
        // Runs on every API level and replaces the flags set above, so LAYOUT_STABLE is not kept.
        // LIGHT_STATUS_BAR (dark status icons) takes effect only from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.public_subject_list_layout);
        // Passes the first child of the content view, the root of public_subject_list_layout, to
        // InitSystemBar.
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        title = getIntent().getStringExtra(KEY);//获取传递过来的专题的名字
        subjectCode = getIntent().getStringExtra(CODE);
        list_title = (TextView) findViewById(R.id.list_title);
        list_title.setText(title);

        initView();
        initData();//获取本地缓存数据
    }

    /**
     * 初始化界面视图
     */
    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The header is inflated against the content view only to get layout params (attachToRoot
        // is false). The adapter attaches it below, and initBanner or message 6 removes it when
        // there are no banner items.
        adview = LayoutInflater.from(this).inflate(R.layout.header_public_view, (ViewGroup) this.findViewById(android.R.id.content), false);
        mBanner= (BannerView) adview.findViewById(R.id.bannerView);

        // The loading overlay covers the list until the first page arrives; setLoadingStatus turns
        // it into a retry button after a failure.
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(PublicListActivity.this));//布局
        // The adapter holds a reference to tbList, so tbList is changed in place and never
        // reassigned.
        adapter = new MultipleItemQuickAdapter(this, tbList);
        adapter.addHeaderView(adview);
        recyclerview.setAdapter(adapter);//recyclerview的适配器
        // Row taps and banner taps both open detail screens, but by different code: setClickEvent
        // for rows and BannerViewFactory for slides.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position passed here is used directly as an index into tbList.
                TouTiaoListBean bean = tbList.get(position);
                setClickEvent(bean);//设置点击事件，即点击不同的列表类型进行相应的跳转

            }
        });
        // Load more runs only on an explicit pull-up, not automatically when the list is scrolled
        // to its end.
        refreshLayout.setEnableAutoLoadMore(false);
        // A pull-down, and the autoRefresh called from initData, both end in reLoad, which
        // restarts the whole request chain from page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reLoad();//下拉加载第一页
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();//加载更多
            }
        });
        back_finish = (ImageView) findViewById(R.id.back_finish);
        back_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen; any requests still in flight are not cancelled here.
                PublicListActivity.this.finish();
            }
        });
    }

    /**
     * Looks up the subject's URLs first, because reLoad reads focusUrl and jsonUrl. It then paints
     * any cached banner and first page before asking the layout to refresh.
     */
    private void initData() {
        getJsonData();//获取该类型页面的json_url
        // Cached first page, written under subjectCode when a fresh response for page 1 arrives.
        String json = (String) SPUtils.get(this, subjectCode, "");//第一次进入时，上次缓存为空
        String express_json = (String) SPUtils.get(this, subjectCode+"_express", "");//第一次进入时，上次缓存为空
        // The banner is built from cache only when the cached list exists too; otherwise it waits
        // for message 6.
        if (json != null && (!json.equals(""))) {
            if(express_json!=null&&!express_json.equals("")){
                setExpressData(express_json);
                initBanner(focusList);
            }
            // Each element is converted back to JSON text and parsed into a TouTiaoListBean before
            // being added to tbList.
            JSONArray jsonArray = JSONArray.parseArray(json);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                TouTiaoListBean bean = JSON.parseObject(jsonObject.toJSONString(), TouTiaoListBean.class);
                tbList.add(bean);
            }
            // When there are cached rows, the loading overlay is hidden so they stay visible
            // during the refresh. notifyDataSetChanged is posted to the RecyclerView's queue
            // instead of being called immediately.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                // Every branch ends in autoRefresh, which fires the refresh listener and so
                // reLoad. Cached rows stay until the response for page 1 clears tbList.
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }
        } else {
            refreshLayout.autoRefresh();
        }
    }
    /**
     * Parses a saved banner JSON and refills focusList from its focusPic array.
     */
    private void setExpressData(String express) {
        JSONObject jsonObject = JSON.parseObject(express);
        JSONArray banner = jsonObject.getJSONArray("focusPic");
        // An empty focusPic leaves focusList as it was; a non-empty one replaces its contents.
        if (banner.size()>0) {
            focusList.clear();
        }
        for (int i = 0; i < banner.size(); i++) {
            JSONObject object = banner.getJSONObject(i);
            // Each entry goes through JSON text again so fastjson maps it onto ToutiaoFocusBean.
            ToutiaoFocusBean bean = JSON.parseObject(object.toJSONString(), ToutiaoFocusBean.class);
            focusList.add(bean);
        }
    }
    /**
     * Copies each focus bean's fields, in order, into a BannerItem and hands the list to
     * BannerView. The factory builds one ImageView per slide, and start() is called only after the
     * data is set.
     */
    private void setBanner(List<ToutiaoFocusBean> focusList) {
        List<BannerItem> items = new ArrayList<>();
        for (int i = 0; i < focusList.size(); i++) {
            ToutiaoFocusBean indexBannerEntity = focusList.get(i);
            BannerItem item = new BannerItem();
            item.image = indexBannerEntity.getImage();
            item.title = indexBannerEntity.getTitle();
            item.shortTitle = indexBannerEntity.getShortTitle();
            item.id = indexBannerEntity.getId();
            item.sourceId = indexBannerEntity.getSourceId();
            item.listType = indexBannerEntity.getListType();
            item.url = indexBannerEntity.getUrl();
            item.imageList = indexBannerEntity.getImageList();
            item.imageCount = indexBannerEntity.getImageCount();
            item.videoType = indexBannerEntity.getVideoType();
            item.videoUrl = indexBannerEntity.getVideoUrl();
            items.add(item);
        }
        // The factory is set before the data so that BannerView can build the slides when
        // setDataList is called.
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(items);
        mBanner.start();
    }



    /**
     * Plain holder for one banner slide, filled from a ToutiaoFocusBean by setBanner; toString
     * returns the title.
     */
    public static class BannerItem {

        public String title;
        public String image;
        public String listType;
        public String id;
        public String shortTitle;
        public String sourceId;
        public String url;
        public ArrayList<String> imageList;
        public String imageCount;
        public String videoType;
        public String videoUrl;

        @Override
        public String toString() {
            return title;
        }


    }

    /**
     * Non-static inner class, because each slide needs the activity for URL lookup, Glide and
     * startActivity.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(BannerItem item, int position, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            // FIT_XY fills the slide; for network images Glide also applies centerCrop.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            String url = item.url;
            // Banner images and banner click targets both use getResStaticUrl, while row clicks in
            // setClickEvent use getStaticUrl.
            final String staticUrl = UrlUtil.getResStaticUrl(PublicListActivity.this);
            final String jsonUrl1 = com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(url);
            final String listType1 = item.listType;
            final String id1 = item.id;
            String shortTitle1;
            String title1;
            if (item.shortTitle != null && (!item.shortTitle.equals(""))) {
                shortTitle1 = item.shortTitle;
            } else if (item.title != null && (!item.title.equals(""))) {
                title1 = item.title;
            }
            String image = item.image;
            String startHead = "http";
            // A relative image path gets the static prefix, and one starting with http is used as
            // is. For example, an image of "a/b.jpg" loads from staticUrl + "a/b.jpg".
            if (!image.startsWith(startHead)) {
                image = staticUrl + item.image;
            }
            // In no-picture mode no network image is loaded; the default banner drawable is shown
            // instead.
            if (ReadNoPicMode.isReadNoPicMode(PublicListActivity.this)) {
                imageView.setImageResource(R.mipmap.banner_default);//显示默认图
            } else {
                // The same default drawable serves as placeholder while loading and as the image
                // on error.
                GlideApp.with(PublicListActivity.this).load(image).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).centerCrop().into(imageView);
            }
            // Copied to a final local so the anonymous click listener can read the live-video
            // fields.
            final BannerItem item1 = item;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 to 4 open the detail screen with both the full URL and the relative
                    // URL, and so does type 6. Type 5 passes the relative URL to the
                    // topic screen.
                    if (listType1.equals("1")) {
                        // The open is reported before the detail screen starts, and the report's
                        // result is ignored.
                        startNews("open_story", id1);
                        //普通新闻
                        Goto("jsonUrl", staticUrl + jsonUrl1, jsonUrl1, id1, YJNewsDetailActivity.class);
                    } else if (listType1.equals("2")) {
                        //普通新闻
                        startNews("open_story", id1);
                        Goto("jsonUrl", staticUrl + jsonUrl1, jsonUrl1, id1, YJNewsDetailActivity.class);
                    } else if (listType1.equals("3")) {
                        //普通新闻
                        startNews("open_story", id1);
                        Goto("jsonUrl", staticUrl + jsonUrl1, jsonUrl1, id1, YJNewsDetailActivity.class);
                    } else if (listType1.equals("4")) {
                        //普通新闻
                        startNews("open_story", id1);
                        Goto("jsonUrl", staticUrl + jsonUrl1, jsonUrl1, id1, YJNewsDetailActivity.class);
                    } else if (listType1.equals("5")) {
                        //专题新闻
                        startNews("open_special", id1);
                        // The topic screen gets only the relative path and the id, through the
                        // four-argument Goto.
                        Goto("jsonUrl", jsonUrl1, id1, ZhuanTiActivity.class);
                    } else if (listType1.equals("6")) {
                        //普通新闻
                        startNews("open_story", id1);
                        Goto("jsonUrl", staticUrl + jsonUrl1, jsonUrl1, id1, YJNewsDetailActivity.class);
                    } else if (listType1.equals("7")) {
                        //图集新闻
                        startNews("open_story", id1);
                        // Photo sets pass the full URL under the key "imgs" instead of "jsonUrl".
                        Goto("imgs", staticUrl + jsonUrl1, id1, NewsPhotoDetailActivity.class);
                    } else if (listType1.equals("8")) {
                        //直播新闻
                        ZhiBoBean zhiBoBean = new ZhiBoBean();
                        // Only the id, sourceId, image and video fields are copied for banner live
                        // items. Unlike the row path, no action is reported here.
                        zhiBoBean.id = item1.id;
                        zhiBoBean.sourceId = item1.sourceId;
                        zhiBoBean.image = item1.image;
                        zhiBoBean.videoType = item1.videoType;
                        zhiBoBean.videoUrl = item1.videoUrl;

                        // videoType 0 and 1 open VideoLiveAndReviewActivity, 2 opens
                        // VideoPlayerActivity and 3 opens ImageTextPlayerActivity; any other value
                        // opens nothing.
                        if (item1.videoType.equals("0")) {
                            Intent intent = new Intent(PublicListActivity.this, VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            startActivity(intent);
                        } else if (item1.videoType.equals("1")) {
                            Intent intent = new Intent(PublicListActivity.this, VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            startActivity(intent);
                        } else if (item1.videoType.equals("2")) {
                            Intent intent = new Intent(PublicListActivity.this, VideoPlayerActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            startActivity(intent);
                        } else if (item1.videoType.equals("3")) {
                            Intent intent = new Intent(PublicListActivity.this, ImageTextPlayerActivity.class);
                            intent.putExtra("video", zhiBoBean);
                            startActivity(intent);
                        }
                    } else if (listType1.equals("9")) {
                        //H5直接打开
                        startNews("open_story", id1);
                        // The web screen gets the relative path under "web", without the static
                        // prefix.
                        Intent intent = new Intent(PublicListActivity.this, WebUrlActivity.class);
                        intent.putExtra("web", jsonUrl1);
                        startActivity(intent);
                    } else if (listType1.equals("10")) {
                        //专委会新闻
                        startNews("open_story", id1);
                        // Type 10 passes the relative path under "code" to ZWHDetailActivity.
                        Intent intent = new Intent(PublicListActivity.this, ZWHDetailActivity.class);
                        intent.putExtra("code", jsonUrl1);
                        startActivity(intent);
                    }
                }
            });
            return imageView;
        }
    }
    /**
     * With items, the banner is rebuilt and shown. With none, the whole header is removed so no
     * empty strip remains above the list.
     */
    private void initBanner(List<ToutiaoFocusBean> bannerEntities) {
        if (bannerEntities.size()>0) {
            setBanner(bannerEntities);
            mBanner.setVisibility(View.VISIBLE);
        }else{
            adapter.removeHeaderView(adview);
        }
    }
    /**
     * First link of the refresh chain. It requests the banner file at getStaticUrl + path and
     * refills focusList from the response or from the saved copy, working on OkHttp's callback
     * thread. It then sends message 4 to load page info; the banner itself is drawn later by
     * message 6 on the main thread.
     */
    private void getTouTiaoFocus(String focusUrl) {
        // fileName and filePath come from the same focusUrl and tell FileHelper where to write the
        // copy.
        String provideJsonUrl = UrlUtil.getStaticUrl(this);
        String url = com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(focusUrl);
        String fileName = com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFileName(focusUrl);
        String filePath = com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(focusUrl);
        // (1) 获取上次获取最新数据时的数据,第一次进入时，上次缓存为空
        String express_json = (String) SPUtils.get(this, subjectCode + "_express", "");
        // Sent as If-Modified-Since when nothing has been saved yet.
        String time_stemp = "1234567";
        if (!TextUtils.isEmpty(express_json)) {
            JSONObject jsonObject = JSON.parseObject(express_json);
            // The saved JSON carries the Last-Modified value of the response it came from, under
            // the key "timestemp".
            time_stemp = jsonObject.getString("timestemp");
        }
        // (2) 向服务器发送请求，并附带上次获取的数据时的Last-Modified
        if (url != null && (!url.equals(""))) {
            // The request is built only for a non-empty path; reLoad already checks that focusUrl
            // is non-empty before calling here.
            Request request = new Request.Builder().url(provideJsonUrl + url).addHeader("If-Modified-Since", time_stemp).build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                    //获取本地缓存数据
                    String express_json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_express", "");
                    // On failure the saved banner is reused if there is one. Either way message 4
                    // continues the chain, so a failed banner request does not block the list.
                    if (!TextUtils.isEmpty(express_json)) {
                        JSONObject jsonObject = JSON.parseObject(express_json);
                        JSONArray banner = jsonObject.getJSONArray("focusPic");
                        focusList.clear();
                        for (int i = 0; i < banner.size(); i++) {
                            JSONObject object = banner.getJSONObject(i);
                            ToutiaoFocusBean bean = JSON.parseObject(object.toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(bean);
                        }
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {//有更新
                        // Kept so it can be stored in the saved JSON and sent back on the next
                        // request.
                        String last_modified = response.header("Last-Modified", "");//更新
                        String json = response.body().string();
                        // A 200 body that isn't JSON is handled like a failure: the saved banner
                        // is reused and the chain continues.
                        if (!ParseIsJsonUtil.isJson(json)) {//请求的资源不是json格式，有可能是html
                            //获取本地缓存数据
                            String express_json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_express", "");
                            if (!TextUtils.isEmpty(express_json)) {
                                JSONObject jsonObject = JSON.parseObject(express_json);
                                JSONArray banner = jsonObject.getJSONArray("focusPic");
                                focusList.clear();
                                for (int i = 0; i < banner.size(); i++) {
                                    JSONObject object = banner.getJSONObject(i);
                                    ToutiaoFocusBean bean = JSON.parseObject(object.toJSONString(), ToutiaoFocusBean.class);
                                    focusList.add(bean);
                                }
                                handler.sendEmptyMessage(4);
                            } else {
                                handler.sendEmptyMessage(4);
                            }
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(json);
                        // The header value is put into the object before it is written, so both
                        // the file copy and the SPUtils copy carry it.
                        jsonObject.put("timestemp", last_modified);
                        JSONArray banner = jsonObject.getJSONArray("focusPic");
                        focusList.clear();
                        for (int i = 0; i < banner.size(); i++) {
                            JSONObject object = banner.getJSONObject(i);
                            ToutiaoFocusBean bean = JSON.parseObject(object.toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(bean);
                        }
                        // (3.1) 根据response更新本地数据（写文件或其他操作）
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());

                        SPUtils.put(PublicListActivity.this, subjectCode + "_express", jsonObject.toJSONString());
                        //发送设置数据的消息事件
                        handler.sendEmptyMessage(4);
                    } else if (response.code() == 304) {//没有更新
                        //获取本地缓存数据
                        String express_json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_express", "");
                        // A 304 means the saved copy is still current, so focusList is rebuilt
                        // from it.
                        if (!TextUtils.isEmpty(express_json)) {
                            JSONObject jsonObject = JSON.parseObject(express_json);
                            JSONArray banner = jsonObject.getJSONArray("focusPic");
                            focusList.clear();
                            for (int i = 0; i < banner.size(); i++) {
                                JSONObject object = banner.getJSONObject(i);
                                ToutiaoFocusBean bean = JSON.parseObject(object.toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(bean);
                            }
                            handler.sendEmptyMessage(4);
                        }
                    } else {
                        // Any other status code skips to page info and leaves the banner as it
                        // was.
                        handler.sendEmptyMessage(4);
                    }
                }
            });
        }
    }

    //获取对应类型的列表的内容
    private void listIndexData(final String jsonUrl, final String filePath, final String fileName, final boolean isBigger, final boolean isPullDown, final boolean isAutoBlock) {
        // Loads one list file and merges it into tbList. isBigger marks a block file, which is
        // reversed, filtered by delList and deduplicated, and after which blockPage goes down by
        // one; otherwise it is a page file and page goes up by one. isPullDown clears tbList
        // first, as done for page 1, and isAutoBlock, passed for the last page, switches to block
        // mode if that page has at least 10 items. The result is signalled to the handler as
        // message 6 (redraw) or 10 (failure).
        String provideJsonUrl = UrlUtil.getStaticUrl(this);
        // (1) 获取上次获取最新数据时的数据,第一次进入时，上次缓存为空
        String express_json = (String) SPUtils.get(this, subjectCode + fileName, "");
        String time_stemp = "1234567";
        if (!TextUtils.isEmpty(express_json)) {
            JSONObject jsonObject = JSON.parseObject(express_json);
            time_stemp = jsonObject.getString("timestemp");
        }
        // (2) 向服务器发送请求，并附带上次获取的数据时的Last-Modified
        Request request = new Request.Builder().url(provideJsonUrl + jsonUrl).addHeader("If-Modified-Since", time_stemp).build();

        // OkHttp runs these callbacks off the main thread. They change tbList on the main thread,
        // where the adapter reads it, and views are updated only after a message reaches the
        // handler.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();  //请求失败 删除请求
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                //获取本地缓存数据
                String express_json = (String) SPUtils.get(PublicListActivity.this, subjectCode + fileName, "");
                // On failure the saved copy of this same file is merged exactly as a fresh
                // response would be, so page or blockPage still advances. With no saved copy,
                // message 10 ends the animations and shows the retry overlay.
                if (!TextUtils.isEmpty(express_json)) {
                    JSONObject jsonObject = JSON.parseObject(express_json);
                    JSONArray issue_array = jsonObject.getJSONArray("page_data");
                    // tbList is cleared only once data for page 1 is in hand, so the cached rows
                    // stay visible while the request is pending.
                    if(isPullDown){
                        //清空现有列表上的数据，后续请求回来的数据刷新现有列表
                        tbList.clear();
                        PublicListActivity.this.isPullDown = true;
                    }
                    // Fewer than 10 items marks the end: blockPage 0 makes the next loadMore
                    // report that there is no more data. With 10 or more items on the last page
                    // (isAutoBlock), block mode takes over.
                    if (issue_array.size() < 10) {
                        blockPage = 0;//获取到的数据小于10条，页面已经加载完了
                    } else {
                        if (isAutoBlock) {
                            PublicListActivity.this.isAtBlock = true;//当前位于分块区
                        }
                    }
                    if (isBigger) {
                        List<TouTiaoListBean> listBeans = new ArrayList<>();
                        for (int i = 0; i < issue_array.size(); i++) {
                            JSONObject object = issue_array.getJSONObject(i);
                            TouTiaoListBean bean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                            listBeans.add(bean);
                        }
                        // Block items are reversed before filtering so that index i maps to
                        // position blockPage * 16 - i. For blockPage 2, i = 0 is position 32 and i
                        // = 15 is position 17.
                        Collections.reverse(listBeans);
                        List<TouTiaoListBean> del_beans = new ArrayList<>();
                        for (int i = 0; i < listBeans.size(); i++) {
                            int position = blockPage * 16 - i;
                            String del_id = null;
                            // An item is cut when its position equals any entry of delList; the
                            // inner loop stops at the first match.
                            for (int j = 0; j < delList.size(); j++) {
                                del_id = String.valueOf(position);
                                int del_position = delList.get(j);
                                if (del_id.equals(String.valueOf(del_position))) {//文章已被剪切，用当前块的文件只加载未被剪切的
                                    del_beans.add(listBeans.get(i));
                                    break;//找到相同的结束此次j的循环
                                }
                            }
                        }
                        listBeans.removeAll(del_beans);
                        //除去页面中有重复的部分
                        int size = listBeans.size();
                        // Removes later items that repeat an earlier id within this block. After
                        // each removal, size and j step back so the next item isn't skipped: ids
                        // A, B, A, A become A, B.
                        for (int i = 0; i < size - 1; i++) {
                            TouTiaoListBean bean1 = listBeans.get(i);
                            for (int j = i + 1; j < size; j++) {
                                TouTiaoListBean bean2 = listBeans.get(j);
                                if (bean2.getId().equals(bean1.getId())) {
                                    listBeans.remove(j);
                                    size--;
                                    j--;
                                }
                            }
                        }
                        // Moves to the block below, so the next loadMore fetches the next
                        // lower-numbered file. Once this reaches 0, loadMore reports no more data.
                        blockPage--;
                        List<TouTiaoListBean> needRemoveBeans = new ArrayList<>();
                        // Gathers the rows already in tbList whose id reappears in this block.
                        // removeAll drops them after the block has been appended.
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean1 = tbList.get(i);
                            for (int j = 0; j < listBeans.size(); j++) {
                                TouTiaoListBean bean2 = listBeans.get(j);
                                if (bean2.getId().equals(bean1.getId())) {
                                    needRemoveBeans.add(bean1);
                                }
                            }
                        }

                        tbList.addAll(listBeans);//把当前块的数据添加到总数据列表tbList中
                        tbList.removeAll(needRemoveBeans);
                        //focusList无数据时removeFocusListSame()不做处理
                        removeFocusListSame();
                    } else {
                        // Page files are appended in server order, without the delete-list filter
                        // or the duplicate check within the file.
                        List<TouTiaoListBean> listBeans = new ArrayList<>();
                        for (int i = 0; i < issue_array.size(); i++) {
                            JSONObject object = issue_array.getJSONObject(i);
                            TouTiaoListBean bean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                            listBeans.add(bean);
                        }

                        List<TouTiaoListBean> needRemoveBeans = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean1 = tbList.get(i);
                            for (int j = 0; j < listBeans.size(); j++) {
                                TouTiaoListBean bean2 = listBeans.get(j);
                                if (bean2.getId().equals(bean1.getId())) {
                                    needRemoveBeans.add(bean1);
                                }
                            }
                        }
                        tbList.addAll(listBeans);//把当前页的数据添加到总数据列表中
                        tbList.removeAll(needRemoveBeans);
                        // page goes up only in this branch, so after the first page it is 2, which
                        // message 6 reads as "first page loaded".
                        page++;

                        removeFocusListSame();
                    }
                    // tbList is already merged; message 6 only updates the views and notifies the
                    // adapter.
                    handler.sendEmptyMessage(6);
                } else {
                    if(isPullDown){
                        PublicListActivity.this.isPullDown = true;
                    }
                    handler.sendEmptyMessage(10);
                }
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the OkHttp thread, and only for a 200, because the
                // runnable below runs later on the main thread. For other codes json stays null.
                final String json = response.code() == 200 ? response.body().string() : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // Same outcomes as the other requests: a 200 with JSON is merged and saved; a 200
                // without JSON, or a 304, falls back to the saved copy of this file; any other
                // code sends message 10.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String last_modified = response.header("Last-Modified", "");//更新
                    System.out.print(last_modified);
                    // A 200 whose body isn't JSON is treated like a failure, and the saved copy of
                    // this file is merged instead.
                    if (!ParseIsJsonUtil.isJson(json)) {//请求的资源不是json格式，有可能是html
                        //获取本地缓存数据
                        String express_json = (String) SPUtils.get(PublicListActivity.this, subjectCode + fileName, "");
                        if (!TextUtils.isEmpty(express_json)) {
                            JSONObject jsonObject = JSON.parseObject(express_json);
                            JSONArray issue_array = jsonObject.getJSONArray("page_data");
                            if(isPullDown){
                                //清空现有列表上的数据，后续请求回来的数据刷新现有列表
                                tbList.clear();
                                PublicListActivity.this.isPullDown = true;
                            }
                            if (issue_array.size() < 10) {
                                blockPage = 0;//获取到的数据小于10条，页面已经加载完了
                            } else {
                                if (isAutoBlock) {
                                    PublicListActivity.this.isAtBlock = true;//当前位于分块区
                                }
                            }
                            if (isBigger) {
                                List<TouTiaoListBean> listBeans = new ArrayList<>();
                                for (int i = 0; i < issue_array.size(); i++) {
                                    JSONObject object = issue_array.getJSONObject(i);
                                    TouTiaoListBean bean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                    listBeans.add(bean);
                                }
                                Collections.reverse(listBeans);
                                List<TouTiaoListBean> del_beans = new ArrayList<>();
                                for (int i = 0; i < listBeans.size(); i++) {
                                    int position = blockPage * 16 - i;
                                    String del_id = null;
                                    for (int j = 0; j < delList.size(); j++) {
                                        del_id = String.valueOf(position);
                                        int del_position = delList.get(j);
                                        if (del_id.equals(String.valueOf(del_position))) {//文章已被剪切，用当前块的文件只加载未被剪切的
                                            del_beans.add(listBeans.get(i));
                                            break;//找到相同的结束此次j的循环
                                        }
                                    }
                                }
                                listBeans.removeAll(del_beans);
                                //除去页面中有重复的部分
                                int size = listBeans.size();
                                for (int i = 0; i < size - 1; i++) {
                                    TouTiaoListBean bean1 = listBeans.get(i);
                                    for (int j = i + 1; j < size; j++) {
                                        TouTiaoListBean bean2 = listBeans.get(j);
                                        if (bean2.getId().equals(bean1.getId())) {
                                            listBeans.remove(j);
                                            size--;
                                            j--;
                                        }
                                    }
                                }
                                blockPage--;
                                List<TouTiaoListBean> needRemoveBeans = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean bean1 = tbList.get(i);
                                    for (int j = 0; j < listBeans.size(); j++) {
                                        TouTiaoListBean bean2 = listBeans.get(j);
                                        if (bean2.getId().equals(bean1.getId())) {
                                            needRemoveBeans.add(bean1);
                                        }
                                    }
                                }
                                tbList.addAll(listBeans);//把当前块的数据添加到总数据列表tbList中
                                tbList.removeAll(needRemoveBeans);
                                //focusList无数据时removeFocusListSame()不做处理
                                removeFocusListSame();
                            } else {
                                List<TouTiaoListBean> listBeans = new ArrayList<>();
                                for (int i = 0; i < issue_array.size(); i++) {
                                    JSONObject object = issue_array.getJSONObject(i);
                                    TouTiaoListBean bean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                    listBeans.add(bean);
                                }
                                List<TouTiaoListBean> needRemoveBeans = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean bean1 = tbList.get(i);
                                    for (int j = 0; j < listBeans.size(); j++) {
                                        TouTiaoListBean bean2 = listBeans.get(j);
                                        if (bean2.getId().equals(bean1.getId())) {
                                            needRemoveBeans.add(bean1);
                                        }
                                    }
                                }
                                tbList.addAll(listBeans);//把当前页的数据添加到总数据列表中
                                tbList.removeAll(needRemoveBeans);
                                page++;
                                removeFocusListSame();
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            if(isPullDown){
                                PublicListActivity.this.isPullDown = true;
                            }
                            handler.sendEmptyMessage(10);
                        }
                        return;
                    }
                    // Fresh data: the Last-Modified value is stored in the object as timestemp
                    // before it is saved, so the next request for this file can get a 304.
                    JSONObject jsonObject = JSON.parseObject(json);
                    jsonObject.put("timestemp", last_modified);
                    JSONArray issue_array = jsonObject.getJSONArray("page_data");
                    if(isPullDown){
                        //清空现有列表上的数据，后续请求回来的数据刷新现有列表
                        tbList.clear();
                        PublicListActivity.this.isPullDown = true;
                    }
                    if (issue_array.size() < 10) {
                        blockPage = 0;//获取到的数据小于10条，页面已经加载完了
                    } else {
                        if (isAutoBlock) {
                            PublicListActivity.this.isAtBlock = true;//当前位于分块区
                        }
                    }
                    // This merge also appears in the failure, non-JSON and 304 branches of this
                    // method, and all four copies follow the same order of steps.
                    if (isBigger) {
                        List<TouTiaoListBean> listBeans = new ArrayList<>();
                        for (int i = 0; i < issue_array.size(); i++) {
                            JSONObject object = issue_array.getJSONObject(i);
                            TouTiaoListBean bean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                            listBeans.add(bean);
                        }
                        Collections.reverse(listBeans);
                        List<TouTiaoListBean> del_beans = new ArrayList<>();
                        for (int i = 0; i < listBeans.size(); i++) {
                            int position = blockPage * 16 - i;
                            String del_id = null;
                            for (int j = 0; j < delList.size(); j++) {
                                del_id = String.valueOf(position);
                                int del_position = delList.get(j);
                                if (del_id.equals(String.valueOf(del_position))) {//文章已被剪切，用当前块的文件只加载未被剪切的
                                    del_beans.add(listBeans.get(i));
                                    break;//找到相同的结束此次j的循环
                                }
                            }
                        }
                        listBeans.removeAll(del_beans);
                        //除去页面中有重复的部分
                        int size = listBeans.size();
                        for (int i = 0; i < size - 1; i++) {
                            TouTiaoListBean bean1 = listBeans.get(i);
                            for (int j = i + 1; j < size; j++) {
                                TouTiaoListBean bean2 = listBeans.get(j);
                                if (bean2.getId().equals(bean1.getId())) {
                                    listBeans.remove(j);
                                    size--;
                                    j--;
                                }
                            }
                        }
                        blockPage--;
                        List<TouTiaoListBean> needRemoveBeans = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean1 = tbList.get(i);
                            for (int j = 0; j < listBeans.size(); j++) {
                                TouTiaoListBean bean2 = listBeans.get(j);
                                if (bean2.getId().equals(bean1.getId())) {
                                    needRemoveBeans.add(bean1);
                                }
                            }
                        }
                        tbList.addAll(listBeans);//把当前块的数据添加到总数据列表中
                        tbList.removeAll(needRemoveBeans);
                        //focusList无数据时removeFocusListSame()不做处理
                        removeFocusListSame();
                    } else {
                        List<TouTiaoListBean> listBeans = new ArrayList<>();
                        for (int i = 0; i < issue_array.size(); i++) {
                            JSONObject object = issue_array.getJSONObject(i);
                            TouTiaoListBean bean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                            listBeans.add(bean);
                        }

                        List<TouTiaoListBean> needRemoveBeans = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean bean1 = tbList.get(i);
                            for (int j = 0; j < listBeans.size(); j++) {
                                TouTiaoListBean bean2 = listBeans.get(j);
                                if (bean2.getId().equals(bean1.getId())) {
                                    needRemoveBeans.add(bean1);
                                }
                            }
                        }
                        tbList.addAll(listBeans);//把当前页的数据添加到总数据列表中
                        tbList.removeAll(needRemoveBeans);
                        page++;
                        removeFocusListSame();
                    }
                    // (3.1) 根据response更新本地数据（写文件或其他操作）
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());//所有的请求回来的数据
                    // Saved under subjectCode + fileName, so the next request for this file sends
                    // its timestemp and the fallback branches can reuse the data.
                    SPUtils.put(PublicListActivity.this, subjectCode + fileName, jsonObject.toJSONString());
                    //取第一页的数据保存
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        TouTiaoListBean bean = tbList.get(i);
                        String jsonString1 = JSON.toJSONString(bean);
                        JSONObject jsonObject1 = JSON.parseObject(jsonString1);
                        total.add(jsonObject1);
                    }
                    // Only when this response was the first page is the merged list saved under
                    // subjectCode, which initData shows on the next visit. The fallback branches
                    // never write this entry.
                    if (page == 2) {
                        //获取第一页的数据缓存起来，后期直接显示在界面上
                        SPUtils.put(PublicListActivity.this, subjectCode, total.toJSONString());
                    }
                    //发送设置数据的消息事件
                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) {
                    // A 304 merges the saved copy. Unlike the 200 branch, it does not rewrite the
                    // saved data or the first-page snapshot.
                    String express_json = (String) SPUtils.get(PublicListActivity.this, subjectCode + fileName, "");
                    if (!TextUtils.isEmpty(express_json)) {
                        JSONObject jsonObject = JSON.parseObject(express_json);
                        JSONArray issue_array = jsonObject.getJSONArray("page_data");
                        if(isPullDown){
                            //清空现有列表上的数据，后续请求回来的数据刷新现有列表
                            tbList.clear();
                            PublicListActivity.this.isPullDown = true;
                        }
                        if (issue_array.size() < 10) {
                            blockPage = 0;//获取到的数据小于10条，页面已经加载完了
                        } else {
                            if (isAutoBlock) {
                                PublicListActivity.this.isAtBlock = true;//当前位于分块区
                            }
                        }
                        if (isBigger) {
                            List<TouTiaoListBean> listBeans = new ArrayList<>();
                            for (int i = 0; i < issue_array.size(); i++) {
                                JSONObject object = issue_array.getJSONObject(i);
                                TouTiaoListBean bean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                listBeans.add(bean);
                            }
                            Collections.reverse(listBeans);
                            List<TouTiaoListBean> del_beans = new ArrayList<>();
                            for (int i = 0; i < listBeans.size(); i++) {
                                int position = blockPage * 16 - i;
                                String del_id = null;
                                for (int j = 0; j < delList.size(); j++) {
                                    del_id = String.valueOf(position);
                                    int del_position = delList.get(j);
                                    if (del_id.equals(String.valueOf(del_position))) {//文章已被剪切，用当前块的文件只加载未被剪切的
                                        del_beans.add(listBeans.get(i));
                                        break;//找到相同的结束此次j的循环
                                    }
                                }
                            }
                            listBeans.removeAll(del_beans);
                            //除去页面中有重复的部分
                            int size = listBeans.size();
                            for (int i = 0; i < size - 1; i++) {
                                TouTiaoListBean bean1 = listBeans.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    TouTiaoListBean bean2 = listBeans.get(j);
                                    if (bean2.getId().equals(bean1.getId())) {
                                        listBeans.remove(j);
                                        size--;
                                        j--;
                                    }
                                }
                            }
                            blockPage--;
                            List<TouTiaoListBean> needRemoveBeans = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bean1 = tbList.get(i);
                                for (int j = 0; j < listBeans.size(); j++) {
                                    TouTiaoListBean bean2 = listBeans.get(j);
                                    if (bean2.getId().equals(bean1.getId())) {
                                        needRemoveBeans.add(bean1);
                                    }
                                }
                            }
                            tbList.addAll(listBeans);//把当前块的数据添加到总数据列表tbList中
                            tbList.removeAll(needRemoveBeans);
                            //focusList无数据时removeFocusListSame()不做处理
                            removeFocusListSame();
                        } else {
                            List<TouTiaoListBean> listBeans = new ArrayList<>();
                            for (int i = 0; i < issue_array.size(); i++) {
                                JSONObject object = issue_array.getJSONObject(i);
                                TouTiaoListBean bean = JSON.parseObject(object.toJSONString(), TouTiaoListBean.class);
                                listBeans.add(bean);
                            }
                            List<TouTiaoListBean> needRemoveBeans = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean bean1 = tbList.get(i);
                                for (int j = 0; j < listBeans.size(); j++) {
                                    TouTiaoListBean bean2 = listBeans.get(j);
                                    if (bean2.getId().equals(bean1.getId())) {
                                        needRemoveBeans.add(bean1);
                                    }
                                }
                            }

                            tbList.addAll(listBeans);//把当前页的数据添加到总数据列表中
                            tbList.removeAll(needRemoveBeans);
                            page++;

                            removeFocusListSame();
                        }

                        handler.sendEmptyMessage(6);
                    }
                } else {
                    // Any other status code ends the refresh or load-more with the failure
                    // handling of message 10.
                    handler.sendEmptyMessage(10);
                }
                    }
                });
            }
        });
    }
    /**
     * Drops every tbList row whose id matches a banner item, so a story shown in the banner isn't
     * listed again below it. It does nothing while focusList is empty.
     */
    private void removeFocusListSame(){
        List<TouTiaoListBean> needRemoveList=new ArrayList<>();
        if(focusList.size()>0){
            for (int j = 0; j < tbList.size(); j++) {
                TouTiaoListBean listBean = tbList.get(j);
                for (int k = 0; k < focusList.size(); k++) {
                    ToutiaoFocusBean bean = focusList.get(k);
                    if(bean.getId().equals(listBean.getId())){
                        needRemoveList.add(listBean);
                    }
                }
            }
            tbList.removeAll(needRemoveList);//除去与焦点图重复的数据
        }
    }
    //获取页面信息
    private void pageInfoData(final String jsonUrl, final String filePath, final String fileName) {
        // Second link of the refresh chain. It loads page_info.json, whose last_position sets the
        // starting block and whose temp_page_count sets pageTotal, then sends message 3 to fetch
        // the delete list. These fields are written on OkHttp's callback thread. With neither a
        // usable response nor a saved copy, it sends message 10 and the list is not requested.
        String provideJsonUrl = UrlUtil.getStaticUrl(this);
        // (1) 获取上次获取最新数据时的数据,第一次进入时，上次缓存为空
        String express_json = (String) SPUtils.get(this, subjectCode + "_pageinfo", "");
        String time_stemp = "1234567";
        if (!TextUtils.isEmpty(express_json)) {
            JSONObject jsonObject = JSON.parseObject(express_json);
            time_stemp = jsonObject.getString("timestemp");
        }

        // (2) 向服务器发送请求，并附带上次获取的数据时的Last-Modified
        Request request = new Request.Builder().url(provideJsonUrl + jsonUrl).addHeader("If-Modified-Since", time_stemp).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();  //请求失败 删除请求
                //获取本地缓存数据
                String express_json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_pageinfo", "");
                if (!TextUtils.isEmpty(express_json)) {
                    JSONObject jsonObject = JSON.parseObject(express_json);
                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // blockPage = ceil((last_position - 1) / 16): a last_position of 33 gives 2,
                    // and 34 gives 3. A last_position of 1 would give 0, the end marker that stops
                    // loadMore in every mode, so it becomes -1, which ends loading only in block
                    // mode.
                    blockPage = (int) Math.ceil(((int_last_position - 1) * 1.0) / 16.0);
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    // temp_page_count is read from the raw JSON, not from PageInfoBean.
                    pageTotal = jsonObject.getInteger("temp_page_count");
                    handler.sendEmptyMessage(3);

                } else {
                    handler.sendEmptyMessage(10);
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String last_modified = response.header("Last-Modified", "");//更新
                    String json = response.body().string();
                    // A 200 without JSON falls back to the saved page info, the same way as a
                    // failure.
                    if (!ParseIsJsonUtil.isJson(json)) {//请求的资源不是json格式，有可能是html
                        //获取本地缓存数据
                        String express_json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_pageinfo", "");
                        if (!TextUtils.isEmpty(express_json)) {
                            JSONObject jsonObject = JSON.parseObject(express_json);
                            pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil(((int_last_position - 1) * 1.0) / 16.0);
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
                    JSONObject jsonObject = JSON.parseObject(json);
                    // Stored with the data so that the next request for page info can send it as
                    // If-Modified-Since.
                    jsonObject.put("timestemp", last_modified);
                    pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    blockPage = (int) Math.ceil(((int_last_position - 1) * 1.0) / 16.0);
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    pageTotal = jsonObject.getInteger("temp_page_count");
                    // (3.1) 根据response更新本地数据（写文件或其他操作）
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(PublicListActivity.this, subjectCode + "_pageinfo", jsonObject.toJSONString());

                    handler.sendEmptyMessage(3);
                } else if (response.code() == 304) {
                    //获取本地缓存数据
                    String express_json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_pageinfo", "");
                    // A 304 means the saved page info is current, so the counters are recomputed
                    // from it.
                    if (!TextUtils.isEmpty(express_json)) {
                        JSONObject jsonObject = JSON.parseObject(express_json);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil(((int_last_position - 1) * 1.0) / 16.0);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }

                        pageTotal = jsonObject.getInteger("temp_page_count");
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    // Any other status code stops the chain with message 10.
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    //获取删除列表
    private void delListData(final String jsonUrl, final String filePath, final String fileName) {
        // Third link of the refresh chain. It loads del_list.json, a bare JSON array of integer
        // positions, into delList, then sends message 5 on every path here, so the first page
        // loads even without a delete list. delList is written on OkHttp's callback thread before
        // the message is sent.
        String provideJsonUrl = UrlUtil.getStaticUrl(this);
        // (1) 获取上次获取最新数据时的数据,第一次进入时，上次缓存为空
        String express_json = (String) SPUtils.get(this, subjectCode + "_dellist", "");
        String time_stemp = "1234567";
        if (!TextUtils.isEmpty(express_json)) {
            JSONObject jsonObject = JSON.parseObject(express_json);
            time_stemp = jsonObject.getString("timestemp");
        }

        // (2) 向服务器发送请求，并附带上次获取的数据时的Last-Modified
        Request request = new Request.Builder().url(provideJsonUrl + jsonUrl).addHeader("If-Modified-Since", time_stemp).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();  //请求失败 删除请求
                //获取本地缓存数据
                String express_json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_dellist", "");
                if (!TextUtils.isEmpty(express_json)) {
                    JSONObject jsonObject = JSON.parseObject(express_json);
                    JSONArray issue_array = jsonObject.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < issue_array.size(); i++) {
                        // Each entry is parsed from its string form with Integer.parseInt, so each
                        // must be a whole number.
                        delList.add(Integer.parseInt(issue_array.get(i).toString()));
                    }
                    handler.sendEmptyMessage(5);

                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String last_modified = response.header("Last-Modified", "");//更新
                    String json = response.body().string();
                    if (!ParseIsJsonUtil.isJson(json)) {//请求的资源不是json格式，有可能是html
                        //获取本地缓存数据
                        String express_json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_dellist", "");
                        if (!TextUtils.isEmpty(express_json)) {
                            JSONObject jsonObject = JSON.parseObject(express_json);
                            JSONArray issue_array = jsonObject.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < issue_array.size(); i++) {
                                delList.add(Integer.parseInt(issue_array.get(i).toString()));
                            }
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                        return;
                    }
                    // The server file is a bare array; for saving, it is wrapped as {timestemp,
                    // del_list}, the shape that the fallback branches read back.
                    JSONArray issue_array = JSON.parseArray(json);
                    delList.clear();
                    for (int i = 0; i < issue_array.size(); i++) {
                        delList.add(Integer.parseInt(issue_array.get(i).toString()));
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("timestemp", last_modified);
                    jsonObject.put("del_list", issue_array);
                    // (3.1) 根据response更新本地数据（写文件或其他操作）
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(PublicListActivity.this, subjectCode + "_dellist", jsonObject.toJSONString());

                    handler.sendEmptyMessage(5);
                } else if (response.code() == 304) {
                    //获取本地缓存数据
                    String express_json = (String) SPUtils.get(PublicListActivity.this, subjectCode + "_dellist", "");
                    // A 304 reloads delList from the saved copy. Without one, delList keeps
                    // whatever it held before.
                    if (!TextUtils.isEmpty(express_json)) {
                        JSONObject jsonObject = JSON.parseObject(express_json);
                        JSONArray issue_array = jsonObject.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < issue_array.size(); i++) {
                            delList.add(Integer.parseInt(issue_array.get(i).toString()));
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
     * Created during construction on the main thread with the default constructor, so messages
     * sent from OkHttp callbacks are handled on the main thread, where the views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // After page info: fetch del_list.json from the path that getUpFilePath derives
                // from getFilePath(jsonUrl).
                case 3:
                    //加载删除的数组
                    delListData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getUpFilePath(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json",
                            com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getUpFilePath(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    break;
                // After the banner step: page_info.json is fetched from getFilePath(jsonUrl). With
                // no jsonUrl there is nothing to load, so the retry overlay is shown.
                case 4:
                    //加载页面信息
                    if (jsonUrl != null && (!jsonUrl.equals(""))) {
                        pageInfoData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json",
                                com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    } else {
                        setLoadingStatus();
                    }
                    break;
                // After the delete list: load page 1 from jsonUrl itself, as a page file rather
                // than a block, clearing tbList when the data arrives.
                case 5:
                    //加载首页列表数据
                    listIndexData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(jsonUrl),
                            com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl),
                            com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                // page == 2 means the first page has just been merged: hide the loading overlay,
                // show or remove the banner header, and end the refresh animation. Later loads end
                // the load-more animation instead.
                case 6:
                    if (page == 2) {//第一页加载完成
                        loading.setVisibility(View.GONE);
                        if(focusList.size()>0){
                            initBanner(focusList);
                        }else{
                            adapter.removeHeaderView(adview);
                        }
                        refreshLayout.finishRefresh();
                    } else if (page > 2) {//加载更多停止刷新
                        refreshLayout.finishLoadMore();
                    }
                    // The adapter is notified in every case, because the merge may have changed
                    // rows anywhere in tbList.
                    adapter.notifyDataSetChanged();
                    break;
                // Any failure ends both animations and shows the retry overlay; the toast
                // distinguishes a missing connection from other failures.
                case 10:
                    refreshLayout.finishRefresh();//加载失败，Header回缩
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if (!NetWorkUtil.isNetworkAvailable(PublicListActivity.this)) {
                        Toast.makeText(PublicListActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PublicListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    //当前界面加载失败的界面处理
    private void setLoadingStatus() {
            // Swaps the spinner for the retry text and makes the whole loading overlay a retry
            // button. A tap restarts the chain through reLoad only when the network is available;
            // otherwise the retry text comes back with a toast.
            loading_progress.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
            loading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loading_progress.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.GONE);
                    if (NetWorkUtil.isNetworkAvailable(PublicListActivity.this)) {
                        reLoad();//重新加载数据
                    } else {
                        loading_progress.setVisibility(View.GONE);
                        refresh.setVisibility(View.VISIBLE);
                        ToastUtils.showShort(PublicListActivity.this, getResources().getString(R.string.no_net));
                    }
                }
            });
    }

    private void getJsonData() {
        // Looks up this subject's list and banner paths by subjectCode. This must run before
        // reLoad or any list request, since all of them build on jsonUrl.
        SubjectMainListBean subjectBean = SubjectCodeQueryUtil.getSubjectBean(this, subjectCode);
        jsonUrl = subjectBean.jsonUrl;
        focusUrl = subjectBean.focusUrl;
    }

    /**
     * Resets to page 1 in page mode, then starts the chain with the banner request. With an empty
     * focusUrl the chain starts at page_info.
     */
    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Returns to page mode; blockPage itself is recomputed when page info arrives.
                PublicListActivity.this.isAtBlock = false;
                page = 1;
                // Re-enables the footer after an earlier load-more ended with no more data.
                refreshLayout.setNoMoreData(false);
                if (focusUrl != null && (!focusUrl.equals(""))) {
                    getTouTiaoFocus(focusUrl);
                } else {
                    handler.sendEmptyMessage(4);
                }

            }
        }, 1);
    }

    /**
     * Picks the next file under getFilePath(jsonUrl). In page mode the page number is padded to
     * eight digits for pages below 100, so page 3 is 00000003.json and page 12 is 00000012.json.
     * In block mode blockPage is padded to nine digits for blocks below 10000, so block 5 is
     * 000000005.json and block 12 is 000000012.json.
     */
    private void loadMore() {
        // A single page means there is nothing beyond the first.
        if (pageTotal == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // blockPage is 0 after a response with fewer than 10 items, or when the countdown has
        // reached the bottom block; either way there is nothing more to load. This check comes
        // before the mode test, so it also stops page mode.
        if (blockPage == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (isAtBlock) {
            //加载对应块的数据
            if (blockPage >= 1000) {
                this.listIndexData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json",
                        com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage >= 100) {
                this.listIndexData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json",
                        com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else if (blockPage >= 10) {
                this.listIndexData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json",
                        com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
            } else {
                // -1 comes from a last_position of 1 and means there is no block to load.
                if (blockPage == -1) {//为了全部加载完之后避免再次加载同一个初始数据
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                this.listIndexData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json",
                        com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
            }
        } else {
            // Page mode: isAutoBlock is true only for the request of page pageTotal, so if that
            // last page is full, the next loadMore switches to blocks.
            if (pageTotal >= 10) {
                if (page >= 10) {
                    if (pageTotal == page) {//最后一页加载
                        this.listIndexData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json",
                                com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        this.listIndexData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json",
                                com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
                    }
                } else {
                    if (pageTotal == page) {
                        this.listIndexData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json",
                                com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                    } else {
                        this.listIndexData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json",
                                com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                    }
                }
            } else {
                if (pageTotal == page) {
                    this.listIndexData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json",
                            com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                } else {
                    this.listIndexData(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json",
                            com.raltetix.news.wangYangMing.apputils.StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                }
            }
        }
    }

    /**
     * Reports an action on a list row through Commrequest.collectAction, ignoring the result in
     * both callbacks. The device id is always sent. A logged-in user is identified by token,
     * anyone else by the saved user_id or an empty string.
     */
    private void startNews(String action, TouTiaoListBean bean) {
        CollectAppActionModel actionModel = new CollectAppActionModel();
        actionModel.action = action;
        actionModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            actionModel.token = BaseApp.getToken();//用户信息，登录返回
        } else {
            String user_id = (String) SPUtils.get(this, "user_id", "");
            if (user_id != null && (!user_id.equals(""))) {
                actionModel.user_id = user_id;
            } else {
                actionModel.user_id = "";
            }
        }
        actionModel.data_id = bean.getId();
        // Each call counts one action.
        actionModel.count = "1";//增加数
        Commrequest.collectAction(this, actionModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String jsonString) {

            }

            @Override
            public void onResponse(BaseJsonBean response, int flag) {

            }
        });
    }

    /**
     * Same report as above but with a bare id; banner clicks use it because they have no
     * TouTiaoListBean.
     */
    private void startNews(String action, String id) {
        CollectAppActionModel actionModel = new CollectAppActionModel();
        actionModel.action = action;
        actionModel.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            actionModel.token = BaseApp.getToken();//用户信息，登录返回
        } else {
            String user_id = (String) SPUtils.get(this, "user_id", "");
            if (user_id != null && (!user_id.equals(""))) {
                actionModel.user_id = user_id;
            } else {
                actionModel.user_id = "";
            }
        }
        actionModel.data_id = id;
        actionModel.count = "1";//增加数
        Commrequest.collectAction(this, actionModel, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean response, String jsonString) {

            }

            @Override
            public void onResponse(BaseJsonBean response, int flag) {

            }
        });
    }

    /**
     * 已知url和newsId时的跳转方法
     */
    private void Goto(String key, String Url, String newsId, Class mClass) {
        // Puts the URL under the caller's key ("jsonUrl" or "imgs") and the item id under "id".
        Intent intent = new Intent(this, mClass);
        intent.putExtra(key, Url);
        intent.putExtra("id", newsId);
        startActivity(intent);
    }

    /**
     * 已知url等参数时的跳转方式
     */
    private void Goto(String key, String Url, String endUrl, String newsId, Class mClass) {
        // Adds the relative path as "endJsonUrl" beside the full URL.
        Intent intent = new Intent(this, mClass);
        intent.putExtra(key, Url);
        intent.putExtra("endJsonUrl", endUrl);
        intent.putExtra("id", newsId);
        startActivity(intent);
    }

    /**
     * 已知url等参数时的跳转方式
     */
    private void Goto(String key, String Url, String endUrl, String newsId, String sourceId, Class mClass) {
        // Like the five-argument form, plus the item's sourceId.
        Intent intent = new Intent(this, mClass);
        intent.putExtra(key, Url);
        intent.putExtra("endJsonUrl", endUrl);
        intent.putExtra("id", newsId);
        intent.putExtra("sourceId", sourceId);
        startActivity(intent);
    }

    /**
     * Starts the analytics page named after this class; onPause ends the same page name, so the
     * two calls stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume.
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * Routes a tapped row by listType and reports the open before starting a screen. Live items
     * are reported only when a known videoType opens a screen. Types 1 to 4 and 6 get the full URL
     * from getStaticUrl plus the relative path, type 7 gets the full URL under "imgs", and types
     * 5, 9 and 10 get only the relative path.
     */
    private void setClickEvent(TouTiaoListBean bean) {
            String listType = bean.getListType();
            String id = bean.getId();
            String title;
            if (bean.getShortTitle() != null && (!bean.getShortTitle().equals(""))) {
                title = bean.getShortTitle();
            } else {
                title = bean.getTitle();
            }
            String imgUrl = "";
            String staticUrl = UrlUtil.getStaticUrl(this);
            String jsonUrl = com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(bean.getUrl());
            // Only the first entry of the images list is used.
            if (bean.getImages().size() > 0) {
                imgUrl = bean.getImages().get(0);
                imgUrl = com.raltetix.news.wangYangMing.apputils.StringUrlUtil.checkSeparator(imgUrl);
            }
            if (listType.equals("1")) {
                //普通新闻
                startNews("open_story", bean);
                Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("2")) {
                //普通新闻
                startNews("open_story", bean);
                Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("3")) {
                //普通新闻
                startNews("open_story", bean);
                Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("4")) {
                //普通新闻
                startNews("open_story", bean);
                Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("5")) {
                //专题新闻
                startNews("open_special", bean);
                // Topic rows pass only the relative path, the same as in the banner path.
                Goto("jsonUrl", jsonUrl, id, ZhuanTiActivity.class);
            } else if (listType.equals("6")) {
                //普通新闻
                startNews("open_story", bean);
                Goto("jsonUrl", staticUrl + jsonUrl, jsonUrl, id, YJNewsDetailActivity.class);
            } else if (listType.equals("7")) {
                //图集新闻
                startNews("open_story", bean);
                Goto("imgs", staticUrl + jsonUrl, id, NewsPhotoDetailActivity.class);
            } else if (listType.equals("8")) {
                //直播新闻
                ZhiBoBean zhiBoBean = new ZhiBoBean();
                zhiBoBean.id = bean.getId();
                zhiBoBean.sourceId = bean.getSourceId();
                // Cover image: the bean's image if it is set, else the first entry of its images
                // list. If both are missing, image is copied through as is.
                if (bean.getImage() != null && (!bean.getImage().equals(""))) {
                    zhiBoBean.image = bean.getImage();
                } else {
                    if (bean.getImages().size() > 0) {
                        zhiBoBean.image = bean.getImages().get(0);
                    } else {
                        zhiBoBean.image = bean.getImage();
                    }
                }
                // The live screen receives the short title as its description as well as its
                // shortTitle.
                zhiBoBean.description = bean.getShortTitle();
                zhiBoBean.title = bean.getTitle();
                zhiBoBean.shortTitle=bean.getShortTitle();
                zhiBoBean.videoType = bean.getVideoType();
                zhiBoBean.videoUrl = bean.getVideoUrl();
                // videoType 0 and 1 open VideoLiveAndReviewActivity, 2 opens VideoPlayerActivity
                // and 3 opens ImageTextPlayerActivity; any other value neither reports nor opens
                // anything.
                if (bean.getVideoType().equals("0")) {
                    Intent intent = new Intent(this, VideoLiveAndReviewActivity.class);
                    intent.putExtra("video", zhiBoBean);
                    startNews("open_story", bean);
                    startActivity(intent);
                } else if (bean.getVideoType().equals("1")) {
                    Intent intent = new Intent(this, VideoLiveAndReviewActivity.class);
                    intent.putExtra("video", zhiBoBean);
                    startNews("open_story", bean);
                    startActivity(intent);
                } else if (bean.getVideoType().equals("2")) {
                    Intent intent = new Intent(this, VideoPlayerActivity.class);
                    intent.putExtra("video", zhiBoBean);
                    startNews("open_story", bean);
                    startActivity(intent);
                } else if (bean.getVideoType().equals("3")) {
                    Intent intent = new Intent(this, ImageTextPlayerActivity.class);
                    intent.putExtra("video", zhiBoBean);
                    startNews("open_story", bean);
                    startActivity(intent);
                }
            } else if (listType.equals("9")) {
                //H5直接打开
                startNews("open_story", bean);
                Intent intent = new Intent(this, WebUrlActivity.class);
                // The web screen gets the path returned by checkSeparator, without getStaticUrl in
                // front.
                intent.putExtra("web", jsonUrl);
                startActivity(intent);
            } else if (listType.equals("10")) {
                //专委会新闻
                startNews("open_story", bean);
                Intent intent = new Intent(this, ZWHDetailActivity.class);
                // Type 10 passes the same path under "code" to ZWHDetailActivity, as the banner
                // path does.
                intent.putExtra("code", jsonUrl);
                startActivity(intent);
            }
    }
}
