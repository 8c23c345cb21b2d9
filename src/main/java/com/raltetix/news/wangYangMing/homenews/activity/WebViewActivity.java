/*
 * Opens the address passed as the "html" extra in a WebView with JavaScript, DOM storage and
 * script-opened windows turned on. Before loading, it styles the status bar the same way as the
 * other detail screens.
 */
package com.raltetix.news.wangYangMing.homenews.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.wangYangMing.R;

public class WebViewActivity extends BaseAppActivity {
    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API 21 and 22 get an opaque status bar in the app_StatusBarColor color. The line
        // after this block then replaces the UI flags on every version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && 23 > Build.VERSION.SDK_INT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_webview);
        web = (WebView) findViewById(R.id.web);

        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setDomStorageEnabled(true);

        web.setWebChromeClient(new MyWebChromeClient());
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Despite its name, this extra is handed to loadUrl, so it must hold a URL rather than raw
        // markup.
        String html = (String) getIntent().getSerializableExtra("html");

        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setSavePassword(false);
        web.loadUrl(html);

    }

    /**
     * Only forwards progress updates to the default handler, so loading behaves as with a plain
     * WebChromeClient.
     */
    private class MyWebChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
        }

    }
}
