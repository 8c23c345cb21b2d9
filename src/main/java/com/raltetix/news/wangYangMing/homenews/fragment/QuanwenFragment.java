/*
 * Shows a paged, searchable list of full-text articles fetched from the server, with catalog and
 * class filter chips, author and title sort toggles, a field selector and a floating page
 * indicator. onCreateView builds the cached root view once, requests the filter options and loads
 * page 1. The options response posts message 1 to MyHandler, which builds the chips and reloads.
 * Each search, filter or sort change stores its value in a field and calls onRefresh, which
 * requests page 1 through sousuo and replaces quanwenBean. Scrolling to the end calls
 * onEndReached, which appends the next page. Pulling down past page 1 refetches the previous page
 * through sousuoNewPage; every successful list response posts message 4 to redraw the count and
 * the adapter.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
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
import com.raltetix.news.wangYangMing.homenews.adapter.QuanwenAdapter;
import com.raltetix.news.wangYangMing.homenews.model.quanwen.QuanwenBean;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.BookPropBean;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.Catalog;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.ClassName;
import com.alibaba.fastjson.JSON;
import com.components.optsearch.OptSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class QuanwenFragment extends BaseAppFragment implements View.OnClickListener {
    QuanwenAdapter adapter;
    LinearLayoutManager linearLayoutManager;

    EditText search;

    TextView btn_search;

    LinearLayout lsLayout;
    LinearLayout xxLayout1;
    LinearLayout xxLayout2;
    TextView zuozhe_x;
    TextView timing_x;
    TextView x_count;

    private View mVRoot;
    private Context context;

    List<Catalog> catalogs;
    List<ClassName> classNames;

    /**
     * Filter values read by onRefresh, onEndReached and onRefreshPage when they build a request;
     * an empty string means that filter is not applied.
     */
    String quanwen_classId = "";
    String quanwen_catalog = "";
    String text1 = "";
    /**
     * JSON sort array sent as the sort parameter; an empty value is sent as "[]".
     */
    String sort = "";
    /**
     * Total page count, derived from total_count with ten rows per page, rounded up.
     */
    private int pageAll = 1;
    /**
     * Last page requested in the current list. onEndReached increments it and onRefresh resets it
     * to 1; a failed load-more or a pull-down past page 1 decrements it.
     */
    private int page = 1;
    MyHandler handler;
    String sort1 = "";
    String sort2 = "";
    /**
     * Search id returned with a page-1 response; sousuo sends it in place of the rows parameter
     * when it requests later pages.
     */
    String sid;
    /**
     * Current result set. Page-1 and sousuoNewPage responses replace it, and later sousuo pages
     * append their page_data to it, so the adapter always shows all pages loaded since the last
     * reset.
     */
    QuanwenBean quanwenBean;
    private RecyclerView recyclerview;
    private SmartRefreshLayout refreshLayout;
   private LinearLayout pageLlout;
    private ImageView closePageNum;
    private TextView plShang;
    private TextView plPage;
    private TextView plNext;
    private EditText etPage;
    private TextView tiaozhuan;
    /**
     * Field restriction chosen in the search bar; it stays empty for the "all" and "keyWord"
     * options.
     */
    String text_props = "";
    private View headerView;
    OptSearchBar optSearchBar;
    private TextView pageNum;
    private LinearLayout topBtn;
    private TextView totalNum;
    private LinearLayout pageNumLL;
    /**
     * Counts sousuo calls. Each callback compares its captured number with the latest one, so
     * responses to superseded requests can be recognised.
     */
    private int requestSeq = 0;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view and its list, adapter and refresh listeners are built only on the first
        // call and are reused when the fragment's view is recreated.
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.fragment_quanwen, null);
            initView(mVRoot);

            recyclerview = (RecyclerView) mVRoot.findViewById(R.id.recyclerview);
            adapter = new QuanwenAdapter(getActivity());
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerview.setLayoutManager(linearLayoutManager);
            recyclerview.setAdapter(adapter);
            // Must run after recyclerview is assigned, because it adds a scroll listener to it.
            initPageViewAndClick();

            refreshLayout = (SmartRefreshLayout) mVRoot.findViewById(R.id.refreshLayout);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    onEndReached();
                }
            });
            // Pull-to-refresh reloads the first page when page is 1. Otherwise it steps back one
            // page and loads only that page, so pulling down while on page 3 replaces the list
            // with page 2.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    if(page==1){
                        QuanwenFragment.this.onRefresh();
                        // The header is closed after a fixed 2000 ms delay whether or not the
                        // response has arrived.
                        refreshlayout.finishRefresh(2000);
                    }else {
                        page--;
                        onRefreshPage(page);
                        refreshlayout.finishRefresh(2000);
                        // Re-enables load-more, which a short final page may have disabled.
                        refreshlayout.setNoMoreData(false);
                    }

                }
            });

        }

        // The cached view may still be attached to the container of an earlier view, and Android
        // will not add a view that already has a parent.
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }

        // Recreated on every call with the stored context; it is built here on the UI thread, so
        // its messages are handled there.
        handler = new MyHandler(context);
        // Fetches the catalog and class options on every onCreateView call. The lists are stored
        // in fields, and the chips are built in message 1 so that view work happens in the
        // handler.
        Commrequest.getXuanXiangData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                JSON.parseObject(response.object);
                BookPropBean bookPropBean = JSON.parseObject(response.object, BookPropBean.class);
                catalogs = bookPropBean.getQuanwen().getCatalog();
                classNames = bookPropBean.getQuanwen().getClassName();
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(BaseJsonBean info, String jsonstr) {
                Log.d("json=", jsonstr);
            }
        });
        // Loads page 1 right away. Message 1 loads it again once the options arrive and the
        // filters are cleared.
        onRefresh();
        return mVRoot;
    }

    /**
     * While the list is moving, the page indicator is shown and the back-to-top button is hidden.
     * When the list stops, the button appears once the ninth item or a later one is visible.
     */
    private void initPageViewAndClick() {
        pageNum = (TextView) mVRoot.findViewById(R.id.pageNum);
        topBtn = (LinearLayout) mVRoot.findViewById(R.id.topBtn);
        totalNum = (TextView) mVRoot.findViewById(R.id.totalNum);
        pageNumLL = (LinearLayout) mVRoot.findViewById(R.id.pageNumLL);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Local copies of RecyclerView's scroll-state values; only the idle value is compared.
            public static final int SCROLL_STATE_DRAGGING = 1;
            public static final int SCROLL_STATE_IDLE = 0;
            public static final int SCROLL_STATE_SETTLING = 2;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == SCROLL_STATE_IDLE) {
                    // 获取RecyclerView的LayoutManager
                    RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
                    // 判断是当前layoutManager是否为LinearLayoutManager
                    // 只有LinearLayoutManager才有查找第一个和最后一个可见view位置的方法
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                        int lastItemPosition = linearManager.findLastVisibleItemPosition();
                        Log.d("=====", "first:" + firstItemPosition + "last:" + lastItemPosition);
                        // Near the top, both controls are hidden. Further down, only the button is
                        // shown, and the indicator keeps whatever visibility scrolling gave it.
                        if (lastItemPosition < 8) {
                            topBtn.setVisibility(View.INVISIBLE);
                            pageNumLL.setVisibility(View.INVISIBLE);
                        } else {
                            topBtn.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Covers both dragging and settling.
                    pageNumLL.setVisibility(View.VISIBLE);
                    topBtn.setVisibility(View.INVISIBLE);
                    // 获取RecyclerView的LayoutManager
                    RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
                    // 判断是当前layoutManager是否为LinearLayoutManager
                    // 只有LinearLayoutManager才有查找第一个和最后一个可见view位置的方法
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                        int lastItemPosition = linearManager.findLastVisibleItemPosition();
                        Log.d("=====", "first:" + firstItemPosition + "last:" + lastItemPosition);
                        // 每页10条，按最后一个可见位置计算当前页码
                        int pos_temp = Integer.parseInt(lastItemPosition / 10 + "") + 1;
                        setPagePos(quanwenBean,pageNum,pos_temp);
                    }
                }
            }


        });
        // Expands the collapsing app bar by resetting its offset to 0, scrolls to the first row
        // and reloads page 1 with the current filters.
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBtn.setVisibility(View.INVISIBLE);
                pageNumLL.setVisibility(View.INVISIBLE);
                AppBarLayout abl = (AppBarLayout) mVRoot.findViewById(R.id.app_bar);
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) abl.getLayoutParams();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
                    if (appBarBehavior.getTopAndBottomOffset() != 0) {
                        appBarBehavior.setTopAndBottomOffset(0);
                    }
                }
                recyclerview.getLayoutManager().scrollToPosition(0);
                page = 1;
                onRefresh();
                refreshLayout.finishRefresh(2000);
                refreshLayout.setNoMoreData(false);
            }
        });
    }

    /**
     * Computes pageAll as the ceiling of total_count / 10 and shows the given scroll page against
     * it. Example: total 25 gives 25 % 10 = 5, so 2 + 1 = 3 pages; total 30 gives exactly 3.
     */
    public void setPagePos(QuanwenBean quanwenBean, TextView pageNum, int pos_temp) {
        if (quanwenBean.getData().getResult().getTotal_count() % 10 == 0) {
            pageAll = quanwenBean.getData().getResult().getTotal_count() / 10;
        } else {
            pageAll = quanwenBean.getData().getResult().getTotal_count() / 10 + 1;
        }
        pageNum.setText(pos_temp +"");
        totalNum.setText(Math.round(pageAll)+"");
    }

    /**
     * Same page-count calculation as setPagePos, but it displays the page field instead of a
     * position from scrolling.
     */
    public void setPageAll(QuanwenBean quanwenBean, TextView pageNum) {
        if (quanwenBean.getData().getResult().getTotal_count() % 10 == 0) {
            pageAll = quanwenBean.getData().getResult().getTotal_count() / 10;
        } else {
            pageAll = quanwenBean.getData().getResult().getTotal_count() / 10 + 1;
        }
        pageNum.setText(page + "");
        totalNum.setText(Math.round(pageAll)+"");
    }



    /**
     * Reuses the current filter, search, sort and field values, so only the page number changes.
     */
    void onRefreshPage(int p) {
        sousuoNewPage(quanwen_classId, quanwen_catalog, text1, sort, text_props, p);
    }

    /**
     * Requests a single page with rows=10 and never sends sid. On success it replaces quanwenBean
     * instead of appending to it; it backs the pull-down step to an earlier page.
     */
    void sousuoNewPage(String quanwen_classId, String quanwen_catalog, String text, String sort, String text_props, int page) {
        // Wraps non-empty text in double quotes before encoding. Example: a b becomes "a b", then
        // %22a%20b%22 after encoding and the + to %20 replacement.
        if (!text.equals("")) {
            text = "\"" + text + "\"";
        }
        if (sort.equals("")) {
            sort = "[]";
        }
        if (text_props == null) {
            text_props = "";
        }
        try {
            text = URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            Log.e("bug", "encode", e);
        }
        Commrequest.getLanMuData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                Log.d("json=", response.object);
                QuanwenBean bean = JSON.parseObject(response.object, QuanwenBean.class);
                if (bean.getCode().equals("success")) {
                    quanwenBean = bean;
                    sid = quanwenBean.getData().getSid();
                    // A page with fewer than ten items is treated as the last one, which stops
                    // further load-more.
                    if (quanwenBean.getData().getResult().getPage_data().size() < 10) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.setNoMoreData(false);
                    }
                    // Hides the back-to-top button; the scroll listener shows it again once the
                    // list comes to rest further down.
                    topBtn.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(4);
                } else {
                    ToastUtils.show(context, "网络请求失败", 1000);

                }
            }

            @Override
            public void onFailure(BaseJsonBean info, String jsonstr) {
                Log.d("json=", jsonstr);
            }

        }, "/apps/q_articles/?articleType=quanwen" + "&rows=" + 10 + "&quanwen_classId=" + quanwen_classId + "&text_props=" + text_props + "&quanwen_catalog=" + quanwen_catalog + "&text=" + text + "&sort=" + sort + "&page=" + page);
    }

    /**
     * Entry point for every search, filter and sort change; the list always restarts from page 1.
     */
    void onRefresh() {
        page = 1;
        sousuo(quanwen_classId, quanwen_catalog, text1, sort, text_props, 1);
    }

    /**
     * The page is advanced before the request is sent, and sousuo's failure callback steps it
     * back.
     */
    void onEndReached() {
        page++;
        sousuo(quanwen_classId, quanwen_catalog, text1, sort, text_props, page);
    }

    /**
     * Loads the given page with the current filters. Page 1 replaces quanwenBean and stores a new
     * sid; any later page is appended to it. The callbacks read the parameter page, not the field,
     * so each response is handled as the page that was actually requested.
     */
    void sousuo(String quanwen_classId, String quanwen_catalog, String text, String sort, String text_props, int page) {

        // Page 1 always sends rows=10. A later page sends the sid from the last page-1 response
        // instead, and falls back to rows=10 if no sid has been received.
        String rows = "&rows=" + 10;
        if (page != 1) {
            if (sid != null) {
                rows = "&" + "sid=" + sid;
            }
        }
        if (!text.equals("")) {
            text = "\"" + text + "\"";
        }
        if (sort.equals("")) {
            sort = "[]";
        }
        if (text_props == null) {
            text_props = "";
        }
        try {
            text = URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            Log.e("bug", "encode", e);
        }
        // Captured before the request so the callbacks can check whether a newer sousuo call
        // started in the meantime.
        final int seq = ++requestSeq;
        Log.d("bug", "&quanwen_classId=" + quanwen_classId + "&quanwen_catalog=" + quanwen_catalog + "&text=" + text + "&sort=" + sort + "&text_props=" + text_props);
        Commrequest.getLanMuData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                Log.d("json=", response.object);
                QuanwenBean bean = JSON.parseObject(response.object, QuanwenBean.class);
                if (bean.getCode().equals("success")) {
                    // A page-1 response is applied whatever its sequence number.
                    if (page == 1) {
                        quanwenBean = bean;
                        sid = quanwenBean.getData().getSid();
                        if (quanwenBean.getData().getResult().getPage_data().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                    } else if (seq != requestSeq) {
                        refreshLayout.finishLoadMore();
                    } else {
                        // Appending assumes quanwenBean already holds an earlier page-1 result.
                        topBtn.setVisibility(View.VISIBLE);
                        quanwenBean.getData().getResult().getPage_data().addAll(bean.getData().getResult().getPage_data());
                        if (bean.getData().getResult().getPage_data().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    // Posted for stale responses too, so the list is redrawn from the data already
                    // held.
                    handler.sendEmptyMessage(4);
                } else {
                    // Any response code other than "success" only shows a toast; the list and page
                    // state are left unchanged.
                    ToastUtils.show(context, "网络请求失败", 1000);

                }
            }

            @Override
            public void onFailure(BaseJsonBean info, String jsonstr) {
                Log.d("json=", jsonstr);
                // A failure on page 1 changes nothing. A failed later page rolls back the
                // increment from onEndReached, but only if it is the latest request, so a stale
                // failure cannot undo a newer reset, such as taking page from 1 to 0.
                if (page != 1) {
                    if (seq == requestSeq) {
                        QuanwenFragment.this.page--;
                    }
                    refreshLayout.finishLoadMore();
                }
            }

        }, "/apps/q_articles/?articleType=quanwen" + "&quanwen_classId=" + quanwen_classId + "&text_props=" + text_props + "&quanwen_catalog=" + quanwen_catalog + "&text=" + text + "&sort=" + sort + rows + "&page=" + page);
    }

    /**
     * Binds the header views and wires their listeners, then configures the option search bar.
     */
    void initView(View header) {
        search = (EditText) header.findViewById(R.id.search);
        btn_search = (TextView) header.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        lsLayout = (LinearLayout) header.findViewById(R.id.lsLayout);
        xxLayout1 = (LinearLayout) header.findViewById(R.id.xxLayout1);
        xxLayout2 = (LinearLayout) header.findViewById(R.id.xxLayout2);
        zuozhe_x = (TextView) header.findViewById(R.id.zuozhe_x);
        zuozhe_x.setOnClickListener(this);
        timing_x = (TextView) header.findViewById(R.id.timing_x);
        timing_x.setOnClickListener(this);
        x_count = (TextView) header.findViewById(R.id.x_count);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only stores the text. Clearing the field reloads the unfiltered first
                // page, and non-empty text waits for a search button.
                text1 = s.toString();
                if (text1.equals("")) {
                    onRefresh();
                }
            }
        });
        optSearchBar = (OptSearchBar) header.findViewById(R.id.opt_search_bar);
        initSearchBar();
    }

    /**
     * Offers four field options and starts on "all". A change of option only sets text_props; the
     * results change only on the next search or refresh.
     */
    private void initSearchBar() {
        List<OptSearchBar.Option> options = new ArrayList<>();
        options.add(optSearchBar.new Option("all", "全部"));
        options.add(optSearchBar.new Option("title", "文献题名"));
        options.add(optSearchBar.new Option("wym_author", "作者"));
        options.add(optSearchBar.new Option("keyWord", "关键字"));
        optSearchBar.setOptions(options);

        optSearchBar.setSelectedOptionByCode("all");
        final QuanwenFragment fragment = this;
        optSearchBar.setSelectorDelegate(new OptSearchBar.SelectorDelegate() {
            @Override
            public boolean shouldSelectChange(OptSearchBar.Option oldOpt, OptSearchBar.Option newOpt) {
                // Every option change is allowed.
                return true;
            }

            @Override
            public void selectChanged(OptSearchBar.Option option) {
                Log.i("selectChanged", option.getName());
                // "all" and "keyWord" both send no field restriction; any other option sends its
                // code as text_props.
                if ("all".equals(option.getCode()) || "keyWord".equals(option.getCode())) {
                    fragment.text_props = "";
                } else {
                    fragment.text_props = option.getCode();
                }
            }

            @Override
            public void onSearchButtonClick(OptSearchBar.Option opt, String keyWord) {
                // Searches with the keyword and the currently selected field, starting from page
                // 1.
                fragment.text1 = keyWord;
                fragment.onRefresh();
            }
        });
        optSearchBar.addSearchTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same behaviour as the plain search field: clearing the text reloads the
                // unfiltered list.
                text1 = s.toString();
                if (text1.equals("")) {
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zuozhe_x:
                // The first tap sorts by author descending, and later taps toggle between the
                // arrow labels. The title button's state and label are reset, so only one sort is
                // active.
                if (!zuozhe_x.isSelected()) {
                    zuozhe_x.setSelected(true);
                    zuozhe_x.setText("作者↓");
                    sort = "[{\"quanwen_simpleAuthorName.sort\":\"desc\"}]";
                } else if (zuozhe_x.isSelected() && zuozhe_x.getText().equals("作者↑")) {
                    zuozhe_x.setText("作者↓");
                    sort = "[{\"quanwen_simpleAuthorName.sort\":\"desc\"}]";
                } else if (zuozhe_x.isSelected() && zuozhe_x.getText().equals("作者↓")) {
                    zuozhe_x.setText("作者↑");
                    zuozhe_x.setSelected(true);
                    sort = "[{\"quanwen_simpleAuthorName.sort\":\"asc\"}]";
                }
                timing_x.setSelected(false);
                timing_x.setText("标题");
                onRefresh();
                break;
            case R.id.btn_search:
                // Non-empty text is passed, with the stored "keyword" preference, through the
                // StringUtils helpers before the search.
                if (!search.getText().toString().equals("")) {
                    Log.d("bug", "|" + search.getText() + "|");
                    StringUtils.keyword(StringUtils.insert1(StringUtils.keyword((String) SPUtils.get(context, "keyword", "")), search.getText().toString()));

                }
                // Set even when the text is empty, so an empty search reloads the unfiltered list.
                text1 = search.getText().toString();
                onRefresh();
                break;
            case R.id.timing_x:
                // The first tap sorts by title ascending. Later taps toggle between ascending
                // and descending, and the author sort's state and label are reset.
                if (!timing_x.isSelected()) {
                    timing_x.setSelected(true);
                    timing_x.setText("标题↑");
                    sort = "[{\"title.sort\":\"asc\"}]";
                }
                else if (timing_x.isSelected() && timing_x.getText().equals("标题↑")) {
                    timing_x.setText("标题↓");
                    sort = "[{\"title.sort\":\"desc\"}]";
                } else if (timing_x.isSelected() && timing_x.getText().equals("标题↓")) {
                    timing_x.setText("标题↑");
                    timing_x.setSelected(true);
                    sort = "[{\"title.sort\":\"asc\"}]";
                }
                zuozhe_x.setSelected(false);
                zuozhe_x.setText("作者");
                onRefresh();
                break;

        }
    }

    /**
     * Runs the UI work for the network callbacks. Message 1 builds the filter chips and message 4
     * redraws the list.
     */
    private class MyHandler extends Handler {
        /**
         * Message 1 checks the referenced context and skips chip building if it is gone.
         */
        private WeakReference<Context> weakReference;

        public MyHandler(Context context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    final Context context = weakReference.get();
                    if (context != null) {
                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                        // Clears the old chips and both filter values before rebuilding, so a
                        // repeated options response neither duplicates chips nor leaves a filter
                        // for a chip that no longer exists.
                        xxLayout1.removeAllViews(); xxLayout2.removeAllViews();
                        quanwen_catalog = ""; quanwen_classId = "";
                        // Catalog chips act as a single choice. Tapping the selected chip clears
                        // the filter, and tapping another deselects every chip in xxLayout1 by
                        // index, which relies on the children matching catalogs in order.
                        for (int i = 0; i < catalogs.size(); i++) {
                            final TextView textView = (TextView) layoutInflater.inflate(R.layout.lyitem_xx_itemview, xxLayout1, false);
                            textView.setText(catalogs.get(i).getName());
                            xxLayout1.addView(textView);
                            final int index=i;
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (textView.isSelected()) {
                                        textView.setSelected(false);
                                        quanwen_catalog = "";
                                        onRefresh();
                                    } else {
                                        for (int j = 0; j < catalogs.size(); j++) {
                                            xxLayout1.getChildAt(j).setSelected(false);
                                        }
                                        textView.setSelected(true);
                                        quanwen_catalog = catalogs.get(index).getCode();
                                        onRefresh();
                                    }
                                }
                            });
                        }
                        // Class chips follow the same single-choice rule for quanwen_classId in
                        // xxLayout2.
                        for (int i = 0; i < classNames.size(); i++) {
                            final TextView textView = (TextView) layoutInflater.inflate(R.layout.lyitem_xx_itemview, xxLayout2, false);
                            textView.setText(classNames.get(i).getName());
                            xxLayout2.addView(textView);
                            final int index=i;
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (textView.isSelected()) {
                                        textView.setSelected(false);
                                        quanwen_classId = "";
                                        onRefresh();
                                    } else {
                                        for (int j = 0; j < classNames.size(); j++) {
                                            xxLayout2.getChildAt(j).setSelected(false);
                                        }
                                        textView.setSelected(true);
                                        quanwen_classId = classNames.get(index).getCode();
                                        onRefresh();
                                    }
                                }
                            });
                        }
                        // Reloads page 1 with the cleared filters and passes the class names to
                        // the adapter.
                        onRefresh();
                        adapter.setClassNames(classNames);
                        adapter.notifyDataSetChanged();
                    }

                    break;
                case 2:
                    x_count.setText("共" + quanwenBean.getData().getResult().getTotal_count() + "条结果");
                    adapter.setQuanWenBean(quanwenBean);
                    adapter.notifyDataSetChanged();
                    break;
                // Posted after every successful sousuo or sousuoNewPage response; it shows the
                // total count and rebinds the adapter to quanwenBean.
                case 4:

                    x_count.setText("共" + quanwenBean.getData().getResult().getTotal_count() + "条结果");
                    adapter.setQuanWenBean(quanwenBean);
                    adapter.notifyDataSetChanged();

                    break;
            }
        }
    }
}
