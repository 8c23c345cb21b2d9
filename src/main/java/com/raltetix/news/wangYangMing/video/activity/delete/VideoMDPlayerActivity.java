/*
 * Plays one video or live stream in an MDPlayer view and lists its comments below it, loading them
 * as static JSON pages addressed by the video's sourceId. The video bean either comes straight
 * from the launching Intent or is parsed by videoHandler from a fetched document, and then
 * initData, initView, initPlayer and requestPageInfo run in that order. Comment loading starts
 * from page_info.json, whose counts pick a dataStatus and so decide which of the hot index, the
 * newest index.json and the numbered fixed pages are fetched, each with an If-Modified-Since
 * header built from a local cached copy. Network callbacks fill tbList and moreList and post
 * numbered messages to handler, which rebuilds allList for the adapter and ends the refresh or
 * load-more state. Sharing, comment dialogs, danmaku and moving the player between containers on
 * rotation all read the same bean.
 */
package com.raltetix.news.wangYangMing.video.activity.delete;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.mediaPlayer.mdplayer.MDPlayer;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.BasePageJsonBean;
import com.raltetix.news.entrys.UserInfo;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.https.ResponsePageListener;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.CommentPathUtil;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.CommentPageInfoBean;
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.raltetix.news.wangYangMing.homenews.model.RecycleCommentNewsBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.homenews.videoComment.VideoCommDialogPresenter;
import com.raltetix.news.wangYangMing.homenews.videoComment.VideoVideoNewsCommentRecycleAdapter;
import com.raltetix.news.wangYangMing.video.commentdialog.VideoCommentDialog;
import com.raltetix.news.wangYangMing.video.model.DanmuBean;
import com.raltetix.news.wangYangMing.video.share.VideoShareDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频播放页面
 */

public class VideoMDPlayerActivity extends  AppCompatActivity implements View.OnClickListener, MDPlayer.OnNetChangeListener {
    private Button playBtn;
    /**
     * Editable address box prefilled in initView with the resolved url; playBtn stops the player
     * and plays whatever text the box holds at click time.
     */
    private EditText videoUrl;
    /**
     * Holds the player in landscape; onConfigurationChanged moves the player into it and shows it,
     * and in portrait empties and hides it again.
     */
    private FrameLayout fullScreen;
    /**
     * Must be assigned, in onCreate or in videoHandler, before initData, initView, initPlayer or
     * requestPageInfo run, because each of them and the click handlers dereference it without a
     * null check.
     */
    public ZhiBoBean zhiBoBean;
    private String url;
    private MDPlayer player;
    /**
     * Set only in initData from videoType; it turns on the player's live mode, blocks
     * tv_play_location and changes which address tv_play_switch loads.
     */
    private boolean isLive;//false 代表点播  true代表直播
    public TextView news_comment ;
    private ImageView share_news;
    /**
     * Overlay covering the comment area; setLoadingStatus makes it a tap-to-retry control showing
     * refresh instead of loading_progress.
     */
    private FrameLayout loading;
    private TextView refresh;
    private String sourceId;
    /**
     * Replaced outright by the page_data of the hot index in getHotComment, so the list created
     * here only lives until the first hot response.
     */
    private List<RecycleCommentNewsBean> hotList=new ArrayList<>();
    /**
     * Working list of newest comments: the dynamic index.json page replaces it, a fixed page
     * loaded by firstStaticJson is appended to it, and load-more pages are checked against its ids
     * so they add no duplicates.
     */
    private List<RecycleCommentNewsBean> tbList=new ArrayList<>();
    /**
     * The adapter is built with this same list; the handler only clears and refills it in place
     * and never assigns a new list, so the adapter keeps seeing current data.
     */
    private List<RecycleCommentNewsBean> allList = new ArrayList<>();
    /**
     * Shared OkHttp client used by newIndexJson and firstStaticJson for the conditional page
     * requests; the other requests go through Commrequest.
     */
    OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    /**
     * Copied from page_info, then also used as the number in the next fixed page file name; every
     * fixed page that loads decrements it, so paging walks from the highest page number down
     * toward 1.
     */
    private int fixed_page_count = 0;//固定页数
    private int temp_page_count = 0;//实时页数
    /**
     * Sum of the dynamic and fixed page counts from page_info; onLoadMore keeps fetching while
     * page is at most this value.
     */
    private int total_page_count = 0;//总页数
    /**
     * Compared with 10 in handler case 1 to choose dataStatus 1 or 2 when both dynamic and fixed
     * pages exist.
     */
    private int temp_count = 0;//更新的评论多少
    /**
     * Starts at 1, is reset to 1 by pull-to-refresh and is incremented once for each index or
     * fixed page that finishes loading, including pages served from the cache.
     */
    private int page = 1;//页数
    private VideoVideoNewsCommentRecycleAdapter commentAdapter;
    private XRecyclerView mRecyclerView;
    private View empty_view;
    private View hotListCommHeader;//热门评论头部
    private ProgressBar loading_progress;
    /**
     * Last parsed page_info.json; its three counts are copied into the int fields above in handler
     * case 1.
     */
    private CommentPageInfoBean pageInfoBean;
    /**
     * Created together in initView; the view object forwards to the presenter, so both stay null
     * until initView has run.
     */
    private ICommDialogView mCommDialogView = null;
    private VideoCommDialogPresenter mCommPresenter = null;
    /**
     * URL of a detail document from the "videoJson" extra; when it is non-empty the page waits for
     * that document instead of reading a serialized bean.
     */
    private String jsonUrl="";
    //这是从别的页面跳转过来，所携带便于拿到index
    private Handler videoHandler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // Only what == 1 does anything here: the JSON string is parsed into zhiBoBean and the
            // page is set up in the same order onCreate uses for an Intent bean. Other codes sent
            // by getVideoDetail fall through with no effect.
            if(msg.what==1){
                String json=(String)msg.obj;
                zhiBoBean= JSON.parseObject(json, ZhiBoBean.class);
                initData();
                initView();
                initPlayer();
                requestPageInfo(zhiBoBean.sourceId);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout has to be set before any init method runs, since initView and initPlayer look
        // up their views by id in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_layout);
        jsonUrl=getIntent().getStringExtra("videoJson");
        // With a detail URL the setup is deferred until the response reaches videoHandler;
        // otherwise the bean is taken from the "video" extra and the same four steps run at once.
        if(jsonUrl!=null&&!jsonUrl.isEmpty()){
            getVideoDetail(jsonUrl);
        }else {
           zhiBoBean = (ZhiBoBean) getIntent().getSerializableExtra("video");
           initData();
           initView();
           initPlayer();
           requestPageInfo(zhiBoBean.sourceId);
        }
    }
    private void requestPageInfo(String sourceId){
        // A null sourceId skips the comment request, so the list stays empty while the player
        // still works.
        if(sourceId==null){
            return;
        }
        // Builds a path relative to the server root; for sourceId "123" it is "comment/video/" +
        // CommentPathUtil.getPath("123") + "/123/new/page_info.json", and getCommonJson gets it as
        // a relative url.
        String indexUrl="comment/video/"+ CommentPathUtil.getPath(sourceId)+"/"+sourceId+"/new/page_info.json";
        getPageInfo(indexUrl);
    }
    private void getVideoDetail(String url) {
        // Both callbacks hand the body to videoHandler with what 1 whenever object is non-empty,
        // so a failure that still carries a body sets up the page the same way a success does.
        Commrequest.getCommonJson(this, url, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int id) {
                System.out.println(jsonBean.object);
                if (jsonBean.object!=null&&!jsonBean.object.equals("")){
                    Message msg=new Message();
                    msg.obj=jsonBean.object;
                    msg.what=1;
                    videoHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String msg) {
                // Failure mapping: a bean with a body is treated as success (what 1), a bean
                // without one sends 404, and a null bean sends 3.
                Message msg1 = new Message();
                if(jsonBean!=null){
                    if(jsonBean.object != null && !jsonBean.object.equals("")){
                        msg1.obj = jsonBean.object;
                        msg1.what = 1;
                        videoHandler.sendMessage(msg1);
                    }else {
                        msg1.what=404;
                        videoHandler.sendMessage(msg1);
                    }
                }else {
                    msg1.what=3;
                    videoHandler.sendMessage(msg1);
                }
            }
        });
    }
    private void getPageInfo(String url) {
        // Every outcome is routed through handler so the list and overlay are updated from its
        // dispatchMessage rather than from inside the callback.
        Commrequest.getCommonJson(this, url, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean jsonBean, int id) {
                System.out.println(jsonBean.object);
                if (jsonBean.object!=null&&!jsonBean.object.equals("")){
                    Message msg=new Message();
                    msg.obj=jsonBean.object;
                    msg.what=1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(BaseJsonBean jsonBean, String msg) {
                // A failure bean whose object is non-null is still parsed as page info (what 1);
                // no object sends 2, which just ends the loading state, and a null bean sends 3,
                // the no-network state with a retry overlay.
                Message msg1 = new Message();
                if(jsonBean!=null){
                    if(jsonBean.object != null){
                        msg1.obj = jsonBean.object;
                        msg1.what = 1;
                        handler.sendMessage(msg1);
                    }else {
                        msg1.what=2;
                        handler.sendMessage(msg1);
                    }
                }else {
                    msg1.what=3;
                    handler.sendMessage(msg1);
                }
            }
        });
    }
    /**
     * Copies sourceId and derives isLive and url from the bean; both must be set before initView
     * fills the address box and initPlayer starts playback.
     */
    private void initData() {
        sourceId=zhiBoBean.sourceId;
        // Only the exact string "0" means live; any other value is on-demand, and a null videoType
        // makes equals throw.
        if(zhiBoBean.videoType.equals("0")){
            isLive=true;
        }else{
            isLive=false;
        }
        // Picks the first non-empty of videoUrl and url, and falls back to an empty string so the
        // address box and play call never get null.
        if(zhiBoBean.videoUrl!=null&&!zhiBoBean.videoUrl.equals("")){
            url = zhiBoBean.videoUrl;
        }else if(zhiBoBean.url!=null&&!zhiBoBean.url.equals("")){
            url=zhiBoBean.url;
        }else {
            url="";
        }
    }

    public ZhiBoBean getZhiBoBean() {
        return zhiBoBean;
    }

    /**
     * Created during field initialisation, so it runs on the thread that builds the activity, the
     * main thread, and the OkHttp callbacks, which run on background threads, post numbered
     * messages here to touch views safely. Codes: 1 page info, 2 stop loading, 3 no network, 4 and
     * 7 rebuild allList from tbList, 5 append moreList, 8 fetch the top fixed page, 9 danmaku.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String json = (String) msg.obj;
                    // A page_info body that is not valid JSON makes parseObject throw here, on the
                    // main thread.
                    pageInfoBean = JSON.parseObject(json, CommentPageInfoBean.class);
                    temp_page_count = pageInfoBean.temp_page_count;
                    fixed_page_count = pageInfoBean.fixed_page_count;
                    temp_count = pageInfoBean.temp_count;
                    // Example: temp_page_count 1 and fixed_page_count 3 give total_page_count 4,
                    // so onLoadMore later allows page values up to 4.
                    total_page_count = temp_page_count + fixed_page_count;
                    // The two tests together reduce to temp_page_count >= 1. With fixed pages,
                    // temp_count >= 10 gives status 1 (dynamic page alone), fewer gives 2 (dynamic
                    // page then top fixed page); with no fixed pages status 3 marks the list as
                    // complete after the first page. Every branch starts with the hot index.
                    if (temp_page_count > 0 && temp_page_count >= 1) {//说明实时评论的page大于1，此时应该拿热门评论
                        if (fixed_page_count >= 1) {//说明固定评论有数据
                            if (temp_count >= 10) {//实时评论的数量大于十条
                                dataStatus = 1;
                                getHotData();
                            } else {
                                dataStatus = 2;
                                getHotData();
                            }
                        } else {
                            dataStatus = 3;
                            getHotData();
                        }
                    } else {
                        // No dynamic pages: nothing more is fetched, so the overlay and refresh
                        // spinner are cleared and the list keeps whatever allList already held.
                        loading.setVisibility(View.GONE);
                        mRecyclerView.refreshComplete();
                        commentAdapter.notifyDataSetChanged();
                    }
                    break;
                // End-of-request state for failures or unexpected HTTP codes; it closes both the
                // refresh and the load-more spinners but leaves the data untouched.
                case 2:
                    loading.setVisibility(View.GONE);
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    commentAdapter.notifyDataSetChanged();
                    break;
                // Shows the overlay with the retry control instead of the spinner; a tap there
                // repeats requestPageInfo when a network is available.
                case 3:
                    loading.setVisibility(View.VISIBLE);
                    setLoadingStatus();
                    ToastUtils.showShort(VideoMDPlayerActivity.this, getResources().getString(R.string.no_net));
                    break;
                // Sent by firstStaticJson after the top fixed page was appended to tbList (or
                // after a failed fetch); allList becomes a typed copy of tbList, dynamic comments
                // first.
                case 4:
                    allList.clear();
                    allList.addAll(makeListData(tbList, false));
                    mRecyclerView.refreshComplete();
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                // Appends the deduplicated, reversed fixed page from a load-more request; unlike 4
                // and 7 it does not clear allList, so earlier pages stay above it.
                case 5:
                    allList.addAll(makeListData(moreList, false));
                    mRecyclerView.loadMoreComplete();
                    // The list is only marked as having no more when noData is true at this point.
                    if (noData) {
                        mRecyclerView.setNoMore(true);
                    }
                    commentAdapter.notifyDataSetChanged();
                    break;
                // Sent after the dynamic index page loads on first load or refresh; with
                // dataStatus 3 there are no fixed pages, so load-more is switched off at once.
                case 7:
                    allList.clear();
                    allList.addAll(makeListData(tbList, false));
                    mRecyclerView.refreshComplete();
                    if (dataStatus == 3) {
                        mRecyclerView.setNoMore(true);
                    }
                    commentAdapter.notifyDataSetChanged();
                    loading.setVisibility(View.GONE);
                    break;
                // Status 2 route: after the dynamic page is in tbList, the top fixed page is
                // fetched and appended before the list is drawn through message 4.
                case 8:
                    getNewList1PageStatic(sourceId);
                    break;
                // Parses obj as a JSON string holding a page_data array and adds one danmaku per
                // entry, passing field c and the static base URL joined with field i; an object
                // without page_data makes jsonArray null and size() throw.
                case 9:
                    json = (String) msg.obj;
                    JSONObject obj=JSON.parseObject(json);
                    JSONArray jsonArray=obj.getJSONArray("page_data");
                    String staticUrl=UrlUtil.getStaticUrl(VideoMDPlayerActivity.this);
                    List<DanmuBean> danmuBeans=new ArrayList<>();
                    if(jsonArray.size()>0){
                        for(int i=0;i<jsonArray.size();i++){
                            DanmuBean danmuBean= JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), DanmuBean.class);
                            player.addDanmaku(false,danmuBean.c,staticUrl+danmuBean.i);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * The relative path decides where the cached copy lives on disk, while the full URL from
     * UrlUtil.getStaticUrl is the one requested; isDown true makes the response replace tbList.
     */
    private void getIndexData(final String newsId) {
        String relativePath= "comment/video/"+CommentPathUtil.getPath(newsId)+"/"+newsId+"/new/index.json";
        String url= UrlUtil.getStaticUrl(this)+"comment/video/"+CommentPathUtil.getPath(newsId)+"/"+newsId+"/new/index.json";
        newIndexJson(url, StringUrlUtil.getFilePath(relativePath), StringUrlUtil.getFileName(relativePath),false,true);
    }
    /**
     * The cache path is always built from "new/0.json" while the file name comes from the numbered
     * URL, so each fixed page gets its own cache file in the same folder.
     */
    private void getNewList1PageStatic(final String newsId) {
        String relativePath= "comment/video/"+CommentPathUtil.getPath(newsId)+"/"+newsId+"/new/0.json";
        String url="";
        // Zero-pads the page number to nine digits: 5 becomes "000000005", 42 "000000042", 123
        // "000000123" and 1000 "000001000"; values of 10000 or more get ten digits.
        if (fixed_page_count >= 1000) {
            url = UrlUtil.getStaticUrl(this) + "comment/video/" + CommentPathUtil.getPath(newsId)+ "/" + newsId + "/new/00000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 100) {
            url = UrlUtil.getStaticUrl(this)  + "comment/video/" + CommentPathUtil.getPath(newsId) + "/" + newsId + "/new/000000" + fixed_page_count + ".json";
        } else if (fixed_page_count >= 10) {
            url = UrlUtil.getStaticUrl(this)  + "comment/video/" + CommentPathUtil.getPath(newsId) + "/" + newsId + "/new/0000000" + fixed_page_count + ".json";
        } else {
            url = UrlUtil.getStaticUrl(this) + "comment/video/" + CommentPathUtil.getPath(newsId)+ "/" + newsId + "/new/00000000" + fixed_page_count + ".json";
        }
        firstStaticJson(url, StringUrlUtil.getFilePath(relativePath), StringUrlUtil.getFileName(url),false,true);
    }
    private void getHotComment(String url, final String newsId){
        // On success or on a failure that still returns a bean, the hot list is replaced and the
        // newest index is fetched next; a failure with a null bean stops the chain here and no
        // message reaches handler.
        Commrequest.getCommonPageJson(this, url, new ResponsePageListener() {
            @Override
            public void onResponse(BasePageJsonBean jsonBean, int id) {
                System.out.println(jsonBean.page_data);
                hotList.clear();
                // The page_data list from the bean becomes hotList itself, so the clear on the
                // previous line only empties the list being dropped.
                hotList=jsonBean.page_data;
                getIndexData(newsId);
            }
            @Override
            public void onFailure(BasePageJsonBean jsonBean, String msg) {
                if(jsonBean!=null){
                    hotList.clear();
                    hotList=jsonBean.page_data;
                    getIndexData(newsId);
                }
            }
        });
    }
    /**
     * 0 after refresh or before page info, 1 dynamic page then fixed pages on demand, 2 dynamic
     * page plus the top fixed page before showing, 3 dynamic pages only; firstStaticJson sets it
     * to 1 once the top fixed page is in.
     */
    private int dataStatus = 0;
    /**
     * Checked by handler case 5 before marking the list as having no more pages.
     */
    boolean noData=false;
    /**
     * Holds only the latest fixed page fetched by onLoadMore, after reversal and deduplication; it
     * is cleared on each such page, and message 5 copies it into allList.
     */
    private List<RecycleCommentNewsBean> moreList=new ArrayList<>();
    /**
     * Scratch list for the top fixed page in firstStaticJson; it is reversed and then appended to
     * tbList.
     */
    private List<RecycleCommentNewsBean> staticList=new ArrayList<>();
    private  boolean isSpecial=false;
    /**
     * Fetches one comment page with a conditional GET and uses the cached copy when the server
     * answers 304 or the request fails. isDown marks the dynamic index (replace tbList); isStatic
     * marks a fixed load-more page (fill moreList). The same parsing and dispatch are repeated for
     * the network failure, 200 and 304 cases.
     */
    private void newIndexJson(final String url, final String filePath, final String fileName,
                              final boolean isStatic, final boolean isDown) {
        // The cache file stores the page plus a "timestemp" key holding the Last-Modified value
        // from the last 200 response; that value is sent back as If-Modified-Since, and without a
        // cached copy the fixed literal here is sent.
        String json = FileHelper.readStringFromSDCard(filePath, fileName);
        String old="1234567";
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSON.parseObject(json);
            String timeStamp = object.getString("timestemp");
            old=timeStamp;
        }
        Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", old).build();

        client.newCall(request).enqueue((new Callback() {
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                String json1 = FileHelper.readStringFromSDCard(filePath, fileName);
                String json3=json1;
                if (!TextUtils.isEmpty(json3)) {
                    JSONObject object = JSON.parseObject(json3);
                    JSONArray jsonArray = object.getJSONArray("page_data");
                    // The dynamic index replaces tbList; a fixed page leaves tbList untouched and
                    // is only checked against it below.
                    if (isDown) {
                        tbList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(newsBean);
                        }
                    } else {
                        if (!isStatic) {//只有最动态数据的1页才需要加入进列表
                            tbList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(newsBean);
                            }
                        }
                    }
                    // Fixed pages are reversed and then stripped of any comment whose id already
                    // appears in tbList, matched with ==. Example: page_data ids [37, 38, 39]
                    // reverse to [39, 38, 37]; with 39 already in tbList, moreList becomes [38,
                    // 37].
                    if(isStatic){
                        // Decremented before the next onLoadMore builds its URL, so the next
                        // request asks for the page numbered one lower.
                        fixed_page_count--;
                        moreList.clear();
                        List<RecycleCommentNewsBean> temp = new ArrayList<>();
                        temp.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            temp.add(newsBean);
                        }
                        Collections.reverse(temp);
                        List<RecycleCommentNewsBean> removeBean = new ArrayList<>();
                        removeBean.clear();
                        for (int i = 0; i < temp.size(); i++) {
                            RecycleCommentNewsBean tempNewsBean = temp.get(i);
                            for (int k = 0; k < tbList.size(); k++) {
                                RecycleCommentNewsBean tbbean = tbList.get(k);
                                if (tbbean.id == tempNewsBean.id) {
                                    removeBean.add(tempNewsBean);
                                    break;
                                }
                            }
                        }
                        temp.removeAll(removeBean);
                        moreList.addAll(temp);
                    }
                    // page counts loaded pages for the total_page_count check in onLoadMore.
                    page++;
                    // Status 2 chains to the top fixed page through message 8; otherwise the
                    // dynamic index draws through 7 and a fixed page appends through 5.
                    if(dataStatus==2){
                        handler.sendEmptyMessage(8);
                    }else{
                        if(isDown){
                            handler.sendEmptyMessage(7);
                        }else{
                            handler.sendEmptyMessage(5);
                        }
                    }
                }
            }
            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                // Only 200 and 304 carry data; any other code closes the body and ends the loading
                // state through message 2.
                int code=arg1.code();
                if(code==200){
                    System.out.print(String.valueOf(code));
                    // The Last-Modified value is stored in the body under "timestemp" so the next
                    // request for this page can send it as If-Modified-Since; a missing header
                    // stores an empty string.
                    String newDate=arg1.header("Last-Modified","");
                    System.out.print(newDate);
                    String json2=arg1.body().string();
                    // A body that is not JSON returns here without posting any message and without
                    // touching the cache.
                    if(!ParseIsJsonUtil.isJson(json2)){
                        return;
                    }
                    JSONObject obj=JSON.parseObject(json2);
                    obj.put("timestemp",newDate);
                    JSONArray jsonArray = obj.getJSONArray("page_data");
                    if (isDown) {
                        tbList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            tbList.add(newsBean);
                        }
                    } else {
                        if (!isStatic) {//只有最动态数据的1页才需要加入进列表
                            tbList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(newsBean);
                            }
                        }
                    }
                    // The cache is written only after parsing succeeds, so the file always holds a
                    // parsed page plus its timestamp.
                    FileHelper.writeConfigToSDCard(filePath, fileName, obj.toJSONString());

                    if(isStatic){
                        fixed_page_count--;
                        moreList.clear();
                        List<RecycleCommentNewsBean> temp = new ArrayList<>();
                        temp.clear();
                        for(int i = 0;i < jsonArray.size();i++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            temp.add(newsBean);
                        }
                        Collections.reverse(temp);
                        List<RecycleCommentNewsBean> removeBean = new ArrayList<>();
                        removeBean.clear();
                        for(int i = 0;i<temp.size();i++){
                            RecycleCommentNewsBean tempNewsBean = temp.get(i);
                            for(int k=0;k<tbList.size();k++){
                                RecycleCommentNewsBean tbbean = tbList.get(k);
                                if(tbbean.id==tempNewsBean.id){
                                    removeBean.add(tempNewsBean);
                                    break;
                                }
                            }
                        }
                        temp.removeAll(removeBean);
                        moreList.addAll(temp);
                    }
                    page++;
                    if(dataStatus==2){
                        handler.sendEmptyMessage(8);
                    }else{
                        if(isDown){
                            handler.sendEmptyMessage(7);
                        }else{
                            handler.sendEmptyMessage(5);
                        }
                    }
                }else  if (arg1.code() == 304) {
                    arg1.body().close();
                    String json1 = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(json1)) {
                        JSONObject object = JSON.parseObject(json1);
                        JSONArray jsonArray = object.getJSONArray("page_data");
                        if (isDown) {
                            tbList.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                tbList.add(newsBean);
                            }
                        } else {
                            if (!isStatic) {//只有最动态数据的1页才需要加入进列表
                                tbList.clear();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    RecycleCommentNewsBean newsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                    tbList.add(newsBean);
                                }
                            }
                        }

                        if(isStatic){
                            fixed_page_count--;
                            moreList.clear();
                            List<RecycleCommentNewsBean> temp = new ArrayList<>();
                            temp.clear();
                            for(int i = 0;i < jsonArray.size();i++) {
                                RecycleCommentNewsBean newsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                                temp.add(newsBean);
                            }
                            Collections.reverse(temp);
                            List<RecycleCommentNewsBean> removeBean = new ArrayList<>();
                            removeBean.clear();
                            for(int i = 0;i<temp.size();i++){
                                RecycleCommentNewsBean tempNewsBean = temp.get(i);
                                for(int k=0;k<tbList.size();k++){
                                    RecycleCommentNewsBean tbbean = tbList.get(k);
                                    if(tbbean.id==tempNewsBean.id){
                                        removeBean.add(tempNewsBean);
                                        break;
                                    }
                                }
                            }
                            temp.removeAll(removeBean);
                            moreList.addAll(temp);
                        }
                        page++;
                        if(dataStatus==2){
                            handler.sendEmptyMessage(8);
                        }else{
                            if(isDown){
                                handler.sendEmptyMessage(7);
                            }else{
                                handler.sendEmptyMessage(5);
                            }
                        }
                    }
                }else{
                    // The body is closed here as well because it is not read.
                    arg1.body().close();
                    handler.sendEmptyMessage(2);
                }
            }
        }));
    }
    /**
     * Loads the highest fixed page for dataStatus 2 with the same conditional GET and cache as
     * newIndexJson, but appends the reversed page to tbList without any id check, then sets
     * dataStatus to 1 so later pages come through onLoadMore.
     */
    private void firstStaticJson(final String url, final String filePath, final String fileName,final boolean isStatic, final boolean isDown) {
        String json = FileHelper.readStringFromSDCard(filePath, fileName);
        String old="1234567";
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSON.parseObject(json);
            old = object.getString("timestemp");
        }
        Request request = new Request.Builder().url(url).addHeader("If-Modified-Since", old).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                // With no cached copy nothing is posted, so the refresh spinner stays up until the
                // next refresh.
                String json = FileHelper.readStringFromSDCard(filePath, fileName);
                if (!TextUtils.isEmpty(json)){
                    JSONObject object = JSON.parseObject(json);
                    JSONArray jsonArray = object.getJSONArray("page_data");
                    staticList.clear();
                    for(int i = 0;i < jsonArray.size();i++) {
                        RecycleCommentNewsBean newsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(newsBean);
                    }
                    // Reversal flips the order of the page's entries before they follow the
                    // dynamic page in tbList; example: page_data ids [1, 2, 3] are appended as [3,
                    // 2, 1].
                    Collections.reverse(staticList);
                    tbList.addAll(staticList);
                    // After this point the page behaves like status 1: the fixed page just shown
                    // is done, and fixed_page_count points at the next lower page for onLoadMore.
                    dataStatus = 1;
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(4);
                }
            }
            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                int code=arg1.code();
                if(code==200){
                    System.out.print(String.valueOf(code));
                    String newDate=arg1.header("Last-Modified","");
                    System.out.print(newDate);
                    String json2 =arg1.body().string();
                    if(!ParseIsJsonUtil.isJson(json2)){
                        return;
                    }
                    JSONObject obj=JSON.parseObject(json2);
                    obj.put("timestemp",newDate);
                    JSONArray jsonArray = obj.getJSONArray("page_data");
                    staticList.clear();
                    for(int i = 0;i < jsonArray.size();i++) {
                        RecycleCommentNewsBean newsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                        staticList.add(newsBean);
                    }
                    Collections.reverse(staticList);
                    tbList.addAll(staticList);
                    FileHelper.writeConfigToSDCard(filePath, fileName,obj.toJSONString());
                    dataStatus = 1;
                    fixed_page_count--;
                    page++;
                    handler.sendEmptyMessage(4);
                }else  if (arg1.code() == 304) {
                    arg1.body().close();
                    String json = FileHelper.readStringFromSDCard(filePath, fileName);
                    if (!TextUtils.isEmpty(json)){
                        JSONObject object = JSON.parseObject(json);
                        JSONArray jsonArray = object.getJSONArray("page_data");
                        staticList.clear();
                        for(int i = 0;i < jsonArray.size();i++) {
                            RecycleCommentNewsBean newsBean = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), RecycleCommentNewsBean.class);
                            staticList.add(newsBean);
                        }
                        Collections.reverse(staticList);
                        tbList.addAll(staticList);
                        dataStatus = 1;
                        fixed_page_count--;
                        page++;
                        handler.sendEmptyMessage(4);
                    }
                }else{
                    // Any other HTTP code still posts 4, so the dynamic page already in tbList is
                    // drawn without the fixed page.
                    arg1.body().close();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }
    private void getHotData() {
        // The hot index lives next to the "new" folder under the same path; getHotComment
        // continues to the newest index once it answers.
        String indexUrl="comment/video/"+CommentPathUtil.getPath(sourceId)+"/"+sourceId+"/hot/index.json";
        getHotComment(indexUrl,sourceId);
    }
    /**
     * Turns the overlay into a retry control: the spinner is hidden and refresh shown until the
     * user taps, and a tap with no network restores this state and repeats the toast.
     */
    private void setLoadingStatus(){
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // A retry runs the whole page_info chain again; the adapter notify and
                // refreshComplete after it act on the current data, not on the new request, which
                // finishes later through handler.
                if(NetWorkUtil.isNetworkAvailable(VideoMDPlayerActivity.this)) {
                    requestPageInfo(zhiBoBean.sourceId);
                    commentAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                }else{
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(VideoMDPlayerActivity.this, getResources().getString(R.string.no_net));
                }
            }
        });
    }
    /**
     * Wires the comment presenter, share button, player controls and the comment RecyclerView; it
     * must run after initData, since it reads url and zhiBoBean.id, and before any handler
     * message, which uses loading, mRecyclerView and commentAdapter.
     */
    private void initView() {
        // The view object is created before the presenter is assigned, which is why
        // CommDialogClass checks mCommPresenter for null.
        mCommDialogView =  new CommDialogClass() ;
        mCommPresenter =  new VideoCommDialogPresenter(this,mCommDialogView,zhiBoBean.id);
        // After a comment is submitted it is also shown as a danmaku with the user's avatar; this
        // only happens once the player exists.
        mCommPresenter.SubmitListener(new VideoCommDialogPresenter.SubmitListener() {
            @Override
            public void submitOk(String comDetail) {
                if(player!=null){
                    // Reads the stored login JSON under key "TB_login", parses its "userinfo"
                    // object into UserInfo and prefixes imgUrl with the static base through
                    // checkSeparator; no login data makes parseObject or the field access fail.
                    String jsonStr=(String)SPUtils.get(VideoMDPlayerActivity.this,"TB_login","login");
                    JSONObject object=JSON.parseObject(jsonStr);
                    UserInfo userInfo=JSON.parseObject(object.getString("userinfo"), UserInfo.class);
                    String avatarUrl=UrlUtil.getStaticUrl(VideoMDPlayerActivity.this)
                            +StringUrlUtil.checkSeparator(userInfo.imgUrl);
                    player.addDanmaku(false, comDetail, avatarUrl);
                }
            }
        });
        share_news = (ImageView) findViewById(R.id.share_news);
        news_comment = (TextView) findViewById(R.id.news_comment);
        news_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users get the comment dialog; others see the comment_notice
                // toast.
                if (BaseApp.isLogin()) {
                    if(mCommDialogView != null){
                        mCommDialogView.showCommDialog();
                    }
                } else {
                    ToastUtils.showShort(VideoMDPlayerActivity.this, getResources().getString(R.string.comment_notice));
                }
            }
        });
        fullScreen = (FrameLayout) findViewById(R.id.full_screen);
        videoUrl = (EditText) findViewById(R.id.videUrl);
        videoUrl.setText(url);
        playBtn = (Button) findViewById(R.id.playBtn);
        playBtn.setOnClickListener(this);
        share_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the share page from the static base URL and zhiBoBean.id, uses the bean
                // image or the launcher icon as thumbnail and the description or, if empty, the
                // title; setWeb builds the same link from the API base instead.
                UMWeb web = new UMWeb(UrlUtil.getStaticUrl(VideoMDPlayerActivity.this) + "mobile/view/share_show?"+
                        "source_type=video&source_id="+zhiBoBean.id );
                UMImage image=null;
                if(zhiBoBean.image!=null&&!zhiBoBean.image.equals("")){
                    String url=UrlUtil.getStaticUrl(VideoMDPlayerActivity.this)
                            +StringUrlUtil.checkSeparator(zhiBoBean.image);
                    image  = new UMImage(VideoMDPlayerActivity.this, url);
                }else{
                    image  = new UMImage(VideoMDPlayerActivity.this, R.mipmap.ic_launcher);
                }
                web.setThumb(image);
                if(zhiBoBean.description!=null&&!zhiBoBean.description.equals("")){
                    web.setDescription(zhiBoBean.description);
                }else{
                    web.setDescription(zhiBoBean.title);
                }
                web.setTitle(zhiBoBean.title);
                share(web);
            }
        });
        // These three controls share the activity's onClick, which tells them apart by view id.
        findViewById(R.id.tv_replay).setOnClickListener(this);
        findViewById(R.id.tv_play_location).setOnClickListener(this);
        findViewById(R.id.tv_play_switch).setOnClickListener(this);

        loading = (FrameLayout) findViewById(R.id.loading);
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        refresh = (TextView)findViewById(R.id.refresh);
        // The hot comment header is inflated without a parent and labelled with the hot_comment
        // string here.
        hotListCommHeader = LayoutInflater.from(this).inflate(R.layout.new_comment_type_tag, null);
        TextView tag = (TextView) hotListCommHeader.findViewById(R.id.comment_tag);
        tag.setText(getResources().getString(R.string.hot_comment));
        empty_view = findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The adapter gets allList itself, so each handler case only needs notifyDataSetChanged
        // after refilling it.
        commentAdapter = new VideoVideoNewsCommentRecycleAdapter(this, allList,zhiBoBean.id);
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.setEmptyView(empty_view);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets paging and dataStatus, then repeats the whole chain from
                // page_info, which also reloads fixed_page_count.
                page=1;
                dataStatus=0;
                requestPageInfo(sourceId);
            }
            @Override
            public void onLoadMore() {
                // r1 is the URL of the newest index; it is used only to derive the cache folder,
                // so fixed pages are cached beside the index while the request goes to the
                // numbered page.
                String url=UrlUtil.getStaticUrl(VideoMDPlayerActivity.this);
                String r1=url+"comment/video/"+CommentPathUtil.getPath(sourceId)+"/"+sourceId+"/new/index.json";
                // Example with total_page_count 4: the first page pass leaves page at 3, so two
                // more fixed pages load (page 3 and 4) before page 5 fails this check and the list
                // is marked as having no more.
                if(page<=total_page_count){
                    // Same nine-digit padding as getNewList1PageStatic, built from the current
                    // fixed_page_count.
                    if (fixed_page_count >= 1000) {
                        url = url + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/00000" + fixed_page_count + ".json";
                    } else if (fixed_page_count >= 100) {
                        url = url + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/000000" + fixed_page_count + ".json";
                    } else if (fixed_page_count >= 10) {
                        url = url + "comment/video/" + CommentPathUtil.getPath(sourceId) + "/" + sourceId + "/new/0000000" + fixed_page_count + ".json";
                    } else {
                        url = url + "comment/video/" + CommentPathUtil.getPath(sourceId)+ "/" + sourceId + "/new/00000000" + fixed_page_count + ".json";
                    }
                    newIndexJson(url, StringUrlUtil.getFilePath(r1), StringUrlUtil.getFileName(url), true,false);
                }else{
                    mRecyclerView.setNoMore(true);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Looks up the player, applies live mode, registers the listeners and starts playback of url;
     * the share and comment listeners route the player's own buttons to showShareDialog and
     * showCommentDialog.
     */
    private void initPlayer() {
        player = (MDPlayer) this.findViewById(R.id.view_super_player);
        // Live mode is only switched on, never off, so the player keeps its default for on-demand
        // videos.
        if (isLive) {
            player.setLive(true);
        }
        player.setNetChangeListener(true).setOnNetChangeListener(this).setOnPreparedListener(new MDPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
            }
        }).setOnComplete(new Runnable() {
            @Override
            public void run() {

            }
        }).setOnInfoListener(new MDPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
            }
        }).setOnErrorListener(new MDPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
            }
        }).setTitle((CharSequence) "").setOnShareListener(new MDPlayer.OnShareListener() {
            @Override
            public void showSharePlatform() {
                showShareDialog();
            }
        }).setOnCommentListener(new MDPlayer.OnCommentListener() {
            @Override
            public void editorComment() {
                if (BaseApp.isLogin()) {
                    showCommentDialog();
                } else {
                    ToastUtils.showShort(VideoMDPlayerActivity.this, getResources().getString(R.string.comment_notice));
                }
            }
        }).play(url);
        // Scale type and real title are set after play starts; the title passed in the chain above
        // is an empty string.
        player.setScaleType("fitXY");
        player.setTitle((CharSequence) zhiBoBean.title);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_replay) {
            if (player != null) {
                player.play(url);
            }
        } else if (v.getId() == R.id.tv_play_location) {
            // Live streams refuse play-at with a toast and return before reaching the player.
            if(isLive){
                Toast.makeText(this,"直播不支持指定播放",Toast.LENGTH_SHORT).show();
                return;
            }
            if (player != null) {
                // Plays url passing a fixed value as the second argument of playAt.
                player.playAt(url, 89528);
            }
        } else if (v.getId() == R.id.tv_play_switch) {
            // Live mode reloads the same url; on-demand mode switches to a fixed address instead
            // of url.
            if(isLive){
                player.switchUrl(url);
            }else{
                player.switchUrl("http://baobab.wandoujia.com/api/v1/playUrl?vid=2614&editionType=high");
            }
        } else if (v.getId() == R.id.playBtn) {
            // An empty address box only shows a toast; otherwise the current playback is stopped
            // before the new address is played.
            if (TextUtils.isEmpty(videoUrl.getText().toString())) {
                Toast.makeText(this, "URL地址不正确，请重试！", Toast.LENGTH_SHORT).show();
                return;
            }
            player.stop();
            player.play(videoUrl.getText().toString());
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        MobclickAgent.onPageEnd("videoActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
        MobclickAgent.onPageStart("videoActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            // Portrait: fullScreen is emptied and hidden, the player is detached from its current
            // parent and added back to video_screen, which is cleared first so only the player
            // ends up in it.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();
                FrameLayout view  = (FrameLayout) findViewById(R.id.video_screen);
                view.removeAllViews();
                ViewGroup parent = (ViewGroup) player.getParent();
                if(parent!=null) {
                    parent.removeView(player);
                }
                view.addView(player);
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {//横屏
                // Landscape: a player without a parent is left where it is; otherwise its parent
                // is cleared and the player goes into fullScreen with immersive system UI flags.
                ViewGroup parent = (ViewGroup) player.getParent();
                if(parent==null){
                    return;
                }
                // removeAllViews clears every child of the player's current parent, not just the
                // player, before the player moves.
                parent.removeAllViews();
                fullScreen.addView(player);
                fullScreen.setVisibility(View.VISIBLE);
                final int UI_OPTIONS =
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE;
                fullScreen.setSystemUiVisibility(UI_OPTIONS);
            }
        }else{
            if (fullScreen != null) fullScreen.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {
        // The player gets the back press first, and when it returns true the activity stays open.
        if(player!=null) {
            if(player.onBackPressed()){
                return;
            }
        }
        super.onBackPressed();
    }
    @Override
    public void onWifi() {
        Toast.makeText(this, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared callback for share and sharePlatform; only a successful result records a "Forward"
     * event, while errors are logged and cancel or start do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform"+platform);
            MobclickAgent.onEvent(VideoMDPlayerActivity.this, "Forward");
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
     * 分享
     */
    private void share(UMWeb web) {
        // Opens a centred share board with cancel button and no indicator, limited to the four
        // SHARE_MEDIA platforms listed, for the web page built by the share button.
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(config);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library needs this result forwarded to finish flows that return through
        // another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Returns a new list holding the given beans, after setting type on each in place to "4" when
     * relJson is non-empty and "3" otherwise; isHot caps the result at the first five.
     */
    private List<RecycleCommentNewsBean> makeListData(List<RecycleCommentNewsBean> tbList,boolean isHot){
        List<RecycleCommentNewsBean> allList=new ArrayList<>();
        if (isHot){
            // Example: with isHot and seven beans, only the first five are typed and returned;
            // with three beans all three are.
            if(tbList.size()>=5){
                for (int i=0;i<5;i++){
                    RecycleCommentNewsBean newsBean = tbList.get(i);
                    if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                        newsBean.type = "4";
                    } else {
                        newsBean.type = "3";
                    }
                    allList.add(newsBean);
                }
            }else {
                for (int i=0;i<tbList.size();i++){
                    RecycleCommentNewsBean newsBean = tbList.get(i);
                    if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                        newsBean.type = "4";
                    } else {
                        newsBean.type = "3";
                    }
                    allList.add(newsBean);
                }
            }
        }else{
            for (int i=0;i<tbList.size();i++){
                RecycleCommentNewsBean newsBean = tbList.get(i);
                if (newsBean.relJson != null && !newsBean.relJson.equals("")) {
                    newsBean.type = "4";
                } else {
                    newsBean.type = "3";
                }
                allList.add(newsBean);
            }
        }
      return allList;
    }
    private void showCommentDialog() {
        // The dialog is built for zhiBoBean.id, and sendComment is called before show.
        VideoCommentDialog commentDialog = new VideoCommentDialog(this, zhiBoBean.id);
        commentDialog.sendComment();
        commentDialog.show();
    }

    /**
     * 显示分享平台选择
     */
    private void showShareDialog() {
        // Each platform button dismisses the dialog before sharing, and builds a fresh UMWeb
        // through setWeb so the current bean data is used.
        final VideoShareDialog dialog = new VideoShareDialog(this);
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
     * 选择不同平台进行分享
     */
    private void sharePlatform(UMWeb web, int position) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        // position maps 1 to 4 onto SHARE_MEDIA.WEIXIN, WEIXIN_CIRCLE, SINA and QQ, in the order
        // showShareDialog passes them; any other value shares nothing.
        if (position == 1) {
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (position == 2) {
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (position == 3) {
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (position == 4) {
            new ShareAction(this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }
    /**
     * 设置分享的内容和格式
     */
    private UMWeb setWeb() {
        // The link is built from the API base URL, while the thumbnail still uses the static base;
        // the description falls back to the title, and the title prefers shortTitle.
        UMWeb web = new UMWeb(UrlUtil.getApiUrl(this) + "mobile/view/share_show?"+
                "source_type=video&source_id="+zhiBoBean.id );
        UMImage image = null;
        if(zhiBoBean.image!=null&&!zhiBoBean.image.equals("")){
            String url=UrlUtil.getStaticUrl(VideoMDPlayerActivity.this)
                    +StringUrlUtil.checkSeparator(zhiBoBean.image);
            image  = new UMImage(VideoMDPlayerActivity.this, url);
        }else{
            image  = new UMImage(VideoMDPlayerActivity.this, R.mipmap.ic_launcher);
        }
        web.setThumb(image);
        if(zhiBoBean.description!=null&&!zhiBoBean.description.equals("")){
            web.setDescription(zhiBoBean.description);
        }else{
            web.setDescription(zhiBoBean.title);
        }

        if(zhiBoBean.shortTitle!=null&&!zhiBoBean.shortTitle.equals("")){
            web.setTitle(zhiBoBean.shortTitle);
        }else{
            web.setTitle(zhiBoBean.title);
        }
        return web;
    }

    /**
     * Forwards dialog show and hide to the presenter; the null checks cover the moment in initView
     * between creating this object and assigning mCommPresenter.
     */
    private class CommDialogClass implements ICommDialogView {
        @Override
        public void showCommDialog() {
            if (mCommPresenter != null){
                mCommPresenter.showCommDialog();
            }
        }

        @Override
        public void hideCommDialog() {
            if (mCommPresenter != null){
                mCommPresenter.dissmissCommDialog();
            }
        }
    }
}
