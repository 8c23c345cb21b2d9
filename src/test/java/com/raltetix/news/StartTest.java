package com.raltetix.news;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raltetix.news.activity.LauncherActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.adver.NewAdvertisingActivity;
import com.raltetix.news.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 start: launcher on an empty install → splash with the server's flash images → home with four tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherLoadsConfigThenSplashThenHome() throws Exception {
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        final Intent[] splash = new Intent[1];
        waitFor("splash started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                splash[0] = nextStarted(launcher);
                return splash[0] != null;
            }
        });
        assertEquals(NewAdvertisingActivity.class.getName(), splash[0].getComponent().getClassName());
        assertTrue(((String) SPUtils.get(context(), "config", "")).contains(server.getBaseUrl()));
        assertFalse(((String) SPUtils.get(context(), "subject_config", "")).isEmpty());
        assertFalse(((String) SPUtils.get(context(), "home_index_config", "")).isEmpty());
        JSONArray ads = JSON.parseArray((String) SPUtils.get(context(), "advertisement", ""));
        assertFalse(ads.isEmpty());
        assertTrue(new File(ads.getJSONObject(0).getString("localPath")).exists());

        final NewAdvertisingActivity ad = Robolectric.buildActivity(NewAdvertisingActivity.class, splash[0]).setup().get();
        final Intent[] main = new Intent[1];
        waitFor("home started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                main[0] = nextStarted(ad);
                return main[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main[0]).setup();
        FragmentTabHost tabs = home.get().findViewById(android.R.id.tabhost);
        assertNotNull(tabs);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertTrue(texts(tabs.getTabWidget()).contains("阳明文创"));
        home.pause().stop().destroy();
    }
}
