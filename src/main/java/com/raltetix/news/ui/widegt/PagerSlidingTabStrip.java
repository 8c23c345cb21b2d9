/*
 * setViewPager must come before notifyDataSetChanged, which reads the pager's adapter. Tabs are
 * TextViews in one horizontal LinearLayout that is the scroll view's only child; tab i is child i
 * and stands for page i. PageListener follows the pager. During a drag it sets currentPosition and
 * currentPositionOffset, which onDraw blends into the indicator's span and which scroll the strip.
 * On a page selection it sets selectedPosition, which decides the text colours. After the strip
 * has handled each page event, it passes the event to delegatePageListener.
 */
package com.raltetix.news.ui.widegt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over a ViewPager: one tab a page, titled with the adapter's page title. The
 * chosen tab is marked with an indicator line that follows the paging, a thin underline runs under
 * the whole row and a divider stands between tabs. A tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Child order matches page order, so onDraw and scrollToChild find a page's tab with
     * getChildAt(position).
     */
    protected final LinearLayout tabsContainer;
    protected ViewPager pager;
    protected ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * One instance, so setViewPager can remove it before adding it and never registers it twice.
     */
    private final PageListener pageListener = new PageListener();

    protected int tabCount;
    /**
     * currentPosition is the page a drag starts from; selectedPosition is the page coloured as
     * selected. The two differ while a swipe is in progress.
     */
    protected int currentPosition;
    protected int selectedPosition;
    /**
     * Fraction from 0 up to 1 of the way toward page currentPosition + 1.
     */
    protected float currentPositionOffset;

    protected int indicatorColor = 0xFFC62828;
    protected int underlineColor = 0x1A000000;
    protected int dividerColor = 0x1A000000;
    protected int indicatorHeight;
    protected int underlineHeight;
    protected int dividerPadding;
    protected int dividerWidth;
    protected int tabPadding;
    protected int tabTextSize;
    protected int tabTextColor = 0xFF666666;
    protected int selectedTabTextColor = 0xFFC62828;
    protected int tabBackgroundResId;
    /**
     * Read only when tabs are built, so a change shows after the next notifyDataSetChanged.
     */
    protected boolean shouldExpand;
    /**
     * Pixels taken off the target scroll so the strip stops short of the chosen tab's left edge,
     * except at the very start.
     */
    protected int scrollOffset;
    /**
     * Last value passed to scrollTo; an equal new target skips the call.
     */
    protected int lastScrollX;

    private final Paint rectPaint;
    private final Paint dividerPaint;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport stretches the tab row to full width when the tabs are narrower, which the
        // weighted tabs need. ViewGroups skip onDraw by default, so setWillNotDraw(false) is what
        // lets the indicator and lines be drawn.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        dividerWidth = dp(1);
        tabPadding = dp(16);
        scrollOffset = dp(52);
        // Kept in pixels and applied with COMPLEX_UNIT_PX in updateTabStyles, so the size is
        // scaled only once.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    private int dp(int value) {
        // Example: 3dp at density 2.0 is 6px; at density 1.5 it is 4.5, cut to 4px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Builds one tab a page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // notifyDataSetChanged reads the adapter's count and titles, so a pager without an adapter
        // is refused here.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        // Builds the tabs only after pager is set, because notifyDataSetChanged dereferences it.
        notifyDataSetChanged();
    }

    /** The listener that gets the pager's page events after the strip has followed them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes an empty tab.
            addTextTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        // Posted because the tabs have no layout positions yet, so getLeft would still read 0; the
        // scroll waits until after layout.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the page makes the pager call PageListener.onPageSelected, which moves
                // the selection colour.
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // Expanded tabs take width 0 with weight 1, so they share the row equally; otherwise each
        // tab is as wide as its text plus padding.
        LinearLayout.LayoutParams lp = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, lp);
    }

    /** Applies the text size, colours and background to every tab. */
    protected void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            // tabBackgroundResId starts at 0, and setBackgroundResource(0) leaves a tab with no
            // background.
            v.setBackgroundResource(tabBackgroundResId);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        // Nothing to scroll to before tabs exist or for a page with no tab.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // Example: a tab whose left edge is at 300px, with offset 0 and scrollOffset 52dp at
        // density 2 (104px), gives a scroll of 196. The first tab with no offset scrolls to its
        // own left edge, 0.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before the tabs are built.
        if (isInEditMode() || tabCount == 0 || tabsContainer.getChildCount() == 0) {
            return;
        }
        final int height = getHeight();

        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab row, which can be wider than what shows on screen; the
        // canvas is in scrolled content coordinates.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Example: the current tab spans 0 to 200, the next 200 to 360, and the offset is 0.25.
        // Then left = 0.25×200 + 0.75×0 = 50 and right = 0.25×360 + 0.75×200 = 240.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // A transparent divider colour turns the dividers off.
        if (dividerColor != Color.TRANSPARENT) {
            dividerPaint.setColor(dividerColor);
            // tabCount − 1 dividers, one at the right edge of every tab but the last, inset by
            // dividerPadding at top and bottom.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Events for pages without a tab, such as before the tabs are rebuilt, are ignored.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The offset in pixels is the drag fraction times the current tab's width, so the
            // strip moves along with the finger.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            // Redraws so the indicator follows the new position and offset.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once paging comes to rest, the strip settles on the current item's tab with no
            // partial offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The text colour changes here as soon as the pager picks a page, which can be before
            // the swipe settles.
            selectedPosition = position;
            currentPosition = position;
            // The offset goes back to 0 so the indicator sits fully on the selected tab until the
            // next scroll event.
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
