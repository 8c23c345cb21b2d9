/*
 * Opens MainYJActivity, switches its FragmentTabHost to the tab tagged with the page4 string and
 * waits until VideoLiveFragment's list holds as many rows as page_data in the stub list index.
 * Each row, clicked in turn, must start the activity its videoType maps to with the matching id
 * and videoUrl in the "video" extra, and each opening must come back as an "open_story" collect
 * record. The test then loads more until no data is left and checks the full count and the oldest
 * live. row, values and waitForList are the helpers that find laid-out rows, gather JSON fields
 * and wait for the list.
 */
package com.raltetix.news.video;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raltetix.news.activity.MainYJActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.live.VideoLiveFragment;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Live list tab of MainYJActivity: the server's live list, each item opening its player by videoType. */
public class LiveListTest extends VideoTestBase {

    @Test
    public void listsTheLivesAndOpensThePlayerOfEachKind() throws Exception {
        // setup() takes the home activity through create, start and resume before the tab switch.
        ActivityController<MainYJActivity> ctl = Robolectric.buildActivity(MainYJActivity.class).setup();
        final MainYJActivity home = ctl.get();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(home.getString(R.string.page4));
        // The first page of the live list as the stub server serves it; its size is the row count
        // to wait for.
        final JSONArray items = JSON.parseObject(get("lists/zhibo/list/index.json")).getJSONArray("page_data");
        final RecyclerView list = waitForList(home, items.size());

        // Types "0" and "1" both open VideoLiveAndReviewActivity; "2" opens VideoPlayerActivity
        // and "3" ImageTextPlayerActivity.
        Map<String, Class<?>> players = new LinkedHashMap<>();
        players.put("0", VideoLiveAndReviewActivity.class);
        players.put("1", VideoLiveAndReviewActivity.class);
        players.put("2", VideoPlayerActivity.class);
        players.put("3", ImageTextPlayerActivity.class);
        // Collect records made before this test are counted, so that only those from index
        // collects onward are checked below.
        int collects = server.records("collect").size();
        for (int i = 0; i < items.size(); i++) {
            row(list, i).performClick();
            Intent started = nextStarted(home);
            String type = items.getJSONObject(i).getString("videoType");
            // An unmapped type gives null here and fails the test with a NullPointerException.
            assertEquals(players.get(type).getName(), started.getComponent().getClassName());
            ZhiBoBean video = (ZhiBoBean) started.getSerializableExtra("video");
            assertEquals(items.getJSONObject(i).getString("id"), video.id);
            assertEquals(items.getJSONObject(i).getString("videoUrl"), video.videoUrl);
        }
        // Set equality both ways: the sample must hold every mapped type and no other.
        assertEquals(players.keySet(), kinds(items));

        // Each opening is reported to the server as an "open_story" action.
        final int expected = collects + items.size();
        // Reports reach the server asynchronously, so the test waits until at least one per click
        // has arrived.
        waitFor("open_story reports", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.records("collect").size() >= expected;
            }
        });
        JSONArray reports = server.records("collect");
        Set<String> opened = new HashSet<>();
        // Every new record must be open_story; gathered in a set, the data_ids must equal the
        // listed ids, so each live was reported and no other.
        for (int i = collects; i < reports.size(); i++) {
            assertEquals("open_story", reports.getJSONObject(i).getString("action"));
            opened.add(reports.getJSONObject(i).getString("data_id"));
        }
        assertEquals(ids(items), opened);

        // Loading more at its end (its rows fit the screen here), the list runs through the temp
        // pages and then the block files down to the oldest live, the first of block 1. The
        // sample's 38 lives fill two blocks and leave the newest six in none.
        final int total = JSON.parseObject(get("lists/zhibo/list/page_info.json")).getIntValue("total_count");
        // The oldest live is the first item of block file 000000001.
        String oldest = JSON.parseObject(get("lists/zhibo/list/000000001.json")).getJSONArray("page_data").getJSONObject(0).getString("id");
        final SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // Each check triggers autoLoadMore again, so the condition keeps pulling pages until
        // isNoMoreData turns true.
        waitFor("the end of the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                refresh.autoLoadMore();
                return refresh.isNoMoreData();
            }
        });
        // Every live in total_count is loaded, so the last position must open the oldest one.
        assertEquals(total, list.getAdapter().getItemCount());
        row(list, total - 1).performClick();
        assertEquals(oldest, ((ZhiBoBean) nextStarted(home).getSerializableExtra("video")).id);
        // The activity is torn down through pause, stop and destroy.
        ctl.pause().stop().destroy();
    }

    /** The row at this position, once the list has been scrolled to it. */
    private static View row(final RecyclerView list, final int position) throws Exception {
        // Scrolling first lets the row be laid out; its holder is null until then.
        list.scrollToPosition(position);
        waitFor("row " + position, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Set<String> kinds(JSONArray items) {
        return values(items, "videoType");
    }

    private static Set<String> ids(JSONArray items) {
        return values(items, "id");
    }

    /**
     * Collects one key's values into a set; duplicates collapse, and a missing key adds null.
     */
    private static Set<String> values(JSONArray items, String key) {
        Set<String> out = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            out.add(items.getJSONObject(i).getString(key));
        }
        return out;
    }

    private static RecyclerView waitForList(final MainYJActivity home, final int count) throws Exception {
        // One-element array, so the anonymous callable can hand back the list it finds.
        final RecyclerView[] list = new RecyclerView[1];
        waitFor("live list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragments are scanned on each check, since VideoLiveFragment and its view
                // may appear only after the tab switch.
                for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                    if (f instanceof VideoLiveFragment && f.getView() != null) {
                        list[0] = f.getView().findViewById(R.id.recyclerview);
                    }
                }
                // The count must match exactly, so a partly loaded or overfilled page keeps the
                // wait going.
                return list[0] != null && list[0].getAdapter().getItemCount() == count;
            }
        });
        return list[0];
    }
}
