/*
 * Builds a two-column staggered list of articles and fills its adapter from three network
 * requests. On the first onCreateView it inflates the layout, gives the adapter a header view, and
 * links a pull-to-refresh layout whose refresh and load-more events go to the adapter. Each
 * onCreateView call then requests focus-image data and option data. Each request callback parses
 * the JSON into a field and posts a numeric code to MyHandler, which passes that field to the
 * adapter and redraws. sousuo runs a search that returns its results through the same handler
 * path.
 */
package com.raltetix.news.wangYangMing.ymwenchuang;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.BookPropBean;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.ClassName;
import com.raltetix.news.wangYangMing.ymwenchuang.adapter.YmWenChuangAdapter;
import com.raltetix.news.wangYangMing.ymwenchuang.bean.YmWenChuangBean;
import com.raltetix.news.wangYangMing.ymwenchuang.focus.FymWenChuangBean;
import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

public class YmWenChuangFragment extends BaseAppFragment{

    /**
     * Set in onAttach, so onAttach must run before onCreateView, which uses it for requests and
     * for the handler.
     */
    private Context context;
    private View view;
    private View headerView;
    private RecyclerView recyclerview;
    LinearLayoutManager linearLayoutManager;
    YmWenChuangAdapter adapter;
    MyHandler handler;
    List<ClassName> classNames;
    FymWenChuangBean fymWenChuangBean;
    String sid;
    YmWenChuangBean ymWenChuangBean;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is cached in a field, so the adapter, layout manager and listeners are
        // built only on the first call; later calls reuse the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wenchuang, null);
            headerView=inflater.inflate(R.layout.header_wenchuang,container,false);
            initView(headerView);
            recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
            adapter =new YmWenChuangAdapter(getActivity());
            adapter.setHeaderView(headerView);
            linearLayoutManager =new LinearLayoutManager(getActivity());
            // This two-span vertical staggered grid is the layout manager actually installed on
            // the list.
            StaggeredGridLayoutManager staggeredGridLayoutManager =new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(staggeredGridLayoutManager);
            recyclerview.setAdapter(adapter);
            refreshLayout =  (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    adapter.onEndReached();
                }
            });
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    adapter.onRefresh();
                    // Ends the refresh animation after a fixed 2000 ms delay, whether or not the
                    // adapter's reload has finished.
                    refreshlayout.finishRefresh(2000);
                }
            });
            adapter.setRefreshLayout(refreshLayout);
        }
        // A reused view may still be attached to the container from an earlier creation; detaching
        // it lets the fragment add it again without an IllegalStateException for a child that
        // already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Created on the thread running onCreateView, normally the main thread, so adapter updates
        // posted through it run there.
        handler=new MyHandler(context);
        Commrequest.getLanMuData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean,int totalPage) {
                Log.d("json=",baseJsonBean.object);
                // The field is written before the message is sent, so when code 3 is handled the
                // handler reads the newly parsed value.
                fymWenChuangBean=JSON.parseObject(baseJsonBean.object,FymWenChuangBean.class);
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
                Log.d("json=",msg);
            }
        },SubjectCodeQueryUtil.getSubjectFocusUrl(context,"ymwc"));
        Commrequest.getXuanXiangData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean,int totalPage) {
                JSON.parseObject(baseJsonBean.object);
                BookPropBean bookPropBean =JSON.parseObject(baseJsonBean.object,BookPropBean.class);
                // Only the class-name list under the ymwc block of the option data is kept; code 1
                // tells the handler to pass it to the adapter.
                classNames=bookPropBean.getYmwc().getClassName();

                handler.sendEmptyMessage(1);
            }
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
                // Failures are only logged, and the adapter keeps whatever data it already had.
                Log.d("json=",msg);
            }
        });
        return view;
    }

    //初始化头部
    void initView(View view){


    }

    /**
     * Searches by class id s and free text ss, with results delivered through handler code 2. Only
     * the text is percent-encoded; the class id is appended as is.
     */
    public void sousuo(String s,String ss,int type){

        if (type!=1) {
            String s1="&sid="+sid;
        }
        Log.d("bug","&ymwc_classId"+s+"&text="+ss);
        Commrequest.getLanMuData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean,int totalPage) {
                Log.d("json=",baseJsonBean.object);
                ymWenChuangBean=JSON.parseObject(baseJsonBean.object,YmWenChuangBean.class);
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {
                Log.d("json=",msg);
            }
        },"/apps/q_articles/?articleType=ymwc"+"&ymwc_classId="+s +"&text="+encodeParam(ss));
    }

    /**
     * URLEncoder applies form encoding, turning spaces into '+'; the replace turns those into %20,
     * so "a b" becomes "a%20b". A literal '+' is already encoded as %2B, so the replace does not
     * affect it.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value is not expected to run.
            return value;
        }
    }

    /**
     * Holds the context only weakly, so pending messages are ignored once it has been collected.
     * Overriding dispatchMessage instead of handleMessage means every message comes here,
     * including any that carry a Runnable.
     */
    private class MyHandler extends Handler {

        private WeakReference<Context> weakReference;
        public MyHandler(Context context){
            weakReference = new WeakReference<Context>(context);
        }


        @Override
        public void dispatchMessage(Message msg) {

            Context context = weakReference.get();
            if (context != null) {
                // Code 1 carries class names, code 2 search results and code 3 focus images. Each
                // case hands the matching field to the adapter and redraws the whole list.
                switch (msg.what){
                    case 1:

                        adapter.setClassNames(classNames);
                        adapter.notifyDataSetChanged();

                        break;

                    case 2:
                        adapter.setYmWenChuangBean(ymWenChuangBean);
                        adapter.notifyDataSetChanged();
                        break;
                    case 3:
                        adapter.setFocusImages(fymWenChuangBean);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
