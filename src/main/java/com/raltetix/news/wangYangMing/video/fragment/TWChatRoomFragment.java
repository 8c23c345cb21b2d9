/*
 * Shows and posts the comment chat of a live item in a fragment hosted by ImageTextPlayerActivity.
 * Loading is a chain: pageInfoData reads page_info.json and sets the page counters and dataStatus,
 * the handler then calls listIndexData for chat/index.json, and getStaticFirstPage with
 * firstStaticJson fetch numbered pages while counting fixed_page_count down. Each request is a
 * conditional OkHttp GET whose JSON is cached in SPUtils under keys built from sourceId. Callbacks
 * run off the main thread and hand results to numbered handler messages, which fill allList, the
 * list shared with TWChatRoomAdapter. Posting goes through a PopupWindow, and comment_id decides
 * whether a post is a reply.
 */
package com.raltetix.news.wangYangMing.video.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.NewsPhotoViewActivity;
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
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.CommentPathUtil;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.baoliao.model.AttachListBean;
import com.raltetix.news.wangYangMing.homenews.model.CommentPageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.wangYangMing.homenews.model.RelJson;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiboContentBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.face.emotioninput.SmileyInputRoot;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DecodeFormat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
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
 * Listens for clicks itself: onClick switches on the view id to open the comment popup from the
 * comment bar or the share board from the share icon.
 */
public class TWChatRoomFragment extends BaseAppFragment implements View.OnClickListener{

    /**
     * Created in initView over allList, so changing allList and calling notifyDataSetChanged is
     * all that is needed to redraw the list.
     */
    private TWChatRoomAdapter commentAdapter;
    /**
     * Broadcast action that triggers a pull-to-refresh; TWChatRoomBroadcast, registered in
     * twchatRefresh, calls autoRefresh, which ends in reLoad.
     */
    public static final String TWCHAT = "com.tb.twchat.refresh";
    /**
     * Broadcast action whose "name" extra is posted as a face comment by
     * TWChatSendGifBroadcastReceiver, registered in gifBroadcastReceiver.
     */
    public static final String GIFNOTICE = "com.tb.twchat.sendGif";
    /**
     * Kept in a field so onDestroy can unregister the same instance that twchatRefresh registered.
     */
    private TWChatRoomBroadcast twchatRoomBroadcast;
    /**
     * Kept in a field so onDestroy can unregister the same instance that gifBroadcastReceiver
     * registered.
     */
    private TWChatSendGifBroadcastReceiver sendGifBroadcastReceiver;
    private View view;
    //再次回复
    public TextView news_comment;
    //分享
    private ImageView share_news;
    /**
     * Buttons in the comment popup, found in initPop; refresh is found in initView and gets no
     * listener in this file.
     */
    private TextView comment_dialog_submit,comment_dialog_cancle,refresh;
    private EditText comment_edit;
    private ImageView empty_image;
    //分享实现
    private UMShareListener umShareListener;
    /**
     * Comment input window, built once in initPop and reused; its dismiss listener clears
     * comment_id, so the next post from the comment bar is a top-level comment.
     */
    private PopupWindow pop;
    /**
     * Grid adapter over selectedPhotos, the same list instance, so clearing or filling
     * selectedPhotos and notifying this adapter keeps the picker grid in step.
     */
    private PhotoAdapter photoAdapter;
/*===============================自定义表情====================================*/

    /**
     * 根栏布局
     */
    private SmileyInputRoot rootView;
    /**
     * Emoji toggle; it is handed to SmileyInputRoot.initSmiley, which owns its click handling.
     */
    private View smileyBtn;
    /**
     * Toggle for the extra panel that holds the photo grid, registered through
     * rootView.setMoreView.
     */
    private View btnMore;

    /**
     * Root view of the popup layout; it is measured once at the end of initPop.
     */
    private View popView;
    //根据这里资讯接口返回的数据
    private ZhiBoBean zhiBoBean;
    //资讯的ID
    private String id;
    //JsonUrl
    private String jsonUrl = "";
    /**
     * Id of the comment being replied to; empty means a top-level post. A tap on a list row sets
     * it, submit and submitLiveVideoComment send it only when non-empty, and dismissing the popup
     * resets it.
     */
    private String comment_id="";
    /**
     * Supplies both gestures: pull-down calls reLoad and pull-up calls loadMore; every handler
     * branch ends the matching animation.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Latest parsed page info, taken from the network or from the SPUtils copy.
     */
    private CommentPageInfoBean pageInfoBean;
    /**
     * Numbered static pages not yet fetched. It is set from page info and decremented after every
     * successful static page load, so it is also the number of the next page getStaticFirstPage
     * asks for; 0 ends load-more.
     */
    private int fixed_page_count = 0;
    /**
     * Count of temporary pages from page info; only when it is above 0 does page info choose a
     * dataStatus.
     */
    private int temp_page_count = 0;
    /**
     * temp_page_count plus fixed_page_count; loadMore treats a value of 1 as everything already
     * being on screen.
     */
    private int total_page_count = 0;
    /**
     * Total comments from page info; 0 makes the handler show the empty view and makes loadMore
     * stop at once.
     */
    private int total_count = 0;
    /**
     * Comments on the temporary page; 10 or more gives dataStatus 1, fewer gives 2, which pulls a
     * numbered page into the first screen too.
     */
    private int temp_count = 0;
    //根据这个字段来选择最后一页的数据展示
    private int dataStatus = 0;

    /**当前显示的页数*/
    private int page = 1;
    /**
     * 评论数据
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();

    /**
     * One shared OkHttp client for the three loaders; enqueue runs their callbacks on a background
     * thread, which is why results go through handler before touching views.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * 总json
     */
    private JSONArray total;
    /**
     * 塞入集合数据
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();

    /**
     * Full-screen loading overlay; handler branches hide it once a load ends either way.
     */
    private FrameLayout loading;
    private ProgressBar loading_progress;
    /**
     * Empty-state view, shown for no comments or a failed first load and hidden whenever data
     * arrives.
     */
    private View mEmptyLayout;
    //现在只会赋值为当前页加载到的数据
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();
    //资讯的详情ID
    private String sourceId;
    //获取两组数据并塞到同一数据源
    private Handler handler = new Handler() {
        // Every branch below touches views, so each message must be posted to the main thread's
        // handler rather than run from an OkHttp callback.
        @Override
        public void dispatchMessage(Message msg) {
            // Network callbacks can post after the fragment has left its activity; those messages
            // are dropped because each branch needs a Context or views.
            if (getActivity() == null) {
                return;
            }
            // Codes: 3 load index, 1 no comments, 6 index loaded, 7 static page loaded, 10 page
            // info failed, 11 index failed, 12 static page failed, 9 retry a post, 4 redraw
            // tbList.
            switch (msg.what) {
                // Sent once page info reports comments; loads chat/index.json with isStatic false,
                // so the entries go into tbList and page moves from 1 to 2.
                case 3:
                    // Same folder scheme as getJsonData: comment/zhibo/{index}/{sourceId}/chat/,
                    // with CommentPathUtil deriving the index part from sourceId.
                    String index_chat = CommentPathUtil.getPath(sourceId);

                    String config_chat = "comment/zhibo/" + index_chat + "/" + sourceId + "/chat/index.json";

                    String url_chat = StringUrlUtil.checkSeparator(config_chat);

                    String path_chat = StringUrlUtil.getFilePath(config_chat);

                    String filename_chat = StringUrlUtil.getFileName(config_chat);

                    listIndexData(url_chat, path_chat, filename_chat, false);
                    break;
                // Page info says total_count is 0: stop the spinner and refresh animation and show
                // the empty view.
                case 1:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // Rebuilds the list from tbList and only hides the overlay; refresh and load-more
                // state are left as they are.
                case 4:
                    allList.clear();
                    List<RecycleCommentNewsBean> combine_data = makeListData(tbList);
                    allList.addAll(combine_data);
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;

                // The index file has been merged into tbList and page has advanced.
                case 6:
                    // dataStatus 2 means the temporary page holds fewer than 10 comments, so a
                    // numbered page is fetched first and the combined list is shown by case 7, or
                    // by case 12 if that fetch fails.
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
                        // page 2 is the first index load since a reset (reLoad or
                        // setRefreshAfterComment set 1, listIndexData adds 1), so both the refresh
                        // and the overlay end here.
                        if (page == 2) {
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else if (page > 2) {
                            refreshLayout.finishLoadMore();
                        }
                        // Clear and refill rather than append, so a refreshed index replaces the
                        // earlier rows; the adapter reads this same list.
                        allList.clear();
                        List<RecycleCommentNewsBean> combine_data1 = makeListData(tbList);
                        allList.addAll(combine_data1);
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                // A numbered page is in staticList and page has advanced again.
                case 7:
                    // page 3 means this static page came right after the first index load, for
                    // example reset to 1, index to 2, static page to 3; a first load-more after a
                    // dataStatus 1 index also reaches 3.
                    if (page == 3) {
                        // With dataStatus 2, case 6 did not draw tbList, so it is drawn here first
                        // and the static page goes under it.
                        if (dataStatus == 2) {
                            allList.clear();
                            List<RecycleCommentNewsBean> combine_other = makeListData(tbList);
                            allList.addAll(combine_other);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        // staticList holds only the page just fetched, already reversed, so it is
                        // appended after the index rows.
                        List<RecycleCommentNewsBean> combine_data3 = makeListData(staticList);
                        allList.addAll(combine_data3);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        List<RecycleCommentNewsBean> combine_data2 = makeListData(staticList);
                        allList.addAll(combine_data2);
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                // The index load failed and nothing was cached; the toast says either load failed
                // or poor network, depending on NetWorkUtil.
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
                // Page info could not be loaded from the network or from the cache, or the server
                // answered with a status other than 200 or 304.
                case 10:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // A static page load failed. page still 2 means no static page has loaded since
                // the reset, whether it was the one fetched with the first screen or the first
                // load-more.
                case 12:
                    if (page == 2) {
                        // For the first screen in dataStatus 2, the index rows held back by case 6
                        // are still shown when there are any.
                        if (dataStatus == 2) {
                            if (tbList.size() > 0) {
                                loading.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.GONE);
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                allList.clear();
                                List<RecycleCommentNewsBean> combine_other = makeListData(tbList);
                                allList.addAll(combine_other);
                                commentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        // Failure on a later load-more: only the footer stops; rows already shown
                        // stay.
                        refreshLayout.finishLoadMore();
                        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Sent by submitLiveVideoComment after an incorrect-token failure. The retry
                // passes type 2, whose failure only shows a toast, so a post is retried at most
                // once.
                case 9:
                    String comment = (String) msg.obj;
                    submitLiveVideoComment(comment,2);
                    break;
            }
        }
    };

    /**
     * Gives each comment a type string from "1" to "6" that getItemViewType maps to a row layout.
     * Three facts pick it: whether the comment has text, whether it has its own picture, and
     * whether it quotes a comment (relJson creator set) and that quote has a picture. Example: a
     * reply with text, no own picture, quoting a comment with a picture, gets "3".
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> tbList) {
        List<RecycleCommentNewsBean> ArrayList = new ArrayList<>();
        for (int i = 0; i < tbList.size(); i++) {
            RecycleCommentNewsBean news = tbList.get(i);
            String content = news.content;
            boolean isContentExist = false;
            // Text counts only when non-null and non-empty; comments without text keep the type
            // they were parsed with.
            if (content != null && !content.equals("")) {
                isContentExist = true;
            }
            boolean isAttachListExist = false;
            List<AttachListBean> attachListBeanCurrent = news.attachList;
            // attachList must be non-null here because its size is read; a non-empty list means
            // the comment has its own picture.
            if (attachListBeanCurrent.size() > 0) {
                //该条评论有图片内容
                isAttachListExist = true;
            }

            //判断是否是再次回复
            RelJson relJson = news.relJson;
            // relJson must be non-null; a non-null creator marks the comment as a reply to another
            // comment.
            if (relJson.getCreator() != null) {
                //是再次回复
                List attachList = relJson.getAttachList();
                // A picture in the quoted comment selects 6 or 3; without one, 5 or 2 is chosen.
                if (attachList.size() > 0) {
                    //relJson中的图片
                    AttachListBean attachListBean = (AttachListBean) attachList.get(0);
                    if (isContentExist) {
                        if (isAttachListExist) {
                            //当前评论有配图
                            news.type = "6";
                        } else {
                            //当前评论没有配图
                            news.type = "3";
                        }
                    }
                } else {
                    //被回复的内容没有图片
                    if (isContentExist) {
                        if (isAttachListExist) {
                            //当前评论有配图
                            news.type = "5";
                        } else {
                            //当前评论没有配图
                            news.type = "2";
                        }
                    }
                }
            } else {
                //不是再次回复
                if (isContentExist) {
                    //有文字内容
                    if (isAttachListExist) {
                        //当前评论有配图
                        news.type = "4";
                    } else {
                        //当前评论没有配图
                        news.type = "1";
                    }
                }
            }
            // The same bean objects are returned with type set in place, so the list passed in
            // sees the new types as well.
            ArrayList.add(news);
        }
        return ArrayList;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reads the live item from the host before building views, because initView hands sourceId to
     * the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the layout's root layout parameters are not applied at
        // inflation.
        view = inflater.inflate(R.layout.video_comment_layout,null);
        // The cast requires the host activity to be ImageTextPlayerActivity.
        zhiBoBean = ((ImageTextPlayerActivity) getActivity()).getZhiBoBean();
        // Without a live item the views and receivers are set up but nothing loads; jsonUrl stays
        // empty, so later reLoad calls do nothing.
        if (zhiBoBean == null) {
            initView(view);
            //广播事件
            gifBroadcastReceiver();
            twchatRefresh();
        } else {
            // sourceId and id are set before initView so the adapter and every path built later
            // get them.
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            initView(view);
            //广播事件
            gifBroadcastReceiver();
            //刷新的广播
            twchatRefresh();
            // Starts the chain page info, then index, then maybe a static page.
            getJsonData(sourceId);
        }
        return view;
    }
    /**
     * Finds the list views, wires refresh and load-more to reLoad and loadMore, and builds the
     * comment popup; initPop runs after news_comment is found because it reads that view's screen
     * position.
     */
    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.empty_view);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        empty_image = (ImageView) view.findViewById(R.id.load_image);
        refresh = (TextView) view.findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // The adapter receives allList itself, which the handler clears and refills.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentAdapter = new TWChatRoomAdapter(getActivity(), allList, sourceId);
        mRecyclerView.setAdapter(commentAdapter);
        //上拉加载 下拉刷新
        refreshLayout.setEnableAutoLoadMore(false);
        // Pull-down or autoRefresh from the TWCHAT broadcast resets paging and reloads from page
        // info.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                reLoad();
            }
        });
        // Auto load-more is turned off just above, so loadMore runs only on an actual pull-up.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        share_news = (ImageView) view.findViewById(R.id.share_news);
        share_news.setOnClickListener(this);
        news_comment = (TextView) view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);
        // Needs news_comment already found, since initPop reads its on-screen position.
        initPop();
        // Only onResult does work: it logs the platform and records a "Forward" event with
        // MobclickAgent.
        umShareListener = new UMShareListener() {
            @Override
            public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {

            }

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
        };
    }
    /**
     * 选择文件之后的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are passed to UMShareAPI before the photo handling, so both kinds of
        // result are processed.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        // Only successful results carrying one of the two picker request codes below replace the
        // selection.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE || requestCode == PREVIEW_REQUEST_CODE)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The selection is replaced, not merged; with no data or no "SELECTED_PHOTOS" extra it
            // ends up empty.
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化弹出窗口
     */
    private void initPop() {
        //初始化集合
        selectedPhotos.clear();
        // Popup content; the PopupWindow below is focusable so the EditText can take keyboard
        // input.
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_comment_layout, null);
        // Full width, height from content; the last argument makes the window focusable.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        comment_dialog_cancle = (TextView) popView.findViewById(R.id.comment_dialog_cancle);
        comment_dialog_submit = (TextView) popView.findViewById(R.id.comment_dialog_submit);
        comment_edit = (EditText) popView.findViewById(R.id.comment_edit);
        smileyBtn = popView.findViewById(R.id.btn_emotion);
        btnMore = popView.findViewById(R.id.btn_more);
        rootView = (SmileyInputRoot)popView. findViewById(R.id.root);
        //点击外部是否消失
        pop.setOutsideTouchable(false);
        //只有下面这个很重要，不然事件不好使
        pop.setBackgroundDrawable(new BitmapDrawable());
        // Cancel drops the chosen photo too, so the next popup starts without it.
        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectedPhotos.clear();
                pop.dismiss();
            }
        });
        // Empty text is refused before any network use, and without a connection only a toast is
        // shown; type 1 allows one retry on a bad token.
        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = comment_edit.getText().toString();
                // A toast covers empty input; getText().toString() does not return null for an
                // EditText, so the null test never matches.
                if (comment == null || comment.equals("")) {
                    ToastUtils.showShort(getActivity(), "发表内容不能为空");
                } else {
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {

                          submitLiveVideoComment(comment,1);

                    } else
                        ToastUtils.showShort(getActivity(), "网络不给力");
                }
            }
        });

        // Any dismissal, including after a successful post, turns the next post back into a
        // top-level comment.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                comment_id = "";
            }
        });
        // Measures the popup content once with unspecified size specs; the screen position read
        // below is not used later in this method.
        popView.measure(0, 0);
        //获取textview的位置
        int[] location = new int[2];
        news_comment.getLocationOnScreen(location);
        // Runs last because it needs comment_edit, smileyBtn, btnMore and rootView, all found
        // above.
        initEmotionInput();
    }


    /**
     * Grid of selected photos inside the extra panel built by initEmotionInput.
     */
    private RecyclerView recycler_view;
    /**
     * 选择提交的图片
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * Hooks emoji input into the popup and adds the extra panel with the photo grid; tapping a
     * grid cell goes to chosePic.
     */
    private void initEmotionInput() {
        //初始化表情部分
        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);
        // Inflated without a parent and handed to SmileyInputRoot along with btnMore, which shows
        // and hides it.
        View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
        //添加更多的布局部分
        rootView.setMoreView(moreView, btnMore);
        ////和图片相关的东西
        recycler_view = (RecyclerView) moreView.findViewById(R.id.recycler_view);
        // Shares selectedPhotos, so onActivityResult and the submit callbacks only notify this
        // adapter after changing the list.
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        // Four columns, vertical.
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);
        // Click handling comes from RecyclerItemClickListener, which reports the tapped adapter
        // position.
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //选择第position个图片进行展示
                chosePic(position);
            }
        }));
    }

    /**
     * Opens the comment popup at the bottom of the window holding news_comment; list rows call it
     * after setting comment_id.
     */
    private void showPop() {
        // Saves "pop_from" = "2" in SPUtils each time the popup opens.
        SPUtils.put(getActivity(), "pop_from", "2");
        //在指定位置显示
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
    }



    /**
     * Position type 1 in PhotoAdapter is the add-photo cell, so it opens the picker; any other
     * cell opens a preview of the chosen photos starting at that position.
     */
    public void chosePic(int position) {
        //类型1为添加图片的入口
        if (photoAdapter.getItemViewType(position) == 1) {
            // At most one photo, camera allowed, GIFs hidden, current selection pre-checked; the
            // result comes back through onActivityResult.
            PhotoPicker
                    .builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(false)
                    .setSelected(selectedPhotos)
                    .start(getActivity());
        } else {
            //去执行预览操作
            PhotoPreview
                    .builder()
                    .setPhotos(selectedPhotos)
                    .setCurrentItem(position)
                    .start(getActivity());
        }
    }

    /**
     * Posts a comment with xUtils to save_video_comment. The request holds the token or an empty
     * one, the item id as both video_id and zhibo_id, the text, comment_id when replying, and at
     * most one photo. On a "success" code it clears the input, closes the popup and reloads
     * through setRefreshAfterComment.
     */
    private void submit(String comment) {

        String url = null;
        url = UrlUtil.getApiUrl(getActivity()) + "mobile/api/user/save_video_comment";

        org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(url);
        // A null or empty token is sent as an empty string rather than left out.
        if(BaseApp.getToken() != null && ! BaseApp.getToken().equals("")){
            String token =   BaseApp.getToken();
            request.addBodyParameter("token",token);
        } else {
            request.addBodyParameter("token","");
        }
        // The same item id goes in both fields.
        request.addBodyParameter("video_id", id);
        request.addBodyParameter("zhibo_id", id);
        request.addBodyParameter("content", comment);
        // comment_id is present only for replies; for top-level posts the parameter is left out.
        if(comment_id != null && !comment_id.equals("")){
            request.addBodyParameter("comment_id",comment_id);
        }
        // Only the first selected photo is sent; ImagePicUtils shrinks it and encodes it to a
        // string before upload.
        if (selectedPhotos.size() > 0) {
            String imgPath = selectedPhotos.get(0);
            //这里需要对选取的图片进行一次压缩
            Bitmap lessImage = ImagePicUtils.lessenUriImage(imgPath);
            String ConvertImg = ImagePicUtils.convertIconToString(lessImage);
            //上传的文件进行编码等
            JSONObject imgObJect = new JSONObject();
            //ori_name
            String name = String.valueOf(System.currentTimeMillis());
            // ori_name is the current time in milliseconds, for example 1700000000000 becomes the
            // string "1700000000000"; suffix is always "png".
            imgObJect.put("ori_name", name);
            imgObJect.put("suffix", "png");
            imgObJect.put("base64", ConvertImg);
            //最外层加[ ]
            JSONArray imgArray = new JSONArray();
            imgArray.add(imgObJect);
            // The file parameter is a JSON array holding the one image object.
            request.addBodyParameter("file", imgArray.toJSONString());
        }
        org.xutils.x.http().post(request, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Reads the first item of the parsed response list and checks its JSON for code
                // "success".
                if (result.get(0) != null) {
                    String obj = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + obj);

                    String code = JSON.parseObject(obj.toString()).getString("code");
                    if (code.equals("success")) {
                        //清空内容
                        comment_edit.setText("");
                        pop.dismiss();
                        Toast.makeText(org.xutils.x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
                        //更新数据，刷新数据列表
                        setRefreshAfterComment();
                    } else {
                        Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                if (ex instanceof org.xutils.ex.HttpException) { // 网络错误
                    org.xutils.ex.HttpException exception = (org.xutils.ex.HttpException) ex;
                    int code = exception.getCode();
                    String msg = exception.getMessage();
                    String result = exception.getResult();

                } else { // 其他错误
                    Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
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
     * Posts through Commrequest.submitTWLiveComment with the same fields as submit. type 1 marks a
     * first try and type 2 a retry. Success clears text and photos and closes the popup, but does
     * not reload the list. A type 1 failure whose message is the incorrect-token text is retried
     * once through handler message 9.
     */
    private void submitLiveVideoComment(String comment,final int type) {
        final LiveVideoCommentModel postData = new LiveVideoCommentModel();
        // A missing token is sent as an empty string.
        if(BaseApp.getToken() != null && ! BaseApp.getToken().equals("")){
            String token =   BaseApp.getToken();
            postData.token = token ;
        } else {
            postData.token = "";
        }
        // The item id fills both zhibo_id and video_id.
        postData.zhibo_id = id;
        postData.video_id = id;
        postData.content = comment;
        // Set only for replies, so top-level posts leave comment_id at its default.
        if(comment_id != null && !comment_id.equals("")){
            postData.comment_id = comment_id;
        }
        // Only the first photo is uploaded, shrunk and encoded by ImagePicUtils, wrapped in a
        // one-element JSON array with a millisecond ori_name and suffix "png".
        if (selectedPhotos.size() > 0) {
            String imgPath = selectedPhotos.get(0);
            //这里需要对选取的图片进行一次压缩
            Bitmap lessImage = ImagePicUtils.lessenUriImage(imgPath);
            String ConvertImg = ImagePicUtils.convertIconToString(lessImage);
            //上传的文件进行编码等
            JSONObject imgObJect = new JSONObject();
            String name = String.valueOf(System.currentTimeMillis());
            imgObJect.put("ori_name", name);
            imgObJect.put("suffix", "png");
            imgObJect.put("base64", ConvertImg);
            //最外层加[ ]
            JSONArray imgArray = new JSONArray();
            imgArray.add(imgObJect);
            postData.file = imgArray.toJSONString();
        }
        // The listener methods change views, so they depend on Commrequest calling them on the
        // main thread.
        Commrequest.submitTWLiveComment(getActivity(), postData, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int key) {
                // Clears the text, the photo selection and its grid, then closes the popup, which
                // also resets comment_id.
                comment_edit.setText("");
                selectedPhotos.clear();
                photoAdapter.notifyDataSetChanged();
                pop.dismiss();
                Toast.makeText(org.xutils.x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(BaseJsonBean res, String result) {
                // Only a first try is retried, and only for the incorrect-token message;
                // everything else ends with the failure toast.
                if(type == 1){
                    if(result != null && result.equals("令牌不正确")){
                        // The retry carries only the text; photos and comment_id are read again
                        // when it runs, so it sends whatever is current at that moment.
                        Message msg = new Message();
                        msg.obj = postData.content;
                        msg.what = 9;
                        handler.sendMessage(msg);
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
     * 获取资讯详情数据
     */
    private void getJsonData(String sourceId) {
        // CommentPathUtil derives a directory part from sourceId, used in every comment path of
        // this item.
        String index = CommentPathUtil.getPath(sourceId);

        // Path relative to the static base URL:
        // comment/zhibo/{index}/{sourceId}/chat/page_info.json.
        String config = "comment/zhibo/" + index + "/" + sourceId + "/chat/page_info.json";

        // Saved so reLoad can rebuild the same request without sourceId.
        jsonUrl = config;

        String path = StringUrlUtil.getFilePath(config);
        // The request URL is the directory from StringUrlUtil.getFilePath plus "/page_info.json";
        // the same directory and name are where pageInfoData writes its copy.
        String filename = "page_info.json";
        String urlpage = path + "/" + filename;
        pageInfoData(urlpage, path, filename);
    }

    /**
     * Puts paging back to its start state so the reload draws a fresh first screen, as reLoad
     * does, but without touching the load-more footer.
     */
    private void setRefreshAfterComment(){
        dataStatus = 0;
        page = 1;
        getJsonData(sourceId);
    }

    @Override
    public void onClick(View view) {
        //根据传入的不同的view执行不同的操作
        int id = view.getId();
        // Only two ids are handled; other views passed in do nothing.
        switch (id) {
            // Commenting needs a login; without one a toast shows the comment_notice string.
            case R.id.news_comment:
                //评论
                if (BaseApp.isLogin()) {
                    showPop();
                } else {
                    ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
                }
                break;
            // Sharing needs the live item; without it the click is ignored.
            case R.id.share_news:
                //分享
                if (zhiBoBean == null) {
                    break;
                }
                // this.id is the item id field; the local id above holds the clicked view id and
                // shadows it.
                UMWeb web =new UMWeb(UrlUtil.getStaticUrl(getActivity()) + "mobile/view/share_show?source_type=video&source_id=" + this.id);


                com.umeng.socialize.media.UMImage image;



                // Thumbnail is the item image on the static host when set, otherwise the launcher
                // icon.
                if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
                    String imgUrl = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiBoBean.image);
                    image =new com.umeng.socialize.media.UMImage(getActivity(), imgUrl);
                } else {
                    image =new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.ic_launcher);
                }
                web.setThumb(image);
                // Empty descriptions fall back to the title.
                if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
                    web.setDescription(zhiBoBean.description);
                } else {
                    web.setDescription(zhiBoBean.title);
                }
                web.setTitle(zhiBoBean.title);
                share(web);
                break;
        }
    }

    /**
     * Request code compared in onActivityResult for picker results.
     */
    private static final int REQUEST_CODE = 233;
    /**
     * Request code compared in onActivityResult for preview results.
     */
    private static final int PREVIEW_REQUEST_CODE = 666;

    /**
     * Opens the Umeng share board centred, without item backgrounds, with a cancel button and no
     * indicator, listing four targets; umShareListener gets the outcome.
     */
    private void share(UMWeb item) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        new ShareAction(getActivity())
                .withMedia(item)
                .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
                        com.umeng.socialize.bean.SHARE_MEDIA.SINA, com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    /**
     * Starts page tracking under "zhiboChat"; onPause ends it with the same name, so the two must
     * stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("zhiboChat");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("zhiboChat");
    }

    /**
     * 推送成功的广播，刷新聊天的数据列表
     */
    private void twchatRefresh() {
        // Registered on the activity, so the receiver works only while that activity lives;
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(TWCHAT);
        twchatRoomBroadcast = new TWChatRoomBroadcast();
        getActivity().registerReceiver(twchatRoomBroadcast, filter);
    }

    /**
     * Any TWCHAT broadcast starts the pull-to-refresh animation, which calls reLoad through the
     * refresh listener.
     */
    class TWChatRoomBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新在这里设置
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Both receivers are unregistered from the activity they were registered on; both
     * registrations must have happened earlier in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(twchatRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
    }

    /**
     * Draws comments with six row layouts chosen by the type string from makeListData. Each row
     * draws its text as a mix of TextViews and emoji images through formatData and createView.
     * Rows that have pictures load a scaled thumbnail that opens the full image in
     * NewsPhotoViewActivity. Tapping a row or its quoted part sets comment_id and opens the popup
     * to reply.
     */
    public class TWChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

        /**
         * The list given to the constructor is used directly, so the fragment's changes to allList
         * show after a notify call.
         */
        public List<RecycleCommentNewsBean> mData;
        //文字
        public static final int TYPE_ONE = 1;
        //文字 & 回复文字
        public static final int TYPE_TWO = 2;
        //文字 & 回复文字 & 回复图片
        public static final int TYPE_THREE = 3;
        //文字 & 图片
        public static final int TYPE_FOUR = 4;
        //文字 & 图片 & 回复文字
        public static final int TYPE_FIVE = 5;
        //文字 & 图片 & 回复文字 & 回复图片
        public static final int TYPE_SIX = 6;

        private String id;
        /**
         * Used to inflate layouts, to get the static URL and to start NewsPhotoViewActivity.
         */
        protected Context context;

        /**
         * Leaves mData null; getItemCount then returns 0 until setList is called.
         */
        public TWChatRoomAdapter(Context context) {
            this.context = context;
        }
        /**
         * Keeps the given list rather than a copy.
         */
        public TWChatRoomAdapter(Context context, List<RecycleCommentNewsBean> mData,String id) {
            super();
            this.mData = mData;
            this.context = context;
            this.id = id;
        }
        /**
         * Only swaps the reference; the caller has to notify the adapter for the change to appear.
         */
        public void setList(List<RecycleCommentNewsBean> mData) {
            this.mData = mData;
        }

        /**
         * Inflates one of tw_chat_item1 to 6 for the matching TYPE constant; getItemViewType
         * returns only these six values.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            switch (viewType) {
                //文字
                case TYPE_ONE:
                    View view1 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item1, parent, false);
                    holder = new ViewHolderOne(view1);
                    break;

                //文字 & 回复文字
                case TYPE_TWO:
                    View view2 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item2, parent, false);
                    holder = new ViewHolderTwo(view2);
                    break;

                //文字 & 回复文字 & 回复图片
                case TYPE_THREE:
                    View view3 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item3, parent, false);
                    holder = new ViewHolderThree(view3);
                    break;

                //文字 & 图片
                case TYPE_FOUR:
                    View view4 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item4, parent, false);
                    holder = new ViewHolderFour(view4);
                    break;

                //文字 & 图片 & 回复文字
                case TYPE_FIVE:
                    View view5 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item5, parent, false);
                    holder = new ViewHolderFive(view5);
                    break;

                //文字 & 图片 & 回复文字 & 回复图片
                case TYPE_SIX:
                    View view6 = LayoutInflater.from(context).inflate(R.layout.tw_chat_item6, parent, false);
                    holder = new ViewHolderSix(view6);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Switches on the holder's type, which is the type this position had when the holder
            // was created or rebound.
            switch (holder.getItemViewType()) {

                //文字
                case TYPE_ONE:
                    // Text-only comment; the whole row replies to this comment.
                    final ViewHolderOne one = (ViewHolderOne) holder;
                    final RecycleCommentNewsBean rcnb1 = mData.get(position);
                    String static_url1 = UrlUtil.getResStaticUrl(context);
                    one.chat_time.setText(rcnb1.createTime);
                    one.chat_nickname.setText(rcnb1.creator.getName());
                    // The default avatar is set first so a recycled row does not show the previous
                    // user's picture while the new one loads.
                    one.chat_photo.setImageResource(R.mipmap.avatar);
                    String tag1 = mData.get(position).creator.getImgUrl();
                    // The tag records which avatar URL this row was last bound to.
                    one.chat_photo.setTag(tag1);
                    // Loads a round avatar from the resource static host only when the user has an
                    // image URL; otherwise the default stays.
                    if (rcnb1.creator.getImgUrl() != null && !rcnb1.creator.getImgUrl().equals("")) {
                        String imgUrl = rcnb1.creator.getImgUrl();
                        if (tag1.equals(one.chat_photo.getTag())) {
                            GlideImageUtils.LoadCircleImage(context, static_url1 + StringUrlUtil.checkSeparator(imgUrl), one.chat_photo);

                        }

                    }

                    //列表格式化
                    List<ZhiboContentBean> zhiboContentList1 = formatData(rcnb1);
                    //列表加入容器
                    createView(zhiboContentList1,one.comment_content_container);
                    // Tapping the row makes the next post a reply to this comment.
                    one.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取id
                            comment_id = rcnb1.id;
                            showPop();
                        }
                    });
                    break;

                //文字 & 回复文字
                case TYPE_TWO:
                    // Text plus quoted text: item1 replies to this comment and item2 to the quoted
                    // one.
                    final ViewHolderTwo two = (ViewHolderTwo) holder;
                    final RecycleCommentNewsBean rcnb2 = mData.get(position);
                    String static_url2 = UrlUtil.getResStaticUrl(context);
                    two.chat_time.setText(rcnb2.createTime);
                    two.chat_nickname.setText(rcnb2.creator.getName());
                    //列表格式化
                    List<ZhiboContentBean> zhiboContentList2 = formatData(rcnb2);
                    //列表加入容器
                    createView(zhiboContentList2,two.chat_content_container);
                    two.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取id
                            comment_id = rcnb2.id;
                            showPop();
                        }
                    });
                    // Default avatar first, then the round image when the creator has a URL, as in
                    // TYPE_ONE.
                    two.chat_photo.setImageResource(R.mipmap.avatar);
                    String tag2 = mData.get(position).creator.getImgUrl();
                    two.chat_photo.setTag(tag2);
                    if (rcnb2.creator.getImgUrl() != null && !rcnb2.creator.getImgUrl().equals("")) {
                        String imgUrl = rcnb2.creator.getImgUrl();
                        if (tag2.equals(two.chat_photo.getTag())) {
                            GlideImageUtils.LoadCircleImage(context, static_url2 + StringUrlUtil.checkSeparator(imgUrl), two.chat_photo);

                        }

                    }
                    //RelJson
                    final RelJson relJson = rcnb2.relJson;
                    // makeListData gives type "2" only when relJson has a creator, so getCreator()
                    // is non-null for rows typed there.
                    two.recall_chat_nickname.setText(relJson.getCreator().getName());

                    //再次回复格式化
                    List<ZhiboContentBean> zhiboContentList3 = formatData(relJson.getContent());
                    // The quoted text goes through the same emoji parsing as the main text.
                    createView(zhiboContentList3,two.recall_chat_content_container);
                    // Replying to the quoted part uses the quoted comment's id, not the row's.
                    two.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = relJson.getId();
                            showPop();
                        }
                    });
                    break;

                //文字 & 回复文字 & 回复图片
                case TYPE_THREE:
                    // Text plus quoted text and a quoted picture; only the quoted part is
                    // clickable for replies.
                    final ViewHolderThree three = (ViewHolderThree) holder;
                    final RecycleCommentNewsBean rcnb3 = mData.get(position);
                    String static_url3 = UrlUtil.getResStaticUrl(context);

                    three.chat_time.setText(rcnb3.createTime);
                    three.chat_nickname.setText(rcnb3.creator.getName());

                    //根据当前信息作为主信息
                    //列表格式化
                    List<ZhiboContentBean> zhiboContentList4 = formatData(rcnb3);
                    //列表加入容器
                    createView(zhiboContentList4,three.chat_content_container);

                    three.chat_photo.setImageResource(R.mipmap.avatar);
                    String tag = mData.get(position).creator.getImgUrl();
                    three.chat_photo.setTag(tag);
                    // Checks the tag just set, so the avatar loads whenever the URL is non-empty.
                    if (tag != null && !tag.equals("")) {
                        String imgUrl = rcnb3.creator.getImgUrl();
                        if (tag.equals(three.chat_photo.getTag())) {
                            GlideImageUtils.LoadCircleImage(context, static_url3 + StringUrlUtil.checkSeparator(imgUrl), three.chat_photo);

                        }

                    }
                    //RelJson
                    final RelJson relJson3 = rcnb3.relJson;
                    // relJson3 has a creator and at least one attachment here, since makeListData
                    // assigns "3" only in that case.
                    three.recall_chat_nickname.setText(relJson3.getCreator().getName());

                    //列表格式化
                    List<ZhiboContentBean> zhiboContentList5 = formatData(relJson3.getContent());
                    //列表加入容器
                    createView(zhiboContentList5,three.recall_chat_content_container);

                    // Tapping the quoted part replies to the quoted comment.
                    three.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = relJson3.getId();
                            showPop();
                        }
                    });

                    //图片配图显示
                    AttachListBean attachListbean = relJson3.getAttachList().get(0);

                    // Only attachments of type "3" are drawn; other types leave the image view as
                    // it was.
                    if(attachListbean.getType().equals("3")){

                        // Width and height arrive as strings and must parse as integers.
                        int w = Integer.parseInt(attachListbean.getWidth());
                        int h = Integer.parseInt(attachListbean.getHeight());
                        // Wider images shrink more, with integer rounding down: 1000x750 becomes
                        // 600x450, 500x300 becomes 350x210, 300x200 becomes 240x160, and anything
                        // under 200 wide keeps its size.
                        if(w > 800){
                            w = w * 6 / 10;
                            h =h * 6 / 10;
                        } else if(w <= 800 && w > 400){
                            w = w * 7 / 10;
                            h =h * 7 / 10;
                        } else if( w >= 200 && w <= 400) {
                            w = w * 8 / 10 ;
                            h =h * 8 / 10;
                        }

                        //获取小图的路径地址
                        String ima_url = attachListbean.getThumbnailUrl();
                        // The full-size URL is kept for the click, while the thumbnail URL is what
                        // gets loaded into the row.
                        final String mylarger_img_url = StringUrlUtil.checkSeparator(attachListbean.getUrl());

                        String original_imgage_url = StringUrlUtil.checkSeparator(ima_url);
                        //对图片高度进行压缩
                        GlideApp
                                .with(context)
                                .load(static_url3 + original_imgage_url)
                                .placeholder(R.mipmap.default_large_image)
                                .error(R.mipmap.default_large_image)
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .encodeQuality(75)
                                        .override(w, h))
                                .centerCrop()
                                .into(three.recall_chat_img);
                        // Opens the full image, passing static host plus path as PHOTO_URL.
                        three.recall_chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击图片
                                Intent it = new Intent(context, NewsPhotoViewActivity.class);
                                it.putExtra("PHOTO_URL", static_url3 + mylarger_img_url);
                                context.startActivity(it);
                            }
                        });
                    }

                    break;

                //文字 & 图片
                case TYPE_FOUR:
                    // Text plus the comment's own picture; the first attachment is read, which
                    // makeListData guarantees for type "4".
                    final ViewHolderFour four = (ViewHolderFour) holder;
                    final RecycleCommentNewsBean rcnb4 = mData.get(position);
                    String static_url4 = UrlUtil.getResStaticUrl(context);
                    four.chat_time.setText(rcnb4.createTime);
                    four.chat_nickname.setText(rcnb4.creator.getName());
                    four.chat_photo.setImageResource(R.mipmap.avatar);
                    String tag_four = mData.get(position).creator.getImgUrl();
                    four.chat_photo.setTag(tag_four);
                    if (rcnb4.creator.getImgUrl() != null && !rcnb4.creator.getImgUrl().equals("")) {
                        String imgUrl = rcnb4.creator.getImgUrl();

                        if (tag_four.equals(four.chat_photo.getTag())) {
                            GlideImageUtils.LoadCircleImage(context, static_url4 + StringUrlUtil.checkSeparator(imgUrl), four.chat_photo);

                        }

                    }
                    //图片配图
                    AttachListBean attachListbean_four = rcnb4.attachList.get(0);
                    // Only type "3" attachments are drawn, scaled by the same width bands as
                    // above.
                    if (attachListbean_four.getType().equals("3")) {

                        // For example a 900x600 picture falls in the over-800 band and loads at
                        // 540x360.
                        int w = Integer.parseInt(attachListbean_four.getWidth());
                        int h = Integer.parseInt(attachListbean_four.getHeight());
                        if (w > 800) {
                            w = w * 6 / 10;
                            h = h * 6 / 10;
                        } else if (w <= 800 && w > 400) {
                            w = w * 7 / 10;
                            h = h * 7 / 10;
                        } else if (w >= 200 && w <= 400) {
                            w = w * 8 / 10;
                            h = h * 8 / 10;
                        }
                        //获取小图的路径地址
                        final String chatImgUrl = attachListbean_four.getThumbnailUrl();

                        // The full-size path is normalised by StringUrlUtil.checkSeparator before
                        // being joined to the static host.
                        final String  mylarger_img_url = StringUrlUtil.checkSeparator(attachListbean_four.getUrl());

                        String img_url = StringUrlUtil.checkSeparator(chatImgUrl);

                        // RGB_565 decoding and the override size keep thumbnail bitmaps small;
                        // centerCrop fills the view.
                        GlideApp
                                .with(context)
                                .load(static_url4 + img_url)
                                .placeholder(R.mipmap.default_large_image)
                                .error(R.mipmap.default_large_image)
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .encodeQuality(75)
                                        .override(w, h))
                                .centerCrop()
                                .into(four.chat_img);
                        // Opens the full-size image.
                        four.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击图片
                                Intent it = new Intent(context, NewsPhotoViewActivity.class);
                                it.putExtra("PHOTO_URL", static_url4 + mylarger_img_url);
                                context.startActivity(it);
                            }
                        });

                    }
                    //列表格式化
                    List<ZhiboContentBean> zhiboContentList7 = formatData(rcnb4);
                    //列表加入容器
                    createView(zhiboContentList7,four.chat_content_container);

                    // Tapping the row replies to this comment.
                    four.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = rcnb4.id;
                            showPop();
                        }
                    });

                    break;

                //文字 & 图片 & 回复文字
                case TYPE_FIVE:
                    // Text, own picture and quoted text; item1 replies to the row and item2 to the
                    // quote.
                    final ViewHolderFive five = (ViewHolderFive) holder;
                    final RecycleCommentNewsBean rcnb5 = mData.get(position);
                    String static_url5 = UrlUtil.getResStaticUrl(context);
                    five.chat_time.setText(rcnb5.createTime);
                    five.chat_nickname.setText(rcnb5.creator.getName());
                    //列表格式化
                    List<ZhiboContentBean> zhiboContentList8 = formatData(rcnb5);
                    //列表加入容器
                    createView(zhiboContentList8,five.chat_content_container);

                    // Reply target for the main part is this comment's id.
                    five.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = rcnb5.id;
                            showPop();
                        }
                    });
                    five.chat_photo.setImageResource(R.mipmap.avatar);
                    String tag_five = mData.get(position).creator.getImgUrl();
                    five.chat_photo.setTag(tag_five);
                    if (rcnb5.creator.getImgUrl() != null && !rcnb5.creator.getImgUrl().equals("")) {
                        String imgUrl = rcnb5.creator.getImgUrl();

                        if (tag_five.equals(five.chat_photo.getTag())) {
                            GlideImageUtils.LoadCircleImage(context, static_url5 + StringUrlUtil.checkSeparator(imgUrl), five.chat_photo);

                        }

                    }


                    //图片配图
                    AttachListBean attachListbean_five = rcnb5.attachList.get(0);
                    // The comment's own first attachment is drawn when its type is "3", scaled the
                    // same way as in the other rows.
                    if (attachListbean_five.getType().equals("3")) {

                        int w = Integer.parseInt(attachListbean_five.getWidth());
                        int h = Integer.parseInt(attachListbean_five.getHeight());
                        if (w > 800) {
                            w = w * 6 / 10;
                            h = h * 6 / 10;
                        } else if (w <= 800 && w > 400) {
                            w = w * 7 / 10;
                            h = h * 7 / 10;
                        } else if (w >= 200 && w <= 400) {
                            w = w * 8 / 10;
                            h = h * 8 / 10;
                        }
                        //获取小图的路径地址
                        final String chatImgUrl = attachListbean_five.getThumbnailUrl();

                        final String mylarger_img_url = StringUrlUtil.checkSeparator(attachListbean_five.getUrl());

                        String img_url = StringUrlUtil.checkSeparator(chatImgUrl);
                        GlideApp
                                .with(context)
                                .load(static_url5 + img_url)
                                .placeholder(R.mipmap.default_large_image)
                                .error(R.mipmap.default_large_image)
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .encodeQuality(75)
                                        .override(w, h))
                                .centerCrop()
                                .into(five.chat_img);
                        five.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击图片
                                Intent it = new Intent(context, NewsPhotoViewActivity.class);
                                it.putExtra("PHOTO_URL", static_url5 + mylarger_img_url);
                                context.startActivity(it);
                            }
                        });

                    }

                    //再次回复
                    final RelJson relJson5 = rcnb5.relJson;
                    // The quoted part is filled only when relJson5 exists and has a non-empty
                    // createTime; otherwise the quoted views keep what a recycled row showed.
                    if (relJson5 != null && relJson5.getCreateTime() != null && !relJson5.getCreateTime().equals("")) {

                        // The raw quoted text goes in the TextView, and the parsed pieces go in
                        // the container below it.
                        five.recall_chat_content.setText(relJson5.getContent());
                        five.recall_chat_nickname.setText(relJson5.getCreator().getName());
                        //列表格式化
                        List<ZhiboContentBean> zhiboContentList9 = formatData(relJson5.getContent());
                        //列表加入容器
                        createView(zhiboContentList9,five.recall_chat_content_container);
                        five.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment_id = relJson5.getId();
                                showPop();
                            }
                        });
                    }
                    break;

                //文字 & 图片 & 回复文字 & 回复图片
                case TYPE_SIX:
                    // Text, own picture, quoted text and quoted picture.
                    final ViewHolderSix six = (ViewHolderSix) holder;
                    final RecycleCommentNewsBean rcnb6 = mData.get(position);
                    String static_url6 = UrlUtil.getResStaticUrl(context);
                    six.chat_time.setText(rcnb6.createTime);
                    six.chat_nickname.setText(rcnb6.creator.getName());
                    //列表格式化
                    List<ZhiboContentBean> zhiboContentList10 = formatData(rcnb6);
                    //列表加入容器
                    createView(zhiboContentList10,six.chat_content_container);

                    six.chat_photo.setImageResource(R.mipmap.avatar);
                    String tag_six = mData.get(position).creator.getImgUrl();
                    six.chat_photo.setTag(tag_six);
                    if (rcnb6.creator.getImgUrl() != null && !rcnb6.creator.getImgUrl().equals("")) {
                        String imgUrl = rcnb6.creator.getImgUrl();

                        if (tag_six.equals(six.chat_photo.getTag())) {
                            GlideImageUtils.LoadCircleImage(context, static_url6 + StringUrlUtil.checkSeparator(imgUrl), six.chat_photo);

                        }

                    }
                    // item1 replies to this comment; item2, set further down, replies to the
                    // quoted one.
                    six.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = rcnb6.id;
                            showPop();
                        }
                    });

                    //图片配图
                    AttachListBean attachListbean_six = rcnb6.attachList.get(0);
                    // Own picture, drawn only for type "3" attachments.
                    if (attachListbean_six.getType().equals("3")) {

                        int w = Integer.parseInt(attachListbean_six.getWidth());
                        int h = Integer.parseInt(attachListbean_six.getHeight());
                        if (w > 800) {
                            w = w * 6 / 10;
                            h = h * 6 / 10;
                        } else if (w <= 800 && w > 400) {
                            w = w * 7 / 10;
                            h = h * 7 / 10;
                        } else if (w >= 200 && w <= 400) {
                            w = w * 8 / 10;
                            h = h * 8 / 10;
                        }
                        //获取小图的路径地址
                        final String chatImgUrl = attachListbean_six.getThumbnailUrl();

                        final String mylarger_img_url = StringUrlUtil.checkSeparator(attachListbean_six.getUrl());

                        String img_url = StringUrlUtil.checkSeparator(chatImgUrl);
                        //对图片高度进行压缩
                        GlideApp
                                .with(context)
                                .load(static_url6 + img_url)
                                .placeholder(R.mipmap.default_large_image)
                                .error(R.mipmap.default_large_image)
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .encodeQuality(75)
                                        .override(w, h))
                                .centerCrop()
                                .into(six.chat_img);
                        six.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击图片
                                Intent it = new Intent(context, NewsPhotoViewActivity.class);
                                it.putExtra("PHOTO_URL", static_url6 + mylarger_img_url);
                                context.startActivity(it);
                            }
                        });

                    }
                    //再次回复
                    final RelJson relJson6 = rcnb6.relJson;
                    // Quoted content is filled only when relJson6 has a non-empty createTime.
                    if (relJson6 != null && relJson6.getCreateTime() != null && !relJson6.getCreateTime().equals("")) {

                        six.recall_chat_content.setText(relJson6.getContent());
                        six.recall_chat_nickname.setText(relJson6.getCreator().getName());

                        // The first quoted attachment; makeListData assigns "6" only when the
                        // quote has at least one.
                        AttachListBean attachListbean_six1 = relJson6.getAttachList().get(0);
                        // The quoted picture uses the same width bands, for example 420 wide
                        // becomes 294.
                        if (attachListbean_six1.getType().equals("3")) {

                            int w = Integer.parseInt(attachListbean_six1.getWidth());
                            int h = Integer.parseInt(attachListbean_six1.getHeight());
                            if (w > 800) {
                                w = w * 6 / 10;
                                h = h * 6 / 10;
                            } else if (w <= 800 && w > 400) {
                                w = w * 7 / 10;
                                h = h * 7 / 10;
                            } else if (w >= 200 && w <= 400) {
                                w = w * 8 / 10;
                                h = h * 8 / 10;
                            }
                            //获取小图的路径地址
                            final String chatImgUrl = attachListbean_six1.getThumbnailUrl();

                            final String mylarger_img_url = StringUrlUtil.checkSeparator(attachListbean_six1.getUrl());

                            String img_url = StringUrlUtil.checkSeparator(chatImgUrl);
                            //对图片高度进行压缩
                            GlideApp
                                    .with(context)
                                    .load(static_url6 + img_url)
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new com.bumptech.glide.request.RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(w, h))
                                    .centerCrop()
                                    .into(six.recall_comment_img);
                            // Opens the quoted picture at full size.
                            six.recall_comment_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //点击图片
                                    Intent it = new Intent(context, NewsPhotoViewActivity.class);
                                    it.putExtra("PHOTO_URL", static_url6 + mylarger_img_url);
                                    context.startActivity(it);
                                }
                            });

                        }
                        //列表格式化
                        List<ZhiboContentBean> zhiboContentList11 = formatData(relJson6.getContent());
                        //列表加入容器
                        createView(zhiboContentList11,six.recall_chat_content_container);
                        // Replies to the quoted comment.
                        six.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment_id = relJson6.getId();
                                showPop();
                            }
                        });
                    }
                    break;
            }
        }

        /**
         * A null list gives 0 rows.
         */
        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * Converts the string type from makeListData to a TYPE constant.
         */
        @Override
        public int getItemViewType(int position) {

            // The type must be non-null; it is read straight from the bean.
            String type = mData.get(position).type;

            if (type.equals("1")) {
                return TYPE_ONE;

            } else if (type.equals("2")) {
                return TYPE_TWO;

            } else if (type.equals("3")) {
                return TYPE_THREE;

            } else if (type.equals("4")) {
                return TYPE_FOUR;

            } else if (type.equals("5")) {
                return TYPE_FIVE;

            } else if (type.equals("6")) {
                return TYPE_SIX;
            }else {
                // Any unknown value, for example a comment with no text whose parsed type is
                // outside "1" to "6", is drawn as a text-only row.
                return TYPE_ONE;
            }
        }


        //文字
        class ViewHolderOne extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public LinearLayout comment_content_container;
            public LinearLayout item;

            /**
             * chat_content is found but never filled; text goes into comment_content_container
             * through createView.
             */
            public ViewHolderOne(View itemView) {
                super(itemView);
                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
                chat_content = (TextView) itemView.findViewById(R.id.chat_content);
                comment_content_container = (LinearLayout) itemView.findViewById(R.id.comment_content_container);
                item = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        //文字 & 回复文字
        class ViewHolderTwo extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public TextView recall_chat_nickname;
            public TextView recall_chat_content;
            public LinearLayout item1;
            public LinearLayout item2;
            public LinearLayout chat_content_container;
            public LinearLayout recall_chat_content_container;


            /**
             * item1 wraps this comment and item2 the quoted one, each a separate reply target.
             */
            public ViewHolderTwo(View itemView) {
                super(itemView);
                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
                chat_content = (TextView) itemView.findViewById(R.id.chat_content);
                recall_chat_nickname = (TextView) itemView.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) itemView.findViewById(R.id.recall_chat_content);
                item1 = (LinearLayout) itemView.findViewById(R.id.item1);
                item2 = (LinearLayout) itemView.findViewById(R.id.item2);
                chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);
            }
        }

        //文字 & 回复文字 & 回复图片
        class ViewHolderThree extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public TextView recall_chat_nickname;
            public TextView recall_chat_content;
            public ImageView recall_chat_img;
            public LinearLayout item2;
            public LinearLayout chat_content_container;
            public LinearLayout recall_chat_content_container;


            /**
             * Has no item1, so only the quoted part takes clicks.
             */
            public ViewHolderThree(View itemView) {
                super(itemView);
                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
                chat_content = (TextView) itemView.findViewById(R.id.chat_content);
                recall_chat_nickname = (TextView) itemView.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) itemView.findViewById(R.id.recall_chat_content);
                recall_chat_img = (ImageView) itemView.findViewById(R.id.recall_chat_img);
                item2 = (LinearLayout) itemView.findViewById(R.id.item2);
                chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);
            }
        }

        //文字 & 图片
        class ViewHolderFour extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public ImageView chat_img;
            public LinearLayout item;
            public LinearLayout chat_content_container;

            /**
             * chat_img shows this comment's own picture.
             */
            public ViewHolderFour(View itemView) {
                super(itemView);
                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
                chat_content = (TextView) itemView.findViewById(R.id.chat_content);
                chat_img = (ImageView) itemView.findViewById(R.id.chat_img);
                item = (LinearLayout) itemView.findViewById(R.id.item);
                chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);
            }
        }

        //文字 & 图片 & 回复文字
        class ViewHolderFive extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public ImageView chat_img;
            public TextView recall_chat_nickname;
            public TextView recall_chat_content;
            public LinearLayout item1;
            public LinearLayout item2;
            public LinearLayout chat_content_container;
            public LinearLayout recall_chat_content_container;


            /**
             * Same as the type two holder plus chat_img for the comment's own picture.
             */
            public ViewHolderFive(View itemView) {
                super(itemView);
                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
                chat_content = (TextView) itemView.findViewById(R.id.chat_content);
                chat_img = (ImageView) itemView.findViewById(R.id.chat_img);
                recall_chat_nickname = (TextView) itemView.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) itemView.findViewById(R.id.recall_chat_content);
                item1 = (LinearLayout) itemView.findViewById(R.id.item1);
                item2 = (LinearLayout) itemView.findViewById(R.id.item2);
                chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);

            }
        }

        //文字 & 图片 & 回复文字 & 回复图片
        class ViewHolderSix extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public ImageView chat_img;
            public TextView recall_chat_nickname;
            public TextView recall_chat_content;
            public ImageView recall_comment_img;
            public LinearLayout item1;
            public LinearLayout item2;
            public LinearLayout chat_content_container;
            public LinearLayout recall_chat_content_container;


            /**
             * Adds recall_comment_img for the quoted picture to the type five holder's views.
             */
            public ViewHolderSix(View itemView) {
                super(itemView);
                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) itemView.findViewById(R.id.chat_nickname);
                chat_content = (TextView) itemView.findViewById(R.id.chat_content);
                chat_img = (ImageView) itemView.findViewById(R.id.chat_img);
                recall_chat_nickname = (TextView) itemView.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) itemView.findViewById(R.id.recall_chat_content);
                recall_comment_img = (ImageView) itemView.findViewById(R.id.recall_comment_img);
                item1 = (LinearLayout) itemView.findViewById(R.id.item1);
                item2 = (LinearLayout) itemView.findViewById(R.id.item2);
                chat_content_container = (LinearLayout) itemView.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) itemView.findViewById(R.id.recall_chat_content_container);


            }
        }
    }


    // 配置filter并注册广播
    private void gifBroadcastReceiver() {
        // Registers the GIF receiver on the activity with protection against outside senders.
        IntentFilter filter = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TWChatSendGifBroadcastReceiver();
        // From API 33 the receiver is marked not exported, so only this app can reach it.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(sendGifBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 senders must hold the app's own APP_BROADCAST permission.
            getActivity().registerReceiver(sendGifBroadcastReceiver, filter, getActivity().getPackageName() + ".permission.APP_BROADCAST", null);
        }
    }
    /**
     * Turns a received face name into a marker and posts it as a comment, so the face shows once
     * formatData parses the text.
     */
    class TWChatSendGifBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("name");
            // Missing or empty names are ignored.
            if(name != null && !name.equals("")){
                // For example name "smile.gif" becomes "[face_value:smile.gif]", which formatData
                // draws as a 250x250 image.
                String decodeString = "[face_value:"+name + "]";
                // Posted as a first try, with the popup's current comment_id and selected photo.
                submitLiveVideoComment(decodeString,1);
            }
        }
    }


    /**
     * Main comment list; its adapter is set in initView.
     */
    private RecyclerView mRecyclerView;


    /**
     * Splits text on "[face_value:" into text and emoji pieces. "hi[face_value:smile.png]there"
     * gives "hi" and "smile.png]there", producing a text "hi", an image
     * static+"asset/face/smile.png" and a text "there". Text without the marker comes back as a
     * single text piece.
     */
    private List<ZhiboContentBean> formatData(String content) {
        String faceImgUrl = UrlUtil.getStaticUrl(getActivity());
        // The argument is a regular expression, so the bracket is escaped; a marker at the very
        // start leaves an empty first piece.
        String[] temp = content.split("\\[face_value:");
        List<ZhiboContentBean> list = new ArrayList<ZhiboContentBean>();
        //说明有表情
        if(temp.length > 1){
            for (int i = 0; i < temp.length; i++) {
                String t = temp[i];
                // Empty pieces, such as the one before a leading marker, are skipped.
                if(!t.equals("")){
                    // A piece that ends with an image name and "]", such as "a.gif]", is only a
                    // face; the last character is dropped to get the file name.
                    if (t.endsWith(".jpg]")
                            || t.endsWith(".png]") || t.endsWith(".gif]")) {
                        String tempPath = faceImgUrl + "asset/face/"
                                + t.substring(0, t.length() - 1);
                        ZhiboContentBean bean = new ZhiboContentBean();
                        bean.viewType  = "ImageView";
                        bean.imageUrl  = tempPath;
                        list.add(bean);
                    } else {
                        // No "]" means plain text, for example text before the first marker.
                        int index = t.indexOf("]");
                        if (index < 0) {
                            ZhiboContentBean bean = new ZhiboContentBean();
                            bean.viewType  = "TextView";
                            bean.textContent  = t;
                            list.add(bean);
                        } else {
                            // Everything before "]" is the face file name; the rest, starting with
                            // "]", is trailing text.
                            String faceImgName = t.substring(0, index);
                            String text = t.substring(index, t.length());
                            if(!faceImgName.equals("")){
                                String tempPath = faceImgUrl + "asset/face/"
                                        + faceImgName.substring(0, faceImgName.length());
                                ZhiboContentBean bean = new ZhiboContentBean();
                                bean.viewType  = "ImageView";
                                bean.imageUrl  = tempPath;
                                list.add(bean);
                            }
                            // Drops the leading "]" from the trailing text; a "]" with nothing
                            // after it adds no text piece.
                            if(!text.equals("") && text.startsWith("]")){
                                ZhiboContentBean bean = new ZhiboContentBean();
                                bean.viewType  = "TextView";
                                bean.textContent  = text.substring(1, text.length());
                                list.add(bean);
                            }
                        }
                    }
                }
            }
        } else {
            // No marker at all: the whole string becomes one text piece.
            ZhiboContentBean bean = new ZhiboContentBean();
            bean.viewType  = "TextView";
            bean.textContent  = content;
            list.add(bean);
        }
        return list;
    }


    /**
     * Same parsing as the String version, applied to the comment's own text.
     */
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean rcnb) {

        // content must be non-null; makeListData leaves the type of text-less comments alone, but
        // this method still splits their text.
        String  content = rcnb.content;
        String faceImgUrl = UrlUtil.getStaticUrl(getActivity());
        String[] temp = content.split("\\[face_value:");
        List<ZhiboContentBean> list = new ArrayList<ZhiboContentBean>();
        //说明有表情
        if(temp.length > 1){
            for (int i = 0; i < temp.length; i++) {
                String t = temp[i];
                if(!t.equals("")){
                    if (t.endsWith(".jpg]")
                            || t.endsWith(".png]") || t.endsWith(".gif]")) {
                        String tempPath = faceImgUrl + "asset/face/"
                                + t.substring(0, t.length() - 1);
                        ZhiboContentBean bean = new ZhiboContentBean();
                        bean.viewType  = "ImageView";
                        bean.imageUrl  = tempPath;
                        list.add(bean);
                    } else {
                        int index = t.indexOf("]");
                        if (index < 0) {
                            ZhiboContentBean bean = new ZhiboContentBean();
                            bean.viewType  = "TextView";
                            bean.textContent  = t;
                            list.add(bean);
                        } else {
                            String faceImgName = t.substring(0, index);
                            String text = t.substring(index, t.length());
                            if(!faceImgName.equals("")){
                                String tempPath = faceImgUrl + "asset/face/"
                                        + faceImgName.substring(0, faceImgName.length());
                                ZhiboContentBean bean = new ZhiboContentBean();
                                bean.viewType  = "ImageView";
                                bean.imageUrl  = tempPath;
                                list.add(bean);
                            }
                            if(!text.equals("") && text.startsWith("]")){
                                ZhiboContentBean bean = new ZhiboContentBean();
                                bean.viewType  = "TextView";
                                bean.textContent  = text.substring(1, text.length());
                                list.add(bean);
                            }
                        }
                    }
                }
            }
        } else {
            ZhiboContentBean bean = new ZhiboContentBean();
            bean.viewType  = "TextView";
            bean.textContent  = content;
            list.add(bean);
        }
        return list;
    }

    /**
     * Fills a row container with one view per piece in order. Rows are recycled, so old views are
     * removed first; without that, pieces from earlier bindings would pile up.
     */
    private void createView(List<ZhiboContentBean> list,LinearLayout container) {
        container.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ZhiboContentBean bean = list.get(i);
            String viewType = bean.viewType;
            // Text pieces use dark grey 16sp text that wraps its content.
            if(viewType.equals("TextView")){
                TextView text = new TextView(getActivity());
                text.setTextColor(Color.parseColor("#333333"));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                text.setLayoutParams(params);
                text.setText(bean.textContent);
                container.addView(text);
            } else if(viewType.equals("ImageView")){
                ImageView image = new ImageView(getActivity());
                LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // URLs ending in "gif" get a fixed 250x250 pixel size; other faces wrap their
                // content.
                if(bean.imageUrl.endsWith("gif")){
                    image.setLayoutParams(new LinearLayout.LayoutParams(250,250));
                } else {
                    image.setLayoutParams(params);
                }
                // Glide is tied to this fragment, so loads stop with its lifecycle.
                GlideApp.with(this)
                        .load(bean.imageUrl)
                        .placeholder(R.color.glide_default_color)
                        .error(R.color.glide_default_color)
                        .centerCrop()
                        .into(image);
                container.addView(image);
            }
        }
    }


    /**
     * 页码重置
     */
    private void reLoad() {
        // Resets paging and dataStatus and re-enables the footer that finishLoadMoreWithNoMoreData
        // turned off.
        page = 1;
        dataStatus = 0;
        refreshLayout.setNoMoreData(false);//恢复上拉状态
        // jsonUrl is set only by getJsonData, so without a live item a refresh does nothing and
        // its animation is not finished here.
        if(jsonUrl != null && !jsonUrl.equals("")){
            String index = jsonUrl;
            String path = StringUrlUtil.getFilePath(index);
            String filename = "page_info.json" ;
            String urlpage = path + "/" + filename;
            pageInfoData(urlpage, path, filename);
        }
    }
    /**
     * 加载更多数据
     */
    private void loadMore() {
        //1.判断评论数是否为零
        if(total_count == 0){
            // No comments: just stop the footer.
            refreshLayout.finishLoadMore();
        } else {
            //2.判断临时评论+固定评论的页数是否等于1
            if(total_page_count == 1){
                // One page in total means the first screen already holds everything.
                refreshLayout.finishLoadMoreWithNoMoreData();//全部加载完成
            } else {
                //3.判断固定评论数时候为0
                if(fixed_page_count == 0){
                    //全部加载完成
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Loads numbered page fixed_page_count. With 3 left, pulls load pages 3, 2 and
                    // 1, each lowering the count, and the next pull sees 0 and reports no more
                    // data.
                    getStaticFirstPage();
                }
            }
        }
    }

    /**
     * 获取JSon page_info
     */
    private void pageInfoData(final String url, final String path, final String filename) {
        // Requests page info conditionally and sets counters and dataStatus from the server copy,
        // or from the SPUtils copy on 304, failure or bad JSON. It then sends 3 to load the index,
        // 1 when there are no comments, or 10 when nothing is available.
        String mBaseUrl = UrlUtil.getStaticUrl(getActivity());
        // Cached page info for this item lives under sourceId + "chat_pageinfo".
        String totalString = (String) SPUtils.get(getActivity(),  sourceId + "chat" + "_pageinfo", "");

        // A fixed default is sent in If-Modified-Since when no cache exists; otherwise the stored
        // "timestemp" value from the last Last-Modified header is sent.
        String oldTimeStemp = "1234567";
        if (!TextUtils.isEmpty(totalString)) {
            JSONObject initialObject = JSON.parseObject(totalString);
            oldTimeStemp = initialObject.getString("timestemp");
        }

        // url is relative, so the static base URL is put in front.
        Request request = new Request.Builder()
                .url(mBaseUrl + url)
                .addHeader("If-Modified-Since", oldTimeStemp)
                .build();
        // enqueue runs the callbacks below on an OkHttp thread; they only set fields and post
        // handler messages.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the cached copy is used when present, with the same rules as a fresh
                // one.
                call.cancel();
                String totalString = (String) SPUtils.get(getActivity(), sourceId + "chat" + "_pageinfo", "");

                if (!TextUtils.isEmpty(totalString)) {
                    String resultString = totalString;
                    JSONObject resultObject = JSON.parseObject(resultString);
                    pageInfoBean = JSON.parseObject(resultObject.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // For example 1 temporary page and 4 fixed pages give 5 in total.
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    // dataStatus changes only when temp_page_count is above 0; otherwise it keeps
                    // the 0 set by reLoad or setRefreshAfterComment.
                    if (total_count > 0) {
                        //评论数大于0
                        if (temp_page_count > 0) {
                            // With fixed pages, 10 or more temporary comments give 1 and fewer
                            // give 2; with no fixed pages the result is 3.
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;//临时评论页满10条，从第一页加载
                                    } else {
                                        dataStatus = 2;// 临时评论不足十条，加载最后一页
                                    }
                                } else {
                                    dataStatus = 3;// 加载第一页
                                }
                            }
                        }
                        // Starts the index load on the main thread.
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // Neither network nor cache: show the empty view.
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 200 brings new page info; 304 means the cached copy is still current.
                if (response.code() == 200) {
                    // Kept so the next request can send it as If-Modified-Since.
                    String lastString = response.header("Last-Modified", "");
                    // The body can be read only once, so it is kept as a string for the JSON check
                    // and parsing.
                    String testString = response.body().string();
                    //判断是否是json合适不合适直接结束掉
                    if (!ParseIsJsonUtil.isJson(testString)) {
                        //json有问题 启用本地的json数据
                        String totalString = (String) SPUtils.get(getActivity(), sourceId + "chat" + "_pageinfo", "");
                        // A body that is not JSON is treated like a network failure and the cached
                        // copy is used.
                        if (!TextUtils.isEmpty(totalString)) {
                            String resultString = totalString;
                            JSONObject resultObject = JSON.parseObject(resultString);
                            pageInfoBean = JSON.parseObject(resultObject.toJSONString(), CommentPageInfoBean.class);
                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;
                            total_page_count = temp_page_count + fixed_page_count;
                            total_count = pageInfoBean.total_count;
                            if (total_count > 0) {
                                if (temp_page_count > 0) {
                                    if (temp_page_count >= 1) {
                                        if (fixed_page_count >= 1) {
                                            if (temp_count >= 10) {
                                                dataStatus = 1;//临时评论页满10条，从第一页加载
                                            } else {
                                                dataStatus = 2;// 临时评论不足十条，加载最后一页
                                            }
                                        } else {
                                            dataStatus = 3;// 加载第一页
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
                        // Returns before response.close() below.
                        return;
                    }

                    // The Last-Modified value is stored inside the page info JSON as "timestemp",
                    // which is where the next request reads it from.
                    JSONObject object = JSON.parseObject(testString);
                    object.put("timestemp", lastString);
                    pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    // Only page info reporting comments is saved, to a file through FileHelper and
                    // to SPUtils; a zero count is shown as empty and not stored.
                    if (total_count > 0) {
                        //评论数大于0
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;//临时评论页满10条，从第一页加载
                                    } else {
                                        dataStatus = 2;// 临时评论不足十条，加载最后一页
                                    }
                                } else {
                                    dataStatus = 3;// 加载第一页
                                }
                            }
                        }
                        //保存page_info文件
                        FileHelper.writeConfigToSDCard(path, filename, object.toJSONString());
                        //将page_info保存到SP
                        SPUtils.put(getActivity(), sourceId + "chat" + "_pageinfo", object.toJSONString());
                        // Counters are set before this message is posted, so the handler sees
                        // them.
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else if (response.code() == 304) {
                    // On 304 the counters come from the SPUtils copy; when that copy is empty, no
                    // message is posted.
                    String totalString = (String) SPUtils.get(getActivity(), sourceId + "chat" + "_pageinfo", "");
                    if (!TextUtils.isEmpty(totalString)) {
                        String resultString = totalString;
                        JSONObject resultObject = JSON.parseObject(resultString);
                        pageInfoBean = JSON.parseObject(resultObject.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        if (total_count > 0) {
                            //评论数大于0
                            if (temp_page_count > 0) {
                                if (temp_page_count >= 1) {
                                    if (fixed_page_count >= 1) {
                                        if (temp_count >= 10) {
                                            dataStatus = 1;//临时评论页满10条，从第一页加载
                                        } else {
                                            dataStatus = 2;// 临时评论不足十条，加载最后一页
                                        }
                                    } else {
                                        dataStatus = 3;// 加载第一页
                                    }
                                }
                            }
                            handler.sendEmptyMessage(3);

                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    // Any other status ends the load with the empty view.
                    handler.sendEmptyMessage(10);
                }
                response.close();
            }
        });

    }
    /**
     * 静态页面动态数据+本地数据合并
     *
     * @param url
     * @param path
     * @param filename
     * @param isStatic
     */
    private void listIndexData(final String url, final String path, final String filename, boolean isStatic) {
        // Loads a list JSON conditionally, caching it under sourceId + "chat" + filename, and
        // merges its "page_data" into tbList. With isStatic false, entries keep file order and
        // page goes up by one. With isStatic true, entries are reversed, duplicate ids dropped and
        // fixed_page_count lowered. Every branch that has data posts 6; failures with no cache
        // post 11.
        String mBaseUrl = UrlUtil.getStaticUrl(getActivity());
        // The cache key includes the file name, so index.json and each numbered page have their
        // own entry.
        String totalString = (String) SPUtils.get(getActivity(), sourceId + "chat" + filename, "");

        String oldTimeStemp = "1234567";
        if (!TextUtils.isEmpty(totalString)) {
            JSONObject initialObject = JSON.parseObject(totalString);
            oldTimeStemp = initialObject.getString("timestemp");
        }

        Request request = new Request.Builder()
                .url(mBaseUrl + url)
                .addHeader("If-Modified-Since", oldTimeStemp)
                .build();
        // The callbacks change tbList and page on the OkHttp thread before posting 6, which then
        // reads them on the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure falls back to the cached JSON with the same merge rules.
                call.cancel();
                String totalString = (String) SPUtils.get(getActivity(), sourceId + "chat" + filename, "");

                if (!TextUtils.isEmpty(totalString)) {
                    String resultString = totalString;
                    JSONObject resultObject = JSON.parseObject(resultString);
                    JSONArray jsonArray = resultObject.getJSONArray("page_data");
                    // tbList is cleared before merging, so the loop that collects old matches
                    // finds none and tbList ends up holding exactly this file's entries.
                    tbList.clear();
                    // Chooses the numbered-page merge or the index merge.
                    if (isStatic) {
                        List<RecycleCommentNewsBean> newsList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            newsList.add(recycleCommentNewsBean);
                        }
                        //倒序
                        Collections.reverse(newsList);
                        //去重复
                        int size = newsList.size();
                        // Keeps the first of each id after the reversal. Ids [a, b, a, c] lose the
                        // second a and become [a, b, c]; j and size step back after each removal
                        // so no item is skipped.
                        for (int i = 0; i < size - 1; i++) {
                            String currentId = newsList.get(i).id;
                            for (int j = i + 1; j < size; j++) {
                                if (newsList.get(j).id.equals(currentId)) {
                                    newsList.remove(j);
                                    j--;
                                    size--;
                                }
                            }

                        }
                        // One numbered page has been used up.
                        fixed_page_count--;
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        //将重复的元素移除
                        for (int i = 0; i < tbList.size(); i++) {
                            // Collects old rows whose id also appears in the new data, so
                            // removeAll below can drop them.
                            RecycleCommentNewsBean oldNews = tbList.get(i);
                            for (int j = 0; j < newsList.size(); j++) {
                                if (newsList.get(j).id.equals(oldNews.id)) {
                                    tempList.add(oldNews);
                                }
                            }
                        }
                        //新添加的评论
                        tbList.addAll(newsList);
                        //已存在的评论
                        tbList.removeAll(tempList);
                    } else {
                        // Index entries are added in file order, without reversing.
                        List<RecycleCommentNewsBean> nowList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);

                            nowList.add(recycleCommentNewsBean);
                        }
                        // Old rows that share an id with the new data are removed after the add,
                        // so each id keeps the newly parsed bean.
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        //将重复的元素移除
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean oldNews = tbList.get(i);
                            for (int j = 0; j < nowList.size(); j++) {
                                if (nowList.get(j).id.equals(oldNews.id)) {
                                    tempList.add(oldNews);
                                }
                            }
                        }
                        //新添加的评论
                        tbList.addAll(nowList);

                        tbList.removeAll(tempList);


                        // Index merged: page moves from 1 to 2 on the first screen, which the
                        // handler checks.
                        page++;

                    }
                    // Merged from cache; the handler draws tbList or goes on to a static page.
                    handler.sendEmptyMessage(6);
                } else {
                    // No cached copy to fall back on.
                    handler.sendEmptyMessage(11);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 200 means new data; it is merged, saved, then drawn.
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String lastString = response.header("Last-Modified", "");
                    System.out.print(lastString);
                    // Read once and kept for both the JSON check and parsing.
                    String testString = response.body().string();
                    //判断是否是json合适不合适直接结束掉
                    if (!ParseIsJsonUtil.isJson(testString)) {
                        //json有问题 启用本地的json数据
                        String totalString = (String) SPUtils.get(getActivity(), sourceId + "chat" + filename, "");
                        // A body that is not JSON makes the method use the cached copy, as on
                        // failure.
                        if (!TextUtils.isEmpty(totalString)) {
                            String resultString = totalString;
                            JSONObject resultObject = JSON.parseObject(resultString);
                            JSONArray jsonArray = resultObject.getJSONArray("page_data");
                            tbList.clear();
                            if (isStatic) {
                                List<RecycleCommentNewsBean> newsList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    newsList.add(recycleCommentNewsBean);
                                }
                                //倒序
                                Collections.reverse(newsList);
                                //去重复
                                int size = newsList.size();
                                for (int i = 0; i < size - 1; i++) {
                                    String currentId = newsList.get(i).id;
                                    for (int j = i + 1; j < size; j++) {
                                        if (newsList.get(j).id.equals(currentId)) {
                                            newsList.remove(j);
                                            j--;
                                            size--;
                                        }
                                    }

                                }
                                fixed_page_count--;
                                List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                                //将重复的元素移除
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean oldNews = tbList.get(i);
                                    for (int j = 0; j < newsList.size(); j++) {
                                        if (newsList.get(j).id.equals(oldNews.id)) {
                                            tempList.add(oldNews);
                                        }
                                    }
                                }
                                //新添加的评论
                                tbList.addAll(newsList);
                                //已存在的评论
                                tbList.removeAll(tempList);
                            } else {
                                List<RecycleCommentNewsBean> nowList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);

                                    nowList.add(recycleCommentNewsBean);
                                }
                                List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                                //将重复的元素移除
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean oldNews = tbList.get(i);
                                    for (int j = 0; j < nowList.size(); j++) {
                                        if (nowList.get(j).id.equals(oldNews.id)) {
                                            tempList.add(oldNews);
                                        }
                                    }
                                }
                                //新添加的评论
                                tbList.addAll(nowList);
                                //已存在的评论
                                tbList.removeAll(tempList);
                                page++;
                            }
                            // The handler draws the cached entries.
                            handler.sendEmptyMessage(6);
                        } else {
                            handler.sendEmptyMessage(11);
                        }
                        // Returns before response.close() below.
                        return;
                    }

                    // "timestemp" is stored inside the JSON so the next request for this file can
                    // send it as If-Modified-Since.
                    JSONObject object = JSON.parseObject(testString);
                    object.put("timestemp", lastString);
                    JSONArray jsonArray = object.getJSONArray("page_data");
                    // Same merge as in the cache branch, now on fresh data.
                    tbList.clear();
                    if (isStatic) {
                        List<RecycleCommentNewsBean> newsList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            newsList.add(recycleCommentNewsBean);
                        }
                        //倒序
                        Collections.reverse(newsList);
                        //去重复
                        int size = newsList.size();
                        // Same duplicate removal as above, after reversing.
                        for (int i = 0; i < size - 1; i++) {
                            String currentId = newsList.get(i).id;
                            for (int j = i + 1; j < size; j++) {
                                if (newsList.get(j).id.equals(currentId)) {
                                    newsList.remove(j);
                                    j--;
                                    size--;
                                }
                            }

                        }
                        fixed_page_count--;
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        //将重复的元素移除
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean oldNews = tbList.get(i);
                            for (int j = 0; j < newsList.size(); j++) {
                                if (newsList.get(j).id.equals(oldNews.id)) {
                                    tempList.add(oldNews);
                                }
                            }
                        }
                        //新添加的评论
                        tbList.addAll(newsList);
                        //已存在的评论
                        tbList.removeAll(tempList);
                    } else {
                        List<RecycleCommentNewsBean> nowList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);

                            nowList.add(recycleCommentNewsBean);
                        }
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        //将重复的元素移除
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean oldNews = tbList.get(i);
                            for (int j = 0; j < nowList.size(); j++) {
                                if (nowList.get(j).id.equals(oldNews.id)) {
                                    tempList.add(oldNews);
                                }
                            }
                        }
                        //新添加的评论
                        tbList.addAll(nowList);

                        tbList.removeAll(tempList);


                        // page becomes 2 on the first index load.
                        page++;

                    }
                    //保存json文件
                    FileHelper.writeConfigToSDCard(path, filename, object.toJSONString());
                    //将json保存到SP
                    SPUtils.put(getActivity(), sourceId + "chat" + filename, object.toJSONString());
                    // Rebuilds tbList as a JSON array, parsing each bean back to a JSONObject.
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        RecycleCommentNewsBean recycleCommentNewsBean = tbList.get(i);

                        String toJSONString = JSON.toJSONString(recycleCommentNewsBean);
                        JSONObject totalObject = JSON.parseObject(toJSONString);
                        total.add(totalObject);
                    }
                    // Only the first screen's list is saved under sourceId + "chat", which is a
                    // different key from the per-file cache.
                    if (page == 2) {
                        //如果是第二页（最新的一页）进行保存
                        SPUtils.put(getActivity(), sourceId + "chat", total.toJSONString());
                    }
                    // Posted after file and SPUtils writes, so the handler runs with the new data
                    // already stored.
                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) {
                    // 304: the cached copy is current and is merged the same way; when the cache
                    // is empty, no message is posted.
                    String totalString = (String) SPUtils.get(getActivity(), sourceId + "chat" + filename, "");
                    if (!TextUtils.isEmpty(totalString)) {
                        String resultString = totalString;
                        JSONObject resultObject = JSON.parseObject(resultString);
                        JSONArray jsonArray = resultObject.getJSONArray("page_data");
                        tbList.clear();
                        if (isStatic) {
                            List<RecycleCommentNewsBean> newsList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                newsList.add(recycleCommentNewsBean);
                            }
                            //倒序
                            Collections.reverse(newsList);
                            //去重复
                            int size = newsList.size();
                            for (int i = 0; i < size - 1; i++) {
                                String currentId = newsList.get(i).id;
                                for (int j = i + 1; j < size; j++) {
                                    if (newsList.get(j).id.equals(currentId)) {
                                        newsList.remove(j);
                                        j--;
                                        size--;
                                    }
                                }

                            }
                            fixed_page_count--;
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            //将重复的元素移除
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean oldNews = tbList.get(i);
                                for (int j = 0; j < newsList.size(); j++) {
                                    if (newsList.get(j).id.equals(oldNews.id)) {
                                        tempList.add(oldNews);
                                    }
                                }
                            }
                            //新添加的评论
                            tbList.addAll(newsList);
                            //已存在的评论
                            tbList.removeAll(tempList);
                        } else {
                            List<RecycleCommentNewsBean> nowList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);

                                nowList.add(recycleCommentNewsBean);
                            }
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            //将重复的元素移除
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean oldNews = tbList.get(i);
                                for (int j = 0; j < nowList.size(); j++) {
                                    if (nowList.get(j).id.equals(oldNews.id)) {
                                        tempList.add(oldNews);
                                    }
                                }
                            }
                            //新添加的评论
                            tbList.addAll(nowList);

                            tbList.removeAll(tempList);

                            page++;
                        }
                        handler.sendEmptyMessage(6);

                    }
                } else {

                    // Any other status is reported like a failure with no cache.
                    handler.sendEmptyMessage(11);

                }
                // Releases the response after the 200 and 304 branches.
                response.close();

            }
        });

    }
    /**
     * 查询最后一页
     */
    private void getStaticFirstPage() {
        // Builds the URL of numbered page fixed_page_count, padded to nine digits, and loads it
        // through firstStaticJson.
        String mBaseUrl = UrlUtil.getStaticUrl(getActivity());
        String index = CommentPathUtil.getPath(sourceId);

        // Used only to get the chat directory for the path below; the page number itself is not
        // used here.
        String config = "comment/zhibo/" + index + "/" + sourceId + "/chat/" + "000000001.json";
        String url = null;

        //页码前补零
        if (fixed_page_count >= 1000) {
            // Zeros are added so the number has nine digits: 7 gives 000000007.json, 42 gives
            // 000000042.json, 1234 gives 000001234.json; a count of 10000 or more gets five zeros
            // plus all its digits.
            url = mBaseUrl + "comment/zhibo/" + index + "/" + sourceId + "/chat/" + "00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            url = mBaseUrl + "comment/zhibo/" + index + "/" + sourceId + "/chat/" + "000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            url = mBaseUrl + "comment/zhibo/" + index + "/" + sourceId + "/chat/" + "0000000" + fixed_page_count + ".json";
        } else {
            url = mBaseUrl + "comment/zhibo/" + index + "/" + sourceId + "/chat/" + "00000000" + fixed_page_count + ".json";
        }
        // Directory taken from the chat path; firstStaticJson receives it but does not write a
        // file.
        String path = StringUrlUtil.getFilePath(config);
        // The file name is taken from the full URL, for example 000000042.json, and becomes part
        // of the cache key.
        String filename = StringUrlUtil.getFileName(url);
        // url already includes the base URL here, unlike the relative paths passed to the other
        // two loaders.
        firstStaticJson(url, path, filename);
    }
    /**
     * 静态页面动态数据第一页数据+本地数据合并
     *
     * @param url
     * @param path
     * @param filename
     */
    private void firstStaticJson(final String url, final String path, final String filename) {
        // Loads one numbered page into staticList, reversed, and posts 7 after lowering
        // fixed_page_count and raising page; failures post 12. The fresh page is cached only in
        // SPUtils, under sourceId + "chat" + filename.
        String totalString = (String) SPUtils.get(getActivity(),  sourceId + "chat" +  filename, "");

        // A fixed default header value is used when this page has no cached copy.
        String oldTimeStemp = "1234567";
        if (!TextUtils.isEmpty(totalString)) {
            JSONObject initialObject = JSON.parseObject(totalString);
            oldTimeStemp = initialObject.getString("timestemp");
        }
        // url is already absolute, so no base URL is added.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", oldTimeStemp)
                .build();
        // The callbacks set staticList, fixed_page_count and page on the OkHttp thread before
        // posting.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure a cached copy of this page is used when one exists.
                call.cancel();
                String totalString = (String) SPUtils.get(getActivity(), sourceId + "chat" + filename, "");

                if (!TextUtils.isEmpty(totalString)) {
                    String resultString = totalString;
                    JSONObject resultObject = JSON.parseObject(resultString);
                    JSONArray jsonArray = resultObject.getJSONArray("page_data");
                    // staticList holds only this page; the handler appends it to allList.
                    staticList.clear();


                    for (int i = 0; i < jsonArray.size(); i++) {
                        RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);

                        staticList.add(recycleCommentNewsBean);
                    }
                    // Reversed before display, for example [c1, c2, c3] is shown as c3, c2, c1.
                    Collections.reverse(staticList);
                    // Counting down moves the next load-more to the page numbered one lower.
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);


                } else {
                    // No cache: the handler reports the failure and ends the footer.
                    handler.sendEmptyMessage(12);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 200 brings the page; 304 reuses the cached copy.
                if (response.code() == 200) {
                    String lastString = response.header("Last-Modified", "");
                    String testString = response.body().string();
                    //判断是否是json合适不合适直接结束掉
                    if (!ParseIsJsonUtil.isJson(testString)) {
                        // A body that is not JSON is reported as a failure without trying the
                        // cache.
                        handler.sendEmptyMessage(12);
                        return;
                    }

                    // The Last-Modified value is stored as "timestemp" for the next conditional
                    // request.
                    JSONObject object = JSON.parseObject(testString);
                    object.put("timestemp", lastString);
                    JSONArray jsonArray = object.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(recycleCommentNewsBean);
                    }
                    Collections.reverse(staticList);
                    // Cached only in SPUtils, which is where both the conditional request and the
                    // fallbacks read from.
                    SPUtils.put(getActivity(), sourceId + "chat" + filename, object.toJSONString());

                    // Counters move only after the page is parsed, so a failure leaves the same
                    // page to be tried on the next pull.
                    fixed_page_count--;
                    page++;

                    handler.sendEmptyMessage(7);

                } else if (response.code() == 304) {
                    // 304 reuses the cached page, or reports failure when it is gone.
                    String totalString = (String) SPUtils.get(getActivity(), sourceId + "chat" + filename, "");

                    if (!TextUtils.isEmpty(totalString)) {
                        String resultString = totalString;
                        JSONObject resultObject = JSON.parseObject(resultString);
                        JSONArray jsonArray = resultObject.getJSONArray("page_data");
                        staticList.clear();


                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);

                            staticList.add(recycleCommentNewsBean);
                        }
                        Collections.reverse(staticList);
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(7);

                    } else {
                        handler.sendEmptyMessage(12);
                    }

                } else {
                    // Any other status counts as a failure.
                    handler.sendEmptyMessage(12);
                }
                // Releases the response after the 200 and 304 branches.
                response.close();
            }
        });
    }
}
