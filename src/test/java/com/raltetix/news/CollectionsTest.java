/*
 * Tests the My collections screen against the server. Each test loads the config, then most
 * register and log in a new user through MineSupport so that their collections start empty.
 * Stories are collected from an article screen, by direct API posts with the app's token, or by
 * the app's own JSON post. The tests then drive CollectionListActivity and check its rows together
 * with the server's list from get_collection_list. The private helpers tap rows by title, wait for
 * a row count, scroll to the end to load the next page, and read the server's list one page or
 * every page at a time.
 */
package com.raltetix.news;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.raltetix.news.activity.CollectionListActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.httpModel.CollectionStoryModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My collections. */
public class CollectionsTest extends AppTestBase {

    /**
     * Text that the collected article's row shows. It is used both to find the row and to check
     * that no visible text on the screen contains it after the delete.
     */
    private static final String ARTICLE = "修文县龙场镇举办“阳明文";

    /** Leaves no login behind for the next test (the login state is static). */
    @After
    public void logOutOfTheApp() {
        Accounts.loggedOut();
    }

    @Test
    public void collectedArticleAppearsAndCancellingRemovesItOnServer() throws Exception {
        loadConfig();
        // A new account per test keeps collections made by other tests out of this one, which the
        // size() == 1 and isEmpty() checks depend on.
        String phone = MineSupport.newUser(server, "pass1234");
        MineSupport.login(phone, "pass1234");

        YJNewsDetailActivity detail = MineSupport.openArticle("102");
        detail.findViewById(R.id.collect).performClick();
        // This polls the server's list, not the screen, so the collect request is known to have
        // landed before the list screen loads.
        waitFor("collected", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return collected().size() == 1;
            }
        });

        // The intent the Mine row starts is checked, and the list screen is then built from that
        // same intent.
        Intent open = MineSupport.tapMineRow(R.id.save);
        assertEquals(CollectionListActivity.class.getName(), open.getComponent().getClassName());
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class, open).setup().get();
        final RecyclerView rows = list.findViewById(R.id.xrl_list);
        waitFor("collections shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MineSupport.row(rows, ARTICLE) != null;
            }
        });
        TextView edit = list.findViewById(R.id.bar_tv_right);
        TextView delete = list.findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // In edit mode the right bar text becomes 完成, and the delete button stays hidden until a
        // row is selected.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
        MineSupport.row(rows, ARTICLE).performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The number in the delete label counts the selected rows.
        assertEquals("删除 ( 1 )", delete.getText().toString());

        final View emptyView = list.findViewById(R.id.empty_view);
        // Delete cancels the collection on the server and reloads the list. With nothing left, the
        // empty view shows and the label falls back to 0.
        delete.performClick();
        waitFor("cancelled on the server and the list reloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return collected().isEmpty() && emptyView.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("删除 ( 0 )", delete.getText().toString());
        // texts() skips views that are not visible, so this shows the article is not displayed
        // anywhere on the screen.
        assertFalse(texts(list.getWindow().getDecorView()).contains(ARTICLE));
    }

    @Test
    public void rowsOpenTheScreenOfTheirType() throws Exception {
        loadConfig();
        String phone = MineSupport.newUser(server, "pass1234");
        MineSupport.login(phone, "pass1234");
        // One story of each kind is collected straight through the API, so the list holds a row
        // for every screen type tested below.
        for (String id : new String[]{"101", "xinxue", "104", "107"}) {
            Accounts.post(server, "mobile/api/user/collection_story", "token", BaseApp.getToken(), "story_id", id);
        }
        final CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.xrl_list);
        waitFor("collections shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only one title is waited for here, because tap() asserts that each row it looks
                // for exists.
                return MineSupport.row(rows, "阳明文化数字馆正式上线") != null;
            }
        });
        // Detail and photo screens receive their JSON path prefixed with this static base URL,
        // while the topic and web screens receive the bare relative path.
        String statics = UrlUtil.getStaticUrl(context());

        Intent open = tap(list, rows, "王阳明心学国际论坛在贵阳");
        assertEquals(YJNewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // Story 101 opens the article screen with the full JSON URL, the relative path in
        // endJsonUrl, and the id.
        assertEquals(statics + "news/101.json", open.getStringExtra("jsonUrl"));
        assertEquals("news/101.json", open.getStringExtra("endJsonUrl"));
        assertEquals("101", open.getStringExtra("id"));

        open = tap(list, rows, "专题：知行合一 心学传承");
        assertEquals(ZhuanTiActivity.class.getName(), open.getComponent().getClassName());
        // A topic row passes its topic JSON path without the static base URL, together with its
        // text id.
        assertEquals("topic/xinxue.json", open.getStringExtra("jsonUrl"));
        assertEquals("xinxue", open.getStringExtra("id"));

        open = tap(list, rows, "图集｜龙冈书院修缮后首次");
        assertEquals(NewsPhotoDetailActivity.class.getName(), open.getComponent().getClassName());
        // A picture set row passes its full JSON URL in the "imgs" extra.
        assertEquals(statics + "news/104.json", open.getStringExtra("imgs"));

        open = tap(list, rows, "阳明文化数字馆正式上线");
        assertEquals(WebUrlActivity.class.getName(), open.getComponent().getClassName());
        // A web row passes only the relative JSON path, in the "web" extra.
        assertEquals("news/107.json", open.getStringExtra("web"));
    }

    @Test
    public void pagesOfTenAndCancellingStartsThePagesAgain() throws Exception {
        loadConfig();
        String phone = MineSupport.newUser(server, "pass1234");
        MineSupport.login(phone, "pass1234");
        // Twelve stories, ids 110 to 121, are two more than the ten that one page holds, so a
        // second page is needed.
        for (int id = 110; id <= 121; id++) {
            Accounts.post(server, "mobile/api/user/collection_story", "token", BaseApp.getToken(), "story_id", String.valueOf(id));
        }
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.xrl_list);
        // The first page shows ten rows, and loadMore brings in the last two for 12.
        waitForRows(rows, 10);
        loadMore(rows, 12);

        list.findViewById(R.id.bar_tv_right).performClick();
        MineSupport.row(rows, "阳明洞景区推出夜游项目").performClick();
        list.findViewById(R.id.tv_delete).performClick();
        // After a cancel the list reloads from page one, so it shows ten rows again rather than
        // keeping the eleven that remain.
        waitForRows(rows, 10);
        assertEquals(11, collectedAll().size());
        // The second page now adds a single row. The cancelled title is gone, and a title that
        // needs the second page is present.
        loadMore(rows, 11);
        assertNull(MineSupport.row(rows, "阳明洞景区推出夜游项目"));
        assertNotNull(MineSupport.row(rows, "《王阳明全集》新校本出版"));
    }

    @Test
    public void guestListFailsToLoadAndOffersRetry() throws Exception {
        loadConfig();
        // As a guest, the Mine row starts the login screen. The list screen, built directly, fails
        // to load and shows its retry text.
        Accounts.loggedOut();
        assertEquals(UserLoginActivity.class.getName(), MineSupport.tapMineRow(R.id.save).getComponent().getClassName());
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        final TextView retry = list.findViewById(R.id.refresh);
        waitFor("load failed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return retry.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, list.findViewById(R.id.loading).getVisibility());
        // The edit button stays INVISIBLE when loading fails, so nothing can be selected.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.bar_tv_right).getVisibility());
    }

    /**
     * Finds the row by title, taps it, and returns the intent it started. Both assertions carry
     * the title as their message, so a missing row or a row that starts nothing is reported by
     * name.
     */
    private static Intent tap(CollectionListActivity list, RecyclerView rows, String title) {
        View row = MineSupport.row(rows, title);
        assertNotNull(title, row);
        row.performClick();
        Intent open = nextStarted(list);
        assertNotNull(title, open);
        return open;
    }

    /**
     * The test waits for both the item count and a visible list, so that rows are read only once
     * the list is shown.
     */
    private static void waitForRows(final RecyclerView rows, final int count) throws Exception {
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == count && rows.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Scrolls to the end of the list and lets it come to rest (after the refresh header settles), as the user asks for more. */
    private static void loadMore(RecyclerView rows, int count) throws Exception {
        // Aims one position past the last adapter item, so the list ends scrolled to its bottom.
        rows.scrollToPosition(rows.getAdapter().getItemCount() + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The idle scroll state is reported by hand so that the list's check for more data runs,
        // as it does when a user's scroll stops.
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitForRows(rows, count);
    }

    @Test
    public void theJsonCollectionPostCollectsTheStory() throws Exception {
        loadConfig();
        String phone = MineSupport.newUser(server, "pass1234");
        MineSupport.login(phone, "pass1234");
        // Builds the app's collection request: the token, the story, the API base from UrlUtil and
        // the endpoint path. It is posted with a null listener because only the server's list is
        // checked.
        CollectionStoryModel story = new CollectionStoryModel();
        story.token = BaseApp.getToken();
        story.story_id = "102";
        story.urlPrefix = UrlUtil.getApiUrl(context());
        story.urlEnd = "mobile/api/user/collection_story";
        Okhttp3Utils.getInstance().post(context(), story, null);
        waitFor("collected", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return collected().size() == 1;
            }
        });
    }

    /**
     * Reads pages from 1 upward until a page has fewer than ten entries. For example, 11
     * collections give page 1 with 10 and page 2 with 1, so the loop stops and returns 11. A count
     * that is an exact multiple of ten costs one extra, empty page.
     */
    private static JSONArray collectedAll() throws Exception {
        JSONArray all = new JSONArray();
        for (int page = 1; ; page++) {
            JSONArray one = Accounts.post(server, "mobile/api/user/get_collection_list?page=" + page, "token", BaseApp.getToken())
                    .getJSONObject("data").getJSONArray("data");
            all.addAll(one);
            if (one.size() < 10) {
                return all;
            }
        }
    }

    /**
     * Only page 1 is read, which is enough for the checks here, since none expects more than one
     * collection.
     */
    private static JSONArray collected() throws Exception {
        return Accounts.post(server, "mobile/api/user/get_collection_list?page=1", "token", BaseApp.getToken())
                .getJSONObject("data").getJSONArray("data");
    }
}
