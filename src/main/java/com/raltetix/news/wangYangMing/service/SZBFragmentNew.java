/*
 * Shows a web page in a fragment, taking its address from the "szb" key of a JSON string stored
 * under "config" in shared preferences, and loads it into a WebView only when the network is
 * available. The root view is inflated and set up once, then cached in a field, so the WebView and
 * its loaded page survive when the fragment's view is destroyed and created again. A WebViewClient
 * switches between three areas: a progress overlay while a page loads, the page itself on success,
 * and a tap-to-retry no-network area after an error. Pull-to-refresh runs the same load again.
 * Share helpers turn the current page into a link card for the share SDK, and a successful share
 * is reported to analytics.
 */
package com.raltetix.news.wangYangMing.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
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
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 使用WebView+H5形式
 */
public class SZBFragmentNew extends BaseAppFragment {
    /**
     * Assigned in initView; it stays null until onCreateView first runs, which is why the
     * lifecycle methods check it before use.
     */
    private WebView wv_show;//webview
    private FrameLayout load_framelayout_detail;//无网络交互区域
    private LinearLayout detail_nonet_layout;//无网络布局
    private TextView detail_refresh_button;//无网络刷新按钮
    private ImageView back;
    private ImageView share;
    private FrameLayout detail_progress_framelayou;
    /**
     * A non-null value means initView, initListener and logic have already run once, and it marks
     * this tree as the one to reuse.
     */
    private View view;// 缓存Fragment view
    /**
     * Set by onReceivedError, then read and cleared in onPageFinished, so one failed load shows
     * the no-network area once and the next load starts with the flag false.
     */
    private boolean loadError = false;// 是否加载错误
    /**
     * Read and cleared only in onPageFinished, where it leads to the same no-network display as
     * loadError.
     */
    private boolean loadNullVideo = false;// 是否加载视频错误
    private SmartRefreshLayout refreshLayout;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls return the cached tree as it is, so the
        // page is not loaded again when the view is recreated.
        if (view == null) {
            // With a null root the tree is not attached here; the fragment manager attaches the
            // returned view to container itself.
            view = inflater.inflate(R.layout.szb_webview_paper_layout_new, null);
            initView(view);
            initListener();
            logic();
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView(View view) {
        wv_show = (WebView) view.findViewById(R.id.webView);

        load_framelayout_detail = (FrameLayout) view.findViewById(R.id.load_framelayout_detail);
        detail_progress_framelayou = (FrameLayout) view.findViewById(R.id.detail_progress_framelayou);
        detail_nonet_layout = (LinearLayout) view.findViewById(R.id.detail_nonet_layout);
        detail_refresh_button = (TextView) view.findViewById(R.id.detail_refresh_button);

        // Settings are applied here, before logic() makes the first loadUrl call, because
        // onCreateView calls initView first.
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
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Load-more is turned off, so the only gesture left on this layout is pull-down to
        // refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // The spinner is closed at once and is not tied to page loading; the loading state
                // is shown by detail_progress_framelayou through onPageStarted instead.
                layout.finishRefresh();
                // Pull-to-refresh reruns the whole load: the config is read again and the network
                // is checked again. Each run installs a new retry listener, replacing the
                // previous one.
                logic();
            }
        });
    }

    private void initListener() {
        // client is a field initializer, so it already exists when onCreateView reaches this call.
        wv_show.setWebViewClient(client);
        wv_show.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress values from 0 to 100 are only printed; the visible progress overlay is
                // switched by client's page callbacks instead.
                System.out.println(newProgress + "");
            }
        });
    }

    /**
     * Reads the page URL, then either starts loading it or shows the no-network area; it expects
     * the stored "config" string to be a JSON object with an "szb" value.
     */
    private void logic() {
        String config = (String) SPUtils.get(getActivity(), "config", "");
        JSONObject jsonObject = JSON.parseObject(config);
        final String h5Url = jsonObject.getString("szb");
        // The retry tap checks the network when tapped, not when set up: with a network it hides
        // the area and loads the URL captured above, otherwise it shows a short toast and changes
        // nothing.
        load_framelayout_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetWorkUtil.isNetworkAvailable(SZBFragmentNew.this.getActivity())) {
                    load_framelayout_detail.setVisibility(View.GONE);
                    wv_show.loadUrl(h5Url);
                } else {
                    ToastUtils.showShort(SZBFragmentNew.this.getActivity(), "网络不给力");
                }
            }
        });
        // With a network the overlay is hidden before loading, and onPageStarted then shows
        // progress. Without one the WebView is hidden and the retry area and button are shown, and
        // nothing loads until a tap or a refresh.
        if (NetWorkUtil.isNetworkAvailable(SZBFragmentNew.this.getActivity())) {
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.loadUrl(h5Url);
        } else {
            load_framelayout_detail.setVisibility(View.VISIBLE);
            detail_nonet_layout.setVisibility(View.VISIBLE);
            detail_refresh_button.setVisibility(View.VISIBLE);
            wv_show.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks run in the order start, then an optional error, then finish for a load, and
     * together they decide which of the progress, page and retry areas is visible.
     */
    WebViewClient client = new WebViewClient() {
        //不使用WebView自带的浏览器打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every web navigation is loaded in this same WebView; other schemes open in the app
            // that handles them. Returning true stops the system
            // from also handling the URL, so links do not open in an external browser.
            if (!URLUtil.isValidUrl(url)) {
                // A scheme such as tel: fails isValidUrl and goes to an ACTION_VIEW intent; if no
                // app can take it, the exception is only printed and the link is still consumed.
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
            // Each navigation hides the page and the retry area and leaves only the progress
            // overlay showing until onPageFinished chooses the final state.
            detail_progress_framelayou.setVisibility(View.VISIBLE);
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.setVisibility(View.GONE);
            System.out.println("onPageStarted=");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            detail_progress_framelayou.setVisibility(View.GONE);
            // loadNullVideo is tested before loadError, and both lead to the same no-network
            // display. Each flag is reset where it is used, so it affects only the load that set
            // it.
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
            // Only the failure is recorded here; the switch to the no-network display is left to
            // onPageFinished.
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
            // The load stops at the certificate error instead of going on; the progress overlay is
            // hidden and a short "load failed" toast is shown.
            handler.cancel();// Android默认的处理方式
            detail_progress_framelayou.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            System.out.println("onReceivedSslError=");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // wv_show is null until the layout is inflated, so this check covers a resume that comes
        // before onCreateView.
        if (wv_show != null) {
            wv_show.onResume();
        }
        // Analytics page timing under "szb", paired with onPageEnd under the same name in onPause.
        MobclickAgent.onPageStart("szb");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wv_show != null) {
            wv_show.onPause();
        }
        MobclickAgent.onPageEnd("szb");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wv_show != null) {
            // The WebView is freed when the fragment itself is destroyed, not when only its view
            // is, since the cached view keeps it alive across view recreation.
            wv_show.destroy();
        }
    }

    //友盟分享
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only success reports the "Forward" event. Error, cancel and start report
            // nothing.
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to the share SDK, so it can finish shares that went
        // through other apps and call umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each of the four platform buttons dismisses the sheet first, then builds the card from the
     * page showing at that moment and hands sharePlatform the index for its platform.
     */
    private void showShareDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_bottom_sheet, null);
        ImageView shareWxCircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView shareWx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView shareSina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView shareQq = (ImageView) view.findViewById(R.id.share_qq);
        TextView shareCancel = (TextView) view.findViewById(R.id.share_cancel);

        shareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Index 1 maps to WEIXIN; 2, 3 and 4 map to WEIXIN_CIRCLE, SINA and QQ in
                // sharePlatform.
                sharePlatform(setWeb(), 1);
            }
        });
        shareWxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
            }
        });
        shareSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
            }
        });
        shareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
            }
        });
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The card takes the WebView's current URL and title, and its thumbnail is always the launcher
     * icon.
     */
    private UMWeb setWeb() {
        String url = wv_show.getUrl();
        String originalUrl = wv_show.getOriginalUrl();
        UMWeb web = null;
        String title = wv_show.getTitle();
        web = new UMWeb(url);
        web.setThumb(new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.ic_launcher));
        // A null or empty title leaves the card with no title or description. A title starting
        // with "http" gets fixed text; any other title is used for both fields, cut to 50
        // characters, so an 80-character title keeps characters 0 to 49.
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
        return web;
    }

    /**
     * Shares straight to one platform with no picker: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA, 4 QQ; any
     * other index shares nothing. Results go to umShareListener.
     */
    private void sharePlatform(UMWeb web, int index) {
        com.umeng.socialize.shareboard.ShareBoardConfig action = new com.umeng.socialize.shareboard.ShareBoardConfig();
        action.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        action.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        action.setCancelButtonVisibility(true);
        action.setIndicatorVisibility(false);
        if (index == 1) {
            new ShareAction(getActivity()).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (index == 2) {
            new ShareAction(getActivity()).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (index == 3) {
            new ShareAction(getActivity()).withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        } else if (index == 4) {
            new ShareAction(getActivity()).withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        }
    }

}
