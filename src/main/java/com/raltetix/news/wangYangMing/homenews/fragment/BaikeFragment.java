/*
 * Shows the baike column as a RecyclerView list under a search header and loads its data from the
 * server in two stages. A column request fills a BaikeBean and posts message 3 to MyHandler. That
 * handler then starts twelve per-category requests, each appending its results into the same bean
 * and posting message 2 to rebind the adapter. A separate statistics request posts message 1 to
 * hand counts to the adapter. Pull-to-refresh, the back-to-top button and every onCreateView call
 * rerun both requests, while the search controls open WebActivity on a search page URL.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.adapter.BaikeAdapter;
import com.raltetix.news.wangYangMing.homenews.model.baike.BaikeBean;
import com.raltetix.news.wangYangMing.homenews.model.baike.BaikeStaticCount;
import com.raltetix.news.wangYangMing.homenews.model.baike.Class01;
import com.raltetix.news.wangYangMing.homenews.model.baike.Class02;
import com.raltetix.news.wangYangMing.homenews.model.baike.Class03;
import com.raltetix.news.wangYangMing.homenews.model.baike.Class04;
import com.raltetix.news.wangYangMing.homenews.model.baike.Class05;
import com.raltetix.news.wangYangMing.homenews.model.baike.Class06;
import com.raltetix.news.wangYangMing.homenews.model.baike.Class07;
import com.raltetix.news.wangYangMing.homenews.model.baike.Class08;
import com.raltetix.news.wangYangMing.homenews.model.baike.Class09;
import com.raltetix.news.wangYangMing.homenews.model.baike.Class10;
import com.raltetix.news.wangYangMing.homenews.model.baike.Class11;
import com.raltetix.news.wangYangMing.homenews.model.baike.Class12;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.components.optsearch.OptSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the plain search button in the header; the option
 * search bar reports through its own delegate instead.
 */
public class BaikeFragment extends BaseAppFragment implements View.OnClickListener {
  /**
   * Set in onAttach; used for every request, for building static URLs, for starting WebActivity
   * and as the object MyHandler watches weakly.
   */
  private Context context;
  /**
   * Cached across onCreateView calls so the view tree, adapter and listeners are built only once
   * per fragment instance.
   */
  private View mVRoot;
  private EditText etPage;
  EditText search;
  TextView btn_search;
  /**
   * Replaced on each onCreateView; network callbacks post message codes 1, 2 and 3 to it instead
   * of touching the adapter themselves.
   */
  MyHandler handler;
  /**
   * Inflated separately and handed to the adapter, so the search controls scroll with the list as
   * its header.
   */
  private View headerView;
  BaikeAdapter adapter;
  LinearLayout lsLayout;
  private TextView   tiaozhuan;
  LinearLayoutManager linearLayoutManager;
  private RecyclerView recyclerview;
  private ImageView closePageNum ;
  private TextView pageNum;
  private TextView plShang;
  private LinearLayout pageLlout;
  private TextView plNext;
  private TextView plPage;
  private TextView totalNum;
  private SmartRefreshLayout refreshLayout;
  private LinearLayout     topBtn;
  private LinearLayout     pageNumLL;
  /**
   * Replaced by every column response in sousuo; the addData methods append category lists into
   * the instance current when they were started.
   */
  BaikeBean baikeBeans;
  BaikeStaticCount baikeStaticCount;
  private OptSearchBar optSearchBar;
  /**
   * Value sent as text_props in option-bar searches: empty for "all" and "keyWord", otherwise the
   * option code such as "title". It stays null until the first selection change.
   */
  private String text_props;
  /**
   * Last text submitted through the option search bar.
   */
  String text1 = "";
  /**
   * 分页<br/>
   * 总共多少页<br/>
   */
  private int pageAll = 1;
  /**
   * 当前页<br/>
   */
  private int page = 1;
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Must be kept before onCreateView runs, because the first requests and the handler are
    // created there with this context.
    this.context = context;
  }

  @Override
  public void onCreate( Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // On a repeated call the existing root is reused, so only the parent detach, handler, data
    // load and refresh wiring below run again.
    if (mVRoot == null) {
      // Inflating with a null parent leaves attachment to the caller, which receives mVRoot as the
      // return value.
      mVRoot = inflater.inflate(R.layout.fragment_baike, null);
      headerView=inflater.inflate(R.layout.header_baike,null);
      initView(headerView);
      recyclerview = mVRoot.findViewById(R.id.recyclerview);
      pageNumLL = mVRoot.findViewById(R.id.pageNumLL);
      adapter = new BaikeAdapter(getActivity());
      adapter.setHeaderView(headerView);
      linearLayoutManager = new LinearLayoutManager(getActivity());
      recyclerview.setLayoutManager(linearLayoutManager);
      pageNum = mVRoot.findViewById(R.id.pageNum);
      totalNum = mVRoot.findViewById(R.id.totalNum);
      // Page labels start at "1" before any data arrives.
      pageNum.setText("1");
      totalNum.setText("1");
      topBtn = mVRoot.findViewById(R.id.topBtn);
      topBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Jumping to the top hides both overlays at once instead of waiting for the scroll
          // listener to see the idle state.
          topBtn.setVisibility(View.INVISIBLE);
          pageNumLL.setVisibility(View.INVISIBLE);
          recyclerview.scrollToPosition(0);
          // Reloads the column and the statistics as well, so returning to the top also refreshes
          // the content.
          sousuo("ddd",1);
          tongjishu();
        }
      });
      recyclerview.setAdapter(adapter);
      recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
        // Local copies of RecyclerView's scroll state values 0, 1 and 2; newState is compared
        // against these.
        public static final int SCROLL_STATE_IDLE = 0;
        public static final int SCROLL_STATE_DRAGGING = 1;
        public static final int SCROLL_STATE_SETTLING = 2;
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          // Overlays are only re-evaluated once scrolling stops, using the last fully laid-out
          // positions.
          if (newState == SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
              //获取第一个和最后一个可见view的位置
              int firstItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() ;
              int lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
              Log.d("=====", "first:"+firstItem+"last:"+lastItem);
              //靠近顶部时不显示
              if (lastItem<4){
                topBtn.setVisibility(View.INVISIBLE);
                pageNumLL.setVisibility(View.INVISIBLE);
              }else{
                topBtn.setVisibility(View.VISIBLE);
              }

            }
          }else{
            // While dragging or settling, the page indicator shows and the back-to-top button
            // hides until the list comes to rest.
            pageNumLL.setVisibility(View.VISIBLE);
            topBtn.setVisibility(View.INVISIBLE);

          }
        }


      });
    }
    // A View can have only one parent, so the cached root must be detached from its old container
    // before it is returned again.
    ViewGroup parent = (ViewGroup) mVRoot.getParent();
    if (parent != null) {
      parent.removeView(mVRoot);
    }
    // Created here on the calling thread, so its messages are dispatched on that thread's looper
    // rather than on the network callback thread.
    handler =new MyHandler(context);

    sousuo("ddd",1);
    tongjishu();
    // Looked up on every call, because the response callbacks read this field when they finish the
    // refresh animation.
    refreshLayout = mVRoot.findViewById(R.id.refreshLayout);;
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        sousuo("ddd",1);
        tongjishu();

      }
    });
    // Only pull-down refresh is used; the list has no load-more footer.
    refreshLayout.setEnableLoadMore(false);
    return mVRoot;
  }
  /**
   * Binds the header's search widgets; view must be the inflated header, not mVRoot.
   */
  void initView(View view){
    search = view.findViewById(R.id.search);
    btn_search = view.findViewById(R.id.btn_search);
    btn_search.setOnClickListener(this);
    lsLayout = view.findViewById(R.id.lsLayout);
    optSearchBar = view.findViewById(R.id.opt_search_bar);
    initSearchBar();
  }

  /**
   * 搜索框
   */
  private void initSearchBar() {
    // Each option pairs a query code with its label; the code of the chosen option becomes
    // text_props, except for "all" and "keyWord".
    List<OptSearchBar.Option> options = new ArrayList<>();
    options.add(optSearchBar.new Option("all", "全部"));
    options.add(optSearchBar.new Option("title", "文献题名"));
    options.add(optSearchBar.new Option("wym_author", "作者"));
    options.add(optSearchBar.new Option("keyWord", "关键字"));
    optSearchBar.setOptions(options);
    optSearchBar.setSelectedOptionByCode("all");
    // Kept so the anonymous delegate can write the fragment's fields explicitly.
    final BaikeFragment _this = this;
    optSearchBar.setSelectorDelegate(new OptSearchBar.SelectorDelegate() {
      @Override
      public void selectChanged(OptSearchBar.Option option) {
        Log.i("selectChanged", option.getName());
        // "all" and "keyWord" both send an empty text_props, so the search page gets no field
        // restriction for either.
        if ("all".equals(option.getCode()) || "keyWord".equals(option.getCode())) {
          _this.text_props = "";
        } else {
          _this.text_props = option.getCode();
        }
      }

      @Override
      public boolean shouldSelectChange(OptSearchBar.Option currentOption, OptSearchBar.Option newOption) {
        return true;
      }

      @Override
      public void onSearchButtonClick(OptSearchBar.Option option, String text) {
        _this.text1 = text;
        //跳转搜索页面
        Intent intent = new Intent(context, WebActivity.class);
        // Without this, string concatenation would put the literal text "null" into the URL when
        // no selection change has happened yet.
        if (_this.text_props == null) {
          _this.text_props = "";
        }
        // With option "title" and text "a b", the URL ends
        // "search.html?text=a%20b&articleType=baike&text_props=title".
        intent.putExtra("url",  UrlUtil.getStaticUrl(context) + "/public_resource/wangzhan/web/public_resource/public/html/search.html?text=" + Uri.encode(text) + "&articleType=baike" + "&text_props=" + _this.text_props);
        context.startActivity(intent);
      }
    });
  }
  @Override
  public void onClick(View view) {
    // Unlike the option bar, this search URL carries no text_props parameter.
    if (view.getId()==R.id.btn_search) {
       Intent intentSearch = new Intent(context, WebActivity.class);
       intentSearch.putExtra("url", UrlUtil.getStaticUrl(context) + "/public_resource/wangzhan/web/public_resource/public/html/search.html?text=" + Uri.encode(search.getText().toString()) + "&articleType=baike" );
       context.startActivity(intentSearch);
    }
  }
  /**
   * Fetches the baike word statistics and hands them to the adapter through message 1; a failure
   * only logs, so the adapter keeps its previous counts.
   */
  void tongjishu(){
    Commrequest.getBaikeWordStaticData(context,new ResponseListener(){

      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);
        // Parsed off the UI path; the adapter only receives the new object when message 1 is
        // dispatched.
        baikeStaticCount=JSON.parseObject(bean.object,BaikeStaticCount.class);
        handler.sendEmptyMessage(1);
      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);

      }
    });
  }
  /**
   * Loads the column skeleton from the path given by SubjectCodeQueryUtil, then lets message 3 fan
   * out into the twelve category requests.
   */
  void sousuo(String title,int page){
    Commrequest.getLanMuData(context,new ResponseListener(){


      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);
        // Assigned before message 3 is sent so each addData call captures this new bean as its
        // target.
        baikeBeans= JSON.parseObject(bean.object,BaikeBean.class);
        handler.sendEmptyMessage(3);
        // Ends the pull-to-refresh spinner as soon as the skeleton arrives, before any category
        // list has been appended.
        refreshLayout.finishRefresh();
      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);
        // Passing false ends the spinner in its failed state; no message is sent, so the previous
        // data stays on screen.
        refreshLayout.finishRefresh(false);

      }
    }, SubjectCodeQueryUtil.getBaiKe(getContext()));
  }
  /**
   * Fetches category 01 with rows=10 and appends the results to that category's list in the bean.
   * The other eleven methods do the same for their own class id and list.
   */
  void addData1(){
    // Captured now, so a response arriving after a newer sousuo appends into the bean it was
    // started for, not into the replacement.
    final BaikeBean target = baikeBeans;
    Commrequest.getLanMuData(context,new ResponseListener(){
      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);

        // Reads the array string at data.result.page_data; for example, a page_data holding two
        // objects adds two Class01 entries.
        String page_data=JSONObject.parseObject(bean.object).getJSONObject("data").getJSONObject("result").getString("page_data");
        target.getClass01().addAll(JSON.parseArray(page_data,Class01.class));
        // Each of the twelve responses triggers its own full adapter rebind, so the list fills in
        // category by category.
        handler.sendEmptyMessage(2);

      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        // On failure nothing is appended and no message is sent, so this category shows whatever
        // the column response already held.
        Log.d("json=", message);

      }
    }, "/apps/q_articles/?articleType=baike&baike_classId=01&rows=10&_=1558287188621");
  }
  /**
   * Category 02 counterpart of addData1, appending into getClass02().
   */
  void addData2(){
    final BaikeBean target = baikeBeans;
    Commrequest.getLanMuData(context,new ResponseListener(){
      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);

        String page_data=JSONObject.parseObject(bean.object).getJSONObject("data").getJSONObject("result").getString("page_data");
        target.getClass02().addAll(JSON.parseArray(page_data,Class02.class));
        handler.sendEmptyMessage(2);

      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);

      }
    }, "/apps/q_articles/?articleType=baike&baike_classId=02&rows=10&_=1558287188621");
  }
  /**
   * Category 03 counterpart, appending into getClass03().
   */
  void addData3(){
    final BaikeBean target = baikeBeans;
    Commrequest.getLanMuData(context,new ResponseListener(){
      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);

        String page_data=JSONObject.parseObject(bean.object).getJSONObject("data").getJSONObject("result").getString("page_data");
        target.getClass03().addAll(JSON.parseArray(page_data,Class03.class));
        handler.sendEmptyMessage(2);

      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);

      }
    }, "/apps/q_articles/?articleType=baike&baike_classId=03&rows=10&_=1558287188621");
  }
  /**
   * Category 04 counterpart, appending into getClass04().
   */
  void addData4(){
    final BaikeBean target = baikeBeans;
    Commrequest.getLanMuData(context,new ResponseListener(){
      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);

        String page_data=JSONObject.parseObject(bean.object).getJSONObject("data").getJSONObject("result").getString("page_data");
        target.getClass04().addAll(JSON.parseArray(page_data,Class04.class));
        handler.sendEmptyMessage(2);

      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);

      }
    }, "/apps/q_articles/?articleType=baike&baike_classId=04&rows=10&_=1558287188621");
  }
  /**
   * Category 05 counterpart, appending into getClass05().
   */
  void addData5(){
    final BaikeBean target = baikeBeans;
    Commrequest.getLanMuData(context,new ResponseListener(){
      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);

        String page_data=JSONObject.parseObject(bean.object).getJSONObject("data").getJSONObject("result").getString("page_data");
        target.getClass05().addAll(JSON.parseArray(page_data,Class05.class));
        handler.sendEmptyMessage(2);

      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);

      }
    }, "/apps/q_articles/?articleType=baike&baike_classId=05&rows=10&_=1558287188621");
  }
  /**
   * Category 06 counterpart, appending into getClass06().
   */
  void addData6(){
    final BaikeBean target = baikeBeans;
    Commrequest.getLanMuData(context,new ResponseListener(){
      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);

        String page_data=JSONObject.parseObject(bean.object).getJSONObject("data").getJSONObject("result").getString("page_data");
        target.getClass06().addAll(JSON.parseArray(page_data,Class06.class));
        handler.sendEmptyMessage(2);

      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);

      }
    }, "/apps/q_articles/?articleType=baike&baike_classId=06&rows=10&_=1558287188621");
  }
  /**
   * Category 07 counterpart, appending into getClass07().
   */
  void addData7(){
    final BaikeBean target = baikeBeans;
    Commrequest.getLanMuData(context,new ResponseListener(){
      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);

        String page_data=JSONObject.parseObject(bean.object).getJSONObject("data").getJSONObject("result").getString("page_data");
        target.getClass07().addAll(JSON.parseArray(page_data,Class07.class));
        handler.sendEmptyMessage(2);

      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);

      }
    }, "/apps/q_articles/?articleType=baike&baike_classId=07&rows=10&_=1558287188621");
  }
  /**
   * Category 08 counterpart, appending into getClass08().
   */
  void addData8(){
    final BaikeBean target = baikeBeans;
    Commrequest.getLanMuData(context,new ResponseListener(){
      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);

        String page_data=JSONObject.parseObject(bean.object).getJSONObject("data").getJSONObject("result").getString("page_data");
        target.getClass08().addAll(JSON.parseArray(page_data,Class08.class));
        handler.sendEmptyMessage(2);

      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);

      }
    }, "/apps/q_articles/?articleType=baike&baike_classId=08&rows=10&_=1558287188621");
  }
  /**
   * Category 09 counterpart, appending into getClass09().
   */
  void addData9(){
    final BaikeBean target = baikeBeans;
    Commrequest.getLanMuData(context,new ResponseListener(){
      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);

        String page_data=JSONObject.parseObject(bean.object).getJSONObject("data").getJSONObject("result").getString("page_data");
        target.getClass09().addAll(JSON.parseArray(page_data,Class09.class));
        handler.sendEmptyMessage(2);

      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);

      }
    }, "/apps/q_articles/?articleType=baike&baike_classId=09&rows=10&_=1558287188621");
  }
  /**
   * Category 10 counterpart, appending into getClass10().
   */
  void addData10(){
    final BaikeBean target = baikeBeans;
    Commrequest.getLanMuData(context,new ResponseListener(){
      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);

        String page_data=JSONObject.parseObject(bean.object).getJSONObject("data").getJSONObject("result").getString("page_data");
        target.getClass10().addAll(JSON.parseArray(page_data,Class10.class));
        handler.sendEmptyMessage(2);

      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);

      }
    }, "/apps/q_articles/?articleType=baike&baike_classId=10&rows=10&_=1558287188621");
  }
  /**
   * Category 11 counterpart, appending into getClass11().
   */
  void addData11(){
    final BaikeBean target = baikeBeans;
    Commrequest.getLanMuData(context,new ResponseListener(){
      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);

        String page_data=JSONObject.parseObject(bean.object).getJSONObject("data").getJSONObject("result").getString("page_data");
        target.getClass11().addAll(JSON.parseArray(page_data,Class11.class));
        handler.sendEmptyMessage(2);

      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);

      }
    }, "/apps/q_articles/?articleType=baike&baike_classId=11&rows=10&_=1558287188621");
  }
  /**
   * Category 12 counterpart, appending into getClass12().
   */
  void addData12(){
    final BaikeBean target = baikeBeans;
    Commrequest.getLanMuData(context,new ResponseListener(){
      @Override
      public void onResponse(BaseJsonBean bean, int code) {
        Log.d("json=", bean.object);

        String page_data=JSONObject.parseObject(bean.object).getJSONObject("data").getJSONObject("result").getString("page_data");
        target.getClass12().addAll(JSON.parseArray(page_data,Class12.class));
        handler.sendEmptyMessage(2);

      }

      @Override
      public void onFailure(BaseJsonBean bean, String message) {
        Log.d("json=", message);

      }
    }, "/apps/q_articles/?articleType=baike&baike_classId=12&rows=10&_=1558287188621");
  }

  /**
   * Moves work posted by network callbacks onto the handler's thread and maps message codes to
   * actions: 1 binds statistics, 2 rebinds the column bean and 3 starts the twelve category loads.
   */
  private class MyHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep the context alive on their own.
     */
    private WeakReference<Context> weakReference;
    public MyHandler(Context mContext) {
      weakReference = new WeakReference<>(mContext);
    }

    @Override
    public void dispatchMessage(Message msg) {
      Context mContext = weakReference.get();
      // Once the context has been collected, pending messages are dropped without touching the
      // adapter.
      if (mContext==null){
        return;
      }
      switch (msg.what){
        case 1:
          // Only the counts change here; the column bean already set on the adapter is left as it
          // is.
          adapter.setBaikeStaticCount(baikeStaticCount);
          adapter.notifyDataSetChanged();

          break;
        case 2:
          // The header is set again before the bean, so the header row stays attached on every
          // rebind.
          adapter.setHeaderView(headerView);
          // Passes the current field, which may already be a newer bean than the one an addData
          // response appended into.
          adapter.setBaikeBean(baikeBeans);
          adapter.notifyDataSetChanged();

          break;
        case 3:
          // The twelve requests start together and may complete in any order; each completion
          // posts its own message 2.
          addData1();
          addData2();
          addData3();
          addData4();
          addData5();
          addData6();
          addData7();
          addData8();
          addData9();
          addData10();
          addData11();
          addData12();
          break;
      }
    }
  }

}
