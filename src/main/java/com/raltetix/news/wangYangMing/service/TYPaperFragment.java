/*
 * Shows the web page stored under the "szb" key of the "config" JSON in shared preferences in a
 * WebView, with a share button that opens a platform picker for the current page. The root view is
 * inflated and set up once and cached, but the load routine runs on every onCreateView, so the
 * network is checked again each time and the page is either reloaded or replaced by the no-network
 * area. A WebViewClient switches between a progress overlay, the page and a tap-to-retry area.
 * When retry is tapped without a network, it opens the airplane-mode settings screen. Share
 * results come back through onActivityResult to a listener that reports success to analytics.
 */
package com.raltetix.news.wangYangMing.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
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

/**
 * 使用WebView+H5形式
 */
public class TYPaperFragment extends BaseAppFragment {
    /**
     * Assigned in initView and null before that, which is why the lifecycle methods check it.
     */
    private WebView wv_show;//webview
    private FrameLayout load_framelayout_detail;//无网络交互区域
    private LinearLayout detail_nonet_layout;//无网络布局
    private TextView detail_refresh_button;//无网络刷新按钮
    private TextView text_and_image;
    private ImageView share;
    private FrameLayout detail_progress_framelayou;
    /**
     * A non-null value means one-time setup has already run, and it marks this tree for reuse.
     */
    private View view;// 缓存Fragment view
    /**
     * Set in onReceivedError, then read and cleared in onPageFinished, so it affects only the
     * current load.
     */
    private boolean loadError = false;// 是否加载错误
    private boolean loadNullVideo = false;// 是否加载视频错误

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come before logic, which uses the views it finds; initWeb comes after the
        // first load has started.
        if (view == null) {
            view = inflater.inflate(R.layout.webview_paper_layout, null);
            initView();
            initListener();
            logic();
            initWeb();
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // This call sits outside the null check, so logic() runs on every call. On first creation
        // it runs twice, and on later calls it reloads the URL or shows the no-network area again.
        logic();
        return view;
    }

    private void initView() {
        share = (ImageView) view.findViewById(R.id.share);
        wv_show = (WebView) view.findViewById(R.id.webView);

        load_framelayout_detail = (FrameLayout) view.findViewById(R.id.load_framelayout_detail);
        detail_progress_framelayou = (FrameLayout) view.findViewById(R.id.detail_progress_framelayou);
        detail_nonet_layout = (LinearLayout) view.findViewById(R.id.detail_nonet_layout);
        detail_refresh_button = (TextView) view.findViewById(R.id.detail_refresh_button);

        WebSettings settings = wv_show.getSettings();
        settings.setJavaScriptEnabled(true); //启用js
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //js脚本打开新窗口
        settings.setAllowFileAccess(true); //允许访问文件
        settings.setSupportZoom(false); //禁用手势缩放
        settings.setBuiltInZoomControls(true);          //启用内置缩放装置
        settings.setDomStorageEnabled(true);            //开启DOM缓存（HTML5 本地存储）对webview来说默认是关闭的
        settings.setSavePassword(false);
        // A private app directory named netCache, created if needed, is used as the WebView's
        // application cache path.
        String homePath = getActivity().getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(homePath);
        // Cached responses are used only while valid by their cache headers; otherwise the page is
        // requested from the network, so later updates of the page are shown.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        wv_show.setVisibility(View.VISIBLE);


        // Shares whatever page is showing when tapped; share() does nothing while the WebView has
        // no URL.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

    }

    private void initListener() {
        // client is a field initializer, so it exists before onCreateView reaches this call.
        wv_show.setWebViewClient(client);
        wv_show.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                System.out.println(newProgress + "");
            }
        });
    }

    /**
     * Reads the URL from the "szb" value of the stored "config" JSON, then loads it or shows the
     * no-network area depending on the current network state.
     */
    private void logic() {

        String config = (String) SPUtils.get(getActivity(), "config", "");
        JSONObject jsonObject = JSON.parseObject(config);
        final String h5Url = jsonObject.getString("szb");

        load_framelayout_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetWorkUtil.isNetworkAvailable(TYPaperFragment.this.getActivity())) {
                        load_framelayout_detail.setVisibility(View.GONE);
                        wv_show.loadUrl(h5Url);
                    } else {
                        // With no network, the tap opens the system airplane-mode settings screen
                        // instead of retrying; the user must tap again after returning to get a
                        // load.
                        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        startActivity(intent);
                    }
                }
            });

        // With a network the overlay is hidden and loading starts. Without one the WebView is
        // hidden and the retry area and button are shown.
        if (NetWorkUtil.isNetworkAvailable(TYPaperFragment.this.getActivity())) {
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.loadUrl(h5Url);
        } else {
            load_framelayout_detail.setVisibility(View.VISIBLE);
            detail_nonet_layout.setVisibility(View.VISIBLE);
            detail_refresh_button.setVisibility(View.VISIBLE);
            wv_show.setVisibility(View.GONE);
        }


    }

    WebViewClient client = new WebViewClient() {
        //不使用WebView自带的浏览器打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web navigations stay in this WebView; other schemes open in the app that handles them.
            // Returning true stops the system from handing the URL to another app.
            if (!URLUtil.isValidUrl(url)) {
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
            // Each navigation hides the page and the retry area and shows only the progress
            // overlay until onPageFinished decides.
            detail_progress_framelayou.setVisibility(View.VISIBLE);
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.setVisibility(View.GONE);
            System.out.println("onPageStarted=");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            detail_progress_framelayou.setVisibility(View.GONE);
            // loadNullVideo is tested first, and both flags give the same no-network display. Each
            // flag is cleared here, so the next load starts clean.
            if (loadNullVideo) {
                loadNullVideo = false;
                load_framelayout_detail.setVisibility(View.VISIBLE);
                detail_nonet_layout.setVisibility(View.VISIBLE);
                wv_show.setVisibility(View.GONE);
            } else {
                if (loadError) {
                    loadError = false;
                    load_framelayout_detail.setVisibility(View.VISIBLE);
                    detail_nonet_layout.setVisibility(View.VISIBLE);
                    wv_show.setVisibility(View.GONE);
                } else {
                    // With neither flag set, the page is shown and the retry area stays hidden.
                    load_framelayout_detail.setVisibility(View.GONE);
                    wv_show.setVisibility(View.VISIBLE);
                }
            }
            System.out.println("onPageFinished=");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the failure is recorded here; onPageFinished reads the flag and shows the
            // no-network area.
            loadError = true;
            System.out.println("onReceivedError=");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        // 在加载资源时通知，比如每一个<img>,url亦会回调。
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            System.out.println("onLoadResource");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops this load at the certificate error; the progress overlay is hidden
            // and a short "load failed" toast is shown.
            handler.cancel();// Android默认的处理方式
            detail_progress_framelayou.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            System.out.println("onReceivedSslError=");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (wv_show != null) {
            wv_show.onResume();
        }
        // Analytics page timing under "ServiceFragment", paired with onPageEnd under the same name
        // in onPause.
        MobclickAgent.onPageStart("ServiceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wv_show != null) {
            wv_show.onPause();
        }
        MobclickAgent.onPageEnd("ServiceFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wv_show != null) {
            // The WebView is freed only when the fragment is destroyed, because the cached view
            // keeps it across view recreation.
            wv_show.destroy();
        }
    }

    /**
     * Builds a link card from the current URL and title and opens the share board with WEIXIN,
     * WEIXIN_CIRCLE, SINA and QQ; with a null or empty URL nothing happens.
     */
    private void share() {
        String url = wv_show.getUrl();
        String originalUrl = wv_show.getOriginalUrl();
        String title = wv_show.getTitle();

        if (url != null && !url.equals("")) {
            com.umeng.socialize.utils.Log.e("data", "html5=*************" + url);
            UMWeb web = new UMWeb(url);
            web.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));
            // A null or empty title leaves both fields unset. A title starting with "http" gets
            // fixed text, and any other title is cut to 50 characters, so a 70-character title
            // keeps characters 0 to 49.
            if (title != null && !title.equals("")) {
                if (title.startsWith("http")) {
                    web.setTitle("示例新闻");
                    web.setDescription("轻报纸，轻松看");
                } else {
                    if (title.length() > 50) {
                        title = title.substring(0, 50);
                        web.setTitle(title);
                        web.setDescription(title);
                    } else {
                        web.setTitle(title);
                        web.setDescription(title);
                    }
                }

            }
            com.umeng.socialize.shareboard.ShareBoardConfig action = new com.umeng.socialize.shareboard.ShareBoardConfig();
            // The board is centred on screen, shows a cancel button and no indicator, and is
            // passed to open(), which displays the picker.
            action.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
            action.setCancelButtonVisibility(true);
            action.setIndicatorVisibility(false);
            new ShareAction(getActivity()).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                    .setCallback(umShareListener).open(action);
        }
    }

    //友盟分享
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            // Only success reports the "Forward" event. Error, cancel and start report
            // nothing.
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failures are only logged with the platform name, and no analytics event is sent.
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

    };

    /**
     * Logs the WebView's URL once, right after logic() has started the first load.
     */
    private void initWeb() {
        String url = wv_show.getUrl();
        String originalUrl = wv_show.getOriginalUrl();
        String title = wv_show.getTitle();

        com.umeng.socialize.utils.Log.e("data", "html5=*************" + url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to the share SDK so it can finish shares made through other
        // apps and call umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
