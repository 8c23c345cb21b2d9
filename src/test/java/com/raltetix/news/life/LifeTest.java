package com.raltetix.news.life;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetix.news.AppTestBase;
import com.raltetix.news.activity.MainYJActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebServiceActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.activity.YJNewsDetailActivity;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.life.LifeSubjectActivity;
import com.raltetix.news.wangYangMing.service.TYServiceFragment;
import com.raltetix.news.zwh.Accounts;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 生活 tab of the other home screen: banner, services, subject blocks; a subject's list; the services grid. */
public class LifeTest extends AppTestBase {
    private static final OkHttpClient HTTP = new OkHttpClient();

    @After
    public void logout() {
        BaseApp.setToken(null);
        BaseApp.setLogin(false);
    }

    @Test
    public void lifeTabListsServicesAndBlocksAndOpensThem() throws Exception {
        final MainYJActivity home = openLifeTab();
        final RecyclerView page = lifePage(home);
        final List<String> services = serviceNames();
        final String blockName = block(0).getString("name");
        final String firstItem = lifeListTitle(0, 0);
        waitFor("services and blocks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = texts(page);
                return shown.containsAll(services) && shown.contains(blockName) && shown.contains(firstItem);
            }
        });
        List<String> shown = texts(page);
        JSONObject banner = get("lists/life/focus.json").getJSONArray("focusPic").getJSONObject(0);
        assertTrue(shown.contains(banner.getString("title")));
        int count = Integer.parseInt(block(0).getString("count"));
        assertTrue(shown.contains(lifeListTitle(0, count - 1)));
        assertTrue(!shown.contains(lifeListTitle(0, count)));

        RecyclerView serviceRow = page.findViewById(R.id.life_service_recycle);
        serviceRow.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent service = nextStarted(home);
        JSONObject first = JSON.parseArray(getText(serviceUrl())).getJSONObject(0).getJSONArray("list").getJSONObject(0);
        assertEquals(WebServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(first.getString("link"), service.getStringExtra("url"));
        assertEquals(first.getString("name"), service.getStringExtra("title"));

        clickText(page, "更多");
        Intent more = nextStarted(home);
        assertEquals(LifeSubjectActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(block(0).getString("code"), more.getStringExtra("code"));
        assertEquals(block(0).getString("name"), more.getStringExtra("name"));
    }

    @Test
    public void subjectListShowsBannerAndListAndOpensAnItem() throws Exception {
        loadConfig();
        String code = block(0).getString("code");
        Intent intent = new Intent(context(), LifeSubjectActivity.class).putExtra("code", code).putExtra("name", block(0).getString("name"));
        final LifeSubjectActivity subject = Robolectric.buildActivity(LifeSubjectActivity.class, intent).setup().get();
        final JSONArray items = get("lists/" + code + "/list/index.json").getJSONArray("page_data");
        waitFor("subject list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return subject.findViewById(R.id.loading).getVisibility() == View.GONE
                        && texts(subject.getWindow().getDecorView()).contains(items.getJSONObject(0).getString("shortTitle"));
            }
        });
        List<String> shown = texts(subject.getWindow().getDecorView());
        assertEquals(block(0).getString("name"), ((TextView) subject.findViewById(R.id.life_channel_title)).getText().toString());
        assertTrue(shown.contains(get("lists/" + code + "/focus.json").getJSONArray("focusPic").getJSONObject(0).getString("title")));

        RecyclerView list = subject.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = nextStarted(subject);
        assertEquals(YJNewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(items.getJSONObject(0).getString("id"), article.getStringExtra("id"));
        assertTrue(article.getStringExtra("jsonUrl").endsWith(items.getJSONObject(0).getString("url")));

        // a subject without a banner lists its items too
        String plain = block(1).getString("code");
        Intent plainIntent = new Intent(context(), LifeSubjectActivity.class).putExtra("code", plain).putExtra("name", block(1).getString("name"));
        final LifeSubjectActivity noBanner = Robolectric.buildActivity(LifeSubjectActivity.class, plainIntent).setup().get();
        final String plainFirst = get("lists/" + plain + "/list/index.json").getJSONArray("page_data").getJSONObject(0).getString("shortTitle");
        waitFor("list of a subject without a banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noBanner.findViewById(R.id.loading).getVisibility() == View.GONE
                        && texts(noBanner.getWindow().getDecorView()).contains(plainFirst);
            }
        });
    }

    @Test
    public void recommendedSubjectAsksForLoginThenSubscribesAndOpensItsPages() throws Exception {
        final MainYJActivity home = openLifeTab();
        final RecyclerView page = lifePage(home);
        final JSONObject tj = recommended();
        waitFor("recommended subjects", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                page.scrollToPosition(page.getAdapter().getItemCount() - 1);
                return texts(page).contains(tj.getString("name"));
            }
        });
        View row = rowShowing(page, tj.getString("name"));
        final TextView button = row.findViewById(R.id.zwh_bt);
        assertEquals("+ 订阅", button.getText().toString());
        button.performClick();
        assertEquals(UserLoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        String token = Accounts.register(server);
        BaseApp.setToken(token);
        BaseApp.setLogin(true);
        button.performClick();
        waitFor("subscribed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已订阅".equals(button.getText().toString());
            }
        });
        assertTrue(Accounts.subscriptions(server, token).contains(tj.getString("code")));
        assertTrue(((String) SPUtils.get(context(), "userZWHList", "")).contains(tj.getString("code")));

        row.performClick();
        Intent subject = nextStarted(home);
        assertEquals(LifeSubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(tj.getString("code"), subject.getStringExtra("code"));
        final LifeSubjectActivity opened = Robolectric.buildActivity(LifeSubjectActivity.class, subject).setup().get();
        waitFor("recommended subject list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return opened.findViewById(R.id.loading).getVisibility() == View.GONE;
            }
        });
        assertEquals(tj.getString("name"), ((TextView) opened.findViewById(R.id.life_channel_title)).getText().toString());

        // The pages follow one another; an item the banner shows is left out of the list.
        final RecyclerView list = opened.findViewById(R.id.recyclerview);
        final SmartRefreshLayout refresh = opened.findViewById(R.id.refreshLayout);
        String listDir = "lists/" + tj.getString("code") + "/";
        final List<String> wanted = ids(get(listDir + "list/index.json").getJSONArray("page_data"));
        wanted.addAll(ids(get(listDir + "list/00000002.json").getJSONArray("page_data")));
        wanted.removeAll(ids(get(listDir + "focus.json").getJSONArray("focusPic")));
        refresh.autoLoadMore();
        waitFor("next page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !refresh.isLoading() && shownIds(list).equals(wanted);
            }
        });
    }

    @Test
    public void servicesGridListsTheServerBlocks() throws Exception {
        loadConfig();
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TYServiceFragment()).commitNow();
        final List<String> wanted = new ArrayList<>();
        for (Object o : JSON.parseArray(getText(serviceUrl()))) {
            wanted.add(((JSONObject) o).getString("key"));
            for (Object s : ((JSONObject) o).getJSONArray("list")) {
                wanted.add(((JSONObject) s).getString("name"));
            }
        }
        waitFor("services grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(host.findViewById(R.id.rv_list)).equals(wanted);
            }
        });
        clickText(host.findViewById(R.id.rv_list), wanted.get(1));
        Intent service = nextStarted(host);
        assertEquals(WebServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(wanted.get(1), service.getStringExtra("title"));
    }

    // ---- helpers ----

    private static MainYJActivity openLifeTab() throws Exception {
        loadConfig();
        MainYJActivity home = Robolectric.buildActivity(MainYJActivity.class).setup().get();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static RecyclerView lifePage(MainYJActivity home) {
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        View tab = home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
        return tab.findViewById(R.id.recyclerview);
    }

    private static String serviceUrl() {
        JSONObject config = JSON.parseObject((String) SPUtils.get(context(), "config", ""));
        return config.getJSONObject("commonUrl").getString("apiUrl") + config.getString("publicServicePageUrl");
    }

    private static List<String> serviceNames() throws Exception {
        List<String> out = new ArrayList<>();
        for (Object o : JSON.parseArray(getText(serviceUrl()))) {
            for (Object s : ((JSONObject) o).getJSONArray("list")) {
                out.add(((JSONObject) s).getString("name"));
            }
        }
        return out;
    }

    /** The i-th block of the life page as the server lists it. */
    private static JSONObject block(int i) throws Exception {
        return get("recommend_subject/life/home.json").getJSONArray("list").getJSONObject(i);
    }

    private static JSONObject recommended() throws Exception {
        for (Object o : get("recommend_subject/life/home.json").getJSONArray("list")) {
            JSONArray tj = ((JSONObject) o).getJSONArray("recommend");
            if (tj != null && !tj.isEmpty()) {
                return tj.getJSONObject(0);
            }
        }
        throw new AssertionError("no recommended subject");
    }

    /** Short title of the n-th item of the i-th block's subject list. */
    private static String lifeListTitle(int i, int n) {
        try {
            JSONArray items = get("lists/" + block(i).getString("code") + "/list/index.json").getJSONArray("page_data");
            return n < items.size() ? items.getJSONObject(n).getString("shortTitle") : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject get(String path) throws Exception {
        return JSON.parseObject(getText(server.getBaseUrl() + path));
    }

    private static String getText(String url) throws Exception {
        return HTTP.newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private static List<String> ids(JSONArray items) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            out.add(items.getJSONObject(i).getString("id"));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<String> shownIds(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (TouTiaoListBean item : ((BaseQuickAdapter<TouTiaoListBean, ?>) list.getAdapter()).getData()) {
            out.add(item.getId());
        }
        return out;
    }

    private static View rowShowing(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View row = root;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.getVisibility() == View.VISIBLE) {
            View target = root;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
