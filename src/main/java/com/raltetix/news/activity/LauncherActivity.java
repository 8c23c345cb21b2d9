package com.raltetix.news.activity;

import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.adver.NewAdvertisingActivity;
import com.raltetix.news.wangYangMing.apputils.AppConfigUtil;

/**
 * 启动Activity: loads the config, the subject index, the home index and the splash images
 * through AppConfigUtil, then opens the splash screen.
 */
public class LauncherActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfigUtil appConfigUtil = new AppConfigUtil(this);
        appConfigUtil.setOnConfigListener(new AppConfigUtil.OnConfigListener() {
            @Override
            public void onConfigDone(boolean ok) {
                startActivity(new Intent(LauncherActivity.this, NewAdvertisingActivity.class));
                finish();
            }
        });
        appConfigUtil.getConfig();
    }
}
