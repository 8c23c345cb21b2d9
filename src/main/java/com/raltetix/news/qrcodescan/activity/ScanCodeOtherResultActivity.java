/*
 * Shows the scanned text in one TextView with a back button, and nothing more. The parsed result
 * comes from the Intent extra and is read once in onCreate. Umeng page stats are paired in
 * onResume and onPause.
 */
package com.raltetix.news.qrcodescan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.qrcodescan.model.ScanQrParsedResult;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 扫描结果: shows the content of a scanned code (extra "scanQrParsedResult") that opens no other
 * screen.
 */
public class ScanCodeOtherResultActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons over a full-screen layout, as on the login confirm screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_scan_other_result);
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // The caller must supply this extra; the next lines use it without a null check.
        ScanQrParsedResult scanQrParsedResult = (ScanQrParsedResult) getIntent().getSerializableExtra("scanQrParsedResult");
        TextView content = (TextView) findViewById(R.id.scan_result_content);
        // Shows the text getOriContent returns, unchanged.
        content.setText(scanQrParsedResult.getOriContent());
        // Back is the only way out offered besides the system back key.
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page time runs from this call to the onPause call.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
