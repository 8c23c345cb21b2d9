/*
 * Plays one video in an MDPlayer and shows its comment list beneath it, with share and comment
 * entry points. The video comes either from a detail JSON fetched through Commrequest, whose
 * result reaches videoHandler, or from a serialized ZhiBoBean in the intent. Either way initData,
 * initView, initPlayer and getJsonData run in that order, because each later step reads fields the
 * earlier one sets. Comments load in stages over OkHttp: page_info.json sets the page counters and
 * dataStatus, then the dynamic index.json and the numbered static pages follow. Each network
 * callback fills shared lists and counters off the main thread and posts a code to handler, which
 * updates allList, the refresh layout and the empty and loading views; each request's JSON is kept
 * in SPUtils with its Last-Modified value, which is sent back as If-Modified-Since.
 */
package com.raltetix.news.wangYangMing.video.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.mediaPlayer.mdplayer.MDPlayer;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.CommentPathUtil;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.CommentPageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.homenews.videoComment.VideoCommDialogPresenter;
import com.raltetix.news.wangYangMing.homenews.videoComment.VideoVideoNewsCommentRecycleAdapter;
import com.raltetix.news.wangYangMing.video.commentdialog.VideoCommentDialog;
import com.raltetix.news.wangYangMing.video.share.VideoShareDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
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

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener, MDPlayer.OnNetChangeListener {
    /**
     * Shared client from Okhttp3Utils. Each comment request in this class is enqueued on it, so
     * its callbacks run on OkHttp's background threads and must hand UI work to handler.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private MDPlayer player;
    private FrameLayout fullScreen;
    private EditText videoUrl;
    private Button playBtn;
    /**
     * Stream address chosen in initData; the player, the URL box, replay, seek and the live switch
     * all use it.
     */
    private String url;
    /**
     * True when zhiBoBean.videoType is "0"; it turns on live mode in the player and makes onClick
     * refuse seeking and switch to the same address.
     */
    private boolean isLive;
    /**
     * Copied from zhiBoBean.sourceId in initData. It prefixes every SPUtils cache key and forms
     * the comment file paths, so it has to be set before any comment request runs.
     */
    private String sourceId;

    /**
     * Set from the intent extra or parsed from the detail JSON in videoHandler; its id, title,
     * image and URL fields are read across the class.
     */
    public ZhiBoBean zhiBoBean;
    private ImageView share_news;
    /* 评论部分 */
    /**
     * 评论的对话框
     */
    private ICommDialogView mCommDialogView = null;
    /**
     * Created in initView with the dialog view and the video id; CommDialogClass forwards show and
     * hide calls to it.
     */
    private VideoCommDialogPresenter mCommPresenter = null;
    public TextView news_comment;
    /* 评论部分 */

    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;

    /**
     * Last parsed page_info. Its counts are copied into the int fields below, which then change on
     * their own as pages load.
     */
    private CommentPageInfoBean pageInfoBean;
    private SmartRefreshLayout refreshLayout;
    private View mEmptyLayout;
    private RecyclerView mRecyclerView;
    private VideoVideoNewsCommentRecycleAdapter commentAdapter;
    private View hotListCommHeader;
    /**
     * Number of static comment pages not yet fetched. It is also the number in the next static
     * file name, and each static page load decrements it, so repeated loads walk from the highest
     * page down to 1.
     */
    private int fixed_page_count = 0;
    /**
     * Dynamic page count from page_info; 0 while fixed pages exist makes handler case 3 skip
     * index.json and fetch a static page.
     */
    private int temp_page_count = 0;
    /**
     * temp_page_count plus fixed_page_count at parse time; loadMore treats a value of 1 as having
     * nothing more to load.
     */
    private int total_page_count = 0;
    /**
     * Total comments from page_info; 0 or less sends message 1 (empty view) and makes loadMore
     * just end the indicator.
     */
    private int total_count = 0;
    /**
     * Count of dynamic comments; under 10 while fixed pages exist gives dataStatus 2, which tops
     * up the first screen with a static page.
     */
    private int temp_count = 0;
    /**
     * Load stage counter: 1 before any load or after reLoad, 2 once the dynamic index is in or has
     * been skipped, and one more per static page. Handler cases 6, 7 and 12 compare it with 2 and
     * 3 to tell a first load from a load-more.
     */
    private int page = 1;
    /**
     * Holds the videoJson intent extra at first; getJsonData replaces it with the page_info path,
     * which reLoad reuses to request page_info again.
     */
    private String jsonUrl = "";
    /**
     * Comments from the dynamic index.json, rebuilt by listIndexData on each response before
     * message 6 is posted.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    /**
     * The same list object handed to the adapter in initView, so it is cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    /**
     * Comments of the most recently fetched static page, reversed after parsing; handler case 7
     * appends them to allList.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();
    /**
     * JSON copy of the merged tbList, stored in SPUtils under sourceId + "video" after a fresh
     * dynamic index when page is 2.
     */
    private JSONArray total;
    /**
     * Created with the activity's fields on the main thread, so it runs on the main looper and can
     * build the views once getVideoDetail delivers the detail JSON.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void dispatchMessage(final Message msg) {
            // Only code 1 carries JSON. The 404 code that getVideoDetail posts on an empty failure
            // matches no branch, so nothing is set up for it.
            if (msg.what == 1) {
                String jsonStr = (String) msg.obj;
                // The order matters: initData sets sourceId and url, initView creates loading and
                // refreshLayout that handler touches, initPlayer plays url, and only then
                // getJsonData starts the comment requests whose results reach those views.
                zhiBoBean = JSON.parseObject(jsonStr, ZhiBoBean.class);
                initData();
                initView();
                initPlayer();
                getJsonData(zhiBoBean.sourceId);
            }
        }
    };
    /**
     * 0、无数据
     * 1、有动态和固定列表
     * 2、有固定列表没有动态列表
     * 3、有动态列表没有固定列表
     */
    private int dataStatus = 0;
    /**
     * Applies the result codes posted from the OkHttp callbacks on the main thread: 1 no comments,
     * 3 page_info applied, 4 redraw from tbList, 6 dynamic index ready, 7 static page ready, 10
     * page_info failed with no cache, 11 index failed with no cache, 12 static page failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // page_info gave a total_count of 0 or less: hide the spinner, end the
                // pull-to-refresh and show the empty view.
                case 1:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // page_info has been applied with comments present; the next request depends on
                // which kinds of pages exist.
                case 3:
                    // With fixed pages but no dynamic pages, the first static page is fetched
                    // directly and page is set as if the dynamic index had loaded.
                    if (temp_page_count == 0 && fixed_page_count >= 1) {
                        dataStatus = 0;
                        page = 2;
                        getStaticFirstPage();
                        break;
                    }
                    // Otherwise the dynamic index for this source is requested. listIndexData gets
                    // the path with separators checked, plus the directory and file name used for
                    // the local copy; isBlock false selects the dynamic branch, which advances
                    // page.
                    String index = "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "index.json";
                    listIndexData(StringUrlUtil.checkSeparator(index), StringUrlUtil.getFilePath(index), StringUrlUtil.getFileName(index), false);
                    break;
                // Rebuilds allList from tbList and hides the spinner without touching the refresh
                // layout.
                case 4:
                    allList.clear();
                    allList.addAll(makeListData(tbList, false));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 6:
                    // dataStatus 2 means fewer than 10 dynamic comments alongside fixed pages, so
                    // the first static page is fetched before anything is shown, and case 7 then
                    // renders both lists together.
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
                        // Page 2 is the first dynamic load, so refresh and load-more both end and
                        // the placeholders hide; a higher value comes from a later load and only
                        // ends the load-more.
                        if (page == 2) {
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else if (page > 2) {
                            refreshLayout.finishLoadMore();
                        }

                        // allList is replaced with tbList after makeListData has set each bean's
                        // type for the adapter.
                        allList.clear();
                        allList.addAll(makeListData(tbList, false));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 7:
                    if (page == 3) {//第一页数据加载完成需要处理数据状态 都只需要显示页面 所以不需要在页面有数据处理上面走if 和else
                        allList.clear();
                        // With dataStatus 2 the dynamic comments were held back in case 6, so they
                        // go first and the static page follows: 6 dynamic comments and a static
                        // page of 20 give 26 rows, dynamic first.
                        if (dataStatus == 2) {
                            allList.addAll(makeListData(tbList, false));
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        allList.addAll(makeListData(staticList, false));
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        allList.addAll(makeListData(staticList, false));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                // page_info failed, with no cache or with a status other than 200 or 304; like
                // case 1 but also ends a pending load-more.
                case 10:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // The index failed and nothing was cached: the empty view shows, and the toast
                // depends on whether NetWorkUtil sees any network.
                case 11:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    if (NetWorkUtil.isNetworkAvailable(VideoPlayerActivity.this)) {
                        Toast.makeText(VideoPlayerActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VideoPlayerActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 12:
                    if (page == 2) {//第一页数据加载失败需要处理数据状态
                        if (dataStatus == 2) {
                            if (tbList.size() > 0) {//有数据显示的时候不显示顶部刷新和缺省页
                                loading.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.GONE);
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                allList.clear();
                                allList.addAll(makeListData(tbList, false));
                                commentAdapter.notifyDataSetChanged();
                            }

                        } else if (dataStatus == 0) {
                            // Fixed pages only and the first one failed: shown like a failed index.
                            handler.sendEmptyMessage(11);
                        } else {
                            // Page 2 with dataStatus 1 or 3 is a load-more after the dynamic list;
                            // only the indicator ends and the list stays as shown.
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        // Page above 2: a later static page failed, so the loaded rows stay and a
                        // toast gives the reason.
                        refreshLayout.finishLoadMore();
                        if (NetWorkUtil.isNetworkAvailable(VideoPlayerActivity.this)) {
                            Toast.makeText(VideoPlayerActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VideoPlayerActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_layout_new);
        // A non-empty videoJson extra means the details must be fetched first and setup continues
        // in videoHandler; without it the intent has to carry a serialized ZhiBoBean under
        // "video", and setup runs at once.
        jsonUrl = getIntent().getStringExtra("videoJson");
        if (jsonUrl != null && !jsonUrl.isEmpty()) {
            getVideoDetail(jsonUrl);
        } else {
            zhiBoBean = (ZhiBoBean) getIntent().getSerializableExtra("video");

            initData();

            initView();

            initPlayer();

            getJsonData(zhiBoBean.sourceId);
        }

    }


    /**
     * A null id stops here: no comment request is made and jsonUrl keeps its earlier value.
     * Otherwise the path is "comment/video/" + CommentPathUtil.getPath(id) + "/" + id +
     * "/new/page_info.json", and pageInfoData gets its directory plus "/page_info.json" as the
     * request path.
     */
    private void getJsonData(String id) {
        if (id == null) return;
        jsonUrl = "comment/video/" + CommentPathUtil.getPath(id) + "/" + id + "/new/page_info.json";
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
    }


    /**
     * Requests page_info.json conditionally, copies its counts into the fields, sets dataStatus,
     * caches fresh data and posts 1, 3 or 10 to handler.
     */
    private void pageInfoData(String jsonUrl, final String filePath, final String fileName) {
        // The static host from UrlUtil is put in front of the relative path to form the request
        // URL.
        String UrlHost = UrlUtil.getStaticUrl(VideoPlayerActivity.this);
        String timestemp = "";
        // The cached page_info JSON carries the Last-Modified value saved with it under
        // "timestemp", which is sent as If-Modified-Since; without a cache a fixed string from the
        // code is sent instead.
        String reson = (String) SPUtils.get(this, sourceId + "video_pageinfo", "");
        if (!TextUtils.isEmpty(reson)) {
            JSONObject json = JSON.parseObject(reson);
            timestemp = json.getString("timestemp");
        } else {
            timestemp = "1234567";
        }


        Request request = new Request.Builder()
                .url(UrlHost + jsonUrl)
                .addHeader("If-Modified-Since", timestemp)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the cached page_info, if any, is parsed just as a fresh
                // one; with no cache the handler gets 10.
                call.cancel();
                String jsonString = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video_pageinfo", "");
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject dataObject = JSON.parseObject(jsonString);

                    pageInfoBean = JSON.parseObject(dataObject.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // For example, temp_page_count 2 and fixed_page_count 5 give total_page_count
                    // 7.
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;

                    // dataStatus rule, repeated in each branch below. Dynamic and fixed pages with
                    // temp_count >= 10 give 1. Dynamic and fixed pages with fewer than 10 dynamic
                    // comments give 2. Dynamic pages with no fixed pages give 3.
                    if (total_count > 0) {
                        // With temp_page_count 0 none of these assignments run and dataStatus
                        // keeps its earlier value; handler case 3 then sets it to 0 when fixed
                        // pages exist.
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;
                                    } else {
                                        dataStatus = 2;
                                    }
                                } else {
                                    dataStatus = 3;
                                }
                            }
                        }
                        // Message 3 lets the handler choose between the dynamic index and a static
                        // page.
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(10);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A 200 carries fresh data; its Last-Modified header is kept for the next
                // conditional request.
                if (response.code() == 200) {
                    String Lastmodified = response.header("Last-Modified", "");
                    String responseString = response.body().string();

                    // A 200 body that is not JSON is handled like a 304: the cached page_info is
                    // used, or 10 is posted when there is none.
                    if (!ParseIsJsonUtil.isJson(responseString)) {
                        String rsString = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video_pageinfo", "");
                        if (TextUtils.isEmpty(rsString)) {
                            handler.sendEmptyMessage(10);
                            return;
                        } else {
                            JSONObject dataObject = JSON.parseObject(rsString);
                            pageInfoBean = JSON.parseObject(dataObject.toJSONString(), CommentPageInfoBean.class);
                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;
                            total_page_count = temp_page_count + fixed_page_count;
                            total_count = pageInfoBean.total_count;

                            if (total_count <= 0) {
                                handler.sendEmptyMessage(1);
                                return;
                            } else {
                                if (temp_page_count > 0) {
                                    if (temp_page_count >= 1) {
                                        if (fixed_page_count >= 1) {
                                            if (temp_count >= 10) {
                                                dataStatus = 1;
                                            } else {
                                                dataStatus = 2;
                                            }
                                        } else {
                                            dataStatus = 3;
                                        }
                                    }
                                }
                                // 响应不是JSON时使用缓存数据，不再解析响应内容
                                handler.sendEmptyMessage(3);
                                return;
                            }
                        }

                    }

                    // The Last-Modified value is stored into the JSON under "timestemp" before
                    // caching, so the next call can send it back.
                    JSONObject dataObject = JSON.parseObject(responseString);
                    dataObject.put("timestemp", Lastmodified);
                    pageInfoBean = JSON.parseObject(dataObject.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;

                    if (total_count > 0) {
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;

                                    } else {
                                        dataStatus = 2;
                                    }
                                } else {
                                    dataStatus = 3;
                                }
                            }
                        }
                        // Fresh page_info is saved only when there are comments, as a file under
                        // filePath and in SPUtils; with total_count 0 nothing is cached and
                        // message 1 is posted.
                        FileHelper.writeConfigToSDCard(filePath, fileName, dataObject.toJSONString());
                        SPUtils.put(VideoPlayerActivity.this, sourceId + "video_pageinfo", dataObject.toJSONString());
                        handler.sendEmptyMessage(3);

                    } else {
                        handler.sendEmptyMessage(1);
                    }


                } else if (response.code() == 304) {


                    // 304 means the server copy is unchanged, so the cached page_info is reused;
                    // with an empty cache no message is posted.
                    String jsonString = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video_pageinfo", "");
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject dataObject = JSON.parseObject(jsonString);
                        pageInfoBean = JSON.parseObject(dataObject.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;

                        if (total_count > 0) {
                            if (temp_page_count > 0) {
                                if (temp_page_count >= 1) {
                                    if (fixed_page_count >= 1) {
                                        if (temp_count >= 10) {
                                            dataStatus = 1;
                                        } else {
                                            dataStatus = 2;
                                        }
                                    } else {
                                        dataStatus = 3;
                                    }
                                }
                            }
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }

                } else {
                    // Any other status closes the unread body and reports 10 without consulting
                    // the cache.
                    response.body().close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }


    /**
     * 加载评论列表数据，isBlock 为true时倒序并去重
     */
    private void listIndexData(String requestUrl, final String filePath, final String fileName, final boolean isBlock) {
        // Loads one comment index conditionally, merges its entries into tbList and posts 6, or 11
        // when nothing usable is available. The only caller, handler case 3, passes isBlock false.
        String UrlHost = UrlUtil.getStaticUrl(this);
        String timestemp = "";
        // Cache key is sourceId + "video" + fileName, so index.json and each static page file keep
        // separate copies and timestamps.
        String reson = (String) SPUtils.get(this, sourceId + "video" + fileName, "");
        if (!TextUtils.isEmpty(reson)) {
            JSONObject json = JSON.parseObject(reson);
            timestemp = json.getString("timestemp");
        } else {
            timestemp = "1234567";
        }
        Request request = new Request.Builder()
                .url(UrlHost + requestUrl)
                .addHeader("If-Modified-Since", timestemp)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // On a network failure the cached copy of this file is parsed the same way as a
                // fresh response; no cache means message 11.
                String jsonString = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video" + fileName, "");
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject dataObject = JSON.parseObject(jsonString);
                    // Each entry of the "page_data" array becomes one RecycleCommentNewsBean.
                    JSONArray pageArray = dataObject.getJSONArray("page_data");
                    tbList.clear();

                    // Block path: entries are reversed, duplicates by id are dropped and
                    // fixed_page_count is decremented as for a static page; page is not advanced
                    // here.
                    if (isBlock) {
                        List<RecycleCommentNewsBean> blockList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < pageArray.size(); i++) {
                            JSONObject pageObject = pageArray.getJSONObject(i);
                            RecycleCommentNewsBean commBean = JSON.parseObject(pageObject.toJSONString(), RecycleCommentNewsBean.class);
                            blockList.add(commBean);
                        }
                        //排序
                        Collections.reverse(blockList);
                        // Removes later entries whose id equals an earlier one, keeping the first
                        // after reversal; j steps back after a removal so the shifted element is
                        // checked. Ids A,B,A,C reverse to C,A,B,A, and at i=1 the A at index 3
                        // goes, leaving C,A,B.
                        for (int i = 0; i < blockList.size() - 1; i++) {//外循环是循环的次数
                            RecycleCommentNewsBean commBean = blockList.get(i);
                            for (int j = i + 1; j < blockList.size(); j++) {//内循环是 外循环一次比较的次数
                                RecycleCommentNewsBean commBean_this = blockList.get(j);
                                if (commBean_this.id.equals(commBean.id)) {
                                    blockList.remove(j);
                                    j--;
                                }
                            }
                        }

                        fixed_page_count--;
                        // Entries of tbList whose id reappears in the new page are collected in
                        // sameList and removed after the new entries are appended; removeAll
                        // matches them with the bean's equals method.
                        List<RecycleCommentNewsBean> sameList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean allBean = tbList.get(i);
                            for (int j = 0; j < blockList.size(); j++) {
                                RecycleCommentNewsBean staticBean = blockList.get(j);
                                if (staticBean.id.equals(allBean.id)) {
                                    sameList.add(allBean);
                                }
                            }
                        }
                        tbList.addAll(blockList);
                        tbList.removeAll(sameList);
                    } else {

                        // Dynamic path keeps the server's order.
                        List<RecycleCommentNewsBean> dynamicList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < pageArray.size(); i++) {
                            JSONObject pageObject = pageArray.getJSONObject(i);
                            RecycleCommentNewsBean commBean = JSON.parseObject(pageObject.toJSONString(), RecycleCommentNewsBean.class);
                            dynamicList.add(commBean);
                        }

                        List<RecycleCommentNewsBean> sameList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean allBean = tbList.get(i);
                            for (int j = 0; j < dynamicList.size(); j++) {
                                RecycleCommentNewsBean staticBean = dynamicList.get(j);
                                if (staticBean.id.equals(allBean.id)) {
                                    sameList.add(allBean);
                                }
                            }
                        }
                        tbList.addAll(dynamicList);
                        tbList.removeAll(sameList);
                        // Advancing page marks the dynamic stage as done; case 6 reads 2 as a
                        // first load.
                        page++;
                    }
                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(11);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(response.code());
                    String Lastmodified = response.header("Last-Modified", "");
                    System.out.print(Lastmodified);
                    String responseString = response.body().string();

                    // A non-JSON 200 body falls back to the cached copy exactly as a failure does;
                    // without a cache message 11 is posted.
                    if (!ParseIsJsonUtil.isJson(responseString)) {
                        String rsString = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video" + fileName, "");
                        if (TextUtils.isEmpty(rsString)) {
                            handler.sendEmptyMessage(11);
                            return;
                        } else {
                            JSONObject dataObject = JSON.parseObject(rsString);
                            JSONArray pageArray = dataObject.getJSONArray("page_data");
                            tbList.clear();

                            if (isBlock) {
                                List<RecycleCommentNewsBean> blockList = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < pageArray.size(); i++) {
                                    JSONObject pageObject = pageArray.getJSONObject(i);
                                    RecycleCommentNewsBean commBean = JSON.parseObject(pageObject.toJSONString(), RecycleCommentNewsBean.class);
                                    blockList.add(commBean);
                                }
                                //排序
                                Collections.reverse(blockList);
                                for (int i = 0; i < blockList.size() - 1; i++) {//外循环是循环的次数
                                    RecycleCommentNewsBean commBean = blockList.get(i);
                                    for (int j = i + 1; j < blockList.size(); j++) {//内循环是 外循环一次比较的次数
                                        RecycleCommentNewsBean commBean_this = blockList.get(j);
                                        if (commBean_this.id.equals(commBean.id)) {
                                            blockList.remove(j);
                                            j--;
                                        }
                                    }
                                }

                                fixed_page_count--;
                                List<RecycleCommentNewsBean> sameList = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean allBean = tbList.get(i);
                                    for (int j = 0; j < blockList.size(); j++) {
                                        RecycleCommentNewsBean staticBean = blockList.get(j);
                                        if (staticBean.id.equals(allBean.id)) {
                                            sameList.add(allBean);
                                        }
                                    }
                                }
                                tbList.addAll(blockList);
                                tbList.removeAll(sameList);
                            } else {

                                List<RecycleCommentNewsBean> dynamicList = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < pageArray.size(); i++) {
                                    JSONObject pageObject = pageArray.getJSONObject(i);
                                    RecycleCommentNewsBean commBean = JSON.parseObject(pageObject.toJSONString(), RecycleCommentNewsBean.class);
                                    dynamicList.add(commBean);
                                }

                                List<RecycleCommentNewsBean> sameList = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean allBean = tbList.get(i);
                                    for (int j = 0; j < dynamicList.size(); j++) {
                                        RecycleCommentNewsBean staticBean = dynamicList.get(j);
                                        if (staticBean.id.equals(allBean.id)) {
                                            sameList.add(allBean);
                                        }
                                    }
                                }

                                tbList.addAll(dynamicList);
                                tbList.removeAll(sameList);
                                page++;
                            }
                            handler.sendEmptyMessage(6);
                            return;
                        }

                    }

                    // Fresh body: Last-Modified is stored under "timestemp" so the cached copy can
                    // drive the next If-Modified-Since.
                    JSONObject dataObject = JSON.parseObject(responseString);
                    dataObject.put("timestemp", Lastmodified);
                    JSONArray pageArray = dataObject.getJSONArray("page_data");
                    tbList.clear();
                    if (isBlock) {
                        List<RecycleCommentNewsBean> blockList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < pageArray.size(); i++) {
                            JSONObject pageObject = pageArray.getJSONObject(i);
                            RecycleCommentNewsBean commBean = JSON.parseObject(pageObject.toJSONString(), RecycleCommentNewsBean.class);
                            blockList.add(commBean);
                        }
                        //排序
                        Collections.reverse(blockList);
                        for (int i = 0; i < blockList.size() - 1; i++) {//外循环是循环的次数
                            RecycleCommentNewsBean commBean = blockList.get(i);
                            for (int j = i + 1; j < blockList.size(); j++) {//内循环是 外循环一次比较的次数
                                RecycleCommentNewsBean commBean_this = blockList.get(j);
                                if (commBean_this.id.equals(commBean.id)) {
                                    blockList.remove(j);
                                    j--;
                                }
                            }
                        }

                        fixed_page_count--;
                        List<RecycleCommentNewsBean> sameList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean allBean = tbList.get(i);
                            for (int j = 0; j < blockList.size(); j++) {
                                RecycleCommentNewsBean staticBean = blockList.get(j);
                                if (staticBean.id.equals(allBean.id)) {
                                    sameList.add(allBean);
                                }
                            }
                        }

                        tbList.addAll(blockList);
                        tbList.removeAll(sameList);
                    } else {

                        List<RecycleCommentNewsBean> dynamicList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < pageArray.size(); i++) {
                            JSONObject pageObject = pageArray.getJSONObject(i);
                            RecycleCommentNewsBean commBean = JSON.parseObject(pageObject.toJSONString(), RecycleCommentNewsBean.class);
                            dynamicList.add(commBean);
                        }

                        List<RecycleCommentNewsBean> sameList = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean allBean = tbList.get(i);
                            for (int j = 0; j < dynamicList.size(); j++) {
                                RecycleCommentNewsBean staticBean = dynamicList.get(j);
                                if (staticBean.id.equals(allBean.id)) {
                                    sameList.add(allBean);
                                }
                            }
                        }

                        tbList.addAll(dynamicList);
                        tbList.removeAll(sameList);
                        page++;
                    }
                    // The response plus timestamp is written to a file and to SPUtils under the
                    // per-file key, which the 304 and failure paths read back.
                    FileHelper.writeConfigToSDCard(filePath, fileName, dataObject.toJSONString());
                    SPUtils.put(VideoPlayerActivity.this, sourceId + "video" + fileName, dataObject.toJSONString());
                    // total serializes the merged tbList, and only when page is 2, a first dynamic
                    // load, is it stored under sourceId + "video".
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        JSONObject rsobj = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(rsobj);
                    }
                    if (page == 2) {
                        SPUtils.put(VideoPlayerActivity.this, sourceId + "video", total.toJSONString());
                    }
                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) {
                    // 304 parses the cached copy as above; with an empty cache no message is
                    // posted, so the handler does not run for this request.
                    String jsonString = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video" + fileName, "");
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject dataObject = JSON.parseObject(jsonString);
                        JSONArray pageArray = dataObject.getJSONArray("page_data");
                        tbList.clear();
                        if (isBlock) {
                            List<RecycleCommentNewsBean> blockList = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < pageArray.size(); i++) {
                                JSONObject pageObject = pageArray.getJSONObject(i);
                                RecycleCommentNewsBean commBean = JSON.parseObject(pageObject.toJSONString(), RecycleCommentNewsBean.class);
                                blockList.add(commBean);
                            }
                            //排序
                            Collections.reverse(blockList);
                            for (int i = 0; i < blockList.size() - 1; i++) {//外循环是循环的次数
                                RecycleCommentNewsBean commBean = blockList.get(i);
                                for (int j = i + 1; j < blockList.size(); j++) {//内循环是 外循环一次比较的次数
                                    RecycleCommentNewsBean commBean_this = blockList.get(j);
                                    if (commBean_this.id.equals(commBean.id)) {
                                        blockList.remove(j);
                                        j--;
                                    }
                                }
                            }

                            fixed_page_count--;
                            List<RecycleCommentNewsBean> sameList = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean allBean = tbList.get(i);
                                for (int j = 0; j < blockList.size(); j++) {
                                    RecycleCommentNewsBean staticBean = blockList.get(j);
                                    if (staticBean.id.equals(allBean.id)) {
                                        sameList.add(allBean);
                                    }
                                }
                            }
                            tbList.addAll(blockList);
                            tbList.removeAll(sameList);
                        } else {

                            List<RecycleCommentNewsBean> dynamicList = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < pageArray.size(); i++) {
                                JSONObject pageObject = pageArray.getJSONObject(i);
                                RecycleCommentNewsBean commBean = JSON.parseObject(pageObject.toJSONString(), RecycleCommentNewsBean.class);
                                dynamicList.add(commBean);
                            }

                            List<RecycleCommentNewsBean> sameList = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean allBean = tbList.get(i);
                                for (int j = 0; j < dynamicList.size(); j++) {
                                    RecycleCommentNewsBean staticBean = dynamicList.get(j);
                                    if (staticBean.id.equals(allBean.id)) {
                                        sameList.add(allBean);
                                    }
                                }
                            }
                            tbList.addAll(dynamicList);
                            tbList.removeAll(sameList);
                            page++;
                        }
                        handler.sendEmptyMessage(6);
                    }
                } else {

                    // Other statuses close the unread body and report 11 without consulting the
                    // cache.
                    response.body().close();
                    handler.sendEmptyMessage(11);
                }
            }
        });


    }


    /**
     * Builds the URL of the static page numbered by the current fixed_page_count, the highest page
     * not yet loaded, and fetches it with firstStaticJson. It serves both the first static page
     * and each loadMore.
     */
    private void getStaticFirstPage() {
        String UrlHost = UrlUtil.getStaticUrl(VideoPlayerActivity.this);
        // index only yields the local directory; the request URL is built below.
        String index = "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "000000001.json";
        String jsonUrl;
        // The page number is zero-padded to nine digits up to 9999: 7 gives "000000007.json", 42
        // gives "000000042.json", 123 gives "000000123.json" and 1234 gives "000001234.json".
        if (fixed_page_count >= 1000) {
            jsonUrl = UrlHost + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            jsonUrl = UrlHost + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            jsonUrl = UrlHost + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "0000000" + fixed_page_count + ".json";
        } else {
            jsonUrl = UrlHost + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/" + "00000000" + fixed_page_count + ".json";
        }
        // The file name taken from the full URL also forms the SPUtils cache key inside
        // firstStaticJson.
        firstStaticJson(jsonUrl, StringUrlUtil.getFilePath(index), StringUrlUtil.getFileName(jsonUrl));

    }

    /**
     * Fetches one static page conditionally and fills staticList. On data it decrements
     * fixed_page_count and increments page before posting 7; failures without a cache post 12.
     */
    private void firstStaticJson(String jsonUrl, final String filePath, final String fileName) {
        String timestemp = "";
        // Same timestamp scheme as pageInfoData, keyed by this page's file name.
        String reson = (String) SPUtils.get(this, sourceId + "video" + fileName, "");
        if (!TextUtils.isEmpty(reson)) {
            JSONObject json = JSON.parseObject(reson);
            timestemp = json.getString("timestemp");
        } else {
            timestemp = "1234567";
        }

        // jsonUrl is already a full URL here, unlike the relative paths the other two requests
        // take.
        Request request = new Request.Builder()
                .url(jsonUrl)
                .addHeader("If-Modified-Since", timestemp)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // A network failure, or a non-JSON 200 through the call below, uses the cached
                // page; the counters advance as on success, so loadMore moves on to the next lower
                // page.
                String jsonString = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video" + fileName, "");
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject dataObject = JSON.parseObject(jsonString);
                    JSONArray pageArray = dataObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < pageArray.size(); i++) {
                        JSONObject pageObject = pageArray.getJSONObject(i);
                        RecycleCommentNewsBean commBean = JSON.parseObject(pageObject.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(commBean);
                    }
                    // Reversing puts the page's last entry first in the list.
                    Collections.reverse(staticList);
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);

                } else {

                    handler.sendEmptyMessage(12);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String Lastmodified = response.header("Last-Modified", "");
                    String responseString = response.body().string();
                    if (!ParseIsJsonUtil.isJson(responseString)) {
                        // A non-JSON body is treated as a network failure so that the cached copy,
                        // if any, is used.
                        onFailure(call, new IOException());
                        return;
                    }
                    JSONObject dataObject = JSON.parseObject(responseString);
                    dataObject.put("timestemp", Lastmodified);
                    JSONArray pageArray = dataObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < pageArray.size(); i++) {
                        JSONObject pageObject = pageArray.getJSONObject(i);
                        RecycleCommentNewsBean commBean = JSON.parseObject(pageObject.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(commBean);
                    }
                    Collections.reverse(staticList);
                    // Fresh static pages are cached in SPUtils with their timestamp, not written
                    // to a file.
                    SPUtils.put(VideoPlayerActivity.this, sourceId + "video" + fileName, dataObject.toJSONString());

                    // The counts change before posting, so case 7 and loadMore see them. With
                    // fixed_page_count 3, pages 3, 2 and 1 load in turn and the count reaches 0,
                    // after which loadMore reports no more data.
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);
                } else if (response.code() == 304) {
                    // 304 reuses the cached page; with an empty cache no message is posted.
                    String jsonString = (String) SPUtils.get(VideoPlayerActivity.this, sourceId + "video" + fileName, "");
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject dataObject = JSON.parseObject(jsonString);
                        JSONArray pageArray = dataObject.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < pageArray.size(); i++) {
                            JSONObject pageObject = pageArray.getJSONObject(i);
                            RecycleCommentNewsBean commBean = JSON.parseObject(pageObject.toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(commBean);
                        }
                        Collections.reverse(staticList);
                        fixed_page_count--;
                        page++;

                        handler.sendEmptyMessage(7);

                    }
                } else {
                    // Other statuses close the body and post 12; the counters stay, so a later
                    // loadMore asks for the same page again.
                    response.body().close();
                    handler.sendEmptyMessage(12);
                }
            }
        });


    }


    /**
     * 请求视频详情
     */
    private void getVideoDetail(String videoUrl) {
        // The JSON string in baseBean.object is passed to videoHandler as message 1 so that setup
        // runs on the main thread.
        Commrequest.getCommonJson(this, videoUrl, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseBean, int code) {
                System.out.println(baseBean.object);
                // A success with a null or empty object posts nothing, so no setup happens.
                if (baseBean.object != null && !baseBean.object.equals("")) {
                    Message msg = new Message();
                    msg.obj = baseBean.object;
                    msg.what = 1;
                    videoHandler.sendMessage(msg);
                }

            }

            @Override
            public void onFailure(BaseJsonBean baseBean, String result) {
                // A failure that still carries an object goes on like a success; otherwise code
                // 404 is posted.
                Message msg = new Message();
                if (baseBean != null) {
                    if (baseBean.object != null && !baseBean.object.equals("")) {
                        msg.obj = baseBean.object;
                        msg.what = 1;
                        videoHandler.sendMessage(msg);
                    } else {
                        msg.what = 404;
                        videoHandler.sendMessage(msg);
                    }
                } else {
                    msg.what = 404;
                    videoHandler.sendMessage(msg);
                }

            }
        });
    }

    private void initData() {
        // sourceId keys every cache and url is what initPlayer plays, which is why this runs
        // first.
        sourceId = zhiBoBean.sourceId;
        if (zhiBoBean.videoType.equals("0")) {
            isLive = true;
        } else {
            isLive = false;
        }

        // url prefers videoUrl, then url, then the empty string.
        if (zhiBoBean.videoUrl != null && !zhiBoBean.videoUrl.equals("")) {
            url = zhiBoBean.videoUrl;
        } else if (zhiBoBean.url != null && !zhiBoBean.url.equals("")) {
            url = zhiBoBean.url;
        } else {
            url = "";
        }
    }

    private void initView() {
        // 评论的dialog
        mCommDialogView = new CommDialogClass();
        // The presenter gets the dialog view and zhiBoBean.id; the submit callback is left empty.
        mCommPresenter = new VideoCommDialogPresenter(this, mCommDialogView, zhiBoBean.id);
        mCommPresenter.SubmitListener(new VideoCommDialogPresenter.SubmitListener() {
            @Override
            public void submitOk(String info) {
                //提交成功的时候回调
            }
        });
        share_news = (ImageView) findViewById(R.id.share_news);
        news_comment = (TextView) findViewById(R.id.news_comment);
        news_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users get the comment dialog; others see the comment_notice
                // toast.
                if (BaseApp.isLogin()) {
                    if (mCommDialogView != null) {
                        mCommDialogView.showCommDialog();
                    }
                } else {
                    ToastUtils.showShort(VideoPlayerActivity.this, getResources().getString(R.string.comment_notice));
                }
            }
        });
        fullScreen = (FrameLayout) findViewById(R.id.full_screen);
        videoUrl = (EditText) findViewById(R.id.videUrl);
        videoUrl.setText(url);
        playBtn = (Button) findViewById(R.id.playBtn);
        playBtn.setOnClickListener(this);
        share_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This share button uses the static host and the full title, while setWeb, used by
                // the player's share dialog, uses the API host and prefers shortTitle.
                UMWeb web = new UMWeb(UrlUtil.getStaticUrl(VideoPlayerActivity.this) + "mobile/view/share_show?source_type=video&source_id=" + zhiBoBean.id);
                UMImage image;
                // The thumbnail is the video image on the static host, or the launcher icon when
                // there is no image.
                if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
                    String thumbUrl = UrlUtil.getStaticUrl(VideoPlayerActivity.this) + StringUrlUtil.checkSeparator(zhiBoBean.image);

                    image = new UMImage(VideoPlayerActivity.this, thumbUrl);
                } else {

                    image = new UMImage(VideoPlayerActivity.this, R.mipmap.ic_launcher);
                }
                web.setThumb(image);
                if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
                    web.setDescription(zhiBoBean.description);
                } else {
                    web.setDescription(zhiBoBean.title);
                }
                web.setTitle(zhiBoBean.title);
                share(web);
            }
        });

        // These three controls and playBtn are handled by onClick.
        findViewById(R.id.tv_replay).setOnClickListener(this);
        findViewById(R.id.tv_play_location).setOnClickListener(this);
        findViewById(R.id.tv_play_switch).setOnClickListener(this);


        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);


        hotListCommHeader = LayoutInflater.from(this).inflate(R.layout.new_comment_type_tag, null);
        TextView type_tag = (TextView) hotListCommHeader.findViewById(R.id.comment_tag);
        type_tag.setText(getResources().getString(R.string.hot_comment));


        mEmptyLayout = findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // The adapter receives allList itself, so handler changes to it show after
        // notifyDataSetChanged.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new VideoVideoNewsCommentRecycleAdapter(this, allList, zhiBoBean.id);
        mRecyclerView.setAdapter(commentAdapter);

        // Pull-to-refresh restarts from page_info, and pulling up fetches the next static page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadMore();
            }
        });



    }

    private void initPlayer() {
        // setLive is applied before play so that live mode holds for this stream.
        player = (MDPlayer) findViewById(R.id.view_super_player);
        // 设置是否为直播
        if (isLive) player.setLive(true);
        // setNetChangeListener(true) with this as listener makes the player call onWifi, onMobile,
        // onDisConnect and onNoAvailable. Completion, info and error callbacks are empty; the
        // player's share and comment buttons open showShareDialog and, for logged-in users,
        // showCommentDialog.
        player.setNetChangeListener(true)
                // 网络状态监听
                .setOnNetChangeListener(this)
                .setOnComplete(new Runnable() {
                    @Override
                    public void run() {
                    }
                })
                //信息监听
                .setOnInfoListener(new MDPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                    }
                })
                //错误监听
                .setOnErrorListener(new MDPlayer.OnErrorListener() {
                    @Override
                    public void onError(int frameworkErr, int implErr) {
                    }
                })
                .setTitle((CharSequence) "")
                .setOnShareListener(new MDPlayer.OnShareListener() {
                    @Override
                    public void showSharePlatform() {
                        showShareDialog();
                    }
                })
                .setOnCommentListener(new MDPlayer.OnCommentListener() {
                    @Override
                    public void editorComment() {
                        if (BaseApp.isLogin()) {
                            showCommentDialog();
                        } else {
                            ToastUtils.showShort(VideoPlayerActivity.this, getResources().getString(R.string.comment_notice));
                        }
                    }
                })
                // 设置视频地址
                .play(url);
        // play(url) ends the chain; start, the scale type and the real title follow, the title
        // replacing the empty one set in the chain.
        player.start();
        player.setScaleType("fitXY");
        player.setTitle((CharSequence) zhiBoBean.title);
    }

    @Override
    public void onClick(View v) {
        // 重新播放
        if (v.getId() == R.id.tv_replay) {
            // Replay restarts url from the beginning when the player exists.
            if (player != null)
                player.play(url);

            // 带进度的播放
        } else if (v.getId() == R.id.tv_play_location) {
            // Seeking starts url at a fixed position given in the code; live streams refuse it
            // with a toast.
            if (isLive) {//直播不支持指定播放
                Toast.makeText(this, "直播不支持指定播放", Toast.LENGTH_SHORT).show();
                return;
            }
            if (player != null)
                player.playAt(url, 89528);

        } else if (v.getId() == R.id.tv_play_switch) {
            // Live streams switch to their own url; other videos switch to a fixed address given
            // in the code.
            if (isLive) {
                player.switchUrl(url);
            } else {
                player.switchUrl("http://baobab.wandoujia.com/api/v1/playUrl?vid=2614&editionType=high");
            }

            // 播放输入框中的URL
        } else if (v.getId() == R.id.playBtn) {
            // An empty field is rejected; otherwise current playback stops before the typed
            // address plays.
            if (TextUtils.isEmpty(videoUrl.getText().toString())) {
                Toast.makeText(this, "URL地址不正确，请重试！", Toast.LENGTH_SHORT).show();
                return;
            }
            player.stop();
            player.play(videoUrl.getText().toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses with the activity, and the analytics page name matches the one in
        // onResume so the start and end calls pair up.
        if (player != null) player.onPause();
        MobclickAgent.onPageEnd("videoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) player.onResume();
        MobclickAgent.onPageStart("videoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        if (player != null) player.onDestroy();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (player != null) {
            // The player adjusts its own layout first, then it moves between containers, since a
            // view can have only one parent and adding an attached view throws.
            player.onConfigurationChanged(newConfig);

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏,复原
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();

                // Portrait: video_screen is emptied, the player is detached from whatever holds it
                // and put back there, and fullScreen is left hidden and empty.
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.video_screen);
                frameLayout.removeAllViews();
                ViewGroup vg = (ViewGroup) player.getParent();
                if (vg != null) vg.removeView(player);
                frameLayout.addView(player);

                // 恢复成默认的UI
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            } else {
                // 横屏
                ViewGroup vg = (ViewGroup) player.getParent();
                // Landscape: with no parent nothing moves; otherwise the old parent is emptied,
                // the player goes into fullScreen, and the flags below hide the system bars.
                if (vg == null) return;

                vg.removeAllViews();
                fullScreen.addView(player);
                fullScreen.setVisibility(View.VISIBLE);

                // 隐藏虚拟按键,并且全屏
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } else {
            // Before the player exists, only the full-screen container is hidden, once it is built.
            if (fullScreen != null) fullScreen.setVisibility(View.GONE);
        }


    }

    @Override
    public void onBackPressed() {
        // 全屏/半屏的时候返回键处理
        if (player != null && player.onBackPressed()) return;

        // Reached when no player exists or the player does not consume the key; the default
        // handling then finishes the activity.
        super.onBackPressed();
    }

    /**
     * wifi时返回
     */
    @Override
    public void onWifi() {
        // MDPlayer calls this and the three below through the listener set in initPlayer; each one
        // only shows a toast.
        Toast.makeText(this, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }

    /**
     * 手机网络时返回
     */
    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

    /**
     * 网络断开时返回
     */
    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    /**
     * 无网络时返回
     */
    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }


    /**
     * 回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on to UMShareAPI so the share SDK can complete operations that went
        // through another activity.
        super.onActivityResult(requestCode, resultCode, data);
            /*
        调用了Authority后的回调
         */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only success makes the call with "Forward"; error, start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(VideoPlayerActivity.this, "Forward");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    private void share(UMWeb web) {

        // Opens a centred share board with four targets, WEIXIN, WEIXIN_CIRCLE, SINA and QQ; the
        // outcome goes to umShareListener.
        SHARE_MEDIA[] displaylist = null;
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        ShareAction s = new ShareAction(this);
        displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};
        s
                .withMedia(web)
                .setDisplayList(displaylist)
                .setCallback(umShareListener)
                .open(config);

    }

    /**
     * @param data   数据list
     * @param isLive 是否取五条数据
     * @return
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> data, boolean isLive) {
        // Marks each bean in place with type "4" when relJson names a creator and "3" otherwise. It
        // returns a new list of the same objects, so the beans in the source list change too. With
        // isLive true at most the first 5 are taken: 8 in gives 5 out, 3 in gives 3 out.
        List<RecycleCommentNewsBean> cbList = new ArrayList<>();


        if (isLive) {
            if (data.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    RecycleCommentNewsBean commentBean = data.get(i);
                    if (commentBean.relJson != null && commentBean.relJson.getCreator() != null) {
                        commentBean.type = "4";
                    } else {
                        commentBean.type = "3";
                    }
                    cbList.add(commentBean);
                }
            } else {
                for (int i = 0; i < data.size(); i++) {
                    RecycleCommentNewsBean commentBean = data.get(i);
                    if (commentBean.relJson != null && commentBean.relJson.getCreator() != null) {
                        commentBean.type = "4";
                    } else {
                        commentBean.type = "3";
                    }
                    cbList.add(commentBean);
                }
            }
        } else {

            for (int i = 0; i < data.size(); i++) {
                RecycleCommentNewsBean commentBean = data.get(i);
                if (commentBean.relJson != null && commentBean.relJson.getCreator() != null) {
                    commentBean.type = "4";
                } else {
                    commentBean.type = "3";
                }
                cbList.add(commentBean);
            }
        }


        return cbList;
    }

    private void showCommentDialog() {
        // The comment dialog is tied to the video id; sendComment is set up before show.
        VideoCommentDialog videoCommentDialog = new VideoCommentDialog(this, zhiBoBean.id);
        videoCommentDialog.sendComment();
        videoCommentDialog.show();
    }

    private void showShareDialog() {
        // Each target button dismisses the dialog and shares a freshly built setWeb() to its
        // numbered target; cancel only dismisses.
        VideoShareDialog shareDialog = new VideoShareDialog(VideoPlayerActivity.this);
        shareDialog.choseWX(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                sharePlatform(setWeb(), 1);
            }
        });
        shareDialog.choseWXMoment(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                sharePlatform(setWeb(), 2);
            }
        });
        shareDialog.choseSina(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                sharePlatform(setWeb(), 3);
            }
        });
        shareDialog.choseQQ(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                sharePlatform(setWeb(), 4);
            }
        });
        shareDialog.choseCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    private void sharePlatform(UMWeb web, int number) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        // Numbers 1 to 4 map to WEIXIN, WEIXIN_CIRCLE, SINA and QQ and share straight to that
        // target without a board; any other number shares nothing.
        if (number == 1) {
            new ShareAction(VideoPlayerActivity.this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (number == 2) {
            new ShareAction(VideoPlayerActivity.this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (number == 3) {
            new ShareAction(VideoPlayerActivity.this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (number == 4) {
            new ShareAction(VideoPlayerActivity.this)
                    .withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    private UMWeb setWeb() {
        // The share page on the API host for zhiBoBean.id; the description falls back to the title
        // when empty.
        UMWeb web = new UMWeb(UrlUtil.getApiUrl(this) + "mobile/view/share_show?source_type=video&source_id=" + zhiBoBean.id);
        UMImage image;
        if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
            String thumbUrl = UrlUtil.getStaticUrl(this) + StringUrlUtil.checkSeparator(zhiBoBean.image);
            image = new UMImage(VideoPlayerActivity.this, thumbUrl);
        } else {
            image = new UMImage(VideoPlayerActivity.this, R.mipmap.ic_launcher);
        }
        web.setThumb(image);
        if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
            web.setDescription(zhiBoBean.description);
        } else {
            web.setDescription(zhiBoBean.title);
        }

        // The title prefers shortTitle and falls back to the full title.
        if (zhiBoBean.shortTitle != null && !zhiBoBean.shortTitle.equals("")) {
            web.setTitle(zhiBoBean.shortTitle);
        } else {
            web.setTitle(zhiBoBean.title);
        }

        return web;
    }


    private void reLoad() {
        // page goes back to 1 and setNoMoreData(false) lets load-more work again after a
        // no-more-data state; lists and counters are rebuilt by the responses.
        page = 1;
        refreshLayout.setNoMoreData(false);

        // jsonUrl holds the page_info path once getJsonData has run; when it is empty no request
        // is made.
        if (jsonUrl != null && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }
    }

    private void loadMore() {
        // With no comments there is nothing to fetch, so only the indicator ends.
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
        } else {
            // One page in total means nothing lies beyond the first screen, and fixed_page_count 0
            // means every static page has been fetched.
            if (total_page_count == 1) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else if (fixed_page_count == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // Otherwise the next lower static page is fetched, and handler case 7 appends it.
                getStaticFirstPage();
            }
        }
    }

    /**
     * 评论的dialog可见的时候的回调
     */
    private class CommDialogClass implements ICommDialogView {

        @Override
        public void showCommDialog() {
            // mCommPresenter is assigned in initView right after this object is created, so it is
            // null here only before that point.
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
