/*
 * Runs the 阳明百科 page of the home screen against the server's data. After loading the config it
 * opens the home activity, switches to the page and waits until its list holds every category and
 * every entry. It then checks the word count, one category's entries, and the "url" extras that an
 * entry tap, a category's more link and a keyword search hand to the screen they start. tearDown
 * closes the home activity after each test.
 */
package com.raltetix.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.fragment.BaikeFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 阳明百科: word statistics, the twelve categories with their entries, category and keyword search pages. */
public class BaikeTest extends AppTestBase {

    /**
     * Held in a field so that tearDown can close the home activity even when an assertion fails
     * partway through the test.
     */
    private ActivityController<MainActivity> home;

    @After
    public void tearDown() throws Exception {
        NewsTabs.close(home);
    }

    @Test
    public void categoriesShowTheServersEntriesAndSearchOpensTheSearchPage() throws Exception {
        loadConfig();
        home = NewsTabs.openHome();
        MainActivity main = home.get();
        BaikeFragment baike = NewsTabs.page(main, "阳明百科");
        View page = baike.getView();
        final RecyclerView list = page.findViewById(R.id.recyclerview);
        // Thirteen adapter rows. Rows 1 to 12 are read below as the twelve categories, so row 0
        // comes before them.
        NewsTabs.waitForRows("categories", list, 13);
        // The row count can be reached before the last category's entry text is set, so this waits
        // for row 12's entry as well.
        AppTestBase.waitFor("every category's entry", () -> "此心光明".equals(NewsTabs.text(NewsTabs.row(list, 12), R.id.bkTx0)));
        assertEquals("12个词条", NewsTabs.text(page, R.id.citiao));
        View first = NewsTabs.row(list, 1);
        List<String> shown = texts(first);
        assertTrue(shown.toString(), shown.contains("祖先亲属") && shown.contains("王华"));

        // Tapping an entry's picture starts a screen whose "url" extra is that entry's document
        // page on the server.
        first.findViewById(R.id.bkIm0).performClick();
        assertEquals(server.getBaseUrl() + "pages/doc.html?id=bk01", nextStarted(main).getStringExtra("url"));
        // The more link of row 4 opens the category search with baike_classId=04, so the row
        // position carries through as the two-digit class id.
        NewsTabs.row(list, 4).findViewById(R.id.bkTxMore).performClick();
        Intent category = nextStarted(main);
        assertEquals(WebActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/public_resource/wangzhan/web/public_resource/public/html/search.html?articleType=baike&baike_classId=04",
                category.getStringExtra("url"));

        // The keyword goes into the search URL percent-encoded as UTF-8, before articleType=baike.
        NewsTabs.search(page.findViewById(R.id.opt_search_bar), "龙场");
        Intent search = nextStarted(main);
        assertEquals(server.getBaseUrl() + "/public_resource/wangzhan/web/public_resource/public/html/search.html?text=%E9%BE%99%E5%9C%BA&articleType=baike",
                search.getStringExtra("url"));
    }
}
