package com.raltetix.news;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.newsserver.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;


/**
 * Shared by the mine, settings, feedback and collection tests: fresh users (made through Accounts), login
 * through the app's own login screen, the article detail opened as lists open it, and finding views.
 */
final class MineSupport {
    private MineSupport() {
    }

    /** Registers a new phone user on the server and returns the phone number. */
    static String newUser(NewsServer server, String password) throws Exception {
        String phone = Accounts.newPhone();
        Accounts.register(server, phone, password);
        return phone;
    }

    /** Logs out of the app's state, then logs in on UserLoginActivity (started with the given intent, or none). */
    static void login(Intent started, String account, String password) throws Exception {
        Accounts.loggedOut();
        ActivityController<UserLoginActivity> c = started == null
                ? Robolectric.buildActivity(UserLoginActivity.class).setup()
                : Robolectric.buildActivity(UserLoginActivity.class, started).setup();
        final UserLoginActivity a = c.get();
        ((EditText) a.findViewById(R.id.phone_edt)).setText(account);
        ((EditText) a.findViewById(R.id.psw_edt)).setText(password);
        a.findViewById(R.id.login_btn).performClick();
        AppTestBase.waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        c.pause().stop().destroy();
        if (!BaseApp.isLogin()) {
            throw new IllegalStateException("login refused for " + account);
        }
    }

    static void login(String account, String password) throws Exception {
        login(null, account, password);
    }

    /** Taps the row of the home screen's 我的 tab and returns the intent that the tap started. */
    static Intent tapMineRow(int id) throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        while (AppTestBase.nextStarted(home.get()) != null) {
            // what the home screen started on its own
        }
        MineTest.openMineTab(home).getView().findViewById(id).performClick();
        Intent started = AppTestBase.nextStarted(home.get());
        AppTestBase.waitForCalls();
        home.pause().stop().destroy();
        return started;
    }

    static String stored(Context context, String key) {
        return (String) com.raltetix.news.utils.SPUtils.get(context, key, "");
    }

    /** Opens the article detail as the lists open it, and waits until its text is shown. */
    static YJNewsDetailActivity openArticle(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YJNewsDetailActivity.class);
        String path = "news/" + id + ".json";
        intent.putExtra("jsonUrl", UrlUtil.getStaticUrl(RuntimeEnvironment.getApplication()) + path);
        intent.putExtra("endJsonUrl", path);
        intent.putExtra("id", id);
        final YJNewsDetailActivity detail = Robolectric.buildActivity(YJNewsDetailActivity.class, intent).setup().get();
        AppTestBase.waitFor("article text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                WebView web = find(detail.getWindow().getDecorView(), WebView.class);
                return web != null && Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null;
            }
        });
        return detail;
    }

    /** The first view of the type (and id, unless 0) in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type, int id) {
        if (type.isInstance(view) && (id == 0 || view.getId() == id)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, 0);
    }

    /** The row of the list that shows the text (scrolled to, if need be), or null. */
    static View row(RecyclerView list, String text) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int position = 0; ; position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (AppTestBase.texts(row).contains(text)) {
                    return row;
                }
            }
            if (position > count + 1) {
                return null;
            }
            list.scrollToPosition(position);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
