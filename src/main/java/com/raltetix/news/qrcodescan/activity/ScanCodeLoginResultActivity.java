/*
 * Reads the parsed code from the Intent in onCreate and shows its app with its expiry time.
 * Confirm needs a logged-in user. With one, it posts app, key and token through
 * Commrequest.scanLogin. Without one, it opens UserLoginActivity and stays open underneath, so the
 * user can confirm again after logging in. The screen closes on a successful reply or on cancel or
 * back. A failed reply only shows its message and keeps the screen. Umeng page stats are paired in
 * onResume and onPause.
 */
package com.raltetix.news.qrcodescan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.QrCodeInfoModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.qrcodescan.model.ScanQrParsedResult;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 扫码登录确认: shows the login request of the scanned code (extra "scanQrParsedResult") and, once
 * confirmed by a logged-in user, logs that session in through Commrequest.scanLogin.
 */
public class ScanCodeLoginResultActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * Set once in onCreate; scanLogin takes the app and key it posts from here.
     */
    private ScanQrParsedResult scanQrParsedResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons over a layout drawn under the status bar; InitSystemBar then gets
        // the layout's root view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_scan_login_result);
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // The caller must put this extra; it is dereferenced a few lines below with no null check.
        scanQrParsedResult = (ScanQrParsedResult) getIntent().getSerializableExtra("scanQrParsedResult");

        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.scan_login_confirm).setOnClickListener(this);
        findViewById(R.id.scan_login_cancel).setOnClickListener(this);
        TextView info = (TextView) findViewById(R.id.scan_login_info);
        // Two lines: the app on the first, and "有效期至：" followed by the expiry time on the second.
        info.setText(scanQrParsedResult.getApp() + "\n" + "有效期至：" + scanQrParsedResult.getExpireTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
            case R.id.scan_login_cancel:
                finish();
                break;
            case R.id.scan_login_confirm:
                // The login state is read at tap time, so a tap made after returning from the
                // login screen posts the login.
                if (BaseApp.isLogin()) {
                    scanLogin();
                } else {
                    startActivity(new Intent(this, UserLoginActivity.class));
                }
                break;
        }
    }

    private void scanLogin() {
        QrCodeInfoModel model = new QrCodeInfoModel();
        model.app = scanQrParsedResult.getApp();
        model.key = scanQrParsedResult.getKey();
        // The token the login stored in BaseApp; the server matches it with the scanned key.
        model.token = BaseApp.getToken();
        Commrequest.scanLogin(this, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int code) {
                ToastUtils.showShort(ScanCodeLoginResultActivity.this, "登录成功");
                // Closing only here means a failed reply leaves the screen open, so confirm can be
                // tapped again.
                finish();
            }

            @Override
            public void onFailure(BaseJsonBean response, String errorMsg) {
                ToastUtils.showShort(ScanCodeLoginResultActivity.this, errorMsg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng counts page time between these paired calls.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
