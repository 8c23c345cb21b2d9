/*
 * Shows the comment thread for one news story in a pull-to-refresh list. A page-info request
 * returns how many paged and fixed comment pages exist; then the hot comments, the latest index
 * page and the fixed pages, one per load-more, are fetched and merged into allList, the list the
 * adapter draws. Network callbacks fill the shared lists hotList, tbList and moreList, then post
 * numbered messages to handler, which rebuilds or extends allList and starts the next request, so
 * the order is page info, hot comments, index page, then fixed pages. The index and fixed-page
 * files are fetched with If-Modified-Since taken from a cached copy, and that copy is used on 304
 * or on failure. Tapping the comment bar or a row opens a comment dialog through a
 * CommDialogPresenter once the user is logged in, and a COMMENTREFRSH broadcast refreshes the
 * list.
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
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.BasePageJsonBean;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.https.ResponsePageListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.ThreadUtil;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RecycleCommentNewsActivity3 extends BaseAppActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * id is the news id given to the adapter and to each CommDialogPresenter; sourceId is the key
     * every comment file path is built from, through CommentPathUtil.getPath(sourceId) followed by
     * sourceId itself.
     */
    private String id = "";
    private String sourceId = "";
    private XRecyclerView mRecyclerView;//刷新控件
    private NewsCommentRecycleAdapter commentAdapter;
    private View empty_view;
    private ImageView nav_back;
    private ICommDialogView mCommDialogView = null;
    private CommDialogPresenter mCommPresenter = null;
    private TextView mCommText = null;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Hot comments as last received. getHotComment points this field at a new list rather than
     * filling it in place, and makeNewCommentListData reads it to drop new comments that are also
     * hot.
     */
    private List<RecycleCommentNewsBean> hotList = new ArrayList<>();// 热论
    /**
     * Comments from the index page, plus a fixed page appended by firstStaticJson.
     * makeNewCommentListData removes deleted and hot entries from this list in place, and
     * newIndexJson checks fixed-page entries against it to drop repeats.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();// 跟帖列表
    /**
     * The adapter is built over this list object, so it must only be changed with clear and addAll
     * and never reassigned. It holds header rows and comment rows in display order.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();// 热论和跟帖 集合
    private CommentPageInfoBean pageInfoBean;
    /**
     * One client shared by the conditional requests for the index, fixed-page and delete-list
     * files.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Set from page info, then lowered by one each time a fixed page is taken in, so it names the
     * next fixed file to fetch. With 3 fixed pages, files 000000003, 000000002 and 000000001.json
     * are loaded in that order.
     */
    private int fixed_page_count = 0;// htm固化页数
    private int temp_page_count = 0;// json分页数
    /**
     * Set in message 1 to temp_page_count + fixed_page_count. onLoadMore stops with setNoMore once
     * page is greater than this total.
     */
    private int total_page_count = 0;// 总页数
    /**
     * Number of comments on the last paged json page. Fewer than 10 (with at least one fixed page)
     * makes dataStatus 2, and then the highest fixed page is fetched right after the index page.
     */
    private int temp_count = 0;//最后一页的跟帖数
    /**
     * One-based count of pages taken in. It is reset to 1 on refresh and raised by one after the
     * index page and after each fixed page.
     */
    private int page = 1;// 根据页数新增跟帖数据
    /**
     * Comment ids to hide. makeListData and makeNewCommentListData drop every entry whose numeric
     * id appears here, and skip that step while the list is empty.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Working list for the fixed page read by firstStaticJson, cleared before each fill.
     * newIndexJson declares a local list with the same name and uses that instead.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();// 静态list
    /**
     * Comments from the latest load-more page that were not already in tbList. newIndexJson fills
     * it and message 5 consumes it.
     */
    private List<RecycleCommentNewsBean> moreList = new ArrayList<>();// 上拉分页集合
    private CommentRefreshBroadcast commentRefreshBroadcast;
    /**
     * Read only in message 5, where true ends load-more with setNoMore.
     */
    boolean noData = false;
    /**
     * Chosen in message 1 from the page-info counts, reset to 0 by onRefresh, and set to 1 once
     * firstStaticJson appends a fixed page. newIndexJson checks it for 2 to decide whether a fixed
     * page comes next, and message 7 checks it for 3 to close load-more.
     */
    private int dataStatus = 0;// 0 初始、1 最后一页跟帖不少于10条、2 最后一页跟帖少于10条、3 无固化页

    /**
     * Action a sender broadcasts to make this screen refresh. The receiver for it is registered in
     * onCreate and unregistered in onDestroy.
     */
    public static final String COMMENTREFRSH = "com.tb.commentbroad.refresh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 21 and 22: the translucent bar flags are cleared and the status bar takes
        // the color in the app_StatusBarColor string. That string must be a value Color.parseColor
        // accepts, or the call throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (23 > Build.VERSION.SDK_INT) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
            }
        }
        // setSystemUiVisibility replaces the whole flag set, so from here on the decor view
        // carries only these two flags on every version, 21 and 22 included.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.comment_news_layout);
        InitSystemBar.initSystemBar(RecycleCommentNewsActivity3.this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        mContext = this;
        Intent intent = getIntent();
        String schema = intent.getScheme();
        Uri uri = intent.getData();
        System.out.println("scheme:" + schema);
        // A deep-link URI takes priority, with newsId and sourceId read from its query. A missing
        // parameter gives null, which TextUtils.isEmpty treats as empty.
        if (uri != null) {
            id = uri.getQueryParameter("newsId");
            sourceId = uri.getQueryParameter("sourceId");
        }
        // Intent extras are read only when both values are still empty. A URI that supplies either
        // value keeps its values, and the extras are ignored.
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(sourceId) && getIntent() != null) {
            id = getIntent().getStringExtra("id");
            sourceId = getIntent().getStringExtra("sourceId");
        }
        initView();
        // The receiver registered here is paired with unregisterReceiver in onDestroy.
        // requestPageInfo then starts the chain: page info, hot comments, index page.
        registerCommentRefreshBroadcast();
        requestPageInfo(sourceId);
    }

    private void requestPageInfo(String sourceId) {
        // This path is relative and goes to Commrequest unchanged, while the OkHttp requests below
        // add UrlUtil.getStaticUrl themselves. The reply reaches handler as message 1, or as 2 or
        // 3 on failure.
        String pageUrl = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "page_info.json";
        getPageInfo(pageUrl);
    }

    // 点击跟帖弹出回复框
    RecycleNewsCommentAdapter.OnItemClickListener onItemClickListener = new RecycleNewsCommentAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            // The clicked position counts the list's refresh header row, so one is taken off before
            // indexing allList, the rows shown. This presenter replaces the one built in initView
            // until the bottom comment bar builds a fresh one for a new comment.
            if (!BaseApp.isLogin()) {
                // Without a login the tap opens the login screen and returns, so no dialog is
                // shown.
                int2Activity(RecycleCommentNewsActivity3.this, UserLoginActivity.class);
                return;
            }
            mCommPresenter = new CommDialogPresenter(mContext, mCommDialogView, id, allList.get(position - 1).id);
            if (mCommDialogView != null)
                mCommDialogView.showCommDialog();
        }

        @Override
        public void OnItemLongClick(View view, int position) {
        }
    };
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // A pull refresh restarts the whole chain. page and dataStatus go back to their start
            // values, and message 1 reloads the counts, so fixed_page_count again names the
            // highest fixed page.
            page = 1;
            dataStatus = 0;
            requestPageInfo(sourceId);
        }

        @Override
        public void onLoadMore() {
            // 根据fixed页数来进行数据新增 分配
            String staticUrl = UrlUtil.getStaticUrl(RecycleCommentNewsActivity3.this);
            String newJsonUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "index.json";
            // Each load-more fetches one fixed page while page is not greater than
            // total_page_count. Example: temp_page_count 1, fixed_page_count 3 and temp_count 12
            // give a total of 4. After the index page, page is 2; files 000000003, 000000002 and
            // 000000001.json then load as page goes to 3, 4 and 5, and the next call ends with
            // setNoMore.
            if (page <= total_page_count) {
                String newHtml1Url = "";
                // The zero prefix depends on the digit count, so names have nine digits for counts
                // up to 9999. For example 7 gives 000000007.json, 42 gives 000000042.json, 123
                // gives 000000123.json and 1234 gives 000001234.json.
                if (fixed_page_count >= 1000) {
                    newHtml1Url = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "00000" + fixed_page_count + ".json";
                } else if (fixed_page_count >= 100) {
                    newHtml1Url = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "000000" + fixed_page_count + ".json";
                } else if (fixed_page_count >= 10) {
                    newHtml1Url = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "0000000" + fixed_page_count + ".json";
                } else {
                    newHtml1Url = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "00000000" + fixed_page_count + ".json";
                }
                // With isStatic true and isDown false, tbList is left as it is and the page goes
                // into moreList, which message 5 appends. The cache location is derived from the
                // index.json URL and the file name from the fixed-page URL.
                newIndexJson(newHtml1Url, StringUrlUtil.getFilePath(newJsonUrl), StringUrlUtil.getFileName(newHtml1Url), true, false);
            } else {
                // Past the last page, the footer switches to its no-more state and the adapter is
                // redrawn through post.
                mRecyclerView.setNoMore(true);
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        commentAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

    };

    /**
     * 获取热论数据
     */
    private void getHotData() {
        // Hot comments sit in a hot/ folder beside new/. The relative path goes through
        // Commrequest, the same route as page info.
        String hotDataUrl = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/hot/" + "index.json";
        getHotComment(hotDataUrl, sourceId);
    }

    /**
     * 热论
     */
    private void getHotComment(String url, final String source) {
        Commrequest.getCommonPageJson(this, url, new ResponsePageListener() {
            @Override
            public void onResponse(BasePageJsonBean response, int id) {
                System.out.println(response.page_data);
                // clear empties the previous list object, then the field is pointed at the
                // response's page_data. getIndexData is called next, which continues the chain.
                hotList.clear();
                hotList = response.page_data;
                getIndexData(source);
            }

            @Override
            public void onFailure(BasePageJsonBean response, String errorReason) {
                // A failure that still carries a response is handled like success. With a null
                // response the chain stops here and no message is posted.
                if (null != response) {
                    hotList.clear();
                    hotList = response.page_data;
                    getIndexData(source);
                }
            }
        });
    }

    /**
     * 获取最新评论数据
     *
     * @param sourceId
     */
    private void getIndexData(String sourceId) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        // path (relative) and pathUrl (with the static host prefix) name the same index.json; the
        // cache location comes from the first and the file name from the second. isStatic false
        // and isDown true make newIndexJson replace tbList and, unless dataStatus is 2, finish
        // with message 7.
        String path = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
        String pathUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
        newIndexJson(pathUrl, StringUrlUtil.getFilePath(path), StringUrlUtil.getFileName(pathUrl), false, true);
    }

    /**
     * 获取最新评论加载完数据后，后续内容
     *
     * @param sourceId
     */
    private void getNewList1PageStatic(String sourceId) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        // Reached through message 8 when the last json page is short; it fetches the highest fixed
        // page right after the index page. The URL uses the same nine-digit padding as onLoadMore.
        // path always uses eight zeros and is passed only through StringUrlUtil.getFilePath, while
        // the file name comes from pathUrl.
        String path = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "00000000" + fixed_page_count + ".json";
        String pathUrl = "";
        if (fixed_page_count >= 1000) {
            pathUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            pathUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            pathUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "0000000" + fixed_page_count + ".json";
        } else {
            pathUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "00000000" + fixed_page_count + ".json";
        }
        firstStaticJson(pathUrl, StringUrlUtil.getFilePath(path), StringUrlUtil.getFileName(pathUrl), false, true);
    }

    // 处理第一页的静态页面，作为全局的更新静态页面处理
    private void firstStaticJson(final String pathUrl, final String path, final String pathName, final boolean isStatic, final boolean isDown) {
        // The cached copy keeps the server's Last-Modified value under timestemp. That value is
        // sent back as If-Modified-Since, so an unchanged file returns 304 and is read from the
        // cache. Without a cached copy, the fixed literal below goes in the header.
        final String saveStaticData = FileHelper.readStringFromSDCard(path, pathName);
        String timeTemp = "1234567";
        if (!TextUtils.isEmpty(saveStaticData)) {
            JSONObject saveStaticDataObject = JSON.parseObject(saveStaticData);
            String time = saveStaticDataObject.getString("timestemp");
            timeTemp = time;
        }
        final Request request = new Request.Builder()
                .url(pathUrl)
                .addHeader("If-Modified-Since", timeTemp)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When the request fails, the cached copy of the page is shown instead. With no
                // cache, message 4 shows the comments already held.
                String jsonString = FileHelper.readStringFromSDCard(path, pathName);
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    JSONArray array = jsonObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        RecycleCommentNewsBean newsBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(newsBean);
                    }
                    Collections.reverse(staticList);
                    tbList.addAll(staticList);
                    dataStatus = 1;
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(4);
                }

            }

            @Override
            public void onResponse(Call call, Response mResponse) throws IOException {
                // Only statuses 200 and 304 are handled; any other status posts no message.
                if (mResponse.code() == 200) {
                    System.out.print(String.valueOf(mResponse.code()));
                    String time = mResponse.header("Last-Modified", "");
                    System.out.print(time);
                    String resposeStr = mResponse.body().string();//注意这里是string不是toString
                    if (!ParseIsJsonUtil.isJson(resposeStr)) {
                        // A body that is not JSON shows the comments already held (message 4)
                        // without writing the cache.
                        handler.sendEmptyMessage(4);
                        return;
                    }
                    JSONObject json = JSON.parseObject(resposeStr);
                    // Last-Modified is written into the JSON before it is cached, so the next
                    // request for this file can send it as If-Modified-Since. A reply without the
                    // header stores an empty string.
                    json.put("timestemp", time);
                    JSONArray array = json.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        RecycleCommentNewsBean newsBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(newsBean);
                    }
                    // The fixed page is reversed before it is added after the index entries, so
                    // its entries show in the opposite of file order.
                    Collections.reverse(staticList);
                    tbList.addAll(staticList);
                    FileHelper.writeConfigToSDCard(path, pathName, json.toJSONString());
                    // Taking in a fixed page here sets dataStatus to 1, so later fixed pages
                    // arrive through message 5. It also moves fixed_page_count and page on by one,
                    // as a load-more does.
                    dataStatus = 1;
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(4);
                } else if (mResponse.code() == 304) {
                    // On 304 the cached page is used in the same way. With no cached copy, nothing
                    // is appended and no message is posted.
                    String jsonString = FileHelper.readStringFromSDCard(path, pathName);
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = JSON.parseObject(jsonString);
                        JSONArray array = jsonObject.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(newsBean);
                        }
                        Collections.reverse(staticList);
                        tbList.addAll(staticList);
                        dataStatus = 1;
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(4);
                    }

                }
                mResponse.body().close();
            }
        });
    }

    /**
     * 获取delList List
     *
     * @param sourceId
     */
    private void getDelListData(String sourceId) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        String path = "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "del_list.json";
        String pathUrl = staticUrl + "comment/story/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "del_list.json";
    }

    private void getPageInfo(String url) {
        Commrequest.getCommonJson(this, url, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                System.out.println(response.object);
                // Only a non-empty page-info object is passed on. Message 1 casts msg.obj to
                // String, so the object must be the raw page-info JSON text.
                if (response.object != null && !response.object.equals("")) {
                    Message msg = new Message();
                    msg.obj = response.object;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(BaseJsonBean response, String message) {
                // On failure, a response with an object still goes to message 1. A response
                // without one goes to message 2, which only redraws. No response at all goes to
                // message 3, which offers tap-to-retry.
                Message msg = new Message();
                if (null != response) {
                    if (null != response.object) {
                        msg.obj = response.object;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } else {
                    msg.what = 3;
                    handler.sendMessage(msg);
                }

            }
        });
    }

    // 请求最新评论json，失败或304时读取本地缓存
    private void newIndexJson(final String pathUrl, final String path, final String pathName, final boolean isStatic, final boolean isDown) {
        // Uses the same conditional request and cache as firstStaticJson. isDown marks the index
        // load that starts the list, and isStatic marks a fixed page fetched by load-more. The
        // failure, 200 and 304 branches apply the same list updates and differ only in where the
        // JSON comes from and whether it is written back.
        final String saveStaticData = FileHelper.readStringFromSDCard(path, pathName);
        String timeTemp = "1234567";
        if (!TextUtils.isEmpty(saveStaticData)) {
            JSONObject saveStaticDataObject = JSON.parseObject(saveStaticData);
            String time = saveStaticDataObject.getString("timestemp");
            timeTemp = time;
        }
        final Request request = new Request.Builder()
                .url(pathUrl)
                .addHeader("If-Modified-Since", timeTemp)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the cached copy of the file is used instead. With no cached copy,
                // message 2 only redraws what is already held.
                call.cancel();
                // 刷新 或者 下拉加载数据被终止，读取已保存好的评论数据
                String jsonString = FileHelper.readStringFromSDCard(path, pathName);
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    JSONArray array = jsonObject.getJSONArray("page_data");
                    // isDown replaces tbList with the index entries. Otherwise only a non-static
                    // call replaces it, so a fixed page never changes tbList.
                    if (isDown) {
                        // index页数据(最新评论第一页数据 去掉fixed页面数)
                        tbList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(newsBean);
                        }
                    } else {
                        if (!isStatic) {
                            tbList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(newsBean);
                            }
                        }
                    }

                    // 处理fixedpage页面集合
                    if (isStatic) {
                        // A fixed page is reversed, and every entry whose id is already in tbList
                        // is dropped before the rest becomes moreList. Example: tbList ids 20, 19,
                        // 18 and a page [15, 16, 17, 18] reverse to 18, 17, 16, 15; 18 is dropped
                        // and moreList becomes 17, 16, 15.
                        fixed_page_count--;
                        moreList.clear();
                        List<RecycleCommentNewsBean> staticList = new ArrayList<>();
                        staticList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(newsBean);
                        }
                        Collections.reverse(staticList);
                        // 去掉分页中的重复数据
                        List<RecycleCommentNewsBean> outList = new ArrayList<>();
                        outList.clear();
                        for (int i = 0; i < staticList.size(); i++) {
                            RecycleCommentNewsBean newsBean = staticList.get(i);
                            for (int j = 0; j < tbList.size(); j++) {
                                if (TextUtils.equals(tbList.get(j).id, newsBean.id)) {
                                    outList.add(newsBean);
                                    break;
                                }
                            }
                        }
                        staticList.removeAll(outList);
                        moreList.addAll(staticList);
                    }
                    // page goes up for each loaded file. While dataStatus is 2, message 8 comes
                    // next and fetches the highest fixed page through firstStaticJson. Otherwise
                    // the index load ends in message 7 (rebuild) and a fixed page ends in message
                    // 5 (append).
                    page++;
                    if (dataStatus == 2) {// 最后一页跟帖不足时继续加载固化页
                        handler.sendEmptyMessage(8);
                    } else {
                        if (isDown) {
                            handler.sendEmptyMessage(7);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                } else {
                    // Neither the network nor the cache gave data, so message 2 stops the refresh
                    // and load-more spinners.
                    handler.sendEmptyMessage(2);
                }


            }

            @Override
            public void onResponse(Call call, Response mResponse) throws IOException {
                if (mResponse.code() == 200) {
                    System.out.print(String.valueOf(mResponse.code()));
                    String time = mResponse.header("Last-Modified", "");
                    System.out.print(time);
                    String resposeStr = mResponse.body().string();//注意这里是string不是toString
                    // A 200 body that is not JSON goes to message 2, like a failure with no cache,
                    // and the cached copy is not touched.
                    if (!ParseIsJsonUtil.isJson(resposeStr)) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    JSONObject json = JSON.parseObject(resposeStr);
                    json.put("timestemp", time);
                    JSONArray array = json.getJSONArray("page_data");
                    if (isDown) {
                        // index页数据(最新评论第一页数据 去掉fixed页面数)
                        tbList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(newsBean);
                        }
                    } else {
                        if (!isStatic) {
                            tbList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(newsBean);
                            }
                        }
                    }
                    // The cache is written with timestemp added, after tbList is updated and
                    // before the fixed-page handling.
                    FileHelper.writeConfigToSDCard(path, pathName, json.toJSONString());

                    // 处理fixedpage页面集合
                    if (isStatic) {
                        fixed_page_count--;
                        moreList.clear();
                        List<RecycleCommentNewsBean> staticList = new ArrayList<>();
                        staticList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(newsBean);
                        }
                        Collections.reverse(staticList);
                        // 去掉分页中的重复数据
                        List<RecycleCommentNewsBean> outList = new ArrayList<>();
                        outList.clear();
                        for (int i = 0; i < staticList.size(); i++) {
                            RecycleCommentNewsBean newsBean = staticList.get(i);
                            for (int j = 0; j < tbList.size(); j++) {
                                if (TextUtils.equals(tbList.get(j).id, newsBean.id)) {
                                    outList.add(newsBean);
                                    break;
                                }
                            }
                        }
                        staticList.removeAll(outList);
                        moreList.addAll(staticList);
                    }
                    page++;
                    if (dataStatus == 2) {// 最后一页跟帖不足时继续加载固化页
                        handler.sendEmptyMessage(8);
                    } else {
                        if (isDown) {
                            handler.sendEmptyMessage(7);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }

                } else if (mResponse.code() == 304) {
                    // 304 means the cached file is still current, so it is parsed as in onFailure.
                    // With no cached copy, no message is posted.
                    String jsonString = FileHelper.readStringFromSDCard(path, pathName);
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = JSON.parseObject(jsonString);
                        JSONArray array = jsonObject.getJSONArray("page_data");
                        if (isDown) {
                            // index页数据(最新评论第一页数据 去掉fixed页面数)
                            tbList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(newsBean);
                            }
                        } else {
                            if (!isStatic) {
                                tbList.clear();
                                for (int i = 0; i < array.size(); i++) {
                                    RecycleCommentNewsBean newsBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    tbList.add(newsBean);
                                }
                            }
                        }

                        // 处理fixedpage页面集合
                        if (isStatic) {
                            fixed_page_count--;
                            moreList.clear();
                            List<RecycleCommentNewsBean> staticList = new ArrayList<>();
                            staticList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(array.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                staticList.add(newsBean);
                            }
                            Collections.reverse(staticList);
                            // 去掉分页中的重复数据
                            List<RecycleCommentNewsBean> outList = new ArrayList<>();
                            outList.clear();
                            for (int i = 0; i < staticList.size(); i++) {
                                RecycleCommentNewsBean newsBean = staticList.get(i);
                                for (int j = 0; j < tbList.size(); j++) {
                                    if (TextUtils.equals(tbList.get(j).id, newsBean.id)) {
                                        outList.add(newsBean);
                                        break;
                                    }
                                }
                            }
                            staticList.removeAll(outList);
                            moreList.addAll(staticList);
                        }
                        page++;
                        if (dataStatus == 2) {// 最后一页跟帖不足时继续加载固化页
                            handler.sendEmptyMessage(8);
                        } else {
                            if (isDown) {
                                handler.sendEmptyMessage(7);
                            } else {
                                handler.sendEmptyMessage(5);
                            }
                        }
                    }

                }
                mResponse.body().close();
            }
        });
    }

    // 处理delListjson
    private void delListData(final String pathUrl, final String path, final String pathName) {
        final String saveStaticData = FileHelper.readStringFromSDCard(path, pathName);
        String timeTemp = "1234567";
        if (!TextUtils.isEmpty(saveStaticData)) {
            JSONObject saveStaticDataObject = JSON.parseObject(saveStaticData);
            String time = saveStaticDataObject.getString("timestemp");
            timeTemp = time;
        }
        final Request request = new Request.Builder()
                .url(pathUrl)
                .addHeader("If-Modified-Since", timeTemp)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String jsonString = FileHelper.readStringFromSDCard(path, pathName);
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    JSONArray array = jsonObject.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        delList.add(Integer.parseInt(array.get(i).toString()));
                    }
                }


            }

            @Override
            public void onResponse(Call call, Response mResponse) throws IOException {
                if (mResponse.code() == 200) {
                    System.out.print(String.valueOf(mResponse.code()));
                    String time = mResponse.header("Last-Modified", "");
                    System.out.print(time);
                    String resposeStr = mResponse.body().string();//注意这里是string不是toString
                    if (!ParseIsJsonUtil.isJson(resposeStr)) {
                        return;
                    }
                    JSONArray array = JSON.parseArray(resposeStr);
                    delList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        delList.add(Integer.parseInt(array.get(i).toString()));
                    }
                    JSONObject json = new JSONObject();
                    json.put("timestemp", time);
                    json.put("del_list", array);
                    FileHelper.writeConfigToSDCard(path, pathName, json.toJSONString());
                } else if (mResponse.code() == 304) {
                    String jsonString = FileHelper.readStringFromSDCard(path, pathName);
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = JSON.parseObject(jsonString);
                        JSONArray array = jsonObject.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            delList.add(Integer.parseInt(array.get(i).toString()));
                        }
                    }

                }
            }
        });
    }

    /**
     * 初始化页面
     */
    private void initView() {
        empty_view = findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // allList is passed by reference, so each change the handler makes to it shows after the
        // next notifyDataSetChanged.
        commentAdapter = new NewsCommentRecycleAdapter(RecycleCommentNewsActivity3.this, allList,id);
        commentAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(commentAdapter);
        // XRecyclerView shows empty_view instead of the list while the adapter has no rows.
        mRecyclerView.setEmptyView(empty_view);
        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);

        /**
         * 加载样式
         */
        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);
        // The dialog view forwards to whichever presenter mCommPresenter holds at the time. This
        // first presenter, built with the news id only, is replaced on each row tap or comment-bar
        // tap.
        mCommDialogView = new RecycleCommentNewsActivity3.CommDialogClass();
        mCommPresenter = new CommDialogPresenter(mContext, mCommDialogView, id);
        mCommText = (TextView) findViewById(R.id.news_comment);
        mCommText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApp.isLogin()) {
                    // A new presenter without a comment id is built on every tap, so a dialog
                    // opened here does not keep targeting a comment that was tapped earlier.
                    mCommPresenter = new CommDialogPresenter(mContext, mCommDialogView, id);
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                } else {
                    int2Activity(RecycleCommentNewsActivity3.this, UserLoginActivity.class);
                }

            }
        });
        mRecyclerView.setLoadingListener(loadingListener);
    }

    /**
     * ui点击事件
     *
     * @param v 当前触发view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
        }
    }


    /**
     * ui线程处理异步消息
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String pageData = (String) msg.obj;
                    // Parses the page info and sets the paging state. Example: temp_page_count 1,
                    // fixed_page_count 3 and temp_count 6 give total_page_count 4 and dataStatus
                    // 2. A fixed_page_count of 0 gives dataStatus 3, whatever temp_count is.
                    pageInfoBean = JSON.parseObject(pageData, CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    // Hot comments are requested only when temp_page_count is positive. At 0 no
                    // further request starts from here, and the loading overlay stays as it is.
                    if (temp_page_count > 0) {
                        if (temp_page_count >= 1) {
                            if (fixed_page_count >= 1) {
                                if (temp_count >= 10) {
                                    dataStatus = 1;
                                    getHotData();
                                } else {
                                    dataStatus = 2;
                                    getHotData();
                                }
                            } else {
                                dataStatus = 3;
                                getHotData();
                            }
                        }
                    }
                    break;
                // This is a failed request with nothing to show. The loading view is hidden and the
                // list currently held is redrawn.
                case 2:
                    loading.setVisibility(View.GONE);
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                // There was no response at all, so the overlay is hidden, switched to
                // tap-to-retry, and a no-network toast is shown.
                case 3:
                    loading.setVisibility(View.GONE);
                    setLoadingStatus();
                    ToastUtils.showShort(RecycleCommentNewsActivity3.this, getResources().getString(R.string.no_net));
                    break;
                case 4:
                    // 获取热论后加载Json页面评论数据
                    allList.clear();
                    // allList is rebuilt from scratch in display order: hot header and hot
                    // comments, then new header and the remaining tbList entries. This ends the
                    // pull refresh.
                    allList.addAll(makeHotCommentListData(hotList));
                    allList.addAll(makeNewCommentListData(tbList, hotList));
                    mRecyclerView.refreshComplete();
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.notifyDataSetChanged();
                        }
                    });
                    loading.setVisibility(View.GONE);
                    break;
                case 5:
                    // Load-more only appends: the filtered moreList rows go after what allList
                    // already holds, with no header.
                    allList.addAll(makeListData(moreList, false));
                    mRecyclerView.loadMoreComplete();
                    if (noData) {
                        mRecyclerView.setNoMore(true);
                    }
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.notifyDataSetChanged();
                        }
                    });


                    break;
                case 7:
                    // Same rebuild as message 4, reached after the index page when no fixed page
                    // was taken in first.
                    allList.clear();
                    allList.addAll(makeHotCommentListData(hotList));
                    allList.addAll(makeNewCommentListData(tbList, hotList));
                    mRecyclerView.refreshComplete();
                    // dataStatus 3 means there are no fixed pages, so load-more is closed at once.
                    if (dataStatus == 3) {
                        mRecyclerView.setNoMore(true);
                    }
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.notifyDataSetChanged();
                        }
                    });
                    loading.setVisibility(View.GONE);

                    break;

                case 8:
                    // The index page is already in tbList. The highest fixed page is now appended
                    // to it, and firstStaticJson ends with message 4, which rebuilds the list.
                    getNewList1PageStatic(sourceId);
                    break;
            }
        }
    };


    /**
     * 设置点击刷新样式
     */
    private void setLoadingStatus() {
        // Turns the loading overlay into a retry button: the spinner gives way to the refresh
        // label. A tap restarts the chain from requestPageInfo if the network is available;
        // otherwise the label comes back with a no-network toast.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);//显示的标签
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(RecycleCommentNewsActivity3.this)) {
                    requestPageInfo(sourceId);
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.notifyDataSetChanged();
                        }
                    });
                    mRecyclerView.refreshComplete();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(RecycleCommentNewsActivity3.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * 注册接收跟帖刷新广播
     */
    private void registerCommentRefreshBroadcast() {
        IntentFilter mIntentFilter = new IntentFilter(COMMENTREFRSH);
        commentRefreshBroadcast = new CommentRefreshBroadcast();
        // Paired with unregisterReceiver in onDestroy. A receiver left registered keeps a
        // reference to this activity after it is destroyed.
        registerReceiver(commentRefreshBroadcast, mIntentFilter);
    }

    // 接收刷新广播
    class CommentRefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // mRecyclerView.refresh() is not called inside onReceive; it is passed to
            // ThreadUtil.runInUIThread with a delay argument of 2500.
            ThreadUtil.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    // 刷新下拉头消失
                    mRecyclerView.refresh();
                }
            }, 2500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay paired with the registration in onCreate. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(commentRefreshBroadcast);
    }

    /**
     * 排序实体
     *
     * @param moreList    增加的跟帖集合
     * @param hotListData 是否只取前5条
     * @return
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> moreList, boolean hotListData) {
        // Turns a batch of comments into display rows: type 4 when relJson is non-empty, type 3
        // otherwise. With hotListData true only the first five are kept, or all of them if there
        // are fewer. With false, entries whose ids are in delList are removed from the passed list
        // itself before typing.
        List<RecycleCommentNewsBean> resultList = new ArrayList<>();
        if (hotListData) {// 只取前5条
            if (moreList.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    RecycleCommentNewsBean newsBean = moreList.get(i);
                    if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                        newsBean.type = "4";
                    } else {
                        newsBean.type = "3";
                    }
                    resultList.add(newsBean);
                }
            } else {
                for (int i = 0; i < moreList.size(); i++) {
                    RecycleCommentNewsBean newsBean = moreList.get(i);
                    if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                        newsBean.type = "4";
                    } else {
                        newsBean.type = "3";
                    }
                    resultList.add(newsBean);
                }
            }
        } else {
            List<RecycleCommentNewsBean> temp = new ArrayList<>();
            // Example: delList [12] and moreList ids "11", "12", "13" give rows 11 and 13. Ids
            // must be numeric strings here, since Integer.parseInt throws on anything else.
            if (delList.size() > 0) {
                // 将delList里面的id的数据删除
                for (int i = 0; i < moreList.size(); i++) {
                    RecycleCommentNewsBean newsBean = moreList.get(i);
                    int mId = Integer.parseInt(newsBean.id);
                    for (int j = 0; j < delList.size(); j++) {
                        if (mId == delList.get(j)) {
                            temp.add(newsBean);
                            break;
                        }
                    }
                }
                moreList.removeAll(temp);
            }
            for (int i = 0; i < moreList.size(); i++) {
                RecycleCommentNewsBean newsBean = moreList.get(i);
                if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                    newsBean.type = "4";
                } else {
                    newsBean.type = "3";
                }
                resultList.add(newsBean);
            }
        }


        return resultList;
    }

    /*
* 排序热论实体
*/
    private List<RecycleCommentNewsBean> makeHotCommentListData(List<RecycleCommentNewsBean> hotList) {
        // Builds the hot section: a header row (type 1, id "0") followed by each hot comment,
        // typed 4 or 3 by relJson. An empty hotList gives an empty result, so no header is shown.
        List<RecycleCommentNewsBean> resultList = new ArrayList<>();
        if (hotList.size() > 0) {
            RecycleCommentNewsBean hotComment = new RecycleCommentNewsBean();
            hotComment.type = "1";
            hotComment.id = "0";
            resultList.add(hotComment);
            if (hotList.size() > 3) {
                for (int i = 0; i < hotList.size(); i++) {
                    RecycleCommentNewsBean newsBean = hotList.get(i);
                    if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                        newsBean.type = "4";
                    } else {
                        newsBean.type = "3";
                    }
                    resultList.add(newsBean);
                }
            } else {
                for (int i = 0; i < hotList.size(); i++) {
                    RecycleCommentNewsBean newsBean = hotList.get(i);
                    if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                        newsBean.type = "4";
                    } else {
                        newsBean.type = "3";
                    }
                    resultList.add(newsBean);
                }
            }
        }
        return resultList;
    }

    /**
     * 排序实体
     *
     * @param tbList
     * @param hotList
     * @return
     */
    private List<RecycleCommentNewsBean> makeNewCommentListData(List<RecycleCommentNewsBean> tbList, List<RecycleCommentNewsBean> hotList) {
        List<RecycleCommentNewsBean> resultList = new ArrayList<>();
        List<RecycleCommentNewsBean> temp = new ArrayList<>();
        // Builds the new-comment section and trims tbList itself along the way. The field
        // therefore keeps no deleted or hot entries when newIndexJson later checks it for repeats.
        if (tbList.size() > 0) {
            if (delList.size() > 0) {
                // 将delList里面的id的数据删除
                for (int i = 0; i < tbList.size(); i++) {
                    RecycleCommentNewsBean newsBean = tbList.get(i);
                    // Whenever delList is non-empty, every id must parse as an int; a non-numeric
                    // id throws NumberFormatException here.
                    int mId = Integer.parseInt(newsBean.id);
                    for (int j = 0; j < delList.size(); j++) {
                        if (mId == delList.get(j)) {
                            temp.add(newsBean);
                            break;
                        }
                    }
                }
                tbList.removeAll(temp);
                temp.clear();
            }
            // A comment that is also hot shows only in the hot section. Example: hot ids 5 and 9
            // with tbList ids 9, 8, 7 leave 8, 7. Ids must not be null, since equals is called on
            // them.
            if (hotList.size() > 0) {
                // 去掉与热论重复的数据
                for (int i = 0; i < tbList.size(); i++) {
                    RecycleCommentNewsBean newsBean = tbList.get(i);
                    String newId = newsBean.id;
                    for (int j = 0; j < hotList.size(); j++) {
                        if (newId.equals(hotList.get(j).id)) {
                            temp.add(newsBean);
                            break;
                        }
                    }
                }
            }
            tbList.removeAll(temp);
        }

        // The new-comment header (type 2, id "0") is added only when entries remain after
        // trimming.
        if (tbList.size() > 0) {
            RecycleCommentNewsBean newComment = new RecycleCommentNewsBean();
            newComment.type = "2";
            newComment.id = "0";
            resultList.add(newComment);
            if (tbList.size() > 3) {
                for (int i = 0; i < tbList.size(); i++) {
                    RecycleCommentNewsBean newsBean = tbList.get(i);
                    if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                        newsBean.type = "4";

                    } else {
                        newsBean.type = "3";
                    }
                    resultList.add(newsBean);
                }
            } else {
                for (int i = 0; i < tbList.size(); i++) {
                    RecycleCommentNewsBean newsBean = tbList.get(i);
                    if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                        newsBean.type = "4";

                    } else {
                        newsBean.type = "3";
                    }
                    resultList.add(newsBean);
                }
            }
        }
        return resultList;
    }


    /**
     * 统计页面
     */
    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking. onResume and onPause must stay paired so the time spent on this
        // page is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * activity跳转
     *
     * @param context 上下文
     * @param cls     所要进入的页面
     */
    private void int2Activity(FragmentActivity context, Class<? extends Activity> cls) {
        // Starts cls from this activity with a plain explicit Intent.
        startActivity(new Intent(RecycleCommentNewsActivity3.this, cls));
    }

    /**
     * 公共显示跟帖框实体类
     */
    public class CommDialogClass implements ICommDialogView {
        @Override
        public void showCommDialog() {
            // Forwards to the presenter held in mCommPresenter at call time. Replacing that field
            // redirects the dialog without rebuilding this view object.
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
}
