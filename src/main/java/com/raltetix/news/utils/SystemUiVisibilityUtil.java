/*
 * Toggles full screen on two layers at once, the window's FLAG_FULLSCREEN and the decor view's
 * SYSTEM_UI_FLAG_FULLSCREEN bit; exit undoes exactly what enter set.
 */
package com.raltetix.news.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/** Enters and leaves full screen (status bar hidden) for an activity. */
public class SystemUiVisibilityUtil {

    public static void enter(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = activity.getWindow().getDecorView();
        // ORs the bit into the current flags, so other system UI bits already set stay as they
        // are.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void exit(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = activity.getWindow().getDecorView();
        // Clears only the full screen bit with AND NOT, leaving the other bits untouched.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
