/*
 * Opens MainActivity, switches to its second tab, and checks the shop list against the test
 * server. Row 0 of the RecyclerView is a header holding the banner, the class bar, the search
 * field and its options, and products fill rows from 1 on. Expected data comes straight from the
 * server through products, which uses the same query the shop uses. waitForProducts scrolls
 * through every row until the titles match the expected ones in order. openShop must run first in
 * each test because it sets the home and list fields the other helpers read. Taps that open pages
 * are checked through the next started Intent's target class and url extra.
 */
package com.raltetix.news.ymwenchuang;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.AppTestBase;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.common.LocalConstants;
import com.raltetix.news.wangYangMing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 阳明文创 tab of the home screen: banner, classes, products by class and by search, buy. */
public class YmWenChuangTest extends AppTestBase {
    /**
     * One client serves every get call of the class.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * Both fields are set by openShop and read by the helpers and tests.
     */
    private MainActivity home;
    private RecyclerView list;

    @Test
    public void shopShowsBannerAndClassesSwitchesClassSearchesAndBuys() throws Exception {
        openShop();
        // The class bar must have one child per configured class, named in the same order.
        JSONArray classes = JSON.parseObject(get("asset/book_prop/config.json")).getJSONObject("ymwc").getJSONArray("class");
        LinearLayout classBar = header().findViewById(R.id.xxLayout3);
        assertEquals(classes.size(), classBar.getChildCount());
        for (int i = 0; i < classes.size(); i++) {
            assertEquals(classes.getJSONObject(i).getString("name"), ((TextView) classBar.getChildAt(i)).getText().toString());
        }
        // The first class starts selected, and its products fill the list.
        assertTrue(classBar.getChildAt(0).isSelected());
        waitForProducts(products(classes.getJSONObject(0).getString("code"), ""));

        // The banner shows the first focus picture first. clickable finds the first view inside
        // the banner that has a click listener.
        JSONObject focus = JSON.parseObject(get("lists/ymwc/focus.json")).getJSONArray("focusPic").getJSONObject(0);
        clickable(header().findViewById(R.id.bannerView)).performClick();
        Intent banner = nextStarted(home);
        assertEquals(WebActivity.class.getName(), banner.getComponent().getClassName());
        // The banner's url extra is the htmlUrl passed through LocalConstants.getMode.
        assertEquals(LocalConstants.getMode(focus.getString("htmlUrl")), banner.getStringExtra("url"));

        classBar.getChildAt(1).performClick();
        assertTrue(classBar.getChildAt(1).isSelected());
        String code = classes.getJSONObject(1).getString("code");
        waitForProducts(products(code, ""));

        // The second product's short title is used as the search text, and a search on it must
        // return exactly one product.
        String title = products(code, "").getJSONObject(1).getString("ymwc_simpleTitleName");
        ((EditText) header().findViewById(R.id.search)).setText(title);
        header().findViewById(R.id.btn_search).performClick();
        JSONArray found = products(code, "&text=" + title);
        assertEquals(1, found.size());
        waitForProducts(found);

        // Position 1 is the first product row, directly under the header.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(texts(row).contains("￥" + found.getJSONObject(0).getString("ymwc_price")));
        row.findViewById(R.id.buy).performClick();
        Intent buy = nextStarted(home);
        assertEquals(WebActivity.class.getName(), buy.getComponent().getClassName());
        // The buy button opens ymwc_linkUrl as it stands.
        assertEquals(found.getJSONObject(0).getString("ymwc_linkUrl"), buy.getStringExtra("url"));
    }

    @Test
    public void searchFieldNarrowsTheTextAndClearingShowsTheClassAgain() throws Exception {
        openShop();
        JSONArray classes = JSON.parseObject(get("asset/book_prop/config.json")).getJSONObject("ymwc").getJSONArray("class");
        String code = classes.getJSONObject(0).getString("code");
        waitForProducts(products(code, ""));

        EditText search = header().findViewById(R.id.search);
        search.setText("阳明");
        header().findViewById(R.id.btn_search).performClick();
        // With no option chosen, the search matches the text in any field.
        JSONArray inAnyField = products(code, "&text=阳明");
        waitForProducts(inAnyField);

        // The options dialog sets the search field. Choosing the title option adds
        // text_props=title to the query.
        header().findViewById(R.id.vg_options).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        clickText(options.getWindow().getDecorView(), "文献题名");
        assertEquals("文献题名", ((TextView) header().findViewById(R.id.text_options)).getText().toString());
        header().findViewById(R.id.btn_search).performClick();
        JSONArray inTitle = products(code, "&text=阳明&text_props=title");
        // A strictly smaller result proves the option changed what is searched.
        assertTrue(inTitle.size() < inAnyField.size());
        waitForProducts(inTitle);

        // Clearing the text alone, without pressing search, must bring back the class's full list.
        search.setText("");
        waitForProducts(products(code, ""));
    }

    @Test
    public void videoRowsShowTheCoverTitleAndOpenThePage() throws Exception {
        openShop();
        LinearLayout classBar = header().findViewById(R.id.xxLayout3);
        JSONArray classes = JSON.parseObject(get("asset/book_prop/config.json")).getJSONObject("ymwc").getJSONArray("class");
        // Stays -1 unless a class has the code shipin; the loop keeps the last matching index.
        int video = -1;
        for (int i = 0; i < classes.size(); i++) {
            if ("shipin".equals(classes.getJSONObject(i).getString("code"))) {
                video = i;
            }
        }
        // Switching only after the first class has loaded means the wait below sees the video
        // class's rows.
        waitForProducts(products(classes.getJSONObject(0).getString("code"), ""));
        classBar.getChildAt(video).performClick();
        JSONArray videos = products("shipin", "");
        waitForProducts(videos);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Video rows show the product's title in zhibo_title, not the short title used for other
        // rows.
        assertEquals(videos.getJSONObject(0).getString("title"), ((TextView) row.findViewById(R.id.zhibo_title)).getText().toString());
        // Tapping the whole row opens the htmlUrl unchanged.
        row.performClick();
        Intent page = nextStarted(home);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(videos.getJSONObject(0).getString("htmlUrl"), page.getStringExtra("url"));
    }

    // ---- helpers ----

    private void openShop() throws Exception {
        // The config is loaded before MainActivity is built.
        loadConfig();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        // Clicks the tab view at index 1 of the tab widget.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        // Idling the main looper runs the pending tab-switch work, so the fragment and its view
        // exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The shop fragment is found by the current tab's tag, and its list is kept in the list
        // field.
        list = home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView().findViewById(R.id.recyclerview);
        waitFor("classes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The header must be laid out at position 0 and its class bar filled before the
                // test goes on.
                View header = list.getLayoutManager().findViewByPosition(0);
                return header != null && ((ViewGroup) header.findViewById(R.id.xxLayout3)).getChildCount() > 0;
            }
        });
    }

    /**
     * The header is looked up on each call rather than kept, since waitForProducts scrolls the
     * list away and back. findViewByPosition returns null while row 0 is not laid out.
     */
    private View header() {
        return list.getLayoutManager().findViewByPosition(0);
    }

    /** Waits until the rows under the header are the given products, in order. */
    private void waitForProducts(final JSONArray products) throws Exception {
        // Video-class products are expected by their title and others by ymwc_simpleTitleName,
        // matching what each row type shows.
        final List<String> wanted = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            JSONObject p = products.getJSONObject(i);
            wanted.add("shipin".equals(p.getString("ymwc_classId")) ? p.getString("title") : p.getString("ymwc_simpleTitleName"));
        }
        waitFor("products " + wanted, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = new ArrayList<>();
                // Starts at 1 to skip the header. Each row is scrolled to and the looper idled so
                // its holder is laid out. A null holder returns false, and waitFor polls again.
                for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    shadowOf(Looper.getMainLooper()).idle();
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    if (holder == null) {
                        return false;
                    }
                    // Falls back to zhibo_title when a row has no title view or an empty one, as
                    // video rows do.
                    TextView title = holder.itemView.findViewById(R.id.title);
                    if (title == null || title.getText().length() == 0) {
                        title = holder.itemView.findViewById(R.id.zhibo_title);
                    }
                    shown.add(title.getText().toString());
                }
                // Scrolling back to 0 leaves the header laid out for the next header() call.
                list.scrollToPosition(0);
                shadowOf(Looper.getMainLooper()).idle();
                // List equality requires the same products, the same count and the same order.
                return shown.equals(wanted);
            }
        });
    }

    /** The products the server lists for a class and search, as the shop asks for them. */
    private static JSONArray products(String classId, String search) throws Exception {
        // rows=100 asks for up to a hundred products in one page.
        return JSON.parseObject(get("apps/q_articles/?articleType=ymwc&ymwc_classId=" + classId + search + "&rows=100"))
                .getJSONObject("data").getJSONObject("result").getJSONArray("page_data");
    }

    private static String get(String path) throws Exception {
        return HTTP.newCall(new Request.Builder().url(server.getBaseUrl() + path).build()).execute().body().string();
    }

    /** The first view under root that reacts to a tap. */
    private static View clickable(View root) {
        // A view with a click listener wins over its children, so the outermost clickable view is
        // returned first.
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks every TextView under root whose text equals the given text, without checking
     * visibility, and does nothing when none matches.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
