// Stand-in for SmartRefreshLayout 1.1's api.RefreshHeader (not served here): the view shown above the content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /** The header is pulled: {@code offset} of {@code height} px shown. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Refreshing starts. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Refreshing ends; returns the ms the header wants to stay shown. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
