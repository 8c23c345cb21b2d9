package com.raltetix.news.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Empty shadow: the real TabHost.TabSpec runs (see ShadowRealTabHost). */
@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
