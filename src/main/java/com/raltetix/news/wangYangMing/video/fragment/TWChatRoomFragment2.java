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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.raltetix.news.utils.KeyBoardUtils;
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
import com.raltetix.news.wangYangMing.video.share.VideoShareDialog;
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
 * Handles clicks on the share icon and the comment bar itself. The host must be
 * ImageTextPlayerActivity, because onCreateView casts getActivity() to that class to read the
 * ZhiBoBean that drives every path, id and share field used below.
 */
public class TWChatRoomFragment2 extends BaseAppFragment implements View.OnClickListener {

    private View view;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    public TextView news_comment;
    private ImageView share_news;
    /**
     * May be null when the host has no broadcast; sourceId and id then stay null, no loading
     * starts and the share click is ignored.
     */
    private ZhiBoBean zhiBoBean;
    /**
     * Built once in initView over allList; its binders call back into this fragment's formatData,
     * createView and showPop.
     */
    private TWChatRoomAdapter commentAdapter;

    /**
     * Action of the broadcast that makes the list pull-refresh itself; the receiver calls
     * autoRefresh, which ends in reLoad.
     */
    public static final String TWCHAT = "com.tb.twchat.refresh";
    /**
     * Action of the broadcast whose "name" extra is wrapped in a face marker and posted as a
     * comment.
     */
    public static final String GIFNOTICE = "com.tb.twchat.sendGif";

    /**
     * Part of every static JSON path under comment/zhibo and the prefix of every SPUtils cache
     * key, as sourceId + "chat" + file name.
     */
    private String sourceId;
    /**
     * Sent as both zhibo_id and video_id when commenting, and placed in the share link.
     */
    private String id;

    //通过临时接口数据计算固定页码
    private int fixed_page_count = 0; //固定页数
    /**
     * Only its being above zero matters to dataStatus: with zero temporary pages dataStatus keeps
     * its previous value, yet the temp index is still requested whenever total_count is positive.
     */
    private int temp_page_count = 0; //临时页数
    /**
     * Sum of temp and fixed page counts from page_info; loadMore treats a value of 1 as the
     * temporary page being all there is.
     */
    private int total_page_count = 0; //总页数
    /**
     * A value of zero makes pageInfoData post message 1, which shows the empty view, and makes
     * loadMore stop immediately.
     */
    private int total_count = 0; //总评论条数
    /**
     * Compared with 10 when fixed pages exist: 10 or more gives dataStatus 1, fewer gives 2, and 2
     * makes handler message 6 fetch the first fixed page at once so the short temp page is
     * followed by older comments.
     */
    private int temp_count = 0; //最新一页的评论条数

    /**
     * Counts loads since the last reset, starting at 1: each temp index load and each fixed page
     * load adds one. So 2 means only the temp page has arrived and 3 means the first fixed page
     * has just arrived; handler cases 6, 7 and 12 branch on exactly these values.
     */
    private int page = 1;
    /**
     * Path of page_info.json set by getJsonData; reLoad does nothing while it is empty, which is
     * the case when no ZhiBoBean was supplied.
     */
    private String jsonUrl = "";

    /**
     * Comments of the temp index page in server order, refilled from scratch by listIndexData on
     * each load.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    /**
     * The adapter was given this same list object, so it is only cleared and refilled in place;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    /**
     * All static JSON requests go through this client; enqueue runs its callbacks on OkHttp's
     * background threads, which is why results reach the views through handler messages.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    /**
     * JSON copy of tbList made after a fresh download of the temp index; saved under sourceId +
     * "chat" only on the first load after a reset.
     */
    private JSONArray total;

    /**
     * Last parsed page_info, taken either from the server or from the SPUtils copy.
     */
    private CommentPageInfoBean pageInfoBean;
    /**
     * Empty-state view, shown by handler messages 1, 10 and 11 and hidden again once a page has
     * been drawn.
     */
    private View mEmptyLayout;
    /**
     * Full-screen loading overlay; every result message except 6 with dataStatus 2 hides it.
     */
    private FrameLayout loading;
    private ImageView empty_image;
    private TextView refresh;
    private ProgressBar loading_progress;
    /**
     * Kept in fields so onDestroy can unregister the very instances registered in onCreateView.
     */
    private TWChatRoomBroadcast twchatRoomBroadcast;
    private TWChatSendGifBroadcastReceiver sendGifBroadcastReceiver;
    /**
     * Id of the comment being answered. Row clicks set it before showPop, the popup's dismiss
     * listener resets it to empty, and submitLiveVideoComment sends it only when non-empty, so an
     * empty value means a top-level comment.
     */
    private String comment_id = "";

    private EditText comment_edit;
    /**
     * Comment input popup built once in initPop and shown again by every showPop call.
     */
    private PopupWindow pop;
    private TextView comment_dialog_cancle;
    private TextView comment_dialog_submit;
    private SmileyInputRoot rootView;
    private View popView;
    private View smileyBtn;

    /**
     * Switches the popup between the soft keyboard and the photo grid.
     */
    private View btnMore;
    /**
     * Photo grid inside the popup, laid out in 4 columns over selectedPhotos.
     */
    private RecyclerView recycler_view;
    /**
     * Paths chosen in the photo picker; only the first one is uploaded. It is cleared when the
     * popup opens, on cancel and before a picker result is applied.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    /**
     * True while the photo grid is visible; the edit text's touch listener and btnMore keep it
     * matching the grid's visibility.
     */
    private boolean isShow = false;
    /**
     * Recomputed by pageInfoData only when temp_page_count is above zero, and set back to 0 by
     * reLoad. Handler cases 6 and 12 only tell 2 apart from every other value.
     */
    private int dataStatus = 0; //分页数据状态：0--默认（无数据、所有数据为临时数据），1--临时数据已满一页，2--两种页数都有，3--只有临时页面

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the fragment. All network callbacks post their result codes here, which moves every view and
     * adapter update off OkHttp's threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Drops the message once the fragment has no activity, since every case below touches
            // views or calls getActivity().
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1: //无评论数据
                    // Reached when page_info reports a total of zero; the refresh header is closed
                    // but the load-more footer is left as it is.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:  //临时数据评论列表
                    // Path of the temp index for this source; CommentPathUtil.getPath(sourceId)
                    // gives the middle directory, the same one used for page_info.json and the
                    // numbered fixed pages.
                    String url = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/index.json";
                    // The false flag keeps server order, clears and refills tbList, and adds one
                    // to page before message 6 is posted.
                    listIndexData((StringUrlUtil.checkSeparator(url)),
                            (StringUrlUtil.getFilePath(url)),
                            (StringUrlUtil.getFileName(url)),
                            false); //临时数据：正序
                    break;
                case 4:  //填充数据（数据足够）
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();

                    loading.setVisibility(View.GONE);
                    break;
                case 6:  //临时列表数据加载完毕
                    // dataStatus 2 means the temp page holds fewer than 10 comments while fixed
                    // pages exist, so the first fixed page is fetched right away and the combined
                    // list is drawn by message 7 instead of here.
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
                        // page 2 marks the first temp load after a reset, so the overlay, empty
                        // view and both refresh states are cleared; a larger page value only
                        // closes the load-more footer.
                        if (page == 2) {
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        } else if (page > 2) {
                            refreshLayout.finishLoadMore();
                        }

                        // allList is replaced by the temp page alone, converted by makeListData so
                        // each row has a type.
                        allList.clear();
                        allList.addAll(makeListData(tbList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 7:  //固定列表数据加载完毕
                    // page 3 marks the first fixed page after the temp page (1 to 2 by the temp
                    // load, 2 to 3 by this load), so the list is rebuilt as the temp comments
                    // followed by this fixed page; any later page is only appended to what is
                    // shown.
                    if (page == 3) {
                        allList.clear();
                        if (dataStatus == 2) {
                            allList.addAll(makeListData(tbList));
                        } else {
                            allList.addAll(makeListData(tbList));
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);

                        // staticList was reversed by firstStaticJson, so the fixed comments are
                        // listed in the opposite order from their file, below the temp comments.
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        // Each further load-more appends the next lower-numbered fixed page to the
                        // end of the list without clearing it.
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 9: //令牌不正确时重新提交留言
                    // msg.obj carries the text whose first submission failed with the token error;
                    // the retry passes type 2, so a second token failure ends with a toast instead
                    // of another retry.
                    String content = (String) msg.obj;
                    submitLiveVideoComment(content, 2);
                    break;
                case 10: //评论数据列表加载失败--临时数据+接口出错
                    // Posted by pageInfoData when neither the server nor the stored copy gives
                    // usable page info, or on an HTTP status other than 200 and 304.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 11:  //临时数据加载失败
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    // The toast wording depends only on NetWorkUtil's view of connectivity when
                    // the message is handled, not on the actual cause of the failure.
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12:  //固定数据加载失败
                    // page 2 means no fixed page has arrived yet. With dataStatus 2 message 6
                    // skipped drawing the temp comments, so they are drawn here when there are
                    // any; otherwise only the footer is closed.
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
                        // A failure on a later page keeps the pages already shown and only closes
                        // the footer with a toast.
                        refreshLayout.finishLoadMore();
                        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.video_comment_layout, null);
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        zhiBoBean = ((ImageTextPlayerActivity) getActivity()).getZhiBoBean();
        // Without a ZhiBoBean the views and receivers are still prepared, so the fragment shows
        // its loading layout but never requests data.
        if (zhiBoBean == null) {
            initView(view);
            gifBroadcastReceiver();
            twchatRefresh();
        } else {
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            initView(view);
            gifBroadcastReceiver();
            twchatRefresh();
            // Started after initView and the receiver setup because its callbacks post to the
            // handler, which uses the views and adapter created there.
            getJsonData(sourceId);
        }
        return view;
    }

    /**
     * Binds the list, empty and loading views, links pull-to-refresh to reLoad and load-more to
     * loadMore, wires the share icon and comment bar, and builds the comment popup.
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
        // The adapter receives allList by reference, so later clear and addAll calls on allList
        // followed by notifyDataSetChanged are enough to redraw it.
        commentAdapter = new TWChatRoomAdapter(getActivity(), allList, sourceId);
        mRecyclerView.setAdapter(commentAdapter);

        // Load-more fires only on an explicit pull at the end of the list, so each further fixed
        // page is fetched by a user gesture.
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
        // Share clicks and comment-bar clicks both go to this fragment's onClick.
        share_news.setVisibility(View.VISIBLE);
        share_news.setOnClickListener(this);
        news_comment = (TextView) view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);

        // The popup is built once here; showPop later positions it against news_comment.
        initPop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI first so share callbacks still arrive, whatever the
        // request code.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            // 233: 选图返回，666: 预览返回
            if (requestCode == 233 || requestCode == 666) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                selectedPhotos.clear();
                if (null != photos) {
                    selectedPhotos.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the popup with an edit text, a photo grid, cancel and submit buttons and a button
     * that swaps keyboard and grid. selectedPhotos is emptied first because photoAdapter is
     * created over that same list object.
     */
    private void initPop() {
        selectedPhotos.clear();
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.live_room_comment_layout, null);
        pop = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        comment_dialog_cancle = (TextView) popView.findViewById(R.id.comment_dialog_cancle);
        comment_dialog_submit = (TextView) popView.findViewById(R.id.comment_dialog_submit);
        comment_edit = (EditText) popView.findViewById(R.id.comment_edit);

        comment_edit.setFocusable(true);
        comment_edit.setFocusableInTouchMode(true);
        // Touching the edit text hides the grid so the keyboard can take its place; returning
        // false lets the EditText still handle the touch and show the cursor.
        comment_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);

        // Taps on grid cells go to chosePic, which picks between adding a photo and previewing one
        // from the cell's view type.
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chosePic(position);
            }
        }));

        // Focusable so the popup's EditText can take keyboard input; outside touches do not close
        // it, so cancel or a successful submit has to.
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.setBackgroundDrawable(new PaintDrawable());
        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The keyboard is only hidden when isSHowKeyboard reports it open; that check
                // itself hides and reopens it once.
                if (TWChatRoomFragment2.this.isSHowKeyboard(getActivity(), popView)) {
                    KeyBoardUtils.hideSoftKeyboard(getActivity());
                }
                // Photos are dropped on cancel while the typed text stays in comment_edit and
                // reappears at the next opening.
                selectedPhotos.clear();
                pop.dismiss();
            }
        });
        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Empty text is refused even when a photo is selected, so a picture can only be
                // sent together with some text.
                String content = comment_edit.getText().toString();

                if (content != null && !content.equals("")) {
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        // Type 1 marks a first attempt, the only kind that may be retried after a
                        // token error.
                        submitLiveVideoComment(content, 1);
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                } else {
                    ToastUtils.showShort(getActivity(), "发表内容不能为空");
                }
            }
        });

        // The listener empties comment_id on every dismissal, including the one after a successful
        // submission.
        pop.setOnDismissListener(onDismissListener);

        try {
            // setTouchModal is not public PopupWindow API, so it is reached by reflection; any
            // exception, for example when the method is absent on a device, is printed and the
            // popup keeps its default touch handling.
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(pop, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus leaves the edit text before the panels switch.
                comment_edit.clearFocus();
                // With the grid open, the grid is closed and the keyboard opened if it is not
                // already up; with the grid closed, the keyboard is closed if up and the grid
                // shown.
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


        this.rootView.initSmiley(this.comment_edit, this.smileyBtn, comment_dialog_submit);
        View smileyMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
        rootView.setMoreView(smileyMenuView, this.btnMore);

        recycler_view = (RecyclerView) smileyMenuView.findViewById(R.id.recycler_view);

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
     * Opened by the comment bar and by row clicks, the latter after setting comment_id so the next
     * submission becomes a reply; the value "2" is written under the SPUtils key pop_from each
     * time.
     */
    private void showPop() {
        SPUtils.put(getActivity(), "pop_from", "2");

        reSetPopView();

        // news_comment only supplies the window token; the popup sits at the bottom edge of the
        // window with no offset.
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
        if (!isSHowKeyboard(getActivity(), popView)) {
            KeyBoardUtils.openKeybord(comment_edit, getActivity());
        }
    }

    /**
     * Each opening starts with no photos and the grid hidden, so the keyboard is what the user
     * sees first.
     */
    private void reSetPopView() {
        selectedPhotos.clear();

        isShow = false;
        recycler_view.setVisibility(View.GONE);
    }

    /**
     * A cell whose photoAdapter view type is 1 opens the picker, limited to one photo with the
     * camera shown, GIFs hidden and the current selection preselected; any other cell opens a
     * preview of selectedPhotos at that position. The returned selection is applied in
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

    private void submit(final String hangText) {//提交留言

        String url = UrlUtil.getApiUrl(getActivity());
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url + "mobile/api/user/save_video_comment");

        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            params.addBodyParameter("token", BaseApp.getToken());
        } else {
            params.addBodyParameter("token", "");
        }
        params.addBodyParameter("video_id", id);
        params.addBodyParameter("zhibo_id", id);
        params.addBodyParameter("content", hangText);

        if (comment_id != null && !comment_id.equals("")) {
            params.addBodyParameter("comment_id", comment_id);
        }

        if (selectedPhotos.size() > 0) {
            String base64;
            base64 = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));

            com.alibaba.fastjson.JSONObject msg = new com.alibaba.fastjson.JSONObject();
            msg.put("ori_name", String.valueOf(System.currentTimeMillis()));
            msg.put("suffix", "png");
            msg.put("base64", base64);
            com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
            array.add(msg);
            params.addBodyParameter("file", array.toJSONString());
        }

        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if (result.get(0) != null) {
                    Object obj = result.get(0);
                    String value = obj.toString();
                    System.out.println("获取返回来的数据......" + value);
                    String ret = JSON.parseObject(value.toString()).getString("code");
                    if (ret.equals("success")) {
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
                    int code = httpEx.getCode();
                    String msg = httpEx.getMessage();
                    String result = httpEx.getResult();
                } else {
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
     * Sends a comment through Commrequest.submitTWLiveComment. type is 1 for a first attempt and 2
     * for the single retry made by handler message 9 after a token error; comment_id, when set,
     * turns the comment into a reply.
     */
    private void submitLiveVideoComment(final String hangText, final int type) {//提交留言

        LiveVideoCommentModel model = new LiveVideoCommentModel();

        // A missing or empty token is sent as an empty string rather than left out.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            model.token = BaseApp.getToken();
        } else {
            model.token = "";
        }
        // Both id fields carry the same value taken from the ZhiBoBean.
        model.zhibo_id = id;
        model.video_id = id;
        model.content = hangText;

        if (comment_id != null && !comment_id.equals("")) {
            model.comment_id = comment_id;
        }

        // Only selectedPhotos.get(0) is uploaded: it is shrunk by lessenUriImage, base64-encoded
        // and wrapped in a one-element JSON array whose ori_name is the current time in
        // milliseconds and whose suffix is png whatever the source format.
        if (selectedPhotos.size() > 0) {
            String base64;
            base64 = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));

            com.alibaba.fastjson.JSONObject msg = new com.alibaba.fastjson.JSONObject();
            msg.put("ori_name", String.valueOf(System.currentTimeMillis()));
            msg.put("suffix", "png");
            msg.put("base64", base64);
            com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
            array.add(msg);
            model.file = array.toJSONString();
        }

        Commrequest.submitTWLiveComment(getActivity(), model
                , new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean bean, int type) {
                        // On success the keyboard is closed, the text cleared and the popup
                        // dismissed, and the dismissal also clears comment_id through
                        // onDismissListener.
                        if (isSHowKeyboard(getActivity(), popView)) {
                            KeyBoardUtils.hideSoftKeyboard(getActivity());

                        }

                        comment_edit.setText("");
                        pop.dismiss();

                        Toast.makeText(org.xutils.x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(BaseJsonBean bean, String errorMsg) {
                        // A first attempt failing with the token error message is retried once
                        // through the handler on its looper; every other failure, including a
                        // failed retry, only shows a toast.
                        if (type == 1) {
                            if (errorMsg != null && errorMsg.equals("令牌不正确")) {
                                Message msg = new Message();
                                msg.obj = hangText;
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
     * Builds the page_info.json path for a source and starts the loading chain: pageInfoData posts
     * 3, case 3 calls listIndexData, which posts 6, and with dataStatus 2 case 6 calls
     * getStaticFirstPage, which posts 7. jsonUrl keeps the path for reLoad.
     */
    private void getJsonData(String sourceKey) {//获取静态数据json
        jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(sourceKey) + "/" + sourceKey + "/chat/page_info.json";

        // pageInfoData gets the request path, plus the directory and file name that only place the
        // copy written by FileHelper; its cache key does not depend on them.
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json",
                StringUrlUtil.getFilePath(jsonUrl),
                "page_info.json");
    }

    private void setRefreshAfterComment() {      //发表评论后刷新页面
        dataStatus = 0;
        page = 1;
        getJsonData(sourceId);
    }

    /**
     * Sets each bean's type from whether it has text, whether it has its own attachments, and
     * whether it quotes another comment (non-null relJson creator) that has attachments. Text
     * alone gives 1, 2 or 3 for plain, quoting text and quoting a picture; text plus an own
     * attachment gives 4, 5 or 6 for the same cases. Beans without text keep their parsed type.
     * attachList and relJson must be non-null on every bean, since both are read without checks.
     * It returns a new list holding the same, now modified, bean objects.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> list) {
        List<RecycleCommentNewsBean> listData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RecycleCommentNewsBean bean = list.get(i);

            boolean isHasText = false;
            boolean isHasImage = false;

            if (bean.content != null && !bean.content.equals("")) {
                isHasText = true;
            } else {
                isHasText = false;
            }

            if (bean.attachList.size() > 0) {
                isHasImage = true;
            } else {
                isHasImage = false;
            }

            RelJson relJson = bean.relJson;
            // For example, a reply with text and no own attachment whose quoted comment has one
            // attachment becomes type 3, drawn by TYPE_THREE with the quoted image.
            if (relJson.getCreator() != null) { //是回复评论
                List<AttachListBean> list_a = relJson.getAttachList();

                if (list_a.size() > 0) { //回复中包含图片
                    AttachListBean bean_a = list_a.get(0);
                    if (isHasText) {
                        if (isHasImage) {
                            bean.type = "6";
                        } else {
                            bean.type = "3";
                        }
                    }
                } else { //回复评论文字
                    if (isHasText) {
                        if (isHasImage) {
                            bean.type = "5";
                        } else {
                            bean.type = "2";
                        }
                    }
                }
            } else { //非回复
                // A comment that quotes nothing gets 1 or 4, the layouts without a quoted block.
                if (isHasText) {
                    if (isHasImage) {
                        bean.type = "4";
                    } else {
                        bean.type = "1";
                    }
                }
            }

            listData.add(bean);
        }
        return listData;
    }

    /**
     * Commenting requires BaseApp.isLogin(), otherwise the comment_notice string is shown; sharing
     * is skipped without a ZhiBoBean because setWeb reads its fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_comment:
                if (BaseApp.isLogin()) {
                    showPop();
                } else {
                    ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
                }
                break;
            case R.id.share_news:
                if (zhiBoBean != null) {
                    showShareDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by every share action here; only a completed share is counted, as the Forward event
     * through MobclickAgent, while errors, cancels and starts do nothing.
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

        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {

        }
    };

    private void share(UMWeb umImage) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();// 分享面板
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        ShareAction shareAction = new ShareAction(getActivity()).withMedia(umImage)
                .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE, com.umeng.socialize.bean.SHARE_MEDIA.SINA, com.umeng.socialize.bean.SHARE_MEDIA.QQ).setCallback(umShareListener);
        shareAction.open(config);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the statistics count the time this page is visible
        // under the name zhiboChat.
        MobclickAgent.onPageStart("zhiboChat");//统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("zhiboChat");
    }

    /**
     * Registers the refresh receiver on the host activity rather than on the fragment, so it must
     * be removed from the activity again in onDestroy.
     */
    private void twchatRefresh() {
        IntentFilter intentFilterTW = new IntentFilter(TWCHAT);
        twchatRoomBroadcast = new TWChatRoomBroadcast();
        getActivity().registerReceiver(twchatRoomBroadcast, intentFilterTW);
    }

    /**
     * Both receivers were registered on the activity in onCreateView, so they are removed through
     * getActivity(), which has to still return the host at this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(twchatRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
    }

    /**
     * autoRefresh animates the refresh header and fires the OnRefreshListener set in initView, so
     * each broadcast ends in reLoad.
     */
    class TWChatRoomBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.autoRefresh();
        }
    }

    /*
    [face_value:wx_chaochao.jpg]\\[face_value:璧卞労.jpg]\\[face_value:澶槻.jpg]2323
     */
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean bean) {
        // Splits the text on the face marker and returns display pieces in order. For example
        // "hi[face_value:smile.png]there" splits into "hi" and "smile.png]there": the first has no
        // "]" and becomes text, the second does not end in ".png]", so the part before its first
        // "]" becomes the image staticUrl + "asset/face/smile.png" and the rest, "there", becomes
        // text.
        String content = bean.content;

        String staticUrl = UrlUtil.getStaticUrl(getActivity());

        // split takes a regular expression, so the opening bracket is escaped; when the text
        // starts with a marker the first piece is empty and is skipped below.
        String[] contentArr = content.split("\\[face_value:");

        List<ZhiboContentBean> contentList = new ArrayList<>();

        // A single piece means the text holds no marker, so it is returned whole as one text item.
        if (contentArr.length > 1) { //存在表情
            for (int j = 0; j < contentArr.length; j++) {

                String item = contentArr[j];
                if (!item.equals("")) {
                    // A piece that ends right after a face file name with one of these three
                    // extensions is an image only; the trailing "]" is cut off to get the file
                    // name.
                    if (item.endsWith(".jpg]") || item.endsWith(".png]") || item.endsWith(".gif]")) { //说明是表情的结尾
                        String imgUrl = staticUrl + "asset/face/" + item.substring(0, item.length() - 1);
                        ZhiboContentBean zb = new ZhiboContentBean();
                        zb.viewType = "ImageView";
                        zb.imageUrl = imgUrl;
                        contentList.add(zb);
                    } else { //不是表情的结尾,既包含表情也包含结尾文字
                        // Otherwise the piece is either plain text (no "]") or a face name
                        // followed by text, separated at the first "]".
                        int index = item.indexOf("]");
                        if (index < 0) { //不存在]，说明是文字
                            ZhiboContentBean zb1 = new ZhiboContentBean();
                            zb1.viewType = "TextView";
                            zb1.textContent = item;
                            contentList.add(zb1);
                        } else {
                            // textString keeps the "]" at its start, which the check below strips
                            // before the text is stored.
                            String imgString = item.substring(0, index);
                            String textString = item.substring(index, item.length());

                            if (!imgString.equals("")) {
                                String imgUrl = staticUrl + "asset/face/" + imgString.substring(0, imgString.length());
                                ZhiboContentBean zb = new ZhiboContentBean();
                                zb.viewType = "ImageView";
                                zb.imageUrl = imgUrl;
                                contentList.add(zb);
                            }
                            if (!textString.equals("")) {
                                if (textString.startsWith("]")) {
                                    ZhiboContentBean zb1 = new ZhiboContentBean();
                                    zb1.viewType = "TextView";
                                    zb1.textContent = textString.substring(1, textString.length());
                                    contentList.add(zb1);
                                }
                            }
                        }

                    }
                }
            }
        } else { //不存在表情
            ZhiboContentBean zb = new ZhiboContentBean();
            zb.viewType = "TextView";
            zb.textContent = content;
            contentList.add(zb);
        }
        return contentList;
    }

    /**
     * Same splitting and URL rules as the bean overload, applied to the text of a quoted comment.
     */
    private List<ZhiboContentBean> formatData(String content) {

        String staticUrl = UrlUtil.getStaticUrl(getActivity());

        String[] contentArr = content.split("\\[face_value:");

        List<ZhiboContentBean> contentList = new ArrayList<>();

        if (contentArr.length > 1) { //存在表情
            for (int j = 0; j < contentArr.length; j++) {

                String item = contentArr[j];
                if (!item.equals("")) {
                    if (item.endsWith(".jpg]") || item.endsWith(".png]") || item.endsWith(".gif]")) { //说明是表情的结尾
                        String imgUrl = staticUrl + "asset/face/" + item.substring(0, item.length() - 1);
                        ZhiboContentBean zb = new ZhiboContentBean();
                        zb.viewType = "ImageView";
                        zb.imageUrl = imgUrl;
                        contentList.add(zb);
                    } else { //不是表情的结尾,既包含表情也包含结尾文字
                        int index = item.indexOf("]");
                        if (index < 0) { //不存在]，说明是文字
                            ZhiboContentBean zb1 = new ZhiboContentBean();
                            zb1.viewType = "TextView";
                            zb1.textContent = item;
                            contentList.add(zb1);
                        } else {
                            String imgString = item.substring(0, index);
                            String textString = item.substring(index, item.length());

                            if (!imgString.equals("")) {
                                String imgUrl = staticUrl + "asset/face/" + imgString.substring(0, imgString.length());
                                ZhiboContentBean zb = new ZhiboContentBean();
                                zb.viewType = "ImageView";
                                zb.imageUrl = imgUrl;
                                contentList.add(zb);
                            }
                            if (!textString.equals("")) {
                                if (textString.startsWith("]")) {
                                    ZhiboContentBean zb1 = new ZhiboContentBean();
                                    zb1.viewType = "TextView";
                                    zb1.textContent = textString.substring(1, textString.length());
                                    contentList.add(zb1);
                                }
                            }
                        }

                    }
                }
            }
        } else { //不存在表情
            ZhiboContentBean zb = new ZhiboContentBean();
            zb.viewType = "TextView";
            zb.textContent = content;
            contentList.add(zb);
        }
        return contentList;
    }

    /**
     * Empties the container first, so rebinding a recycled row replaces its pieces instead of
     * adding to them, then adds one TextView or ImageView per piece in order.
     */
    private void createView(List<ZhiboContentBean> contentList, LinearLayout container) {
        String viewType;
        container.removeAllViews();

        for (int i = 0; i < contentList.size(); i++) {
            ZhiboContentBean zb = contentList.get(i);
            viewType = zb.viewType;

            if (viewType.equals("TextView")) {
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#333333"));
                // Text pieces share one style: colour #333333 at 16sp, sized to their content.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setText(zb.textContent);
                container.addView(textView);
            } else if (viewType.equals("ImageView")) {

                ImageView picView = new ImageView(getActivity());
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // GIF faces get a fixed 250 by 250 pixel box; other images size themselves to
                // their content.
                if (zb.imageUrl.endsWith("gif")) {
                    picView.setLayoutParams(new LinearLayout.LayoutParams(250, 250));
                } else {
                    picView.setLayoutParams(imageParams);
                }

                // Absolute http(s) URLs load as they are; anything else is taken as a path under
                // the res static URL. Glide is bound to this fragment, so requests stop with its
                // lifecycle.
                if (zb.imageUrl.startsWith("http")) {
                    GlideApp.with(this)
                            .load(zb.imageUrl)
                            .placeholder(R.color.glide_default_color)
                            .error(R.color.glide_default_color)
                            .centerCrop()
                            .into(picView);
                } else {
                    GlideApp.with(this)
                            .load(UrlUtil.getResStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zb.imageUrl))
                            .placeholder(R.color.glide_default_color)
                            .error(R.color.glide_default_color)
                            .centerCrop()
                            .into(picView);
                }

                container.addView(picView);
            }
        }
    }

    /**
     * Probes keyboard visibility by asking the input method to hide it from view's window:
     * hideSoftInputFromWindow returns true only if it was showing, in which case showSoftInput is
     * called for the same view straight away and true is returned. A false result means nothing
     * was hidden.
     */
    public boolean isSHowKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
            inputMethodManager.showSoftInput(view, 0);
            return true;
        }
        return false;
    }

    /**
     * Draws allList rows with six layouts chosen from the type set by makeListData. Every bind
     * resolves relative image paths against UrlUtil.getResStaticUrl and installs click listeners
     * that set comment_id to the row's comment or to the quoted one and open the fragment's popup,
     * which is why this is an inner class of the fragment.
     */
    public class TWChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<RecycleCommentNewsBean> mData;
        protected Context context;

        private String id;

        /**
         * Each constant equals the number in the type string that getItemViewType maps to it.
         */
        public final static int TYPE_ONE = 1;
        public final static int TYPE_TWO = 2;
        public final static int TYPE_THREE = 3;
        public final static int TYPE_FOUR = 4;
        public final static int TYPE_FIVE = 5;
        public final static int TYPE_SIX = 6;

        public TWChatRoomAdapter(Context context) {
            this.context = context;
        }

        public TWChatRoomAdapter(Context context, List<RecycleCommentNewsBean> datas, String id) {
            this.mData = datas;
            this.context = context;
            this.id = id;
        }

        public void setList(List<RecycleCommentNewsBean> datas) {
            this.mData = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            // getItemViewType only returns values 1 to 6, so each row gets one of these holders
            // and the default case leaves holder null.
            switch (viewType) {
                case TYPE_ONE:
                    View viewOne = LayoutInflater.from(context).inflate(R.layout.tw_chat_item1, parent, false);
                    holder = new ViewHolderOne(viewOne);
                    break;
                case TYPE_TWO:
                    View viewTwo = LayoutInflater.from(context).inflate(R.layout.tw_chat_item2, parent, false);
                    holder = new ViewHolderTwo(viewTwo);
                    break;
                case TYPE_THREE:
                    View viewThree = LayoutInflater.from(context).inflate(R.layout.tw_chat_item3, parent, false);
                    holder = new ViewHolderThree(viewThree);
                    break;
                case TYPE_FOUR:
                    View viewFour = LayoutInflater.from(context).inflate(R.layout.tw_chat_item4, parent, false);
                    holder = new ViewHolderFour(viewFour);
                    break;
                case TYPE_FIVE:
                    View viewFive = LayoutInflater.from(context).inflate(R.layout.tw_chat_item5, parent, false);
                    holder = new ViewHolderFive(viewFive);
                    break;
                case TYPE_SIX:
                    View viewSix = LayoutInflater.from(context).inflate(R.layout.tw_chat_item6, parent, false);
                    holder = new ViewHolderSix(viewSix);
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's view type was computed by getItemViewType for this position, so each
            // cast matches the inflated layout.
            switch (holder.getItemViewType()) {
                case TYPE_ONE: {
                    final ViewHolderOne holderOne = (ViewHolderOne) holder;

                    final RecycleCommentNewsBean bean = mData.get(position);
                    final String staticUrl = UrlUtil.getResStaticUrl(context);

                    holderOne.chat_time.setText(bean.createTime);
                    holderOne.chat_nickname.setText(bean.creator.getName());
                    // The default avatar is set first so a recycled holder does not keep the
                    // previous row's picture when this row has no URL.
                    holderOne.chat_photo.setImageResource(R.mipmap.avatar);
                    final String imgUrl = mData.get(position).creator.getImgUrl();
                    // The tag is set to the same URL just before the comparison below, so the
                    // comparison holds whenever the URL is non-empty.
                    holderOne.chat_photo.setTag(imgUrl);

                    if (bean.creator.getImgUrl() == null || bean.creator.getImgUrl().equals("")) {

                    } else {
                        final String photoUrl = bean.creator.getImgUrl();
                        if (imgUrl.equals(holderOne.chat_photo.getTag())) {
                            // Absolute http(s) avatar URLs load directly; other values are joined
                            // to the res static URL after checkSeparator.
                            if (photoUrl.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, photoUrl, holderOne.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, staticUrl + StringUrlUtil.checkSeparator(photoUrl), holderOne.chat_photo);
                            }
                        }
                    }

                    // The comment text is rebuilt as a row of text and face-image views inside the
                    // container.
                    List<ZhiboContentBean> contentList = formatData(bean);
                    createView(contentList, holderOne.comment_content_container);

                    // Tapping the row prepares a reply to this comment.
                    holderOne.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = bean.id;
                            showPop();
                        }
                    });

                    break;
                }
                case TYPE_TWO: {
                    final ViewHolderTwo holderTwo = (ViewHolderTwo) holder;

                    final RecycleCommentNewsBean bean2 = mData.get(position);
                    final String staticUrl = UrlUtil.getResStaticUrl(context);

                    holderTwo.chat_time.setText(bean2.createTime);
                    holderTwo.chat_nickname.setText(bean2.creator.getName());

                    List<ZhiboContentBean> contentList2 = formatData(bean2);
                    createView(contentList2, holderTwo.chat_content_container);
                    // item1 answers the comment itself, while item2 further down answers the
                    // quoted comment.
                    holderTwo.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = bean2.id;
                            showPop();
                        }
                    });

                    holderTwo.chat_photo.setImageResource(R.mipmap.avatar);

                    final String imgUrl2 = mData.get(position).creator.getImgUrl();
                    holderTwo.chat_photo.setTag(imgUrl2);

                    if (bean2.creator.getImgUrl() == null || bean2.creator.getImgUrl().equals("")) {

                    } else {
                        final String photoUrl2 = bean2.creator.getImgUrl();
                        if (imgUrl2.equals(holderTwo.chat_photo.getTag())) {
                            if (photoUrl2.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, photoUrl2, holderTwo.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, staticUrl + StringUrlUtil.checkSeparator(photoUrl2), holderTwo.chat_photo);
                            }
                        }
                    }

                    final RelJson relJson2 = bean2.relJson;

                    // makeListData gives type 2 only when relJson.getCreator() is non-null, so the
                    // quoted name can be read without a check; name and time are joined with two
                    // spaces.
                    holderTwo.recall_chat_nickname.setText(relJson2.getCreator().getName() + "  " + relJson2.getCreateTime());
                    holderTwo.recall_chat_photo.setTag(relJson2.getCreator().getImgUrl());
                    if (relJson2.getCreator().getImgUrl() == null || relJson2.getCreator().getImgUrl().equals("")) {

                    } else {
                        final String photoUrl3 = relJson2.getCreator().getImgUrl();
                        if (photoUrl3.equals(holderTwo.recall_chat_photo.getTag())) {
                            if (photoUrl3.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, photoUrl3, holderTwo.recall_chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, staticUrl + StringUrlUtil.checkSeparator(photoUrl3), holderTwo.recall_chat_photo);
                            }
                        }
                    }

                    List<ZhiboContentBean> recall_contentList2 = formatData(relJson2.getContent());
                    createView(recall_contentList2, holderTwo.recall_chat_content_container);
                    // comment_id becomes the quoted comment's id, so the reply is attached to that
                    // comment rather than to this row.
                    holderTwo.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = relJson2.getId();
                            showPop();
                        }
                    });

                    break;
                }

                case TYPE_THREE: {
                    final ViewHolderThree holderThree = (ViewHolderThree) holder;

                    final RecycleCommentNewsBean bean3 = mData.get(position);
                    final String staticUrl = UrlUtil.getResStaticUrl(context);

                    holderThree.chat_time.setText(bean3.createTime);
                    holderThree.chat_nickname.setText(bean3.creator.getName());

                    List<ZhiboContentBean> contentList3 = formatData(bean3);
                    createView(contentList3, holderThree.chat_content_container);

                    holderThree.chat_photo.setImageResource(R.mipmap.avatar);

                    final String imgUrl4 = mData.get(position).creator.getImgUrl();
                    holderThree.chat_photo.setTag(imgUrl4);

                    if (imgUrl4 == null || imgUrl4.equals("")) {

                    } else {
                        final String photoUrl4 = bean3.creator.getImgUrl();
                        if (imgUrl4.equals(holderThree.chat_photo.getTag())) {
                            if (photoUrl4.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, photoUrl4, holderThree.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, staticUrl + StringUrlUtil.checkSeparator(photoUrl4), holderThree.chat_photo);
                            }
                        }
                    }

                    final RelJson relJson3 = bean3.relJson;
                    holderThree.recall_chat_nickname.setText(relJson3.getCreator().getName() + "  " + relJson3.getCreateTime());

                    holderThree.recall_chat_photo.setTag(relJson3.getCreator().getImgUrl());
                    if (relJson3.getCreator().getImgUrl() == null || relJson3.getCreator().getImgUrl().equals("")) {

                    } else {
                        final String photoUrl5 = relJson3.getCreator().getImgUrl();
                        if (photoUrl5.equals(holderThree.recall_chat_photo.getTag())) {
                            if (photoUrl5.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, photoUrl5, holderThree.recall_chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, staticUrl + StringUrlUtil.checkSeparator(photoUrl5), holderThree.recall_chat_photo);
                            }
                        }
                    }

                    List<ZhiboContentBean> recall_contentList3 = formatData(relJson3.getContent());
                    createView(recall_contentList3, holderThree.recall_chat_content_container);
                    holderThree.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = relJson3.getId();
                            showPop();
                        }
                    });

                    // Type 3 is only given when the quoted comment has attachments, so get(0)
                    // exists; only an attachment whose type is "3" is loaded into recall_chat_img.
                    List<AttachListBean> attachList3 = relJson3.getAttachList();
                    AttachListBean imageBean3 = attachList3.get(0);
                    if (imageBean3.getType().equals("3")) {
                        // Width and height arrive as strings; a non-numeric value makes parseInt
                        // throw NumberFormatException during binding.
                        int originalWidth3 = Integer.parseInt(imageBean3.getWidth());
                        int originalHeight3 = Integer.parseInt(imageBean3.getHeight());

                        int width3;
                        int height3;
                        // The display box shrinks with the source width: above 800 to 60%, 401 to
                        // 800 to 70%, 200 to 400 to 80%, below 200 unchanged. For example 1000×750
                        // gives 600×450, 500×300 gives 350×210 and 300×200 gives 240×160; integer
                        // division truncates, so 333 × 8 / 10 gives 266.
                        if (originalWidth3 > 800) {
                            width3 = originalWidth3 * 6 / 10;
                            height3 = originalHeight3 * 6 / 10;
                        } else if (originalWidth3 <= 800 && originalWidth3 > 400) {
                            width3 = originalWidth3 * 7 / 10;
                            height3 = originalHeight3 * 7 / 10;
                        } else if (originalWidth3 >= 200 && originalWidth3 <= 400) {
                            width3 = originalWidth3 * 8 / 10;
                            height3 = originalHeight3 * 8 / 10;
                        } else {
                            width3 = originalWidth3;
                            height3 = originalHeight3;
                        }

                        // The thumbnail is what the row shows; the full url is what the viewer
                        // opens on tap.
                        final String realPhotpUrl3 = StringUrlUtil.checkSeparator(imageBean3.getThumbnailUrl());
                        final String originalUrl3 = StringUrlUtil.checkSeparator(imageBean3.getUrl());
                        final String originalUrl3P = imageBean3.getUrl();
                        if (imageBean3.getThumbnailUrl().startsWith("http")) {
                            // PREFER_RGB_565 asks Glide for 16-bit bitmaps to save memory, and
                            // override decodes to the box computed above before centerCrop fills
                            // the view.
                            GlideApp.with(context)
                                    .load(imageBean3.getThumbnailUrl())
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new com.bumptech.glide.request.RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width3, height3)
                                    )
                                    .centerCrop()
                                    .into(holderThree.recall_chat_img);
                        } else {
                            GlideApp.with(context)
                                    .load(staticUrl + realPhotpUrl3)
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new com.bumptech.glide.request.RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width3, height3)
                                    )
                                    .centerCrop()
                                    .into(holderThree.recall_chat_img);
                        }
                        // The viewer receives an absolute URL: the raw value when it starts with
                        // http, otherwise the res static URL joined to the cleaned path.
                        holderThree.recall_chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NewsPhotoViewActivity.class);
                                if (originalUrl3P.startsWith("http")) {
                                    intent.putExtra("PHOTO_URL", originalUrl3P);
                                } else {
                                    intent.putExtra("PHOTO_URL", staticUrl + originalUrl3);
                                }
                                context.startActivity(intent);
                            }
                        });
                    }

                    break;
                }

                // Own text with an own attachment and no quote; makeListData gives type 4 only
                // when attachList has items, so get(0) below exists.
                case TYPE_FOUR: {
                    final ViewHolderFour holderFour = (ViewHolderFour) holder;
                    final RecycleCommentNewsBean bean4 = mData.get(position);
                    final String staticUrl = UrlUtil.getResStaticUrl(context);

                    holderFour.chat_time.setText(bean4.createTime);
                    holderFour.chat_nickname.setText(bean4.creator.getName());

                    holderFour.chat_photo.setImageResource(R.mipmap.avatar);

                    final String imgUrl6 = mData.get(position).creator.getImgUrl();
                    holderFour.chat_photo.setTag(imgUrl6);

                    if (bean4.creator.getImgUrl() == null || bean4.creator.getImgUrl().equals("")) {

                    } else {
                        final String photoUrl6 = bean4.creator.getImgUrl();
                        if (imgUrl6.equals(holderFour.chat_photo.getTag())) {
                            if (photoUrl6.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, photoUrl6, holderFour.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, staticUrl + StringUrlUtil.checkSeparator(photoUrl6), holderFour.chat_photo);
                            }
                        }
                    }

                    // Same attachment-type check, size rule and URL handling as the quoted image
                    // in TYPE_THREE, applied to the comment's own attachment.
                    List<AttachListBean> attachList4 = bean4.attachList;
                    AttachListBean imageBean4 = attachList4.get(0);
                    if (imageBean4.getType().equals("3")) {
                        int originalWidth4 = Integer.parseInt(imageBean4.getWidth());
                        int originalHeight4 = Integer.parseInt(imageBean4.getHeight());

                        int width4;
                        int height4;
                        if (originalWidth4 > 800) {
                            width4 = originalWidth4 * 6 / 10;
                            height4 = originalHeight4 * 6 / 10;
                        } else if (originalWidth4 <= 800 && originalWidth4 > 400) {
                            width4 = originalWidth4 * 7 / 10;
                            height4 = originalHeight4 * 7 / 10;
                        } else if (originalWidth4 >= 200 && originalWidth4 <= 400) {
                            width4 = originalWidth4 * 8 / 10;
                            height4 = originalHeight4 * 8 / 10;
                        } else {
                            width4 = originalWidth4;
                            height4 = originalHeight4;
                        }

                        final String realPhotpUrl4 = StringUrlUtil.checkSeparator(imageBean4.getThumbnailUrl());
                        final String originalUrl4 = StringUrlUtil.checkSeparator(imageBean4.getUrl());
                        final String originalUrl4P = imageBean4.getUrl();

                        if (imageBean4.getThumbnailUrl().startsWith("http")) { //判断图片链接
                            GlideApp.with(context)
                                    .load(imageBean4.getThumbnailUrl())
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new com.bumptech.glide.request.RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width4, height4)
                                    )
                                    .centerCrop()
                                    .into(holderFour.chat_img);

                        } else {
                            GlideApp.with(context)
                                    .load(staticUrl + realPhotpUrl4)
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new com.bumptech.glide.request.RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width4, height4)
                                    )
                                    .centerCrop()
                                    .into(holderFour.chat_img);
                        }

                        holderFour.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent4 = new Intent(context, NewsPhotoViewActivity.class);
                                if (originalUrl4P.startsWith("http")) {
                                    intent4.putExtra("PHOTO_URL", originalUrl4P);
                                } else {
                                    intent4.putExtra("PHOTO_URL", staticUrl + originalUrl4);
                                }
                                context.startActivity(intent4);
                            }
                        });
                    }

                    // The text container is filled after the image, but both belong to the same
                    // row and the order of these calls does not change the layout.
                    List<ZhiboContentBean> contentList4 = formatData(bean4);
                    createView(contentList4, holderFour.chat_content_container);
                    holderFour.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = bean4.id;
                            showPop();
                        }
                    });
                    break;
                }
                // Own text and own attachment, quoting a text-only comment.
                case TYPE_FIVE: {
                    final ViewHolderFive holderFive = (ViewHolderFive) holder;

                    final RecycleCommentNewsBean bean5 = mData.get(position);
                    final String staticUrl = UrlUtil.getResStaticUrl(context);

                    holderFive.chat_time.setText(bean5.createTime);
                    holderFive.chat_nickname.setText(bean5.creator.getName());

                    List<ZhiboContentBean> contentList5 = formatData(bean5);
                    createView(contentList5, holderFive.chat_content_container);

                    holderFive.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = bean5.id;
                            showPop();
                        }
                    });

                    holderFive.chat_photo.setImageResource(R.mipmap.avatar);

                    final String imgUrl7 = mData.get(position).creator.getImgUrl();
                    holderFive.chat_photo.setTag(imgUrl7);

                    if (bean5.creator.getImgUrl() == null || bean5.creator.getImgUrl().equals("")) {

                    } else {
                        final String photoUrl7 = bean5.creator.getImgUrl();
                        if (imgUrl7.equals(holderFive.chat_photo.getTag())) {
                            if (photoUrl7.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, photoUrl7, holderFive.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, staticUrl + StringUrlUtil.checkSeparator(photoUrl7), holderFive.chat_photo);
                            }
                        }
                    }

                    // Type 5 guarantees an own attachment, so get(0) exists; the image is sized by
                    // the same width bands as the other types.
                    List<AttachListBean> attachList5 = bean5.attachList;
                    AttachListBean imageBean5 = attachList5.get(0);
                    if (imageBean5.getType().equals("3")) {
                        int originalWidth5 = Integer.parseInt(imageBean5.getWidth());
                        int originalHeight5 = Integer.parseInt(imageBean5.getHeight());

                        int width5;
                        int height5;
                        if (originalWidth5 > 800) {
                            width5 = originalWidth5 * 6 / 10;
                            height5 = originalHeight5 * 6 / 10;
                        } else if (originalWidth5 <= 800 && originalWidth5 > 400) {
                            width5 = originalWidth5 * 7 / 10;
                            height5 = originalHeight5 * 7 / 10;
                        } else if (originalWidth5 >= 200 && originalWidth5 <= 400) {
                            width5 = originalWidth5 * 8 / 10;
                            height5 = originalHeight5 * 8 / 10;
                        } else {
                            width5 = originalWidth5;
                            height5 = originalHeight5;
                        }

                        final String realPhotpUrl5 = StringUrlUtil.checkSeparator(imageBean5.getThumbnailUrl());
                        final String originalUrl5 = StringUrlUtil.checkSeparator(imageBean5.getUrl());
                        final String originalUrl5P = imageBean5.getUrl();

                        if (imageBean5.getThumbnailUrl().startsWith("http")) {
                            GlideApp.with(context)
                                    .load(imageBean5.getThumbnailUrl())
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new com.bumptech.glide.request.RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width5, height5)
                                    )
                                    .centerCrop()
                                    .into(holderFive.chat_img);
                        } else {
                            GlideApp.with(context)
                                    .load(staticUrl + realPhotpUrl5)
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new com.bumptech.glide.request.RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width5, height5)
                                    )
                                    .centerCrop()
                                    .into(holderFive.chat_img);
                        }

                        holderFive.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent5 = new Intent(context, NewsPhotoViewActivity.class);
                                if (originalUrl5P.startsWith("http")) {
                                    intent5.putExtra("PHOTO_URL", originalUrl5P);
                                } else {
                                    intent5.putExtra("PHOTO_URL", staticUrl + originalUrl5);
                                }
                                context.startActivity(intent5);
                            }
                        });
                    }

                    final RelJson relJson5 = bean5.relJson;
                    // The quoted block is filled only when relJson is present and has a non-empty
                    // create time.
                    if (relJson5 == null || relJson5.getCreateTime() == null || relJson5.getCreateTime().equals("")) {

                    } else {
                        // The raw quoted text goes into recall_chat_content, while the container
                        // below gets the parsed text and face images.
                        holderFive.recall_chat_content.setText(relJson5.getContent());
                        holderFive.recall_chat_nickname.setText(relJson5.getCreator().getName() + "  " + relJson5.getCreateTime());

                        holderFive.recall_chat_photo.setTag(relJson5.getCreator().getImgUrl());
                        if (relJson5.getCreator().getImgUrl() == null || relJson5.getCreator().getImgUrl().equals("")) {

                        } else {
                            final String photoUrl8 = relJson5.getCreator().getImgUrl();
                            if (photoUrl8.equals(holderFive.recall_chat_photo.getTag())) {
                                if (photoUrl8.startsWith("http")) {
                                    GlideImageUtils.LoadCircleImage(context, photoUrl8, holderFive.recall_chat_photo);
                                } else {
                                    GlideImageUtils.LoadCircleImage(context, staticUrl + StringUrlUtil.checkSeparator(photoUrl8), holderFive.recall_chat_photo);
                                }
                            }
                        }

                        List<ZhiboContentBean> recall_contentList5 = formatData(relJson5.getContent());
                        createView(recall_contentList5, holderFive.recall_chat_content_container);
                        // Tapping the quoted block prepares a reply to the quoted comment.
                        holderFive.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment_id = relJson5.getId();
                                showPop();
                            }
                        });
                    }

                    break;
                }

                // Own text and own attachment, quoting a comment that also has an attachment; two
                // images are bound, one for each.
                case TYPE_SIX: {
                    final ViewHolderSix holderSix = (ViewHolderSix) holder;

                    final RecycleCommentNewsBean bean6 = mData.get(position);
                    final String staticUrl = UrlUtil.getResStaticUrl(context);
                    holderSix.chat_time.setText(bean6.createTime);
                    holderSix.chat_nickname.setText(bean6.creator.getName());

                    List<ZhiboContentBean> contentList6 = formatData(bean6);
                    createView(contentList6, holderSix.chat_content_container);
                    holderSix.chat_photo.setImageResource(R.mipmap.avatar);

                    final String imgUrl9 = mData.get(position).creator.getImgUrl();
                    holderSix.chat_photo.setTag(imgUrl9);
                    if (bean6.creator.getImgUrl() == null || bean6.creator.getImgUrl().equals("")) {

                    } else {
                        final String photoUrl9 = bean6.creator.getImgUrl();
                        if (imgUrl9.equals(holderSix.chat_photo.getTag())) {
                            if (photoUrl9.startsWith("http")) {
                                GlideImageUtils.LoadCircleImage(context, photoUrl9, holderSix.chat_photo);
                            } else {
                                GlideImageUtils.LoadCircleImage(context, staticUrl + StringUrlUtil.checkSeparator(photoUrl9), holderSix.chat_photo);
                            }
                        }

                    }

                    holderSix.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = bean6.id;
                            showPop();
                        }
                    });

                    // Type 6 guarantees an own attachment, so get(0) exists.
                    List<AttachListBean> attachList6 = bean6.attachList;
                    AttachListBean imageBean6 = attachList6.get(0);
                    if (imageBean6.getType().equals("3")) {
                        int originalWidth6 = Integer.parseInt(imageBean6.getWidth());
                        int originalHeight6 = Integer.parseInt(imageBean6.getHeight());

                        int width6;
                        int height6;
                        if (originalWidth6 > 800) {
                            width6 = originalWidth6 * 6 / 10;
                            height6 = originalHeight6 * 6 / 10;
                        } else if (originalWidth6 <= 800 && originalWidth6 > 400) {
                            width6 = originalWidth6 * 7 / 10;
                            height6 = originalHeight6 * 7 / 10;
                        } else if (originalWidth6 >= 200 && originalWidth6 <= 400) {
                            width6 = originalWidth6 * 8 / 10;
                            height6 = originalHeight6 * 8 / 10;
                        } else {
                            width6 = originalWidth6;
                            height6 = originalHeight6;
                        }

                        final String realPhotpUrl6 = StringUrlUtil.checkSeparator(imageBean6.getThumbnailUrl());
                        final String originalUrl6 = StringUrlUtil.checkSeparator(imageBean6.getUrl());
                        final String originalUrl6P = imageBean6.getUrl();

                        if (imageBean6.getThumbnailUrl().startsWith("http")) {
                            GlideApp.with(context)
                                    .load(imageBean6.getThumbnailUrl())
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new com.bumptech.glide.request.RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width6, height6)
                                    )
                                    .centerCrop()
                                    .into(holderSix.chat_img);
                        } else {
                            GlideApp.with(context)
                                    .load(staticUrl + realPhotpUrl6)
                                    .placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new com.bumptech.glide.request.RequestOptions()
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .encodeQuality(75)
                                            .override(width6, height6)
                                    )
                                    .centerCrop()
                                    .into(holderSix.chat_img);
                        }

                        holderSix.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent5 = new Intent(context, NewsPhotoViewActivity.class);
                                if (originalUrl6P.startsWith("http")) {
                                    intent5.putExtra("PHOTO_URL", originalUrl6P);
                                } else {
                                    intent5.putExtra("PHOTO_URL", staticUrl + originalUrl6);
                                }
                                context.startActivity(intent5);
                            }
                        });
                    }

                    final RelJson relJson6 = bean6.relJson;
                    if (relJson6 == null || relJson6.getCreateTime() == null || relJson6.getCreateTime().equals("")) {

                    } else {
                        holderSix.recall_chat_content.setText(relJson6.getContent());
                        holderSix.recall_chat_nickname.setText(relJson6.getCreator().getName() + "  " + relJson6.getCreateTime());

                        holderSix.recall_chat_photo.setTag(relJson6.getCreator().getImgUrl());
                        if (relJson6.getCreator().getImgUrl() == null || relJson6.getCreator().getImgUrl().equals("")) {

                        } else {
                            final String photoUrl10 = relJson6.getCreator().getImgUrl();
                            if (photoUrl10.equals(holderSix.recall_chat_photo.getTag())) {
                                if (photoUrl10.startsWith("http")) {
                                    GlideImageUtils.LoadCircleImage(context, photoUrl10, holderSix.recall_chat_photo);
                                } else {
                                    GlideImageUtils.LoadCircleImage(context, staticUrl + StringUrlUtil.checkSeparator(photoUrl10), holderSix.recall_chat_photo);
                                }
                            }
                        }

                        // Type 6 is only given when the quoted comment has attachments, so get(0)
                        // exists here as well.
                        List<AttachListBean> attachList6_1 = relJson6.getAttachList();
                        AttachListBean imageBean6_1 = attachList6_1.get(0);
                        if (imageBean6_1.getType().equals("3")) {
                            int originalWidth6_1 = Integer.parseInt(imageBean6_1.getWidth());
                            int originalHeight6_1 = Integer.parseInt(imageBean6_1.getHeight());

                            int width6_1;
                            int height6_1;
                            if (originalWidth6_1 > 800) {
                                width6_1 = originalWidth6_1 * 6 / 10;
                                height6_1 = originalHeight6_1 * 6 / 10;
                            } else if (originalWidth6_1 <= 800 && originalWidth6_1 > 400) {
                                width6_1 = originalWidth6_1 * 7 / 10;
                                height6_1 = originalHeight6_1 * 7 / 10;
                            } else if (originalWidth6_1 >= 200 && originalWidth6_1 <= 400) {
                                width6_1 = originalWidth6_1 * 8 / 10;
                                height6_1 = originalHeight6_1 * 8 / 10;
                            } else {
                                width6_1 = originalWidth6_1;
                                height6_1 = originalHeight6_1;
                            }

                            final String realPhotpUrl6_1 = StringUrlUtil.checkSeparator(imageBean6_1.getThumbnailUrl());
                            final String originalUrl6_1 = StringUrlUtil.checkSeparator(imageBean6_1.getUrl());
                            final String originalUrl6_1P = imageBean6_1.getUrl();

                            if (imageBean6_1.getThumbnailUrl().startsWith("http")) {
                                GlideApp.with(context)
                                        .load(imageBean6_1.getThumbnailUrl())
                                        .placeholder(R.mipmap.default_large_image)
                                        .error(R.mipmap.default_large_image)
                                        .apply(new com.bumptech.glide.request.RequestOptions()
                                                .format(DecodeFormat.PREFER_RGB_565)
                                                .encodeQuality(75)
                                                .override(width6_1, height6_1)
                                        )
                                        .centerCrop()
                                        .into(holderSix.recall_comment_img);
                            } else {
                                GlideApp.with(context)
                                        .load(staticUrl + realPhotpUrl6_1)
                                        .placeholder(R.mipmap.default_large_image)
                                        .error(R.mipmap.default_large_image)
                                        .apply(new com.bumptech.glide.request.RequestOptions()
                                                .format(DecodeFormat.PREFER_RGB_565)
                                                .encodeQuality(75)
                                                .override(width6_1, height6_1)
                                        )
                                        .centerCrop()
                                        .into(holderSix.recall_comment_img);
                            }

                            holderSix.recall_comment_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent6 = new Intent(context, NewsPhotoViewActivity.class);
                                    if (originalUrl6_1P.startsWith("http")) {
                                        intent6.putExtra("PHOTO_URL", originalUrl6_1P);
                                    } else {
                                        intent6.putExtra("PHOTO_URL", staticUrl + originalUrl6_1);
                                    }
                                    context.startActivity(intent6);
                                }
                            });
                        }

                        List<ZhiboContentBean> recall_contentList6 = formatData(relJson6.getContent());
                        createView(recall_contentList6, holderSix.recall_chat_content_container);
                        // As in the other quoting layouts, item2 points the next reply at the
                        // quoted comment.
                        holderSix.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comment_id = relJson6.getId();
                                showPop();
                            }
                        });
                    }

                    break;
                }

                default:
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // Reports zero rows while no list has been supplied.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Unknown type strings fall back to TYPE_ONE, the plain text layout.
            String type = mData.get(position).type;

            if (type.equals("1")) {
                return TYPE_ONE;
            }
            if (type.equals("2")) {
                return TYPE_TWO;
            }
            if (type.equals("3")) {
                return TYPE_THREE;
            }
            if (type.equals("4")) {
                return TYPE_FOUR;
            }
            if (type.equals("5")) {
                return TYPE_FIVE;
            }
            if (type.equals("6")) {
                return TYPE_SIX;
            }
            return TYPE_ONE;
        }

        /**
         * Views of tw_chat_item1: time, avatar, name and the container that createView fills.
         */
        class ViewHolderOne extends RecyclerView.ViewHolder {

            public TextView chat_time;
            public ImageView chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public LinearLayout comment_content_container;
            public LinearLayout item;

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

        /**
         * Views of tw_chat_item2: the commenter's block (item1) and the quoted block (item2), each
         * with its own avatar and text container.
         */
        class ViewHolderTwo extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public ImageView recall_chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public TextView recall_chat_nickname;
            public TextView recall_chat_content;
            public LinearLayout item1;
            public LinearLayout item2;

            public LinearLayout chat_content_container;
            public LinearLayout recall_chat_content_container;

            public ViewHolderTwo(View itemView) {
                super(itemView);
                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                recall_chat_photo = (ImageView) itemView.findViewById(R.id.recall_chat_photo);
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

        /**
         * Views of tw_chat_item3: like type two, plus recall_chat_img for the quoted picture.
         */
        class ViewHolderThree extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public ImageView recall_chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public TextView recall_chat_nickname;
            public TextView recall_chat_content;
            public ImageView recall_chat_img;
            public LinearLayout item2;

            public LinearLayout chat_content_container;
            public LinearLayout recall_chat_content_container;

            public ViewHolderThree(View itemView) {
                super(itemView);
                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                recall_chat_photo = (ImageView) itemView.findViewById(R.id.recall_chat_photo);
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

        /**
         * Views of tw_chat_item4: own text container and chat_img for the comment's own picture.
         */
        class ViewHolderFour extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public ImageView chat_img;
            public LinearLayout item;
            public LinearLayout chat_content_container;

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

        /**
         * Views of tw_chat_item5: own picture plus a quoted text block.
         */
        class ViewHolderFive extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public ImageView recall_chat_photo;
            public TextView chat_nickname;
            public TextView chat_content;
            public ImageView chat_img;
            public TextView recall_chat_nickname;
            public TextView recall_chat_content;
            public LinearLayout item1;
            public LinearLayout item2;

            public LinearLayout chat_content_container;
            public LinearLayout recall_chat_content_container;

            public ViewHolderFive(View itemView) {
                super(itemView);
                chat_time = (TextView) itemView.findViewById(R.id.chat_time);

                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                recall_chat_photo = (ImageView) itemView.findViewById(R.id.recall_chat_photo);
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

        /**
         * Views of tw_chat_item6: own picture plus a quoted block with its own picture in
         * recall_comment_img.
         */
        class ViewHolderSix extends RecyclerView.ViewHolder {
            public TextView chat_time;
            public ImageView chat_photo;
            public ImageView recall_chat_photo;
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

            public ViewHolderSix(View itemView) {
                super(itemView);
                chat_time = (TextView) itemView.findViewById(R.id.chat_time);
                chat_photo = (ImageView) itemView.findViewById(R.id.chat_photo);
                recall_chat_photo = (ImageView) itemView.findViewById(R.id.recall_chat_photo);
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

    private void gifBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TWChatSendGifBroadcastReceiver();
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it; on older versions a sender must hold the package's APP_BROADCAST permission.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(sendGifBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(sendGifBroadcastReceiver, intentFilter, getActivity().getPackageName() + ".permission.APP_BROADCAST", null);
        }
    }

    /**
     * Turns a picked face into a comment without going through the popup; empty or missing names
     * are ignored.
     */
    class TWChatSendGifBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("name");
            if (name != null && !name.equals("")) {
                // For example the name a.gif becomes "[face_value:a.gif]", which formatData later
                // renders as a 250 by 250 image. It is sent as a first attempt, so it gets the
                // same single token retry.
                String faceString = "[face_value:" + name + "]";
                submitLiveVideoComment(faceString, 1);
            }
        }
    }

    /**
     * Pull-to-refresh and TWCHAT broadcasts end here; the counters are reset so the next temp load
     * counts as page 2 again.
     */
    private void reLoad() { //重新加载
        page = 1;
        dataStatus = 0;
        // Clears a no-more-data state left by loadMore so pulling up works again after the
        // refresh.
        refreshLayout.setNoMoreData(false);

        if (jsonUrl != null && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json",
                    StringUrlUtil.getFilePath(jsonUrl),
                    "page_info.json");
        }
    }

    /**
     * Each call fetches the fixed page numbered fixed_page_count, which firstStaticJson then
     * lowers by one, so pages are read from the highest number down. With 3 fixed pages,
     * successive pulls load 000000003.json, 000000002.json and 000000001.json, after which the
     * count is 0 and the footer reports no more data; with dataStatus 2 the highest page was
     * already fetched by message 6.
     */
    private void loadMore() { //加载更多
        if (total_count == 0) {
            refreshLayout.finishLoadMore();
            return;
        }
        // A total of 1 page means the temp page is everything there is.
        if (total_page_count == 1) { //只有一页，就是临时数据
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        // Zero left means every fixed page has been loaded.
        if (fixed_page_count == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        getStaticFirstPage();
    }

    /**
     * Fetches page_info with a conditional GET and sets the page counters and dataStatus from it,
     * falling back to the SPUtils copy under sourceId + "chat_pageinfo" on network failure, a
     * non-JSON body or a 304. It then posts 3 to load the temp index when total_count is positive,
     * 1 when it is zero, and 10 when no usable data exists.
     */
    private void pageInfoData(final String filePath, final String path, final String name) {
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        // The stored JSON carries the server's Last-Modified value under "timestemp", which is
        // sent back as If-Modified-Since so an unchanged file is answered with 304.
        String info = (String) SPUtils.get(getActivity(), sourceId + "chat" + "_pageinfo", "");


        String str;
        if (!TextUtils.isEmpty(info)) {
            JSONObject object = JSON.parseObject(info);
            str = object.getString("timestemp");
        } else {
            // Without a stored copy a fixed literal goes into the header instead of a date taken
            // from the server.
            str = "1234567";
        }

        Request request = new Request.Builder()
                .url(staticUrl + filePath)
                .addHeader("If-Modified-Since", str)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failed call is cancelled and the stored copy, if any, is used as though the
                // server had answered.
                call.cancel();

                String info = (String) SPUtils.get(getActivity(), sourceId + "chat" + "_pageinfo", "");

                if (!TextUtils.isEmpty(info)) {
                    JSONObject object = JSON.parseObject(info);
                    pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);

                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;

                    total_count = pageInfoBean.total_count;

                    // For example temp 1, fixed 4 and temp_count 7 give dataStatus 2; the same
                    // with temp_count 12 gives 1; fixed 0 gives 3; temp 0 leaves dataStatus as it
                    // was.
                    if (total_count > 0) {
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
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The header is read before the body is consumed; a missing Last-Modified
                    // becomes an empty string that is stored as is.
                    String timestemp = response.header("Last-Modified", "");
                    String jsonData = response.body().string();

                    if (!ParseIsJsonUtil.isJson(jsonData)) { //返回内容不是json时读取缓存
                        // A 200 reply that is not JSON is treated like a network failure: the
                        // stored copy is used, or message 10 is posted when there is none.
                        String info = (String) SPUtils.get(getActivity(), sourceId + "chat" + "_pageinfo", "");

                        if (TextUtils.isEmpty(info)) {
                            handler.sendEmptyMessage(10);
                            return;
                        }
                        JSONObject object = JSON.parseObject(info);
                        pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);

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
                            return;
                        } else {
                            handler.sendEmptyMessage(1);
                            return;
                        }
                    }

                    // The Last-Modified value is written into the JSON itself so the next request
                    // can send it back.
                    JSONObject object = JSON.parseObject(jsonData);
                    object.put("timestemp", timestemp);

                    pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);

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
                                        dataStatus = 1;
                                    } else {
                                        dataStatus = 2;
                                    }
                                } else {
                                    dataStatus = 3;
                                }
                            }
                        }
                        // Only page info with comments is stored to file and SPUtils; a zero total
                        // leaves the previously stored copy in place.
                        FileHelper.writeConfigToSDCard(path, name, object.toJSONString());
                        SPUtils.put(getActivity(), sourceId + "chat" + "_pageinfo", object.toJSONString());
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else if (response.code() == 304) { //未修改时读取缓存
                    // A 304 has no body to read, so the response is closed and the stored page
                    // info is used.
                    response.close();
                    String info = (String) SPUtils.get(getActivity(), sourceId + "chat" + "_pageinfo", "");

                    if (!TextUtils.isEmpty(info)) {
                        JSONObject object = JSON.parseObject(info);
                        pageInfoBean = JSON.parseObject(object.toJSONString(), CommentPageInfoBean.class);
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
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    // Any other status is closed unread and reported with message 10 without
                    // consulting the stored copy.
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * Fetches a comment page with the same conditional-GET and fallback scheme as pageInfoData,
     * keyed by sourceId + "chat" + name; handler case 3 calls it for the temp index with isBlock
     * false. tbList is refilled from page_data, page goes up by one and message 6 is posted; with
     * no usable data message 11 is posted instead.
     */
    private void listIndexData(final String filePath, final String path, final String name, final boolean isBlock) {
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        final String info = (String) SPUtils.get(getActivity(), sourceId + "chat" + name, "");

        String str;
        if (!TextUtils.isEmpty(info)) {
            JSONObject object = JSON.parseObject(info);
            str = object.getString("timestemp");
        } else {
            str = "1234567";
        }

        Request request = new Request.Builder()
                .url(staticUrl + filePath)
                .addHeader("If-Modified-Since", str)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

                String info = (String) SPUtils.get(getActivity(), sourceId + "chat" + name, "");

                if (!TextUtils.isEmpty(info)) {
                    JSONObject object = JSON.parseObject(info);
                    // page_data holds the comment objects, each parsed into a
                    // RecycleCommentNewsBean.
                    JSONArray list = object.getJSONArray("page_data");

                    // tbList is emptied before parsing, so afterwards it holds only the comments
                    // of this page.
                    tbList.clear();

                    if (isBlock) { //固定数据列表反序
                        List<RecycleCommentNewsBean> livePageBeanList2 = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(list.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            livePageBeanList2.add(bean);
                        }
                        Collections.reverse(livePageBeanList2);

                        // 去除重复id
                        int s = livePageBeanList2.size();
                        for (int i = 0; i < s - 1; i++) {
                            RecycleCommentNewsBean aBean2 = livePageBeanList2.get(i);
                            for (int j = i + 1; j < s; j++) {
                                if (livePageBeanList2.get(j).id.equals(aBean2.id)) {
                                    livePageBeanList2.remove(j);
                                    j--;
                                    s--;
                                }
                            }
                        }

                        fixed_page_count -= 1;

                        List<RecycleCommentNewsBean> removeList2 = new ArrayList<>();

                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean aBean2 = tbList.get(i);
                            for (int j = 0; j < livePageBeanList2.size(); j++) {
                                if (livePageBeanList2.get(j).id.equals(aBean2.id)) {
                                    removeList2.add(aBean2);
                                }
                            }
                        }

                        tbList.addAll(livePageBeanList2);
                        tbList.removeAll(removeList2);

                    } else {
                        List<RecycleCommentNewsBean> livePageBeanList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(list.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            livePageBeanList.add(bean);
                        }

                        List<RecycleCommentNewsBean> removeList = new ArrayList<>();

                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean aBean = tbList.get(i);
                            for (int j = 0; j < livePageBeanList.size(); j++) {
                                if (livePageBeanList.get(j).id.equals(aBean.id)) {
                                    removeList.add(aBean);
                                }
                            }
                        }
                        tbList.addAll(livePageBeanList);
                        tbList.removeAll(removeList);

                        // This increment is what case 6 reads as page 2 on the first load after a
                        // reset.
                        page += 1;
                    }

                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(11);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String jsonData = response.body().string();

                    if (!ParseIsJsonUtil.isJson(jsonData)) {
                        String info = (String) SPUtils.get(getActivity(), sourceId + "chat" + name, "");

                        if (TextUtils.isEmpty(info)) {
                            handler.sendEmptyMessage(11);
                            return;
                        }
                        JSONObject object = JSON.parseObject(info);
                        JSONArray list = object.getJSONArray("page_data");

                        tbList.clear();

                        if (isBlock) { //固定数据列表反序
                            List<RecycleCommentNewsBean> livePageBeanList2 = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(list.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                livePageBeanList2.add(bean);
                            }
                            Collections.reverse(livePageBeanList2);

                            // 去除重复id
                            int s = livePageBeanList2.size();
                            for (int i = 0; i < s - 1; i++) {
                                RecycleCommentNewsBean aBean2 = livePageBeanList2.get(i);
                                for (int j = i + 1; j < s; j++) {
                                    if (livePageBeanList2.get(j).id.equals(aBean2.id)) {
                                        livePageBeanList2.remove(j);
                                        j--;
                                        s--;
                                    }
                                }
                            }

                            fixed_page_count -= 1;

                            List<RecycleCommentNewsBean> removeList2 = new ArrayList<>();

                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean aBean2 = tbList.get(i);
                                for (int j = 0; j < livePageBeanList2.size(); j++) {
                                    if (livePageBeanList2.get(j).id.equals(aBean2.id)) {
                                        removeList2.add(aBean2);
                                    }
                                }
                            }

                            tbList.addAll(livePageBeanList2);
                            tbList.removeAll(removeList2);

                        } else {
                            List<RecycleCommentNewsBean> livePageBeanList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(list.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                livePageBeanList.add(bean);
                            }

                            List<RecycleCommentNewsBean> removeList = new ArrayList<>();

                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean aBean = tbList.get(i);
                                for (int j = 0; j < livePageBeanList.size(); j++) {
                                    if (livePageBeanList.get(j).id.equals(aBean.id)) {
                                        removeList.add(aBean);
                                    }
                                }
                            }
                            tbList.addAll(livePageBeanList);
                            tbList.removeAll(removeList);
                            page += 1;
                        }
                        handler.sendEmptyMessage(6);
                        return;
                    }

                    // A fresh page is parsed from the downloaded body, with its Last-Modified
                    // stored inside it for the next conditional request.
                    JSONObject object = JSON.parseObject(jsonData);
                    object.put("timestemp", timestemp);

                    JSONArray list = object.getJSONArray("page_data");

                    tbList.clear();

                    if (isBlock) { //固定数据列表反序

                        List<RecycleCommentNewsBean> livePageBeanList2 = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(list.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            livePageBeanList2.add(bean);
                        }
                        Collections.reverse(livePageBeanList2);

                        // 去除重复id
                        int s = livePageBeanList2.size();
                        for (int i = 0; i < s - 1; i++) {
                            RecycleCommentNewsBean aBean2 = livePageBeanList2.get(i);
                            for (int j = i + 1; j < s; j++) {
                                if (livePageBeanList2.get(j).id.equals(aBean2.id)) {
                                    livePageBeanList2.remove(j);
                                    j--;
                                    s--;
                                }
                            }
                        }

                        fixed_page_count -= 1;

                        List<RecycleCommentNewsBean> removeList2 = new ArrayList<>();

                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean aBean2 = tbList.get(i);
                            for (int j = 0; j < livePageBeanList2.size(); j++) {
                                if (livePageBeanList2.get(j).id.equals(aBean2.id)) {
                                    removeList2.add(aBean2);
                                }
                            }
                        }

                        tbList.addAll(livePageBeanList2);
                        tbList.removeAll(removeList2);
                    } else {
                        List<RecycleCommentNewsBean> livePageBeanList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(list.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            livePageBeanList.add(bean);
                        }

                        List<RecycleCommentNewsBean> removeList = new ArrayList<>();

                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean aBean = tbList.get(i);
                            for (int j = 0; j < livePageBeanList.size(); j++) {
                                if (livePageBeanList.get(j).id.equals(aBean.id)) {
                                    removeList.add(aBean);
                                }
                            }
                        }
                        tbList.addAll(livePageBeanList);
                        tbList.removeAll(removeList);

                        page += 1;
                    }

                    // Only a fresh 200 download is written to file and SPUtils; cache fallbacks
                    // leave the stored copy untouched.
                    FileHelper.writeConfigToSDCard(path, name, object.toJSONString());
                    SPUtils.put(getActivity(), sourceId + "chat" + name, object.toJSONString());

                    // Each bean is serialised back to JSON to build total; the page == 2 check
                    // below saves it only on the first temp load after a reset.
                    total = new JSONArray();
                    for (int i = 0; i < tbList.size(); i++) {
                        JSONObject oo = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(oo);
                    }
                    if (page == 2) {
                        SPUtils.put(getActivity(), sourceId + "chat", total.toJSONString());
                    }

                    handler.sendEmptyMessage(6);
                } else if (response.code() == 304) { //未修改时读取缓存
                    // A 304 reuses the stored page; with no stored copy nothing is posted.
                    response.close();
                    String info = (String) SPUtils.get(getActivity(), sourceId + "chat" + name, "");

                    if (!TextUtils.isEmpty(info)) {
                        JSONObject object = JSON.parseObject(info);
                        JSONArray list = object.getJSONArray("page_data");

                        tbList.clear();

                        if (isBlock) { //固定数据列表反序
                            List<RecycleCommentNewsBean> livePageBeanList2 = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(list.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                livePageBeanList2.add(bean);
                            }
                            Collections.reverse(livePageBeanList2);

                            // 去除重复id
                            int s = livePageBeanList2.size();
                            for (int i = 0; i < s - 1; i++) {
                                RecycleCommentNewsBean aBean2 = livePageBeanList2.get(i);
                                for (int j = i + 1; j < s; j++) {
                                    if (livePageBeanList2.get(j).id.equals(aBean2.id)) {
                                        livePageBeanList2.remove(j);
                                        j--;
                                        s--;
                                    }
                                }
                            }

                            fixed_page_count -= 1;

                            List<RecycleCommentNewsBean> removeList2 = new ArrayList<>();

                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean aBean2 = tbList.get(i);
                                for (int j = 0; j < livePageBeanList2.size(); j++) {
                                    if (livePageBeanList2.get(j).id.equals(aBean2.id)) {
                                        removeList2.add(aBean2);
                                    }
                                }
                            }

                            tbList.addAll(livePageBeanList2);
                            tbList.removeAll(removeList2);
                        } else {
                            List<RecycleCommentNewsBean> livePageBeanList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(list.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                livePageBeanList.add(bean);
                            }

                            List<RecycleCommentNewsBean> removeList = new ArrayList<>();

                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean aBean = tbList.get(i);
                                for (int j = 0; j < livePageBeanList.size(); j++) {
                                    if (livePageBeanList.get(j).id.equals(aBean.id)) {
                                        removeList.add(aBean);
                                    }
                                }
                            }
                            tbList.addAll(livePageBeanList);
                            tbList.removeAll(removeList);

                            page += 1;
                        }
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    // Any other status is closed unread and reported with message 11.
                    response.close();
                    handler.sendEmptyMessage(11);
                }
            }
        });

    }

    /**
     * Holds only the most recently fetched fixed page, reversed; handler message 7 appends it to
     * allList.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();

    /**
     * Builds the URL of the fixed page whose number equals fixed_page_count, zero-padded to nine
     * digits: 5 gives 000000005.json, 42 gives 000000042.json, 123 gives 000000123.json and 1234
     * gives 000001234.json.
     */
    private void getStaticFirstPage() {
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        // firstPage only supplies the directory for the path argument; the file name, and with it
        // the cache key, comes from the URL built below.
        String firstPage = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/000000001.json";

        String url;

        if (fixed_page_count >= 1000) {
            url = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            url = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            url = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/0000000" + fixed_page_count + ".json";
        } else {
            url = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/00000000" + fixed_page_count + ".json";
        }

        firstStaticJson(url, (StringUrlUtil.getFilePath(firstPage)), (StringUrlUtil.getFileName(url)));
    }


    /**
     * Conditional GET of one fixed page, stored under sourceId + "chat" + name. A 200 reply, a
     * network failure with a stored copy, or a 304 with a stored copy refills staticList in
     * reversed order, lowers fixed_page_count, raises page and posts 7; a non-JSON body, a missing
     * stored copy or any other status posts 12 and leaves the counters alone. A download is kept
     * only in SPUtils, not written to a file.
     */
    private void firstStaticJson(final String url, final String path, final String name) {
        // The stored JSON's "timestemp" is sent back as If-Modified-Since, as in pageInfoData.
        final String info = (String) SPUtils.get(getActivity(), sourceId + "chat" + name, "");

        String str;
        if (!TextUtils.isEmpty(info)) {
            JSONObject object = JSON.parseObject(info);
            str = object.getString("timestemp");
        } else {
            str = "1234567";
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", str)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

                String info = (String) SPUtils.get(getActivity(), sourceId + "chat" + name, "");
                if (!TextUtils.isEmpty(info)) {
                    JSONObject object = JSON.parseObject(info);
                    JSONArray jsonArray = object.getJSONArray("page_data");

                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        RecycleCommentNewsBean comBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(comBean);
                    }
                    // Reversing flips the file's order before the page is shown below the earlier
                    // comments.
                    Collections.reverse(staticList);

                    // Lowering the count here is what moves loadMore to the next lower file and
                    // finally to its stop at zero; raising page lets case 7 tell the first fixed
                    // page from later ones.
                    fixed_page_count -= 1;
                    page += 1;
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(12);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String jsonData = response.body().string();
                    // Unlike listIndexData, a non-JSON body does not fall back to the stored copy;
                    // it is reported as a failure straight away.
                    if (!ParseIsJsonUtil.isJson(jsonData)) {
                        handler.sendEmptyMessage(12);
                        return;
                    }
                    JSONObject object = JSON.parseObject(jsonData);
                    object.put("timestemp", timestemp);

                    JSONArray jsonArray = object.getJSONArray("page_data");

                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        RecycleCommentNewsBean comBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(comBean);
                    }
                    Collections.reverse(staticList);

                    SPUtils.put(getActivity(), sourceId + "chat" + name, object.toJSONString());

                    fixed_page_count -= 1;
                    page += 1;
                    handler.sendEmptyMessage(7);
                } else if (response.code() == 304) { //未修改时读取缓存
                    response.close();
                    String info = (String) SPUtils.get(getActivity(), sourceId + "chat" + name, "");

                    if (!TextUtils.isEmpty(info)) {
                        JSONObject object = JSON.parseObject(info);
                        JSONArray jsonArray = object.getJSONArray("page_data");

                        staticList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean comBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(comBean);
                        }
                        Collections.reverse(staticList);

                        fixed_page_count -= 1;
                        page += 1;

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
     * Clearing comment_id on every dismissal means the next opening from the comment bar posts a
     * top-level comment unless a row click sets it again.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            comment_id = "";
        }
    };


    /**
     * Each of the four options closes the dialog and shares a freshly built link, passing 1 to 4
     * in the order the options are wired below; cancel only closes the dialog.
     */
    private void showShareDialog() {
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

    /**
     * Shares straight to the platform picked by number, 1 to 4, without opening a share board,
     * with completion going to umShareListener; any other number does nothing.
     */
    private void sharePlatform(UMWeb image, int platfromType) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        if (platfromType == 1) {
            new ShareAction(getActivity())
                    .withMedia(image)
                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share();
        } else if (platfromType == 2) {
            new ShareAction(getActivity())
                    .withMedia(image)
                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener).share();
        } else if (platfromType == 3) {
            new ShareAction(getActivity())
                    .withMedia(image)
                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.SINA)
                    .setCallback(umShareListener).share();
        } else if (platfromType == 4) {
            new ShareAction(getActivity())
                    .withMedia(image)
                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                    .setCallback(umShareListener).share();
        }
    }

    /**
     * Builds the share link from the API base URL and id; zhiBoBean must be non-null, which
     * onClick checks before the dialog opens.
     */
    private UMWeb setWeb() {
        String https = UrlUtil.getApiUrl(getActivity()) + "mobile/view/share_show?source_type=video&source_id=" + id;
        UMWeb web = new UMWeb(https);

        com.umeng.socialize.media.UMImage image;
        // The thumbnail is the broadcast image resolved against the static URL, or the launcher
        // icon when no image is set; the description falls back to the title and the title prefers
        // shortTitle.
        if (zhiBoBean.image == null || zhiBoBean.image.equals("")) {
            image = new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.ic_launcher);
        } else {
            String weburl = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiBoBean.image);
            image = new com.umeng.socialize.media.UMImage(getActivity(), weburl);
        }
        web.setThumb(image);
        if (zhiBoBean.description == null || zhiBoBean.description.equals("")) {
            web.setDescription(zhiBoBean.title);
        } else {
            web.setDescription(zhiBoBean.description);
        }
        if (zhiBoBean.shortTitle == null || zhiBoBean.shortTitle.equals("")) {
            web.setTitle(zhiBoBean.title);
        } else {
            web.setTitle(zhiBoBean.shortTitle);
        }

        return web;
    }

}
