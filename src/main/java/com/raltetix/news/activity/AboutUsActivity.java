/*
 * Shows the about screen. It styles the status bar, inflates about_us, and fills four justified
 * text views from string resources, leaving only the first visible. It also shows the installed
 * version name. The terms link builds a URL from two configured parts and opens it in
 * UserTermsActivity, the back arrow finishes the activity, and resume and pause are reported to
 * MobclickAgent analytics.
 */
package com.raltetix.news.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.textJustify.AlignTextView;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们。
 */

public class AboutUsActivity extends BaseAppActivity {


    /**
     * Filled by setVersion with the installed versionName.
     */
    private TextView app_version;

    private ImageView nav_back;

    private TextView user_terms;

    /**
     * The four description blocks all get their text, but only the first is shown; the other three
     * stay GONE.
     */
    private AlignTextView mCbAlignTv1;

    private AlignTextView mCbAlignTv2;

    private AlignTextView mCbAlignTv3;

    private AlignTextView mCbAlignTv4;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Runs only on API 21 and 22. It clears the translucent bar flags so the window can
            // draw the system bar background itself, then paints the status bar a fixed blue.
            Window window = this.getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏底色颜色
            window.setStatusBarColor(Color.parseColor("#2a9ef5"));
        }
        // Runs on every API level and replaces the visibility flags set above, because
        // setSystemUiVisibility overwrites rather than adds. The light status bar flag only takes
        // effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.about_us);
        // Passes the first child of the content frame, which is the root of about_us, so this must
        // come after setContentView.
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        // initView must run before setVersion, which writes into app_version.
        initView();
        // If the package lookup fails, the stack trace is only printed and app_version keeps
        // whatever text the layout gives it.
        try {
            setVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mCbAlignTv1 = (AlignTextView) findViewById(R.id.app_description1);
        mCbAlignTv2 = (AlignTextView) findViewById(R.id.app_description2);
        mCbAlignTv3 = (AlignTextView) findViewById(R.id.app_description3);
        mCbAlignTv4 = (AlignTextView) findViewById(R.id.app_description4);

        mCbAlignTv1.setVisibility(View.VISIBLE);
        mCbAlignTv2.setVisibility(View.GONE);
        mCbAlignTv3.setVisibility(View.GONE);
        mCbAlignTv4.setVisibility(View.GONE);

        mCbAlignTv1.setText(getResources().getString(R.string.app_des1));
        mCbAlignTv2.setText(getResources().getString(R.string.app_des2));
        mCbAlignTv3.setText(getResources().getString(R.string.app_des3));
        mCbAlignTv4.setText(getResources().getString(R.string.app_des4));

        nav_back = (ImageView) findViewById(R.id.nav_back);
        app_version = (TextView) findViewById(R.id.app_version);
        user_terms = (TextView) findViewById(R.id.user_terms);
        user_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help path is passed through StringUrlUtil.checkSeparator and then appended
                // to the static base URL; the result goes to UserTermsActivity as the "url" extra.
                String helpcenter_url = UrlUtil.getHelperUrl(AboutUsActivity.this);
                helpcenter_url = StringUrlUtil.checkSeparator(helpcenter_url);
                String static_url = UrlUtil.getStaticUrl(AboutUsActivity.this);
                String url = static_url + helpcenter_url;
                Intent intent = new Intent(AboutUsActivity.this, UserTermsActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Flags 0 ask PackageManager for the basic PackageInfo only; the text becomes "版本：" followed
     * by versionName.
     */
    private void setVersion() throws Exception {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        String versionName = packInfo.versionName;
        app_version.setText("版本：" + versionName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below are paired so the analytics session
        // brackets the time the screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
