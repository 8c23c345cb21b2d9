package com.raltetix.news;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.wangYangMing.homenews.TYNewsFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The news tab of the home screen (TYNewsFragment) and its library pages, for the news tab job tests. */
final class NewsTabs {

    private NewsTabs() {
    }

    /** The home screen as the splash starts it; its first tab is the news tab. */
    static ActivityController<MainActivity> openHome() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static TYNewsFragment newsTab(MainActivity home) {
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
        pager.setCurrentItem(index);
        final Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        TipoffSupport.waitFor(title + " shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isResumed() && page.getView() != null;
            }
        });
        return (T) page;
    }

    /** Waits until the list shows at least this many rows (header rows included). */
    static void waitForRows(String what, final RecyclerView list, final int rows) throws Exception {
        TipoffSupport.waitFor(what, new Callable<Boolean>() {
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
}
