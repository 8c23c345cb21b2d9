package com.raltetix.news.gonggao;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.AppTestBase;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.gonggao.activity.GonggaoDetailsActivity;
import com.raltetix.news.wangYangMing.gonggao.bean.Page_data;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 公告 tab of the home screen lists the server's notices page by page; a notice opens its page. */
public class GongGaoTest extends AppTestBase {

    @Test
    public void noticesTabListsPagesAndOpensNotice() throws Exception {
        loadConfig();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final View tab = home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
        final RecyclerView list = tab.findViewById(R.id.recyclerview);
        final SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        JSONArray notices = notices();
        waitFor("first page", rows(list, 10));
        assertTrue(texts(list).contains(notices.getJSONObject(0).getString("title")));
        assertFalse(refresh.isNoMoreData());

        refresh.autoLoadMore();
        waitFor("next page", rows(list, notices.size()));
        list.scrollToPosition(notices.size() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(list).contains(notices.getJSONObject(notices.size() - 1).getString("title")));
        assertTrue(refresh.isNoMoreData());

        list.findViewHolderForAdapterPosition(notices.size() - 1).itemView.performClick();
        Intent page = nextStarted(home);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(notices.getJSONObject(notices.size() - 1).getString("htmlUrl"), page.getStringExtra("url"));
    }

    @Test
    public void pullToRefreshStartsAgainAtTheFirstPage() throws Exception {
        loadConfig();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View tab = home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
        final RecyclerView list = tab.findViewById(R.id.recyclerview);
        final SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        waitFor("first page", rows(list, 10));
        refresh.autoLoadMore();
        waitFor("next page", rows(list, notices().size()));
        assertTrue(refresh.isNoMoreData());

        refresh.autoRefresh();
        waitFor("first page again", rows(list, 10));
        assertFalse(refresh.isNoMoreData());
    }

    @Test
    public void noticeDetailsShowTheNotice() throws Exception {
        loadConfig();
        JSONObject notice = notices().getJSONObject(0);
        Intent intent = new Intent(context(), GonggaoDetailsActivity.class)
                .putExtra("bean", JSON.parseObject(notice.toJSONString(), Page_data.class));
        GonggaoDetailsActivity details = Robolectric.buildActivity(GonggaoDetailsActivity.class, intent).setup().get();
        List<String> shown = texts(details.getWindow().getDecorView());
        assertTrue(shown.contains(notice.getString("title")));
        assertTrue(shown.contains("发布者：" + notice.getString("source")));
        assertTrue(shown.contains(notice.getString("publishTime")));
        assertTrue(shown.contains(notice.getString("description")));
        details.findViewById(R.id.nav_back).performClick();
        assertTrue(details.isFinishing());
    }

    /** Every notice the server holds, in the order it lists them. */
    private static JSONArray notices() throws Exception {
        String url = server.getBaseUrl() + "apps/q_articles/?subjectCode=gonggao&rows=100";
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        return JSON.parseObject(body).getJSONObject("data").getJSONObject("result").getJSONArray("page_data");
    }

    private static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        };
    }
}
