/*
 * Tests the topic screen ZhuanTiActivity and its tabbed variant against the test server. open()
 * starts the topic "xinxue" from its relative JSON path and waits until the list holds its first
 * page. Tests then page through the list, click rows and read the started intent, share, leave, or
 * point the stored config's static URL at a missing path to force failures. The class also
 * supplies the static helpers shown and row, which lay a RecyclerView out in a tall frame and find
 * rows by text; PublicListTest and WebUrlTest use them too. tearDown drains in-flight calls, then
 * destroys the one controller field.
 */
package com.raltetix.news.article;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.AppTestBase;
import com.raltetix.news.activity.WebUrlActivity;
import com.raltetix.news.activity.zhuanti.TYCoordinLayoutZhuanTiActivity2;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topic page: the topic's detail, its first child subject's list, paging, item routing. */
public class ZhuanTiTest extends AppTestBase {
    /**
     * Set by open() and by the tests that build the topic themselves; it stays null when a test
     * never opens ZhuanTiActivity, which tearDown checks for.
     */
    private ActivityController<ZhuanTiActivity> controller;

    @Before
    public void setUp() throws Exception {
        Reader.settle();
        Reader.signOut();
        loadConfig();
    }

    @After
    public void tearDown() throws Exception {
        Reader.settle();
        // The variant test keeps its own controller and closes it itself, leaving this field null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Reader.settle();
    }

    /** Opens the topic the way a list opens a listType 5 item (jsonUrl = its url, id) and waits for its first page. */
    private ZhuanTiActivity open() throws Exception {
        Intent intent = new Intent(context(), ZhuanTiActivity.class);
        intent.putExtra("jsonUrl", "topic/xinxue.json");
        intent.putExtra("id", "xinxue");
        controller = Robolectric.buildActivity(ZhuanTiActivity.class, intent).setup();
        final ZhuanTiActivity activity = controller.get();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        final SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        waitFor("topic list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one item, with the refresh ended, marks the first page as bound.
                return list.getAdapter().getItemCount() > 1 && !refresh.isRefreshing();
            }
        });
        return activity;
    }

    static List<String> shown(RecyclerView list) {
        // A zero-size measure followed by a 480 by 40000 layout gives the list room to bind its
        // loaded rows up to 40000 px, so texts sees rows beyond a normal screen.
        list.measure(0, 0);
        list.layout(0, 0, 480, 40000);
        return texts(list);
    }

    /** The row of a list showing the given text. */
    static View row(RecyclerView list, String text) {
        // Lays the list out first so its children exist; only rows within that layout can be
        // found.
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // On failure, the message lists every text that was shown instead.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    @Test
    public void theTopicListsItsItemsAndLoadsTheNextPage() throws Exception {
        ZhuanTiActivity activity = open();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        final SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        assertEquals("知行合一 心学传承", ((TextView) activity.findViewById(R.id.zhuanti_title)).getText().toString());
        List<String> first = shown(list);
        // The first page holds this title but not the one on the next line, which only the second
        // page brings.
        assertTrue(first.toString(), first.contains("王阳明心学国际论坛在贵阳"));
        assertFalse(first.toString(), first.contains("心学与现代管理圆桌对话举"));

        refresh.autoLoadMore();
        waitFor("next page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(list).contains("心学与现代管理圆桌对话举");
            }
        });
        // the item the server lists as deleted never shows; the last page ends the list
        assertFalse(shown(list).contains("绍兴阳明故居开展“知行合"));
        // Waits for the load to end before asking again, so the next request goes out for the
        // following page.
        waitFor("load finished", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isLoading();
            }
        });
        // The third request finds no more pages, and the layout flags no more data.
        refresh.autoLoadMore();
        waitFor("no more", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refresh.isNoMoreData();
            }
        });
    }

    @Test
    public void itemsOpenTheirScreensByListType() throws Exception {
        ZhuanTiActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The listType 7 intent carries a full URL built from this static URL, unlike the relative
        // paths of types 6 and 9.
        String st = UrlUtil.getStaticUrl(context());

        row(list, "贵州大学阳明学研究院发布").performClick();   // listType 6
        Intent next = nextStarted(activity);
        assertEquals(YJNewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news/112.json", next.getStringExtra("endJsonUrl"));
        // Type 6 passes the item id along with the path.
        assertEquals("112", next.getStringExtra("id"));

        row(list, "图集｜龙冈书院修缮后首次").performClick();   // listType 7
        next = nextStarted(activity);
        assertEquals(NewsPhotoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(st + "news/104.json", next.getStringExtra("imgs"));

        row(list, "阳明文化数字馆正式上线").performClick();   // listType 9
        next = nextStarted(activity);
        assertEquals(WebUrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news/107.json", next.getStringExtra("web"));
    }

    @Test
    public void sharingAndLeavingTheTopicAreReported() throws Exception {
        ZhuanTiActivity activity = open();
        // The share sheet is the latest dialog; its share_wxcircle button shares the topic as a
        // UMWeb.
        activity.findViewById(R.id.navi_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_wxcircle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UMWeb shared = (UMWeb) ShareAction.getLastShared();
        // The shared link is built from the server base with source_type special and the topic id.
        assertEquals(server.getBaseUrl() + "mobile/view/share_show?source_type=special&source_id=xinxue", shared.toUrl());
        assertEquals("知行合一 心学传承", shared.getTitle());
        // Going back finishes the screen, and leaving is reported as close_special for the topic
        // id.
        activity.findViewById(R.id.navi_back).performClick();
        assertTrue(activity.isFinishing());
        waitFor("reports", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NewsDetailTest.reported("share", "xinxue") && NewsDetailTest.reported("close_special", "xinxue");
            }
        });
    }

    @Test
    public void aTopicWithoutHeaderPictureShowsTheDefaultOne() throws Exception {
        Intent intent = new Intent(context(), ZhuanTiActivity.class);
        // This topic's JSON has no header picture.
        intent.putExtra("jsonUrl", "topic/chuanxilu.json");
        intent.putExtra("id", "chuanxilu");
        controller = Robolectric.buildActivity(ZhuanTiActivity.class, intent).setup();
        final TextView title = controller.get().findViewById(R.id.zhuanti_title);
        waitFor("topic title", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "传习录 共读".equals(title.getText().toString());
            }
        });
        RecyclerView list = controller.get().findViewById(R.id.recyclerview);
        // Laying the list out binds the header row, so header_img can be found.
        shown(list);
        ImageView header = list.findViewById(R.id.header_img);
        // The header keeps the default_large_image resource.
        assertEquals(R.mipmap.default_large_image, shadowOf(header.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareBeforeTheDetailHasLoadedOpensNoSheet() throws Exception {
        // the static host no longer has the topic's detail (404)
        JSONObject config = JSON.parseObject((String) SPUtils.get(context(), "config", ""));
        // Pointing staticUrl at a path the server lacks makes the detail fetch fail; the change is
        // written back to the stored config that the screen reads.
        config.getJSONObject("commonUrl").put("staticUrl", server.getBaseUrl() + "gone/");
        SPUtils.put(context(), "config", config.toJSONString());
        Intent intent = new Intent(context(), ZhuanTiActivity.class);
        intent.putExtra("jsonUrl", "topic/xinxue.json");
        intent.putExtra("id", "xinxue");
        controller = Robolectric.buildActivity(ZhuanTiActivity.class, intent).setup();
        // The failure toast shows that the detail load has ended; the share click after it opens
        // no dialog because no detail arrived.
        waitForToast("加载失败");
        controller.get().findViewById(R.id.navi_share).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRefreshWhoseListFilesAreGoneEndsTheRefresh() throws Exception {
        // The topic is opened with the working config first, so a list is loaded before the files
        // go missing.
        ZhuanTiActivity activity = open();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // the static host no longer has the topic's list files (404)
        JSONObject config = JSON.parseObject((String) SPUtils.get(context(), "config", ""));
        config.getJSONObject("commonUrl").put("staticUrl", server.getBaseUrl() + "gone/");
        SPUtils.put(context(), "config", config.toJSONString());
        // The refresh rereads the list from the broken static URL; the failure toast must arrive
        // with the refresh indicator stopped.
        refresh.autoRefresh();
        waitForToast("加载失败");
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void theVariantShowsTheTopicWithATabPerChild() throws Exception {
        Intent intent = new Intent(context(), TYCoordinLayoutZhuanTiActivity2.class);
        intent.putExtra("jsonUrl", "topic/xinxue.json");
        intent.putExtra("id", "xinxue");
        ActivityController<TYCoordinLayoutZhuanTiActivity2> variant = Robolectric.buildActivity(TYCoordinLayoutZhuanTiActivity2.class, intent).setup();
        try {
            final TYCoordinLayoutZhuanTiActivity2 activity = variant.get();
            waitFor("tab list", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The list is looked up again on each poll, since it may not exist until the
                    // tab content has been created.
                    RecyclerView list = activity.findViewById(R.id.recyclerview);
                    return list != null && shown(list).contains("王阳明心学国际论坛在贵阳");
                }
            });
            assertEquals("知行合一 心学传承", ((TextView) activity.findViewById(R.id.zwh_name)).getText().toString());
            TabLayout tabs = activity.findViewById(R.id.tabs);
            // The topic's single child subject gives exactly one tab, titled with that subject's
            // name.
            assertEquals(1, tabs.getTabCount());
            assertEquals("专题报道", tabs.getTabAt(0).getText().toString());
        } finally {
            // This controller is not kept in the field, so it is drained and destroyed here, even
            // when an assertion fails.
            Reader.settle();
            variant.pause().stop().destroy();
        }
    }
}
