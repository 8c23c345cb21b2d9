/*
 * Reserves and paints dividers between rows of a linear RecyclerView. getItemOffsets reserves
 * dividerSize pixels after every adapter row except the last: at the bottom in vertical lists, on
 * the right otherwise. onDraw paints a rectangle of that size after each attached child except the
 * last one on screen.
 */
package com.raltetix.news.wangYangMing.homenews.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * The divider of the short lists in the news headers (hot items): a gap of 0.5dp drawn in a light
 * grey line across the full width after every row but the last.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int orientation;
    private final int dividerSize;

    public MyItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(0xFFEEEEEE);
        paint.setStyle(Paint.Style.FILL);
        // The size is truncated, then held to at least 1px: at density 1.5, 0.5dp gives 0.75,
        // which truncates to 0 and is raised to 1; at density 3 it gives 1.5, which truncates to
        // 1.
        dividerSize = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A view with no adapter position and the last adapter row get no gap; position >= count -
        // 1 also covers a missing or empty adapter, where count is 0.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // The loop walks attached children, not adapter rows, so the last child on screen gets no
        // line even when more rows follow it.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line is drawn across the padded width, from the child's bottom edge down by
                // dividerSize.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerSize, paint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
