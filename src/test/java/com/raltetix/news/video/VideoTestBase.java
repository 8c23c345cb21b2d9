package com.raltetix.news.video;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.AppTestBase;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the video and live tests: the items of the server's live list, a login through the
 * server, the data sources handed to the media players, and a wait that also lets the main
 * looper's clock run (the screens post delayed work: refresh chains, danmaku ticks).
 */
public abstract class VideoTestBase extends AppTestBase {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUpMedia() throws Exception {
        // Every source "plays" for a minute; media is not decoded under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        loadConfig();
        logout();
        waitForEmptyRooms();
    }

    /** The live rooms of the sample data (a live's id names its socket.io room). */
    private static final String[] ROOMS = {"201", "202", "203"};

    /** Waits until no screen of an earlier test is still registered in a live room. */
    protected static void waitForEmptyRooms() throws Exception {
        waitFor("live rooms left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String room : ROOMS) {
                    if (server.roomClients(room) > 0) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Whether a media player built during the test was handed this URL to play. */
    protected boolean played(String url) {
        DataSource asUri = DataSource.toDataSource(context(), Uri.parse(url));
        DataSource asPath = DataSource.toDataSource(url);
        for (ShadowMediaPlayer p : players) {
            if (asUri.equals(p.getDataSource()) || asPath.equals(p.getDataSource())) {
                return true;
            }
        }
        return false;
    }

    @After
    public void tearDownLogin() {
        logout();
    }

    protected static void logout() {
        BaseApp.setToken(null);
        BaseApp.setLogin(false);
    }

    /** Logs the seed user in through the server and sets the app's login state as the login screens do. */
    protected static String login() throws Exception {
        Response r = new OkHttpClient().newCall(new Request.Builder().url(server.getBaseUrl() + "mobile/api/guest/login")
                .post(new FormBody.Builder().add("code", "13800000001").add("password", "yangming123").build()).build()).execute();
        JSONObject data = JSON.parseObject(r.body().string()).getJSONObject("data");
        String token = data.getString("token");
        // What the app keeps after a login: the user id and the login answer, then the token.
        SPUtils.put(context(), "user_id", data.getJSONObject("userinfo").getString("userId"));
        SPUtils.put(context(), "TB_login", data.toJSONString());
        BaseApp.setToken(token);
        BaseApp.setLogin(true);
        return token;
    }

    /** A static file of the server, as the app would fetch it. */
    protected static String get(String path) throws Exception {
        Response r = new OkHttpClient().newCall(new Request.Builder().url(server.getBaseUrl() + path).build()).execute();
        return r.body().string();
    }

    /** The item with this id in the server's live list (what the lists hand to the players). */
    protected static ZhiBoBean item(String id) throws Exception {
        JSONArray items = JSON.parseObject(get("lists/zhibo/list/index.json")).getJSONArray("page_data");
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.getJSONObject(i).getString("id"))) {
                return JSON.parseObject(items.getJSONObject(i).toJSONString(), ZhiBoBean.class);
            }
        }
        throw new AssertionError("no live item " + id);
    }

    /** The comments of a comment stream's temp page, e.g. "video/5105/new" (the path part is not read). */
    protected static JSONArray comments(String stream) throws Exception {
        String[] s = stream.split("/");
        return JSON.parseObject(get("comment/" + s[0] + "/0/" + s[1] + "/" + s[2] + "/index.json")).getJSONArray("page_data");
    }

    /** How many comments a stream holds (its page_info total_count). */
    protected static int commentCount(String stream) throws Exception {
        String[] s = stream.split("/");
        return JSON.parseObject(get("comment/" + s[0] + "/0/" + s[1] + "/" + s[2] + "/page_info.json")).getIntValue("total_count");
    }

    protected static JSONObject newest(String stream) throws Exception {
        JSONArray all = comments(stream);
        return all.isEmpty() ? null : all.getJSONObject(0);
    }

    /**
     * Closes the screen once its lists are quiet (no refresh running for a while), so that no
     * answer reaches a fragment that is gone.
     */
    protected static void close(ActivityController<? extends Activity> ctl) throws Exception {
        final View root = ctl.get().getWindow().getDecorView();
        final int[] quiet = new int[1];
        waitFor("lists settled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                quiet[0] = refreshing(root) ? 0 : quiet[0] + 1;
                return quiet[0] >= 10;
            }
        });
        ctl.pause().stop().destroy();
        waitForEmptyRooms();
    }

    private static boolean refreshing(View view) {
        if (view instanceof SmartRefreshLayout && ((SmartRefreshLayout) view).isRefreshing()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (refreshing(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the shown TextView under root whose text is exactly the given one. */
    protected static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the app has had the server's answer to a post: its popup or dialog closes. */
    protected static void waitUntilClosed(final Object popupOrDialog) throws Exception {
        waitFor("post answered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return popupOrDialog instanceof PopupWindow ? !((PopupWindow) popupOrDialog).isShowing()
                        : !((Dialog) popupOrDialog).isShowing();
            }
        });
    }

    /** The popup window shown last (the rooms' comment popups). */
    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether the text shows anywhere in the view tree. */
    protected static boolean shows(View root, String text) {
        return texts(root).contains(text);
    }
}
