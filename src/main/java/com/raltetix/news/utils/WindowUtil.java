/*
 * Reads the screen size from the context's display metrics and the bar heights from the platform's
 * dimension resources by name; callers reach it through a lazily created single instance.
 */
package com.raltetix.news.utils;

import android.content.Context;
import android.content.res.Resources;

/** Screen, status bar and navigation bar sizes in pixels. */
public class WindowUtil {

    private static WindowUtil instance;

    /**
     * Synchronized so two threads cannot each create an instance on first use.
     */
    public static synchronized WindowUtil getInstance() {
        if (instance == null) {
            instance = new WindowUtil();
        }
        return instance;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getStateBarHeight(Context context) {
        return dimen(context.getResources(), "status_bar_height");
    }

    public int getVirtualBarHeight(Context context) {
        return dimen(context.getResources(), "navigation_bar_height");
    }

    private int dimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, so the height then
        // reads as 0 instead of failing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
