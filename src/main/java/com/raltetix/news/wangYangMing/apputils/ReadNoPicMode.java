package com.raltetix.news.wangYangMing.apputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltetix.news.utils.SPUtils;

/**
 * Whether pictures are to be left out, from the reading mode that ReadingTypeActivity stores
 * under "readType": "1" text and pictures, "2" text only, "3" pictures only on Wi-Fi.
 */
public class ReadNoPicMode {

    public static boolean isReadNoPicMode(Context context) {
        String readType = (String) SPUtils.get(context, "readType", "1");
        if ("2".equals(readType)) {
            return true;
        }
        if ("3".equals(readType)) {
            return !isWifi(context);
        }
        return false;
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
