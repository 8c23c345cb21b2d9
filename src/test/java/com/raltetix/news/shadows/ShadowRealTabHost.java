package com.raltetix.news.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Empty shadow: the real TabHost runs, so its TabWidget is filled and tabs can be clicked. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
