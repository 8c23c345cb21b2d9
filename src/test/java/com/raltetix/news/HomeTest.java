/*
 * Exercises the home shell and the splash screens against the shared test server. Auto-login is
 * checked from credentials stored in SPUtils for both the common and the third-party login types,
 * and a wrong password leaves no token. The update dialog depends on the server's Android
 * versionCode. Banner clicks either open the detail page or go home, in fixed and random splash
 * modes. The older splash and the other home variant's drawer are checked too. Tests that change
 * shared server config put it back, and any screen recorded in opened is torn down after each
 * test.
 */
package com.raltetix.news;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.MainYJActivity;
import com.raltetix.news.activity.adver.AdvertisementDetailActivity;
import com.raltetix.news.activity.adver.AdvertisingActivity;
import com.raltetix.news.activity.adver.NewAdvertisingActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.update.UpdateDialog;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.AdvertisementBitmapBean;
import com.raltetix.news.wangYangMing.homenews.fragment.WebViewFragment;
import com.raltetix.news.wangYangMing.service.SZBActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidkun.com.versionupdatelibrary.entity.VersionUpdateConfig;
import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home shell: auto-login, update check, splash ad clicks, the other version's home. */
public class HomeTest extends AppTestBase {

    /**
     * Controller of the screen the test opened, so closeScreen can pause, stop and destroy it;
     * null means there is nothing to tear down.
     */
    private ActivityController<?> opened;

    /**
     * Clears both the token and the login flag, so any auto-login result comes only from what the
     * test itself stores.
     */
    @Before
    public void loggedOut() {
        BaseApp.setToken(null);
        BaseApp.setLogin(false);
    }

    @After
    public void closeScreen() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        // The server config is shared across tests, so the Android versionCode is put back to 1.0
        // after each one; updateDialogShowsWhenServerVersionIsHigher raises it to 1.1.
        server.config().getJSONObject("app_update").getJSONObject("android").put("versionCode", "1.0");
    }

    /**
     * Sets up MainActivity and records its controller in opened, so teardown destroys it.
     */
    private MainActivity openHome() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        opened = home;
        return home.get();
    }

    /**
     * Stores credentials in the form that auto-login reads: a JSON object with account and psw
     * under TB_common_login, plus TB_login_type set to common.
     */
    private static void storeCommonLogin(String account, String psw) {
        JSONObject jb = new JSONObject();
        jb.put("account", account);
        jb.put("psw", psw);
        SPUtils.put(context(), "TB_common_login", jb.toJSONString());
        SPUtils.put(context(), "TB_login_type", "common");
    }

    /** Waits until the app's OkHttp calls are answered and their results handed to the main thread. */
    @Test
    public void autoLoginWithStoredCredentialsGivesToken() throws Exception {
        loadConfig();
        storeCommonLogin("13800000001", "yangming123");
        openHome();
        // Auto-login finishes after setup returns, so the test polls until the server accepts the
        // app's current token.
        waitFor("auto-login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.isTokenValid(BaseApp.getToken());
            }
        });
        assertTrue(BaseApp.isLogin);
        // A successful auto-login also saves the login answer under TB_login, and the token stored
        // there equals the one in memory.
        assertEquals(BaseApp.getToken(), JSON.parseObject((String) SPUtils.get(context(), "TB_login", "")).getString("token"));
    }

    @Test
    public void autoLoginWithStoredThirdPartyAccount() throws Exception {
        loadConfig();
        // Builds the uid from a fresh phone number, so the server has no earlier account bound to
        // it.
        String uid = "wx-" + Accounts.newPhone();
        // Creates the third-party account on the server first, so that auto-login from the stored
        // bindType, bindValue and nick finds an existing user.
        JSONObject account = Accounts.post(server, "mobile/api/guest/third_login", "bindType", "weixinId", "bindValue", uid,
                "nick", "阳明学子").getJSONObject("data");
        JSONObject bean = new JSONObject();
        bean.put("bindType", "weixinId");
        bean.put("bindValue", uid);
        bean.put("nick", "阳明学子");
        SPUtils.put(context(), "TB_third_login", bean.toJSONString());
        SPUtils.put(context(), "TB_login_type", "third");
        openHome();
        waitFor("auto-login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.isTokenValid(BaseApp.getToken());
            }
        });
        assertEquals(account.getJSONObject("userinfo").getString("userId"),
                JSON.parseObject((String) SPUtils.get(context(), "TB_login", "")).getJSONObject("userinfo").getString("userId"));
    }

    @Test
    public void autoLoginWithWrongStoredPasswordStaysLoggedOut() throws Exception {
        loadConfig();
        storeCommonLogin("13800000001", "not-the-password");
        openHome();
        // A refused auto-login changes no state that could be polled for, so the test waits for
        // the pending calls and then checks that nothing was set.
        waitForCalls();
        assertFalse(BaseApp.isLogin);
        assertNull(BaseApp.getToken());
        assertEquals("", SPUtils.get(context(), "TB_login", ""));
    }

    @Test
    public void updateDialogShowsWhenServerVersionIsHigher() throws Exception {
        // A server version of 1.1 against the reset value of 1.0 must make home show the update
        // dialog.
        server.config().getJSONObject("app_update").getJSONObject("android").put("versionCode", "1.1");
        loadConfig();
        openHome();
        // Nothing is awaited before this check, so the dialog must already be showing by the time
        // setup returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.core_update_content)).getText().toString().contains("阳明百科"));

        // The right-hand button starts the download; the test polls until a downloaded file exists
        // and then requires it to be non-empty.
        dialog.findViewById(R.id.core_update_right).performClick();
        waitFor("new version downloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VersionUpdateConfig.getInstance().getDownloadedFile() != null;
            }
        });
        assertTrue(VersionUpdateConfig.getInstance().getDownloadedFile().length() > 0);
    }

    @Test
    public void noUpdateDialogWhenServerVersionIsEqual() throws Exception {
        loadConfig();
        openHome();
        // With both versions at 1.0, the latest dialog, if there is one, must not be the update
        // dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void homeReportsStartupAndSwitchesTabOnBroadcast() throws Exception {
        loadConfig();
        // Counts the collect records before opening home, so the wait accepts only a record added
        // after this point whose action is startup.
        final int before = server.records("collect").size();
        MainActivity home = openHome();
        waitFor("startup report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONArray r = server.records("collect");
                return r.size() > before && "startup".equals(r.getJSONObject(r.size() - 1).getString("action"));
            }
        });
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        assertEquals(0, tabs.getCurrentTab());
        // The broadcast is handled on the main looper, so the looper is idled before checking that
        // the tab moved from index 0 to index 1.
        home.sendBroadcast(new Intent(MainActivity.VIEWPAGE_NOTICE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getCurrentTab());
    }

    @Test
    public void splashAdClickOpensDetailOrNavigatesHome() throws Exception {
        loadConfig();
        ActivityController<NewAdvertisingActivity> splash = Robolectric.buildActivity(NewAdvertisingActivity.class).setup();
        opened = splash;
        BGABanner banner = splash.get().findViewById(R.id.banner);
        // In the default splash mode both cached ads appear in the banner.
        assertEquals(2, banner.getItemCount());

        // Clicking the first ad opens the detail screen with the ad bean, and that screen's
        // WebView loads the ad's link URL.
        banner.getItemImageView(0).performClick();
        Intent detail = nextStarted(splash.get());
        assertEquals(AdvertisementDetailActivity.class.getName(), detail.getComponent().getClassName());
        AdvertisementBitmapBean ad = (AdvertisementBitmapBean) detail.getSerializableExtra("advBean");
        assertEquals(server.getBaseUrl() + "pages/about.html", ad.getLinkUrl());
        AdvertisementDetailActivity page = Robolectric.buildActivity(AdvertisementDetailActivity.class, detail).setup().get();
        assertEquals(ad.getLinkUrl(), shadowOf((WebView) page.findViewById(R.id.wv_show)).getLastLoadedUrl());

        // Clicking the second ad goes straight to home instead, and stores gotoTab with the value
        // dianji.
        banner.getItemImageView(1).performClick();
        Intent home = nextStarted(splash.get());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("dianji", SPUtils.get(context(), "gotoTab", ""));

        // On a fresh splash, the skip button also goes home and finishes the splash.
        NewAdvertisingActivity skipped = Robolectric.buildActivity(NewAdvertisingActivity.class).setup().get();
        skipped.findViewById(R.id.jumpbutton_id).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(skipped).getComponent().getClassName());
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void splashInRandomModeShowsAndOpensTheAdItPicked() throws Exception {
        // flagMode 1 selects random mode; the finally block puts 0 back even if loadConfig throws,
        // so later tests see the shared config unchanged.
        server.config().getJSONObject("start").put("flagMode", 1);
        try {
            loadConfig();
        } finally {
            server.config().getJSONObject("start").put("flagMode", 0);
        }
        // The cached advertisement list still holds both ads, although each launch in this mode
        // shows only one.
        JSONArray cached = JSON.parseArray((String) SPUtils.get(context(), "advertisement", ""));
        assertEquals(2, cached.size());
        // Launches the splash ten times, so the random pick is exercised repeatedly; each launch
        // must show exactly one banner item.
        for (int start = 0; start < 10; start++) {
            NewAdvertisingActivity splash = Robolectric.buildActivity(NewAdvertisingActivity.class).setup().get();
            BGABanner banner = splash.findViewById(R.id.banner);
            assertEquals(1, banner.getItemCount());
            // The banner's internal models list, read by reflection, gives the imgUrl of the ad
            // that was picked.
            String picked = (String) ((List<?>) ReflectionHelpers.getField(banner, "models")).get(0);
            JSONObject ad = null;
            // Finds the cached ad with that imgUrl; if none matches, ad stays null and the next
            // line throws NullPointerException.
            for (int i = 0; i < cached.size(); i++) {
                if (picked.equals(cached.getJSONObject(i).getString("imgUrl"))) {
                    ad = cached.getJSONObject(i);
                }
            }
            // The picked ad's image must be loaded from its downloaded localPath file, not from
            // the network URL.
            assertEquals(Uri.fromFile(new File(ad.getString("localPath"))), ReflectionHelpers.getField(banner.getItemImageView(0), "mUri"));
            banner.getItemImageView(0).performClick();
            Intent opened = nextStarted(splash);
            // A navigate link goes home; any other link type opens the detail screen for the same
            // image.
            if ("navigate".equals(ad.getString("linkType"))) {
                assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            } else {
                assertEquals(picked, ((AdvertisementBitmapBean) opened.getSerializableExtra("advBean")).getImgUrl());
            }
        }
    }

    @Test
    public void olderSplashShowsCachedAdAndSkips() throws Exception {
        loadConfig();
        // The older splash opens the detail screen from a click on its ad view, with an image URL
        // under the server's img/flash path.
        AdvertisingActivity splash = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        splash.findViewById(R.id.advertisingview).performClick();
        Intent detail = nextStarted(splash);
        assertEquals(AdvertisementDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(((AdvertisementBitmapBean) detail.getSerializableExtra("advBean")).getImgUrl().startsWith(server.getBaseUrl() + "img/flash"));

        AdvertisingActivity skipped = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        skipped.findViewById(R.id.jumpbutton_id).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(skipped).getComponent().getClassName());
    }

    @Test
    public void otherVersionHomeOpensWithDrawerMenuAndPaper() throws Exception {
        loadConfig();
        ActivityController<MainYJActivity> yj = Robolectric.buildActivity(MainYJActivity.class).setup();
        opened = yj;
        FragmentTabHost tabs = yj.get().findViewById(android.R.id.tabhost);
        // The other home variant has three tabs and a drawer menu listing exactly three subjects.
        assertEquals(3, tabs.getTabWidget().getTabCount());
        ListView menu = yj.get().findViewById(R.id.lv_drawer);
        assertNotNull(menu);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            codes.add(((com.raltetix.news.wangYangMing.homenews.model.SubjectBean) menu.getAdapter().getItem(i)).getCode());
        }
        assertEquals(3, codes.size());
        // The item's position is used both to pick the child view and as its position and id in
        // performItemClick.
        int paper = codes.indexOf("szb");
        menu.performItemClick(menu.getChildAt(paper), paper, paper);
        assertEquals(SZBActivity.class.getName(), nextStarted(yj.get()).getComponent().getClassName());

        // a drawer entry moves the news pager to a web page; the screen then closes without a crash
        int books = codes.indexOf("cangshuguan");
        menu.performItemClick(menu.getChildAt(books), books, books);
        // The pager switch runs on the main looper, so the looper is idled before the current page
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = NewsTabs.newsTab(yj.get()).mViewPager;
        final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertTrue(page instanceof WebViewFragment);
        // The web page only counts as shown once its fragment has resumed, which happens
        // asynchronously.
        waitFor("web page shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isResumed();
            }
        });
        // The screen is closed here instead; opened is cleared so that closeScreen does not tear
        // the screen down a second time.
        NewsTabs.close(yj);
        opened = null;
    }
}
