package com.raltetix.logging;

import android.util.Log;

/**
 * Writes debug lines to the Android log under the tag of the class that asked for it.
 */
public class Logger {

    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }
}
