/*
 * Shows the comment feed of a live room, lets a logged-in user post a comment or a reply with at
 * most one photo, and shares the room. Loading is a chain run through the Handler: page_info.json
 * supplies the counts and sets dataStatus, message 3 fetches index.json of dynamic comments, and
 * message 6 either shows them or, for dataStatus 2, first fetches a static page. Load-more then
 * fetches numbered static pages, counting fixed_page_count down. Each fetch sends the cached
 * Last-Modified value as If-Modified-Since and, on network failure or 304, reads the copy cached
 * in SPUtils instead. The OkHttp callbacks fill the shared lists and counters and post message
 * codes, and the Handler changes the views.
 */
package com.raltetix.news.wangYangMing.video.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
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
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.face.emotioninput.SmileyInputRoot;
import com.raltetix.news.wangYangMing.video.fragment.view.TWItemViewTypeControl;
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
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


/**
 * The host must be VideoLiveAndReviewActivity, because onCreateView casts the activity to read its
 * ZhiBoBean. The fragment is also the click listener for the comment button and the share button.
 */
public class LiveLiveRoomFragment2 extends BaseAppFragment implements View.OnClickListener {

    /**
     * Shown by messages 1, 10 and 11 when there is nothing to list, and hidden again when a first
     * page of comments is shown.
     */
    private View mEmptyLayout;
    private FrameLayout loading;
    private RecyclerView mRecyclerView;
    /**
     * Built over allList itself, so a change to allList shows up only after notifyDataSetChanged
     * is called on the Handler's thread.
     */
    private TWLiveRoomAdapter commentAdapter;
    /**
     * The last page_info.json parsed, whether from the network or from the SPUtils cache. Its
     * counts are copied into the int fields below as soon as it is read.
     */
    private CommentPageInfoBean pageInfoBean;
    /**
     * Number of static pages not yet fetched. It is read from page info, used by
     * getStaticFirstPage as the number of the next file, and lowered by one after each static page
     * is taken. At 0, loadMore reports that there is no more data.
     */
    private int fixed_page_count = 0;
    /**
     * Pages of dynamic comments according to page info. Only a value above 0 lets dataStatus
     * become 1, 2 or 3.
     */
    private int temp_page_count = 0;
    /**
     * The sum of temp_page_count and fixed_page_count. A value of 1 makes loadMore stop at once
     * with no more data.
     */
    private int total_page_count = 0;
    /**
     * Dynamic plus static comments according to page info. A value of 0 leads to the empty view
     * through message 1 and makes loadMore end without a request.
     */
    private int total_count = 0;
    /**
     * Number of dynamic comments. Ten or more counts as a full first page (dataStatus 1); fewer
     * means the first static page is shown under them (dataStatus 2).
     */
    private int temp_count = 0;
    /**
     * Load progress, not a number sent to the server: 1 before the index arrives, 2 after
     * index.json is read, and one more after each static page. The Handler uses 2 and 3 to tell a
     * first load from a load-more.
     */
    private int page = 1;
    /**
     * Relative path of page_info.json, set by getJsonData. reLoad does nothing while it is empty,
     * which is the case when the host gave no ZhiBoBean.
     */
    private String jsonUrl = "";
    /**
     * Dynamic comments parsed from index.json. Each index load clears and refills the list on the
     * OkHttp callback thread, and the Handler then copies it into allList.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    /**
     * The rows the RecyclerView shows: dynamic comments first, then the static pages appended in
     * the order they were fetched.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    private ImageView empty_image;
    /**
     * Shared client from Okhttp3Utils. All three fetchers enqueue on it, so their callbacks run
     * off the main thread and must hand view work to the Handler.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private View view;
    public TextView news_comment;
    private ImageView share_news;
    private TextView refresh;
    private PopupWindow pop;
    private TextView comment_dialog_cancle;
    private TextView comment_dialog_submit;
    private EditText comment_edit;
    /**
     * Id of the comment being answered. A row's click listener sets it just before showPop, the
     * post includes it only when it is non-empty, and dismissing the popup resets it to empty, so
     * the comment button always starts a top-level comment.
     */
    private String comment_id = "";
    /**
     * Content view of the comment popup. isSHowKeyboard uses its window token to probe the
     * keyboard.
     */
    private View popView;
    private RecyclerView recycler_view;
    private ZhiBoBean zhiBoBean;
    /**
     * Adapter of the popup's photo grid. initEmotionInput replaces it with one inside the smiley
     * menu if that method runs.
     */
    private PhotoAdapter photoAdapter;
    /**
     * Paths of the picked photos. The picker allows one, and posting reads only index 0. The list
     * is cleared when the popup is built, opened or cancelled, and replaced when a picker result
     * returns.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * True while the photo grid in the popup is showing. btnMore toggles it, and touching the text
     * box or reopening the popup sets it back to false.
     */
    private boolean isShow = false;
    private ProgressBar loading_progress;
    /**
     * Room key used in every static URL and every cache key. It stays null when the host has no
     * ZhiBoBean.
     */
    private String sourceId;
    /**
     * Room id sent with each post as both video_id and zhibo_id, and used as source_id in the
     * share link.
     */
    private String id;
    /**
     * Layout of the comment store read from page info: 0 means no dynamic pages, 1 means a full
     * dynamic page plus static pages, 2 means a short dynamic page plus static pages, and 3 means
     * dynamic pages only. The Handler tests only for 2, which makes message 6 fetch a static page
     * before anything is shown.
     */
    private int dataStatus = 0;
    /**
     * tbList serialized back to JSON after a fresh index download. It is stored under sourceId +
     * "admin" only when page is 2.
     */
    private JSONArray total;
    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    private LiveRoomBroadcast liveRoomBroadcast;
    private TWLiveSendGifBroadcastReceiver sendGifBroadcastReceiver;
    /**
     * Broadcast action that carries a face name in the "name" extra.
     * TWLiveSendGifBroadcastReceiver posts that name as a comment.
     */
    public static final String GIFNOTICE = "com.tb.twlive.sendGif";
    /**
     * Broadcast action that makes LiveRoomBroadcast start a pull-to-refresh.
     */
    public static final String LIVE = "com.tb.live.refresh";
    /**
     * Created without a Looper argument, so it uses the Looper of the thread that builds the
     * fragment. The OkHttp callbacks post codes here so that list swaps, refresh-layout calls and
     * toasts run on that thread and not on the network thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Codes used in this class: 3 loads the index, 6 means the index is loaded, 7 means a
            // static page is loaded, 12 means a static page failed, 1 means there are no comments,
            // 10 means page info is unavailable, 11 means the index is unavailable, and 9 retries
            // a post.
            switch (msg.what) {
                case 12:
                    // A static page could not be loaded. page 2 means it was the first one after
                    // the index. For dataStatus 2, the dynamic comments that message 6 held back
                    // are then shown alone if there are any; otherwise only the load-more spinner
                    // stops. For a later page, a toast is shown as well.
                    if (page == 2) {
                        if (dataStatus == 2) {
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
                        // The toast says "load failed" when a network is available and "weak
                        // network" when it is not, so the user can tell a server problem from no
                        // connection.
                        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                        }

                    }


                    break;
                case 7:
                    // page 3 means this is the first static page after the index. For dataStatus 2
                    // the list is rebuilt from the held-back dynamic comments, and then the static
                    // page is appended. Otherwise, and for any later page, it is appended to what
                    // is already shown.
                    if (page == 3) {
                        if (dataStatus == 2) {
                            allList.clear();
                            allList.addAll(makeListData(tbList));
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        // staticList was reversed when it was filled, so within the appended block
                        // the last entry of the file comes first.
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        // Load-more path: the fetched static page goes under the rows already
                        // shown, so each pull-up adds exactly one page.
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    }

                    break;
                case 4:
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                // The index is loaded. For dataStatus 2 the dynamic comments do not fill a page,
                // so they stay in tbList and are shown by message 7 together with the first static
                // page, or by message 12 if that page fails.
                case 6:
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
                        // page 2 here means a first load or a refresh, so the overlay, the empty
                        // view and both spinners are ended. A larger value ends only load-more.
                        if (page == 2) {
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else if (page > 2) {
                            refreshLayout.finishLoadMore();
                        }
                        // The whole list is rebuilt from tbList, which drops any static pages
                        // appended before. A refresh therefore starts the static pages over, with
                        // fixed_page_count read again from page info.
                        allList.clear();
                        allList.addAll(makeListData(tbList));
                        commentAdapter.notifyDataSetChanged();
                    }

                    break;
                case 3:
                    // Page info is in place, so fetch index.json of dynamic comments. isBlock
                    // false takes the branch that keeps the server order and moves page to 2.
                    String url = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/index.json";
                    listIndexData(StringUrlUtil.checkSeparator(url), StringUrlUtil.getFilePath(url), StringUrlUtil.getFileName(url), false);
                    break;
                // Page info reports total_count 0, so only the empty view is shown.
                case 1:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // Second attempt at a post whose first try failed with the token message. Type 2
                // makes any further failure end in a toast instead of another retry.
                case 9:
                    String content = (String) msg.obj;
                    submitLiveVideoComment(content, 2);
                    break;
                // Page info could neither be fetched nor read from the cache, or the server
                // answered with a status other than 200 or 304.
                case 10:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // The index could neither be fetched nor read from the cache. The toast separates
                // a failed load from a missing network.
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
            }
        }
    };

    //分享的监听
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            // Only a successful share is counted, as the "Forward" event sent through
            // MobclickAgent. The start, error and cancel callbacks do nothing.
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        }
    };
    /**
     * Holds only the most recently fetched static page, in reversed order. It is cleared before
     * each fill and appended to allList by message 7.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();
    /**
     * Pull-to-refresh calls reLoad and pull-up calls loadMore. Auto load-more is switched off in
     * initView.
     */
    private SmartRefreshLayout refreshLayout;
    //表情表键盘工具类
    private SmileyInputRoot rootView;
    //表情按钮
    private View smileyBtn;
    //更多按钮
    private View btnMore;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The layout is inflated with a null parent, so its root layout params are not resolved
     * against a container. Without a ZhiBoBean, the views and receivers are still set up, but
     * sourceId and id stay null and nothing is loaded. With one, the ids are copied before
     * initView so that the adapter receives sourceId, and then page info is requested.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.video_comment_layout, null);
        zhiBoBean = ((VideoLiveAndReviewActivity) getActivity()).getZhiBoBean();
        if (zhiBoBean == null) {
            initView(view);
            // Both receivers are registered on both branches, and onDestroy relies on that when it
            // unregisters them.
            gifBroadcastReceiver();//注册礼物广播
            liveRefresh();
        } else {
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            initView(view);
            gifBroadcastReceiver();//注册礼物广播
            liveRefresh();
            getJsonData(sourceId);
        }
        return view;
    }

    /**
     * Must run before any Handler message arrives, because the Handler uses the views and the
     * adapter set up here. It ends by building the comment popup and attaching the row-detach
     * listener.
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
        // allList itself is passed in. Later code changes allList in place and calls
        // notifyDataSetChanged; it never assigns a new list to the field.
        commentAdapter = new TWLiveRoomAdapter(getActivity(), allList, sourceId);
        mRecyclerView.setAdapter(commentAdapter);


        // With auto load-more off, loadMore runs only when the user pulls up at the end of the
        // list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                reLoad();

            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadMore();
            }
        });
        share_news = (ImageView) view.findViewById(R.id.share_news);
        share_news.setOnClickListener(this);
        news_comment = (TextView) view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);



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
                // Rows without a videoplayer view are skipped; a detached row that holds the video
                // now playing releases it.
                JZVideoPlayerStandard videoPlayerStandard = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
                if (videoPlayerStandard != null) {
                    // The row's data sources are compared with the media manager's current source,
                    // so detaching a row whose player is not the active one leaves playback
                    // running.
                    if (cn.jzvd.JZUtils.dataSourceObjectsContainsUri(videoPlayerStandard.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) cn.jzvd.JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    /**
     * Every result is passed to UMShareAPI first so the share callbacks can complete. Only after
     * that are the photo picker and preview returns handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        //选择或预览图片后返回
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Both request codes are handled alike: the returned SELECTED_PHOTOS list
                    // replaces the selection instead of being merged into it. With no data or no
                    // extra, the selection ends up empty.
                    case 233:
                    case 666:
                        ArrayList<String> photos = null;
                        if (data != null) {
                            photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        }
                        selectedPhotos.clear();
                        if (photos != null)
                            selectedPhotos.addAll(photos);
                        photoAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    //点击评论的弹出框PopupWindow
    private void initPop() {
        // Called once from initView. The popup, its child views and its listeners are reused by
        // every later showPop.
        selectedPhotos.clear();
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.live_room_comment_layout, null);
        // Full width and content height, so the edit box and the photo grid stack inside it at the
        // bottom of the window.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        comment_dialog_cancle = (TextView) popView.findViewById(R.id.comment_dialog_cancle);
        comment_dialog_submit = (TextView) popView.findViewById(R.id.comment_dialog_submit);
        comment_edit = (EditText) popView.findViewById(R.id.comment_edit);
        comment_edit.setFocusable(true);
        comment_edit.setFocusableInTouchMode(true);
        comment_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text box hides the photo grid so the keyboard can take its place.
                // Returning false lets the EditText still handle the touch and take focus.
                if (isShow) {
                    isShow = false;
                    recycler_view.setVisibility(View.GONE);
                }
                return false;
            }
        });
        smileyBtn = popView.findViewById(R.id.btn_emotion);
        //更多按钮
        btnMore = popView.findViewById(R.id.btn_more);
        // Four-column photo grid. Item taps go to chosePic, which either opens the picker or
        // previews the chosen photo.
        recycler_view = (RecyclerView) popView.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chosePic(position);
            }
        }));


        // Focusable so the EditText inside the popup can receive keyboard input. Touches outside
        // do not dismiss it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.setBackgroundDrawable(new PaintDrawable());


        //取消按钮
        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden before the popup closes so it does not stay open over the
                // room.
                if (isSHowKeyboard(getActivity(), popView)) {
                    KeyBoardUtils.hideSoftKeyboard(getActivity());
                }

                // Clearing the photos means a cancelled draft's image is not sent with the next
                // post. The typed text stays in the box for the next opening.
                selectedPhotos.clear();
                pop.dismiss();
            }
        });
        //发送按钮
        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = comment_edit.getText().toString();
                // Only non-empty text is sent; a photo alone is not enough. With no network the
                // post is not attempted and only a toast is shown.
                if (!(content == null) && !content.equals("")) {
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {

                        // Type 1 allows one automatic retry if the server rejects the token.
                        submitLiveVideoComment(content, 1);//发表评论
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                } else {
                    ToastUtils.showShort(getActivity(), "发表内容不能为空");
                }

            }
        });
        // The dismiss listener resets comment_id, so a reply target lasts for only one opening of
        // the popup.
        pop.setOnDismissListener(onDismissListener);

        //通过反射关闭弹窗的触摸模态 setTouchModal(false)
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(pop, false);
        } catch (Exception e) {
            // If the hidden method cannot be found or called, the popup keeps its default touch
            // handling and the exception is only printed.
            e.printStackTrace();
        }

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_edit.clearFocus();
                //点击了选择图片框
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

    //弹窗消失监听
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            comment_id = "";
        }
    };

    /**
     * Binds the smiley input to the popup's edit box, emotion button and send button, and puts a
     * photo grid inside the "more" menu view. After it runs, recycler_view and photoAdapter refer
     * to the grid in that menu, not to the popup's own grid. rootView must be set before it is
     * called.
     */
    private void initEmotionInput() {
        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
        rootView.setMoreView(view, btnMore);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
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

    //点击发表评论按钮 弹出框
    private void showPop() {
        SPUtils.put(getActivity(), "pop_from", "3");
        // Each opening starts with no photos and the grid hidden, but keeps the text and
        // comment_id, so a reply target set by the row's click survives into the popup.
        reSetPopView();
        // Placed at the bottom of the window. news_comment serves only as the anchor view for the
        // window.
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
        // isSHowKeyboard hides and re-shows the keyboard when it is up, so the keyboard is opened
        // here only when that probe finds it closed.
        if (!isSHowKeyboard(getActivity(), popView)) {
            KeyBoardUtils.openKeybord(comment_edit, getActivity());
        }


    }


    private void reSetPopView() {
        selectedPhotos.clear();
        isShow = false;
        recycler_view.setVisibility(View.GONE);
    }

    public void chosePic(int position) {
        //条目类型为1时打开图片选择，否则预览已选图片
        if (photoAdapter.getItemViewType(position) == 1) {
            // The picker is limited to one photo, which matches the posting code reading only
            // selectedPhotos.get(0).
            PhotoPicker.builder().setPhotoCount(1)
                    .setShowCamera(true).setShowGif(false).setSelected(selectedPhotos)
                    .start(getActivity());
        } else {
            PhotoPreview.builder().setPhotos(selectedPhotos)
                    .setCurrentItem(position)
                    .start(getActivity());
        }

    }

    /**
     * Posts a comment through xUtils as form fields to the API's save_video_comment endpoint,
     * unlike submitLiveVideoComment, which goes through Commrequest. On a "success" code it clears
     * and closes the popup and reloads the list through setRefreshAfterComment.
     */
    private void submit(String content) {

        String apiUrl = UrlUtil.getApiUrl(getActivity());
        String url = apiUrl + "mobile/api/user/save_video_comment";
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(url);

        // A missing token is sent as an empty string, not left out.
        if (!(BaseApp.getToken() == null) && !BaseApp.getToken().equals("")) {
            requestParams.addBodyParameter("token", BaseApp.getToken());
        } else {
            requestParams.addBodyParameter("token", "");
        }
        // The room id is sent both as video_id and as zhibo_id.
        requestParams.addBodyParameter("video_id", id);
        requestParams.addBodyParameter("zhibo_id", id);
        requestParams.addBodyParameter("content", content);
        if (!(comment_id == null) && !comment_id.equals("")) {
            requestParams.addBodyParameter("comment_id", comment_id);
        }
        //有图片
        if (selectedPhotos.size() > 0) {
            // Only the first selected photo is sent. It goes through ImagePicUtils.lessenUriImage
            // and convertIconToString, and the string lands in the "base64" field of a one-element
            // JSON array whose ori_name is the current time in milliseconds and whose suffix is
            // always png.
            String base641 = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
            JSONObject object1 = new JSONObject();
            object1.put("ori_name", String.valueOf(System.currentTimeMillis()));
            object1.put("suffix", "png");
            object1.put("base64", base641);
            JSONArray array = new JSONArray();
            array.add(object1);
            requestParams.addBodyParameter("file", array.toJSONString());
        }
        org.xutils.x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {

            //请求结束无论成功还是失败都会执行的方法
            @Override
            public void onFinished() {

            }

            //请求成功时数据解析及UI展示
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first BaiduResponse is read. Its text is parsed as the JSON reply, and
                // the post counts as done only when "code" equals "success".
                if (result.get(0) != null) {
                    String res = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + res);
                    JSONObject object = JSON.parseObject(res.toString());
                    String code = object.getString("code");
                    if (code.equals("success")) {
                        comment_edit.setText("");
                        pop.dismiss();
                        Toast.makeText(org.xutils.x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
                        setRefreshAfterComment();//重新刷新评论列表
                    } else {
                        Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

            //请求失败或者连接超时的方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                if (ex instanceof org.xutils.ex.HttpException) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int errorCode = httpEx.getCode();
                    String msg = httpEx.getMessage();
                    String result = httpEx.getResult();
                } else {
                    Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            //请求取消的方法
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }
        });
    }

    /****
     *
     * @param type  1 表示首次提交（令牌不正确时会重试一次），2 表示重试提交
     */
    private void submitLiveVideoComment(String content, int type) {
        // Builds a LiveVideoCommentModel with the same fields that submit sends and hands it to
        // Commrequest.submitLiveComment.
        LiveVideoCommentModel liveVideoCommentModel = new LiveVideoCommentModel();
        if (!(BaseApp.getToken() == null) && !BaseApp.getToken().equals("")) {
            liveVideoCommentModel.token = BaseApp.getToken();
        } else {
            liveVideoCommentModel.token = "";
        }
        // The room id doubles as zhibo_id and video_id.
        liveVideoCommentModel.zhibo_id = id;
        liveVideoCommentModel.video_id = id;
        liveVideoCommentModel.content = content;
        // comment_id is attached only when a reply target is set, which turns the post into a
        // reply.
        if (!(comment_id == null) && !comment_id.equals("")) {
            liveVideoCommentModel.comment_id = comment_id;
        }
        //有图片
        if (selectedPhotos.size() > 0) {
            // As in submit, only selectedPhotos.get(0) is encoded, here into the model's file
            // field as a one-element JSON array string. The suffix is png whatever format was
            // picked.
            String base641 = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
            JSONObject object1 = new JSONObject();
            object1.put("ori_name", String.valueOf(System.currentTimeMillis()));
            object1.put("suffix", "png");
            object1.put("base64", base641);
            JSONArray array = new JSONArray();
            array.add(object1);

            liveVideoCommentModel.file = array.toJSONString();
        }

        Commrequest.submitLiveComment(getActivity(), liveVideoCommentModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean data, int errCode) {
                // On success the keyboard is hidden, the text cleared and the popup closed. The
                // comment list is not reloaded by this path.
                if (isSHowKeyboard(getActivity(), popView)) {
                    KeyBoardUtils.hideSoftKeyboard(getActivity());
                }
                comment_edit.setText("");
                pop.dismiss();
                Toast.makeText(org.xutils.x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(BaseJsonBean errorData, String errMsg) {
                // Only a first attempt whose error text is exactly the token message is retried.
                // The retry goes through Handler message 9 with type 2, so a second failure ends
                // in the toast. The retry builds a new model, so the token is read from BaseApp
                // again.
                if (type == 1) {
                    if (!(errMsg == null) && errMsg.equals("令牌不正确")) {
                        //令牌不正确时通过handler重新提交一次
                        Message message = new Message();
                        message.obj = content;
                        message.what = 9;
                        handler.sendMessage(message);

                    } else {
                        Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }

            }
        });

    }


    /**
     * Builds the relative path
     * comment/zhibo/<CommentPathUtil.getPath(sourceId)>/<sourceId>/admin/page_info.json and keeps
     * it in jsonUrl for reLoad. The request path is getFilePath(jsonUrl) with "/page_info.json"
     * appended; the same getFilePath value and the file name go along for the SD-card copy.
     */
    private void getJsonData(String sourceId) {
        jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "page_info.json";
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");

    }

    /**
     * Resets page and dataStatus as reLoad does, but leaves the refresh layout's no-more-data flag
     * alone, and restarts the chain from page info.
     */
    private void setRefreshAfterComment() {//重新加载评论接口
        dataStatus = 0;
        page = 1;
        getJsonData(sourceId);
    }


    /**
     * 根据附件和文本内容设置每条评论的类型
     *
     * @param tbList
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> tbList) {
        // Sets type on each bean in place and returns a new list holding the same beans: "2" when
        // the comment has attachments, otherwise "1" when it has text. With neither, the type from
        // the JSON stays. getItemViewType reads this field to pick the row layout.
        List<RecycleCommentNewsBean> tList = new ArrayList<>();
        for (int i = 0; i < tbList.size(); i++) {
            RecycleCommentNewsBean recycleCommentNewsBean = tbList.get(i);
            boolean isContainImage = false;
            String content = recycleCommentNewsBean.content;
            if (content != null && !content.equals("")) {
                isContainImage = true;
            }
            // attachList must not be null. Attachments take priority over text, so a photo comment
            // with text becomes type 2.
            if (recycleCommentNewsBean.attachList.size() > 0) {
                recycleCommentNewsBean.type = "2";
            } else if (isContainImage) {
                recycleCommentNewsBean.type = "1";
            }

            tList.add(recycleCommentNewsBean);
        }
        return tList;


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_comment:
                // Posting requires a login. Otherwise only the comment_notice string is shown as a
                // toast.
                if (BaseApp.isLogin()) {
                    showPop();
                } else {
                    ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
                }

                break;
            case R.id.share_news:
                //分享直播间
                if (zhiBoBean == null) {
                    break;
                }
                // The shared link is the static host's share_show page with source_type video and
                // the room id as source_id.
                UMWeb web = new UMWeb(UrlUtil.getStaticUrl(getActivity()) + "mobile/view/share_show?source_type=video&source_id=" + id);
                com.umeng.socialize.media.UMImage image;
                // A room image is made absolute with the static host. Without one, the launcher
                // icon is the thumbnail.
                if (!(zhiBoBean.image == null) && !zhiBoBean.image.equals("")) {
                    String imgUrl = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiBoBean.image);
                    image = new com.umeng.socialize.media.UMImage(getActivity(), imgUrl);
                } else {
                    image = new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.ic_launcher);//缩略图
                }
                web.setThumb(image);
                // An empty description falls back to the title, so the card always has some text
                // under it.
                if (!(zhiBoBean.description == null) && !zhiBoBean.description.equals("")) {
                    web.setDescription(zhiBoBean.description);//描述
                } else {
                    web.setDescription(zhiBoBean.title);
                }
                web.setTitle(zhiBoBean.title);//标题
                share(web);
                break;


        }
    }

    //友盟分享
    private void share(UMWeb web) {
        // Opens the share board centered, with no item background and no indicator but with a
        // cancel button. It offers WeChat, WeChat Moments, Sina Weibo and QQ, and umShareListener
        // records each success.
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(getActivity())
                .withMedia(web)
                .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
                       com.umeng.socialize.bean.SHARE_MEDIA.SINA,com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    /**
     * onPageStart here pairs with onPageEnd in onPause under the same page name, so each visible
     * period is timed once.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("图文直播直播室");
    }


    /**
     * Must use the same page name as onResume for the analytics pair to match.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图文直播直播室");
    }

    /**
     * Registers LiveRoomBroadcast for the LIVE action through registerAppReceiver. onDestroy
     * unregisters it.
     */
    private void liveRefresh() {
        IntentFilter filter = new IntentFilter(LIVE);
        liveRoomBroadcast = new LiveRoomBroadcast();
        registerAppReceiver(liveRoomBroadcast, filter);
    }

    //仅接收本应用内发出的广播
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and above the receiver is registered with the not-exported flag. Below that,
        // it is registered behind the app's signature permission.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, filter, 0x4);//Context.RECEIVER_NOT_EXPORTED
        } else {
            getActivity().registerReceiver(receiver, filter, getActivity().getPackageName() + ".permission.APP_BROADCAST", null);
        }
    }

    /**
     * Both receivers are unregistered without a check, which relies on onCreateView registering
     * them on every path.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(liveRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
        MediaManager.release();
    }

    /**
     * RecycleView  视频广播的刷新
     */
    class LiveRoomBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // autoRefresh starts the pull-to-refresh and fires its listener, so a LIVE broadcast
            // leads to reLoad and a full reload from page info.
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Two row layouts are chosen from each bean's type field: TYPE_ONE for text comments and
     * TYPE_TWO for comments with attachments. Each row may also show one related comment from
     * relJson. Tapping the row or that block opens the popup with comment_id set to the tapped
     * comment's id.
     */
    public class TWLiveRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        protected Context context;
        /**
         * The same list object as the fragment's allList when the fragment builds the adapter.
         */
        public List<RecycleCommentNewsBean> mData;
        private String id;
        public static final int TYPE_ONE = 1;//纯文本
        public static final int TYPE_TWO = 2;//图文评论

        public TWLiveRoomAdapter(Context context) {
            this.context = context;
        }

        public void setList(List<RecycleCommentNewsBean> mData) {
            this.mData = mData;

        }

        public TWLiveRoomAdapter(Context mContext, List<RecycleCommentNewsBean> mData, String id) {
            this.mData = mData;
            this.context = mContext;
            this.id = id;
        }

        /**
         * Returns null for any type other than 1 or 2. getItemViewType yields only those two, so
         * the default branch is not reached from this adapter.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
            RecyclerView.ViewHolder holder = null;
            switch (itemType) {
                case TYPE_ONE:
                    View view = LayoutInflater.from(context).inflate(R.layout.tw_live_item1, viewGroup, false);
                    holder = new ViewHolderOne(view);
                    break;
                case TYPE_TWO:
                    View view2 = LayoutInflater.from(context).inflate(R.layout.tw_live_item_2, viewGroup, false);
                    holder = new ViewHolderTwo(view2);
                    break;
                default:
                    break;
            }
            return holder;
        }

        /**
         * Both branches fill the name, time and avatar, render the text through formatData and
         * createView, and set the reply targets. The text views are rebuilt on every bind, so a
         * recycled row shows only its current comment.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            switch (viewHolder.getItemViewType()) {
                case TYPE_ONE:
                    final ViewHolderOne holderOne = (ViewHolderOne) viewHolder;
                    final RecycleCommentNewsBean rcnb = mData.get(i);
                    String staticUrl = UrlUtil.getResStaticUrl(context);
                    holderOne.comment_time.setText(rcnb.createTime);
                    holderOne.comment_nickname.setText(rcnb.creator.getName());
                    if (!(rcnb.creator.getImgUrl() == null) && !rcnb.creator.getImgUrl().equals("")) {//显示图片
                        String imgUlr = rcnb.creator.getImgUrl();
                        // An avatar URL that starts with http is loaded as it is; any other value
                        // is joined to the resource static host.
                        if (imgUlr.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context,imgUlr,holderOne.comment_photo);
                        } else {
                            GlideImageUtils.LoadCircleImage(context,staticUrl + StringUrlUtil.checkSeparator(imgUlr),holderOne.comment_photo);
                        }
                    }

                    // The text is split into text and face-image pieces, and createView clears the
                    // container before adding them.
                    List<ZhiboContentBean> list = formatData(rcnb);
                    createView(list, holderOne.comment_content_container);


                    // relJson is read without a null check, so each bean must carry one. A null
                    // creator means there is no related comment, and the block is hidden.
                    final RelJson relJson = rcnb.relJson;//二级评论
                    if (!(relJson.getCreator() == null)) {
                        holderOne.item2.setVisibility(View.VISIBLE);
                        holderOne.recall_chat_nickname.setText(relJson.getCreator().getName() + "  " + relJson.getCreateTime());
                        holderOne.recall_chat_photo.setTag(relJson.getCreator().getImgUrl());

                        if (!(relJson.getCreator().getImgUrl() == null) && !relJson.getCreator().getImgUrl().equals("")) {//显示图片
                            String imgUlr = relJson.getCreator().getImgUrl();
                            if (imgUlr.equals(holderOne.recall_chat_photo.getTag())) {
                                if (imgUlr.startsWith("http")) {
                                    GlideImageUtils.LoadCircleImage(context,imgUlr,holderOne.recall_chat_photo);
                                } else {
                                    GlideImageUtils.LoadCircleImage(context,staticUrl + StringUrlUtil.checkSeparator(imgUlr),holderOne.recall_chat_photo);
                                }
                            }
                        }

                        // The related comment's content is a plain string, so the String overload
                        // of formatData parses it.
                        List<ZhiboContentBean> list2 = formatData(relJson.getContent());
                        createView(list2, holderOne.recall_chat_content_container);


                        //二级评论点击事件
                        holderOne.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The related comment's id becomes the target, so the post answers
                                // that comment and not the row's own.
                                comment_id = relJson.getId();
                                showPop();
                            }
                        });

                    } else {
                        holderOne.item2.setVisibility(View.GONE);
                    }

                    //一级评论点击事件
                    holderOne.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the row targets the row's own comment.
                            comment_id = rcnb.id;
                            showPop();
                        }
                    });


                    break;
                case TYPE_TWO:
                    final ViewHolderTwo hold = (ViewHolderTwo) viewHolder;
                    final RecycleCommentNewsBean rcnb2 = mData.get(i);
                    String staticUrl2 = UrlUtil.getResStaticUrl(context);
                    hold.comment_time.setText(rcnb2.createTime);
                    // Cleared here because the text is rendered only when it is non-empty; without
                    // this, a recycled row would keep the previous comment's text.
                    hold.comment_content_container.removeAllViews();
                    if (!(rcnb2.content == null) && !rcnb2.content.equals("")) {
                        List<ZhiboContentBean> list1 = formatData(rcnb2);
                        createView(list1, hold.comment_content_container);
                    }


                    hold.comment_nickname.setText(rcnb2.creator.getName());

                    if (!(rcnb2.creator.getImgUrl() == null) && !rcnb2.creator.getImgUrl().equals("")) {//显示图片
                        String imgUlr = rcnb2.creator.getImgUrl();
                        if (imgUlr.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context,imgUlr,hold.comment_photo);
                        } else {
                            GlideImageUtils.LoadCircleImage(context,staticUrl2 + StringUrlUtil.checkSeparator(imgUlr),hold.comment_photo);
                        }
                    }

                    //附件
                    List<AttachListBean> attachList = rcnb2.attachList;
                    // TWItemViewTypeControl builds one view for the whole attachment list, and
                    // that view replaces whatever the recycled row held. The row's click-to-reply
                    // listener is attached only in this branch.
                    if (attachList.size() > 0) {
                        hold.attachContain.removeAllViews();
                        TWItemViewTypeControl itemViewTypeControl = new TWItemViewTypeControl(context);
                        View view = itemViewTypeControl.setView(attachList);
                        hold.attachContain.addView(view);
                        //一级评论点击事件
                        hold.item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment_id = rcnb2.id;
                                showPop();
                            }
                        });

                    }
                    // The same related-comment block as in TYPE_ONE, with the same rules for
                    // showing it and for its reply target.
                    final RelJson relJson2 = rcnb2.relJson;
                    if (!(relJson2.getCreator() == null)) {
                        hold.item2.setVisibility(View.VISIBLE);
                        hold.recall_chat_nickname.setText(relJson2.getCreator().getName() + "  " + relJson2.getCreateTime());
                        hold.recall_chat_photo.setTag(relJson2.getCreator().getImgUrl());
                        if (!(relJson2.getCreator().getImgUrl() == null) && !relJson2.getCreator().getImgUrl().equals("")) {//显示图片
                            String imgUlr = relJson2.getCreator().getImgUrl();

                            if (imgUlr.equals(hold.recall_chat_photo.getTag())) {
                                if (imgUlr.startsWith("http")) {
                                    GlideImageUtils.LoadCircleImage(context,imgUlr,hold.recall_chat_photo);
                                } else {
                                    GlideImageUtils.LoadCircleImage(context,staticUrl2 + StringUrlUtil.checkSeparator(imgUlr),hold.recall_chat_photo);
                                }
                            }
                        }

                        List<ZhiboContentBean> list2 = formatData(relJson2.getContent());
                        createView(list2, hold.recall_chat_content_container);


                        //二级评论点击事件
                        hold.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment_id = relJson2.getId();
                                showPop();
                            }
                        });

                    } else {
                        hold.item2.setVisibility(View.GONE);
                    }


                    break;
            }
        }

        @Override
        public int getItemCount() {
            // mData is null after the one-argument constructor until setList is called, and the
            // list then counts as empty.
            return mData == null ? 0 : mData.size();
        }


        @Override
        public int getItemViewType(int position) {
            // Only "2" maps to TYPE_TWO; "1" and any other value show as a text row. type must be
            // non-null, which makeListData ensures for beans that have text or attachments.
            int viewType = TYPE_ONE;
            String typeString = mData.get(position).type;

            if (typeString.equals("1")) {
                viewType = TYPE_ONE;
            } else if (typeString.equals("2")) {
                viewType = TYPE_TWO;
            } else {
                viewType = TYPE_ONE;
            }
            return viewType;
        }

        /**
         * Row holder for comments with attachments. On top of the fields it shares with
         * ViewHolderOne, it looks up the attachment container that onBindViewHolder refills.
         */
        class ViewHolderTwo extends RecyclerView.ViewHolder {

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
                item2 = (LinearLayout) itemView.findViewById(R.id.item2);
                recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);
            }


            public ImageView comment_photo;
            public TextView comment_nickname;
            public TextView comment_content;
            public TextView comment_time;
            public LinearLayout item;
            public LinearLayout comment_content_container;

            public LinearLayout attachContain;//附件容器
            public ImageView recall_chat_photo;
            public TextView recall_chat_nickname;
            public LinearLayout item2;
            public LinearLayout recall_chat_content_container;
        }


        /**
         * Row holder for text comments, including the related-comment block item2 and its own
         * content container.
         */
        class ViewHolderOne extends RecyclerView.ViewHolder {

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
                item2 = (LinearLayout) itemView.findViewById(R.id.item2);
                recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);
            }


            public ImageView comment_photo;
            public TextView comment_nickname;
            public TextView comment_content;
            public TextView comment_time;
            public LinearLayout comment_content_container;
            public LinearLayout item;

            public ImageView recall_chat_photo;
            public TextView recall_chat_nickname;
            public LinearLayout item2;
            public LinearLayout recall_chat_content_container;
        }

    }

    /**
     * 格式化数据
     *
     * @param recycleCommentNewsBean
     * @return
     */
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean recycleCommentNewsBean) {

        // Turns the comment text into an ordered list of text and image pieces for createView.
        // Face markers have the form "[face_value:<name>]", and the piece after each marker is
        // either a bare face file name or a face name followed by more text.
        String content = recycleCommentNewsBean.content;
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        // Example: "hi[face_value:smile.png]ok" splits into "hi" and "smile.png]ok". The first
        // becomes a TextView piece "hi"; the second becomes an ImageView piece for staticUrl +
        // "asset/face/smile.png", followed by a TextView piece "ok".
        String[] values = content.split("\\[face_value:");
        List<ZhiboContentBean> zhiboContentBeanList = new ArrayList<>();

        // With no marker the split yields one element, and the whole content becomes a single text
        // piece, even when it is empty.
        if (values.length > 1) {
            for (int i = 0; i < values.length; i++) {
                String str = values[i];
                // A marker at the very start of the text leaves an empty first element, which is
                // skipped here.
                if (!str.equals("")) {
                    // A piece ending in ".jpg]", ".png]" or ".gif]" is a face with nothing after
                    // it. For example, "wave.gif]" loses its last character and becomes the image
                    // asset/face/wave.gif.
                    if (!str.endsWith(".jpg]") && !str.endsWith(".png]") && !str.endsWith(".gif]")) {
                        int k = str.indexOf("]");
                        // A piece without ']' is shown as plain text. If the first piece does
                        // contain ']', it is split like a tag and the part before ']' is taken as
                        // a face name.
                        if (k < 0) {//第一个表情之前的纯文本
                            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                            zhiboContentBean.viewType = "TextView";
                            zhiboContentBean.textContent = str;
                            zhiboContentBeanList.add(zhiboContentBean);
                        } else {
                            String imgStr = str.substring(0, k);//第一个]之前的字符串 即表情图片的名称
                            // textStr starts with the ']' at index k, which is stripped below
                            // before the rest is kept as text.
                            String textStr = str.substring(k, str.length());//第一个]以后的字符串
                            if (!imgStr.equals("")) {
                                String endStr = imgStr.substring(0, imgStr.length());
                                String TopUr = staticUrl + "asset/face/" + endStr;
                                ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                zhiboContentBean.viewType = "ImageView";
                                zhiboContentBean.imageUrl = TopUr;
                                zhiboContentBeanList.add(zhiboContentBean);

                            }

                            // Only text that follows the bracket is kept. A piece that ends right
                            // after its ']' still adds an empty text piece.
                            if (!textStr.equals("")) {
                                if (textStr.startsWith("]")) {
                                    String endStr2 = textStr.substring(1, textStr.length());
                                    ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                    zhiboContentBean.viewType = "TextView";
                                    zhiboContentBean.textContent = endStr2;
                                    zhiboContentBeanList.add(zhiboContentBean);
                                }
                            }

                        }

                    } else {//以jpg几个字段结尾的说明都是表情图片
                        //截取的字符前面是一个[face_value: 后面是 *.jpg]这种格式的字符
                        String TopUrl = str.substring(0, str.length() - 1);
                        String endUrl = staticUrl + "asset/face/" + TopUrl;
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "ImageView";
                        zhiboContentBean.imageUrl = endUrl;
                        zhiboContentBeanList.add(zhiboContentBean);
                    }


                }

            }

        } else {
            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
            zhiboContentBean.viewType = "TextView";
            zhiboContentBean.textContent = content;
            zhiboContentBeanList.add(zhiboContentBean);

        }

        return zhiboContentBeanList;


    }

    /**
     * 格式化数据
     *
     * @param content
     * @return
     */
    private List<ZhiboContentBean> formatData(String content) {

        // The same parsing as the bean overload, applied to a raw string such as a related
        // comment's content. content must be non-null.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String[] values = content.split("\\[face_value:");
        List<ZhiboContentBean> zhiboContentBeanList = new ArrayList<>();

        if (values.length > 1) {
            for (int i = 0; i < values.length; i++) {
                String str = values[i];
                if (!str.equals("")) {
                    if (!str.endsWith(".jpg]") && !str.endsWith(".png]") && !str.endsWith(".gif]")) {
                        int k = str.indexOf("]");
                        if (k < 0) {//第一个表情之前的纯文本
                            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                            zhiboContentBean.viewType = "TextView";
                            zhiboContentBean.textContent = str;
                            zhiboContentBeanList.add(zhiboContentBean);
                        } else {
                            String imgStr = str.substring(0, k);//第一个]之前的字符串 即表情图片的名称
                            String textStr = str.substring(k, str.length());//第一个]以后的字符串
                            if (!imgStr.equals("")) {
                                String endStr = imgStr.substring(0, imgStr.length());
                                String TopUr = staticUrl + "asset/face/" + endStr;
                                ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                zhiboContentBean.viewType = "ImageView";
                                zhiboContentBean.imageUrl = TopUr;
                                zhiboContentBeanList.add(zhiboContentBean);

                            }

                            if (!textStr.equals("")) {
                                if (textStr.startsWith("]")) {
                                    String endStr2 = textStr.substring(1, textStr.length());
                                    ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                                    zhiboContentBean.viewType = "TextView";
                                    zhiboContentBean.textContent = endStr2;
                                    zhiboContentBeanList.add(zhiboContentBean);
                                }
                            }

                        }

                    } else {//以jpg几个字段结尾的说明都是表情图片
                        //截取的字符前面是一个[face_value: 后面是 *.jpg]这种格式的字符
                        String TopUrl = str.substring(0, str.length() - 1);
                        // Face images are always addressed under asset/face/ on the static host,
                        // so createView loads them as they are when that host starts with http.
                        String endUrl = staticUrl + "asset/face/" + TopUrl;
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "ImageView";
                        zhiboContentBean.imageUrl = endUrl;
                        zhiboContentBeanList.add(zhiboContentBean);
                    }


                }

            }

        } else {
            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
            zhiboContentBean.viewType = "TextView";
            zhiboContentBean.textContent = content;
            zhiboContentBeanList.add(zhiboContentBean);

        }

        return zhiboContentBeanList;
    }


    /**
     * 根据格式化后的内容创建文本和表情视图
     *
     * @param list
     * @param container
     */
    private void createView(List<ZhiboContentBean> list, LinearLayout container) {
        // Clearing first makes repeated calls on the same container give the same result, which
        // the adapter relies on when rows are bound again.
        container.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ZhiboContentBean zhiboContentBean = list.get(i);
            String type = zhiboContentBean.viewType;
            if (type.equals("TextView")) {
                TextView textView = new TextView(getActivity());
                // Text pieces are dark grey at 16sp and wrap their content, so text and faces sit
                // side by side in the container's orientation.
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
                textView.setText(zhiboContentBean.textContent);
                container.addView(textView);
            } else if (type.equals("ImageView")) {
                ImageView wzFaceView = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Any URL ending in "gif" gets a fixed box of 250 by 250 pixels; other images wrap
                // their loaded size.
                if (zhiboContentBean.imageUrl.endsWith("gif")) {
                    wzFaceView.setLayoutParams(new LinearLayout.LayoutParams(250, 250));
                } else {
                    wzFaceView.setLayoutParams(layoutParams);

                }


                // URLs built by formatData already start with the static host, so they are loaded
                // as they are when that host begins with http. Otherwise they are joined to the
                // resource static host.
                if (zhiboContentBean.imageUrl.startsWith("http")) {
                    // GlideApp.with(this) ties the load to the fragment's lifecycle. The
                    // placeholder and error colour fill the view until the image arrives, or in
                    // its place.
                    GlideApp.with(this)
                            .load(zhiboContentBean.imageUrl)
                            .placeholder(R.color.glide_default_color)
                            .error(R.color.glide_default_color)
                            .centerCrop()
                            .into(wzFaceView);
                } else {
                    String staticImageUrl = UrlUtil.getResStaticUrl(getActivity());
                    GlideApp.with(this)
                            .load(staticImageUrl + StringUrlUtil.checkSeparator(zhiboContentBean.imageUrl))
                            .placeholder(R.color.glide_default_color)
                            .error(R.color.glide_default_color)
                            .centerCrop()
                            .into(wzFaceView);
                }
                container.addView(wzFaceView);
            }

        }

    }

    /**
     * 接收发送表情的广播并作为评论提交
     */
    class TWLiveSendGifBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or empty name is ignored. Otherwise the name is wrapped as
            // "[face_value:<name>]", the form formatData turns back into a face image, and posted
            // with type 1, so the post also carries the current comment_id and any selected photo.
            String name = intent.getStringExtra("name");
            if (!(name == null) && !name.equals("")) {
                submitLiveVideoComment("[face_value:" + name + "]", 1);
            }
        }
    }

    /**
     * Registers the face receiver for GIFNOTICE, paired with the unregister call in onDestroy.
     */
    private void gifBroadcastReceiver() {
        IntentFilter filter = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TWLiveSendGifBroadcastReceiver();
        registerAppReceiver(sendGifBroadcastReceiver, filter);
    }


    /**
     * 动态评论的加载更多  下拉刷新动态评论
     */

    private void reLoad() {
        // This does nothing until getJsonData has set jsonUrl, which happens only when the host
        // supplied a ZhiBoBean. page returns to 1 and dataStatus to 0. fixed_page_count is reread
        // from page info before the index is loaded again, and dataStatus is reassigned when temp
        // pages exist.
        page = 1;
        dataStatus = 0;
        // Clears the no-more-data state that loadMore may have set, so pulling up works again
        // after a refresh.
        refreshLayout.setNoMoreData(false);
        if (!(jsonUrl == null) && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }

    }

    private void loadMore() {
        // Checks, in this order, that there is something to show, that there is more than one page
        // and that static pages remain; each failed check ends load-more without a request.
        // Otherwise the next static page is fetched, and message 7 or 12 ends the load. Example:
        // fixed_page_count 2 fetches 000000002.json, then 000000001.json, and the next pull-up
        // then finds 0 and stops.
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
            return;
        } else {
            if (total_page_count == 1) {//只有一页
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            } else {//大于一页的情况
                if (fixed_page_count == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                } else {
                    // The spinner keeps running until the fetch posts message 7 or 12.
                    getStaticFirstPage();
                }
            }
        }

    }


    //时间戳刷新
    private void pageInfoData(final String url, final String filePath, final String fileName) {
        // Conditional GET: the cached copy's "timestemp" field, which holds the Last-Modified
        // header saved from the last 200 reply, is sent as If-Modified-Since. With no cache, a
        // fixed placeholder value is sent instead.
        final String staticUrl = UrlUtil.getStaticUrl(getActivity());
        final String pageInfo = (String) SPUtils.get(getActivity(), sourceId + "admin_pageinfo", "");
        String timestamp = "";
        if (!TextUtils.isEmpty(pageInfo)) {
            JSONObject object = JSON.parseObject(pageInfo);
            timestamp = object.getString("timestemp");
        } else {
            timestamp = "1234567";
        }
        Request request = new Request.Builder().url(staticUrl + url).addHeader("If-Modified-Since", timestamp).build();//无参数
        // The callbacks run on an OkHttp thread. They set the count fields and dataStatus there,
        // then post 3, 1 or 10 to the Handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure falls back to the cached page info. With no cache, message 10
                // shows the empty view.
                call.cancel();
                String pageInfo = (String) SPUtils.get(getActivity(), sourceId + "admin_pageinfo", "");
                if (!TextUtils.isEmpty(pageInfo)) {
                    JSONObject object = JSON.parseObject(pageInfo);
                    pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;//动态评论 + 静态评论 总数
                    // dataStatus is only raised here, never reset; reLoad and
                    // setRefreshAfterComment set it to 0 before each load.
                    if (total_count > 0) {
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;//表示既有动态数据 又有静态数据 而且动态数据满了一页
                                    } else {
                                        dataStatus = 2;//表示既有动态数据 又有静态数据 而且动态数据 没有满一页 需要去拿完第一页静态数据的剩余数据
                                    }
                                } else {
                                    dataStatus = 3;//表示只有动态数据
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
                // A 200 reply with a JSON body is the fresh path. A 200 reply whose body is not
                // JSON is handled like a failure and answered from the cache.
                if (response.code() == 200) {
                    String timeStamp = response.header("Last-Modified", "");
                    final String res = response.body().string();
                    boolean result = ParseIsJsonUtil.isJson(res);
                    // ParseIsJsonUtil decides whether the body is used or the cached page info is
                    // read instead.
                    if (!result) {
                        String pageInfo = (String) SPUtils.get(getActivity(), sourceId + "admin_pageinfo", "");
                        if (!TextUtils.isEmpty(pageInfo)) {
                            JSONObject object = JSON.parseObject(pageInfo);
                            pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);
                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;
                            total_page_count = temp_page_count + fixed_page_count;
                            total_count = pageInfoBean.total_count;//动态评论 + 静态评论 总数
                            if (total_count > 0) {
                                if (temp_page_count > 0) {
                                    if (temp_page_count >= 1) {
                                        if (fixed_page_count >= 1) {
                                            if (temp_count >= 10) {
                                                dataStatus = 1;//表示既有动态数据 又有静态数据 而且动态数据满了一页
                                            } else {
                                                dataStatus = 2;//表示既有动态数据 又有静态数据 而且动态数据 没有满一页 需要去拿完第一页静态数据的剩余数据
                                            }
                                        } else {
                                            dataStatus = 3;//表示只有动态数据
                                        }
                                    }
                                }
                                handler.sendEmptyMessage(3);
                            } else {

                                handler.sendEmptyMessage(1);//网络数据为空
                            }
                            return;
                        } else {
                            handler.sendEmptyMessage(10);
                            return;
                        }
                    } else {
                        JSONObject object = JSON.parseObject(res);
                        // The Last-Modified header is stored inside the JSON as "timestemp", which
                        // the next request sends back.
                        object.put("timestemp", timeStamp);
                        pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;//动态评论 + 静态评论 总数
                        // Example: temp_page_count 1, fixed_page_count 3 and temp_count 6 give
                        // total_page_count 4 and dataStatus 2; a temp_count of 10 would give
                        // dataStatus 1. When there are comments but no temp pages, dataStatus
                        // stays at the 0 that each load starts with.
                        if (total_count > 0) {
                            if (temp_page_count > 0) {
                                if (temp_page_count >= 1) {
                                    if (fixed_page_count >= 1) {
                                        if (temp_count >= 10) {
                                            dataStatus = 1;//表示既有动态数据 又有静态数据 而且动态数据满了一页
                                        } else {
                                            dataStatus = 2;//表示既有动态数据 又有静态数据 而且动态数据 没有满一页 需要去拿完第一页静态数据的剩余数据
                                        }
                                    } else {
                                        dataStatus = 3;//表示只有动态数据
                                    }
                                }
                            }

                            // Only a non-empty result is cached, on the SD card and in SPUtils. A
                            // zero count is shown as empty without overwriting the previous cache.
                            FileHelper.writeConfigToSDCard(filePath, fileName, object.toJSONString());
                            SPUtils.put(getActivity(), sourceId + "admin_pageinfo", object.toJSONString());
                            handler.sendEmptyMessage(3);
                        } else {

                            handler.sendEmptyMessage(1);//网络数据为空
                        }

                    }


                } else if (response.code() == 304) {//304 没有更新数据 拿本地缓存
                    // 304 means the cached copy is current, so the body is closed and the cached
                    // page info is parsed instead.
                    response.close();
                    String pageInfo = (String) SPUtils.get(getActivity(), sourceId + "admin_pageinfo", "");
                    if (!TextUtils.isEmpty(pageInfo)) {
                        JSONObject object = JSON.parseObject(pageInfo);

                        pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;//动态评论 + 静态评论 总数
                        if (total_count > 0) {
                            if (temp_page_count > 0) {
                                if (temp_page_count >= 1) {
                                    if (fixed_page_count >= 1) {
                                        if (temp_count >= 10) {
                                            dataStatus = 1;//表示既有动态数据 又有静态数据 而且动态数据满了一页
                                        } else {
                                            dataStatus = 2;//表示既有动态数据 又有静态数据 而且动态数据 没有满一页 需要去拿完第一页静态数据的剩余数据
                                        }
                                    } else {
                                        dataStatus = 3;//表示只有动态数据
                                    }
                                }
                            }
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(1);//网络数据为空
                        }

                    }
                } else {
                    // Any other status closes the body and shows the empty view through message
                    // 10.
                    response.close();
                    handler.sendEmptyMessage(10);
                    return;
                }


            }
        });


    }

    //时间戳刷新动态的评论
    private void listIndexData(final String url, final String filePath, final String fileName, final boolean isBlock) {
        // Fetches index.json of dynamic comments with the same conditional GET, cached in SPUtils
        // under sourceId + "admin" + fileName. A path that finds data clears tbList, refills it
        // and posts 6; a path that finds none posts 11.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());

        // The same key is read on failure, on a non-JSON 200 and on 304, so all three show the
        // last index that was saved.
        String pageInfo = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
        String timestamp = "";
        if (!TextUtils.isEmpty(pageInfo)) {
            JSONObject object = JSON.parseObject(pageInfo);
            timestamp = object.getString("timestemp");
        } else {
            timestamp = "1234567";

        }
        Request request = new Request.Builder().url(staticUrl + url).addHeader("If-Modified-Since", timestamp).build();//无参数
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String pageInfo = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                if (!TextUtils.isEmpty(pageInfo)) {
                    JSONObject object = JSON.parseObject(pageInfo);
                    JSONArray jsonArray = object.getJSONArray("page_data");
                    tbList.clear();
                    // With isBlock, the page is reversed, stripped of duplicate ids and counted
                    // against fixed_page_count, and page does not move. Message 3 passes false, so
                    // the index keeps the server order and page moves to 2.
                    if (isBlock) {
                        List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            list.add(bean);
                        }
                        Collections.reverse(list);
                        //去除集合中重复的值
                        int size = list.size();
                        // Removes each later bean whose id equals an earlier one. j and size step
                        // back after each removal so the next element is not skipped; for example,
                        // ids a, b, a, c become a, b, c.
                        for (int i = 0; i < size - 1; i++) {
                            RecycleCommentNewsBean bean = list.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (list.get(j).id.equals(bean.id)) {
                                    list.remove(j);
                                    j--;
                                    size--;
                                }
                            }
                        }
                        // This branch counts the page against fixed_page_count as a static fetch
                        // does, but leaves page alone.
                        fixed_page_count--;
                        //获取两个链表中相同的元素
                        List<RecycleCommentNewsBean> beans = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean bean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).id.equals(bean.id)) {
                                    beans.add(bean);
                                }
                            }


                        }
                        tbList.addAll(list);
                        tbList.removeAll(beans);//去除集合中两个集合的相同元素 相当于去除list中的重复元素
                    } else {
                        List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            list.add(bean);
                        }

                        //获取两个链表中相同的元素
                        List<RecycleCommentNewsBean> beans = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean bean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).id.equals(bean.id)) {
                                    beans.add(bean);
                                }
                            }


                        }
                        tbList.addAll(list);
                        tbList.removeAll(beans);//去除集合中两个集合的相同元素 相当于去除list中的重复元素
                        // page moves from 1 to 2, the value the Handler reads as "index loaded".
                        page++;
                    }
                    // Message 6 now copies tbList into allList, or, for dataStatus 2, first
                    // fetches a static page.
                    handler.sendEmptyMessage(6);//刷新评论数据
                } else {
                    handler.sendEmptyMessage(11);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String timeStamp = response.header("Last-Modified", "");
                    System.out.print(timeStamp);
                    final String res = response.body().string();

                    boolean result = ParseIsJsonUtil.isJson(res);
                    // A 200 reply that is not JSON reads the cached index, exactly as onFailure
                    // does.
                    if (!result) {
                        String pageInfo = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                        if (!TextUtils.isEmpty(pageInfo)) {
                            JSONObject object = JSON.parseObject(pageInfo);
                            JSONArray jsonArray = object.getJSONArray("page_data");
                            tbList.clear();

                            if (isBlock) {
                                List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    list.add(bean);
                                }
                                Collections.reverse(list);
                                //去除集合中重复的值
                                int size = list.size();
                                // The same duplicate-id removal as in onFailure.
                                for (int i = 0; i < size - 1; i++) {
                                    RecycleCommentNewsBean bean = list.get(i);
                                    for (int j = i + 1; j < size; j++) {
                                        if (list.get(j).id.equals(bean.id)) {
                                            list.remove(j);
                                            j--;
                                            size--;
                                        }
                                    }
                                }
                                fixed_page_count--;
                                //获取两个链表中相同的元素
                                List<RecycleCommentNewsBean> beans = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean bean = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).id.equals(bean.id)) {
                                            beans.add(bean);
                                        }
                                    }


                                }
                                tbList.addAll(list);
                                tbList.removeAll(beans);//去除集合中两个集合的相同元素 相当于去除list中的重复元素
                            } else {
                                List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    list.add(bean);
                                }

                                //获取两个链表中相同的元素
                                List<RecycleCommentNewsBean> beans = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean bean = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).id.equals(bean.id)) {
                                            beans.add(bean);
                                        }
                                    }


                                }
                                tbList.addAll(list);
                                tbList.removeAll(beans);//去除集合中两个集合的相同元素 相当于去除list中的重复元素
                                page++;
                            }
                            handler.sendEmptyMessage(6);//刷新评论数据
                            return;
                        } else {
                            handler.sendEmptyMessage(11);//网络数据为空
                            return;
                        }
                    } else {
                        // Fresh path: the body is parsed, the list is refilled, and then the raw
                        // response is cached.
                        JSONObject object = JSON.parseObject(res);
                        // The reply's Last-Modified header is kept in the cached JSON so the next
                        // request can send it as If-Modified-Since.
                        object.put("timestemp", timeStamp);
                        JSONArray jsonArray = object.getJSONArray("page_data");
                        tbList.clear();
                        if (isBlock) {
                            List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                list.add(bean);
                            }
                            Collections.reverse(list);
                            //去除集合中重复的值
                            int size = list.size();
                            for (int i = 0; i < size - 1; i++) {
                                RecycleCommentNewsBean bean = list.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (list.get(j).id.equals(bean.id)) {
                                        list.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }
                            fixed_page_count--;
                            //获取两个链表中相同的元素
                            List<RecycleCommentNewsBean> beans = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).id.equals(bean.id)) {
                                        beans.add(bean);
                                    }
                                }


                            }
                            tbList.addAll(list);
                            tbList.removeAll(beans);//去除集合中两个集合的相同元素 相当于去除list中的重复元素
                        } else {
                            List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                list.add(bean);
                            }

                            //获取两个链表中相同的元素
                            List<RecycleCommentNewsBean> beans = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).id.equals(bean.id)) {
                                        beans.add(bean);
                                    }
                                }


                            }
                            tbList.addAll(list);
                            tbList.removeAll(beans);//去除集合中两个集合的相同元素 相当于去除list中的重复元素
                            page++;
                        }

                        //缓存最新评论：

                        FileHelper.writeConfigToSDCard(filePath, fileName, object.toJSONString());
                        // The raw response, with its timestamp added, is the cache that later 304
                        // replies and failures read back.
                        SPUtils.put(getActivity(), sourceId + "admin" + fileName, object.toJSONString());


                        //把列表中的数据转成JsonArray
                        total = new JSONArray();
                        for (int k = 0; k < tbList.size(); k++) {
                            JSONObject object2 = JSON.parseObject(JSON.toJSONString(tbList.get(k)));
                            total.add(object2);
                        }

                        if (page == 2) {//只存第一页
                            SPUtils.put(getActivity(), sourceId + "admin", total.toJSONString());
                        }

                        handler.sendEmptyMessage(6);//刷新评论数据
                    }
                } else if (response.code() == 304) {//304 没有更新数据 拿本地缓存
                    // The cached index is current, so it is parsed instead of the empty 304 body,
                    // and the same counters move as on a fresh reply.
                    response.close();
                    String pageInfo = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                    if (!TextUtils.isEmpty(pageInfo)) {
                        JSONObject object = JSON.parseObject(pageInfo);
                        JSONArray jsonArray = object.getJSONArray("page_data");
                        tbList.clear();
                        if (isBlock) {
                            List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                list.add(bean);
                            }
                            Collections.reverse(list);
                            //去除集合中重复的值
                            int size = list.size();
                            // The same duplicate-id removal as in the other branches.
                            for (int i = 0; i < size - 1; i++) {
                                RecycleCommentNewsBean bean = list.get(i);
                                for (int j = i + 1; j < size; j++) {
                                    if (list.get(j).id.equals(bean.id)) {
                                        list.remove(j);
                                        j--;
                                        size--;
                                    }
                                }
                            }
                            fixed_page_count--;
                            //获取两个链表中相同的元素
                            List<RecycleCommentNewsBean> beans = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).id.equals(bean.id)) {
                                        beans.add(bean);
                                    }
                                }


                            }
                            tbList.addAll(list);
                            tbList.removeAll(beans);//去除集合中两个集合的相同元素 相当于去除list中的重复元素
                        } else {
                            List<RecycleCommentNewsBean> list = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                list.add(bean);
                            }

                            //获取两个链表中相同的元素
                            List<RecycleCommentNewsBean> beans = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).id.equals(bean.id)) {
                                        beans.add(bean);
                                    }
                                }


                            }
                            tbList.addAll(list);
                            tbList.removeAll(beans);//去除集合中两个集合的相同元素 相当于去除list中的重复元素
                            // page moves to 2 here too, so message 6 behaves the same whether the
                            // index came fresh or from the cache.
                            page++;
                        }


                        handler.sendEmptyMessage(6);//刷新评论数据
                    }
                } else {
                    // Any other status closes the body and posts 11, which shows the empty view
                    // and a toast.
                    response.close();
                    handler.sendEmptyMessage(11);
                    return;
                }

            }
        });

    }


    //获取静态评论的一页评论
    private void getStaticFirstPage() {
        // Fetches the static page numbered fixed_page_count, the highest number not yet taken.
        // Each success lowers the count, so repeated calls walk the pages down to 1.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String url = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "000000001.json";
        String url2 = "";
        // Pads the number to nine digits: 7 gives 000000007.json, 42 gives 000000042.json, 305
        // gives 000000305.json, and 1200 gives 000001200.json.
        if (fixed_page_count >= 1000) {
            url2 = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            url2 = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            url2 = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "0000000" + fixed_page_count + ".json";
        } else {
            url2 = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/" + "00000000" + fixed_page_count + ".json";
        }

        // filePath is taken from the 000000001.json path, while fileName comes from the numbered
        // URL. fileName also keys the SPUtils cache entry for that page.
        final String filePath = StringUrlUtil.getFilePath(url);
        final String fileName = StringUrlUtil.getFileName(url2);
        firstStaticJson(url2, filePath, fileName);

    }

    //获取一页静态评论
    private void firstStaticJson(final String url, final String filePath, final String fileName) {

        // The cache entry is kept per page file, so each numbered page has its own timestamp and
        // body.
        String pageInfo = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
        String timestamp = "";
        if (!TextUtils.isEmpty(pageInfo)) {
            JSONObject object = JSON.parseObject(pageInfo);
            timestamp = object.getString("timestemp");
        } else {
            timestamp = "1234567";

        }
        // url is already absolute here, unlike in the other two fetchers, which add the static
        // host themselves.
        Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", timestamp).build();//无参数
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String pageInfo = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                if (!TextUtils.isEmpty(pageInfo)) {
                    JSONObject object = JSON.parseObject(pageInfo);
                    JSONArray jsonArray = object.getJSONArray("page_data");
                    // staticList is cleared and refilled from the cache, and the same counters
                    // move as on success, so the next load-more asks for the next lower page.
                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);

                        staticList.add(bean);
                    }
                    Collections.reverse(staticList);//反转collection 让最新的评论显示在最前面
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);//刷新评论数据
                } else {
                    handler.sendEmptyMessage(12);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String timeStamp = response.header("Last-Modified", "");
                    final String res = response.body().string();
                    boolean result = ParseIsJsonUtil.isJson(res);
                    // A 200 with a non-JSON body is reported like a failed fetch, and neither the
                    // list nor the page counters change for this request.
                    if (!result) {
                        handler.sendEmptyMessage(12);
                    } else {
                        JSONObject object = JSON.parseObject(res);
                        object.put("timestemp", timeStamp);
                        JSONArray jsonArray = object.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);

                            staticList.add(bean);
                        }
                        Collections.reverse(staticList);//反转collection 让最新的评论显示在最前面


                        // A fresh page is cached in SPUtils only; it gets no SD-card copy.
                        SPUtils.put(getActivity(), sourceId + "admin" + fileName, object.toJSONString());

                        // Both counters move after staticList is filled and before message 7 is
                        // posted, so the Handler sees the new page value.
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(7);//刷新评论数据

                    }


                } else if (response.code() == 304) {//304 没有更新数据 拿本地缓存
                    // The cached page is current, so it is parsed instead. With no cache, nothing
                    // is posted.
                    response.close();
                    String pageInfo = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                    if (!TextUtils.isEmpty(pageInfo)) {
                        JSONObject object = JSON.parseObject(pageInfo);
                        JSONArray jsonArray = object.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);

                            staticList.add(bean);
                        }
                        Collections.reverse(staticList);//反转collection 让最新的评论显示在最前面

                        fixed_page_count--;
                        page++;

                        handler.sendEmptyMessage(7);//刷新评论数据
                    }
                } else {
                    // Any other status closes the body and posts 12, which ends load-more.
                    response.close();
                    handler.sendEmptyMessage(12);
                }

            }
        });


    }

    /**
     * Answers by trying to hide the keyboard for v's window. A true result from
     * hideSoftInputFromWindow is taken to mean the keyboard was showing, and showSoftInput is then
     * called to bring it back before true is returned. The check therefore acts on the keyboard,
     * and callers that want it hidden call KeyBoardUtils.hideSoftKeyboard after a true result.
     */
    public boolean isSHowKeyboard(Context context, View v) {
        // 判断软键盘是否正在显示
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            imm.showSoftInput(v, 0);
            return true;
        }
        return false;
    }



}
