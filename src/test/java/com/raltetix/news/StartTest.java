/*
 * Checks the cold start under Robolectric. Each activity is built from the Intent the one before
 * it started, which waitForStarted captures, so launcher, splash and home run in order. The second
 * test points the config URL property at a dead port and restores it afterwards.
 */
package com.raltetix.news;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raltetix.news.activity.LauncherActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.adver.NewAdvertisingActivity;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.apputils.AppConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start: launcher on an empty install → splash with the server's flash images → home with four tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherLoadsConfigThenSplashThenHome() throws Exception {
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        final Intent splash = waitForStarted(launcher);
        assertEquals(NewAdvertisingActivity.class.getName(), splash.getComponent().getClassName());
        // The stored config must contain the test server's base URL, which shows it was fetched
        // from that server.
        assertTrue(((String) SPUtils.get(context(), "config", "")).contains(server.getBaseUrl()));
        assertFalse(((String) SPUtils.get(context(), "subject_config", "")).isEmpty());
        assertFalse(((String) SPUtils.get(context(), "home_index_config", "")).isEmpty());
        JSONArray ads = JSON.parseArray((String) SPUtils.get(context(), "advertisement", ""));
        assertFalse(ads.isEmpty());
        // The first ad entry's localPath must exist on disk, so the flash image was downloaded to
        // a file and not only listed.
        assertTrue(new File(ads.getJSONObject(0).getString("localPath")).exists());

        final NewAdvertisingActivity ad = Robolectric.buildActivity(NewAdvertisingActivity.class, splash).setup().get();
        final Intent main = waitForStarted(ad);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
        FragmentTabHost tabs = home.get().findViewById(android.R.id.tabhost);
        assertNotNull(tabs);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertTrue(texts(tabs.getTabWidget()).contains("阳明文创"));
        home.pause().stop().destroy();
    }

    @Test
    public void firstStartWithoutServerGoesHomeWithoutAds() throws Exception {
        // a first start while the server can't be reached: no config, so no ad list is stored
        ServerSocket closed = new ServerSocket(0);
        // Binding port 0 and closing the socket at once leaves a local port with nothing
        // listening, so the config request is refused.
        closed.close();
        System.setProperty(AppConfigUtil.CONFIG_URL_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/config/index.json");
        try {
            final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            final Intent splash = waitForStarted(launcher);
            // An empty string, the default passed to SPUtils.get, means no ad list was ever
            // written.
            assertEquals("", SPUtils.get(context(), "advertisement", ""));

            final NewAdvertisingActivity ad = Robolectric.buildActivity(NewAdvertisingActivity.class, splash).setup().get();
            final Intent main = waitForStarted(ad);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        } finally {
            // Restoring the property in finally keeps a failed assertion from leaving later tests
            // pointed at the dead port.
            System.setProperty(AppConfigUtil.CONFIG_URL_PROPERTY, server.getConfigUrl());
        }
    }
}
