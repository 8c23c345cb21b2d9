/*
 * Shows an advertisement's link page in a WebView, using the AdvertisementBitmapBean passed as the
 * serializable extra advBean for the title and URL. onCreate sets up the status bar, layout and
 * system bar, then calls initView, initListener and logic in that order. That order puts the
 * WebView settings and client in place before logic starts loading. The WebViewClient switches a
 * progress overlay and the page's visibility around each load, and hides the page after a failed
 * load. The toolbar arrow and the back key both leave by starting MainActivity. The WebView is
 * paused, resumed and destroyed with the activity.
 */
package com.raltetix.news.activity.adver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.homenews.model.AdvertisementBitmapBean;

public class AdvertisementDetailActivity extends BaseAppActivity implements View.OnClickListener {
    private WebView  wv_show;
    private FrameLayout detail_progress_framelayou;
    private TextView tv_title;
    private ImageView iv_back;
    private String title=null;
    private boolean loadError = false;
    private boolean loadNullVideo=false;
    private AdvertisementBitmapBean eventBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //5.0至6.0以下修改状态栏颜色
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.M){
            // On API 21 to 22 only, translucent bars are cleared and the status bar gets a solid
            // background colour parsed from the app_StatusBarColor string; parseColor throws if
            // that string is not a valid colour.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getResources().getString(R.string.app_StatusBarColor)));
        }
        //设置黑色状态栏
        getWindow().getDecorView().setSystemUiVisibility(0x00002000 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.adver_detail_layout);
        // The first child of the content frame is the root view of adver_detail_layout, so the
        // system bar setup applies to the whole screen layout.
        InitSystemBar.initSystemBar(this,((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        initView();
        initListener();
        logic();
    }

    private void initView() {
        tv_title= (TextView) findViewById(R.id.tv_title);
        iv_back= (ImageView) findViewById(R.id.nav_back);
        wv_show= (WebView) findViewById(R.id.wv_show);
        detail_progress_framelayou= (FrameLayout) findViewById(R.id.detail_progress_framelayou);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        WebSettings settings = wv_show.getSettings();
        settings.setJavaScriptEnabled(true);// 启用JS
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);// 设置可以访问文件、
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);// 设置支持缩放
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        // getDir returns a private netCache directory, creating it when absent, and it serves as
        // the app cache path.
        String cacheDirPath = getDir("netCache", Context.MODE_PRIVATE)
                .getAbsolutePath();
        settings.setAppCacheEnabled(true);// 使用缓存
        settings.setAppCachePath(cacheDirPath);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired and goes to the
        // network only when no cached copy exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_show.setVisibility(View.VISIBLE);

    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        wv_show.setWebViewClient(client);
        // Progress is only printed; the overlay is shown and hidden by onPageStarted and
        // onPageFinished instead.
        wv_show.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                System.out.println(""+newProgress);
            }
        });
    }

    private void logic() {
        // The launching intent must carry advBean; AdvertisingActivity puts the chosen ad there.
        eventBean = (AdvertisementBitmapBean) getIntent().getSerializableExtra("advBean");
        title =eventBean.getTitle();
        tv_title.setText(title);
        // INVISIBLE keeps the title's layout space while hiding the text.
        tv_title.setVisibility(View.INVISIBLE);
        wv_show.loadUrl(eventBean.getLinkUrl());
    }

    /**
     * A field initialiser runs before onCreate, so the client already exists when initListener
     * attaches it.
     */
    WebViewClient client = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // WebView still calls onPageFinished after an error, and that is where this flag hides
            // the page.
            loadError = true;
            System.out.println("onReceivedError=");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops the load of a page with a certificate error; the overlay is hidden
            // here because no normal finish may follow.
            handler.cancel();
            detail_progress_framelayou.setVisibility(View.GONE);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation loads inside this WebView; returning true tells WebView the app has
            // handled it.
            view.loadUrl(url);
            System.out.println("shouldOverrideUrlLoading=");
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            detail_progress_framelayou.setVisibility(View.GONE);
            // In either failure branch the flag is reset so the next load starts clean, the page
            // stays hidden, and NetWorkUtil.isNetworkAvailable is called with this activity.
            if(loadNullVideo){
                loadNullVideo = false;
                wv_show.setVisibility(View.GONE);
                NetWorkUtil.isNetworkAvailable(AdvertisementDetailActivity.this);
            }else if(loadError){
                loadError = false;
                wv_show.setVisibility(View.GONE);
                NetWorkUtil.isNetworkAvailable(AdvertisementDetailActivity.this);
            }else{
                wv_show.setVisibility(View.VISIBLE);
            }
            System.out.println("onPageFinished=");

        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each load start shows the overlay and hides the page until onPageFinished decides
            // whether to show it.
            detail_progress_framelayou.setVisibility(View.VISIBLE);
            wv_show.setVisibility(View.GONE);
            System.out.println("onPageStarted=");
        }
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            System.out.println("onLoadResource");
        }

    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView's resources; the view must not be used after this.
        wv_show.destroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The toolbar arrow opens MainActivity and closes this screen.
        if (id==R.id.nav_back){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back key also goes on to MainActivity, the same as the toolbar arrow.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView with the activity halts its JavaScript and other processing while
        // the screen is hidden.
        wv_show.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        wv_show.onResume();
    }
}
