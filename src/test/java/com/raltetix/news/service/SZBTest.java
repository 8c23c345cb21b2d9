package com.raltetix.news.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.raltetix.news.AppTestBase;
import com.raltetix.news.activity.MainYJActivity;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.SubjectBean;
import com.raltetix.news.wangYangMing.service.SZBActivity;
import com.raltetix.news.wangYangMing.service.SZBFragment;
import com.raltetix.news.wangYangMing.service.SZBFragmentNew;
import com.raltetix.news.wangYangMing.service.TYPaperFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The 数字报 paper screen (from the other home screen's drawer) shows the config's paper page. */
public class SZBTest extends AppTestBase {

    @Test
    public void paperFromTheDrawerLoadsTheConfigPaperPage() throws Exception {
        loadConfig();
        MainYJActivity home = Robolectric.buildActivity(MainYJActivity.class).setup().get();
        View drawerHeader = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        ListView menu = drawerHeader.findViewById(R.id.lv_drawer);
        int paper = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("szb".equals(((SubjectBean) menu.getAdapter().getItem(i)).getCode())) {
                paper = i;
            }
        }
        menu.performItemClick(null, paper, paper);
        Intent intent = nextStarted(home);
        assertEquals(SZBActivity.class.getName(), intent.getComponent().getClassName());

        SZBActivity screen = Robolectric.buildActivity(SZBActivity.class, intent).setup().get();
        WebView page = screen.findViewById(R.id.webView);
        assertEquals(paperUrl(), shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, screen.findViewById(R.id.load_framelayout_detail).getVisibility());
        assertEquals(WebSettings.LOAD_DEFAULT, page.getSettings().getCacheMode());
    }

    @Test
    public void offlineShowsTheRetryPanelAndLoadsOnceOnline() throws Exception {
        loadConfig();
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SZBActivity screen = Robolectric.buildActivity(SZBActivity.class).setup().get();
        WebView page = screen.findViewById(R.id.webView);
        View panel = screen.findViewById(R.id.load_framelayout_detail);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_nonet_layout).getVisibility());
        panel.performClick();
        assertNull(shadowOf(page).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(online);
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(paperUrl(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aFailedPageLoadShowsTheRetryPanelThatLoadsAgain() throws Exception {
        loadConfig();
        SZBActivity screen = Robolectric.buildActivity(SZBActivity.class).setup().get();
        WebView page = screen.findViewById(R.id.webView);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onReceivedError(page, WebViewClient.ERROR_CONNECT, "failed", paperUrl());
        client.onPageFinished(page, paperUrl());
        View panel = screen.findViewById(R.id.load_framelayout_detail);
        assertEquals(View.VISIBLE, panel.getVisibility());

        page.loadUrl("about:blank");
        panel.performClick();
        assertEquals(paperUrl(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void paperFragmentsLoadTheConfigPaperPage() throws Exception {
        loadConfig();
        for (Fragment paper : new Fragment[]{new SZBFragment(), new SZBFragmentNew(), new TYPaperFragment()}) {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, paper).commitNow();
            WebView page = paper.getView().findViewById(R.id.webView);
            assertEquals(paper.getClass().getSimpleName(), paperUrl(), shadowOf(page).getLastLoadedUrl());
            assertEquals(paper.getClass().getSimpleName(), WebSettings.LOAD_DEFAULT, page.getSettings().getCacheMode());
        }
    }

    private static String paperUrl() {
        return JSON.parseObject((String) SPUtils.get(context(), "config", "")).getString("szb");
    }
}
