/*
 * Shows the user's collection list in a paged pull-to-refresh list and lets the user delete
 * several items at once. queryDate requests one page through Commrequest.getCollectionList. Its
 * callback stores whether the load was a refresh in isPullDown and posts the parsed CollectionPage
 * to handler, which updates tbList, the page counter and the empty, loading and edit views. The
 * adapter is built over tbList, reports selection counts back through seleced and supplies the
 * selected ids for deletion. Item taps open a screen chosen by the item's list type.
 */
package com.raltetix.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.CollectionPage;
import com.raltetix.news.httpModel.CancelCollectionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.video.adapter.CollectListRecycleAdapter;
import com.raltetix.news.wangYangMing.video.adapter.VideoCommonNewsRecycleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectionListActivity extends BaseAppActivity implements View.OnClickListener, CollectListRecycleAdapter.IselectedListener {
    ImageView barIvLeft;
    TextView barTvRight;
    XRecyclerView xrlList;
    TextView tvDelete;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private View empty_view;
    private CollectListRecycleAdapter mCollectListRecycleAdapter;
    /**
     * Edit mode flag: false at start, flipped by the right bar button and pushed to the adapter.
     */
    private boolean isEditModel;
    /**
     * Next page to request on load more. It starts at 1 and grows only after a page of ten or more
     * items; refresh, retry and delete set it back to 1.
     */
    private int page = 1;

    private List<TouTiaoListBean> tbList;
    /**
     * Set in the request callbacks just before posting to handler, and read there to tell a
     * refresh, which replaces the list, from a load more, which appends.
     */
    boolean isPullDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏显示为某个颜色
            // 5.0 以上才有这个方法
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_collection_list);

        InitSystemBar.initSystemBar(this, ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));

        init();
    }

    private void init() {

        barIvLeft = (ImageView) findViewById(R.id.bar_iv_left);
        barIvLeft.setOnClickListener(this);
        barTvRight = (TextView) findViewById(R.id.bar_tv_right);
        barTvRight.setOnClickListener(this);
        xrlList = (XRecyclerView) findViewById(R.id.xrl_list);

        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);

        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(com.chad.library.R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);

        // The edit button stays hidden until handler has at least one item to show.
        barTvRight.setVisibility(View.INVISIBLE);
        empty_view = findViewById(R.id.empty_view);

        tbList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager (this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xrlList.setLayoutManager(manager);
        xrlList.setRefreshProgressStyle(22);
        xrlList.setLoadingMoreProgressStyle(2);
        xrlList.setArrowImageView(R.drawable.iconfont_downgrey);

        // Built over tbList; handler changes that list and then calls notifyDataSetChanged.
        mCollectListRecycleAdapter = new CollectListRecycleAdapter(CollectionListActivity.this, tbList,isEditModel);
        xrlList.setAdapter(mCollectListRecycleAdapter);
        xrlList.setLoadingListener(loadingListener);
        mCollectListRecycleAdapter.setOnItemClickListener(itemClickListener);
        mCollectListRecycleAdapter.setIselectedListener(this);
        // The first load is treated as a refresh of page 1.
        queryDate(1, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_iv_left:
                finish();
                break;
            case R.id.bar_tv_right:
                // Each tap toggles edit mode and its label and hides the delete button; the button
                // shows again only when seleced reports a count above zero.
                isEditModel = !isEditModel;
                barTvRight.setText(isEditModel ? "完成" : "编辑");
                mCollectListRecycleAdapter.setEditModel(isEditModel);
                tvDelete.setVisibility(View.GONE);
                break;
            case R.id.tv_delete:
                clickDeletIds();
                break;
        }
    }

    private void clickDeletIds() {
        CancelCollectionModel model = new CancelCollectionModel();
       model.ids = mCollectListRecycleAdapter.getSelectIds();
        Commrequest.cancelCollection(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int totalPages) {
                // Once the server accepts, the label resets to zero and the list reloads as a
                // refresh; the assignment inside the call resets page and passes 1 in one step.
                tvDelete.setText("删除 ( 0 )");
                queryDate(page = 1, true);
            }

            @Override
            public void onFailure(BaseJsonBean response, String error) {
                ToastUtils.showShort(CollectionListActivity.this, error);
            }
        });
    }

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Refresh restarts from page 1; load more reuses page, which handler already advanced
            // after the last full page.
            page = 1;
            queryDate(1, true);
        }

        @Override
        public void onLoadMore() {
            queryDate(page, false);
        }
    };
    /**
     * index is the page number to fetch and isDown marks a refresh. The callbacks do not touch the
     * views but hand off to handler, using what 2 for data and 1 for failure.
     */
    private void queryDate(int index, final boolean isDown) {
        Commrequest.getCollectionList(this, index, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int totalPages) {
                // response.object is parsed to a JSON object, turned back into text and parsed
                // again as CollectionPage.
                JSONObject obj = JSON.parseObject(response.object);
                Message msg = new Message();
                isPullDown = isDown;
                msg.obj = JSON.parseObject(obj.toJSONString(), CollectionPage.class);
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(BaseJsonBean response, String error) {
                isPullDown = isDown;
                handler.sendEmptyMessage(1);
            }
        });
    }
    /**
     * Created on the main thread with no Looper argument, so its messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1://加载失败
                    xrlList.refreshComplete();
                    xrlList.loadMoreComplete();
                    // A failed refresh empties the list and shows the loading layer in its retry
                    // state; a failed load more only ends the spinner and keeps the items.
                    if (isPullDown) {
                        tbList.clear();
                        mCollectListRecycleAdapter.notifyDataSetChanged();
                        loading.setVisibility(View.VISIBLE);
                        setLoadingStatus();
                    }
                    break;
                case 2://加载数据
                    CollectionPage addNewsPage = (CollectionPage) msg.obj;
                    List<TouTiaoListBean> data = addNewsPage.data;

                    // Ten items counts as a full page. Example: a refresh of page 1 returning 10
                    // items replaces the list and sets page to 2, so the next load more asks for
                    // page 2. Returning 7 items instead marks the end with setNoMore and leaves
                    // page unchanged.
                    if (data.size() > 0) {
                        if (data.size() < 10) {//少于十条

                            if(isPullDown) {
                                tbList.clear();
                                xrlList.refreshComplete();//刷新
                            }else{
                                xrlList.loadMoreComplete();
                            }

                            tbList.addAll(data);
                            xrlList.setNoMore(true);
                        } else {//十条数据
                            if(isPullDown) {
                                tbList.clear();
                                xrlList.refreshComplete();//刷新
                            }else{
                                xrlList.loadMoreComplete();
                            }

                            tbList.addAll(data);

                            page++;
                        }
                    } else {//如果数据 为空
                        // With no items, a refresh clears the list first, so an empty refresh
                        // always reaches the empty-view branch; an empty load more on a non-empty
                        // list only marks the end.
                        if (isPullDown) {
                            tbList.clear();
                            xrlList.refreshComplete();
                        }
                        if (tbList.size() > 0 && data.size() == 0) {
                            xrlList.loadMoreComplete();
                            xrlList.setNoMore(true);
                        } else {
                            barTvRight.setVisibility(View.INVISIBLE);
                            tvDelete.setVisibility(View.GONE);
                            xrlList.setEmptyView(empty_view);
                        }
                    }

                    // Runs for every data message, so the edit button reappears whenever the list
                    // holds items, and the loading layer is hidden.
                    if (tbList.size() > 0) {
                        barTvRight.setVisibility(View.VISIBLE);
                    }
                    loading.setVisibility(View.GONE);
                    mCollectListRecycleAdapter.notifyDataSetChanged();
            }
        }
    };

    VideoCommonNewsRecycleAdapter.OnItemClickListener itemClickListener = new VideoCommonNewsRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            String jsonUrl = "";
            String imgUrl = "";//图片链接
            String id = "";
            String littleTitle = "";
            String statics = UrlUtil.getStaticUrl(CollectionListActivity.this);

            TouTiaoListBean bean = mCollectListRecycleAdapter.mData.get(position);
            String listType = bean.getListType();
            id = bean.getId();
            if (bean.getShortTitle() != null
                    && !bean.getShortTitle().equals("")) {
                littleTitle = bean.getShortTitle();
            } else {
                littleTitle = bean.getTitle();
            }
            // The path is normalised with checkSeparator. Types 1 to 4 and 6 open
            // YJNewsDetailActivity with the static base prepended and the bare path as endJsonUrl.
            // Type 5 passes the bare path to ZhuanTiActivity, 7 opens NewsPhotoDetailActivity with
            // the base prepended, and 9 passes the bare path to WebUrlActivity. Types 8, 10 and
            // any other value do nothing.
            jsonUrl = bean.getUrl();
            jsonUrl = StringUrlUtil.checkSeparator(jsonUrl);
            // The cover address is the static base plus the first image path, set only when the
            // item has images.
            if(bean.getImages().size()>0) {
                imgUrl = statics + StringUrlUtil.checkSeparator(bean.getImages().get(0));
            }
            // 按列表类型打开对应页面
            if (listType.equals("1")) {
                String url = jsonUrl;
                url = statics + url;
                Goto("jsonUrl",url,jsonUrl,id, YJNewsDetailActivity.class);// 真正的点击去详情
            } else if (listType.equals("2")) {
                String url = jsonUrl;
                url = statics + url;
                Goto("jsonUrl",url,jsonUrl,id, YJNewsDetailActivity.class);// 真正的点击去详情
            } else if (listType.equals("3")) {
                String url = jsonUrl;
                url = statics + url;
                Goto("jsonUrl",url,jsonUrl,id, YJNewsDetailActivity.class);// 真正的点击去详情
            } else if (listType.equals("4")) {
                String url = jsonUrl;
                url = statics + url;
                Goto("jsonUrl",url,jsonUrl,id, YJNewsDetailActivity.class);// 真正的点击去详情
            } else if (listType.equals("5")) {
                String url = jsonUrl;
                Goto("jsonUrl", url, id, ZhuanTiActivity.class);// 真正的点击去详情
            } else if (listType.equals("6")) {
                String url = jsonUrl;
                url = statics + url;
                Goto("jsonUrl", url, jsonUrl, id, YJNewsDetailActivity.class);// 真正的点击去详情
            } else if (listType.equals("7")) {
                String url = jsonUrl;
                url = statics + url;
                Goto("imgs",url,id,NewsPhotoDetailActivity.class);// 真正的点击去详情
            } else if (listType.equals("8")) {
            } else if (listType.equals("9")) {
                Goto("web", jsonUrl, id, WebUrlActivity.class);// 真正的点击去详情
            } else if (listType.equals("10")) {
            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    @Override
    public void seleced(int num) {
        // Selection count from the adapter: the delete button hides at zero and otherwise shows
        // the count, so 3 gives "删除 ( 3 )".
        tvDelete.setVisibility(num==0?View.GONE:View.VISIBLE);
        if(num > 0) {
            tvDelete.setText("删除 ( " + num + " )");
        }
    }

    /**
     * Puts url under the given key, plus the id, and starts the target screen.
     */
    private void Goto(String constants, String url, String id, Class clas){
        Intent intent = new Intent(this, clas);
        intent.putExtra(constants, url);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    /**
     * Same as the shorter Goto, but also sends the path without the base as "endJsonUrl".
     */
    private void Goto(String constants, String h5Url, String jsonUrl, String id,Class clas){
        Intent intent = new Intent(this, clas);
        intent.putExtra(constants, h5Url);
        intent.putExtra("endJsonUrl", jsonUrl);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    /**
     * Switches the loading layer to its retry state and makes the whole layer act as a retry
     * button.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // Retries as a page-1 refresh only when a network is available; otherwise it
                // returns straight to the retry state and shows the no-network message.
                if (NetWorkUtil
                        .isNetworkAvailable(CollectionListActivity.this)) {
                    queryDate(page = 1, true);
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(CollectionListActivity.this,
                            getResources().getString(R.string.no_net));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();//统计时长
        // Each resume is paired with the pause report below for MobclickAgent's duration count.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
