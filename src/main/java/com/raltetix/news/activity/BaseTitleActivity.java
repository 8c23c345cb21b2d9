/*
 * Wraps every subclass layout in a shared title bar. setContentView inflates activity_base_titile,
 * places the subclass view full size in its content_layout, and then looks up the title views. The
 * left button finishes the activity unless onLeftClick returns false, and the right button calls
 * onRightClick. setTitle sends text to title_tv, so it and the drawable setters work only after
 * setContentView has run.
 */
package com.raltetix.news.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.utils.StringUtils;
import com.raltetix.news.wangYangMing.R;

public class BaseTitleActivity extends BaseAppActivity {

    protected FrameLayout title_layout;
    protected ImageView title_left_btn;
    protected ImageButton title_right_btn;
    protected TextView title_tv;
    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent, so its root layout params are dropped; the View
        // overload supplies match_parent instead.
        View view = getLayoutInflater().inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // A new wrapper is inflated on each call, and the subclass view is added into its
        // content_layout before the wrapper becomes the real content view.
        contentView = getLayoutInflater().inflate(R.layout.activity_base_titile, null);
        LinearLayout content_layout = (LinearLayout) contentView.findViewById(R.id.content_layout);
        content_layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        super.setContentView(contentView);

        // 获取内容
        title_layout = (FrameLayout) findViewById(R.id.title_layout);
        title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
        if (title_left_btn != null) {
            title_left_btn.setOnClickListener(new OnLeftClickListener());
        }
        title_right_btn = (ImageButton) findViewById(R.id.title_right_btn);
        if (title_right_btn != null) {
            title_right_btn.setOnClickListener(new OnRightClickListener());
        }
        title_tv = (TextView) findViewById(R.id.title_tv);
        // Copies the activity's current title, for example the manifest label, into the new
        // title_tv.
        setTitle(getTitle());
    }

    /**
     * 重写标题文字
     *
     * @param resId
     */
    @Override
    public void setTitle(int resId) {
        // Resolves the string resource and hands it to the CharSequence overload, so both
        // overloads follow the same empty check.
        setTitle(getString(resId));
    }

    /**
     * 重写设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Concatenating with "" turns the CharSequence into a String for StringUtils.isEmpty; an
        // empty title clears title_tv.
        if (StringUtils.isEmpty("" + title)) {
            title_tv.setText("");
        } else {
            title_tv.setText(title);
        }
    }


    /**
     * 设置右标题submit
     *
     * @param resId
     */
    public void setRightDrawable(int resId) {
        // Resolves the resource to a Drawable so the show or hide rule below also applies to
        // resource ids.
        setRightDrawable(getResources().getDrawable(resId));
    }

    /**
     * 设置右标题submit
     *
     * @param drawable
     */
    public void setRightDrawable(Drawable drawable) {
        // A null drawable hides the right button; a non-null one sets its image and makes it
        // visible.
        if (drawable != null) {
            title_right_btn.setImageDrawable(drawable);
            title_right_btn.setVisibility(View.VISIBLE);
        } else {
            title_right_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置左图标
     *
     * @param resId
     */
    public void setLeftDrawable(int resId) {
        title_left_btn.setImageResource(resId);
    }

    /**
     * 图标左点击事件
     *
     * @return 是否默认关闭
     */
    protected boolean onLeftClick() {
        return true;
    }

    /**
     * 图标右点击事件
     */
    protected void onRightClick() {
    }

    /**
     * 左点击事件
     */
    private class OnLeftClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The activity finishes only when onLeftClick allows it.
            if (onLeftClick()) {
                BaseTitleActivity.this.finish();
            }
        }
    }

    /**
     * 右点击事件
     */
    private class OnRightClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Delegates to the overridable hook, which does nothing by default.
            onRightClick();
        }
    }

}
