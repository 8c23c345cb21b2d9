/*
 * Exercises the subject-list screens under Robolectric. openList starts PublicListActivity with a
 * title and a subject code and waits for its first page. Tests then read row texts through
 * ZhuanTiTest.shown, click rows through ZhuanTiTest.row and inspect the intent the screen started
 * via nextStarted. The live list, the image-text pager and the web view screen are each started
 * from an intent in the same way. Every ActivityController a test creates goes into opened, which
 * tearDown walks to pause, stop and destroy the screens between two drains of in-flight HTTP
 * calls.
 */
package com.raltetix.news.article;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.AppTestBase;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.activity.PublicListActivity;
import com.raltetix.news.wangYangMing.homenews.activity.PublicLiveActivity;
import com.raltetix.news.wangYangMing.homenews.activity.TuWenDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.WebViewActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.wangYangMing.homenews.adapter.TuWenAdapter;
import com.raltetix.news.wangYangMing.homenews.model.TuWenBean;
import com.raltetix.news.wangYangMing.homenews.model.ZhiBoBean;
import com.raltetix.news.wangYangMing.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.wangYangMing.video.activity.VideoPlayerActivity;
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subject lists: PublicListActivity (banner and news list), PublicLiveActivity, TuWenDetailActivity, WebViewActivity. */
public class PublicListTest extends AppTestBase {
    /**
     * Controllers of every screen a test starts, including the plain host activity; tearDown
     * closes them all, and openList adds to whichever list it is given.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Reader.settle runs first, so calls still in flight from an earlier test answer before
        // the sign-out.
        Reader.settle();
        Reader.signOut();
        loadConfig();
    }

    @After
    public void tearDown() throws Exception {
        // Draining before destroying lets pending responses reach live screens; draining again
        // afterwards catches any call made while the screens close.
        Reader.settle();
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        Reader.settle();
    }

    /** Opens a subject list as its callers do: key = title, code = subject code; waits for the first page. */
    static PublicListActivity openList(String title, String code, List<ActivityController<?>> opened) throws Exception {
        Intent intent = new Intent(context(), PublicListActivity.class);
        intent.putExtra("key", title);
        intent.putExtra("code", code);
        ActivityController<PublicListActivity> controller = Robolectric.buildActivity(PublicListActivity.class, intent).setup();
        // The controller is registered before the wait, so tearDown still destroys the screen if
        // the wait fails.
        opened.add(controller);
        final PublicListActivity activity = controller.get();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        final SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        waitFor("subject list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one item, with the refresh ended, marks the first page as delivered; a
                // single item is not enough to pass.
                return list.getAdapter().getItemCount() > 1 && !refresh.isRefreshing();
            }
        });
        return activity;
    }

    @Test
    public void theSubjectListShowsItsBannerAndNewsAndLoadsMore() throws Exception {
        // Opens the "news" subject, whose first page carries a banner and news rows.
        PublicListActivity activity = openList("阳明动态", "news", opened);
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        final SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        assertEquals("阳明动态", ((TextView) activity.findViewById(R.id.list_title)).getText().toString());
        List<String> rows = ZhuanTiTest.shown(list);
        // the banner's first slide heads the list; items that are banner slides are not listed twice
        assertEquals("王阳明心学国际论坛在贵阳开幕", rows.get(0));
        // This row is on the first page, while the title checked on the next line only arrives
        // with the second page.
        assertTrue(rows.toString(), rows.contains("修文县龙场镇举办“阳明文"));
        assertFalse(rows.toString(), rows.contains("阳明文化志愿服务队成立"));

        // Asks for the next page as a pull-up would, then rereads the rows until the second-page
        // title shows.
        refresh.autoLoadMore();
        waitFor("next page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ZhuanTiTest.shown(list).contains("阳明文化志愿服务队成立");
            }
        });
        // The next autoLoadMore is issued only once this load has ended, so it starts a fresh
        // request instead of landing while the first is still loading.
        waitFor("load finished", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isLoading();
            }
        });
        // The third page request finds nothing more, which the layout reports through
        // isNoMoreData.
        refresh.autoLoadMore();
        waitFor("no more", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refresh.isNoMoreData();
            }
        });
        // Even after the list has ended, this title is not among the rows.
        assertFalse(ZhuanTiTest.shown(list).contains("绍兴阳明故居开展“知行合"));
    }

    @Test
    public void aSubjectWithoutBannerStillListsItsItems() throws Exception {
        // The "zhibo" subject has no banner, so its list holds only items; openList's count check
        // still needs more than one.
        PublicListActivity activity = openList("直播", "zhibo", opened);
        List<String> rows = ZhuanTiTest.shown((RecyclerView) activity.findViewById(R.id.recyclerview));
        assertTrue(rows.toString(), rows.contains("直播：阳明文化周开幕式") && rows.contains("图文直播：龙场悟道纪念日"));
    }

    @Test
    public void listItemsOpenTheirScreensByListTypeAndAreReported() throws Exception {
        PublicListActivity activity = openList("阳明动态", "news", opened);
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        // Each click is followed by nextStarted, which yields the intent that click started; the
        // listType in the trailing comment decides the target screen and its extra.
        ZhuanTiTest.row(list, "阳明洞景区迎来春季研学高").performClick();   // listType 3
        Intent next = nextStarted(activity);
        assertEquals(YJNewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // A listType 3 item passes its relative JSON path as endJsonUrl.
        assertEquals("news/103.json", next.getStringExtra("endJsonUrl"));

        ZhuanTiTest.row(list, "阳明文化数字馆正式上线").performClick();   // listType 9
        next = nextStarted(activity);
        assertEquals(WebUrlActivity.class.getName(), next.getComponent().getClassName());
        // For listType 9, the same kind of relative path travels in the web extra to
        // WebUrlActivity.
        assertEquals("news/107.json", next.getStringExtra("web"));

        ZhuanTiTest.row(list, "龙冈书院").performClick();   // listType 10
        next = nextStarted(activity);
        assertEquals(ZWHDetailActivity.class.getName(), next.getComponent().getClassName());
        // A listType 10 item passes a code instead of a path.
        assertEquals("zwh_longgang", next.getStringExtra("code"));

        ZhuanTiTest.row(list, "视频：《传习录》导读第一").performClick();   // listType 8, videoType 2
        next = nextStarted(activity);
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The video screen receives the whole item as a serialized ZhiBoBean; its id identifies
        // the clicked row.
        assertEquals("105", ((ZhiBoBean) next.getSerializableExtra("video")).id);

        // Opens are reported to the server asynchronously; the test waits for open_story records
        // for items 103 and 107, the listType 3 and 9 rows.
        waitFor("opens reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NewsDetailTest.reported("open_story", "103") && NewsDetailTest.reported("open_story", "107");
            }
        });
    }

    @Test
    public void theLiveListOpensEachLiveByItsVideoType() throws Exception {
        // PublicLiveActivity is given only the key extra, which the assertion below expects as the
        // list title.
        Intent intent = new Intent(context(), PublicLiveActivity.class);
        intent.putExtra("key", "直播");
        ActivityController<PublicLiveActivity> controller = Robolectric.buildActivity(PublicLiveActivity.class, intent).setup();
        opened.add(controller);
        PublicLiveActivity activity = controller.get();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor("lives", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for at least four rows, one for each entry of the table below.
                return list.getAdapter().getItemCount() >= 4;
            }
        });
        assertEquals("直播", ((TextView) activity.findViewById(R.id.list_title)).getText().toString());
        String[][] expect = {
                {"直播：阳明文化周开幕式", VideoLiveAndReviewActivity.class.getName()},
                {"回放：心学论坛主旨演讲", VideoLiveAndReviewActivity.class.getName()},
                {"图文直播：龙场悟道纪念日", ImageTextPlayerActivity.class.getName()},
                {"视频：《传习录》导读第一", VideoPlayerActivity.class.getName()},
        };
        // Each title is clicked in turn and the started class checked, with the title as the
        // failure message to name the row that routed wrong. The live and replay rows go to the
        // same screen; the image-text live and the plain video rows go elsewhere.
        for (String[] e : expect) {
            ZhuanTiTest.row(list, e[0]).performClick();
            assertEquals(e[0], e[1], nextStarted(activity).getComponent().getClassName());
        }
    }

    @Test
    public void theImageTextPagesStepForwardAndBack() throws Exception {
        // Builds three pages that share a picture path and a time; only their titles differ.
        ArrayList<TuWenBean> pages = new ArrayList<>();
        for (String t : new String[]{"龙场", "阳明洞", "书院"}) {
            TuWenBean b = new TuWenBean();
            b.title = t;
            b.titleImage = "/img/news1.png";
            b.fullPublishTime = "2024-05-18 09:30:00";
            pages.add(b);
        }
        // the list in a screen of its own (no screen of the app holds it); its pictures come from the host the
        // adapter names, which the proxy setting points at the server
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        opened.add(host);
        final RecyclerView list = new RecyclerView(host.get());
        list.setLayoutManager(new LinearLayoutManager(host.get()));
        list.setAdapter(new TuWenAdapter(host.get(), pages, 3));
        // Setting the list as the content view attaches it, so it gets laid out and binds rows.
        host.get().setContentView(list);
        waitFor("the list's picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Position 1 is the row clicked below; it may not be bound yet, hence the null
                // check.
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
                return row != null && ((ImageView) row.itemView.findViewById(R.id.news_image)).getDrawable() != null;
            }
        });
        // the row opens the pages with position, totalCount, tuwenBeans
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The row started the detail screen through its host, and that same intent is then used to
        // build TuWenDetailActivity.
        Intent intent = nextStarted(host.get());
        ActivityController<TuWenDetailActivity> controller = Robolectric.buildActivity(TuWenDetailActivity.class, intent).setup();
        opened.add(controller);
        TuWenDetailActivity activity = controller.get();
        final RecyclerView shown = activity.findViewById(R.id.recyclerview);
        waitFor("the page's picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the first visible page's picture is set, so the pages are bound
                // before the counter is read.
                return shown.getChildCount() > 0 && ((ImageView) shown.getChildAt(0).findViewById(R.id.news_image)).getDrawable() != null;
            }
        });
        TextView number = activity.findViewById(R.id.number);
        // Opened from position 1 of three pages, the counter reads 2/3.
        assertEquals("2/3", number.getText().toString());
        activity.findViewById(R.id.go).performClick();
        assertEquals("3/3", number.getText().toString());
        activity.findViewById(R.id.go).performClick();
        // At 3/3 a further go does not advance and shows this toast instead.
        assertEquals("最后一张", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.back).performClick();
        activity.findViewById(R.id.back).performClick();
        // Two backs from 3/3 reach 1/3 (3 to 2, then 2 to 1).
        assertEquals("1/3", number.getText().toString());
        activity.findViewById(R.id.back).performClick();
        // A back on the first page shows this toast instead of moving.
        assertEquals("第一张", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWebViewScreenLoadsTheGivenPage() {
        Intent intent = new Intent(context(), WebViewActivity.class);
        intent.putExtra("html", server.getBaseUrl() + "pages/about.html");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        opened.add(controller);
        WebView web = controller.get().findViewById(R.id.web);
        // No wait is needed here: by the end of setup, the URL from the html extra has already
        // been handed to the WebView.
        assertEquals(server.getBaseUrl() + "pages/about.html", shadowOf(web).getLastLoadedUrl());
    }
}
