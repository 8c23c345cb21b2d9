/*
 * Shows the comments of an image-text live room in a refreshable list and lets a logged-in user
 * post, reply to and share them. Loading runs in stages: page_info.json supplies the page counts
 * and sets dataStatus, index.json fills tbList, and numbered static files fill staticList, fetched
 * by counting fixed_page_count down. Each stage is an OkHttp request whose callback runs on a
 * worker thread, updates the shared fields, reads the SharedPreferences copy on network failure or
 * a 304 reply, and reports through message numbers to the handler. The handler then rebuilds
 * allList for the adapter and stops the refresh layout's spinners.
 */
package com.raltetix.news.wangYangMing.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.LiveVideoCommentModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.ui.photoPick.PhotoAdapter;
import com.raltetix.news.ui.photoPick.RecyclerItemClickListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.GlideImageUtils;
import com.raltetix.news.utils.ImagePicUtils;
import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.CommentPathUtil;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.audio.MediaManager;
import com.raltetix.news.wangYangMing.baoliao.model.AttachListBean;
import com.raltetix.news.wangYangMing.homenews.model.CommentPageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.wangYangMing.homenews.model.RelJson;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiboContentBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.face.emotioninput.SmileyInputRoot;
import com.raltetix.news.wangYangMing.video.fragment.view.TWItemViewTypeControl;
import com.raltetix.news.wangYangMing.video.share.VideoShareDialog;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.Callback;

/**
 * 图文直播布局
 */
public class TWLiveRoomFragment2 extends BaseAppFragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreateView. The fragment only works inside ImageTextPlayerActivity,
     * because any other host makes that cast throw ClassCastException before anything else is set
     * up.
     */
    private ImageTextPlayerActivity activity;
    private View view;
    /**
     * Room data taken from the host. When it is null no loading starts, jsonUrl stays empty so
     * pull-to-refresh requests nothing, and the share button does nothing.
     */
    private ZhiBoBean zhiBoBean;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private View mEmptyLayout;
    /**
     * id is sent as both zhibo_id and video_id when a comment is posted and goes into the share
     * link. sourceId builds every static file path and every SharedPreferences cache key in the
     * loading methods below.
     */
    private String id;
    private String sourceId;
    /**
     * Number of the next static page file to request. Each successful or cached static load
     * decrements it, and so does the pinned branch of listIndexData. loadMore stops offering more
     * pages once it reaches 0.
     */
    private int fixed_page_count = 0;//静态分页的页数
    private int temp_page_count = 0;//动态分页数
    /**
     * Broadcast action that makes this room run a pull-to-refresh; the receiver for it is
     * registered in twLiveRefresh and removed in onDestroy.
     */
    public static final String TWLIVE = "com.tb.twlive.refresh";
    /**
     * Sum of temp_page_count and fixed_page_count from page_info. loadMore treats a value of 1 as
     * nothing further to load, even when fixed_page_count would still be above 0.
     */
    private int total_page_count = 0;//总分页数
    /**
     * A total_count of 0 makes the page-info stage send message 1 (empty view) instead of
     * requesting index.json, and makes loadMore just stop its spinner.
     */
    private int total_count = 0;
    private int temp_count = 0;

    private TWLiveRoomBroadcast twLiveRoomBroadcast;
    /**
     * Stage counter. reLoad sets it to 1, a non-pinned index.json load raises it to 2, and each
     * static page load raises it again. The handler reads page == 2 as "index of a fresh refresh
     * just loaded" and page == 3 as "first static page after a refresh".
     */
    private int page = 1;
    /**
     * Relative page_info.json path saved by getJsonData so that reLoad can repeat the same
     * request; while it is empty, reLoad requests nothing.
     */
    private String jsonUrl = "";

    /**
     * Holds only the most recent index.json page; every listIndexData path clears it before
     * refilling it.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();//json和static合并之后的所有的评论

    /**
     * Created once in initView over allList. The adapter keeps that list reference, so allList
     * must be changed in place with clear and addAll; assigning a new list would leave the adapter
     * showing the old one.
     */
    private TWLiveRoomAdapter commentAdapter;

    /**
     * Shared OkHttp client. All three fetch methods enqueue on it, so their callbacks run on
     * OkHttp worker threads and hand every view change to the handler instead of touching views.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    private CommentPageInfoBean pageInfoBean;

    /**
     * Parent comment id for a reply. List row clicks set it just before showPop,
     * submitLiveVideoComment sends it only when non-empty, and the popup's dismiss listener resets
     * it so a later plain comment is not sent as a reply.
     */
    private String comment_id = "";

    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private ImageView empty_image;

    /**
     * The same list instance is handed to photoAdapter, so it is cleared and refilled rather than
     * reassigned. Only its first entry is ever uploaded with a comment.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * Comment popup built once by initPop and reused for every new comment and reply; popView is
     * its inflated content.
     */
    private PopupWindow pop;
    private View popView;

    private TextView comment_dialog_cancle;

    private TextView comment_dialog_submit;

    private EditText comment_edit;
    private RecyclerView recycler_view;
    private PhotoAdapter photoAdapter;
    private View btnMore;
    private SmileyInputRoot rootView;
    private View smileyBtn;
    /**
     * True while the photo grid under the comment box is visible. btnMore toggles it, and touching
     * the text box or reopening the popup sets it back to false.
     */
    private boolean isShow = false;

    /**
     * Assigned by the page-info stage from the counts: fixed_page_count < 1 gives 3, otherwise
     * temp_count < 10 gives 2 and anything else 1. It stays 0 when total_count > 0 but
     * temp_page_count is 0. Only the value 2 makes the index stage go straight on to the first
     * static page.
     */
    private int dataStatus = 0;//0 未知 1 单json 2 json+static  3 多static

    // 创建Handler对象
    private Handler handler = new Handler() {
        // The Handler is built without a looper argument, so it runs on the looper of the thread
        // that creates the fragment, normally the main thread. Network callbacks send message
        // numbers here: 1 and 10 show the empty view, 3 requests index.json, 6 and 7 show loaded
        // pages, 9 retries a post, 11 and 12 report fetch failures. Messages that arrive once the
        // fragment has no activity are dropped.
        public void dispatchMessage(android.os.Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1://单json 和多Static无数据
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 3://获取首次初始化结果
                {
                    // Builds the admin index.json path under the same folder as page_info.json.
                    // listIndexData is called with flag false, so the normal branch runs and page
                    // advances from 1 to 2.
                    String s2 = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/index.json";
                    listIndexData(StringUrlUtil.checkSeparator(s2), StringUrlUtil.getFilePath(s2), StringUrlUtil.getFileName(s2), false);
                }
                break;
                case 4://取json
                {
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                }
                break;
                case 6://获取json/static合并数据
                    // With dataStatus 2 the index page is held back here: the first static page is
                    // requested instead, and case 7 shows the index entries and the static entries
                    // together, so the list is drawn once.
                    if (dataStatus == 2) {//json+static
                        getStaticFirstPage();
                    } else {
                        // After reLoad, a finished index load leaves page at 2, which ends both
                        // the refresh and the load-more spinners and hides the empty view; a
                        // higher page only stops the load-more spinner.
                        if (page == 2) {
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else if (page > 2) {
                            refreshLayout.finishLoadMore();
                        }
                        allList.clear();
                        allList.addAll(makeListData(tbList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 7://取static
                    // On the first static page after a refresh (page 3) the list is rebuilt from
                    // scratch, with the index entries first when dataStatus is 2. Example: index
                    // holds 4 entries and 000000003.json holds 10, so allList becomes those 4
                    // followed by the 10. Later static pages take the else branch and are appended
                    // at the bottom.
                    if (page == 3 && dataStatus != 1) {
                        allList.clear();
                        if (dataStatus == 2) {//json+static
                            allList.addAll(makeListData(tbList));
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 9:
                    // Message 9 carries the comment text in obj. Sending it again with type 2
                    // means a second token failure only shows a toast, so a post is retried at
                    // most once.
                    String content = (String) msg.obj;
                    submitLiveVideoComment(content, 2);
                    break;
                case 10:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // Index fetch failed and no cached copy exists. The toast wording depends on
                // whether any network is available at all, telling a server failure apart from
                // being offline.
                case 11:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12:
                    // Static page fetch failed. Right after a refresh with dataStatus 2, the index
                    // page that case 6 held back is still shown if it has entries; on later pages
                    // a failure toast is shown, worded by network availability.
                    if (page == 2) {
                        if (dataStatus == 2) {//json+static
                            if (tbList.size() > 0) {
                                loading.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.GONE);
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                allList.clear();
                                allList.addAll(makeListData(tbList));
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Broadcast action that posts a sticker as a comment; handled by
     * TWLiveSendGifBroadcastReceiver, registered in gifBroadcastReceiver and removed in onDestroy.
     */
    public static final String GIFNOTICE = "com.tb.twchat.sendGif";
    private TWLiveSendGifBroadcastReceiver sendGifBroadcastReceiver;


    /**
     * 分享监听器
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Called when a share finishes; it logs the platform and records a "Forward" event with
        // MobclickAgent. Errors, cancellations and starts are ignored.
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {

        }
    };

    /**
     * allList is what the adapter shows. staticList holds only the latest static page, reversed
     * from file order. total is a JSON copy of tbList rebuilt after a fresh index download.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();
    private JSONArray total;

    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

        // Runs on every dismissal, including after a successful post, so the next popup opened
        // from the comment button starts as a new top-level comment rather than a reply.
        @Override
        public void onDismiss() {
            comment_id = "";//评论的id为空
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root's XML layout parameters are not applied against
        // the container.
        view = inflater.inflate(R.layout.video_comment_layout, null);

        // Without room data only the views and both receivers are set up; no network load starts.
        activity = (ImageTextPlayerActivity) getActivity();
        zhiBoBean = activity.getZhiBoBean();

        if (zhiBoBean == null) {
            initView(view);
            gifBroadcastReceiver();
            twLiveRefresh();
        } else {
            // sourceId has to be set before initView, because the adapter constructor captures it.
            // getJsonData then starts the page-info stage, the first link in the loading chain.
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            initView(view);
            gifBroadcastReceiver();
            twLiveRefresh();
            getJsonData(sourceId);
        }
        return view;
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.empty_view);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        empty_image = (ImageView) view.findViewById(R.id.load_image);
        refresh = (TextView) view.findViewById(R.id.refresh);



        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps a reference to allList, not a copy; sourceId is still null here when
        // the host had no room data.
        commentAdapter = new TWLiveRoomAdapter(getActivity(), allList, sourceId);
        mRecyclerView.setAdapter(commentAdapter);


        // Auto load-more is off, so further static pages load only when the user pulls up.
        // Pull-down calls reLoad and pull-up calls loadMore.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                reLoad();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        share_news = (ImageView) view.findViewById(R.id.share_news);
        share_news.setVisibility(View.VISIBLE);
        share_news.setOnClickListener(this);

        news_comment = (TextView) view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);


        // initPop must run before any list row can call showPop, because showPop uses pop,
        // recycler_view and comment_edit created there.
        initPop();
        setActions();
    }

    private void setActions() {
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row leaves the window, all video playback is released if that row's
                // player holds the data source that is playing now. Rows without a videoplayer
                // view are skipped, and other players keep playing.
                JZVideoPlayerStandard jzVideoPlayer = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
                if (jzVideoPlayer != null) {
                    if (cn.jzvd.JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) cn.jzvd.JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    /**
     * Every result goes to UMShareAPI first so share callbacks still arrive. Then, for an OK
     * result (-1) with either of the two request codes handled here, the selection is replaced by
     * the returned paths, or emptied when no intent or extra came back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && (requestCode == 233 || requestCode == 666)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击我要评论,评论的dialog
     */
    private void initPop() {
        // Builds the popup once. reSetPopView clears the previous photos and grid state each time
        // it is shown, so the same views serve every comment and reply.
        selectedPhotos.clear();
        popView = LayoutInflater.from(getActivity()).inflate(
                R.layout.live_room_comment_layout, null);
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        comment_dialog_cancle = (TextView) popView.findViewById(R.id.comment_dialog_cancle);
        comment_dialog_submit = (TextView) popView.findViewById(R.id.comment_dialog_submit);
        comment_edit = (EditText) popView.findViewById(R.id.comment_edit);

        comment_edit.setFocusable(true);
        comment_edit.setFocusableInTouchMode(true);
        comment_edit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text box hides the photo grid so it does not stay under the
                // keyboard. Returning false lets the EditText still handle the touch and place the
                // cursor.
                if (isShow) {
                    isShow = false;
                    recycler_view.setVisibility(View.GONE);
                }
                return false;
            }
        });

        smileyBtn = popView.findViewById(R.id.btn_emotion);
        btnMore = popView.findViewById(R.id.btn_more);
        recycler_view = (RecyclerView) popView.findViewById(R.id.recycler_view);

        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        // Four-column grid over selectedPhotos. Taps go through chosePic, which decides between
        // picking and previewing by the tapped cell's view type.
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chosePic(position);
            }
        }));
        // Focusable, so the EditText inside the popup can take keyboard input while it is shown.
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.setBackgroundDrawable(new PaintDrawable());

        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSHowKeyboard hides and then reshows the keyboard to test for it, so this
                // explicit hide is what actually closes it before the popup is dismissed.
                if (isSHowKeyboard(getActivity(), popView)) {
                    KeyBoardUtils.hideSoftKeyboard(getActivity());
                }
                selectedPhotos.clear();
                pop.dismiss();
            }
        });

        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is refused with a toast; text made only of spaces passes this check.
                // A post is attempted only with a network, and type 1 marks it as a first attempt,
                // which allows one retry after a token error.
                String content = comment_edit.getText().toString();
                if (content == null || content.equals("")) {
                    ToastUtils.showShort(getActivity(), "发表内容不能为空");
                } else {
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        submitLiveVideoComment(content, 1);
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                }
            }
        });

        pop.setOnDismissListener(onDismissListener);
        // setTouchModal is not public on PopupWindow, so it is called through reflection with
        // false, letting touches outside the popup pass to the window behind. If the method is
        // missing or blocked, the exception is only printed and the popup keeps its default.
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(pop, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The more button swaps between the keyboard and the photo grid: with the grid
                // showing, it hides the grid and opens the keyboard; otherwise it hides the
                // keyboard and shows the grid. isShow records which one is active.
                comment_edit.clearFocus();
                if (isShow) {
                    if (!isSHowKeyboard(getActivity(), popView)) {
                        KeyBoardUtils.openKeybord(comment_edit, getActivity());
                    }
                    recycler_view.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    if (isSHowKeyboard(getActivity(), popView)) {
                        KeyBoardUtils.hideSoftKeyboard(getActivity());
                    }
                    recycler_view.setVisibility(View.VISIBLE);
                    isShow = true;
                }
            }
        });

    }

    private void initEmotionInput() {
        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);
        View cus = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
        rootView.setMoreView(cus, btnMore);
        recycler_view = (RecyclerView) cus.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chosePic(position);
            }
        }));
    }

    /**
     * 弹出我要评论小浮层
     */
    private void showPop() {
        // Records "1" under the "pop_from" preference key on every open. comment_id is left alone,
        // so a reply target set by a row click just before this call is kept.
        SPUtils.put(getActivity(), "pop_from", "1");
        reSetPopView();

        // Shown at the bottom of the window that holds news_comment; the keyboard is opened only
        // when the probe reports that it is not already up.
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
        if (!isSHowKeyboard(getActivity(), popView)) {
            KeyBoardUtils.openKeybord(comment_edit, getActivity());
        }

    }

    /**
     * 隐藏评论浮层上的图片选择
     */
    private void reSetPopView() {
        selectedPhotos.clear();
        isShow = false;
        recycler_view.setVisibility(View.GONE);
    }

    public void chosePic(int position) {
        // A cell whose PhotoAdapter view type is 1 opens the picker limited to one photo, with the
        // camera offered, GIFs hidden and the current selection pre-checked; any other cell opens
        // a preview of the selection at that position. Both return through onActivityResult.
        if (photoAdapter.getItemViewType(position) == 1) {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(false)
                    .setSelected(selectedPhotos)
                    .start(getActivity());
        } else {
            PhotoPreview.builder()
                    .setPhotos(selectedPhotos)
                    .setCurrentItem(position)
                    .start(getActivity());
        }
    }

    /**
     * 评论提交按钮回调数据
     *
     * @param content
     */
    private void submit(String content) {
        String wangZhanUrl = UrlUtil.getApiUrl(getActivity());
        org.xutils.http.RequestParams mRequestParams = new org.xutils.http.RequestParams(wangZhanUrl + "mobile/api/user/save_video_comment");
        if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
            mRequestParams.addBodyParameter("token", "");
        } else {
            mRequestParams.addBodyParameter("token", BaseApp.getToken());
        }
        mRequestParams.addBodyParameter("video_id", id);
        mRequestParams.addBodyParameter("zhibo_id", id);
        mRequestParams.addBodyParameter("content", content);
        //指定父评论的id
        if (comment_id == null || comment_id.equals("")) {

        } else {
            mRequestParams.addBodyParameter("comment_id", comment_id);
        }
        if (selectedPhotos.size() > 0) {
            String base64 = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
            JSONObject object = new JSONObject();
            object.put("ori_name", String.valueOf(System.currentTimeMillis()));
            object.put("suffix", "png");
            object.put("base64", base64);
            JSONArray array = new JSONArray();
            array.add(object);
            mRequestParams.addBodyParameter("file", array.toJSONString());
        }
        org.xutils.x.http().post(mRequestParams, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if (result.get(0) != null) {
                    String jsonInput = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + jsonInput);
                    if (JSON.parseObject(jsonInput.toString()).getString("code").equals("success")) {
                        comment_edit.setText("");
                        pop.dismiss();
                        Toast.makeText(org.xutils.x.app(), "发表评论成功", Toast.LENGTH_LONG)
                                .show();
                        setRefreshAfterComment();
                    } else {
                        Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG)
                        .show();
                if (ex instanceof org.xutils.ex.HttpException) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                } else {//其他错误
                    Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG)
                            .show();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the post through LiveVideoCommentModel. The token falls back to "" when missing, and
     * comment_id is added only for replies. With a photo selected, the first one is shrunk,
     * base64-encoded and sent as a one-element JSON array whose ori_name is the current time in
     * milliseconds and whose suffix is png.
     */
    private void submitLiveVideoComment(String content, int type) {
        LiveVideoCommentModel model = new LiveVideoCommentModel();
        if (BaseApp.getToken() == null || BaseApp.getToken().equals("")) {
            model.token = "";
        } else {
            model.token = BaseApp.getToken();
        }
        model.zhibo_id = id;
        model.video_id = id;
        model.content = content;
        //指定父评论的id
        if (comment_id == null || comment_id.equals("")) {

        } else {
            model.comment_id = comment_id;
        }
        if (selectedPhotos.size() > 0) {
            String base64 = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
            JSONObject object = new JSONObject();
            object.put("ori_name", String.valueOf(System.currentTimeMillis()));
            object.put("suffix", "png");
            object.put("base64", base64);
            JSONArray array = new JSONArray();
            array.add(object);
            model.file = array.toJSONString();
        }
        Commrequest.submitTWLiveComment(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int returnCode) {
                // On success the keyboard is hidden (needed because the probe reshows it), the
                // text is cleared and the popup is dismissed, which also clears comment_id.
                if (isSHowKeyboard(getActivity(), popView)) {
                    KeyBoardUtils.hideSoftKeyboard(getActivity());
                }
                comment_edit.setText("");
                pop.dismiss();
                Toast.makeText(org.xutils.x.app(), "发表评论成功", Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onFailure(BaseJsonBean response, String backResult) {
                // Only a first attempt whose failure text is exactly the token-error message is
                // retried, by posting message 9 with the same content; any other failure, or a
                // failure on the retry, shows a toast.
                if (type == 1) {
                    if (backResult != null && backResult.equals("令牌不正确")) {
                        Message msg = new Message();
                        msg.obj = content;
                        msg.what = 9;
                        handler.sendMessage(msg);
                    } else {
                        Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    /**
     * 获取评论的分页信息
     *
     * @param id 数据源id
     */
    private void getJsonData(String id) {
        // Path pattern is comment/zhibo/<CommentPathUtil.getPath(id)>/<id>/admin/page_info.json.
        // It is kept in jsonUrl so reLoad can repeat it; the folder and file name passed on say
        // where a fresh copy is written.
        jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(id) + "/" + id + "/admin/page_info.json";
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/" + "page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
    }

    private void setRefreshAfterComment() {
        // Resets the stage counters so the next load runs like a pull-to-refresh, starting again
        // from page_info.json.
        dataStatus = 0;
        page = 1;
        getJsonData(sourceId);
    }

    /**
     * 使list构建为recycleview需要的list  首先提交到recycleview adpater
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list) {
        // Sets each bean's type in place and returns a new list holding the same bean objects. A
        // non-empty attachList gives "2"; otherwise non-empty content gives "1"; otherwise the
        // parsed type is kept. attachList must not be null. Example: content "hi" with one
        // attachment gives "2"; empty content and no attachments leaves type unchanged.
        List<RecycleCommentNewsBean> bList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RecycleCommentNewsBean rBean = list.get(i);
            boolean flag = false;
            if (rBean.content != null && !rBean.content.equals("")) {
                flag = true;
            }
            if (rBean.attachList.size() > 0) {
                rBean.type = "2";
            } else {
                if (flag) {
                    rBean.type = "1";
                }

            }
            bList.add(rBean);
        }
        return bList;
    }

    private ImageView share_news;
    public TextView news_comment;

    @Override
    public void onClick(View v) {
        // Sharing needs room data, and commenting needs BaseApp.isLogin; a logged-out user only
        // sees the comment_notice string.
        switch (v.getId()) {
            case R.id.share_news:
                if (zhiBoBean != null) {
                    showShareDialog();
                }
                break;
            case R.id.news_comment:
                boolean flag = BaseApp.isLogin();
                if (flag) {
                    showPop();
                } else {
                    ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
                }

                break;
        }
    }

    /**
     * 分享操作
     */
    private void share(UMWeb sharemedia) {
        com.umeng.socialize.shareboard.ShareBoardConfig mShareBoardConfig = new com.umeng.socialize.shareboard.ShareBoardConfig();
        mShareBoardConfig.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        mShareBoardConfig.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        mShareBoardConfig.setCancelButtonVisibility(true);
        mShareBoardConfig.setIndicatorVisibility(false);

        new ShareAction(getActivity()).withMedia(sharemedia)
                .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
                        com.umeng.socialize.bean.SHARE_MEDIA.SINA, com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(mShareBoardConfig);
    }

    private UMWeb setWeb() {
        // Share link is the API base plus mobile/view/share_show with source_type=video and the
        // room id. The thumbnail is the static base plus the normalised image path, or the
        // launcher icon when there is no image. The description falls back to title, and the title
        // prefers shortTitle.
        String webUrl = "mobile/view/share_show?source_type=video&source_id=" + id;
        UMWeb web = new UMWeb(UrlUtil.getApiUrl(getActivity()) + webUrl);

        String image_url;
        if (zhiBoBean.image == null || zhiBoBean.image.equals("")) {
            com.umeng.socialize.media.UMImage umImage = new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.ic_launcher);
            web.setThumb(umImage);
        } else {
            String checkUrl = StringUrlUtil.checkSeparator(zhiBoBean.image);
            image_url = UrlUtil.getStaticUrl(getActivity()) + checkUrl;
            com.umeng.socialize.media.UMImage umImage = new com.umeng.socialize.media.UMImage(getActivity(), image_url);
            web.setThumb(umImage);
        }
        if (zhiBoBean.description == null || zhiBoBean.description.equals("")) {
            web.setDescription(zhiBoBean.title);
        } else {
            web.setDescription(zhiBoBean.description);
        }
        if (zhiBoBean.shortTitle == null || zhiBoBean.shortTitle.equals("")) {
            web.setTitle(zhiBoBean.title);//标题
        } else {
            web.setTitle(zhiBoBean.shortTitle);
        }
        return web;
    }

    @Override
    public void onResume() {
        // onPageStart here and onPageEnd in onPause use the same page name, so MobclickAgent can
        // pair them for this screen.
        super.onResume();
        MobclickAgent.onPageStart("图文直播直播室");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图文直播直播室");
    }

    /**
     * 图文直播直播间注册广播
     */
    private void twLiveRefresh() {
        // Registered on the host activity, so onDestroy has to unregister it from the same
        // activity.
        IntentFilter intentFilter = new IntentFilter(TWLIVE);
        twLiveRoomBroadcast = new TWLiveRoomBroadcast();
        getActivity().registerReceiver(twLiveRoomBroadcast, intentFilter);
    }

    class TWLiveRoomBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // autoRefresh runs the header animation and fires the OnRefreshListener, so the
            // broadcast ends up in reLoad exactly as a pull-down does.
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Two row layouts: TYPE_ONE for comments without attachments and TYPE_TWO adding an attachment
     * strip. Both show avatar, nickname, time and content parsed by formatData and built by
     * createView, plus a quoted parent comment from relJson whose tap starts a reply to that
     * parent.
     */
    public class TWLiveRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        protected Context context;
        public List<RecycleCommentNewsBean> mData;
        private String id;

        public TWLiveRoomAdapter(Context ctx) {
            this.context = ctx;
        }

        public TWLiveRoomAdapter(Context ctx, List<RecycleCommentNewsBean> b, String id) {
            this.mData = b;
            this.context = ctx;
            this.id = id;
        }

        public void setList(List<RecycleCommentNewsBean> b) {
            this.mData = b;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Only 1 and 2 are handled; getItemViewType never returns anything else, so holder is
            // never null in practice.
            switch (viewType) {
                case TYPE_ONE:
                    View v1 = LayoutInflater.from(context).inflate(R.layout.tw_live_item1, parent, false);
                    holder = new ViewHolderOne(v1);
                    break;
                case TYPE_TWO:
                    View v2 = LayoutInflater.from(context).inflate(R.layout.tw_live_item_2, parent, false);
                    holder = new ViewHolderTwo(v2);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            switch (holder.getItemViewType()) {
                case TYPE_ONE:
                    ViewHolderOne holderOne = (ViewHolderOne) holder;
                    // rcnb.creator and rcnb.relJson must be non-null, as they are dereferenced
                    // without checks. Avatar URLs starting with http are loaded as they are; any
                    // other value gets the res-static base and a normalised separator in front.
                    final RecycleCommentNewsBean rcnb = mData.get(position);
                    String resStaticUrl = UrlUtil.getResStaticUrl(context);
                    holderOne.comment_time.setText(rcnb.createTime);
                    holderOne.comment_nickname.setText(rcnb.creator.getName());
                    if (rcnb.creator.getImgUrl() == null || rcnb.creator.getImgUrl().equals("")) {

                    } else {
                        String imUrl = rcnb.creator.getImgUrl();
                        if (imUrl.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, imUrl, holderOne.comment_photo);
                        } else {
                            GlideImageUtils.LoadCircleImage(context, resStaticUrl + StringUrlUtil.checkSeparator(imUrl), holderOne.comment_photo);
                        }
                    }

                    List<ZhiboContentBean> bList = formatData(rcnb);
                    createView(bList, holderOne.comment_content_container);

                    final RelJson relJson = rcnb.relJson;
                    // A relJson with a creator marks this comment as a reply. The parent's name,
                    // time, avatar and parsed content fill item2, and tapping item2 makes the
                    // parent the reply target.
                    if (relJson.getCreator() != null) {
                        holderOne.item2.setVisibility(View.VISIBLE);
                        holderOne.recall_chat_nickname.setText(relJson.getCreator().getName() + "  " + relJson.getCreateTime());
                        holderOne.recall_chat_photo.setTag(relJson.getCreator().getImgUrl());
                        if (relJson.getCreator().getImgUrl() == null || relJson.getCreator().getImgUrl().equals("")) {

                        } else {
                            String imgUrl = relJson.getCreator().getImgUrl();
                            if (imgUrl.equals(holderOne.recall_chat_photo.getTag())) {
                                if (imgUrl.startsWith("http")) {
                                    GlideImageUtils.LoadCircleImage(context, imgUrl, holderOne.recall_chat_photo);
                                } else {
                                    GlideImageUtils.LoadCircleImage(context, resStaticUrl + StringUrlUtil.checkSeparator(imgUrl), holderOne.recall_chat_photo);
                                }
                            }
                        }
                        List<ZhiboContentBean> zhiboContentBeans = formatData(relJson.getContent());
                        createView(zhiboContentBeans, holderOne.recall_chat_content_container);
                        holderOne.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment_id = relJson.getId();
                                showPop();
                            }
                        });
                    } else {
                        holderOne.item2.setVisibility(View.GONE);
                    }

                    // Tapping the row makes this comment the reply target before the popup opens.
                    holderOne.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = rcnb.id;
                            showPop();
                        }
                    });
                    break;
                case TYPE_TWO:
                    ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
                    final RecycleCommentNewsBean rcnb2 = mData.get(position);
                    String resStaticUrl2 = UrlUtil.getResStaticUrl(context);
                    holderTwo.comment_time.setText(rcnb2.createTime);
                    // Attachment rows may have no text; the container is emptied in that case so a
                    // recycled view does not keep the previous row's text.
                    if (rcnb2.content == null || rcnb2.content.equals("")) {
                        holderTwo.comment_content_container.removeAllViews();
                    } else {
                        List<ZhiboContentBean> bList2 = formatData(rcnb2);
                        createView(bList2, holderTwo.comment_content_container);
                    }
                    holderTwo.comment_nickname.setText(rcnb2.creator.getName());
                    if (rcnb2.creator.getImgUrl() == null || rcnb2.creator.getImgUrl().equals("")) {

                    } else {
                        String imUrl = rcnb2.creator.getImgUrl();
                        if (imUrl.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, imUrl, holderTwo.comment_photo);
                        } else {
                            GlideImageUtils.LoadCircleImage(context, resStaticUrl2 + StringUrlUtil.checkSeparator(imUrl), holderTwo.comment_photo);
                        }
                    }
                    List<AttachListBean> attachList = rcnb2.attachList;
                    // The attachment views are rebuilt on every bind by TWItemViewTypeControl
                    // after the container is cleared; the row's reply click is attached only in
                    // this branch.
                    if (attachList.size() > 0) {
                        holderTwo.attachContain.removeAllViews();
                        TWItemViewTypeControl tw = new TWItemViewTypeControl(context);
                        holderTwo.attachContain.addView(tw.setView(attachList));
                        holderTwo.item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment_id = rcnb2.id;
                                showPop();
                            }
                        });
                    }

                    final RelJson rel = rcnb2.relJson;
                    if (rel.getCreator() != null) {
                        holderTwo.item2.setVisibility(View.VISIBLE);
                        holderTwo.recall_chat_nickname.setText(rel.getCreator().getName() + "  " + rel.getCreateTime());
                        holderTwo.recall_chat_photo.setTag(rel.getCreator().getImgUrl());
                        if (rel.getCreator().getImgUrl() == null || rel.getCreator().getImgUrl().equals("")) {

                        } else {
                            String imgUrl = rel.getCreator().getImgUrl();
                            if (imgUrl.equals(holderTwo.recall_chat_photo.getTag())) {
                                if (imgUrl.startsWith("http")) {
                                    GlideImageUtils.LoadCircleImage(context, imgUrl, holderTwo.recall_chat_photo);
                                } else {
                                    GlideImageUtils.LoadCircleImage(context, resStaticUrl2 + StringUrlUtil.checkSeparator(imgUrl), holderTwo.recall_chat_photo);
                                }
                            }
                        }
                        List<ZhiboContentBean> zhiboContentBeans = formatData(rel.getContent());
                        createView(zhiboContentBeans, holderTwo.recall_chat_content_container);
                        holderTwo.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment_id = rel.getId();
                                showPop();
                            }
                        });
                    } else {
                        holderTwo.item2.setVisibility(View.GONE);
                    }

                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the constructor without a list leaves the
            // RecyclerView blank rather than failing.
            return mData == null ? 0 : mData.size();
        }

        public int getItemViewType(int position) {
            int item = 0;
            // Maps type to a layout: "2" gives TYPE_TWO, while "1" and any other value give
            // TYPE_ONE. type must be non-null because equals is called on it; makeListData sets it
            // for every bean that has content or attachments.
            RecycleCommentNewsBean rcb = mData.get(position);

            String type = rcb.type;
            if (type.equals("1")) {
                item = TYPE_ONE;
            } else if (type.equals("2")) {
                item = TYPE_TWO;
            } else {
                item = TYPE_ONE;
            }
            return item;
        }

        class ViewHolderOne extends RecyclerView.ViewHolder {

            public ImageView comment_photo;
            public TextView comment_nickname;
            public TextView comment_content;
            public LinearLayout comment_content_container;
            public TextView comment_time;
            public ImageView recall_chat_photo;
            public TextView recall_chat_nickname;
            public LinearLayout recall_chat_content_container;
            public LinearLayout item2;
            public LinearLayout item;

            public ViewHolderOne(View itemView) {
                super(itemView);
                comment_photo = (ImageView) itemView.findViewById(R.id.comment_photo);
                comment_nickname = (TextView) itemView.findViewById(R.id.comment_nickname);
                comment_content = (TextView) itemView.findViewById(R.id.comment_content);
                comment_time = (TextView) itemView.findViewById(R.id.comment_time);
                comment_content_container = (LinearLayout) itemView.findViewById(R.id.comment_content_container);
                item = (LinearLayout) itemView.findViewById(R.id.item);
                recall_chat_photo = (ImageView) itemView.findViewById(R.id.recall_chat_photo);
                recall_chat_nickname = (TextView) itemView.findViewById(R.id.recall_chat_nickname);
                recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);
                item2 = (LinearLayout) itemView.findViewById(R.id.item2);
            }
        }

        class ViewHolderTwo extends RecyclerView.ViewHolder {

            public ImageView comment_photo;
            public TextView comment_nickname;
            public TextView comment_content;
            public LinearLayout comment_content_container;
            public TextView comment_time;
            public LinearLayout attachContain;
            public LinearLayout item;
            public ImageView recall_chat_photo;
            public TextView recall_chat_nickname;
            public LinearLayout recall_chat_content_container;
            public LinearLayout item2;

            public ViewHolderTwo(View itemView) {
                super(itemView);
                comment_photo = (ImageView) itemView.findViewById(R.id.comment_photo);
                comment_nickname = (TextView) itemView.findViewById(R.id.comment_nickname);
                comment_content = (TextView) itemView.findViewById(R.id.comment_content);
                comment_time = (TextView) itemView.findViewById(R.id.comment_time);
                item = (LinearLayout) itemView.findViewById(R.id.item);
                comment_content_container = (LinearLayout) itemView.findViewById(R.id.comment_content_container);
                attachContain = (LinearLayout) itemView.findViewById(R.id.attachContain);
                recall_chat_photo = (ImageView) itemView.findViewById(R.id.recall_chat_photo);
                recall_chat_nickname = (TextView) itemView.findViewById(R.id.recall_chat_nickname);
                recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);
                item2 = (LinearLayout) itemView.findViewById(R.id.item2);
            }
        }
    }

    class TWLiveSendGifBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A non-empty "name" extra is wrapped as [face_value:name] and posted as a first
            // attempt; formatData turns that tag back into a face image when the list shows it.
            // Example: name "x.gif" becomes the content "[face_value:x.gif]".
            String name = intent.getStringExtra("name");
            if (name != null && !name.equals("")) {
                submitLiveVideoComment("[face_value:" + name + "]", 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered from the activity they were registered on. Queued
        // handler messages are dropped so a late network result shows nothing, and the shared
        // MediaManager is released.
        getActivity().unregisterReceiver(twLiveRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
        handler.removeCallbacksAndMessages(null);
        MediaManager.release();
    }


    /**
     * Splits comment text on the literal "[face_value:" marker into text pieces and face images
     * under asset/face/ on the static host. Example: "hi[face_value:smile.png]there" splits into
     * "hi" and "smile.png]there", giving text "hi", image ".../asset/face/smile.png" and text
     * "there". content must be non-null.
     */
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean rcnb) {
        String content = rcnb.content;
        String resStaticUrl = UrlUtil.getStaticUrl(getActivity());
        String[] mulStr = content.split("\\[face_value:");
        List<ZhiboContentBean> list = new ArrayList<>();
        if (mulStr.length > 1) {
            for (int m = 0; m < mulStr.length; m++) {
                String str = mulStr[m];
                // An empty piece comes from text that starts with a marker or has two markers in a
                // row, and it is skipped.
                if (str.equals("")) {

                } else {
                    // A piece that is nothing but a face name with its closing bracket becomes one
                    // image; the last character, the bracket, is dropped. Example: "a.gif]" gives
                    // .../asset/face/a.gif.
                    if (str.endsWith(".jpg]") || str.endsWith(".png]") || str.endsWith(".gif]")) {
                        String imageUrl = resStaticUrl + "asset/face/" + str.substring(0, str.length() - 1);
                        ZhiboContentBean cb = new ZhiboContentBean();
                        cb.viewType = "ImageView";
                        cb.imageUrl = imageUrl;
                        list.add(cb);
                    } else {
                        // A piece without a bracket, such as the text before the first marker, is
                        // plain text. Otherwise the part before the first bracket is the image
                        // name and the part after it is trailing text.
                        int end = str.indexOf("]");
                        if (end < 0) {
                            ZhiboContentBean c = new ZhiboContentBean();
                            c.viewType = "TextView";
                            c.textContent = str;
                            list.add(c);
                        } else {
                            String url = str.substring(0, end);
                            String last = str.substring(end, str.length());
                            if (!url.equals("")) {
                                String imageUrl = resStaticUrl + "asset/face/" + url.substring(0, url.length());
                                ZhiboContentBean cb = new ZhiboContentBean();
                                cb.viewType = "ImageView";
                                cb.imageUrl = imageUrl;
                                list.add(cb);
                            }
                            if (!last.equals("")) {
                                // last starts at the bracket, so substring(1) drops it; a piece
                                // that ends right at the bracket adds no text view.
                                if (last.startsWith("]")) {
                                    ZhiboContentBean cb = new ZhiboContentBean();
                                    cb.viewType = "TextView";
                                    cb.textContent = last.substring(1, last.length());
                                    list.add(cb);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // With no marker at all, the whole content becomes a single text view.
            ZhiboContentBean cb = new ZhiboContentBean();
            cb.viewType = "TextView";
            cb.textContent = content;
            list.add(cb);
        }
        return list;
    }

    /**
     * Same parsing as the bean overload, applied to the quoted parent's raw content string;
     * content must be non-null.
     */
    private List<ZhiboContentBean> formatData(String content) {

        String resStaticUrl = UrlUtil.getStaticUrl(getActivity());
        String[] mulStr = content.split("\\[face_value:");
        List<ZhiboContentBean> list = new ArrayList<>();
        if (mulStr.length > 1) {
            for (int m = 0; m < mulStr.length; m++) {
                String str = mulStr[m];
                if (str.equals("")) {

                } else {
                    if (str.endsWith(".jpg]") || str.endsWith(".png]") || str.endsWith(".gif]")) {
                        String imageUrl = resStaticUrl + "asset/face/" + str.substring(0, str.length() - 1);
                        ZhiboContentBean cb = new ZhiboContentBean();
                        cb.viewType = "ImageView";
                        cb.imageUrl = imageUrl;
                        list.add(cb);
                    } else {
                        int end = str.indexOf("]");
                        if (end < 0) {
                            ZhiboContentBean c = new ZhiboContentBean();
                            c.viewType = "TextView";
                            c.textContent = str;
                            list.add(c);
                        } else {
                            String url = str.substring(0, end);
                            String last = str.substring(end, str.length());
                            if (!url.equals("")) {
                                String imageUrl = resStaticUrl + "asset/face/" + url.substring(0, url.length());
                                ZhiboContentBean cb = new ZhiboContentBean();
                                cb.viewType = "ImageView";
                                cb.imageUrl = imageUrl;
                                list.add(cb);
                            }
                            if (!last.equals("")) {
                                if (last.startsWith("]")) {
                                    ZhiboContentBean cb = new ZhiboContentBean();
                                    cb.viewType = "TextView";
                                    cb.textContent = last.substring(1, last.length());
                                    list.add(cb);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ZhiboContentBean cb = new ZhiboContentBean();
            cb.viewType = "TextView";
            cb.textContent = content;
            list.add(cb);
        }
        return list;
    }


    /**
     * Rebuilds the container on every bind: text pieces become 16sp #333333 TextViews, images
     * become ImageViews loaded by Glide with centre crop and a colour placeholder. URLs ending in
     * gif are fixed at 250×250 pixels, others wrap their content.
     */
    private void createView(List<ZhiboContentBean> list, LinearLayout container) {
        container.removeAllViews();
        for (int m = 0; m < list.size(); m++) {
            ZhiboContentBean zhiboContentBean = list.get(m);
            String viewType = zhiboContentBean.viewType;
            if (viewType.equals("TextView")) {
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                textView.setText(zhiboContentBean.textContent);
                container.addView(textView);
            } else if (viewType.equals("ImageView")) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (zhiboContentBean.imageUrl.endsWith("gif")) {
                    layoutParams = new LinearLayout.LayoutParams(250, 250);
                    imageView.setLayoutParams(layoutParams);
                } else {
                    imageView.setLayoutParams(layoutParams);
                }
                // URLs that do not start with http get the res-static base in front. Glide is tied
                // to this fragment, so loads stop with the fragment's lifecycle.
                if (zhiboContentBean.imageUrl.startsWith("http")) {
                    GlideApp.with(this)
                            .load(zhiboContentBean.imageUrl)
                            .placeholder(R.color.glide_default_color)
                            .error(R.color.glide_default_color)
                            .centerCrop()
                            .into(imageView);
                } else {
                    String imageUrl = UrlUtil.getResStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiboContentBean.imageUrl);
                    GlideApp.with(this)
                            .load(imageUrl)
                            .placeholder(R.color.glide_default_color)
                            .error(R.color.glide_default_color)
                            .centerCrop()
                            .into(imageView);
                }
                container.addView(imageView);
            }
        }
    }

    private void gifBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TWLiveSendGifBroadcastReceiver();
        // On API 33 and above the receiver is registered as not exported, so only this app can
        // trigger it; on older versions a sender must hold this package's APP_BROADCAST
        // permission.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(sendGifBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(sendGifBroadcastReceiver, intentFilter, getActivity().getPackageName() + ".permission.APP_BROADCAST", null);
        }
    }

    private void reLoad() {
        // Resets the stage counters and the no-more-data flag, then repeats the page-info request
        // for jsonUrl, which restarts the whole loading chain.
        page = 1;
        dataStatus = 0;
        refreshLayout.setNoMoreData(false);
        if (jsonUrl == null || jsonUrl.equals("")) {

        } else {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/" + "page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }
    }

    private void loadMore() {
        // Decides whether a pull-up can load anything. With total_count 0 or total_page_count 1,
        // or once fixed_page_count is 0, no request is made. Example: fixed_page_count 3 with
        // dataStatus 2 means a refresh already loaded 000000003.json; pull-ups then load 000000002
        // and 000000001, and the next one reports no more data.
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
        } else if (total_page_count == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else if (fixed_page_count == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            getStaticFirstPage();
        }
    }

    /**
     * 获取评论的分页数据和总数量
     *
     * @param backUrl  请求的url
     * @param newUrl   保存的文件路径
     * @param fileName 请求的filename
     */
    private void pageInfoData(String backUrl, final String newUrl, final String fileName) {
        // Conditional GET for page_info.json. The cached copy under sourceId + "admin_pageinfo"
        // holds timestemp, the Last-Modified of the last fresh download, which is sent as
        // If-Modified-Since; with no cached copy a fixed string is sent instead.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String header = (String) SPUtils.get(getActivity(), sourceId + "admin_" + "pageinfo", "");
        String dateHeader = "";
        if (!TextUtils.isEmpty(header)) {
            dateHeader = JSON.parseObject(header).getString("timestemp");
        } else {
            dateHeader = "1234567";
        }
        Request request = new Request.Builder()
                .url(staticUrl + backUrl)
                .addHeader("If-Modified-Since", dateHeader)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the counts are read back from the cached page info; without
                // a cached copy, message 10 shows the empty view.
                call.cancel();
                if (getActivity() == null) {
                    return;
                }
                String string = (String) SPUtils.get(getActivity(), sourceId + "admin_" + "pageinfo", "");
                if (!TextUtils.isEmpty(string)) {

                    JSONObject object = JSON.parseObject(string);
                    pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);

                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;

                    // Same classification in every branch. Example: total_count 25,
                    // temp_page_count 1, fixed_page_count 2, temp_count 5 gives dataStatus 2 and
                    // total_page_count 3; with fixed_page_count 0 it would be 3.
                    if (total_count > 0) {
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                //单json or json+static
                                if (fixed_page_count < 1) {
                                    dataStatus = 3;
                                } else {
                                    //json+static
                                    if (temp_count < 10) {
                                        dataStatus = 2;
                                    } else {
                                        dataStatus = 1;
                                    }
                                }
                            }
                        }
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) {
                    response.close();
                    return;
                }
                int code = response.code();
                if (code == 200) {
                    String imgDate = response.header("Last-Modified", "");
                    String strJson = response.body().string();
                    // A body that is not JSON is handled like a failure: the cached page info is
                    // used if there is one, otherwise message 10 is sent.
                    if (!ParseIsJsonUtil.isJson(strJson)) {
                        //如果返回的数据不是json
                        String string = (String) SPUtils.get(getActivity(), sourceId + "admin_" + "pageinfo", "");
                        if (TextUtils.isEmpty(string)) {
                            handler.sendEmptyMessage(10);
                            return;
                        } else {
                            JSONObject object = JSON.parseObject(string);
                            pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);
                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;
                            total_page_count = temp_page_count + fixed_page_count;
                            total_count = pageInfoBean.total_count;
                            if (total_count > 0) {
                                if (temp_page_count > 0) {
                                    if (temp_page_count >= 1) {
                                        //单json or json+static
                                        if (fixed_page_count < 1) {
                                            dataStatus = 3;
                                        } else {
                                            //json+static
                                            if (temp_count < 10) {
                                                dataStatus = 2;
                                            } else {
                                                dataStatus = 1;
                                            }
                                        }
                                    }
                                }
                                // 使用缓存的分页信息继续加载，不再解析非json的返回内容
                                handler.sendEmptyMessage(3);
                                return;
                            } else {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                        }
                    }
                    JSONObject object = JSON.parseObject(strJson);
                    // Stores Last-Modified inside the saved JSON as timestemp, so the next request
                    // can send it back as If-Modified-Since.
                    object.put("timestemp", imgDate);
                    pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);

                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;

                    if (total_count > 0) {
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                //单json or json+static
                                if (fixed_page_count < 1) {
                                    dataStatus = 3;
                                } else {
                                    //json+static
                                    if (temp_count < 10) {
                                        dataStatus = 2;
                                    } else {
                                        dataStatus = 1;
                                    }
                                }
                            }
                        }
                        // The fresh page info is written to the file and to the preferences cache
                        // only when it reports comments; a zero-count response is not saved.
                        FileHelper.writeConfigToSDCard(newUrl, fileName, object.toJSONString());
                        SPUtils.put(getActivity(), sourceId + "admin_" + "pageinfo", object.toJSONString());
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                } else if (code == 304) {
                    // 304 means the server copy has not changed, so the counts are read from the
                    // preferences cache without reading a body.
                    response.close();
                    String string = (String) SPUtils.get(getActivity(), sourceId + "admin_" + "pageinfo", "");
                    if (!TextUtils.isEmpty(string)) {

                        JSONObject object = JSON.parseObject(string);
                        pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);

                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;

                        if (total_count > 0) {
                            if (temp_page_count > 0) {
                                if (temp_page_count >= 1) {
                                    //单json or json+static
                                    if (fixed_page_count < 1) {
                                        dataStatus = 3;
                                    } else {
                                        //json+static
                                        if (temp_count < 10) {
                                            dataStatus = 2;
                                        } else {
                                            dataStatus = 1;
                                        }
                                    }
                                }
                            }
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * 获取评论的json或者reload
     *
     * @param backUrl  请求的url
     * @param newUrl   保存的文件路径
     * @param fileName 请求的filename
     * @param flag     是否为置顶系列json(反转并去重)
     */
    private void listIndexData(String backUrl, final String newUrl, final String fileName, final boolean flag) {
        // Conditional GET for an index page, cached under sourceId + "admin" + fileName. With flag
        // true the page is reversed, later duplicate ids are removed and fixed_page_count is
        // decremented; with flag false page is incremented. Each path that ends with data in
        // tbList sends message 6.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String header = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
        String dateHeader = "";
        if (!TextUtils.isEmpty(header)) {
            dateHeader = JSON.parseObject(header).getString("timestemp");
        } else {
            dateHeader = "1234567";
        }
        Request request = new Request.Builder()
                .url(staticUrl + backUrl)
                .addHeader("If-Modified-Since", dateHeader)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                if (getActivity() == null) {
                    return;
                }
                String string = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                if (!TextUtils.isEmpty(string)) {
                    JSONObject object = JSON.parseObject(string);
                    JSONArray pageDataArray = object.getJSONArray("page_data");
                    tbList.clear();
                    if (flag) {//置顶系列json
                        List<RecycleCommentNewsBean> rBean1 = new ArrayList<>();
                        for (int i = 0; i < pageDataArray.size(); i++) {
                            RecycleCommentNewsBean rcnBean = JSON.parseObject(pageDataArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            rBean1.add(rcnBean);
                        }
                        Collections.reverse(rBean1);
                        int size = rBean1.size();
                        // Removes later entries whose id matches an earlier one, keeping the
                        // first; y and size step back after each removal so no entry is skipped.
                        // Example: ids [c, a, b, a] become [c, a, b].
                        for (int i = 0; i < size - 1; i++) {//去掉置顶系列json中相同的数据
                            RecycleCommentNewsBean cBean = rBean1.get(i);
                            int compare_id = i + 1;
                            for (int y = compare_id; y < size; y++) {
                                RecycleCommentNewsBean eBean = rBean1.get(y);
                                if (eBean.id.equals(cBean.id)) {
                                    rBean1.remove(y);
                                    y--;
                                    size--;
                                }
                            }
                        }
                        // A pinned page uses up one static page number, so the next static request
                        // moves to the file below it.
                        fixed_page_count--;
                        List<RecycleCommentNewsBean> multiList2 = new ArrayList<>();//index 和  tbList相同的数据按照index的来
                        for (int m = 0; m < tbList.size(); m++) {
                            RecycleCommentNewsBean cBean = tbList.get(m);
                            for (int n = 0; n < rBean1.size(); n++) {
                                RecycleCommentNewsBean lBean = rBean1.get(n);
                                if (lBean.id.equals(cBean.id)) {
                                    multiList2.add(cBean);
                                }
                            }
                        }
                        tbList.addAll(rBean1);
                        tbList.removeAll(multiList2);
                    } else {//普通系列json
                        List<RecycleCommentNewsBean> rBean1 = new ArrayList<>();
                        for (int i = 0; i < pageDataArray.size(); i++) {
                            RecycleCommentNewsBean rcnBean = JSON.parseObject(pageDataArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            rBean1.add(rcnBean);
                        }
                        List<RecycleCommentNewsBean> multiList = new ArrayList<>();//index 和  tbList相同的数据按照index的来
                        for (int m = 0; m < tbList.size(); m++) {
                            RecycleCommentNewsBean cBean = tbList.get(m);
                            for (int n = 0; n < rBean1.size(); n++) {
                                RecycleCommentNewsBean lBean = rBean1.get(n);
                                if (lBean.id.equals(cBean.id)) {
                                    multiList.add(cBean);
                                }
                            }
                        }
                        tbList.addAll(rBean1);
                        tbList.removeAll(multiList);
                        // Only the normal branch advances page, which is what lets case 6 see page
                        // == 2 after a refresh.
                        page++;
                    }
                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(11);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) {
                    response.close();
                    return;
                }
                int code = response.code();
                if (code == 200) {
                    System.out.print(response.code());
                    String imgDate = response.header("Last-Modified", "");
                    System.out.print(imgDate);
                    String strJson = response.body().string();


                    // A body that is not JSON falls back to the cached index page, and to message
                    // 11 when no cached copy exists.
                    if (!ParseIsJsonUtil.isJson(strJson)) {
                        //如果返回的数据不是json
                        String string = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                        if (TextUtils.isEmpty(string)) {
                            handler.sendEmptyMessage(11);
                            return;
                        } else {
                            JSONObject object = JSON.parseObject(string);
                            JSONArray pageDataArray = object.getJSONArray("page_data");
                            tbList.clear();
                            if (flag) {//置顶系列json
                                List<RecycleCommentNewsBean> rBean1 = new ArrayList<>();
                                for (int i = 0; i < pageDataArray.size(); i++) {
                                    RecycleCommentNewsBean rcnBean = JSON.parseObject(pageDataArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    rBean1.add(rcnBean);
                                }
                                Collections.reverse(rBean1);
                                int size = rBean1.size();
                                for (int i = 0; i < size - 1; i++) {//去掉置顶系列json中相同的数据
                                    RecycleCommentNewsBean cBean = rBean1.get(i);
                                    int compare_id = i + 1;
                                    for (int y = compare_id; y < size; y++) {
                                        RecycleCommentNewsBean eBean = rBean1.get(y);
                                        if (eBean.id.equals(cBean.id)) {
                                            rBean1.remove(y);
                                            y--;
                                            size--;
                                        }
                                    }
                                }
                                fixed_page_count--;
                                List<RecycleCommentNewsBean> multiList2 = new ArrayList<>();//index 和  tbList相同的数据按照index的来
                                for (int m = 0; m < tbList.size(); m++) {
                                    RecycleCommentNewsBean cBean = tbList.get(m);
                                    for (int n = 0; n < rBean1.size(); n++) {
                                        RecycleCommentNewsBean lBean = rBean1.get(n);
                                        if (lBean.id.equals(cBean.id)) {
                                            multiList2.add(cBean);
                                        }
                                    }
                                }
                                tbList.addAll(rBean1);
                                tbList.removeAll(multiList2);
                            } else {//普通系列json
                                List<RecycleCommentNewsBean> rBean1 = new ArrayList<>();
                                for (int i = 0; i < pageDataArray.size(); i++) {
                                    RecycleCommentNewsBean rcnBean = JSON.parseObject(pageDataArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    rBean1.add(rcnBean);
                                }
                                List<RecycleCommentNewsBean> multiList = new ArrayList<>();//index 和  tbList相同的数据按照index的来
                                for (int m = 0; m < tbList.size(); m++) {
                                    RecycleCommentNewsBean cBean = tbList.get(m);
                                    for (int n = 0; n < rBean1.size(); n++) {
                                        RecycleCommentNewsBean lBean = rBean1.get(n);
                                        if (lBean.id.equals(cBean.id)) {
                                            multiList.add(cBean);
                                        }
                                    }
                                }
                                tbList.addAll(rBean1);
                                tbList.removeAll(multiList);
                                page++;
                            }
                            handler.sendEmptyMessage(6);
                            return;
                        }
                    }


                    JSONObject object = JSON.parseObject(strJson);
                    object.put("timestemp", imgDate);
                    JSONArray pageDataArray = object.getJSONArray("page_data");
                    tbList.clear();
                    if (flag) {//置顶系列json
                        List<RecycleCommentNewsBean> rBean1 = new ArrayList<>();
                        for (int i = 0; i < pageDataArray.size(); i++) {
                            RecycleCommentNewsBean rcnBean = JSON.parseObject(pageDataArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            rBean1.add(rcnBean);
                        }
                        Collections.reverse(rBean1);
                        int size = rBean1.size();
                        for (int i = 0; i < size - 1; i++) {//去掉置顶系列json中相同的数据
                            RecycleCommentNewsBean cBean = rBean1.get(i);
                            int compare_id = i + 1;
                            for (int y = compare_id; y < size; y++) {
                                RecycleCommentNewsBean eBean = rBean1.get(y);
                                if (eBean.id.equals(cBean.id)) {
                                    rBean1.remove(y);
                                    y--;
                                    size--;
                                }
                            }
                        }
                        fixed_page_count--;
                        List<RecycleCommentNewsBean> multiList2 = new ArrayList<>();//index 和  tbList相同的数据按照index的来
                        for (int m = 0; m < tbList.size(); m++) {
                            RecycleCommentNewsBean cBean = tbList.get(m);
                            for (int n = 0; n < rBean1.size(); n++) {
                                RecycleCommentNewsBean lBean = rBean1.get(n);
                                if (lBean.id.equals(cBean.id)) {
                                    multiList2.add(cBean);
                                }
                            }
                        }
                        tbList.addAll(rBean1);
                        tbList.removeAll(multiList2);
                    } else {//普通系列json
                        List<RecycleCommentNewsBean> rBean1 = new ArrayList<>();
                        for (int i = 0; i < pageDataArray.size(); i++) {
                            RecycleCommentNewsBean rcnBean = JSON.parseObject(pageDataArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            rBean1.add(rcnBean);
                        }
                        List<RecycleCommentNewsBean> multiList = new ArrayList<>();//index 和  tbList相同的数据按照index的来
                        for (int m = 0; m < tbList.size(); m++) {
                            RecycleCommentNewsBean cBean = tbList.get(m);
                            for (int n = 0; n < rBean1.size(); n++) {
                                RecycleCommentNewsBean lBean = rBean1.get(n);
                                if (lBean.id.equals(cBean.id)) {
                                    multiList.add(cBean);
                                }
                            }
                        }
                        tbList.addAll(rBean1);
                        tbList.removeAll(multiList);
                        page++;
                    }

                    // A fresh download is written to the file and to the preferences cache
                    // together with its timestemp. total is rebuilt as JSON objects from tbList,
                    // and on the first pass after a refresh (page now 2) it is also stored under
                    // sourceId + "admin".
                    FileHelper.writeConfigToSDCard(newUrl, fileName, object.toJSONString());
                    SPUtils.put(getActivity(), sourceId + "admin" + fileName, object.toJSONString());
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        JSONObject ob = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(ob);
                    }
                    if (page == 2) {
                        SPUtils.put(getActivity(), sourceId + "admin", total.toJSONString());
                    }
                    handler.sendEmptyMessage(6);
                } else if (code == 304) {
                    // 304: the unchanged index page is rebuilt from the preferences cache,
                    // following the same flag rules as a fresh download.
                    response.close();
                    String string = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject object = JSON.parseObject(string);
                        JSONArray pageDataArray = object.getJSONArray("page_data");
                        tbList.clear();
                        if (flag) {//置顶系列json
                            List<RecycleCommentNewsBean> rBean1 = new ArrayList<>();
                            for (int i = 0; i < pageDataArray.size(); i++) {
                                RecycleCommentNewsBean rcnBean = JSON.parseObject(pageDataArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                rBean1.add(rcnBean);
                            }
                            Collections.reverse(rBean1);
                            int size = rBean1.size();
                            for (int i = 0; i < size - 1; i++) {//去掉置顶系列json中相同的数据
                                RecycleCommentNewsBean cBean = rBean1.get(i);
                                int compare_id = i + 1;
                                for (int y = compare_id; y < size; y++) {
                                    RecycleCommentNewsBean eBean = rBean1.get(y);
                                    if (eBean.id.equals(cBean.id)) {
                                        rBean1.remove(y);
                                        y--;
                                        size--;
                                    }
                                }
                            }
                            fixed_page_count--;
                            List<RecycleCommentNewsBean> multiList2 = new ArrayList<>();//index 和  tbList相同的数据按照index的来
                            for (int m = 0; m < tbList.size(); m++) {
                                RecycleCommentNewsBean cBean = tbList.get(m);
                                for (int n = 0; n < rBean1.size(); n++) {
                                    RecycleCommentNewsBean lBean = rBean1.get(n);
                                    if (lBean.id.equals(cBean.id)) {
                                        multiList2.add(cBean);
                                    }
                                }
                            }
                            tbList.addAll(rBean1);
                            tbList.removeAll(multiList2);
                        } else {//普通系列json
                            List<RecycleCommentNewsBean> rBean1 = new ArrayList<>();
                            for (int i = 0; i < pageDataArray.size(); i++) {
                                RecycleCommentNewsBean rcnBean = JSON.parseObject(pageDataArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                rBean1.add(rcnBean);
                            }
                            List<RecycleCommentNewsBean> multiList = new ArrayList<>();//index 和  tbList相同的数据按照index的来
                            for (int m = 0; m < tbList.size(); m++) {
                                RecycleCommentNewsBean cBean = tbList.get(m);
                                for (int n = 0; n < rBean1.size(); n++) {
                                    RecycleCommentNewsBean lBean = rBean1.get(n);
                                    if (lBean.id.equals(cBean.id)) {
                                        multiList.add(cBean);
                                    }
                                }
                            }
                            tbList.addAll(rBean1);
                            tbList.removeAll(multiList);
                            page++;
                        }
                        handler.sendEmptyMessage(6);
                    }

                } else {
                    response.close();
                    handler.sendEmptyMessage(11);
                }

            }
        });
    }

    /**
     * 第一个静态json
     */
    private void getStaticFirstPage() {
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        // Used both after an index load with dataStatus 2 and by loadMore. The file name is
        // fixed_page_count padded with zeros to nine digits: 3 gives 000000003.json, 42 gives
        // 000000042.json, 150 gives 000000150.json, 1000 gives 000001000.json.
        String s2 = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/000000001.json";
        String staticUrl2 = "";
        if (fixed_page_count >= 1000) {
            staticUrl2 = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            staticUrl2 = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            staticUrl2 = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/0000000" + fixed_page_count + ".json";
        } else {
            staticUrl2 = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/00000000" + fixed_page_count + ".json";
        }
        // backUrl is derived from a fixed first-page path, so it names the admin folder; fileName
        // comes from the real URL and becomes part of the cache key in firstStaticJson.
        String backUrl = StringUrlUtil.getFilePath(s2);
        String fileName = StringUrlUtil.getFileName(staticUrl2);
        firstStaticJson(staticUrl2, backUrl, fileName);
    }

    /**
     * static的第一个json
     *
     * @param backUrl  请求的url
     * @param newUrl   文件路径
     * @param fileName 请求的filename
     */
    private void firstStaticJson(String backUrl, final String newUrl, final String fileName) {
        // Conditional GET against the full static URL, keyed in preferences by sourceId + "admin"
        // + fileName. A 200 reply, a 304 reply or a failure with a cached copy fills staticList,
        // counts fixed_page_count down, advances page and sends message 7. A non-JSON body, any
        // other status, or no cached copy sends message 12.
        String header = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
        String dateHeader = "";
        if (!TextUtils.isEmpty(header)) {
            dateHeader = JSON.parseObject(header).getString("timestemp");
        } else {
            dateHeader = "1234567";
        }
        Request request = new Request.Builder()
                .url(backUrl)
                .addHeader("If-Modified-Since", dateHeader)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                if (getActivity() == null) {
                    return;
                }
                String string = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                if (!TextUtils.isEmpty(string)) {
                    JSONObject object = JSON.parseObject(string);

                    JSONArray pageDataArray = object.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < pageDataArray.size(); i++) {
                        RecycleCommentNewsBean rcnBean = JSON.parseObject(pageDataArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(rcnBean);
                    }
                    Collections.reverse(staticList);
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(12);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) {
                    response.close();
                    return;
                }
                int code = response.code();
                if (code == 200) {
                    String imgDate = response.header("Last-Modified", "");
                    String strJson = response.body().string();
                    if (!ParseIsJsonUtil.isJson(strJson)) {
                        handler.sendEmptyMessage(12);
                        return;
                    }
                    JSONObject object = JSON.parseObject(strJson);
                    object.put("timestemp", imgDate);


                    JSONArray pageDataArray = object.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < pageDataArray.size(); i++) {
                        RecycleCommentNewsBean rcnBean = JSON.parseObject(pageDataArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(rcnBean);
                    }
                    Collections.reverse(staticList);
                    // Only a fresh 200 body is cached, with its Last-Modified as timestemp, so a
                    // later request for the same file can be answered with 304.
                    SPUtils.put(getActivity(), sourceId + "admin" + fileName, object.toJSONString());
                    // Decrementing here makes the next loadMore ask for the file one number lower;
                    // page moves up so case 7 can tell the first static page of a refresh (3) from
                    // later ones.
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);

                } else if (code == 304) {
                    response.close();
                    String string = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject object = JSON.parseObject(string);
                        JSONArray pageDataArray = object.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < pageDataArray.size(); i++) {
                            RecycleCommentNewsBean rcnBean = JSON.parseObject(pageDataArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(rcnBean);
                        }
                        Collections.reverse(staticList);
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(7);
                    } else {
                        handler.sendEmptyMessage(12);
                    }
                } else {
                    response.close();
                    handler.sendEmptyMessage(12);
                }
            }
        });
    }


    /**
     * 判断软键盘是否弹出
     */
    public boolean isSHowKeyboard(Context context, View v) {
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        //如果开启
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            // hideSoftInputFromWindow returns true only when it actually hid an open keyboard, so
            // showing it again right away leaves the screen as it was while the method still
            // reports that the keyboard was up. v must be attached to a window for its token.
            imm.showSoftInput(v, 0);
            //打开软键盘
            return true;
        }
        return false;
    }

    private void showShareDialog() {
        // Each platform button closes the dialog and shares a freshly built UMWeb straight to one
        // platform; cancel only closes the dialog.
        final VideoShareDialog dialog = new VideoShareDialog(getActivity());
        dialog.choseWX(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 1);
            }
        });
        dialog.choseWXMoment(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
            }
        });
        dialog.choseSina(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
            }
        });
        dialog.choseQQ(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
            }
        });
        dialog.choseCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void sharePlatform(UMWeb shareMedia, int flag) {
        com.umeng.socialize.shareboard.ShareBoardConfig mShareBoardConfig = new com.umeng.socialize.shareboard.ShareBoardConfig();
        mShareBoardConfig.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        mShareBoardConfig.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        mShareBoardConfig.setCancelButtonVisibility(true);
        mShareBoardConfig.setIndicatorVisibility(false);

        // flag 1 to 4 select WEIXIN, WEIXIN_CIRCLE, SINA and QQ; any other value shares nothing.
        // Results reach umShareListener, which records a completed share.
        if (flag == 1) {
            new ShareAction(getActivity()).withMedia(shareMedia)
                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        } else if (flag == 2) {
            new ShareAction(getActivity()).withMedia(shareMedia)
                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        } else if (flag == 3) {
            new ShareAction(getActivity()).withMedia(shareMedia)
                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        } else if (flag == 4) {
            new ShareAction(getActivity()).withMedia(shareMedia)
                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }
}
