/*
 * Loads, shows and posts the chat messages of one live video. The chain runs through the handler.
 * page_info.json supplies the page counters and dataStatus, index.json fills tbList, and numbered
 * fixed pages fill staticList one at a time from the highest number down, either during the first
 * fill or on each pull-up. The OkHttp callbacks run off the main thread: they update the counters,
 * page and the two source lists, then post a message code, and the handler does all view work from
 * those lists. Each download is conditional on a cached Last-Modified value and falls back to the
 * JSON kept in SPUtils on 304, failure or a non-JSON body. A tap on a row stores a reply target in
 * comment_id until the comment popup is submitted or dismissed.
 */
package com.raltetix.news.wangYangMing.video.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.face.emotioninput.SmileyInputRoot;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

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

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fragment hosted by VideoLiveAndReviewActivity, whose getZhiBoBean() supplies the live item; the
 * cast in onCreateView throws under any other host activity. The fragment is the click listener
 * for the share and comment buttons. It registers two broadcast receivers on the activity that
 * stay active until onDestroy, and it owns the one comment popup shared by new messages and
 * replies.
 */
public class LiveChatRoomFragment extends BaseAppFragment implements View.OnClickListener {

    private View view;
    private View popView;
    private EditText comment_edit;
    private View smileyBtn;
    private View btnMore;
    private SmileyInputRoot rootView;
    private PopupWindow pop;
    private TextView comment_dialog_cancle;
    private TextView comment_dialog_submit;
    public TextView news_comment;
    private View mEmptyLayout;
    private RecyclerView mRecyclerView;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private ImageView empty_image;
    private TextView refresh;
    private ImageView share_news;
    /**
     * Live item read once in onCreateView; when it is null no page_info request is made, sourceId
     * and id stay null, and the share button does nothing.
     */
    private ZhiBoBean zhiBoBean;
    /**
     * Adapter built in initView over allList itself, so the handler changes rows by refilling
     * allList and calling notifyDataSetChanged.
     */
    private TWChatRoomAdapter commentAdapter;
    private RecyclerView recycler_view;
    /**
     * Both receivers are kept in fields so onDestroy can unregister the same instances that
     * onCreateView registered.
     */
    private ChatRoomBroadcast twchatRoomBroadcast;
    private TYLiveChatSendGifBroadcastReceiver sendGifBroadcastReceiver;
    private SmartRefreshLayout refreshLayout;
    private CommentPageInfoBean pageInfoBean;
    /**
     * Number of the next fixed page to request. It is set from page_info and lowered by one after
     * each fixed page is parsed, so pages are read from the highest number down, and loadMore
     * stops once it reaches 0.
     */
    private int fixed_page_count = 0;
    /**
     * Count of temporary pages from page_info; only a positive value lets dataStatus be chosen,
     * otherwise dataStatus keeps its previous value.
     */
    private int temp_page_count = 0;
    /**
     * Sum of temp_page_count and fixed_page_count; loadMore treats a value of 1 as a list that is
     * already complete.
     */
    private int total_page_count = 0;
    /**
     * Total entries reported by page_info. Zero shows the empty view on load, and loadMore then
     * closes its footer without fetching anything.
     */
    private int total_count = 0;
    /**
     * Entries on the temporary pages. Fewer than 10, with at least one fixed page, gives
     * dataStatus 2, which fetches the newest fixed page right after the index so the first screen
     * is not short.
     */
    private int temp_count = 0;
    /**
     * Load-step counter. It is 1 before any list file is parsed, becomes 2 once index.json is read
     * and 3 once a fixed page follows it, and then rises by one per fixed page. The handler uses 2
     * and 3 to tell a first fill from a later load-more.
     */
    private int page = 1;
    /**
     * Relative page_info path. It stays empty until getJsonData runs, and reLoad does nothing
     * while it is empty.
     */
    private String sourceId, jsonUrl = "", id;
    /**
     * Broadcast action that starts a pull-to-refresh of the chat list.
     */
    public static final String CHAT = "com.tb.chat.refresh";
    /**
     * Broadcast action whose "name" extra is posted as a chat message made of a single face.
     */
    public static final String GIFNOTICE = "com.tb.livechat.sendGif";
    /**
     * Entries of the index page last parsed. Callback threads fill it and the handler copies it
     * into allList through makeListData.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    /**
     * List the adapter displays. It is only cleared and refilled in place, never reassigned,
     * because the adapter holds this same list object.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    /**
     * Shared OkHttp client used for every page_info, index and fixed-page request.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Id of the message being replied to. A tap on a row or reply block sets it, and the popup's
     * dismiss listener resets it to empty. When it is empty no comment_id is sent, so the message
     * is top-level.
     */
    private String comment_id = "";
    private PhotoAdapter photoAdapter;
    /**
     * Picked photo paths, handed to photoAdapter and refreshed after each change. Only the first
     * entry is uploaded with a message.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Loading plan chosen from page_info. 1 means temp pages with 10 or more entries plus fixed
     * pages, 2 means temp pages with fewer than 10 entries plus fixed pages, and 3 means temp
     * pages with no fixed page. 0 is the reset value from reLoad and setRefreshAfterComment. Only
     * 2 fetches a fixed page straight after the index.
     */
    private int dataStatus = 0;
    /**
     * JSON copy of tbList, rebuilt after each fresh index download; when page is 2 it is also
     * stored in SPUtils under sourceId + "chat".
     */
    private JSONArray total;
    /**
     * Bound to the looper of the thread that constructs the fragment. The network callbacks post
     * codes here so views are only touched from that looper. Codes: 1 no entries, 3 fetch the
     * index, 4 rebuild from tbList, 6 index parsed, 7 fixed page parsed, 9 resend a message, 10
     * page_info unavailable, 11 index unavailable, 12 fixed page unavailable.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // An answer that arrives after the screen was left finds no activity and is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // page_info reports total_count 0, so the spinner goes, the pull-down stops and
                // the empty view appears; the load-more footer is not touched here.
                case 1:// 没有数据
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // The index sits in the same sourceId folder as page_info. isFirstPage is false,
                // so its entries keep file order with no reversal, and page moves from 1 to 2 when
                // it is parsed.
                case 3:// 加载索引页
                    String index = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/" + "index.json";
                    String relativeUrl3 = StringUrlUtil.checkSeparator(index);
                    String filePathLoad3 = StringUrlUtil.getFilePath(index);
                    String fileNameLoad3 = StringUrlUtil.getFileName(index);
                    listIndexData(relativeUrl3, filePathLoad3, fileNameLoad3, false);
                    break;
                // Rebuilds the visible rows from tbList alone, dropping any fixed-page rows
                // already appended.
                case 4:
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                // Index parsed. With dataStatus 2 nothing is shown yet: the newest fixed page is
                // fetched first, and its code 7, or 12 on failure, completes the first fill.
                case 6:// 索引页数据加载完成
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
                        // page was raised from 1 to 2 by this index read, so this is the first
                        // fill and every loading indicator is cleared.
                        if (page == 2) {//第一次加载
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else if (page > 2) {
                            refreshLayout.finishLoadMore();
                        }
                        // allList is rebuilt from tbList on every index read, and makeListData
                        // sets each row's type before the adapter reads it.
                        allList.clear();
                        allList.addAll(makeListData(tbList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                // A fixed page was parsed into staticList.
                case 7:
                    // page 3 means the index and exactly one fixed page have been read, so allList
                    // is rebuilt: index rows first, then the fixed page. With dataStatus 0 the
                    // index rows are left out.
                    if (page == 3) {//第二次加载
                        allList.clear();
                        if (dataStatus == 1 || dataStatus == 2 || dataStatus == 3) {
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
                // Resend after a token error, made with type 2; onFailure only re-posts code 9 for
                // type 1, so there is at most one automatic resend.
                case 9:
                    String content = (String) msg.obj;
                    submitLiveVideoComment(content, 2);
                    break;
                // page_info failed or answered with an unexpected status, and nothing was cached.
                case 10:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // The index could not be read from the server or the cache.
                case 11://离线模式下无数据
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    // The toast text depends on whether a network is available, so a server
                    // failure reads differently from a lost connection.
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // A fixed page could not be read. In the first fill (page 2) with dataStatus 2
                // nothing has been shown yet, so the index rows are shown alone if there are any.
                // Otherwise in the first fill only the footer closes. During a pull-up the footer
                // closes and a toast reports the failure.
                case 12:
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Inflates the layout and wires everything in a fixed order. sourceId and id are read first
     * because initView hands sourceId to the adapter. initView then creates the views that the
     * receivers and the handler later touch. Both receivers are registered on either path, so
     * onDestroy can always unregister them. Loading starts only when a live item exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.video_comment_layout, null);
        // The host activity must be VideoLiveAndReviewActivity; its live item supplies sourceId
        // for the file paths and id for posting and sharing.
        zhiBoBean = ((VideoLiveAndReviewActivity) getActivity()).getZhiBoBean();
        if (zhiBoBean == null) {
            initView(view);
            gifBroadcastReceiver();
            chatRefresh();
        } else {
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            initView(view);
            gifBroadcastReceiver();
            chatRefresh();
            getJsonData(sourceId);
        }
        return view;
    }

    /**
     * Binds the list views and pull handlers. Pull-down calls reLoad and pull-up calls loadMore.
     * Auto load-more is off, so the footer only fires on a user pull. The popup is built last
     * because initPop uses news_comment, found just before it.
     */
    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.empty_view);
        loading = (FrameLayout) view.findViewById(R.id.loading);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        empty_image = (ImageView) view.findViewById(R.id.load_image);
        refresh = (TextView) view.findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Vertical list; rows keep the order of allList, index rows first and fixed pages after
        // them.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentAdapter = new TWChatRoomAdapter(getActivity(), allList, sourceId);
        mRecyclerView.setAdapter(commentAdapter);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        share_news = (ImageView) view.findViewById(R.id.share_news);
        share_news.setOnClickListener(this);
        news_comment = (TextView) view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);
        initPop();
    }

    /**
     * Every result is passed to the share SDK first so its share callbacks fire. An OK result from
     * the picker or the preview replaces the whole selection; a missing intent or extra leaves the
     * selection empty. The photo grid is then redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the one comment popup reused for every message and reply. It is focusable so the edit
     * text can take input and the smiley panel can work. Cancel drops the picked photos before
     * closing. Closing the popup by any path clears comment_id, so the next message is not posted
     * as a reply.
     */
    private void initPop() {
        // Starts each popup build with no photos picked.
        selectedPhotos.clear();
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_comment_layout, null);
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        comment_dialog_cancle = (TextView) popView.findViewById(R.id.comment_dialog_cancle);
        comment_dialog_submit = (TextView) popView.findViewById(R.id.comment_dialog_submit);
        comment_edit = (EditText) popView.findViewById(R.id.comment_edit);
        smileyBtn = popView.findViewById(R.id.btn_emotion);
        btnMore = popView.findViewById(R.id.btn_more);
        rootView = (SmileyInputRoot) popView.findViewById(R.id.root);
        pop.setOutsideTouchable(false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPhotos.clear();
                pop.dismiss();
            }
        });
        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is refused; text made only of spaces is still sent.
                String content = comment_edit.getText().toString();
                if (content == null || content.equals("")) {
                    ToastUtils.showShort(getActivity(), "发表内容不能为空");
                } else {
                    if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    } else {
                        // Type 1 marks a first attempt, which may be resent once after a token
                        // error.
                        submitLiveVideoComment(content, 1);
                    }
                }

            }
        });
        // Runs after cancel, after a successful post and after any other dismissal, so no reply
        // target survives a closed popup.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                comment_id = "";
            }
        });
        popView.measure(0, 0);
        int[] loc = new int[2];
        news_comment.getLocationOnScreen(loc);
        initEmotionInput();
    }

    /**
     * Connects the smiley panel to the edit text and submit button, and puts the photo grid, four
     * columns wide, in the panel's "more" view. A tap on a grid cell goes to chosePic with its
     * position.
     */
    private void initEmotionInput() {
        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);
        View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
        rootView.setMoreView(moreView, btnMore);
        recycler_view = (RecyclerView) moreView.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);
        recycler_view.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        chosePic(position);

                    }
                })
        );
    }

    /**
     * Stores "2" under "pop_from" in SPUtils, then shows the popup at the bottom of the window
     * that holds news_comment. Row taps set comment_id before calling this.
     */
    private void showPop() {
        SPUtils.put(getActivity(), "pop_from", "2");
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
    }

    /**
     * An item of view type 1 in photoAdapter opens the picker, limited to one photo and starting
     * from the current selection. Any other item opens a preview of the selection at that
     * position. Both results come back through onActivityResult.
     */
    public void chosePic(int position) {
        if (photoAdapter.getItemViewType(position) == 1) {
            PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(false).setSelected(selectedPhotos).start(getActivity());
        } else {
            PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(position).start(getActivity());
        }
    }

    /**
     * Posts a message with xUtils to mobile/api/user/save_video_comment, sending id as both
     * video_id and zhibo_id. When the first response element has code "success", it clears the
     * text, closes the popup and reloads through setRefreshAfterComment. Any other code or an
     * error shows a failure toast.
     */
    private void submit(String content) {
        String url = UrlUtil.getApiUrl(getActivity());
        RequestParams params = new RequestParams(url + "mobile/api/user/save_video_comment");
        // A missing or empty login token is sent as an empty token field instead of being left
        // out.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            params.addBodyParameter("token", BaseApp.getToken());
        } else {
            params.addBodyParameter("token", "");
        }
        params.addBodyParameter("video_id", id);
        params.addBodyParameter("zhibo_id", id);
        params.addBodyParameter("content", content);
        // comment_id is only sent when a row was tapped, which turns the message into a reply.
        if (comment_id != null && !comment_id.equals("")) {
            params.addBodyParameter("comment_id", comment_id);
        }
        // Only the first picked photo is sent. It is shrunk and base64-encoded, then wrapped in a
        // one-element JSON array whose name is the current time in milliseconds and whose suffix
        // is png.
        if (selectedPhotos.size() > 0) {
            String base64 = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ori_name", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("suffix", "png");
            jsonObject.put("base64", base64);
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(jsonObject);
            params.addBodyParameter("file", jsonArray.toJSONString());
        }
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first element of the response list is read, and it must carry a "code"
                // field.
                if (result.get(0) != null) {
                    String json = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + json);
                    JSONObject result_json = JSON.parseObject(json.toString());
                    String code = result_json.getString("code");
                    if (code.equals("success")) {
                        comment_edit.setText("");
                        pop.dismiss();
                        Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
                        setRefreshAfterComment();
                    } else {
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int errorCode = httpEx.getCode();
                    String errorMsg = httpEx.getMessage();
                    String result = httpEx.getResult();
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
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
     * Sends a message through Commrequest with the same token, id, reply and photo fields as
     * submit. type 1 marks a first attempt and type 2 a resend. Success clears the text, the photo
     * selection and the popup, but does not reload the list.
     */
    private void submitLiveVideoComment(String content, int type) {
        LiveVideoCommentModel model = new LiveVideoCommentModel();
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            model.token = BaseApp.getToken();
        } else {
            model.token = "";
        }
        model.zhibo_id = id;
        model.video_id = id;
        model.content = content;
        if (comment_id != null && !comment_id.equals("")) {
            model.comment_id = comment_id;
        }
        // Same one-photo encoding as submit: first path only, base64 inside a one-element JSON
        // array.
        if (selectedPhotos.size() > 0) {
            String base64 = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ori_name", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("suffix", "png");
            jsonObject.put("base64", base64);
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(jsonObject);
            model.file = jsonArray.toJSONString();
        }
        Commrequest.submitTWLiveComment(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int resultCode) {
                comment_edit.setText("");
                selectedPhotos.clear();
                photoAdapter.notifyDataSetChanged();
                pop.dismiss();
                Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(BaseJsonBean response, String msg) {
                // Only a first attempt that fails with the token-error message is resent, through
                // handler code 9 carrying the same text. A resend that fails, or any other
                // failure, only shows a toast.
                if (type == 1) {
                    if (msg != null && msg.equals("令牌不正确")) {
                        Message message = new Message();
                        message.obj = content;
                        message.what = 9;
                        handler.sendMessage(message);
                    } else {
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Builds the chat folder from CommentPathUtil.getPath(sourceId) and sourceId. jsonUrl keeps
     * the relative path so reLoad can repeat the request. The folder path and file name tell
     * pageInfoData where to save a fresh copy, and the request path is StringUrlUtil.getFilePath
     * of jsonUrl plus /page_info.json.
     */
    private void getJsonData(String sourceId) {
        jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/page_info.json";
        String pageInfoPath = StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json";
        String filePath = StringUrlUtil.getFilePath(jsonUrl);
        String fileName = "page_info.json";
        pageInfoData(pageInfoPath, filePath, fileName);
    }


    /**
     * A successful share is counted as the "Forward" analytics event. Errors are only logged, and
     * cancel and start do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * Commenting needs a logged-in user; without one the comment_notice text is shown and the
     * popup stays closed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_comment:
                if (BaseApp.isLogin()) {
                    showPop();
                } else {
                    ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
                }
                break;
            case R.id.share_news:
                // Without a live item there is nothing to share.
                if (zhiBoBean == null) {
                    break;
                }
                // The share link opens the share page for this video id. A relative image path is
                // joined to the static site URL, and the app icon becomes the thumbnail when the
                // item has no image.
                UMWeb shareMedia = new UMWeb(UrlUtil.getStaticUrl(getActivity()) + "mobile/view/share_show?source_type=video&source_id=" + id);
                if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
                    String picPath = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiBoBean.image);
                    UMImage thumb = new UMImage(getActivity(), picPath);
                    shareMedia.setThumb(thumb);
                } else {
                    UMImage thumb = new UMImage(getActivity(), R.mipmap.ic_launcher);
                    shareMedia.setThumb(thumb);
                }
                // An empty description falls back to the title, so the share card is never left
                // without text when a title exists.
                if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
                    shareMedia.setDescription(zhiBoBean.description);
                } else {
                    shareMedia.setDescription(zhiBoBean.title);
                }
                shareMedia.setTitle(zhiBoBean.title);
                share(shareMedia);
                break;
        }
    }

    /**
     * Opens a centred share board with a cancel button and no page indicator, limited to four
     * targets; outcomes go to umShareListener.
     */
    private void share(UMWeb shareMedia) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(getActivity()).withMedia(shareMedia)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(config);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for "zhiboChat" starts here and ends in onPause; the two calls must stay
        // paired.
        MobclickAgent.onPageStart("zhiboChat");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("zhiboChat");
    }

    /**
     * Registers on the activity, not the fragment; onDestroy removes this same instance.
     */
    private void chatRefresh() {
        IntentFilter intentFilter = new IntentFilter(CHAT);
        twchatRoomBroadcast = new ChatRoomBroadcast();
        getActivity().registerReceiver(twchatRoomBroadcast, intentFilter);
    }

    /**
     * A CHAT broadcast calls autoRefresh, which plays the pull-down and then runs onRefresh, which
     * calls reLoad.
     */
    class ChatRoomBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.autoRefresh();
        }

    }

    /**
     * Resets page and dataStatus as reLoad does, then requests page_info again so the new message
     * can appear.
     */
    private void setRefreshAfterComment() {
        dataStatus = 0;
        page = 1;
        getJsonData(sourceId);
    }

    /**
     * Sets each entry's type from three facts: non-empty content, own attachments, and a reply
     * whose creator is set. Without a reply, text alone gives "1" and text with attachments gives
     * "4". With a reply, a reply attachment gives "3" for text alone and "6" for text with
     * attachments; no reply attachment gives "2" and "5". The same objects are returned in the
     * same order in a new list.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> listData) {
        List<RecycleCommentNewsBean> allData = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            RecycleCommentNewsBean recycleCommentNewsBean = listData.get(i);
            String content = recycleCommentNewsBean.content;
            boolean contentFlag = false;
            boolean imgFlag = false;
            if (content != null && !content.equals("")) {
                contentFlag = true;
            }
            // attachList is read without a null check, so every entry must carry one, even if
            // empty.
            if (recycleCommentNewsBean.attachList.size() > 0) {
                imgFlag = true;
            }
            RelJson relJson = recycleCommentNewsBean.relJson;
            // relJson is read without a null check; a reply counts as present only when its
            // creator is set.
            if (relJson.getCreator() != null) {// 有回复层
                List attachList = relJson.getAttachList();
                // The reply's attachment list must also be non-null here; a non-empty one selects
                // types 3 and 6, which the adapter relies on to find a reply picture.
                if (attachList.size() > 0) {
                    AttachListBean attachListBean = (AttachListBean) attachList.get(0);
                    if (contentFlag) {
                        if (imgFlag) {
                            recycleCommentNewsBean.type = "6";
                        } else {
                            recycleCommentNewsBean.type = "3";
                        }
                    }
                } else {
                    if (contentFlag) {
                        if (imgFlag) {
                            recycleCommentNewsBean.type = "5";
                        } else {
                            recycleCommentNewsBean.type = "2";
                        }
                    }
                }
            } else {// 没有回复层
                if (contentFlag) {
                    if (imgFlag) {
                        recycleCommentNewsBean.type = "4";
                    } else {
                        recycleCommentNewsBean.type = "1";
                    }
                }
            }
            // Entries with empty content are still listed, keeping whatever type they arrived
            // with.
            allData.add(recycleCommentNewsBean);
        }
        return allData;
    }

    /**
     * Turns a face name into a message using the same "[face_value:" marker that formatData splits
     * on; for example, the name x.gif sends "[face_value:x.gif]". An empty or missing name sends
     * nothing.
     */
    class TYLiveChatSendGifBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String gifName = intent.getStringExtra("name");
            if (gifName == null || gifName.equals("")) {
            } else {
                // Sent as a first attempt, so it may be resent once after a token error.
                submitLiveVideoComment("[face_value:" + gifName + "]", 1);
            }
        }

    }

    /**
     * Removes both receivers registered in onCreateView; getActivity() is dereferenced, so the
     * fragment must still be attached when this runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(twchatRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
    }

    /**
     * Splits a message into text and face pieces for createView. For
     * "hi[face_value:smile.png]there" the split gives "hi" and "smile.png]there". "hi" has no
     * bracket and becomes text. The second piece becomes a face image at siteUrl +
     * "asset/face/smile.png", followed by the text "there". Content without the marker becomes one
     * text piece.
     */
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean recycleCommentNewsBean) {
        String content = recycleCommentNewsBean.content;
        String siteUrl = UrlUtil.getStaticUrl(getActivity());
        // split drops trailing empty pieces but keeps a leading one, as in content that starts
        // with a face; the loop skips it.
        String[] params_face = content.split("\\[face_value:");
        List<ZhiboContentBean> zhiboContentBeans = new ArrayList<>();
        if (params_face.length > 1) {
            for (int i = 0; i < params_face.length; i++) {
                String srcContent = params_face[i];
                if (srcContent.equals("")) {
                    continue;
                }
                // A piece that is exactly a face name and its bracket, such as "a.gif]", loses
                // only the bracket and becomes the image name.
                if (srcContent.endsWith(".jpg]") || srcContent.endsWith(".png]") || srcContent.endsWith(".gif]")) {
                    String faceUrl = siteUrl + "asset/face/" + srcContent.substring(0, srcContent.length() - 1);
                    ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                    zhiboContentBean.viewType = "ImageView";
                    zhiboContentBean.imageUrl = faceUrl;
                    zhiboContentBeans.add(zhiboContentBean);
                } else {
                    // 拆分表情名与其后的文本
                    int tmp = srcContent.indexOf("]");
                    // A piece with no bracket holds no face, for example the text before the first
                    // marker, and is kept as plain text.
                    if (tmp < 0) {
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "TextView";
                        zhiboContentBean.textContent = srcContent;
                        zhiboContentBeans.add(zhiboContentBean);
                        continue;
                    }
                    // Everything before the first bracket is used as the face name. realdata
                    // starts at that bracket, so substring(1) below drops it from the text.
                    String dirtydata = srcContent.substring(0, tmp);// 表情名
                    String realdata = srcContent.substring(tmp, srcContent.length());// 表情后的文本
                    if (!dirtydata.equals("")) {
                        // 添加表情
                        String faceUrl = siteUrl + "asset/face/" + dirtydata.substring(0, dirtydata.length());
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "ImageView";
                        zhiboContentBean.imageUrl = faceUrl;
                        zhiboContentBeans.add(zhiboContentBean);
                    }
                    // Text after the face becomes its own piece; nothing is added when the bracket
                    // ends the piece.
                    if (!realdata.equals("") && realdata.startsWith("]")) {
                        // 添加文本
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "TextView";
                        zhiboContentBean.textContent = realdata.substring(1, realdata.length());
                        zhiboContentBeans.add(zhiboContentBean);
                    }
                }
            }
        } else {
            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
            zhiboContentBean.viewType = "TextView";
            zhiboContentBean.textContent = content;
            zhiboContentBeans.add(zhiboContentBean);
        }
        return zhiboContentBeans;
    }

    /**
     * Same splitting as the entry overload, applied to a bare string such as a reply's content.
     */
    private List<ZhiboContentBean> formatData(String content3) {
        String siteUrl = UrlUtil.getStaticUrl(getActivity());
        String[] params_face = content3.split("\\[face_value:");
        List<ZhiboContentBean> zhiboContentBeans = new ArrayList<>();
        if (params_face.length > 1) {
            for (int i = 0; i < params_face.length; i++) {
                String srcContent = params_face[i];
                if (srcContent.equals("")) {
                    continue;
                }
                if (srcContent.endsWith(".jpg]") || srcContent.endsWith(".png]") || srcContent.endsWith(".gif]")) {
                    String faceUrl = siteUrl + "asset/face/" + srcContent.substring(0, srcContent.length() - 1);
                    ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                    zhiboContentBean.viewType = "ImageView";
                    zhiboContentBean.imageUrl = faceUrl;
                    zhiboContentBeans.add(zhiboContentBean);
                } else {
                    // 拆分表情名与其后的文本
                    int tmp = srcContent.indexOf("]");
                    if (tmp < 0) {
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "TextView";
                        zhiboContentBean.textContent = srcContent;
                        zhiboContentBeans.add(zhiboContentBean);
                        continue;
                    }
                    String dirtydata = srcContent.substring(0, tmp);// 表情名
                    String realdata = srcContent.substring(tmp, srcContent.length());// 表情后的文本
                    if (!dirtydata.equals("")) {
                        // 添加表情
                        String faceUrl = siteUrl + "asset/face/" + dirtydata.substring(0, dirtydata.length());
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "ImageView";
                        zhiboContentBean.imageUrl = faceUrl;
                        zhiboContentBeans.add(zhiboContentBean);
                    }
                    if (!realdata.equals("") && realdata.startsWith("]")) {
                        // 添加文本
                        ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
                        zhiboContentBean.viewType = "TextView";
                        zhiboContentBean.textContent = realdata.substring(1, realdata.length());
                        zhiboContentBeans.add(zhiboContentBean);
                    }
                }
            }
        } else {
            ZhiboContentBean zhiboContentBean = new ZhiboContentBean();
            zhiboContentBean.viewType = "TextView";
            zhiboContentBean.textContent = content3;
            zhiboContentBeans.add(zhiboContentBean);
        }
        return zhiboContentBeans;
    }

    /**
     * Clears the container first because rows are reused, then adds one view per piece in order.
     * Text gets #333333 at 16sp. Images whose URL ends in gif get a fixed 250 by 250 pixel box,
     * and all other images wrap their content. An image URL that does not start with http is
     * joined to the static site URL.
     */
    private void createView(List<ZhiboContentBean> zhiboContentBeans, LinearLayout zhibo_content_container) {
        zhibo_content_container.removeAllViews();
        for (int i = 0; i < zhiboContentBeans.size(); i++) {
            ZhiboContentBean zhiboContentBean = zhiboContentBeans.get(i);
            String viewType = zhiboContentBean.viewType;
            if (viewType.equals("TextView")) {
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setText(zhiboContentBean.textContent);
                zhibo_content_container.addView(textView);
            } else if (viewType.equals("ImageView")) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the URL ending decides the fixed 250 by 250 size, which is in pixels, not
                // dp.
                if (zhiboContentBean.imageUrl.endsWith("gif")) {
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(250, 250));
                } else {
                    imageView.setLayoutParams(layoutParams);
                }
                if (zhiboContentBean.imageUrl.startsWith("http")) {
                    GlideApp.with(this).load(zhiboContentBean.imageUrl)
                            .placeholder(R.color.glide_default_color).error(R.color.glide_default_color)
                            .centerCrop()
                            .into(imageView);
                } else {
                    GlideApp.with(this).load(UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiboContentBean.imageUrl))
                            .placeholder(R.color.glide_default_color).error(R.color.glide_default_color)
                            .centerCrop()
                            .into(imageView);
                }
                zhibo_content_container.addView(imageView);
            }
        }
    }

    /**
     * From API 33 the receiver is registered as not exported. Before that, a sender must hold the
     * app's APP_BROADCAST permission for the broadcast to arrive.
     */
    private void gifBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TYLiveChatSendGifBroadcastReceiver();
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(sendGifBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(sendGifBroadcastReceiver, intentFilter, getActivity().getPackageName() + ".permission.APP_BROADCAST", null);
        }
    }

    /**
     * Inner adapter, so it can set comment_id, open the popup and call the fragment's formatData
     * and createView. The row type comes from the type string makeListData set and picks one of
     * six layouts. A tap on the message block sets comment_id to that message's id, a tap on a
     * reply block sets it to the reply's id, and then the popup opens.
     */
    public class TWChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
        public static final int TYPE_FIVE = 5;
        public static final int TYPE_SIX = 6;

        public List<RecycleCommentNewsBean> mData;
        protected Context context;
        private String id;

        public void setList(List<RecycleCommentNewsBean> data) {
            this.mData = data;
        }

        public TWChatRoomAdapter(Context context) {
            this.context = context;
        }

        /**
         * Constructor used by initView with allList, so the rows shown are always the fragment's
         * current allList.
         */
        public TWChatRoomAdapter(Context context, List<RecycleCommentNewsBean> data, String id) {
            this.mData = data;
            this.context = context;
            this.id = id;
        }

        /**
         * getItemViewType only returns the six constants, so every type has a layout here.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_ONE:
                    holder = new ViewHolderOne(LayoutInflater.from(context).inflate(R.layout.tw_chat_item1, parent, false));
                    break;
                case TYPE_TWO:
                    holder = new ViewHolderTwo(LayoutInflater.from(context).inflate(R.layout.tw_chat_item2, parent, false));
                    break;
                case TYPE_THREE:
                    holder = new ViewHolderThree(LayoutInflater.from(context).inflate(R.layout.tw_chat_item3, parent, false));
                    break;
                case TYPE_FOUR:
                    holder = new ViewHolderFour(LayoutInflater.from(context).inflate(R.layout.tw_chat_item4, parent, false));
                    break;
                case TYPE_FIVE:
                    holder = new ViewHolderFive(LayoutInflater.from(context).inflate(R.layout.tw_chat_item5, parent, false));
                    break;
                case TYPE_SIX:
                    holder = new ViewHolderSix(LayoutInflater.from(context).inflate(R.layout.tw_chat_item6, parent, false));
                    break;
            }

            return holder;
        }

        /**
         * Each case sets time, nickname and avatar, draws text with faces through formatData and
         * createView, and adds reply blocks and pictures for the types that have them. Avatars and
         * attachments are loaded relative to getResStaticUrl, while faces use getStaticUrl.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_ONE:
                    final ViewHolderOne one = (ViewHolderOne) holder;
                    final RecycleCommentNewsBean tbBean1 = mData.get(position);
                    String siteUrl1 = UrlUtil.getResStaticUrl(context);
                    one.chat_time.setText(tbBean1.createTime);
                    one.chat_nickname.setText(tbBean1.creator.getName());
                    // The default avatar is set first, so a reused row does not keep the previous
                    // user's picture; an empty URL leaves the default.
                    one.chat_photo.setImageResource(R.mipmap.avatar);

                    String oneImgUrl = mData
                            .get(position).creator.getImgUrl();
                    one.chat_photo.setTag(oneImgUrl);
                    if (!(tbBean1.creator.getImgUrl() == null || tbBean1.creator.getImgUrl().equals(""))) {
                        String imgUrl = tbBean1.creator.getImgUrl();
                        if (oneImgUrl.equals(one.chat_photo.getTag())) {
                            // Full http URLs load as they are; any other URL is joined to the
                            // resource site URL after separator checking.
                            if (imgUrl.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, imgUrl, one.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, siteUrl1 + StringUrlUtil.checkSeparator(imgUrl), one.chat_photo);
                            }
                        }
                    }
                    // 1、文本形式<静态表情+滚动表情>
                    final List<ZhiboContentBean> zhiboContentBeans = formatData(tbBean1);
                    createView(zhiboContentBeans, one.comment_content_container);
                    // Tapping a plain message opens the popup in reply to it.
                    one.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = tbBean1.id;
                            showPop();
                        }
                    });
                    break;
                case TYPE_TWO:
                    final ViewHolderTwo two = (ViewHolderTwo) holder;
                    final RecycleCommentNewsBean tbBean2 = mData.get(position);
                    String siteUrl2 = UrlUtil.getResStaticUrl(context);
                    two.chat_time.setText(tbBean2.createTime);
                    two.chat_nickname.setText(tbBean2.creator.getName());
                    // 1、文本形式<静态表情+滚动表情>
                    final List<ZhiboContentBean> zhiboContentBeans2 = formatData(tbBean2);
                    createView(zhiboContentBeans2, two.chat_content_container);
                    two.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = tbBean2.id;
                            showPop();
                        }
                    });
                    two.chat_photo.setImageResource(R.mipmap.avatar);

                    String twoImgUrl = mData
                            .get(position).creator.getImgUrl();
                    two.chat_photo.setTag(twoImgUrl);
                    if (!(tbBean2.creator.getImgUrl() == null || tbBean2.creator.getImgUrl().equals(""))) {
                        String imgUrl = tbBean2.creator.getImgUrl();
                        if (twoImgUrl.equals(two.chat_photo.getTag())) {
                            if (imgUrl.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, imgUrl, two.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, siteUrl2 + StringUrlUtil.checkSeparator(imgUrl), two.chat_photo);
                            }
                        }
                    }
                    // 回复层
                    final RelJson relJson = tbBean2.relJson;
                    // makeListData gives type 2 only when the reply's creator is set, so the
                    // nickname lookup has an object to read.
                    two.recall_chat_nickname.setText(relJson.getCreator().getName());
                    // 1、文本形式<静态表情+滚动表情>
                    List<ZhiboContentBean> zhiboContentBeans2_recall = formatData(relJson.getContent());
                    createView(zhiboContentBeans2_recall, two.recall_chat_content_container);
                    // Tapping the reply block replies to the quoted message instead of the outer
                    // one.
                    two.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = relJson.getId();
                            showPop();
                        }
                    });
                    break;
                case TYPE_THREE:
                    final ViewHolderThree three = (ViewHolderThree) holder;
                    RecycleCommentNewsBean tbBean3 = mData.get(position);
                    String siteUrl3 = UrlUtil.getResStaticUrl(context);
                    three.chat_time.setText(tbBean3.createTime);
                    three.chat_nickname.setText(tbBean3.creator.getName());
                    // 1、文本形式<静态表情+滚动表情>
                    final List<ZhiboContentBean> zhiboContentBeans3 = formatData(tbBean3);
                    createView(zhiboContentBeans3, three.chat_content_container);
                    three.chat_photo.setImageResource(R.mipmap.avatar);

                    String threeImgUrl = mData
                            .get(position).creator.getImgUrl();
                    three.chat_photo.setTag(threeImgUrl);
                    if (!(threeImgUrl == null || threeImgUrl.equals(""))) {
                        String imgUrl = tbBean3.creator.getImgUrl();
                        if (threeImgUrl.equals(three.chat_photo.getTag())) {
                            if (imgUrl.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, imgUrl, three.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, siteUrl3 + StringUrlUtil.checkSeparator(imgUrl), three.chat_photo);
                            }
                        }
                    }
                    // 回复层
                    final RelJson relJson3 = tbBean3.relJson;
                    three.recall_chat_nickname.setText(relJson3.getCreator().getName());
                    // 1、文本形式<静态表情+滚动表情>
                    List<ZhiboContentBean> zhiboContentBeans3_recall = formatData(relJson3.getContent());
                    createView(zhiboContentBeans3_recall, three.recall_chat_content_container);
                    three.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = relJson3.getId();
                            showPop();
                        }
                    });
                    // 图片
                    AttachListBean attachListBean3 = relJson3.getAttachList().get(0);
                    // Only attachments of type "3" are drawn; their width and height must be
                    // numeric strings for parseInt.
                    if (attachListBean3.getType().equals("3")) {
                        int wi = Integer.parseInt(attachListBean3.getWidth());
                        int hei = Integer.parseInt(attachListBean3.getHeight());
                        // Width bands: above 800 scale to 60%, from 401 to 800 to 70%, from 200 to
                        // 400 to 80%, below 200 unchanged. For example, 1000x500 becomes 600x300,
                        // 600x300 becomes 420x210, 300x150 becomes 240x120, and 150x100 stays as
                        // it is.
                        if (wi > 800) {
                            wi = wi * 6 / 10;
                            hei = hei * 6 / 10;
                        } else if (wi <= 800 && wi > 400) {
                            wi = wi * 7 / 10;
                            hei = hei * 7 / 10;
                        } else if (wi >= 200 && wi <= 400) {
                            wi = wi * 8 / 10;
                            hei = hei * 8 / 10;
                        }
                        final String picUrl3 = StringUrlUtil.checkSeparator(attachListBean3.getThumbnailUrl());
                        final String url3 = StringUrlUtil.checkSeparator(attachListBean3.getUrl());
                        // An absolute thumbnail loads directly; a relative one is joined to the
                        // resource site URL. Both decode as RGB_565 at the scaled size.
                        if (attachListBean3.getThumbnailUrl().startsWith("http")) {
                            GlideApp.with(context)
                                    .load(attachListBean3.getThumbnailUrl())
                                    .placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(wi, hei))
                                    .centerCrop()
                                    .into(three.recall_chat_img);
                        } else {
                            GlideApp.with(context).load(siteUrl3 + picUrl3)
                                    .placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(wi, hei))
                                    .centerCrop()
                                    .into(three.recall_chat_img);
                        }
                        // A tap opens the full picture; the full-size URL is always joined to the
                        // resource site URL, even when the thumbnail was absolute.
                        three.recall_chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                intent.putExtra("PHOTO_URL", siteUrl3 + url3);
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
                case TYPE_FOUR:
                    final ViewHolderFour four = (ViewHolderFour) holder;
                    RecycleCommentNewsBean tbBean4 = mData.get(position);
                    String siteUrl4 = UrlUtil.getResStaticUrl(context);
                    four.chat_time.setText(tbBean4.createTime);
                    four.chat_nickname.setText(tbBean4.creator.getName());
                    four.chat_photo.setImageResource(R.mipmap.avatar);

                    String fourImgUrl = mData
                            .get(position).creator.getImgUrl();
                    four.chat_photo.setTag(fourImgUrl);
                    if (!(tbBean4.creator.getImgUrl() == null || tbBean4.creator.getImgUrl().equals(""))) {
                        String imgUrl = tbBean4.creator.getImgUrl();
                        if (fourImgUrl.equals(four.chat_photo.getTag())) {
                            if (imgUrl.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, imgUrl, four.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, siteUrl4 + StringUrlUtil.checkSeparator(imgUrl), four.chat_photo);
                            }
                        }
                    }
                    // 图片
                    AttachListBean attachListBean4 = tbBean4.attachList.get(0);
                    if (attachListBean4.getType().equals("3")) {
                        int wi = Integer.parseInt(attachListBean4.getWidth());
                        int hei = Integer.parseInt(attachListBean4.getHeight());
                        if (wi > 800) {
                            wi = wi * 6 / 10;
                            hei = hei * 6 / 10;
                        } else if (wi <= 800 && wi > 400) {
                            wi = wi * 7 / 10;
                            hei = hei * 7 / 10;
                        } else if (wi >= 200 && wi <= 400) {
                            wi = wi * 8 / 10;
                            hei = hei * 8 / 10;
                        }
                        final String picUrl4 = StringUrlUtil.checkSeparator(attachListBean4.getThumbnailUrl());
                        final String url4 = StringUrlUtil.checkSeparator(attachListBean4.getUrl());
                        if (attachListBean4.getThumbnailUrl().startsWith("http")) {
                            GlideApp.with(context)
                                    .load(attachListBean4.getThumbnailUrl())
                                    .placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(wi, hei))
                                    .centerCrop()
                                    .into(four.chat_img);
                        } else {
                            GlideApp.with(context).load(siteUrl4 + picUrl4)
                                    .placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(wi, hei))
                                    .centerCrop()
                                    .into(four.chat_img);
                        }
                        four.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                intent.putExtra("PHOTO_URL", siteUrl4 + url4);
                                context.startActivity(intent);
                            }
                        });
                    }
                    // 1、文本形式<静态表情+滚动表情>
                    final List<ZhiboContentBean> zhiboContentBeans4 = formatData(tbBean4);
                    createView(zhiboContentBeans4, four.chat_content_container);
                    // The whole row replies to this message.
                    four.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = tbBean4.id;
                            showPop();
                        }
                    });
                    break;
                case TYPE_FIVE:
                    final ViewHolderFive five = (ViewHolderFive) holder;
                    final RecycleCommentNewsBean tbBean5 = mData.get(position);
                    String siteUrl5 = UrlUtil.getResStaticUrl(context);
                    five.chat_time.setText(tbBean5.createTime);
                    five.chat_nickname.setText(tbBean5.creator.getName());
                    // 1、文本形式<静态表情+滚动表情>
                    List<ZhiboContentBean> zhiboContentBeans5 = formatData(tbBean5);
                    createView(zhiboContentBeans5, five.chat_content_container);
                    five.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = tbBean5.id;
                            showPop();
                        }
                    });
                    five.chat_photo.setImageResource(R.mipmap.avatar);

                    String fiveImgUrl = mData
                            .get(position).creator.getImgUrl();
                    five.chat_photo.setTag(fiveImgUrl);
                    if (!(tbBean5.creator.getImgUrl() == null || tbBean5.creator.getImgUrl().equals(""))) {
                        String imgUrl = tbBean5.creator.getImgUrl();
                        if (fiveImgUrl.equals(five.chat_photo.getTag())) {
                            if (imgUrl.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, imgUrl, five.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, siteUrl5 + StringUrlUtil.checkSeparator(imgUrl), five.chat_photo);
                            }
                        }
                    }
                    // 图片
                    AttachListBean attachListBean5 = tbBean5.attachList.get(0);
                    if (attachListBean5.getType().equals("3")) {
                        int wi = Integer.parseInt(attachListBean5.getWidth());
                        int hei = Integer.parseInt(attachListBean5.getHeight());
                        if (wi > 800) {
                            wi = wi * 6 / 10;
                            hei = hei * 6 / 10;
                        } else if (wi <= 800 && wi > 400) {
                            wi = wi * 7 / 10;
                            hei = hei * 7 / 10;
                        } else if (wi >= 200 && wi <= 400) {
                            wi = wi * 8 / 10;
                            hei = hei * 8 / 10;
                        }
                        final String picUrl5 = StringUrlUtil.checkSeparator(attachListBean5.getThumbnailUrl());
                        final String url5 = StringUrlUtil.checkSeparator(attachListBean5.getUrl());
                        if (attachListBean5.getThumbnailUrl().startsWith("http")) {
                            GlideApp.with(context)
                                    .load(attachListBean5.getThumbnailUrl())
                                    .placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(wi, hei))
                                    .centerCrop()
                                    .into(five.chat_img);
                        } else {
                            GlideApp.with(context).load(siteUrl5 + picUrl5)
                                    .placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(wi, hei))
                                    .centerCrop()
                                    .into(five.chat_img);
                        }
                        five.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                intent.putExtra("PHOTO_URL", siteUrl5 + url5);
                                context.startActivity(intent);
                            }
                        });
                    }
                    // 回复层
                    RelJson relJson5 = tbBean5.relJson;
                    // The reply block is filled only when the reply carries a createTime.
                    if (relJson5 != null && relJson5.getCreateTime() != null && !relJson5.getCreateTime().equals("")) {
                        five.recall_chat_content.setText(relJson5.getContent());
                        five.recall_chat_nickname.setText(relJson5.getCreator().getName());
                        // The reply text is also set on recall_chat_content as plain text, in
                        // addition to the container built from its faces.
                        List<ZhiboContentBean> zhiboContentBeans5_recall = formatData(relJson5.getContent());
                        createView(zhiboContentBeans5_recall, five.recall_chat_content_container);
                        five.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                comment_id = relJson5.getId();
                                showPop();
                            }
                        });
                    }
                    break;
                case TYPE_SIX:
                    final ViewHolderSix six = (ViewHolderSix) holder;
                    final RecycleCommentNewsBean tbBean6 = mData.get(position);
                    String siteUrl6 = UrlUtil.getResStaticUrl(context);
                    six.chat_time.setText(tbBean6.createTime);
                    six.chat_nickname.setText(tbBean6.creator.getName());
                    // 评论
                    List<ZhiboContentBean> zhiboContentBeans6 = formatData(tbBean6);
                    createView(zhiboContentBeans6, six.chat_content_container);
                    six.chat_photo.setImageResource(R.mipmap.avatar);

                    String sixImgUrl = mData
                            .get(position).creator.getImgUrl();
                    six.chat_photo.setTag(sixImgUrl);
                    if (!(tbBean6.creator.getImgUrl() == null || tbBean6.creator.getImgUrl().equals(""))) {
                        String imgUrl = tbBean6.creator.getImgUrl();
                        if (sixImgUrl.equals(six.chat_photo.getTag())) {
                            if (imgUrl.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, imgUrl, six.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, siteUrl6 + StringUrlUtil.checkSeparator(imgUrl), six.chat_photo);
                            }
                        }
                    }
                    six.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = tbBean6.id;
                            showPop();
                        }
                    });
                    // 图片
                    AttachListBean attachListBean6 = tbBean6.attachList.get(0);
                    if (attachListBean6.getType().equals("3")) {
                        int wi = Integer.parseInt(attachListBean6.getWidth());
                        int hei = Integer.parseInt(attachListBean6.getHeight());
                        if (wi > 800) {
                            wi = wi * 6 / 10;
                            hei = hei * 6 / 10;
                        } else if (wi <= 800 && wi > 400) {
                            wi = wi * 7 / 10;
                            hei = hei * 7 / 10;
                        } else if (wi >= 200 && wi <= 400) {
                            wi = wi * 8 / 10;
                            hei = hei * 8 / 10;
                        }
                        final String picUrl6 = StringUrlUtil.checkSeparator(attachListBean6.getThumbnailUrl());
                        final String url6 = StringUrlUtil.checkSeparator(attachListBean6.getUrl());
                        if (attachListBean6.getThumbnailUrl().startsWith("http")) {
                            GlideApp.with(context)
                                    .load(attachListBean6.getThumbnailUrl())
                                    .placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(wi, hei))
                                    .centerCrop()
                                    .into(six.chat_img);
                        } else {
                            GlideApp.with(context).load(siteUrl6 + picUrl6)
                                    .placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(wi, hei))
                                    .centerCrop()
                                    .into(six.chat_img);
                        }
                        six.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                intent.putExtra("PHOTO_URL", siteUrl6 + url6);
                                context.startActivity(intent);
                            }
                        });
                    }
                    //回复层
                    final RelJson relJson6 = tbBean6.relJson;
                    // As in type 5, the reply block is filled only when a reply createTime exists.
                    if (!(relJson6 == null || relJson6.getCreateTime() == null || relJson6.getCreateTime().equals(""))) {
                        six.recall_chat_content.setText(relJson6.getContent());
                        six.recall_chat_nickname.setText(relJson6.getCreator().getName());
                        // 图片
                        AttachListBean listBean6 = relJson6.getAttachList().get(0);
                        if (listBean6.getType().equals("3")) {
                            int wi = Integer.parseInt(listBean6.getWidth());
                            int hei = Integer.parseInt(listBean6.getHeight());
                            if (wi > 800) {
                                wi = wi * 6 / 10;
                                hei = hei * 6 / 10;
                            } else if (wi <= 800 && wi > 400) {
                                wi = wi * 7 / 10;
                                hei = hei * 7 / 10;
                            } else if (wi >= 200 && wi <= 400) {
                                wi = wi * 8 / 10;
                                hei = hei * 8 / 10;
                            }
                            final String picUrl6 = StringUrlUtil.checkSeparator(listBean6.getThumbnailUrl());
                            final String url6 = StringUrlUtil.checkSeparator(listBean6.getUrl());
                            if (listBean6.getThumbnailUrl().startsWith("http")) {
                                GlideApp.with(context)
                                        .load(listBean6.getThumbnailUrl())
                                        .placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image)
                                        .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(wi, hei))
                                        .centerCrop()
                                        .into(six.recall_comment_img);
                            } else {
                                GlideApp.with(context).load(siteUrl6 + picUrl6)
                                        .placeholder(R.mipmap.default_large_image).error(R.mipmap.default_large_image)
                                        .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(wi, hei))
                                        .centerCrop()
                                        .into(six.recall_comment_img);
                            }
                            six.recall_comment_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                    intent.putExtra("PHOTO_URL", siteUrl6 + url6);
                                    context.startActivity(intent);
                                }
                            });
                        }
                        List<ZhiboContentBean> zhiboContentBeans6_recall = formatData(relJson6.getContent());
                        createView(zhiboContentBeans6_recall, six.recall_chat_content_container);
                        six.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                comment_id = relJson6.getId();
                                showPop();
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty; this is the case when the adapter was built with a
            // context only.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Reads the type set by makeListData or sent by the server; a null type would throw
            // here.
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
            }
            // Any unknown type string is drawn as a plain text row.
            return TYPE_ONE;
        }

        /**
         * Views for type 6 rows: message block item1 with its own picture, and reply block item2
         * with the reply picture.
         */
        class ViewHolderSix extends RecyclerView.ViewHolder {
            public LinearLayout item1, item2, chat_content_container, recall_chat_content_container;
            public TextView chat_time, chat_nickname, chat_content, recall_chat_nickname, recall_chat_content;
            public ImageView chat_photo, chat_img, recall_comment_img;

            public ViewHolderSix(View view) {
                super(view);
                chat_time = (TextView) view.findViewById(R.id.chat_time);
                chat_photo = (ImageView) view.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) view.findViewById(R.id.chat_nickname);
                chat_content = (TextView) view.findViewById(R.id.chat_content);
                chat_img = (ImageView) view.findViewById(R.id.chat_img);
                recall_chat_nickname = (TextView) view.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) view.findViewById(R.id.recall_chat_content);
                recall_comment_img = (ImageView) view.findViewById(R.id.recall_comment_img);
                item1 = (LinearLayout) view.findViewById(R.id.item1);
                item2 = (LinearLayout) view.findViewById(R.id.item2);
                chat_content_container = (LinearLayout) view.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) view.findViewById(R.id.recall_chat_content_container);
            }
        }

        /**
         * Views for type 5 rows: message block item1 with a picture, and reply block item2 without
         * one.
         */
        class ViewHolderFive extends RecyclerView.ViewHolder {
            public LinearLayout item1, item2, chat_content_container, recall_chat_content_container;
            public TextView chat_time, chat_nickname, chat_content, recall_chat_nickname, recall_chat_content;
            public ImageView chat_photo, chat_img;

            public ViewHolderFive(View view) {
                super(view);
                chat_time = (TextView) view.findViewById(R.id.chat_time);
                chat_photo = (ImageView) view.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) view.findViewById(R.id.chat_nickname);
                chat_content = (TextView) view.findViewById(R.id.chat_content);
                chat_img = (ImageView) view.findViewById(R.id.chat_img);
                recall_chat_nickname = (TextView) view.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) view.findViewById(R.id.recall_chat_content);
                item1 = (LinearLayout) view.findViewById(R.id.item1);
                item2 = (LinearLayout) view.findViewById(R.id.item2);
                chat_content_container = (LinearLayout) view.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) view.findViewById(R.id.recall_chat_content_container);
            }
        }

        /**
         * Views for type 4 rows: a single message block with a picture and no reply.
         */
        class ViewHolderFour extends RecyclerView.ViewHolder {
            public TextView chat_time, chat_nickname, chat_content;
            public ImageView chat_photo, chat_img;
            public LinearLayout item, chat_content_container;

            public ViewHolderFour(View view) {
                super(view);
                chat_time = (TextView) view.findViewById(R.id.chat_time);
                chat_photo = (ImageView) view.findViewById(R.id.chat_photo);

                chat_nickname = (TextView) view.findViewById(R.id.chat_nickname);
                chat_content = (TextView) view.findViewById(R.id.chat_content);
                chat_img = (ImageView) view.findViewById(R.id.chat_img);
                item = (LinearLayout) view.findViewById(R.id.item);
                chat_content_container = (LinearLayout) view.findViewById(R.id.chat_content_container);
            }
        }

        /**
         * Views for type 3 rows: the message text and a reply block item2 with the reply's
         * picture; only the reply block is clickable.
         */
        class ViewHolderThree extends RecyclerView.ViewHolder {
            public LinearLayout item2, chat_content_container, recall_chat_content_container;
            public TextView chat_time, chat_nickname, chat_content, recall_chat_nickname, recall_chat_content;
            public ImageView chat_photo, recall_chat_img;

            public ViewHolderThree(View view) {
                super(view);
                chat_time = (TextView) view.findViewById(R.id.chat_time);
                chat_photo = (ImageView) view.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) view.findViewById(R.id.chat_nickname);
                chat_content = (TextView) view.findViewById(R.id.chat_content);
                recall_chat_nickname = (TextView) view.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) view.findViewById(R.id.recall_chat_content);
                recall_chat_img = (ImageView) view.findViewById(R.id.recall_chat_img);
                item2 = (LinearLayout) view.findViewById(R.id.item2);
                chat_content_container = (LinearLayout) view.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) view.findViewById(R.id.recall_chat_content_container);
            }
        }

        /**
         * Views for type 2 rows: message block item1 and reply block item2, neither with a
         * picture.
         */
        class ViewHolderTwo extends RecyclerView.ViewHolder {
            public LinearLayout item1, item2, chat_content_container, recall_chat_content_container;
            public TextView chat_time, chat_nickname, chat_content, recall_chat_nickname, recall_chat_content;
            public ImageView chat_photo;

            public ViewHolderTwo(View view) {
                super(view);
                chat_time = (TextView) view.findViewById(R.id.chat_time);
                chat_photo = (ImageView) view.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) view.findViewById(R.id.chat_nickname);
                chat_content = (TextView) view.findViewById(R.id.chat_content);
                recall_chat_nickname = (TextView) view.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) view.findViewById(R.id.recall_chat_content);
                item1 = (LinearLayout) view.findViewById(R.id.item1);
                item2 = (LinearLayout) view.findViewById(R.id.item2);
                chat_content_container = (LinearLayout) view.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout) view.findViewById(R.id.recall_chat_content_container);
            }
        }

        /**
         * Views for type 1 rows: a single text message; item opens a reply to it.
         */
        class ViewHolderOne extends RecyclerView.ViewHolder {
            public LinearLayout comment_content_container, item;
            public TextView chat_time, chat_nickname, chat_content;
            public ImageView chat_photo;

            public ViewHolderOne(View view) {
                super(view);
                chat_time = (TextView) view.findViewById(R.id.chat_time);
                chat_photo = (ImageView) view.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) view.findViewById(R.id.chat_nickname);
                chat_content = (TextView) view.findViewById(R.id.chat_content);
                comment_content_container = (LinearLayout) view.findViewById(R.id.comment_content_container);
                item = (LinearLayout) view.findViewById(R.id.item);
            }
        }
    }

    /**
     * Resets the load state before requesting page_info again. page goes back to 1 so the next
     * index read counts as a first fill, and dataStatus goes to 0 so the new page_info chooses it
     * afresh. setNoMoreData(false) lets the footer load again after an earlier end.
     */
    private void reLoad() {
        page = 1;
        dataStatus = 0;
        refreshLayout.setNoMoreData(false);
        if (!(jsonUrl == null || jsonUrl.equals(""))) {
            String jsonUrlLoad = jsonUrl;
            String pageInfoPathLoad = StringUrlUtil.getFilePath(jsonUrlLoad) + "/page_info.json";
            String filePathLoad = StringUrlUtil.getFilePath(jsonUrlLoad);
            String fileNameLoad = "page_info.json";
            pageInfoData(pageInfoPathLoad, filePathLoad, fileNameLoad);
        }
    }

    /**
     * Uses the page_info counters. With no entries the footer just closes; with one page in total,
     * or no fixed page left, it reports the end. Otherwise it fetches fixed page fixed_page_count.
     * For example, with 1 temp page and 3 fixed pages under dataStatus 1, three pulls fetch pages
     * 3, 2 and 1, and the fourth reports the end.
     */
    private void loadMore() {
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
        } else if (total_page_count == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            if (fixed_page_count == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                getStaticFirstPage();
            }
        }
    }

    /**
     * Requests page_info and fills the counters and dataStatus. A fresh JSON answer is cached to
     * SD card and SPUtils. A 304, a failure or a non-JSON body use the SPUtils copy instead. With
     * entries it posts code 3 to fetch the index, with none it posts 1, and with nothing usable it
     * posts 10.
     */
    private void pageInfoData(String relativeUrl0, final String filePath, final String fileName) {
        String siteUrl = UrlUtil.getStaticUrl(getActivity());
        // The cached page_info JSON carries the server's Last-Modified value under "timestemp"; it
        // is sent back as If-Modified-Since so an unchanged file returns 304.
        String pageinfoMime = (String) SPUtils.get(getActivity(), sourceId + "chat_pageinfo", "");
        String mime = !TextUtils.isEmpty(pageinfoMime) ? JSON.parseObject(pageinfoMime).getString("timestemp") : "1234567";
        Request request = new Request.Builder().url(siteUrl + relativeUrl0).addHeader("If-Modified-Since", mime).build();
        // The application context is taken now, because the callback may run after the fragment
        // has lost its activity.
        final Context appContext = getActivity().getApplicationContext();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // A network failure uses the cached page_info when one exists, so the chat can
                // still be shown offline.
                String pageinfo = (String) SPUtils.get(appContext, sourceId + "chat_pageinfo", "");
                if (TextUtils.isEmpty(pageinfo)) {
                    handler.sendEmptyMessage(10);
                } else {
                    JSONObject popular_object = JSON.parseObject(pageinfo);
                    pageInfoBean = JSON.parseObject(popular_object.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    // For example, temp_page_count 1, fixed_page_count 4 and temp_count 6 give
                    // dataStatus 2; temp_count 12 gives 1; fixed_page_count 0 gives 3.
                    // temp_page_count 0 leaves dataStatus unchanged.
                    if (total_count > 0) {//有数据
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;
                                    } else {
                                        dataStatus = 2;
                                    }
                                } else {
                                    dataStatus = 3;
                                }
                            }
                        }
                        handler.sendEmptyMessage(3);
                    } else {//没有数据
                        handler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String pageinfo = response.body().string();
                    // A 200 answer that is not JSON is treated like a failure and falls back to
                    // the cached copy.
                    if (!ParseIsJsonUtil.isJson(pageinfo)) {
                        String pageinfoLocal = (String) SPUtils.get(appContext, sourceId + "chat_pageinfo", "");
                        if (TextUtils.isEmpty(pageinfoLocal)) {
                            handler.sendEmptyMessage(10);
                            return;
                        } else {
                            JSONObject local_object = JSON.parseObject(pageinfoLocal);
                            pageInfoBean = JSON.parseObject(local_object.toJSONString(), CommentPageInfoBean.class);
                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;
                            total_page_count = temp_page_count + fixed_page_count;
                            total_count = pageInfoBean.total_count;
                            if (total_count > 0) {//有数据
                                if (temp_page_count > 0) {
                                    if (temp_page_count >= 1) {
                                        if (fixed_page_count >= 1) {
                                            if (temp_count >= 10) {
                                                dataStatus = 1;
                                            } else {
                                                dataStatus = 2;
                                            }
                                        } else {
                                            dataStatus = 3;
                                        }
                                    }
                                }
                                // 返回内容不是 JSON，使用本地缓存继续加载
                                handler.sendEmptyMessage(3);
                                return;
                            } else {
                                handler.sendEmptyMessage(1);
                                return;
                            }
                        }
                    }
                    JSONObject popular_object = JSON.parseObject(pageinfo);
                    // Stores Last-Modified inside the JSON so the next request can send it back as
                    // If-Modified-Since.
                    popular_object.put("timestemp", timestemp);
                    pageInfoBean = JSON.parseObject(popular_object.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    if (total_count > 0) {//有数据
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;
                                    } else {
                                        dataStatus = 2;
                                    }
                                } else {
                                    dataStatus = 3;
                                }
                            }
                        }
                        // Only a fresh answer with entries is saved; a fresh answer with
                        // total_count 0 leaves the old cache in place.
                        FileHelper.writeConfigToSDCard(filePath, fileName, popular_object.toJSONString());
                        SPUtils.put(appContext, sourceId + "chat_pageinfo", popular_object.toJSONString());
                        handler.sendEmptyMessage(3);
                    } else {//没有数据
                        handler.sendEmptyMessage(1);
                    }
                } else if (response.code() == 304) {
                    // The body is not read on 304, so the response is closed to release the
                    // connection.
                    response.close();
                    String pageinfo = (String) SPUtils.get(appContext, sourceId + "chat_pageinfo", "");
                    if (TextUtils.isEmpty(pageinfo)) {//没有数据
                    } else {
                        JSONObject popular_object = JSON.parseObject(pageinfo);
                        pageInfoBean = JSON.parseObject(popular_object.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        if (total_count > 0) {//有数据
                            if (temp_page_count > 0) {
                                if (temp_page_count >= 1) {
                                    if (fixed_page_count >= 1) {
                                        if (temp_count >= 10) {
                                            dataStatus = 1;
                                        } else {
                                            dataStatus = 2;
                                        }
                                    } else {
                                        dataStatus = 3;
                                    }
                                }
                            }
                            handler.sendEmptyMessage(3);
                        } else {//没有数据
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    // Any other status counts as page_info unavailable, even when a cached copy
                    // exists.
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * Fetches one list page into tbList and posts code 6. Caching and fallback follow
     * pageInfoData, with the cache key sourceId + "chat" + fileName. With isFirstPage true the
     * page is reversed, loses duplicate ids and uses up one fixed page number. Otherwise page is
     * raised by one.
     */
    private void listIndexData(String relativeUrl0, String filePath, final String fileName, final boolean isFirstPage) {
        String siteUrl = UrlUtil.getStaticUrl(getActivity());
        // Each list file has its own cached copy and Last-Modified value, keyed by its file name.
        String mime = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
        String indexMime = !TextUtils.isEmpty(mime) ? JSON.parseObject(mime).getString("timestemp") : "1234567";
        Request request = new Request.Builder().url(siteUrl + relativeUrl0).addHeader("If-Modified-Since", indexMime).build();
        final Context appContext = getActivity().getApplicationContext();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String result = (String) SPUtils.get(appContext, sourceId + "chat" + fileName, "");
                if (TextUtils.isEmpty(result)) {
                    // No cached index after a failure posts 11, which shows the empty view and a
                    // toast.
                    handler.sendEmptyMessage(11);
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONArray itemsArray = jsonObject.getJSONArray("page_data");
                    // tbList is emptied before the page is merged, so afterwards it holds only
                    // this file's entries.
                    tbList.clear();
                    if (isFirstPage) {
                        List<RecycleCommentNewsBean> list = new ArrayList<>();
                        for (int i = 0; i < itemsArray.size(); i++) {
                            RecycleCommentNewsBean tbBean = JSON.parseObject(itemsArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            list.add(tbBean);
                        }
                        // The reversed list keeps the first copy of each id. For example, ids b,
                        // a, c, b reversed become b, c, a, b, and the second b is removed to give
                        // b, c, a.
                        Collections.reverse(list);
                        int size = list.size();
                        for (int i = 0; i < size - 1; i++) {
                            RecycleCommentNewsBean bean = list.get(i);
                            for (int j = i + 1; j < size; j++) {
                                if (list.get(j).id.equals(bean.id)) {
                                    list.remove(j);
                                    // j and size drop together after a removal so the scan neither
                                    // skips the shifted entry nor reads past the end.
                                    j--;
                                    size--;
                                }
                            }

                        }
                        // The reversed first page uses up one fixed page number, like
                        // firstStaticJson does.
                        fixed_page_count--;
                        List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean bean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).id.equals(bean.id)) {
                                    temp.add(bean);
                                }

                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(temp);

                    } else {
                        List<RecycleCommentNewsBean> list = new ArrayList<>();
                        for (int i = 0; i < itemsArray.size(); i++) {
                            RecycleCommentNewsBean tbBean = JSON.parseObject(itemsArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            list.add(tbBean);
                        }
                        List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean bean = tbList.get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).id.equals(bean.id)) {
                                    temp.add(bean);
                                }

                            }
                        }
                        tbList.addAll(list);
                        tbList.removeAll(temp);
                        // Raises page so the handler can tell the first fill (page 2) from later
                        // reads.
                        page++;
                    }
                    handler.sendEmptyMessage(6);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String result = response.body().string();
                    // A 200 body that is not JSON falls back to the cached index, exactly as a
                    // network failure does.
                    if (!ParseIsJsonUtil.isJson(result)) {
                        String resultLocal = (String) SPUtils.get(appContext, sourceId + "chat" + fileName, "");
                        if (TextUtils.isEmpty(resultLocal)) {
                            handler.sendEmptyMessage(11);
                        } else {
                            JSONObject jsonObject = JSON.parseObject(resultLocal);
                            JSONArray itemsArray = jsonObject.getJSONArray("page_data");
                            tbList.clear();
                            if (isFirstPage) {
                                List<RecycleCommentNewsBean> list = new ArrayList<>();
                                for (int i = 0; i < itemsArray.size(); i++) {
                                    RecycleCommentNewsBean tbBean = JSON.parseObject(itemsArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    list.add(tbBean);
                                }
                                Collections.reverse(list);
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
                                List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean bean = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).id.equals(bean.id)) {
                                            temp.add(bean);
                                        }

                                    }
                                }
                                tbList.addAll(list);
                                tbList.removeAll(temp);

                            } else {
                                List<RecycleCommentNewsBean> list = new ArrayList<>();
                                for (int i = 0; i < itemsArray.size(); i++) {
                                    RecycleCommentNewsBean tbBean = JSON.parseObject(itemsArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    list.add(tbBean);
                                }
                                List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean bean = tbList.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).id.equals(bean.id)) {
                                            temp.add(bean);
                                        }

                                    }
                                }
                                tbList.addAll(list);
                                tbList.removeAll(temp);
                                page++;
                            }
                            handler.sendEmptyMessage(6);
                        }
                    } else {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // Keeps Last-Modified in the cached JSON for the next conditional request.
                        jsonObject.put("timestemp", timestemp);
                        JSONArray itemsArray = jsonObject.getJSONArray("page_data");
                        tbList.clear();
                        if (isFirstPage) {
                            List<RecycleCommentNewsBean> list = new ArrayList<>();
                            for (int i = 0; i < itemsArray.size(); i++) {
                                RecycleCommentNewsBean tbBean = JSON.parseObject(itemsArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                list.add(tbBean);
                            }
                            Collections.reverse(list);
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
                            List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).id.equals(bean.id)) {
                                        temp.add(bean);
                                    }

                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(temp);

                        } else {
                            List<RecycleCommentNewsBean> list = new ArrayList<>();
                            for (int i = 0; i < itemsArray.size(); i++) {
                                RecycleCommentNewsBean tbBean = JSON.parseObject(itemsArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                list.add(tbBean);
                            }
                            List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).id.equals(bean.id)) {
                                        temp.add(bean);
                                    }

                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(temp);
                            page++;
                        }
                        // A fresh index is saved both to SD card and to SPUtils, in that order,
                        // before the handler is told.
                        FileHelper.writeConfigToSDCard(filePath, fileName, jsonObject.toJSONString());
                        SPUtils.put(appContext, sourceId + "chat" + fileName, jsonObject.toJSONString());
                        // Serialises the merged tbList so the whole visible index can be stored
                        // under one key.
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            JSONObject oj = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(oj);
                        }
                        // Only a read that just moved page from 1 to 2 stores this snapshot.
                        if (page == 2) {//index
                            SPUtils.put(appContext, sourceId + "chat", total.toJSONString());
                        }
                        handler.sendEmptyMessage(6);
                    }
                } else if (response.code() == 304) {
                    // Unchanged on the server: the body is not read, the connection is released
                    // and the cached index is used.
                    response.close();
                    String result = (String) SPUtils.get(appContext, sourceId + "chat" + fileName, "");
                    // With nothing cached no code is posted, so the loading views stay as they
                    // are.
                    if (TextUtils.isEmpty(result)) {//没有数据
                    } else {
                        JSONObject jsonObject = JSON.parseObject(result);
                        JSONArray itemsArray = jsonObject.getJSONArray("page_data");
                        tbList.clear();
                        if (isFirstPage) {
                            List<RecycleCommentNewsBean> list = new ArrayList<>();
                            for (int i = 0; i < itemsArray.size(); i++) {
                                RecycleCommentNewsBean tbBean = JSON.parseObject(itemsArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                list.add(tbBean);
                            }
                            Collections.reverse(list);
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
                            List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).id.equals(bean.id)) {
                                        temp.add(bean);
                                    }

                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(temp);

                        } else {
                            List<RecycleCommentNewsBean> list = new ArrayList<>();
                            for (int i = 0; i < itemsArray.size(); i++) {
                                RecycleCommentNewsBean tbBean = JSON.parseObject(itemsArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                list.add(tbBean);
                            }
                            List<RecycleCommentNewsBean> temp = new ArrayList<RecycleCommentNewsBean>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean bean = tbList.get(i);
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).id.equals(bean.id)) {
                                        temp.add(bean);
                                    }

                                }
                            }
                            tbList.addAll(list);
                            tbList.removeAll(temp);
                            page++;
                        }
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    // Any other status counts as index unavailable, even when a cached copy
                    // exists.
                    response.close();
                    handler.sendEmptyMessage(11);
                }
            }
        });
    }

    /**
     * Builds the name of fixed page fixed_page_count, zero-padded to nine digits for values 0 to
     * 9999: 5 gives 000000005.json, 12 gives 000000012.json, 345 gives 000000345.json and 1234
     * gives 000001234.json. The request goes through firstStaticJson under that file name.
     */
    private void getStaticFirstPage() {
        String siteUrl = UrlUtil.getStaticUrl(getActivity());
        // staticUrl names fixed page 1 only to find the local chat folder; the request itself uses
        // fixed_page_count.
        String staticUrl = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/" + "000000001.json";
        String newfilePathLoad = StringUrlUtil.getFilePath(staticUrl);
        String requestUrl = "";
        if (fixed_page_count >= 1000) {
            requestUrl = siteUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/"
                    + "00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            requestUrl = siteUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/"
                    + "000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            requestUrl = siteUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/"
                    + "0000000" + fixed_page_count + ".json";
        } else {
            requestUrl = siteUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/"
                    + "00000000" + fixed_page_count + ".json";
        }
        String fileName2 = StringUrlUtil.getFileName(requestUrl);
        firstStaticJson(requestUrl, newfilePathLoad, fileName2);
    }

    /**
     * Fetches one fixed page into staticList, reversed. It lowers fixed_page_count, raises page
     * and posts code 7. A 304 or a failure uses the SPUtils copy, and with nothing usable it posts
     * 12.
     */
    private void firstStaticJson(String requestUrl, final String filePath, final String fileName) {
        String mime = (String) SPUtils.get(getActivity(), sourceId + "chat" + fileName, "");
        String indexMime = !TextUtils.isEmpty(mime) ? JSON.parseObject(mime).getString("timestemp") : "1234567";
        Request request = new Request.Builder().url(requestUrl).addHeader("If-Modified-Since", indexMime).build();
        final Context appContext = getActivity().getApplicationContext();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String result = (String) SPUtils.get(appContext, sourceId + "chat" + fileName, "");
                if (TextUtils.isEmpty(result)) {
                    // A failure with no cached page posts 12, which in a pull-up closes the footer
                    // and shows a toast.
                    handler.sendEmptyMessage(12);
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONArray itemsArray = jsonObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < itemsArray.size(); i++) {
                        RecycleCommentNewsBean tbBean = JSON.parseObject(itemsArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(tbBean);
                    }
                    // The page is reversed before display, so its last entry in the file becomes
                    // its first row.
                    Collections.reverse(staticList);
                    // Moves the next pull-up to the next lower page number.
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(7);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String result = response.body().string();
                    if (!ParseIsJsonUtil.isJson(result)) {
                        // Unlike the other two loaders, a non-JSON 200 here does not fall back to
                        // the cache but reports the page as unavailable.
                        handler.sendEmptyMessage(12);
                        return;
                    } else {
                        JSONObject jsonObject = JSON.parseObject(result);
                        jsonObject.put("timestemp", timestemp);
                        JSONArray itemsArray = jsonObject.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < itemsArray.size(); i++) {
                            RecycleCommentNewsBean tbBean = JSON.parseObject(itemsArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(tbBean);
                        }
                        Collections.reverse(staticList);
                        // A fresh fixed page is cached only in SPUtils, with its Last-Modified
                        // value, and is not written to the SD card.
                        SPUtils.put(appContext, sourceId + "chat" + fileName, jsonObject.toJSONString());
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(7);
                    }
                } else if (response.code() == 304) {
                    // Closed without reading the body; the cached copy stands in for the unchanged
                    // page.
                    response.close();
                    String result = (String) SPUtils.get(appContext, sourceId + "chat" + fileName, "");
                    if (TextUtils.isEmpty(result)) {
                        handler.sendEmptyMessage(12);
                    } else {
                        JSONObject jsonObject = JSON.parseObject(result);
                        JSONArray itemsArray = jsonObject.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < itemsArray.size(); i++) {
                            RecycleCommentNewsBean tbBean = JSON.parseObject(itemsArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(tbBean);
                        }
                        Collections.reverse(staticList);
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(7);
                    }
                } else {
                    // Any other status reports the page as unavailable through code 12.
                    response.close();
                    handler.sendEmptyMessage(12);
                }
            }
        });
    }

    /**
     * Entries of the fixed page read last, reversed. The handler appends them after the index rows
     * or after earlier fixed pages.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<RecycleCommentNewsBean>();
}
