/*
 * Keeps the clear icon in the end compound-drawable slot and swaps it in or out. The focus
 * listener sets it on focus with text, the text watcher updates it while focused, and onTouchEvent
 * treats a release inside that slot as a clear. The hasFocus field carries focus state from the
 * focus listener to the watcher.
 */
package com.raltetix.news.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.raltetix.news.wangYangMing.R;

/** An input box with a clear button at its end, shown while the box has the focus and holds text. */
public class MyClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    private boolean hasFocus;

    public MyClearEditText(Context context) {
        this(context, null);
    }

    public MyClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right-hand drawable; one set in the layout is used, else the default
        // icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.edit_clear);
        }
        // Example: 40 px text gives a 48 px square; setCompoundDrawables draws only with bounds
        // set by hand.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        // Hidden from the start, so even a layout-set icon waits for focus and text.
        setClearIconVisible(false);
        // This takes the view's single focus-listener slot; a later setOnFocusChangeListener from
        // outside would replace it.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean focus) {
                hasFocus = focus;
                setClearIconVisible(focus && getText() != null && getText().length() > 0);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set while unfocused, e.g. by setText from code, leaves the icon as it was.
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** A tap on the clear button empties the box. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The end slot is non-null only while the icon shows, so the area of a hidden icon behaves
        // as normal text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            // The hit zone lies between the start of the drawable area and the right padding; e.g.
            // width 500, total right padding 80 and padding 16 accept x from 421 to 483.
            boolean onIcon = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            if (onIcon) {
                // Returning true consumes the release, so it does not go on to the text handling;
                // the watcher then hides the icon if the box is focused.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Start, top and bottom drawables are kept; only the end slot changes.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }
}
