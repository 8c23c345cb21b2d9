/*
 * Shows a two-column staggered list filled by one column-data request. onCreateView builds the
 * list once. On every view creation and on each pull-to-refresh it calls sousuo, whose response is
 * parsed into yiShuKuBean and posts message 2 to MyHandler, which gives the data to the adapter.
 * The response callback and the handler share yiShuKuBean, so the field must be set before message
 * 2 is sent.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.homenews.adapter.YiShuKuAdapter;
import com.raltetix.news.wangYangMing.homenews.model.yishuku.YiShuKuBean;
import com.raltetix.news.wangYangMing.homenews.model.zhuanjia.focusIm.FzhuanjiaBean;
import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

/**
 * @Description 艺术馆
 */
public class YiShuFragment extends BaseAppFragment {
    /**
     * Saved in onAttach; used by the request and held weakly by the handler.
     */
    private Context context;
    private View mVRoot;
    private RecyclerView recyclerview;
    private View headerView;
    //下拉刷新
    private SmartRefreshLayout refreshLayout;
    MyHandler handler;
    LinearLayoutManager linearLayoutManager;
    String text1 = "";
    FzhuanjiaBean fzhuanjiaBean;

    YiShuKuAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list and adapter are built only on first inflation, so a recreated view keeps its
        // data; the root is detached from any old parent before it is returned.
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.fragment_yishuku, null);
            recyclerview = mVRoot.findViewById(R.id.recyclerview);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            // Two columns with orientation 1, which is StaggeredGridLayoutManager.VERTICAL.
            StaggeredGridLayoutManager linearLayoutManager2 = new StaggeredGridLayoutManager(2, 1);
            recyclerview.setLayoutManager(linearLayoutManager2);
            adapter = new YiShuKuAdapter(getActivity(), linearLayoutManager2);
            recyclerview.setAdapter(adapter);
        }
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }
        // A new handler and a fresh request are created on each view creation, so every return to
        // the fragment reloads the list.
        handler = new MyHandler(context);
        sousuo("ddd", 1);
        refreshLayout = mVRoot.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                sousuo("ddd", 1);
            }
        });
        refreshLayout.setEnableLoadMore(false);
        return mVRoot;
    }


    YiShuKuBean yiShuKuBean;

    /**
     * Requests the column whose code comes from SubjectCodeQueryUtil.getYiShuKu; both success and
     * failure end the refresh animation.
     */
    void sousuo(String titleName, int page) {
        Commrequest.getLanMuData(context, new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean baseJsonBean, int id)
                    {

                        Log.d("json=",baseJsonBean.object);
                        yiShuKuBean = JSON.parseObject(baseJsonBean.object, YiShuKuBean.class);
                        // yiShuKuBean is assigned before the message is sent, so the handler reads
                        // the new data.
                        handler.sendEmptyMessage(2);
                        refreshLayout.finishRefresh();
                    }

                    // On failure the list keeps its previous data and the refresh is finished.
                    @Override
                    public void onFailure(BaseJsonBean baseJsonBean, String s)
                    {
                        Log.d("json=",s);
                        refreshLayout.finishRefresh();
                    }
                },
                SubjectCodeQueryUtil.getYiShuKu(getContext()));//菜单编码

    }

    void initView(View view) {
    }


    /**
     * 以弱引用的方式来操作UI线程的Handler
     */
    private class MyHandler extends Handler {

        /**
         * Holds the context weakly so a pending message does not keep it alive; messages that
         * arrive after it has been collected are dropped.
         */
        private WeakReference<Context> weakReference;

        public MyHandler(Context context) {
            weakReference = new WeakReference<>(context);
        }

        /**
         * Overrides dispatchMessage, so messages are handled here directly. Message 2 loads
         * yiShuKuBean into the adapter and redraws it, message 3 only redraws, and message 1 does
         * nothing.
         */
        @Override
        public void dispatchMessage(Message msg) {
            if (weakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case 1:

                    break;
                case 2:
                    adapter.setYiShuBean(yiShuKuBean);
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    adapter.notifyDataSetChanged();
                    break;

            }
        }
    }
}
