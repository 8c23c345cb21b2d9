package com.raltetix.news;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.TYNewsFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The news tab of the home screen (TYNewsFragment) and its library pages, for the news tab job tests. */
final class NewsTabs {

    private NewsTabs() {
    }

    /** The home screen as the splash starts it; its first tab is the news tab. */
    static ActivityController<MainActivity> openHome() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static TYNewsFragment newsTab(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TYNewsFragment) {
                return (TYNewsFragment) f;
            }
        }
        throw new AssertionError("no news tab");
    }

    /** The titles of the tab strip's pages, in order. */
    static List<String> titles(MainActivity home) {
        ViewPager pager = newsTab(home).mViewPager;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            out.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return out;
    }

    static String currentTitle(MainActivity home) {
        ViewPager pager = newsTab(home).mViewPager;
        return String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    /** Selects the page with this title (as a swipe or a tap on the strip does) and returns its fragment once shown. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity home, String title) throws Exception {
        ViewPager pager = newsTab(home).mViewPager;
        int index = titles(home).indexOf(title);
        if (index < 0) {
            throw new AssertionError("no tab " + title + " in " + titles(home));
        }
        pager.setCurrentItem(index, false);
        final Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        AppTestBase.waitFor(title + " shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isResumed() && page.getView() != null;
            }
        });
        return (T) page;
    }

    /** Waits until the list shows at least this many rows (header rows included). */
    static void waitForRows(String what, final RecyclerView list, final int rows) throws Exception {
        AppTestBase.waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= rows;
            }
        });
    }

    /** The row the list shows at this adapter position, bound as scrolling there would bind it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Types the keyword into a page's option search bar and taps its search button. */
    static void search(View bar, String keyword) {
        ((EditText) bar.findViewById(R.id.search)).setText(keyword);
        bar.findViewById(R.id.btn_search).performClick();
    }

    /** Picks the named option of an option search bar from its menu. */
    static void chooseOption(View bar, String name) {
        bar.findViewById(R.id.vg_options).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        View item = withText(menu.getWindow().getDecorView(), name);
        if (item == null) {
            throw new AssertionError("no option " + name);
        }
        item.performClick();
    }

    /** The first view under root (itself included) that is a TextView showing exactly this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the filter chip (or any view) showing this text under root. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** Waits until the view with this id under root shows the text. */
    static void waitForText(final View root, final int id, final String text) throws Exception {
        AppTestBase.waitFor("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(root, id));
            }
        });
    }

    /** Waits until the app's calls are answered and their answers handed on to the screens. */
    static void waitForCalls() throws Exception {
        AppTestBase.waitForCalls();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first adapter position from {@code from} on whose row shows the text. */
    static int position(RecyclerView list, int from, String text) {
        for (int i = from; i < list.getAdapter().getItemCount(); i++) {
            if (AppTestBase.texts(row(list, i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Closes a screen once the app's requests have been answered (a late answer must not reach a closed screen). */
    static void close(ActivityController<?> screen) throws Exception {
        waitForCalls();
        screen.pause().stop().destroy();
    }
}
