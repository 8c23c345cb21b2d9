/*
 * Builds a ViewPager and a bottom strip of title and dots in code, and keeps its own copy of the
 * items, which both the adapter and the indicator read. setDataList rebuilds the dots and the
 * adapter. start posts the nextSlide runnable, which reposts itself while there are at least two
 * items. Touch, attach and detach only remove or repost that runnable, and each post is preceded
 * by a removal, so at most one is queued at a time.
 */
package com.raltetix.news.widget.bannerView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.wangYangMing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide show: one page a data item, each page's view made by the ViewFactory. Below the pages a
 * strip shows the current item's text (its toString, the title) and one dot an item. After start()
 * the slides move on by themselves every INTERVAL_MS and wrap around; a touch holds them while it lasts.
 */
public class BannerView<T> extends FrameLayout {

    /** Makes the view of one slide. */
    public interface ViewFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    /** Time a slide stays, in milliseconds. */
    private static final long INTERVAL_MS = 4000;
    /** Rounds of the data the pager offers either way, so it can wrap in both directions. */
    private static final int LOOP = 500;

    private final ViewPager viewPager;
    private final TextView titleView;
    private final LinearLayout dotsLayout;
    private final List<T> dataList = new ArrayList<>();
    private ViewFactory<T> viewFactory;
    private boolean started;

    /**
     * Moves one page forward with animation and schedules itself again. With fewer than two items
     * it does not reschedule.
     */
    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (started && dataList.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        // Semi-transparent black behind the title and dots, drawn over the lower edge of the
        // pages.
        bottom.setBackgroundColor(0x66000000);
        int pad = dp(8);
        bottom.setPadding(pad, dp(4), pad, dp(4));

        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bottom.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(dotsLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /**
     * Converts dp to pixels using the display density, truncating the result; at density 2, dp(6)
     * gives 12.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Must be set before setDataList, because the adapter builds pages as soon as it is attached.
     * Without a factory, each page is an empty View.
     */
    public void setViewFactory(ViewFactory<T> factory) {
        this.viewFactory = factory;
    }

    /** Shows these items (a copy is kept) from the first one on. */
    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        dotsLayout.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(4);
            dotsLayout.addView(dot, lp);
        }
        // One item or none hides the dots, since there is nothing to page through.
        dotsLayout.setVisibility(dataList.size() > 1 ? VISIBLE : GONE);
        viewPager.setAdapter(new BannerAdapter());
        // With several items, the pager starts at size * LOOP, the first item of the middle round.
        // For 3 items the count is 3000 and the start page is 1500, which is index 0, leaving 1500
        // pages each way.
        int first = dataList.size() > 1 ? dataList.size() * LOOP : 0;
        viewPager.setCurrentItem(first, false);
        showIndicator(first);
    }

    /** Starts (or restarts) moving the slides on by themselves. */
    public void start() {
        started = true;
        // Removing before posting keeps a second call from queueing two runnables and doubling the
        // speed.
        removeCallbacks(nextSlide);
        postDelayed(nextSlide, INTERVAL_MS);
    }

    private void showIndicator(int pagerPosition) {
        if (dataList.isEmpty()) {
            titleView.setText("");
            return;
        }
        // Maps a pager page back to an item; page 1501 with 3 items is index 1.
        int index = pagerPosition % dataList.size();
        T item = dataList.get(index);
        titleView.setText(item == null ? "" : item.toString());
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            ((ImageView) dotsLayout.getChildAt(i)).setImageResource(
                    i == index ? R.drawable.dot_selected : R.drawable.dot_normal);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A touch cancels the pending move so the slide does not change under the finger. Lifting
        // or cancelling schedules the next move a full interval later, but only if start was
        // called.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(nextSlide);
        } else if (started && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(nextSlide);
            postDelayed(nextSlide, INTERVAL_MS);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching resumes the auto-play that onDetachedFromWindow stopped.
        if (started) {
            removeCallbacks(nextSlide);
            postDelayed(nextSlide, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With two or more items, the count is twice LOOP rounds, so the middle start has LOOP
            // rounds before and after. One item gives one page and none gives none.
            return dataList.size() > 1 ? dataList.size() * LOOP * 2 : dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new view from the factory. position modulo size picks the item, and
            // the factory receives that item's index in the list.
            int index = position % dataList.size();
            View view = viewFactory != null
                    ? viewFactory.create(dataList.get(index), index, container)
                    : new View(container.getContext());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
