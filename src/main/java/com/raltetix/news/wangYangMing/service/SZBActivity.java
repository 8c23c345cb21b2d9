/*
 * Shows one web page, whose URL is the "szb" entry of a JSON config string stored through SPUtils,
 * in a WebView with JavaScript, DOM storage and an app cache directory. onCreate runs initView,
 * initListener and logic in that order: views and settings first, then the WebViewClient, then the
 * first load, because logic reads the views and loading fires the client's callbacks. The client
 * switches between three layers (progress overlay, no-network panel, WebView) as each page starts
 * and finishes. It uses the loadError flag, which onReceivedError sets and onPageFinished reads
 * and clears. The share button opens a bottom sheet whose four buttons build a UMWeb from the
 * WebView's current URL and title and send it to one platform, and a successful share is counted
 * as a "Forward" event.
 */
package com.raltetix.news.wangYangMing.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SZBActivity extends BaseAppActivity {
    private ImageView back;
    private ImageView share;
    private WebView wv_show;
    private FrameLayout load_framelayout_detail;// 加载显示网页页面
    private LinearLayout detail_nonet_layout;//加载没网页面
    private TextView detail_refresh_button;//点击刷新按钮
    private FrameLayout detail_progress_framelayou;//progress 加载动画
    private boolean loadError = false;//加载过程中出错;
    private boolean loadNullVideo = false;//加载没有视频源的文档;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every id looked up in initView, or the casts and later calls
        // fail with a null view.
        setContentView(R.layout.szb_webview_paper_layout);
        initView();
        initListener();
        logic();
    }

    private void initView() {
        back=(ImageView)findViewById(R.id.back);
        share=(ImageView)findViewById(R.id.share);
        wv_show = (WebView) this.findViewById(R.id.webView);
        load_framelayout_detail=(FrameLayout)findViewById(R.id.load_framelayout_detail);
        detail_progress_framelayou=(FrameLayout)findViewById(R.id.detail_progress_framelayou);
        detail_nonet_layout=(LinearLayout)findViewById(R.id.detail_nonet_layout);
        detail_refresh_button=(TextView)findViewById(R.id.detail_refresh_button);
        // These settings must be applied before the first loadUrl in logic, so that the first page
        // already runs with JavaScript and DOM storage.
        WebSettings setting = wv_show.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setAllowFileAccess(true);

        setting.setSupportZoom(false);// 不支持缩放
        setting.setBuiltInZoomControls(true);

        setting.setDomStorageEnabled(true);
        setting.setSavePassword(false);
        // 缓存路径和应用缓存开启
        String appCacheDir = this.getDir("netCache", Context.MODE_PRIVATE)
                .getAbsolutePath();
        setting.setAppCacheEnabled(true);
        setting.setAppCachePath(appCacheDir);

        // Cached responses are used only while valid by their cache headers; otherwise the page is
        // requested from the network, so later updates of the page are shown.
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The WebView starts out visible; logic hides it again when there is no network, and
        // onPageStarted hides it for every load.
        wv_show.setVisibility(View.VISIBLE);
        // The share icon opens the bottom sheet built in showShareDialog, where each button
        // targets one platform directly.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity leads to onDestroy, which destroys the WebView.
                finish();
            }
        });
    }

    private void initListener() {
        // client is a field initializer, so it is already built before onCreate runs and is never
        // null here.
        wv_show.setWebViewClient(client);
        wv_show.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100 and is only printed; the visible overlay is driven
                // by onPageStarted and onPageFinished instead.
                System.out.println(progress + "");
            }
        });
    }

    /**
     * Expects the stored config to be a JSON object string with an "szb" key; h5Url is final so
     * that the click listener below can capture it.
     */
    private void logic() {
        JSONObject jsStr = JSON.parseObject((String) SPUtils.get(this,"config" , ""));
        final String h5Url = jsStr.getString("szb");
        // This listener is attached whether or not the network is up, so tapping the panel at any
        // later time reloads the configured URL rather than the page that failed.
        load_framelayout_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked again at tap time; while still offline, only the toast is
                // shown and the panel stays.
                if(NetWorkUtil.isNetworkAvailable(SZBActivity.this)){
                    // The panel is hidden before loading, and onPageStarted then shows the
                    // progress overlay in its place.
                    load_framelayout_detail.setVisibility(View.GONE);
                    wv_show.loadUrl(h5Url);
                }else{
                    ToastUtils.showShort(SZBActivity.this, "网络不给力");
                }
            }
        });
        if (NetWorkUtil.isNetworkAvailable(this)) {
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.loadUrl(h5Url);
        } else {
            // When offline at start, nothing is loaded: the panel and its refresh button are shown
            // with the WebView hidden until the user taps the panel.
            load_framelayout_detail.setVisibility(View.VISIBLE);
            detail_nonet_layout.setVisibility(View.VISIBLE);
            detail_refresh_button.setVisibility(View.VISIBLE);

            wv_show.setVisibility(View.GONE);
        }
    }
    //友盟数据统计开始
    @Override
    public void onResume() {
        super.onResume();
        if (wv_show != null) {
            // WebView.onResume pairs with the onPause call below, so the page's paused work
            // resumes with the activity.
            wv_show.onResume();
        }
        // onPageStart and onPageEnd use the same "szb" name so that Umeng can pair them and time
        // how long the page is visible.
        MobclickAgent.onPageStart("szb");
    }
    @Override
    public void onPause() {
        super.onPause();
        if (wv_show != null){
            wv_show.onPause();
        }
        MobclickAgent.onPageEnd("szb");
    }
    //友盟数据统计结束
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (wv_show!=null){
            // Called after super.onDestroy; the WebView must not be used after destroy.
            wv_show.destroy();
        }
    }

    /**
     * Drives the three-layer display: every page start shows only the progress overlay, and every
     * page finish shows either the WebView or the panel, depending on the flags.
     */
    WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading every web URL here and returning true keeps link navigation inside this view;
            // other schemes open in the app that handles them. Each navigation fires onPageStarted
            // again, so the page is hidden behind the progress overlay until it finishes.
            if (!URLUtil.isValidUrl(url)) {
                // Example: "tel:123" is not a valid web URL, so it goes out as an ACTION_VIEW
                // intent; if no app can handle it, the exception is caught and the navigation is
                // still swallowed by returning true.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    System.out.println("shouldOverrideUrlLoading=" + e.getMessage());
                }
                return true;
            }
            view.loadUrl(url);
            System.out.println("shouldOverrideUrlLoading=");
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            // Both the WebView and the panel are hidden while loading, so only the progress
            // overlay is visible until onPageFinished decides what to show.
            detail_progress_framelayou.setVisibility(View.VISIBLE);
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.setVisibility(View.GONE);
            System.out.println("onPageStarted=");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            detail_progress_framelayou.setVisibility(View.GONE);

            // loadNullVideo is checked before loadError, and each flag is cleared only in its own
            // branch, so the next page starts without it.
            if (loadNullVideo) {//没有视频源
                loadNullVideo = false;
                load_framelayout_detail.setVisibility(View.VISIBLE);
                detail_nonet_layout.setVisibility(View.VISIBLE);
                wv_show.setVisibility(View.GONE);
            } else if (loadError) {//监听加载页面过程中的错误
                loadError = false;
                load_framelayout_detail.setVisibility(View.VISIBLE);
                detail_nonet_layout.setVisibility(View.VISIBLE);
                wv_show.setVisibility(View.GONE);
            } else {
                load_framelayout_detail.setVisibility(View.GONE);
                wv_show.setVisibility(View.VISIBLE);
            }

            System.out.println("onPageFinished=");
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            System.out.println("onLoadResource");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Only a flag is set here; the panel is shown later by onPageFinished, which still
            // runs for a page that failed.
            loadError = true;
            System.out.println("onReceivedError=");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops the load rather than going on past the certificate error, and a
            // toast reports the failure.
            handler.cancel();
            detail_progress_framelayou.setVisibility(View.GONE);
            Toast.makeText(SZBActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            System.out.println("onReceivedSslError=");
        }
    };

    /**
     * Builds the share content from the WebView's current URL and title and opens Umeng's share
     * board in the centre, listing four platforms; with no URL, it returns without showing
     * anything.
     */
    private void share() {
        String url = this.wv_show.getUrl();
        String oriUrl = this.wv_show.getOriginalUrl();
        String title = this.wv_show.getTitle();

        if (url == null||url.equals(""))
            return;
        com.umeng.socialize.utils.Log.e("data", "html5=*************" + url);

        UMWeb webImage = new UMWeb(url);
        webImage.setThumb(new UMImage(this,
                R.mipmap.ic_launcher));

        // A null or empty title leaves the title and description unset; a title starting with
        // "http" is replaced by fixed app text; other titles are cut to 50 characters. Example: an
        // 80-character title gives its first 50 characters for both fields.
        if (title != null && !title.equals("")) {
            if (title.startsWith("http")) {
                webImage.setTitle("云帆新闻");
                webImage.setDescription("轻报纸，轻松看");

            } else {
                if (title.length() > 50) {
                    webImage.setTitle(title.substring(0, 50));
                    webImage.setDescription(title.substring(0, 50));
                } else {
                    webImage.setTitle(title);
                    webImage.setDescription(title);
                }
            }
        }

        com.umeng.socialize.shareboard.ShareBoardConfig shareConfig = new com.umeng.socialize.shareboard.ShareBoardConfig();
        shareConfig
                .setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);

        shareConfig.setCancelButtonVisibility(true);
        shareConfig.setIndicatorVisibility(false);

        // open shows the board with the display list, and the user's choice of platform is
        // reported to umShareListener.
        new ShareAction(SZBActivity.this)
                .withMedia(webImage)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .open(shareConfig);
    }
    /**
     * Shared by every share path in this activity, so each successful share is counted the same
     * way.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            // Only success records the "Forward" event; error, cancel and start record
            // nothing.
            MobclickAgent.onEvent(SZBActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    /**
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 回传的数据
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's share SDK must receive the results from the platform apps, or umShareListener is
        // not called back after returning from them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each platform button dismisses the sheet first and then shares, passing an index that
     * sharePlatform maps to a platform.
     */
    private void showShareDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(SZBActivity.this);
        View view = LayoutInflater.from(SZBActivity.this).inflate(R.layout.share_bottom_sheet, null);
        ImageView share_wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView share_cancel= (TextView) view.findViewById(R.id.share_cancel);
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(),1);
            }
        });
        share_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(),2);
            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(),3);
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(),4);
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * Produces the same content as share() uses, but without the empty-URL check, so the current
     * URL goes into the UMWeb as it is.
     */
    private UMWeb setWeb() {
        String url = this.wv_show.getUrl();
        String oriUrl = this.wv_show.getOriginalUrl();
        String title = this.wv_show.getTitle();

        UMWeb webImage = new UMWeb(url);
        webImage.setThumb(new UMImage(this,
                R.mipmap.ic_launcher));

        if (title != null && !title.equals("")) {
            if (title.startsWith("http")) {
                webImage.setTitle("云帆新闻");
                webImage.setDescription("轻报纸，轻松看");

            } else {
                // Example: a 120-character title gives its first 50 characters as both the title
                // and the description.
                if (title.length() > 50) {
                    webImage.setTitle(title.substring(0, 50));
                    webImage.setDescription(title.substring(0, 50));
                } else {
                    webImage.setTitle(title);
                    webImage.setDescription(title);
                }
            }
        }
        return webImage;
    }
    /**
     * Indexes 1 to 4 map to WEIXIN, WEIXIN_CIRCLE, SINA and QQ; any other index shares nothing.
     */
    private void sharePlatform(UMWeb webImage,int index) {
        com.umeng.socialize.shareboard.ShareBoardConfig shareConfig = new com.umeng.socialize.shareboard.ShareBoardConfig();
        shareConfig.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        shareConfig.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        shareConfig.setCancelButtonVisibility(true);
        shareConfig.setIndicatorVisibility(false);
        if(index==1){
            // share() sends directly to the chosen platform without showing a board, and the
            // result goes to umShareListener.
            new ShareAction(SZBActivity.this)
                    .withMedia(webImage)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share();
        }else if(index==2){
            new ShareAction(SZBActivity.this)
                    .withMedia(webImage)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener).share();
        }else if(index==3){
            new ShareAction(SZBActivity.this)
                    .withMedia(webImage)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener).share();
        }else if(index==4){
            new ShareAction(SZBActivity.this)
                    .withMedia(webImage)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener).share();
        }
    }
}
