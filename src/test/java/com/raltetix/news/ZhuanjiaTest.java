/*
 * Exercises the home screen's 专家库 page: openPage opens the home screen, finds ZhuanjiaFragment and
 * waits for its first 11 rows. The first test searches, loads a second page through
 * SmartRefreshLayout, and opens an expert and the bkTxMore link. The second test checks that
 * asking a question needs a stored login and rejects blank text. It also checks that a sent
 * question lands in the server's "question" records under the user's id. openPage replaces page
 * and list each time, so views must be read again after every reopening.
 */
package com.raltetix.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.fragment.ZhuanjiaFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 专家库: the experts, their search, and asking a question (login required). */
public class ZhuanjiaTest extends NewsTabTestBase {

    /**
     * Root view and expert list of the page most recently opened by openPage.
     */
    private View page;
    private RecyclerView list;

    /** Opens the page: the banner and search header, then the experts by their pinyin. */
    private void openPage() throws Exception {
        home = NewsTabs.openHome();
        ZhuanjiaFragment zhuanjia = NewsTabs.page(home.get(), "专家库");
        page = zhuanjia.getView();
        list = page.findViewById(R.id.recyclerview);
        // Row 0 holds the banner and search header, so the first expert sits at position 1, as
        // name(1) shows.
        NewsTabs.waitForRows("experts", list, 11);
    }

    /**
     * Text of the renming view in the row at this adapter position.
     */
    private String name(int position) {
        return NewsTabs.text(NewsTabs.row(list, position), R.id.renming);
    }

    @Test
    public void expertsSearchAndTheirSecondPage() throws Exception {
        openPage();
        assertEquals("陈立言", name(1));
        assertTrue(texts(page).contains("专家访谈：心学与当代"));

        // waitForCalls lets the search request finish; the search for 阳明 still yields the same 11
        // rows.
        NewsTabs.search(page.findViewById(R.id.opt_search_bar), "阳明");
        NewsTabs.waitForCalls();
        assertEquals(11, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // Loading more adds two experts (11 → 13) at positions 11 and 12, after which the layout
        // reports there is no more data.
        refresh.autoLoadMore();
        NewsTabs.waitForRows("second page", list, 13);
        NewsTabs.waitForCalls();
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("郑守仁", name(11));
        assertEquals("周文远", name(12));
        assertTrue(refresh.isNoMoreData());

        // Row 12 is 周文远, whose page is doc.html?id=zj03.
        NewsTabs.row(list, 12).performClick();
        Intent expert = nextStarted(home.get());
        assertEquals(WebActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "pages/doc.html?id=zj03", expert.getStringExtra("url"));

        page.findViewById(R.id.bkTxMore).performClick();
        assertEquals(server.getBaseUrl() + "pages/more_xsdt.html", nextStarted(home.get()).getStringExtra("url"));
    }

    @Test
    public void askingNeedsLoginAndReachesTheServer() throws Exception {
        openPage();
        // Counted before any click, so the final check expects exactly one new record whatever
        // earlier tests stored.
        int before = server.records("question").size();
        page.findViewById(R.id.ask1).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        // When signed out, the toast appears and the question panel tiwenLy stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tiwenLy).getVisibility());
        // The page is closed and opened again after the login is stored, so it is built with the
        // login in place.
        NewsTabs.close(home);

        JSONObject user = Accounts.register(server, Accounts.newPhone(), "zhuanjia1");
        Accounts.storeLogin(context(), user, "asker", "zhuanjia1");
        openPage();
        page.findViewById(R.id.ask1).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tiwenLy).getVisibility());
        EditText question = page.findViewById(R.id.tiwenneirong);
        // Text made only of spaces is rejected with a prompt instead of being sent.
        question.setText("   ");
        page.findViewById(R.id.tiwen).performClick();
        assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());

        question.setText("知行合一如何用在读书上？");
        page.findViewById(R.id.tiwen).performClick();
        // Sending runs in the background; the panel hiding marks that the server's answer has been
        // handled.
        AppTestBase.waitFor("question sent", () -> page.findViewById(R.id.tiwenLy).getVisibility() == View.GONE);
        assertEquals("提问提交成功", ShadowToast.getTextOfLatestToast());
        // On success the box is cleared, and the newest record holds the text and the userId from
        // the registration's userinfo.
        assertEquals("", question.getText().toString());
        JSONArray questions = server.records("question");
        assertEquals(before + 1, questions.size());
        JSONObject asked = questions.getJSONObject(questions.size() - 1);
        assertEquals("知行合一如何用在读书上？", asked.getString("content"));
        assertEquals(user.getJSONObject("userinfo").getString("userId"), asked.getString("userId"));
    }
}
