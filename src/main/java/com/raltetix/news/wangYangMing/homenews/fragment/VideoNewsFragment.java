/*
 * Shows a list of video items in a RecyclerView with pull-to-refresh and load-more, fed by static
 * JSON files. A refresh runs a fixed chain: reLoad fetches page_info.json, which sets pageTotal
 * and blockPage. Handler message 3 then loads del_list.json into delList, and message 5 loads the
 * first list file, which replaces tbList. Load-more fetches numbered page files while page counts
 * up; after a last page with at least 10 items it switches to numbered block files while blockPage
 * counts down. Each request sends the stored Last-Modified value as If-Modified-Since, and the
 * cached JSON in SPUtils is used on 304, on network failure or on a non-JSON body.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

/**
 * 视频
 */
public class VideoNewsFragment extends BaseAppFragment
{
    private View view;
    private VideoRecycleAdapter newsAdapter;
    private RecyclerView               recyclerview;
    private com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    private FrameLayout                loading;
    private TextView                   refresh;
    private ProgressBar                loading_progress;
    /**
     * Position numbers read from del_list.json. A block item is dropped when its computed number
     * (blockNo * 16 - index after reversal) appears here. The list is only replaced when fresh or
     * cached delete data is at hand, so otherwise the previous numbers stay.
     */
    private ArrayList<Integer>         delList                  = new ArrayList<>();
    /**
     * Number of the next block file to fetch. pageInfoData sets it to ceil((last_position - 1) /
     * 16), or to -1 when last_position is 1. Each block load decrements it, and a short page or
     * block (under 10 items) resets it to 0. loadMore stops on 0, and in block mode also on -1.
     */
    private int                        blockPage                = 0;
    /**
     * Number of the next page file. reLoad resets it to 1 and each non-block merge increments it,
     * so it is 2 right after the first screen loads. Handler message 6 uses that value to tell a
     * finished refresh from a finished load-more.
     */
    private int                        page                     = 1;
    /**
     * Count of page files, from temp_page_count in page_info.json. A value of 1 stops loadMore at
     * once. When page reaches it, the last page is loaded with isGoToBlock, the only load that may
     * switch to block paging.
     */
    private int                        pageTotal                = 0;
    /**
     * Path of the list's index JSON, resolved by getJsonData under the subject key zhibo.
     * page_info.json and the page and block files are addressed relative to its folder, and
     * del_list.json relative to the folder getUpFilePath derives from it.
     */
    private String jsonUrl              = "";
    /**
     * Backing list of the adapter. It is mutated on the main thread and redrawn through
     * handler.
     */
    private ArrayList<ZhiBoBean> tbList = new ArrayList<ZhiBoBean>();
    /**
     * Shared OkHttp client from Okhttp3Utils. All three loaders enqueue on it, so their callbacks
     * arrive on OkHttp background threads, not on the thread that drives the views.
     */
    OkHttpClient                       client                   = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Set when the last page file held 10 or more items and was loaded with isGoToBlock. From then
     * on loadMore fetches block files instead of page files. reLoad clears it.
     */
    private boolean isAtBlock  = false;
    /**
     * Marks a replacing load (isDown) in progress. The failure handlers read it to choose
     * finishRefresh over finishLoadMore, then clear it.
     */
    private boolean isPullDown = false;
    private boolean isOver     = false;
    /**
     * JSON copy of tbList, rebuilt after every fresh 200 list response. It is written to the key
     * zhibo only for the first page, and that is the snapshot onActivityCreated restores.
     */
    private JSONArray total;
    private PageInfoBean pageInfoBean;
    /**
     * last_position from page_info.json, the input to the blockPage formula.
     */
    private int  int_last_position;

    /**
     * Runs after onCreateView, so the views bound in initView exist here. It resolves jsonUrl,
     * shows any cached first screen at once, and always ends with autoRefresh, which triggers
     * onRefresh and so reLoad.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // jsonUrl must be set before autoRefresh below. When it is empty, reLoad just finishes the
        // refresh and fetches nothing.
        getJsonData();
        // Startup snapshot written by listIndexData after a fresh first page: a JSON array of
        // serialized ZhiBoBean objects, parsed back one object at a time.
        String data = (String) SPUtils.get(getActivity(), "zhibo","");
        if(data!=null&&!data.equals("")){
            JSONArray jsonArray = JSONArray.parseArray(data);
            for(int i=0;i<jsonArray.size();i++){
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String item = jsonObject.toJSONString();
                ZhiBoBean zhiBoBean = JSON.parseObject(item,ZhiBoBean.class);
                tbList.add(zhiBoBean);
            }
            // With cached rows the loading overlay is hidden, so the list shows while the refresh
            // runs. With an empty array the overlay stays until message 6 arrives for page 2.
            if(tbList.size()>0){
                loading.setVisibility(View.GONE);
                // Posted to the RecyclerView's queue, so the notify runs after the current
                // lifecycle callback returns.
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        newsAdapter.notifyDataSetChanged();
                    }
                });
                // autoRefresh runs even when cached rows are shown. The first fresh page then
                // clears and replaces them.
                refreshLayout.autoRefresh();
            }else{
                refreshLayout.autoRefresh();
            }
        }else{
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Inflates the list layout and binds its views. onActivityCreated relies on this having run
     * first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater,container,savedInstanceState);

        // Inflated with a null parent, so layout_ attributes on the layout root are not resolved
        // against container.
        view = inflater.inflate(R.layout.smart_fragment_hot_news,null);
        initView(view);
        return view;
    }

    /**
     * Binds the views and wires the adapter and the refresh listeners. Pull-down and autoRefresh
     * restart the whole chain through reLoad; pull-up goes to loadMore.
     */
    private void initView(View view)
    {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given tbList itself, so every merge mutates that same list and then only
        // needs a notify to redraw.
        newsAdapter = new VideoRecycleAdapter(getActivity(),tbList);
        recyclerview.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(itemClickListener);
        // Lets load-more fire even when the rows do not fill the screen, so a short first screen
        // can still page further.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }


    /**
     * Collects load results on the looper of the thread that builds the fragment. Network code
     * only sends codes here: 3 after page info, 5 (or 1) after the delete list, 6 after a
     * successful merge, and 10 on failure. Codes 7 and 8 also end the running refresh and show the
     * retry state.
     */
    private Handler handler = new Handler()
    {
        public void dispatchMessage(Message msg)
        {
            // A message can arrive after the fragment has detached. This return keeps Toast and
            // NetWorkUtil from being handed a null context.
            if (getActivity() == null)
            {
                return;
            }
            switch (msg.what)
            {
                // Ends whichever gesture is running: the refresh when the load was a replacing
                // one, otherwise the load-more.
                case 7://异常情况1
                    if(isPullDown){
                        refreshLayout.finishRefresh();
                        isPullDown = false;
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                    recyclerview.post(new Runnable() {
                        @Override
                        public void run() {
                            newsAdapter.notifyDataSetChanged();
                        }
                    });

                    // Chooses between a load-failed toast and a weak-network toast by checking
                    // connectivity at the moment of failure.
                    if(NetWorkUtil.isNetworkAvailable(getActivity())){
                        Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(),"网络不给力",Toast.LENGTH_SHORT).show();
                    }
                    setLoadingStatus();
                    break;
                // Only marks the refresh as failed. No load-more is closed and no toast is shown.
                case 8://异常情况2
                    refreshLayout.finishRefresh(false);
                    setLoadingStatus();
                    break;
                // Sent by pageInfoData and listIndexData when no usable cache exists. It ends both
                // gestures, because the failure may come from either one, and turns the loading
                // overlay into a retry control.
                case 10://异常情况3
                    refreshLayout.finishRefresh(false);
                    isPullDown = false;
                    refreshLayout.finishLoadMore();
                    setLoadingStatus();
                    if(NetWorkUtil.isNetworkAvailable(getActivity())){
                        Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(),"网络不给力",Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Success after listIndexData merged into tbList. page is 2 right after the first
                // page of a refresh, so that case hides the overlay and ends the refresh. Larger
                // values mean a load-more finished.
                case 6:
                    if(page == 2){
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                    } else if (page > 2) {
                        refreshLayout.finishLoadMore();
                    }
                    newsAdapter.notifyDataSetChanged();
                    break;
                // The delete list is in place, so the first list file is loaded next: not a block,
                // replacing tbList (isDown), and not allowed to enter block paging.
                case 5:
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl),false,true,false);
                    break;
                // Page info is in place, so del_list.json is fetched next from the folder
                // getUpFilePath derives from jsonUrl's folder, and cached on disk under the same
                // name.
                case 3:
                    delListData(StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)) + "/del_list.json", StringUrlUtil.getUpFilePath(StringUrlUtil.getFilePath(jsonUrl)),"del_list.json");
                    break;
                // Starts the same first-page load as message 5.
                case 1:
                    listIndexData(StringUrlUtil.checkSeparator(jsonUrl), StringUrlUtil.getFilePath(jsonUrl), StringUrlUtil.getFileName(jsonUrl),false,true,false);
                    break;
            }
        };
    };
    /**
     * Fetches one list or block file and merges it into tbList on the main thread, where the
     * adapter reads it. Every UI change goes through handler. isBlock selects the block merge, isDown
     * replaces the list, and isGoToBlock allows the switch to block paging.
     */
    private void listIndexData(final String json_url, final String jsonPath, final String jsonName, final boolean isBlock, final boolean isDown, final boolean isGoToBlock)
    {
        // Static-file host from UrlUtil. json_url is appended to it directly.
        String url = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        // Cache record for this file name: the last fresh JSON, plus a timestemp field holding the
        // server's Last-Modified.
        String data = (String) SPUtils.get(getActivity(), "zhibo"+jsonName,"");
        String timestemp = "";
        // The stored Last-Modified is sent as If-Modified-Since, so an unchanged file can come
        // back as 304. Without a cache record the fixed string below is sent instead.
        if(!TextUtils.isEmpty(data)){
            JSONObject dataObject = JSON.parseObject(data);
            timestemp = dataObject.getString("timestemp");
        }else{
            timestemp = "1234567";
        }
        Request request = new Request.Builder()
                .url(url+json_url)
                .addHeader("If-Modified-Since",timestemp)
                .build();
        // Both callbacks run on an OkHttp thread and hand their work to ThreadUtil.runInUIThread.
        // tbList and the refresh layout are only changed inside those runnables.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                    // On failure the cached copy of the same file is used if one exists, merged
                    // exactly as a fresh response would be.
                    call.cancel();
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                    String data = (String) SPUtils.get(appContext, "zhibo"+jsonName,"");
                    if(!TextUtils.isEmpty(data)){
                        JSONArray page = JSON.parseObject(data).getJSONArray("page_data");
                        // blockNo captures the block being loaded before blockPage is reset or
                        // decremented, so the deletion numbers below refer to that block.
                        int blockNo = blockPage;
                        // A replacing load clears tbList first. isPullDown records for the failure
                        // handlers that a refresh is in progress.
                        if(isDown){
                            tbList.clear();
                            isPullDown = true;
                        }
                        // Fewer than 10 items marks the end of the data. blockPage 0 stops the
                        // next loadMore; after a block merge the decrement below turns it into -1,
                        // which also stops block paging. A full last page loaded with isGoToBlock
                        // switches to block files instead.
                        if(page.size()<10){
                            blockPage = 0;
                        }else if(isGoToBlock){
                            isAtBlock = true;
                        }
                        // Block merge: the items are reversed, filtered by delList, de-duplicated
                        // by id, and appended to tbList.
                        if(isBlock){
                            List<ZhiBoBean> tampList = new ArrayList<ZhiBoBean>();
                            for (int i = 0; i < page.size(); i++) {
                                JSONObject object = page.getJSONObject(i);
                                String result = object.toJSONString();
                                ZhiBoBean zhiBoBean = JSON.parseObject(result, ZhiBoBean.class);
                                tampList.add(zhiBoBean);
                            }
                            // Reversed so that index i maps to the descending position number
                            // blockNo * 16 - i.
                            Collections.reverse(tampList); // 逆序排列
                            List<ZhiBoBean> delTB = new ArrayList<ZhiBoBean>();
                            for (int i = 0; i < tampList.size(); i++) {
                                // Example: blockNo 3 gives 48, 47, 46 and so on for i = 0, 1, 2.
                                // If delList holds 47, the second reversed item goes to delTB.
                                int newsBlockId = blockNo * 16 - i;
                                for (int k = 0; k < delList.size(); k++) {
                                    if (newsBlockId == delList.get(k)) {
                                        delTB.add(tampList.get(i));
                                        break;
                                    }
                                }
                            }
                            // Removes the matched items. Which objects removeAll treats as matches
                            // depends on ZhiBoBean's equals.
                            tampList.removeAll(delTB);
                            int listSize = tampList.size();
                            // In-place dedupe by id. After removing index j, j steps back and
                            // listSize shrinks so the item shifted into that slot is still
                            // checked. Ids a, b, a, a become a, b.
                            for (int i = 0; i < listSize - 1; i++) {
                                ZhiBoBean zhiBoBean = tampList.get(i);
                                for (int j = i + 1; j < listSize; j++) {
                                    if (tampList.get(j).id.equals(zhiBoBean.id)) {
                                        tampList.remove(j);
                                        j = j - 1;
                                        listSize = listSize - 1;
                                    }
                                }
                            }
                            // Moves to the next lower block number for the following loadMore.
                            // Block 0 is never requested, because loadMore stops when blockPage
                            // reaches 0.
                            blockPage--;
                            // Collects the existing tbList entries whose id appears among the
                            // incoming items. They are removed after the new items are appended,
                            // so that id is not listed twice; which objects removeAll drops
                            // depends on ZhiBoBean's equals.
                            List<ZhiBoBean> operate = new ArrayList<ZhiBoBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                ZhiBoBean zhiBoBean = tbList.get(i);
                                for (int j = 0; j < tampList.size(); j++) {
                                    if (tampList.get(j).id.equals(zhiBoBean.id))
                                        operate.add(zhiBoBean);
                                }
                            }
                            tbList.addAll(tampList);
                            tbList.removeAll(operate);
                        }else{
                            // Page merge: items keep their file order, with no delete filter and
                            // no self-dedupe, and page advances to the next page file.
                            List<ZhiBoBean> tampList = new ArrayList<ZhiBoBean>();
                            for (int i = 0; i < page.size(); i++) {
                                JSONObject object = page.getJSONObject(i);
                                String result = object.toJSONString();
                                ZhiBoBean zhiBoBean = JSON.parseObject(result, ZhiBoBean.class);
                                tampList.add(zhiBoBean);
                            }
                            List<ZhiBoBean> operate = new ArrayList<ZhiBoBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                ZhiBoBean zhiBoBean = tbList.get(i);
                                for (int j = 0; j < tampList.size(); j++) {
                                    if (tampList.get(j).id.equals(zhiBoBean.id))
                                        operate.add(zhiBoBean);
                                }
                            }
                            tbList.addAll(tampList);
                            tbList.removeAll(operate);
                            // Counts the page file just merged. Message 6 and the snapshot check
                            // both read this value.
                            VideoNewsFragment.this.page++;
                        }
                        // Hands the redraw and the end of the gesture to handler message 6.
                        handler.sendEmptyMessage(6);
                    }else{
                        // No cache to fall back on. tbList is not cleared on this path, so the
                        // rows already shown stay, and message 10 ends both gestures.
                        if(isDown){
                            isPullDown = true;
                        }
                        handler.sendEmptyMessage(10);
                    }
                    }
                }, 0);
            }

                @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, off the UI thread and before response.close() further
                // down. The posted runnable runs later and uses only this string. Bodies of
                // non-200 responses are not read.
                final String body = response.code() == 200 ? response.body().string() : null;
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                    if(response.code()==200){
                        System.out.print(String.valueOf(response.code()));
                        // Last-Modified is saved into the cached JSON as timestemp and becomes the
                        // next request's If-Modified-Since. It is an empty string when the header
                        // is absent.
                        String time = response.header("Last-Modified","");
                        System.out.print(time);
                        // A 200 response whose body is not JSON is handled like a failure: the
                        // cached copy is merged if present, otherwise message 10 is sent.
                        if(!ParseIsJsonUtil.isJson(body)){
                            String data = (String) SPUtils.get(appContext, "zhibo"+jsonName,"");
                            if(!TextUtils.isEmpty(data)){
                                JSONArray page = JSON.parseObject(data).getJSONArray("page_data");
                                int blockNo = blockPage;
                                if(isDown){
                                    tbList.clear();
                                    isPullDown = true;
                                }
                                if(page.size()<10){
                                    blockPage = 0;
                                }else if(isGoToBlock){
                                    isAtBlock = true;
                                }
                                if(isBlock){
                                    List<ZhiBoBean> tampList = new ArrayList<ZhiBoBean>();
                                    for (int i = 0; i < page.size(); i++) {
                                        JSONObject object = page.getJSONObject(i);
                                        String result = object.toJSONString();
                                        ZhiBoBean zhiBoBean = JSON.parseObject(result, ZhiBoBean.class);
                                        tampList.add(zhiBoBean);
                                    }
                                    Collections.reverse(tampList); // 逆序排列
                                    List<ZhiBoBean> delTB = new ArrayList<ZhiBoBean>();
                                    for (int i = 0; i < tampList.size(); i++) {
                                        int newsBlockId = blockNo * 16 - i;
                                        for (int k = 0; k < delList.size(); k++) {
                                            if (newsBlockId == delList.get(k)) {
                                                delTB.add(tampList.get(i));
                                                break;
                                            }
                                        }
                                    }
                                    tampList.removeAll(delTB);
                                    int listSize = tampList.size();
                                    for (int i = 0; i < listSize - 1; i++) {
                                        ZhiBoBean zhiBoBean = tampList.get(i);
                                        for (int j = i + 1; j < listSize; j++) {
                                            if (tampList.get(j).id.equals(zhiBoBean.id)) {
                                                tampList.remove(j);
                                                j = j - 1;
                                                listSize = listSize - 1;
                                            }
                                        }
                                    }
                                    blockPage--;
                                    List<ZhiBoBean> operate = new ArrayList<ZhiBoBean>();
                                    for (int i = 0; i < tbList.size(); i++) {
                                        ZhiBoBean zhiBoBean = tbList.get(i);
                                        for (int j = 0; j < tampList.size(); j++) {
                                            if (tampList.get(j).id.equals(zhiBoBean.id))
                                                operate.add(zhiBoBean);
                                        }
                                    }
                                    tbList.addAll(tampList);
                                    tbList.removeAll(operate);
                                }else{
                                    List<ZhiBoBean> tampList = new ArrayList<ZhiBoBean>();
                                    for (int i = 0; i < page.size(); i++) {
                                        JSONObject object = page.getJSONObject(i);
                                        String result = object.toJSONString();
                                        ZhiBoBean zhiBoBean = JSON.parseObject(result, ZhiBoBean.class);
                                        tampList.add(zhiBoBean);
                                    }
                                    List<ZhiBoBean> operate = new ArrayList<ZhiBoBean>();
                                    for (int i = 0; i < tbList.size(); i++) {
                                        ZhiBoBean zhiBoBean = tbList.get(i);
                                        for (int j = 0; j < tampList.size(); j++) {
                                            if (tampList.get(j).id.equals(zhiBoBean.id))
                                                operate.add(zhiBoBean);
                                        }
                                    }
                                    tbList.addAll(tampList);
                                    tbList.removeAll(operate);
                                    VideoNewsFragment.this.page++;
                                }
                                handler.sendEmptyMessage(6);
                                return;
                            }else{
                                if(isDown){
                                    isPullDown = true;
                                }
                                handler.sendEmptyMessage(10);
                                return;
                            }
                        }
                        // Fresh data. timestemp is added to the same object that is cached below,
                        // so the cache record carries its own validator.
                        JSONObject object = JSON.parseObject(body);
                        object.put("timestemp",time);
                        JSONArray page = object.getJSONArray("page_data");
                        int blockNo = blockPage;
                        if(isDown){
                            tbList.clear();
                            isPullDown = true;
                        }
                        if(page.size()<10){
                            blockPage = 0;
                        }else if(isGoToBlock){
                            isAtBlock = true;
                        }
                        // Same block and page merges as the cached paths. Only this fresh path
                        // goes on to rewrite the caches below.
                        if(isBlock){
                            List<ZhiBoBean> tampList = new ArrayList<ZhiBoBean>();
                            for (int i = 0; i < page.size(); i++) {
                                JSONObject object1 = page.getJSONObject(i);
                                String result = object1.toJSONString();
                                ZhiBoBean zhiBoBean = JSON.parseObject(result, ZhiBoBean.class);
                                tampList.add(zhiBoBean);
                            }
                            Collections.reverse(tampList); // 逆序排列
                            List<ZhiBoBean> delTB = new ArrayList<ZhiBoBean>();
                            for (int i = 0; i < tampList.size(); i++) {
                                int newsBlockId = blockNo * 16 - i;
                                for (int k = 0; k < delList.size(); k++) {
                                    if (newsBlockId == delList.get(k)) {
                                        delTB.add(tampList.get(i));
                                        break;
                                    }
                                }
                            }
                            tampList.removeAll(delTB);
                            int listSize = tampList.size();
                            for (int i = 0; i < listSize - 1; i++) {
                                ZhiBoBean zhiBoBean = tampList.get(i);
                                for (int j = i + 1; j < listSize; j++) {
                                    if (tampList.get(j).id.equals(zhiBoBean.id)) {
                                        tampList.remove(j);
                                        j = j - 1;
                                        listSize = listSize - 1;
                                    }
                                }
                            }
                            blockPage--;
                            List<ZhiBoBean> operate = new ArrayList<ZhiBoBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                ZhiBoBean zhiBoBean = tbList.get(i);
                                for (int j = 0; j < tampList.size(); j++) {
                                    if (tampList.get(j).id.equals(zhiBoBean.id))
                                        operate.add(zhiBoBean);
                                }
                            }
                            tbList.addAll(tampList);
                            tbList.removeAll(operate);
                        }else{
                            List<ZhiBoBean> tampList = new ArrayList<ZhiBoBean>();
                            for (int i = 0; i < page.size(); i++) {
                                JSONObject object1 = page.getJSONObject(i);
                                String result = object1.toJSONString();
                                ZhiBoBean zhiBoBean = JSON.parseObject(result, ZhiBoBean.class);
                                tampList.add(zhiBoBean);
                            }
                            List<ZhiBoBean> operate = new ArrayList<ZhiBoBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                ZhiBoBean zhiBoBean = tbList.get(i);
                                for (int j = 0; j < tampList.size(); j++) {
                                    if (tampList.get(j).id.equals(zhiBoBean.id))
                                        operate.add(zhiBoBean);
                                }
                            }
                            tbList.addAll(tampList);
                            tbList.removeAll(operate);
                            VideoNewsFragment.this.page++;
                        }
                        //写入缓存
                        FileHelper.writeConfigToSDCard(jsonPath, jsonName, object.toJSONString());
                        // Besides the file copy, the record goes into SPUtils under zhibo plus the
                        // file name. That copy is what later conditional requests and fallbacks
                        // read.
                        SPUtils.put(appContext, "zhibo"+jsonName,object.toJSONString());
                        // Serializes the whole merged list, not just the new file, for the startup
                        // snapshot.
                        total = new JSONArray();
                        for (int i=0;i<tbList.size();i++){
                            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(jsonObject);
                        }
                        // Stored only when page is 2, right after the first page file, so the
                        // snapshot holds the first screen of the latest refresh.
                        if(VideoNewsFragment.this.page==2){
                            SPUtils.put(appContext, "zhibo",total.toJSONString());
                        }
                        handler.sendEmptyMessage(6);
                    } else if(response.code()==304){
                        String data = (String) SPUtils.get(appContext, "zhibo"+jsonName,"");
                        if(!TextUtils.isEmpty(data)){
                            JSONArray page = JSON.parseObject(data).getJSONArray("page_data");
                            int blockNo = blockPage;
                            if(isDown){
                                tbList.clear();
                                isPullDown = true;
                            }
                            if(page.size()<10){
                                blockPage = 0;
                            }else if(isGoToBlock){
                                isAtBlock = true;
                            }
                            if(isBlock){
                                List<ZhiBoBean> tampList = new ArrayList<ZhiBoBean>();
                                for (int i = 0; i < page.size(); i++) {
                                    JSONObject object = page.getJSONObject(i);
                                    String result = object.toJSONString();
                                    ZhiBoBean zhiBoBean = JSON.parseObject(result, ZhiBoBean.class);
                                    tampList.add(zhiBoBean);
                                }
                                Collections.reverse(tampList); // 逆序排列
                                List<ZhiBoBean> delTB = new ArrayList<ZhiBoBean>();
                                for (int i = 0; i < tampList.size(); i++) {
                                    int newsBlockId = blockNo * 16 - i;
                                    for (int k = 0; k < delList.size(); k++) {
                                        if (newsBlockId == delList.get(k)) {
                                            delTB.add(tampList.get(i));
                                            break;
                                        }
                                    }
                                }
                                tampList.removeAll(delTB);
                                int listSize = tampList.size();
                                for (int i = 0; i < listSize - 1; i++) {
                                    ZhiBoBean zhiBoBean = tampList.get(i);
                                    for (int j = i + 1; j < listSize; j++) {
                                        if (tampList.get(j).id.equals(zhiBoBean.id)) {
                                            tampList.remove(j);
                                            j = j - 1;
                                            listSize = listSize - 1;
                                        }
                                    }
                                }
                                blockPage--;
                                List<ZhiBoBean> operate = new ArrayList<ZhiBoBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    ZhiBoBean zhiBoBean = tbList.get(i);
                                    for (int j = 0; j < tampList.size(); j++) {
                                        if (tampList.get(j).id.equals(zhiBoBean.id))
                                            operate.add(zhiBoBean);
                                    }
                                }
                                tbList.addAll(tampList);
                                tbList.removeAll(operate);
                            }else{
                                List<ZhiBoBean> tampList = new ArrayList<ZhiBoBean>();
                                for (int i = 0; i < page.size(); i++) {
                                    JSONObject object = page.getJSONObject(i);
                                    String result = object.toJSONString();
                                    ZhiBoBean zhiBoBean = JSON.parseObject(result, ZhiBoBean.class);
                                    tampList.add(zhiBoBean);
                                }
                                List<ZhiBoBean> operate = new ArrayList<ZhiBoBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    ZhiBoBean zhiBoBean = tbList.get(i);
                                    for (int j = 0; j < tampList.size(); j++) {
                                        if (tampList.get(j).id.equals(zhiBoBean.id))
                                            operate.add(zhiBoBean);
                                    }
                                }
                                tbList.addAll(tampList);
                                tbList.removeAll(operate);
                                VideoNewsFragment.this.page++;
                            }
                            handler.sendEmptyMessage(6);
                        }
                    } else {
                        // Any other status sends message 10 without touching tbList.
                        handler.sendEmptyMessage(10);
                    }
                    }
                }, 0);
                // Closed right after posting. The runnable uses only the body string read earlier,
                // the status code and the headers.
                response.close();
            }
        });
    }

    /**
     * First step of a refresh: loads page_info.json and derives pageTotal and blockPage from it.
     * Unlike listIndexData, it sets these fields directly on the OkHttp callback thread and only
     * then sends message 3 to continue with the delete list. Without fresh or cached data it sends
     * 10 instead.
     */
    private void pageInfoData(final String json_url, final String jsonPath, final String jsonName)
    {
        String url = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        // Cached under the single key zhibo_pageinfo, not per file name.
        String data = (String) SPUtils.get(getActivity(), "zhibo_pageinfo","");
        String timestemp = "";
        if(!TextUtils.isEmpty(data)){
            JSONObject dataObject = JSON.parseObject(data);
            timestemp = dataObject.getString("timestemp");
        }else{
            timestemp = "1234567";
        }
        Request request = new Request.Builder()
                .url(url+json_url)
                .addHeader("If-Modified-Since",timestemp)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Falls back to the cached page info, so an offline refresh still continues the
                // chain when an earlier run stored it.
                call.cancel();
                String data = (String) SPUtils.get(appContext, "zhibo_pageinfo","");
                if(!TextUtils.isEmpty(data)){
                    JSONObject object = JSON.parseObject(data);
                    pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    // Example: last_position 35 gives ceil(34 / 16) = 3, so block files 3, 2 and 1
                    // are fetched in that order. last_position 17 gives 1. last_position 1 gives
                    // 0, replaced just below by -1.
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16.0);
                    // -1 is the value loadMore treats, in block mode, as everything loaded.
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    // temp_page_count becomes pageTotal, the number of page files loadMore walks
                    // through before block paging.
                    pageTotal = object.getInteger("temp_page_count");
                    handler.sendEmptyMessage(3);
                }else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Fresh data: Last-Modified is kept as timestemp in the cached record for the next
                // If-Modified-Since.
                if(response.code()==200){
                    String time = response.header("Last-Modified","");
                    String body = response.body().string();
                    // Non-JSON 200 bodies fall back to the cache, the same as a network failure.
                    if(!ParseIsJsonUtil.isJson(body)){
                        String data = (String) SPUtils.get(appContext, "zhibo_pageinfo","");
                        if(!TextUtils.isEmpty(data)){
                            JSONObject object = JSON.parseObject(data);
                            pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                            int_last_position = pageInfoBean.getLast_position();
                            blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16.0);
                            if (int_last_position == 1) {
                                blockPage = -1;
                            }
                            pageTotal = object.getInteger("temp_page_count");
                            handler.sendEmptyMessage(3);
                            return;
                        }
                        handler.sendEmptyMessage(10);
                        return;
                    }
                    JSONObject object = JSON.parseObject(body);
                    object.put("timestemp",time);
                    pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                    int_last_position = pageInfoBean.getLast_position();
                    blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16.0);
                    if (int_last_position == 1) {
                        blockPage = -1;
                    }
                    pageTotal = object.getInteger("temp_page_count");
                    //写入缓存
                    FileHelper.writeConfigToSDCard(jsonPath, jsonName, object.toJSONString());
                    // This SPUtils copy is what later requests read for If-Modified-Since and for
                    // fallback.
                    SPUtils.put(appContext, "zhibo_pageinfo",object.toJSONString());
                    handler.sendEmptyMessage(3);
                } else if(response.code()==304){
                    String data = (String) SPUtils.get(appContext, "zhibo_pageinfo","");
                    if(!TextUtils.isEmpty(data)){
                        JSONObject object = JSON.parseObject(data);
                        pageInfoBean = JSON.parseObject(object.toJSONString(), PageInfoBean.class);
                        int_last_position = pageInfoBean.getLast_position();
                        blockPage = (int) Math.ceil((int_last_position - 1) * 1.0 / 16.0);
                        if (int_last_position == 1) {
                            blockPage = -1;
                        }
                        pageTotal = object.getInteger("temp_page_count");
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    // Unexpected statuses close the response and end the refresh with message 10.
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * Second step of a refresh: loads del_list.json, an array of position numbers, into delList.
     * Every outcome sends message 5, whether the data is fresh, cached, failed or an unexpected
     * status. delList is only cleared when new numbers are at hand.
     */
    private void delListData(final String json_url, final String jsonPath, final String jsonName)
    {
        String url = UrlUtil.getStaticUrl(getActivity());
        final Context appContext = getActivity().getApplicationContext();
        // Cached as an object holding timestemp and del_list under the key zhibo_dellist, while
        // the server body itself is a bare array.
        String data = (String) SPUtils.get(getActivity(), "zhibo_dellist","");
        String timestemp = "";
        if(!TextUtils.isEmpty(data)){
            JSONObject dataObject = JSON.parseObject(data);
            timestemp = dataObject.getString("timestemp");
        }else{
            timestemp = "1234567";
        }
        Request request = new Request.Builder()
                .url(url+json_url)
                .addHeader("If-Modified-Since",timestemp)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String data = (String) SPUtils.get(appContext, "zhibo_dellist","");
                if(!TextUtils.isEmpty(data)){
                    JSONArray del_list = JSON.parseObject(data).getJSONArray("del_list");
                    delList.clear();
                    for (int i = 0; i < del_list.size(); i++) {
                        // Each element goes through its string form, so both numeric and string
                        // entries parse. A non-numeric entry makes parseInt throw.
                        delList.add(Integer.parseInt(del_list.get(i).toString()));
                    }
                    handler.sendEmptyMessage(5);
                }else {
                    // 加载json文件数据,逻辑依然是加载下一个接口,保证流程完整性
                    handler.sendEmptyMessage(5);
                }
            }

                @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code()==200){
                    String time = response.header("Last-Modified","");
                    String body = response.body().string();
                    if(!ParseIsJsonUtil.isJson(body)){
                        String data = (String) SPUtils.get(appContext, "zhibo_dellist","");
                        if(!TextUtils.isEmpty(data)){
                            JSONArray del_list = JSON.parseObject(data).getJSONArray("del_list");
                            delList.clear();
                            for (int i = 0; i < del_list.size(); i++) {
                                delList.add(Integer.parseInt(del_list.get(i).toString()));
                            }
                            handler.sendEmptyMessage(5);
                            return;
                        }
                        // 加载json文件数据,逻辑依然是加载下一个接口,保证流程完整性
                        handler.sendEmptyMessage(5);
                        return;
                    }
                    // The fresh body is a bare JSON array, unlike the cached wrapper built below.
                    JSONArray del_list = JSON.parseArray(body);
                    delList.clear();
                    for (int i = 0; i < del_list.size(); i++) {
                        delList.add(Integer.parseInt(del_list.get(i).toString()));
                    }

                    //存入本地
                    JSONObject object = new JSONObject();
                    // Wraps the array with its Last-Modified, so the cached record has the shape
                    // the fallback paths and the If-Modified-Since lookup read.
                    object.put("timestemp",time);
                    object.put("del_list",del_list);
                    //写入缓存
                    FileHelper.writeConfigToSDCard(jsonPath, jsonName, object.toJSONString());
                    SPUtils.put(appContext, "zhibo_dellist",object.toJSONString());
                    handler.sendEmptyMessage(5);
                } else if(response.code()==304){
                    String data = (String) SPUtils.get(appContext, "zhibo_dellist","");
                    if(!TextUtils.isEmpty(data)){
                        JSONArray del_list = JSON.parseObject(data).getJSONArray("del_list");
                        delList.clear();
                        for (int i = 0; i < del_list.size(); i++) {
                            delList.add(Integer.parseInt(del_list.get(i).toString()));
                        }
                        handler.sendEmptyMessage(5);
                    }else{
                        // 加载json文件数据,逻辑依然是加载下一个接口,保证流程完整性
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    response.close();
                    // 加载json文件数据,逻辑依然是加载下一个接口,保证流程完整性
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    /**
     * Turns the loading overlay into a retry control: the spinner is hidden, the refresh text is
     * shown, and a tap restarts reLoad. The overlay's own visibility is not changed, so once a
     * load has hidden it this has no visible effect.
     */
    private void setLoadingStatus()
    {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // With no connection the tap is undone and a no-network toast is shown, instead of
                // starting a request.
                if(NetWorkUtil.isNetworkAvailable(getActivity())){
                    reLoad();
                }else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(getActivity(),getResources().getString(R.string.no_net));
                }
            }
        });
    }

    /**
     * Looks up the subject entry for the key zhibo and keeps its jsonUrl. Every other file path is
     * derived from it.
     */
    private void getJsonData()
    {
        jsonUrl = SubjectCodeQueryUtil.getSubjectBean(getActivity(),"zhibo").jsonUrl;
    }

    /**
     * Starts a refresh: resets the paging state on the UI thread, then fetches page info. Page
     * info chains to the delete list and the first page through handler messages 3 and 5.
     */
    private void reLoad()
    {
        ThreadUtil.runInUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Paging returns to page files from page 1. setNoMoreData(false) re-enables
                // load-more after an earlier no-more-data end.
                isAtBlock = false;
                isOver = false;
                page = 1;
                refreshLayout.setNoMoreData(false);
                // Without a jsonUrl the refresh ends at once and nothing is fetched.
                if (jsonUrl != null && !jsonUrl.equals(""))
                {
                    pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
                } else
                {
                    refreshLayout.finishRefresh();
                }
            }
        }, 1);
    }


    /**
     * Picks the file for a pull-up. It stops first when pageTotal is 1 or blockPage is 0, in
     * either paging mode. Otherwise it loads the next block file when isAtBlock is set, else the
     * next page file, always as an append (isDown false).
     */
    private void loadMore()
    {
        if (pageTotal == 1)
        {
            refreshLayout.finishLoadMoreWithNoMoreData();
            //加载完全部
            return;
        }
        /**未开始分页block*/
        if (blockPage == 0)
        {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        /**处于分页列表*/
        if (isAtBlock)
        {
            // 分块
            if (blockPage >= 1000)
            {
                // Block file names have nine digits, and the zero prefix shrinks as blockPage
                // grows. For example, 1234 gives 000001234.json.
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000" + String.valueOf(blockPage) + ".json", true, false,false);
            } else if(blockPage >= 100)
            {
                // For example, 123 gives 000000123.json.
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(blockPage) + ".json", true, false,false);
            } else if(blockPage >= 10)
            {
                // For example, 12 gives 000000012.json.
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(blockPage) + ".json", true, false,false);
            } else if(blockPage == -1)
            {
                //加载完全部
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            } else
            {
                // Single digits: 5 gives 000000005.json. Block loads pass isBlock true and never
                // advance page.
                listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/00000000" + String.valueOf(blockPage) + ".json", StringUrlUtil.getFilePath(jsonUrl), "00000000" + String.valueOf(blockPage) + ".json", true, false,false);
            }
        } else
        {
            // Page file names use fixed zero prefixes. With a page below 10, page 3 loads
            // "00000003.json".
            if (pageTotal >= 10 && page >= 10)
            {
                // Only the page equal to pageTotal passes isGoToBlock, so block paging can start
                // only after the last page file, and only if it holds at least 10 items. For
                // example, pageTotal 12 with page 12 loads 00000012.json this way.
                if (pageTotal == page)
                {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false,true);
                } else
                {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "000000" + String.valueOf(page) + ".json", false, false,false);
                }
            } else
            {
                // The same rule with a seven-zero prefix: pageTotal 4 and page 4 load
                // 00000004.json with isGoToBlock, while page 3 loads 00000003.json without it.
                if (pageTotal == page)
                {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false,true);
                } else
                {
                    listIndexData(StringUrlUtil.getFilePath(StringUrlUtil.checkSeparator(jsonUrl)) + "/0000000" + String.valueOf(page) + ".json", StringUrlUtil.getFilePath(jsonUrl), "0000000" + String.valueOf(page) + ".json", false, false,false);
                }
            }
        }
    }


    /**
     * Opens the tapped item according to its videoType, first reporting an open_story action. Type
     * 2 opens VideoPlayerActivity, types 0 and 1 open VideoLiveAndReviewActivity, and type 3 opens
     * ImageTextPlayerActivity; any other type does nothing. The bean travels as the video extra.
     */
    VideoRecycleAdapter.OnItemClickListener itemClickListener = new VideoRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            final ZhiBoBean zhiBoBean;
            // position indexes tbList directly, because the adapter was built on that list.
            zhiBoBean =  tbList.get(position);
            if(zhiBoBean.videoType.equals("2")){
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("video",zhiBoBean);
                startNews("open_story",zhiBoBean);
                getActivity().startActivity(intent);
            }else if(zhiBoBean.videoType.equals("0")){
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video",zhiBoBean);
                startNews("open_story",zhiBoBean);
                getActivity().startActivity(intent);
            }else if(zhiBoBean.videoType.equals("1")){
                Intent intent = new Intent(getActivity(), VideoLiveAndReviewActivity.class);
                intent.putExtra("video",zhiBoBean);
                startNews("open_story",zhiBoBean);
                getActivity().startActivity(intent);
            }else if(zhiBoBean.videoType.equals("3")){
                Intent intent = new Intent(getActivity(), ImageTextPlayerActivity.class);
                intent.putExtra("video",zhiBoBean);
                startNews("open_story",zhiBoBean);
                getActivity().startActivity(intent);
            }
        }

        // A long press does nothing.
        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    /**
     * 上报用户行为统计
     * @param action 行为类型
     * @param zhiBoBean 对应的条目
     */
    private void startNews(String action,ZhiBoBean zhiBoBean){
        // Builds the report: the device id always, then the token for a logged-in user, otherwise
        // the stored user_id, or an empty string when none is stored.
        CollectAppActionModel  model =new CollectAppActionModel();
        model.action=action;
        model.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin){
            model.token= BaseApp.getToken();
        }else{
            String userId =(String) SPUtils.get(getActivity(),"user_id","");
            if(userId==null||userId.equals("")){
                model.user_id="";
            }else{
                //用户未登录，传user_id;
                model.user_id=userId;
            }
        }
        model.data_id=zhiBoBean.id;
        // Each call reports one occurrence for the item's id.
        model.count="1";

        // The report is sent without waiting for its result. Both listener methods are empty, so a
        // failed report has no effect on navigation.
        Commrequest.collectAction(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean data,int taskid) {

            }

            @Override
            public void onFailure(BaseJsonBean error,String message) {

            }
        });

    }

    /**
     * Umeng page tracking is keyed by the hosting activity's class name and paired with onPageEnd
     * in onPause.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(this.getActivity().getClass().getName());
    }

    /**
     * Closes the page span opened in onResume, using the same activity class name.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(this.getActivity().getClass().getName());
    }

}
