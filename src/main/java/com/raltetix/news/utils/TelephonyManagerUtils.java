package com.raltetix.news.utils;

import android.os.Build;

/** Device brand and model, sent with feedback and device registration. */
public class TelephonyManagerUtils {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
