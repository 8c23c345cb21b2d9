/*
 * Shows a paged list of report entries requested under the type "mineBaoliao", with
 * pull-to-refresh and load-more. getBaoliao asks Commrequest for one page, and its callback turns
 * the response into a Message for the handler. The handler's switch then updates baoliaoBeanList,
 * the adapter and the XRecyclerView's refresh and load-more state. The loading listener, the retry
 * overlay and a broadcast receiver all lead back into getBaoliao, and the page and isPullDown
 * fields are shared between that request path and the handler. The receiver is registered in
 * onCreateView and unregistered in onDestroy, and tapping an item reports an "open_story" action
 * before opening the detail screen.
 */
package com.raltetix.news.wangYangMing.baoliao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.raltetix.news.entrys.BaoliaoBean;
import com.raltetix.news.entrys.BaoliaoPage;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.baoliao.activity.MineBaoliaoRecycleCommentDetailActivity;
import com.raltetix.news.wangYangMing.baoliao.adapter.MyBaoliaoRecycleAdapter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jpush.ExampleUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaoliaoMineFragment extends BaseAppFragment implements View.OnClickListener {

    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private XRecyclerView mRecyclerView;
    private MyBaoliaoRecycleAdapter myBaoliaoRecycleAdapter;

    /**
     * The adapter is built with this same list instance, so it must be changed in place
     * (clear/addAll) and never reassigned, or notifyDataSetChanged would refresh a list the
     * adapter no longer shows.
     */
    private List<BaoliaoBean> baoliaoBeanList = new ArrayList<>();
    /**
     * Next page to ask for on load-more. It is reset to 1 on refresh or retry and only advances
     * when a full page of at least 10 items arrives.
     */
    private int page = 1;
    private View view;

    private View empty_view;
    /**
     * Broadcasting an Intent with this action makes the fragment refresh its list through
     * BaoliaoRefreshBroadcast.
     */
    public static final String BAOLIAOREFRSH = "com.tb.baoliao.refresh";

    /**
     * Stays null until the first registration; registerBaoliaoRefreshBroadcast uses that to avoid
     * registering twice.
     */
    private BaoliaoRefreshBroadcast baoliaoRefreshBroadcast;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is treated as a pull-down, so the handler replaces the list contents
        // instead of appending.
        getBaoliao(1, true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.baoliao_latest_fragment, null);

        initView(view);

        //注册吐槽刷新广播
        registerBaoliaoRefreshBroadcast();

        return view;
    }

    private void initView(View view) {
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        empty_view = view.findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // Passing the shared list lets handler updates reach the adapter without handing it a new
        // list.
        myBaoliaoRecycleAdapter = new MyBaoliaoRecycleAdapter(getActivity(), baoliaoBeanList);
        myBaoliaoRecycleAdapter.setOnItemClickListener(itemClickListener);

        mRecyclerView.setAdapter(myBaoliaoRecycleAdapter);
        mRecyclerView.setLoadingListener(loadingListener);
    }

    /**
     * 获取正常的吐槽数据
     */
    private void getBaoliao(final int page, final boolean ispull) {
        // The page parameter shadows the field, which this method leaves unchanged. A denied token
        // posts what=87 with a text, any other code posts what=88 with the parsed BaoliaoPage, and
        // a failure posts what=1.
        Commrequest.getBaoLiaoList(getActivity(), page, "mineBaoliao", new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                JSONObject jsonObject = JSON.parseObject(response.object);
                Message message = new Message();
                if (!jsonObject.getString("code").equals("access_denied")) {
                    // isPullDown is set before posting so that case 88 knows whether this page
                    // replaces the list or extends it; denied responses leave it as it was.
                    isPullDown = ispull;
                    BaoliaoPage baoliaoPage = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), BaoliaoPage.class);
                    message.obj = baoliaoPage;
                    message.what = 88;
                } else {
                    message.obj = "access_denied ，令牌不正确";
                    message.what = 87;
                }
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String message) {
                System.out.print(message);
                // what=1 clears the list and brings up the overlay in its retry state.
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * The Handler is bound to the looper of the thread that created the fragment, so list and view
     * updates from the network callbacks run there rather than in the callback thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Both refreshComplete and loadMoreComplete are called because the failed request
                // may have come from either gesture, and neither spinner should stay spinning.
                case 1:
                    baoliaoBeanList.clear();
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    myBaoliaoRecycleAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.VISIBLE);
                    setLoadingStatus();
                    break;
                case 2:
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtils.showShort(getActivity(), "加载失败");
                        break;
                    }
                    ToastUtils.showShort(getActivity(), "网络不给力");
                    break;
                case 5:
                    mRecyclerView.loadMoreComplete();
                    myBaoliaoRecycleAdapter.notifyDataSetChanged();
                    break;

                case 6:
                    mRecyclerView.setNoMore(true);
                    myBaoliaoRecycleAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    mRecyclerView.loadMoreComplete();
                    myBaoliaoRecycleAdapter.notifyDataSetChanged();
                    break;
                // The list is emptied and both indicators stop, but the overlay is hidden instead
                // of offering a retry, and the denial text is shown as a toast.
                case 87:
                    String dataStr = (String) msg.obj;
                    baoliaoBeanList.clear();
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    ToastUtils.showShort(getActivity(), dataStr);
                    loading.setVisibility(View.GONE);
                    myBaoliaoRecycleAdapter.notifyDataSetChanged();
                    break;
                case 88:
                    BaoliaoPage baoliaoPage = (BaoliaoPage) msg.obj;
                    List<BaoliaoBean> data = baoliaoPage.data;
                    // A page shorter than 10 is taken as the last one. For example, 7 items on
                    // load-more are appended and setNoMore(true) is set, while page stays put; 10
                    // items on page 2 are appended and page becomes 3 for the next load-more.
                    if (data.size() > 0) {
                        if (data.size() < 10) {
                            if (isPullDown) {
                                baoliaoBeanList.clear();
                                mRecyclerView.refreshComplete();
                            } else {
                                mRecyclerView.loadMoreComplete();
                            }
                            baoliaoBeanList.addAll(data);
                            mRecyclerView.setNoMore(true);
                        } else {
                            if (isPullDown) {
                                baoliaoBeanList.clear();
                                mRecyclerView.refreshComplete();
                            } else {
                                mRecyclerView.loadMoreComplete();
                            }
                            baoliaoBeanList.addAll(data);
                            page++;
                        }

                    } else if (baoliaoBeanList.size() > 0 && (data.size() == 0)) {
                        if (isPullDown) {
                            baoliaoBeanList.clear();
                            mRecyclerView.refreshComplete();
                            mRecyclerView.setEmptyView(empty_view);
                        } else {
                            mRecyclerView.loadMoreComplete();
                            mRecyclerView.setNoMore(true);
                        }
                    } else {
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setEmptyView(empty_view);

                    }
                    // Every successful outcome hides the overlay and redraws the adapter.
                    loading.setVisibility(View.GONE);
                    myBaoliaoRecycleAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * item 点击跳转到吐槽详情界面，统计
     */
    MyBaoliaoRecycleAdapter.OnItemClickListener itemClickListener = new MyBaoliaoRecycleAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            // The adapter's position is one ahead of the list index, so position 1 maps to the
            // first entry.
            BaoliaoBean baoliaoBean = baoliaoBeanList.get(position - 1);
            Intent intent = new Intent(getActivity(), MineBaoliaoRecycleCommentDetailActivity.class);
            // The bean travels as an Intent extra under "mineBaoliao", which requires it to be
            // Serializable or Parcelable.
            intent.putExtra("mineBaoliao", baoliaoBean);
            //上报打开吐槽的统计
            startBaoliao(baoliaoBean);
            getActivity().startActivity(intent);
        }

        @Override
        public void OnItemLongClick(View view, int position) {

        }
    };

    /**
     * 设置加载状态
     */
    private void setLoadingStatus() {
        // Switches the overlay from the spinner to the refresh text and makes the overlay
        // clickable as a retry button.
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    // Resetting page means a later load-more continues from page 2 once this
                    // reload fills page 1.
                    page = 1;
                    getBaoliao(1, true);
                } else {
                    // With no network the overlay returns straight to its retry state, so it can
                    // be clicked again.
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.no_net));
                }

            }
        });
    }


    /**
     * 上报打开吐槽的统计数据
     *
     * @param baoliaoBean
     */
    private void startBaoliao(BaoliaoBean baoliaoBean) {
        // Builds the statistics record. A logged-in user is identified by token, otherwise by the
        // stored user_id or an empty string. Both response callbacks are empty, so the report's
        // outcome never affects navigation.
        CollectAppActionModel collectAppActionModel = new CollectAppActionModel();
        collectAppActionModel.action = "open_story";
        collectAppActionModel.device_id = ExampleUtil.getDeviceId(getActivity());
        if (BaseApp.isLogin) {
            collectAppActionModel.token = BaseApp.getToken();
        } else {
            String temp = (String) SPUtils.get(getActivity(), "user_id", "");
            // Both a null and an empty stored value end up as an empty user_id.
            if (temp == null || temp.equals("")) {
                collectAppActionModel.user_id = "";
            } else {
                collectAppActionModel.user_id = temp;
            }
        }
        collectAppActionModel.data_id = baoliaoBean.id;
        collectAppActionModel.count = "1";

        Commrequest.collectAction(getActivity(), collectAppActionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String msg) {

            }
        });
    }

    /**
     * 实现Activity跳转功能
     *
     * @param cls
     */
    private void Goto(String invokingpage, String key, Class<?> cls) {

        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(invokingpage, key);
        getActivity().startActivity(intent);
    }

    /**
     * 注册吐槽刷新广播
     */
    private void registerBaoliaoRefreshBroadcast() {
        // Makes repeated calls harmless, since registering the same receiver twice would need two
        // unregister calls.
        if (baoliaoRefreshBroadcast != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(BAOLIAOREFRSH);
        baoliaoRefreshBroadcast = new BaoliaoRefreshBroadcast();
        // The receiver is registered on the activity, so onDestroy must unregister it through
        // getActivity() as well.
        getActivity().registerReceiver(baoliaoRefreshBroadcast, intentFilter);
    }

    /**
     * 吐槽刷新广播
     */
    class BaoliaoRefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Asks the list to refresh itself; the reload of page 1 goes through
            // loadingListener.onRefresh.
            mRecyclerView.refresh();
        }
    }


    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // A refresh always restarts at page 1 and passes true, so the handler replaces the
            // list rather than appending to it.
            page = 1;
            getBaoliao(page, true);
        }

        @Override
        public void onLoadMore() {
            // Load-more requests the current page value, which the handler advanced after the last
            // full page; after a short page it stays the same.
            getBaoliao(page, false);
        }
    };
    /**
     * Written by the response callback just before posting what=88 and read in that case. If true
     * the list is cleared and refreshComplete is called, if false the page is appended and
     * loadMoreComplete is called.
     */
    boolean isPullDown = false;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made from onCreateView, which went through the same
        // activity.
        getActivity().unregisterReceiver(baoliaoRefreshBroadcast);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-start call here is matched by onPageEnd in onPause under the same name, so each
        // visible period is counted once.
        MobclickAgent.onPageStart("BaoliaoMineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaoliaoMineFragment");
    }
}
