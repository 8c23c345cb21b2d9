/*
 * Shows a paged list of items from the gonggao subject endpoint, with pull-to-refresh and pull-up
 * load-more around a RecyclerView. A page-1 request asks for 10 rows and keeps the returned sid,
 * and every later request sends only that sid. Later pages are appended to the list inside
 * gonggaoBean. After each successful response, a message with what == 2 goes to MyHandler, which
 * gives gonggaoBean to the adapter and redraws. The root view is inflated once and reused on each
 * onCreateView, and each time it is created the list reloads from page 1.
 */
package com.raltetix.news.wangYangMing.gonggao;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.gonggao.adapter.GongGaoAdapter;
import com.raltetix.news.wangYangMing.gonggao.bean.GongGaoBean;
import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

public class GongGaoFragment extends BaseAppFragment {
    private View view;
    private RecyclerView recyclerview;
    private SmartRefreshLayout refreshLayout;
    GongGaoAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    MyHandler handler;
    /**
     * Accumulated result: null until the first successful page-1 response. Load-more refuses to
     * run while it is null.
     */
    GongGaoBean gonggaoBean;
    private Context context;
    /**
     * Cursor taken only from the page-1 response, so every later page request sends the same value
     * until the next refresh.
     */
    String sid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for network requests, toasts and MyHandler, all of which run after attachment.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view, adapter and listeners are built only on the first call, so later
        // calls reuse them along with the list's content.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_gonggao, null);
            recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
            adapter = new GongGaoAdapter(getActivity());
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerview.setLayoutManager(linearLayoutManager);
            recyclerview.setAdapter(adapter);
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                        GongGaoFragment.this.onEndReached();
                }                          //设置上拉加载事件
            });
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    GongGaoFragment.this.onRefresh();
                    // The refresh indicator closes after a fixed 2000 ms delay, whether or not the
                    // request has finished yet.
                    refreshlayout.finishRefresh(2000);
                }
            });
        }
        // A reused view may still belong to the previous container, and a view with a parent
        // cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // A new handler is made on each view creation, and page 1 is requested at once.
        handler=new MyHandler(context);
        onRefresh();
        return view;
    }

    void onRefresh(){
    chaxun(1);
    }
    void onEndReached(){
    // Without a first page there is no sid to continue from, so the load-more is reported as
    // failed.
    if(gonggaoBean==null){
        refreshLayout.finishLoadMore(false);
        return;
    }
    chaxun(2);
    }

    /**
     * Only page == 1 is special. Any other value is a follow-on request, e.g. page 1 ->
     * "/apps/q_articles/?subjectCode=gonggao&rows=10&scroll=1", page 2 -> "...&sid=" + sid.
     */
    void chaxun(final int page){
        String parameter;
        if(page==1){
            parameter="&rows="+10+"&scroll=1";
        }else {
            parameter="&sid="+sid;
        }
        Commrequest.getLanMuData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                Log.d("json=", response.object);
                GongGaoBean bean;
                bean= JSON.parseObject(response.object,GongGaoBean.class);
                // Only a code of "success" counts as data; anything else shows a toast and leaves
                // gonggaoBean unchanged.
                if(bean.getCode().equals("success")){
                    if(page==1){
                        gonggaoBean=bean;
                        sid=gonggaoBean.getData().getSid();
                        // A first page shorter than the 10 requested rows is treated as the last
                        // one: 7 items disables load-more, while 10 re-enables it after an earlier
                        // end.
                        if(gonggaoBean.getData().getResult().getPage_data().size()<10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            refreshLayout.setNoMoreData(false);//重新开启加载更多
                        }
                    }else {
                        // Later pages are merged into the list held by the first-page bean, so
                        // gonggaoBean keeps growing until the next refresh replaces it.
                        gonggaoBean.getData().getResult().getPage_data().addAll(bean.getData().getResult().getPage_data());
                        // The same 10-row rule applies to each appended page; a full page just
                        // closes the loading footer.
                        if(bean.getData().getResult().getPage_data().size()<10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    // The UI update goes through the handler rather than touching the adapter
                    // here.
                    handler.sendEmptyMessage(2);
                }else {
                    ToastUtils.show(context,"网络请求失败",1000);
                    // Refresh ends through its timed finishRefresh, so only a load-more needs an
                    // explicit failed finish.
                    if(page!=1){
                        refreshLayout.finishLoadMore(false);
                    }
                }
            }

            @Override
            public void onFailure(BaseJsonBean response, String responseString) {
                Log.d("json=", responseString);
                // As with a failed code, only load-more is closed here.
                if(page!=1){
                    refreshLayout.finishLoadMore(false);
                }
            }
        },("/apps/q_articles/?subjectCode=gonggao"+parameter));
    }

    /**
     * Holds the context weakly and updates the adapter from gonggaoBean when asked.
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> weakReference;

        public MyHandler(Context context) {
            weakReference = new WeakReference<Context>(context);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Messages are dropped once the context has been collected.
            Context content = weakReference.get();
            if (content != null) {
                switch (msg.what) {
                    // 2 is the only code acted on: it rebinds the adapter to the accumulated bean
                    // and redraws every row.
                    case  2:
                        adapter.setGonggaoBean(gonggaoBean);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
