/*
 * Shows one image-text live item: a header image and title, plus a two-tab pager with a live-room
 * page and a chat-room page. onCreate either takes the item straight from the intent or fetches
 * its JSON from the URL in the "videoJson" extra. A fetched result is posted through videoHandler
 * so that the views are built on the main thread. Meanwhile a Socket.IO connection registers the
 * item id, and each comment event triggers two refresh broadcasts. onDestroy disconnects and
 * removes the same five listeners that onCreate attached.
 */
package com.raltetix.news.wangYangMing.video.activity;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.raltetix.news.adapter.MainPagerAdapter;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.ui.widegt.PagerSlidingTabStrip;
import com.raltetix.news.utils.KeyBoardUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.fragment.TWChatRoomFragment2;
import com.raltetix.news.wangYangMing.video.fragment.TWLiveRoomFragment2;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageTextPlayerActivity extends AppCompatActivity {
    private static final String TAG = "ImageTextPlayerActivity";
    private ImageView image ;
    private ImageView back ;
    /**
     * Also returned by getZhiBoBean; null until onCreate or videoHandler sets it.
     */
    public ZhiBoBean zhiBoBean;
    private TextView tw_title;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip tabs;
    /**
     * Used by the socket listeners to post their work to the UI thread with runOnUiThread.
     */
    private ImageTextPlayerActivity mActivity;
    /**
     * Tracks the selected tab; the page listener set in initView updates it.
     */
    private int currentIndex = 0;
    private FrameLayout fullScreen;
    private MainPagerAdapter mAdapter;
    private ArrayList<String> tabNames = new ArrayList<String>();//图文爱看tab切换
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();//图文爱看tab切换
    private String url;
    private Socket mSocket;
    /**
     * Starts true, so the first connect event sends register; when false, a connect event only
     * sets it back to true and does not register.
     */
    private Boolean isConnected = true;
    /**
     * Item id sent in register and unregister messages; set from the bean in onCreate, or once the
     * fetched JSON is parsed.
     */
    private String id="";
    private String jsonUrl="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_image_video_layout);
        mActivity = this;
        // A non-empty videoJson extra means the item must be fetched; otherwise the serialized
        // bean in the video extra is used and the views are built at once.
        jsonUrl = getIntent().getStringExtra("videoJson");
        if(jsonUrl==null||jsonUrl.isEmpty()){
            zhiBoBean = (ZhiBoBean) getIntent().getSerializableExtra("video");
            id = zhiBoBean.id;
            initView();
        }else{
            getVideoDetail(jsonUrl);
        }
        // The socket is set up in both cases, so it can connect before a fetched item's id is
        // known; videoHandler registers again once the id arrives.
        String url = UrlUtil.getStaticUrl(this);
        try {
            mSocket = IO.socket(url+"socket/connect/zb");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Attached before connect() so the connect event reaches onConnect.
        mSocket.on("connect", onConnect);
        mSocket.on("unregister",unregister);
        mSocket.on("comment",comment);
        mSocket.on("end", end);
        mSocket.on("zb",zbListener);
        mSocket.connect();
    }
    /**
     * Created with the activity, so it runs on the main looper, and the parsing and view building
     * for a fetched item happen there whichever thread delivers the response. Only what 1 does any
     * work; 3 and 404 are accepted and ignored.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    zhiBoBean = JSON.parseObject(data, ZhiBoBean.class);
                    id = zhiBoBean.id;
                    initView();
                    // If the socket connected before the id was known, the register sent by
                    // onConnect carried the initial id value, so it is sent again here with the
                    // parsed id.
                    if (mSocket != null && mSocket.connected()) {
                        JSONObject reg = new JSONObject();
                        try {
                            reg.put("id", id);
                            mSocket.emit("register", reg.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    break;
                case 404:

                    break;
            }
        }
    };
    /**
     * Success and failure both hand a non-empty object string to videoHandler as message 1. A
     * failure with an empty payload becomes 404, and a failure with no result at all becomes 3.
     */
    private void getVideoDetail(String url) {
        Commrequest.getCommonJson(this, url, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int id) {
                System.out.println(result.object);
                if (result.object != null && !result.object.equals("")) {
                    Message object = new Message();
                    object.obj = result.object;
                    object.what = 1;
                    videoHandler.sendMessage(object);
                }

            }

            @Override
            public void onFailure(BaseJsonBean result, String error) {

                Message object = new Message();
                if (result != null) {
                    if (result.object != null && !result.object.equals("")) {
                        object.obj = result.object;
                        object.what = 1;
                        videoHandler.sendMessage(object);
                    } else {
                        object.what = 404;
                        videoHandler.sendMessage(object);
                    }
                } else {
                    object.what = 3;
                    videoHandler.sendMessage(object);
                }

            }
        });
    }

    public ZhiBoBean getZhiBoBean() {
        return zhiBoBean;
    }


    /**
     * Needs zhiBoBean to be set. The title uses shortTitle and falls back to title, and stays as
     * laid out if both are null or empty.
     */
    private void initView() {
        image = (ImageView) findViewById(R.id.image);
        tw_title = (TextView) findViewById(R.id.tw_title);
        if (zhiBoBean.shortTitle != null && !zhiBoBean.shortTitle.equals("")) {
            tw_title.setText(zhiBoBean.shortTitle);
        } else if (zhiBoBean.title != null && !zhiBoBean.title.equals("")) {
            tw_title.setText(zhiBoBean.title);
        }
        back = (ImageView) findViewById(R.id.back);
        String imgUrl = zhiBoBean.image;
        String apiUrl = UrlUtil.getStaticUrl(this);
        // Example: an image value of uploads/a.jpg is loaded from the static base URL followed by
        // uploads/a.jpg, while a value starting with http is loaded as is. The banner placeholder
        // shows while loading and on error.
        if (imgUrl.startsWith("http")) {// 判断图片是完整url还是相对路径
            GlideApp.with(this).load(imgUrl).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(image);
        } else {
            imgUrl = apiUrl + imgUrl;
            GlideApp.with(this).load(imgUrl).placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(image);
        }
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
        tabNames = new ArrayList<>();
        tabNames.add(getString(R.string.main_chat_room));
        tabNames.add(getString(R.string.chat_room));

        // Holds the same fragment instances as the adapter, in tab order, so onActivityResult can
        // find the visible page by pager index.
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new TWLiveRoomFragment2());
        mFragments.add(new TWChatRoomFragment2());

        // The adapter gets copies of the lists, so later changes to tabNames or mFragments do not
        // alter the pager; the fragment objects themselves are shared.
        ArrayList<String> mTitles = new ArrayList<>();
        mTitles.addAll(tabNames);
        ArrayList<Fragment> mFragments1 = new ArrayList<>();
        mFragments1.addAll(mFragments);
        mAdapter = new MainPagerAdapter(getSupportFragmentManager(), mFragments1, mTitles);
        mViewPager.setAdapter(mAdapter);
        tabs.setViewPager(mViewPager);
        tabs.setEnabled(true);
        mViewPager.setCurrentItem(0);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        //播放器停止播放
        JZVideoPlayer.releaseAllVideos();
        //停止统计
        MobclickAgent.onPause(this);
    }


    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        // Lets the video player handle back first, for example to leave full screen; the activity
        // finishes only when the player did not handle it.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // mViewPager is null until initView runs, which for a fetched item happens only after the
        // response arrives.
        if(mViewPager!=null)
            mViewPager.requestFocus();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects first, then detaches the five listeners so no further callback reaches this
        // activity.
        mSocket.disconnect();
        mSocket.off ("connect", onConnect);
        mSocket.off ("unregister",unregister);
        mSocket.off("comment",comment);
        mSocket.off("end", end);
        mSocket.off("zb",zbListener);
    }

    /**
     * On the UI thread: when isConnected is true it registers this item by emitting register with
     * a JSON object holding the id; when false it only sets the flag back.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isConnected) {
                        isConnected = true;
                    }else{
                        JSONObject object = new JSONObject();
                        try {
                            object.put("id",id);
                            mSocket.emit("register", object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    /**
     * Reads the status field of the first argument. Status 1 or 2 posts that number to handler,
     * which acts only on 3, so these lead to no further work. A payload without status ends in a
     * logged JSONException.
     */
    private Emitter.Listener zbListener= new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        String status = data.getString("status");
                        if (status.equals("1")) {
                            handler.sendEmptyMessage(1);
                        } else if (status.equals("2")) {
                            handler.sendEmptyMessage(2);
                        }
                        Log.e(TAG, data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private Emitter.Listener comment = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        // getString throws when commentType is missing, so the refresh below runs
                        // only for payloads that carry it; the value itself is not used.
                        data.getString("commentType");
                        handler.sendEmptyMessage(3);
                        Log.e(TAG, data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * When the server sends unregister, the activity answers with its own unregister carrying the
     * item id.
     */
    private Emitter.Listener unregister = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("id",id);
                        mSocket.emit("unregister", object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Only logs the status; the screen does not change when the stream ends.
     */
    private Emitter.Listener end = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                    String status = data.getString("status");
                        Log.e(TAG, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Message 3, posted for each comment event, sends both refresh broadcasts so that receivers of
     * those actions can reload.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    sendLiveRefrsh();
                    sendChatRefrsh();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the fragment shown in the pager, found by index in mFragments;
        // this needs initView to have run so that mViewPager is set.
        int currentItem = mViewPager.getCurrentItem();
        Fragment currentFragment = mFragments.get(currentItem);
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The broadcast carries only an action and no extras; anything registered for
     * com.tb.twlive.refresh receives it.
     */
    private void sendLiveRefrsh() {
        Intent i = new Intent("com.tb.twlive.refresh");
        sendBroadcast(i);
    }
    private void sendChatRefrsh() {
        Intent i = new Intent("com.tb.twchat.refresh");
        sendBroadcast(i);
    }
    public void closeInputSoft(){
        KeyBoardUtils.hideSoftKeyboard(this);
    }
}
