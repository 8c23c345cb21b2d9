package com.raltetix.news.wangYangMing.apputils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * For screens drawn under the status bar (SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN): makes the status
 * bar transparent and lets the content's root view keep clear of it.
 */
public class InitSystemBar {

    public static void initSystemBar(Activity activity, View contentChild) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (contentChild != null) {
            contentChild.setFitsSystemWindows(true);
            ViewCompat.requestApplyInsets(contentChild);
        }
    }
}
