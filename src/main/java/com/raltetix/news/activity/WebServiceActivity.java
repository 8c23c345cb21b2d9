/*
 * Hosts a single web page with JavaScript and DOM storage turned on. A progress bar hides once
 * loading reaches 100, and the title bar shows getPageTitle() or, when that is empty, the page's
 * own title. The back key walks the page's history before leaving. Subclasses choose the page and
 * title by overriding getPageUrl() and getPageTitle(), which onCreate reads once.
 */
package com.raltetix.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页服务: shows the page of the "url" extra in a WebView under the app's title bar, titled by
 * the "title" extra (or by the page's own title when that is empty).
 */
public class WebServiceActivity extends BaseAppActivity implements View.OnClickListener {

    protected WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;

    /**
     * The new-task flag lets a Context that is not an activity start this screen.
     */
    public static void openWebWindowByContent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebServiceActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_web_service);
        InitSystemBar.initSystemBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        ImageView nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.web_title);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_view);

        // Captured once so that onReceivedTitle can tell whether a title passed in by the caller
        // should be kept.
        final String title = getPageTitle();
        titleView.setText(title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // Wide viewport together with overview mode fits pages laid out for a wider screen to the
        // device width.
        settings.setUseWideViewPort(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // For example, 45 shows the bar at 45, and 100 hides it until the next load
                // reports a value below 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Only a null or empty title lets the page's own title fill the bar.
                if (title == null || title.isEmpty()) {
                    titleView.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getPageUrl());
    }

    /**
     * Hook for subclasses; the base reads the "url" extra, which is null when absent.
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the WebView's own pause state in step with the activity, alongside the Umeng
        // session.
        webView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView once the activity is gone; it must not be used after this.
        webView.destroy();
    }
}
