/*
 * Robolectric tests that open the subject detail screen (ZWHDetailActivity) and its two variants
 * with a "code" extra, against the inherited test server. They check what the screens show, and
 * the intents and reports they produce, against JSON read straight from that server. Each test
 * first runs loadSubjectIndex, which leaves the config, subject_config and zwhIndex in SPUtils
 * preferences; the variant tests also need fillSubjectTable to fill the subject table. Network
 * results arrive asynchronously, so each check polls with the inherited waitFor or drains calls
 * with waitForCalls. The shared login state in BaseApp is reset after every test.
 */
package com.raltetix.news.zwh;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.AppTestBase;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.zhuanti.ZhuanTiActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.activity.NewsPhotoDetailActivity;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;
import com.raltetix.news.wangYangMing.zwh.activity.TYZWHDetailActivity;
import com.raltetix.news.wangYangMing.zwh.activity.YJZWHDetailActivity;
import com.raltetix.news.wangYangMing.zwh.activity.ZWHDetailActivity;
import com.raltetix.news.wangYangMing.zwh.commonUtil.ZWHSubscribeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A subject (政务号) opened from a news item: header, the first child's list with paging, subscribe/cancel. */
public class ZWHDetailTest extends AppTestBase {
    /**
     * One client for get(), so that expected names, ids and titles are read from the same served
     * files the app loads, not written as constants.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * Runs after every test so that a token left by the subscribe test cannot make a later test
     * logged in; subscribeWhileLoggedOutOpensLogin depends on this.
     */
    @After
    public void logout() {
        BaseApp.setToken(null);
        BaseApp.setLogin(false);
    }

    @Test
    public void subjectFromNewsItemShowsHeaderListAndNextPage() throws Exception {
        loadSubjectIndex();
        // The code is taken from the news list's type-10 item, so the screen opens with the value
        // a user would follow from the news tab.
        final ZWHDetailActivity a = open(ZWHDetailActivity.class, subjectCodeOfNewsItem());
        final RecyclerView list = a.findViewById(R.id.recyclerview);
        final SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // The first page counts as done when the loading view is gone and the pull-down has
        // stopped refreshing.
        waitFor("first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.loading).getVisibility() == View.GONE && !refresh.isRefreshing();
            }
        });
        // The header is compared with the subject's own zwh/<code>/index.json; each button name in
        // button_list must appear among the container's texts, and their order is not checked.
        JSONObject detail = JSON.parseObject(get("zwh/" + a.getIntent().getStringExtra("code") + "/index.json"));
        assertEquals(detail.getString("name"), ((TextView) a.findViewById(R.id.zwh_name)).getText().toString());
        assertEquals(detail.getString("description"), ((TextView) a.findViewById(R.id.zwh_desc)).getText().toString());
        List<String> buttons = texts(a.findViewById(R.id.button_container));
        for (Object button : detail.getJSONArray("button_list")) {
            assertTrue(buttons.contains(((JSONObject) button).getString("name")));
        }
        // The first page must hold exactly the served index.json items, in the same order.
        assertEquals(ids(page("lists/zwh_longgang_news/list/index.json")), listIds(a));

        refresh.autoLoadMore();
        waitFor("second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once more than 10 items are listed, so it assumes the first page
                // alone holds at most 10.
                return !refresh.isLoading() && listIds(a).size() > 10;
            }
        });
        // The expected list is page one followed by 00000002.json, in that order, with nothing
        // added between them or dropped.
        List<String> all = ids(page("lists/zwh_longgang_news/list/index.json"));
        all.addAll(ids(page("lists/zwh_longgang_news/list/00000002.json")));
        assertEquals(all, listIds(a));
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // Idling the main looper lets the RecyclerView lay out and bind the row scrolled to, so
        // its title can be found among the shown texts.
        shadowIdle();
        assertTrue(texts(list).contains(lastItem(a).getShortTitle()));
        // A further load-more after both pages must leave the layout marked as having no more
        // data.
        refresh.autoLoadMore();
        shadowIdle();
        assertTrue(refresh.isNoMoreData());
    }

    @Test
    public void subscribeIsRecordedAndShownAfterReopeningThenCancelled() throws Exception {
        loadSubjectIndex();
        // A fresh account each run, so the user starts with no subscriptions; the token is put
        // into BaseApp the way a login would.
        String token = Accounts.register(server);
        BaseApp.setToken(token);
        BaseApp.setLogin(true);
        String code = subjectCodeOfNewsItem();

        final ZWHDetailActivity a = open(ZWHDetailActivity.class, code);
        final TextView button = a.findViewById(R.id.zwh_subscription);
        assertEquals("+ 订阅", button.getText().toString());
        button.performClick();
        waitFor("subscribed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "取消订阅".equals(button.getText().toString());
            }
        });
        // The subscription is checked on the server side, not only in the button text.
        assertTrue(Accounts.subscriptions(server, token).contains(code));

        // Signed in anew: the subscriptions come from the server, as after a login.
        SPUtils.remove(context(), "userZWHList");
        // After the local list is removed, this fetches it from the server again; the wait below
        // ends when userZWHList is stored as non-empty.
        ZWHSubscribeUtil.getSubscribeListState(context());
        waitFor("subscriptions loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((String) SPUtils.get(context(), "userZWHList", "")).isEmpty();
            }
        });
        // A new screen for the same code must read the refreshed list and show the cancel text
        // without any click.
        ZWHDetailActivity again = open(ZWHDetailActivity.class, code);
        final TextView button2 = again.findViewById(R.id.zwh_subscription);
        assertEquals("取消订阅", button2.getText().toString());

        button2.performClick();
        waitFor("cancelled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "+ 订阅".equals(button2.getText().toString());
            }
        });
        // Cancelling must clear the server record and also the local status that
        // ZWHSubscribestatus reads.
        assertFalse(Accounts.subscriptions(server, token).contains(code));
        assertFalse(ZWHSubscribeUtil.ZWHSubscribestatus(context(), code));
    }

    @Test
    public void subscribeWhileLoggedOutOpensLogin() throws Exception {
        loadSubjectIndex();
        ZWHDetailActivity a = open(ZWHDetailActivity.class, "zwh_longgang");
        TextView button = a.findViewById(R.id.zwh_subscription);
        button.performClick();
        // With no token, a click must start the login screen and leave the button text as it was.
        Intent login = nextStarted(a);
        assertNotNull(login);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("+ 订阅", button.getText().toString());
    }

    @Test
    public void itemsOpenTheirScreensAndSharingIsReported() throws Exception {
        loadSubjectIndex();
        final ZWHDetailActivity a = open(ZWHDetailActivity.class, "zwh_longgang");
        final SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        waitFor("first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.loading).getVisibility() == View.GONE && !refresh.isRefreshing();
            }
        });
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // Each row gives a listType, the activity it must open, and the extra that carries the
        // item url. For example, a type "7" item must open NewsPhotoDetailActivity with an "imgs"
        // extra ending in that item's url.
        String[][] routes = {{"1", YJNewsDetailActivity.class.getName(), "jsonUrl"}, {"5", ZhuanTiActivity.class.getName(), "jsonUrl"},
                {"7", NewsPhotoDetailActivity.class.getName(), "imgs"}};
        Intent topic = null;
        for (String[] route : routes) {
            int position = positionOfType(a, route[0]);
            TouTiaoListBean item = listData(a).get(position);
            // Adapter rows sit one after the data index, so data item i is bound at adapter
            // position i+1; scrolling and idling first makes sure that view holder exists.
            list.scrollToPosition(position + 1);
            shadowIdle();
            list.findViewHolderForAdapterPosition(position + 1).itemView.performClick();
            Intent opened = nextStarted(a);
            assertEquals(route[1], opened.getComponent().getClassName());
            assertEquals(item.getId(), opened.getStringExtra("id"));
            // Only the ending is compared, so a prefix that the screen puts before the item url is
            // allowed.
            assertTrue(opened.getStringExtra(route[2]).endsWith(item.getUrl()));
            // The topic intent is kept so the topic screen can be launched with exactly what the
            // detail screen passed.
            if ("5".equals(route[0])) {
                topic = opened;
            }
        }
        final ZhuanTiActivity zhuanTi = Robolectric.buildActivity(ZhuanTiActivity.class, topic).setup().get();
        // The expected topic title is the "name" in the JSON that the intent's jsonUrl names.
        final String topicTitle = JSON.parseObject(get(topic.getStringExtra("jsonUrl"))).getString("name");
        waitFor("topic page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(zhuanTi.getWindow().getDecorView()).contains(topicTitle);
            }
        });

        a.findViewById(R.id.navi_share).performClick();
        // The share button is expected to open a dialog, and its WeChat entry to hand a UMWeb to
        // ShareAction.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_wx).performClick();
        UMWeb shared = (UMWeb) ShareAction.getLastShared();
        // The shared link must carry the source type and the subject code, and its title must be
        // the subject's name.
        assertTrue(shared.toUrl().endsWith("source_type=zwh_detail&source_id=zwh_longgang"));
        assertEquals("龙冈书院", shared.getTitle());
        waitFor("share reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The share must reach the server as a collect record with action share,
                // share_type 3 and data_id equal to the subject code.
                for (Object o : server.records("collect")) {
                    JSONObject r = (JSONObject) o;
                    if ("share".equals(r.getString("action")) && "3".equals(r.getString("share_type"))
                            && "zwh_longgang".equals(r.getString("data_id"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void variantsOpenWithHeaderAndList() throws Exception {
        loadSubjectIndex();
        // The variant screens read the subject table, which MainActivity would normally fill, so
        // the test fills it directly.
        fillSubjectTable();
        // The first served item's short title is what each variant must show once its list has
        // loaded.
        final String firstTitle = itemTitle(ids(page("lists/zwh_longgang_news/list/index.json")).get(0));
        for (Class<? extends android.app.Activity> variant : new Class[]{TYZWHDetailActivity.class, YJZWHDetailActivity.class}) {
            final android.app.Activity a = open(variant, "zwh_longgang");
            waitFor(variant.getSimpleName() + " list", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return texts(a.getWindow().getDecorView()).contains(firstTitle);
                }
            });
            // The subject's description must also be shown in the variant's header.
            assertTrue(texts(a.getWindow().getDecorView()).contains("阳明先生谪居龙场时讲学之所。"));
        }
    }

    @Test
    public void variantTopicItemOpensTheTopicPage() throws Exception {
        loadSubjectIndex();
        fillSubjectTable();
        final YJZWHDetailActivity a = open(YJZWHDetailActivity.class, "zwh_longgang");
        waitFor("first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.loading).getVisibility() == View.GONE && !listData(a).isEmpty();
            }
        });
        int position = positionOfType(a, "5");
        TouTiaoListBean item = listData(a).get(position);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        list.scrollToPosition(position + 1);
        shadowIdle();
        // The same i+1 row offset and topic route as on the main screen are expected on this
        // variant.
        list.findViewHolderForAdapterPosition(position + 1).itemView.performClick();
        Intent opened = nextStarted(a);
        assertEquals(ZhuanTiActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(item.getId(), opened.getStringExtra("id"));
        assertTrue(opened.getStringExtra("jsonUrl").endsWith(item.getUrl()));
    }

    @Test
    public void variantWithTheStaticHostOutOfReachEndsItsLoadAndPullDown() throws Exception {
        loadSubjectIndex();
        fillSubjectTable();
        JSONObject config = JSON.parseObject((String) SPUtils.get(context(), "config", ""));
        // Nothing listens on port 1 of the loopback address, so every request to the static host
        // fails to connect and the screen must show its retry view.
        config.getJSONObject("commonUrl").put("staticUrl", "http://127.0.0.1:1/");
        SPUtils.put(context(), "config", config.toJSONString());
        final YJZWHDetailActivity a = open(YJZWHDetailActivity.class, "zwh_longgang");
        waitFor("retry shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.refresh).getVisibility() == View.VISIBLE;
            }
        });
        final SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // autoRefresh must start a pull-down; after pending calls finish, that pull-down must have
        // ended instead of spinning.
        assertTrue(refresh.autoRefresh());
        waitForCalls();
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void retryAfterAFailedFirstPageLoadsTheList() throws Exception {
        loadSubjectIndex();
        // the subject's list is not on the server (404) when the screen opens, and is there again for the retry
        String subjects = (String) SPUtils.get(context(), "subject_config", "");
        SPUtils.put(context(), "subject_config", subjects.replace("lists/zwh_longgang_news/list/", "lists/zwh_gone/list/"));
        final ZWHDetailActivity a = open(ZWHDetailActivity.class, "zwh_longgang");
        waitFor("retry shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.refresh).getVisibility() == View.VISIBLE;
            }
        });
        // The real subject list is restored before the retry, so the second load can succeed.
        SPUtils.put(context(), "subject_config", subjects);
        // The retry is triggered by a click on the loading view, not on the refresh view waited
        // for above.
        a.findViewById(R.id.loading).performClick();
        waitFor("first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.loading).getVisibility() == View.GONE && !listData(a).isEmpty();
            }
        });
    }

    @Test
    public void subjectMissingFromTheIndexAndWithoutIconOpensOnEveryScreen() throws Exception {
        loadSubjectIndex();
        // The expected header name comes from zwh_xiuwen's own index.json, because that subject is
        // not in the index.
        final String name = JSON.parseObject(get("zwh/zwh_xiuwen/index.json")).getString("name");
        for (Class<? extends android.app.Activity> screen : new Class[]{ZWHDetailActivity.class, TYZWHDetailActivity.class, YJZWHDetailActivity.class}) {
            final android.app.Activity a = open(screen, "zwh_xiuwen");
            waitFor(screen.getSimpleName() + " header", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return texts(a.getWindow().getDecorView()).contains(name);
                }
            });
            // Outstanding requests are drained before the next screen opens, so one screen's
            // callbacks do not run during the next loop pass.
            waitForCalls();
        }
    }

    @Test
    public void shareBeforeTheDetailHasLoadedOpensNothing() throws Exception {
        loadSubjectIndex();
        for (Class<? extends android.app.Activity> screen : new Class[]{ZWHDetailActivity.class, TYZWHDetailActivity.class, YJZWHDetailActivity.class}) {
            // No detail exists for this code, so the share click must open no dialog; assertSame
            // also holds when no dialog was ever shown and both values are null.
            android.app.Activity a = open(screen, "zwh_unknown");
            waitForCalls();
            Dialog before = ShadowDialog.getLatestDialog();
            a.findViewById(R.id.navi_share).performClick();
            assertSame(before, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void refusedSubscribeOnTheVariantLeavesItUnsubscribed() throws Exception {
        loadSubjectIndex();
        fillSubjectTable();
        // No token is set here; the expected result is a 订阅失败 toast, no local subscription, and
        // the unsubscribed text after reopening.
        TYZWHDetailActivity a = open(TYZWHDetailActivity.class, "zwh_longgang");
        a.findViewById(R.id.zwh_subscription).performClick();
        waitForToast("订阅失败");
        assertFalse(ZWHSubscribeUtil.ZWHSubscribestatus(context(), "zwh_longgang"));
        TYZWHDetailActivity again = open(TYZWHDetailActivity.class, "zwh_longgang");
        assertEquals("+ 订阅", ((TextView) again.findViewById(R.id.zwh_subscription)).getText().toString());
    }

    // ---- helpers ----

    /** The config and subject index as the launcher loads them, and the 政务号 index as the news tab loads it. */
    /** The config, then the home screen as the launcher opens it: its news tab fetches the zwh index. */
    private static void loadSubjectIndex() throws Exception {
        // The home screen is set up so that its news tab stores zwhIndex; after its calls have
        // drained, it is torn down so it does not keep running beside the tested screen.
        loadConfig();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("zwh index", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((String) SPUtils.get(context(), "zwhIndex", "")).isEmpty();
            }
        });
        waitForCalls();
        home.pause().stop().destroy();
    }

    /** The subject table MainActivity fills from the subject index. */
    private static void fillSubjectTable() {
        JSONObject config = JSON.parseObject((String) SPUtils.get(context(), "subject_config", ""));
        SubjectBeanManager manager = SubjectBeanManager.getInstance(context());
        // Clearing first keeps repeated calls from inserting the subject rows twice.
        manager.deleteAll();
        // The "list" array is serialized again and parsed into SQLiteSubjectBean rows.
        manager.insert(JSON.parseArray(config.getJSONArray("list").toJSONString(), SQLiteSubjectBean.class));
    }

    /** The code a type-10 item of the news list carries (its url), as the news screens pass it on. */
    private static String subjectCodeOfNewsItem() throws Exception {
        // Returns the url of the first type-10 item on page one of the news list, and fails the
        // test if there is none.
        for (Object o : page("lists/news/list/index.json")) {
            JSONObject item = (JSONObject) o;
            if ("10".equals(item.getString("listType"))) {
                return item.getString("url");
            }
        }
        throw new AssertionError("no subject item in the news list");
    }

    private static <T extends android.app.Activity> T open(Class<T> cls, String code) {
        Intent intent = new Intent(context(), cls).putExtra("code", code);
        // setup() takes the activity through create, start and resume. The controller is not kept,
        // so the screen is never destroyed during the test.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    private static JSONArray page(String path) throws Exception {
        return JSON.parseObject(get(path)).getJSONArray("page_data");
    }

    private static String get(String path) throws Exception {
        // The body is read whatever the status code is, so a missing file shows up as a failure to
        // parse JSON.
        return HTTP.newCall(new Request.Builder().url(server.getBaseUrl() + path).build()).execute().body().string();
    }

    private static List<String> ids(JSONArray items) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            out.add(items.getJSONObject(i).getString("id"));
        }
        return out;
    }

    private static String itemTitle(String id) throws Exception {
        // Only page one is searched; an id that is not there gives null.
        for (Object o : page("lists/zwh_longgang_news/list/index.json")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return ((JSONObject) o).getString("shortTitle");
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<TouTiaoListBean> listData(android.app.Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // The adapter is cast to the BaseQuickAdapter that the screens use, and its data list is
        // returned.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<TouTiaoListBean, ?>) list.getAdapter()).getData();
    }

    private static int positionOfType(android.app.Activity a, String listType) {
        List<TouTiaoListBean> data = listData(a);
        for (int i = 0; i < data.size(); i++) {
            // Returns the first item with that listType; tests that use it fail at once if the
            // list has none.
            if (listType.equals(data.get(i).getListType())) {
                return i;
            }
        }
        throw new AssertionError("no item of type " + listType);
    }

    private static List<String> listIds(ZWHDetailActivity a) {
        List<String> out = new ArrayList<>();
        for (TouTiaoListBean b : listData(a)) {
            out.add(b.getId());
        }
        return out;
    }

    private static TouTiaoListBean lastItem(ZWHDetailActivity a) {
        List<TouTiaoListBean> data = listData(a);
        // On an empty list this throws from get(-1).
        return data.get(data.size() - 1);
    }

    private static void shadowIdle() {
        // Runs the tasks queued on the main looper now, so posted layout and bind work is done
        // before the next check.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
