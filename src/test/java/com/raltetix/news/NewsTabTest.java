/*
 * Tests the news tab's strip of library pages, as driven by the stored subject config, and its
 * first page, DongtaiFragment. NewsTabTestBase loads the config and logs out before each test, and
 * closes whatever screen is stored in home afterwards. That is why each test assigns the home
 * screen to home rather than to a local. Titles and the current page are read from the pager's
 * adapter through NewsTabs, and pages are reached with NewsTabs.page. Some tests rewrite the
 * stored subject_config or gotoTab before the home screen opens, to steer which tabs appear and
 * which page is selected first.
 */
package com.raltetix.news;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.TYNewsFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.DongtaiFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.SuoyinFragment;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab's strip of library pages, and its first page, 动态. */
public class NewsTabTest extends NewsTabTestBase {

    /**
     * All eleven titles, in strip order, when the config shows every subject; hiding one subject
     * is expected to drop exactly one of them.
     */
    private static final List<String> ALL_TABS = Arrays.asList("动态", "典籍库", "索引库", "全文库", "艺术库", "专家库",
            "艺术阳明", "阳明百科", "藏书馆", "论道阳明", "事记");

    /**
     * Scans every collect record and is true when any single record matches both the action and
     * the data_id; a record with no action never matches.
     */
    private static boolean reported(String action, String dataId) {
        JSONArray all = server.records("collect");
        for (int i = 0; i < all.size(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (action.equals(r.getString("action")) && dataId.equals(r.getString("data_id"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void stripShowsTheServersTabsAndReportsTheOpenedOne() throws Exception {
        home = NewsTabs.openHome();
        MainActivity main = home.get();
        assertEquals(ALL_TABS, NewsTabs.titles(main));
        // The strip view is compared with the pager's titles as well, so the strip and the pager
        // must agree on both names and order.
        assertEquals(ALL_TABS, texts(main.findViewById(R.id.tabs)));
        assertEquals("动态", NewsTabs.currentTitle(main));
        int subjects = JSON.parseObject((String) SPUtils.get(context(), "subject_config", "")).getJSONArray("list").size();
        // The subject manager must hold one entry for each subject in the stored list.
        assertEquals(subjects, SubjectBeanManager.getInstance(context()).getVocList().size());

        NewsTabs.page(main, "全文库");
        // This is polled because the report need not have reached the server yet when page()
        // returns.
        AppTestBase.waitFor("open_subject report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reported("open_subject", "quanwen");
            }
        });
    }

    @Test
    public void hiddenSubjectHasNoTabAndStoredTabOpensOnce() throws Exception {
        JSONObject subjects = JSON.parseObject((String) SPUtils.get(context(), "subject_config", ""));
        // show is set to "0" for quanwen in the stored config before the home screen reads it.
        subjects.getJSONObject("subject_setting").getJSONObject("quanwen").put("show", "0");
        SPUtils.put(context(), "subject_config", subjects.toJSONString());
        SPUtils.put(context(), "gotoTab", "zhuanjia");

        home = NewsTabs.openHome();
        // Runs the posted main-thread work, including any jump to the stored tab, before the strip
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = NewsTabs.titles(home.get());
        assertFalse(titles.contains("全文库"));
        assertEquals(ALL_TABS.size() - 1, titles.size());
        assertEquals("专家库", NewsTabs.currentTitle(home.get()));
        // The stored tab is cleared once it has been used, so a later opening of the home screen
        // starts on its usual first page.
        assertEquals("", SPUtils.get(context(), "gotoTab", ""));
    }

    @Test
    public void pagesShowAgainAfterAnotherHomeTab() throws Exception {
        home = NewsTabs.openHome();
        MainActivity main = home.get();
        NewsTabs.page(main, "索引库");
        // Waiting between switches lets each page's answers arrive before its view is torn down or
        // built again.
        NewsTabs.waitForCalls();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(2);
        main.getSupportFragmentManager().executePendingTransactions();
        NewsTabs.waitForCalls();
        tabs.setCurrentTab(0);
        main.getSupportFragmentManager().executePendingTransactions();
        NewsTabs.waitForCalls();
        // After the round trip through another home tab, the pager still shows the page that was
        // selected before.
        assertEquals("索引库", NewsTabs.currentTitle(main));
        SuoyinFragment suoyin = NewsTabs.page(main, "索引库");
        // The page's view must be attached to the window again, not merely kept as a detached old
        // view.
        assertTrue(suoyin.getView().isAttachedToWindow());
        assertTrue(texts(suoyin.getView()).contains("共14条结果"));
        DongtaiFragment dongtai = NewsTabs.page(main, "动态");
        assertTrue(dongtai.getView().isAttachedToWindow());
        assertTrue(texts(dongtai.getView()).contains("王文成公全书"));
    }

    @Test
    public void changePositionBroadcastSelectsTheTabOfItsCode() throws Exception {
        home = NewsTabs.openHome();
        MainActivity main = home.get();
        main.sendBroadcast(new Intent(TYNewsFragment.VIEWPAGE_NOTICE).putExtra("code", "baike"));
        shadowOf(Looper.getMainLooper()).idle();
        // The code baike selects the 阳明百科 page.
        assertEquals("阳明百科", NewsTabs.currentTitle(main));

        main.sendBroadcast(new Intent(TYNewsFragment.VIEWPAGE_NOTICE).putExtra("code", "xiuxin"));
        shadowOf(Looper.getMainLooper()).idle();
        // The code xiuxin leaves the page selected by the previous broadcast unchanged.
        assertEquals("阳明百科", NewsTabs.currentTitle(main));
    }

    @Test
    public void dongtaiShowsTheDashboardAndOpensItsItems() throws Exception {
        home = NewsTabs.openHome();
        MainActivity main = home.get();
        DongtaiFragment dongtai = NewsTabs.page(main, "动态");
        final LinearLayout blocks = dongtai.getView().findViewById(R.id.LyBlock1);
        // The dashboard blocks fill in only after the server answers, so the test waits until at
        // least one block exists.
        AppTestBase.waitFor("dashboard", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return blocks.getChildCount() > 0;
            }
        });
        List<String> shown = texts(dongtai.getView());
        for (String s : new String[]{"王阳明心学国际论坛在贵阳开幕", "王文成公全书", "明刻本专藏", "《传习录》导读第一讲",
                "陈立言", "吴知行", "阳明文化周日程公布", "心学读书会走进社区", "事上磨炼"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }

        blocks.getChildAt(0).findViewById(R.id.dt_lnLayout).performClick();
        Intent page = nextStarted(main);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The URL is built from the server's base URL and the block's id, b1.
        assertEquals(server.getBaseUrl() + "pages/doc.html?id=b1", page.getStringExtra("url"));

        // The experts come three to a page; the dot of the page shown is the selected one.
        ViewPager experts = dongtai.getView().findViewById(R.id.viewpager);
        LinearLayout dots = dongtai.getView().findViewById(R.id.ll_dots);
        // Two dots mean the experts fill two pages, one dot per page.
        assertEquals(2, dots.getChildCount());
        experts.setCurrentItem(1);
        // getCreatedFromResId tells the two dot drawables apart, so after moving to page 1 only
        // the second dot uses the selected drawable.
        assertEquals(R.drawable.dot_normal, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

        // "more" of the 典籍 row turns the strip to the 典籍库 page.
        dongtai.getView().findViewById(R.id.djmore).performClick();
        // The click's change of strip page runs as posted main-thread work, so the looper is idled
        // before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("典籍库", NewsTabs.currentTitle(main));
    }
}
