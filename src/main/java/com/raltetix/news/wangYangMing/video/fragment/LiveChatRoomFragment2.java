/*
 * Shows the chat room of a live video as a refreshable list of comments, and lets a logged-in user
 * post text, face stickers or one photo, either as a new comment or as a reply. Loading is a
 * chain. Page info is fetched with If-Modified-Since and falls back to copies cached in SPUtils.
 * Then comes an index page, then numbered static pages counted down by fixed_page_count. OkHttp
 * callbacks change the shared fields page, dataStatus, tbList and staticList and post numbered
 * messages to handler, which updates the views on the main thread. makeListData gives each comment
 * a row type, and TWChatRoomAdapter maps that type to one of six layouts.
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
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Must be hosted by VideoLiveAndReviewActivity, because onCreateView casts getActivity() to that
 * class to read the ZhiBoBean; any other host activity throws ClassCastException there. The
 * fragment is its own click listener for the share icon and the comment prompt.
 */
public class LiveChatRoomFragment2 extends BaseAppFragment implements View.OnClickListener {
    /**
     * Action of the broadcast that makes ChatRoomBroadcast start a pull-to-refresh; chatRefresh
     * registers the receiver for it on the host activity.
     */
    public static final String CHAT="com.tb.chat.refresh";//聊天室信息刷新
    /**
     * Action of the broadcast that carries a face file name in the "name" extra;
     * TYLiveChatSendGifBroadcastReceiver turns that name into a marker and posts it as a comment.
     */
    public static final String GIFNOTICE = "com.tb.livechat.sendGif";//gif表情通知
    private View view;
    private View mEmptyLayout;
    private RecyclerView mRecyclerView;
    /**
     * Comment prompt at the bottom of the page; besides opening the input popup on click, it is
     * the anchor view passed to showAtLocation, so the popup appears on the window this view
     * belongs to.
     */
    public  TextView news_comment;
    private SmartRefreshLayout refreshLayout;
    private TWChatRoomAdapter commentAdapter;
    private FrameLayout loading;
    private ProgressBar  loading_progress;
    /**
     * Live item read from the host activity; when it is null, sourceId and id stay null, sharing
     * does nothing and the first page-info request is skipped.
     */
    private ZhiBoBean zhiBoBean;
    private  ImageView share_news, empty_image;
    private  TextView refresh,comment_dialog_cancle,comment_dialog_submit;
    /**
     * Only read by initEmotionInput, which calls methods on it, so it has to be assigned before
     * that method runs.
     */
    private SmileyInputRoot rootView;

    /**
     * sourceId builds the comment file paths and every SPUtils cache key; id is sent as both
     * video_id and zhibo_id when posting and ends the share link as source_id.
     */
    private String sourceId,id;
    private TYLiveChatSendGifBroadcastReceiver sendGifBroadcastReceiver;
    private ChatRoomBroadcast twchatRoomBroadcast;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * Views and both broadcast receivers are set up whatever the ZhiBoBean holds, so onDestroy can
     * always unregister them; only when a ZhiBoBean exists are the ids copied and the first
     * page-info request started.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so layout params on the layout's root are not resolved
        // against a container.
        view = inflater.inflate(R.layout.video_comment_layout, null);
        zhiBoBean =  ((VideoLiveAndReviewActivity)getActivity()).getZhiBoBean();
        if (zhiBoBean == null) {
            // Without a live item there is nothing to load; jsonUrl stays empty, so a later
            // pull-to-refresh sends no request either.
            initView(view);
            gifBroadcastReceiver();
            chatRefresh();
        }else{
            // The ids are copied before initView runs, because initView hands sourceId to the
            // adapter's constructor.
            sourceId = zhiBoBean.sourceId;
            id = zhiBoBean.id;
            //加载视图
            initView(view);
            //注册表情通知
            gifBroadcastReceiver();
            //设置聊天室刷新广播
            chatRefresh();
            // Starts the load chain: page info first, then the index page via message 3, then a
            // static page when dataStatus turns out to be 2.
            getJsonData(sourceId);
        }
        return view;
    }


    /**
     * Finds the list views, binds allList to the adapter by reference so handler code only needs a
     * notify, wires pull-to-refresh to reLoad and load-more to loadMore, and builds the comment
     * popup.
     */
    private void initView(View view){
        mEmptyLayout=view.findViewById(R.id.empty_view);
        loading = (FrameLayout)view.findViewById(R.id.loading);
        loading_progress = (ProgressBar)view.findViewById(R.id.loading_progress);
        empty_image = (ImageView)view.findViewById(R.id.load_image);
        refresh = (TextView)view.findViewById(R.id.refresh);
        mRecyclerView=(RecyclerView)view.findViewById(R.id.recyclerview);
        refreshLayout=(SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // allList is passed as the adapter's mData, the same list object, so handler code clears
        // and refills it in place instead of swapping in a new list.
        commentAdapter=new TWChatRoomAdapter(getActivity(), allList, sourceId);
        mRecyclerView.setAdapter(commentAdapter);
        // Automatic load-more is off, so loadMore runs only when the user actually pulls up at the
        // end of the list.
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
        share_news = (ImageView)view.findViewById(R.id.share_news);
        share_news.setOnClickListener(this);
        news_comment = (TextView)view.findViewById(R.id.news_comment);
        news_comment.setOnClickListener(this);
        // Builds the popup once; showPop and every row tap reuse this same instance for the rest
        // of the fragment's life.
        initPop();
    }

    /**
     * Results go first to the Umeng share API so it can complete a share started from this
     * fragment; after that, picker and preview results replace the photo selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled pick or preview keeps the previous
        // selection unchanged.
        if (resultCode== getActivity().RESULT_OK){
            //233 选择图片，666 预览图片
            if (requestCode==233||requestCode==666){
                List<String> photos = null;
                if (data != null) {
                    // The picker and the preview both return the whole selection under
                    // "SELECTED_PHOTOS", not just new items, so the list is replaced rather than
                    // appended to.
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // Cleared even when no list came back, so a successful result without the extra
                // leaves the selection empty.
                selectedPhotos.clear();
                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unregisters the two receivers that onCreateView always registers; they are registered on the
     * activity, not the fragment, so without these calls they would still be registered after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(twchatRoomBroadcast);
        getActivity().unregisterReceiver(sendGifBroadcastReceiver);
    }

    /**
     * State of the comment popup built in initPop and reused by showPop; the grid adapter and the
     * submit methods read the same selectedPhotos list.
     */
    private PopupWindow pop;
    private View popView;
    private RecyclerView recycler_view;
    private PhotoAdapter photoAdapter;
    private EditText comment_edit;
    /**
     * Photos picked for the next comment; the same list object is given to photoAdapter, so
     * clearing it and notifying the adapter updates the grid. Only its first entry is uploaded.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * comment_id is emptied on every dismiss, whether after sending or after cancelling. That ends
     * reply mode, so the next comment opened from news_comment is not sent as a reply.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            comment_id = "";
        }
    };


    /**
     * Creates the popup with an edit box, send and cancel buttons, a face button and a four-column
     * photo grid that btnMore toggles against the keyboard; all of it is wired here once and shown
     * later by showPop.
     */
    private void initPop(){
        selectedPhotos.clear();
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.live_room_comment_layout,null);
        // Full width and wrapped height, so the popup takes only the height of its content when
        // shown at the bottom.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        comment_dialog_cancle = (TextView)popView.findViewById(R.id.comment_dialog_cancle);
        comment_dialog_submit = (TextView)popView.findViewById(R.id.comment_dialog_submit);
        comment_edit = (EditText)popView.findViewById(R.id.comment_edit);  //输入评论
        comment_edit.setFocusable(true);
        comment_edit.setFocusableInTouchMode(true);
        // Touching the edit box hides the photo grid so the keyboard can take its place; returning
        // false lets the EditText still handle the touch and take focus.
        comment_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShow){
                    isShow = false;
                    recycler_view.setVisibility(View.GONE);
                }
                return false;
            }
        });
        smileyBtn = popView.findViewById(R.id.btn_emotion);//表情按钮
        btnMore = popView.findViewById(R.id.btn_more); //显示GridView的按钮
        recycler_view = (RecyclerView)popView.findViewById(R.id.recycler_view);
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        // Four photos per row, laid out vertically; chosePic gets the tapped position through the
        // item touch listener below.
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(photoAdapter);
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chosePic(position);
            }
        }));
        // Focusable so the EditText inside the popup can receive keyboard input at all; touches
        // outside are not used to dismiss it.
        pop.setFocusable(true);      //设置PopupWindow可获取焦点
        pop.setOutsideTouchable(false); //在这里设置不能响点击外面
        pop.setBackgroundDrawable(new PaintDrawable());
        comment_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the dismiss so it does not stay open over the
                // page, and the selection is cleared so the next popup starts without photos.
                if (isSHowKeyboard(getActivity(), popView)) {
                    KeyBoardUtils.hideSoftKeyboard(getActivity());
                }
                selectedPhotos.clear();
                pop.dismiss();
            }
        });
        comment_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only non-empty text is sent; a comment with photos but no text is rejected here
                // with a toast, and nothing is sent when the network is down.
                String content = comment_edit.getText().toString();
                if (content != null && !content.equals("")) {
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        // Type 1 marks a first attempt, which allows exactly one resend if the
                        // server answers with the token-error message.
                        submitLiveVideoComment(content, 1);
                    } else {
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                } else {
                    ToastUtils.showShort(getActivity(), "发表内容不能为空");
                }
            }
        });
        pop.setOnDismissListener(onDismissListener);
        // Calls PopupWindow's hidden setTouchModal with false through reflection. If the method
        // cannot be found or invoked, the exception is only printed and the popup keeps its
        // default touch handling.
        try {
            Method m = PopupWindow.class.getDeclaredMethod(
                    "setTouchModal", boolean.class);
            m.setAccessible(true);
            m.invoke(pop, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Toggles between the keyboard and the photo grid, with isShow tracking the grid. With the
        // grid open, a tap hides the grid and opens the keyboard. With it closed, a tap hides the
        // keyboard and shows the grid.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is cleared first so the edit box does not pull the keyboard back up while
                // the grid is being shown.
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

    private View smileyBtn;//表情按钮
    private View btnMore; //显示GridView的按钮
    /**
     * Hands the edit box, face button and send button to rootView, and moves the photo grid into a
     * separately inflated menu, replacing recycler_view and photoAdapter. The new adapter still
     * shares selectedPhotos, so the selection survives the swap.
     */
    private void initEmotionInput(){
        rootView.initSmiley(comment_edit, smileyBtn, comment_dialog_submit);//设置表情输入
        View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.my_smiley_menu, null);
        rootView.setMoreView(moreView, btnMore);
        recycler_view = (RecyclerView)moreView.findViewById(R.id.recycler_view);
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
     * Stores "4" under "pop_from" in SPUtils, then clears the selection and hides the grid, and
     * shows the popup at the bottom. Typed text and comment_id are kept, so a reply target set by
     * a row tap just before this call stays in effect.
     */
    private void showPop(){
        //保存信息
        SPUtils.put(getActivity(), "pop_from","4");

        reSetPopView();
        // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window that
        // news_comment belongs to.
        pop.showAtLocation(news_comment, Gravity.BOTTOM, 0, 0);
        if (!isSHowKeyboard(getActivity(), popView)) {
            KeyBoardUtils.openKeybord(comment_edit, getActivity());
        }
    }

    /**
     * True while the photo grid is visible; reSetPopView, the edit box touch listener and btnMore
     * are what keep it in step with the grid's visibility.
     */
    private boolean isShow = false;
    private void reSetPopView(){
        selectedPhotos.clear();
        isShow = false;
        recycler_view.setVisibility(View.GONE);
    }


    /**
     * A position whose view type is 1 opens the picker for a single photo, with camera and without
     * GIFs, preselecting the current selection. Any other position opens a preview of the
     * selection, starting at that photo.
     */
    public void chosePic(int position) {
        if (photoAdapter.getItemViewType(position) == 1) {
            PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(false).setSelected(selectedPhotos).start(getActivity());
        } else {
            PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(position).start(getActivity());
        }
    }


    /**
     * Posts a comment with xUtils as a form body. The token is sent as an empty string when the
     * user has none, id goes out as both video_id and zhibo_id, and comment_id is added only in
     * reply mode.
     */
    private void submit(String comment_content){
        String apiUrl = UrlUtil.getApiUrl(getActivity());
        String url = apiUrl + "mobile/api/user/save_video_comment";
        RequestParams params = new RequestParams(url);
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")){
            params.addBodyParameter("token", BaseApp.getToken());
        }else{
            params.addBodyParameter("token","");
        }
        params.addBodyParameter("video_id",id);  //视频id
        params.addBodyParameter("zhibo_id",id);  //直播id
        params.addBodyParameter("content",comment_content);  //评论内容
        //如果是回复评论
        if (comment_id!=null&&!comment_id.equals("")){
            params.addBodyParameter("comment_id",comment_id);
        }
        // Only the first selected photo is sent: ImagePicUtils scales it down and turns it into a
        // string, which is wrapped in a one-element JSON array with a millisecond-time name and
        // suffix png. Example: with two photos picked, the array still has length 1.
        if (selectedPhotos.size()>0) {
            String pic = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
            JSONObject map = new JSONObject();
            map.put("ori_name", String.valueOf(System.currentTimeMillis()));
            map.put("suffix", "png");
            map.put("base64", pic);
            JSONArray arr = new JSONArray();
            arr.add(map);
            params.addBodyParameter("file", arr.toJSONString());
        }
        // Success is read from the "code" field of the first response. Only "success" clears the
        // box, closes the popup and reloads; any other code shows the failure toast and leaves the
        // popup open.
        x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> baiduResponses) {
                if (baiduResponses.get(0)!=null){
                    String result = baiduResponses.get(0).toString();
                    System.out.println("获取返回来的数据......" + result);
                    String respCode = JSON.parseObject(result.toString()).getString("code");
                    if (respCode.equals("success")) {
                        // The text is cleared and the popup dismissed, which also ends reply mode;
                        // then setRefreshAfterComment reloads the list from page 1.
                        comment_edit.setText("");
                        pop.dismiss();
                        Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
                        //刷新
                        setRefreshAfterComment();
                    }else{
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                if (throwable instanceof HttpException) {
                    HttpException httpEx = (HttpException) throwable;
                    int errorCode = httpEx.getCode();
                    String errorMsg = httpEx.getMessage();
                    String result = httpEx.getResult();
                } else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the same payload as submit, but as a LiveVideoCommentModel through Commrequest. type 1
     * is a first try and type 2 a resend. Only a type 1 failure with the token-error message goes
     * to handler as message 9, which calls this again with type 2. A comment is therefore resent
     * at most once.
     */
    private void submitLiveVideoComment(final String comment_content, final int type){
        LiveVideoCommentModel liveVideoCommentModel = new LiveVideoCommentModel();
        if (BaseApp.getToken() != null && !BaseApp.getToken().equals("")){
            liveVideoCommentModel.token = BaseApp.getToken();
        }else{
            liveVideoCommentModel.token = "";
        }
        liveVideoCommentModel.zhibo_id = id;
        liveVideoCommentModel.video_id = id;
        liveVideoCommentModel.content = comment_content;
        //如果是回复评论
        if (comment_id!=null&&!comment_id.equals("")){
            liveVideoCommentModel.comment_id = comment_id;
        }
        // The photo is handled as in submit: only the first selection, as a one-element JSON array
        // string stored in the model's file field.
        if (selectedPhotos.size()>0) {
            String pic = ImagePicUtils.convertIconToString(ImagePicUtils.lessenUriImage(selectedPhotos.get(0)));
            JSONObject map = new JSONObject();
            map.put("ori_name", String.valueOf(System.currentTimeMillis()));
            map.put("suffix", "png");
            map.put("base64", pic);
            JSONArray arr = new JSONArray();
            arr.add(map);
            liveVideoCommentModel.file = (arr.toJSONString());
        }
        Commrequest.submitTWLiveComment(getActivity(), liveVideoCommentModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseSuccessBean, int position) {
                //隐藏输入法键盘
                if (isSHowKeyboard(getActivity(), popView)) {
                    KeyBoardUtils.hideSoftKeyboard(getActivity());
                }
                // Success on this path only clears the text, dismisses the popup (ending reply
                // mode) and shows a toast; unlike submit, it does not reload the list.
                comment_edit.setText("");
                pop.dismiss();
                Toast.makeText(x.app(), "发表评论成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(BaseJsonBean baseErrorBean, String msg) {
                if (type==1){
                    if (msg!=null&&msg.equals("令牌不正确")){
                        // The resend goes through handler with the text in msg.obj, so it runs on
                        // the main thread, and the handler's null-activity check drops it if the
                        // screen was left.
                        Message message = new Message();
                        message.obj = comment_content;
                        message.what = 9;
                        handler.sendMessage(message);
                    }else {
                        Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(x.app(), "发表评论失败", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Id of the comment being replied to; empty means a new comment. Row taps set it just before
     * showPop, and the popup's dismiss listener empties it again.
     */
    private  String comment_id = "";
    //读取聊天室分页信息
    private void getJsonData(String source_id){
        // Stores the chat page-info path in jsonUrl, so reLoad can repeat the request, then
        // requests page_info.json in that folder. Example: sourceId "42" gives comment/zhibo/,
        // then CommentPathUtil's path for 42, then /42/chat/page_info.json.
        jsonUrl = "comment/zhibo/"+ CommentPathUtil.getPath(source_id)+"/"+source_id+"/chat/page_info.json";
        // getFilePath(jsonUrl) is the chat folder. It builds the request URL and is also the
        // directory where pageInfoData writes its file copy.
        pageInfoData(StringUrlUtil.getFilePath(jsonUrl)+"/page_info.json",StringUrlUtil.getFilePath(jsonUrl),"page_info.json");
    }

    /**
     * Puts page and dataStatus back to their first-load values and requests page info again, so
     * the handler rebuilds allList from the index page as on the first screen.
     */
    private void setRefreshAfterComment(){
        dataStatus = 0;
        page = 1;
        getJsonData(sourceId);
    }

    private  int fixed_page_count = 0;// 定长分页所用page_count
    private int temp_page_count = 0;// 变长
    private int total_page_count = 0;// 总页数
    /**
     * Number of comments reported by page info; zero makes pageInfoData post message 1 (empty
     * view) and makes loadMore stop at once.
     */
    private  int total_count = 0;
    /**
     * Number of items on the variable-length page. With at least one fixed page and fewer than 10
     * of these, dataStatus becomes 2 and the first screen is topped up with a static page.
     */
    private int temp_count = 0;
    /**
     * Rows shown by the adapter, the same object as its mData. The handler rebuilds it from tbList
     * and appends staticList for each static page.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    /**
     * Last parsed page info, from the server or from the SPUtils cache; its counters are copied
     * into the int fields above.
     */
    private  CommentPageInfoBean pageInfoBean;
    /**
     * Starts at 1 and goes up by one with each list page loaded: 2 after the index page, 3 and up
     * after static pages. The handler uses it to tell the first screen from later load-more
     * results.
     */
    private  int page = 1;
    /**
     * Empty until getJsonData runs; reLoad sends no request while it is empty.
     */
    private String jsonUrl = "";
    /**
     * Comments of the index page. The OkHttp callback threads fill it and the handler reads it on
     * the main thread after message 6, 7 or 12.
     */
    private  List<RecycleCommentNewsBean> tbList = new ArrayList<>();

    /**
     * Shared client from Okhttp3Utils; its callbacks run off the main thread, so they only change
     * fields and post messages to handler for anything touching views.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();

    /**
     * Created along with the fragment on the main thread, so every message is handled there. The
     * OkHttp callbacks and the comment resend talk to the UI only through the what codes handled
     * below.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // An answer that arrives after the screen was left finds no activity and is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case 1://页码加载 没有数据
                    // Page info reported zero comments: the spinner and refresh indicator stop and
                    // the empty view appears.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 3://加载评论列表首页
                    // Page info found comments, so the chat index.json is fetched as a first load
                    // (isFresh false), which adds its page and moves page from 1 to 2.
                    String json = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/index.json";
                    listIndexData(StringUrlUtil.checkSeparator(json), StringUrlUtil.getFilePath(json), StringUrlUtil.getFileName(json), false);
                    break;
                case 4://刷新 首次刷新
                    // Replaces the shown rows with tbList in place, keeping the adapter's list
                    // reference valid.
                    allList.clear();
                    allList.addAll(makeListData(tbList));
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                case 6://1加载更多 2下拉
                    // dataStatus 2 means the index page is short, so a static page is fetched
                    // before anything is shown; message 7 then shows both lists together.
                    if (dataStatus == 2){
                        getStaticFirstPage();
                    }else {
                        // page 2 means the index page was just loaded as the first screen, so both
                        // indicators close and the empty view hides; above 2 only load-more
                        // closes.
                        if (page == 2){
                            loading.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }else if (page > 2){
                            refreshLayout.finishLoadMore();
                        }
                        allList.clear();
                        allList.addAll(makeListData(tbList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 7:
                    // page 3 is the first screen on the dataStatus 2 path: index page (page 2),
                    // then one static page (page 3). The rows become tbList followed by
                    // staticList. From page 4 on, static pages are only appended. Example: 7 index
                    // comments and a static page of 20 give 27 rows, and the next page of 20 makes
                    // 47.
                    if (page == 3){
                        allList.clear();
                        allList.addAll(makeListData(tbList));
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        loading.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.GONE);
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    }else {
                        loading.setVisibility(View.GONE);
                        refreshLayout.finishLoadMore();
                        allList.addAll(makeListData(staticList));
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 9://令牌失效后重新提交评论
                    String content = (String)msg.obj;
                    // Resends with type 2, so a second token failure shows the failure toast
                    // instead of posting message 9 again.
                    submitLiveVideoComment(content, 2);
                    break;
                case 10:
                    // Page info could not be used and nothing was cached, or the server answered
                    // with another status: both indicators stop and the empty view is shown.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    // The index page failed and nothing was cached for it: empty view, plus a
                    // toast chosen by whether the network is available.
                    loading.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    if(NetWorkUtil.isNetworkAvailable(getActivity())){
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 12:
                    // A static page failed. At page 2 this is the first screen: with dataStatus 2
                    // and a non-empty tbList the index comments alone are shown, so the list is
                    // not left blank. Otherwise only load-more closes. On later pages load-more
                    // closes with a toast chosen by network state.
                    if (page == 2){
                        if (dataStatus == 2){
                            if (tbList.size() > 0) {
                                loading.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.GONE);
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                allList.clear();
                                allList.addAll(makeListData(tbList));
                                commentAdapter.notifyDataSetChanged();
                            }
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                    }else {
                        refreshLayout.finishLoadMore();
                        if(NetWorkUtil.isNetworkAvailable(getActivity())){
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Sets each bean's type from three things: whether it has text, whether it has its own
     * attachment, and whether its relJson has a creator with or without attachments. Beans are
     * changed in place, and the same objects are returned in a new list. attachList and relJson
     * are dereferenced, so both must be non-null.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> tbList){
        List<RecycleCommentNewsBean> list = new ArrayList<>();
        for (int i = 0; i < tbList.size(); i++) {

            RecycleCommentNewsBean bean = tbList.get(i);
            // When hasContent is false the bean keeps the type parsed from JSON, because every
            // assignment below sits inside a hasContent check.
            boolean hasContent = (bean.content!=null && !bean.content.equals(""));
            boolean hasPic = bean.attachList.size()>0;
            RelJson relJson = bean.relJson;
            // With no relJson creator the type is 1 (text) or 4 (text and picture). A relJson
            // creator without attachments gives 2 or 5, and one with attachments gives 3 or 6.
            // Example: text, one picture and a quoted comment with one attachment gives 6.
            if (relJson.getCreator()!=null){
                List<AttachListBean> attachListBeen_Rel = relJson.getAttachList();
                if (attachListBeen_Rel.size() > 0){
                    AttachListBean recallAttachListBean = attachListBeen_Rel.get(0);
                    if(hasContent){ //有评论文本3,6
                        if(hasPic)   //6
                            bean.type = "6";
                        else        //3
                            bean.type = "3";
                    }
                }else {                  //有评论文本2,5
                    if(hasContent){
                        if(hasPic)   //5
                            bean.type = "5";
                        else        //2
                            bean.type = "2";
                    }
                }
            }else {
                if(hasContent){      //1,4
                    if(hasPic)    //4
                        bean.type = "4";
                    else         //1
                        bean.type = "1";
                }
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * pageInfoData sets this only when temp_page_count is at least 1; otherwise it keeps its old
     * value, which reLoad and setRefreshAfterComment reset to 0.
     */
    private int dataStatus = 0;//1 动态刷新加载更多  2 静态刷新加载更多 3 动态加载更多

    /**
     * Share needs the live item, so it does nothing without one. Commenting needs a login; without
     * one, a notice string from resources is shown instead of the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_news://分享直播
                if (zhiBoBean == null) {
                    break;
                }
                UMImage thumb;
                // The share link is the static host plus a share page with source_type video and
                // id as source_id.
                UMWeb web = new UMWeb(UrlUtil.getStaticUrl(getActivity())+"mobile/view/share_show?source_type=video&source_id=" +id);
                // A non-empty image path is joined to the static host after checkSeparator;
                // without an image, the launcher icon is the thumbnail.
                if (zhiBoBean.image!=null && !zhiBoBean.image.equals("")){
                    String src = StringUrlUtil.checkSeparator(zhiBoBean.image);
                    String path = UrlUtil.getStaticUrl(getActivity()) + src;
                    thumb = new UMImage(getActivity(), path);
                }else {
                    thumb = new UMImage(getActivity(), R.mipmap.ic_launcher);
                }
                web.setThumb(thumb);
                // The description falls back to the title when it is null or empty.
                if (zhiBoBean.description!=null&& !zhiBoBean.description.equals(""))
                    web.setDescription(zhiBoBean.description);
                else
                    web.setDescription(zhiBoBean.title);
                web.setTitle(zhiBoBean.title);
                share(web);
                break;
            case R.id.news_comment://评论
                if (BaseApp.isLogin()){
                    // comment_id is empty at this point, because every dismiss clears it, so this
                    // opens a new comment rather than a reply.
                    showPop();

                }else{
                    ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.comment_notice));
                }

                break;
        }
    }

    /**
     * Opens the Umeng share board centred, with a cancel button and no indicator, listing four
     * share platforms; umShareListener receives the outcome.
     */
    private void share(UMWeb web){
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }

    /**
     * The analytics page "zhiboChat" is started here and ended in onPause, so time is counted only
     * while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("zhiboChat");
        //直播间评论

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("zhiboChat");
        //直播间评论
    }

    /**
     * Only a completed share records the "Forward" event; errors are just logged, and start and
     * cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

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
    };

    /**
     * Any CHAT broadcast calls autoRefresh, which fires the refresh listener and so reLoad,
     * restarting the load from page info.
     */
    class ChatRoomBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 注册聊天室刷新广播
     */
    private void chatRefresh(){
        // Registered on the activity, not the fragment, and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(CHAT);
        twchatRoomBroadcast = new ChatRoomBroadcast();
        getActivity().registerReceiver(twchatRoomBroadcast, intentFilter);
    }
    /**
     * 评论分段处理
     */
    private JSONArray total;
    /**
     * Binds RecycleCommentNewsBean rows to six layouts using the type string set in makeListData.
     * Its mData is the fragment's allList. Being an inner class, it sets the fragment's comment_id
     * and calls showPop when a comment or its quoted part is tapped.
     */
    public class TWChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * sourceId as it was when the adapter was built, which is null when the fragment had no
         * live item.
         */
        private String id;
        protected Context context;
        public List<RecycleCommentNewsBean> mData;
        /**
         * This constructor leaves mData null; getItemCount then reports 0 until setList supplies a
         * list.
         */
        public TWChatRoomAdapter(Context context) {
            this.context = context;
        }

        public TWChatRoomAdapter(Context context, List<RecycleCommentNewsBean> dataList,String id) {
            this.mData = dataList;
            this.context = context;
            this.id = id;
        }

        /**
         * Replaces the list reference without notifying, so the caller must call a notify method
         * afterwards.
         */
        public void setList(List<RecycleCommentNewsBean> list) {
            this.mData = list;
        }

        /**
         * These values match the type strings "1" to "6" that makeListData writes; getItemViewType
         * converts one to the other.
         */
        public final static int TYPE_ONE = 1;//只有文字内容
        public final static int TYPE_TWO = 2;//有文字和转发
        public final static int TYPE_THREE = 3;//有文字和文字/图片
        public final static int TYPE_FOUR = 4;//有文字和图片
        public final static int TYPE_FIVE = 5;//有文字/图片和文字
        public final static int TYPE_SIX = 6;//有文字/图片和文字/图片

        /**
         * Inflates the layout for the view type, using the parent for layout params without
         * attaching to it. getItemViewType only returns these six values, so the default null
         * holder is never produced.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            switch (viewType) {
                case TYPE_ONE:
                    view = LayoutInflater.from(context).inflate(R.layout.tw_chat_item1, parent, false);
                    holder = new ViewHolderOne(view);
                    break;
                case TYPE_TWO:
                    view = LayoutInflater.from(context).inflate(R.layout.tw_chat_item2,parent,false);
                    holder = new ViewHolderTwo(view);
                    break;
                case TYPE_THREE:
                    view = LayoutInflater.from(context).inflate(R.layout.tw_chat_item3,parent,false);
                    holder = new ViewHolderThree(view);
                    break;
                case TYPE_FOUR:
                    view = LayoutInflater.from(context).inflate(R.layout.tw_chat_item4,parent,false);
                    holder = new ViewHolderFour(view);
                    break;
                case TYPE_FIVE:
                    view = LayoutInflater.from(context).inflate(R.layout.tw_chat_item5,parent,false);
                    holder = new ViewHolderFive(view);
                    break;
                case TYPE_SIX:
                    view = LayoutInflater.from(context).inflate(R.layout.tw_chat_item6,parent,false);
                    holder = new ViewHolderSix(view);
                    break;
                default:
                    break;
            }
            return holder;
        }
         /**
          * Text-only row: avatar, name, time and a container that createView fills; item is the
          * tap target for replying.
          */
         class ViewHolderOne extends RecyclerView.ViewHolder {
            public TextView chat_time,chat_nickname,chat_content;
            public ImageView chat_photo;
            public LinearLayout item, comment_content_container;
            public ViewHolderOne(View view) {
                super(view);
                chat_time = (TextView) view.findViewById(R.id.chat_time);
                chat_photo = (ImageView) view.findViewById(R.id.chat_photo);
                chat_nickname = (TextView) view.findViewById(R.id.chat_nickname);
                chat_content = (TextView) view.findViewById(R.id.chat_content);
                comment_content_container = (LinearLayout)view.findViewById(R.id.comment_content_container);
                item = (LinearLayout) view.findViewById(R.id.item);
            }
        }
         /**
          * Own text plus a quoted comment without attachment; item1 replies to the comment and
          * item2 to the quoted one.
          */
         class ViewHolderTwo extends RecyclerView.ViewHolder {
            public TextView chat_time,chat_nickname,chat_content,recall_chat_nickname,recall_chat_content;
            public ImageView chat_photo,recall_chat_photo;
            public LinearLayout item1,item2,chat_content_container,recall_chat_content_container;
            public ViewHolderTwo(View view) {
                super(view);
                chat_time = (TextView) view.findViewById(R.id.chat_time);
                chat_photo = (ImageView) view.findViewById(R.id.chat_photo);
                //转发的用户头像
                recall_chat_photo = (ImageView) view.findViewById(R.id.recall_chat_photo);
                chat_nickname = (TextView) view.findViewById(R.id.chat_nickname);
                chat_content = (TextView) view.findViewById(R.id.chat_content);
                recall_chat_nickname = (TextView) view.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) view.findViewById(R.id.recall_chat_content);
                item1 = (LinearLayout) view.findViewById(R.id.item1);
                item2 = (LinearLayout) view.findViewById(R.id.item2);
                chat_content_container = (LinearLayout)view.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout)view.findViewById(R.id.recall_chat_content_container);
            }
        }
        /**
         * Like ViewHolderTwo, but the quoted comment has an image, shown in recall_chat_img.
         */
        class ViewHolderThree extends RecyclerView.ViewHolder {
            public TextView chat_time,chat_nickname,chat_content,recall_chat_nickname,recall_chat_content;
            public ImageView recall_chat_img,chat_photo,recall_chat_photo;
            public LinearLayout item2,chat_content_container,recall_chat_content_container;
            public ViewHolderThree(View view) {
                super(view);
                chat_time = (TextView) view.findViewById(R.id.chat_time);
                chat_photo = (ImageView) view.findViewById(R.id.chat_photo);
                //转发的用户头像
                recall_chat_photo = (ImageView) view.findViewById(R.id.recall_chat_photo);
                chat_nickname = (TextView) view.findViewById(R.id.chat_nickname);
                chat_content = (TextView) view.findViewById(R.id.chat_content);
                recall_chat_nickname = (TextView) view.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) view.findViewById(R.id.recall_chat_content);
                recall_chat_img = (ImageView) view.findViewById(R.id.recall_chat_img);
                item2 = (LinearLayout) view.findViewById(R.id.item2);
                chat_content_container = (LinearLayout)view.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout)view.findViewById(R.id.recall_chat_content_container);

            }
        }
         /**
          * Own text plus own picture in chat_img; item is the reply tap target.
          */
         class ViewHolderFour extends RecyclerView.ViewHolder {
            public TextView chat_time,chat_nickname,chat_content;
            public ImageView chat_photo,chat_img;
            public LinearLayout item, chat_content_container;
            public ViewHolderFour(View view) {
                super(view);
                chat_time = (TextView) view.findViewById(R.id.chat_time);
                chat_photo = (ImageView) view.findViewById(R.id.chat_photo);

                chat_nickname = (TextView) view.findViewById(R.id.chat_nickname);
                chat_content = (TextView) view.findViewById(R.id.chat_content);
                chat_img = (ImageView) view.findViewById(R.id.chat_img);
                item = (LinearLayout) view.findViewById(R.id.item);
                chat_content_container = (LinearLayout)view.findViewById(R.id.chat_content_container);
            }
        }
         /**
          * Own text and picture plus a quoted text-only comment, with separate tap targets item1
          * and item2.
          */
         class ViewHolderFive extends RecyclerView.ViewHolder {
            public TextView chat_time,chat_nickname,chat_content,recall_chat_nickname,recall_chat_content;
            public ImageView recall_chat_photo,chat_photo,chat_img;
            public LinearLayout item1,item2, chat_content_container,recall_chat_content_container;
            public ViewHolderFive(View view) {
                super(view);
                chat_time = (TextView) view.findViewById(R.id.chat_time);
                chat_photo = (ImageView) view.findViewById(R.id.chat_photo);
                //转发的用户头像
                recall_chat_photo = (ImageView) view.findViewById(R.id.recall_chat_photo);
                chat_nickname = (TextView) view.findViewById(R.id.chat_nickname);
                chat_content = (TextView) view.findViewById(R.id.chat_content);
                chat_img = (ImageView) view.findViewById(R.id.chat_img);
                recall_chat_nickname = (TextView) view.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) view.findViewById(R.id.recall_chat_content);
                item1 = (LinearLayout) view.findViewById(R.id.item1);
                item2 = (LinearLayout) view.findViewById(R.id.item2);
                chat_content_container = (LinearLayout)view.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout)view.findViewById(R.id.recall_chat_content_container);
            }
        }
         /**
          * Both pictures: chat_img for the comment itself and recall_comment_img for the quoted
          * one.
          */
         class ViewHolderSix extends RecyclerView.ViewHolder {
            public TextView chat_time,chat_nickname,chat_content,recall_chat_nickname,recall_chat_content;
            public ImageView recall_chat_photo,chat_photo,chat_img,recall_comment_img;
            public LinearLayout item1,item2,chat_content_container,recall_chat_content_container;
            public ViewHolderSix(View view) {
                super(view);
                chat_time = (TextView) view.findViewById(R.id.chat_time);
                chat_photo = (ImageView) view.findViewById(R.id.chat_photo);
                //转发的用户头像
                recall_chat_photo = (ImageView) view.findViewById(R.id.recall_chat_photo);
                chat_nickname = (TextView) view.findViewById(R.id.chat_nickname);
                //原评论文字
                chat_content = (TextView) view.findViewById(R.id.chat_content);
                chat_img = (ImageView) view.findViewById(R.id.chat_img);
                recall_chat_nickname = (TextView) view.findViewById(R.id.recall_chat_nickname);
                recall_chat_content = (TextView) view.findViewById(R.id.recall_chat_content);
                recall_comment_img = (ImageView) view.findViewById(R.id.recall_comment_img);
                item1 = (LinearLayout) view.findViewById(R.id.item1);
                item2 = (LinearLayout) view.findViewById(R.id.item2);
                chat_content_container = (LinearLayout)view.findViewById(R.id.chat_content_container);
                recall_chat_content_container = (LinearLayout)view.findViewById(R.id.recall_chat_content_container);
            }
        }


        /**
         * Each case sets time, name, avatar and content, then the tap handlers. Each bind writes
         * these fields afresh because holders are reused, and createView empties its container
         * first.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_ONE:
                    //只有文字的评论
                    final RecycleCommentNewsBean rcnb1 = mData.get(position);
                    ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
                    String imgUrlStatic = UrlUtil.getResStaticUrl(context);
                    //评论发表时间
                    viewHolderOne.chat_time.setText(rcnb1.createTime);
                    //用户昵称
                    viewHolderOne.chat_nickname.setText(rcnb1.creator.getName());
                    //用户图像
                    viewHolderOne.chat_photo.setImageResource(R.mipmap.avatar);
                    // The avatar is reset to the default and tagged with the URL before loading,
                    // so a reused holder does not keep the previous user's picture when this user
                    // has no URL.
                    String tagId = mData.get(position).creator.getImgUrl();
                    viewHolderOne.chat_photo.setTag(tagId);
                    // Absolute http URLs load as given; other paths are prefixed with the resource
                    // static host after checkSeparator, and either way they load into a circle.
                    if(rcnb1.creator.getImgUrl()!=null && !rcnb1.creator.getImgUrl().equals("")){
                        String path = rcnb1.creator.getImgUrl();
                        if (tagId.equals(viewHolderOne.chat_photo.getTag()))
                            if(path.startsWith("http"))
                                GlideImageUtils.LoadCircleImage(context,path, viewHolderOne.chat_photo);
                            else
                                GlideImageUtils.LoadCircleImage(context,imgUrlStatic + StringUrlUtil.checkSeparator(path), viewHolderOne.chat_photo);
                    }
                    //评论内容
                    List<ZhiboContentBean> zcb1 = formatData(rcnb1);
                    createView(zcb1, viewHolderOne.comment_content_container);
                    //点击事件
                    viewHolderOne.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the row replies to this comment: comment_id is set before
                            // showPop, and showPop keeps it.
                            comment_id = rcnb1.id;
                            showPop();
                        }
                    });
                    break;
                case TYPE_TWO:
                    //有评论文本+转发内容
                    final RecycleCommentNewsBean rcnb2 = mData.get(position);
                    ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
                    String imgUrlStatic2 = UrlUtil.getResStaticUrl(context);
                    //评论发表时间
                    viewHolderTwo.chat_time.setText(rcnb2.createTime);
                    //评论者用户昵称
                    viewHolderTwo.chat_nickname.setText(rcnb2.creator.getName());
                    List<ZhiboContentBean> zcb2 = formatData(rcnb2);
                    createView(zcb2, viewHolderTwo.chat_content_container);
                    viewHolderTwo.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = rcnb2.id;
                            showPop();
                        }
                    });
                    viewHolderTwo.chat_photo.setImageResource(R.mipmap.avatar);
                    String tagId2 = mData.get(position).creator.getImgUrl();
                    viewHolderTwo.chat_photo.setTag(tagId2);
                    if (rcnb2.creator.getImgUrl() != null && !rcnb2.creator.getImgUrl().equals("")) {
                        String path2 = rcnb2.creator.getImgUrl();
                        if (tagId2.equals(viewHolderTwo.chat_photo.getTag()))
                            if(path2.startsWith("http"))
                                GlideImageUtils.LoadCircleImage(context, path2, viewHolderTwo.chat_photo);
                            else
                                GlideImageUtils.LoadCircleImage(context, imgUrlStatic2 + StringUrlUtil.checkSeparator(path2), viewHolderTwo.chat_photo);
                    }
                    //如果有转发内容
                    final RelJson relJson = rcnb2.relJson;
                    //转发者用户昵称和时间
                    viewHolderTwo.recall_chat_nickname.setText(relJson.getCreator().getName() + "  " + relJson.getCreateTime());
                    // makeListData gives type 2 only when relJson has a creator, so getCreator()
                    // is dereferenced here without a check.
                    viewHolderTwo.recall_chat_photo.setTag(relJson.getCreator().getImgUrl());
                    if(relJson.getCreator().getImgUrl()!=null&& !relJson.getCreator().getImgUrl().equals("")) {
                        String path2 = relJson.getCreator().getImgUrl();
                        if (path2.equals(viewHolderTwo.recall_chat_photo.getTag()))
                            if(path2.startsWith("http"))
                                GlideImageUtils.LoadCircleImage(context, path2, viewHolderTwo.recall_chat_photo);
                            else
                                GlideImageUtils.LoadCircleImage(context, imgUrlStatic2 + StringUrlUtil.checkSeparator(path2), viewHolderTwo.recall_chat_photo);
                    }
                    //转发评论的文字
                    List<ZhiboContentBean> zcb3 = formatData(relJson.getContent());
                    createView(zcb3, viewHolderTwo.recall_chat_content_container);
                    viewHolderTwo.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the quoted part replies to the quoted comment's id instead
                            // of the row's own.
                            comment_id = relJson.getId();
                            showPop();
                        }
                    });
                    break;
                case TYPE_THREE:
                    //有评论文本+转发内容(含图片)
                    final RecycleCommentNewsBean rcnb3 = mData.get(position);
                    ViewHolderThree viewHolderThree = (ViewHolderThree) holder;
                    String imgUrlStatic3 = UrlUtil.getResStaticUrl(context);
                    //评论发表时间
                    viewHolderThree.chat_time.setText(rcnb3.createTime);
                    //评论者用户昵称
                    viewHolderThree.chat_nickname.setText(rcnb3.creator.getName());
                    List<ZhiboContentBean> zcb4 = formatData(rcnb3);
                    createView(zcb4, viewHolderThree.chat_content_container);
                    viewHolderThree.chat_photo.setImageResource(R.mipmap.avatar);
                    String tagId3 = mData.get(position).creator.getImgUrl();
                    viewHolderThree.chat_photo.setTag(tagId3);
                    if (!(tagId3 == null || tagId3.equals(""))) {
                        String path3 = rcnb3.creator.getImgUrl();
                        if (tagId3.equals(viewHolderThree.chat_photo.getTag()))
                            if(path3.startsWith("http"))
                                GlideImageUtils.LoadCircleImage(context, path3, viewHolderThree.chat_photo);
                            else
                                GlideImageUtils.LoadCircleImage(context, imgUrlStatic3 + StringUrlUtil.checkSeparator(path3), viewHolderThree.chat_photo);
                    }
                    //如果有转发内容
                    final RelJson relJson3 = rcnb3.relJson;
                    //转发者用户昵称和时间
                    viewHolderThree.recall_chat_nickname.setText(relJson3.getCreator().getName() + "  " + relJson3.getCreateTime());
                    viewHolderThree.recall_chat_photo.setTag(relJson3.getCreator().getImgUrl());
                    if(!(relJson3.getCreator().getImgUrl()==null || relJson3.getCreator().getImgUrl().equals(""))) {
                        String path3 = relJson3.getCreator().getImgUrl();
                        if (path3.equals(viewHolderThree.recall_chat_photo.getTag()))
                            if(path3.startsWith("http"))
                                GlideImageUtils.LoadCircleImage(context, path3, viewHolderThree.recall_chat_photo);
                            else
                                GlideImageUtils.LoadCircleImage(context, imgUrlStatic3 + StringUrlUtil.checkSeparator(path3), viewHolderThree.recall_chat_photo);
                    }
                    //转发评论的文字
                    List<ZhiboContentBean> zcb5 = formatData(relJson3.getContent());
                    createView(zcb5, viewHolderThree.recall_chat_content_container);
                    viewHolderThree.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = relJson3.getId();
                            showPop();
                        }
                    });
                    // makeListData gives type 3 only when relJson has at least one attachment, so
                    // get(0) finds an item; only that first one is shown.
                    AttachListBean attachBean = relJson3.getAttachList().get(0);

                    // Only attachments of type "3" get an image load and a click handler.
                    if (attachBean.getType().equals("3")) {
                        // Width and height arrive as strings and are parsed as ints, so a
                        // non-numeric value throws NumberFormatException during binding.
                        int width = Integer.parseInt(attachBean.getWidth());
                        int height = Integer.parseInt(attachBean.getHeight());
                        // Scales the requested size by width band: above 800 to 60%, 401 to 800 to
                        // 70%, 200 to 400 to 80%, under 200 unchanged. Integer math truncates:
                        // 1000x750 gives 600x450, 600x400 gives 420x280, 333x250 gives 266x200,
                        // and 150x100 stays.
                        if (width > 800) {
                            width = width * 6 / 10;
                            height = height * 6 / 10;
                        } else if (width <= 800 && width > 400) {
                            width = width * 7 / 10;
                            height = height * 7 / 10;
                        } else if (width >= 200 && width <= 400) {
                            width = width * 8 / 10;
                            height = height * 8 / 10;
                        }

                        String thumbnailUrlSrc = StringUrlUtil.checkSeparator(attachBean.getThumbnailUrl());
                        final String photoUrlSrc = StringUrlUtil.checkSeparator(attachBean.getUrl());
                        final String photoUrl = attachBean.getUrl();
                        // The thumbnail is decoded as RGB_565 at the scaled size and
                        // centre-cropped, showing the default large image while loading and on
                        // error.
                        if (attachBean.getThumbnailUrl().startsWith("http")){
                            GlideApp.with(context).load(attachBean.getThumbnailUrl()).placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height))
                                    .centerCrop().into(viewHolderThree.recall_chat_img);
                        }else {
                            GlideApp.with(context).load(imgUrlStatic3+thumbnailUrlSrc).placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height))
                                    .centerCrop().into(viewHolderThree.recall_chat_img);
                        }
                        // Tapping opens NewsPhotoViewActivity with the full image URL: as given
                        // when it starts with http, otherwise joined to the resource static host.
                        viewHolderThree.recall_chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent photoIntent = new Intent(context, NewsPhotoViewActivity.class);
                                if(photoUrl.startsWith("http"))
                                    photoIntent.putExtra("PHOTO_URL", photoUrl);
                                else
                                    photoIntent.putExtra("PHOTO_URL", imgUrlStatic3+photoUrlSrc);
                                context.startActivity(photoIntent);
                            }
                        });
                    }
                    break;
                case TYPE_FOUR:
                    //有图片
                    final RecycleCommentNewsBean rcnb4 = mData.get(position);
                    ViewHolderFour viewHolderFour = (ViewHolderFour) holder;
                    String imgUrlStatic4 = UrlUtil.getResStaticUrl(context);
                    //评论发表时间
                    viewHolderFour.chat_time.setText(rcnb4.createTime);
                    //评论者用户昵称
                    viewHolderFour.chat_nickname.setText(rcnb4.creator.getName());
                    viewHolderFour.chat_photo.setImageResource(R.mipmap.avatar);
                    String tagId4 = mData.get(position).creator.getImgUrl();
                    viewHolderFour.chat_photo.setTag(tagId4);
                    if(rcnb4.creator.getImgUrl()!=null && !rcnb4.creator.getImgUrl().equals("")) {
                        String path4 = rcnb4.creator.getImgUrl();
                        if (tagId4.equals(viewHolderFour.chat_photo.getTag()))
                            if(path4.startsWith("http"))
                                GlideImageUtils.LoadCircleImage(context, path4, viewHolderFour.chat_photo);
                            else
                                GlideImageUtils.LoadCircleImage(context, imgUrlStatic4 + StringUrlUtil.checkSeparator(path4), viewHolderFour.chat_photo);
                    }
                    // Types 4, 5 and 6 come from makeListData only when attachList has an item, so
                    // get(0) is present; the same size bands as above apply.
                    final AttachListBean attachBean4 = rcnb4.attachList.get(0);
                    if (attachBean4.getType().equals("3")) {
                        int width = Integer.parseInt(attachBean4.getWidth());
                        int height = Integer.parseInt(attachBean4.getHeight());
                        if (width > 800) {
                            width = width * 6 / 10;
                            height = height * 6 / 10;
                        } else if (width <= 800 && width > 400) {
                            width = width * 7 / 10;
                            height = height * 7 / 10;
                        } else if (width >= 200 && width <= 400) {
                            width = width * 8 / 10;
                            height = height * 8 / 10;
                        }
                        String thumbnailUrlSrc = StringUrlUtil.checkSeparator(attachBean4.getThumbnailUrl());
                        final String photoUrlSrc = StringUrlUtil.checkSeparator(attachBean4.getUrl());
                        final String photoUrl = attachBean4.getUrl();
                        if (attachBean4.getThumbnailUrl().startsWith("http")){
                            GlideApp.with(context).load(attachBean4.getThumbnailUrl()).placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height))
                                    .centerCrop().into(viewHolderFour.chat_img);
                        }else {
                            GlideApp.with(context).load(imgUrlStatic4+thumbnailUrlSrc).placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height))
                                    .centerCrop().into(viewHolderFour.chat_img);
                        }

                        viewHolderFour.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent photoIntent = new Intent(context, NewsPhotoViewActivity.class);
                                if(photoUrl.startsWith("http"))
                                    photoIntent.putExtra("PHOTO_URL", photoUrl);
                                else
                                    photoIntent.putExtra("PHOTO_URL",imgUrlStatic4+photoUrlSrc);
                                context.startActivity(photoIntent);
                            }
                        });
                    }
                    //评论的文字
                    List<ZhiboContentBean> zcb6 = formatData(rcnb4);
                    createView(zcb6, viewHolderFour.chat_content_container);

                    viewHolderFour.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = rcnb4.id;
                            showPop();
                        }
                    });
                    break;
                case TYPE_FIVE:
                    //有文字/图片+文字
                    final RecycleCommentNewsBean rcnb5 = mData.get(position);
                    ViewHolderFive viewHolderFive = (ViewHolderFive) holder;
                    String imgUrlStatic5 = UrlUtil.getResStaticUrl(context);
                    //评论发表时间
                    viewHolderFive.chat_time.setText(rcnb5.createTime);
                    //评论者用户昵称
                    viewHolderFive.chat_nickname.setText(rcnb5.creator.getName());
                    List<ZhiboContentBean> zcb7 = formatData(rcnb5);
                    createView(zcb7, viewHolderFive.chat_content_container);
                    viewHolderFive.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = rcnb5.id;
                            showPop();
                        }
                    });
                    viewHolderFive.chat_photo.setImageResource(R.mipmap.avatar);
                    String tagId5 = mData.get(position).creator.getImgUrl();
                    viewHolderFive.chat_photo.setTag(tagId5);
                    if (rcnb5.creator.getImgUrl() != null && !rcnb5.creator.getImgUrl().equals("")) {
                        String path5 = rcnb5.creator.getImgUrl();
                        if (tagId5.equals(viewHolderFive.chat_photo.getTag()))
                            if(path5.startsWith("http"))
                                GlideImageUtils.LoadCircleImage(context, path5, viewHolderFive.chat_photo);
                            else
                                GlideImageUtils.LoadCircleImage(context, imgUrlStatic5 + StringUrlUtil.checkSeparator(path5), viewHolderFive.chat_photo);
                    }
                    // Own attachment of a type 5 row, handled like TYPE_FOUR's image.
                    final AttachListBean attachBean5 = rcnb5.attachList.get(0);
                    if (attachBean5.getType().equals("3")) {
                        int width = Integer.parseInt(attachBean5.getWidth());
                        int height = Integer.parseInt(attachBean5.getHeight());
                        if (width > 800) {
                            width = width * 6 / 10;
                            height = height * 6 / 10;
                        } else if (width <= 800 && width > 400) {
                            width = width * 7 / 10;
                            height = height * 7 / 10;
                        } else if (width >= 200 && width <= 400) {
                            width = width * 8 / 10;
                            height = height * 8 / 10;
                        }
                        String thumbnailUrlSrc = StringUrlUtil.checkSeparator(attachBean5.getThumbnailUrl());
                        final String photoUrlSrc = StringUrlUtil.checkSeparator(attachBean5.getUrl());
                        final String photoUrl = attachBean5.getUrl();
                        if (attachBean5.getThumbnailUrl().startsWith("http")){
                            GlideApp.with(context).load(attachBean5.getThumbnailUrl()).placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height))
                                    .centerCrop().into(viewHolderFive.chat_img);
                        }else {
                            GlideApp.with(context).load(imgUrlStatic5+thumbnailUrlSrc).placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height))
                                    .centerCrop().into(viewHolderFive.chat_img);
                        }
                        viewHolderFive.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent photoIntent = new Intent(context, NewsPhotoViewActivity.class);
                                if(photoUrl.startsWith("http"))
                                    photoIntent.putExtra("PHOTO_URL",photoUrl);
                                else
                                    photoIntent.putExtra("PHOTO_URL",imgUrlStatic5+photoUrlSrc);
                                context.startActivity(photoIntent);
                            }
                        });
                    }
                    // The quoted part is filled only when relJson exists and has a non-empty
                    // createTime; otherwise those views keep what the recycled holder last showed.
                    RelJson relJson1 = rcnb5.relJson;
                    if (relJson1 != null) {
                        if (relJson1.getCreateTime() != null && !relJson1.getCreateTime().equals("")) {
                            // recall_chat_content gets the raw text, face markers included, while
                            // recall_chat_content_container below gets the parsed pieces.
                            viewHolderFive.recall_chat_content.setText(relJson1.getContent());
                            //转发者用户昵称和时间
                            viewHolderFive.recall_chat_nickname.setText(relJson1.getCreator().getName() + "  " + relJson1.getCreateTime());
                            viewHolderFive.recall_chat_photo.setTag(relJson1.getCreator().getImgUrl());
                            if(relJson1.getCreator().getImgUrl()!=null&& !relJson1.getCreator().getImgUrl().equals("")) {
                                String path5 = relJson1.getCreator().getImgUrl();
                                if (path5.equals(viewHolderFive.recall_chat_photo.getTag()))
                                    if(path5.startsWith("http"))
                                        GlideImageUtils.LoadCircleImage(context, path5, viewHolderFive.recall_chat_photo);
                                    else
                                        GlideImageUtils.LoadCircleImage(context, imgUrlStatic5 + StringUrlUtil.checkSeparator(path5), viewHolderFive.recall_chat_photo);
                            }
                            //转发评论的文字
                            List<ZhiboContentBean> zcb8 = formatData(relJson1.getContent());
                            createView(zcb8, viewHolderFive.recall_chat_content_container);
                            viewHolderFive.item2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    comment_id = relJson1.getId();
                                    showPop();
                                }
                            });
                        }
                    }
                    break;
                case TYPE_SIX:
                    final RecycleCommentNewsBean rcnb6 = mData.get(position);
                    ViewHolderSix viewHolderSix = (ViewHolderSix) holder;
                    String imgUrlStatic6 = UrlUtil.getResStaticUrl(context);
                    //评论发表时间
                    viewHolderSix.chat_time.setText(rcnb6.createTime);
                    //评论者用户昵称
                    viewHolderSix.chat_nickname.setText(rcnb6.creator.getName());
                    List<ZhiboContentBean> zcb9 = formatData(rcnb6);
                    createView(zcb9, viewHolderSix.chat_content_container);
                    viewHolderSix.chat_photo.setImageResource(R.mipmap.avatar);
                    String tagId6 = mData.get(position).creator.getImgUrl();
                    viewHolderSix.chat_photo.setTag(tagId6);
                    if (rcnb6.creator.getImgUrl() != null && !rcnb6.creator.getImgUrl().equals("")) {
                        String path6 = rcnb6.creator.getImgUrl();
                        if (tagId6.equals(viewHolderSix.chat_photo.getTag()))
                            if(path6.startsWith("http"))
                                GlideImageUtils.LoadCircleImage(context, path6, viewHolderSix.chat_photo);
                            else
                                GlideImageUtils.LoadCircleImage(context, imgUrlStatic6 + StringUrlUtil.checkSeparator(path6), viewHolderSix.chat_photo);
                    }
                    viewHolderSix.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            comment_id = rcnb6.id;
                            showPop();
                        }
                    });
                    // Own attachment of a type 6 row; get(0) is safe for the same reason as in
                    // TYPE_FOUR.
                    final AttachListBean attachBean6 = rcnb6.attachList.get(0);
                    if (attachBean6.getType().equals("3")) {
                        int width = Integer.parseInt(attachBean6.getWidth());
                        int height = Integer.parseInt(attachBean6.getHeight());
                        if (width > 800) {
                            width = width * 6 / 10;
                            height = height * 6 / 10;
                        } else if (width <= 800 && width > 400) {
                            width = width * 7 / 10;
                            height = height * 7 / 10;
                        } else if (width >= 200 && width <= 400) {
                            width = width * 8 / 10;
                            height = height * 8 / 10;
                        }

                        String thumbnailUrlSrc = StringUrlUtil.checkSeparator(attachBean6.getThumbnailUrl());
                        final String photoUrlSrc = StringUrlUtil.checkSeparator(attachBean6.getUrl());
                        final String photoUrl = attachBean6.getUrl();
                        if (attachBean6.getThumbnailUrl().startsWith("http")){
                            GlideApp.with(context).load(attachBean6.getThumbnailUrl()).placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height))
                                    .centerCrop().into(viewHolderSix.chat_img);
                        }else {
                            GlideApp.with(context).load(imgUrlStatic6+thumbnailUrlSrc).placeholder(R.mipmap.default_large_image)
                                    .error(R.mipmap.default_large_image)
                                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height))
                                    .centerCrop().into(viewHolderSix.chat_img);
                        }
                        viewHolderSix.chat_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent photoIntent = new Intent(context, NewsPhotoViewActivity.class);
                                if(photoUrl.startsWith("http"))
                                    photoIntent.putExtra("PHOTO_URL", photoUrl);
                                else
                                    photoIntent.putExtra("PHOTO_URL",imgUrlStatic6+photoUrlSrc);
                                context.startActivity(photoIntent);
                            }
                        });
                    }
                    // Quoted part, filled only when relJson exists and has a non-empty createTime.
                    final RelJson relJson6 = rcnb6.relJson;
                    if (relJson6 != null) {
                        if (relJson6.getCreateTime() != null && !relJson6.getCreateTime().equals("")) {
                            viewHolderSix.recall_chat_content.setText(relJson6.getContent());
                            //转发者用户昵称和时间
                            viewHolderSix.recall_chat_nickname.setText(relJson6.getCreator().getName() + "  " + relJson6.getCreateTime());

                            viewHolderSix.recall_chat_photo.setTag(relJson6.getCreator().getImgUrl());
                            //转发者用户头像
                            if(relJson6.getCreator().getImgUrl()!=null && !relJson6.getCreator().getImgUrl().equals("")){
                                String path6 = relJson6.getCreator().getImgUrl();
                                if (path6.equals(viewHolderSix.recall_chat_photo.getTag()))
                                    if(path6.startsWith("http"))
                                        GlideImageUtils.LoadCircleImage(context,path6, viewHolderSix.recall_chat_photo);
                                    else
                                        GlideImageUtils.LoadCircleImage(context,imgUrlStatic6 + StringUrlUtil.checkSeparator(path6), viewHolderSix.recall_chat_photo);
                            }
                            //图片处理
                            AttachListBean recallAttachBean = relJson6.getAttachList().get(0);
                            // makeListData gives type 6 only when relJson has attachments, so the
                            // first one exists; only type "3" is drawn, with the same size bands.
                            if (recallAttachBean.getType().equals("3")) {
                                int width = Integer.parseInt(recallAttachBean.getWidth());
                                int height = Integer.parseInt(recallAttachBean.getHeight());
                                if (width > 800) {
                                    width = width * 6 / 10;
                                    height = height * 6 / 10;
                                } else if (width <= 800 && width > 400) {
                                    width = width * 7 / 10;
                                    height = height * 7 / 10;
                                } else if (width >= 200 && width <= 400) {
                                    width = width * 8 / 10;
                                    height = height * 8 / 10;
                                }
                                String thumbnailUrlSrc = StringUrlUtil.checkSeparator(recallAttachBean.getThumbnailUrl());
                                final String photoUrlSrc = StringUrlUtil.checkSeparator(recallAttachBean.getUrl());
                                final String photoUrl = recallAttachBean.getUrl();
                                if (recallAttachBean.getThumbnailUrl().startsWith("http")){
                                    GlideApp.with(context).load(recallAttachBean.getThumbnailUrl()).placeholder(R.mipmap.default_large_image)
                                            .error(R.mipmap.default_large_image)
                                            .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height))
                                            .centerCrop().into(viewHolderSix.recall_comment_img);
                                }else {
                                    GlideApp.with(context).load(imgUrlStatic6+thumbnailUrlSrc).placeholder(R.mipmap.default_large_image)
                                            .error(R.mipmap.default_large_image)
                                            .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).encodeQuality(75).override(width, height))
                                            .centerCrop().into(viewHolderSix.recall_comment_img);
                                }
                                viewHolderSix.recall_comment_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent photoIntent = new Intent(context, NewsPhotoViewActivity.class);
                                        if(photoUrl.startsWith("http"))
                                            photoIntent.putExtra("PHOTO_URL", photoUrl);
                                        else
                                            photoIntent.putExtra("PHOTO_URL",imgUrlStatic6+photoUrlSrc);
                                        context.startActivity(photoIntent);
                                    }
                                });
                            }
                            //转发评论的文字
                            List<ZhiboContentBean> zcb10 = formatData(relJson6.getContent());
                            createView(zcb10, viewHolderSix.recall_chat_content_container);
                            viewHolderSix.item2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    comment_id = relJson6.getId();
                                    showPop();
                                }
                            });
                        }
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * Maps the type strings "1" to "6" to the constants, and any other string falls back to
         * TYPE_ONE; the type must be non-null because equals is called on it.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = TYPE_ONE;
            String type = mData.get(position).type;
            if (type.equals("1")) {
                viewType = TYPE_ONE;

            } else if (type.equals("2")) {
                viewType = TYPE_TWO;

            } else if (type.equals("3")) {
                viewType = TYPE_THREE;

            } else if (type.equals("4")) {
                viewType = TYPE_FOUR;

            } else if (type.equals("5")) {
                viewType = TYPE_FIVE;

            } else if (type.equals("6")) {
                viewType = TYPE_SIX;

            }
            return viewType;
        }

    }
    /**
     * 页码接口
     * @param url
     * @param filePath
     * @param fileName
     */
    private void pageInfoData(String url, final String filePath, final String fileName){
        // Fetches page info with a conditional GET. If-Modified-Since carries the Last-Modified
        // value stored as "timestemp" in the cached copy, or a fixed literal when nothing is
        // cached. Each outcome that yields data fills the counters and dataStatus, then posts 3
        // when total_count is positive and 1 when it is zero. A failure with no cache posts 10.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        // The application context is taken now because getActivity() can be null by the time the
        // callback runs.
        final Context appContext = getActivity().getApplicationContext();
        String cache = (String)SPUtils.get(getActivity(),sourceId + "chat_pageinfo","");
        String timestamp;
        if(!TextUtils.isEmpty(cache)){
            timestamp = JSON.parseObject(cache).getString("timestemp");
        }else{
            timestamp = "1234567";
        }
        String getUrl = staticUrl + url;
        Request request = new Request.Builder().url(getUrl).addHeader("If-Modified-Since",timestamp).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure falls back to the cached page info for this sourceId, parsed
                // the same way as a fresh download.
                call.cancel();
                String cache = (String)SPUtils.get(appContext,sourceId + "chat_pageinfo","");
                if(!TextUtils.isEmpty(cache)){
                    JSONObject ceshijo = JSON.parseObject(cache);
                    pageInfoBean = JSON.parseObject(ceshijo.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // Total pages are the variable-length pages plus the fixed pages; loadMore
                    // reports no more data at once when this is 1.
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    if(total_count>0){
                        // dataStatus changes only when there is at least one temp page: no fixed
                        // page gives 3, fewer than 10 temp items gives 2, otherwise 1. Example:
                        // temp pages 1, fixed pages 4, temp_count 7 gives total_page_count 5 and
                        // dataStatus 2.
                        if(temp_page_count > 0 || temp_page_count >= 1){
                            if(fixed_page_count < 1){
                                dataStatus = 3;
                            }else if(temp_count < 10){
                                dataStatus = 2;
                            }else{
                                dataStatus = 1;
                            }
                        }
                        handler.sendEmptyMessage(3);
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                }else{
                    handler.sendEmptyMessage(10);
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 200 body that is not JSON is treated like a failure and answered from the
                // cache, or with message 10 when the cache is empty.
                if(response.code() == 200){
                    String lastModified = response.header("Last-Modified","");
                    String result = response.body().string();
                    if(!ParseIsJsonUtil.isJson(result)){
                        String cache = (String)SPUtils.get(appContext,sourceId + "chat_pageinfo","");
                        if(TextUtils.isEmpty(cache)){
                            handler.sendEmptyMessage(10);
                            return;
                        }else{
                            JSONObject ceshijo = JSON.parseObject(cache);
                            pageInfoBean = JSON.parseObject(ceshijo.toJSONString(), CommentPageInfoBean.class);
                            temp_page_count = pageInfoBean.temp_page_count;
                            fixed_page_count = pageInfoBean.fixed_page_count;
                            temp_count = pageInfoBean.temp_count;
                            total_page_count = temp_page_count + fixed_page_count;
                            total_count = pageInfoBean.total_count;
                            if(total_count>0){
                                if(temp_page_count > 0 || temp_page_count >= 1){
                                    if(fixed_page_count < 1){
                                        dataStatus = 3;
                                    }else if(temp_count < 10){
                                        dataStatus = 2;
                                    }else{
                                        dataStatus = 1;
                                    }
                                }
                                handler.sendEmptyMessage(3);
                                return;
                            }else{
                                handler.sendEmptyMessage(1);
                                return;
                            }
                        }
                    }
                    JSONObject jasonout = JSON.parseObject(result);
                    // Last-Modified is stored inside the JSON as "timestemp", so the next request
                    // can send it back as If-Modified-Since.
                    jasonout.put("timestemp",lastModified);
                    pageInfoBean = JSON.parseObject(jasonout.toJSONString(), CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    total_page_count = temp_page_count + fixed_page_count;
                    total_count = pageInfoBean.total_count;
                    if(total_count>0){
                        if(temp_page_count > 0 || temp_page_count >= 1){
                            if(fixed_page_count < 1){
                                dataStatus = 3;
                            }else if(temp_count < 10){
                                dataStatus = 2;
                            }else{
                                dataStatus = 1;
                            }
                        }
                        // Only a positive count is written to the file and to SPUtils; a zero
                        // count posts message 1 without replacing the cache.
                        FileHelper.writeConfigToSDCard(filePath, fileName, jasonout.toJSONString());
                        SPUtils.put(appContext, sourceId + "chat_pageinfo", jasonout.toJSONString());
                        handler.sendEmptyMessage(3);
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                }else if(response.code() == 304){
                    response.close();
                    String cache = (String)SPUtils.get(appContext,sourceId + "chat_pageinfo","");
                    if(!TextUtils.isEmpty(cache)){
                        JSONObject ceshijo = JSON.parseObject(cache);
                        pageInfoBean = JSON.parseObject(ceshijo.toJSONString(), CommentPageInfoBean.class);
                        temp_page_count = pageInfoBean.temp_page_count;
                        fixed_page_count = pageInfoBean.fixed_page_count;
                        temp_count = pageInfoBean.temp_count;
                        total_page_count = temp_page_count + fixed_page_count;
                        total_count = pageInfoBean.total_count;
                        if(total_count>0){
                            if(temp_page_count > 0 || temp_page_count >= 1){
                                if(fixed_page_count < 1){
                                    dataStatus = 3;
                                }else if(temp_count < 10){
                                    dataStatus = 2;
                                }else{
                                    dataStatus = 1;
                                }
                            }
                            handler.sendEmptyMessage(3);
                        }else{
                            handler.sendEmptyMessage(1);
                        }
                    }
                }else {
                    // Any other status posts 10, the empty-view state, without trying the cache.
                    response.close();
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }

    /**
     * 评论首次加载数据
     * @param url
     * @param filePath
     * @param fileName
     * @param isFresh 是否是下拉刷新
     */
    private void listIndexData(String url, final String filePath, final String fileName, final boolean isFresh){
        // Loads a list page using the same conditional GET and cache fallback as pageInfoData,
        // keyed by sourceId plus "chat" plus fileName, and rebuilds tbList from "page_data".
        // isFresh false appends the items and advances page. isFresh true reverses the items,
        // drops later duplicates by id and lowers fixed_page_count instead. Message 6 follows
        // data, 11 a failure with no cache.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        String obj = (String)SPUtils.get(getActivity(),sourceId + "chat" +fileName,"");
        String timestamp;
        if(!TextUtils.isEmpty(obj)){
            timestamp = JSON.parseObject(obj).getString("timestemp");
        }else {
            timestamp = "1234567";
        }
        Request request = new Request.Builder().url(staticUrl + url).addHeader("If-Modified-Since", timestamp).build();
        final Context appContext = getActivity().getApplicationContext();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String cache = (String)SPUtils.get(appContext,sourceId + "chat"+fileName,"");
                if(!TextUtils.isEmpty(cache)) {
                    JSONObject ceshijo = JSON.parseObject(cache);
                    JSONArray array = ceshijo.getJSONArray("page_data");
                    // tbList is emptied first, so after this it holds only the comments of this
                    // page.
                    tbList.clear();
                    if(isFresh){
                        List<RecycleCommentNewsBean> revere_list = new ArrayList<>();
                        for (int i = 0; i<array.size(); i++){
                            JSONObject jsonObject = array.getJSONObject(i);
                            RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                            revere_list.add(recycleCommentNewsBean);
                        }
                        // After reversing, an item whose id already appeared earlier in the list
                        // is removed, so the first one is kept. Example: ids a, b, a give a, b. k
                        // and size step back after each removal so the item moved into slot k is
                        // still checked.
                        Collections.reverse(revere_list);
                        int size = revere_list.size();
                        for(int j=0;j<size-1;j++){
                            RecycleCommentNewsBean recycleCommentNewsBean = revere_list.get(j);
                            for (int k=j+1;k<size;k++){
                                if(revere_list.get(k).id.equals(recycleCommentNewsBean.id)){
                                    revere_list.remove(k);
                                    k--;
                                    size--;
                                }
                            }
                        }
                        // Lowers fixed_page_count, the counter that loadMore and
                        // getStaticFirstPage count down to pick the next static file.
                        fixed_page_count = fixed_page_count - 1;
                        List<RecycleCommentNewsBean> old_list = new ArrayList<>();
                        // old_list gathers entries of tbList whose id also occurs in the new page;
                        // removeAll takes them out after the page is appended.
                        for(int k=0;k<tbList.size();k++){
                            RecycleCommentNewsBean recommentBean = tbList.get(k);
                            for(int m=0;m<revere_list.size();m++){
                                if(revere_list.get(m).id.equals(recommentBean.id)){
                                    old_list.add(recommentBean);
                                }
                            }
                        }
                        tbList.addAll(revere_list);
                        tbList.removeAll(old_list);
                    }else{
                        List<RecycleCommentNewsBean> new_list = new ArrayList<>();
                        for (int i = 0; i<array.size(); i++){
                            JSONObject jsonObject = array.getJSONObject(i);
                            RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                            new_list.add(recycleCommentNewsBean);
                        }
                        List<RecycleCommentNewsBean> old_list = new ArrayList<>();
                        for(int k=0;k<tbList.size();k++){
                            RecycleCommentNewsBean recommentBean = tbList.get(k);
                            for(int m=0;m<new_list.size();m++){
                                if(new_list.get(m).id.equals(recommentBean.id)){
                                    old_list.add(recommentBean);
                                }
                            }
                        }
                        tbList.addAll(new_list);
                        tbList.removeAll(old_list);
                        // page advances only on the non-fresh path; at page 2 the handler treats
                        // the result as the first screen.
                        page++;
                    }
                    handler.sendEmptyMessage(6);
                }else{
                    handler.sendEmptyMessage(11);
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code() == 200){
                    System.out.print(String.valueOf(response.code()));
                    String lastModified = response.header("Last-Modified","");
                    System.out.print(lastModified);
                    String result = response.body().string();
                    if(!ParseIsJsonUtil.isJson(result)){
                        String obj = (String)SPUtils.get(appContext,sourceId + "chat" + fileName,"");
                        if(!TextUtils.isEmpty(obj)){
                            JSONObject ceshijo = JSON.parseObject(obj);
                            JSONArray array = ceshijo.getJSONArray("page_data");
                            tbList.clear();
                            if(isFresh){
                                List<RecycleCommentNewsBean> revere_list = new ArrayList<>();
                                for (int i = 0; i<array.size(); i++){
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                                    revere_list.add(recycleCommentNewsBean);
                                }
                                Collections.reverse(revere_list);
                                int size = revere_list.size();
                                for(int j=0;j<size-1;j++){
                                    RecycleCommentNewsBean recycleCommentNewsBean = revere_list.get(j);
                                    for (int k=j+1;k<size;k++){
                                        if(revere_list.get(k).id.equals(recycleCommentNewsBean.id)){
                                            revere_list.remove(k);
                                            k--;
                                            size--;
                                        }
                                    }
                                }
                                fixed_page_count = fixed_page_count - 1;
                                List<RecycleCommentNewsBean> old_list = new ArrayList<>();
                                for(int k=0;k<tbList.size();k++){
                                    RecycleCommentNewsBean recommentBean = tbList.get(k);
                                    for(int m=0;m<revere_list.size();m++){
                                        if(revere_list.get(m).id.equals(recommentBean.id)){
                                            old_list.add(recommentBean);
                                        }
                                    }
                                }
                                tbList.addAll(revere_list);
                                tbList.removeAll(old_list);
                            }else{
                                List<RecycleCommentNewsBean> new_list = new ArrayList<>();
                                for (int i = 0; i<array.size(); i++){
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                                    new_list.add(recycleCommentNewsBean);
                                }
                                List<RecycleCommentNewsBean> old_list = new ArrayList<>();
                                for(int k=0;k<tbList.size();k++){
                                    RecycleCommentNewsBean recommentBean = tbList.get(k);
                                    for(int m=0;m<new_list.size();m++){
                                        if(new_list.get(m).id.equals(recommentBean.id)){
                                            old_list.add(recommentBean);
                                        }
                                    }
                                }
                                tbList.addAll(new_list);
                                tbList.removeAll(old_list);
                                page++;
                            }
                            handler.sendEmptyMessage(6);
                        }else{
                            handler.sendEmptyMessage(11);
                        }
                        return;
                    }
                    JSONObject jasonout = JSON.parseObject(result);
                    jasonout.put("timestemp",lastModified);
                    JSONArray array = jasonout.getJSONArray("page_data");
                    tbList.clear();
                    if(isFresh){
                        List<RecycleCommentNewsBean> revere_list = new ArrayList<>();
                        for (int i = 0; i<array.size(); i++){
                            JSONObject jsonObject = array.getJSONObject(i);
                            RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                            revere_list.add(recycleCommentNewsBean);
                        }
                        Collections.reverse(revere_list);
                        int size = revere_list.size();
                        for(int j=0;j<size-1;j++){
                            RecycleCommentNewsBean recycleCommentNewsBean = revere_list.get(j);
                            for (int k=j+1;k<size;k++){
                                if(revere_list.get(k).id.equals(recycleCommentNewsBean.id)){
                                    revere_list.remove(k);
                                    k--;
                                    size--;
                                }
                            }
                        }
                        fixed_page_count = fixed_page_count - 1;
                        List<RecycleCommentNewsBean> old_list = new ArrayList<>();
                        for(int k=0;k<tbList.size();k++){
                            RecycleCommentNewsBean recommentBean = tbList.get(k);
                            for(int m=0;m<revere_list.size();m++){
                                if(revere_list.get(m).id.equals(recommentBean.id)){
                                    old_list.add(recommentBean);
                                }
                            }
                        }
                        tbList.addAll(revere_list);
                        tbList.removeAll(old_list);
                    }else{
                        List<RecycleCommentNewsBean> new_list = new ArrayList<>();
                        for (int i = 0; i<array.size(); i++){
                            JSONObject jsonObject = array.getJSONObject(i);
                            RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                            new_list.add(recycleCommentNewsBean);
                        }
                        List<RecycleCommentNewsBean> old_list = new ArrayList<>();
                        for(int k=0;k<tbList.size();k++){
                            RecycleCommentNewsBean recommentBean = tbList.get(k);
                            for(int m=0;m<new_list.size();m++){
                                if(new_list.get(m).id.equals(recommentBean.id)){
                                    old_list.add(recommentBean);
                                }
                            }
                        }
                        tbList.addAll(new_list);
                        tbList.removeAll(old_list);
                        page++;
                    }
                    // Only fresh downloads are saved, both to a file under filePath and to
                    // SPUtils; the branches that read the cache write nothing.
                    FileHelper.writeConfigToSDCard(filePath, fileName, jasonout.toJSONString());
                    SPUtils.put(appContext, sourceId + "chat" + fileName, jasonout.toJSONString());
                    // Rebuilds total as a JSON copy of tbList after each fresh download; only at
                    // page 2, the first screen, is it stored under sourceId plus "chat".
                    total = new JSONArray();
                    for(int i=0;i<tbList.size();i++){
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(tbList.get(i)));
                        total.add(jsonObject);
                    }
                    if(page==2){
                        SPUtils.put(appContext, sourceId + "chat", total.toJSONString());
                    }
                    handler.sendEmptyMessage(6);
                }else if(response.code()==304){
                    response.close();
                    String cache = (String)SPUtils.get(appContext,sourceId + "chat" + fileName,"");
                    if(!TextUtils.isEmpty(cache)) {
                        JSONObject ceshijo = JSON.parseObject(cache);
                        JSONArray array = ceshijo.getJSONArray("page_data");
                        tbList.clear();
                        if(isFresh){
                            List<RecycleCommentNewsBean> revere_list = new ArrayList<>();
                            for (int i = 0; i<array.size(); i++){
                                JSONObject jsonObject = array.getJSONObject(i);
                                RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                                revere_list.add(recycleCommentNewsBean);
                            }
                            Collections.reverse(revere_list);
                            int size = revere_list.size();
                            for(int j=0;j<size-1;j++){
                                RecycleCommentNewsBean recycleCommentNewsBean = revere_list.get(j);
                                for (int k=j+1;k<size;k++){
                                    if(revere_list.get(k).id.equals(recycleCommentNewsBean.id)){
                                        revere_list.remove(k);
                                        k--;
                                        size--;
                                    }
                                }
                            }
                            fixed_page_count = fixed_page_count - 1;
                            List<RecycleCommentNewsBean> old_list = new ArrayList<>();
                            for(int k=0;k<tbList.size();k++){
                                RecycleCommentNewsBean recommentBean = tbList.get(k);
                                for(int m=0;m<revere_list.size();m++){
                                    if(revere_list.get(m).id.equals(recommentBean.id)){
                                        old_list.add(recommentBean);
                                    }
                                }
                            }
                            tbList.addAll(revere_list);
                            tbList.removeAll(old_list);
                        }else{
                            List<RecycleCommentNewsBean> new_list = new ArrayList<>();
                            for (int i = 0; i<array.size(); i++){
                                JSONObject jsonObject = array.getJSONObject(i);
                                RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                                new_list.add(recycleCommentNewsBean);
                            }
                            List<RecycleCommentNewsBean> old_list = new ArrayList<>();
                            for(int k=0;k<tbList.size();k++){
                                RecycleCommentNewsBean recommentBean = tbList.get(k);
                                for(int m=0;m<new_list.size();m++){
                                    if(new_list.get(m).id.equals(recommentBean.id)){
                                        old_list.add(recommentBean);
                                    }
                                }
                            }
                            tbList.addAll(new_list);
                            tbList.removeAll(old_list);
                            page++;
                        }
                        handler.sendEmptyMessage(6);
                    }
                }else {
                    // Any other status posts 11 without trying the cache.
                    response.close();
                    handler.sendEmptyMessage(11);
                }
            }
        });
    }
    /**
     * Comments of the last static page loaded, reversed from their order in the file; message 7
     * copies them into allList.
     */
    private List<RecycleCommentNewsBean> staticList = new ArrayList<>();
    /**
     * 获取静态分页首页数据
     */
    private void getStaticFirstPage(){
        // Builds the static file name from fixed_page_count zero-padded to nine digits, so pages
        // are read from the highest number down as each load lowers the counter. Examples: 5 gives
        // 000000005.json, 12 gives 000000012.json, 345 gives 000000345.json, 1234 gives
        // 000001234.json.
        String staticUrl = UrlUtil.getStaticUrl(getActivity());
        // This path is used only for its folder, which is the same folder as the requested page's.
        String url = "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/000000001.json";
        String first_url;
        if(fixed_page_count>=1000){
            first_url = staticUrl + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/00000"+fixed_page_count+".json";
        }else if(fixed_page_count>=100){
            first_url = staticUrl  + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/000000"+fixed_page_count+".json";
        }else if(fixed_page_count>=10){
            first_url = staticUrl  + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/0000000"+fixed_page_count+".json";
        }else {
            first_url = staticUrl  + "comment/zhibo/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/chat/00000000"+fixed_page_count+".json";
        }
        firstStaticJson(first_url,StringUrlUtil.getFilePath(url),StringUrlUtil.getFileName(first_url));
    }
    /**
     * 首次读取库存数据
     * @param url
     * @param filePath
     * @param fileName
     */
    private void firstStaticJson(String url, final String filePath, final String fileName){
        // Loads one static page with the same conditional GET and SPUtils cache, keyed by sourceId
        // plus "chat" plus fileName. It fills staticList, lowers fixed_page_count, advances page
        // and posts 7. A failure with no cache, a non-JSON body or any other status posts 12.
        // Unlike listIndexData, it writes no file copy.
        String obj = (String)SPUtils.get(getActivity(),sourceId + "chat" +fileName,"");
        String timestamp;
        if(!TextUtils.isEmpty(obj)){
            timestamp = JSON.parseObject(obj).getString("timestemp");
        }else {
            timestamp = "1234567";
        }
        Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", timestamp).build();
        final Context appContext = getActivity().getApplicationContext();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                String cahce = (String)SPUtils.get(appContext,sourceId + "chat" +fileName,"");
                if(!TextUtils.isEmpty(cahce)) {
                    JSONObject ceshijo = JSON.parseObject(cahce);
                    JSONArray array = ceshijo.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i<array.size(); i++){
                        JSONObject jsonObject = array.getJSONObject(i);
                        RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(recycleCommentNewsBean);
                    }
                    // Items are reversed from their order in page_data before being shown.
                    Collections.reverse(staticList);
                    // The counter and page move only after a success, so a failed load-more asks
                    // for the same file again on the next pull.
                    fixed_page_count = fixed_page_count-1;
                    page++;
                    handler.sendEmptyMessage(7);
                }else{
                    handler.sendEmptyMessage(12);
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.code() == 200){
                    String lastModified = response.header("Last-Modified","");
                    String result = response.body().string();
                    if(!ParseIsJsonUtil.isJson(result)){
                        handler.sendEmptyMessage(12);
                        return;
                    }
                    JSONObject jasonout = JSON.parseObject(result);
                    jasonout.put("timestemp",lastModified);
                    JSONArray array = jasonout.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i<array.size(); i++){
                        JSONObject jsonObject = array.getJSONObject(i);
                        RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(recycleCommentNewsBean);
                    }
                    Collections.reverse(staticList);
                    // Only the 200 path refreshes the SPUtils copy; the 304 and failure paths only
                    // read it.
                    SPUtils.put(appContext, sourceId + "chat" + fileName, jasonout.toJSONString());
                    fixed_page_count = fixed_page_count-1;
                    page++;
                    handler.sendEmptyMessage(7);
                }else if(response.code() == 304){
                    response.close();
                    String cahce = (String)SPUtils.get(appContext,sourceId + "chat" +fileName,"");
                    if(TextUtils.isEmpty(cahce)) {
                        handler.sendEmptyMessage(12);
                        return;
                    }
                    JSONObject ceshijo = JSON.parseObject(cahce);
                    JSONArray array = ceshijo.getJSONArray("page_data");
                    staticList.clear();
                    for (int i = 0; i<array.size(); i++){
                        JSONObject jsonObject = array.getJSONObject(i);
                        RecycleCommentNewsBean recycleCommentNewsBean = JSON.parseObject(jsonObject.toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(recycleCommentNewsBean);
                    }
                    Collections.reverse(staticList);
                    fixed_page_count = fixed_page_count-1;
                    page++;
                    handler.sendEmptyMessage(7);
                }else{
                    response.close();
                    handler.sendEmptyMessage(12);
                }
            }
        });
    }
    /**
     * Stops without a request when there are no comments, when there is only one page in total, or
     * when fixed_page_count has reached 0; otherwise fetches the next static page. Example:
     * fixed_page_count 3 loads 000000003, 000000002 and 000000001, and the fourth pull reports no
     * more data.
     */
    private void loadMore(){
        // finishLoadMore alone leaves load-more enabled, unlike the no-more-data calls below,
        // which stay in force until reLoad clears them.
        if(total_count == 0){
            refreshLayout.finishLoadMore();
        }else{
            if(total_page_count==1){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else{
                if(fixed_page_count == 0){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    getStaticFirstPage();
                }
            }
        }

    }
    /**
     * Resets page and dataStatus and clears the no-more-data flag before requesting page info
     * again, so the chain restarts as on the first load. Without a jsonUrl, no request is sent.
     */
    private void reLoad(){
        page = 1;
        dataStatus = 0;
        refreshLayout.setNoMoreData(false);
        if(jsonUrl!=null && !jsonUrl.equals("")){
            pageInfoData(StringUrlUtil.getFilePath(jsonUrl) +"/page_info.json",StringUrlUtil.getFilePath(jsonUrl),"page_info.json");
        }
    }
    /**
     * Wraps the file name from the "name" extra in a face_value marker and posts it as a first-try
     * comment, so formatData later shows it as a face image. Example: name smile.gif sends
     * [face_value:smile.gif]. An empty or missing name sends nothing.
     */
    class TYLiveChatSendGifBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("name");
            if(path!=null && !path.equals("")){
                String content = "[face_value:" + path + "]";
                submitLiveVideoComment(content, 1);
            }
        }
    }

    /**
     * On API 33 and above the receiver is registered as not exported, so only this app can deliver
     * to it; below that, senders must hold the app's own permission name.
     */
    private void gifBroadcastReceiver(){
        IntentFilter gifIntentFilter = new IntentFilter(GIFNOTICE);
        sendGifBroadcastReceiver = new TYLiveChatSendGifBroadcastReceiver();
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(sendGifBroadcastReceiver, gifIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(sendGifBroadcastReceiver, gifIntentFilter, getActivity().getPackageName() + ".permission.APP_BROADCAST", null);
        }
    }

    /**
     * 解析聊天内容中的表情标记
     * @param recycleCommentNewsBean
     * @return
     */
    private List<ZhiboContentBean> formatData(RecycleCommentNewsBean recycleCommentNewsBean){
        // Splits the comment text on face_value markers into ordered text and image pieces for
        // createView. Image URLs are the static host, then asset/face/, then the name. Text with
        // no marker becomes one text piece.
        String content = recycleCommentNewsBean.content;
        String url = UrlUtil.getStaticUrl(getActivity());
        // Example: "hi[face_value:a.png]there" splits into "hi" and "a.png]there". "hi" has no ]
        // and becomes text; the second part is cut at ] into the image a.png and the text "there".
        String[] result = content.split("\\[face_value:");
        List<ZhiboContentBean> zhiboContentBeanList = new ArrayList<>();
        if(result.length>1){
            for (int i = 0; i <result.length; i++) {
                String str = result[i];
                // A marker at the very start leaves an empty first part, which is skipped.
                if (str.equals("")){
                    continue;
                }
                // A part ending in .jpg], .png] or .gif] is a face with nothing after it; only the
                // closing ] is cut off.
                if(str.endsWith(".jpg]") || str.endsWith(".png]") || str.endsWith(".gif]")){
                    String imageUrl = url + "asset/face/" + str.substring(0, str.length() - 1);
                    ZhiboContentBean zc = new ZhiboContentBean();
                    zc.viewType = "ImageView";
                    zc.imageUrl = imageUrl;
                    zhiboContentBeanList.add(zc);
                }else{
                    int tag_index = str.indexOf("]");
                    // Any other part containing ] is split at the first one: the left side, when
                    // non-empty, is taken as a face file name, and the rest after the ] as text.
                    if (tag_index >= 0){//第一项没有图片
                        String first  =str.substring(0,tag_index);
                        String second = str.substring(tag_index,str.length());
                        if (!first.equals("")){
                            String imageUrl = url + "asset/face/" + first.substring(0, first.length());
                            ZhiboContentBean zc = new ZhiboContentBean();
                            zc.viewType = "ImageView";
                            zc.imageUrl = imageUrl;
                            zhiboContentBeanList.add(zc);
                        }
                        // second always begins with ], so this adds a text piece for whatever
                        // follows it, which may be an empty string.
                        if (!(second.equals("") || !second.startsWith("]"))){
                            //截取字符串的开始位置
                            String s = second.substring(1,second.length());
                            ZhiboContentBean zc = new ZhiboContentBean();
                            zc.viewType = "TextView";
                            zc.textContent = s;
                            zhiboContentBeanList.add(zc);
                        }
                    }else{//第一项有文字
                        // A part without ] is plain text, like the text before the first marker.
                        ZhiboContentBean zc = new ZhiboContentBean();
                        zc.viewType = "TextView";
                        zc.textContent = str;
                        zhiboContentBeanList.add(zc);
                    }
                }
            }
        }else {
            ZhiboContentBean zc = new ZhiboContentBean();
            zc.viewType = "TextView";
            zc.textContent = content;
            zhiboContentBeanList.add(zc);
        }
        return zhiboContentBeanList;
    }

    /**
     * Same parsing as formatData for a bean, applied to a bare string; quoted comments go through
     * this overload.
     */
    private List<ZhiboContentBean> formatData(String textContent){
        String url = UrlUtil.getStaticUrl(getActivity());
        String[] result = textContent.split("\\[face_value:");
        List<ZhiboContentBean> zhiboContentBeanList = new ArrayList<>();
        if(result.length>1){
            for (int i = 0; i <result.length; i++) {
                String str = result[i];
                if (str.equals("")){
                    continue;
                }
                if(str.endsWith(".jpg]") || str.endsWith(".png]") || str.endsWith(".gif]")){
                    String imageUrl = url + "asset/face/" + str.substring(0, str.length() - 1);
                    ZhiboContentBean zc = new ZhiboContentBean();
                    zc.viewType = "ImageView";
                    zc.imageUrl = imageUrl;
                    zhiboContentBeanList.add(zc);
                }else{
                    int tag_index = str.indexOf("]");
                    if (tag_index >= 0){//第一项没有图片
                        String first  =str.substring(0,tag_index);
                        String second = str.substring(tag_index,str.length());
                        if (!first.equals("")){
                            String imageUrl = url + "asset/face/" + first.substring(0, first.length());
                            ZhiboContentBean zc = new ZhiboContentBean();
                            zc.viewType = "ImageView";
                            zc.imageUrl = imageUrl;
                            zhiboContentBeanList.add(zc);
                        }
                        if (!(second.equals("") || !second.startsWith("]"))){
                            //截取字符串的开始位置
                            String s = second.substring(1,second.length());
                            ZhiboContentBean zc = new ZhiboContentBean();
                            zc.viewType = "TextView";
                            zc.textContent = s;
                            zhiboContentBeanList.add(zc);
                        }
                    }else{//第一项有文字
                        ZhiboContentBean zc = new ZhiboContentBean();
                        zc.viewType = "TextView";
                        zc.textContent = str;
                        zhiboContentBeanList.add(zc);
                    }
                }
            }
        }else {
            ZhiboContentBean zc = new ZhiboContentBean();
            zc.viewType = "TextView";
            zc.textContent = textContent;
            zhiboContentBeanList.add(zc);
        }
        return zhiboContentBeanList;
    }

    /**
     * 根据聊天的内容生成view
     * @param zcb
     * @param viewContainer
     */
    private void createView(List<ZhiboContentBean> zcb, LinearLayout viewContainer){
        // Views from the previous bind are removed first, since containers belong to holders that
        // RecyclerView reuses.
        viewContainer.removeAllViews();
        for (int i = 0; i < zcb.size(); i++) {
            ZhiboContentBean zhiboContentBean = zcb.get(i);
            String viewType = zhiboContentBean.viewType;
            if(viewType.equals("TextView")){
                //文字
                TextView tv = new TextView(getActivity());
                // Text pieces are dark grey, 16sp, and wrap their content, so pieces follow one
                // another in the container.
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params);
                tv.setText(zhiboContentBean.textContent);
                viewContainer.addView(tv);
            }else if(viewType.equals("ImageView")){
                //图片
                ImageView iv = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Face images whose URL ends in gif get a fixed 250 by 250 pixel box; other images
                // wrap their content.
                if(zhiboContentBean.imageUrl.endsWith("gif")){
                    //直播中 聊天室刷新GIF动画处理
                    LinearLayout.LayoutParams gifParams = new LinearLayout.LayoutParams(250, 250);
                    iv.setLayoutParams(gifParams);
                }else{
                    iv.setLayoutParams(params);
                }
                // URLs starting with http load directly, and others are joined to the resource
                // static host. Glide is given the fragment, so these loads follow its lifecycle.
                if (zhiboContentBean.imageUrl.startsWith("http")){
                    GlideApp.with(this).load(zhiboContentBean.imageUrl)
                            .placeholder(R.color.glide_default_color)
                            .error(R.color.glide_default_color)
                            .centerCrop()
                            .into(iv);
                }else {
                    String zcUrl = UrlUtil.getResStaticUrl(getActivity());
                    GlideApp.with(this).load(zcUrl + StringUrlUtil.checkSeparator(zhiboContentBean.imageUrl))
                            .placeholder(R.color.glide_default_color)
                            .error(R.color.glide_default_color)
                            .centerCrop()
                            .into(iv);
                }
                viewContainer.addView(iv);
            }
        }
    }

    /**
     * Probes the keyboard by asking InputMethodManager to hide it from mView's window. A true
     * result is taken to mean it was showing, and showSoftInput puts it back before returning
     * true. Callers use this check before opening or hiding the keyboard.
     */
    public boolean isSHowKeyboard(Context context, View mView){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.hideSoftInputFromWindow(mView.getWindowToken(), 0)){
            imm.showSoftInput(mView, 0);
            return true;
        }
        return false;
    }
}
