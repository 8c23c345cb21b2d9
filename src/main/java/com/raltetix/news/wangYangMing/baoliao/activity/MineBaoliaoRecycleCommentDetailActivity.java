/*
 * Shows one of the user's own baoliao posts with its comments: a header built from the post, then
 * a hot section and a newest section in an XRecyclerView, with like, share and comment actions.
 * Loading starts with page_info.json, whose counts decide, through the handler, which static
 * comment JSON files to fetch. Hot comments come through Commrequest; the newest index, the
 * numbered fixed pages and a deletion list are fetched with OkHttp as conditional GETs and cached
 * on the SD card with their Last-Modified value. Network callbacks fill hotList, tbList, moreList
 * and delList and then post a message code, and the handler rebuilds or extends allList, which the
 * adapter shares. The counters page, fixed_page_count and dataStatus carry state from one load to
 * the next load-more, and pull-to-refresh or a comment-refresh broadcast restarts the chain.
 */
package com.raltetix.news.wangYangMing.baoliao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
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

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaoliaoBean;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.BasePageJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.GoodBaoliaoModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.https.ResponsePageListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ThreadUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.CommentPathUtil;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.baoliao.adapter.MineBaoliaoCommentRecycleAdapter;
import com.raltetix.news.wangYangMing.baoliao.comment.MineBaoliaoCommDialogPresenter;
import com.raltetix.news.wangYangMing.homenews.adapter.RecycleNewsCommentAdapter;
import com.raltetix.news.wangYangMing.homenews.model.CommentPageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.wangYangMing.homenews.view.MineBaoliaoDetailTopviewContro2;
import com.raltetix.news.wangYangMing.homenews.view.MineBaoliaoDetailTopviewControl;
import com.raltetix.news.wangYangMing.homenews.view.MineBaoliaoDetailTopviewControl3;
import com.raltetix.news.wangYangMing.homenews.view.MineBaoliaoDetailTopviewControl4;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jpush.ExampleUtil;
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

public class MineBaoliaoRecycleCommentDetailActivity extends BaseAppActivity implements View.OnClickListener {
    private CommentRefreshBroadcast commentRefreshBroadcast;
    /**
     * Broadcast action that CommentRefreshBroadcast is registered for; a sender using it makes
     * this screen reload its comments after a delay.
     */
    public static final String COMMENTREFRSH = "com.tb.commentbroad.refresh";
    private ICommDialogView mCommDialogView = null;
    private MineBaoliaoCommDialogPresenter mCommPresenter = null;
    private TextView mCommText = null;

    /**
     * Hot comments from hot/index.json; the field is reassigned to the response's page_data list
     * rather than filled in place, and only its first five entries are shown.
     */
    private List<RecycleCommentNewsBean> hotList = new ArrayList<>();
    /**
     * Comments of the newest section: replaced by the index page on a full load, and extended with
     * a reversed fixed page when the index alone is short.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();

    /**
     * Rows the adapter renders; the same list object is handed to the adapter in initView, so it
     * is only cleared and appended to, never reassigned.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    /**
     * Shared OkHttp client used for every conditional GET in this screen; the Commrequest calls go
     * through their own path.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Number of the next fixed page file to request; it counts down as pages load, so pages are
     * read from the highest number towards 1.
     */
    private int fixed_page_count = 0;
    private int fix_total_count = 0;
    /**
     * These three come from page_info.json in handler case 1; temp_count is compared with 10 to
     * decide whether the index page alone fills the first screen.
     */
    private int temp_page_count = 0;
    /**
     * Sum of temp and fixed page counts; onLoadMore stops once page exceeds it.
     */
    private int total_page_count = 0;
    private int temp_count = 0;
    /**
     * Count of pages loaded so far, starting at 1 and incremented after each index or fixed page;
     * onRefresh puts it back to 1.
     */
    private int page = 1;
    /**
     * Comment ids to hide, filled from del_list.json or its cached copy; makeListData drops
     * matching ids from the newest section.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Scratch list for one fixed page; it is cleared, filled, reversed and then appended to
     * tbList.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();
    /**
     * Comments of the page fetched by load-more, minus those already in tbList; handler case 5
     * appends them to allList.
     */
    List<RecycleCommentNewsBean> moreList = new ArrayList<>();
    private boolean isSpecial = false;
    /**
     * Read only in handler case 5, where it turns on the no-more footer.
     */
    boolean noData = false;
    private CommentPageInfoBean pageInfoBean;
    /**
     * Load mode chosen in handler case 1: 3 means there are no fixed pages, 1 means the index page
     * is enough, 2 means one fixed page must be appended after the index; firstStaticJson sets it
     * to 1 and onRefresh to 0.
     */
    private int dataStatus = 0;
    private XRecyclerView mRecyclerView;
    private MineBaoliaoCommentRecycleAdapter commentAdapter;
    private View headerView;
    private View empty_view;
    private LinearLayout hot_comment_container;
    private ImageView nav_back;
    private ImageView like_good;
    private ImageView share;

    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;

    private String id;
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and 22 only, the translucent bars are cleared so the status bar can be painted
        // with a solid colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#cd020a"));
        }
        // Runs on every API level after the block above; setSystemUiVisibility replaces the whole
        // flag set, so the flags chosen above are overwritten by these two.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.baoliao_detail_layout);
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        mContext = this;
        // The launching intent must carry a BaoliaoBean under "mineBaoliao"; without one, reading
        // contentId throws a NullPointerException. contentId identifies the post for likes, shares
        // and the comment dialog, while sourceId locates the comment files.
        discloseBean = (BaoliaoBean) getIntent().getSerializableExtra("mineBaoliao");
        id = discloseBean.contentId;
        source = discloseBean.sourceId;

        // initView must run first, because setHeaderView adds to hot_comment_container, which
        // initView creates.
        initView();
        setHeaderView();
        registerCommentRefreshBroadcast();

        // Starts the page_info and deletion-list requests; everything else in the comment chain
        // follows from handler case 1.
        newList(source);

        // The like state is queried only for a signed-in user with a non-empty token.
        if(BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            getBLGoodInfo(id, like_good);
        }

    }

    private BaoliaoBean discloseBean;
    private Context mContext;

    /**
     * Picks a header layout by attachment count: 0 uses Contro2, 1 uses Control, 2 to 8 use
     * Control3 and exactly 9 use Control4. With more than 9 attachments no branch matches and no
     * header view is added.
     */
    private void setHeaderView() {
        if (discloseBean.attachList.size() == 1) {
            MineBaoliaoDetailTopviewControl mineBaoliaoDetailTopviewControl = new MineBaoliaoDetailTopviewControl(this);
            View topView = mineBaoliaoDetailTopviewControl.setView(discloseBean);
            hot_comment_container.addView(topView);
        } else if (discloseBean.attachList.size() == 0) {
            MineBaoliaoDetailTopviewContro2 control2 = new MineBaoliaoDetailTopviewContro2(this);
            hot_comment_container.addView(control2.setView(discloseBean));
        } else if (discloseBean.attachList.size() >= 2 && discloseBean.attachList.size() < 9) {
            MineBaoliaoDetailTopviewControl3 control3 = new MineBaoliaoDetailTopviewControl3(this);
            hot_comment_container.addView(control3.setView(discloseBean));
        } else if (discloseBean.attachList.size() == 9) {
            MineBaoliaoDetailTopviewControl4 control4 = new MineBaoliaoDetailTopviewControl4(this);
            hot_comment_container.addView(control4.setView(discloseBean));
        }

    }

    /**
     * Requests hot/index.json through the single-argument getHotComment, which only replaces
     * hotList and starts no further load.
     */
    private void hotList(String sourceId) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        String tempUrl1 = "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/hot/index.json";
        String url = staticUrl + "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/hot/index.json";
        getHotComment(tempUrl1);
    }

    /**
     * Stores the page_data of the response in hotList, on success or on a failure that still
     * carries a body; a null body on failure leaves hotList as it was.
     */
    private void getHotComment(String apiUrl) {
        Commrequest.getCommonPageJson(this, apiUrl, new ResponsePageListener() {
            @Override
            public void onResponse(BasePageJsonBean basePageJsonBean, int requestCode) {
                System.out.println(basePageJsonBean.page_data);
                // Clears the old list object before the field is pointed at the new page_data
                // list.
                hotList.clear();
                hotList = basePageJsonBean.page_data;
            }

            @Override
            public void onFailure(BasePageJsonBean basePageJsonBean, String errStr) {
                if (basePageJsonBean != null) {
                    hotList.clear();
                    hotList = basePageJsonBean.page_data;
                }
            }
        });
    }

    /**
     * Sends the page_info request and the deletion-list request one after the other without
     * waiting; makeListData filters with whatever delList holds when the rows are built.
     */
    private void newList(String sourceId) {
        String pageInfoUrl = "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/page_info.json";
        getPageInfo(pageInfoUrl);
        getDelListData(sourceId);
    }

    /**
     * The relative path sets the cache location on the SD card, while the full URL with the static
     * host is the one requested.
     */
    private void getDelListData(String sourceId) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        String tempUrl1 = "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/del_list.json";
        String url = staticUrl + "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/del_list.json";
        String filePaht = StringUrlUtil.getFilePath(tempUrl1);
        String fileName = StringUrlUtil.getFileName(tempUrl1);
        delListData(url, filePaht, fileName);
    }

    /**
     * Conditional GET of the deletion list. The cache file stores a JSON object with "timestemp"
     * (the Last-Modified header of the last 200) and "del_list" (the id array), and that timestamp
     * is sent back as If-Modified-Since.
     */
    private void delListData(String url, final String filePath, final String fileName) {
        String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
        // Sent as the If-Modified-Since value when no cached copy exists yet.
        String result = "1234567";
        if (!TextUtils.isEmpty(oldResult1)) {
            result = JSON.parseObject(oldResult1).getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", result)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
                if (!TextUtils.isEmpty(oldResult1)) {
                    JSONArray jsonArray = JSON.parseObject(oldResult1).getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 200 whose body is a JSON array replaces delList and rewrites the cache with
                // the new Last-Modified value.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);

                    String json = response.body().string();
                    // A 200 whose body is not JSON falls back to the cached list and writes
                    // nothing.
                    if (!ParseIsJsonUtil.isJson(json)) {
                        String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
                        if (!TextUtils.isEmpty(oldResult1)) {
                            JSONArray jsonArray = JSON.parseObject(oldResult1).getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                            }
                        }

                        return;
                    }

                    // Each element is parsed with Integer.parseInt, so a non-numeric entry throws
                    // NumberFormatException inside the callback.
                    JSONArray json1 = JSON.parseArray(json);
                    delList.clear();
                    for (int i = 0; i < json1.size(); i++) {
                        delList.add(Integer.parseInt(json1.get(i).toString()));
                    }

                    // The cache wraps the bare server array in an object so the timestamp can be
                    // stored beside it.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("timestemp", timestemp);
                    jsonObject.put("del_list", json1);
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                } else if (response.code() == 304) {
                    String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(oldResult1)) {
                        JSONArray jsonArray = JSON.parseObject(oldResult1).getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            delList.add(Integer.parseInt(jsonArray.get(i).toString()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Entry point for handler case 1. The status argument is passed along but not read further
     * down; the chain branches on the dataStatus field instead.
     */
    private void getPageData(final int status) {
        String juli = "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/hot/index.json";

        getHotComment(juli, source, status);
    }

    /**
     * Same as the single-argument overload, but after hotList is set it moves on to the newest
     * index page, so hot comments always land before the newest section is built.
     */
    private void getHotComment(String apiUrl, final String sourceId, final int status) {
        Commrequest.getCommonPageJson(this, apiUrl, new ResponsePageListener() {
            @Override
            public void onResponse(BasePageJsonBean basePageJsonBean, int requestCode) {
                System.out.println(basePageJsonBean.page_data);
                hotList.clear();
                hotList = basePageJsonBean.page_data;
                // The index request starts only after the hot comments arrive; a failure with a
                // null body ends the chain here and no handler message is sent.
                getIndexData(sourceId);
            }

            @Override
            public void onFailure(BasePageJsonBean basePageJsonBean, String errStr) {
                if (basePageJsonBean != null) {
                    hotList.clear();
                    hotList = basePageJsonBean.page_data;

                    getIndexData(sourceId);

                }
            }
        });
    }

    /**
     * Loads new/index.json as a full load: need=false and isDown=true make newIndexJson replace
     * tbList and finish with handler message 7, or chain to a fixed page when dataStatus is 2.
     */
    private void getIndexData(String sourceId) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        String tempUrl1 = "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
        String url = staticUrl + "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
        newIndexJson(url, StringUrlUtil.getFilePath(tempUrl1), StringUrlUtil.getFileName(tempUrl1), false, true);
    }

    /**
     * Requests page 00000002.json but derives the cache path and name from the index.json path, so
     * it reads and writes the same cache file as getIndexData.
     */
    private void getNewList2PageTemp(String sourceId) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        String tempUrl1 = "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
        String url = staticUrl + "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/00000002.json";
        newTemp2Json(url, StringUrlUtil.getFilePath(tempUrl1), StringUrlUtil.getFileName(tempUrl1), false, false);
    }

    /**
     * Requests the fixed page numbered by fixed_page_count and hands it to firstStaticJson, which
     * appends it to tbList and posts message 4.
     */
    private void getNewList1PageStatic(String sourceId) {
        String staticUrl = UrlUtil.getStaticUrl(this);
        String tempUrl1 = "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/00000000" + fixed_page_count + ".json";
        String tempUrl2 = staticUrl + "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/index.json";
        // The number is zero-padded to nine digits: 3 gives 000000003.json, 12 gives
        // 000000012.json, 123 gives 000000123.json and 1234 gives 000001234.json; the cache
        // location comes from tempUrl1 and the padded URL through StringUrlUtil.
        if (fixed_page_count >= 1000) {
            String url = staticUrl + "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/00000" + fixed_page_count + ".json";
            firstStaticJson(url, StringUrlUtil.getFilePath(tempUrl1), StringUrlUtil.getFileName(url), false, true);
        } else if (fixed_page_count >= 100) {
            String url = staticUrl + "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/000000" + fixed_page_count + ".json";
            firstStaticJson(url, StringUrlUtil.getFilePath(tempUrl1), StringUrlUtil.getFileName(url), false, true);
        } else if (fixed_page_count >= 10) {
            String url = staticUrl + "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/0000000" + fixed_page_count + ".json";
            firstStaticJson(url, StringUrlUtil.getFilePath(tempUrl1), StringUrlUtil.getFileName(url), false, true);
        } else {
            String url = staticUrl + "comment/bl/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/00000000" + fixed_page_count + ".json";
            firstStaticJson(url, StringUrlUtil.getFilePath(tempUrl1), StringUrlUtil.getFileName(url), false, true);
        }

    }

    /**
     * Conditional GET like newIndexJson, but without the load-more handling: with isDown it
     * replaces tbList and posts 7, otherwise it only advances page and posts 5. need is not read
     * here.
     */
    private void newTemp2Json(String url, final String filePath, final String fileName, final boolean need, final boolean isDown) {
        UrlUtil.getStaticUrl(this);
        String oldResult = FileHelper.readStringFromSDCard(filePath, fileName);
        String result = "1234567";
        if (!TextUtils.isEmpty(oldResult)) {
            result = JSON.parseObject(oldResult).getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", result)
                .build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
                if (!TextUtils.isEmpty(oldResult1)) {
                    JSONArray jsonArray = JSON.parseObject(oldResult1).getJSONArray("page_data");

                    // Only a full load replaces tbList; with isDown false the cached page is read
                    // but not stored.
                    if (isDown == true) {
                        tbList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(bean);
                        }
                    }

                    // page advances and a message is posted only when a cached copy exists; with
                    // no cache a failed request posts nothing and the spinners stay.
                    page++;
                    if (isDown) {
                        handler.sendEmptyMessage(7);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A JSON body is cached together with its Last-Modified header so the next request
                // can be conditional.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String json = response.body().string();
                    if (!ParseIsJsonUtil.isJson(json)) {
                        String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
                        if (!TextUtils.isEmpty(oldResult1)) {
                            JSONArray jsonArray = JSON.parseObject(oldResult1).getJSONArray("page_data");

                            if (isDown == true) {
                                tbList.clear();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    tbList.add(bean);
                                }
                            }

                            page++;
                            if (isDown) {
                                handler.sendEmptyMessage(7);
                            } else {
                                handler.sendEmptyMessage(5);
                            }
                        }

                        return;
                    }
                    // The header value is stored inside the page object itself, next to page_data,
                    // which is the shape every cache reader expects.
                    JSONObject jsonObject = JSON.parseObject(json);
                    jsonObject.put("timestemp", timestemp);

                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");

                    if (isDown == true) {
                        tbList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(bean);
                        }
                    }
                    // The cache is rewritten only for a 200 with a JSON body; fallback and 304
                    // paths only read it.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    page++;
                    if (isDown) {
                        handler.sendEmptyMessage(7);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                } else if (response.code() == 304) {
                    String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(oldResult1)) {
                        JSONArray jsonArray = JSON.parseObject(oldResult1).getJSONArray("page_data");

                        if (isDown == true) {
                            tbList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(bean);
                            }
                        }

                        page++;
                        if (isDown) {
                            handler.sendEmptyMessage(7);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads one fixed page and appends it to tbList after the index page. need and isDown are not
     * read here, and every path that loads data ends with message 4, which rebuilds allList.
     */
    private void firstStaticJson(String url, final String filePath, final String fileName, final boolean need, final boolean isDown) {
        String oldResult = FileHelper.readStringFromSDCard(filePath, fileName);
        String result = "1234567";
        if (!TextUtils.isEmpty(oldResult)) {
            result = JSON.parseObject(oldResult).getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", result)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
                if (!TextUtils.isEmpty(oldResult1)) {
                    JSONArray jsonArray = JSON.parseObject(oldResult1).getJSONArray("page_data");

                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }

                    // Reversal puts the page in the opposite order to the file before it joins
                    // tbList; with page_data [a, b, c], tbList gains c, b, a.
                    Collections.reverse(staticList);
                    tbList.addAll(staticList);

                    // Leaving dataStatus 2 here stops newIndexJson from chaining to this method
                    // again on later loads.
                    dataStatus = 1;

                    page++;
                    handler.sendEmptyMessage(4);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 200 with a JSON body is the only path that refreshes the cache.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String json = response.body().string();
                    if (!ParseIsJsonUtil.isJson(json)) {
                        String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
                        if (!TextUtils.isEmpty(oldResult1)) {
                            JSONArray jsonArray = JSON.parseObject(oldResult1).getJSONArray("page_data");

                            staticList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                staticList.add(bean);
                            }
                            Collections.reverse(staticList);
                            tbList.addAll(staticList);

                            dataStatus = 1;

                            page++;
                            handler.sendEmptyMessage(4);
                        }

                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(json);
                    jsonObject.put("timestemp", timestemp);

                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }

                    Collections.reverse(staticList);
                    tbList.addAll(staticList);

                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());//写入文件

                    dataStatus = 1;
                    // After page N loads, the next load-more asks for page N-1.
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(4);
                } else if (response.code() == 304) {
                    String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(oldResult1)) {
                        JSONArray jsonArray = JSON.parseObject(oldResult1).getJSONArray("page_data");

                        staticList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(bean);
                        }

                        Collections.reverse(staticList);
                        tbList.addAll(staticList);

                        dataStatus = 1;

                        fixed_page_count--;

                        page++;
                        handler.sendEmptyMessage(4);
                    }
                }
            }
        });
    }

    /**
     * Central loader for index and fixed pages. isDown=true is a full load that replaces tbList;
     * isDown=false with need=true is load-more, which keeps tbList and fills moreList. Each path
     * that gets data advances page and then either chains to the next fixed page (dataStatus 2) or
     * posts 7 for a full load and 5 for load-more.
     */
    private void newIndexJson(String url, final String filePath, final String fileName, final boolean need, final boolean isDown) {
        String oldResult = FileHelper.readStringFromSDCard(filePath, fileName);
        String result = "1234567";
        if (!TextUtils.isEmpty(oldResult)) {
            result = JSON.parseObject(oldResult).getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", result)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
                if (!TextUtils.isEmpty(oldResult1)) {
                    JSONArray jsonArray = JSON.parseObject(oldResult1).getJSONArray("page_data");

                    // With isDown false and need false, tbList is still replaced, so only
                    // need=true leaves the already shown comments alone.
                    if (isDown == true) {
                        tbList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(bean);
                        }
                    } else {
                        if (need == false) {
                            tbList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(bean);
                            }
                        }
                    }

                    // Load-more path: counts fixed_page_count down to the next older page and
                    // collects only comments not yet in tbList into moreList.
                    if (need == true) {
                        fixed_page_count--;
                        moreList.clear();

                        // Fresh beans are parsed here instead of reusing tbList entries, so
                        // moreList holds separate objects.
                        List<RecycleCommentNewsBean> newList = new ArrayList<>();
                        newList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            newList.add(item);
                        }

                        // Reversed in the same way as firstStaticJson, so pages reached through
                        // load-more read in the same direction.
                        Collections.reverse(newList);

                        // drop comments of this page that are already shown
                        List<RecycleCommentNewsBean> otherList = new ArrayList<>();
                        otherList.clear();
                        for (int i = 0; i < newList.size(); i++) {
                            RecycleCommentNewsBean indexBean = newList.get(i);
                            String id = indexBean.id;
                            for (int j = 0; j < tbList.size(); j++) {
                                RecycleCommentNewsBean bean = tbList.get(j);
                                if (TextUtils.equals(bean.id, id)) {
                                    otherList.add(indexBean);

                                    break;
                                }
                            }
                        }

                        // The check compares ids against tbList only, not against rows added by
                        // earlier load-mores; an id found twice in tbList is removed once.
                        newList.removeAll(otherList);

                        moreList.addAll(newList);
                    }


                    // page is advanced before the branch, so onLoadMore's page <= total_page_count
                    // test sees the new value next time.
                    page++;
                    // dataStatus 2 means the index page had fewer than 10 comments, so the newest
                    // fixed page is loaded right away and its message 4 replaces the 7 or 5 that
                    // would be sent here.
                    if (dataStatus == 2) {
                        getNewList1PageStatic(source);
                    } else {
                        if (isDown) {
                            handler.sendEmptyMessage(7);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                } else {
                    // No cached copy to fall back on, so the list just stops its loading states.
                    handler.sendEmptyMessage(2);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Same branching as the failure path, but with a fresh 200 body that is cached
                // before use.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String json = response.body().string();
                    // A 200 body that is not JSON is treated like a failed request and served from
                    // the cache; unlike the failure path, a missing cache posts nothing here.
                    if (!ParseIsJsonUtil.isJson(json)) {
                        String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
                        if (!TextUtils.isEmpty(oldResult1)) {
                            JSONArray jsonArray = JSON.parseObject(oldResult1).getJSONArray("page_data");

                            if (isDown == true) {
                                tbList.clear();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    tbList.add(bean);
                                }
                            } else {
                                if (need == false) {
                                    tbList.clear();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                        tbList.add(bean);
                                    }
                                }
                            }

                            if (need == true) {
                                fixed_page_count--;
                                moreList.clear();

                                List<RecycleCommentNewsBean> newList = new ArrayList<>();
                                newList.clear();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    newList.add(item);
                                }

                                Collections.reverse(newList);

                                List<RecycleCommentNewsBean> otherList = new ArrayList<>();
                                otherList.clear();
                                for (int i = 0; i < newList.size(); i++) {
                                    RecycleCommentNewsBean indexBean = newList.get(i);
                                    String id = indexBean.id;
                                    for (int j = 0; j < tbList.size(); j++) {
                                        RecycleCommentNewsBean bean = tbList.get(j);
                                        if (TextUtils.equals(bean.id, id)) {
                                            otherList.add(indexBean);

                                            break;
                                        }
                                    }

                                }

                                newList.removeAll(otherList);

                                moreList.addAll(newList);

                            }


                            page++;
                            if (dataStatus == 2) {
                                getNewList1PageStatic(source);
                            } else {
                                if (isDown) {
                                    handler.sendEmptyMessage(7);
                                } else {
                                    handler.sendEmptyMessage(5);
                                }
                            }
                        }
                        return;
                    }

                    // The Last-Modified value is merged into the parsed page so the cached file
                    // carries its own timestamp.
                    JSONObject jsonObject = JSON.parseObject(json);
                    jsonObject.put("timestemp", timestemp);

                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");

                    if (isDown == true) {
                        tbList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(bean);
                        }
                    } else {
                        if (need == false) {
                            tbList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(bean);
                            }
                        }
                    }

                    // The cache is written before the load-more filtering, so a later 304 can
                    // rebuild the same page from the file.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());

                    if (need == true) {
                        fixed_page_count--;
                        moreList.clear();

                        List<RecycleCommentNewsBean> newList = new ArrayList<>();
                        newList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            newList.add(item);
                        }
                        Collections.reverse(newList);

                        List<RecycleCommentNewsBean> otherList = new ArrayList<>();
                        otherList.clear();
                        for (int i = 0; i < newList.size(); i++) {
                            RecycleCommentNewsBean indexBean = newList.get(i);
                            String id = indexBean.id;
                            for (int j = 0; j < tbList.size(); j++) {
                                RecycleCommentNewsBean bean = tbList.get(j);
                                if (TextUtils.equals(bean.id, id)) {
                                    otherList.add(indexBean);

                                    break;
                                }
                            }
                        }

                        newList.removeAll(otherList);

                        moreList.addAll(newList);

                    }
                    page++;
                    // Example: temp_count 4 and fixed_page_count 3 give dataStatus 2; index.json
                    // fills tbList, page becomes 2, then page 000000003 is appended and page
                    // becomes 3.
                    if (dataStatus == 2) {
                        getNewList1PageStatic(source);
                    } else {
                        if (isDown) {
                            handler.sendEmptyMessage(7);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                } else if (response.code() == 304) {
                    String oldResult1 = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(oldResult1)) {
                        JSONArray jsonArray = JSON.parseObject(oldResult1).getJSONArray("page_data");

                        if (isDown == true) {
                            tbList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(bean);
                            }
                        } else {
                            if (need == false) {
                                tbList.clear();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    tbList.add(bean);
                                }
                            }
                        }

                        if (need == true) {
                            fixed_page_count--;
                            moreList.clear();

                            List<RecycleCommentNewsBean> newList = new ArrayList<>();
                            newList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean item = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                newList.add(item);
                            }

                            Collections.reverse(newList);

                            List<RecycleCommentNewsBean> otherList = new ArrayList<>();
                            otherList.clear();
                            for (int i = 0; i < newList.size(); i++) {
                                RecycleCommentNewsBean indexBean = newList.get(i);
                                String id = indexBean.id;
                                for (int j = 0; j < tbList.size(); j++) {
                                    RecycleCommentNewsBean bean = tbList.get(j);
                                    if (TextUtils.equals(bean.id, id)) {
                                        otherList.add(indexBean);

                                        break;
                                    }
                                }
                            }

                            newList.removeAll(otherList);

                            moreList.addAll(newList);

                        }

                        page++;
                        if (dataStatus == 2) {
                            getNewList1PageStatic(source);
                        } else {
                            if (isDown) {
                                handler.sendEmptyMessage(7);
                            } else {
                                handler.sendEmptyMessage(5);
                            }
                        }
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Fetches page_info.json through Commrequest and forwards its raw JSON to the handler as
     * message 1; the handler parses it on the main thread.
     */
    private void getPageInfo(String url) {
        Commrequest.getCommonJson(this, url, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, final int index) {
                System.out.println(baseJsonBean.object);
                // A null or empty object sends no message, so the chain stops there and the
                // loading overlay stays visible.
                if (baseJsonBean.object != null && !baseJsonBean.object.equals("")) {
                    Message msg = new Message();
                    msg.obj = baseJsonBean.object;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errStr) {
                Message msg = new Message();
                if (baseJsonBean != null) {
                    if (baseJsonBean.object != null) {
                        msg.obj = baseJsonBean.object;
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

    /**
     * Created while the activity is constructed on the main thread, so it runs there; the network
     * callbacks reach the views only through the message codes below.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                // Parses page_info and picks dataStatus; the counts set here are what onLoadMore
                // and the fixed-page loaders read afterwards.
                case 1:
                    String page_info = (String) msg.obj;
                    pageInfoBean = JSON.parseObject(page_info, CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // Example: temp_page_count 1 and fixed_page_count 3 give total_page_count 4.
                    total_page_count = temp_page_count + fixed_page_count;
                    // Nothing is loaded when temp_page_count is 0. Otherwise: fixed_page_count
                    // below 1 gives 3, temp_count of 10 or more gives 1, and anything else gives
                    // 2; for example 1, 3 and 4 give 2.
                    if (temp_page_count > 0 && temp_page_count >= 1) {
                        if (fixed_page_count < 1) {
                            dataStatus = 3;

                            getPageData(dataStatus);

                        } else {
                            if (temp_count >= 10) {
                                dataStatus = 1;

                                getPageData(dataStatus);

                            } else {
                                dataStatus = 2;

                                getPageData(dataStatus);

                            }
                        }

                    }
                    break;
                // page_info or a comment page failed with no cached body. The list stops its
                // progress states, and whatever rows it already has are kept.
                case 2:
                    loading.setVisibility(View.GONE);
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    commentAdapter.notifyDataSetChanged();
                    break;
                // Offline case: turns the loading overlay into a tap-to-retry view and shows the
                // no-network toast before the list is rebuilt from what is already in memory.
                case 3:
                    loading.setVisibility(View.GONE);
                    setLoadingStatus();
                    ToastUtils.showShort(MineBaoliaoRecycleCommentDetailActivity.this, getResources().getString(R.string.no_net));
                    // falls through to rebuild the list
                case 4:

                    // Full rebuild: a type "1" marker row, up to five hot comments, a type "2"
                    // marker row, then tbList with deleted ids removed; the adapter sees the
                    // change through the shared allList.
                    allList.clear();
                    RecycleCommentNewsBean bean1 = new RecycleCommentNewsBean();
                    bean1.type = "1";//table
                    allList.add(bean1);
                    allList.addAll(makeListData(hotList, true));
                    RecycleCommentNewsBean bean2 = new RecycleCommentNewsBean();
                    bean2.type = "2";//table
                    allList.add(bean2);
                    allList.addAll(makeListData(tbList, false));


                    mRecyclerView.refreshComplete();

                    commentAdapter.notifyDataSetChanged();

                    loading.setVisibility(View.GONE);

                    break;
                // Load-more result: moreList is appended below the existing rows instead of
                // rebuilding allList, and makeListData filters deleted ids from it first.
                case 5:
                    loading.setVisibility(View.GONE);

                    allList.addAll(makeListData(moreList, false));

                    mRecyclerView.loadMoreComplete();
                    if (noData) {
                        mRecyclerView.setNoMore(true);
                    }

                    commentAdapter.notifyDataSetChanged();
                    break;
                // Same rebuild as case 4, used after the index page alone has been loaded.
                case 7:
                    allList.clear();
                    RecycleCommentNewsBean bean75 = new RecycleCommentNewsBean();
                    bean75.type = "1";
                    allList.add(bean75);
                    allList.addAll(makeListData(hotList, true));
                    RecycleCommentNewsBean bean76 = new RecycleCommentNewsBean();
                    bean76.type = "2";
                    allList.add(bean76);
                    allList.addAll(makeListData(tbList, false));


                    mRecyclerView.refreshComplete();

                    // With no fixed pages (dataStatus 3) the index page is everything there is, so
                    // the no-more footer is shown at once.
                    if (dataStatus == 3) {
                        mRecyclerView.setNoMore(true);
                    }

                    commentAdapter.notifyDataSetChanged();

                    loading.setVisibility(View.GONE);
                    break;
                // Loads the newest fixed page directly.
                case 8:
                    getNewList1PageStatic(source);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tapping a comment row opens the reply dialog for that comment.
     */
    RecycleNewsCommentAdapter.OnItemClickListener onItemClickListener = new RecycleNewsCommentAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            // Subtracting 2 from the clicked position gives the allList index. The clicked
            // comment's id is passed to a new presenter alongside the story id.
            mCommPresenter = new MineBaoliaoCommDialogPresenter(mContext, mCommDialogView, id, allList.get(position - 2).id);

            // A fresh presenter is built on each tap, and CommDialogClass reads mCommPresenter
            // when it is called, so the dialog targets the comment just tapped.
            if (mCommDialogView != null)
                mCommDialogView.showCommDialog();
        }

        @Override
        public void OnItemLongClick(View view, int position) {
        }
    };

    /**
     * Builds the list, its header, the toolbar buttons and the comment entry; it must run before
     * setHeaderView, which adds to the header's container.
     */
    private void initView() {
        // The content view is passed as parent only to resolve layout params; attachToRoot is
        // false, so the header is attached later through addHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.comment_addheardview,
                (ViewGroup) findViewById(android.R.id.content), false);
        hot_comment_container = (LinearLayout) headerView.findViewById(R.id.hot_comment_container);
        empty_view = findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);

        LinearLayoutManager recycleLayoutManager = new LinearLayoutManager(this);
        recycleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(recycleLayoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // The adapter receives allList itself, which is why the handler only mutates that list and
        // then calls notifyDataSetChanged.
        commentAdapter = new MineBaoliaoCommentRecycleAdapter(this, allList, id);
        commentAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setEmptyView(empty_view);

        nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        like_good = (ImageView) findViewById(R.id.like_good);
        share = (ImageView) findViewById(R.id.share);
        like_good.setOnClickListener(this);
        share.setOnClickListener(this);


        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);


        // The initial presenter is built without a comment id, for a comment on the post itself;
        // item taps replace it with one carrying the tapped comment's id.
        mCommDialogView = new CommDialogClass();
        mCommPresenter = new MineBaoliaoCommDialogPresenter(mContext, mCommDialogView, id);
        mCommText = (TextView) findViewById(R.id.news_comment);
        mCommText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same shStatus == 1 check guards commenting, liking and sharing; any other
                // value shows a toast and does nothing else.
                if (discloseBean.shStatus != 1) {
                    ToastUtils.showLong(MineBaoliaoRecycleCommentDetailActivity.this, "未审核成功无法进行操作");
                    return;
                }
                if (mCommDialogView != null)
                    mCommDialogView.showCommDialog();
            }
        });
        mRecyclerView.setLoadingListener(loadingListener);

    }

    /**
     * Drives pull-to-refresh and load-more for the XRecyclerView.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            // Resets page and dataStatus before reloading; the page counts are set again by
            // handler case 1 when page_info arrives.
            page = 1;
            dataStatus = 0;
            newList(source);
        }

        @Override
        public void onLoadMore() {
            // Fetches the fixed page named by fixed_page_count with need=true and isDown=false, so
            // newIndexJson decrements the count and posts 5 with the new rows.
            String staticUrl = UrlUtil.getStaticUrl(MineBaoliaoRecycleCommentDetailActivity.this);
            String tempUrl2 = staticUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/index.json";
            // Example with temp_page_count 1 and fixed_page_count 3 (total 4) and dataStatus 1:
            // page 2 loads 000000003, page 3 loads 000000002, page 4 loads 000000001, and when
            // page is 5 the no-more footer is shown.
            if (page <= total_page_count) {
                String needUrl = "";
                if (fixed_page_count >= 1000) {
                    needUrl = staticUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/00000" + fixed_page_count + ".json";
                } else if (fixed_page_count >= 100) {
                    needUrl = staticUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/000000" + fixed_page_count + ".json";
                } else if (fixed_page_count >= 10) {
                    needUrl = staticUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/0000000" + fixed_page_count + ".json";
                } else {
                    needUrl = staticUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/00000000" + fixed_page_count + ".json";
                }
                // The cache location is derived from the index.json URL and the fixed page's file
                // name.
                newIndexJson(needUrl, StringUrlUtil.getFilePath(tempUrl2), StringUrlUtil.getFileName(needUrl), true, false);
            } else {
                // Past the last page, the footer switches to no more and no request is made.
                mRecyclerView.setNoMore(true);
                commentAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                // The close action is reported before finish(); the system back key reports it
                // from onBackPressed.
                closeBaoliaoStory();
                finish();
                break;
            case R.id.like_good:
                if (discloseBean.shStatus != 1) {
                    ToastUtils.showLong(MineBaoliaoRecycleCommentDetailActivity.this, "未审核成功无法进行操作");
                    return;
                }
                addGoodBaoliao(id, like_good);
                break;
            case R.id.share:
                if (discloseBean.shStatus != 1) {
                    ToastUtils.showLong(MineBaoliaoRecycleCommentDetailActivity.this, "未审核成功无法进行分享");
                    return;
                }
                // share() opens the share board and shareStory() reports the share action straight
                // away, before the user picks a target or completes the share.
                share();
                shareStory();
                break;
        }

    }

    /**
     * Turns the loading overlay into a tap-to-retry view. A tap restarts newList when the network
     * is available, otherwise it restores the retry view and toasts again.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // notifyDataSetChanged and refreshComplete run right after newList starts its
                // requests, so they show the current rows; the reloaded rows arrive later through
                // the handler.
                if (NetWorkUtil.isNetworkAvailable(MineBaoliaoRecycleCommentDetailActivity.this)) {
                    newList(source);
                    commentAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(MineBaoliaoRecycleCommentDetailActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
     * as the activity.
     */
    private void registerCommentRefreshBroadcast() {
        IntentFilter intentFilter = new IntentFilter(COMMENTREFRSH);
        commentRefreshBroadcast = new CommentRefreshBroadcast();
        registerReceiver(commentRefreshBroadcast, intentFilter);
    }

    /**
     * When a COMMENTREFRSH broadcast arrives, a refresh of the list is scheduled on the UI thread
     * with a delay argument of 2500.
     */
    class CommentRefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ThreadUtil.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    // XRecyclerView's refresh() shows the refresh header and calls the loading
                    // listener's onRefresh, which restarts the load from page_info.
                    mRecyclerView.refresh();
                }
            }, 2500);
        }
    }

    /**
     * Bridges ICommDialogView to the presenter; both calls do nothing when mCommPresenter is null.
     */
    public class CommDialogClass implements ICommDialogView {
        @Override
        public void showCommDialog() {
            if (mCommPresenter != null)
                mCommPresenter.showCommDialog();
        }

        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null)
                mCommPresenter.dissmissCommDialog();
        }

    }

    /**
     * Unregisters the receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(commentRefreshBroadcast);
    }

    /**
     * Builds adapter rows from comments. The hot flag takes at most five entries; otherwise
     * deleted ids are removed first. Every row is typed "3" or "4" by whether relJson is empty,
     * and the beans themselves are modified and reused, not copied.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> inList, boolean typeFlag) {
        List<RecycleCommentNewsBean> listBeen = new ArrayList<>();
        listBeen.clear();

        if (typeFlag == true) {
            // Example: eight hot comments give five rows; three give three.
            if (inList.size() >= 5) {
                for (int i = 0; i < 5; i++) {
                    RecycleCommentNewsBean bean = inList.get(i);
                    if (bean.relJson == null || bean.relJson.equals("")) {
                        bean.type = "3";//单评论
                        listBeen.add(bean);
                    } else {
                        bean.type = "4";//被引用
                        listBeen.add(bean);
                    }
                }
            } else {
                for (int i = 0; i < inList.size(); i++) {
                    RecycleCommentNewsBean bean = inList.get(i);
                    if (bean.relJson == null || bean.relJson.equals("")) {
                        bean.type = "3";//单评论
                        listBeen.add(bean);
                    } else {
                        bean.type = "4";//被引用
                        listBeen.add(bean);
                    }
                }
            }

        } else {
            // Deletion filtering is applied only to the newest section and only once delList has
            // entries.
            List<RecycleCommentNewsBean> removeList = new ArrayList<>();
            removeList.clear();
            if (delList.size() > 0) {
                for (int i = 0; i < inList.size(); i++) {
                    RecycleCommentNewsBean item = inList.get(i);
                    // ids must be numeric strings; a non-numeric id throws NumberFormatException
                    // while the handler is running.
                    int id = Integer.parseInt(item.id);
                    for (int j = 0; j < delList.size(); j++) {
                        // delList holds Integer objects, so this compares by auto-unboxed value,
                        // not by reference.
                        if (id == delList.get(j)) {
                            removeList.add(item);
                            break;
                        }
                    }
                }
                // removeAll runs on the list that was passed in, so tbList or moreList loses the
                // deleted comments too.
                inList.removeAll(removeList);
            }

            // Hot and newest rows use the same rule: an empty relJson becomes type "3", anything
            // else type "4".
            for (int i = 0; i < inList.size(); i++) {
                RecycleCommentNewsBean bean = inList.get(i);
                if (bean.relJson == null || bean.relJson.equals("")) {
                    bean.type = "3";//单评论
                    listBeen.add(bean);
                } else {
                    bean.type = "4";//被引用
                    listBeen.add(bean);
                }
            }
        }

        return listBeen;
    }

    /**
     * Asks the server whether the signed-in user has liked this post and shows the matching icon;
     * an already liked icon is also made unclickable.
     */
    private void getBLGoodInfo(String id, final ImageView like_img) {
        if(BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
            return;
        }
        Commrequest.getBaoliaoGoodInfo(MineBaoliaoRecycleCommentDetailActivity.this, id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestCode) {
                System.out.println(baseJsonBean.object);
                JSONObject jsonObject1 = JSON.parseObject(baseJsonBean.object);
                // The response object is keyed by the post id, and its "goodStatus" field holds
                // the like state.
                JSONObject jsonObject2 = jsonObject1.getJSONObject(id);
                String isDone = jsonObject2.getString("goodStatus");
                // Only "1" locks the button; other values leave it clickable so the user can like.
                if(isDone.equals("1")) {
                    like_img.setImageResource(R.mipmap.good_like);
                    like_img.setClickable(false);
                } else {
                    like_img.setImageResource(R.mipmap.good_unlike);
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errStr) {
            }
        });
    }

    /**
     * Sends a like with the current token and, on success, shows the liked icon and disables
     * further taps; a failure changes nothing.
     */
    private void addGoodBaoliao(String bl_id, final ImageView like_img) {
        GoodBaoliaoModel model = new GoodBaoliaoModel();
        model.token = BaseApp.getToken();
        model.bl_id = bl_id;
        Commrequest.addGoodBaoliao(MineBaoliaoRecycleCommentDetailActivity.this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestCode) {
                like_img.setImageResource(R.mipmap.good_like);
                like_img.setClickable(false);
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errStr) {
            }
        });
    }

    /**
     * Builds the share card: a link page for the post id, a thumbnail, and title and description
     * taken from the post text.
     */
    private void share() {
        String staticUrl = UrlUtil.getStaticUrl(this);
        // The share thumbnail comes from the first attachment, and the launcher icon when there
        // are none.
        String url = discloseBean.attachList.size() > 0 ? staticUrl + discloseBean.attachList.get(0).thumbnailUrl : null;

        // The shared link uses source_type=news_detail with the post's contentId.
        UMWeb web = new UMWeb(UrlUtil.getStaticUrl(this) + "mobile/view/share_show?source_type=news_detail&source_id=" + id);
        UMImage image = url != null ? new UMImage(this, url) : new UMImage(this, R.mipmap.ic_launcher);
        web.setThumb(image);
        String content = discloseBean.content;
        if (content == null || content.equals("")) {
            web.setDescription("");
            web.setTitle("");
        } else {
            // Title and description are capped at 50 characters: an 80-character text gives its
            // first 50, a 30-character text is used whole, and empty or null text gives empty
            // strings.
            if (content.length() >= 50) {
                web.setDescription(content.substring(0, 50));
                web.setTitle(content.substring(0, 50));
            } else {
                web.setDescription(content);
                web.setTitle(content);
            }
        }
        share(web);

    }

    /**
     * Opens the Umeng share board centred on screen with a cancel button and no page indicator,
     * offering four share targets.
     */
    private void share(UMWeb web) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();

        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        // Share results come back through umShareListener.
        new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(config);
    }

    /**
     * Only a completed share does anything: it records a "Forward" analytics event and logs the
     * platform; start, error and cancel are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            MobclickAgent.onEvent(MineBaoliaoRecycleCommentDetailActivity.this, "Forward");
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(MineBaoliaoRecycleCommentDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    //UM统计
    @Override
    public void onResume() {
        // Paired with MobclickAgent.onPause in onPause so Umeng analytics can track the time spent
        // on this screen.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeBaoliaoStory();
    }

    /**
     * Reports a close_story action for this post. A signed-in user is identified by token, anyone
     * else by the stored user_id or an empty one, and the response is ignored.
     */
    private void closeBaoliaoStory() {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "close_story";
        model.device_id = ExampleUtil.getDeviceId(this);
        // BaseApp.isLogin, not the token check used for likes, decides whether the token is sent.
        if(BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(this, "user_id","");
            if(user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = id;
        model.count = "1";
        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestCode) {
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errStr) {
            }
        });
    }

    /**
     * Reports a share action for this post with the same identity rules as closeBaoliaoStory; the
     * response is ignored.
     */
    private void shareStory() {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = "share";
        model.device_id = ExampleUtil.getDeviceId(this);
        if(BaseApp.isLogin) {
            model.token = BaseApp.getToken();
        } else {
            String user_id = (String) SPUtils.get(this, "user_id","");
            if(user_id != null && !user_id.equals("")) {
                model.user_id = user_id;
            } else {
                model.user_id = "";
            }
        }
        // share_type is fixed at "0" because the report is sent before any share target is chosen.
        model.share_type = "0";
        model.data_id = id;
        model.count = "1";
        Commrequest.collectAction(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int requestCode) {
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errStr) {
            }
        });
    }

}
