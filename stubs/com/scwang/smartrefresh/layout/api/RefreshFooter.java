// Stand-in for SmartRefreshLayout 1.1's api.RefreshFooter (not served here): the view shown below the content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();

    /** The footer is pulled: {@code offset} of {@code height} px shown. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Loading starts. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Loading ends; returns the ms the footer wants to stay shown. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    /** Shows whether all data is loaded; returns true when the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
