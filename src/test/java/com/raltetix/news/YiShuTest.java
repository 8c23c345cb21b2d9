/*
 * Drives the home screen's 艺术库 page under Robolectric against the test server. The test loads the
 * config, opens MainActivity through NewsTabs and waits for the zone list to fill. It then clicks
 * one item row and two zone headings' "more" buttons, checking the WebActivity intent each click
 * starts or the tab the home screen turns to. The controller is kept in a field so tearDown can
 * close it after the test.
 */
package com.raltetix.news;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;

import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.fragment.YiShuFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 艺术库: the art library's zones, their items and their "more" links. */
public class YiShuTest extends AppTestBase {

    /**
     * Set by the test and handed to NewsTabs.close in tearDown, so the home screen is closed even
     * when an assertion fails midway.
     */
    private ActivityController<MainActivity> home;

    @After
    public void tearDown() throws Exception {
        NewsTabs.close(home);
    }

    @Test
    public void zonesShowTheServersItemsAndOpenThem() throws Exception {
        loadConfig();
        home = NewsTabs.openHome();
        MainActivity main = home.get();
        YiShuFragment yishu = NewsTabs.page(main, "艺术库");
        RecyclerView list = yishu.getView().findViewById(R.id.recyclerview);
        // Each zone's heading and items: 3 图集, 2 视频, 2 法帖, 2 文创.
        NewsTabs.waitForRows("zones", list, 13);
        // Four zone headings plus 3+2+2+2 items gives 13 rows. waitForRows only waits for that
        // many, and this pins the count at exactly 13.
        assertEquals(13, list.getAdapter().getItemCount());

        // NewsTabs.position finds the row showing the given text. An item row opens WebActivity on
        // the server's doc page for that item's id.
        NewsTabs.row(list, NewsTabs.position(list, 0, "龙场碑刻拓片")).performClick();
        Intent item = nextStarted(main);
        assertEquals(WebActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "pages/doc.html?id=ys2", item.getStringExtra("url"));

        // A heading's "more" opens the zone page with its zone code and view_mode=2, and passes
        // the zone's name as titleName.
        NewsTabs.row(list, NewsTabs.position(list, 0, "文献图集")).findViewById(R.id.more).performClick();
        Intent zone = nextStarted(main);
        assertEquals(server.getBaseUrl() + "pages/zone.html?zone=wxtj&view_mode=2", zone.getStringExtra("url"));
        assertEquals("文献图集", zone.getStringExtra("titleName"));

        // The 阳明文创 zone's "more" turns the home screen to its 阳明文创 tab.
        NewsTabs.row(list, NewsTabs.position(list, 0, "阳明文创")).findViewById(R.id.more).performClick();
        // Idling the main looper lets work queued by the click run before the tab index is read;
        // index 1 is the 阳明文创 tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }
}
