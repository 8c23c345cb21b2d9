/*
 * Shows a searchable, filterable and sortable list of dianji articles, fetched in pages of ten,
 * with a page indicator and a back-to-top button. Filter chips for class, subclass and age are
 * built from an options request. Each chip tap, search, sort toggle, pull-to-refresh or top-button
 * tap calls onRefresh, which resets page to 1 and requests the first page through sousuo, while
 * load-more calls onEndReached for the next page. Network callbacks store the response in
 * dianjiBean and post message 4 to MyHandler, which updates the count label and the adapter. The
 * filter fields, text1, text_props, sort and sid are shared state that is read each time a request
 * URL is built.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.adapter.DianjiAdapter;
import com.raltetix.news.wangYangMing.homenews.model.dianji.DianjiBean;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.Age;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.BookPropBean;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.ClassName;
import com.raltetix.news.widget.bannerView.BannerView;
import com.alibaba.fastjson.JSON;
import com.components.optsearch.OptSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the search button and the title-sort toggle; all other views get
 * their own listeners.
 */
public class DianjiFragment extends BaseAppFragment implements View.OnClickListener {

    private TextView totalNum;
    private LinearLayout topBtn;
    /**
     * Created in onCreateView, so messages posted from network callbacks are dispatched on that
     * thread's looper rather than on the callback's thread.
     */
    MyHandler handler;
    private RecyclerView recyclerview;
    /**
     * Filled from the options response before message 1 builds the chips; chip listeners index
     * into these lists by position.
     */
    List<ClassName> classNames;
    List<Age> ages;
    /**
     * Filter codes sent with every query, where an empty string means no filter on that field.
     * Clearing the class also clears the subclass, since a subclass chip only exists under a
     * selected class.
     */
    String dianji_classId="";
    String dianji_subClassId="";
    String dianji_age="";
    EditText search;
    TextView dj_count;
    TextView btn_search, timing_x;
    LinearLayout xxLayout1;
    LinearLayout xxLayout22;
    LinearLayout xxLayout2;
    LinearLayout xxLayout3;
    LinearLayout lsLayout;
    DianjiAdapter adapter;
    DianjiBean dianjiBean;
    /**
     * Current search text, written by both search-box watchers and by both search buttons; the
     * latest edit in either input wins.
     */
    String text1 = "";
    /**
     * Sort clause as a JSON array string, appended to the query without encoding; initView sets it
     * to title descending.
     */
    String sort = "";
    private Context context;
    BannerView mBanner;
    /**
     * Total page count, rounded up from total_count at ten per page; it is only used to fill
     * totalNum.
     */
    private int pageAll = 1;
    /**
     * Last page requested by onRefresh or onEndReached; onLoadMoreFailed steps it back when a
     * load-more fails.
     */
    private int page = 1;
    private boolean isDingbu = false;
    private TextView pageNum;
    private LinearLayout pageNumLL;
    private OptSearchBar optSearchBar;
    private ImageView closePageNum;
    private EditText etPage;
    private LinearLayout pageLlout;
    private TextView plNext;
    private TextView plPage;
    private TextView plShang;
    private TextView tiaozhuan;

    /**
     * Field name sent as text_props to narrow the text search. It is empty for the all and keyWord
     * options and null until selectChanged first runs; sousuo sends null as empty.
     */
    private String text_props;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for requests, toasts, inflating chips and the handler's weak reference.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View mVRoot;
    private View headerView;
    private NestedScrollView myScrollView;
    private SmartRefreshLayout refreshLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view and its listeners are created once and then reused on later onCreateView
        // calls, so loaded rows and scroll position are kept; the code after this block runs on
        // every call.
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.fragment_dianji, null);
            initView(mVRoot);

            recyclerview = mVRoot.findViewById(R.id.recyclerview);
            initPageViewAndClick();
            adapter = new DianjiAdapter(getActivity());
            recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerview.setAdapter(adapter);
            // Keeps up to ten off-screen item views, which are reused when scrolling back without
            // being rebound.
            recyclerview.setItemViewCacheSize(10);

            refreshLayout = mVRoot.findViewById(R.id.refreshLayout);
            // Load-more asks for the next page; sousuo appends the rows and finishes the load
            // state when the response arrives.
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    onEndReached();
                }
            });
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    //去网络拉取最新的数据
                    DianjiFragment.this.onRefresh();
                    // Ends the refresh animation after 2000 ms, independent of when the page-1
                    // response arrives.
                    refreshLayout.finishRefresh(2000);
                    //恢复上拉状态
                    refreshLayout.setNoMoreData(false);
                }
            });
        }
        // 缓存的rootView需要判断是否已经被加过parent
        // 如果有parent需要从parent删除要不然会发生这个rootviews已经有parent的错误。
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }
        // The filter rows are rebuilt unselected below, so the applied filters start empty too.
        dianji_classId = "";
        dianji_subClassId = "";
        dianji_age = "";
        xxLayout22.setVisibility(View.GONE);
        xxLayout2.removeAllViews();
        // A new handler on each call, so it weakly holds the current context; the options request
        // below posts message 1 to it.
        handler=new MyHandler(context);
        Commrequest.getXuanXiangData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int id) {
                JSON.parseObject(result.object);
                // The options payload has a dianji section with the age list and the class list,
                // and each class carries the sublist used for the subclass row.
                BookPropBean bookPropBean=JSON.parseObject(result.object,BookPropBean.class);
                ages=bookPropBean.getDianji().getAge();
                classNames=bookPropBean.getDianji().getClassName();
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(BaseJsonBean result, String json) {
                Log.d("json=",json);
            }
        });
        // Loads the first page with the filters just cleared, while the option chips are still
        // being fetched.
        onRefresh();
        return mVRoot;
    }

    /**
     * Wires the back-to-top button and the scroll listener, which shows the page indicator during
     * a scroll and may show the top button once the list is at rest.
     */
    private void initPageViewAndClick() {
        pageNum = mVRoot.findViewById(R.id.pageNum);
        pageNumLL = mVRoot.findViewById(R.id.pageNumLL);
        totalNum = mVRoot.findViewById(R.id.totalNum);
        topBtn = mVRoot.findViewById(R.id.topBtn);
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBtn.setVisibility(View.INVISIBLE);
                pageNumLL.setVisibility(View.INVISIBLE);
                AppBarLayout appBarlayout = (AppBarLayout) mVRoot.findViewById(R.id.app_bar);
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarlayout.getLayoutParams();

                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                // Setting the AppBarLayout behavior's offset back to 0 puts the collapsing header
                // at its expanded position, so header and list return to the top together.
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                    if (topAndBottomOffset != 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0);

                    }
                }
                recyclerview.getLayoutManager().scrollToPosition(0);

                // After the instant jump, page 1 is reloaded, so the list again holds only the
                // first ten rows.
                page=1;
                onRefresh();
                refreshLayout.finishRefresh(2000);
                //恢复上拉状态
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static final int SCROLL_STATE_IDLE = 0;
            public static final int SCROLL_STATE_DRAGGING = 1;
            public static final int SCROLL_STATE_SETTLING = 2;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerview, int state) {
                super.onScrollStateChanged(recyclerview, state);

                // State 0 is RecyclerView's idle state. At rest, rows 3 to 7 visible hide both
                // views; rows 5 to 12 visible show the top button, and the page indicator keeps
                // whatever visibility the scroll gave it.
                if (state == 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearlayoutManager = (LinearLayoutManager) layoutManager;
                        int firstposition = linearlayoutManager.findFirstVisibleItemPosition();//第一个可见的item位置
                        int lastposition = linearlayoutManager.findLastVisibleItemPosition();//最后一个可见的item位置
                        Log.d("=====", "first:" + firstposition + "last:" + lastposition);

                        if (lastposition < 8) {
                            topBtn.setVisibility(View.INVISIBLE);
                            pageNumLL.setVisibility(View.INVISIBLE);
                        } else {
                            topBtn.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // While dragging or settling, the page indicator replaces the top button and
                    // is updated from the last visible row.
                    pageNumLL.setVisibility(View.VISIBLE);
                    topBtn.setVisibility(View.INVISIBLE);
                    RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearlayoutManager = (LinearLayoutManager) layoutManager;
                        int firstposition = linearlayoutManager.findFirstVisibleItemPosition();//第一个可见的item位置
                        int lastposition = linearlayoutManager.findLastVisibleItemPosition();//最后一个可见的item位置
                        Log.d("=====", "first:" + firstposition + "last:" + lastposition);
                        //这个是计算当前显示的页码
                        int pagePos = Integer.parseInt(lastposition / 10 + "") + 1;
                        setPagePos(dianjiBean, pageNum, pagePos);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
                super.onScrolled(recyclerview, dx, dy);
            }
        });
    }

    //计算总页数（每页10条）并显示当前页码
    public void setPagePos(DianjiBean artilcles, TextView pageNum, int pagePos) {

        // Rounds total_count up to whole pages of ten: 25 gives 2 + 1 = 3, 30 gives 3 and 0 gives
        // 0. The count comes from dianjiBean of the last successful response.
        if (artilcles.getData().getResult().getTotal_count() % 10 == 0) {
            pageAll = artilcles.getData().getResult().getTotal_count() / 10;
        } else {
            pageAll = artilcles.getData().getResult().getTotal_count() / 10 + 1;
        }
        pageNum.setText(pagePos + "");
        totalNum.setText(Math.round(pageAll) + "");
    }


    /**
     * Runs once, when the root view is first inflated. It finds the search inputs, filter rows and
     * sort toggle, labels the rows, hides the subclass row, sets title-descending order, then
     * requests the first page.
     */
    void initView(View v){
        search= v.findViewById(R.id.search);
        btn_search= v.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        lsLayout= v.findViewById(R.id.lsLayout);
        xxLayout1= v.findViewById(R.id.xxLayout1);
        TextView xuanxiangtext1= v.findViewById(R.id.xuanxiangtext1);
        xuanxiangtext1.setText("分类:");
        xxLayout2= v.findViewById(R.id.xxLayout2);
        TextView xuanxiangtext2= v.findViewById(R.id.xuanxiangtext2);
        xuanxiangtext2.setText("二级:");
        xxLayout22= v.findViewById(R.id.xxLayout22);
        xxLayout22.setVisibility(View.GONE);

        xxLayout3= v.findViewById(R.id.xxLayout3);
        TextView xuanxiangtext3= v.findViewById(R.id.xuanxiangtext3);
        xuanxiangtext3.setText("年代:");
        optSearchBar = v.findViewById(R.id.opt_search_bar);

        initSearchBar();

        dj_count= v.findViewById(R.id.x_count);
        timing_x = v.findViewById(R.id.timing_x);
        timing_x.setOnClickListener(this);
        timing_x.setText("题名↓");
        timing_x.setSelected(true);
        sort = "[{\"title.sort\":\"desc\"}]";
        onRefresh();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only stores the text, and the search runs when a button is pressed.
                // Clearing the box reloads at once, so the list drops the text filter without a
                // button tap.
                text1= s.toString();
                if(text1.equals("")){
                    onRefresh();
                }
            }
        });

    }

    /**
     * Offers four search scopes whose codes map to text_props; the delegate and the watcher share
     * text1 and onRefresh with the plain search box.
     */
    private void initSearchBar() {
        List<OptSearchBar.Option> options = new ArrayList<>();
        options.add(optSearchBar.new Option("all", "全部"));
        options.add(optSearchBar.new Option("title", "文献题名"));
        options.add(optSearchBar.new Option("wym_author", "作者"));
        options.add(optSearchBar.new Option("keyWord", "关键字"));
        optSearchBar.setOptions(options);
        optSearchBar.setSelectedOptionByCode("all");
        final DianjiFragment _this = this;
        optSearchBar.setSelectorDelegate(new OptSearchBar.SelectorDelegate() {
            @Override
            public void selectChanged(OptSearchBar.Option option) {
                Log.i("selectChanged", option.getName());
                // all and keyWord send an empty field name, so the text is not tied to one field
                // in the query; title and wym_author send their code.
                if ("all".equals(option.getCode()) || "keyWord".equals(option.getCode())) {
                    _this.text_props = "";
                } else {
                    _this.text_props = option.getCode();
                }
            }

            @Override
            public void onSearchButtonClick(OptSearchBar.Option option, String keyWord) {
                // The bar's own search button sets the text and reloads page 1 with the current
                // text_props.
                _this.text1 = keyWord;
                _this.onRefresh();
            }

            @Override
            public boolean shouldSelectChange(OptSearchBar.Option oldOption, OptSearchBar.Option newOption) {
                return true;
            }
        });

        this.optSearchBar.addSearchTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the plain search box: clearing the text reloads, and other edits
                // wait for a search.
                text1= s.toString();
                if(text1.equals("")){
                    onRefresh();
                }
            }
        });
    }

    /**
     * A failed first page changes nothing here. For a later page, page is stepped back only if it
     * still points at the failed page, so the next load-more retries it: failing page 3 leaves
     * page at 2, and onEndReached asks for 3 again. If a refresh has already reset page to 1, it
     * is left alone.
     */
    private void onLoadMoreFailed(int failedPage) {
        if (failedPage != 1) {
            if (page == failedPage) page = failedPage - 1;
            refreshLayout.finishLoadMore(false);
        }
    }

    void onRefreshPage(int pageNums) {
        sousuoNewPage(dianji_classId, dianji_subClassId, pageNums);
    }

    void onRefresh() {
        page=1;
        sousuo(dianji_classId, dianji_subClassId, dianji_age, text1, text_props, page);
    }

    /**
     * Requests page + 1 with the same filters, text and sort; sousuo appends the returned rows to
     * the existing list.
     */
    void onEndReached(){
        page++;
        sousuo(dianji_classId, dianji_subClassId, dianji_age, text1, text_props, page);
    }

    /**
     * Result-set id taken from each replacing response; later pages send it in place of the rows
     * count.
     */
    String sid ;
    /**
     * Loads a given page by number using only class, subclass and sort, with age sent empty and no
     * text, rows or sid. The response replaces dianjiBean and sid instead of being appended, and
     * the no-more-data flag follows the page size as for a first page.
     */
    void sousuoNewPage(String data1, String data2, int page){

        Commrequest.getLanMuData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int id) {
                Log.d("json=",result.object);
                DianjiBean bean=JSON.parseObject(result.object, DianjiBean.class);
                if(bean.getCode().equals("success")) {
                    dianjiBean=bean;
                    sid=dianjiBean.getData().getSid();
                    if(dianjiBean.getData().getResult().getPage_data().size()<10){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
                        refreshLayout.setNoMoreData(false);
                    }

                    handler.sendEmptyMessage(4);
                }else{
                    ToastUtils.show(context,"网络请求失败",1000);
                }
            }
            @Override
            public void onFailure(BaseJsonBean result, String json) {
                Log.d("json=",json);
            }
        }, "/apps/q_articles/?articleType=dianji&dianji_classId="+data1+"&dianji_subClassId="+data2
                +"&dianji_age="+ "" +"&page="+page + "&sort=" + sort);
    }

    void sousuo(String data1, String data2, String data3, String data4,String text_props,final int page){
        String rows="&rows="+10;
        // The first page asks for 10 rows; later pages send the saved sid instead, or keep rows if
        // no sid is known yet.
        if(page!=1&&sid!=null) rows="&sid="+sid;
        // Non-empty text is wrapped in double quotes before URL encoding, so abc is sent as
        // %22abc%22; the other parameters are concatenated as they are.
        if(!data4.equals("")) data4="\""+data4+"\"";
        if(text_props==null) text_props="";
        Log.d("bug","?articleType=dianji&dianji_classId="+data1+"&dianji_subClassId="+data2
                +"&dianji_age="+data3
                +"&text="+data4+rows+page);
        Commrequest.getLanMuData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int id) {
                Log.d("json=",result.object);
                DianjiBean bean=JSON.parseObject(result.object, DianjiBean.class);
                if(bean.getCode().equals("success")) {
                    // Here page is the captured argument, not the field, so each response knows
                    // which page it answers. A first page replaces the whole result and the sid,
                    // and fewer than 10 rows means there is nothing more to load.
                    if(page==1){
                        dianjiBean=bean;
                        sid=dianjiBean.getData().getSid();
                        if(dianjiBean.getData().getResult().getPage_data().size()<10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            refreshLayout.setNoMoreData(false);
                        }
                    }else{
                        topBtn.setVisibility(View.VISIBLE);
                        // Later pages are appended in place to the existing page_data list, so the
                        // bean the adapter already holds grows.
                        dianjiBean.getData().getResult().getPage_data().addAll(bean.getData().getResult().getPage_data());
                        // A short page, for example 4 rows, ends paging; a full page of 10 just
                        // completes this load-more.
                        if(bean.getData().getResult().getPage_data().size()<10){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            refreshLayout.finishLoadMore();
                        }
                    }
                    handler.sendEmptyMessage(4);
                }else{
                    ToastUtils.show(context,"网络请求失败",1000);
                    // Non-success codes and transport failures both go through onLoadMoreFailed,
                    // which only acts on pages after the first.
                    onLoadMoreFailed(page);
                }
            }
            @Override
            public void onFailure(BaseJsonBean result, String json) {
                Log.d("json=",json);
                onLoadMoreFailed(page);
            }
        }, "/apps/q_articles/?articleType=dianji&dianji_classId="+data1+"&dianji_subClassId="+data2
                +"&dianji_age="+data3 + "&text_props=" + text_props
                +"&text="+Uri.encode(data4)+rows+"&page="+page  + "&sort=" + sort);
    }
    /**
     * Uses the same rounding as setPagePos, but shows the page field, meaning the last page
     * requested, instead of the scrolled position.
     */
    public void setPageAll(DianjiBean artilcles,TextView pageNum){
        if (artilcles.getData().getResult().getTotal_count() % 10 == 0) {
            pageAll = artilcles.getData().getResult().getTotal_count() / 10;
        } else {
            pageAll = artilcles.getData().getResult().getTotal_count() / 10 + 1;
        }
        pageNum.setText(page+"");
        totalNum.setText(Math.round(pageAll)+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_search:
                // A non-empty term is passed, together with the stored keyword preference, through
                // StringUtils.keyword and insert1 before searching.
                if(!search.getText().toString().equals("")) {
                    Log.d("bug", "|" + search.getText() + "|");
                    String keyword=(String) SPUtils.get(context,"keyword","");
                    StringUtils.keyword(StringUtils.insert1(StringUtils.keyword(keyword),search.getText().toString()));
                }
                // An empty box still triggers a search, which clears the text filter.
                text1= search.getText().toString();
                onRefresh();
                break;

            case R.id.timing_x:
                // Flips between 题名↑ (asc) and 题名↓ (desc) by comparing the label text. If the
                // toggle is not selected, neither branch runs and the sort is kept. Every tap
                // reloads page 1.
                if (timing_x.isSelected() && timing_x.getText().equals("题名↑")) {
                    timing_x.setText("题名↓");
                    sort = "[{\"title.sort\":\"desc\"}]";
                } else if (timing_x.isSelected() && timing_x.getText().equals("题名↓")) {
                    timing_x.setText("题名↑");
                    timing_x.setSelected(true);
                    sort = "[{\"title.sort\":\"asc\"}]";
                }
                onRefresh();
                break;
        }
    }

    /**
     * Turns posted messages into UI work: message 1 builds the filter chips, and messages 2 and 4
     * refresh the count label and the list from dianjiBean.
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> weakReference;

        /**
         * Only the context is held weakly; chip building is skipped if the context has been
         * collected.
         */
        public MyHandler(Context context){
            weakReference=new WeakReference<>(context);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Context context=weakReference.get();
                    if(context!=null){
                        LayoutInflater inflater= LayoutInflater.from(context);
                        // Clearing both rows first keeps chips from doubling when the options
                        // arrive again after a later onCreateView.
                        xxLayout1.removeAllViews(); xxLayout3.removeAllViews();
                        // Chips are added in list order, so child j of xxLayout1 is classNames
                        // entry j; the deselect loop below relies on that.
                        for(int i=0;i<classNames.size();i++){
                            final int index=i;
                            final TextView textView= (TextView) inflater.inflate(R.layout.lyitem_xx_itemview,xxLayout1,false);
                            textView.setText(classNames.get(i).getName());
                            xxLayout1.addView(textView);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the selected class clears both the class and
                                    // subclass filters and hides the subclass row.
                                    if(textView.isSelected()){
                                        textView.setSelected(false);
                                        dianji_subClassId = "" ;
                                        dianji_classId = "";
                                        onRefresh();
                                        xxLayout22.setVisibility(View.GONE);
                                        xxLayout2.removeAllViews();
                                    }else{
                                        // Selecting a class deselects the others, sets its code
                                        // with no subclass, reloads, and rebuilds the subclass row
                                        // from its sublist; a class with three subclasses gives
                                        // three chips.
                                        for(int j=0;j<classNames.size();j++) {
                                            xxLayout1.getChildAt(j).setSelected(false);
                                        }
                                        textView.setSelected(true);
                                        dianji_subClassId = "" ;
                                        dianji_classId = classNames.get(index).getCode();
                                        onRefresh();
                                        xxLayout22.setVisibility(View.VISIBLE);
                                        xxLayout2.removeAllViews();
                                        for(int k=0;k<classNames.get(index).getSubList().size();k++) {
                                            final int index2=k;
                                            final TextView textView2= (TextView) inflater.inflate(R.layout.lyitem_xx_itemview,xxLayout2,false);
                                            textView2.setText(classNames.get(index).getSubList().get(k).getName());
                                            xxLayout2.addView(textView2);
                                            textView2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Subclass chips toggle the same way but change only
                                                    // dianji_subClassId, so the class filter is kept.
                                                    if(textView2.isSelected()){
                                                        textView2.setSelected(false);
                                                        dianji_subClassId = "" ;
                                                        onRefresh();
                                                    }else{
                                                        for(int n=0;n<classNames.get(index).getSubList().size();n++) {
                                                            xxLayout2.getChildAt(n).setSelected(false);
                                                        }
                                                        textView2.setSelected(true);
                                                        dianji_subClassId = classNames.get(index).getSubList().get(index2).getCode();
                                                        onRefresh();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                        // Age chips toggle dianji_age on its own, independent of the class
                        // filters.
                        for(int i=0;i<ages.size();i++){
                            final int index=i;
                            final TextView textView= (TextView) inflater.inflate(R.layout.lyitem_xx_itemview,xxLayout3,false);
                            textView.setText(ages.get(i).getName());
                            xxLayout3.addView(textView);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(textView.isSelected()){
                                        textView.setSelected(false);
                                        dianji_age="";
                                        onRefresh();
                                    }else{
                                        for(int j=0;j<ages.size();j++) {
                                            xxLayout3.getChildAt(j).setSelected(false);
                                        }
                                        textView.setSelected(true);
                                        dianji_age=ages.get(index).getCode();
                                        onRefresh();
                                    }
                                }
                            });
                        }
                    }
                    break;
                // Messages 2 and 4 do the same update: set the total count label, hand the bean to
                // the adapter, then rebind the whole list.
                case 2:
                    dj_count.setText("共"+dianjiBean.getData().getResult().getTotal_count()+"本典籍");
                    adapter.setDianjiBean(dianjiBean);
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    dj_count.setText("共"+dianjiBean.getData().getResult().getTotal_count()+"本典籍");
                    adapter.setDianjiBean(dianjiBean);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
