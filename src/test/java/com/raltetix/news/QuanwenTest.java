/*
 * Exercises the full-text library page of the news tab against the server. openPage opens the home
 * screen, selects the page by its tab label and waits until the count line shows 14 results and
 * the first ten rows are bound. Each test then works through the page and list fields that
 * openPage sets. The home activity goes into the inherited home field, so a test that reopens the
 * page closes the previous home first.
 */
package com.raltetix.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.fragment.QuanwenFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 全文库: the full-text search of the news tab; reading a text needs a login that may read. */
public class QuanwenTest extends NewsTabTestBase {

    /**
     * Set by openPage and read by every helper below, so each test must call openPage before
     * touching them.
     */
    private View page;
    private RecyclerView list;

    /**
     * Waiting for both the count text and ten rows means the first page (ten of the 14 results)
     * has loaded before a test acts. Acting earlier could race the initial request.
     */
    private void openPage() throws Exception {
        home = NewsTabs.openHome();
        QuanwenFragment quanwen = NewsTabs.page(home.get(), "全文库");
        page = quanwen.getView();
        list = page.findViewById(R.id.recyclerview);
        NewsTabs.waitForText(page, R.id.x_count, "共14条结果");
        NewsTabs.waitForRows("texts", list, 10);
    }

    /**
     * The first text of a row serves as its title; the position must already be bound in the list.
     */
    private String title(int position) {
        return texts(NewsTabs.row(list, position)).get(0);
    }

    @Test
    public void keywordSearchShowsTheMatchesLoadsTheSecondPageAndStepsBack() throws Exception {
        openPage();
        NewsTabs.search(page.findViewById(R.id.opt_search_bar), "阳明");
        NewsTabs.waitForText(page, R.id.x_count, "共12条结果");
        // 12 keyword matches with ten rows per page show 10 rows, and more data remains, so
        // load-more is still possible.
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        assertFalse(refresh.isNoMoreData());

        // Loading more appends the last two rows (10 + 2 = 12), after which the refresh layout
        // reports no more data.
        refresh.autoLoadMore();
        NewsTabs.waitForRows("second page", list, 12);
        for (int i = 0; i < 12; i++) {
            assertTrue(title(i), title(i).startsWith("阳明先生"));
        }
        assertTrue(refresh.isNoMoreData());

        // Pulling down on the second page shows the first page alone, still of the keyword.
        refresh.autoRefresh();
        // Once the list is back to ten rows, waitForCalls keeps the count assertion from running
        // while a request is still in flight.
        AppTestBase.waitFor("first page alone", () -> list.getAdapter().getItemCount() == 10);
        NewsTabs.waitForCalls();
        assertEquals("共12条结果", NewsTabs.text(page, R.id.x_count));
        assertEquals("阳明先生·答顾东桥书", title(0));
    }

    @Test
    public void readingNeedsALoginThatMayRead() throws Exception {
        openPage();
        // Without a login, tapping a row only shows a toast and starts no screen.
        NewsTabs.row(list, 0).performClick();
        assertEquals("你还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home.get()));
        NewsTabs.close(home);

        // This account is accepted by the server's login but may not read, so the same tap is
        // refused with a different toast.
        JSONObject reader = Accounts.post(server, "mobile/api/guest/login", "code", "reader@example.com",
                "password", "liangzhi2024").getJSONObject("data");
        Accounts.storeLogin(context(), reader, "reader@example.com", "liangzhi2024");
        openPage();
        NewsTabs.row(list, 0).performClick();
        assertEquals("很抱歉，文献暂不能阅读", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home.get()));
        NewsTabs.close(home);

        // A freshly registered account may read. Its tap on the second row opens the web screen on
        // that text's document page, id qw02.
        JSONObject user = Accounts.register(server, Accounts.newPhone(), "quanwen123");
        Accounts.storeLogin(context(), user, "reader", "quanwen123");
        openPage();
        NewsTabs.row(list, 1).performClick();
        Intent text = nextStarted(home.get());
        assertEquals(WebActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "pages/doc.html?id=qw02", text.getStringExtra("url"));
    }

    @Test
    public void sortsAndChips() throws Exception {
        openPage();
        // The title button toggles: the first tap sorts ascending and the second descending, and
        // the arrow in the label shows which.
        page.findViewById(R.id.timing_x).performClick();
        assertEquals("标题↑", NewsTabs.text(page, R.id.timing_x));
        AppTestBase.waitFor("titles ascending", () -> "传习录序".equals(title(0)));
        page.findViewById(R.id.timing_x).performClick();
        assertEquals("标题↓", NewsTabs.text(page, R.id.timing_x));
        AppTestBase.waitFor("titles descending", () -> "阳明先生·陆澄录".equals(title(0)));

        // Tapping the author button resets the title label to plain text, so only one sort shows a
        // direction. Waiting for calls lets the descending author request finish before the second
        // tap.
        page.findViewById(R.id.zuozhe_x).performClick();
        assertEquals("作者↓", NewsTabs.text(page, R.id.zuozhe_x));
        assertEquals("标题", NewsTabs.text(page, R.id.timing_x));
        NewsTabs.waitForCalls();
        page.findViewById(R.id.zuozhe_x).performClick();
        assertEquals("作者↑", NewsTabs.text(page, R.id.zuozhe_x));
        AppTestBase.waitFor("authors ascending", () -> "传习录序".equals(title(0)));

        // The count drops from 14 to 7 after the first chip and to 2 after the second.
        NewsTabs.tap(page.findViewById(R.id.xxLayout1), "传习录");
        NewsTabs.waitForText(page, R.id.x_count, "共7条结果");
        NewsTabs.tap(page.findViewById(R.id.xxLayout2), "书信");
        NewsTabs.waitForText(page, R.id.x_count, "共2条结果");
    }
}
