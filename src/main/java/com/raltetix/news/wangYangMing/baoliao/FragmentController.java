/*
 * Keeps a single shared controller, rebuilt whenever it is asked for with a different activity or
 * container id. It builds the three tab slots once, and each showFragment call hides every
 * fragment already added except the target, then shows the target or adds it to the container the
 * first time. Slots 0 and 1 hold the same fragment instance, so switching between them keeps that
 * list's scroll and loaded data.
 */
package com.raltetix.news.wangYangMing.baoliao;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.raltetix.news.wangYangMing.baoliao.fragment.BaoliaoMineFragment;
import com.raltetix.news.wangYangMing.baoliao.fragment.newVersion.TYBaoliaoLatestFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the report hub's lists in one container and shows one at a time: 0 the latest reports,
 * 1 the hot tab (the tree has no separate hot list, so it shows the latest list), 2 the user's
 * own reports.
 */
public class FragmentController {

    private static FragmentController controller;

    private FragmentActivity activity;
    private int containerId;
    private List<Fragment> fragments;
    /**
     * Fragments already in the container. Each one is added once and afterwards only shown or
     * hidden, so its views and state survive tab switches.
     */
    private List<Fragment> added = new ArrayList<>();

    public static FragmentController getInstance(FragmentActivity activity, int containerId) {
        // A rebuilt controller starts with new fragment instances and an empty added list, so
        // nothing from the previous container is reused.
        if (controller == null || controller.activity != activity || controller.containerId != containerId) {
            controller = new FragmentController(activity, containerId);
        }
        return controller;
    }

    private FragmentController(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
        initFragment();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        Fragment latest = new TYBaoliaoLatestFragment();
        fragments.add(latest);
        fragments.add(latest);
        fragments.add(new BaoliaoMineFragment());
    }

    public void showFragment(int position) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A position outside 0 to 2 throws IndexOutOfBoundsException here, before the transaction
        // is changed.
        Fragment shown = fragments.get(position);
        for (Fragment fragment : fragments) {
            if (fragment != shown && added.contains(fragment)) {
                ft.hide(fragment);
            }
        }
        if (added.contains(shown)) {
            ft.show(shown);
        } else {
            ft.add(containerId, shown);
            added.add(shown);
        }
        // This commits even after the activity has saved its state, without throwing; such a
        // change can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }
}
