/*
 * Is a TextSwitcher that serves as its own view factory, so the switcher builds its two TextViews
 * from makeView. next only installs the upward in and out animations. The switch happens when the
 * caller then calls setText, which puts the new text in the hidden view and animates both views.
 */
package com.raltetix.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 垂直滚动的单行文字（快讯、公告）：next() 准备向上滚出的动画，随后 setText 换入下一条
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context mContext;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // Size 14 uses the TextView default unit, scaled pixels. Single line keeps each entry to
        // one row within the switcher's height.
        textView.setTextSize(14);
        textView.setSingleLine(true);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /** 下一条：新文字自下而上滑入，旧文字向上滑出 */
    public void next() {
        setInAnimation(createAnim(1f, 0f));
        setOutAnimation(createAnim(0f, -1f));
    }

    private AnimationSet createAnim(float fromY, float toY) {
        AnimationSet set = new AnimationSet(true);
        // Offsets are fractions of the view's own height: 1 starts one height below, -1 ends one
        // height above, and 0 is the resting place.
        TranslateAnimation translate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, fromY, TranslateAnimation.RELATIVE_TO_SELF, toY);
        set.addAnimation(translate);
        set.setDuration(500);
        return set;
    }
}
