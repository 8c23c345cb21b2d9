package com.raltetix.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.newsserver.NewsServer;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.wangYangMing.apputils.AppConfigUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the job tests: one backend replacement per test JVM, started in-process on a free port,
 * with the app's config setting and the HTTP proxy pointed at it; and ways to wait for network answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = NewsServer.start(0, new File("stubs/server/data"));
        }
        System.setProperty(AppConfigUtil.CONFIG_URL_PROPERTY, server.getConfigUrl());
        // the hosts the code names (pictures, the backend's own pages) reach the server as their HTTP proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds (answers arrive from OkHttp's threads); its clock moves on
     * as the real one does, so tasks posted with a delay run too.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Lets the app's requests still under way end within this test (their answers stay queued on this test's main
     * looper, which is dropped with it), so that no late answer reaches the next test.
     */
    @After
    public void letRequestsEnd() throws Exception {
        Dispatcher calls = Okhttp3Utils.getInstance().getHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Waits for the toast with this text. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the activity finishes itself. */
    protected static void waitForFinish(final Activity activity) throws Exception {
        waitFor(activity.getClass().getSimpleName() + " closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Waits, running the main looper, until every request of the app has had its answer. */
    protected static void waitForCalls() throws Exception {
        final Dispatcher calls = Okhttp3Utils.getInstance().getHttpClient().dispatcher();
        waitFor("calls answered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                    return false;
                }
                // the last answers are posted to the main looper; they may start further calls
                shadowOf(Looper.getMainLooper()).idle();
                return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            }
        });
    }

    /** Loads the config, subject index and home index the way the launcher does. */
    protected static void loadConfig() throws Exception {
        final boolean[] done = new boolean[1];
        AppConfigUtil util = new AppConfigUtil(context());
        util.setOnConfigListener(new AppConfigUtil.OnConfigListener() {
            @Override
            public void onConfigDone(boolean ok) {
                done[0] = true;
            }
        });
        util.getConfig();
        waitFor("config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** The activity the given one started last, or null. */
    /** Waits for the next screen the activity starts. */
    protected static Intent waitForStarted(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = nextStarted(from);
                return started[0] != null;
            }
        });
        return started[0];
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every text shown in the view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
