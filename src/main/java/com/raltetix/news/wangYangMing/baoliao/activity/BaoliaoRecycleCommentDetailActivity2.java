/*
 * Shows one story, received as a DiscloseBean, with a header built from its attachments, a block
 * of hot comments and a paged list of newest comments read from static JSON files. Loading starts
 * from new/page_info.json. Its counts choose one of three paths through hot/index.json,
 * new/index.json and numbered fixed pages. Each step fills shared lists from a network callback,
 * then posts a numbered message to a Handler made on the main thread, which rebuilds or extends
 * allList for the adapter. Newest-comment and deletion files are fetched with If-Modified-Since
 * and cached through FileHelper. Failures, 304 replies and non-JSON bodies fall back to the cache.
 * The screen also handles replies through a comment presenter, likes, sharing, and reports close
 * and share actions.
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
import com.raltetix.news.wangYangMing.baoliao.adapter.BaoliaoCommentRecycleAdapter;
import com.raltetix.news.wangYangMing.baoliao.comment.BaoliaoCommDialogPresenter;
import com.raltetix.news.wangYangMing.baoliao.model.DiscloseBean;
import com.raltetix.news.wangYangMing.homenews.adapter.RecycleNewsCommentAdapter;
import com.raltetix.news.wangYangMing.homenews.model.CommentPageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.wangYangMing.homenews.view.BaoliaoDetailTopviewContro2;
import com.raltetix.news.wangYangMing.homenews.view.BaoliaoDetailTopviewControl;
import com.raltetix.news.wangYangMing.homenews.view.BaoliaoDetailTopviewControl3;
import com.raltetix.news.wangYangMing.homenews.view.BaoliaoDetailTopviewControl4;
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

/**
 * Handles taps on the back, like and share icons itself. The list, the Handler, the comment dialog
 * and the share callback are driven by listeners kept in fields.
 */
public class BaoliaoRecycleCommentDetailActivity2 extends BaseAppActivity implements View.OnClickListener {
    //控制View的接口变量
    private ICommDialogView mCommDialogView = null;
    //控制评论Presenter
    private BaoliaoCommDialogPresenter mCommPresenter = null;
    private TextView mCommText;
    private BaoliaoCommentRecycleAdapter commentAdapter;
    private View empty_view;
    private XRecyclerView mRecyclerView;
    private View headerView;
    /**
     * Container inside the list header view. setHeaderView adds the story's top view here, so
     * initView must create it first.
     */
    private LinearLayout hot_comment_container;
    private DiscloseBean discloseBean;
    /**
     * Hot comments from hot/index.json. Each response replaces the whole list, and makeListData
     * shows at most its first five entries.
     */
    private List<RecycleCommentNewsBean> hotList = new ArrayList<>();
    /**
     * Newest comments shown after the second marker row. It holds the new/index.json page, and for
     * status 2 a reversed fixed page is appended to it. makeListData removes deleted ids from it
     * in place. Load-more dedupes incoming rows against it.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    /**
     * Rows handed to the adapter: a type "1" marker, hot rows, a type "2" marker, newest rows,
     * then rows added by load-more. Handler cases 4 and 7 rebuild it and case 5 appends to it.
     * OnItemClick indexes it as well.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    private ImageView nav_back, like_good, share;
    private Context mContext;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private String id;
    private String source;
    /**
     * One client from Okhttp3Utils, used for every conditional GET in this class (deletion list,
     * index page and fixed pages).
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Number of the next fixed page file to fetch. It is set from page info, and the fetch paths
     * that decrement it make load-more read fixed pages from the highest number downward, ending
     * at 1.
     */
    private int fixed_page_count = 0;
    private int fix_total_count = 0;
    private int temp_page_count = 0;
    /**
     * temp_page_count plus fixed_page_count. onLoadMore keeps fetching while page is at most this
     * value.
     */
    private int total_page_count = 0;
    /**
     * Compared with 10 in message 1 to choose dataStatus 1 or 2.
     */
    private int temp_count = 0;
    private CommentPageInfoBean pageInfoBean;
    /**
     * Pages consumed so far, starting at 1. Every successful index, fixed or temp load adds one.
     * onRefresh resets it.
     */
    private int page = 1;
    /**
     * Comment ids from del_list.json. makeListData drops newest comments whose numeric id is in
     * this list.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Scratch list for firstStaticJson. It holds one fixed page, reversed, before that page is
     * appended to tbList.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();
    /**
     * Rows produced by one load-more fetch, already reversed and deduped against tbList. Handler
     * case 5 appends them to allList.
     */
    List<RecycleCommentNewsBean> moreList = new ArrayList<>();
    private boolean isSpecial = false;
    /**
     * When true, handler case 5 tells the list there are no more pages.
     */
    boolean noData = false;
    /**
     * Tapping a comment row opens the reply dialog for that comment. Long presses do nothing.
     */
    RecycleNewsCommentAdapter.OnItemClickListener onItemClickListener = new RecycleNewsCommentAdapter.OnItemClickListener() {

        @Override
        public void OnItemClick(View view, int position) {
            // The presenter is rebuilt with the tapped comment's id, so the reply goes to that
            // comment. mCommText uses the same field, so the bottom comment box keeps this target
            // until another comment is tapped. position must be at least 2, because two positions
            // are subtracted before indexing allList.
            mCommPresenter = new BaoliaoCommDialogPresenter(mContext, mCommDialogView, id, allList.get(position - 2).id);
            if (mCommDialogView != null) {
                mCommDialogView.showCommDialog();
            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    /**
     * Set to 1, 2 or 3 by message 1 and reset to 0 by onRefresh. firstStaticJson sets it back to 1
     * once a fixed page is merged. newIndexJson checks for 2 to chain into the fixed page, and
     * case 7 checks for 3 to turn off load-more.
     */
    private int dataStatus = 0;//0 down  1 2pageinitial 2 no 2  3 no static
    /**
     * The Handler is created during activity construction, so dispatchMessage runs on the main
     * thread. Network callbacks fill the lists and post one of these message numbers; every view
     * update happens here.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String jsonStr = (String) msg.obj;
                    // Message 1 carries the page_info.json object as a string. Its counts set the
                    // paging fields before any list request starts.
                    pageInfoBean = JSON.parseObject(jsonStr, CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // Example: temp_page_count 1 and fixed_page_count 3 give total_page_count 4.
                    total_page_count = temp_page_count + fixed_page_count;
                    // Chooses the load path. temp 1, fixed 3, temp_count 12 gives status 1;
                    // temp_count 4 gives status 2; fixed 0 gives status 3. When temp_page_count is
                    // 0 or less, no list request starts from here and the loading overlay is left
                    // as it is.
                    if (temp_page_count > 0) {
                        if (temp_page_count >= 1) {
                            if (fixed_page_count >= 1) {

                                if (temp_count >= 10) {
                                    dataStatus = 1;
                                    getPageData(dataStatus);
                                } else {
                                    dataStatus = 2;
                                    getPageData(dataStatus);
                                }

                            } else {
                                dataStatus = 3;
                                getPageData(dataStatus);
                            }

                        }
                    }
                    break;
                case 2:

                    loading.setVisibility(View.GONE);
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // No response bean at all. The overlay switches to its tap-to-retry state
                    // before case 4 rebuilds the rows from whatever hotList and tbList still hold;
                    // with nothing loaded that is just the two marker rows.
                    loading.setVisibility(View.GONE);
                    setLoadingStatus();
                    ToastUtils.showShort(BaoliaoRecycleCommentDetailActivity2.this, getResources().getString(R.string.no_net));
                    // no break: continues into case 4

                case 4:
                    // Full rebuild of allList. It runs after firstStaticJson has appended a fixed
                    // page to tbList, and after case 3.
                    allList.clear();
                    // A row carrying only a type value marks where the hot group starts; the
                    // adapter tells rows apart by this type.
                    RecycleCommentNewsBean typeHot = new RecycleCommentNewsBean();
                    typeHot.type = "1";
                    allList.add(typeHot);
                    allList.addAll(makeListData(hotList, true));
                    RecycleCommentNewsBean typeNew = new RecycleCommentNewsBean();
                    typeNew.type = "2";
                    allList.add(typeNew);
                    // For the newest group, makeListData also removes rows listed in delList from
                    // tbList itself, so they stay removed for later rebuilds.
                    allList.addAll(makeListData(tbList, false));
                    mRecyclerView.refreshComplete();
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 5:

                    // Load-more result: moreList is appended after a delete-list filter, without
                    // clearing earlier rows.
                    loading.setVisibility(View.GONE);
                    allList.addAll(makeListData(moreList, false));
                    mRecyclerView.loadMoreComplete();
                    if (noData) {
                        mRecyclerView.setNoMore(true);
                    }

                    commentAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    // Same rebuild as case 4, sent when the index page arrives with refreshAll.
                    allList.clear();
                    RecycleCommentNewsBean typeHot70 = new RecycleCommentNewsBean();
                    typeHot70.type = "1";
                    allList.add(typeHot70);
                    allList.addAll(makeListData(hotList, true));
                    RecycleCommentNewsBean typeNew70 = new RecycleCommentNewsBean();
                    typeNew70.type = "2";
                    allList.add(typeNew70);
                    allList.addAll(makeListData(tbList, false));

                    mRecyclerView.refreshComplete();
                    // Status 3 means there are no fixed pages, so load-more is switched off right
                    // after the first page.
                    if (dataStatus == 3) {
                        mRecyclerView.setNoMore(true);
                    }
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 8:
                    // Starts the fixed-page fetch directly, the same step newIndexJson chains into
                    // when dataStatus is 2.
                    getNewList1PageStatic(source);
                    break;

            }

        }
    };

    /**
     * Forwards dialog calls to whatever mCommPresenter holds at call time. OnItemClick can
     * therefore swap the presenter without recreating this view.
     */
    public class CommDialogClass implements ICommDialogView {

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
     * Pull-to-refresh restarts the full load chain. Load-more fetches the next fixed page file
     * until page passes total_page_count.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Page and status are reset here. The fixed and temp counts are reset when the new
            // page info arrives in message 1.
            page = 1;
            dataStatus = 0;
            newList(source);
        }

        @Override
        public void onLoadMore() {

            // url_other is used only to derive the cache directory, so every fixed page is cached
            // next to index.json.
            String baseUrl = UrlUtil.getStaticUrl(BaoliaoRecycleCommentDetailActivity2.this);
            String url_other = baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/index.json";

            // Padding makes the file number nine digits for values from 1 to 9999. Example: 7
            // gives 000000007.json, 42 gives 000000042.json, 123 gives 000000123.json and 1500
            // gives 000001500.json.
            if (page <= total_page_count) {
                String url2_index;
                if (fixed_page_count >= 1000) {
                    url2_index = baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/" + "00000" + fixed_page_count + ".json";
                } else if (fixed_page_count >= 100) {

                    url2_index = baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/" + "000000" + fixed_page_count + ".json";

                } else if (fixed_page_count >= 10) {
                    url2_index = baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/" + "0000000" + fixed_page_count + ".json";
                } else {
                    url2_index = baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/" + "00000000" + fixed_page_count + ".json";
                }
                // isAdd true and refreshAll false make newIndexJson leave tbList alone, decrement
                // fixed_page_count, fill moreList and post message 5.
                newIndexJson(url2_index, StringUrlUtil.getFilePath(url_other), StringUrlUtil.getFileName(url2_index), true, false);
            } else {
                // Example: with total_page_count 4, the call made when page is 5 ends up here and
                // stops further load-more requests.
                mRecyclerView.setNoMore(true);
                commentAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on API 21 and 22: clears the translucent bars and paints the status bar the fixed
        // red color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#cd020a"));
        }
        // setSystemUiVisibility replaces the whole flag set, so this call overrides the flags set
        // just above for every version. The light status bar flag has effect only from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.baoliao_detail_layout);
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        mContext = this;
        // The caller must pass a DiscloseBean under the "disclose" extra. Without it, the getId
        // call below throws.
        discloseBean = (DiscloseBean) getIntent().getSerializableExtra("disclose");
        id = discloseBean.getId();
        source = discloseBean.getSourceId();
        // initView must come first: setHeaderView needs the header container, and the load chain's
        // Handler uses the loading view, list and adapter it creates.
        initView();
        setHeaderView();
        registerCommentRefreshBroadcast();
        newList(source);
        // Like status is fetched only for a user with a non-empty token.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            getBLGoodInfo(id, like_good);
        }

    }

    /**
     * Picks a header layout by attachment count. 0 uses BaoliaoDetailTopviewContro2, 1 uses
     * BaoliaoDetailTopviewControl, 2 to 8 use BaoliaoDetailTopviewControl3 and exactly 9 uses
     * BaoliaoDetailTopviewControl4. Ten or more adds no header view.
     */
    private void setHeaderView() {

        if (discloseBean.getAttachList().size() == 1) {
            BaoliaoDetailTopviewControl topviewControl = new BaoliaoDetailTopviewControl(this);
            View view = topviewControl.setView(discloseBean);
            hot_comment_container.addView(view);
        } else if (discloseBean.getAttachList().size() == 0) {
            BaoliaoDetailTopviewContro2 topviewControl = new BaoliaoDetailTopviewContro2(this);
            View view = topviewControl.setView(discloseBean);
            hot_comment_container.addView(view);
        } else if (discloseBean.getAttachList().size() >= 2 && discloseBean.getAttachList().size() < 9) {
            BaoliaoDetailTopviewControl3 topviewControl = new BaoliaoDetailTopviewControl3(this);
            View view = topviewControl.setView(discloseBean);
            hot_comment_container.addView(view);
        } else if (discloseBean.getAttachList().size() == 9) {
            BaoliaoDetailTopviewControl4 topviewControl = new BaoliaoDetailTopviewControl4(this);
            View view = topviewControl.setView(discloseBean);
            hot_comment_container.addView(view);
        }
    }

    /**
     * Starts the page-info chain and the deletion-list fetch together. They are not ordered
     * against each other, so makeListData applies whatever delList holds when a list message is
     * handled.
     */
    private void newList(String source) {
        String pageinfo_url = "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/page_info.json";
        getPageInfo(pageinfo_url);
        getDelListData(source);
    }

    /**
     * Starts the chain hot -> index -> optional fixed page. Later steps read the status from the
     * dataStatus field.
     */
    private void getPageData(int status) {
        String urlRelative = "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/hot/index.json";
        getHotComment(urlRelative, source, status);
    }

    /**
     * The request uses the full static URL, while the cache directory and file name come from the
     * relative path.
     */
    private void getDelListData(String source) {

        String baseUrl = UrlUtil.getStaticUrl(this);
        String staticUrl = "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/del_list.json";
        delListData(baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/del_list.json", StringUrlUtil.getFilePath(staticUrl), StringUrlUtil.getFileName(staticUrl));
    }

    /**
     * Fetches del_list.json with If-Modified-Since. The cache stores the server's Last-Modified
     * under "timestemp" and the ids under "del_list", and is used whenever the network gives no
     * fresh list.
     */
    private void delListData(String url, String filePath, String fileName) {

        //首次检查更新时，没有缓存则设置为1234567这个值（字符串）
        String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
        String date;
        // With no cached copy, a fixed placeholder is sent as the If-Modified-Since value.
        if (TextUtils.isEmpty(stampTime)) {
            date = "1234567";
        } else {
            JSONObject jsonObject = JSON.parseObject((stampTime));
            date = jsonObject.getString("timestemp");
        }

        final Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", date)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure: delList is restored from the cached ids. With no cache it keeps
                // its current contents.
                call.cancel();
                String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
                if (TextUtils.isEmpty(stampTime)) {
                    //do nothing
                } else {
                    JSONObject jsonObject = JSON.parseObject((stampTime));
                    JSONArray del_list2 = jsonObject.getJSONArray("del_list");
                    delList.clear();
                    for (int k = 0; k < del_list2.size(); k++) {
                        delList.add(Integer.parseInt(del_list2.get(k).toString()));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 200 body is parsed as a JSON array of ids. Example: [15,27] sets delList to 15
                // and 27 and caches {"timestemp": Last-Modified, "del_list": [15,27]}. Any element
                // that is not an integer makes parseInt throw.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String date = response.header("Last-Modified", "");
                    System.out.print(date);
                    String delList_str = response.body().string();
                    if (ParseIsJsonUtil.isJson(delList_str)) {
                        JSONArray array = JSON.parseArray(delList_str);
                        delList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            delList.add(Integer.parseInt(array.get(i).toString()));
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("timestemp", date);
                        jsonObject.put("del_list", array);
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());

                    } else {
                        String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
                        if (TextUtils.isEmpty(stampTime)) {
                            //do nothing
                        } else {
                            JSONObject jsonObject = JSON.parseObject((stampTime));
                            JSONArray del_list2 = jsonObject.getJSONArray("del_list");
                            delList.clear();
                            for (int k = 0; k < del_list2.size(); k++) {
                                delList.add(Integer.parseInt(del_list2.get(k).toString()));
                            }
                        }
                    }
                } else if (response.code() == 304) {
                    String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (TextUtils.isEmpty(stampTime)) {
                        //do nothing
                    } else {
                        JSONObject jsonObject = JSON.parseObject((stampTime));
                        JSONArray del_list2 = jsonObject.getJSONArray("del_list");
                        delList.clear();
                        for (int k = 0; k < del_list2.size(); k++) {
                            delList.add(Integer.parseInt(del_list2.get(k).toString()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces hotList and moves on to the index page. On failure the chain continues only when a
     * response bean still came back; with none, no list message is posted.
     */
    private void getHotComment(String url, String source, int status) {

        Commrequest.getCommonPageJson(BaoliaoRecycleCommentDetailActivity2.this, url, new ResponsePageListener() {
            @Override
            public void onResponse(BasePageJsonBean jsonStr, int code) {
                System.out.println(jsonStr.page_data);
                hotList.clear();
                hotList = jsonStr.page_data;
                getIndexData(source);
            }

            @Override
            public void onFailure(BasePageJsonBean jsonStr, String obj) {
                if (jsonStr != null) {
                    hotList.clear();
                    hotList = jsonStr.page_data;
                    getIndexData(source);
                }
            }
        });
    }

    /**
     * refreshAll true makes newIndexJson replace tbList with the index page. Afterwards it either
     * chains to the fixed page (status 2) or posts message 7.
     */
    private void getIndexData(String source) {
        String baseUrl = UrlUtil.getStaticUrl(this);
        String url_other = "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/index.json";

        newIndexJson(baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/index.json", StringUrlUtil.getFilePath(url_other), StringUrlUtil.getFileName(url_other), false, true);

    }

    /**
     * Requests 00000002.json under new/ with the index file's cache location. newTemp2Json then
     * advances page without touching tbList.
     */
    private void getNewList2PageTemp(String source) {
        String baseUrl = UrlUtil.getStaticUrl(this);
        String url_other = "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/index.json";

        newTemp2Json(baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/00000002.json", StringUrlUtil.getFilePath(url_other), StringUrlUtil.getFileName(url_other), false, false);
    }

    /**
     * Loads the highest-numbered fixed page with the same nine-digit padding as onLoadMore. The
     * cache directory comes from an eight-zero relative path and the file name from the padded
     * URL. Example: fixed_page_count 3 requests .../new/000000003.json.
     */
    private void getNewList1PageStatic(String source) {

        String baseUrl = UrlUtil.getStaticUrl(this);
        String staticUrl = "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/00000000" + fixed_page_count + ".json";
        String url_other = baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/index.json";

        if (fixed_page_count >= 1000) {
            url_other = baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/" + "00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {

            url_other = baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/" + "000000" + fixed_page_count + ".json";

        } else if (fixed_page_count >= 10) {
            url_other = baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/" + "0000000" + fixed_page_count + ".json";
        } else {
            url_other = baseUrl + "comment/bl/" + CommentPathUtil.getPath(source) + "/" + source + "/new/" + "00000000" + fixed_page_count + ".json";
        }
        firstStaticJson(url_other, StringUrlUtil.getFilePath(staticUrl), StringUrlUtil.getFileName(url_other), false, true);
    }

    /**
     * Conditional GET for a temp page. With refreshAll, tbList is replaced by the page and message
     * 7 is posted; otherwise only page advances and message 5 appends whatever moreList holds.
     */
    private void newTemp2Json(String url, String filePath, String fileName, boolean isAdd, boolean refreshAll) {
        UrlUtil.getStaticUrl(this);
        //首次检查更新时，没有缓存则设置为1234567这个值（字符串）
        String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
        String date;
        if (TextUtils.isEmpty(stampTime)) {
            date = "1234567";
        } else {
            JSONObject jsonObject = JSON.parseObject((stampTime));
            date = jsonObject.getString("timestemp");
        }

        final Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", date)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure: the cached page is used when present. With no cache nothing is posted,
                // so the list spinners keep running.
                String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
                if (TextUtils.isEmpty(stampTime)) {
                } else {
                    JSONObject jsonObject = JSON.parseObject((stampTime));
                    JSONArray page_data = jsonObject.getJSONArray("page_data");
                    if (refreshAll) {
                        tbList.clear();
                        for (int k = 0; k < page_data.size(); k++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(newsBean);
                        }
                    }
                    page++;
                    if (refreshAll) {
                        handler.sendEmptyMessage(7);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                // Fresh JSON: Last-Modified is stored in the object as "timestemp" before caching,
                // so the next request can send it back.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String date = response.header("Last-Modified", "");
                    System.out.print(date);
                    String responseBody = response.body().string();
                    if (ParseIsJsonUtil.isJson(responseBody)) {
                        JSONObject jsonObject = JSON.parseObject(responseBody);
                        jsonObject.put("timestemp", date);
                        JSONArray page_data = jsonObject.getJSONArray("page_data");
                        if (refreshAll) {
                            tbList.clear();
                            for (int k = 0; k < page_data.size(); k++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(newsBean);
                            }
                        }

                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                        page++;
                        if (refreshAll) {
                            handler.sendEmptyMessage(7);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    } else {
                        String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
                        if (TextUtils.isEmpty(stampTime)) {
                        } else {
                            JSONObject jsonObject = JSON.parseObject((stampTime));
                            JSONArray page_data = jsonObject.getJSONArray("page_data");
                            if (refreshAll) {
                                tbList.clear();
                                for (int k = 0; k < page_data.size(); k++) {
                                    RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                    tbList.add(newsBean);
                                }
                            }
                            page++;
                            if (refreshAll) {
                                handler.sendEmptyMessage(7);
                            } else {
                                handler.sendEmptyMessage(5);
                            }
                        }
                    }
                } else if (response.code() == 304) {
                    String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (TextUtils.isEmpty(stampTime)) {
                    } else {
                        JSONObject jsonObject = JSON.parseObject((stampTime));
                        JSONArray page_data = jsonObject.getJSONArray("page_data");
                        if (refreshAll) {
                            tbList.clear();
                            for (int k = 0; k < page_data.size(); k++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(newsBean);

                            }
                        }
                        page++;
                        if (refreshAll) {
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
     * Fetches one fixed page and appends it, reversed, to tbList after the index rows. It then
     * sets dataStatus to 1, advances page and posts message 4 for a full rebuild. Example: with
     * fixed_page_count 3, a 200 reply appends page 3 and leaves the count at 2.
     */
    private void firstStaticJson(String url, String filePath, String fileName, boolean isRefresh, boolean refresh) {
        //首次检查更新时，没有缓存则设置为1234567这个值（字符串）
        String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
        String date;
        if (TextUtils.isEmpty(stampTime)) {
            date = "1234567";
        } else {
            JSONObject jsonObject = JSON.parseObject((stampTime));
            date = jsonObject.getString("timestemp");
        }

        final Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", date)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
                if (TextUtils.isEmpty(stampTime)) {
                } else {
                    JSONObject jsonObject = JSON.parseObject((stampTime));
                    JSONArray page_data = jsonObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int k = 0; k < page_data.size(); k++) {
                        RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(newsBean);
                    }
                    // Reversing makes the file's last entry appear first among the appended rows.
                    Collections.reverse(staticList);
                    tbList.addAll(staticList);
                    // Without a decrement on this cached path, fixed_page_count still names the
                    // page just shown.
                    dataStatus = 1;
                    page++;
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String date = response.header("Last-Modified", "");
                    System.out.print(date);
                    String responseBody = response.body().string();
                    if (ParseIsJsonUtil.isJson(responseBody)) {
                        // The response object is cached whole, with "timestemp" added, so 304 and
                        // failure paths can rebuild page_data from it.
                        JSONObject jsonObject = JSON.parseObject(responseBody);
                        jsonObject.put("timestemp", date);
                        JSONArray page_data = jsonObject.getJSONArray("page_data");
                        staticList.clear();
                        for (int k = 0; k < page_data.size(); k++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(newsBean);
                        }
                        Collections.reverse(staticList);
                        tbList.addAll(staticList);
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                        dataStatus = 1;
                        // Only this path and the 304 path decrement the counter. The failure and
                        // non-JSON paths leave it as it was.
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(4);
                    } else {
                        String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
                        if (TextUtils.isEmpty(stampTime)) {
                        } else {
                            JSONObject jsonObject = JSON.parseObject((stampTime));
                            JSONArray page_data = jsonObject.getJSONArray("page_data");
                            staticList.clear();
                            for (int k = 0; k < page_data.size(); k++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                staticList.add(newsBean);

                            }
                            Collections.reverse(staticList);
                            tbList.addAll(staticList);
                            dataStatus = 1;
                            page++;
                            handler.sendEmptyMessage(4);

                        }
                    }
                } else if (response.code() == 304) {
                    String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (TextUtils.isEmpty(stampTime)) {
                    } else {
                        JSONObject jsonObject = JSON.parseObject((stampTime));
                        JSONArray page_data = jsonObject.getJSONArray("page_data");
                        staticList.clear();
                        for (int k = 0; k < page_data.size(); k++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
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
            }
        });
    }

    /**
     * Shared loader for index and load-more pages. refreshAll or not isAdd replaces tbList with
     * the page. isAdd fills moreList instead and decrements fixed_page_count. Afterwards status 2
     * chains to getNewList1PageStatic; otherwise message 7 (refreshAll) or 5 is posted. The same
     * body runs for failure-with-cache, fresh 200 JSON, 200 non-JSON and 304.
     */
    private void newIndexJson(String url, String filePath, String fileName, boolean isAdd, boolean refreshAll) {
        //首次检查更新时，没有缓存则设置为1234567这个值（字符串）
        String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
        String date;
        if (TextUtils.isEmpty(stampTime)) {
            date = "1234567";
        } else {
            JSONObject jsonObject = JSON.parseObject((stampTime));
            date = jsonObject.getString("timestemp");
        }

        final Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", date)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
                if (TextUtils.isEmpty(stampTime)) {
                } else {
                    JSONObject jsonObject = JSON.parseObject((stampTime));
                    JSONArray page_data = jsonObject.getJSONArray("page_data");
                    // The refreshAll and not-isAdd branches do the same replacement. With isAdd
                    // and refreshAll both false, tbList is left as it is.
                    if (refreshAll) {
                        tbList.clear();
                        for (int k = 0; k < page_data.size(); k++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(newsBean);
                        }
                    } else if (!isAdd) {
                        tbList.clear();
                        for (int k = 0; k < page_data.size(); k++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(newsBean);
                        }
                    }

                    // Load-more mode. Example: a page with ids [5,6,7] is reversed to [7,6,5]; if
                    // tbList already has 7, moreList becomes [6,5].
                    if (isAdd) {
                        fixed_page_count--;
                        moreList.clear();
                        List<RecycleCommentNewsBean> result = new ArrayList<>();
                        result.clear();
                        for (int k = 0; k < page_data.size(); k++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                            result.add(newsBean);
                        }
                        Collections.reverse(result);
                        List<RecycleCommentNewsBean> remove_list = new ArrayList<>();
                        remove_list.clear();
                        for (int i = 0; i < result.size(); i++) {
                            RecycleCommentNewsBean newsBean = result.get(i);
                            String temp_id = newsBean.id;
                            // Ids are compared as strings with TextUtils.equals. Only tbList is
                            // checked, not rows added by earlier load-more calls.
                            for (int j = 0; j < tbList.size(); j++) {
                                if (TextUtils.equals(tbList.get(j).id, temp_id)) {
                                    remove_list.add(newsBean);
                                    break;
                                }
                            }
                        }
                        result.removeAll(remove_list);
                        moreList.addAll(result);
                    }
                    page++;
                    // During initial load with status 2, the index page is not shown yet. The
                    // fixed page is fetched first and message 4 shows both together.
                    if (dataStatus == 2) {
                        getNewList1PageStatic(source);
                    } else {
                        if (refreshAll) {
                            handler.sendEmptyMessage(7);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                // Only the 200 branch writes the cache, storing Last-Modified under "timestemp"
                // for the next conditional request.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String date = response.header("Last-Modified", "");
                    System.out.print(date);
                    String responseBody = response.body().string();
                    if (ParseIsJsonUtil.isJson(responseBody)) {
                        JSONObject jsonObject = JSON.parseObject(responseBody);
                        jsonObject.put("timestemp", date);

                        JSONArray page_data = jsonObject.getJSONArray("page_data");
                        if (refreshAll) {
                            tbList.clear();
                            for (int k = 0; k < page_data.size(); k++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(newsBean);
                            }
                        } else if (!isAdd) {
                            tbList.clear();
                            for (int k = 0; k < page_data.size(); k++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(newsBean);
                            }
                        }
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                        if (isAdd) {
                            fixed_page_count--;
                            moreList.clear();
                            List<RecycleCommentNewsBean> result = new ArrayList<>();
                            result.clear();
                            for (int k = 0; k < page_data.size(); k++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                result.add(newsBean);
                            }
                            Collections.reverse(result);
                            List<RecycleCommentNewsBean> remove_list = new ArrayList<>();
                            remove_list.clear();
                            for (int i = 0; i < result.size(); i++) {
                                RecycleCommentNewsBean newsBean = result.get(i);
                                String temp_id = newsBean.id;
                                for (int j = 0; j < tbList.size(); j++) {
                                    if (TextUtils.equals(tbList.get(j).id, temp_id)) {
                                        remove_list.add(newsBean);
                                        break;
                                    }
                                }
                            }
                            result.removeAll(remove_list);
                            moreList.addAll(result);
                        }
                        page++;
                        if (dataStatus == 2) {


                            getNewList1PageStatic(source);

                        } else {
                            if (refreshAll) {
                                handler.sendEmptyMessage(7);
                            } else {
                                handler.sendEmptyMessage(5);
                            }
                        }

                    } else {
                        String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
                        if (TextUtils.isEmpty(stampTime)) {
                        } else {
                            JSONObject jsonObject = JSON.parseObject((stampTime));
                            JSONArray page_data = jsonObject.getJSONArray("page_data");
                            if (refreshAll) {
                                tbList.clear();
                                for (int k = 0; k < page_data.size(); k++) {
                                    RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                    tbList.add(newsBean);
                                }
                            } else if (!isAdd) {

                                tbList.clear();
                                for (int k = 0; k < page_data.size(); k++) {
                                    RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                    tbList.add(newsBean);
                                }
                            }
                            if (isAdd) {
                                fixed_page_count--;
                                moreList.clear();
                                List<RecycleCommentNewsBean> result = new ArrayList<>();
                                result.clear();
                                for (int k = 0; k < page_data.size(); k++) {
                                    RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                    result.add(newsBean);
                                }
                                Collections.reverse(result);
                                List<RecycleCommentNewsBean> remove_list = new ArrayList<>();
                                remove_list.clear();
                                for (int i = 0; i < result.size(); i++) {
                                    RecycleCommentNewsBean newsBean = result.get(i);
                                    String temp_id = newsBean.id;
                                    for (int j = 0; j < tbList.size(); j++) {
                                        if (TextUtils.equals(tbList.get(j).id, temp_id)) {
                                            remove_list.add(newsBean);
                                            break;
                                        }
                                    }
                                }
                                result.removeAll(remove_list);
                                moreList.addAll(result);
                            }
                            page++;
                            if (dataStatus == 2) {
                                getNewList1PageStatic(source);
                            } else {
                                if (refreshAll) {
                                    handler.sendEmptyMessage(7);
                                } else {
                                    handler.sendEmptyMessage(5);
                                }
                            }
                        }
                    }
                } else if (response.code() == 304) {
                    String stampTime = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (TextUtils.isEmpty(stampTime)) {
                    } else {
                        JSONObject jsonObject = JSON.parseObject((stampTime));
                        JSONArray page_data = jsonObject.getJSONArray("page_data");
                        if (refreshAll) {
                            tbList.clear();
                            for (int k = 0; k < page_data.size(); k++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(newsBean);

                            }
                        } else if (!isAdd) {

                            tbList.clear();
                            for (int k = 0; k < page_data.size(); k++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(newsBean);

                            }
                        }
                        if (isAdd) {
                            fixed_page_count--;
                            moreList.clear();
                            List<RecycleCommentNewsBean> result = new ArrayList<>();
                            result.clear();
                            for (int k = 0; k < page_data.size(); k++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(page_data.getJSONObject(k).toJSONString(), RecycleCommentNewsBean.class);
                                result.add(newsBean);

                            }
                            Collections.reverse(result);
                            List<RecycleCommentNewsBean> remove_list = new ArrayList<>();
                            remove_list.clear();
                            for (int i = 0; i < result.size(); i++) {
                                RecycleCommentNewsBean newsBean = result.get(i);
                                String temp_id = newsBean.id;
                                for (int j = 0; j < tbList.size(); j++) {
                                    if (TextUtils.equals(tbList.get(j).id, temp_id)) {
                                        remove_list.add(newsBean);
                                        break;
                                    }
                                }
                            }
                            result.removeAll(remove_list);
                            moreList.addAll(result);
                        }
                        page++;
                        if (dataStatus == 2) {
                            getNewList1PageStatic(source);
                        } else{
                            if (refreshAll) {
                                handler.sendEmptyMessage(7);
                            } else {
                                handler.sendEmptyMessage(5);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps the page-info result to handler messages. Any object goes to 1, a failed bean without
     * an object goes to 2, and no bean goes to 3.
     */
    private void getPageInfo(String pageinfo_url) {

        Commrequest.getCommonJson(BaoliaoRecycleCommentDetailActivity2.this, pageinfo_url, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonStr, int code) {
                System.out.println(jsonStr.object);
                // A null or empty object posts nothing, so the load chain stops here on a
                // successful call.
                if (jsonStr.object == null || jsonStr.object.equals("")) {

                } else {

                    Message message = new Message();
                    message.obj = jsonStr.object;
                    message.what = 1;
                    handler.sendMessage(message);


                }
            }

            @Override
            public void onFailure(BaseJsonBean jsonStr, String obj) {

                Message message = new Message();
                if (jsonStr != null) {
                    if (jsonStr.object != null) {
                        message.obj = jsonStr.object;
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                } else {
                    message.what = 3;
                    handler.sendMessage(message);
                }


            }
        });
    }

    private void initView() {
        // Passing the content root lets the header get layout params from it, while attachToRoot
        // false keeps it detached until addHeaderView.
        headerView = LayoutInflater.from(this).inflate(R.layout.comment_addheardview, (ViewGroup) this.findViewById(android.R.id.content), false);
        hot_comment_container = (LinearLayout) headerView.findViewById(R.id.hot_comment_container);
        empty_view = findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The adapter is built over allList; the handler cases change allList and then call
        // notifyDataSetChanged on this adapter.
        commentAdapter = new BaoliaoCommentRecycleAdapter(this, allList, id);
        commentAdapter.setOnItemClickListener(onItemClickListener);

        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.addHeaderView(headerView);
        // The empty view is registered after the header and adapter are set on the XRecyclerView.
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
        mCommDialogView = new CommDialogClass();
        // The default presenter has no comment id, so the bottom box comments on the story until a
        // row tap replaces it.
        mCommPresenter = new BaoliaoCommDialogPresenter(mContext, mCommDialogView, id);
        mCommText = (TextView) findViewById(R.id.news_comment);
        mCommText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommDialogView != null) {
                    mCommDialogView.showCommDialog();
                }
            }
        });
        // The loading listener is attached last, once the adapter, header and views it uses exist.
        mRecyclerView.setLoadingListener(loadingListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.share:
                // Opens the share board, then reports a share action no matter how the board is
                // later used.
                share();
                shareStory();
                break;
            case R.id.nav_back:
                // Reports the close before finish. onBackPressed does the same for the system back
                // key.
                closeBaoliaoStory();
                finish();
                break;

            case R.id.like_good:
                addGoodBaoliao(id, like_good);
                break;
        }
    }

    /**
     * Turns the loading overlay into a retry button. Each tap reruns newList when the network is
     * up, and otherwise restores the retry state and shows a toast.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(BaoliaoRecycleCommentDetailActivity2.this)) {
                    newList(source);
                    commentAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(BaoliaoRecycleCommentDetailActivity2.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }

    private CommentRefreshBroadcast commentRefreshBroadcast;
    /**
     * Any broadcast with this action refreshes the open comment list.
     */
    public static final String COMMENTREFRSH = "com.tb.commentbroad.refresh";

    /**
     * Registered in onCreate and paired with unregisterReceiver in onDestroy.
     */
    private void registerCommentRefreshBroadcast() {
        IntentFilter filter = new IntentFilter(COMMENTREFRSH);
        commentRefreshBroadcast = new CommentRefreshBroadcast();
        //注册广播接收者
        registerReceiver(commentRefreshBroadcast, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(commentRefreshBroadcast);
    }

    /**
     * Waits 2500 ms on the UI thread before calling mRecyclerView.refresh(), which goes back
     * through the list's refresh path.
     */
    class CommentRefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ThreadUtil.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.refresh();
                }
            }, 2500);

        }
    }

    /**
     * Turns server rows into adapter rows. Hot rows are capped at five. Newest rows are filtered
     * by delList, and the filtered rows are also removed from the list passed in. Each returned
     * row is tagged "4" when relJson is non-empty and "3" otherwise.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> serverList, boolean isHot) {
        List<RecycleCommentNewsBean> newList = new ArrayList<>();


        if (isHot) {
            // Example: eight hot comments yield the first five; three yield all three.
            if (serverList.size() >= 5) {
                for (int j = 0; j < 5; j++) {
                    RecycleCommentNewsBean newsBean = serverList.get(j);
                    if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                        newsBean.type = "4";
                    } else {
                        newsBean.type = "3";
                    }
                    newList.add(newsBean);
                }
            } else {
                for (int j = 0; j < serverList.size(); j++) {
                    RecycleCommentNewsBean newsBean = serverList.get(j);
                    if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                        newsBean.type = "4";
                    } else {
                        newsBean.type = "3";
                    }
                    newList.add(newsBean);
                }
            }
        } else {
            // The delete filter applies only to non-hot lists, so hot comments are shown even when
            // their ids are in delList.
            List<RecycleCommentNewsBean> remove_list = new ArrayList<>();
            if (delList.size() > 0) {
                for (int x = 0; x < serverList.size(); x++) {
                    RecycleCommentNewsBean newsBean = serverList.get(x);
                    // When delList is non-empty, every id in the list must parse as an int, or
                    // parseInt throws NumberFormatException.
                    int temp_id = Integer.parseInt(newsBean.id);
                    for (int i = 0; i < delList.size(); i++) {
                        if (temp_id == delList.get(i)) {
                            remove_list.add(newsBean);
                            break;
                        }
                    }
                }
                // This changes the caller's list: tbList or moreList loses the deleted rows
                // permanently.
                serverList.removeAll(remove_list);
            }
            for (int j = 0; j < serverList.size(); j++) {
                RecycleCommentNewsBean newsBean = serverList.get(j);
                if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                    newsBean.type = "4";
                } else {
                    newsBean.type = "3";
                }
                newList.add(newsBean);
            }
        }


        return newList;
    }

    /**
     * Queries the server for this user's like state on the story and updates the icon. Requests
     * are skipped without a token.
     */
    private void getBLGoodInfo(String id, ImageView like_img) {
        if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
            return;
        }
        Commrequest.getBaoliaoGoodInfo(BaoliaoRecycleCommentDetailActivity2.this, id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonStr, int code) {
                System.out.println(jsonStr.object);
                // The code expects the object string to hold a JSON object keyed by the story id,
                // each with a goodStatus field.
                JSONObject jsonObject = JSON.parseObject(jsonStr.object);
                JSONObject jsonObject1 = jsonObject.getJSONObject(id);
                String goodStatus = jsonObject1.getString("goodStatus");
                // goodStatus "1" shows the liked icon and disables clicks, so a second like cannot
                // be sent.
                if (goodStatus.equals("1")) {
                    like_img.setImageResource(R.mipmap.good_like);
                    like_img.setClickable(false);
                } else {
                    like_img.setImageResource(R.mipmap.good_unlike);

                }

            }

            @Override
            public void onFailure(BaseJsonBean jsonStr, String obj) {


            }
        });
    }

    /**
     * Sends a like with the current token and story id. On success the icon switches to liked and
     * stops taking clicks; on failure nothing changes.
     */
    private void addGoodBaoliao(String id, ImageView like_img) {
        GoodBaoliaoModel goodBaoliaoModel = new GoodBaoliaoModel();
        goodBaoliaoModel.token = BaseApp.getToken();
        goodBaoliaoModel.bl_id = id;
        Commrequest.addGoodBaoliao(BaoliaoRecycleCommentDetailActivity2.this, goodBaoliaoModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonStr, int code) {

                like_img.setImageResource(R.mipmap.good_like);
                like_img.setClickable(false);

            }

            @Override
            public void onFailure(BaseJsonBean jsonStr, String obj) {


            }
        });
    }

    /**
     * Builds the web share card. Its link is the static base URL plus a share_show path with this
     * story's id. Its thumbnail is the first attachment's thumbnail or the launcher icon.
     */
    private void share() {
        UMWeb web = new UMWeb(UrlUtil.getStaticUrl(BaoliaoRecycleCommentDetailActivity2.this) + "mobile/view/share_show?source_type=news_detail&source_id=" + id);
        if (discloseBean.getAttachList().size() > 0) {
            String share_img = UrlUtil.getStaticUrl(BaoliaoRecycleCommentDetailActivity2.this) + discloseBean.getAttachList().get(0).getThumbnailUrl();

            thumb = new UMImage(BaoliaoRecycleCommentDetailActivity2.this, share_img);
        } else {
            thumb = new UMImage(BaoliaoRecycleCommentDetailActivity2.this, R.mipmap.ic_launcher);
        }

        web.setThumb(thumb);
        String ds = discloseBean.getContent();
        if (ds != null && !ds.equals("")) {
            // Title and description both use the first 50 characters. Example: 80 characters of
            // content are cut to 50, while 50 or fewer are used whole. Null or empty content gives
            // empty strings.
            if (ds.length() >= 50) {
                web.setDescription(ds.substring(0, 50));
                web.setTitle(ds.substring(0, 50));
            } else {
                web.setDescription(ds);
                web.setTitle(ds);
            }
        } else {
            web.setDescription("");
            web.setTitle("");
        }

        share(web);
    }

    /**
     * Thumbnail for the share card, rebuilt by share() on each share.
     */
    UMImage thumb;

    /**
     * Opens a centered share board with a cancel button and no indicator, offering the four listed
     * platforms. Results go to umShareListener.
     */
    private void share(UMWeb web) {
        com.umeng.socialize.shareboard.ShareBoardConfig shareConfig = new com.umeng.socialize.shareboard.ShareBoardConfig();
        shareConfig.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        shareConfig.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        shareConfig.setCancelButtonVisibility(true);
        shareConfig.setIndicatorVisibility(false);
        new ShareAction(BaoliaoRecycleCommentDetailActivity2.this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(shareConfig);
    }

    /**
     * Only a successful result is counted, as a "Forward" analytics event. Errors, cancels and
     * starts are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MobclickAgent.onEvent(BaoliaoRecycleCommentDetailActivity2.this, "Forward");
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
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
     * Hands activity results to UMShareAPI so share flows that return through this activity can
     * deliver their callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Paired with MobclickAgent.onPause so analytics can time visits to this screen.
     */
    @Override
    public void onResume() {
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
     * Reports a "close_story" action for this story. A logged-in user is identified by token;
     * otherwise the stored user_id is sent, or an empty string when none is stored. The response
     * is ignored.
     */
    private void closeBaoliaoStory() {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();

        collectAppActionModel.action = "close_story";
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

        collectAppActionModel.data_id = id;
        collectAppActionModel.count = "1";

        Commrequest.collectAction(BaoliaoRecycleCommentDetailActivity2.this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonStr, int code) {


            }

            @Override
            public void onFailure(BaseJsonBean jsonStr, String obj) {


            }
        });

    }

    /**
     * Reports a "share" action with share_type "0", using the same identity rules as
     * closeBaoliaoStory. The response is ignored.
     */
    private void shareStory() {
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();

        collectAppActionModel.action = "share";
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

        collectAppActionModel.share_type = "0";
        collectAppActionModel.data_id = id;
        collectAppActionModel.count = "1";

        Commrequest.collectAction(BaoliaoRecycleCommentDetailActivity2.this, collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonStr, int code) {


            }

            @Override
            public void onFailure(BaseJsonBean jsonStr, String obj) {


            }
        });

    }

}
