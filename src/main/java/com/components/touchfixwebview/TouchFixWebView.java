package com.components.touchfixwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import wendu.dsbridge.DWebView;

/**
 * A DWebView inside scrolling parents (pull-to-refresh, ViewPager): while the page itself can
 * scroll it keeps the touch stream; once the page reaches an edge the parent may take it over.
 */
public class TouchFixWebView extends DWebView {

    public TouchFixWebView(Context context) {
        super(context);
    }

    public TouchFixWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        ViewParent parent = getParent();
        if (parent != null && (clampedX || clampedY)) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
