/*
 * Shows a list of disclose items in a pull-to-refresh XRecyclerView. The items come from numbered
 * JSON files on a static server and are cached in SharedPreferences through SPUtils, so stored
 * data can be shown when a request fails or returns 304. A refresh goes through reLoad, which
 * resets paging and starts three concurrent conditional GETs: the first index page
 * (listIndexData), page_info.json (pageInfoData, which sets pageTotal and blockPage) and
 * del_list.json (delListData, which fills delList). Load-more walks the numbered home pages upward
 * with page; after a full last page it switches to block files walked downward with blockPage,
 * dropping positions listed in delList. listIndexData merges each result into tbList on the UI
 * thread and posts message 5 or 7 to handler, which ends the spinner and refreshes the adapter.
 */
package com.raltetix.news.wangYangMing.baoliao.fragment.newVersion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.application.BaseApp;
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
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.baoliao.activity.BaoliaoRecycleCommentDetailActivity2;
import com.raltetix.news.wangYangMing.baoliao.adapter.DiscloseRecycleAdapter1;
import com.raltetix.news.wangYangMing.baoliao.model.DiscloseBean;
import com.raltetix.news.wangYangMing.homenews.model.PageInfoBean;
import com.raltetix.news.wangYangMing.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jpush.ExampleUtil;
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
 * Holds all paging state as instance fields shared by the request callbacks, the load-more
 * listener and the handler, so the fragment instance owns one list and one paging position at a
 * time.
 */
public class TYBaoliaoLatestFragment extends BaseAppFragment {
    /**
     * Same string as the subject key that getJsonData looks up.
     */
    public static final String CODE = "baoliao";
    /**
     * Overlay holding loading_progress and the refresh prompt; it is hidden once message 5 arrives
     * or cached items are shown, and setLoadingStatus turns it into a retry button.
     */
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    /**
     * Item positions listed in del_list.json, replaced as a whole each time delListData reads a
     * source. Only block loads consult it, comparing each item's computed position blockPage * 16
     * - i against these values.
     */
    private ArrayList<Integer> delList = new ArrayList<Integer>();

    private PageInfoBean pageInfoBean;

    /**
     * Number of the next block file to fetch, counted downward. pageInfoData derives it as
     * ceil((last_position - 1) / 16): last_position 50 gives ceil(49 / 16) = 4. It drops by one
     * after each block merge, and a value of 0 makes onLoadMore report that no more data remains.
     */
    private int blockPage = 0;
    private int int_last_position;
    /**
     * Next home index page to request; reLoad resets it to 1 and each non-block merge adds one,
     * including merges taken from the cache.
     */
    private int page = 1;
    /**
     * temp_page_count from page_info; a value of 1 ends load-more at once, and when page equals it
     * the request is sent with isGoToBlock.
     */
    private int pageTotal = 0;

    private String jsonUrl = ""; //json路径
    private View view;
    private XRecyclerView mRecyclerView;
    private DiscloseRecycleAdapter1 newsAdapter;
    /**
     * Backing list handed to the adapter; every change to it happens on the UI thread and is
     * followed by a notifyDataSetChanged call.
     */
    private ArrayList<DiscloseBean> tbList = new ArrayList<DiscloseBean>();
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Set when the last home page arrives with 10 or more items; from then on onLoadMore fetches
     * block files instead of home pages. Cleared by reLoad.
     */
    private boolean isAtBlock = false;
    /**
     * Set when a refresh result is processed so that handler calls refreshComplete rather than
     * loadMoreComplete, then cleared there.
     */
    private boolean isPullDown = false;//判断下拉
    private SubjectBeanManager subjectBeanManager;

    /**
     * Runs after onCreateView, so initView has already created the views and adapter used here.
     * jsonUrl is read first because the refresh started below builds every request URL from it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        subjectBeanManager = SubjectBeanManager.getInstance(getActivity());
        getJsonData();
        String subject_configjson = (String) SPUtils.get(
                getActivity(), "subject_config", "");
        String indexjson = (String) SPUtils.get(
                getActivity(), "home_index_config", "");

        // A list stored earlier under this key is shown at once while the network refresh runs.
        String listIndex = (String) SPUtils.get(getActivity(), "baoliao_latestindex.json", "");
        if (listIndex != null && !listIndex.equals("")) {
            JSONObject list = JSON.parseObject(listIndex);
            JSONArray tempJson = list.getJSONArray("page_data");
            for (int i = 0; i < tempJson.size(); i++) {
                JSONObject jsonItem = (JSONObject) tempJson.get(i);
                DiscloseBean s = JSON.parseObject(jsonItem.toJSONString(), DiscloseBean.class);
                tbList.add(s);
            }

            // Either way mRecyclerView.refresh() starts a pull-down refresh, which reaches reLoad
            // through loadingListener.onRefresh; the cached items stay visible until that result
            // clears tbList.
            if (tbList.size() > 0) {
                loading.setVisibility(View.GONE);
                newsAdapter.notifyDataSetChanged();
                mRecyclerView.refresh();
            } else {
                mRecyclerView.refresh();
            }

        } else {
            // With no cache only the spinner is hidden; the overlay stays until message 5 hides it
            // or message 7 shows the retry prompt.
            loading_progress.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }
    }

    /**
     * Inflates the layout and binds the views before onActivityCreated uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so layout params on the XML root are not resolved against
        // container.
        view = inflater.inflate(R.layout.fragment_video_news, null);
        initView(view);
        return view;
    }


    /**
     * Sets up a vertical list whose adapter works on tbList. Refresh and load-more gestures go to
     * loadingListener and taps go to itemClickListener.
     */
    @SuppressWarnings("static-access")
    private void initView(View view) {
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // tbList is the same field that the network code later edits in place before calling
        // notifyDataSetChanged.
        newsAdapter = new DiscloseRecycleAdapter1(getActivity(), tbList);
        mRecyclerView.setAdapter(newsAdapter);
        mRecyclerView.setLoadingListener(loadingListener);
        newsAdapter.setOnItemClickListener(itemClickListener);

    }


    /**
     * Fetches one index file, merges its page_data into tbList and reports the outcome to handler.
     * url is relative to the static base URL, and saveName both names the SD card copy and
     * suffixes the cache key. isBlock selects the downward, filtered block merge, isDown marks a
     * refresh that clears the list first, and isGoToBlock switches later loads into block mode
     * when this page is full.
     */
    private void listIndexData(String url, final String saveFolder,
                               final String saveName, final boolean isBlock,
                               final boolean isDown, final boolean isGoToBlock) {
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        final Context context = getActivity();
        // The cached copy of this exact file supplies the timestamp for If-Modified-Since; with no
        // cached copy a fixed string is sent instead.
        String localIndex = (String) SPUtils.get(getActivity(), "baoliao_latest" + saveName, "");
        String localTimestemp = !TextUtils.isEmpty(localIndex)
                ? JSON.parseObject(localIndex).getString("timestemp") : "1234567";
        final Request request = new Request.Builder()
                .url(staticUrl + url)
                .addHeader("If-Modified-Since", localTimestemp).build();
        // Callbacks run off the UI thread. List state changes on the UI thread, where the adapter
        // reads tbList, and view updates are posted through handler.
        client.newCall(request).enqueue(new Callback() {
            // The body is read here on the OkHttp thread, and only for status 200; the runnable
            // then does all list work on the UI thread.
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Reading the body needs network I/O, which is why it happens before the handoff;
                // other status codes leave jsonstr null.
                final String jsonstr = response.code() == 200 ? response.body().string() : null;
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                // Three outcomes follow: 200 with fresh data, 304 meaning the cached copy is
                // current, and any other code, which only ends the spinner with message 7.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String modify = response.header("Last-Modified", "");
                    System.out.print(modify);
                    // A 200 response with a body that is not JSON falls back to the cached file.
                    // It runs the same merge as fresh data, but it saves nothing and sends message
                    // 7, so the user still sees a failure toast.
                    if (!ParseIsJsonUtil.isJson(jsonstr)) {
                        String listIndex = (String) SPUtils.get(
                                context, "baoliao_latest" + saveName, "");

                        // With no cached copy nothing is merged; a refresh is still marked as
                        // pull-down so that message 7 ends the right spinner.
                        if (!TextUtils.isEmpty(listIndex)) {
                            JSONObject list = JSON.parseObject(listIndex);
                            JSONArray tempJson = list.getJSONArray("page_data");
                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }
                            // A non-block page with fewer than 10 items is taken as the end of the
                            // data, so blockPage 0 stops onLoadMore. Otherwise a request flagged
                            // isGoToBlock sets isAtBlock. Block requests pass isGoToBlock false,
                            // so neither branch changes state for them.
                            if (tempJson.size() < 10 && !isBlock) {
                                blockPage = 0;
                            } else if (isGoToBlock) {
                                isAtBlock = true;
                            }
                            // Block merge: the file is reversed so that index i counts back from
                            // the block's top position. For blockPage 3, the file's last item gets
                            // position 48, the next 47 and so on, and any item whose position is
                            // in delList is dropped.
                            if (isBlock) {
                                List<DiscloseBean> temp = new ArrayList<DiscloseBean>();
                                for (int i = 0; i < tempJson.size(); i++) {
                                    DiscloseBean tb = JSON.parseObject(tempJson.getJSONObject(i).toJSONString(), DiscloseBean.class);
                                    temp.add(tb);
                                }
                                Collections.reverse(temp);
                                List<DiscloseBean> delItem = new ArrayList<DiscloseBean>();
                                for (int i = 0; i < temp.size(); i++) {
                                    // The break stops at the first match, so duplicate values in
                                    // delList still drop an item only once.
                                    int currentPage = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (currentPage == delList.get(j)) {
                                            delItem.add(temp.get(i));
                                            break;
                                        }
                                    }

                                }
                                temp.removeAll(delItem);
                                // Decremented after filtering because the filter uses the current
                                // block number; the next load-more then asks for the block below,
                                // and reaching 0 ends loading.
                                blockPage--;
                                // Entries already in tbList whose id matches an incoming item are
                                // collected, the incoming items are appended, and the collected
                                // entries are then removed. removeAll compares with
                                // DiscloseBean.equals, so what happens to a repeated id depends on
                                // how that class defines equality.
                                List<DiscloseBean> cutItem = new ArrayList<DiscloseBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    DiscloseBean tb = tbList.get(i);
                                    for (int j = 0; j < temp.size(); j++) {
                                        if (temp.get(j).getId().equals(tb.getId())) {
                                            cutItem.add(tb);
                                        }
                                    }
                                }
                                tbList.addAll(temp);
                                tbList.removeAll(cutItem);
                            } else {
                                List<DiscloseBean> temp = new ArrayList<DiscloseBean>();
                                for (int i = 0; i < tempJson.size(); i++) {
                                    DiscloseBean tb = JSON.parseObject(tempJson.getJSONObject(i).toJSONString(), DiscloseBean.class);
                                    temp.add(tb);
                                }
                                List<DiscloseBean> cutItem = new ArrayList<DiscloseBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    DiscloseBean tb = tbList.get(i);
                                    for (int j = 0; j < temp.size(); j++) {
                                        if (temp.get(j).getId().equals(tb.getId())) {
                                            cutItem.add(tb);
                                        }
                                    }
                                }
                                tbList.addAll(temp);
                                tbList.removeAll(cutItem);
                                // Only non-block merges move page forward; block merges move
                                // blockPage instead.
                                page++;
                            }
                            // Message 7 rather than 5 because this data came from the cache after
                            // an unusable response.
                            handler.sendEmptyMessage(7);
                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(7);
                        }
                        // Returns before the parsing below, so the cache and SD card copy keep
                        // their previous content.
                        return;
                    }
                    // Fresh data: the Last-Modified header is stored inside the object as
                    // timestemp, so the next request for this file sends it back as
                    // If-Modified-Since.
                    JSONObject object = JSON.parseObject(jsonstr);
                    object.put("timestemp", modify);
                    JSONObject list = object;
                    JSONArray tempJson = list.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    if (tempJson.size() < 10 && !isBlock) {
                        blockPage = 0;
                    } else if (isGoToBlock) {
                        isAtBlock = true;
                    }
                    if (isBlock) {
                        List<DiscloseBean> temp = new ArrayList<DiscloseBean>();
                        for (int i = 0; i < tempJson.size(); i++) {
                            DiscloseBean tb = JSON.parseObject(tempJson.getJSONObject(i).toJSONString(), DiscloseBean.class);
                            temp.add(tb);
                        }
                        Collections.reverse(temp);
                        List<DiscloseBean> delItem = new ArrayList<DiscloseBean>();
                        for (int i = 0; i < temp.size(); i++) {
                            int currentPage = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (currentPage == delList.get(j)) {
                                    delItem.add(temp.get(i));
                                    break;
                                }
                            }

                        }
                        temp.removeAll(delItem);
                        blockPage--;
                        List<DiscloseBean> cutItem = new ArrayList<DiscloseBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            DiscloseBean tb = tbList.get(i);
                            for (int j = 0; j < temp.size(); j++) {
                                if (temp.get(j).getId().equals(tb.getId())) {
                                    cutItem.add(tb);
                                }
                            }
                        }
                        tbList.addAll(temp);
                        tbList.removeAll(cutItem);
                    } else {
                        List<DiscloseBean> temp = new ArrayList<DiscloseBean>();
                        for (int i = 0; i < tempJson.size(); i++) {
                            DiscloseBean tb = JSON.parseObject(tempJson.getJSONObject(i).toJSONString(), DiscloseBean.class);
                            temp.add(tb);
                        }
                        List<DiscloseBean> cutItem = new ArrayList<DiscloseBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            DiscloseBean tb = tbList.get(i);
                            for (int j = 0; j < temp.size(); j++) {
                                if (temp.get(j).getId().equals(tb.getId())) {
                                    cutItem.add(tb);
                                }
                            }
                        }
                        tbList.addAll(temp);
                        tbList.removeAll(cutItem);
                        page++;
                    }
                    // Saves the raw page, with its timestamp, both to the SD card folder and under
                    // the same key that the 304 and failure paths read.
                    FileHelper.writeConfigToSDCard(saveFolder, saveName, object.toJSONString());
                    SPUtils.put(context, "baoliao_latest"
                            + saveName, object.toJSONString());
                    //保存当前列表
                    total = new JSONArray();
                    // Rebuilds total from the whole merged tbList, not just this page, and stores
                    // it under its own key.
                    for (int i = 0; i < tbList.size(); i++) {
                        DiscloseBean tb = tbList.get(i);
                        JSONObject jsonItem = JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(tb));
                        total.add(jsonItem);
                    }
                    SPUtils.put(context, "baoliao_l", total.toJSONString());

                    // Message 5 hides the overlay and finishes the refresh or load-more without a
                    // toast.
                    handler.sendEmptyMessage(5);
                } else if (response.code() == 304) {
                    String listIndex = (String) SPUtils.get(
                            context, "baoliao_latest" + saveName, "");

                    if (!TextUtils.isEmpty(listIndex)) {
                        JSONObject list = JSON.parseObject(listIndex);
                        JSONArray tempJson = list.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }
                        if (tempJson.size() < 10 && !isBlock) {
                            blockPage = 0;
                        } else if (isGoToBlock) {
                            isAtBlock = true;
                        }
                        if (isBlock) {
                            List<DiscloseBean> temp = new ArrayList<DiscloseBean>();
                            for (int i = 0; i < tempJson.size(); i++) {
                                JSONObject jsonItem = tempJson.getJSONObject(i);
                                DiscloseBean tb = JSON.parseObject(jsonItem.toJSONString(), DiscloseBean.class);
                                temp.add(tb);
                            }
                            Collections.reverse(temp);
                            List<DiscloseBean> delItem = new ArrayList<DiscloseBean>();
                            for (int i = 0; i < temp.size(); i++) {
                                int currentPage = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (currentPage == delList.get(j)) {
                                        delItem.add(temp.get(i));
                                        break;
                                    }
                                }

                            }
                            temp.removeAll(delItem);
                            blockPage--;
                            List<DiscloseBean> cutItem = new ArrayList<DiscloseBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                DiscloseBean tb = tbList.get(i);
                                for (int j = 0; j < temp.size(); j++) {
                                    if (temp.get(j).getId().equals(tb.getId())) {
                                        cutItem.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(temp);
                            tbList.removeAll(cutItem);
                        } else {
                            List<DiscloseBean> temp = new ArrayList<DiscloseBean>();
                            for (int i = 0; i < tempJson.size(); i++) {
                                JSONObject jsonItem = tempJson.getJSONObject(i);
                                DiscloseBean tb = JSON.parseObject(jsonItem.toJSONString(), DiscloseBean.class);
                                temp.add(tb);
                            }
                            List<DiscloseBean> cutItem = new ArrayList<DiscloseBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                DiscloseBean tb = tbList.get(i);
                                for (int j = 0; j < temp.size(); j++) {
                                    if (temp.get(j).getId().equals(tb.getId())) {
                                        cutItem.add(tb);
                                    }
                                }
                            }
                            tbList.addAll(temp);
                            tbList.removeAll(cutItem);
                            page++;
                        }
                        handler.sendEmptyMessage(5);

                    }
                } else {
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                    }
                }, 0);
                // jsonstr was read before the runnable was posted, and the runnable uses only the
                // status code and headers, so the body can be closed here.
                response.body().close();


            }

            // Network failure: the cached copy of this file is merged as in the other branches,
            // but message 7 is sent in every case, so the list updates and a failure toast is
            // shown together.
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {

                // The cache key matches the one written on a fresh 200, so a file loaded once can
                // be shown again offline.
                String listIndex = (String) SPUtils.get(
                        context, "baoliao_latest" + saveName, "");
            /*读取缓存*/
                if (!TextUtils.isEmpty(listIndex)) {
                    JSONObject list = JSON.parseObject(listIndex);
                    final JSONArray tempJson = list.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }
                    if (tempJson.size() < 10 && !isBlock) {
                        blockPage = 0;
                    } else if (isGoToBlock) {
                        isAtBlock = true;
                    }
                    if (isBlock) {
                        List<DiscloseBean> temp = new ArrayList<DiscloseBean>();
                        for (int i = 0; i < tempJson.size(); i++) {
                            JSONObject jsonItem = tempJson.getJSONObject(i);
                            DiscloseBean tb = JSON.parseObject(jsonItem.toJSONString(), DiscloseBean.class);
                            temp.add(tb);
                        }
                        Collections.reverse(temp);
                        List<DiscloseBean> delItem = new ArrayList<DiscloseBean>();
                        for (int i = 0; i < temp.size(); i++) {
                            int currentPage = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (currentPage == delList.get(j)) {
                                    delItem.add(temp.get(i));
                                    break;
                                }
                            }

                        }
                        temp.removeAll(delItem);
                        blockPage--;
                        List<DiscloseBean> cutItem = new ArrayList<DiscloseBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            DiscloseBean tb = tbList.get(i);
                            for (int j = 0; j < temp.size(); j++) {
                                if (temp.get(j).getId().equals(tb.getId())) {
                                    cutItem.add(tb);
                                }
                            }
                        }
                        tbList.addAll(temp);
                        tbList.removeAll(cutItem);
                    } else {
                        List<DiscloseBean> temp = new ArrayList<DiscloseBean>();
                        for (int i = 0; i < tempJson.size(); i++) {
                            JSONObject jsonItem = tempJson.getJSONObject(i);
                            DiscloseBean tb = JSON.parseObject(jsonItem.toJSONString(), DiscloseBean.class);
                            temp.add(tb);
                        }
                        List<DiscloseBean> cutItem = new ArrayList<DiscloseBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            DiscloseBean tb = tbList.get(i);
                            for (int j = 0; j < temp.size(); j++) {
                                if (temp.get(j).getId().equals(tb.getId())) {
                                    cutItem.add(tb);
                                }
                            }
                        }
                        tbList.addAll(temp);
                        tbList.removeAll(cutItem);
                        page++;
                    }
                    handler.sendEmptyMessage(7);
                } else {
                    if (isDown) {
                        isPullDown = true;
                    }
                    handler.sendEmptyMessage(7);
                }
                    }
                }, 0);
            }
        });

    }

    /**
     * Snapshot of the full list as JSON, rebuilt on each fresh 200 response.
     */
    JSONArray total;

    /**
     * Created while the fragment is constructed, so messages run on that thread's looper;
     * listIndexData posts from inside UI-thread runnables. dispatchMessage is overridden directly,
     * so the switch handles every message.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Success: ends whichever gesture is active, then hides the overlay and shows the
                // list.
                case 5:
                    if (isPullDown) {
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    loading.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    newsAdapter.notifyDataSetChanged();
                    break;
                // Shows the list with the no-more footer without touching the spinner state.
                case 6:
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setNoMore(true);
                    newsAdapter.notifyDataSetChanged();
                    break;
                // Failure or fallback: the adapter is refreshed first because a cached page may
                // already have been merged into tbList.
                case 7:
                    if (isPullDown) {
                        mRecyclerView.refreshComplete();
                        isPullDown = false;
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    newsAdapter.notifyDataSetChanged();
                    // Stops before the toast when the fragment is detached, since there is no
                    // context to show it with.
                    if (getActivity() == null) {
                        break;
                    }
                    // The toast text depends on connectivity: a load failure while online, a
                    // weak-network message while offline.
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    // Turns the overlay into a retry button; if the overlay was already hidden,
                    // this changes only its inner views.
                    setLoadingStatus();
                    break;
            }
        }

    };

    /**
     * Handles the pull-down and load-more gestures from mRecyclerView.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {

        // A pull-down goes through reLoad, which resets paging and fetches the first page again.
        @Override
        public void onRefresh() {
            //下拉
            reLoad();
        }

        // The checks run in a fixed order: a single-page total ends loading, then blockPage 0 ends
        // loading, then block mode fetches a block file, and otherwise the next home page is
        // fetched.
        @Override
        public void onLoadMore() {
            //加载更多
            if (pageTotal == 1) {
                //如果page_total为1，在最底部显示已到底部，停止加载动作
                mRecyclerView.loadMoreComplete();
                // pageTotal and blockPage come from pageInfoData, so their values depend on
                // whether page_info has arrived yet.
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
                return;
            }
            // blockPage is also set to 0 when a home page arrives with fewer than 10 items.
            if (blockPage == 0) {//没有下一页
                // 如果下一页为0，显示已到底部，停止加载动作
                mRecyclerView.loadMoreComplete();
                mRecyclerView.setNoMore(true);
                newsAdapter.notifyDataSetChanged();
                return;
            }
            // Block names are zero-padded to nine digits: blockPage 37 gives 000000037.json and
            // blockPage 1234 gives 000001234.json.
            if (isAtBlock) {
                //当前在索引内容分页，每次取一个索引文件中的内容
                if (blockPage >= 1000) {
                    // Block requests pass isBlock true, isDown false and isGoToBlock false, so
                    // they never clear the list or re-enter block mode.
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else if (blockPage >= 100) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else if (blockPage >= 10) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false, false);
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false, false);
                }
                // Without this return the home-page branch below would also fire.
                return;
            }
            //在首页索引文件中，page+1
            if (page >= 10) {
                // Page 12 gives 00000012.json. When page equals
                // pageTotal the request passes isGoToBlock, so a full final page moves later loads
                // into block mode.
                if (pageTotal == page) {
                    // Home page names use eight digits, unlike the nine-digit block names above.
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, true);
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false, false);
                }

            } else {

                // Below page 10, page 3 gives 00000003.json. The same isGoToBlock rule
                // applies on the last page.
                if (pageTotal == page) {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, true);
                } else {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false, false);
                }
            }

        }

    };

    /**
     * Fetches page_info.json and sets pageInfoBean, int_last_position, blockPage and pageTotal.
     * Unlike listIndexData, it assigns these fields directly on the OkHttp callback thread. Its
     * result can arrive before or after the first index page, and it may overwrite the blockPage
     * value that page set.
     */
    private void pageInfoData(String url, final String saveFolder,
                              final String saveName) {

        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        final Context context = getActivity();
        //得到文件信息，对比本地timestemp是否更新
        String savedInfo = (String) SPUtils.get(getActivity(), "baoliao_latest_pageinfo", "");
        // Uses its own cache key, so page info is revalidated separately from the list files.
        String localTimestemp = !TextUtils.isEmpty(savedInfo)
                ? JSON.parseObject(savedInfo).getString("timestemp") : "1234567";

        final Request request = new Request.Builder()
                .url(staticUrl + url)
                .addHeader("If-Modified-Since", localTimestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The same fields are derived from fresh data, from the cache on 304, or from the
                // cache when offline. Examples of the block calculation: last_position 33 gives
                // ceil(32 / 16) = 2, and last_position 1 gives 0, so block loading never starts.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String modify = response.header("Last-Modified", "");
                    System.out.print(modify);
                    String jsonstr = response.body().string();
                    // A non-JSON body falls back to the cached info only when the device reports
                    // no network; otherwise the fields keep their current values.
                    if (!ParseIsJsonUtil.isJson(jsonstr)) {
                        if (!NetWorkUtil.isNetworkAvailable(
                                context)) {
                            String localInfo = (String) SPUtils.get(
                                    context,
                                    "baoliao_latest_pageinfo", "");
                            if (!TextUtils.isEmpty(localInfo)) {
                                JSONObject infoObject = JSON.parseObject(localInfo);
                                pageInfoBean = JSON.parseObject(infoObject.toJSONString(), PageInfoBean.class);
                                int_last_position = pageInfoBean.getLast_position();
                                blockPage = (int) Math.ceil(((int_last_position - 1) * 1.0) / 16);
                                pageTotal = infoObject.getInteger("temp_page_count");
                            }
                        }
                        return;
                    }
                    JSONObject object = JSON.parseObject(jsonstr);
                    // Stored so the next request can send it as If-Modified-Since.
                    object.put("timestemp", modify);
                    pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    blockPage = (int) Math.ceil(((int_last_position - 1) * 1.0) / 16);
                    pageTotal = object.getInteger("temp_page_count");
                    FileHelper.writeConfigToSDCard(saveFolder, saveName, object.toJSONString());
                    SPUtils.put(context, "baoliao_latest_pageinfo", object.toJSONString());
                } else if (response.code() == 304) {
                    String localInfo = (String) SPUtils.get(context, "baoliao_latest_pageinfo", "");
                    if (!TextUtils.isEmpty(localInfo)) {
                        JSONObject infoObject = JSON.parseObject(localInfo);
                        pageInfoBean = JSON.parseObject(infoObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil(((int_last_position - 1) * 1.0) / 16);
                        pageTotal = infoObject.getInteger("temp_page_count");
                    }
                }
                response.body().close();


            }

            // On failure the cached info is used only while offline, the same rule as for a
            // non-JSON body.
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                if (!NetWorkUtil.isNetworkAvailable(
                        context)) {
                    String localInfo = (String) SPUtils.get(
                            context,
                            "baoliao_latest_pageinfo", "");
                    if (!TextUtils.isEmpty(localInfo)) {
                        JSONObject infoObject = JSON.parseObject(localInfo);
                        pageInfoBean = JSON.parseObject(infoObject.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil(((int_last_position - 1) * 1.0) / 16);
                        pageTotal = infoObject.getInteger("temp_page_count");
                    }
                }
            }

        });

    }

    /**
     * Fetches del_list.json, whose body is a bare JSON array, and refills delList. Each element is
     * parsed with Integer.parseInt on its string form, so a non-numeric entry throws
     * NumberFormatException.
     */
    private void delListData(String url, final String saveFolder,
                             final String saveName) {
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        final Context context = getActivity();
        //得到文件信息，对比本地timestemp是否更新
        String savedInfo = (String) SPUtils.get(getActivity(), "baoliao_latest_dellist", "");
        String localTimestemp = !TextUtils.isEmpty(savedInfo)
                ? JSON.parseObject(savedInfo).getString("timestemp") : "1234567";
        final Request request = new Request.Builder()
                .url(staticUrl + url)
                .addHeader("If-Modified-Since", localTimestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Fresh data is wrapped into an object holding timestemp and del_list, because the
                // bare array has no room for the timestamp that the next conditional request
                // needs.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String modify = response.header("Last-Modified", "");
                    System.out.print(modify);
                    String jsonstr = response.body().string();
                    if (!ParseIsJsonUtil.isJson(jsonstr)) {
                        String localInfo = (String) SPUtils.get(context, "baoliao_latest_dellist", "");
                        if (!TextUtils.isEmpty(localInfo)) {
                            JSONObject object = JSON.parseObject(localInfo);
                            JSONArray array = object.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                delList.add(Integer.parseInt(array.get(i).toString()));
                            }
                        }
                        return;
                    }
                    // delList is cleared before refilling so that it matches this source exactly
                    // instead of collecting values across reloads.
                    JSONArray array = JSON.parseArray(jsonstr);
                    delList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        delList.add(Integer.parseInt(array.get(i).toString()));
                    }
                    JSONObject object = new JSONObject();
                    object.put("timestemp", modify);
                    object.put("del_list", array);
                    FileHelper.writeConfigToSDCard(saveFolder, saveName, object.toJSONString());
                    SPUtils.put(context, "baoliao_latest_dellist", object.toJSONString());
                } else if (response.code() == 304) {
                    String localInfo = (String) SPUtils.get(context, "baoliao_latest_dellist", "");
                    if (!TextUtils.isEmpty(localInfo)) {
                        JSONObject object = JSON.parseObject(localInfo);
                        JSONArray array = object.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < array.size(); i++) {
                            delList.add(Integer.parseInt(array.get(i).toString()));
                        }
                    }
                }
                response.body().close();

            }

            // Unlike pageInfoData, the cached list is used on failure whether or not the device is
            // offline.
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String localInfo = (String) SPUtils.get(context, "baoliao_latest_dellist", "");
                if (!TextUtils.isEmpty(localInfo)) {
                    JSONObject object = JSON.parseObject(localInfo);
                    JSONArray array = object.getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        delList.add(Integer.parseInt(array.get(i).toString()));
                    }
                }

            }
        });

    }

    /**
     * Shows the refresh prompt and makes the whole overlay a retry button. The click reloads only
     * when a network is available; otherwise it restores the prompt and shows the no-network
     * string.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * Expects at least one subject row for this key; an empty result makes get(0) throw
     * IndexOutOfBoundsException.
     */
    private void getJsonData() {
        SQLiteSubjectBean bean = subjectBeanManager.queryString("baoliao").get(0);
        jsonUrl = bean.getJsonUrl();
    }

    /**
     * Posted through ThreadUtil so that the paging reset and the request setup happen on the UI
     * thread. Resetting isAtBlock and page first makes later load-more calls start again from home
     * page 1.
     */
    private void reLoad() {
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                isAtBlock = false;
                page = 1;
                // With no jsonUrl no request is made, so nothing here ends the refresh spinner.
                if (jsonUrl == null || jsonUrl.equals("")) return;
                // isDown true makes the result clear tbList and end the pull-down spinner.
                listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl), false, true, false);
                // Started right after the list request without waiting for it, so the two results
                // can arrive in any order.
                pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                // The delete list is read from the folder returned by getUpFilePath, not from
                // jsonUrl's own folder.
                delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
            }
        }, 1);
    }


    /**
     * Opens the tapped item's detail screen after reporting the action.
     */
    DiscloseRecycleAdapter1.OnItemClickListener itemClickListener = new DiscloseRecycleAdapter1.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int postion) {
            // The reported position is one ahead of the tbList index, so position 1 opens the
            // first item.
            DiscloseBean item = tbList.get(postion - 1);
            Intent intent = new Intent(getActivity(), BaoliaoRecycleCommentDetailActivity2.class);
            // Passing a DiscloseBean as an extra compiles only if it is Serializable or
            // Parcelable.
            intent.putExtra("disclose", item);
            // Reported before the detail screen starts, and the reply is not awaited.
            startBaoliao(item);
            getActivity().startActivity(intent);
        }

        @Override
        public void OnItemLongClick(View view, int postion) {
        }
    };

    /**
     * Reports one open_story action for the item. A logged-in user is identified by token; anyone
     * else is identified by the stored user_id, or by an empty string when there is none. Success
     * and failure callbacks are both ignored.
     */
    private void startBaoliao(DiscloseBean eventitem) {
        CollectAppActionModel collectmodel = new CollectAppActionModel();
        collectmodel.action = "open_story";
        collectmodel.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            collectmodel.token = BaseApp.getToken();
        } else {
            String userid = (String) SPUtils.get(
                    getActivity(), "user_id", "");
            if (userid != null && !userid.equals("")) {
                collectmodel.user_id = userid;
            } else {
                collectmodel.user_id = "";
            }
        }

        // data_id carries the item id, the same id used to remove duplicates when pages are
        // merged.
        collectmodel.data_id = eventitem.getId();

        collectmodel.count = "1";
        Commrequest.collectAction(getActivity(), collectmodel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJson, int postion) {
            }

            @Override
            public void onFailure(BaseJsonBean baseJson, String message) {

            }
        });
    }

    /**
     * Paired with onPageEnd in onPause under the same page name, so the analytics session covers
     * only the time the fragment is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BaoliaoLatestFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaoliaoLatestFragment");
    }

}
