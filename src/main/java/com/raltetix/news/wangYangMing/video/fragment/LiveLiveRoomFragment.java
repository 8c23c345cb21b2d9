/*
 * Shows a live room's comment stream as a refreshable list, and lets a logged-in user post text,
 * face codes and one photo to it or share the room. Loading runs in stages. page_info.json sets
 * the page counters and dataStatus, index.json fills tbList with the newest comments, and numbered
 * fixed-page files are then fetched while fixed_page_count counts down. Each stage runs in an
 * OkHttp background callback, caches its JSON in SPUtils under keys built from sourceId, and
 * revalidates with If-Modified-Since. It falls back to that cache on failure, then posts a message
 * code to handler, which updates allList and the refresh layout.
 */
package com.raltetix.news.wangYangMing.video.fragment;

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
 * The host must be VideoLiveAndReviewActivity, because onCreateView casts getActivity() to it to
 * read the room. The fragment is the click listener for both the comment entry and the share
 * button, and onClick tells them apart by view id.
 */
public class LiveLiveRoomFragment extends BaseAppFragment implements View.OnClickListener {
    /**
     * Any broadcast with this action makes LiveRoomBroadcast call autoRefresh, which ends in
     * reLoad and a fresh fetch starting from page_info.json.
     */
    public static final String LIVE = "com.tb.live.refresh";
    /**
     * A broadcast with this action carries a face name in its "name" extra, which
     * TWLiveSendGifBroadcastReceiver turns into a "[face_value:name]" comment.
     */
    public static final String GIFNOTICE = "com.tb.twlive.sendGif";
    private View view;
    public TextView news_comment;
    private ImageView share_news;
    private RecyclerView mRecyclerView;
    /**
     * Built on allList itself, not a copy, so handler cases must mutate allList in place and call
     * notifyDataSetChanged; assigning a new list to allList would leave the adapter showing the
     * old one.
     */
    private TWLiveRoomAdapter commentAdapter;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private View mEmptyLayout;
    private ImageView empty_image;
    private TextView refresh;

    /**
     * Stays null when the host has no room, and then no page data is fetched and the share button
     * does nothing.
     */
    private ZhiBoBean zhiBoBean;
    private LiveRoomBroadcast liveRoomBroadcast;
    private TWLiveSendGifBroadcastReceiver sendGifBroadcastReceiver;
    /**
     * Part of every static comment path and of every SPUtils cache key, so it must be set before
     * any loading method runs.
     */
    private String sourceId;
    private SmartRefreshLayout refreshLayout;
    private CommentPageInfoBean pageInfoBean;
    /**
     * Number of the next fixed page file to fetch; each successful fixed-page load lowers it by
     * one. For example, 3 fetches 000000003.json, then 2, then 1, and at 0 loadMore reports no
     * more data.
     */
    private int fixed_page_count = 0;
    private int temp_page_count = 0;
    /**
     * Sum of temp_page_count and fixed_page_count as read from page info; loadMore treats a value
     * of 1 as a single page with nothing more to fetch.
     */
    private int total_page_count = 0;
    private int total_count = 0;
    private int temp_count = 0;
    /**
     * Tells the handler which loading stage just finished: 1 before index.json, 2 once the index
     * page is in, 3 after the first fixed page, and one more for each fixed page after that.
     */
    private int page = 1;
    /**
     * Room id; it is sent as both zhibo_id and video_id when a comment is posted, and it becomes
     * source_id in the share link.
     */
    private String id;
    /**
     * Stays empty until getJsonData runs, and reLoad does nothing while it is empty, so
     * pull-to-refresh fetches nothing for a fragment opened without a room.
     */
    private String jsonUrl = "";
    /**
     * Comments parsed from index.json, the newest page; each index load clears it and refills it.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();

    /**
     * The list the adapter shows: index comments, with fixed pages appended after them as
     * load-more brings them in.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    /**
     * A single shared client serves the page-info, index and fixed-page requests.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private View popView;
    private PopupWindow pop;
    private TextView comment_dialog_cancle;
    private TextView comment_dialog_submit;
    /**
     * Id of the comment being replied to, set when a list item is tapped; empty means a top-level
     * comment, and the popup's dismiss listener resets it.
     */
    private String comment_id = "";
    private EditText comment_edit;
    private RecyclerView recycler_view;
    private PhotoAdapter photoAdapter;
    /**
     * Shared by reference with photoAdapter, so clearing or filling it followed by
     * notifyDataSetChanged updates the grid; only the first entry is ever uploaded.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private SmileyInputRoot rootView;
    private View smileyBtn;
    private View btnMore;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Both branches set up views and register both receivers, but only a known room starts the
     * page-info fetch. sourceId and id are assigned before initView because the adapter receives
     * sourceId when it is constructed. initView must also run before getJsonData, since handler
     * cases touch loading, refreshLayout and commentAdapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.video_comment_layout, null);
        // Casting fails with ClassCastException if the fragment is hosted by any other activity.
        zhiBoBean = ((VideoLiveAndReviewActivity) getActivity()).getZhiBoBean();
        if (zhiBoBean == null) {
            initView(view);
            gifBroadcastReceiver();
            liveRefresh();
        } else {
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            initView(view);
            gifBroadcastReceiver();
            liveRefresh();
            getJsonData(sourceId);
        }
        return view;
    }

    /**
     * Finds the list, loading and empty views, and wires refresh to reLoad and load-more to
     * loadMore. news_comment is found before initPop runs because initPop reads its screen
     * location.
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


        commentAdapter = new TWLiveRoomAdapter(getActivity(), allList, sourceId);
        mRecyclerView.setAdapter(commentAdapter);
        // Load-more then starts only on an explicit pull-up, not automatically when the list end
        // is reached, so each fixed page is fetched on request.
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
        share_news.setOnClickListener(this);
        news_comment = (TextView) view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);
        initPop();
        setActions();
    }

    /**
     * 列表子视图移出窗口时对播放器视图的处理。
     */
    private void setActions() {
        // When a row scrolls out and gets detached, any player view inside it is checked. Only if
        // that player's sources include the one JZMediaManager is currently playing are all videos
        // released, so a player in a row that is still attached keeps running.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayerStandard videoPlayer = ((JZVideoPlayerStandard) view.findViewById(R.id.videoplayer));
                if (videoPlayer != null) {
                    if (cn.jzvd.JZUtils.dataSourceObjectsContainsUri(videoPlayer.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) cn.jzvd.JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    /**
     * The result is forwarded to UMShareAPI first so share results reach umShareListener; the
     * photo handling below then replaces the selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        getActivity();
        // 选图或预览图片后返回
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            // With null data, or no SELECTED_PHOTOS extra, photos stays null and the selection
            // ends up empty.
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The list is cleared before adding, so it mirrors exactly what the picker or preview
            // returned, removals included.
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }


    //初始化弹窗
    private void initPop() {
        // Inflates the comment popup once and wires it. The popup is focusable so its EditText can
        // receive the keyboard.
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
        // Cancel drops any chosen photo and closes the popup; the dismiss listener then clears
        // comment_id.
        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPhotos.clear();
                pop.dismiss();
            }
        });
        // Rejects empty text (whitespace alone passes) and requires a network before posting; type
        // 1 marks a first attempt, so one token-error retry is allowed.
        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Clearing comment_id on every dismiss keeps a reply target from leaking into the next
        // comment opened from the bottom bar.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                comment_id = "";

            }
        });
        popView.measure(0, 0);
        int[] location = new int[2];
        news_comment.getLocationOnScreen(location);
        initEmotionInput();
    }

    /**
     * Hooks the smiley panel to the edit box, the emotion button and the submit button. It
     * inflates the "more" panel holding a four-column photo grid, and a tap on any grid cell goes
     * to chosePic with its position.
     */
    private void initEmotionInput() {

        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
        rootView.setMoreView(content, btnMore);
        recycler_view = (RecyclerView) content.findViewById(R.id.recycler_view);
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
     * Stores "pop_from" = "2" in SharedPreferences, then shows the popup at the bottom of the
     * window, anchored on news_comment.
     */
    private void showPop() {
        SPUtils.put(getActivity(), "pop_from", "2");
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
    }

    /**
     * A cell the adapter reports as view type 1 opens the picker, limited to one photo, with
     * camera and without GIFs, preselecting the current selection. Any other cell opens a preview
     * of the selection at that position. Both start on the activity, so results come back through
     * onActivityResult.
     */
    public void chosePic(int position) {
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
     * Posts a comment with xUtils to mobile/api/user/save_video_comment. An empty token is sent
     * when the user has none, and comment_id is added only for replies. On a "success" code the
     * box is cleared, the popup closed and the list reloaded through setRefreshAfterComment.
     */
    private void submit(String content) {
        String pathUrl = UrlUtil.getApiUrl(getActivity());
        org.xutils.http.RequestParams commentParams = new org.xutils.http.RequestParams(pathUrl + "mobile/api/user/save_video_comment");
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            commentParams.addBodyParameter("token", BaseApp.getToken());
        } else {
            commentParams.addBodyParameter("token", "");
        }
        commentParams.addBodyParameter("video_id", id);
        commentParams.addBodyParameter("zhibo_id", id);
        commentParams.addBodyParameter("content", content);
        if (comment_id != null && !comment_id.equals("")) {
            commentParams.addBodyParameter("comment_id", comment_id);
        }

        // Only the first selected photo is sent. It is scaled by lessenUriImage, turned into a
        // Base64 string and wrapped as a one-element JSON array whose ori_name is the current time
        // in milliseconds.
        if (selectedPhotos.size() > 0) {
            String iconData = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));//转换成BASE64;
            JSONObject jsPhoto = new JSONObject();
            jsPhoto.put("ori_name", String.valueOf(System.currentTimeMillis()));
            jsPhoto.put("suffix", "png");
            jsPhoto.put("base64", iconData);
            JSONArray arr = new JSONArray();
            arr.add(jsPhoto);
            commentParams.addBodyParameter("file", arr.toJSONString());
        }

        org.xutils.x.http().post(commentParams, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> list) {
                // Reads the first BaiduResponse and parses its toString() as JSON; only a code of
                // exactly "success" counts as posted, and anything else shows the failure toast.
                if (list.get(0) != null) {
                    String resultJson = list.get(0).toString();
                    System.out.println("获取返回来的数据......" + resultJson);
                    JSONObject jsonObject = JSON.parseObject(resultJson.toString());
                    String code = jsonObject.getString("code");
                    if (code.equals("success")) {
                        comment_edit.setText("");
                        pop.dismiss();
                        Toast.makeText(org.xutils.x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
                        setRefreshAfterComment();
                    } else {
                        Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                if (ex instanceof org.xutils.ex.HttpException) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int statusCode = httpEx.getCode();
                    String message = ex.getMessage();
                    String result = httpEx.getResult();
                } else {
                    Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    // 其他错误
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
     * Posts a comment through Commrequest, with type 1 for a user's first attempt and 2 for the
     * single automatic retry. The request carries the room id as both zhibo_id and video_id,
     * comment_id only when replying, and at most one Base64 photo. Success resets the photos, text
     * and popup; unlike submit, it does not reload the list.
     */
    private void submitLiveVideoComment(final String content, final int type) {
        final LiveVideoCommentModel model = new LiveVideoCommentModel();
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

        // Same one-photo payload as in submit: the first selected path is scaled, Base64-encoded
        // and placed in a one-element JSON array under file.
        if (selectedPhotos.size() > 0) {
            String iconData = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));//转换成BASE64;
            JSONObject jsPhoto = new JSONObject();
            jsPhoto.put("ori_name", String.valueOf(System.currentTimeMillis()));
            jsPhoto.put("suffix", "png");
            jsPhoto.put("base64", iconData);
            JSONArray arr = new JSONArray();
            arr.add(jsPhoto);
            model.file = arr.toJSONString();
        }

        Commrequest.submitLiveComment(getActivity(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonResult, int code) {

                // photoAdapter is notified after clearing, so the grid empties before the popup
                // next opens.
                selectedPhotos.clear();
                photoAdapter.notifyDataSetChanged();
                comment_edit.setText("");
                pop.dismiss();
                Toast.makeText(org.xutils.x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(BaseJsonBean jsonResult, final String msg) {
                // Only a first attempt (type 1) failing with the message "令牌不正确" is retried, and
                // the retry runs with type 2, so a second identical failure shows a toast instead
                // of looping.
                if (type == 1) {
                    if (msg != null && msg.equals("令牌不正确")) {
                        // 令牌失效时再提交一次
                        Message message = new Message();
                        // The text rides in msg.obj and code 9 is handled by the handler switch,
                        // which calls submitLiveVideoComment again from the handler's thread.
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
     * Message codes for handler; the OkHttp callbacks send these instead of touching views from
     * their background threads. DATA_ERROR means page info reported no comments.
     */
    private static final int DATA_ERROR = 1;
    /**
     * Sent after page info is known, and starts the index.json fetch.
     */
    private static final int LISTINDEX = 3;
    private static final int REFRESCOMMENTLIST = 4;
    /**
     * Sent once index.json has been turned into tbList, whether from the network or from the
     * cache.
     */
    private static final int LOAD_MORE_SUCCESS = 6;
    /**
     * Sent once a fixed page has been parsed into staticList.
     */
    private static final int FIRSTSTATIC_LOAD = 7;
    private static final int REFRESHERROR = 10;
    private static final int LOAD_MORE_FAIL = 11;
    private static final int FIRSTSTATIC_FAIL = 12;
    /**
     * Builds "comment/zhibo/<getPath result>/<sourceId>/admin/page_info.json" and keeps it in
     * jsonUrl for reLoad. The path passed on is relative; pageInfoData prefixes the static host.
     */
    private void getJsonData(String sourceId) {
        jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/page_info.json";
        String directory = StringUrlUtil.getFilePath(jsonUrl);
        String filePath = directory + "/" + "page_info.json";
        String fileName = "page_info.json";
        pageInfoData(filePath, directory, fileName);
    }

    /**
     * Resets page and dataStatus so the handler treats the next results as a first load.
     * fixed_page_count needs no reset here because pageInfoData reads it again from page info.
     */
    private void setRefreshAfterComment() {
        dataStatus = 0;
        page = 1;
        getJsonData(sourceId);
    }


    /**
     * Runs on the looper of the thread that created the fragment, so every view change requested
     * by the OkHttp callbacks happens there. The callbacks themselves have already updated tbList,
     * staticList, page and fixed_page_count before they send a code.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // The only caller of listIndexData passes isBlock false, so the index page is kept
                // in server order and page advances from 1 to 2.
                case LISTINDEX:
                    String listIndexUrl = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/index.json";
                    listIndexData(StringUrlUtil.checkSeparator(listIndexUrl), StringUrlUtil.getFilePath(listIndexUrl), StringUrlUtil.getFileName(listIndexUrl), false);
                    break;
                // Rebuilds the shown list from tbList alone and hides the loading view.
                case REFRESCOMMENTLIST:
                    loading.setVisibility(View.GONE);
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();
                    break;
                // With dataStatus 2 the index page holds fewer than ten comments, so the first
                // fixed page is fetched before anything is shown, and FIRSTSTATIC_LOAD displays
                // both together.
                case LOAD_MORE_SUCCESS:
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
                        // Page 2 means the first load or a reload just finished, so the refresh
                        // spinner and the empty view are cleared; on later pages only the
                        // load-more spinner is stopped.
                        if (page == 2) {
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else {
                            if (page > 2) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // The list is replaced rather than appended to, because tbList holds the
                        // whole current index page.
                        allList.clear();
                        allList.addAll(makeListData(tbList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                // Neither the network nor the cache gave an index page; the empty view is shown,
                // with a toast that depends on whether any network is up.
                case LOAD_MORE_FAIL:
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
                // Page 3 means the first fixed page just arrived. With dataStatus 2 the index
                // comments were never shown, so allList is rebuilt from tbList first and the fixed
                // page is appended after them.
                case FIRSTSTATIC_LOAD:
                    if (page == 3) {
                        if (dataStatus == 2) {
                            allList.clear();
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
                // Page still at 2 means the first fixed-page fetch failed right after the index
                // loaded. With dataStatus 2 the index comments are shown on their own if there are
                // any; failures on later pages only stop the spinner and show a toast.
                case FIRSTSTATIC_FAIL:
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
                // Page info could not be fetched and none was cached, so the empty view replaces
                // the list.
                case REFRESHERROR:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                // Page info was read but total_count was zero or less; the empty view is shown and
                // no index is requested.
                case DATA_ERROR:
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    // 令牌失效后重新提交评论
                    String content = (String) msg.obj;
                    submitLiveVideoComment(content, 2);
                    break;
            }
        }
    };

    /**
     * Only a completed share does anything: it logs the platform and records a "Forward" analytics
     * event; start, error and cancel are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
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
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA share_media) {

        }
    };
    /**
     * Sets each bean's type in place and returns a new list holding the same bean objects. A
     * comment with any attachment gets "2", one with only non-empty text gets "1", and one with
     * neither keeps whatever type it was parsed with. For example, content "hi" with an empty
     * attachList gives "1".
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list) {
        List<RecycleCommentNewsBean> desList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            boolean hasContent = false;
            RecycleCommentNewsBean nc = list.get(i);
            if (nc.content != null && !nc.content.equals("")) {
                hasContent = true;
            }
            String type = "";
            List<AttachListBean> attachList = nc.attachList;
            if (attachList.size() > 0) {
                type = "2";
                nc.type = type;
            } else if (hasContent) {
                type = "1";
                nc.type = type;
            }
            desList.add(nc);
        }
        return desList;
    }

    /**
     * The comment bar opens the popup only for a logged-in user. Share acts only when a room is
     * loaded, building a web card from the room's image, description and title.
     */
    @Override
    public void onClick(View v) {
        // This local int shadows the String field id, which is why the share link below reads
        // this.id.
        int id = v.getId();
        if (id == R.id.news_comment) {
            if (BaseApp.isLogin()) {
                showPop();
            } else {
                ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
            }
        } else if (id == R.id.share_news && zhiBoBean != null) {
            // The share link is the static host plus share_show with source_type=video and the
            // room id.
            String shareUrl = UrlUtil.getStaticUrl(getActivity()) + "mobile/view/share_show?source_type=video&source_id=" +
                    this.id;
            UMWeb web = new UMWeb(shareUrl);
            String imageUrl;
            com.umeng.socialize.media.UMImage localImage;
            // Uses the room image from the static host when one is set, and the launcher icon
            // otherwise.
            if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
                imageUrl = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiBoBean.image);
                localImage = new com.umeng.socialize.media.UMImage(getActivity(), imageUrl);
            } else {
                localImage = new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.ic_launcher);
            }
            web.setThumb(localImage);
            // An empty or missing description falls back to the title, so the card always has a
            // description line.
            if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
                web.setDescription(zhiBoBean.description);
            } else {
                web.setDescription(zhiBoBean.title);
            }
            web.setTitle(zhiBoBean.title);
            share(web);
        }

    }

    /**
     * Opens a centered share board without item backgrounds or indicator, with a cancel button and
     * four platforms; results go to umShareListener via onActivityResult.
     */
    private void share(UMWeb web) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE, com.umeng.socialize.bean.SHARE_MEDIA.SINA, com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(config);
    }


    /**
     * Page timing for analytics starts here and ends in onPause under the same page name, so the
     * two names must match.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("图文直播直播室");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图文直播直播室");
    }


    //注册刷新广播
    private void liveRefresh() {
        // Registered without an export flag or permission; each broadcast with LIVE triggers
        // autoRefresh.
        IntentFilter intentFilter = new IntentFilter(LIVE);
        liveRoomBroadcast = new LiveRoomBroadcast();
        getActivity().registerReceiver(liveRoomBroadcast, intentFilter);
    }

    /**
     * autoRefresh fires the refresh listener, which calls reLoad, so a LIVE broadcast reloads from
     * page_info.json.
     */
    class LiveRoomBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Unregisters both receivers registered in onCreateView and releases MediaManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(liveRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
        MediaManager.release();
    }

    /**
     * Splits the comment on "[face_value:" and turns each piece into an image or text entry. For
     * "hi[face_value:smile.png]there" the pieces are "hi" and "smile.png]there". "hi" has no "]"
     * and becomes text. The second gives an image at "asset/face/smile.png" plus the text "there".
     * Every piece, the leading one included, follows the same rules.
     */
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean rcnb) {
        String content = rcnb.content;
        String pathUrl = UrlUtil.getStaticUrl(getActivity());
        String regex = "\\[face_value:";
        String[] arrCon = content.split(regex);
        ZhiboContentBean zcb;
        List<ZhiboContentBean> list = new ArrayList<>();
        String imageUrl;
        // Content without any "[face_value:" splits into one piece and skips to the branch that
        // shows the whole content as a single text entry.
        if (arrCon.length > 1) {
            for (int i = 0; i < arrCon.length; i++) {
                String content_list = arrCon[i];
                if (!content_list.equals("")) {
                    // A piece ending in an image name plus "]" is a face alone; the last character
                    // is cut off, so "wink.gif]" loads "asset/face/wink.gif".
                    if (content_list.endsWith(".jpg]") || content_list.endsWith(".png]") ||
                            content_list.endsWith(".gif]")) {
                        imageUrl = pathUrl + "asset/face/" + content_list.substring(0, content_list.length() - 1);
                        zcb = new ZhiboContentBean();
                        zcb.viewType = "ImageView";
                        zcb.imageUrl = imageUrl;
                        list.add(zcb);
                    } else {
                        // A piece with no "]" has no face name in it and is kept whole as text.
                        int index = content_list.indexOf("]");
                        if (index < 0) {
                            zcb = new ZhiboContentBean();
                            zcb.viewType = "TextView";
                            zcb.textContent = content_list;
                            list.add(zcb);
                            continue;
                        }
                        // Everything before the first "]" is taken as the face file name, and text
                        // keeps the "]" and what follows; the check below strips that "]" before
                        // adding any text.
                        String simy = content_list.substring(0, index);
                        String text = content_list.substring(index, content_list.length());
                        if (!simy.equals("")) {
                            imageUrl = pathUrl + "asset/face/" + simy.substring(0, simy.length());
                            zcb = new ZhiboContentBean();
                            zcb.viewType = "ImageView";
                            zcb.imageUrl = imageUrl;
                            list.add(zcb);
                        }

                        if (!text.equals("") && text.startsWith("]")) {
                            zcb = new ZhiboContentBean();
                            zcb.viewType = "TextView";
                            zcb.textContent = text.substring(1, text.length());
                            list.add(zcb);
                        }
                    }
                }
            }
        } else {
            zcb = new ZhiboContentBean();
            zcb.viewType = "TextView";
            zcb.textContent = content;
            list.add(zcb);
        }

        return list;
    }

    /**
     * Same parsing as the bean overload, but for a raw string; a change to either copy needs the
     * same change in the other.
     */
    private List<ZhiboContentBean> formatData(String content) {
        String pathUrl = UrlUtil.getStaticUrl(getActivity());
        String regex = "\\[face_value:";
        String[] arrCon = content.split(regex);
        ZhiboContentBean zcb;
        List<ZhiboContentBean> list = new ArrayList<>();
        String imageUrl;
        if (arrCon.length > 1) {
            for (int i = 0; i < arrCon.length; i++) {
                String content_list = arrCon[i];
                if (!content_list.equals("")) {
                    if (content_list.endsWith(".jpg]") || content_list.endsWith(".png]") ||
                            content_list.endsWith(".gif]")) {
                        imageUrl = pathUrl + "asset/face/" + content_list.substring(0, content_list.length() - 1);
                        zcb = new ZhiboContentBean();
                        zcb.viewType = "ImageView";
                        zcb.imageUrl = imageUrl;
                        list.add(zcb);
                    } else {
                        int index = content_list.indexOf("]");
                        if (index < 0) {
                            zcb = new ZhiboContentBean();
                            zcb.viewType = "TextView";
                            zcb.textContent = content_list;
                            list.add(zcb);
                            continue;
                        }
                        String simy = content_list.substring(0, index);
                        String text = content_list.substring(index, content_list.length());
                        if (!simy.equals("")) {
                            imageUrl = pathUrl + "asset/face/" + simy.substring(0, simy.length());
                            zcb = new ZhiboContentBean();
                            zcb.viewType = "ImageView";
                            zcb.imageUrl = imageUrl;
                            list.add(zcb);
                        }

                        if (!text.equals("") && text.startsWith("]")) {
                            zcb = new ZhiboContentBean();
                            zcb.viewType = "TextView";
                            zcb.textContent = text.substring(1, text.length());
                            list.add(zcb);
                        }
                    }
                }
            }
        } else {
            zcb = new ZhiboContentBean();
            zcb.viewType = "TextView";
            zcb.textContent = content;
            list.add(zcb);
        }

        return list;
    }

    /**
     * Clears the container and adds one view per entry in order. Text is dark grey at 16sp; images
     * load through Glide with a colour placeholder and center crop. Rows reuse containers, which
     * is why the old views are removed first.
     */
    private void createView(List<ZhiboContentBean> list, LinearLayout layout) {
        layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ZhiboContentBean zbcb = list.get(i);
            String type = zbcb.viewType;
            if (type.equals("TextView")) {
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setText(zbcb.textContent);
                layout.addView(textView);
            } else if (type.equals("ImageView")) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Face GIFs get a fixed 250 by 250 pixel box; other images wrap their content.
                if (zbcb.imageUrl.endsWith("gif")) {
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(250, 250));
                } else {
                    imageView.setLayoutParams(lp);
                }
                GlideApp.with(this).load(
                        zbcb.imageUrl).placeholder(R.color.glide_default_color).error(R.color.glide_default_color).centerCrop().into(imageView);
                layout.addView(imageView);
            }
        }
    }

    /**
     * Turns a chosen face into a comment at once, as a first attempt that may retry once on a
     * token error; a missing or empty name sends nothing.
     */
    class TWLiveSendGifBroadcastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("name");
            if (name != null && !name.equals("")) {
                String content = ("[face_value:" + name + "]");
                submitLiveVideoComment(content, 1);
            }

        }
    }

    private void gifBroadcastReceiver() {
        IntentFilter intentFilter_sound = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TWLiveSendGifBroadcastReceiver();
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; below that, senders must hold the package's APP_BROADCAST permission.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(sendGifBroadcastReceiver, intentFilter_sound, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(sendGifBroadcastReceiver, intentFilter_sound, getActivity().getPackageName() + ".permission.APP_BROADCAST", null);
        }
    }

    /**
     * Inner class, so its bind code reaches the fragment's formatData, createView, comment_id and
     * showPop. It shows plain text rows (type 1) and rows with attachments (type 2).
     */
    public class TWLiveRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        protected Context context;
        public List<RecycleCommentNewsBean> mData;
        private String id;
        public static final int TYPE_ONE = 1;//文字
        public static final int TYPE_TWO = 2;//图片

        /**
         * Leaves mData null, and getItemCount then reports zero until setList supplies a list.
         */
        public TWLiveRoomAdapter(Context context) {
            this.context = context;
        }

        public TWLiveRoomAdapter(Context context, List<RecycleCommentNewsBean> mData, String id) {
            this.mData = mData;
            this.context = context;
            this.id = id;
        }

        /**
         * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void setList(List<RecycleCommentNewsBean> mData) {
            this.mData = mData;
        }

        /**
         * Only TYPE_ONE and TYPE_TWO get holders, and getItemViewType returns nothing else.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            switch (viewType) {
                case TYPE_ONE:
                    view = LayoutInflater.from(context).inflate(R.layout.tw_live_item1, parent, false);
                    holder = new ViewHolderOne(view);
                    break;
                case TYPE_TWO:
                    view = LayoutInflater.from(context).inflate(R.layout.tw_live_item_2, parent, false);
                    holder = new ViewHolderTwo(view);
                    break;
            }
            return holder;
        }

        /**
         * Text rows show time, nickname, round avatar and parsed content, and tapping one opens
         * the popup as a reply to it. Attachment rows also add content, but only when text exists,
         * and get a reply listener only when attachments exist.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_ONE:
                    ViewHolderOne one = (ViewHolderOne) holder;
                    final RecycleCommentNewsBean rcnb = mData.get(position);
                    String pathUrl = UrlUtil.getResStaticUrl(context);
                    one.comment_time.setText(rcnb.createTime);
                    one.comment_nickname.setText(rcnb.creator.getName());
                    if (rcnb.creator.getImgUrl() != null && !rcnb.creator.getImgUrl().equals("")) {
                        String headUrl = rcnb.creator.getImgUrl();
                        // An avatar starting with "http" is used as is; any other is joined to the
                        // resource static host through checkSeparator.
                        if (headUrl.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, headUrl, one.comment_photo);
                        } else {
                            GlideImageUtils.LoadCircleImage(context, pathUrl + StringUrlUtil.checkSeparator(headUrl), one.comment_photo);
                        }

                    }
                    List<ZhiboContentBean> zcbList = formatData(rcnb);
                    createView(zcbList, one.comment_content_container);
                    one.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = rcnb.id;
                            showPop();
                        }
                    });
                    break;
                case TYPE_TWO:
                    ViewHolderTwo two = (ViewHolderTwo) holder;
                    final RecycleCommentNewsBean rcnb2 = mData.get(position);
                    String url = UrlUtil.getResStaticUrl(context);
                    two.comment_time.setText(rcnb2.createTime);
                    // Cleared before filling because a recycled holder may still hold the previous
                    // comment's views.
                    two.comment_content_container.removeAllViews();
                    if (rcnb2.content != null && !rcnb2.content.equals("")) {
                        List<ZhiboContentBean> list = formatData(rcnb2);
                        createView(list, two.comment_content_container);
                    }

                    two.comment_nickname.setText(rcnb2.creator.getName());

                    if (rcnb2.creator.getImgUrl() != null && !rcnb2.creator.getImgUrl().equals("")) {
                        String headUrl = rcnb2.creator.getImgUrl();
                        if (headUrl.startsWith("http")) {
                            GlideImageUtils.LoadCircleImage(context, headUrl, two.comment_photo);
                        } else {
                            GlideImageUtils.LoadCircleImage(context, url + StringUrlUtil.checkSeparator(headUrl), two.comment_photo);
                        }
                    }
                    // A new TWItemViewTypeControl builds the attachment view for each bind, and
                    // attachContain is cleared first so recycled rows do not stack attachments.
                    List<AttachListBean> attachList = rcnb2.attachList;
                    if (attachList.size() > 0) {
                        two.attachContain.removeAllViews();
                        TWItemViewTypeControl twItemViewTypeControl = new TWItemViewTypeControl(context);
                        two.attachContain.addView(twItemViewTypeControl.setView(attachList));
                        two.item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment_id = rcnb2.id;
                                showPop();
                            }
                        });
                    }
                    break;

            }

        }

        /**
         * 图片加文字
         */
        class ViewHolderTwo extends RecyclerView.ViewHolder {
            /**
             * Holds the views of a comment row with attachments; attachContain receives the view
             * built by TWItemViewTypeControl.
             */
            public ImageView comment_photo;
            public TextView comment_nickname;
            public TextView comment_content;
            public TextView comment_time;
            public LinearLayout item;
            public LinearLayout comment_content_container;
            public LinearLayout attachContain;

            public ViewHolderTwo(View itemView) {
                super(itemView);
                comment_photo = (ImageView) itemView.findViewById(R.id.comment_photo);
                comment_nickname = (TextView) itemView.findViewById(R.id.comment_nickname);
                comment_content = (TextView) itemView.findViewById(R.id.comment_content);
                comment_time = (TextView) itemView.findViewById(R.id.comment_time);
                item = (LinearLayout) itemView.findViewById(R.id.item);
                comment_content_container = (LinearLayout) itemView.findViewById(R.id.comment_content_container);
                attachContain = (LinearLayout) itemView.findViewById(R.id.attachContain);
            }
        }


        /**
         * 文字
         */
        class ViewHolderOne extends RecyclerView.ViewHolder {

            /**
             * Holds the views of a text-only comment row; the parsed content goes into
             * comment_content_container.
             */
            public ImageView comment_photo;
            public TextView comment_nickname;
            public TextView comment_content;
            public TextView comment_time;
            public LinearLayout comment_content_container;
            public LinearLayout item;

            public ViewHolderOne(View itemView) {
                super(itemView);
                comment_photo = (ImageView) itemView.findViewById(R.id.comment_photo);
                comment_nickname = (TextView) itemView.findViewById(R.id.comment_nickname);
                comment_content = (TextView) itemView.findViewById(R.id.comment_content);
                comment_time = (TextView) itemView.findViewById(R.id.comment_time);
                comment_content_container = (LinearLayout) itemView.findViewById(R.id.comment_content_container);
                item = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }


        /**
         * Null-safe for an adapter built with the single-argument constructor.
         */
        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * Maps the type set by makeListData: "2" gives TYPE_TWO, and "1" or any other string gives
         * TYPE_ONE.
         */
        @Override
        public int getItemViewType(int position) {
            String type = mData.get(position).type;
            if (type.equals("1")) {//文字
                return TYPE_ONE;
            } else if (type.equals("2")) {//图片
                return TYPE_TWO;
            }

            return TYPE_ONE;
        }
    }

    //按固定页数加载静态分页数据
    private void getStaticFirstPage() {
        // Requests the fixed page whose number is fixed_page_count, zero-padded to nine digits: 7
        // gives "000000007.json" and 125 gives "000000125.json".
        String newsUrl = UrlUtil.getStaticUrl(getActivity());
        // This fixed name is used only to derive the local directory; the request itself goes to
        // fileUrl.
        String url = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/000000001.json";
        String fileUrl;
        if (fixed_page_count >= 1000) {
            fileUrl = newsUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            fileUrl = newsUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            fileUrl = newsUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/0000000" + fixed_page_count + ".json";
        } else {
            fileUrl = newsUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/00000000" + fixed_page_count + ".json";
        }
        // The file name part, such as "000000007.json", becomes the cache key suffix in
        // firstStaticJson.
        String url_r = StringUrlUtil.getFileName(fileUrl);//文件名
        firstStaticJson(fileUrl, StringUrlUtil.getFilePath(url), url_r);
    }

    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();

    /**
     * Fetches one fixed page and parses page_data into staticList in reverse order. It caches the
     * body under sourceId + "admin" + file name, lowers fixed_page_count and raises page, then
     * posts FIRSTSTATIC_LOAD. When neither the network nor the cache yields a page,
     * FIRSTSTATIC_FAIL is posted instead.
     */
    private void firstStaticJson(final String url, String path, final String url_r) {
        String result = (String) SPUtils.get(getActivity(), sourceId + "admin" + url_r, "");
        String time = "";
        if (!TextUtils.isEmpty(result)) {
            // The cached copy carries the server's Last-Modified in "timestemp", which is sent
            // back so an unchanged page answers 304.
            time = JSON.parseObject(result).getString("timestemp");
        } else {
            time = "1234567";
        }

        Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", time).build();
        final Call tfirstJson = client.newCall(request);
        tfirstJson.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network error the cached copy of this page is used as if freshly loaded,
                // with the same countdown and page step.
                tfirstJson.cancel();
                String result = (String) SPUtils.get(getActivity(), sourceId + "admin" + url_r, "");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = JSON.parseObject(result);
                    JSONArray jsonArray = json.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jso = jsonArray.getJSONObject(i);
                        RecycleCommentNewsBean rcnb = JSON.parseObject(jso.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(rcnb);
                    }
                    // Reversed so the comments on each fixed page run the opposite way to the
                    // file.
                    Collections.reverse(staticList);
                    fixed_page_count = fixed_page_count - 1;
                    page++;
                    handler.sendEmptyMessage(FIRSTSTATIC_LOAD);
                } else {
                    handler.sendEmptyMessage(FIRSTSTATIC_FAIL);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String last_time = response.header("Last-Modified", "");
                    String resultJson = response.body().string();
                    // Unlike the index fetch, a non-JSON body here counts as failure even when a
                    // cached copy exists.
                    if (!ParseIsJsonUtil.isJson(resultJson)) {
                        handler.sendEmptyMessage(FIRSTSTATIC_FAIL);
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    // The Last-Modified header is stored inside the cached JSON so the next
                    // request for this page can be conditional.
                    jsonObject.put("timestemp", last_time);
                    JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        RecycleCommentNewsBean rcnb = JSON.parseObject(json.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(rcnb);
                    }
                    Collections.reverse(staticList);
                    SPUtils.put(getActivity(), sourceId + "admin" + url_r, jsonObject.toJSONString());
                    fixed_page_count = fixed_page_count - 1;
                    page++;
                    handler.sendEmptyMessage(FIRSTSTATIC_LOAD);
                } else if (response.code() == 304) {
                    response.close();
                    String result = (String) SPUtils.get(getActivity(), sourceId + "admin" + url_r, "");
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = JSON.parseObject(result);
                        JSONArray jsonArray = json.getJSONArray("page_data");
                        staticList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jso = jsonArray.getJSONObject(i);
                            RecycleCommentNewsBean rcnb = JSON.parseObject(jso.toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(rcnb);
                        }
                        Collections.reverse(staticList);
                        fixed_page_count = fixed_page_count - 1;
                        page++;
                        handler.sendEmptyMessage(FIRSTSTATIC_LOAD);
                    }
                } else {
                    response.close();
                    handler.sendEmptyMessage(FIRSTSTATIC_FAIL);
                }

            }
        });

    }


    /**
     * Set by pageInfoData: 1 when there are fixed pages and the index has at least ten comments, 2
     * when there are fixed pages but fewer than ten, 3 when there are no fixed pages. Reloads
     * reset it to 0.
     */
    private int dataStatus = 0;
    /**
     * JSON snapshot of tbList, rebuilt after each fresh index download.
     */
    private JSONArray total;

    /**
     * Loads index.json into tbList from the network or, on failure, a non-JSON body or a 304, from
     * the cached copy under sourceId + "admin" + url_r. Every path that yields data posts
     * LOAD_MORE_SUCCESS, and one with no cache posts LOAD_MORE_FAIL; only a 304 without a cached
     * copy posts nothing. With isBlock the page is reversed and deduplicated and fixed_page_count
     * drops instead of page rising.
     */
    private void listIndexData(String url, final String path, final String url_r, final boolean isBlock) {
        final String newsUrl = UrlUtil.getStaticUrl(getActivity());
        String result = (String) SPUtils.get(getActivity(), sourceId + "admin" + url_r, "");
        String time = "";
        if (!TextUtils.isEmpty(result)) {
            time = JSON.parseObject(result).getString("timestemp");
        } else {
            time = "1234567";
        }

        Request request = new Request.Builder().url(newsUrl + url).addHeader("If-Modified-Since", time).build();
        final Call listIndex = client.newCall(request);
        listIndex.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The same cache fallback as the 304 branch; only the trigger differs.
                listIndex.cancel();
                String result = (String) SPUtils.get(getActivity(), sourceId + "admin" + url_r, "");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = JSON.parseObject(result);
                    JSONArray jsonArray = json.getJSONArray("page_data");
                    tbList.clear();
                    // Block mode reverses the page, drops repeated ids, and takes one off
                    // fixed_page_count without moving page.
                    if (isBlock) {
                        List<RecycleCommentNewsBean> orderList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jso = jsonArray.getJSONObject(i);
                            RecycleCommentNewsBean rcnb = JSON.parseObject(jso.toJSONString(), RecycleCommentNewsBean.class);
                            orderList.add(rcnb);
                        }
                        Collections.reverse(orderList);
                        // 去除重复 id
                        for (int i = 0, size = orderList.size(); i < size - 1; ++i) {

                            // After the reversal, a later duplicate of an earlier id is removed.
                            // For example, [x,y,x,z] reversed is [z,x,y,x], and the second x at
                            // index 3 is dropped, giving [z,x,y].
                            RecycleCommentNewsBean nb = orderList.get(i);


                            for (int j = i + 1; j < size; ++j) {

                                RecycleCommentNewsBean _nb = orderList.get(j);


                                if (_nb.id.equals(nb.id)) {

                                    // Decrementing j and size after each removal keeps the inner
                                    // loop on the element that slid into the removed slot.
                                    orderList.remove(j--);
                                    size--;
                                }
                            }
                        }
                        fixed_page_count = fixed_page_count - 1;
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        // Collects old beans whose id also appears in the new page, so removeAll
                        // below leaves only the new copies. tbList was cleared just above, so here
                        // tempList stays empty and tbList ends equal to orderList.
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean rnb = tbList.get(i);
                            for (int j = 0; j < orderList.size(); j++) {
                                if (orderList.get(j).id.equals(rnb.id)) {
                                    tempList.add(rnb);
                                }
                            }
                        }

                        tbList.addAll(orderList);
                        tbList.removeAll(tempList);

                    } else {
                        // Normal mode keeps the server order and advances page, which the handler
                        // reads as the index stage being done (page 2 on a first load).
                        List<RecycleCommentNewsBean> orderList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jso = jsonArray.getJSONObject(i);
                            RecycleCommentNewsBean rcnb = JSON.parseObject(jso.toJSONString(), RecycleCommentNewsBean.class);
                            orderList.add(rcnb);
                        }
                        List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean rnb = tbList.get(i);
                            for (int j = 0; j < orderList.size(); j++) {
                                if (orderList.get(j).id.equals(rnb.id)) {
                                    tempList.add(rnb);
                                }
                            }
                        }

                        tbList.addAll(orderList);
                        tbList.removeAll(tempList);
                        page++;
                    }
                    handler.sendEmptyMessage(LOAD_MORE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(LOAD_MORE_FAIL);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));//200
                    String last_time = response.header("Last-Modified", "");
                    System.out.print(last_time);
                    String resultJson = response.body().string();
                    // A body that is not JSON is handled like a failure: the cached index is used
                    // when one exists.
                    if (!ParseIsJsonUtil.isJson(resultJson)) {
                        String result = (String) SPUtils.get(getActivity(), sourceId + "admin" + url_r, "");
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            JSONArray jsonArray = json.getJSONArray("page_data");
                            tbList.clear();
                            if (isBlock) {
                                List<RecycleCommentNewsBean> orderList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jso = jsonArray.getJSONObject(i);
                                    RecycleCommentNewsBean rcnb = JSON.parseObject(jso.toJSONString(), RecycleCommentNewsBean.class);
                                    orderList.add(rcnb);
                                }
                                Collections.reverse(orderList);
                                for (int i = 0, size = orderList.size(); i < size - 1; ++i) {

                                    RecycleCommentNewsBean nb = orderList.get(i);


                                    for (int j = i + 1; j < size; ++j) {

                                        RecycleCommentNewsBean _nb = orderList.get(j);


                                        if (_nb.id.equals(nb.id)) {

                                            orderList.remove(j--);
                                            size--;
                                        }
                                    }
                                }

                                fixed_page_count = fixed_page_count - 1;
                                List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean rnb = tbList.get(i);
                                    for (int j = 0; j < orderList.size(); j++) {
                                        if (orderList.get(j).id.equals(rnb.id)) {
                                            tempList.add(rnb);
                                        }
                                    }
                                }

                                tbList.addAll(orderList);
                                tbList.removeAll(tempList);

                            } else {
                                List<RecycleCommentNewsBean> orderList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jso = jsonArray.getJSONObject(i);
                                    RecycleCommentNewsBean rcnb = JSON.parseObject(jso.toJSONString(), RecycleCommentNewsBean.class);
                                    orderList.add(rcnb);
                                }
                                List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean rnb = tbList.get(i);
                                    for (int j = 0; j < orderList.size(); j++) {
                                        if (orderList.get(j).id.equals(rnb.id)) {
                                            tempList.add(rnb);
                                        }
                                    }
                                }

                                tbList.addAll(orderList);
                                tbList.removeAll(tempList);
                                page++;
                            }
                            handler.sendEmptyMessage(LOAD_MORE_SUCCESS);
                        } else {
                            handler.sendEmptyMessage(LOAD_MORE_FAIL);
                        }
                    } else {
                        // A fresh index: the Last-Modified value is stored in the JSON before it
                        // is cached, so the next request can be conditional.
                        JSONObject jsonObject = JSON.parseObject(resultJson);
                        jsonObject.put("timestemp", last_time);
                        JSONArray jsonArray = jsonObject.getJSONArray("page_data");
                        tbList.clear();
                        if (isBlock) {
                            List<RecycleCommentNewsBean> orderList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jso = jsonArray.getJSONObject(i);
                                RecycleCommentNewsBean rcnb = JSON.parseObject(jso.toJSONString(), RecycleCommentNewsBean.class);
                                orderList.add(rcnb);
                            }
                            Collections.reverse(orderList);
                            for (int i = 0, size = orderList.size(); i < size - 1; ++i) {

                                RecycleCommentNewsBean nb = orderList.get(i);


                                for (int j = i + 1; j < size; ++j) {

                                    RecycleCommentNewsBean _nb = orderList.get(j);


                                    if (_nb.id.equals(nb.id)) {

                                        orderList.remove(j--);
                                        size--;
                                    }
                                }
                            }

                            fixed_page_count = fixed_page_count - 1;
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean rnb = tbList.get(i);
                                for (int j = 0; j < orderList.size(); j++) {
                                    if (orderList.get(j).id.equals(rnb.id)) {
                                        tempList.add(rnb);
                                    }
                                }
                            }

                            tbList.addAll(orderList);
                            tbList.removeAll(tempList);

                        } else {
                            List<RecycleCommentNewsBean> orderList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jso = jsonArray.getJSONObject(i);
                                RecycleCommentNewsBean rcnb = JSON.parseObject(jso.toJSONString(), RecycleCommentNewsBean.class);
                                orderList.add(rcnb);
                            }
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean rnb = tbList.get(i);
                                for (int j = 0; j < orderList.size(); j++) {
                                    if (orderList.get(j).id.equals(rnb.id)) {
                                        tempList.add(rnb);
                                    }
                                }
                            }

                            tbList.addAll(orderList);
                            tbList.removeAll(tempList);
                            page++;
                        }
                        // The fresh index is written both to a file under path and to SPUtils, and
                        // the SPUtils copy feeds the fallback branches.
                        FileHelper.writeConfigToSDCard(path, url_r, jsonObject.toJSONString());
                        SPUtils.put(getActivity(), sourceId + "admin" + url_r, jsonObject.toJSONString());
                        // Snapshot of tbList as JSON objects after the merge.
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            JSONObject jj = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(jj);
                        }
                        // Only on a first load (page just became 2) is the snapshot saved under
                        // sourceId + "admin", without a file suffix.
                        if (page == 2) {
                            SPUtils.put(getActivity(), sourceId + "admin", total.toJSONString());
                        }
                        handler.sendEmptyMessage(LOAD_MORE_SUCCESS);
                    }


                } else if (response.code() == 304) {
                    // Not modified: the cached index is reused through the same block or normal
                    // handling as a fresh body.
                    response.close();
                    String result = (String) SPUtils.get(getActivity(), sourceId + "admin" + url_r, "");
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = JSON.parseObject(result);
                        JSONArray jsonArray = json.getJSONArray("page_data");
                        tbList.clear();
                        if (isBlock) {
                            List<RecycleCommentNewsBean> orderList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jso = jsonArray.getJSONObject(i);
                                RecycleCommentNewsBean rcnb = JSON.parseObject(jso.toJSONString(), RecycleCommentNewsBean.class);
                                orderList.add(rcnb);
                            }
                            Collections.reverse(orderList);
                            for (int i = 0, size = orderList.size(); i < size - 1; ++i) {

                                RecycleCommentNewsBean nb = orderList.get(i);


                                for (int j = i + 1; j < size; ++j) {

                                    RecycleCommentNewsBean _nb = orderList.get(j);


                                    if (_nb.id.equals(nb.id)) {

                                        orderList.remove(j--);
                                        size--;
                                    }
                                }
                            }

                            fixed_page_count = fixed_page_count - 1;
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean rnb = tbList.get(i);
                                for (int j = 0; j < orderList.size(); j++) {
                                    if (orderList.get(j).id.equals(rnb.id)) {
                                        tempList.add(rnb);
                                    }
                                }
                            }

                            tbList.addAll(orderList);
                            tbList.removeAll(tempList);

                        } else {
                            List<RecycleCommentNewsBean> orderList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jso = jsonArray.getJSONObject(i);
                                RecycleCommentNewsBean rcnb = JSON.parseObject(jso.toJSONString(), RecycleCommentNewsBean.class);
                                orderList.add(rcnb);
                            }
                            List<RecycleCommentNewsBean> tempList = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean rnb = tbList.get(i);
                                for (int j = 0; j < orderList.size(); j++) {
                                    if (orderList.get(j).id.equals(rnb.id)) {
                                        tempList.add(rnb);
                                    }
                                }
                            }

                            tbList.addAll(orderList);
                            tbList.removeAll(tempList);
                            page++;
                        }
                        handler.sendEmptyMessage(LOAD_MORE_SUCCESS);
                    }

                } else {
                    // Any status other than 200 or 304 counts as failure without consulting the
                    // cache.
                    response.close();
                    handler.sendEmptyMessage(LOAD_MORE_FAIL);
                }
            }
        });
    }

    //加载分页信息
    private void pageInfoData(String url, final String path, final String url_r) {
        // Fetches page_info.json and fills the page counters and dataStatus. The cached copy under
        // sourceId + "admin_pageinfo" is reused on failure, a non-JSON body or a 304. A positive
        // total_count posts LISTINDEX and a zero total posts DATA_ERROR; a miss with no cache
        // posts REFRESHERROR, except after a 304, where nothing is posted.
        String newsUrl = UrlUtil.getStaticUrl(getActivity());
        // The page-info cache has its own key, separate from the per-file keys used for the index
        // and fixed pages.
        String result = (String) SPUtils.get(getActivity(), sourceId + "admin_pageinfo", "");
        String time = "";
        if (!TextUtils.isEmpty(result)) {
            time = JSON.parseObject(result).getString("timestemp");
        } else {
            time = "1234567";
        }
        Request request = new Request.Builder().url(newsUrl + url).addHeader("If-Modified-Since", time).build();
        final Call commentListCall = client.newCall(request);
        commentListCall.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The cached page info drives the same counters and dataStatus as a fresh one, so
                // an offline reload can still list cached pages.
                commentListCall.cancel();
                String result = (String) SPUtils.get(getActivity(), sourceId + "admin_pageinfo", "");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = JSON.parseObject(result);
                    pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // For example, temp_page_count 1 with fixed_page_count 3 gives 4, so loadMore
                    // will try fixed pages.
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    // For example, temp_page_count 1, fixed_page_count 2 and temp_count 6 give
                    // dataStatus 2. temp_count 12 gives 1, and fixed_page_count 0 gives 3. With
                    // temp_page_count 0, dataStatus keeps its previous value.
                    if (total_count > 0) {
                        if (temp_page_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count >= 1) {
                                    //有固定数据
                                    if (temp_count >= 10) {
                                        //足10条
                                        dataStatus = 1;
                                    } else {
                                        //不足10条
                                        dataStatus = 2;
                                    }

                                } else {
                                    //全是动态数据
                                    dataStatus = 3;
                                }

                            }
                        }
                        handler.sendEmptyMessage(LISTINDEX);
                    } else {
                        handler.sendEmptyMessage(DATA_ERROR);
                    }
                } else {
                    handler.sendEmptyMessage(REFRESHERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String last_time = response.header("Last-Modified", "");
                    String resultJson = response.body().string();
                    JSONObject jsonObject = null;
                    // A 200 with a non-JSON body falls back to the cached page info instead of
                    // failing.
                    if (!ParseIsJsonUtil.isJson(resultJson)) {
                        String result = (String) SPUtils.get(getActivity(), sourceId + "admin_pageinfo", "");
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSON.parseObject(result);
                            pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;
                            total_page_count = temp_page_count + fixed_page_count;
                            total_count = pageInfoBean.total_count;
                            if (total_count > 0) {
                                if (temp_page_count > 0) {
                                    if (temp_page_count >= 1) {
                                        if (fixed_page_count >= 1) {
                                            //有固定数据
                                            if (temp_count >= 10) {
                                                //足10条
                                                dataStatus = 1;
                                            } else {
                                                //不足10条
                                                dataStatus = 2;
                                            }

                                        } else {
                                            //全是动态数据
                                            dataStatus = 3;
                                        }

                                    }
                                }
                                handler.sendEmptyMessage(LISTINDEX);
                            } else {
                                handler.sendEmptyMessage(DATA_ERROR);
                            }
                        } else {
                            handler.sendEmptyMessage(REFRESHERROR);
                        }
                    } else {
                        // Last-Modified is stored inside the JSON as "timestemp" before the bean
                        // is read, and the next request sends it back as If-Modified-Since.
                        jsonObject = JSON.parseObject(resultJson);
                        jsonObject.put("timestemp", last_time);
                        pageInfoBean = JSON.parseObject(jsonObject.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        if (total_count > 0) {
                            if (temp_page_count > 0) {
                                if (temp_page_count >= 1) {
                                    if (fixed_page_count >= 1) {
                                        //有固定数据
                                        if (temp_count >= 10) {
                                            //足10条
                                            dataStatus = 1;
                                        } else {
                                            //不足10条
                                            dataStatus = 2;
                                        }

                                    } else {
                                        //全是动态数据
                                        dataStatus = 3;
                                    }

                                }
                            }

                            // Fresh page info is cached only when it reports comments, so a zero
                            // total never replaces an earlier useful copy.
                            FileHelper.writeConfigToSDCard(path, url_r, jsonObject.toJSONString());
                            SPUtils.put(getActivity(), sourceId + "admin_pageinfo", jsonObject.toJSONString());
                            handler.sendEmptyMessage(LISTINDEX);
                        } else {
                            handler.sendEmptyMessage(DATA_ERROR);
                        }
                    }


                } else if (response.code() == 304) {
                    // Not modified: the cached page info is reparsed so the counters reflect it
                    // again after a reload reset.
                    response.close();
                    String result = (String) SPUtils.get(getActivity(), sourceId + "admin_pageinfo", "");
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = JSON.parseObject(result);
                        pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        if (total_count > 0) {
                            if (temp_page_count > 0) {
                                if (temp_page_count >= 1) {
                                    if (fixed_page_count >= 1) {
                                        //有固定数据
                                        if (temp_count >= 10) {
                                            //足10条
                                            dataStatus = 1;
                                        } else {
                                            //不足10条
                                            dataStatus = 2;
                                        }

                                    } else {
                                        //全是动态数据
                                        dataStatus = 3;
                                    }

                                }
                            }
                            handler.sendEmptyMessage(LISTINDEX);
                        } else {
                            handler.sendEmptyMessage(DATA_ERROR);
                        }
                    }
                } else {
                    // Other status codes show the error view without trying the cache.
                    response.close();
                    handler.sendEmptyMessage(REFRESHERROR);
                }
            }
        });
    }

    /**
     * Resets the stage counter and dataStatus, clears the no-more-data state, and fetches page
     * info again. fixed_page_count is restored from that page info rather than here.
     */
    private void reLoad() {
        page = 1;
        dataStatus = 0;
        // Load-more may have been closed by finishLoadMoreWithNoMoreData; without this reset it
        // stays closed after a refresh.
        refreshLayout.setNoMoreData(false);
        if (jsonUrl != null && !jsonUrl.equals("")) {

            String directory = StringUrlUtil.getFilePath(jsonUrl);
            String filePath = directory + "/" + "page_info.json";
            String fileName = "page_info.json";

            pageInfoData(filePath, directory, fileName);

        }
    }

    /**
     * Fetches the next fixed page only when page info reported comments, more than one page and a
     * fixed page still left. Otherwise it just ends the load-more gesture, marking no more data in
     * the last two cases.
     */
    private void loadMore() {
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
        } else {
            // A single page in total means the index already holds everything.
            if (total_page_count == 1) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // Zero means either the room has only index data or the countdown has consumed
                // every fixed page.
                if (fixed_page_count == 0) {
                    //全是动态数据
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    getStaticFirstPage();
                }
            }
        }
    }
}
