/*
 * Tests the 典籍库 page of the home screen against the server's sixteen sample books. Before each
 * test it loads the config, logs out, opens the home activity, switches to the page and waits for
 * the full count label. The tests search by keyword and load the second page, narrow the list with
 * the class, subclass and dynasty chip rows, flip the title sort, and search by title only. After
 * each step they read the count label and the row titles. The home activity is closed after every
 * test.
 */
package com.raltetix.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.fragment.DianjiFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 典籍库: the classic books search of the news tab (keyword, option, filter chips, sort, pages). */
public class DianjiTest extends AppTestBase {

    /**
     * Set in openPage. page and list are the fragment's views as they stood when it opened.
     */
    private ActivityController<MainActivity> home;
    private View page;
    private RecyclerView list;

    @Before
    public void openPage() throws Exception {
        loadConfig();
        Accounts.loggedOut();
        home = NewsTabs.openHome();
        DianjiFragment dianji = NewsTabs.page(home.get(), "典籍库");
        page = dianji.getView();
        list = page.findViewById(R.id.recyclerview);
        // Waiting for this label means the first answer has been shown, so the list already holds
        // its first page.
        NewsTabs.waitForText(page, R.id.x_count, "共16本典籍");
    }

    @After
    public void closeHome() throws Exception {
        NewsTabs.close(home);
    }

    /**
     * A row's title is taken to be its first visible text.
     */
    private String title(int position) {
        return AppTestBase.texts(NewsTabs.row(list, position)).get(0);
    }

    @Test
    public void keywordSearchShowsTheMatchesAndLoadsTheSecondPage() throws Exception {
        // The first page holds ten of the sixteen books.
        assertEquals(10, list.getAdapter().getItemCount());

        NewsTabs.search(page.findViewById(R.id.opt_search_bar), "阳明先生");
        // Eleven matches fill a ten-row page with one left over, so the refresh layout must not
        // yet report that there is no more data.
        NewsTabs.waitForText(page, R.id.x_count, "共11本典籍");
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("阳明先生遗言录", title(0));
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        assertFalse(refresh.isNoMoreData());

        // Loading more brings in the eleventh match. After that no more data is reported, and
        // every row title starts with the keyword.
        refresh.autoLoadMore();
        NewsTabs.waitForRows("second page", list, 11);
        for (int i = 0; i < 11; i++) {
            assertTrue(title(i), title(i).startsWith("阳明先生"));
        }
        assertTrue(refresh.isNoMoreData());

        NewsTabs.row(list, 10).performClick();
        Intent book = nextStarted(home.get());
        assertEquals(WebActivity.class.getName(), book.getComponent().getClassName());
        // A book row opens WebActivity on a document page on the server whose id starts with dj.
        assertTrue(book.getStringExtra("url").startsWith(server.getBaseUrl() + "pages/doc.html?id=dj"));
    }

    @Test
    public void chipsFilterAndTheTitleSortTurns() throws Exception {
        // Away and back: the page's view is made again, and the chips are built anew, not added twice.
        NewsTabs.page(home.get(), "艺术库");
        NewsTabs.page(home.get(), "典籍库");
        // Waits for every request after switching back, so the chip rows are filled before they
        // are counted.
        NewsTabs.waitForCalls();
        // Four class chips and three dynasty chips. Chips added a second time would double these
        // counts.
        assertEquals(4, ((ViewGroup) page.findViewById(R.id.xxLayout1)).getChildCount());
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.xxLayout3)).getChildCount());

        // Choosing 经部 narrows the list to two books and shows the subclass row. Choosing 易类 then
        // narrows it to one.
        NewsTabs.tap(page.findViewById(R.id.xxLayout1), "经部");
        NewsTabs.waitForText(page, R.id.x_count, "共2本典籍");
        assertEquals(View.VISIBLE, page.findViewById(R.id.xxLayout22).getVisibility());
        NewsTabs.tap(page.findViewById(R.id.xxLayout2), "易类");
        NewsTabs.waitForText(page, R.id.x_count, "共1本典籍");
        assertEquals("阳明先生五经臆说", title(0));

        // Tapping the chosen class again drops the class and its subclass.
        NewsTabs.tap(page.findViewById(R.id.xxLayout1), "经部");
        NewsTabs.waitForText(page, R.id.x_count, "共16本典籍");
        assertEquals(View.GONE, page.findViewById(R.id.xxLayout22).getVisibility());
        // Tapping the same dynasty chip twice sets and then clears the filter, so the count goes
        // 16, then 4, then 16.
        NewsTabs.tap(page.findViewById(R.id.xxLayout3), "清代");
        NewsTabs.waitForText(page, R.id.x_count, "共4本典籍");
        NewsTabs.tap(page.findViewById(R.id.xxLayout3), "清代");
        NewsTabs.waitForText(page, R.id.x_count, "共16本典籍");

        // The arrow shows the sort order. One tap turns ↓ into ↑, and the first row changes once
        // the reloaded list arrives.
        assertEquals("题名↓", NewsTabs.text(page, R.id.timing_x));
        assertEquals("阳明学述要", title(0));
        page.findViewById(R.id.timing_x).performClick();
        assertEquals("题名↑", NewsTabs.text(page, R.id.timing_x));
        AppTestBase.waitFor("ascending titles", () -> "传习录".equals(title(0)));

        // With the 文献题名 option a keyword is looked for in titles only.
        View bar = page.findViewById(R.id.opt_search_bar);
        NewsTabs.chooseOption(bar, "文献题名");
        NewsTabs.search(bar, "王守仁");
        // The keyword appears in no title, so the count drops to zero.
        NewsTabs.waitForText(page, R.id.x_count, "共0本典籍");
    }
}
