/*
 * Lets a floating action button be dragged around the screen while taps still reach the normal
 * click handling. Screen metrics are cached once at construction. onTouchEvent tracks the last raw
 * pointer position and switches into drag mode once movement passes the system touch slop. While
 * dragging it moves the view by each raw delta, clamped to the screen, and withholds events from
 * the superclass so the drag does not act as a tap.
 */
package com.components.floatingbutton;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.raltetix.news.utils.WindowUtil;

public class DragFloatActionButton extends FloatingActionButton {
    // 屏幕的宽度和高度
    private int screenWidth;
    private int screenHeight;
    private int halfScreenWidth;
    private int statusBarHeight;
    private int virtualBarHeight;
    // 最后一次x坐标
    private int lastRawX;
    private int lastRawY;
    private boolean isDragging;

    public DragFloatActionButton(Context context) {
        super(context);
        initScreenMetrics();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenMetrics();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenMetrics();
    }

    /**
     * Screen metrics are read only here, so later changes such as rotation are not picked up; only
     * setScreenHeight can change a value afterwards.
     */
    private void initScreenMetrics() {
        screenWidth = WindowUtil.getInstance().getScreenWidth(getContext());
        halfScreenWidth = screenWidth / 2;
        screenHeight = WindowUtil.getInstance().getScreenHeight(getContext());
        statusBarHeight = WindowUtil.getInstance().getStateBarHeight(getContext());
        virtualBarHeight = WindowUtil.getInstance().getVirtualBarHeight(getContext());
    }

    /**
     * Replaces the height used to clamp the bottom edge while dragging.
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen, so deltas are not skewed by the view itself
        // moving under the finger after each setX/setY.
        int eventX = (int) event.getRawX();
        int eventY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Log.e("action ---->", "down x:" + getX() + " y:" + getY());
                // Each gesture starts as a possible tap; disallowing intercept keeps a scrolling
                // parent from taking the move events.
                isDragging = false;
                // 父容器不要拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = eventX;
                lastRawY = eventY;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("action ---->", "move x:" + getX() + " y:" + getY());
                int dx = eventX - lastRawX;
                int dy = eventY - lastRawY;
                //防抖计算
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!isDragging && distance < slop) {
                    break;
                }
                // Once set, isDragging stays true until the up event, so later moves smaller than
                // the slop are still applied.
                isDragging = true;
                float nextX = getX() + dx;
                float nextY = getY() + dy;
                // Example: with screenWidth 1080 and a button 168 wide, nextX is held within 0 to
                // 912.
                if (nextX < 0) {
                    nextX = 0;
                } else if (nextX > (screenWidth - getWidth())) {
                    nextX = (screenWidth - getWidth());
                }

                if (nextY < 0) {
                    nextY = 0;
                }
                // Example: with screenHeight 1920, statusBarHeight 60 and a button 168 high, nextY
                // is held at or below 1692.
                if (nextY > (screenHeight - statusBarHeight - getHeight())) {
                    nextY = (screenHeight - statusBarHeight - getHeight());
                }
                setX(nextX);
                setY(nextY);
                // The anchor moves only after an applied move, so the next delta is measured from
                // where the view was last placed.
                lastRawX = eventX;
                lastRawY = eventY;
                break;
            case MotionEvent.ACTION_UP:
                // The up event still reaches the superclass because isDragging is reset just
                // below, and View performs a click on up only while pressed, so clearing the
                // pressed state keeps a drag from firing a click.
                if (isDragging) {
                    setPressed(false);
                    Log.e("action ---->", "up x:" + getX() + " y:" + getY());
                }
                isDragging = false;
                Log.e("up---->", isDragging + "");
                break;
            default:
                break;
        }
        if (!isDragging) {
            super.onTouchEvent(event);
        }
        // Returning true for every event keeps the whole gesture coming here, even when the
        // superclass is skipped.
        return true;
    }
}
