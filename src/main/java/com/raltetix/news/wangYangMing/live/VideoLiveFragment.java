/*
 * Shows ZhiBoBean items in a pull-to-refresh RecyclerView, filled from static JSON files fetched
 * with OkHttp and cached both in SPUtils and on the SD card. A refresh runs as a chain through the
 * Handler: reLoad fetches page_info.json, message 3 fetches del_list.json, message 5 fetches the
 * main list file, and message 6 shows the merged list, while message 10 reports failure. Load-more
 * walks numbered page files through page, then numbered block files with blockPage counting down.
 * Requests send If-Modified-Since and fall back to the cached copy on failure, 304 or a non-JSON
 * body.
 */
package com.raltetix.news.wangYangMing.live;

import android.content.Intent;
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
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.PageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.raltetix.news.wangYangMing.video.adapter.VideoRecycleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

public class VideoLiveFragment extends BaseAppFragment {
    /**
     * Inflated once and reused by later onCreateView calls, so the loaded list and the paging
     * state survive when the fragment's view is rebuilt.
     */
    private View view;
    private RecyclerView recyclerview;
    /**
     * Holds tbList itself rather than a copy, so tbList may change only on the UI thread, and each
     * change must be followed by notifyDataSetChanged.
     */
    private VideoRecycleAdapter newsAdapter;
    /**
     * Covers the list until something has been shown: either a non-empty cached list at startup or
     * message 6 arriving with page 2. After a failure, setLoadingStatus turns it into a
     * tap-to-retry prompt.
     */
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private SmartRefreshLayout refreshLayout;
    //页码信息bean
    private PageInfoBean pageInfoBean;

    /**
     * Used to compute the first block file number. For example, 33 gives blockPage 2 and 34 gives
     * blockPage 3.
     */
    private int int_last_position;//从page_info获得的
    /**
     * Item positions to drop while merging block files. Each entry is compared with blockPage * 16
     * - i. Every delListData outcome that has data clears the list and refills it.
     */
    private ArrayList<Integer> delList = new ArrayList<>();
    /**
     * Number of the next block file to load. A value of 0 or -1 means no more data. The value is
     * decremented after each block load and reset to 0 when a fetched file holds fewer than 10
     * items.
     */
    private int blockPage = 0;
    /**
     * Next sequential page number. It is 1 before a refresh and 2 once the main list file has
     * loaded. The handler uses the value 2 to tell a finished refresh from a finished load-more.
     */
    private int page = 1;
    /**
     * Copied from temp_page_count. A value of 1 stops load-more at once. When page reaches this
     * value, the load asks listIndexData to switch into block mode.
     */
    private int pageTotal = 0;

    /**
     * Its directory holds page_info.json and the numbered list files, and the parent of that
     * directory holds del_list.json.
     */
    private String jsonUrl = "";//获取发布号jsonUrl

    /**
     * The list the adapter shows. At startup it is filled from the cache; after that, only handler
     * message 6 replaces its contents.
     */
    private ArrayList<ZhiBoBean> tbList = new ArrayList<>();

    /**
     * One shared client for all three request kinds.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * JSON form of the merged list, rebuilt after every fresh download. It is stored as the
     * startup cache only when page is 2.
     */
    private JSONArray total;
    private Boolean noBlockData = false;
    /**
     * Set once the last page file came back full. Later loadMore calls then request block files
     * instead of page files. reLoad clears it.
     */
    private boolean isAtBlock = false;
    /**
     * Set by a refresh-style load (isDown). Messages 7 and 10 check it to decide whether the
     * refresh animation must be closed.
     */
    private boolean isPullDown = false;
    private boolean isOver = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Views are built and loading starts only on the first call. Later calls return the same
        // view with its list intact.
        if (view == null) {
            view = inflater.inflate(R.layout.smart_fragment_hot_news, null);
            initView(view);
            getDataLogic();
        }
        // A reused view can still be attached to the container from the previous creation. Android
        // allows a view only one parent, so the view is detached before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Shows the cached first-page snapshot immediately, then starts a network refresh in every
     * case, whether or not a cache existed.
     */
    private void getDataLogic() {
        // jsonUrl must be set before autoRefresh, because the refresh listener calls reLoad, which
        // builds every request URL from it.
        getJsonData();

        // The "zhibo" key holds the merged list as it was saved by listIndexData right after the
        // main list file loaded, when page had just become 2.
        Object ob1 = SPUtils.get(getActivity(), "zhibo", "");
        String jsonStr = (String) ob1;
        if (jsonStr != null && !jsonStr.equals("")){
            JSONArray jsonArray_total = JSONArray.parseArray(jsonStr);
            int size = jsonArray_total.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonItem = (JSONObject) jsonArray_total.get(i);
                ZhiBoBean bean = JSON.parseObject(jsonItem.toJSONString(), ZhiBoBean.class);
                tbList.add(bean);
            }
            // The overlay is hidden only when the cache produced items, so on a first run the
            // spinner stays until message 6 arrives.
            if (tbList.size() > 0){
                loading.setVisibility(View.GONE);
                // Posting defers the adapter refresh to the RecyclerView's message queue instead
                // of running it in the middle of view creation.
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        newsAdapter.notifyDataSetChanged();
                    }
                });
                // autoRefresh fires onRefresh, which calls reLoad, so fresh data replaces the
                // cached items when it arrives.
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.autoRefresh();
            }
        } else {
            refreshLayout.autoRefresh();
        }
    }

    private void initView(View view) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress= (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh= (TextView) view.findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any change to tbList is exactly what the list shows after the next notifyDataSetChanged.
        newsAdapter = new VideoRecycleAdapter(getActivity(), tbList);
        recyclerview.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(itemClickListener);

        // Lets load-more fire even when the items do not fill the screen, so a short first page
        // can still reach later files.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down restarts the whole chain from page_info.json and resets paging
                // through reLoad.
                reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A bottom swipe asks loadMore to pick the next page or block file.
                loadMore();
            }
        });
    }

    //----------------------------请求数据的逻辑处理

    private void listIndexData(String main, final String filePath, final String fileName,final boolean isBlock,final boolean isDown,final boolean isGoToBlock){
        // Fetches one list file and merges its page_data into a copy of tbList, then posts message
        // 6 with the copy or message 10. The flags choose the merge: isDown clears the copy first,
        // isBlock applies the reversed block merge with delete-list filtering, and isGoToBlock
        // enters block mode when the file is full. The failure, non-JSON 200, 304 and JSON 200
        // paths all run the same merge, but only a JSON 200 is written back to storage.
        String static_url = UrlUtil.getStaticUrl(getActivity());
        String name = "zhibo" + fileName;
        // The cache key is "zhibo" plus the file name. Its value is the server object with an
        // added timestemp field.
        Object ob1 = SPUtils.get(getActivity(), name, "");
        String string = (String) ob1;
        // This fixed default is sent when nothing is cached for this file. When a cached copy
        // exists, the Last-Modified value saved with it is sent instead.
        String timestemp = "1234567";
        if (!TextUtils.isEmpty(string)){
            JSONObject lastObj = JSON.parseObject(string);
            timestemp = lastObj.getString("timestemp");
        }

        // main is the file path below the static server root, so a request can only succeed when
        // the resulting URL is valid.
        Request request = new Request.Builder().url(static_url + main).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs this callback, like onResponse, on a background thread. The merge
                // below reads and writes blockPage, page, isAtBlock, isPullDown and delList from
                // that thread.
                call.cancel();
                // The merge below works on a copy of the list. Message 6 carries it to the UI thread.
                final List<ZhiBoBean> tbList = new ArrayList<>(VideoLiveFragment.this.tbList);
                String name = "zhibo" + fileName;
                Object ob1 = SPUtils.get(getActivity(), name, "");
                String ob = (String) ob1;
                // Without a cached copy nothing can be merged, so the failure message is sent
                // instead.
                if (!TextUtils.isEmpty(ob)) {
                    JSONObject zb = JSON.parseObject(ob);
                    JSONArray jsonArray_total = zb.getJSONArray("page_data");

                    // A refresh replaces the whole list, and isPullDown tells the handler to close
                    // the pull-down animation.
                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }

                    // A file with fewer than 10 items marks the end of the list. blockPage 0 makes
                    // the next loadMore report no more data; in block mode the decrement below
                    // turns it into -1, which loadMore also stops on. A full file loaded with
                    // isGoToBlock moves later loads to block files.
                    if (jsonArray_total.size() < 10){
                        blockPage = 0;
                    } else {
                        if (isGoToBlock){
                            isAtBlock = true;
                        }
                    }
                    if (isBlock) {
                        List<ZhiBoBean> listBean = new ArrayList<>();
                        int size = jsonArray_total.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonItem = (JSONObject) jsonArray_total.get(i);
                            ZhiBoBean bean = JSON.parseObject(jsonItem.toJSONString(), ZhiBoBean.class);
                            listBean.add(bean);
                        }
                        // Block files are reversed so that index i maps to the list position
                        // blockPage * 16 - i.
                        Collections.reverse(listBean);

                        // For example, blockPage 3 checks positions 48, 47 and 46 for i = 0, 1 and
                        // 2. Any item whose position appears in delList is dropped.
                        List<ZhiBoBean> remList = new ArrayList<>();
                        for (int i = 0; i < listBean.size(); i++) {
                            int position = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (position == delList.get(j)) {
                                    remList.add(listBean.get(i));
                                    break;
                                }
                            }
                        }
                        listBean.removeAll(remList);

                        // Removes later items that repeat an id within the block and keeps the
                        // first one. After each removal, size1 and j step back so that the item
                        // moved into slot j is not skipped.
                        int size1 = listBean.size();
                        for (int i = 0; i < size1 - 1; i++) {
                            ZhiBoBean lbb = listBean.get(i);
                            for (int j = i + 1; j < size1; j++) {
                                if (listBean.get(j).id.equals(lbb.id)) {
                                    listBean.remove(j);
                                    size1--;
                                    j--;
                                }
                            }
                        }

                        // The position check above needed the value from before this step. The
                        // decrement makes the next loadMore request the preceding block file.
                        blockPage--;
                        // Collects existing entries that share an id with a new item. They are
                        // removed only after the new items are appended, so removeAll runs over
                        // the combined list and compares with ZhiBoBean's equals.
                        List<ZhiBoBean> remList1 = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            ZhiBoBean zbb = tbList.get(i);
                            for (int j = 0; j < listBean.size(); j++) {
                                if (listBean.get(j).id.equals(zbb.id)) {
                                    remList1.add(zbb);
                                }

                            }
                        }
                        tbList.addAll(listBean);
                        tbList.removeAll(remList1);
                    } else {
                        //非blocklist的情况
                        List<ZhiBoBean> listBean = new ArrayList<>();
                        int size = jsonArray_total.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonItem = (JSONObject) jsonArray_total.get(i);
                            ZhiBoBean bean = JSON.parseObject(jsonItem.toJSONString(), ZhiBoBean.class);
                            listBean.add(bean);
                        }
                        List<ZhiBoBean> remList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            ZhiBoBean zbb = tbList.get(i);
                            for (int j = 0; j < listBean.size(); j++) {
                                if (listBean.get(j).id.equals(zbb.id)) {
                                    remList.add(zbb);
                                }
                            }
                        }

                        tbList.addAll(listBean);
                        tbList.removeAll(remList);
                        // page counts the sequential files loaded: it becomes 2 after the main
                        // file, then 3, 4 and so on. Block loads leave it unchanged.
                        page += 1;
                    }

                    // The copy travels with the message, so only the UI thread changes the list
                    // the adapter reads.
                    handler.obtainMessage(6, tbList).sendToTarget();
                } else {
                    if (isDown) {
                        isPullDown = true;
                    }
                    // isPullDown, set just above for refreshes, lets message 10 close the refresh
                    // animation as well as the load-more one.
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The merge below works on a copy of the list. Message 6 carries it to the UI thread.
                final List<ZhiBoBean> tbList = new ArrayList<>(VideoLiveFragment.this.tbList);
                // A 200 with a JSON body is merged and stored, and a 200 with any other body is
                // handled like a failure, using the cache. A 304 also uses the cache. Any other
                // status closes the body and posts message 10.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    // The server's Last-Modified header becomes the next If-Modified-Since value.
                    // An empty string is used when the header is absent.
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    // string() reads the body to the end and closes it, so the body can be read
                    // only once, here.
                    String resultInfo = response.body().string();
                    // A body that is not JSON, such as an error page, goes through the same cache
                    // fallback as onFailure.
                    if (!ParseIsJsonUtil.isJson(resultInfo)){
                        String name = "zhibo" + fileName;
                        Object ob1 = SPUtils.get(getActivity(), name, "");
                        String ob = (String) ob1;
                        if (!TextUtils.isEmpty(ob)) {
                            JSONObject zb = JSON.parseObject(ob);
                            JSONArray jsonArray_total = zb.getJSONArray("page_data");

                            if (isDown) {
                                tbList.clear();
                                isPullDown = true;
                            }

                            if (jsonArray_total.size() < 10){
                                blockPage = 0;
                            } else {
                                if (isGoToBlock){
                                    isAtBlock = true;
                                }
                            }
                            if (isBlock) {
                                List<ZhiBoBean> listBean = new ArrayList<>();
                                int size = jsonArray_total.size();
                                for (int i = 0; i < size; i++) {
                                    JSONObject jsonItem = (JSONObject) jsonArray_total.get(i);
                                    ZhiBoBean bean = JSON.parseObject(jsonItem.toJSONString(), ZhiBoBean.class);
                                    listBean.add(bean);
                                }
                                Collections.reverse(listBean);

                                List<ZhiBoBean> remList = new ArrayList<>();
                                for (int i = 0; i < listBean.size(); i++) {
                                    int position = blockPage * 16 - i;
                                    for (int j = 0; j < delList.size(); j++) {
                                        if (position == delList.get(j)) {
                                            remList.add(listBean.get(i));
                                            break;
                                        }
                                    }
                                }
                                listBean.removeAll(remList);

                                int size1 = listBean.size();
                                for (int i = 0; i < size1 - 1; i++) {
                                    ZhiBoBean lbb = listBean.get(i);
                                    for (int j = i + 1; j < size1; j++) {
                                        if (listBean.get(j).id.equals(lbb.id)) {
                                            listBean.remove(j);
                                            size1--;
                                            j--;
                                        }
                                    }
                                }

                                blockPage--;
                                List<ZhiBoBean> remList1 = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    ZhiBoBean zbb = tbList.get(i);
                                    for (int j = 0; j < listBean.size(); j++) {
                                        if (listBean.get(j).id.equals(zbb.id)) {
                                            remList1.add(zbb);
                                        }

                                    }
                                }
                                tbList.addAll(listBean);
                                tbList.removeAll(remList1);
                            } else {
                                //非blocklist的情况
                                List<ZhiBoBean> listBean = new ArrayList<>();
                                int size = jsonArray_total.size();
                                for (int i = 0; i < size; i++) {
                                    JSONObject jsonItem = (JSONObject) jsonArray_total.get(i);
                                    ZhiBoBean bean = JSON.parseObject(jsonItem.toJSONString(), ZhiBoBean.class);
                                    listBean.add(bean);
                                }
                                List<ZhiBoBean> remList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    ZhiBoBean zbb = tbList.get(i);
                                    for (int j = 0; j < listBean.size(); j++) {
                                        if (listBean.get(j).id.equals(zbb.id)) {
                                            remList.add(zbb);
                                        }
                                    }
                                }

                                tbList.addAll(listBean);
                                tbList.removeAll(remList);
                                page += 1;
                            }

                            handler.obtainMessage(6, tbList).sendToTarget();
                        } else {
                            if (isDown) {
                                isPullDown = true;
                            }
                            handler.sendEmptyMessage(10);
                        }
                        // Returns early so that the non-JSON body is never parsed below.
                        return;
                    }

                    JSONObject jsonObject = JSON.parseObject(resultInfo);
                    // The timestamp is stored inside the object that gets cached, which is where
                    // the next request reads it from.
                    jsonObject.put("timestemp", timestemp);
                    JSONArray jsonArray_total = jsonObject.getJSONArray("page_data");

                    if (isDown) {
                        tbList.clear();
                        isPullDown = true;
                    }

                    if (jsonArray_total.size() < 10){
                        blockPage = 0;
                    } else {
                        if (isGoToBlock){
                            isAtBlock = true;
                        }
                    }
                    if (isBlock) {
                        List<ZhiBoBean> listBean = new ArrayList<>();
                        int size = jsonArray_total.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonItem = (JSONObject) jsonArray_total.get(i);
                            ZhiBoBean bean = JSON.parseObject(jsonItem.toJSONString(), ZhiBoBean.class);
                            listBean.add(bean);
                        }
                        Collections.reverse(listBean);

                        List<ZhiBoBean> remList = new ArrayList<>();
                        for (int i = 0; i < listBean.size(); i++) {
                            int position = blockPage * 16 - i;
                            for (int j = 0; j < delList.size(); j++) {
                                if (position == delList.get(j)) {
                                    remList.add(listBean.get(i));
                                    break;
                                }
                            }
                        }
                        listBean.removeAll(remList);

                        int size1 = listBean.size();
                        for (int i = 0; i < size1 - 1; i++) {
                            ZhiBoBean lbb = listBean.get(i);
                            for (int j = i + 1; j < size1; j++) {
                                if (listBean.get(j).id.equals(lbb.id)) {
                                    listBean.remove(j);
                                    size1--;
                                    j--;
                                }
                            }
                        }

                        blockPage--;
                        List<ZhiBoBean> remList1 = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            ZhiBoBean zbb = tbList.get(i);
                            for (int j = 0; j < listBean.size(); j++) {
                                if (listBean.get(j).id.equals(zbb.id)) {
                                    remList1.add(zbb);
                                }

                            }
                        }
                        tbList.addAll(listBean);
                        tbList.removeAll(remList1);
                    } else {
                        //非blocklist的情况
                        List<ZhiBoBean> listBean = new ArrayList<>();
                        int size = jsonArray_total.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonItem = (JSONObject) jsonArray_total.get(i);
                            ZhiBoBean bean = JSON.parseObject(jsonItem.toJSONString(), ZhiBoBean.class);
                            listBean.add(bean);
                        }
                        List<ZhiBoBean> remList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            ZhiBoBean zbb = tbList.get(i);
                            for (int j = 0; j < listBean.size(); j++) {
                                if (listBean.get(j).id.equals(zbb.id)) {
                                    remList.add(zbb);
                                }
                            }
                        }

                        tbList.addAll(listBean);
                        tbList.removeAll(remList);
                        page += 1;
                    }
                    //写入本地文件
                    FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                    SPUtils.put(getActivity(), "zhibo" + fileName, jsonObject.toJSONString());
                    // The merged list is converted bean by bean back into JSON objects for the
                    // startup cache.
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        String tlString = JSON.toJSONString(tbList.get(i));
                        JSONObject tobj = JSON.parseObject(tlString);
                        total.add(tobj);
                    }
                    // Only the state right after the main list file loads is kept as the startup
                    // cache read by getDataLogic. Later page and block loads never overwrite it.
                    if (page == 2) {
                        SPUtils.put(getActivity(), "zhibo", total.toJSONString());
                    }
                    handler.obtainMessage(6, tbList).sendToTarget();
                } else if (response.code() == 304) {
                    String name = "zhibo" + fileName;
                    Object ob1 = SPUtils.get(getActivity(), name, "");
                    String ob = (String) ob1;
                    if (!TextUtils.isEmpty(ob)) {
                        JSONObject zb = JSON.parseObject(ob);
                        JSONArray jsonArray_total = zb.getJSONArray("page_data");

                        if (isDown) {
                            tbList.clear();
                            isPullDown = true;
                        }

                        if (jsonArray_total.size() < 10){
                            blockPage = 0;
                        } else {
                            if (isGoToBlock){
                                isAtBlock = true;
                            }
                        }
                        if (isBlock) {
                            List<ZhiBoBean> listBean = new ArrayList<>();
                            int size = jsonArray_total.size();
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonItem = (JSONObject) jsonArray_total.get(i);
                                ZhiBoBean bean = JSON.parseObject(jsonItem.toJSONString(), ZhiBoBean.class);
                                listBean.add(bean);
                            }
                            Collections.reverse(listBean);

                            List<ZhiBoBean> remList = new ArrayList<>();
                            for (int i = 0; i < listBean.size(); i++) {
                                int position = blockPage * 16 - i;
                                for (int j = 0; j < delList.size(); j++) {
                                    if (position == delList.get(j)) {
                                        remList.add(listBean.get(i));
                                        break;
                                    }
                                }
                            }
                            listBean.removeAll(remList);

                            int size1 = listBean.size();
                            for (int i = 0; i < size1 - 1; i++) {
                                ZhiBoBean lbb = listBean.get(i);
                                for (int j = i + 1; j < size1; j++) {
                                    if (listBean.get(j).id.equals(lbb.id)) {
                                        listBean.remove(j);
                                        size1--;
                                        j--;
                                    }
                                }
                            }

                            blockPage--;
                            List<ZhiBoBean> remList1 = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                ZhiBoBean zbb = tbList.get(i);
                                for (int j = 0; j < listBean.size(); j++) {
                                    if (listBean.get(j).id.equals(zbb.id)) {
                                        remList1.add(zbb);
                                    }

                                }
                            }
                            tbList.addAll(listBean);
                            tbList.removeAll(remList1);
                        } else {
                            //非blocklist的情况
                            List<ZhiBoBean> listBean = new ArrayList<>();
                            int size = jsonArray_total.size();
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonItem = (JSONObject) jsonArray_total.get(i);
                                ZhiBoBean bean = JSON.parseObject(jsonItem.toJSONString(), ZhiBoBean.class);
                                listBean.add(bean);
                            }
                            List<ZhiBoBean> remList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                ZhiBoBean zbb = tbList.get(i);
                                for (int j = 0; j < listBean.size(); j++) {
                                    if (listBean.get(j).id.equals(zbb.id)) {
                                        remList.add(zbb);
                                    }
                                }
                            }

                            tbList.addAll(listBean);
                            tbList.removeAll(remList);
                            page += 1;
                        }

                        handler.obtainMessage(6, tbList).sendToTarget();
                    }
                } else {
                    // For other statuses the body is never read, so it is closed here to release
                    // the connection.
                    response.body().close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * Loads page_info.json, which supplies last_position and temp_page_count, then posts message 3
     * to continue the chain. It posts message 10 when neither the server nor the cache has the
     * file.
     */
    private void pageInfoData(String main,final String filePath,final String fileName){
        String static_url = UrlUtil.getStaticUrl(getActivity());
        // This cache key is shared by every refresh, because there is only one page_info.json for
        // the list.
        String name = "zhibo" + "_" + "pageinfo";
        Object ob1 = SPUtils.get(getActivity(), name, "");
        String string = (String) ob1;
        String timestemp = "1234567";
        if (!TextUtils.isEmpty(string)){
            JSONObject lastObj = JSON.parseObject(string);
            timestemp = lastObj.getString("timestemp");
        }

        Request request = new Request.Builder().url(static_url + main).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String name = "zhibo" + "_" + "pageinfo";
                Object ob1 = SPUtils.get(getActivity(), name, "");
                String ob = (String) ob1;
                if (!TextUtils.isEmpty(ob)) {
                    JSONObject productUrl = JSON.parseObject(ob);
                    // The failure path rebuilds the same paging values from the last stored copy.
                    pageInfoBean = JSON.parseObject(productUrl.toJSONString(), PageInfoBean.class);

                    int_last_position = pageInfoBean.getLast_position();
                    // For example, last_position 33 gives ceil(32 / 16) = 2, and 34 gives ceil(33
                    // / 16) = 3. last_position 1 would give 0, so it is set to -1 instead;
                    // loadMore stops on both values.
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }

                    // getInteger returns an Integer, which is unboxed into pageTotal here.
                    pageTotal = productUrl.getInteger("temp_page_count");

                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String resultInfo = response.body().string();
                    // A non-JSON body is handled like a failure and read from the cache.
                    if (!ParseIsJsonUtil.isJson(resultInfo)){
                        String name = "zhibo" + "_" + "pageinfo";
                        Object ob1 = SPUtils.get(getActivity(), name, "");
                        String ob = (String) ob1;
                        if (!TextUtils.isEmpty(ob)) {
                            JSONObject productUrl = JSON.parseObject(ob);
                            pageInfoBean = JSON.parseObject(productUrl.toJSONString(), PageInfoBean.class);

                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }

                            pageTotal = productUrl.getInteger("temp_page_count");

                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(10);
                        }
                        return;
                    }
                    JSONObject productUrl = JSON.parseObject(resultInfo);
                    // The timestamp is added before the bean is parsed and the object stored, so
                    // the cached copy carries the next If-Modified-Since value.
                    productUrl.put("timestemp", timestemp);
                    pageInfoBean = JSON.parseObject(productUrl.toJSONString(),PageInfoBean.class);

                    int_last_position = pageInfoBean.getLast_position();
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }

                    pageTotal = productUrl.getInteger("temp_page_count");

                    // Written to the SD card and to SPUtils so that the failure, 304 and non-JSON
                    // paths can reuse it.
                    FileHelper.writeConfigToSDCard(filePath, fileName, productUrl.toJSONString());
                    SPUtils.put(getActivity(),"zhibo" + "_" + "pageinfo", productUrl.toJSONString());

                    handler.sendEmptyMessage(3);
                } else if (response.code() == 304) {
                    String name = "zhibo" + "_" + "pageinfo";
                    Object ob1 = SPUtils.get(getActivity(), name, "");
                    String ob = (String) ob1;
                    if (!TextUtils.isEmpty(ob)) {
                        JSONObject productUrl = JSON.parseObject(ob);
                        pageInfoBean = JSON.parseObject(productUrl.toJSONString(), PageInfoBean.class);

                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }

                        pageTotal = productUrl.getInteger("temp_page_count");

                        handler.sendEmptyMessage(3);
                    }
                } else {
                    response.body().close();
                    handler.sendEmptyMessage(10);
                }
            }
        });


    }

    /**
     * Loads del_list.json from the parent of the list directory into delList. Every outcome posts
     * message 5, so the list load continues even without a delete list.
     */
    private void delListData(String main,final String filePath,final String fileName){
        String static_url = UrlUtil.getStaticUrl(getActivity());
        String name = "zhibo" + "_" + "dellist";
        Object ob1 = SPUtils.get(getActivity(), name, "");
        String string = (String) ob1;
        String timestemp = "1234567";
        if (!TextUtils.isEmpty(string)){
            JSONObject lastObj = JSON.parseObject(string);
            timestemp = lastObj.getString("timestemp");
        }

        Request request = new Request.Builder().url(static_url + main).addHeader("If-Modified-Since", timestemp).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String name = "zhibo"+ "_" +"dellist";
                Object ob1 = SPUtils.get(getActivity(),name,"");
                String ob=(String)ob1;
                if (!TextUtils.isEmpty(ob)) {
                    JSONObject delObj = JSON.parseObject(ob);
                    JSONArray delArray = delObj.getJSONArray("del_list");
                    // Clearing first makes delList mirror the latest copy instead of adding to
                    // earlier entries.
                    delList.clear();
                    for (int i = 0; i < delArray.size(); i++) {
                        // Each entry is read through its string form, so an entry that is not an
                        // integer throws NumberFormatException on the callback thread.
                        delList.add(Integer.parseInt(delArray.get(i).toString()));
                    }
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String resultInfo = response.body().string();
                    if (!ParseIsJsonUtil.isJson(resultInfo)){
                        String name = "zhibo"+ "_" +"dellist";
                        Object ob1 = SPUtils.get(getActivity(),name,"");
                        String ob=(String)ob1;
                        if (!TextUtils.isEmpty(ob)) {
                            JSONObject delObj = JSON.parseObject(ob);
                            JSONArray delArray = delObj.getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < delArray.size(); i++) {
                                delList.add(Integer.parseInt(delArray.get(i).toString()));
                            }
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                        return;
                    }
                    // The server sends a bare JSON array. It is wrapped together with timestemp
                    // under del_list for caching, which is the shape the cache-reading paths
                    // expect.
                    final JSONArray productUrl = JSON.parseArray(resultInfo);
                    delList.clear();
                    for (int i = 0; i < productUrl.size(); i++) {
                        delList.add(Integer.parseInt(productUrl.get(i).toString()));
                    }
                    JSONObject totalObject=new JSONObject();
                    totalObject.put("timestemp",timestemp);
                    totalObject.put("del_list",productUrl);
                    FileHelper.writeConfigToSDCard(filePath, fileName, totalObject.toJSONString());
                    SPUtils.put(getActivity(),"zhibo"+ "_" +"dellist", totalObject.toJSONString());

                    handler.sendEmptyMessage(5);
                } else if (response.code() == 304) {
                    String name = "zhibo"+ "_" +"dellist";
                    Object ob1 = SPUtils.get(getActivity(),name,"");
                    String ob=(String)ob1;
                    if (!TextUtils.isEmpty(ob)) {
                        JSONObject delObj = JSON.parseObject(ob);
                        JSONArray delArray = delObj.getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < delArray.size(); i++) {
                            delList.add(Integer.parseInt(delArray.get(i).toString()));
                        }
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                }  else {
                    // Other statuses leave delList as it was and still continue the chain.
                    response.body().close();
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    //----------------------------请求数据的逻辑处理----------------------------

    private void setLoadingStatus() {
        // Turns the loading overlay into a tap-to-retry prompt. Only the overlay's contents
        // change, so the prompt is seen only while the overlay is still visible, before any list
        // has been shown.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        this.loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                //请求网络
                if (NetWorkUtil.isNetworkAvailable(getActivity())){
                    reLoad();
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(getActivity(),getResources().getString(R.string.no_net));
                }
            }
        });
    }

    private void getJsonData() {
        // Looks up the subject registered under "zhibo" and keeps its jsonUrl, which every later
        // request path is derived from.
        jsonUrl = SubjectCodeQueryUtil.getSubjectBean(getActivity(), "zhibo").jsonUrl;
    }

    private void reLoad(){
        // The body touches refreshLayout, so it is handed to ThreadUtil.runInUIThread.
        ThreadUtil.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Resetting page to 1 and leaving block mode means the next message 6 carries page
                // 2, which finishes the refresh and hides the overlay. blockPage is recomputed by
                // pageInfoData.
                isAtBlock = false;
                isOver = false;
                page = 1;
                refreshLayout.setNoMoreData(false);//恢复没有数据的状态
                // With no jsonUrl there is nothing to fetch, so the refresh animation is closed at
                // once.
                if (jsonUrl != null && !jsonUrl.equals("")){
                    //读取pageinfo信息
                    String staticUrl = StringUrlUtil.getFilePath(jsonUrl) + "/" + "page_info.json";
                    String fileDir = StringUrlUtil.getFilePath(jsonUrl);
                    String fileName = "page_info.json";

                    pageInfoData(staticUrl, fileDir, fileName);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, 1);
    }

    /**
     * Picks the next file for a bottom load: sequential page files until the last page, then block
     * files counting down from blockPage.
     */
    private void loadMore(){
        // A single page means the main list file already held everything.
        if (pageTotal == 1){
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // blockPage is 0 when a fetched file held fewer than 10 items, or when last_position gave
        // 0.
        if (blockPage == 0){
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (isAtBlock) {
            // Block file names are padded to nine digits. For example, blockPage 1234 gives
            // 000001234.json, 57 gives 000000057.json and 7 gives 000000007.json.
            if (blockPage >= 1000) {
                String staticUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "00000" + String.valueOf(blockPage) + ".json";
                String fileDir = StringUrlUtil.getFilePath(jsonUrl);
                String fileName = "00000" + String.valueOf(blockPage) + ".json";
                // Block loads pass isBlock true and never clear the list or switch modes.
                listIndexData(staticUrl, fileDir, fileName, true,false,false);
            } else if (blockPage >= 100) {
                String staticUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(blockPage) + ".json";
                String fileDir = StringUrlUtil.getFilePath(jsonUrl);
                String fileName = "000000" + String.valueOf(blockPage) + ".json";
                listIndexData(staticUrl, fileDir, fileName, true,false,false);
            } else if (blockPage >= 10) {
                String staticUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(blockPage) + ".json";
                String fileDir = StringUrlUtil.getFilePath(jsonUrl);
                String fileName = "0000000" + String.valueOf(blockPage) + ".json";
                listIndexData(staticUrl, fileDir, fileName, true,false,false);
            } else {
                // -1 comes from last_position 1 or from the decrement after a short block file.
                if (blockPage == -1){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                String staticUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "00000000" + String.valueOf(blockPage) + ".json";
                String fileDir = StringUrlUtil.getFilePath(jsonUrl);
                String fileName = "00000000" + String.valueOf(blockPage) + ".json";
                listIndexData(staticUrl, fileDir, fileName, true,false,false);
            }
        } else {
            // The padding depends on the page number. Examples: page 3 gives 00000003.json, and
            // page 12 gives 00000012.json.
            if (page >= 10) {
                // When page equals pageTotal this is the last page file, so isGoToBlock is true:
                // if the file holds 10 or more items, later loads switch to block files.
                if (pageTotal == page) {
                    String staticUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json";
                    String fileDir = StringUrlUtil.getFilePath(jsonUrl);
                    String fileName = "000000" + String.valueOf(page) + ".json";
                    listIndexData(staticUrl, fileDir, fileName, false,false,true);
                } else {
                    String staticUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "000000" + String.valueOf(page) + ".json";
                    String fileDir = StringUrlUtil.getFilePath(jsonUrl);
                    String fileName = "000000" + String.valueOf(page) + ".json";
                    listIndexData(staticUrl, fileDir, fileName, false,false,false);
                }
            } else {
                if (pageTotal == page){
                    String staticUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json";
                    String fileDir = StringUrlUtil.getFilePath(jsonUrl);
                    String fileName = "0000000" + String.valueOf(page) + ".json";
                    listIndexData(staticUrl, fileDir, fileName, false,false,true);
                } else {
                    String staticUrl = StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/" + "0000000" + String.valueOf(page) + ".json";
                    String fileDir = StringUrlUtil.getFilePath(jsonUrl);
                    String fileName = "0000000" + String.valueOf(page) + ".json";
                    listIndexData(staticUrl, fileDir, fileName, false,false,false);
                }
            }
        }
    }

    /**
     * Reports an action on a story through Commrequest.collectAction. Logged-in users are
     * identified by token, and other users by the stored user_id or an empty string. Both
     * callbacks ignore the result, so the report never affects navigation.
     */
    private void startNews(String operatorCode, ZhiBoBean bean) {
        CollectAppActionModel model = new CollectAppActionModel();
        model.action = operatorCode;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin){
            model.token = BaseApp.getToken();
        } else {
            Object ob1 = SPUtils.get(getActivity(),"user_id","");
            String ob = (String) ob1;
            if (ob != null && !ob.equals("")) {
                model.user_id = ob;
            } else {
                model.user_id = "";
            }
        }
        model.data_id = bean.id;
        // Every report counts a single action.
        model.count = "1";
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean beanRequest, String str) {
            }

            @Override
            public void onResponse(BaseJsonBean response, int statusCode) {
                return;
            }
        });

    }
    //recycleView点击监听
    VideoRecycleAdapter.OnItemClickListener itemClickListener = new VideoRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            //获取点击item数据
            ZhiBoBean zhiBoBean = tbList.get(position);
            // position indexes tbList, which is the list the adapter shows. videoType picks the
            // screen: "2" opens VideoPlayerActivity, "0" and "1" open VideoLiveAndReviewActivity,
            // and "3" opens ImageTextPlayerActivity. Any other value opens nothing and sends no
            // report.
            if (zhiBoBean.videoType.equals("2")) {//视频播放页面
                Intent it = new Intent(getActivity(), VideoPlayerActivity.class);
                it.putExtra("video", zhiBoBean);

                startNews("open_story", zhiBoBean);

                getActivity().startActivity(it);
            } else if (zhiBoBean.videoType.equals("0")) {
                Intent it = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                it.putExtra("video", zhiBoBean);

                startNews("open_story", zhiBoBean);

                getActivity().startActivity(it);
            } else if (zhiBoBean.videoType.equals("1")) {
                Intent it = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                it.putExtra("video", zhiBoBean);

                startNews("open_story", zhiBoBean);

                getActivity().startActivity(it);
            } else if (zhiBoBean.videoType.equals("3")) {
                Intent it = new Intent(getActivity(), ImageTextPlayerActivity.class);
                it.putExtra("video", zhiBoBean);

                startNews("open_story", zhiBoBean);

                getActivity().startActivity(it);
            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    //处理结果的异步方法
    private Handler handler = new Handler() {
        // The no-argument Handler constructor binds it to the Looper of the thread that constructs
        // the fragment. Messages from the OkHttp callbacks therefore run there, where the views
        // and tbList may be changed.
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                // Makes the same request as message 5: the main list file loaded as a refresh.
                case 1:
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl),StringUrlUtil.getFilePath(jsonUrl),StringUrlUtil.getFileName(jsonUrl),false,true,false);
                    break;
                // After page_info.json, the delete list is fetched from the parent directory of
                // the list files.
                case 3:
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/" + "del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)), "del_list.json");
                    break;
                // After the delete list, the main list file is fetched as a refresh (isDown true,
                // no block merge).
                case 5:
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl),StringUrlUtil.getFilePath(jsonUrl),StringUrlUtil.getFileName(jsonUrl),false,true,false);
                    break;
                case 6:
                    // The merged list arrives with the message and replaces the shown list here.
                    if (msg.obj != null) {
                        tbList.clear();
                        tbList.addAll((List<ZhiBoBean>) msg.obj);
                    }
                    // page 2 means the main list file just loaded, so the refresh finishes and the
                    // overlay goes away. Larger values mean a load-more finished.
                    if (page == 2) {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    newsAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    // Closes whichever gesture is pending, redraws the current list and explains
                    // the failure, depending on whether a network is available.
                    if (isPullDown) {
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            newsAdapter.notifyDataSetChanged();
                        }
                    });
                    if (NetWorkUtil.isNetworkAvailable(getActivity())){
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    setLoadingStatus();
                    break;
                case 8:
                    // Passing false marks the refresh as failed before the retry prompt is set up.
                    refreshLayout.finishRefresh(false);
                    setLoadingStatus();
                    break;
                case 10:
                    // Closes the refresh only when one is pending and always closes load-more,
                    // then shows the retry prompt and a failure toast.
                    if (isPullDown) {
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                    }
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if (NetWorkUtil.isNetworkAvailable(getActivity())){
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // The analytics page is named after the host activity's class, not after this fragment.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume under the same name.
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }
}
