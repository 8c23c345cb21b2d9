/*
 * Follows a listType 9 row from a subject list into WebUrlActivity. That screen resolves the
 * item's JSON link to a page URL, loads it, and shares it through the sheet opened by the share
 * button; the share must then appear among the server's collect records. A second test gives a
 * link the server lacks and expects the retry view with nothing loaded. Setup and teardown match
 * PublicListTest: drain calls, sign out, and destroy every controller in opened.
 */
package com.raltetix.news.article;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.AppTestBase;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.activity.PublicListActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Article by JSON link: a listType 9 item opens WebUrlActivity, which shows the article's url; share and its report. */
public class WebUrlTest extends AppTestBase {
    /**
     * Holds the list screen's controller, added by openList, and the web screen's controller, so
     * that tearDown destroys both.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Reader.settle();
        Reader.signOut();
        loadConfig();
    }

    @After
    public void tearDown() throws Exception {
        Reader.settle();
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        Reader.settle();
    }

    @Test
    public void aType9ItemOpensItsLinkedArticleWhichCanBeShared() throws Exception {
        PublicListActivity list = PublicListTest.openList("阳明动态", "news", opened);
        ZhuanTiTest.row((RecyclerView) list.findViewById(R.id.recyclerview), "阳明文化数字馆正式上线").performClick();
        // The started intent carries web=news/107.json and is fed straight into WebUrlActivity.
        Intent intent = nextStarted(list);

        ActivityController<WebUrlActivity> controller = Robolectric.buildActivity(WebUrlActivity.class, intent).setup();
        opened.add(controller);
        final WebUrlActivity activity = controller.get();
        final WebView web = activity.findViewById(R.id.webv);
        waitFor("page loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        // The page loaded is the one the JSON names, not the JSON path itself, and the loading
        // frame is hidden once the page has loaded.
        assertEquals(server.getBaseUrl() + "pages/museum.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_frame).getVisibility());

        activity.findViewById(R.id.share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_qq).performClick();
        // Idling runs the share posted by the sheet's QQ button before the last shared item is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        UMWeb shared = (UMWeb) ShareAction.getLastShared();
        assertEquals(server.getBaseUrl() + "pages/museum.html", shared.toUrl());
        assertEquals("阳明文化数字馆正式上线", shared.getTitle());
        waitFor("share reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every collect record for a share of item 107 whose share_type is "0", the
                // value this QQ share is expected to report.
                for (Object o : server.records("collect")) {
                    JSONObject r = (JSONObject) o;
                    if ("share".equals(r.getString("action")) && "107".equals(r.getString("data_id")) && "0".equals(r.getString("share_type"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aLinkTheServerDoesNotHaveShowsTheRetryView() throws Exception {
        Intent intent = new Intent(context(), WebUrlActivity.class);
        // A path the server does not serve.
        intent.putExtra("web", "news/gone.json");
        ActivityController<WebUrlActivity> controller = Robolectric.buildActivity(WebUrlActivity.class, intent).setup();
        opened.add(controller);
        final WebUrlActivity activity = controller.get();
        waitFor("retry shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.refresh).getVisibility() == View.VISIBLE;
            }
        });
        // The loading frame stays up alongside the retry control, and the WebView never receives a
        // URL.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_frame).getVisibility());
        assertEquals(null, shadowOf((WebView) activity.findViewById(R.id.webv)).getLastLoadedUrl());
    }
}
