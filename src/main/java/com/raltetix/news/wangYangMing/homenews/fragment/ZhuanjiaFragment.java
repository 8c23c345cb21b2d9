/*
 * Shows a searchable, paged list of expert entries in a RecyclerView whose adapter also carries a
 * header view with search controls and a focus-image block, plus a panel for posting a question.
 * onCreateView inflates and wires the views once and caches the root, then on every call requests
 * the focus images and page 1. Each network callback parses JSON with fastjson, stores the result
 * in a field and posts a message code to MyHandler, which passes the stored bean to the adapter
 * and refreshes it. Pages hold 10 rows: a first-page search saves the returned sid, which later
 * pages send in place of the row count, and the searchGen counter lets late load-more responses
 * from an older search be dropped and the page counter rolled back. A scroll listener shows a
 * current/total page indicator while scrolling and a back-to-top button when idle far enough down.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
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
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.adapter.ZhuanjiaAdapter;
import com.raltetix.news.wangYangMing.homenews.model.zhuanjia.TiWenModel;
import com.raltetix.news.wangYangMing.homenews.model.zhuanjia.ZhuanjiaBean;
import com.raltetix.news.wangYangMing.homenews.model.zhuanjia.focusIm.FzhuanjiaBean;
import com.alibaba.fastjson.JSON;
import com.components.floatingbutton.DragFloatActionButton;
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

/**
 * Implements View.OnClickListener so that one onClick switch serves the submit-question,
 * close-panel, header search and ask buttons, each registered with this.
 */
public class ZhuanjiaFragment extends BaseAppFragment implements View.OnClickListener {
    private View mVRoot;
    EditText search, tiwenneirong;
    TextView btn_search, tiwen;
    LinearLayout lsLayout;
    LinearLayout tiwenLy;
    /**
     * Captured in onAttach and used as the context for every request, toast and the handler's weak
     * reference.
     */
    private Context context;
    ZhuanjiaAdapter adapter;
    /**
     * The list currently shown: replaced by a successful page-1 response and extended by later
     * pages; also read by the scroll listener to work out the total page count.
     */
    ZhuanjiaBean zhuanjiaBean;
    /**
     * Parsed from the focus-image index response and handed to the adapter by handler message 3.
     */
    FzhuanjiaBean fzhuanjiaBean;
    private RecyclerView recyclerview;
    MyHandler handler;
    LinearLayoutManager linearLayoutManager;
    private SmartRefreshLayout refreshLayout;
    DragFloatActionButton dfBtn;
    ImageView tiwenIm;
    private View headerView;
    /**
     * Sent as the text_props query parameter; empty for the "all" and "keyWord" options, or the
     * option code "title" when searching by expert name.
     */
    private String text_props = "";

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

        if (mVRoot == null) {
            // 只初始化一次，不要每次都初始化，这样可以有效提升fragment的响应速度
            mVRoot = inflater.inflate(R.layout.fragment_zhuanjia, null);
            // The header is inflated and wired through initView, which also sets up the option
            // search bar, before the adapter exists, and is then handed to the adapter through
            // setHeaderView.
            headerView = inflater.inflate(R.layout.header_zhuanjia, null);
            initView(headerView);
            recyclerview = (RecyclerView) mVRoot.findViewById(R.id.recyclerview);
            adapter = new ZhuanjiaAdapter(getActivity());
            adapter.setHeaderView(headerView);
            // Must run after recyclerview is looked up, because it adds the scroll listener to
            // that field.
            initPageViewAndClick();
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerview.setLayoutManager(linearLayoutManager);
            recyclerview.setAdapter(adapter);

            refreshLayout = (SmartRefreshLayout) mVRoot.findViewById(R.id.refreshLayout);
            // Pulling up past the end calls onEndReached, which moves page forward and requests
            // the next page with the current search text.
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    onEndReached();
                }
            });
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    ZhuanjiaFragment.this.onRefresh();
                    // The refresh header is closed after a 2000 ms delay whether or not the page-1
                    // request has finished.
                    refreshlayout.finishRefresh(2000);
                }
            });
            tiwenLy = (LinearLayout) mVRoot.findViewById(R.id.tiwenLy);
            tiwenneirong = (EditText) mVRoot.findViewById(R.id.tiwenneirong);
            tiwen = (TextView) mVRoot.findViewById(R.id.tiwen);
            tiwen.setOnClickListener(this);
            tiwenIm = (ImageView) mVRoot.findViewById(R.id.tiwenIm);
            tiwenIm.setOnClickListener(this);
        }
        //缓存的mVRoot需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个mVRoot已经有parent的错误。
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }
        // The handler, the focus-image request and the page-1 load run on every onCreateView,
        // including when the cached root is reused, so coming back to this fragment reloads the
        // list from page 1.
        handler = new MyHandler(context);
        // The focus-image index is fetched once per view creation; on success it is parsed and
        // message 3 is posted, and a failure is only logged.
        Commrequest.getLanMuData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int statusCode) {
                Log.d("json=", baseJsonBean.object);
                fzhuanjiaBean = JSON.parseObject(baseJsonBean.object, FzhuanjiaBean.class);
                handler.sendEmptyMessage(3);

            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String message) {
                Log.d("json=", message);
            }
        }, "/subjects/zhuanjia/2657/index.json");
        // Resets page to 1 and searches with whatever text1 currently holds.
        onRefresh();

        return mVRoot;
    }

    private LinearLayout pageNumLL;
    private LinearLayout topBtn;
    private TextView pageNum;
    private TextView totalNum;

    private void initPageViewAndClick() {

        pageNum = (TextView) mVRoot.findViewById(R.id.pageNum);
        topBtn = (LinearLayout) mVRoot.findViewById(R.id.topBtn);
        totalNum = (TextView) mVRoot.findViewById(R.id.totalNum);
        pageNumLL = (LinearLayout) mVRoot.findViewById(R.id.pageNumLL);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //当用手指拖动滚动时
            public static final int SCROLL_STATE_DRAGGING = 1;
            //当屏幕惯性滚动的时候
            public static final int SCROLL_STATE_SETTLING = 2;
            //当手指已经不接触屏幕并且屏幕已经停止滚动
            public static final int SCROLL_STATE_IDLE = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the page indicator is hidden and the back-to-top button is
                // shown only if the last visible position is 8 or more; for example, a last
                // position of 5 hides both views.
                if (newState == SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                        //获取第一个可见view的位置
                        int firstItemPosition = manager.findFirstVisibleItemPosition();
                        //获取最后一个可见view的位置
                        int lastItemPosition = manager.findLastVisibleItemPosition();

                        Log.d("=====", "first:" + firstItemPosition + "last:" + lastItemPosition);
                        if (lastItemPosition < 8) {
                            topBtn.setVisibility(View.INVISIBLE);
                            pageNumLL.setVisibility(View.INVISIBLE);
                        } else {
                            topBtn.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // While the list is being dragged or is settling, the page indicator is shown
                    // and the back-to-top button is hidden.
                    pageNumLL.setVisibility(View.VISIBLE);
                    topBtn.setVisibility(View.INVISIBLE);

                    RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                        //获取第一个可见view的位置
                        int firstItemPosition = manager.findFirstVisibleItemPosition();
                        //获取最后一个可见view的位置
                        int lastItemPosition = manager.findLastVisibleItemPosition();
                        // The page shown is the last visible position divided by 10, plus 1; for
                        // example, a last position of 23 gives 23 / 10 = 2, so page 3. This local
                        // variable hides the page field.
                        int page = Integer.parseInt(lastItemPosition / 10 + "") + 1;
                        Log.d("=====", "first:" + firstItemPosition + "last:" + lastItemPosition);
                        // No total is known until a search has succeeded, so the indicator text is
                        // left unchanged before then.
                        if (zhuanjiaBean != null) {
                            setPagePos(zhuanjiaBean, pageNum, page);
                        }


                    }
                }
            }
        });
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNumLL.setVisibility(View.INVISIBLE);
                topBtn.setVisibility(View.INVISIBLE);
                // Scrolls back to the first position, reloads page 1 and clears the no-more-data
                // state so that loading more works again.
                recyclerview.getLayoutManager().smoothScrollToPosition(recyclerview, new RecyclerView.State(), 0);
                ZhuanjiaFragment.this.onRefresh();
                refreshLayout.finishRefresh(2000);
                refreshLayout.setNoMoreData(false);
            }
        });
    }

    //页数
    private int pageAll = 1;
    //当前页
    private int page = 1;

    /**
     * 设置当前页，和页数
     */
    public void setPagePos(ZhuanjiaBean xueXiBean, TextView pagetv, int page) {
        // pageAll is total_count divided by 10, rounded up: 30 gives 3, 25 gives 2 + 1 = 3, and 0
        // gives 0.
        if (xueXiBean.getData().getResult().getTotal_count() % 10 == 0) {
            this.pageAll = xueXiBean.getData().getResult().getTotal_count() / 10;
        } else {
            this.pageAll = (xueXiBean.getData().getResult().getTotal_count() / 10 + 1);
        }
        pagetv.setText(page + "");
        totalNum.setText(Math.round(pageAll) + "");
    }

    /**
     * 设置当前页-----数据刷新
     */
    public void setPageAll(ZhuanjiaBean xueXiBean, TextView pagetv) {
        // Same page-count rule as setPagePos, but the text shown is the page field rather than a
        // passed-in value.
        if (xueXiBean.getData().getResult().getTotal_count() % 10 == 0) {
            this.pageAll = xueXiBean.getData().getResult().getTotal_count() / 10;
        } else {
            this.pageAll = (xueXiBean.getData().getResult().getTotal_count() / 10 + 1);
        }
        pagetv.setText(page + "");
        totalNum.setText(Math.round(pageAll) + "");
    }

    void onRefreshPage(int pageNumber) {
        // Requests the given page with no search text through sousuoNewPage.
        sousuoNewPage("", pageNumber);
    }

    void sousuoNewPage(String string1, int pageNumber) {
        String url = "";
        // Unlike sousuo, this URL always sends rows=10, with no sid and no text_props, and the
        // text is inserted as given.
        url = "/apps/q_articles/?articleType=zhuanjia&rows=10&sidx=zhuanjia_pinyin&text=" + string1 + "&page=" + pageNumber;

        Commrequest.getLanMuData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int statusCode) {
                Log.d("json=", baseJsonBean.object);
                ZhuanjiaBean zhuanjiaBeanTemp = JSON.parseObject(baseJsonBean.object, ZhuanjiaBean.class);
                if (zhuanjiaBeanTemp.getCode().equals("success")) {
                    // Any successful response here replaces the whole list, whatever the page
                    // number, and saves a new sid.
                    zhuanjiaBean = zhuanjiaBeanTemp;
                    sid = zhuanjiaBean.getData().getSid();
                    if (zhuanjiaBean.getData().getResult().getPage_data().size() < 10) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {

                        refreshLayout.setNoMoreData(false);
                    }
                    handler.sendEmptyMessage(2);
                } else {
                    ToastUtils.show(context, "网络请求失败", 1000);
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String message) {
                Log.d("json=", message);
            }
        }, url);

    }

    /**
     * Picks a scroll strategy from the positions of the first and last attached children: a target
     * above or below the attached range uses smoothScrollToPosition, and a target inside it
     * scrolls by that child's top offset so that it lands at the top.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    private void initSearchBar() {
        List<OptSearchBar.Option> options = new ArrayList<>();
        // Three options: "all" and "keyWord" leave text_props empty, and "title" restricts the
        // search to the expert name.
        options.add(optSearchBar.new Option("all", "全部"));
        options.add(optSearchBar.new Option("title", "专家名字"));
        options.add(optSearchBar.new Option("keyWord", "关键字"));
        optSearchBar.setOptions(options);
        optSearchBar.setSelectedOptionByCode("all");
        // 设置搜索栏的搜索事件监听
        optSearchBar.setSelectorDelegate(new OptSearchBar.SelectorDelegate() {
            @Override
            public boolean shouldSelectChange(OptSearchBar.Option from, OptSearchBar.Option to) {
                // 返回true表示允许切换选项
                return true;
            }

            @Override
            public void selectChanged(OptSearchBar.Option to) {
                Log.i("selectChanged", to.getName());
                // Only the choice of option is recorded here; the list is not reloaded until the
                // next search.
                if ("all".equals(to.getCode()) || "keyWord".equals(to.getCode())) {
                    text_props = "";
                } else {
                    text_props = to.getCode();
                }
            }

            @Override
            public void onSearchButtonClick(OptSearchBar.Option selected, String text) {
                // selected就是当前选择的Option
                // text 搜索框中用户输入的字符串
                text1 = text;
                // The selected option is already in text_props from selectChanged, so only the
                // text is stored before reloading page 1.
                onRefresh();
            }
        });

        // 搜索输入框的变更监听
        optSearchBar.addSearchTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text1 = s.toString();
                // Clearing the search box reloads the unfiltered first page straight away.
                if (text1.equals("")) {
                    ZhuanjiaFragment.this.onRefresh();
                }
            }
        });
    }

    /**
     * Search text shared by the header EditText, the option search bar and the search button;
     * onRefresh and onEndReached both read it.
     */
    String text1 = "";
    String sid;
    /**
     * Incremented each time a page-1 search starts; a load-more request captures the current value
     * so that its response can tell whether a newer search has started since.
     */
    private int searchGen = 0;

    /**
     * Rolls page back by one only when the failed request belongs to the current search and page
     * has not moved since. For example, if page went to 3, a new search reset it to 1 and the old
     * page-3 request then fails, the generations differ and page stays 1.
     */
    private void loadMoreFailed(int failedPage, int gen) {
        if (gen == searchGen && page == failedPage) {
            page--;
        }
        refreshLayout.finishLoadMore(false);
    }

    void initView(View view) {
        search = (EditText) view.findViewById(R.id.search);
        btn_search = (TextView) view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        lsLayout = (LinearLayout) view.findViewById(R.id.lsLayout);
        view.findViewById(R.id.bkTxMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhuanjiaFragment.this.getContext(), WebActivity.class);
                // The target page is the static base URL joined with the path returned by
                // SubjectCodeQueryUtil for this context.
                intent.putExtra("url", UrlUtil.getStaticUrl(ZhuanjiaFragment.this.getContext()) + SubjectCodeQueryUtil.getMOREXSDT(ZhuanjiaFragment.this.getContext()));
                ZhuanjiaFragment.this.getContext().startActivity(intent);

            }
        });
        // Same rule as the option search bar's watcher: text1 follows the box, and an empty box
        // reloads page 1.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text1 = s.toString();
                if (text1.equals("")) {
                    ZhuanjiaFragment.this.onRefresh();
                }
            }
        });
        ask = (TextView) view.findViewById(R.id.ask1);
        ask.setOnClickListener(this);
        optSearchBar = (OptSearchBar) view.findViewById(R.id.opt_search_bar);
        initSearchBar();
    }

    private OptSearchBar optSearchBar;
    private EditText etPage;
    private ImageView closePageNum;
    private LinearLayout pageLlout;
    private TextView plNext;
    private TextView plPage;
    private TextView plShang;
    private TextView tiaozhuan;

    void onRefresh() {
        // Starting over at page 1 also opens a new search generation inside sousuo.
        page = 1;
        sousuo(text1, page);
    }

    void onEndReached() {
        // The page advances before the request is sent, and steps back if the request fails.
        page++;
        sousuo(text1, page);
    }

    void sousuo(String string1, int pagetemp) {
        final int tempPage = pagetemp;
        // Only a page-1 request starts a new generation; later pages reuse the current one, so
        // their responses can be matched against searchGen.
        final int gen = pagetemp == 1 ? ++searchGen : searchGen;
        String sid2 = "&rows=10";
        // Later pages send the sid saved from page 1 instead of a row count; page 1, or any page
        // before a sid has been received, sends rows=10.
        if (pagetemp != 1 && sid != null) {
            sid2 = "&sid=" + sid;
        }
        if (!StringUtils.isEmpty(string1)) {
            // The text is wrapped in double quotes and URL-encoded as UTF-8, and '+' is then
            // replaced by %20 so that spaces are sent as %20; for example, wang yang becomes
            // %22wang%20yang%22.
            string1 = "\"" + string1 + "\"";
            try {
                string1 = URLEncoder.encode(string1, "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                Log.d("json=", e.getMessage());
            }
            string1 = "&text=" + string1;

        } else {
            // With no search text the parameter is still sent, with an empty value.
            string1 = "&text=";
        }

        // Results are sorted by zhuanjia_pinyin in ascending order; text, text_props, either rows
        // or sid, and the page number are appended after that.
        String lblActicle_index = "/apps/q_articles/?articleType=zhuanjia&sidx=zhuanjia_pinyin&sord=asc" + string1 + "&text_props=" + text_props + sid2 + "&page=" + pagetemp;

        Commrequest.getLanMuData(context, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int statusCode) {
                Log.d("json=", baseJsonBean.object);
                ZhuanjiaBean zhuanjiaBeanTemp = JSON.parseObject(baseJsonBean.object, ZhuanjiaBean.class);
                if (zhuanjiaBeanTemp.getCode().equals("success")) {
                    // A first page replaces the list and the sid; fewer than 10 rows means nothing
                    // more can be loaded, otherwise loading more is enabled again.
                    if (tempPage == 1) {
                        zhuanjiaBean = zhuanjiaBeanTemp;
                        sid = zhuanjiaBean.getData().getSid();
                        if (zhuanjiaBean.getData().getResult().getPage_data().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {

                            refreshLayout.setNoMoreData(false);
                        }

                        topBtn.setVisibility(View.INVISIBLE);
                    } else {
                        // A response from an older search generation, or one that arrives when
                        // there is no list to append to, is dropped and treated like a failed
                        // load-more.
                        if (gen != searchGen || zhuanjiaBean == null) {
                            loadMoreFailed(tempPage, gen);
                            return;
                        }
                        topBtn.setVisibility(View.VISIBLE);
                        // Later pages are appended to the existing page_data list in place, so the
                        // adapter sees the combined rows when message 2 arrives.
                        zhuanjiaBean.getData().getResult().getPage_data().addAll(zhuanjiaBeanTemp.getData().getResult().getPage_data());
                        // A page with fewer than 10 rows ends loading more; a full page only
                        // closes the load-more footer.
                        if (zhuanjiaBeanTemp.getData().getResult().getPage_data().size() < 10) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    handler.sendEmptyMessage(2);

                } else {
                    ToastUtils.show(context, "网络请求失败", 1000);
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String message) {
                Log.d("json=", message);
                // Only load-more failures step page back; a failed first page leaves page at 1.
                if (tempPage != 1) {
                    loadMoreFailed(tempPage, gen);
                }
            }
        }, lblActicle_index);

    }

    TextView ask;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tiwen:
                // Content made only of whitespace is refused with a toast, but the text sent is
                // the untrimmed box content.
                if (tiwenneirong.getText().toString().trim().equals("")) {
                    ToastUtils.showShort(context, "请输入提问内容");
                    return;
                }
                TiWenModel tiWenModel = new TiWenModel();
                tiWenModel.content = tiwenneirong.getText().toString();
                tiWenModel.token = BaseApp.getToken();
                // On a "success" code the box is cleared and the panel hidden; any other code, and
                // any failure, is only logged.
                Commrequest.postTiWenData(context, tiWenModel, new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean baseJsonBean, int statusCode) {
                        Log.d("json=", baseJsonBean.object);
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(baseJsonBean.object);
                        String code = jsonObject.getString("code");
                        if (code.equals("success")) {
                            tiwenneirong.setText("");
                            tiwenLy.setVisibility(View.GONE);
                            ToastUtils.showShort(context, "提问提交成功");
                        }

                    }

                    @Override
                    public void onFailure(BaseJsonBean baseJsonBean, String message) {
                        Log.d("json=", message);
                    }
                });
                break;
            case R.id.tiwenIm:
                tiwenLy.setVisibility(View.GONE);
                break;
            case R.id.btn_search:

                if (!search.getText().toString().equals("")) {
                    Log.d("bug","|"+search.getText()+"|");
                    // Builds the search-history keyword string from the value stored under
                    // "keyword", using StringUtils.
                    String keyWord = (String) SPUtils.get(context, "keyword", "");
                    keyWord = StringUtils.keyword(keyWord);
                    keyWord = StringUtils.insert1(keyWord, search.getText().toString());
                    keyWord = StringUtils.keyword(keyWord);
                }
                // An empty box is also accepted here and reloads the unfiltered first page.
                text1 = search.getText().toString();
                ZhuanjiaFragment.this.onRefresh();
                break;
            case R.id.ask1:
                boolean enable = false;
                // Whether notifications are enabled is only logged and has no effect on what
                // happens next.
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                enable = notificationManagerCompat.areNotificationsEnabled();
                Log.d("bug", "tongzhi=" + enable);

                // The question panel opens only for a logged-in user; otherwise a toast is shown
                // and nothing else happens.
                if (BaseApp.isLogin() == false) {

                    ToastUtils.showShort(context, "您还没有登录");
                    return;
                }
                tiwenLy.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Hides the question panel whenever the fragment pauses, so it starts closed when the
        // fragment comes back.
        tiwenLy.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Holds the context through a WeakReference and applies fetched data to the adapter on the
     * handler's thread. Codes 2 and 4 both show zhuanjiaBean, code 3 shows the focus images, and
     * other codes are ignored.
     */
    private class MyHandler extends Handler {
        private WeakReference<Context> weakReference;

        public MyHandler(Context context) {
            weakReference = new WeakReference<Context>(context);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Once the context has been collected, every message is dropped without touching the
            // adapter.
            if (weakReference.get() != null) {
                switch (msg.what) {
                    case 2:
                        adapter.setZhuanjiaBean(zhuanjiaBean);
                        adapter.notifyDataSetChanged();
                        break;
                    case 3:
                        adapter.setFocusImages(fzhuanjiaBean);
                        adapter.notifyDataSetChanged();
                        break;
                    case 4:
                        adapter.setZhuanjiaBean(zhuanjiaBean);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
