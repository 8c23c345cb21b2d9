package com.raltetix.news.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Open activities kept by name, so one screen can close another (e.g. login after register). */
public class ActivityTaskManager {

    private static ActivityTaskManager instance;

    private final Map<String, Activity> activities = new HashMap<>();

    private ActivityTaskManager() {
    }

    public static synchronized ActivityTaskManager getInstance() {
        if (instance == null) {
            instance = new ActivityTaskManager();
        }
        return instance;
    }

    /** Keeps the activity under the name, replacing an earlier one of that name. */
    public synchronized void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public synchronized boolean containsName(String name) {
        return activities.containsKey(name);
    }

    /** Drops the activity of that name and finishes it if it is still open. */
    public synchronized void removeActivity(String name) {
        Activity activity = activities.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
