/*
 * Tests the 索引库 tab of the news home against the test server. openPage opens a fresh home, selects
 * the page and waits for both the count and the first rows, which every test needs before using
 * the list. The collect icon's state is read from the resource id its background drawable was
 * created from, and is cross-checked against the server's own answer.
 */
package com.raltetix.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.fragment.SuoyinFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 索引库: the index search of the news tab, and collecting an entry (login required). */
public class SuoyinTest extends NewsTabTestBase {

    private View page;
    private RecyclerView list;

    /** Opens the page; it first shows the journal articles (期刊文章), newest first. */
    private void openPage() throws Exception {
        home = NewsTabs.openHome();
        SuoyinFragment suoyin = NewsTabs.page(home.get(), "索引库");
        page = suoyin.getView();
        list = page.findViewById(R.id.recyclerview);
        // The count label can settle before the list is filled, so the ten rows are waited for
        // separately; ten of the fourteen entries come in the first page.
        NewsTabs.waitForText(page, R.id.x_count, "共14条结果");
        NewsTabs.waitForRows("entries", list, 10);
    }

    private String title(int position) {
        return texts(NewsTabs.row(list, position)).get(0);
    }

    private int collectIcon(int position) {
        // Both marks are set as the view's background, so the drawable's source resource id tells
        // collect_kong (empty) from collect_shi (filled).
        return shadowOf(NewsTabs.row(list, position).findViewById(R.id.img_collection).getBackground()).getCreatedFromResId();
    }

    /** The ids of the given entries the server holds as collected by the token's user. */
    private static List<String> collectedOnServer(String token, String ids) throws Exception {
        // Asks the server directly with data_type=4 and a comma-separated id string, so a test can
        // check what the app's collect call stored; the data array lists only the ids found
        // collected.
        Request request = new Request.Builder().url(server.getBaseUrl()
                + "mobile/api/user/check_story_collected?data_type=4&token=" + token + "&story_idstr=" + ids).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONArray("data").toJavaList(String.class);
        }
    }

    @Test
    public void keywordSearchShowsTheMatchesAndLoadsTheSecondPage() throws Exception {
        openPage();
        assertEquals("期刊文章", texts(page.findViewById(R.id.xxLayout4)).get(2));
        assertTrue(((ViewGroup) page.findViewById(R.id.xxLayout4)).getChildAt(2).isSelected());
        assertEquals("阳明学研究三十年综述", title(0));

        NewsTabs.search(page.findViewById(R.id.opt_search_bar), "阳明");
        NewsTabs.waitForText(page, R.id.x_count, "共12条结果");
        // Twelve entries match but only ten arrive in the first page, so more data must still be
        // available.
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        assertFalse(refresh.isNoMoreData());

        // autoLoadMore triggers the same load as a pull-up; the second page brings the list to
        // twelve and sets the no-more-data flag.
        refresh.autoLoadMore();
        NewsTabs.waitForRows("second page", list, 12);
        for (int i = 0; i < 12; i++) {
            assertTrue(title(i), title(i).startsWith("阳明"));
        }
        assertTrue(refresh.isNoMoreData());
    }

    @Test
    public void collectingAnEntryNeedsLoginMarksItAndTheServerListsIt() throws Exception {
        openPage();
        NewsTabs.row(list, 0).findViewById(R.id.img_collection).performClick();
        Intent login = nextStarted(home.get());
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // Home is closed so the next openPage starts a home that reads the login stored below.
        NewsTabs.close(home);

        JSONObject user = Accounts.register(server, Accounts.newPhone(), "suoyin123");
        String token = user.getString("token");
        Accounts.storeLogin(context(), user, "reader", "suoyin123");
        openPage();
        assertEquals(R.mipmap.collect_kong, collectIcon(0));
        String id = "sy12";
        // Away and back (the page's view is made again): the page still hears the refresh after a collect.
        NewsTabs.page(home.get(), "艺术库");
        NewsTabs.page(home.get(), "索引库");
        // waitForCalls lets the loads started by reselecting the page finish, so the tap lands on
        // the rebuilt list.
        NewsTabs.waitForCalls();

        NewsTabs.row(list, 0).findViewById(R.id.img_collection).performClick();
        AppTestBase.waitFor("collected mark", () -> collectIcon(0) == R.mipmap.collect_shi);
        // The query also asks about sy11 and ends in an empty id after the trailing comma; only
        // the tapped entry may come back collected.
        assertEquals(Collections.singletonList(id), collectedOnServer(token, id + ",sy11,"));
        assertEquals(R.mipmap.collect_kong, collectIcon(1));

        NewsTabs.row(list, 0).findViewById(R.id.img_collection).performClick();
        AppTestBase.waitFor("mark taken off", () -> collectIcon(0) == R.mipmap.collect_kong);
        assertTrue(collectedOnServer(token, id).isEmpty());
    }

    @Test
    public void typeYearAndEmptyResults() throws Exception {
        openPage();
        // The 古籍 type has two entries and changes the sort header to 版本↓.
        NewsTabs.tap(page.findViewById(R.id.xxLayout4), "古籍");
        NewsTabs.waitForText(page, R.id.x_count, "共2条结果");
        assertEquals("版本↓", NewsTabs.text(page, R.id.zuozhe_x));
        assertEquals("王文成公全书", title(0));

        NewsTabs.tap(page.findViewById(R.id.xxLayout4), "期刊文章");
        NewsTabs.waitForText(page, R.id.x_count, "共14条结果");
        ((EditText) page.findViewById(R.id.search_nd)).setText("2015");
        page.findViewById(R.id.btn_search_nd).performClick();
        NewsTabs.waitForText(page, R.id.x_count, "共1条结果");
        assertEquals("阳明诗文中的山水", title(0));
        assertEquals(View.GONE, page.findViewById(R.id.none).getVisibility());

        NewsTabs.search(page.findViewById(R.id.opt_search_bar), "不在库中的词");
        NewsTabs.waitForText(page, R.id.x_count, "共0条结果");
        assertEquals(View.VISIBLE, page.findViewById(R.id.none).getVisibility());
    }
}
