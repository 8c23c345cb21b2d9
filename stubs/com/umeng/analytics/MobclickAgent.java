// Stand-in for Umeng analytics' MobclickAgent (not served here): keeps the counts in memory of this process only,
// sends and records nothing anywhere else.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Integer> events = new HashMap<>();
    private static final Deque<String> pages = new ArrayDeque<>();
    private static int resumedContexts;
    private static String signedInProvider;
    private static String signedInId;

    public static synchronized void onResume(Context context) {
        resumedContexts++;
    }

    public static synchronized void onPause(Context context) {
        if (resumedContexts > 0) {
            resumedContexts--;
        }
    }

    public static synchronized void onPageStart(String pageName) {
        pages.push(pageName);
    }

    public static synchronized void onPageEnd(String pageName) {
        pages.remove(pageName);
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = events.get(eventId);
        events.put(eventId, count == null ? 1 : count + 1);
    }

    public static synchronized void onProfileSignIn(String puid) {
        onProfileSignIn("_adhoc", puid);
    }

    public static synchronized void onProfileSignIn(String provider, String puid) {
        signedInProvider = provider;
        signedInId = puid;
    }

    public static synchronized void onProfileSignOff() {
        signedInProvider = null;
        signedInId = null;
    }

    /** How often the event was counted in this process. */
    public static synchronized int getEventCount(String eventId) {
        Integer count = events.get(eventId);
        return count == null ? 0 : count;
    }

    /** The page started last and not yet ended, or null. */
    public static synchronized String getCurrentPage() {
        return pages.peek();
    }

    public static synchronized String getSignedInId() {
        return signedInId;
    }

    public static synchronized String getSignedInProvider() {
        return signedInProvider;
    }
}
