/*
 * Shows one video, live or replay, with a player above a two-tab pager, and keeps it in step with
 * a Socket.IO channel and with danmaku JSON fetched over HTTP. onCreate gets the video as a
 * serialized ZhiBoBean extra or, when a videoJson URL is passed, by fetching the detail JSON. Both
 * paths run initData, initView and initPlayer in that order, because initView reads url and
 * initPlayer reads isLive and zhiBoBean. Socket events and HTTP replies become codes on handler,
 * which starts or ends the live view and loads danmaku lists. danmuPlayHandler then feeds those
 * lists to the player one item every 5000 ms and replays the stream after errors, while a danmaku
 * cursor is kept in SPUtils under the video id until onDestroy removes it.
 */
package com.raltetix.news.wangYangMing.video.activity;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.mediaPlayer.mdplayer.MDPlayer;
import com.raltetix.news.adapter.MainPagerAdapter;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.ui.widegt.PagerSlidingTabStrip;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.CommentPathUtil;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.commentdialog.VideoLiveCommentDialog;
import com.raltetix.news.wangYangMing.video.fragment.LiveChatRoomFragment2;
import com.raltetix.news.wangYangMing.video.fragment.LiveLiveRoomFragment2;
import com.raltetix.news.wangYangMing.video.model.DanmuBean;
import com.raltetix.news.wangYangMing.video.share.VideoShareDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频界面
 *
 */
public class VideoLiveAndReviewActivity extends AppCompatActivity implements View.OnClickListener, MDPlayer.OnNetChangeListener {

    private static final String TAG = "视频直播和回顾界面";
    /**
     * Stream address chosen by initData: videoUrl first, then url, else an empty string. Replay,
     * reconnect, seek and switch all reuse it.
     */
    private String url;
    /**
     * True only when videoType is "0". It turns on live mode in the player, replays after
     * completion and on info events, and makes seeking refuse to run.
     */
    private boolean isLive;
    /**
     * Hidden by handler code 1 when a live starts and shown by code 2 when it ends.
     */
    private TextView statu;

    /**
     * Holds the player in landscape; onConfigurationChanged empties and hides it in portrait.
     */
    private FrameLayout fullScreen;
    /**
     * Prefilled with url in initView; playBtn plays whatever text it holds.
     */
    private EditText videoUrl;
    private Button playBtn;
    /**
     * Set at the start of onCreate; the socket listeners use it to move their work onto the UI
     * thread.
     */
    private VideoLiveAndReviewActivity mActivity;
    /*tab名*/
    private ArrayList<String> tabNames = new ArrayList<>();
    /*页面填充*/
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private PagerSlidingTabStrip tabs;
    private MainPagerAdapter mAdapter;
    /**
     * Video detail, set in onCreate from the intent or in videoHandler from fetched JSON. It stays
     * null until then, and setup, sharing, comment and danmaku code all read it.
     */
    public ZhiBoBean zhiBoBean;

    /**
     * Opened in onCreate on the socket/connect/zb path under the static URL and disconnected in
     * onDestroy.
     */
    private Socket mSocket;
    /**
     * Starts true, so a connect event takes the register branch; the other branch only sets it
     * back to true.
     */
    private Boolean isConnected = true;
    /**
     * Video id sent in register and unregister payloads. It is empty until the detail is known, so
     * videoHandler registers again once the real id arrives.
     */
    private String id = "";
    /**
     * videoJson extra; when it is non-empty the detail is fetched from this address instead of
     * read from the intent.
     */
    private String jsonUrl = "";


    /**
     * 直播详情数据
     */
    private Handler videoHandler=new Handler(){
        // Overrides dispatchMessage, so only msg.what is looked at. 1 (detail JSON in
        // msg.obj) builds the screen; any other code sent by getVideoDetail's failure path
        // shows a notice. The screen is only built once the detail arrives.
        @Override
        public void dispatchMessage(Message msg) {
            if(msg.what==1){
                String detailJson= (String) msg.obj;
                // fastjson maps the fetched detail onto ZhiBoBean; every later step reads this
                // bean.
                zhiBoBean= JSON.parseObject(detailJson, ZhiBoBean.class);
                id=zhiBoBean.id;
                // The socket may already have connected and registered with the empty id, so
                // register again with the real one. If it is not connected yet, onConnect
                // registers later with this id.
                if(mSocket!=null&&mSocket.connected()){
                    JSONObject json= new JSONObject();
                    try {
                        json.put("id",id);
                        mSocket.emit("register",json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Same order as onCreate's intent path: initData must set url and isLive before
                // initView and initPlayer read them.
                initData();
                initView();
                initPlayer();
                // Only a live video (type "0") asks the server whether the broadcast has already
                // ended.
                if(zhiBoBean.videoType.equals("0")){
                    getLiveStatus(zhiBoBean.id);
                }
            }else{
                Toast.makeText(VideoLiveAndReviewActivity.this, "获取视频详情失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 直播状态监听
     */
    private Emitter.Listener statusListener=new Emitter.Listener(){

        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // args[0] is cast to an org.json JSONObject. Status "1" becomes handler code 1
                    // (start) and "2" becomes code 2 (end); any other status is only logged.
                    JSONObject data = (JSONObject) args[0];
                    try {
                        String status=data.getString("status");
                        if(status.equals("1")){
                            handler.sendEmptyMessage(1);
                        }else if(status.equals("2")){
                            handler.sendEmptyMessage(2);
                        }
                        Log.e(TAG,data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    };
    /**
     * 连接成功监听
     */
    private Emitter.Listener onConnect=new Emitter.Listener(){
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Because isConnected starts true, each connect event registers the current
                    // id, so a reconnect registers the same id again.
                    if(!isConnected){
                        isConnected = true;
                    }else{
                        //注册跟随该视频
                        JSONObject json= new JSONObject();
                        try {
                            json.put("id",id);
                            mSocket.emit("register",json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    };
    /**
     * 评论提示
     */
    private Emitter.Listener comment=new Emitter.Listener(){

        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        // The value is unused: getString throws when commentType is missing, and
                        // the catch then skips the refresh.
                        data.getString("commentType");
                        // Code 3 broadcasts refreshes to both tabs and refetches the danmaku file.
                        handler.sendEmptyMessage(3);
                        Log.e(TAG,data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    };
    /**
     * 未注册
     */
    private Emitter.Listener unregister=new Emitter.Listener(){

        @Override
        public void call(Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On an unregister event the client answers with its own unregister for the
                    // current id.
                    JSONObject json= new JSONObject();

                    try {
                        json.put("id",id);
                        mSocket.emit("unregister",json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    };
    /**
     * 结束直播
     */
    private Emitter.Listener end=new Emitter.Listener(){

        @Override
        public void call(Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Handled the same way as status "2": the player stops and the ended label
                    // shows.
                    handler.sendEmptyMessage(2);
                }
            });

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_super_video_layout);
        mActivity=VideoLiveAndReviewActivity.this;

        // A videoJson extra takes priority. Without it a serializable "video" extra must be
        // present, because its id and videoType are read at once.
        jsonUrl= getIntent().getStringExtra("videoJson");
        if(jsonUrl==null||jsonUrl.isEmpty()){
            zhiBoBean = (ZhiBoBean) getIntent().getSerializableExtra("video");
            id=zhiBoBean.id;
            initData();
            initView();
            initPlayer();
            if(zhiBoBean.videoType.equals("0")){
                getLiveStatus(id);
            }
        }else{
            //通过json地址获取视频详情
            getVideoDetail(jsonUrl);
        }
        // The socket is built after the detail branch. The intent path therefore has id set before
        // connecting, while the fetch path may connect with an empty id until videoHandler
        // registers again.
        String liveUrl= UrlUtil.getStaticUrl(this);
        try {
           mSocket = IO.socket(liveUrl+"socket/connect/zb");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Listeners are attached before connect() so the first connect event is caught; onDestroy
        // removes these same five.
        mSocket.on("connect",onConnect);
        mSocket.on("unregister",unregister);
        mSocket.on("comment",comment);
        mSocket.on("end",end);
        mSocket.on("zb",statusListener);
        mSocket.connect();

    }


    /**
     * 初始化为视频中的直播状态
     * @param id  //视频id
     */
    private void getLiveStatus(final String id){
        Commrequest.queryLiveStatus(this, id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response,int what) {
                // The reply is read as data.<id>.status. A "2" sends handler code 2, so a live
                // that has already ended shows the ended state at once. Any other status, or a
                // failure, leaves the player as set up.
                com.alibaba.fastjson.JSONObject jsonObject= JSON.parseObject(response.object);
                if(jsonObject.getString("code").equals("success")){
                    String status=jsonObject.getJSONObject("data").getJSONObject(id).getString("status");//1正直播 2直播结束
                    if(status.equals("2")){
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onFailure(BaseJsonBean response, String requestErrorContent) {

            }
        });
    }

    /**
     * 通过json地址获取视频详情
     * @param url 视频详情json地址
     */
    private void getVideoDetail(String url){
        Commrequest.getCommonJson(this, url, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response,int what) {
                System.out.println(response.object);

                // A null or empty body sends nothing, so the screen is never built and no notice
                // appears.
                if(response.object!=null&&!response.object.equals("")){
                    Message message=new Message();
                    message.obj=response.object;
                    message.what=1;
                    videoHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(BaseJsonBean response, String requestErrorContent) {

                // A body on failure is still treated as detail JSON (what 1). A null object sends
                // 404 and a null response sends 3, and videoHandler shows a notice for both.
                Message message=new Message();
                if(response != null){
                    if(response.object!=null&&!response.object.equals("")){
                        message.obj=response.object;
                        message.what=1;
                        videoHandler.sendMessage(message);
                    }else {
                        message.what=404;
                        videoHandler.sendMessage(message);
                    }

                }else{
                    message.what=3;
                    videoHandler.sendMessage(message);
                }
            }
        });
    }

    private void initData() {
        // videoType "0" marks a live; any other value, including an unknown one, is treated as a
        // replay.
        if(zhiBoBean.videoType.equals("0")){
            isLive = true;
        }else{
            isLive = false;
        }
        // Example: videoUrl empty and url "a.m3u8" gives url "a.m3u8"; with both empty, the player
        // and the edit box get an empty string.
        if(zhiBoBean.videoUrl!=null&&!zhiBoBean.videoUrl.equals("")){
            url=zhiBoBean.videoUrl;
        }else{
            if(zhiBoBean.url!=null&&!zhiBoBean.url.equals("")){
                url=zhiBoBean.url;
            }else{
                url="";
            }
        }
    }

    /**
     * Returns the detail, or null before onCreate or videoHandler has set it.
     */
    public ZhiBoBean getZhiBoBean() {
        return zhiBoBean;
    }

    /**
     * Updated by the tab strip's page listener on each page selection.
     */
    private int currentIndex = 0;

    /**
     * Null until initPlayer runs, which is why the lifecycle callbacks check it first.
     */
    private MDPlayer player;

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Both lists are rebuilt on each call. videoLiveRoomFragment sits at index 0 and
        // chatRoomFragment at 1, matching the two tab titles in order.
        tabNames = new ArrayList<>();
        tabNames.add(getString(R.string.main_chat_room));
        tabNames.add(getString(R.string.chat_room));

        mFragments = new ArrayList<>();
        mFragments.add(videoLiveRoomFragment);
        mFragments.add(chatRoomFragment);

        // The adapter gets separate copies of both lists, so the lists it holds are not the
        // tabNames and mFragments fields.
        ArrayList<String> titles = new ArrayList<>();
        titles.addAll(tabNames);

        ArrayList<Fragment> fragmentPaths = new ArrayList<>();
        fragmentPaths.addAll(mFragments);
        mAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentPaths, titles);
        mViewPager.setAdapter(mAdapter);
        tabs.setViewPager(mViewPager);
        tabs.setEnabled(true);
        mViewPager.setCurrentItem(0);

        statu = (TextView) findViewById(R.id.statu);

        fullScreen = (FrameLayout) findViewById(R.id.full_screen);
        videoUrl = (EditText) findViewById(R.id.videUrl);
        // Prefilling the box with url means playBtn replays the same stream unless the text is
        // edited.
        videoUrl.setText(url);
        playBtn = (Button) findViewById(R.id.playBtn);
        playBtn.setOnClickListener(this);

        findViewById(R.id.tv_replay).setOnClickListener(this);
        findViewById(R.id.tv_play_location).setOnClickListener(this);
        findViewById(R.id.tv_play_switch).setOnClickListener(this);
    }


    private void initPlayer() {
        player = (MDPlayer) findViewById(R.id.view_super_player);
        // Live mode is only ever switched on here; for a replay the player keeps its own default.
        if(isLive){
            player.setLive(true);
        }
        // All listeners are attached before play(url), so the prepare, info, error and complete
        // events of this first play reach them.
        player
                .setNetChangeListener(true)
                .setOnNetChangeListener(this)
                //属性设置
                .setOnPreparedListener(new MDPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        // isPlayDanmu is cleared when a danmaku reply reaches handler code 4.
                        // Later prepares, such as after a reconnect, then skip the fetch.
                        if(isPlayDanmu){
                            getDanmuData();
                        }
                    }
                })
                .setOnComplete(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG,"complete");
                        if(isLive){
                            // For a live stream, the end of playback schedules a replay of url
                            // through danmuPlayHandler code 3 after 5000 ms.
                            danmuPlayHandler.postDelayed(reConnectionTask,5000);
                        }
                    }
                })
                .setOnInfoListener(new MDPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int type, int code) {
                        //如果是直播
                        if (!isLive) {
                            // Replays ignore info events entirely.
                            return;
                        }
                        //如果断线则重连
                        if (type == 701) {
                            //重连
                            player.play(url);

                        }
                    }
                })
                .setOnErrorListener(new MDPlayer.OnErrorListener() {
                    // Unlike the completion and info paths, this reconnect also applies to
                    // replays.
                    @Override
                    public void onError(int type, int code) {
                        //播放出错，5秒后开始重连
                        danmuPlayHandler.postDelayed(reConnectionTask,5000);
                    }
                })
                .setTitle("")
                .setOnShareListener(new MDPlayer.OnShareListener() {
                    @Override
                    public void showSharePlatform() {
                        showShareDialog();
                    }
                })
                .setOnCommentListener(new MDPlayer.OnCommentListener() {
                    @Override
                    public void editorComment() {
                        // A logged-out user gets a notice toast instead of the dialog.
                        if (BaseApp.isLogin())
                            showCommentDialog();
                        else {
                            ToastUtils.showShort(VideoLiveAndReviewActivity.this, getResources().getString(R.string.comment_notice));
                        }
                    }
                })
                .play(url);
        player.setScaleType("fitXY");
        // The title comes from zhiBoBean, which is known by the time initPlayer runs.
        player.setTitle(this.zhiBoBean.title);
    }

    @Override
    public void onClick(View v) {
        // tv_replay restarts url from the beginning through play.
        if (v.getId() == R.id.tv_replay) {
            if (player != null) {
                player.play(url);
            }
        }else if(v.getId() == R.id.tv_play_location){
            // Seeking is refused for a live; for a replay it plays url from a fixed position.
            if(isLive){
                Toast.makeText(this, "直播不支持指定播放", Toast.LENGTH_SHORT).show();
                return;
            }
            if (player != null) {
                player.playAt(url, 89528);
            }
        }else if(v.getId() == R.id.tv_play_switch){
            // Both branches call switchUrl with the same url.
            if(isLive){
                player.switchUrl(url);
            }else{
                player.switchUrl(url);
            }
        } else if (v.getId() == R.id.playBtn) {
            // playBtn plays the edit box text, not the url field, after stopping the current
            // stream. An empty box is rejected with a toast.
            String url = videoUrl.getText().toString();
            if (TextUtils.isEmpty(url)) {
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
        // player is still null while the detail fetch is pending, so the call is guarded.
        if (player != null) {
            player.onPause();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mViewPager is null until initView has run.
        if(mViewPager != null){
            mViewPager.requestFocus();
        }
        if (player != null) {
            player.onResume();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        // Removes the danmaku cursor saved under the video id. A later visit then starts with no
        // lastId, so case 5 keeps every item.
        if(zhiBoBean != null){
            SPUtils.remove(this,zhiBoBean.id);
        }
        // Stops the repeating danmaku posts and any pending reconnect so none of them runs after
        // the activity is gone.
        if(task != null){
            danmuPlayHandler.removeCallbacks(task);
        }
        if(taskNew != null){
            danmuPlayHandler.removeCallbacks(taskNew);
        }
        if(reConnectionTask != null){
            danmuPlayHandler.removeCallbacks(reConnectionTask);
        }
        // Disconnects and detaches the five listeners added in onCreate.
        mSocket.disconnect();
        mSocket.off("connect",onConnect);
        mSocket.off("unregister",unregister);
        mSocket.off("comment",comment);
        mSocket.off("end",end);
        mSocket.off("zb",statusListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            // Portrait: the player leaves whatever parent holds it and goes into video_screen,
            // while the full-screen frame is emptied and hidden.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();
                FrameLayout playerLayout = (FrameLayout) findViewById(R.id.video_screen);
                playerLayout.removeAllViews();
                ViewGroup tempContainer = (ViewGroup) player.getParent();
                if (tempContainer != null) {
                    tempContainer.removeView(player);
                }
                playerLayout.addView(player);
                // Only layout flags are set, with no hide flags, so the system bars show again
                // while the layout stays stable.
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                // Landscape: a player with no parent is left alone. Otherwise every child of its
                // parent is removed, not just the player, and the player goes into fullScreen with
                // immersive flags.
                ViewGroup tempContainer = (ViewGroup) player.getParent();
                if (tempContainer == null) {
                    return;
                }
                tempContainer.removeAllViews();
                fullScreen.addView(player);
                fullScreen.setVisibility(View.VISIBLE);
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }else {
            // With no player, the full-screen area is simply kept hidden, once it is built.
            if (fullScreen != null) fullScreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The player is asked first, and the activity closes only when its onBackPressed returns
        // false.
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Network callbacks enabled by setNetChangeListener(true) in initPlayer; each of the four only
     * shows a toast.
     */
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
     * Both fragments are created with the activity and reused by every initView call.
     */
    LiveLiveRoomFragment2  videoLiveRoomFragment = new LiveLiveRoomFragment2();
    LiveChatRoomFragment2 chatRoomFragment = new LiveChatRoomFragment2();

    /**
     * 友盟分享需要用的
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 使用umeng进行分享 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        int position = mViewPager.getCurrentItem();
        mFragments.get(position).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 通知直播界面刷新
     */
    private void sendLiveRefrsh(){
        // Plain broadcast with action com.tb.live.refresh; handler code 3 sends it together with
        // the chat one.
        Intent intent=new Intent("com.tb.live.refresh");
        this.sendBroadcast(intent);
    }

    /**
     * 通知聊天室刷新
     */
    private void sendChatRefrsh(){
        Intent intent=new Intent("com.tb.chat.refresh");
        this.sendBroadcast(intent);
    }

    /**
     * 显示评论对话框
     */
    private void showCommentDialog() {
        // The video id fills both id arguments of the dialog, and sendComment is called before
        // show.
        VideoLiveCommentDialog dialog = new VideoLiveCommentDialog(this, zhiBoBean.id, zhiBoBean.id);
        dialog.sendComment();
        dialog.show();
    }

    private void showShareDialog() {
        // Each platform button dismisses the dialog, builds a fresh page with setWeb and passes
        // code 1 to 4 to sharePlatform. Cancel only dismisses.
        final VideoShareDialog dialog = new VideoShareDialog(this);
        dialog.choseWX(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 1);
            }
        });
        dialog.choseWXMoment(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
            }
        });
        dialog.choseSina(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
            }
        });
        dialog.choseQQ(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
            }
        });
        dialog.choseCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 友盟分享设置
     * @param m 分享的网页
     * @param sharePlatform 1微信 2朋友圈 3新浪微博 4QQ
     */
    private void sharePlatform(UMWeb m, int sharePlatform) {//友盟设置页面
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        // Codes 1 to 4 map to SHARE_MEDIA WEIXIN, WEIXIN_CIRCLE, SINA and QQ; any other code
        // shares nothing. Every branch reports to umShareListener.
        if (sharePlatform == 1) {
            //wechat
            new ShareAction(this).withMedia(m).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        } else if (sharePlatform == 2) {
            //wechatmoments
            new ShareAction(this).withMedia(m).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        } else if (sharePlatform == 3) {
            //sinaweibo
            new ShareAction(this).withMedia(m).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        } else if (sharePlatform == 4) {
            //QQ
            new ShareAction(this).withMedia(m).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }

    /**
     * 友盟分享url
     * @return 分享的网页
     */
    private UMWeb setWeb() {
        // The share link is the API base plus a share_show query naming this video's id.
        UMWeb web = new UMWeb(UrlUtil.getApiUrl((this)) + "mobile/view/share_show?source_type=zhi_bo&source_id=" + zhiBoBean.id);

        /** 设置缩略图 */
        UMImage image = null;
        // The thumbnail is the image path on the static host when one is set, else the app's
        // launcher icon.
        if (this.zhiBoBean.image != null && !this.zhiBoBean.image.equals("")) {
            String imgUrl = UrlUtil.getStaticUrl(this) + StringUrlUtil.checkSeparator(zhiBoBean.image);
            image = new UMImage(this, imgUrl);
        } else {
            image = new UMImage(this, R.mipmap.ic_launcher);
        }

        /** 与图片绑定的方法 */
        web.setThumb(image);
        // Description falls back to title, and the page title prefers shortTitle, so title backs
        // both fallbacks.
        if (this.zhiBoBean.description != null && !this.zhiBoBean.description.equals("")) {
            web.setDescription(this.zhiBoBean.description);
        } else {
            web.setDescription(this.zhiBoBean.title);
        }

        if (this.zhiBoBean.shortTitle != null && !this.zhiBoBean.shortTitle.equals("")) {
            web.setTitle(this.zhiBoBean.shortTitle);
        } else {
            web.setTitle(zhiBoBean.title);
        }
        return web;
    }

    /**
     * 是否在播放准备完成后获取弹幕，首次获取后不再获取
     */
    private boolean isPlayDanmu=true;
    /*直播状态与弹幕数据处理消息*/
    private Handler handler = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            // Codes: 1 live start, 2 live end, 3 comment refresh, 4 first danmaku list, 5 newer
            // danmaku. Only msg.what and msg.obj are read.
            switch (msg.what) {
                case 1://开始
                    player.start();
                    statu.setVisibility(View.GONE);
                    player.onLiveStart();
                    break;
                case 2://结束
                    player.stop();
                    player.onLiveEnd();
                    statu.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    //通知刷新
                    sendLiveRefrsh();
                    sendChatRefrsh();
                    getNewDanmuData();
                    break;
                case 4:
                    // Cleared before parsing, so even an empty page_data stops later prepares from
                    // fetching again.
                    isPlayDanmu=false;
                    String detail =(String) msg.obj;
                    com.alibaba.fastjson.JSONObject jsonObject= JSON.parseObject(detail);
                    // Items are appended in array order, and the first item's id is stored as the
                    // cursor. Example: ids 30, 29, 28 add three beans, store "30" and start task
                    // after 1000 ms.
                    JSONArray danmuArray=jsonObject.getJSONArray("page_data");

                    // An empty array adds nothing and schedules nothing.
                    if(danmuArray.size()>0){
                        for(int i=0;i<danmuArray.size();i++){
                            DanmuBean bean=JSON.parseObject(danmuArray.getJSONObject(i).toJSONString(),DanmuBean.class);
                            danmuList.add(bean);
                        }
                        DanmuBean bean=JSON.parseObject(danmuArray.getJSONObject(0).toJSONString(),DanmuBean.class);
                        SPUtils.put(VideoLiveAndReviewActivity.this,zhiBoBean.id,bean.id);
                        danmuPlayHandler.postDelayed(task,1000);
                    }
                    break;
                case 5:
                    String updateDetail =(String) msg.obj;
                    com.alibaba.fastjson.JSONObject updateJsonObject= JSON.parseObject(updateDetail);
                    JSONArray danmuUpdateArray=updateJsonObject.getJSONArray("page_data");
                    // Example: cursor "30" and ids 32, 31, 30 keep 32 and 31, then store "32".
                    // With no cursor every item is kept. Ids must be decimal integer strings, or
                    // Integer.valueOf throws.
                    if(danmuUpdateArray.size()>0){
                        //这里每次更新了内容下标要更新
                        danmuNewList.clear();
                        String lastId=(String)SPUtils.get(VideoLiveAndReviewActivity.this,zhiBoBean.id,"");
                        if(lastId!=null&&!lastId.equals("")){
                            for(int i=0;i<danmuUpdateArray.size();i++){
                                DanmuBean bean=JSON.parseObject(danmuUpdateArray.getJSONObject(i).toJSONString(),DanmuBean.class);
                                if(Integer.valueOf(bean.id)>Integer.valueOf(lastId)){
                                    danmuNewList.add(bean);
                                }
                            }
                        }else{
                            for(int i=0;i<danmuUpdateArray.size();i++){
                                DanmuBean bean=JSON.parseObject(danmuUpdateArray.getJSONObject(i).toJSONString(),DanmuBean.class);
                                danmuNewList.add(bean);
                            }
                        }
                        DanmuBean bean=JSON.parseObject(danmuUpdateArray.getJSONObject(0).toJSONString(),DanmuBean.class);
                        SPUtils.put(VideoLiveAndReviewActivity.this,zhiBoBean.id,bean.id);
                        // A 1000 ms delay before the first new item, then taskNew repeats every
                        // 5000 ms.
                        danmuPlayHandler.postDelayed(taskNew,1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Filled by handler code 4 and read in order by danmuPlayHandler code 1. Neither it nor count
     * or index is ever reset, so it plays through once.
     */
    List<DanmuBean> danmuList=new ArrayList<>();
    /**
     * Cleared and refilled on each code 5, then read by code 2 through indexNew.
     */
    List<DanmuBean> danmuNewList=new ArrayList<>();

    /**
     * On success the listener logs the platform and records a "Forward" analytics event before the
     * toast; start and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(VideoLiveAndReviewActivity.this, "Forward");

            Toast.makeText(VideoLiveAndReviewActivity.this, platform + " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(VideoLiveAndReviewActivity.this, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 播放弹幕的task
     */
    private Runnable task = new Runnable() {
        // Each run asks for one danmaku and reposts itself after 5000 ms; danmuPlayHandler removes
        // it once the list runs out.
        public void run() {
            danmuPlayHandler.sendEmptyMessage(1);
            danmuPlayHandler.postDelayed(this, 5000);
        }
    };
    private Runnable taskNew = new Runnable() {
        public void run() {
            danmuPlayHandler.sendEmptyMessage(2);
            danmuPlayHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Example: with 3 items, runs 1 to 3 show items 0 to 2. Run 4 makes count 4, which exceeds 3,
     * so the repeat is removed.
     */
    private int count=0;
    private int index=0;
    private int countNew=0;
    private int indexNew=0;

    /*播放弹幕处理消息*/
    private Handler danmuPlayHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    count++;
                    // count is raised before the check, so it runs one ahead of index, and the
                    // call after the last item stops the loop.
                    if (count <= danmuList.size()) {// 计数;
                        String url=UrlUtil.getStaticUrl(VideoLiveAndReviewActivity.this);
                        // Passes the item's c field and the static URL followed by its i field to
                        // the player.
                        player.addDanmaku(false,danmuList.get(index).c,url+danmuList.get(index).i);
                        index++;
                    } else {// 停掉定时器
                        // task.run has already queued its repost before this message is handled,
                        // so removing it here ends the loop.
                        danmuPlayHandler.removeCallbacks(task);
                    }
                    break;
                case 2:
                    countNew++;
                    // Same counting as case 1, over danmuNewList with countNew and indexNew.
                    if (countNew <= danmuNewList.size()) {// 计数;
                        String url=UrlUtil.getStaticUrl(VideoLiveAndReviewActivity.this);
                        player.addDanmaku(false,danmuNewList.get(indexNew).c,url+danmuNewList.get(indexNew).i);
                        indexNew++;
                    } else {// 停掉定时器
                        danmuPlayHandler.removeCallbacks(taskNew);
                    }
                    break;
                case 3:
                    // Reconnect: replays url once the 5000 ms delay set by the completion or error
                    // listener has passed.
                    player.play(url);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 重连的runnable
     */
    private Runnable reConnectionTask=new Runnable(){

        @Override
        public void run() {
            danmuPlayHandler.sendEmptyMessage(3);
        }
    };

    /**
     * 获取弹幕信息
     */
    private void getDanmuData(){
        // Builds the relative barrage path from sourceId, with CommentPathUtil's result as the
        // segment before it; getNewDanmuData uses the same path.
        String url="comment/zhibo/"+ CommentPathUtil.getPath(zhiBoBean.sourceId)+"/"+zhiBoBean.sourceId+"/barrage/index.json";
        Commrequest.getCommonJson(VideoLiveAndReviewActivity.this, url, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response,int what) {
                System.out.println(response.object);
                // A non-empty body goes to handler code 4. On failure, any non-null body is also
                // passed to code 4.
                if(response.object!=null&&!response.object.equals("")){
                    Message message=new Message();
                    message.obj=response.object;
                    message.what=4;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(BaseJsonBean response, String requestErrorContent) {
                Message message=new Message();
                if(response != null){
                    if(response.object!=null){
                        message.obj=response.object;
                        message.what=4;
                        handler.sendMessage(message);
                    }

                }

            }
        });
    }

    /**
     * On a comment event the whole barrage file is fetched again, and case 5 filters it against
     * the stored cursor.
     */
    private void getNewDanmuData(){
        String url="comment/zhibo/"+ CommentPathUtil.getPath(zhiBoBean.sourceId)+"/"+zhiBoBean.sourceId+"/barrage/index.json";
        Commrequest.getCommonJson(VideoLiveAndReviewActivity.this, url, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response,int what) {
                System.out.println(response.object);
                if(response.object!=null&&!response.object.equals("")){
                    Message message=new Message();
                    message.obj=response.object;
                    message.what=5;
                    handler.sendMessage(message);

                    // Resets the new-list counters so taskNew starts from the first item of the
                    // refreshed list.
                    countNew=0;
                    indexNew=0;
                }
            }

            @Override
            public void onFailure(BaseJsonBean response, String requestErrorContent) {
                Message message=new Message();
                if(response != null){
                    if(response.object!=null){
                        message.obj=response.object;
                        message.what=5;
                        handler.sendMessage(message);
                    }

                }

            }
        });
    }
}
