/*
 * Runs a paged search screen: one request loads the filter options (languages, catalogs, ages,
 * class names), the handler turns them into rows of toggle chips, and each chip, sort label or
 * search action writes the shared filter fields and calls onRefresh. onRefresh and onEndReached
 * pass those fields to sousuo, which builds the query for /apps/q_suoyin/ and either replaces
 * suoyinBean (page 1) or appends to its page_data list (later pages, keyed by the server's sid). A
 * sequence counter drops responses from searches that a newer page-1 request has replaced. After
 * each non-empty page, setCollect asks the server which of the ids are collected when a token
 * exists, flags the items, and handler message 4 redraws the count and list. An EventBus
 * subscription reruns the collect check on the accumulated list.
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
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectionStoryModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.messageevent.MessageEvent;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.adapter.SuoyinAdapter;
import com.raltetix.news.wangYangMing.homenews.model.suoyin.Page_data;
import com.raltetix.news.wangYangMing.homenews.model.suoyin.SuoYinBean;
import com.raltetix.news.wangYangMing.homenews.model.suoyin.SuoyinCollectionState;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.Age;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.BookPropBean;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.Catalog;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.ClassName;
import com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu.Language;
import com.raltetix.news.widget.bannerView.BannerView;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Filter values, sort JSON, page counters and the current result all live in fields that every
 * request reads, so any click handler changes what the next onRefresh or onEndReached sends;
 * suoyinBean and colList are static and are shared by every instance of this fragment.
 */
public class SuoyinFragment extends BaseAppFragment implements View.OnClickListener {
    /**
     * Inflated only once in onCreateView and then reused when the view is recreated, so the
     * listeners and adapter set up in that first pass stay in place.
     */
    private View mVRoot;//全局view
    private View headerView;
    /**
     * Created again on every onCreateView; network callbacks post message codes to it (1 builds
     * the filter rows, 4 redraws results) instead of touching the chip rows and adapter directly.
     */
    MyHandler handler;


    //按年代搜索框
    EditText search_nd;//根据年代搜索
    TextView btn_search_nd;//年代确定
    private ImageView closePageNum;
    //ui
    EditText search;//div_搜索框
    TextView btn_search;//div_搜索
    LinearLayout lsLayout;//div_历史搜索
    BannerView mBanner;

    LinearLayout xxLayout1;//div_语言一列
    LinearLayout xxLayout2;//div_年代一列
    LinearLayout xxLayout22;//div_版本一列(古籍)
    LinearLayout xxLayout3;//div_主题一列
    LinearLayout xxLayout4;//div_资源类型一列
    LinearLayout niandai_input_layout;//div_年代输入
    SuoyinAdapter adapter;
    TextView x_count;//div_共有多少条结果
    TextView zuozhe_x;//div_年期排序
    TextView timing_x;//div_题名

    private OptSearchBar optSearchBar;//全部、题名、作者搜索框
    private TextView tiaozhuan;

    //条件
    String year = "";//出版年代
    /**
     * Each filter string is sent as is in the query, and an empty string means the filter is off;
     * chip clicks toggle between a code and "".
     */
    String indexLang = "";//语言
    String indexTag = "";//主题
    /**
     * Written by the search box, by the OptSearchBar watcher and by its search button; sousuo
     * quotes it and URL-encodes it.
     */
    String text1 = "";//搜索词
    /**
     * Holds a JSON array string such as [{"pressDate.sort":"desc"}]; sousuo sends "[]" when it is
     * empty.
     */
    String sort = "";//请求参数sort
    String sort1 = "";//题名sort参数
    String sort2 = "";//出版时间sort参数
    String classfication = "";//类型


    //列表
    private RecyclerView recyclerview;
    LinearLayoutManager linearLayoutManager;//列表
    List<Language> languages;//语言--列表
    List<Catalog> catalogs;//主题--列表
    List<Age> ages;//年代--列表
    List<ClassName> classNames;//资源类型--列表

    /**
     * The first page of the current search with every later page appended to its page_data list;
     * handler messages 2, 3 and 4 and setPagePos read it, so it must be set by a successful
     * response before any of them runs.
     */
    static SuoYinBean suoyinBean;//获取搜索结果的接口解析
    /**
     * Result session id returned with page 1; later pages send it in place of the rows parameter.
     */
    String sid;
    /**
     * Replaced when page 1's collect state arrives and extended by later pages' states.
     */
    SuoyinCollectionState suoyinCollectionState;//筛选收藏状态 接口  解析列表
    /**
     * Rebuilt from scratch by each setCollect call with the ids of the items it was given.
     */
    private static List<String> colList;//收藏接口所用NewsPage id

    //页数
    private TextView pageNum;//div_页码
    private TextView totalNum;//div_共几页
    /**
     * Ceiling of total_count / 10, recomputed by setPagePos and setPageAll.
     */
    private int pageAll = 1;//共有多少页
    /**
     * Page last requested: onRefresh sets 1, onEndReached adds 1, and a failed load-more rolls it
     * back.
     */
    public int page = 1;//当前页码
    /**
     * Goes up by one for each page-1 request; a response tagged with an older value is ignored.
     */
    private int searchSeq;

    private String className = "";
    /**
     * Chooses which label, arrow and sort a class-name chip click applies; the sort buttons in
     * onClick set it.
     */
    private int isDianji = 0;//0：年期倒序，1：题名排序，2：年期正序
    private Context context;

    private LinearLayout topBtn;//div__返回顶部
    private LinearLayout pageNumLL;
    private EditText etPage;//输入页面数
    private TextView plShang;
    private TextView plNext;
    private TextView plPage;

    /**
     * Null until the first selectChanged call; sousuo sends null as an empty value.
     */
    private String text_props;

    /**
     * Pull-to-refresh resets to page 1; load-more calls onEndReached; response handlers end its
     * animations and set its no-more-data flag.
     */
    private SmartRefreshLayout refreshLayout;//下拉刷新控件

    /**
     * Keeps the host context for the network calls and the handler, since these run before or
     * without getActivity being checked.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second register call for the same subscriber, so the check keeps a
        // recreated onCreate from failing; onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Needs recyclerview to be set before it runs, because it attaches the scroll listener at
     * once; onCreateView assigns recyclerview first for this reason.
     */
    private void initPageViewAndClick() {
        pageNum = (TextView) mVRoot.findViewById(R.id.pageNum);
        topBtn = (LinearLayout) mVRoot.findViewById(R.id.topBtn);
        totalNum = (TextView) mVRoot.findViewById(R.id.totalNum);
        pageNumLL = mVRoot.findViewById(R.id.pageNumLL);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //正在滚动
            public static final int SCROLL_STATE_DRAGGING = 1;
            //停止滚动
            public static final int SCROLL_STATE_IDLE = 0;

            // Local copies of RecyclerView's scroll-state values 0, 1 and 2, so newState can be
            // compared by name inside this listener.
            public static final int SCROLL_STATE_SETTLING = 2;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops the page indicator is hidden, and the back-to-top button
                // shows only when the list has moved past its first eight rows.
                if (newState == SCROLL_STATE_IDLE) {

                    RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {

                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        int firstPosition = linearManager
                                .findFirstVisibleItemPosition();
                        int lastPosition = linearManager
                                .findLastVisibleItemPosition();
                        Log.d("=====",("first:" + firstPosition) + "last:" + lastPosition);

                        // Example: lastPosition 5 hides both the button and the indicator;
                        // lastPosition 12 shows the button and leaves the indicator as it was.
                        if (lastPosition < 8) {
                            topBtn.setVisibility(View.INVISIBLE);
                            pageNumLL.setVisibility(View.INVISIBLE);
                        } else {
                            topBtn.setVisibility(View.VISIBLE);

                        }


                    }


                } else {//滚动中

                    // While dragging or settling, the indicator is shown and kept up to date and
                    // the back-to-top button is hidden.
                    pageNumLL.setVisibility(View.VISIBLE);
                    topBtn.setVisibility(View.INVISIBLE);

                    RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {

                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        int firstPosition = linearManager
                                .findFirstVisibleItemPosition();
                        int lastPosition = linearManager
                                .findLastVisibleItemPosition();
                        Log.d("=====",("first:" + firstPosition) + "last:" + lastPosition);

                        //每页10条，根据最后可见位置算出当前页码
                        int pagePos = Integer.parseInt(lastPosition / 10 + "") + 1;
                        // Ten rows per page, so the page is lastPosition / 10 + 1: lastPosition 23
                        // gives 2 + 1 = page 3, and lastPosition 9 gives page 1; setPagePos reads
                        // suoyinBean, so this needs a loaded result.
                        setPagePos(suoyinBean, pageNum, pagePos);
                    }


                }
            }
        });

        // Back-to-top expands the app bar, jumps the list to row 0 and reloads from page 1 with
        // the current filters.
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBtn.setVisibility(View.INVISIBLE);
                pageNumLL.setVisibility(View.INVISIBLE);

//顶部布局--回到初始状态
                AppBarLayout appBar = (AppBarLayout) mVRoot.findViewById(R.id.app_bar);
                // The app bar's offset sits in its CoordinatorLayout behavior; a nonzero offset
                // means the bar is partly or fully collapsed, and setting it to 0 shows it fully
                // again.
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                    if (topAndBottomOffset != 0) {
//显示顶部布局
                        appBarLayoutBehavior.setTopAndBottomOffset(0);
                    }
                }
                //滑动屏幕
                recyclerview.getLayoutManager().scrollToPosition(0);
                // onRefresh sets page to 1 as well; this assignment happens before the request
                // either way.
                page=1;
                onRefresh();
                // finishRefresh(2000) ends the refresh animation after a delay, and
                // setNoMoreData(false) lets load-more fire again after an earlier last-page
                // response.
                refreshLayout.finishRefresh(2000);
                refreshLayout.setNoMoreData(false);



            }
        });

    }


    /**
     * pageAll is the ceiling of total_count / 10: total 25 gives 25 % 10 = 5, so 2 + 1 = 3 pages;
     * total 30 gives 3; total 0 gives 0. The given page number i is shown beside it.
     */
    public void setPagePos(SuoYinBean leixingBean, TextView tvPage, int i) {
        if (leixingBean.getData().getResult().getTotal_count() % 10 == 0) {
            pageAll = leixingBean.getData().getResult().getTotal_count() / 10;
        } else {
            pageAll = leixingBean.getData().getResult().getTotal_count() / 10 + 1;
        }
        tvPage.setText("" + i);
        totalNum.setText("" + Math.round(pageAll));
    }


    /**
     * Requests page p of a search filtered only by class id, with year, language, tag and text
     * sent empty and rolls=10. A success replaces suoyinBean and sid without the searchSeq check
     * that sousuo applies, then redraws through message 4.
     */
    void sousuoNewPage(String leixingId, String s, int p) {

        // An empty sort is sent as an empty JSON array.
        if (s.equals("")) {
            s = "[]";
        }
        com.raltetix.news.common.Commrequest.getLanMuData(context,
                new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean t, int flag) {
                        Log.d("json=", t.object);

                        SuoYinBean suoYinBean1 = JSON.parseObject(t.object, SuoYinBean.class);
                        // Anything but code "success" only shows a toast; suoyinBean stays as it
                        // was.
                        if (suoYinBean1.getCode().equals("success")) {
                            suoyinBean = suoYinBean1;
                            sid = suoyinBean.getData().getSid();
                            // A page with fewer than ten rows is taken as the last one, so
                            // load-more is turned off; a full page turns it back on.
                            if (suoyinBean.getData().getResult().getPage_data().size() < 10) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                            topBtn.setVisibility(View.INVISIBLE);
                            handler.sendEmptyMessage(4);
                        } else {
                            ToastUtils.show(context, "网络请求失败", 1000);
                        }

                    }

                    @Override
                    public void onFailure(BaseJsonBean t, String erroStr) {
                        Log.d("json=", erroStr);
                    }
                },
                "/apps/q_suoyin/?rolls=10&classfication=" + leixingId + "&year=" + "" + "&indexLang="
                        + "" + "&indexTag=" + "" + "&text=" + ""
                        + "&sort=" + s + "&page=" + p);


    }


    /**
     * Same ceiling division as setPagePos, but it shows the page field instead of a given number.
     */
    public void setPageAll(SuoYinBean leixingBean, TextView tvPageAll) {
        if (leixingBean.getData().getResult().getTotal_count() % 10 == 0) {
            pageAll = leixingBean.getData().getResult().getTotal_count() / 10;
        } else {
            pageAll = leixingBean.getData().getResult().getTotal_count() / 10 + 1;
        }
        tvPageAll.setText("" + page);
        totalNum.setText("" + Math.round(pageAll));
    }


    /**
     * Returns the same root view on each call; the filter request and the first search run on
     * every call, not only the first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires the view, adapter, layout manager, scroll
        // listener and refresh listeners, so they are never added twice.
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.fragment_suoyin, null);
            initView(mVRoot);
            // Assigned before initPageViewAndClick, which attaches its scroll listener to this
            // view.
            recyclerview = mVRoot.findViewById(R.id.recyclerview);
            adapter = new SuoyinAdapter(getActivity());
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerview.setLayoutManager(linearLayoutManager);
            recyclerview.setAdapter(adapter);
            initPageViewAndClick();


            // Load-more goes to onEndReached (next page, appended); pull-to-refresh goes to
            // onRefresh (page 1, replaced).
            refreshLayout = mVRoot.findViewById(R.id.refreshLayout);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    onEndReached();
                }
            });
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    SuoyinFragment.this.onRefresh();
                    // The animation ends after two seconds whatever the request does, and
                    // load-more is enabled again.
                    refreshLayout.finishRefresh(2000);
                    refreshLayout.setNoMoreData(false);
                }
            });


        }
        // A view that still has a parent cannot be added to a new container, so the cached root is
        // detached from the old one first.
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }


        // Built after onAttach has stored context; the handler runs on the thread that creates it,
        // the main thread for onCreateView.
        handler = new MyHandler(context);
        // Fetches the filter option lists; on success the four lists are stored and message 1
        // builds the chip rows from them.
        com.raltetix.news.common.Commrequest.getXuanXiangData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean t, int flag) {
                JSON.parseObject(t.object);
                BookPropBean bookPropBean1 = JSON.parseObject(t.object, BookPropBean.class);
                languages = bookPropBean1.getSouyin().getLanguage();
                catalogs = bookPropBean1.getSouyin().getCatalog();
                ages = bookPropBean1.getSouyin().getAge();
                classNames = bookPropBean1.getSouyin().getClassName();
                // Message 1 also selects a default class name and calls onRefresh, so a second
                // page-1 search follows this one.
                handler.sendEmptyMessage(1);

            }

            @Override
            public void onFailure(BaseJsonBean t, String erroStr) {
                Log.d("json=", erroStr);
            }
        });

        // Starts a search with the current field values at once; because the default-class search
        // from message 1 gets a higher searchSeq, only the later of the two page-1 responses is
        // applied.
        onRefresh();
        return mVRoot;
    }


    /**
     * Each filter, sort or search change ends here: page 1 with the current fields, which also
     * gives the request a new searchSeq.
     */
    void onRefresh() {//刷新
        page = 1;
        sousuo(classfication, year, indexLang, indexTag, text1, sort, text_props, page);
    }


    /**
     * page is raised before the request; sousuo's failure handler lowers it again if no other page
     * was requested since.
     */
    void onEndReached() {
        page += 1;
        sousuo(classfication, year, indexLang, indexTag, text1, sort, text_props, page);
    }

    /**
     * 请求搜索结果
     *
     * @param leixingId  文献classification
     * @param year       年代
     * @param indexLang  语言
     * @param indexTag   主题
     * @param s          关键字text
     * @param s1         排序参数sort
     * @param textProps  搜索条件选中项
     * @param pageNumber page页码 注意从1开始
     */
    void sousuo(String leixingId, String year, String indexLang, String indexTag, String s, String s1, String textProps, final int pageNumber) {
        // Page 1 asks for rows=10; once the server has returned a sid, later pages send the sid
        // instead, so the server continues that result set. The page number is sent in both cases.
        String rowsStr = "&rows=" + 10;
        // Example: searchSeq is 4 and a refresh makes it 5; load-more for page 2 is tagged 5; a
        // filter change makes it 6, so the page-2 response still tagged 5 is dropped.
        final int seq = pageNumber == 1 ? ++searchSeq : searchSeq;
        if (pageNumber != 1 && sid != null)
            rowsStr = "&sid=" + sid;
        // A non-empty word is wrapped in double quotes before encoding; an empty word stays empty.
        if (!s.equals("")) {
            s = "\"" + s + "\"";
        }
        try {
            // URLEncoder turns spaces into "+", which is then changed to %20: abc d becomes "abc
            // d" and then %22abc%20d%22. The other values in the query are not encoded here.
            s = URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            Log.e("bug", "encode", e);
        }

        // Keeps "null" text out of the query before OptSearchBar has reported a selection.
        if (textProps == null) {
            textProps = "";
        }

        // The server is always sent a sort, at least an empty JSON array.
        if (s1.equals("")) {
            s1 = "[]";
        }

        Log.d("bug", "/apps/q_suoyin/?classfication=" + leixingId + "&year=" + year + "&indexLang="
                + indexLang + "&indexTag=" + indexTag + "&text_props=" + textProps
                + "&text=" + s + "&sort=" + s1 + rowsStr);

        // The request carries the current filters and page; the callbacks use pageNumber and seq
        // captured from this call, not the fields, which may have changed by then.
        com.raltetix.news.common.Commrequest.getLanMuData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean t, int flag) {
                Log.d("json=", t.object);

                // A newer page-1 search has started; for a load-more response the spinner is still
                // stopped so the footer does not stay busy.
                if (seq != searchSeq) {
                    if (pageNumber != 1) refreshLayout.finishLoadMore();
                    return;
                }
                // For page 1 the bean becomes the new suoyinBean; for later pages only its
                // page_data rows are added to the existing suoyinBean.
                SuoYinBean leixingBean = JSON.parseObject(t.object, SuoYinBean.class);
                if (leixingBean.getCode().equals("success")) {
                    if (pageNumber == 1) {
                        suoyinBean = leixingBean;
                        sid = suoyinBean.getData().getSid();
                        if (suoyinBean.getData().getResult().getPage_data().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }

                    } else {
                        topBtn.setVisibility(View.VISIBLE);
                        // The appended rows go into the list the adapter already holds, so
                        // suoyinBean must be from an earlier successful page 1.
                        suoyinBean.getData().getResult().getPage_data().addAll(leixingBean.getData().getResult().getPage_data());
                        if (leixingBean.getData().getResult().getPage_data().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    // A non-empty page goes on to setCollect, which ends with message 4; an empty
                    // page redraws at once, and on page 1 it also shows the empty-result view.
                    if (leixingBean.getData().getResult().getPage_data().size() > 0) {
                        setCollect(pageNumber, leixingBean.getData().getResult().getPage_data());
                        mVRoot.findViewById(R.id.none).setVisibility(View.GONE);
                    } else {
                        if (pageNumber == 1) {
                            mVRoot.findViewById(R.id.none).setVisibility(View.VISIBLE);
                        }
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    // A non-success code leaves the current list and the page counter as they are.
                    ToastUtils.show(context, "网络请求失败", 1000);
                }

            }

            @Override
            public void onFailure(BaseJsonBean t, String erroStr) {
                Log.d("json=", erroStr);
                // Only load-more failures are handled: the page counter goes back only if no newer
                // page was requested, and finishLoadMore(false) marks the load as failed so it can
                // be tried again.
                if (pageNumber != 1) {
                    if (page == pageNumber) page = pageNumber - 1;
                    refreshLayout.finishLoadMore(false);
                }
            }
        }, "/apps/q_suoyin/?classfication=" + leixingId + "&year=" + year + "&indexLang="
                + indexLang + "&text_props=" + textProps + "&indexTag=" + indexTag + "&text=" + s + "&sort=" + s1 + rowsStr + "&page=" + pageNumber
        );

    }

    /**
     * Clears isCollect on every given item and joins their ids with a trailing comma, e.g. ids a
     * and b give "a,b,". With a login token it asks the server which are collected; without one it
     * redraws through message 4.
     */
    public void setCollect(int pageNumber, List<Page_data> data) {
        colList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).isCollect = false;
            colList.add(data.get(i).getId());
        }
        // The token must be non-null and non-empty; otherwise no collect request is made.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            if (colList.size() > 0) {
                String str = "";
                for (int i = 0; i < colList.size(); i++) {
                    str += colList.get(i) + ",";
                }
                if (str != "") {
                    collectStateList(pageNumber, str, data);
                }
            }
        } else {
            handler.sendEmptyMessage(4);
        }

    }


    /**
     * Posts the token and id string; on success the returned ids mark items in data, and each path
     * ends in a message 4 redraw so the list shows even when the collect check fails.
     */
    private void collectStateList(final int pageNumber, String ids, final List<Page_data> data) {
        final CollectionStoryModel model = new CollectionStoryModel();
        model.token = BaseApp.getToken();
        model.story_idstr = ids;

        Commrequest.getSuoyinCollection(getContext(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean t, int flag) {
                Log.d("json=", t.object);

                SuoyinCollectionState bean = JSON.parseObject(t.object, SuoyinCollectionState.class);
                if (bean.getCode().equals("success")) {
                    // Page 1 replaces the stored state and later pages add to it, so this relies
                    // on a page-1 state having arrived first.
                    if (pageNumber == 1) {
                        suoyinCollectionState = bean;
                    } else {
                        suoyinCollectionState.getData().addAll(bean.getData());
                    }
                    // An empty id list means none of these items is collected; the isCollect flags
                    // setCollect cleared stay false.
                    if (bean.getData().size() > 0) {
                        setCollectState(bean.getData(), data);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }

            }

            @Override
            public void onFailure(BaseJsonBean t, String erroStr) {
                // The error text is shown, and the list is redrawn without collect marks.
                ToastUtils.showShort(getContext(), erroStr);
                handler.sendEmptyMessage(4);
            }
        });

    }

    /**
     * Holds the context weakly so a queued message does not keep it reachable; dispatchMessage is
     * overridden, so every message goes through this switch rather than handleMessage.
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> weakReference;

        public MyHandler(Context context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The rows are only built while the context is still reachable; otherwise
                    // message 1 does nothing.
                    Context context = weakReference.get();
                    if (context != null) {
                        final LayoutInflater inflater = LayoutInflater.from(context);
                        // A repeated message 1, such as after the view is recreated, starts from
                        // empty rows, so chips are not doubled.
                        xxLayout1.removeAllViews(); xxLayout2.removeAllViews(); xxLayout3.removeAllViews(); xxLayout4.removeAllViews();
                        initLayout1(inflater);
                        initLayout3(inflater);
////////////////////////////////// type///////////////////////////////////////////
                        for (int i = 0; i < classNames.size(); i++) {
                            // One chip per class name; a click clears the year input, rebuilds the
                            // language and catalog rows, and clears indexLang and indexTag, so
                            // earlier language and theme choices are dropped on every class
                            // change.
                            final TextView textView = (TextView) inflater.inflate(R.layout.lyitem_xx_itemview, xxLayout4, false);
                            textView.setText(classNames.get(i).getName());
                            xxLayout4.addView(textView);
                            //显示年期筛选以及排序
                            niandai_input_layout.setVisibility(View.VISIBLE);

                            // Captured per chip so each click handler reads its own class-name
                            // entry.
                            final int finalI = i;
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The rows are rebuilt from languages and catalogs, so their
                                    // click handlers refer to the new chips.
                                    search_nd.setText("");
                                    xxLayout1.removeAllViews();
                                    xxLayout3.removeAllViews();
                                    initLayout1(inflater);
                                    initLayout3(inflater);
                                    indexLang = "";
                                    indexTag = "";
                                    // Clicking the selected chip turns the class filter off:
                                    // classification and year are cleared, the version and year
                                    // rows are hidden, and the list reloads.
                                    if (textView.isSelected()) {
                                        textView.setSelected(false);
                                        classfication = "";
                                        xxLayout22.setVisibility(View.GONE);
                                        niandai_input_layout.setVisibility(View.GONE);
                                        year = "";

                                        onRefresh();
                                    } else {
                                        // The label text chosen depends on the chip's displayed
                                        // name and the current sort mode: mode 0 adds a down arrow
                                        // and sets the descending press-date sort, mode 1 shows no
                                        // arrow and keeps the title sort in sort, and mode 2 adds
                                        // an up arrow and sets the ascending press-date sort. A
                                        // name not listed leaves the label and sort as they were.
                                        if (isDianji == 0) {//年期倒序
                                            if (textView.getText().equals("古籍")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";
                                                zuozhe_x.setText("版本↓");
                                                zuozhe_x.setSelected(true);
                                                sort = "[{\"pressDate.sort\":\"desc\"}]"; //排序状态

                                            } else if (textView.getText().equals("近现代著作")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";

                                                zuozhe_x.setText("出版时间↓");
                                                zuozhe_x.setSelected(true);
                                                sort = "[{\"pressDate.sort\":\"desc\"}]";
                                            } else if (textView.getText().equals("期刊文章")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";

                                                zuozhe_x.setText("年期↓");
                                                zuozhe_x.setSelected(true);
                                                sort = "[{\"pressDate.sort\":\"desc\"}]";
                                            } else if (textView.getText().equals("学位论文")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";

                                                zuozhe_x.setText("发表时间↓");
                                                zuozhe_x.setSelected(true);
                                                sort = "[{\"pressDate.sort\":\"desc\"}]";
                                            } else if (textView.getText().equals("报刊文章")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";

                                                zuozhe_x.setText("刊发时间↓");
                                                zuozhe_x.setSelected(true);
                                                sort = "[{\"pressDate.sort\":\"desc\"}]";
                                            } else if (textView.getText().equals("析出文献")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";
                                                zuozhe_x.setText("出版时间↓");
                                                zuozhe_x.setSelected(true);
                                                sort = "[{\"pressDate.sort\":\"desc\"}]";
                                            }
                                        } else if (isDianji == 1) {//题名排序
                                            if (textView.getText().equals("古籍")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";
                                                zuozhe_x.setText("版本");
                                                zuozhe_x.setSelected(false);

                                            } else if (textView.getText().equals("近现代著作")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";
                                                zuozhe_x.setText("出版时间");
                                                zuozhe_x.setSelected(false);

                                            } else if (textView.getText().equals("期刊文章")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";

                                                zuozhe_x.setText("年期");
                                                zuozhe_x.setSelected(false);
                                            } else if (textView.getText().equals("学位论文")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";

                                                zuozhe_x.setText("发表时间");
                                                zuozhe_x.setSelected(false);
                                            } else if (textView.getText().equals("报刊文章")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";

                                                zuozhe_x.setText("刊发时间");
                                                zuozhe_x.setSelected(false);
                                            } else if (textView.getText().equals("析出文献")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";
                                                zuozhe_x.setText("出版时间");
                                                zuozhe_x.setSelected(false);
                                            }
                                        } else if (isDianji == 2) {//年期正序
                                            if (textView.getText().equals("古籍")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";
                                                zuozhe_x.setText("版本↑");
                                                zuozhe_x.setSelected(true);
                                                sort = "[{\"pressDate.sort\":\"asc\"}]";


                                            } else if (textView.getText().equals("近现代著作")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";

                                                zuozhe_x.setText("出版时间↑");
                                                zuozhe_x.setSelected(true);
                                                sort = "[{\"pressDate.sort\":\"asc\"}]";
                                            } else if (textView.getText().equals("期刊文章")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";

                                                zuozhe_x.setText("年期↑");
                                                zuozhe_x.setSelected(true);
                                                sort = "[{\"pressDate.sort\":\"asc\"}]";
                                            } else if (textView.getText().equals("学位论文")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";

                                                zuozhe_x.setText("发表时间↑");
                                                zuozhe_x.setSelected(true);
                                                sort = "[{\"pressDate.sort\":\"asc\"}]";
                                            } else if (textView.getText().equals("报刊文章")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";

                                                zuozhe_x.setText("刊发时间↑");
                                                zuozhe_x.setSelected(true);
                                                sort = "[{\"pressDate.sort\":\"asc\"}]";
                                            } else if (textView.getText().equals("析出文献")) {
                                                xxLayout4.getChildAt(finalI).setSelected(true);
                                                classfication = classNames.get(finalI).getCode();
                                                year = "";
                                                zuozhe_x.setText("出版时间↑");
                                                zuozhe_x.setSelected(true);
                                                sort = "[{\"pressDate.sort\":\"asc\"}]";
                                            }
                                        }


                                        // All type chips are cleared and this one is then
                                        // selected, whatever the branches above did with
                                        // selection.
                                        for (int j = 0; j < classNames.size(); j++) {
                                            xxLayout4.getChildAt(j).setSelected(false);
                                        }
                                        textView.setSelected(true);

                                        classfication = classNames.get(finalI).getCode();
                                        // className is passed to the adapter by message 4 and read
                                        // by initZzText when the title sort is clicked.
                                        className = classNames.get(finalI).getName();//指定文献类型

                                        //只显示古籍的版本筛选
                                        if (textView.getText().equals("古籍")) {
                                            // Only the name 古籍 shows the version row and hides the
                                            // year input; any other name does the reverse and
                                            // clears the age chips, and both paths clear year
                                            // before reloading.
                                            xxLayout22.setVisibility(View.VISIBLE);
                                            niandai_input_layout.setVisibility(View.GONE);
                                            year = "";
                                        } else {//其他显示年代输入
                                            xxLayout22.setVisibility(View.GONE);
                                            niandai_input_layout.setVisibility(View.VISIBLE);

                                            // Expects xxLayout2 to hold one child per age; message
                                            // 1 adds those chips after this row, so they exist by
                                            // the time a user clicks.
                                            for (int j = 0; j < ages.size(); j++) {
                                                xxLayout2.getChildAt(j).setSelected(false);
                                            }
                                            year = "";
                                        }
                                        onRefresh();
                                    }

                                }
                            });

                        }
                        // Selects the class name at index 2 by default with the descending
                        // press-date sort and reloads, so the option list must hold at least three
                        // class names.
                        xxLayout4.getChildAt(2).setSelected(true);
                        classfication = classNames.get(2).getCode();
                        className = classNames.get(2).getName();
                        year = "";
                        zuozhe_x.setText("年期↓");
                        zuozhe_x.setSelected(true);
                        sort = "[{\"pressDate.sort\":\"desc\"}]";
                        onRefresh();

//////////////////////////////////// age///////////////////////////////////////////

                        for (int i = 0; i < ages.size(); i++) {
                            // Age chips act as single-choice toggles: clicking a selected chip
                            // clears year, and clicking another clears the row, selects it and
                            // sets year to its code, each time reloading page 1.
                            final TextView textView = (TextView) inflater.inflate(R.layout.lyitem_xx_itemview, xxLayout2, false);
                            textView.setText(ages.get(i).getName());
                            xxLayout2.addView(textView);
                            final int finalI = i;
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the clicked chip's selected state is checked; a year
                                    // typed into the input is overwritten by a chip click.
                                    if (textView.isSelected()) {
                                        textView.setSelected(false);
                                        year = "";

                                        onRefresh();
                                    } else {
                                        for (int j = 0; j < ages.size(); j++) {
                                            xxLayout2.getChildAt(j).setSelected(false);
                                        }
                                        textView.setSelected(true);
                                        year = ages.get(finalI).getCode();


                                        onRefresh();
                                    }

                                }
                            });
                        }

                        // Redraws the list with whatever suoyinBean holds at this point.
                        adapter.notifyDataSetChanged();
                    }
                    break;

                // Messages 2 and 3 redraw the count and list; both, like 4, read suoyinBean, so it
                // must be set before they are posted.
                case 2://搜索结果
                    x_count.setText("共" + suoyinBean.getData().getResult().getTotal_count() + "条结果");
                    adapter.setSuoYinBean(suoyinBean);
                    adapter.notifyDataSetChanged();
                    break;
                case 3://搜索结果
                    x_count.setText("共" + suoyinBean.getData().getResult().getTotal_count() + "条结果");
                    adapter.setSuoYinBean(suoyinBean);
                    adapter.notifyDataSetChanged();
                    break;
                // Message 4 does the same as 2 and 3 and also hands the adapter the selected class
                // name.
                case 4://列表加载完成
                    x_count.setText("共" + suoyinBean.getData().getResult().getTotal_count() + "条结果");
                    adapter.setSuoYinBean(suoyinBean);
                    adapter.setClassName(className);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;

            }
        }


        /**
         * Builds the language row; a chip click works like an age chip, with indexLang in place of
         * year.
         */
        private void initLayout1(LayoutInflater inflater) {
            ////////////////////////////////// label///////////////////////////////////////////
            for (int i = 0; i < languages.size(); i++) {
                final TextView textView = (TextView) inflater.inflate(R.layout.lyitem_xx_itemview, xxLayout1, false);
                textView.setText(languages.get(i).getName());
                xxLayout1.addView(textView);
                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected state on the view is the only record of which chip is on;
                        // deselecting sets the filter back to "" and reloads page 1.
                        if (textView.isSelected()) {
                            textView.setSelected(false);

                            indexLang = "";
                            onRefresh();
                        } else {
                            for (int j = 0; j < languages.size(); j++) {
                                xxLayout1.getChildAt(j).setSelected(false);
                            }
                            // Set after the loop above has cleared every child in the row, so only
                            // one language chip stays selected.
                            textView.setSelected(true);

                            indexLang = languages.get(finalI).getCode();
                            onRefresh();
                        }
                    }
                });
            }
        }

        /**
         * Builds the catalog row in the same way, setting indexTag from the clicked entry's code.
         */
        private void initLayout3(LayoutInflater inflater) {
            ////////////////////////////////// catalog///////////////////////////////////////////
            for (int i = 0; i < catalogs.size(); i++) {
                final TextView textView = (TextView) inflater.inflate(R.layout.lyitem_xx_itemview, xxLayout3, false);
                textView.setText(catalogs.get(i).getName());
                xxLayout3.addView(textView);
                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView.isSelected()) {
                            textView.setSelected(false);
                            indexTag = "";
                            onRefresh();
                        } else {
                            for (int j = 0; j < catalogs.size(); j++) {
                                xxLayout3.getChildAt(j).setSelected(false);
                            }
                            textView.setSelected(true);
                            indexTag = catalogs.get(finalI).getCode();
                            onRefresh();
                        }
                    }
                });
            }
        }
    }


    /**
     * Marks each item whose id appears in order; both lists are scanned in full, so 10 ids against
     * 10 items take 100 comparisons, and duplicate ids only mark the same item again.
     */
    private void setCollectState(List<String> order, List<Page_data> orderNewespage) {
        for (int i = 0; i < order.size(); i++) {
            for (int j = 0; j < orderNewespage.size(); j++) {
                if (order.get(i).equals(orderNewespage.get(j).getId())) {
                    orderNewespage.get(j).isCollect = true;
                }

            }
        }
        // Redraws once after all items are marked.
        handler.sendEmptyMessage(4);
    }


    //用于收藏
    public void upDateCollectState() {
        // Reruns the collect check on the whole accumulated result list, with the current page
        // number deciding whether the stored collect state is replaced or extended.
        if (suoyinBean != null) {
            setCollect(page, suoyinBean.getData().getResult().getPage_data());
        }
    }


    /**
     * Binds the filter views and sets up the search entry points: the plain search box, the year
     * input button and OptSearchBar all update the shared fields and call onRefresh.
     */
    void initView(View v) {
        search = (EditText) v.findViewById(R.id.search);
        btn_search = (TextView) v.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        lsLayout = (LinearLayout) v.findViewById(R.id.lsLayout);
//切换
        xxLayout1 = (LinearLayout) v.findViewById(R.id.xxLayout1);
        xxLayout2 = (LinearLayout) v.findViewById(R.id.xxLayout2);
        xxLayout22 = (LinearLayout) v.findViewById(R.id.xxLayout22);
        // The version row and year input stay hidden until a class-name chip decides which to
        // show.
        xxLayout22.setVisibility(View.GONE);
        xxLayout3 = (LinearLayout) v.findViewById(R.id.xxLayout3);
        xxLayout4 = (LinearLayout) v.findViewById(R.id.xxLayout4);
        niandai_input_layout = (LinearLayout) v.findViewById(R.id.niandai_input_layout);
        niandai_input_layout.setVisibility(View.GONE);
        search_nd = (EditText) v.findViewById(R.id.search_nd);
        btn_search_nd = (TextView) v.findViewById(R.id.btn_search_nd);
        btn_search_nd.setOnClickListener(this);
//年期排序sort
        zuozhe_x = (TextView) v.findViewById(R.id.zuozhe_x);
        // Starting label with a down arrow, in line with the default descending press-date sort
        // set by message 1.
        zuozhe_x.setText("年期↓");
        zuozhe_x.setOnClickListener(this);
//名称排序sort
        timing_x = (TextView) v.findViewById(R.id.timing_x);
        timing_x.setOnClickListener(this);
        x_count = (TextView) v.findViewById(R.id.x_count);
        mBanner = (BannerView) v.findViewById(R.id.bannerView);
        /**
         * 搜索框：内容清空时刷新
         */
        search.addTextChangedListener(new TextWatcher() {
            // Clearing the search box reloads the unfiltered results at once; typing only updates
            // text1 until a search button is pressed.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // text1 follows every edit, so a later refresh from any filter change also uses
                // the half-typed word.
                text1 = s.toString();
                if (text1.equals("")) {
                    onRefresh();
                }
            }
        });

        /**
         * 绑定组件
         */

        optSearchBar = (OptSearchBar) v.findViewById(R.id.opt_search_bar);

        /**
         * 加载数据
         */
        List<OptSearchBar.Option> mOptions = new ArrayList<OptSearchBar.Option>();

        // The option codes feed text_props: "all" becomes an empty value and "title" or "author"
        // are sent as they are.
        mOptions.add(optSearchBar.new Option("all", "全部"));
        mOptions.add(optSearchBar.new Option("title", "文献题名"));
        mOptions.add(optSearchBar.new Option("author", "作者"));

        optSearchBar.setOptions(mOptions);

        /**
         * 设置默认项
         */
        optSearchBar.setSelectedOptionByCode("all");


        // The delegate keeps text_props in step with the chosen option and runs the search when
        // its button is pressed.
        optSearchBar.setSelectorDelegate(new OptSearchBar.SelectorDelegate() {
            @Override
            public void selectChanged(OptSearchBar.Option option) {
                Log.i("selectChanged", option.getName());
                // "all" and "keyWord" both mean no field restriction, so text_props becomes empty.
                if ("all".equals(option.getCode()) || "keyWord".equals(option.getCode())) {
                    text_props = "";
                } else {
                    text_props = option.getCode();
                }

            }

            @Override
            public boolean shouldSelectChange(OptSearchBar.Option target, OptSearchBar.Option willSelect) {
                // Every option change is accepted.
                return true;
            }

            @Override
            public void onSearchButtonClick(OptSearchBar.Option option, String word) {
                // The word typed in the bar replaces text1, and the search restarts at page 1 with
                // the text_props set by selectChanged.
                text1 = word;
                onRefresh();
            }
        });

        // Mirrors the plain search box: emptying the bar's text reloads at once.
        optSearchBar.addSearchTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing here also overwrites text1, so whichever box was edited last wins.
                text1 = s.toString();
                if (text1.equals("")) onRefresh();
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Dispatches the search button, year button and the two sort labels registered in
        // initView.
        switch (view.getId()) {
            case R.id.btn_search:
                //搜索词关键字处理
                if (!search.getText().toString().equals("")) {
                    // Only a non-empty word is passed to the stored keyword history.
                    Log.d("bug", "|" + search.getText() + "|");
                    // Reads the stored "keyword" value through SPUtils and passes it and the new
                    // word through the StringUtils helpers; the search itself goes on below.
                    StringUtils.keyword(StringUtils.insert1(StringUtils.keyword((String) SPUtils.get(this.context, "keyword", "")), search.getText().toString()));
                }
                // An empty box still searches, with text1 "" meaning no word.
                text1 = search.getText().toString();
                onRefresh();
                break;
            case R.id.btn_search_nd:
                // The typed year goes into the query as written, with no check or encoding.
                year = search_nd.getText().toString();
                onRefresh();
                break;

            case R.id.timing_x://题名排序
                // Title sort: the first click sorts ascending, and later clicks switch between ↑
                // and ↓ by the label's current text, e.g. unselected gives 题名↑ (asc), then 题名↓
                // (desc), then 题名↑ (asc).
                isDianji = 1;
                if (!timing_x.isSelected()) {
                    timing_x.setText("题名↑");
                    timing_x.setSelected(true);
                    sort = "[{\"title.sort\":\"asc\"}]";

                } else if (timing_x.isSelected() && timing_x.getText().equals("题名↑")) {
                    timing_x.setText("题名↓");
                    sort = "[{\"title.sort\":\"desc\"}]";

                } else if (timing_x.isSelected() && timing_x.getText().equals("题名↓")) {
                    timing_x.setText("题名↑");
                    timing_x.setSelected(true);
                    sort = "[{\"title.sort\":\"asc\"}]";
                }
                // The date label loses its arrow and selection, showing that the title sort now
                // applies.
                initZzText(className);

                onRefresh();
                break;
            case R.id.zuozhe_x://年期排序
                // Mode 0 before the toggle; initZuozheTextView raises it to 2 when it chooses
                // ascending.
                isDianji = 0;
                // Toggles the date sort from the label's current text and resets the title label
                // to its plain unselected state.
                initZuozheTextView(zuozhe_x.getText().toString());
                timing_x.setText("题名");//恢复原状
                timing_x.setSelected(false);
                onRefresh();
                break;
            default:
                break;
        }

    }

    /**
     * Sets the date label to the plain text for class name cn and deselects it; an unknown name
     * keeps the old text but still deselects.
     */
    private void initZzText(String cn) {

        // Deselecting first makes the next date-sort click take the ascending branch of
        // initZuozheTextView.
        zuozhe_x.setSelected(false);
        if (cn.equals("古籍")) {
            zuozhe_x.setText("版本");
        } else if (cn.equals("近现代著作")) {
            zuozhe_x.setText("出版时间");
        } else if (cn.equals("期刊文章")) {
            zuozhe_x.setText("年期");
        } else if (cn.equals("学位论文")) {
            zuozhe_x.setText("发表时间");
        } else if (cn.equals("报刊文章")) {
            zuozhe_x.setText("刊发时间");
        } else if (cn.equals("析出文献")) {
            zuozhe_x.setText("出版时间");
        }


    }

    //使用正倒序
    private void initZuozheTextView(String sluozhe) {
        // sluozhe控件当前的文字
        if (!zuozhe_x.isSelected()) {
            // An unselected label gets ↑ and the ascending sort, e.g. 年期 becomes 年期↑; a selected
            // label with ↑ turns to ↓ and descending; a selected label with ↓ turns back to ↑ and
            // ascending. Only the ascending branches set mode 2, so the descending one keeps the 0
            // set by onClick.
            isDianji = 2;
            zuozhe_x.setText(sluozhe + "↑");
            zuozhe_x.setSelected(true);
            sort = "[{\"pressDate.sort\":\"asc\"}]";
        } else if (zuozhe_x.isSelected() && sluozhe.indexOf("↑") != -1) {
            // Only the arrow is swapped, so the class-specific word in the label is kept.
            String sluozhe1 = sluozhe.replace("↑", "↓");
            zuozhe_x.setText(sluozhe1);
            sort = "[{\"pressDate.sort\":\"desc\"}]";

        } else if (zuozhe_x.isSelected() && zuozhe_x.getText().equals(sluozhe)) {
            // Reached when the label is selected and has no ↑, i.e. it shows ↓, so the sort flips
            // back to ascending.
            isDianji = 2;
            String sluozhe1 = sluozhe.replace("↓", "↑");
            zuozhe_x.setText(sluozhe1);
            zuozhe_x.setSelected(true);
            sort = "[{\"pressDate.sort\":\"asc\"}]";
        }

    }

    /**
     * EventBus calls this on the main thread, so it may touch views and post to the handler
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(MessageEvent event) {
        // Only a "refresh" message of type "mainactivity" reruns the collect check, over the whole
        // accumulated list with the current page number.
        if (event.getType().equals("mainactivity") && event.getMsg().equals("refresh")) {
            if (suoyinBean != null) {
                setCollect(page, suoyinBean.getData().getResult().getPage_data());
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so EventBus stops delivering events to the destroyed
        // fragment.
        EventBus.getDefault().unregister(this);

    }


}
