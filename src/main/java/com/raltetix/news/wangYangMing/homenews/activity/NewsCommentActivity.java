/*
 * Shows the comments for one story by loading several files from a static base URL, one after
 * another, and merging them into a single RecyclerView list. The first file is page_info, which
 * decides how many pages exist; then come the hot list and the newest index page, and pull-up
 * loads numbered static pages on demand. Each network step reports back by sending a numbered
 * message to the handler, which starts the next step or updates the views: page_info leads to 2
 * (or 1/10), the hot list to 3, the index page to 6 (or 11), static pages to 7 (or 12). The
 * callbacks write hotList, tbList, staticList, the page counters, page and dataStatus, and the
 * handler reads them, so this order matters. Responses are cached in SPUtils under keys built from
 * sourceId, with their Last-Modified value sent back as If-Modified-Since; page_info and index
 * pages fall back to the cached copy on a 304, a failure or a non-JSON body, static pages on a 304
 * or a failure.
 */
package com.raltetix.news.wangYangMing.homenews.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BasePageJsonBean;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponsePageListener;
import com.raltetix.news.utils.FileHelper;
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
import com.raltetix.news.wangYangMing.homenews.adapter.RecycleNewsCommentAdapter;
import com.raltetix.news.wangYangMing.homenews.model.CommDialogPresenter;
import com.raltetix.news.wangYangMing.homenews.model.CommentPageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

public class NewsCommentActivity extends BaseAppActivity implements  View.OnClickListener{


    /**
     * Intent action that CommentRefreshBroadcast listens for; broadcasting it makes this screen
     * reload from page_info.
     */
    public static final String COMMENTREFRSH = "com.tb.commentbroad.refresh";
    /**
     * News id from the deep link or extras; handed to the adapter and to every
     * CommDialogPresenter, not used in any URL.
     */
    private String id ="";
    /**
     * Story id that every request path and cache key is built from, through
     * CommentPathUtil.getPath(sourceId).
     */
    private String sourceId = "";
    private RecyclerView mRecyclerView;
    private NewsCommentRecycleAdapter commentAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Full-screen loading overlay, hidden by the handler once the first screen of data or an error
     * has been shown.
     */
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private ImageView nav_back;
    private Context mContext;
    /**
     * Made visible when page_info reports no comments or a request fails with nothing cached.
     */
    private View mEmptyLayout;
    //弹出框
    private ICommDialogView mCommDialogView = null;
    /**
     * Replaced on each comment-bar tap and each item tap; CommDialogClass forwards to whichever
     * instance is current.
     */
    private CommDialogPresenter mCommPresenter = null;
    private TextView mCommText = null;
    /**
     * Reassigned, not refilled, by getHotComment to the response's page_data list.
     */
    private List<RecycleCommentNewsBean> hotList =new ArrayList<>();//热门评论
    /**
     * Comments of the newest index page, cleared and refilled by listIndexData;
     * makeNewCommentListData also removes from it any entry whose id is in hotList.
     */
    private List<RecycleCommentNewsBean> tbList =new ArrayList<>();//最新评论
    /**
     * Rows the adapter draws: header rows plus hot, newest and static comments. It is only cleared
     * and refilled, never reassigned, so the instance handed to the adapter in initView stays the
     * one being changed.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    /**
     * Shared client from the Okhttp3Utils singleton, used for the three conditional GETs.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Number of numbered static pages not yet loaded, and also the number of the next one to
     * fetch, since pages go from the highest number down and the count drops by one after each.
     * Example: 3 fetches 000000003.json, then 000000002.json, then 000000001.json, and 0 ends
     * load-more.
     */
    private int fixed_page_count = 0;//固定页数
    /**
     * Filled from page_info. temp_page_count and temp_count describe the index page, and
     * total_page_count is set to temp_page_count + fixed_page_count.
     */
    private int temp_page_count = 0;//临时页数
    private int total_page_count =0;//总页数
    private int total_count = 0;//总记录数
    private int temp_count = 0;//临时记录数
    /**
     * 1 after a reset. listIndexData raises it to 2 when the index page arrives and each static
     * page adds one, so the handler reads 2 as the first screen and 3 as the first static page.
     */
    private int page = 1;
    /**
     * page_info path set by getJsonData; reLoad requests nothing while it is empty.
     */
    private String jsonUrl = "";
    /**
     * Chosen from page_info only when total_count and temp_page_count are both above zero. It is 1
     * when static pages exist and the index page holds 10 or more comments, and 2 when static
     * pages exist but it holds fewer than 10, so the first static page is loaded at once. It is 3
     * when there are no static pages. Otherwise it keeps its last value.
     */
    private int dataStatus = 0;
    /**
     * Created on the main thread and bound to its Looper, so the OkHttp callbacks, which run on
     * background threads, reach the views only by sending a what code here. dispatchMessage itself
     * is overridden, so only msg.what is examined.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                // Sent by pageInfoData when total_count is 0.
                case 1:
                    //评论数为0的时候
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();//结束下拉刷新
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // page_info gave the counts, from the network or the cache, so the hot list is
                // fetched next.
                case 2:
                    getHotData();
                    break;
                // Hot list arrived, so the newest index page is fetched. Passing isBlock false
                // makes listIndexData raise page from 1 to 2.
                case 3:
                    String indexPath = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
                    String checkIndexPath = StringUrlUtil.checkSeparator(indexPath);
                    String indexDir = StringUrlUtil.getFilePath(indexPath);
                    String indexFileName = StringUrlUtil.getFileName(indexPath);
                    listIndexData(checkIndexPath, indexDir, indexFileName,false);
                    break;
                // Rebuilds allList from hotList and tbList alone, without any static rows.
                case  4:
                    allList.clear();
                    allList.addAll(makeHotCommentListData(hotList));
                    allList.addAll(makeNewCommentListData(tbList,hotList,true));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                // The index page has been merged into tbList by listIndexData.
                case 6:
                    //适配器数据刷新
                    if (dataStatus == 2){
                        getStaticFirstPage();
                    }else{
                        // page 2 is the first screen after a reset, so the overlays and both
                        // indicators are closed; a higher page only ends the load-more indicator.
                        if (page == 2){
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();//结束下来刷新
                            refreshLayout.finishLoadMore();//结束上拉加载
                        }else if(page>2){
                            refreshLayout.finishLoadMore();//结束上拉加载
                        }
                        // The list is rebuilt from scratch: the hot header and rows, then the
                        // newest header and the index comments whose ids are not among the hot
                        // ones.
                        allList.clear();
                        allList.addAll(makeHotCommentListData(hotList));
                        allList.addAll(makeNewCommentListData(tbList,hotList,true));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                // A static page is now in staticList. page 3 marks the first static page after the
                // index page, reached either through dataStatus 2 from message 6 or through the
                // first pull-up; the list is rebuilt before the static rows are appended.
                case 7:
                    if (page ==3){
                        allList.clear();
                        allList.addAll(makeHotCommentListData(hotList));
                        allList.addAll(makeNewCommentListData(tbList,hotList,true));
                        refreshLayout.finishRefresh();//结束下来刷新
                        refreshLayout.finishLoadMore();//结束上拉加载
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        // Static rows get no header because isFirst is false, and any that are
                        // also hot comments are dropped from staticList.
                        allList.addAll(makeNewCommentListData(staticList,hotList,false));
                        commentAdapter.notifyDataSetChanged();
                    }else{
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();//结束上拉加载
                        allList.addAll(makeNewCommentListData(staticList,hotList,false));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 9:
                    String commentCount = (String) msg.obj;
                    break;
                // Sent by pageInfoData when neither the network nor the cache yields page info,
                // and for a status other than 200 or 304.
                case 10:
                    //page_info访问失败
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // Sent by listIndexData on a failure or unusable body with nothing cached, or on a
                // status other than 200 or 304. The toast reads as a load failure when a network
                // is available and as a weak-network notice otherwise.
                case 11:
                    //首页数据访问失败
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    if (NetWorkUtil.isNetworkAvailable(NewsCommentActivity.this)) {
                            Toast.makeText(NewsCommentActivity.this,"加载失败", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(NewsCommentActivity.this,"网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    break;
                // Sent by firstStaticJson on a failure with nothing cached, a non-JSON body or a
                // status other than 200 or 304.
                case 12:
                        //静态页数据访问失败
                        if (page == 2) {
                            // On the first screen with dataStatus 2, the static page was only
                            // meant to top up a short index page, so the index comments are shown
                            // alone if there are any.
                            if (dataStatus == 2){
                                if (tbList.size()>0){
                                    loading.setVisibility(View.GONE);
                                    mEmptyLayout.setVisibility(View.GONE);
                                    refreshLayout.finishRefresh();//结束下来刷新
                                    refreshLayout.finishLoadMore();//结束上拉加载
                                    allList.clear();
                                    allList.addAll(makeHotCommentListData(hotList));
                                    allList.addAll(makeNewCommentListData(tbList,hotList,true));
                                    commentAdapter.notifyDataSetChanged();
                                }
                            }else{
                                refreshLayout.finishLoadMore();//结束上拉加载
                            }
                        }else{
                            refreshLayout.finishLoadMore();//结束上拉加载
                            if (NetWorkUtil.isNetworkAvailable(NewsCommentActivity.this)) {
                                 Toast.makeText(NewsCommentActivity.this,"加载失败", Toast.LENGTH_SHORT).show();
                            }else{
                                 Toast.makeText(NewsCommentActivity.this,"网络不给力", Toast.LENGTH_SHORT).show();
                            }
                        }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and 22 only (LOLLIPOP up to but not including M), the status bar is made
        // opaque in the colour from the app_StatusBarColor string resource.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            // Android 5.x 上自行设置状态栏颜色
            if (android.os.Build.VERSION_CODES.M > android.os.Build.VERSION.SDK_INT) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));

            }
        }
        // Runs on every version and replaces the visibility flags set above. LIGHT_STATUS_BAR
        // takes effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.news_comment_layout);


        // Applied to the first child of the content frame, so setContentView has to come first.
        InitSystemBar.initSystemBar(this, ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0));
        // Set before initView, which hands mContext to CommDialogPresenter.
        mContext = this;
      Intent intent = getIntent();
      String scheme = intent.getScheme();
      Uri uri = intent.getData();
      System.out.println("scheme:" + scheme);
      // A deep link carries newsId and sourceId as query parameters, and getQueryParameter yields
      // null for a missing one. Without a Uri, both ids come from the extras id and sourceId.
      if (uri != null) {
        id = uri.getQueryParameter("newsId");
        sourceId = uri.getQueryParameter("sourceId");
      } else {
        if (id.equals("") && sourceId.equals("") && (getIntent() != null)) {
          id = getIntent().getStringExtra("id");
          sourceId = getIntent().getStringExtra("sourceId");
        }

      }
        // Views must exist before getJsonData starts the chain, because every callback ends in a
        // handler case that touches them.
        initView();
        registerCommentRefreshBroadcast();
        getJsonData(sourceId);
    }

    /**
     * Builds the page_info path for the story and starts the chain with it. jsonUrl is kept so
     * that reLoad requests the same file. The request path is StringUrlUtil.getFilePath(jsonUrl)
     * with page_info.json appended, and the same directory goes along as the place the file is
     * written.
     */
    private void getJsonData(String sourceId) {

        jsonUrl = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/page_info.json";
        pageInfoData(
                StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json",
                StringUrlUtil.getFilePath(jsonUrl),
                "page_info.json"
        );
    }
    /**
     * Points hotList at the response's page_data and sends message 3. A failure that still carries
     * a response is handled the same way; a failure with a null response sends no message.
     */
    private void getHotComment(String url) {
        Commrequest.getCommonPageJson(this, url, new ResponsePageListener() {
            @Override
            public void onResponse(BasePageJsonBean response, int indexNo) {
                System.out.println(response.page_data);
                // clear empties the old list object before the field is pointed at the new one.
                hotList.clear();
                hotList = response.page_data;
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onFailure(BasePageJsonBean response, String errormsg) {
                if(response != null){
                    hotList.clear();
                    hotList = response.page_data;
                    handler.sendEmptyMessage(3);
                }
            }
        });


    }

    /**
     * 获取最新评论的第一页数据
     * @param storyId
     */
    private void getIndexData(String storyId) {
        String staticUrl = UrlUtil.getStaticUrl(this);

        String staticMyUrlPath = "comment/story/" + CommentPathUtil.getPath(storyId) + "/"+storyId+"/new/index.json";
        String myUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(storyId) + "/"+storyId+"/new/index.json";

    }
    /**
     * 获取page_info数据
     * @param pageInfoUrl
     * @param filePath
     * @param fileName
     */
    private void pageInfoData(String pageInfoUrl, final String filePath,final String fileName) {
        // pageInfoUrl is relative; the static base URL from UrlUtil is put in front of it.
        final String storeJsonStory = UrlUtil.getStaticUrl(this);
        final String myUrl = storeJsonStory + pageInfoUrl;
        // Cached page info lives under sourceId + "story_pageinfo", with the Last-Modified header
        // of the response that produced it stored in its timestemp field.
        String getStr = (String) SPUtils.get(NewsCommentActivity.this, sourceId + "story_pageinfo", "");
        String getTime;
        if(!TextUtils.isEmpty(getStr)){
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(getStr);
            getTime = jsonObject.getString("timestemp");
        }else{
            getTime = "1234567";
        }
        final Request request = new Request.Builder()
                .url(myUrl)
                .addHeader("If-Modified-Since", getTime)
                .build();
        // enqueue runs these callbacks on an OkHttp background thread, so results reach the views
        // only through the handler.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String getString = (String) SPUtils.get(NewsCommentActivity.this, sourceId + "story_pageinfo", "");
                if (!TextUtils.isEmpty(getString)){
                    com.alibaba.fastjson.JSONObject obb = JSON.parseObject(getString);
                    pageInfoBean = JSON.parseObject(obb.toJSONString(),CommentPageInfoBean.class);
                    // 总页数
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // Example: temp_page_count 1 and fixed_page_count 4 give total_page_count 5.
                    total_page_count = temp_page_count + fixed_page_count;
                    // 总条数
                    total_count = pageInfoBean.total_count;
                    // total_count decides between loading comments (message 2) and the empty view
                    // (message 1).
                    if (total_count > 0 ){

                        // Example: fixed_page_count 4 and temp_count 7 give dataStatus 2, so
                        // message 6 later fetches 000000004.json straight away.
                        if (temp_page_count>0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1){
                                    if (temp_count >= 10){
                                        //首页数据有10条，加载第一页
                                        dataStatus = 1;
                                    }else{
                                        //首页数据小于10条，加载首页+第一静态页
                                        dataStatus = 2;
                                    }
                                }else{
                                    //无静态页，取前10条记录数
                                    dataStatus = 3;
                                }
                        }
                        }

                        handler.sendEmptyMessage(2);
                    }else{
                        handler.sendEmptyMessage(1);
                    }

                }else{
                    handler.sendEmptyMessage(10);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 200 carries a fresh copy; its Last-Modified value is later stored in the JSON
                // as timestemp for the next If-Modified-Since.
                if (response.code() == 200){
                    String timestemp = response.header("Last-Modified", "");
                    String itemStr =response.body().string();
                    // A body that is not JSON is set aside in favour of the cached copy; with none
                    // cached, message 10 ends the chain.
                    boolean isJson = ParseIsJsonUtil.isJson(itemStr);
                    if (!isJson){
                        String getString = (String) SPUtils.get(NewsCommentActivity.this, sourceId + "story_pageinfo", "");
                        if (TextUtils.isEmpty(getString)){
                            handler.sendEmptyMessage(10);
                            return;
                        }else{
                            com.alibaba.fastjson.JSONObject obb = JSON.parseObject(getString);
                            pageInfoBean = JSON.parseObject(obb.toJSONString(),CommentPageInfoBean.class);
                            // 总页数
                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;
                            total_page_count = temp_page_count + fixed_page_count;
                            // 总条数
                            total_count = pageInfoBean.total_count;
                            // Both branches send message 2 here, so a cached copy goes on to the
                            // hot list whatever its total_count.
                            if (total_count > 0 ){

                                if (temp_page_count>0) {
                                    if (temp_page_count >= 1) {
                                        if (fixed_page_count >= 1){
                                            if (temp_count >= 10){
                                                //首页数据有10条，加载第一页
                                                dataStatus = 1;
                                            }else{
                                                //首页数据小于10条，加载首页+第一静态页
                                                dataStatus = 2;
                                            }
                                        }else{
                                            //无静态页，取前10条记录数
                                            dataStatus = 3;
                                        }
                                    }
                                }
                                handler.sendEmptyMessage(2);
                                return;
                            }else{
                                handler.sendEmptyMessage(2);
                                return;
                            }

                        }

                    }
                    // The fresh body is parsed and given its timestemp, so the cached form carries
                    // its own validator.
                    com.alibaba.fastjson.JSONObject obb = JSON.parseObject(itemStr);
                    obb.put("timestemp",timestemp);
                    pageInfoBean = JSON.parseObject(obb.toJSONString(),CommentPageInfoBean.class);
                    // 总页数
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    // 总条数
                    total_count = pageInfoBean.total_count;
                    if (total_count > 0 ){
                        if (temp_page_count>0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1){
                                    if (temp_count >= 10){
                                        //首页数据有10条，加载第一页
                                        dataStatus = 1;
                                    }else{
                                        //首页数据小于10条，加载首页+第一静态页
                                        dataStatus = 2;
                                    }
                                }else{
                                    //无静态页，取前10条记录数
                                    dataStatus = 3;
                                }
                            }

                        }
                        // Only a page_info with comments is written to the file and to SPUtils; a
                        // total_count of 0 leaves the earlier cache in place.
                        FileHelper.writeConfigToSDCard(filePath,fileName,obb.toJSONString());
                        SPUtils.put(NewsCommentActivity.this,sourceId+"story_pageinfo",obb.toJSONString());
                        handler.sendEmptyMessage(2);
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                }else if (response.code()==304){
                    // The body is not read on this path, so the response is closed to release the
                    // connection.
                    response.close();
                    String getString = (String) SPUtils.get(NewsCommentActivity.this, sourceId + "story_pageinfo", "");
                    if(!TextUtils.isEmpty(getString)){
                        com.alibaba.fastjson.JSONObject obb = JSON.parseObject(getString);
                        pageInfoBean = JSON.parseObject(obb.toJSONString(),CommentPageInfoBean.class);
                        // 总页数
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        // 总条数
                        total_count = pageInfoBean.total_count;
                        if (total_count > 0 ){
                            if (temp_page_count>0) {
                                if (temp_page_count >= 1) {
                                    if (fixed_page_count >= 1){
                                        if (temp_count >= 10){
                                            //首页数据有10条，加载第一页
                                            dataStatus = 1;
                                        }else{
                                            //首页数据小于10条，加载首页+第一静态页
                                            dataStatus = 2;
                                        }
                                    }else{
                                        //无静态页，取前10条记录数
                                        dataStatus = 3;
                                    }
                                }
                            }
                            handler.sendEmptyMessage(2);
                        }else{
                            handler.sendEmptyMessage(1);
                        }
                    }

                }else{
                    // Any other status is handled like a failure with nothing cached.
                    response.close();
                    handler.sendEmptyMessage(10);
                }

            }
        });


    }


    private void initView() {
        mEmptyLayout = findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh =(TextView) findViewById(R.id.refresh);
        // The view wrapper is made before the presenter because the presenter takes it in its
        // constructor.
        mCommDialogView = new CommDialogClass();
        mCommPresenter = new CommDialogPresenter(mContext, mCommDialogView, id);

        mCommText = (TextView) findViewById(R.id.news_comment);

        mCommText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writing a comment needs a login. Each tap builds a presenter without a comment
                // id, which replaces one built by an item click with the clicked comment's id.
                if(BaseApp.isLogin()){
                    mCommPresenter = new CommDialogPresenter(mContext, mCommDialogView, id);
                    if(mCommDialogView != null){
                        mCommDialogView.showCommDialog();
                    }
                }else{
                    int2Activity(NewsCommentActivity.this, UserLoginActivity.class);
                }

            }
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // allList is handed over once; the handler later changes its contents and calls
        // notifyDataSetChanged.
        commentAdapter = new NewsCommentRecycleAdapter(this,allList,id);
        commentAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(commentAdapter);
        // With auto load-more off, loadMore runs only when the user pulls up, not when the list is
        // scrolled to its end.
        refreshLayout.setEnableAutoLoadMore(false);
        // Pull-to-refresh restarts the whole chain from page_info.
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

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener; tapping it closes the screen.
        switch (view.getId()) {
            case R.id.nav_back:
                finish();
                break;
        }
    }

    private void getHotData(){
        // The hot path is relative and is passed to Commrequest.getCommonPageJson as it is, with
        // no base URL added here.
        String hotPath = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/hot/index.json";
        String hotUrl = hotPath;
        getHotComment(hotUrl);

    }


    /**
     * Turns the loading overlay into a tap-to-retry state by hiding the spinner and showing the
     * refresh text. A tap brings the spinner back, and switches back with a no_net toast when no
     * network is available.
     */
    private void setLoadingStatus(){

        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if(!NetWorkUtil.isNetworkAvailable(NewsCommentActivity.this)){
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(NewsCommentActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });

    }


    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private CommentRefreshBroadcast commentRefreshBroadcast;

    private void registerCommentRefreshBroadcast() {
        // Registered in onCreate and unregistered in onDestroy, so the receiver's lifetime matches
        // the activity's.
        IntentFilter infilter = new IntentFilter(COMMENTREFRSH);
        commentRefreshBroadcast = new CommentRefreshBroadcast();
        registerReceiver(commentRefreshBroadcast, infilter);
    }

    /**
     * 刷新评论
     */
    class CommentRefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receivers registered without a Handler run onReceive on the main thread, so reLoad
            // can touch the refresh layout directly.
            reLoad();
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // 注销刷新界面的广播
        unregisterReceiver(commentRefreshBroadcast);
    }


    /**
     * 创造热门最新评论
     * @param list
     * @return
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list,boolean isShow){
        // Tags each item in place as row type 3 when relJson is null or empty, and 4 otherwise.
        // With isShow true at most the first 5 items are returned, so 8 items give 5 rows and 3
        // items give 3. With isShow false every item is returned.
        List<RecycleCommentNewsBean> resultList =new ArrayList<>();
        if (isShow){
            if (list.size()>=5){
                for (int i=0;i<5;i++){
                    RecycleCommentNewsBean recycleCommentNewsBean = list.get(i);
                    if(recycleCommentNewsBean.relJson == null||recycleCommentNewsBean.relJson.equals("")){
                        recycleCommentNewsBean.type="3";
                    }else{
                        recycleCommentNewsBean.type="4";
                    }


                    resultList.add(recycleCommentNewsBean);
                }
            }else{
                for (int i=0;i<list.size();i++){
                    RecycleCommentNewsBean recycleCommentNewsBean = list.get(i);
                    if(recycleCommentNewsBean.relJson == null||recycleCommentNewsBean.relJson.equals("")){
                        recycleCommentNewsBean.type="3";
                    }else{
                        recycleCommentNewsBean.type="4";
                    }


                    resultList.add(recycleCommentNewsBean);
                }
            }

        }else{
            for (int i=0;i<list.size();i++){
                RecycleCommentNewsBean recycleCommentNewsBean = list.get(i);
                if(recycleCommentNewsBean.relJson == null||recycleCommentNewsBean.relJson.equals("")){
                    recycleCommentNewsBean.type="3";
                }else{
                    recycleCommentNewsBean.type="4";
                }


                resultList.add(recycleCommentNewsBean);
            }
        }

        return resultList;
    }

    /**
     * 获取热门评论
     * @param list
     * @return
     */
    private List<RecycleCommentNewsBean> makeHotCommentListData(List<RecycleCommentNewsBean> list){
        // An empty input gives an empty result with no header. Otherwise a header row of type 1
        // and id 0 comes first, then every hot comment tagged 3 or 4 in place, whatever the list
        // size. Example: two comments, the second with relJson set, give header, type 3, type 4.
        List<RecycleCommentNewsBean> commentHotNewsList =new ArrayList<>();
        if (list.size()>0){
            RecycleCommentNewsBean titleHot = new RecycleCommentNewsBean();
            titleHot.type = "1";
            titleHot.id ="0";
            commentHotNewsList.add(titleHot);
            if (list.size()<=3){
                for (int i=0;i<list.size();i++){
                    RecycleCommentNewsBean recycleCommentNewsBean = list.get(i);
                    if(recycleCommentNewsBean.relJson == null||recycleCommentNewsBean.relJson.equals("")){
                        recycleCommentNewsBean.type="3";
                    }else{
                        recycleCommentNewsBean.type="4";
                    }

                    commentHotNewsList.add(recycleCommentNewsBean);
                }
            }else{
                for (int i=0;i<list.size();i++){
                    RecycleCommentNewsBean recycleCommentNewsBean = list.get(i);
                    if(recycleCommentNewsBean.relJson == null||recycleCommentNewsBean.relJson.equals("")){
                        recycleCommentNewsBean.type="3";
                    }else{
                        recycleCommentNewsBean.type="4";
                    }


                    commentHotNewsList.add(recycleCommentNewsBean);
                }
            }
        }

        return commentHotNewsList;
    }
    /**
     * 获取最新评论
     * @param list
     * @return
     */
    private List<RecycleCommentNewsBean>makeNewCommentListData(List<RecycleCommentNewsBean> list,List<RecycleCommentNewsBean>hotList,boolean isFirst){
        // Removes from the caller's list itself every comment whose id is also in hotList, so
        // tbList and staticList lose those entries. Item ids must be non-null, since equals is
        // called on them. Example: list ids a, b, c with hot id b leaves list as a, c and returns
        // header, a, c when isFirst is true.
        List<RecycleCommentNewsBean> commentNewsList =new ArrayList<>();
        List<RecycleCommentNewsBean> removeList = new ArrayList<>();
        if (list.size()>0){
            if (hotList.size()>0){
                for (int i=0;i<list.size();i++){
                    RecycleCommentNewsBean recycleType1NewsBean = list.get(i);
                    String id = recycleType1NewsBean.id;
                    for (int j=0;j<hotList.size();j++){
                        RecycleCommentNewsBean recycleType2NewsBean = hotList.get(j);
                        if (id.equals(recycleType2NewsBean.id)){
                            removeList.add(recycleType1NewsBean);
                            break;
                        }
                    }
                }
            }
            list.removeAll(removeList);
        }
        if (list.size()>0){
            // isFirst adds the type 2 header row; static pages pass false so they continue the
            // same section under one header.
            if (isFirst){
                RecycleCommentNewsBean titleNew = new RecycleCommentNewsBean();
                titleNew.type = "2";
                titleNew.id ="0";
                commentNewsList.add(titleNew);
            }
            if (list.size()<=3){
                for (int i=0;i<list.size();i++){
                    RecycleCommentNewsBean recycleCommentNewsBean = list.get(i);
                    if(recycleCommentNewsBean.relJson == null||recycleCommentNewsBean.relJson.equals("")){
                        recycleCommentNewsBean.type="3";
                    }else{
                        recycleCommentNewsBean.type="4";
                    }


                    commentNewsList.add(recycleCommentNewsBean);
                }
            }else {
                for (int i=0;i<list.size();i++){
                    RecycleCommentNewsBean recycleCommentNewsBean = list.get(i);
                    if(recycleCommentNewsBean.relJson == null||recycleCommentNewsBean.relJson.equals("")){
                        recycleCommentNewsBean.type="3";
                    }else{
                        recycleCommentNewsBean.type="4";
                    }


                    commentNewsList.add(recycleCommentNewsBean);
                }
            }

        }
        return commentNewsList;
    }



    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent onResume and onPause are called in pairs so the analytics library can time
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 弹出框显示隐藏接口实现类
     */
    public class CommDialogClass implements ICommDialogView{

        @Override
        public void showCommDialog() {
            if(mCommPresenter != null){
                mCommPresenter.showCommDialog();
            }
        }

        @Override
        public void hideCommDialog() {
            if(mCommPresenter != null){
                mCommPresenter.dissmissCommDialog();
            }
        }
    }

    /**
     * 登录界面跳转方法
     */
    private void int2Activity(FragmentActivity activity, Class<? extends Activity> clas) {
        // Starts clas with an explicit Intent built from this activity.
        Intent intent = new Intent(this, clas);
        startActivity(intent);
    }


    RecycleNewsCommentAdapter.OnItemClickListener onItemClickListener = new RecycleNewsCommentAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {

            // A new presenter is built with the clicked comment's id and replaces the field that
            // CommDialogClass forwards to, until the bottom comment bar builds a fresh one.
            if(!BaseApp.isLogin()){
                // Replying needs a login, as writing from the comment bar does.
                int2Activity(NewsCommentActivity.this, UserLoginActivity.class);
                return;
            }
            // position is used as an index into allList, which also holds the header rows with id
            // 0.
            mCommPresenter = new CommDialogPresenter(mContext, mCommDialogView, id,allList.get(position).id);

            if(mCommDialogView != null){
                mCommDialogView.showCommDialog();
            }

        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    private void reLoad(){
        // The page counters, including the fixed_page_count that load-more counts down, are
        // restored when page_info is read again. tbList is cleared in listIndexData, and allList
        // is rebuilt by message 6 or 7.
        page = 1;
        // Clears the no-more-data state that loadMore may have set, so pull-up works again.
        refreshLayout.setNoMoreData(false);
        if (jsonUrl !=null && !jsonUrl.equals("")) {
            pageInfoData(
                    StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json",
                    StringUrlUtil.getFilePath(jsonUrl),
                    "page_info.json"
            );
        }

    }

    private void loadMore(){
        // Each pull-up fetches at most one static page. Example: total_count 40, temp_page_count 1
        // and fixed_page_count 3 fetch pages 3, 2 and 1 in turn; the next pull-up finds
        // fixed_page_count 0 and reports no more data.
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
        } else {
            // A single page in total means the index page already holds every comment.
            if (total_page_count == 1){
                //只有一页评论，没有更多的评论了
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else{

                if (fixed_page_count == 0){

                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    getStaticFirstPage();
                }
            }
        }


    }

    private void listIndexData(String indexStr, final String filePath, final String fileName, final boolean isBlock){
        // Loads one index page into tbList by conditional GET, with the same cache fallbacks as
        // pageInfoData, then sends message 6; 11 reports a failure with nothing cached. isBlock
        // false, as message 3 passes, keeps page_data order and raises page by one. isBlock true
        // reverses the items, drops repeated ids and lowers fixed_page_count instead.
        String staticStr = UrlUtil.getStaticUrl(this);
        String url = staticStr + indexStr;
        // Cache key is sourceId + "story" + fileName, so each story and file has its own entry and
        // stored timestemp.
        final String storeJsonStory = sourceId +"story";
        String getStr = (String) SPUtils.get(NewsCommentActivity.this, storeJsonStory + fileName, "");
        String getTime;
        if(!TextUtils.isEmpty(getStr)){
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(getStr);
            getTime = jsonObject.getString("timestemp");
        }else{
            getTime = "1234567";
        }

        final Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since",getTime)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // On failure the cached copy is processed exactly as a fresh body would be.
                String getString = (String) SPUtils.get(NewsCommentActivity.this, storeJsonStory + fileName, "");
                if (!TextUtils.isEmpty(getString)) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(getString);
                    JSONArray dataArray = jsonObject.getJSONArray("page_data");
                    // tbList is emptied before the page is merged in, so it ends up holding this
                    // page only.
                    tbList.clear();
                    if (isBlock) {
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        for (int i = 0; i < dataArray.size(); i++) {
                            com.alibaba.fastjson.JSONObject itemObject = dataArray.getJSONObject(i);
                            RecycleCommentNewsBean commentNewsBean = JSON.parseObject(itemObject.toJSONString(), RecycleCommentNewsBean.class);
                            tempList.add(commentNewsBean);
                        }
                        // Reversal puts the page's last item first.
                        Collections.reverse(tempList);
                        //去重
                        int len = tempList.size();
                        // Keeps the first occurrence of each id and removes later ones in place; j
                        // and len step back after each removal so the shifted item is checked too.
                        // Example: ids z, x, y, x become z, x, y.
                        for (int i = 0; i < len - 1; i++) {
                            RecycleCommentNewsBean temp = tempList.get(i);
                            for (int j = i + 1; j < len; j++) {
                                if (tempList.get(j).id.equals(temp.id)) {
                                    tempList.remove(j);
                                    j--;
                                    len--;
                                }
                            }
                        }

                        // fixed_page_count drops by one, as it does after each page in
                        // firstStaticJson.
                        fixed_page_count--;
                        // Marks tbList entries whose id reappears in the incoming page; removeAll
                        // drops those marked entries after addAll.
                        List<RecycleCommentNewsBean> removeList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean recycleCommentNewsBean = tbList.get(i);
                            for (int j = 0; j < tempList.size(); j++) {
                                RecycleCommentNewsBean tempBean = tempList.get(j);
                                //判断重复
                                if (tempBean.id.equals(recycleCommentNewsBean.id)) {
                                    removeList.add(recycleCommentNewsBean);
                                }
                            }
                        }
                        tbList.addAll(tempList);
                        tbList.removeAll(removeList);
                    }else{
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        for (int i = 0; i < dataArray.size(); i++) {
                            com.alibaba.fastjson.JSONObject itemObject = dataArray.getJSONObject(i);
                            RecycleCommentNewsBean commentNewsBean = JSON.parseObject(itemObject.toJSONString(), RecycleCommentNewsBean.class);
                            tempList.add(commentNewsBean);
                        }
                        //将重复的评论去掉
                        List<RecycleCommentNewsBean> removeList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean recycleCommentNewsBean = tbList.get(i);
                            for (int j = 0; j < tempList.size(); j++) {
                                RecycleCommentNewsBean tempBean = tempList.get(j);
                                //判断重复
                                if (tempBean.id.equals(recycleCommentNewsBean.id)) {
                                    removeList.add(recycleCommentNewsBean);
                                }
                            }
                        }
                        tbList.addAll(tempList);
                        tbList.removeAll(removeList);
                        // page moves from 1 to 2 on the first load, which message 6 reads as the
                        // first screen.
                        page ++;
                    }
                    handler.sendEmptyMessage(6);
                }else{
                    handler.sendEmptyMessage(11);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200){
                    System.out.print(response.code());
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String itemStr = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(itemStr);
                    // A body that is not JSON falls back to the cached copy, as onFailure does.
                    if (!isJson){
                        String getString = (String) SPUtils.get(NewsCommentActivity.this, storeJsonStory + fileName, "");
                        if (!TextUtils.isEmpty(getString)) {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(getString);
                            JSONArray dataArray = jsonObject.getJSONArray("page_data");
                            tbList.clear();
                            if (isBlock) {
                                List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                                for (int i = 0; i < dataArray.size(); i++) {
                                    com.alibaba.fastjson.JSONObject itemObject = dataArray.getJSONObject(i);
                                    RecycleCommentNewsBean commentNewsBean = JSON.parseObject(itemObject.toJSONString(), RecycleCommentNewsBean.class);
                                    tempList.add(commentNewsBean);
                                }
                                Collections.reverse(tempList);
                                //去重
                                int len = tempList.size();
                                for (int i = 0; i < len - 1; i++) {
                                    RecycleCommentNewsBean temp = tempList.get(i);
                                    for (int j = i + 1; j < len; j++) {
                                        if (tempList.get(j).id.equals(temp.id)) {
                                            tempList.remove(j);
                                            j--;
                                            len--;
                                        }
                                    }
                                }

                                fixed_page_count--;
                                List<RecycleCommentNewsBean> removeList = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean recycleCommentNewsBean = tbList.get(i);
                                    for (int j = 0; j < tempList.size(); j++) {
                                        RecycleCommentNewsBean tempBean = tempList.get(j);
                                        //判断重复
                                        if (tempBean.id.equals(recycleCommentNewsBean.id)) {
                                            removeList.add(recycleCommentNewsBean);
                                        }
                                    }
                                }
                                tbList.addAll(tempList);
                                tbList.removeAll(removeList);
                            }else{
                                List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                                for (int i = 0; i < dataArray.size(); i++) {
                                    com.alibaba.fastjson.JSONObject itemObject = dataArray.getJSONObject(i);
                                    RecycleCommentNewsBean commentNewsBean = JSON.parseObject(itemObject.toJSONString(), RecycleCommentNewsBean.class);
                                    tempList.add(commentNewsBean);
                                }
                                //将重复的评论去掉
                                List<RecycleCommentNewsBean> removeList = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean recycleCommentNewsBean = tbList.get(i);
                                    for (int j = 0; j < tempList.size(); j++) {
                                        RecycleCommentNewsBean tempBean = tempList.get(j);
                                        //判断重复
                                        if (tempBean.id.equals(recycleCommentNewsBean.id)) {
                                            removeList.add(recycleCommentNewsBean);
                                        }
                                    }
                                }
                                tbList.addAll(tempList);
                                tbList.removeAll(removeList);
                                page ++;
                            }
                            handler.sendEmptyMessage(6);

                        }else{
                            handler.sendEmptyMessage(11);
                        }
                    }else {
                        // The fresh body gets its Last-Modified value as timestemp before being
                        // cached.
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(itemStr);
                        jsonObject.put("timestemp", timestemp);
                        JSONArray dataArray = jsonObject.getJSONArray("page_data");

                        tbList.clear();
                        if (isBlock) {
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            for (int i = 0; i < dataArray.size(); i++) {
                                com.alibaba.fastjson.JSONObject itemObject = dataArray.getJSONObject(i);
                                RecycleCommentNewsBean commentNewsBean = JSON.parseObject(itemObject.toJSONString(), RecycleCommentNewsBean.class);
                                tempList.add(commentNewsBean);
                            }
                            Collections.reverse(tempList);
                            //去重
                            int len = tempList.size();
                            for (int i = 0; i < len - 1; i++) {
                                RecycleCommentNewsBean temp = tempList.get(i);
                                for (int j = i + 1; j < len; j++) {
                                    if (tempList.get(j).id.equals(temp.id)) {
                                        tempList.remove(j);
                                        j--;
                                        len--;
                                    }
                                }
                            }

                            fixed_page_count--;
                            List<RecycleCommentNewsBean> removeList = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean recycleCommentNewsBean = tbList.get(i);
                                for (int j = 0; j < tempList.size(); j++) {
                                    RecycleCommentNewsBean tempBean = tempList.get(j);
                                    //判断重复
                                    if (tempBean.id.equals(recycleCommentNewsBean.id)) {
                                        removeList.add(recycleCommentNewsBean);
                                    }
                                }
                            }
                            tbList.addAll(tempList);
                            tbList.removeAll(removeList);
                        }else{
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            for (int i = 0; i < dataArray.size(); i++) {
                                com.alibaba.fastjson.JSONObject itemObject = dataArray.getJSONObject(i);
                                RecycleCommentNewsBean commentNewsBean = JSON.parseObject(itemObject.toJSONString(), RecycleCommentNewsBean.class);
                                tempList.add(commentNewsBean);
                            }
                            //将重复的评论去掉
                            List<RecycleCommentNewsBean> removeList = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean recycleCommentNewsBean = tbList.get(i);
                                for (int j = 0; j < tempList.size(); j++) {
                                    RecycleCommentNewsBean tempBean = tempList.get(j);
                                    //判断重复
                                    if (tempBean.id.equals(recycleCommentNewsBean.id)) {
                                        removeList.add(recycleCommentNewsBean);
                                    }
                                }
                            }
                            tbList.addAll(tempList);
                            tbList.removeAll(removeList);
                            page ++;
                        }
                        // Written to a file and to SPUtils under the key from which the next
                        // request reads its timestemp.
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                        SPUtils.put(NewsCommentActivity.this, storeJsonStory + fileName, jsonObject.toJSONString());

                        //只有第一页数据才需要缓存起来
                        total = new JSONArray();
                        // total is rebuilt from the merged tbList after every fresh index
                        // response.
                        for(int i = 0;i<tbList.size();i++){
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(object);
                        }
                        // page is 2 right after a non-block load that started at 1, so only then
                        // is the merged list stored under sourceId + "story" without a file name.
                        if (page == 2){
                            SPUtils.put(NewsCommentActivity.this, storeJsonStory, total.toJSONString());
                        }
                        handler.sendEmptyMessage(6);
                    }
                }else if (response.code() == 304){
                    // 304 means the cached index page is current, so it is processed instead; the
                    // unread response is closed.
                    response.close();
                    String getString = (String) SPUtils.get(NewsCommentActivity.this, storeJsonStory + fileName, "");
                    if (!TextUtils.isEmpty(getString)) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(getString);
                        JSONArray dataArray = jsonObject.getJSONArray("page_data");
                        tbList.clear();
                        if (isBlock) {
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            for (int i = 0; i < dataArray.size(); i++) {
                                com.alibaba.fastjson.JSONObject itemObject = dataArray.getJSONObject(i);
                                RecycleCommentNewsBean commentNewsBean = JSON.parseObject(itemObject.toJSONString(), RecycleCommentNewsBean.class);
                                tempList.add(commentNewsBean);
                            }
                            Collections.reverse(tempList);
                            //去重
                            int len = tempList.size();
                            for (int i = 0; i < len - 1; i++) {
                                RecycleCommentNewsBean temp = tempList.get(i);
                                for (int j = i + 1; j < len; j++) {
                                    if (tempList.get(j).id.equals(temp.id)) {
                                        tempList.remove(j);
                                        j--;
                                        len--;
                                    }
                                }
                            }

                            fixed_page_count--;
                            List<RecycleCommentNewsBean> removeList = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean recycleCommentNewsBean = tbList.get(i);
                                for (int j = 0; j < tempList.size(); j++) {
                                    RecycleCommentNewsBean tempBean = tempList.get(j);
                                    //判断重复
                                    if (tempBean.id.equals(recycleCommentNewsBean.id)) {
                                        removeList.add(recycleCommentNewsBean);
                                    }
                                }
                            }
                            tbList.addAll(tempList);
                            tbList.removeAll(removeList);
                        }else{
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            for (int i = 0; i < dataArray.size(); i++) {
                                com.alibaba.fastjson.JSONObject itemObject = dataArray.getJSONObject(i);
                                RecycleCommentNewsBean commentNewsBean = JSON.parseObject(itemObject.toJSONString(), RecycleCommentNewsBean.class);
                                tempList.add(commentNewsBean);
                            }
                            //将重复的评论去掉
                            List<RecycleCommentNewsBean> removeList = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean recycleCommentNewsBean = tbList.get(i);
                                for (int j = 0; j < tempList.size(); j++) {
                                    RecycleCommentNewsBean tempBean = tempList.get(j);
                                    //判断重复
                                    if (tempBean.id.equals(recycleCommentNewsBean.id)) {
                                        removeList.add(recycleCommentNewsBean);
                                    }
                                }
                            }
                            tbList.addAll(tempList);
                            tbList.removeAll(removeList);
                            page ++;
                        }
                        handler.sendEmptyMessage(6);

                    }

                }else{
                    // Other statuses end with message 11.
                    response.close();
                    handler.sendEmptyMessage(11);
                }

            }
        });

    }

    /**
     * Last page_info parsed, from the network or the cache; the count fields are copied out of it.
     */
    private CommentPageInfoBean pageInfoBean;//页码信息
    private JSONArray total;
    /**
     * Holds only the most recently loaded static page, which message 7 appends to allList.
     */
    private List<RecycleCommentNewsBean> staticList =new ArrayList<>();
    /**
     * Fetches the static page numbered fixed_page_count, zero-padded to nine digits. Example: 42
     * takes the 0000000 branch and gives 000000042.json, and 1234 gives 000001234.json.
     */
    private void getStaticFirstPage() {
        String staticUrl = UrlUtil.getStaticUrl(this);
        // Used only for the directory handed to firstStaticJson; the file name there comes from
        // the full URL through StringUrlUtil.getFileName.
        String staticMyUrlPath = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/000000001.json";

        String getStaticUrl = "";
        if (fixed_page_count>=1000){
            getStaticUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/00000" + (fixed_page_count) + ".json";
        }else if (fixed_page_count>=100){
            getStaticUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/000000" + (fixed_page_count) + ".json";
        }else if (fixed_page_count>=10){
            getStaticUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/0000000" + (fixed_page_count) + ".json";
        }else {
            getStaticUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/00000000" + (fixed_page_count) + ".json";
        }

        firstStaticJson(getStaticUrl,StringUrlUtil.getFilePath(staticMyUrlPath),StringUrlUtil.getFileName(getStaticUrl));
    }

    /**
     * Reads one static page into staticList, in the reverse of its page_data order. On success
     * fixed_page_count moves to the next lower page and page goes up by one before message 7 is
     * sent. A non-JSON 200 body ends the call with message 12. Only a 200 JSON body updates
     * the cache.
     */
    private void firstStaticJson(String url,final String filePath,final String fileName){
        // Cache key and If-Modified-Since handling match listIndexData, keyed by the static page's
        // file name.
        final String storeJsonStory = sourceId + "story";
        String getStr = (String) SPUtils.get(NewsCommentActivity.this, storeJsonStory + fileName, "");
        String getTime;
        if(!TextUtils.isEmpty(getStr)){
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(getStr);
            getTime = jsonObject.getString("timestemp");
        }else{
            getTime = "1234567";
        }

        final Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since",getTime)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure a cached copy is processed as if it had come back fresh; with none
                // cached, message 12 is sent.
                call.cancel();
                String getString = (String) SPUtils.get(NewsCommentActivity.this, storeJsonStory + fileName, "");
                if (!TextUtils.isEmpty(getString)) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(getString);
                    JSONArray dataArray = jsonObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < dataArray.size(); i++) {
                        com.alibaba.fastjson.JSONObject itemObject = dataArray.getJSONObject(i);
                        RecycleCommentNewsBean commentNewsBean = JSON.parseObject(itemObject.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(commentNewsBean);
                    }
                    // Reversal shows the page's last item first.
                    Collections.reverse(staticList);
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);

                }else{
                    handler.sendEmptyMessage(12);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200){
                    String timestemp = response.header("Last-Modified", "");
                    String itemStr = response.body().string();
                    boolean isJson = ParseIsJsonUtil.isJson(itemStr);
                    if (!isJson){
                        handler.sendEmptyMessage(12);
                        return;
                    }else {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(itemStr);
                        jsonObject.put("timestemp", timestemp);
                        JSONArray dataArray = jsonObject.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < dataArray.size(); i++) {
                            com.alibaba.fastjson.JSONObject itemObject = dataArray.getJSONObject(i);
                            RecycleCommentNewsBean commentNewsBean = JSON.parseObject(itemObject.toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(commentNewsBean);
                        }
                        Collections.reverse(staticList);
                        // Cached with its timestemp, so the next request for this page sends that
                        // value as If-Modified-Since.
                        SPUtils.put(NewsCommentActivity.this, storeJsonStory + fileName, jsonObject.toJSONString());
                        fixed_page_count--;
                        page++;

                        handler.sendEmptyMessage(7);
                    }
                }else if (response.code() == 304) {
                    // 304 reuses the cached page; the response is closed because its body is not
                    // read.
                    response.close();
                    String getString = (String) SPUtils.get(NewsCommentActivity.this, storeJsonStory + fileName, "");
                    if (!TextUtils.isEmpty(getString)) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(getString);
                        JSONArray dataArray = jsonObject.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < dataArray.size(); i++) {
                            com.alibaba.fastjson.JSONObject itemObject = dataArray.getJSONObject(i);
                            RecycleCommentNewsBean commentNewsBean = JSON.parseObject(itemObject.toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(commentNewsBean);
                        }
                        Collections.reverse(staticList);
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(7);

                    }
                }else{
                    // Other statuses report message 12.
                    response.close();
                    handler.sendEmptyMessage(12);
                }

            }
        });
    }



}
