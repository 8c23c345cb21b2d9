/*
 * Shows the comment stream of an image-text live room and lets a logged-in user post, reply,
 * attach one photo, send a face GIF and share the room. Loading is a chain of conditional GETs
 * using If-Modified-Since: page_info.json sets the page counters and dataStatus, index.json fills
 * tbList, and numbered fixed pages fill staticList while fixed_page_count counts down. Each file
 * is cached in preferences and reused on failure, on 304 or on a non-JSON body. The OkHttp
 * callbacks reach views only through the handler, which rebuilds allList, the list the adapter
 * shows. Pull-to-refresh and the TWLIVE broadcast restart the chain, and pull-up fetches the next
 * fixed page.
 */
package com.raltetix.news.wangYangMing.video.fragment;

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
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiboContentBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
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
 * 直播室评论
 */
public class TWLiveRoomFragment extends BaseAppFragment implements View.OnClickListener {
    private View view;
    private View mEmptyLayout;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private ImageView empty_image;
    private TextView refresh;
    private RecyclerView mRecyclerView;
    private TWLiveRoomAdapter commentAdapter;
    private ImageView share_news;
    /**
     * Tapping it opens the comment popup for logged-in users. The popup is shown at the bottom of
     * the window that holds this view.
     */
    public TextView news_comment;
    private ZhiBoBean zhiBoBean;
    /**
     * Action of the broadcast that makes the list refresh itself. Its receiver is registered on
     * the host activity in twLiveRefresh.
     */
    public final static String TWLIVE = "com.tb.twlive.refresh";
    /**
     * Action of the broadcast whose "name" extra is posted at once as a face-value comment. Only
     * senders inside the app can reach its receiver; see gifBroadcastReceiver.
     */
    public final static String GIFNOTICE = "com.tb.twchat.sendGif";
    private SmartRefreshLayout refreshLayout;
    private TWLiveSendGifBroadcastReceiver sendGifBroadcastReceiver;//发送gif图广播
    /**
     * Counters are copied from page_info.json on every page-info load. fixed_page_count is also
     * decremented after each fixed page is read, so it names the next file to fetch, and at 0
     * pull-up loading ends. total_page_count is temp_page_count plus fixed_page_count as read, and
     * loadMore stops when it is 1.
     */
    private int fixed_page_count = 0;
    private int temp_page_count = 0;
    private int total_page_count = 0;
    private int total_count = 0;
    private int temp_count = 0;
    /**
     * JSON copy of tbList, rebuilt after each fresh index.json. It is written to preferences under
     * sourceId + "admin" only while page is 2.
     */
    private JSONArray total;
    /**
     * Load stage. It is 1 before index.json is read, 2 after it, and one higher for each fixed
     * page read. The handler uses it to tell first-screen results (2 and 3) from later pull-up
     * pages.
     */
    private int page = 1;
    /**
     * Relative path of page_info.json, set by getJsonData. While it is empty, pull-to-refresh
     * requests nothing.
     */
    private String jsonUrl = "";
    /**
     * tbList holds the entries of the index file. allList is the list the adapter was built with,
     * so it is only cleared and refilled, never replaced, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<RecycleCommentNewsBean> tbList = new ArrayList<>();
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    private CommentPageInfoBean pageInfoBean;//评论流文件pageNumber
    private String id;
    private String sourceId;
    /**
     * One client from Okhttp3Utils serves all three static-file loaders in this class.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private View btnMore;
    private TWLiveRoomBroadcast twLiveRoomBroadcast;//刷新动态广播
    private SmileyInputRoot rootView;
    private View smileyBtn;
    private TextView comment_dialog_submit, comment_dialog_cancle;
    private EditText comment_edit;
    /**
     * Id of the comment being replied to. Row clicks set it before showPop, and the popup's
     * dismiss listener empties it. A non-empty value adds comment_id to the posted request.
     */
    private String comment_id = "";//回复某条评论的id
    private PopupWindow pop;//底部弹出菜单
    private PhotoAdapter photoAdapter;//图片选择
    /**
     * Shared by reference with photoAdapter, so it is only changed in place. The picker allows one
     * photo, and the posting code sends only the first entry.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private RecyclerView recycler_view;//选择文件下方容器
    /**
     * Chosen from page info. It is 1 when fixed pages exist and temp_count is at least 10, 2 when
     * fixed pages exist and temp_count is below 10, and 3 when there are no fixed pages. It stays
     * at the 0 set by every reload when temp_page_count is below 1. Value 2 makes the handler
     * fetch a fixed page at once to pad the first screen.
     */
    private int dataStatus = 0;
    private View popView;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.video_comment_layout, null);

        // The host must be ImageTextPlayerActivity; any other host makes this cast throw. A null
        // live-room bean still builds the views and both receivers, but no load starts, because
        // sourceId and id stay null.
        zhiBoBean = ((ImageTextPlayerActivity) getActivity()).getZhiBoBean();
        if (zhiBoBean == null) {
            initView(view);
            gifBroadcastReceiver();
            twLiveRefresh();
        } else {
            // sourceId keys the static file paths and the preference caches. id is sent with
            // posted comments and used in the share link. Both are set before initView, which
            // passes sourceId to the adapter.
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            initView(view);
            gifBroadcastReceiver();
            twLiveRefresh();
            // Starts the load chain page_info.json, then index.json, then fixed pages. It runs
            // after initView because the handler it feeds uses the views found there.
            getJsonData(sourceId);
        }

        return view;
    }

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
        // Auto load-more is off, so loadMore runs only on an explicit pull-up. Both gestures end
        // only when the handler calls finishRefresh or finishLoadMore.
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
        // initPop runs after news_comment is found, because it reads that view's screen location.
        // setActions then hooks video release onto the list.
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
                // A row whose layout holds a videoplayer releases every video when it scrolls off,
                // but only if its data sources contain the source that is playing now. Scrolling
                // other rows away leaves playback running.
                JZVideoPlayerStandard jzvdStd = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
                if (jzvdStd != null) {
                    if (cn.jzvd.JZUtils.dataSourceObjectsContainsUri(jzvdStd.dataSourceObjects, cn.jzvd.JZMediaManager.getCurrentDataSource())) cn.jzvd.JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are passed to the share SDK first, for every result and whatever
        // requestCode the photo code below uses.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {

            // Both photo request codes replace the selection with the SELECTED_PHOTOS extra. A
            // missing intent or extra leaves the selection empty. The list is cleared and refilled
            // in place because photoAdapter holds the same instance.
            if (requestCode == 233 || requestCode == 666) {
                ArrayList<String> tempList = null;
                if (data != null) {
                    tempList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                selectedPhotos.clear();
                if (tempList != null) {
                    selectedPhotos.addAll(tempList);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /*************************初始化发表评论界面**********************/
    private void initPop() {
        // Builds the post popup once per view creation. It is focusable so the edit text can take
        // input, and showPop only shows it again.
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
            public void onClick(View v) {
                // Cancel drops any chosen photo. The dismiss listener then clears the reply
                // target.
                selectedPhotos.clear();
                pop.dismiss();
            }
        });
        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = comment_edit.getText().toString();
                // A photo alone cannot be posted, because the text must be non-empty. The request
                // goes out as attempt 1, which allows one automatic retry on the token error.
                if (content != null && !content.equals("")) {
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        submitLiveVideoComment(content, 1);
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                } else {
                    ToastUtils.showShort(getActivity(), "发表内容不能为空");
                }
            }
        });

        // Runs on every dismiss, including cancel and a successful post. The next popup opened
        // from news_comment therefore posts a top-level comment unless a row click sets comment_id
        // first.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //置空回复id
                comment_id = "";
            }
        });
        popView.measure(0, 0);
        int[] location = new int[2];
        news_comment.getLocationOnScreen(location);
        // Must run after the edit text, emoji button, submit button and more button are found
        // above.
        initEmotionInput();
    }

    private void initEmotionInput() {

        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);
        View moreView = LayoutInflater.from(getActivity())
                .inflate(R.layout.my_smiley_menu, null);
        // The panel behind btnMore holds the photo grid, and its adapter shares selectedPhotos.
        rootView.setMoreView(moreView, btnMore);
        recycler_view = (RecyclerView) moreView.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        // Grid of four columns. Each tap is passed to chosePic with the adapter position.
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        chosePic(position);
                    }
                }));
    }

    private void showPop() {
        SPUtils.put(getActivity(), "pop_from", "1");
        // Shown full width at the bottom of the window that holds news_comment, after pop_from is
        // stored as "1" in preferences.
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
        // isSHowKeyboard hides the keyboard and asks for it again if it was up. When it was down
        // it is opened here, so in both cases the edit text ends up with the keyboard.
        boolean ishow = isSHowKeyboard(getActivity(), popView);
        if (!ishow) {
            //提前弹出键盘
            KeyBoardUtils.openKeybord(comment_edit, getActivity());
        }
    }

    /**
     * View type 1 opens the picker for one photo, with the camera on, GIFs off and the current
     * choice preselected. Any other tile previews the selection at that position. Both builders
     * start from the activity, so their results arrive through the activity's result handling.
     */
    public void chosePic(int position) {
        // 判断点击的是不是“添加图片”按钮
        if (photoAdapter.getItemViewType(position) == 1) {
            // 打开选择,本次允许选择的数量
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(false)
                    .setSelected(selectedPhotos)
                    .start(getActivity());
        } else {
            // 查看大图
            PhotoPreview.builder()
                    .setPhotos(selectedPhotos)
                    .setCurrentItem(position)
                    .start(getActivity());
        }
    }

    /**
     * Posts a comment as xUtils body parameters. On a "success" code it clears the editor, closes
     * the popup and reloads the list through setRefreshAfterComment.
     */
    private void submit(String content) {
        String APIUrl = UrlUtil.getApiUrl(getActivity());
        org.xutils.http.RequestParams entity = new org.xutils.http.RequestParams(APIUrl + "mobile/api/user/save_video_comment");

        // With no stored token, an empty token is sent rather than leaving the field out.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            entity.addBodyParameter("token", BaseApp.getToken());
        } else {
            entity.addBodyParameter("token", "");
        }
        // The same live-room id goes into both video_id and zhibo_id.
        entity.addBodyParameter("video_id", id);
        entity.addBodyParameter("zhibo_id", id);
        entity.addBodyParameter("content", content);
        if (comment_id != null && !comment_id.equals("")) {
            entity.addBodyParameter("comment_id", comment_id);
        }
        // Only the first selected photo is sent. It is downscaled, base64-encoded and wrapped in a
        // one-element JSON array whose ori_name is the current time in milliseconds and whose
        // suffix is always png, whatever the source format.
        if (selectedPhotos.size() > 0) {
            String base64 = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
            JSONObject file = new JSONObject();
            file.put("ori_name", String.valueOf(System.currentTimeMillis()));
            file.put("suffix", "png");
            file.put("base64", base64);
            JSONArray files = new JSONArray();
            files.add(file);
            entity.addBodyParameter("file", files.toJSONString());
        }
        org.xutils.x.http().post(entity, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first parsed response is read, and its code field must equal "success";
                // any other code shows the failure toast.
                if (result.get(0) != null) {
                    String data = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + data);
                    String code = JSON.parseObject(data.toString()).getString("code");
                    if (code.equals("success")) {

                        //清空评论编辑框内容
                        comment_edit.setText("");
                        //关闭弹出框
                        pop.dismiss();
                        Toast.makeText(org.xutils.x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
                        //添加评论之后自刷新
                        setRefreshAfterComment();
                    } else {
                        Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure toast appears for every error, and a non-HTTP error shows it a
                // second time.
                Toast.makeText(org.xutils.x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                if (ex instanceof org.xutils.ex.HttpException) { // 网络错误
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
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
     * 新评论请求数据
     *
     * @param content
     * @param i
     */
    private void submitLiveVideoComment(String content, final int i) {
        // Builds the same payload as submit but sends it through Commrequest. i counts attempts: 1
        // for a user post and 2 for the single retry.
        LiveVideoCommentModel entity = new LiveVideoCommentModel();
        // The token is read again on each call, so the retry sends whatever token is stored when
        // message 9 is handled.
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")) {
            entity.token = BaseApp.getToken();
        } else {
            entity.token = "";
        }
        entity.zhibo_id = id;
        entity.video_id = id;
        entity.content = content;
        if (comment_id != null && !comment_id.equals("")) {
            entity.comment_id = comment_id;
        }
        // Same one-photo, base64, png-labelled array as in submit, stored in the model's file
        // field.
        if (selectedPhotos.size() > 0) {
            String base64 = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
            JSONObject file = new JSONObject();
            file.put("ori_name", String.valueOf(System.currentTimeMillis()));
            file.put("suffix", "png");
            file.put("base64", base64);
            JSONArray files = new JSONArray();
            files.add(file);
            entity.file = files.toJSONString();
        }

        // Success clears the text and photo and dismisses the popup, which resets comment_id. The
        // list is not reloaded here; it updates on pull-to-refresh or a TWLIVE broadcast.
        Commrequest.submitTWLiveComment(getActivity(), entity, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean vo, int statusCode) {
                //清空评论编辑框内容
                comment_edit.setText("");
                selectedPhotos.clear();
                photoAdapter.notifyDataSetChanged();
                //关闭弹出框
                pop.dismiss();
                Toast.makeText(org.xutils.x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(BaseJsonBean vo, String s) {
                // Only a first attempt that fails with the token-error message is retried, by
                // posting the content to the handler as message 9. The retry passes 2, so at most
                // two requests go out per post.
                if (i == 1) {
                    if (s != null && s.equals("令牌不正确")) {
                        Message msg = new Message();
                        msg.obj = content;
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

    private void getJsonData(String sourceId) {
        // Builds comment/zhibo/, then CommentPathUtil.getPath(sourceId), then sourceId, then
        // admin/page_info.json, and keeps it in jsonUrl for reLoad. The request path is
        // StringUrlUtil.getFilePath(jsonUrl) plus /page_info.json, and the same getFilePath value
        // is the local folder for the saved copy.
        jsonUrl = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/page_info.json";
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
    }

    //提交评论成功后刷新
    private void setRefreshAfterComment() {
        // page and dataStatus are reset first because the handler chooses first-screen handling
        // from page 2 or 3, and padding from dataStatus 2.
        this.dataStatus = 0;
        this.page = 1;
        getJsonData(sourceId);
    }

    //根据附件和文字内容设置条目类型
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> tbList) {
        // Attachments win: an item with any attachment becomes type "2" even if it has text. An
        // item with only text becomes "1", and an item with neither keeps the type parsed from
        // JSON. The beans are changed in place, the new list holds the same objects, and
        // attachList must not be null.
        List<RecycleCommentNewsBean> list = new ArrayList<>();
        for (int i = 0; i < tbList.size(); i++) {
            RecycleCommentNewsBean temp = tbList.get(i);
            String content = temp.content;
            boolean flag;
            if (content != null && !content.equals("")) {
                flag = true;
            } else {
                flag = false;
            }
            if (temp.attachList.size() > 0) {

                temp.type = "2";
            } else if (flag) {
                temp.type = "1";
            }
            list.add(temp);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id and hides the field. The share link below uses
        // this.id to reach the live-room id.
        int id = v.getId();
        if (id == R.id.news_comment) {
            // Posting needs a login; otherwise only the comment_notice string is shown.
            if (BaseApp.isLogin()) {
                showPop();
            } else {
                ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
            }
        } else if (id == R.id.share_news) {
            // Nothing is shared when the host supplied no live-room bean.
            if (zhiBoBean == null) {
                return;
            }
            // The link is the static base URL plus the share_show page with source_type=video and
            // the live-room id. The thumbnail is the room image on the static host, or the
            // launcher icon when there is none. The description falls back to the title when
            // empty.
            UMWeb web = new UMWeb(UrlUtil.getStaticUrl(getActivity()) + "mobile/view/share_show?source_type=video&source_id=" + this.id);
            com.umeng.socialize.media.UMImage image;
            if (zhiBoBean.image != null && !zhiBoBean.image.equals("")) {
                String imgUrl = UrlUtil.getStaticUrl(getActivity()) + StringUrlUtil.checkSeparator(zhiBoBean.image);
                image = new com.umeng.socialize.media.UMImage(getActivity(), imgUrl);
            } else {
                image = new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.ic_launcher);
            }
            web.setThumb(image);
            if (zhiBoBean.description != null && !zhiBoBean.description.equals("")) {
                web.setDescription(zhiBoBean.description);
            } else {
                web.setDescription(zhiBoBean.title);
            }
            web.setTitle(zhiBoBean.title);
            share(web);
        }
    }

    private void share(UMWeb web) {
        // Opens a centred share board with a cancel button and no indicator, offering WeChat,
        // WeChat Moments, Sina Weibo and QQ. Outcomes go to umShareListener.
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(getActivity())
                .withMedia(web)
                .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE,
                        com.umeng.socialize.bean.SHARE_MEDIA.SINA, com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            //分享成功的回调
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            // Only a completed share is counted, as the Forward analytics event; errors and
            // cancels do nothing.
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
            //分享失败的回调
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics. The start here and the end in onPause use the same page name
        // so they pair up.
        MobclickAgent.onPageStart("图文直播直播室");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图文直播直播室");
    }

    /**
     * Registered on the host activity rather than on the fragment, so onDestroy must unregister it
     * from that same activity.
     */
    private void twLiveRefresh() {
        IntentFilter liveVideoIntentFilter = new IntentFilter(TWLIVE);
        twLiveRoomBroadcast = new TWLiveRoomBroadcast();
        getActivity().registerReceiver(twLiveRoomBroadcast, liveVideoIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are registered in onCreateView on either branch, so both are set here.
        // Pending handler messages are dropped so a late network result does not reach views after
        // destruction.
        getActivity().unregisterReceiver(twLiveRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
        handler.removeCallbacksAndMessages(null);
        MediaManager.release();
    }

    class TWLiveRoomBroadcast extends BroadcastReceiver {

        /**
         * autoRefresh shows the refresh header and fires the onRefresh listener, which runs
         * reLoad.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //调用刷新方法
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Splits the text on the "[face_value:" marker into text and face-image parts for createView.
     * With static base S, "hi[face_value:a.png]there" splits into "hi" and "a.png]there", giving
     * text "hi", image S + asset/face/a.png, and text "there". "[face_value:b.gif]" splits into ""
     * (skipped) and "b.gif]", whose last character is cut to give S + asset/face/b.gif. Text
     * without the marker becomes one text part. content must not be null.
     */
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean zhiboCommentNewsBean) {
        String content = zhiboCommentNewsBean.content;
        List<ZhiboContentBean> list = new ArrayList<>();
        String temp = UrlUtil.getStaticUrl(getActivity());
        String[] strs = content.split("\\[face_value:");
        if (strs.length > 1) {
            for (int i = 0; i < strs.length; i++) {
                String content_str = strs[i];
                if (!content_str.equals("")) {
                    if (content_str.endsWith(".jpg]") || content_str.endsWith(".png]") || content_str.endsWith(".gif]")) {
                        String str = temp + "asset/face/" + content_str.substring(0, content_str.length() - 1);
                        ZhiboContentBean bean = new ZhiboContentBean();
                        bean.viewType = "ImageView";
                        bean.imageUrl = str;
                        list.add(bean);
                    } else {
                        // A piece with no "]" is plain text. Otherwise, the part before the first
                        // "]" is the face file name, and the text after it, minus that bracket,
                        // follows as its own part.
                        int startNum = content_str.indexOf("]");
                        if (startNum < 0) {
                            ZhiboContentBean bean = new ZhiboContentBean();
                            bean.viewType = "TextView";
                            bean.textContent = content_str;
                            list.add(bean);
                        } else {
                            String imageSrc = content_str.substring(0, startNum);
                            String text_content = content_str.substring(startNum, content_str.length());
                            if (!imageSrc.equals("")) {
                                String str = temp + "asset/face/" + imageSrc.substring(0, imageSrc.length());
                                ZhiboContentBean bean = new ZhiboContentBean();
                                bean.viewType = "ImageView";
                                bean.imageUrl = str;
                                list.add(bean);
                            }

                            if (!text_content.equals("")) {
                                if (text_content.startsWith("]")) {
                                    ZhiboContentBean bean = new ZhiboContentBean();
                                    bean.viewType = "TextView";
                                    bean.textContent = text_content.substring(1, text_content.length());
                                    list.add(bean);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ZhiboContentBean bean = new ZhiboContentBean();
            bean.viewType = "TextView";
            bean.textContent = content;

            list.add(bean);

        }
        return list;
    }

    /**
     * Same parsing from a raw string, except that the plain-text branch below applies only to the
     * first piece.
     */
    private List<ZhiboContentBean> formatData(String content) {

        List<ZhiboContentBean> list = new ArrayList<>();
        String temp = UrlUtil.getStaticUrl(getActivity());
        String[] strs = content.split("\\[face_value:");
        if (strs.length > 1) {
            for (int i = 0; i < strs.length; i++) {
                String content_str = strs[i];
                if (!content_str.equals("")) {
                    if (content_str.endsWith(".jpg]") || content_str.endsWith(".png]") || content_str.endsWith(".gif]")) {
                        String str = temp + "asset/face/" + content_str.substring(0, content_str.length() - 1);
                        ZhiboContentBean bean = new ZhiboContentBean();
                        bean.viewType = "ImageView";
                        bean.imageUrl = str;
                        list.add(bean);
                    } else {
                        int startNum = content_str.indexOf("]");
                        if (i == 0 && startNum < 0) {
                            ZhiboContentBean bean = new ZhiboContentBean();
                            bean.viewType = "TextView";
                            bean.textContent = content_str;

                            list.add(bean);
                        } else {
                            String imageSrc = content_str.substring(0, startNum);
                            String text_content = content_str.substring(startNum, content_str.length());
                            if (!imageSrc.equals("")) {
                                String str = temp + "asset/face/" + imageSrc.substring(0, imageSrc.length());
                                ZhiboContentBean bean = new ZhiboContentBean();
                                bean.viewType = "ImageView";
                                bean.imageUrl = str;
                                list.add(bean);
                            }

                            if (!text_content.equals("")) {
                                if (text_content.startsWith("]")) {

                                    ZhiboContentBean bean = new ZhiboContentBean();
                                    bean.viewType = "TextView";
                                    bean.textContent = text_content.substring(1, text_content.length());
                                    list.add(bean);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ZhiboContentBean bean = new ZhiboContentBean();
            bean.viewType = "TextView";
            bean.textContent = content;
            list.add(bean);
        }
        return list;
    }

    private void createView(List<ZhiboContentBean> list, LinearLayout linearLayout) {
        // Clears the container first because recycled holders still carry the views of the row
        // they showed before.
        linearLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {

            ZhiboContentBean bean = list.get(i);
            String viewType = bean.viewType;
            if (viewType.equals("TextView")) {
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#333333"));
                // Text parts are 16sp in #333333 and wrap their content.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params1);
                textView.setText(bean.textContent);
                linearLayout.addView(textView);
            } else if (viewType.equals("ImageView")) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // URLs ending in gif get a fixed 250 by 250 box, in pixels; other images wrap
                // their content. Glide is bound to this fragment, so loads follow its lifecycle,
                // and the placeholder colour shows while loading and on error.
                if (bean.imageUrl.endsWith("gif")) {
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(250, 250));
                } else {
                    imageView.setLayoutParams(params);
                }
                GlideApp
                        .with(this)
                        .load(bean.imageUrl)
                        .placeholder(R.color.glide_default_color)
                        .error(R.color.glide_default_color)
                        .centerCrop()
                        .into(imageView);
                linearLayout.addView(imageView);
            }

        }
    }

    private void gifBroadcastReceiver() {
        IntentFilter liveVideoIntentFilter = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TWLiveSendGifBroadcastReceiver();
        // From API 33 the receiver is not exported, so only this app's broadcasts arrive. Below
        // that, senders must hold the package-named APP_BROADCAST permission.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(sendGifBroadcastReceiver, liveVideoIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(sendGifBroadcastReceiver, liveVideoIntentFilter, getActivity().getPackageName() + ".permission.APP_BROADCAST", null);
        }
    }

    class TWLiveSendGifBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A non-empty name becomes the text [face_value:name], which formatData later renders
            // as a face image. It is posted at once as a first attempt, and it replies to whatever
            // comment_id is set at that moment.
            String name = intent.getStringExtra("name");
            if (name != null && !name.equals("")) {
                submitLiveVideoComment("[face_value:" + name + "]", 1);
            }
        }
    }

    //下拉刷新
    private void reLoad() {
        // Resets the load stage and re-enables pull-up before restarting from page_info.json.
        // While jsonUrl is empty, no request is made.
        this.page = 1;
        this.dataStatus = 0;
        refreshLayout.setNoMoreData(false);
        if (jsonUrl != null && !jsonUrl.equals("")) {
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) + "/page_info.json", StringUrlUtil.getFilePath(jsonUrl), "page_info.json");
        }
    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
        // The checks run in order: no comments, a single page, or no fixed page left ends the
        // pull-up without a request; only then is the next fixed page fetched. Example:
        // total_count 25, temp_page_count 1, fixed_page_count 2 and temp_count 10. Two pull-ups
        // fetch 000000002.json and then 000000001.json, after which fixed_page_count is 0 and the
        // next pull-up reports no more data.
        if (this.total_count == 0) {
            refreshLayout.finishLoadMore();
            return;
        }

        if (this.total_page_count == 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        if (this.fixed_page_count == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        getStaticFirstPage();
    }

    /*
     * 获取主题分页信息
     */
    private void pageInfoData(String url, final String filePath, final String fileName) {
        // Sends a conditional GET for page info. If-Modified-Since carries the timestemp saved
        // with the last cached copy under sourceId + "admin_pageinfo", or a fixed fallback string
        // when nothing is cached. The callbacks run on an OkHttp thread and only set fields and
        // send handler messages.
        final String STATIC_URL = UrlUtil.getStaticUrl(getActivity());
        String spResult = (String) SPUtils.get(getActivity(), sourceId + "admin_pageinfo", "");
        String timestemp = "";
        if (!TextUtils.isEmpty(spResult)) {
            timestemp = JSON.parseObject(spResult).getString("timestemp");
        } else {
            timestemp = "1234567";
        }

        Request request = new Request.Builder()
                .url(STATIC_URL + url)
                .addHeader("If-Modified-Since", timestemp)
                .build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, the cached copy, if any, supplies the counters. Without a
                // cache, message 10 shows the empty view.
                call.cancel();
                // A detached fragment has no context for the preference reads, so late callbacks
                // stop here.
                if (getActivity() == null) {
                    return;
                }
                String spResult = (String) SPUtils.get(getActivity(), sourceId + "admin_pageinfo", "");
                if (!TextUtils.isEmpty(spResult)) {
                    JSONObject json = JSON.parseObject(spResult);
                    pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // total_page_count is taken before any fixed page is read, and loadMore
                    // compares it with 1.
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    // With comments present, a temp_page_count below 1 sends message 3 with
                    // dataStatus untouched, so index.json still loads without padding. Otherwise
                    // dataStatus is chosen. For example, fixed_page_count 2 with temp_count 4
                    // gives 2, so the first screen also reads 000000002.json; temp_count 12 gives
                    // 1; fixed_page_count 0 gives 3.
                    if (total_count > 0) {
                        if (temp_page_count < 0) {
                            handler.sendEmptyMessage(3);
                            return;
                        }

                        if (temp_page_count < 1) {
                            handler.sendEmptyMessage(3);
                            return;
                        }

                        if (fixed_page_count < 1) {
                            dataStatus = 3;
                        } else {
                            if (temp_count >= 10) {
                                dataStatus = 1;
                            } else {
                                dataStatus = 2;
                            }
                        }
                        handler.sendEmptyMessage(3);
                    } else {
                        // No comments: message 1 shows the empty view.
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
                if (response.code() == 200) {
                    // Last-Modified is saved in the cached JSON as timestemp and sent back as
                    // If-Modified-Since next time.
                    String timestemp = response.header("Last-Modified", "");
                    // string() reads the whole body and closes it, so this branch needs no
                    // separate close.
                    String result = response.body().string();

                    // A 200 whose body is not JSON is handled like a failure: the cached counters
                    // are used, or message 10 is sent when there is no cache.
                    if (!ParseIsJsonUtil.isJson(result)) {
                        String spResult = (String) SPUtils.get(getActivity(), sourceId + "admin_pageinfo", "");
                        if (!TextUtils.isEmpty(spResult)) {
                            JSONObject json = JSON.parseObject(spResult);
                            pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;
                            total_page_count = temp_page_count + fixed_page_count;
                            total_count = pageInfoBean.total_count;
                            if (total_count <= 0) {
                                handler.sendEmptyMessage(1);
                                return;
                            }

                            if (temp_page_count < 0) {
                                handler.sendEmptyMessage(3);
                                return;
                            }

                            if (temp_page_count < 1) {
                                handler.sendEmptyMessage(3);
                                return;
                            }

                            if (fixed_page_count < 1) {
                                dataStatus = 3;
                            } else {
                                if (temp_count >= 10) {
                                    dataStatus = 1;
                                } else {
                                    dataStatus = 2;
                                }
                            }
                            //返回内容不是json时使用缓存的分页信息
                            handler.sendEmptyMessage(3);
                            return;
                        } else {
                            handler.sendEmptyMessage(10);
                            return;
                        }
                    }

                    // For fresh page info, the Last-Modified value is stored in it and the
                    // counters and dataStatus are set. It is written to the SD card and
                    // preferences only when total_count is positive, so an empty result leaves the
                    // older cache in place.
                    JSONObject json = JSON.parseObject(result);
                    json.put("timestemp", timestemp);
                    pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    if (total_count > 0) {
                        if (temp_page_count >= 1) {
                            if (fixed_page_count < 1) {
                                dataStatus = 3;
                            } else {
                                if (temp_count >= 10) {
                                    dataStatus = 1;
                                } else {
                                    dataStatus = 2;
                                }
                            }
                        }
                        FileHelper.writeConfigToSDCard(filePath, fileName, json.toJSONString());
                        SPUtils.put(getActivity(), sourceId + "admin_pageinfo", json.toJSONString());
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else if (response.code() == 304) {
                    // 304 means the cached copy is current, so it is parsed the same way. With no
                    // cached copy, no message is sent.
                    response.close();
                    String spResult = (String) SPUtils.get(getActivity(), sourceId + "admin_pageinfo", "");
                    if (!TextUtils.isEmpty(spResult)) {
                        JSONObject json = JSON.parseObject(spResult);
                        pageInfoBean = JSON.parseObject(json.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        if (total_count > 0) {
                            if (temp_page_count >= 1) {
                                if (fixed_page_count < 1) {
                                    dataStatus = 3;
                                } else {
                                    if (temp_count >= 10) {
                                        dataStatus = 1;
                                    } else {
                                        dataStatus = 2;
                                    }
                                }
                            }
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    // Any other status shows the empty view through message 10.
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * 获取评论索引
     *
     * @param url
     * @param filePath
     * @param fileName
     * @param flag     是否为静态数据
     */
    private void listIndexData(String url, final String filePath, final String fileName, final boolean flag) {
        // Loads a comment list file with the same conditional-GET and cache scheme, keyed by
        // sourceId + "admin" + fileName, into tbList. It sends message 6, or 11 when nothing
        // usable is found. With flag false, entries keep server order and page advances. With flag
        // true, the page is reversed, repeated ids are dropped and fixed_page_count counts down.
        final String STATIC_URL = UrlUtil.getStaticUrl(getActivity());
        String spResult = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
        String timestemp = "";
        if (!TextUtils.isEmpty(spResult)) {
            timestemp = JSON.parseObject(spResult).getString("timestemp");
        } else {
            timestemp = "1234567";
        }

        Request request = new Request.Builder()
                .url(STATIC_URL + url)
                .addHeader("If-Modified-Since", timestemp)
                .build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                if (getActivity() == null) {
                    return;
                }
                String spResult = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                if (!TextUtils.isEmpty(spResult)) {
                    JSONObject json = JSON.parseObject(spResult);
                    JSONArray jsonArray = json.getJSONArray("page_data");

                    // tbList is emptied before the merge, so afterwards it holds only this file's
                    // entries.
                    tbList.clear();
                    if (flag) {
                        List<RecycleCommentNewsBean> ranks = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            ranks.add(bean);
                        }
                        // Reverses the page, then removes later entries whose id matches an
                        // earlier one. Example: ids a, b, a, c reverse to c, a, b, a; the second a
                        // is removed, leaving c, a, b.
                        Collections.reverse(ranks);
                        int slow = 0;
                        int len = ranks.size();
                        for (; slow < len - 1; slow++) {
                            RecycleCommentNewsBean temp = ranks.get(slow);
                            //快指针
                            for (int j = slow + 1; j < len; j++) {
                                if (ranks.get(j).id.equals(temp.id)) {
                                    ranks.remove(j);
                                    j--;
                                    len--;
                                }
                            }
                        }
                        fixed_page_count--;

                        //去重
                        List<RecycleCommentNewsBean> result = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean temp = tbList.get(i);
                            for (int j = 0; j < ranks.size(); j++) {
                                if (ranks.get(j).id.equals(temp.id)) {
                                    result.add(temp);
                                }
                            }
                        }
                        tbList.addAll(ranks);
                        tbList.removeAll(result);
                    } else {
                        List<RecycleCommentNewsBean> ranks = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            ranks.add(bean);
                        }

                        //去重
                        List<RecycleCommentNewsBean> result = new ArrayList<>();
                        for (int i = 0; i < tbList.size(); i++) {
                            RecycleCommentNewsBean temp = tbList.get(i);
                            for (int j = 0; j < ranks.size(); j++) {
                                if (ranks.get(j).id.equals(temp.id)) {
                                    result.add(temp);
                                }
                            }
                        }
                        tbList.addAll(ranks);
                        tbList.removeAll(result);
                        // page goes from 1 to 2 here, which the handler reads as the first screen.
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
                if (response.code() == 200) {
                    System.out.print(String.valueOf(response.code()));
                    String timestemp = response.header("Last-Modified", "");
                    System.out.print(timestemp);
                    String body = response.body().string();
                    // A 200 whose body is not JSON falls back to the cached file, or to message 11
                    // when there is none.
                    if (!ParseIsJsonUtil.isJson(body)) {
                        String spResult = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                        if (!TextUtils.isEmpty(spResult)) {
                            JSONObject json = JSON.parseObject(spResult);
                            JSONArray jsonArray = json.getJSONArray("page_data");
                            tbList.clear();
                            if (flag) {
                                List<RecycleCommentNewsBean> ranks = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    ranks.add(bean);
                                }
                                Collections.reverse(ranks);
                                int slow = 0;
                                int len = ranks.size();
                                for (; slow < len - 1; slow++) {
                                    RecycleCommentNewsBean temp = ranks.get(slow);
                                    //快指针
                                    for (int j = slow + 1; j < len; j++) {
                                        if (ranks.get(j).id.equals(temp.id)) {
                                            ranks.remove(j);
                                            j--;
                                            len--;
                                        }
                                    }
                                }
                                fixed_page_count--;

                                //去重

                                List<RecycleCommentNewsBean> result = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean temp = tbList.get(i);
                                    for (int j = 0; j < ranks.size(); j++) {
                                        if (ranks.get(j).id.equals(temp.id)) {
                                            result.add(temp);
                                        }
                                    }
                                }
                                tbList.addAll(ranks);
                                tbList.removeAll(result);
                            } else {
                                List<RecycleCommentNewsBean> ranks = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    ranks.add(bean);
                                }

                                //去重
                                List<RecycleCommentNewsBean> result = new ArrayList<>();
                                for (int i = 0; i < tbList.size(); i++) {
                                    RecycleCommentNewsBean temp = tbList.get(i);
                                    for (int j = 0; j < ranks.size(); j++) {
                                        if (ranks.get(j).id.equals(temp.id)) {
                                            result.add(temp);
                                        }
                                    }
                                }
                                tbList.addAll(ranks);
                                tbList.removeAll(result);
                                page++;
                            }
                            handler.sendEmptyMessage(6);

                        } else {
                            handler.sendEmptyMessage(11);
                            return;
                        }
                    } else {
                        // A fresh JSON body gets its Last-Modified value stored as timestemp
                        // before it is parsed and cached.
                        JSONObject json = JSON.parseObject(body);
                        json.put("timestemp", timestemp);

                        JSONArray jsonArray = json.getJSONArray("page_data");

                        tbList.clear();

                        if (flag) {
                            List<RecycleCommentNewsBean> ranks = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                ranks.add(bean);
                            }
                            Collections.reverse(ranks);
                            int slow = 0;
                            int len = ranks.size();
                            for (; slow < len - 1; slow++) {
                                RecycleCommentNewsBean temp = ranks.get(slow);
                                //快指针
                                for (int j = slow + 1; j < len; j++) {
                                    if (ranks.get(j).id.equals(temp.id)) {
                                        ranks.remove(j);
                                        j--;
                                        len--;
                                    }
                                }
                            }

                            fixed_page_count--;

                            //去重
                            List<RecycleCommentNewsBean> result = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean temp = tbList.get(i);
                                for (int j = 0; j < ranks.size(); j++) {
                                    if (ranks.get(j).id.equals(temp.id)) {
                                        result.add(temp);
                                    }
                                }
                            }
                            tbList.addAll(ranks);
                            tbList.removeAll(result);
                        } else {
                            List<RecycleCommentNewsBean> ranks = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                ranks.add(bean);
                            }
                            //去重
                            List<RecycleCommentNewsBean> result = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean temp = tbList.get(i);
                                for (int j = 0; j < ranks.size(); j++) {
                                    if (ranks.get(j).id.equals(temp.id)) {
                                        result.add(temp);
                                    }
                                }
                            }
                            tbList.addAll(ranks);
                            tbList.removeAll(result);
                            page++;
                        }

                        // Only a fresh 200 JSON body is written to the SD card and preferences;
                        // the failure, non-JSON and 304 paths only read.
                        FileHelper.writeConfigToSDCard(filePath, fileName, json.toJSONString());
                        SPUtils.put(getActivity(), sourceId + "admin" + fileName, json.toJSONString());

                        // Snapshot of tbList as JSON. It is saved under sourceId + "admin" only on
                        // the first index load, when page has just become 2.
                        total = new JSONArray();
                        for (int i = 0; i < tbList.size(); i++) {
                            JSONObject temp = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                            total.add(temp);
                        }

                        if (page == 2) {
                            SPUtils.put(getActivity(), sourceId + "admin", total.toJSONString());
                        }
                        handler.sendEmptyMessage(6);
                    }
                } else if (response.code() == 304) {
                    response.close();
                    // 304 reads the cached file the same way. With nothing cached, no message is
                    // sent.
                    String spResult = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                    if (!TextUtils.isEmpty(spResult)) {
                        JSONObject json = JSON.parseObject(spResult);
                        JSONArray jsonArray = json.getJSONArray("page_data");
                        tbList.clear();
                        if (flag) {
                            List<RecycleCommentNewsBean> ranks = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                ranks.add(bean);
                            }
                            Collections.reverse(ranks);
                            int slow = 0;
                            int len = ranks.size();
                            for (; slow < len - 1; slow++) {
                                RecycleCommentNewsBean temp = ranks.get(slow);
                                //快指针
                                for (int j = slow + 1; j < len; j++) {
                                    if (ranks.get(j).id.equals(temp.id)) {
                                        ranks.remove(j);
                                        j--;
                                        len--;
                                    }
                                }
                            }
                            fixed_page_count--;

                            //去重

                            List<RecycleCommentNewsBean> result = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean temp = tbList.get(i);
                                for (int j = 0; j < ranks.size(); j++) {
                                    if (ranks.get(j).id.equals(temp.id)) {
                                        result.add(temp);
                                    }
                                }
                            }
                            tbList.addAll(ranks);
                            tbList.removeAll(result);
                        } else {
                            List<RecycleCommentNewsBean> ranks = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                ranks.add(bean);
                            }
                            //去重
                            List<RecycleCommentNewsBean> result = new ArrayList<>();
                            for (int i = 0; i < tbList.size(); i++) {
                                RecycleCommentNewsBean temp = tbList.get(i);
                                for (int j = 0; j < ranks.size(); j++) {
                                    if (ranks.get(j).id.equals(temp.id)) {
                                        result.add(temp);
                                    }
                                }
                            }
                            tbList.addAll(ranks);
                            tbList.removeAll(result);
                            page++;
                        }
                        handler.sendEmptyMessage(6);
                    }
                } else {
                    // Other statuses report a first-page failure through message 11.
                    response.close();
                    handler.sendEmptyMessage(11);
                }
            }
        });
    }

    private void getStaticFirstPage() {
        // Fetches the fixed page numbered fixed_page_count, zero-padded to nine digits for counts
        // of up to four digits. For example, 3 gives 000000003.json, 45 gives 000000045.json and
        // 1200 gives 000001200.json. The local folder comes from the 000000001.json path, and the
        // cache key uses the file name taken from the URL.
        final String STATIC_URL = UrlUtil.getStaticUrl(getActivity());
        String listIndexJson = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/000000001.json";
        String url = "";
        if (this.fixed_page_count >= 1000) {
            url = STATIC_URL + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/00000" + this.fixed_page_count + ".json";
        } else if (this.fixed_page_count >= 100) {
            url = STATIC_URL + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/000000" + this.fixed_page_count + ".json";
        } else if (this.fixed_page_count >= 10) {
            url = STATIC_URL + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/0000000" + this.fixed_page_count + ".json";
        } else {
            url = STATIC_URL + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/00000000" + this.fixed_page_count + ".json";
        }
        firstStaticJson(url, StringUrlUtil.getFilePath(listIndexJson), StringUrlUtil.getFileName(url));
    }

    private void firstStaticJson(final String url, final String filePath, final String fileName) {
        // Same If-Modified-Since scheme as the other loaders, keyed by sourceId + "admin" plus the
        // page file name, with the fixed fallback string when nothing is cached.
        String spResult = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
        String timestemp = "";
        if (!TextUtils.isEmpty(spResult)) {
            timestemp = JSON.parseObject(spResult).getString("timestemp");
        } else {
            timestemp = "1234567";
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", timestemp)
                .build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                if (getActivity() == null) {
                    return;
                }
                String spResult = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                if (!TextUtils.isEmpty(spResult)) {

                    JSONObject json = JSON.parseObject(spResult);
                    JSONArray jsonArray = json.getJSONArray("page_data");

                    // A failure falls back to the cached page. The page is reversed,
                    // fixed_page_count moves down to the next file, and page advances before
                    // message 7.
                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(bean);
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
                if (response.code() == 200) {
                    String timestemp = response.header("Last-Modified", "");
                    String result = response.body().string();
                    // Unlike the other loaders, a non-JSON 200 here does not fall back to the
                    // cache; it sends message 12.
                    if (!ParseIsJsonUtil.isJson(result)) {
                        handler.sendEmptyMessage(12);
                        return;
                    }
                    JSONObject json = JSON.parseObject(result);
                    json.put("timestemp", timestemp);

                    JSONArray jsonArray = json.getJSONArray("page_data");

                    staticList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(bean);
                    }
                    Collections.reverse(staticList);
                    // Fresh pages are cached in preferences with their timestemp but are not
                    // written to the SD card.
                    SPUtils.put(getActivity(), sourceId + "admin" + fileName, json.toJSONString());
                    fixed_page_count--;

                    page++;
                    handler.sendEmptyMessage(7);
                } else if (response.code() == 304) {
                    response.close();
                    String spResult = (String) SPUtils.get(getActivity(), sourceId + "admin" + fileName, "");
                    if (!TextUtils.isEmpty(spResult)) {

                        JSONObject json = JSON.parseObject(spResult);
                        JSONArray jsonArray = json.getJSONArray("page_data");

                        staticList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean bean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(bean);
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
     * Entries of the last fixed page read, in reversed order. Message 7 appends them to allList.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();

    /**
     * Bound to the looper of the thread that creates the fragment. The OkHttp callbacks send
     * messages here instead of touching views, and because dispatchMessage is overridden, each
     * message goes straight into this switch.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Messages that arrive after the fragment is detached are ignored.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1://暂无评论数据
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 3://获取分页信息成功
                    // Page info is ready, so index.json is loaded next as the first screen, in
                    // server order (flag false).
                    String filePath = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/admin/index.json";
                    listIndexData(StringUrlUtil.checkSeparator(filePath), StringUrlUtil.getFilePath(filePath), StringUrlUtil.getFileName(filePath), false);
                    break;
                case 4:
                    // Rebuilds the shown list from tbList alone and hides the loading view.
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 6://首页数据请求完成
                    // dataStatus 2 means fixed pages exist but temp_count is below 10, so the
                    // newest fixed page is fetched before anything is shown, and message 7 then
                    // shows both. Otherwise, page 2 ends the first load and hides the loading and
                    // empty views, and allList is replaced with the index entries.
                    if (dataStatus == 2) {
                        getStaticFirstPage();
                    } else {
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
                case 7://静态Json数据请求完成
                    // page 3 is the first fixed page after the index. It is reached either by
                    // padding (dataStatus 2) or by the first pull-up (dataStatus 1). allList is
                    // rebuilt as index entries followed by fixed-page entries, while later pages
                    // are only appended.
                    if (page == 3) {//首次获取静态文件后
                        allList.clear();

                        if (dataStatus == 1 || dataStatus == 2) {//fixed_page_count>=1的情况
                            allList.addAll(makeListData(tbList));
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        //正常情况下，分页请求结束
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 9:
                    // Retry of a post rejected for its token. Passing 2 prevents any further
                    // retry.
                    String content = (String) msg.obj;
                    submitLiveVideoComment(content, 2);
                    break;
                case 10://分页信息请求失败且无缓存
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 11://第一页数据请求失败
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    // The toast says loading failed when a network is available, and that the
                    // network is weak otherwise.
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12://从第二页开始，数据加载失败
                    // A page still at 2 means the padding fetch after the index failed. With
                    // dataStatus 2, the index entries are shown alone if there are any. For later
                    // pages, the pull-up just ends and a toast chosen by network state is shown.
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

    /**
     * Returns whether the keyboard was up. hideSoftInputFromWindow returns true only if it hid the
     * keyboard, and showSoftInput then asks for it again, restoring the visible state. When it was
     * down, it stays down and false is returned.
     */
    public boolean isSHowKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            imm.showSoftInput(v, 0);
            return true;
        }
        return false;
    }

    /**
     * Opens a bottom sheet holding live_room_comment_layout, with its peek height set to the full
     * display height.
     */
    private void showCommentDialog() {
        BottomSheetDialog mCommentDialog = new BottomSheetDialog(getActivity());
        View commentView = LayoutInflater.from(getActivity()).inflate(R.layout.live_room_comment_layout, null);
        mCommentDialog.setContentView(commentView);
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        BottomSheetBehavior<View> mDialogBehavior = BottomSheetBehavior.from(mCommentDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        mDialogBehavior.setPeekHeight((int) (height * 1.0));
        mCommentDialog.show();
    }

    /**
     * Inner, non-static class, so rows can call the fragment's formatData, createView and showPop
     * and set its comment_id. mData is the fragment's allList when built through the
     * three-argument constructor. The one-argument constructor leaves it null, which getItemCount
     * treats as empty. TYPE_ONE and TYPE_TWO match the type strings set by makeListData.
     */
    public class TWLiveRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public List<RecycleCommentNewsBean> mData;
        protected Context context;
        private String id;

        public void setList(List<RecycleCommentNewsBean> mData) {
            this.mData = mData;
        }

        public TWLiveRoomAdapter(Context context) {
            this.context = context;
        }

        public TWLiveRoomAdapter(Context context, List<RecycleCommentNewsBean> list, String id) {
            this.mData = list;
            this.context = context;
            this.id = id;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only returns TYPE_ONE or TYPE_TWO, so a holder is always created.
            RecyclerView.ViewHolder holder = null;
            View v;

            switch (viewType) {
                case TYPE_ONE:

                    v = LayoutInflater.from(context).inflate(R.layout.tw_live_item1, parent, false);
                    holder = new ViewHolderOne(v);
                    break;

                case TYPE_TWO:

                    v = LayoutInflater.from(context).inflate(R.layout.tw_live_item_2, parent, false);
                    holder = new ViewHolderTwo(v);
                    break;
            }

            return holder;

        }

        @Override //处理信息
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            switch (holder.getItemViewType()) {
                case TYPE_ONE:
                    final ViewHolderOne holderOne = (ViewHolderOne) holder;
                    // creator must be non-null. The avatar loads only when an image URL is set, as
                    // a circle from the resource static host.
                    final RecycleCommentNewsBean rcnb = mData.get(position);
                    String resUrl = UrlUtil.getResStaticUrl(context);
                    holderOne.comment_time.setText(rcnb.createTime);
                    holderOne.comment_nickname.setText(rcnb.creator.getName());
                    if (rcnb.creator.getImgUrl() != null && !rcnb.creator.getImgUrl().equals("")) {
                        String imgUrl = rcnb.creator.getImgUrl();
                        GlideImageUtils.LoadCircleImage(context, resUrl + StringUrlUtil.checkSeparator(imgUrl), holderOne.comment_photo);
                    }
                    List<ZhiboContentBean> list = formatData(rcnb);
                    createView(list, holderOne.comment_content_container);
                    
                    // Tapping a row makes it the reply target and opens the popup; dismissing the
                    // popup clears the target again.
                    holderOne.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment_id = rcnb.id;
                            showPop();
                        }
                    });
                    break;
                case TYPE_TWO:

                    final ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
                    final RecycleCommentNewsBean rcnb2 = mData.get(position);
                    String resUrl_two = UrlUtil.getResStaticUrl(context);
                    holderTwo.comment_time.setText(rcnb2.createTime);
                    // Text is optional for attachment rows. Empty text clears the reused container
                    // instead of being parsed.
                    if (rcnb2.content != null && !rcnb2.content.equals("")) {
                        List<ZhiboContentBean> list2 = formatData(rcnb2);
                        createView(list2, holderTwo.comment_content_container);
                    } else {
                        holderTwo.comment_content_container.removeAllViews();
                    }

                    holderTwo.comment_nickname.setText(rcnb2.creator.getName());
                    if (rcnb2.creator.getImgUrl() != null && !rcnb2.creator.getImgUrl().equals("")) {
                        String imgUrl = rcnb2.creator.getImgUrl();
                        GlideImageUtils.LoadCircleImage(context, resUrl_two + StringUrlUtil.checkSeparator(imgUrl), holderTwo.comment_photo);
                    }

                    List<AttachListBean> attachListBeans = rcnb2.attachList;
                    // Attachments are rebuilt by TWItemViewTypeControl into a cleared container.
                    // The reply click is set only for rows with attachments, which every row typed
                    // "2" by makeListData has.
                    if (attachListBeans.size() > 0) {
                        holderTwo.attachContain.removeAllViews();
                        TWItemViewTypeControl twItemViewTypeControl = new TWItemViewTypeControl(context);
                        holderTwo.attachContain.addView(twItemViewTypeControl.setView(attachListBeans));
                        
                        holderTwo.item.setOnClickListener(new View.OnClickListener() {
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

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public int getItemViewType(int position) {

            // type must be non-null. "1" and "2" map to the two layouts, and any other value uses
            // the text layout.
            String type = mData.get(position).type;
            if (type.equals("1")) {
                return TYPE_ONE;

            } else if (type.equals("2")) {

                return TYPE_TWO;
            }
            return TYPE_ONE;
        }

        /**
         * Views of the text-and-face row; the content is drawn into comment_content_container by
         * createView.
         */
        class ViewHolderOne extends RecyclerView.ViewHolder {
            public ImageView comment_photo;
            public TextView comment_nickname;
            public TextView comment_content;
            public TextView comment_time;
            public LinearLayout comment_content_container;
            public LinearLayout item;

            public ViewHolderOne(View convertView) {
                super(convertView);
                comment_photo = (ImageView) convertView.findViewById(R.id.comment_photo);
                comment_nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
                comment_content = (TextView) convertView.findViewById(R.id.comment_content);
                comment_time = (TextView) convertView.findViewById(R.id.comment_time);
                comment_content_container = (LinearLayout) convertView.findViewById(R.id.comment_content_container);
                item = (LinearLayout) convertView.findViewById(R.id.item);
            }
        }

        /**
         * Same views as ViewHolderOne, plus attachContain for the attachment views.
         */
        class ViewHolderTwo extends RecyclerView.ViewHolder {
            public ImageView comment_photo;
            public TextView comment_nickname;
            public TextView comment_content;
            public TextView comment_time;
            public LinearLayout comment_content_container;
            public LinearLayout item;
            public LinearLayout attachContain;

            public ViewHolderTwo(View convertView) {
                super(convertView);
                comment_photo = (ImageView) convertView.findViewById(R.id.comment_photo);
                comment_nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
                comment_content = (TextView) convertView.findViewById(R.id.comment_content);
                comment_time = (TextView) convertView.findViewById(R.id.comment_time);
                item = (LinearLayout) convertView.findViewById(R.id.item);
                comment_content_container = (LinearLayout) convertView.findViewById(R.id.comment_content_container);
                attachContain = (LinearLayout) convertView.findViewById(R.id.attachContain);
            }
        }
    }
}
