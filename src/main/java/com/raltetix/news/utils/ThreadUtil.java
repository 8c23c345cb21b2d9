package com.raltetix.news.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class ThreadUtil {

    /** Posts the task to the main thread after the given delay in milliseconds. */
    public static void runInUIThread(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
