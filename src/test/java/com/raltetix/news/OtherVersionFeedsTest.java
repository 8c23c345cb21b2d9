package com.raltetix.news;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.shadows.ShadowBackgroundSleep;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.fragment.HomeFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.HomeFragmentNew;
import com.raltetix.news.wangYangMing.homenews.fragment.HomeFragmentS;
import com.raltetix.news.wangYangMing.homenews.fragment.LifeNewsFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.PublicNewsFragmentNew;
import com.raltetix.news.wangYangMing.homenews.fragment.TYHotNewsFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.VideoNewsFragment;
import com.raltetix.news.wangYangMing.homenews.fragment.delete.PublicNewsFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news feeds of other versions of the app, which no screen of this one hosts: each in turn in a plain
 * activity with its newInstance arguments shows the first page of its subject's list and loads the next one.
 * (HomeFragmentNew and LifeNewsFragment show one page each: their load-more does nothing by design.)
 */
@Config(shadows = ShadowBackgroundSleep.class)
public class OtherVersionFeedsTest extends AppTestBase {

    private static JSONArray page(String code, String file) throws Exception {
        Request request = new Request.Builder().url(server.getBaseUrl() + "lists/" + code + "/list/" + file).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONArray("page_data");
        }
    }

    /** The title a row shows of an item (the list rows show the short title where there is one). */
    private static String title(JSONObject item) {
        String shortTitle = item.getString("shortTitle");
        return shortTitle == null || shortTitle.isEmpty() ? item.getString("title") : shortTitle;
    }

    private static String last(JSONArray page) {
        return title(page.getJSONObject(page.size() - 1));
    }

    /** The titles of a page's items (a feed leaves out the items its banner shows, so any of them will do). */
    private static List<String> titles(JSONArray page) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < page.size(); i++) {
            out.add(title(page.getJSONObject(i)));
        }
        return out;
    }

    private static boolean showsAny(RecyclerView list, List<String> titles) {
        List<String> shown = shown(list);
        for (String t : titles) {
            if (shown.contains(t)) {
                return true;
            }
        }
        return false;
    }

    /** Every text of the list's rows, all laid out at once. */
    private static List<String> shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40000);
        return texts(list);
    }

    private static void waitForRow(final RecyclerView list, final String text) throws Exception {
        AppTestBase.waitFor("row " + text, () -> shown(list).contains(text));
    }

    private ActivityController<TipoffSupport.HostActivity> host(Fragment feed) {
        ActivityController<TipoffSupport.HostActivity> host = Robolectric.buildActivity(TipoffSupport.HostActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(TipoffSupport.HostActivity.CONTAINER, feed).commitNow();
        return host;
    }

    /** Hosts a feed whose list pages through the subject's files: first page, then the next on load-more. */
    private void pages(Fragment feed, String code) throws Exception {
        ActivityController<TipoffSupport.HostActivity> host = host(feed);
        final RecyclerView list = feed.getView().findViewById(R.id.recyclerview);
        JSONArray first = page(code, "index.json");
        waitForRow(list, last(first));
        // A row opens its item's screen (by its listType), as the other lists do.
        assertTrue(TipoffSupport.clickRowWithText(list, last(first)));
        assertTrue(feed.getClass().getSimpleName(), nextStarted(host.get()) != null);
        final List<String> next = titles(page(code, "00000002.json"));
        assertFalse(feed.getClass().getSimpleName(), showsAny(list, next));
        SmartRefreshLayout refresh = feed.getView().findViewById(R.id.refreshLayout);
        assertTrue(feed.getClass().getSimpleName(), refresh.autoLoadMore());
        AppTestBase.waitFor(feed.getClass().getSimpleName() + " next page", () -> showsAny(list, next));
        NewsTabs.close(host);
    }

    /** Hosts a feed, waits for its first page, asks for the next and leaves the feed before the answer comes. */
    private void leaveWhileTheNextPageLoads(Fragment feed, String code) throws Exception {
        ActivityController<TipoffSupport.HostActivity> host = host(feed);
        waitForRow((RecyclerView) feed.getView().findViewById(R.id.recyclerview), last(page(code, "index.json")));
        SmartRefreshLayout refresh = feed.getView().findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        while (!refresh.isLoading()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        host.pause().stop().destroy();
        waitForCalls();
    }

    @Test
    public void eachFeedShowsItsFirstPageAndLoadsTheNext() throws Exception {
        loadConfig();
        TipoffSupport.fillSubjectTable(context());

        // Each with a subject of its own: the versions keep their lists under the same names (the subject code).
        pages(HomeFragment.newInstance("阳明动态", "news"), "news");
        pages(HomeFragmentS.newInstance("头条", "tou_tiao"), "tou_tiao");
        pages(PublicNewsFragmentNew.newInstance("书院动态", "zwh_longgang_news"), "zwh_longgang_news");
        pages(PublicNewsFragment.newInstance("专题报道", "zt_xinxue"), "zt_xinxue");
        pages(new VideoNewsFragment(), "zhibo");

        // 头条 (tou_tiao): an XRecyclerView, which loads more when it comes to rest at its last row.
        TYHotNewsFragment hot = new TYHotNewsFragment();
        ActivityController<TipoffSupport.HostActivity> host = host(hot);
        RecyclerView list = hot.getView().findViewById(R.id.recyclerview);
        waitForRow(list, last(page("tou_tiao", "index.json")));
        final List<String> next = titles(page("tou_tiao", "00000002.json"));
        // Back to its own height, the "refreshed" state of its header gone, then scrolled to its end.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        final RecyclerView hotList = list;
        AppTestBase.waitFor("头条 next page", () -> showsAny(hotList, next));
        NewsTabs.close(host);

        // The home of sections: the newest story of each subject its section list names.
        HomeFragmentNew sections = HomeFragmentNew.newInstance("首页", "home");
        host = host(sections);
        list = sections.getView().findViewById(R.id.recyclerview);
        for (String code : new String[]{"news", "life_travel", "life_study", "zwh_wenmiao_news"}) {
            JSONArray newest = page(code, "index.json");
            waitForRow(list, newest.getJSONObject(0).getString("shortTitle"));
        }
        NewsTabs.close(host);

        // 生活: the life subject's focus, services and its recommended blocks.
        LifeNewsFragment life = new LifeNewsFragment();
        host = host(life);
        list = life.getView().findViewById(R.id.recyclerview);
        waitForRow(list, "阳明文旅");
        waitForRow(list, page("life_travel", "index.json").getJSONObject(0).getString("shortTitle"));
        int rows = list.getAdapter().getItemCount();
        ((SmartRefreshLayout) life.getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, list.getAdapter().getItemCount());
        NewsTabs.close(host);
    }

    @Test
    public void aFeedLeftWhileItsNextPageLoadsTakesTheAnswer() throws Exception {
        loadConfig();
        TipoffSupport.fillSubjectTable(context());

        leaveWhileTheNextPageLoads(HomeFragment.newInstance("阳明动态", "news"), "news");
        leaveWhileTheNextPageLoads(HomeFragmentS.newInstance("头条", "tou_tiao"), "tou_tiao");
    }

    @Test
    public void aFeedWhoseSubjectHasNoFocusFileStillShowsItsPages() throws Exception {
        loadConfig();
        TipoffSupport.fillSubjectTable(context());

        // 专题报道 (zt_xinxue) has no banner: its focusUrl is empty.
        pages(PublicNewsFragmentNew.newInstance("专题报道", "zt_xinxue"), "zt_xinxue");
    }
}
