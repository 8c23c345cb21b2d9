package com.raltetix.news.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen width in pixels, read again by reinstallScreenSize and kept for getDeviceWidth. */
public class DeviceConfig {

    private static int deviceWidth;

    public static void reinstallScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        deviceWidth = dm.widthPixels;
    }

    public static int getDeviceWidth() {
        return deviceWidth;
    }
}
