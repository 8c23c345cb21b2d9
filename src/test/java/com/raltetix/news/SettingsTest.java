/*
 * Tests the settings screen and the screens it opens, each test building activities against the
 * server after loadConfig. Accounts come from the MineSupport and Accounts helpers, and every test
 * ends logged out. Several tests change the server's config JSON in place and restore it in
 * finally, so later tests see the defaults again. The tests cover logout, account destruction,
 * visibility of the account buttons, cache clearing, the push switch, text size, reading type, the
 * update check and the information rows.
 */
package com.raltetix.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.AboutUsActivity;
import com.raltetix.news.activity.FeedBackActivity;
import com.raltetix.news.activity.HelpDocumentActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.ReadingTypeActivity;
import com.raltetix.news.activity.SetTextSizeActivity;
import com.raltetix.news.activity.UserTermsActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.update.TaskService;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.mine.activity.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the screens it opens. */
public class SettingsTest extends AppTestBase {

    /** Leaves no login behind for the next test (the login state is static). */
    @After
    public void logOutOfTheApp() {
        Accounts.loggedOut();
    }

    /**
     * This first token comes straight from the login API, with a subscription, as a second
     * session. The app's later logout must end only its own token and leave this one valid.
     */
    @Test
    public void logoutFromMineTabClearsLoginAndServerForgetsToken() throws Exception {
        loadConfig();
        String phone = MineSupport.newUser(server, "pass1234");
        String first = Accounts.post(server, "mobile/api/guest/login", "code", phone, "password", "pass1234")
                .getJSONObject("data").getString("token");
        Accounts.post(server, "mobile/api/user/subscribe", "token", first, "subject_code", "zwh_longgang", "status", "1");
        Accounts.loggedOut();
        // Home is built logged out and the login comes afterwards, so the mine tab has to react to
        // it. The stored subscription list containing zwh_longgang shows the account's
        // subscriptions reached the app.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment mine = MineTest.openMineTab(home);
        MineSupport.login(phone, "pass1234");
        String token = BaseApp.getToken();
        waitFor("subscriptions kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MineSupport.stored(context(), "userZWHList").contains("zwh_longgang");
            }
        });
        assertTrue(server.isTokenValid(token));
        assertTrue(texts(mine.getView()).contains("我的订单"));

        mine.getView().findViewById(R.id.settings).performClick();
        // The settings row starts SettingsActivity, which the test then builds from that same
        // intent.
        Intent open = nextStarted(home.get());
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        TextView logout = settings.findViewById(R.id.login_or_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // Logout finishes the settings screen. The server must drop only this token, and the mine
        // tab, still alive, must switch to the logged-out view.
        logout.performClick();
        waitForFinish(settings);

        assertFalse(server.isTokenValid(token));
        assertTrue(server.isTokenValid(first));
        assertFalse(BaseApp.isLogin());
        assertNull(BaseApp.getToken());
        // Each of these stored keys reads back empty after logout, including the subscription list
        // fetched earlier.
        for (String key : new String[]{"TB_login", "TB_common_login", "TB_login_type", "userZWHList"}) {
            assertEquals(key, "", MineSupport.stored(context(), key));
        }
        List<String> shown = texts(mine.getView());
        assertTrue(shown.contains("登录/注册"));
        assertFalse(shown.contains("我的订单"));
        home.pause().stop().destroy();
    }

    @Test
    public void destroyAfterTwoConfirmationsRemovesUserOnServer() throws Exception {
        loadConfig();
        String phone = MineSupport.newUser(server, "pass1234");
        MineSupport.login(phone, "pass1234");
        String token = BaseApp.getToken();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView destroy = settings.findViewById(R.id.login_or_destroy);
        assertEquals(View.VISIBLE, destroy.getVisibility());

        // Destroying takes two confirmations: after the first, the user still exists on the
        // server, and only the second removes it.
        destroy.performClick();
        clickPositive();
        assertNotNull(server.findUser(phone));
        clickPositive();
        waitForFinish(settings);

        assertNull(server.findUser(phone));
        assertFalse(server.isTokenValid(token));
        assertFalse(BaseApp.isLogin());
        assertEquals("", MineSupport.stored(context(), "TB_login"));
        assertEquals("", MineSupport.stored(context(), "TB_common_login"));
    }

    @Test
    public void accountButtonsFollowLoginAndDestroySetting() throws Exception {
        loadConfig();
        Accounts.loggedOut();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.login_or_logout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.login_or_destroy).getVisibility());

        // The server's config object is live, so a changed value reaches the app on the next
        // loadConfig. The finally block puts true back for later tests.
        JSONObject defaults = server.config().getJSONObject("appDefaultSetting");
        defaults.put("showDestroyButton", false);
        try {
            loadConfig();
            // Marks the app logged in without a server login, which is all that button visibility
            // depends on here.
            BaseApp.setLogin(true);
            settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            assertEquals(View.VISIBLE, settings.findViewById(R.id.login_or_logout).getVisibility());
            assertEquals(View.GONE, settings.findViewById(R.id.login_or_destroy).getVisibility());
        } finally {
            defaults.put("showDestroyButton", true);
        }
    }

    @Test
    public void clearCacheEmptiesIt() throws Exception {
        loadConfig();
        // 4096 bytes in one cached file show as "4.00KB" (4096 / 1024 = 4, two decimals).
        File cached = new File(context().getCacheDir(), "pages/page.json");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();
        // The cache action also empties the stored advertisement value, checked further down.
        SPUtils.put(context(), "advertisement", "[]");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.cache_size);
        // Clearing removes every file and folder in the cache directory, not just the page file.
        assertEquals("4.00KB", size.getText().toString());
        settings.findViewById(R.id.clean_cache).performClick();

        assertFalse(cached.exists());
        assertEquals(0, context().getCacheDir().list().length);
        // The label updated by the click reads "0k", while a newly built screen measuring the
        // empty directory reads "0K".
        assertEquals("0k", size.getText().toString());
        assertEquals("", MineSupport.stored(context(), "advertisement"));
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("0K", ((TextView) settings.findViewById(R.id.cache_size)).getText().toString());
    }

    @Test
    public void pushSwitchStartsFromConfigAndKeepsTheChoice() throws Exception {
        loadConfig();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox push = settings.findViewById(R.id.push_msg_cb);
        // With isPush unset (0) the switch starts checked. One click stores 2, and a new screen
        // then starts unchecked, so the choice outlives the activity.
        assertTrue(push.isChecked());
        assertEquals(0, SPUtils.get(context(), "isPush", 0));
        push.performClick();
        assertEquals(2, SPUtils.get(context(), "isPush", 0));
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) settings.findViewById(R.id.push_msg_cb)).isChecked());
    }

    @Test
    public void textSizeChangesTheArticleDetail() throws Exception {
        loadConfig();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.news_text_size).performClick();
        Intent open = nextStarted(settings);
        assertEquals(SetTextSizeActivity.class.getName(), open.getComponent().getClassName());
        SetTextSizeActivity sizes = Robolectric.buildActivity(SetTextSizeActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, sizes.findViewById(R.id.middle_chose).getVisibility());
        // Middle is the default size and gives 17px paragraphs in the article HTML. Choosing big
        // moves the mark and gives 20px, seen in an article opened after the change.
        assertTrue(articleHtml().contains("p{font-size:17px }"));

        sizes.findViewById(R.id.big_size).performClick();
        assertEquals(View.VISIBLE, sizes.findViewById(R.id.big_chose).getVisibility());
        assertEquals(View.INVISIBLE, sizes.findViewById(R.id.middle_chose).getVisibility());
        String html = articleHtml();
        assertTrue(html.contains("p{font-size:20px }"));
        assertTrue(html.contains("龙冈书院夜游线路"));
    }

    @Test
    public void readingTypeTextOnlyLeavesListPicturesOut() throws Exception {
        loadConfig();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.reading_type).performClick();
        Intent open = nextStarted(settings);
        assertEquals(ReadingTypeActivity.class.getName(), open.getComponent().getClassName());
        ReadingTypeActivity types = Robolectric.buildActivity(ReadingTypeActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, types.findViewById(R.id.txt_image_chose).getVisibility());

        // Text-only: the topic header keeps the default large image resource and has no tag.
        types.findViewById(R.id.txt).performClick();
        assertEquals(View.VISIBLE, types.findViewById(R.id.txt_chose).getVisibility());
        ImageView header = topicHeader();
        assertEquals(R.mipmap.default_large_image, shadowOf(header.getDrawable()).getCreatedFromResId());
        assertNull(header.getTag());

        // The wifi option stores readType "3". No-picture mode is then on over a mobile network
        // and off over wifi, switched through the shadow connectivity manager.
        types.findViewById(R.id.wifi).performClick();
        assertEquals(View.VISIBLE, types.findViewById(R.id.wifi_chose).getVisibility());
        assertEquals("3", SPUtils.get(context(), "readType", ""));
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ReadNoPicMode.isReadNoPicMode(context()));
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(ReadNoPicMode.isReadNoPicMode(context()));

        // With text and pictures, the header's drawable stops being one made from a resource (-1),
        // so a picture from the server replaced the default.
        types.findViewById(R.id.txt_image).performClick();
        final ImageView shown = topicHeader();
        waitFor("header picture from the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(shown.getDrawable()).getCreatedFromResId() == -1;
            }
        });
    }

    @Test
    public void updateCheckOffersNewerVersionOnly() throws Exception {
        loadConfig();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.update_version).performClick();
        // The server's version "1.0" matches the app's, shown as "版本：1.0" on the about screen, so
        // only a toast appears.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // The finally block restores the values as soon as the screen is built; the dialog already
        // exists, so only later screens see the restored config.
        JSONObject update = server.config().getJSONObject("app_update").getJSONObject("android");
        update.put("versionCode", "1.1");
        try {
            loadConfig();
            settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.findViewById(R.id.update_version).performClick();
        } finally {
            update.put("versionCode", "1.0");
        }
        // The latest dialog is the one the update click opened, carrying the server's version
        // description.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(update.getString("versionDesc")));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.core_update_left).getVisibility());
        Button updateButton = dialog.findViewById(R.id.core_update_right);
        assertEquals("立即更新", updateButton.getText().toString());
        // Tapping update closes the dialog and starts TaskService with the server's apk url.
        updateButton.performClick();
        assertFalse(dialog.isShowing());
        Intent task = shadowOf(settings.getApplication()).getNextStartedService();
        assertEquals(TaskService.class.getName(), task.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "download/app.apk", task.getStringExtra("download_url"));

        update.put("versionCode", "1.1");
        // A force value equal to the new version makes the update mandatory: no left button, the
        // label "更新", and a dialog that cannot be cancelled.
        update.put("force", "1.1");
        try {
            loadConfig();
            settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.findViewById(R.id.update_version).performClick();
        } finally {
            update.put("versionCode", "1.0");
            update.put("force", "0");
        }
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.core_update_left).getVisibility());
        assertEquals("更新", ((Button) dialog.findViewById(R.id.core_update_right)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void helpAboutAndFeedbackRowsOpenTheirScreens() throws Exception {
        loadConfig();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The help row passes the protocol page url and its title, and the help screen both shows
        // the title and loads that url in its WebView.
        settings.findViewById(R.id.help_document).performClick();
        Intent help = nextStarted(settings);
        assertEquals(HelpDocumentActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "pages/protocol.html", help.getStringExtra("url"));
        assertEquals("许可协议和隐私条款", help.getStringExtra("title"));
        HelpDocumentActivity helpScreen = Robolectric.buildActivity(HelpDocumentActivity.class, help).setup().get();
        assertTrue(texts(helpScreen.getWindow().getDecorView()).contains("许可协议和隐私条款"));
        assertEquals(server.getBaseUrl() + "pages/protocol.html",
                shadowOf(MineSupport.find(helpScreen.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        settings.findViewById(R.id.feed_back).performClick();
        assertEquals(FeedBackActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        // The about screen shows the version and app description, and its terms link opens the
        // same protocol page in the terms screen.
        settings.findViewById(R.id.about_us).performClick();
        Intent open = nextStarted(settings);
        assertEquals(AboutUsActivity.class.getName(), open.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, open).setup().get();
        List<String> shown = texts(about.getWindow().getDecorView());
        assertTrue(shown.contains("版本：1.0"));
        assertTrue(shown.contains(about.getString(R.string.app_des1)));
        about.findViewById(R.id.user_terms).performClick();
        Intent terms = nextStarted(about);
        assertEquals(UserTermsActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "pages/protocol.html", terms.getStringExtra("url"));
        UserTermsActivity termsScreen = Robolectric.buildActivity(UserTermsActivity.class, terms).setup().get();
        assertEquals(server.getBaseUrl() + "pages/protocol.html",
                shadowOf(MineSupport.find(termsScreen.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    /** The HTML the article detail puts in its web view, for an article of the sample data. */
    private static String articleHtml() throws Exception {
        // Opens article 102 of the sample data and returns the data last passed to
        // loadDataWithBaseURL, which carries the font-size rule for the current setting.
        WebView web = MineSupport.find(MineSupport.openArticle("102").getWindow().getDecorView(), WebView.class);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The header picture of a topic page (a list started with jsonUrl and id, as lists start it). */
    private static ImageView topicHeader() throws Exception {
        // Topic pages expect both jsonUrl and id extras. Waiting for the title ensures the page
        // JSON has been applied before the header is read.
        Intent intent = new Intent(context(), ZhuanTiActivity.class);
        intent.putExtra("jsonUrl", "topic/xinxue.json");
        intent.putExtra("id", "xinxue");
        Activity topic = Robolectric.buildActivity(ZhuanTiActivity.class, intent).setup().get();
        final TextView title = topic.findViewById(R.id.zhuanti_title);
        waitFor("topic page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "知行合一 心学传承".equals(title.getText().toString());
            }
        });
        return MineSupport.find(topic.getWindow().getDecorView(), ImageView.class, R.id.header_img);
    }

    /**
     * Taps the newest AlertDialog's positive button, then idles the main looper so work it posted,
     * such as the second confirmation dialog, runs before the test continues.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
