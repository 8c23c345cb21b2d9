/*
 * Shows one subject channel as a pull-to-refresh news list with an optional banner header, loading
 * static JSON files from a server and falling back to copies cached in SharedPreferences. A
 * refresh runs a chain of steps linked by handler messages: the banner JSON, then page_info.json
 * (the page count and block position), then del_list.json, then the first list file, and last the
 * adapter update on the main thread. Each request sends If-Modified-Since with the Last-Modified
 * value stored beside its cached copy; a 304, a non-JSON body or a network failure reuses that
 * copy. Loading more first walks numbered page files, then, once the last page turns out full,
 * walks numbered block files downward. Taps on banners and list rows send an action report and
 * open a detail screen chosen by the item's list type.
 */
package com.raltetix.news.wangYangMing.life;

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
import com.raltetix.news.wangYangMing.homenews.adapter.NewsRecycleAdapter;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fields below are written both by OkHttp callback threads and by the main thread; the handler and
 * runOnUiThread bring each step back to the main thread before the next one starts.
 */
public class LifeSubjectActivity extends BaseAppActivity {

    private ImageView nav_back;
    private TextView life_channel_title;

    /**
     * Channel positions read from del_list.json; while a block file is merged, any item whose
     * computed position equals one of these is dropped.
     */
    private ArrayList<Integer> delList = new ArrayList<>();

    /**
     * Parsed page_info.json; only its last_position is read here.
     */
    private PageInfoBean pageInfoBean;
    /**
     * Number of the next block file to load. pageInfoData derives it from last_position, each
     * block merge lowers it by one, and a file with fewer than 10 items sets it to 0. In loadMore,
     * 0 stops paging in every mode, and -1 (last_position of 1) stops it once block mode is
     * reached.
     */
    private int blockPage = 0;
    /**
     * Number of the next page file. It starts at 1 and every page-mode merge adds one, so the
     * handler sees 2 right after the first page arrives; reLoad sets it back to 1. Block merges
     * leave it unchanged.
     */
    private int page = 1;
    /**
     * temp_page_count from page_info.json; a value of 1 means the subject's first file is the only
     * page.
     */
    private int pageTotal = 0;
    /**
     * Raw last_position from page_info.json, the input from which blockPage is derived.
     */
    private int int_last_position;
    /**
     * List file path looked up by subjectCode. The first page is this file itself; page_info.json,
     * the numbered page and block files and del_list.json all have paths built from it through
     * StringUrlUtil.
     */
    private String jsonUrl = "";
    /**
     * Banner JSON path looked up by subjectCode; when empty, reLoad skips the banner request and
     * goes straight to message 4.
     */
    private String focusUrl = "";

    /**
     * JSON copy of tbList rebuilt after each fresh 200 list response; it is saved under "life" +
     * subjectCode only when that response was the first page.
     */
    private JSONArray total;
    /**
     * Loading overlay covering the list; only the handler's first-page case (message 6 with page
     * 2) hides it.
     */
    private FrameLayout loading;
    /**
     * Backing list handed to the adapter, so every merge edits this list and then needs
     * notifyDataSetChanged; click positions index straight into it.
     */
    private ArrayList<TouTiaoListBean> tbList = new ArrayList<>();
    /**
     * Banner items. Besides feeding the banner, their ids are used by removeFocusListSame to drop
     * the same items from tbList.
     */
    private ArrayList<ToutiaoFocusBean> focusList = new ArrayList<>();
    /**
     * Header view holding the banner; it is removed from the adapter when there are no banner
     * items.
     */
    private View adview;
    private BannerView mBanner;
    /**
     * Shared client from Okhttp3Utils; every request here is enqueued, so all callbacks run off
     * the main thread.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private RecyclerView recyclerview;
    private MultipleItemQuickAdapter newsAdapter;
    private String subjectCode = "";
    private String subjectName = "";
    private SmartRefreshLayout refreshLayout;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * True once the last page file came back full (10 or more items), which makes loadMore switch
     * from page files to block files; reLoad clears it.
     */
    private boolean isAtBlock = false;
    /**
     * Set to true when a load with isDown set ends, whether with fresh data, a cached copy or a
     * failure with nothing cached.
     */
    private boolean isPullDown = false;

    /**
     * Created while the activity is constructed on the main thread, so it dispatches on the main
     * looper. Each network step ends by sending one code, which both moves work onto the UI thread
     * and orders the refresh: 4 after the banner, 3 after page info, 5 after the delete list, 6
     * when list rows are ready and 10 on failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch(msg.what)
            {
                // Page info is in place, so the delete list comes next; its request URL and its
                // on-disk directory are both built by applying getUpFilePath to jsonUrl's file
                // path.
                case 3:
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil
                                    .getFilePath(jsonUrl)) + "/del_list.json",
                            StringUrlUtil.getUpFilePath(StringUrlUtil
                                    .getFilePath(jsonUrl)), "del_list.json");
                    break;
                case 4://焦点图获取结束
                    // Without a list path there is nothing to load, so the overlay switches
                    // straight to its tap-to-retry state.
                    if(jsonUrl != null && !jsonUrl.equals("")) {
                        String url = StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json";
                        pageInfoData(url,StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                    }else{
                        setLoadingStatus();
                    }
                    break;
                case 5://del_list和page_info都执行完成
                    // First list load uses jsonUrl itself as a page-mode file with isDown true, so
                    // tbList is cleared before the new rows go in and page moves from 1 to 2.
                    String append_url = StringUrlUtil.checkSeparator(jsonUrl);
                    listIndexData(append_url,StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                    break;
                case 6:
                    // page is 2 only right after the first page was merged, so this branch is the
                    // refresh case: the overlay goes away and the banner is built or its header
                    // removed. Larger values mean a load-more finished; block merges keep page at
                    // the value of the last page load.
                    if (page == 2) {
                        loading.setVisibility(View.GONE);
                        if (focusList.size() > 0){
                            initBanner(focusList);
                        }else{
                            newsAdapter.removeHeaderView(adview);
                        }
                        refreshLayout.finishRefresh();
                    }else if (page > 2){
                        refreshLayout.finishLoadMore();
                    }
                    // The adapter reads tbList directly, so one full notify covers clears, appends
                    // and removals alike.
                    newsAdapter.notifyDataSetChanged();
                    break;
                // Failure from any step ends both refresh spinners, turns the overlay into a retry
                // control, and picks the toast text by whether the device reports a network.
                case 10:
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if(NetWorkUtil.isNetworkAvailable(LifeSubjectActivity.this)) {
                        Toast.makeText(LifeSubjectActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(LifeSubjectActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };

    /**
     * Window setup comes first, then the layout, then the subject lookup. initView must run before
     * autoRefresh, because the refresh listener it installs is what calls reLoad and starts the
     * loading chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(23 > Build.VERSION.SDK_INT){//Android 6.0以上不设置状态栏颜色
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#2a9ef5"));

            }
        }

        // Runs on every version after the branch above and replaces the flags set there with these
        // two; SYSTEM_UI_FLAG_LIGHT_STATUS_BAR takes effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.fragment_life_channel_layout);

        // Passes the first child of the content frame, which is the root of the layout just set.
        InitSystemBar.initSystemBar(this, ((ViewGroup)this
                .findViewById(android.R.id.content)).getChildAt(0));

        // subjectCode must be read before getJsonData, which looks up both paths by it. With no
        // intent both paths stay empty, and the first refresh ends in the retry state.
        if (getIntent() != null) {
            subjectCode = getIntent().getStringExtra("code");
            subjectName = getIntent().getStringExtra("name");
            getJsonData();
        }
        initView();
        refreshLayout.autoRefresh();
    }

    /**
     * Binds the views, installs the banner header and the adapter over tbList, and wires refresh
     * to reLoad and load-more to loadMore; it must run after the intent extras are read, since it
     * shows subjectName.
     */
    private void initView() {
        life_channel_title = (TextView) findViewById(R.id.life_channel_title);
        life_channel_title.setText(subjectName);
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // Inflated against the content frame only so it gets layout params; attachToRoot false
        // leaves it unattached for the adapter to add as a header.
        adview = LayoutInflater.from(this).inflate(R.layout.header_public_view,
                (ViewGroup) findViewById(android.R.id.content), false);
        mBanner = (BannerView) adview.findViewById(R.id.bannerView);
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this tbList reference, so merges change the list in place rather than
        // replacing it.
        newsAdapter = new MultipleItemQuickAdapter(this, tbList);
        newsAdapter.addHeaderView(adview);
        recyclerview.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter reports the data position without the header, which is why it
                // can index tbList directly.
                TouTiaoListBean tb = tbList.get(position);
                setClickEvent(tb);
            }
        });

        // Load-more runs only when the user pulls up, never automatically at the end of the list.
        refreshLayout.setEnableAutoLoadMore(false);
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

    /**
     * Fills focusList from a focusPic array. Old items are cleared only when the new array has
     * entries, so an empty array leaves the previous banners in place, and the new items are
     * appended in array order.
     */
    private void setExpressData(String text){
        JSONArray array = JSON.parseObject(text).getJSONArray("focusPic");

        if(array.size() > 0) {
            focusList.clear();
        }
        for (int i = 0; i < array.size(); i++){
            JSONObject obj = array.getJSONObject(i);
            ToutiaoFocusBean ti = JSON.parseObject(obj.toJSONString(), ToutiaoFocusBean.class);
            focusList.add(ti);
        }
    }

    /**
     * Copies each focus bean into a BannerItem, the type BannerViewFactory renders, then installs
     * the factory, hands over the items and starts the banner.
     */
    private void setBanner(List<ToutiaoFocusBean> picList) {
        List<BannerItem> mViewList = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            ToutiaoFocusBean banner = picList.get(i);
            BannerItem item = new BannerItem();
            item.image = banner.getImage();
            item.title = banner.getTitle();
            item.shortTitle = banner.getShortTitle();
            item.id = banner.getId();
            item.sourceId = banner.getSourceId();
            item.listType = banner.getListType();
            item.url = banner.getUrl();
            item.imageList = banner.getImageList();
            item.imageCount = banner.getImageCount();
            item.videoType = banner.getVideoType();
            item.videoUrl = banner.getVideoUrl();
            mViewList.add(item);
        }

        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(mViewList);
        mBanner.start();
    }

    /**
     * Called from the handler when the first page arrives; an empty list removes the header so no
     * blank banner area stays above the rows.
     */
    private void initBanner(List<ToutiaoFocusBean> list) {
        if (list.size() > 0) {
            setBanner(list);
            mBanner.setVisibility(View.VISIBLE);
        }else{
            newsAdapter.removeHeaderView(adview);
        }
    }

    /**
     * Fetches the banner JSON for the subject, cached under subjectCode + "_express" with its
     * Last-Modified value stored inside as timestemp. Every outcome fills focusList from fresh or
     * cached data where available, and the usual outcome is message 4, which continues to page
     * info.
     */
    private void getTouTiaoFocus(String url) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        String append_url = StringUrlUtil.checkSeparator(url);
        String filaName = StringUrlUtil.getFileName(url);
        String path = StringUrlUtil.getFilePath(url);
        // Sent as If-Modified-Since when nothing is cached; a cached copy replaces it with the
        // Last-Modified value saved earlier.
        String last_modify = "1234567";
        String value = (String)SPUtils.get(this,subjectCode + "_express","");
        if(!TextUtils.isEmpty(value)){
            JSONObject obj = JSON.parseObject(value);
            last_modify = obj.getString("timestemp");
        }

        if (append_url != null && !append_url.equals("")) {
            Request request = new Request.Builder()
                    .url(staticUrl + append_url)
                    .addHeader("If-Modified-Since", last_modify)
                    .build();
            // Callbacks run on OkHttp's thread; focusList is filled there, and message 4 hands
            // control back to the main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();

                    // Network failure: rebuild focusList from the cached JSON if there is one;
                    // with or without it, message 4 lets the list load go on, so a missing banner
                    // does not stop the page.
                    String value = (String)SPUtils.get(LifeSubjectActivity.this,subjectCode + "_express","");
                    if(!TextUtils.isEmpty(value)){
                        JSONArray array = JSON.parseObject(value).getJSONArray("focusPic");
                        focusList.clear();
                        for (int i = 0; i < array.size(); i++){
                            JSONObject obj = array.getJSONObject(i);
                            ToutiaoFocusBean ti = JSON.parseObject(obj.toJSONString(), ToutiaoFocusBean.class);
                            focusList.add(ti);
                        }
                        handler.sendEmptyMessage(4);
                    }else{
                        handler.sendEmptyMessage(4);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        // Kept so the next request can send it back as If-Modified-Since.
                        String lastModify = response.header("Last-Modified", "");
                        String responseStr = response.body().string();
                        // A 200 body that isn't JSON is handled like a failure, from the cached
                        // copy.
                        if(!ParseIsJsonUtil.isJson(responseStr)){
                            String value = (String)SPUtils.get(LifeSubjectActivity.this,subjectCode + "_express","");
                            if(!TextUtils.isEmpty(value)){
                                JSONArray array = JSON.parseObject(value).getJSONArray("focusPic");
                                focusList.clear();
                                for (int i = 0; i < array.size(); i++){
                                    JSONObject obj = array.getJSONObject(i);
                                    ToutiaoFocusBean ti = JSON.parseObject(obj.toJSONString(), ToutiaoFocusBean.class);
                                    focusList.add(ti);
                                }
                                handler.sendEmptyMessage(4);
                            }else{
                                handler.sendEmptyMessage(4);
                            }

                        }else {
                            // The header is stored inside the JSON itself under timestemp, then
                            // the whole object is saved to a file under the banner path and to
                            // SharedPreferences, which the 304 and failure paths read.
                            JSONObject obj = JSON.parseObject(responseStr);
                            obj.put("timestemp", lastModify);

                            JSONArray array = obj.getJSONArray("focusPic");
                            focusList.clear();
                            for (int i = 0; i < array.size(); i++){
                                JSONObject temp = array.getJSONObject(i);
                                ToutiaoFocusBean ti = JSON.parseObject(temp.toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(ti);
                            }

                            FileHelper.writeConfigToSDCard(path, filaName, obj.toJSONString());
                            SPUtils.put(LifeSubjectActivity.this,subjectCode + "_express", obj.toJSONString());
                            handler.sendEmptyMessage(4);
                        }
                    } else if (response.code() == 304) {
                        String value = (String)SPUtils.get(LifeSubjectActivity.this,subjectCode + "_express","");
                        if(!TextUtils.isEmpty(value)){
                            JSONArray array = JSON.parseObject(value).getJSONArray("focusPic");
                            focusList.clear();
                            for (int i = 0; i < array.size(); i++){
                                JSONObject obj = array.getJSONObject(i);
                                ToutiaoFocusBean ti = JSON.parseObject(obj.toJSONString(), ToutiaoFocusBean.class);
                                focusList.add(ti);
                            }
                            handler.sendEmptyMessage(4);
                        }
                    }else{
                        // Any other status leaves focusList as it was and moves on.
                        handler.sendEmptyMessage(4);
                    }
                }
            });
        }
    }

    /**
     * Fetches one list file and merges its page_data into tbList. isDown clears the list first,
     * isBlock picks the block merge (reversed order, deletions by position, blockPage counted
     * down) over the page merge (page plus one), and isGoToBlock, set for the last page file, lets
     * a full file switch later loads to block files. Each file has its own cache entry, "life" +
     * subjectCode + fileName. All merging runs inside runOnUiThread and ends with message 6, or 10
     * when no data is available.
     */
    private void listIndexData(String url, final String path, final String fileName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock) {
        String staticUrl = UrlUtil.getStaticUrl(LifeSubjectActivity.this);
        // Same If-Modified-Since scheme as the banner, with a cache key that includes the file
        // name, so each page or block file keeps its own timestamp.
        String last_modify = "1234567";
        String value = (String)SPUtils.get(this,"life" + subjectCode + fileName,"");
        if(!TextUtils.isEmpty(value)){
            JSONObject obj = JSON.parseObject(value);
            last_modify = obj.getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(staticUrl + url)
                .addHeader("If-Modified-Since", last_modify)
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Merging edits tbList, which the adapter reads, so the whole merge is moved onto
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                // Network failure: the cached copy of this same file stands in for the response.
                String value = (String)SPUtils.get(LifeSubjectActivity.this,"life" + subjectCode + fileName,"");
                if(!TextUtils.isEmpty(value)){
                    JSONArray arr = JSON.parseObject(value).getJSONArray("page_data");

                    // Refresh: the current rows are dropped before the first file is merged.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }

                    // Fewer than 10 items marks the end of the data: blockPage 0 makes every later
                    // loadMore report no more data. A full file that is the last page
                    // (isGoToBlock) instead switches loadMore to block files.
                    if (arr.size() < 10) {
                        blockPage = 0;
                    }else{
                        if (isGoToBlock) {
                            isAtBlock = true;
                        }
                    }

                    // Block merge: block files are read newest-last, so they are reversed,
                    // filtered by the delete list and deduplicated before being appended.
                    if (isBlock) {
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();

                        for (int i = 0; i < arr.size(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            TouTiaoListBean bean = JSON.parseObject(obj.toJSONString(), TouTiaoListBean.class);
                            list.add(bean);
                        }
                        //数组逆序
                        Collections.reverse(list);

                        // After the reverse, index 0 holds the highest position in the block.
                        List<TouTiaoListBean> delBeans = new ArrayList<>();
                        //i是当前位置的序号
                        for (int i = 0; i < list.size(); i++) {
                            // Position of item i in the whole channel, 16 per block: with
                            // blockPage 3, i=0 gives 48 and i=15 gives 33, so block n covers
                            // positions 16n down to 16n−15. An item is collected for removal when
                            // this number is in delList.
                            int temp_int = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (temp_int == delList.get(j)) {
                                    delBeans.add(list.get(i));
                                    break;
                                }
                            }
                        }

                        //去除已删除和重复项
                        list.removeAll(delBeans);
                        // Removes later items that repeat an earlier id. After a removal j steps
                        // back and length shrinks, so the element shifted into slot j is checked
                        // too: ids a,b,a,a end as a,b.
                        int length = list.size();
                        for (int i = 0; i < length - 1; i++) {
                            TouTiaoListBean temp_tiaoBean = list.get(i);
                            for (int j = i + 1; j < length; j++) {
                                if (list.get(j).getId().equals(temp_tiaoBean.getId())) {
                                    list.remove(j);
                                    j = j - 1;
                                    length = length - 1;
                                }
                            }
                        }

                        // The next loadMore asks for the block below this one; when this reaches
                        // 0, paging ends.
                        blockPage--;

                        // tbList rows that share an id with a fetched item are collected before
                        // the append and removed with removeAll after it.
                        List<TouTiaoListBean> sameTouTiaoBeans = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(tb.getId())) {
                                    sameTouTiaoBeans.add(tb);
                                }
                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(sameTouTiaoBeans);

                        // Rows already shown in the banner are dropped from the list.
                        removeFocusListSame();

                    } else {
                        // Page merge: items keep the file order and the delete list is not
                        // applied.
                        List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                        for (int i = 0; i < arr.size(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            TouTiaoListBean bean = JSON.parseObject(obj.toJSONString(), TouTiaoListBean.class);
                            list.add(bean);
                        }

                        List<TouTiaoListBean> sameTouTiaoBeans = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            TouTiaoListBean tb = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getId().equals(tb.getId())) {
                                    sameTouTiaoBeans.add(tb);
                                }
                            }
                        }

                        tbList.addAll(list);
                        tbList.removeAll(sameTouTiaoBeans);
                        // Moves on so the next loadMore requests the following page file.
                        page++;
                        removeFocusListSame();
                    }

                    // The list was changed on the main thread. The adapter refresh and the
                    // refresh-layout updates happen in the handler.
                    handler.sendEmptyMessage(6);

                }else{
                    // No cached copy to fall back on, so the failure message ends the load.
                    if(isDown){
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(10);
                }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on OkHttp's thread, because reading it is network I/O;
                // only a 200 body is used later.
                final String responseStr = response.code() == 200 ? response.body().string() : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String lastModify = response.header("Last-Modified", "");
                    System.out.print(lastModify);
                    // A 200 body that isn't JSON is handled exactly as a network failure, from the
                    // cached copy of this file.
                    if(!ParseIsJsonUtil.isJson(responseStr)){
                        String value = (String)SPUtils.get(LifeSubjectActivity.this,"life" + subjectCode + fileName,"");
                        if(!TextUtils.isEmpty(value)){
                            JSONArray arr = JSON.parseObject(value).getJSONArray("page_data");

                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }

                            // Same end-of-data rule as the failure path: under 10 items stops
                            // paging, a full last page opens block mode.
                            if (arr.size() < 10) {
                                blockPage = 0;
                            }else{
                                if (isGoToBlock) {
                                    isAtBlock = true;
                                }
                            }

                            if (isBlock) {
                                List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < arr.size(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    TouTiaoListBean bean = JSON.parseObject(obj.toJSONString(), TouTiaoListBean.class);
                                    list.add(bean);
                                }
                                //数组逆序
                                Collections.reverse(list);

                                List<TouTiaoListBean> delBeans = new ArrayList<>();
                                //i是当前位置的序号
                                for (int i = 0; i < list.size(); i++) {
                                    // Same mapping as above: item i of the reversed block sits at
                                    // position blockPage * 16 − i.
                                    int temp_int = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (temp_int == delList.get(j)) {
                                            delBeans.add(list.get(i));
                                            break;
                                        }
                                    }
                                }

                                //去除已删除和重复项
                                list.removeAll(delBeans);
                                // In-block duplicate removal, stepping j back after each removal.
                                int length = list.size();
                                for (int i = 0; i < length - 1; i++) {
                                    TouTiaoListBean temp_tiaoBean = list.get(i);
                                    for (int j = i + 1; j < length; j++) {
                                        if (list.get(j).getId().equals(temp_tiaoBean.getId())) {
                                            list.remove(j);
                                            j = j - 1;
                                            length = length - 1;
                                        }
                                    }
                                }

                                // Counts down toward block 0, where paging stops.
                                blockPage--;

                                List<TouTiaoListBean> sameTouTiaoBeans = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tb = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getId().equals(tb.getId())) {
                                            sameTouTiaoBeans.add(tb);
                                        }
                                    }
                                }
                                // Append, then drop the tbList rows collected as sharing an id.
                                tbList.addAll(list);
                                tbList.removeAll(sameTouTiaoBeans);

                                removeFocusListSame();

                            } else {
                                List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                                for (int i = 0; i < arr.size(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    TouTiaoListBean bean = JSON.parseObject(obj.toJSONString(), TouTiaoListBean.class);
                                    list.add(bean);
                                }

                                List<TouTiaoListBean> sameTouTiaoBeans = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    TouTiaoListBean tb = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getId().equals(tb.getId())) {
                                            sameTouTiaoBeans.add(tb);
                                        }
                                    }
                                }

                                tbList.addAll(list);
                                tbList.removeAll(sameTouTiaoBeans);
                                // Only page-mode merges advance the page number.
                                page++;
                                removeFocusListSame();
                            }
                            handler.sendEmptyMessage(6);
                        }else{
                            // Nothing cached: report failure.
                            if(isDown){
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(10);
                        }
                    }else {
                        // Fresh data: the Last-Modified header is stored inside the object so the
                        // cached copy carries its own timestamp.
                        JSONObject obj = JSON.parseObject(responseStr);
                        obj.put("timestemp", lastModify);

                        JSONArray arr = obj.getJSONArray("page_data");

                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }

                        // Same end-of-data and switch-to-block rule as for cached copies.
                        if (arr.size() < 10) {
                            blockPage = 0;
                        }else{
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }

                        // Block merge, identical to the cached-copy case.
                        if (isBlock) {
                            List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject temp = arr.getJSONObject(i);
                                TouTiaoListBean bean = JSON.parseObject(temp.toJSONString(), TouTiaoListBean.class);
                                list.add(bean);
                            }
                            //数组逆序
                            Collections.reverse(list);

                            List<TouTiaoListBean> delBeans = new ArrayList<>();
                            //i是当前位置的序号
                            for (int i = 0; i < list.size(); i++) {
                                // Position of item i is blockPage * 16 − i; matches in delList are
                                // removed.
                                int temp_int = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (temp_int == delList.get(j)) {
                                        delBeans.add(list.get(i));
                                        break;
                                    }
                                }
                            }

                            //去除已删除和重复项
                            list.removeAll(delBeans);
                            // Removes later items with an id seen earlier in this block.
                            int length = list.size();
                            for (int i = 0; i < length - 1; i++) {
                                TouTiaoListBean temp_tiaoBean = list.get(i);
                                for (int j = i + 1; j < length; j++) {
                                    if (list.get(j).getId().equals(temp_tiaoBean.getId())) {
                                        list.remove(j);
                                        j = j - 1;
                                        length = length - 1;
                                    }
                                }
                            }

                            // Next block is the one below.
                            blockPage--;

                            List<TouTiaoListBean> sameTouTiaoBeans = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getId().equals(tb.getId())) {
                                        sameTouTiaoBeans.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(sameTouTiaoBeans);

                            // Banner items are kept out of the list.
                            removeFocusListSame();

                        } else {
                            // Page merge in file order.
                            List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject temp = arr.getJSONObject(i);
                                TouTiaoListBean bean = JSON.parseObject(temp.toJSONString(), TouTiaoListBean.class);
                                list.add(bean);
                            }

                            List<TouTiaoListBean> sameTouTiaoBeans = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getId().equals(tb.getId())) {
                                        sameTouTiaoBeans.add(tb);
                                    }
                                }
                            }

                            tbList.addAll(list);
                            tbList.removeAll(sameTouTiaoBeans);
                            // Advance to the next page file.
                            page++;
                            removeFocusListSame();
                        }

                        // Only fresh responses are written, to a file under path and to
                        // SharedPreferences; the 304 and failure paths read these copies back.
                        FileHelper.writeConfigToSDCard(path, fileName, obj.toJSONString());
                        SPUtils.put(LifeSubjectActivity.this,"life" + subjectCode + fileName, obj.toJSONString());
                        // Snapshot of every row now in tbList, converted bean by bean to JSON.
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            JSONObject temp = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(temp);
                        }
                        // page 2 here means this response was the first page, so the saved
                        // subject-wide list holds just the first screen of rows after a refresh.
                        if (page == 2) {
                            SPUtils.put(LifeSubjectActivity.this,"life" + subjectCode, total.toJSONString());
                        }
                        handler.sendEmptyMessage(6);
                    }
                } else if (response.code() == 304) {
                    String value = (String)SPUtils.get(LifeSubjectActivity.this,"life" + subjectCode + fileName,"");
                    if(!TextUtils.isEmpty(value)){
                        JSONArray arr = JSON.parseObject(value).getJSONArray("page_data");

                        // Refresh clears the rows first, as on the other paths.
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }

                        // Under 10 items ends paging; a full last page switches to block files.
                        if (arr.size() < 10) {
                            blockPage = 0;
                        }else{
                            if (isGoToBlock) {
                                isAtBlock = true;
                            }
                        }

                        // Block merge from the cached copy.
                        if (isBlock) {
                            List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();

                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                TouTiaoListBean bean = JSON.parseObject(obj.toJSONString(), TouTiaoListBean.class);
                                list.add(bean);
                            }
                            //数组逆序
                            Collections.reverse(list);
                            List<TouTiaoListBean> delBeans = new ArrayList<>();
                            //i是当前位置的序号
                            for (int i = 0; i < list.size(); i++) {
                                // Item i of the reversed block is at position blockPage * 16 − i.
                                int temp_int = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (temp_int == delList.get(j)) {
                                        delBeans.add(list.get(i));
                                        break;
                                    }
                                }
                            }

                            //去除已删除和重复项
                            list.removeAll(delBeans);
                            // Duplicate ids inside the block are removed, keeping the first.
                            int length = list.size();
                            for (int i = 0; i < length - 1; i++) {
                                TouTiaoListBean temp_tiaoBean = list.get(i);
                                for (int j = i + 1; j < length; j++) {
                                    if (list.get(j).getId().equals(temp_tiaoBean.getId())) {
                                        list.remove(j);
                                        j = j - 1;
                                        length = length - 1;
                                    }
                                }
                            }

                            // The following load-more reads the next lower block.
                            blockPage--;

                            List<TouTiaoListBean> sameTouTiaoBeans = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getId().equals(tb.getId())) {
                                        sameTouTiaoBeans.add(tb);
                                    }
                                }
                            }
                            // Append, then remove the older rows with matching ids.
                            tbList.addAll(list);
                            tbList.removeAll(sameTouTiaoBeans);

                            removeFocusListSame();

                        } else {
                            // Page merge from the cached copy.
                            List<TouTiaoListBean> list = new ArrayList<TouTiaoListBean>();
                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                TouTiaoListBean bean = JSON.parseObject(obj.toJSONString(), TouTiaoListBean.class);
                                list.add(bean);
                            }

                            List<TouTiaoListBean> sameTouTiaoBeans = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                TouTiaoListBean tb = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).getId().equals(tb.getId())) {
                                        sameTouTiaoBeans.add(tb);
                                    }
                                }
                            }

                            tbList.addAll(list);
                            tbList.removeAll(sameTouTiaoBeans);
                            // Page advances only in page mode.
                            page++;
                            removeFocusListSame();
                        }

                        handler.sendEmptyMessage(6);
                    }

                }else{
                    // Other status codes end in the failure message without touching tbList.
                    handler.sendEmptyMessage(10);
                }
                    }
                });

            }

        });
    }

    /**
     * Removes every tbList row whose id matches a banner item, so an item shown in the banner does
     * not appear again in the list; with no banner items nothing changes. Every merge path calls
     * it after appending.
     */
    private void removeFocusListSame(){
        List<TouTiaoListBean> remove =  new ArrayList<>();

        if (focusList.size() > 0) {
            for (int i = 0; i < tbList.size(); i++) {
                TouTiaoListBean tb = tbList.get(i);
                for (int j = 0; j < focusList.size(); j++) {
                    if (focusList.get(j).getId().equals(tb.getId())) {
                        remove.add(tb);
                    }
                }
            }
            tbList.removeAll(remove);
        }
    }

    /**
     * Loads page_info.json, cached under subjectCode + "_pageinfo", and sets the paging inputs:
     * pageTotal from temp_page_count and blockPage from last_position. It ends with message 3 when
     * fresh or cached data is available, and with message 10 when neither is.
     */
    private void pageInfoData(String url, final String path, final String fileName){

        String staticUrl = UrlUtil.getStaticUrl(LifeSubjectActivity.this);
        String last_modify = "1234567";
        String value = (String)SPUtils.get(this,subjectCode + "_pageinfo","");
        if(!TextUtils.isEmpty(value)){
            JSONObject obj = JSON.parseObject(value);
            last_modify = obj.getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(staticUrl + url)
                .addHeader("If-Modified-Since", last_modify)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

                String value = (String)SPUtils.get(LifeSubjectActivity.this,subjectCode + "_pageinfo","");
                if(!TextUtils.isEmpty(value)){

                    JSONObject object = JSON.parseObject(value);

                    pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // Block that holds position last_position − 1, at 16 positions per block:
                    // last_position 33 gives ceil(32/16) = 2, 34 gives ceil(33/16) = 3, 17 gives
                    // 1.
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                    // last_position 1 would give 0, which loadMore reads as no more data even for
                    // page files; -1 keeps page loading open and still stops once block mode is
                    // reached.
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }

                    // Page count used by loadMore to spot the single-page case and the last page
                    // file.
                    pageTotal = object.getInteger("temp_page_count");

                    handler.sendEmptyMessage(3);
                }else{
                    handler.sendEmptyMessage(10);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastModify = response.header("Last-Modified", "");
                    String responseStr = response.body().string();
                    // A 200 body that isn't JSON falls back to the cached page info.
                    if(!ParseIsJsonUtil.isJson(responseStr)){
                        String value = (String)SPUtils.get(LifeSubjectActivity.this,subjectCode + "_pageinfo","");
                        if(!TextUtils.isEmpty(value)){

                            JSONObject object = JSON.parseObject(value);
                            pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }

                            pageTotal = object.getInteger("temp_page_count");

                            handler.sendEmptyMessage(3);
                        }else{
                            handler.sendEmptyMessage(10);
                        }
                    }else {

                        // Fresh page info: timestemp is added, the same fields are derived, and
                        // the object is saved to file and preferences.
                        JSONObject object = JSON.parseObject(responseStr);
                        object.put("timestemp", lastModify);

                        pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }

                        pageTotal = object.getInteger("temp_page_count");

                        FileHelper.writeConfigToSDCard(path, fileName, object.toJSONString());
                        SPUtils.put(LifeSubjectActivity.this,subjectCode + "_pageinfo", object.toJSONString());


                        handler.sendEmptyMessage(3);
                    }
                } else if (response.code() == 304) {
                    // 304: fields are derived from the cached copy.
                    String value = (String)SPUtils.get(LifeSubjectActivity.this,subjectCode + "_pageinfo","");
                    if(!TextUtils.isEmpty(value)){

                        JSONObject object = JSON.parseObject(value);
                        pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }

                        pageTotal = object.getInteger("temp_page_count");

                        handler.sendEmptyMessage(3);
                    }
                }else{
                    // Any other status is a failure for the whole chain.
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * Loads del_list.json, which the server sends as a bare array of positions; it is cached
     * wrapped in an object holding del_list and timestemp under subjectCode + "_dellist". Every
     * outcome, failure with nothing cached included, sends message 5, so the list loads with an
     * empty or earlier delete list instead of stopping.
     */
    private void delListData(String url, final String path, final String fileName){
        String staticUrl = UrlUtil.getStaticUrl(LifeSubjectActivity.this);
        String last_modify = "1234567";
        String value = (String)SPUtils.get(this,subjectCode + "_dellist","");
        if(!TextUtils.isEmpty(value)){
            JSONObject obj = JSON.parseObject(value);
            last_modify = obj.getString("timestemp");
        }
        Request request = new Request.Builder()
                .url(staticUrl + url)
                .addHeader("If-Modified-Since", last_modify)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

                String value = (String)SPUtils.get(LifeSubjectActivity.this,subjectCode + "_dellist","");
                if(!TextUtils.isEmpty(value)){

                    JSONObject object = JSON.parseObject(value);
                    JSONArray arr = object.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < arr.size(); i++){
                        // Each entry is parsed from its string form, so both numbers and quoted
                        // numbers are accepted; any other text throws NumberFormatException.
                        int temp = Integer.parseInt(arr.get(i).toString());
                        delList.add(temp);
                    }
                    handler.sendEmptyMessage(5);
                }else{
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String lastModify = response.header("Last-Modified", "");
                    String responseStr = response.body().string();
                    if(!ParseIsJsonUtil.isJson(responseStr)){
                        String value = (String)SPUtils.get(LifeSubjectActivity.this,subjectCode + "_dellist","");
                        if(!TextUtils.isEmpty(value)){

                            JSONObject object = JSON.parseObject(value);
                            JSONArray arr = object.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < arr.size(); i++){
                                int temp = Integer.parseInt(arr.get(i).toString());
                                delList.add(temp);
                            }
                            handler.sendEmptyMessage(5);
                        }else{
                            handler.sendEmptyMessage(5);
                        }
                    }else {
                        // The fresh response is a top-level JSON array, unlike the cached form.
                        JSONArray arr = JSON.parseArray(responseStr);
                        delList.clear();

                        for (int i = 0; i < arr.size(); i++){
                            int temp = Integer.parseInt(arr.get(i).toString());
                            delList.add(temp);
                        }

                        // Wrapped so the array and its Last-Modified value share one cache entry.
                        JSONObject obj = new JSONObject();
                        obj.put("timestemp", lastModify);
                        obj.put("del_list", arr);

                        FileHelper.writeConfigToSDCard(path, fileName,obj.toJSONString());
                        SPUtils.put(LifeSubjectActivity.this,subjectCode + "_dellist", obj.toJSONString());

                        handler.sendEmptyMessage(5);
                    }
                } else if (response.code() == 304) {
                    String value = (String)SPUtils.get(LifeSubjectActivity.this,subjectCode + "_dellist","");
                    if(!TextUtils.isEmpty(value)){

                        JSONObject object = JSON.parseObject(value);
                        JSONArray arr = object.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < arr.size(); i++){
                            int temp = Integer.parseInt(arr.get(i).toString());
                            delList.add(temp);
                        }

                        handler.sendEmptyMessage(5);
                    }else{
                        handler.sendEmptyMessage(5);
                    }
                }else{
                    // Other status codes also continue the chain; delList keeps whatever it held
                    // before.
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    /**
     * Turns the loading overlay into a retry control: the spinner hides and the refresh text
     * shows. A tap re-runs reLoad when the network is available, or restores the retry state with
     * a no-network toast otherwise. The overlay stays until the handler's first-page case hides
     * it.
     */
    private void setLoadingStatus(){
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);

                if (NetWorkUtil.isNetworkAvailable(LifeSubjectActivity.this)) {
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(LifeSubjectActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * Looks up the subject's list and banner paths by subjectCode; both are read only later, from
     * reLoad and the handler.
     */
    private void getJsonData(){
        SubjectMainListBean bean = SubjectCodeQueryUtil.getSubjectBean(this,subjectCode);
        jsonUrl = bean.jsonUrl;
        focusUrl = bean.focusUrl;
    }

    /**
     * Restarts from the top: page goes back to 1 and block mode is switched off. Only the banner
     * request is issued here, or with no banner message 4; the later steps follow through the
     * handler messages.
     */
    private void reLoad(){
        // blockPage, pageTotal and delList are not cleared here; pageInfoData and delListData set
        // them again when they get data.
        isAtBlock = false;
        page = 1;
        // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData.
        refreshLayout.setNoMoreData(false);

        if (focusUrl != null && !focusUrl.equals("")){
            getTouTiaoFocus(focusUrl);
        }else{
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Picks the next file from the paging state. pageTotal 1 and blockPage 0 both end loading at
     * once. In block mode the block number is padded to nine digits (block 7 gives 000000007.json,
     * block 123 gives 000000123.json) and -1 ends loading; otherwise the page number is padded to
     * eight digits (page 3 gives 00000003.json, page 12 gives 00000012.json).
     */
    private void loadMore(){
        // A single page means the first file already held everything.
        if (pageTotal == 1) {
            recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    newsAdapter.notifyDataSetChanged();
                }
            });

            refreshLayout.finishLoadMoreWithNoMoreData();

        } else {
            // blockPage 0 is set when a file held fewer than 10 items or a block walk reached the
            // bottom, and it stops paging in either mode.
            if (blockPage == 0) {
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        newsAdapter.notifyDataSetChanged();
                    }
                });
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // Block mode is entered only after a full last page file; each block request
                // passes isBlock true.
                if (isAtBlock) {
                    // Padding keeps the name at nine digits: "00000" before four-digit numbers,
                    // "000000" before three, "0000000" before two.
                    if (blockPage >= 1000) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json"
                                ,StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json",true,false,false);
                    } else if (blockPage >= 100) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json"
                                ,StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json",true,false,false);
                    } else if (blockPage >= 10) {
                        listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json"
                                ,StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json",true,false,false);
                    } else {
                        // -1 comes from last_position 1: there is no block to walk.
                        if (blockPage == -1) {
                            recyclerview.post(new Runnable() {
                                @Override
                                public void run() {
                                    newsAdapter.notifyDataSetChanged();
                                }
                            });

                            refreshLayout.finishLoadMoreWithNoMoreData();

                        } else {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json"
                                    ,StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json",true,false,false);

                        }
                    }
                } else {
                    // Both branches pad the page number to eight digits: "000000" + page for
                    // two-digit pages, "0000000" + page for one-digit pages.
                    if (pageTotal >= 10) {
                        if (page >= 10) {
                            // The last page file is requested with isGoToBlock true, so if it
                            // comes back full, later loads switch to block files.
                            if (pageTotal == page) {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json"
                                        ,StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json",false,false,true);
                            } else {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json"
                                        ,StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json",false,false,false);
                            }

                        } else {

                            if (pageTotal == page) {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json"
                                        ,StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json",false,false,true);
                            } else {
                                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json"
                                        ,StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json",false,false,false);
                            }
                        }
                    } else {
                        // With fewer than 10 pages every page number has one digit.
                        if (pageTotal == page) {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json"
                                    ,StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json",false,false,true);
                        } else {
                            listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json"
                                    ,StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json",false,false,false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one ImageView per banner item and routes its tap by listType: 1 to 4 and 6 open the
     * story detail with full and relative URL, 5 the special-topic screen with the relative URL, 7
     * the photo detail, 8 a video screen by videoType, 9 a web page and 10 ZWHDetailActivity.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(final BannerItem banner, final int pos, ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = banner.url;
            // Both the image and the click targets here are joined to the resource static URL,
            // unlike list rows, which use getStaticUrl.
            String staticUrl = UrlUtil.getResStaticUrl(LifeSubjectActivity.this);
            final String append_url = StringUrlUtil.checkSeparator(url);

            final String type = banner.listType;
            final String id = banner.id;
            final String title;
            if (banner.shortTitle != null && !banner.shortTitle.equals("")) {
                title = banner.shortTitle;
            } else if (banner.title != null && !banner.title.equals("")) {
                title = banner.title;
            }

            String firstpic = banner.image;
            // Image URLs starting with http are used as they are; any other value is joined to the
            // resource base.
            if (!firstpic.startsWith("http")) {
                firstpic = staticUrl + banner.image;
            }
            final String imgurl = firstpic;
            // No-picture mode skips the network load and shows the default banner image.
            if (ReadNoPicMode.isReadNoPicMode(LifeSubjectActivity.this)) {
                imageView.setImageResource(R.mipmap.banner_default);
            } else {
                GlideApp.with(LifeSubjectActivity.this)
                        .load(imgurl)
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .centerCrop()
                        .into(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each non-video type sends an action report before opening its screen:
                    // open_special for type 5, open_story for the rest.
                    if (type.equals("1")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + append_url,append_url, id,YJNewsDetailActivity.class);
                    } else if (type.equals("2")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + append_url,append_url, id,YJNewsDetailActivity.class);
                    } else if (type.equals("3")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + append_url,append_url, id,YJNewsDetailActivity.class);
                    } else if (type.equals("4")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + append_url,append_url, id,YJNewsDetailActivity.class);
                    } else if (type.equals("5")) {
                        startNews("open_special", id);
                        Goto("jsonUrl", append_url, id, ZhuanTiActivity.class);
                    } else if (type.equals("6")) {
                        startNews("open_story", id);
                        Goto("jsonUrl", staticUrl + append_url, append_url, id, YJNewsDetailActivity.class);
                    } else if (type.equals("7")) {
                        startNews("open_story", id);
                        Goto("imgs", staticUrl + append_url, id, NewsPhotoDetailActivity.class);
                    } else if (type.equals("8")) {
                        // Video items pass a ZhiBoBean; videoType 0 and 1 both open the
                        // live/review screen, 2 the player and 3 the image-text player, while any
                        // other value opens nothing. No action report is sent for banner videos.
                        ZhiBoBean video = new ZhiBoBean();
                        video.id = banner.id;
                        video.sourceId = banner.sourceId;
                        video.image = banner.image;
                        video.videoType = banner.videoType;
                        video.videoUrl = banner.videoUrl;
                        if (banner.videoType.equals("0")) {
                            Intent intent = new Intent(LifeSubjectActivity.this,
                                    VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", video);
                            startActivity(intent);
                        } else if (banner.videoType.equals("1")) {
                            Intent intent = new Intent(LifeSubjectActivity.this,
                                    VideoLiveAndReviewActivity.class);
                            intent.putExtra("video", video);
                            startActivity(intent);
                        } else if (banner.videoType.equals("2")) {
                            Intent intent = new Intent(LifeSubjectActivity.this,
                                    VideoPlayerActivity.class);
                            intent.putExtra("video", video);
                            startActivity(intent);
                        } else if (banner.videoType.equals("3")) {
                            Intent intent = new Intent(LifeSubjectActivity.this,
                                    ImageTextPlayerActivity.class);
                            intent.putExtra("video", video);
                            startActivity(intent);
                        }
                    } else if (type.equals("9")) {
                        startNews("open_story", id);
                        Intent intent = new Intent(LifeSubjectActivity.this,
                                WebUrlActivity.class);
                        intent.putExtra("web", append_url);
                        startActivity(intent);
                    } else if (type.equals("10")) {
                        startNews("open_story", id);
                        Intent intent = new Intent(LifeSubjectActivity.this,
                                ZWHDetailActivity.class);
                        intent.putExtra("code", append_url);
                        startActivity(intent);
                    }
                }
            });

            return imageView;
        }
    }

    /**
     * Flat holder filled from a ToutiaoFocusBean by setBanner and rendered by BannerViewFactory;
     * toString gives the title.
     */
    public static class BannerItem {
        public String image, title, id, sourceId, listType, url;
        public String shortTitle;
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
     * Reports a user action on an item through Commrequest.collectAction. Logged-in users are
     * identified by token, others by the saved user_id or an empty one; both callbacks are empty,
     * so the result never affects navigation.
     */
    private void startNews(String action, TouTiaoListBean bean) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String userId = (String)SPUtils.get(this,"user_id","");
            if (userId != null && !userId.equals("")) {
                model.user_id = userId;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = bean.getId();
        model.count = "1";

        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean data, int serviceCode) {

            }

            @Override
            public void onFailure(BaseJsonBean data, String error) {

            }
        });
    }

    /**
     * Same report as the bean overload, for callers that have only the item id, such as banner
     * taps.
     */
    private void startNews(String action, String data_id) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = action;
        model.device_id = ExampleUtil.getDeviceId(this);
        if (BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String userId = (String)SPUtils.get(this,"user_id","");
            if (userId != null && !userId.equals("")) {
                model.user_id = userId;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = data_id;
        model.count = "1";

        Commrequest.collectAction(this, model, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean data, int serviceCode) {

            }

            @Override
            public void onFailure(BaseJsonBean data, String error) {

            }

        });
    }

    /**
     * Opens screen c with the URL under the given key and the item id under "id".
     */
    private void Goto(String key, String url, String id, Class c) {
        Intent intent = new Intent(LifeSubjectActivity.this, c);
        intent.putExtra(key, url);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Also passes the relative path as endJsonUrl; story detail screens get both the full URL and
     * this path.
     */
    private void Goto(String key, String url, String endUrl, String id, Class c) {
        Intent intent = new Intent(LifeSubjectActivity.this, c);
        intent.putExtra(key, url);
        intent.putExtra("endJsonUrl", endUrl);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Also passes sourceId alongside the URL, relative path and id.
     */
    private void Goto(String key, String url, String endUrl, String id,String sourceId, Class c) {
        Intent intent = new Intent(LifeSubjectActivity.this, c);
        intent.putExtra(key, url);
        intent.putExtra("endJsonUrl", endUrl);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        startActivity(intent);
    }

    /**
     * Page tracking is paired: start on resume and end on pause, both keyed by the class name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    //新闻项类型点击事件
    NewsRecycleAdapter.OnItemClickListener itemClickListener = new NewsRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View v, int position) {
            // Same routing as setClickEvent for NewsRecycleAdapter rows, except that video rows
            // pass the TouTiaoListBean itself as the video extra, type 9 goes through Goto and so
            // also passes the id, and there is no type 10 case.
            TouTiaoListBean tb = tbList.get(position);
            final String listType = tb.getListType();
            final String id = tb.getId();
            final String title;
            if (tb.getShortTitle() != null && !tb.getShortTitle().equals("")) {
                title = tb.getShortTitle();
            } else {
                title = tb.getTitle();
            }
            String staticUrl = UrlUtil.getStaticUrl(LifeSubjectActivity.this);

            String url = StringUrlUtil.checkSeparator(tb.getUrl());

            if (tb.getImages().size() > 0) {
                String firstpic = staticUrl + StringUrlUtil.checkSeparator(tb.getImages().get(0));
            }

            // Types 1 to 4 and 6 open the story detail with the full and the relative URL.
            if (listType.equals("1")) {
                startNews("open_story", tb);
                Goto("jsonUrl", staticUrl + url,url, id,YJNewsDetailActivity.class);
            } else if (listType.equals("2")) {
                startNews("open_story", tb);
                Goto("jsonUrl", staticUrl + url,url, id,YJNewsDetailActivity.class);
            } else if (listType.equals("3")) {
                startNews("open_story", tb);
                Goto("jsonUrl", staticUrl + url,url, id,YJNewsDetailActivity.class);
            } else if (listType.equals("4")) {
                startNews("open_story", tb);
                Goto("jsonUrl", staticUrl + url,url, id,YJNewsDetailActivity.class);
            } else if (listType.equals("5")) {
                startNews("open_special", tb);
                Goto("jsonUrl", url, id, ZhuanTiActivity.class);
            } else if (listType.equals("6")) {
                startNews("open_story", tb);
                Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
            } else if (listType.equals("7")) {
                startNews("open_story", tb);
                Goto("imgs", staticUrl + url, id, NewsPhotoDetailActivity.class);
            } else if (listType.equals("8")) {
                ZhiBoBean bean = new ZhiBoBean();
                bean.id = tb.getId();
                bean.sourceId = tb.getSourceId();
                bean.videoUrl = tb.getVideoUrl();
                bean.videoType = tb.getVideoType();
                bean.image = tb.getImage();
                bean.title = tb.getShortTitle();
                if (tb.getVideoType().equals("2")) {
                    final Intent intent = new Intent(LifeSubjectActivity.this,
                            VideoPlayerActivity.class);
                    intent.putExtra("video", tb);
                    startNews("open_story", tb);
                    startActivity(intent);
                } else if (tb.getVideoType().equals("0")) {
                    Intent intent = new Intent(LifeSubjectActivity.this,
                            VideoLiveAndReviewActivity.class);
                    intent.putExtra("video", tb);
                    startNews("open_story", tb);
                    startActivity(intent);
                } else if (tb.getVideoType().equals("1")) {
                    final Intent intent = new Intent(LifeSubjectActivity.this,
                            VideoLiveAndReviewActivity.class);
                    intent.putExtra("video", tb);
                    startNews("open_story", tb);
                    startActivity(intent);
                } else if (tb.getVideoType().equals("3")) {
                    Intent intent = new Intent(LifeSubjectActivity.this,
                            ImageTextPlayerActivity.class);
                    intent.putExtra("video", tb);
                    startNews("open_story", tb);
                    startActivity(intent);
                }
            } else if (listType.equals("9")) {
                startNews("open_story", tb);
                Goto("web", url, id, WebUrlActivity.class);
            }
        }

        @Override
        public void OnItemLongClick(View v, int position) {

        }
    };

    /**
     * Routes a tapped list row by listType: 1 to 4 and 6 to the story detail with full and
     * relative URL, 5 to the special topic with the relative URL, 7 to photos, 8 to a video screen
     * by videoType, 9 to a web view and 10 to ZWHDetailActivity. Each case that opens a screen
     * sends an action report first; unknown types do nothing.
     */
    private void setClickEvent(TouTiaoListBean tb){
        final String listType = tb.getListType();
        final String id = tb.getId();
        final String title;
        if (tb.getShortTitle() != null && !tb.getShortTitle().equals("")) {
            title = tb.getShortTitle();
        } else {
            title = tb.getTitle();
        }
        String staticUrl = UrlUtil.getStaticUrl(LifeSubjectActivity.this);

        // The row URL is normalized by checkSeparator; story screens get it both joined to the
        // static base and on its own.
        String url = StringUrlUtil.checkSeparator(tb.getUrl());

        if (tb.getImages().size() > 0) {
            String firstpic = staticUrl + StringUrlUtil.checkSeparator(tb.getImages().get(0));
        }

        if (listType.equals("1")) {
            startNews("open_story", tb);
            Goto("jsonUrl", staticUrl + url,url, id,YJNewsDetailActivity.class);
        } else if (listType.equals("2")) {
            startNews("open_story", tb);
            Goto("jsonUrl", staticUrl + url,url, id,YJNewsDetailActivity.class);
        } else if (listType.equals("3")) {
            startNews("open_story", tb);
            Goto("jsonUrl", staticUrl + url,url, id,YJNewsDetailActivity.class);
        } else if (listType.equals("4")) {
            startNews("open_story", tb);
            Goto("jsonUrl", staticUrl + url,url, id,YJNewsDetailActivity.class);
        } else if (listType.equals("5")) {
            startNews("open_special", tb);
            Goto("jsonUrl", url, id, ZhuanTiActivity.class);
        } else if (listType.equals("6")) {
            startNews("open_story", tb);
            Goto("jsonUrl", staticUrl + url, url, id, YJNewsDetailActivity.class);
        } else if (listType.equals("7")) {
            startNews("open_story", tb);
            Goto("imgs", staticUrl + url, id, NewsPhotoDetailActivity.class);
        } else if (listType.equals("8")) {
            // The video screens receive this ZhiBoBean copy of the row, not the row itself.
            ZhiBoBean bean = new ZhiBoBean();
            bean.id = tb.getId();
            bean.sourceId = tb.getSourceId();
            bean.image = tb.getImage();
            bean.videoType = tb.getVideoType();
            bean.videoUrl = tb.getVideoUrl();
            // videoType 0 and 1 share the live/review screen; values other than 0 to 3 open
            // nothing.
            if (tb.getVideoType().equals("0")) {
                Intent intent = new Intent(LifeSubjectActivity.this,
                        VideoLiveAndReviewActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", tb);
                startActivity(intent);
            } else if (tb.getVideoType().equals("1")) {
                Intent intent = new Intent(LifeSubjectActivity.this,
                        VideoLiveAndReviewActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", tb);
                startActivity(intent);
            } else if (tb.getVideoType().equals("2")) {
                Intent intent = new Intent(LifeSubjectActivity.this,
                        VideoPlayerActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", tb);
                startActivity(intent);
            } else if (tb.getVideoType().equals("3")) {
                Intent intent = new Intent(LifeSubjectActivity.this,
                        ImageTextPlayerActivity.class);
                intent.putExtra("video", bean);
                startNews("open_story", tb);
                startActivity(intent);
            }
        } else if (listType.equals("9")) {
            startNews("open_story", tb);
            Intent intent = new Intent(LifeSubjectActivity.this,
                    WebUrlActivity.class);
            intent.putExtra("web", url);
            startActivity(intent);
        } else if (listType.equals("10")) {
            startNews("open_story", tb);
            Intent intent = new Intent(LifeSubjectActivity.this,
                    ZWHDetailActivity.class);
            intent.putExtra("code", url);
            startActivity(intent);
        }
    }
}
