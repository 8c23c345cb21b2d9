/*
 * Drives the home screen's mine tab, the mine screen and the older mine fragment under
 * Robolectric, checking which texts show for a guest and for a logged-in user, which screens each
 * tap starts, and what the fake server records. Each test loads the config first, and taps are
 * checked by reading the next started intent with nextStarted. Logins go through
 * MineSupport.login, which drives the real login screen against the server. Server-side effects
 * are polled with waitFor, since they land after the click returns. openMineTab is the shared way
 * onto the tab, and MineSupport.tapMineRow uses it too.
 */
package com.raltetix.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.ChangeNicknameActivity;
import com.raltetix.news.activity.CollectionListActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.PublishBaoliaoActivity;
import com.raltetix.news.activity.UserInfoActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.qrcodescan.activity.ScanQRCodeActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.mine.TYMineFragment;
import com.raltetix.news.wangYangMing.mine.TYMineFragmentNew;
import com.raltetix.news.wangYangMing.mine.activity.MineActivity;
import com.raltetix.news.wangYangMing.mine.activity.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mine tab, the home screen's fourth tab, and its variants (mine screen, older mine tab). */
public class MineTest extends AppTestBase {

    /** Leaves no login behind for the next test (the login state is static). */
    @After
    public void logOutOfTheApp() {
        // JUnit runs this after a failing test too, so a login made before a failed assertion
        // cannot carry over into the next test.
        Accounts.loggedOut();
    }

    /** Opens the home screen on the mine tab and returns its fragment. */
    static Fragment openMineTab(ActivityController<MainActivity> home) {
        FragmentTabHost tabs = home.get().findViewById(android.R.id.tabhost);
        // setCurrentTab only schedules the fragment transaction; running the pending transactions
        // here puts the fragment under the tab's tag, with its view built, before the caller reads
        // it.
        tabs.setCurrentTab(3);
        home.get().getSupportFragmentManager().executePendingTransactions();
        Fragment mine = home.get().getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        // Fails the test at once if the tab holds any other fragment type, such as the older
        // TYMineFragment.
        assertTrue(mine instanceof TYMineFragmentNew);
        return mine;
    }

    @Test
    public void guestLogsInFromMineTabAndSeesNameAndMemberMenu() throws Exception {
        loadConfig();
        // The login state is cleared before the home screen is built, so the tab first renders the
        // guest layout: the login prompt shows and 我的订单 does not.
        Accounts.loggedOut();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment mine = openMineTab(home);
        List<String> shown = texts(mine.getView());
        assertTrue(shown.contains("登录/注册"));
        assertTrue(shown.contains("阳明书院"));
        assertFalse(shown.contains("我的订单"));

        // away to another tab and back: the tab's view is destroyed and given again
        FragmentTabHost tabs = home.get().findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(0);
        home.get().getSupportFragmentManager().executePendingTransactions();
        // mine is reassigned so the taps and checks below act on the fragment's new view, not on
        // the one torn down when the tab was left.
        mine = openMineTab(home);

        mine.getView().findViewById(R.id.me_login).performClick();
        Intent login = nextStarted(home.get());
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The intent the tap started is handed on, so the login screen runs with the extras the
        // mine tab gave it; login returns only once that screen has finished and BaseApp reports a
        // login.
        MineSupport.login(login, Accounts.PHONE, Accounts.PASSWORD);

        // The same view is read again without switching tabs, so the tab must refresh itself after
        // the login.
        shown = texts(mine.getView());
        assertTrue(shown.toString(), shown.contains("知行君"));
        assertTrue(shown.contains("我的订单"));
        assertTrue(shown.contains("阳明书院"));
        assertFalse(shown.contains("登录/注册"));
        home.pause().stop().destroy();
    }

    @Test
    public void rowsAndMenuOpenTheirScreensAndShareIsCounted() throws Exception {
        loadConfig();
        Accounts.loggedOut();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Draining these first means that each nextStarted call after a tap below returns the
        // intent of that tap.
        while (nextStarted(home.get()) != null) {
            // what the home screen started on its own
        }
        View mine = openMineTab(home).getView();

        mine.findViewById(R.id.profile).performClick();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(home.get()).getComponent().getClassName());
        mine.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(home.get()).getComponent().getClassName());
        mine.findViewById(R.id.scan_qrcode).performClick();
        assertEquals(ScanQRCodeActivity.class.getName(), nextStarted(home.get()).getComponent().getClassName());

        ViewGroup menu = mine.findViewById(R.id.menu_container);
        // The label is checked before the click, so a reordered menu fails here with a clear
        // message rather than at the URL check.
        View help = menu.getChildAt(1);
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.item_label)).getText().toString());
        help.performClick();
        Intent web = nextStarted(home.get());
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.site.example/pages/help.html", web.getStringExtra("url"));

        // Only records added after this count are relevant, because the server keeps records from
        // earlier actions.
        final int before = server.records("collect").size();
        mine.findViewById(R.id.share).performClick();
        // A one-slot array lets the anonymous Callable hand out the last list it fetched, since a
        // captured local must be effectively final.
        final JSONArray[] collect = new JSONArray[1];
        waitFor("share counted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                collect[0] = server.records("collect");
                return collect[0].size() > before && "share".equals(last(collect[0]).getString("action"));
            }
        });
        // The share from this tab is recorded with share_type "4", read from the newest record.
        assertEquals("4", last(collect[0]).getString("share_type"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The flag is set directly, without a server login, only to check that the profile row
        // sends a logged-in user to UserInfoActivity; the @After clears it again.
        BaseApp.setLogin(true);
        mine.findViewById(R.id.profile).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextStarted(home.get()).getComponent().getClassName());
        home.pause().stop().destroy();
    }

    @Test
    public void nicknameChangeShowsOnMineTab() throws Exception {
        loadConfig();
        // A fresh user is renamed, so the shared account keeps the name 知行君 that other tests
        // expect.
        String phone = MineSupport.newUser(server, "pass1234");
        MineSupport.login(phone, "pass1234");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment mine = openMineTab(home);
        // The tab shows the phone number masked: the first three digits, four stars, then
        // everything from index 7 on, so 12345678901 becomes 123****8901.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        assertTrue(texts(mine.getView()).contains(masked));

        // The nickname screen is built on its own rather than from the tab, so the tab has to pick
        // up the saved name by itself.
        ChangeNicknameActivity change = Robolectric.buildActivity(ChangeNicknameActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.nickname)).setText("传习录读者");
        change.findViewById(R.id.save_nickname).performClick();
        waitForFinish(change);

        // The server must hold the new name before the tab is checked.
        assertEquals("传习录读者", server.findUser(phone).getString("name"));
        List<String> shown = texts(mine.getView());
        assertTrue(shown.contains("传习录读者"));
        assertFalse(shown.contains(masked));
        home.pause().stop().destroy();
    }

    @Test
    public void variantsShowTheUserAndOpenTipOffAndCollections() throws Exception {
        loadConfig();
        MineSupport.login(Accounts.PHONE, Accounts.PASSWORD);

        MineActivity mineActivity = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertTrue(texts(mineActivity.getWindow().getDecorView()).contains("知行君"));
        mineActivity.findViewById(R.id.baoliao).performClick();
        assertEquals(PublishBaoliaoActivity.class.getName(), nextStarted(mineActivity).getComponent().getClassName());
        mineActivity.findViewById(R.id.save).performClick();
        assertEquals(CollectionListActivity.class.getName(), nextStarted(mineActivity).getComponent().getClassName());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TYMineFragment fragment = new TYMineFragment();
        // commitNow adds the fragment at once, so its view exists for the checks that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(texts(fragment.getView()).contains("知行君"));
        fragment.getView().findViewById(R.id.save).performClick();
        assertEquals(CollectionListActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    /**
     * Called only after the wait has seen the array grow, so the index is never -1 here.
     */
    private static JSONObject last(JSONArray a) {
        return a.getJSONObject(a.size() - 1);
    }
}
