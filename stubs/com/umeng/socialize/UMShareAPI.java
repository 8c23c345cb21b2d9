// Stand-in for Umeng share's UMShareAPI (not served here): third-party sign-in and the platform apps are services not
// rebuilt, so by default every platform app is absent and the listener hears an error. A run or test sets what a
// platform answers with setPlatformAnswer (the profile map read on sign-in; a platform with an answer also shares).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final Map<SHARE_MEDIA, Map<String, String>> answers =
            Collections.synchronizedMap(new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class));
    private static UMShareAPI instance;

    private int generation;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Makes the platform present for this process: a share to it succeeds and a sign-in with it answers
     * {@code profile} (keys such as uid, name, iconurl, unionid). A null profile makes it absent again.
     */
    public static void setPlatformAnswer(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            answers.remove(platform);
        } else {
            answers.put(platform, new HashMap<>(profile));
        }
    }

    public static void clearPlatformAnswers() {
        answers.clear();
    }

    static boolean isPresent(SHARE_MEDIA platform) {
        return platform != null && answers.containsKey(platform);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isPresent(platform);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        final Map<String, String> profile = answers.get(platform);
        final int asked = generation;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (asked != generation) {
                    return;
                }
                if (profile == null) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new Throwable("没有安装应用: " + platform));
                } else {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(profile));
                }
            }
        });
    }

    /** No platform app is ever opened here, so no result is waiting for a platform. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the answers not yet delivered. */
    public void release() {
        generation++;
    }

    void deliverShare(final SHARE_MEDIA platform, final UMShareListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        final boolean present = isPresent(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (present) {
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, new Throwable("没有安装应用: " + platform));
                }
            }
        });
    }
}
