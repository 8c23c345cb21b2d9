/*
 * Shows one web page, whose URL is the "szb" entry of a JSON config string stored through SPUtils,
 * in a fragment with a WebView that keeps its view across onCreateView calls. The first
 * onCreateView inflates the view and runs initView, initListener and logic in that order, so the
 * settings and the client are in place before the first load. The WebViewClient switches between
 * the progress overlay, the no-network panel and the WebView, using a loadError flag that
 * onReceivedError sets and onPageFinished reads and clears. After an error, tapping the panel
 * retries the URL that failed. Sharing goes through a bottom sheet whose buttons build a UMWeb
 * from the current page and send it to one platform, and successes are counted as "Forward".
 */
package com.raltetix.news.wangYangMing.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SZBFragment extends BaseAppFragment {
    private ImageView back;
    private ImageView share;
    private WebView wv_show;
    private FrameLayout load_framelayout_detail;// 加载显示网页页面
    private LinearLayout detail_nonet_layout;//加载没网页面
    private TextView detail_refresh_button;//点击刷新按钮
    private FrameLayout detail_progress_framelayou;//progress 加载动画
    private boolean loadError = false;//加载过程中出错;
    private boolean loadNullVideo = false;//加载没有视频源的文档;
    /**
     * Holds the inflated root across onCreateView calls, so the WebView and its loaded page
     * outlive the destruction of the fragment's view.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and loads; later calls return the same view without
        // reloading the page.
        if (view == null) {
            view = inflater.inflate(R.layout.szb_webview_paper_layout, null);
            initView(view);
            initListener();
            logic();
        }
        //防止重复添加依附 报错
        ViewGroup parent = (ViewGroup) view.getParent();
        // A reused view may still be attached to its previous container, and adding a view that
        // already has a parent throws, so it is detached first.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView(View view) {
        back=(ImageView)view.findViewById(R.id.back);
        share=(ImageView)view.findViewById(R.id.share);
        wv_show = (WebView) view.findViewById(R.id.webView);
        load_framelayout_detail=(FrameLayout)view.findViewById(R.id.load_framelayout_detail);
        detail_progress_framelayou=(FrameLayout)view.findViewById(R.id.detail_progress_framelayou);
        detail_nonet_layout=(LinearLayout)view.findViewById(R.id.detail_nonet_layout);
        detail_refresh_button=(TextView)view.findViewById(R.id.detail_refresh_button);

        WebSettings setting = wv_show.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setAllowFileAccess(true);

        setting.setSupportZoom(false);// 不支持缩放
        setting.setBuiltInZoomControls(true);

        setting.setDomStorageEnabled(true);
        setting.setSavePassword(false);
        // 缓存路径和应用缓存开启
        String appCacheDir = getActivity().getDir("netCache", Context.MODE_PRIVATE)
                .getAbsolutePath();
        setting.setAppCacheEnabled(true);
        setting.setAppCachePath(appCacheDir);

        // Cached responses are used only while valid by their cache headers; otherwise the page is
        // requested from the network, so later updates of the page are shown.
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        wv_show.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }
        });
    }

    private void initListener() {
        wv_show.setWebViewClient(client);
        wv_show.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                System.out.println(progress + "");
            }
        });
    }

    /**
     * Expects the stored config to be a JSON object string with an "szb" key; h5Url is final so
     * the retry listener can capture it.
     */
    private void logic() {
        JSONObject jsStr = JSON.parseObject((String) SPUtils.get(getActivity(), "config", ""));
        final String h5Url = jsStr.getString("szb");
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.loadUrl(h5Url);
        } else {
            load_framelayout_detail.setVisibility(View.VISIBLE);
            detail_nonet_layout.setVisibility(View.VISIBLE);
            detail_refresh_button.setVisibility(View.VISIBLE);
            // When online at start, no retry listener is set here; the panel only gets one when
            // offline at start or after a failed load in onPageFinished.
            load_framelayout_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network is checked again at tap time, so a tap while still offline only
                    // shows the toast.
                    if(NetWorkUtil.isNetworkAvailable(getActivity())){
                        load_framelayout_detail.setVisibility(View.GONE);
                        // Loading fires onPageStarted, which shows the progress overlay until the
                        // page finishes.
                        wv_show.loadUrl(h5Url);
                    }else{
                        ToastUtils.showShort(getActivity(), "网络不给力");
                    }
                }
            });

            wv_show.setVisibility(View.GONE);
        }
    }
    //友盟数据统计开始
    @Override
    public void onResume() {
        super.onResume();
        if (wv_show != null) {
            wv_show.onResume();
        }
        // onPageStart and onPageEnd use the same "szb" name so Umeng can pair them into a visit
        // duration.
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
            // The WebView is destroyed in onDestroy, not in onDestroyView, because the cached view
            // is reused when onCreateView runs again.
            wv_show.destroy();
        }
    }

    /**
     * Every page start shows only the progress overlay, and every finish shows either the WebView
     * or the retry panel.
     */
    WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps web navigation inside this WebView; other schemes open in the app that handles
            // them. Each new page passes through onPageStarted and onPageFinished again.
            if (!URLUtil.isValidUrl(url)) {
                try {
                    // Example: a "tel:" link is not a valid web URL, so it is sent as an
                    // ACTION_VIEW intent; if no app handles it, the exception is caught and true
                    // is still returned.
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
            // overlay shows.
            detail_progress_framelayou.setVisibility(View.VISIBLE);
            load_framelayout_detail.setVisibility(View.GONE);
            wv_show.setVisibility(View.GONE);
            System.out.println("onPageStarted=");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            detail_progress_framelayou.setVisibility(View.GONE);

            // loadNullVideo is checked before loadError, and each flag is reset only in its own
            // branch.
            if (loadNullVideo) {//没有视频源
                loadNullVideo = false;
                load_framelayout_detail.setVisibility(View.VISIBLE);
                detail_nonet_layout.setVisibility(View.VISIBLE);
                wv_show.setVisibility(View.GONE);
            } else if (loadError) {//监听加载页面过程中的错误
                loadError = false;
                load_framelayout_detail.setVisibility(View.VISIBLE);
                detail_nonet_layout.setVisibility(View.VISIBLE);
                detail_refresh_button.setVisibility(View.VISIBLE);
                // Replaces any earlier panel listener, because a view holds one click listener.
                // Example: after starting offline, the panel reloads the configured URL, but once
                // a page X fails, a tap reloads X instead.
                final String failedUrl = url;
                load_framelayout_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                            load_framelayout_detail.setVisibility(View.GONE);
                            wv_show.loadUrl(failedUrl);
                        } else {
                            ToastUtils.showShort(getActivity(), "网络不给力");
                        }
                    }
                });
                wv_show.setVisibility(View.GONE);
            } else {
                // With no flag set, the load counts as a success and the WebView is shown.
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
            // Only the flag is set; onPageFinished, which still runs for the failed page, shows
            // the panel and sets the retry.
            loadError = true;
            System.out.println("onReceivedError=");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops the load rather than going on past the certificate error; a toast
            // reports the failure.
            handler.cancel();
            detail_progress_framelayou.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            System.out.println("onReceivedSslError=");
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
        // Passes activity results to Umeng's share SDK so that umShareListener is called back
        // after the platform app returns.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each platform button dismisses the sheet first and then shares, with an index that
     * sharePlatform maps to a platform.
     */
    private void showShareDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_bottom_sheet, null);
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
     * Builds the share content from the WebView's current URL and title. A null or empty title
     * leaves the fields unset, and a title starting with "http" gets fixed app text. Longer titles
     * are cut to 50 characters, so an 80-character title gives its first 50.
     */
    private UMWeb setWeb() {
        String url = this.wv_show.getUrl();
        String oriUrl = this.wv_show.getOriginalUrl();
        String title = this.wv_show.getTitle();

        UMWeb webImage = new UMWeb(url);
        webImage.setThumb(new UMImage(getActivity(),
                R.mipmap.ic_launcher));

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
        return webImage;
    }
    /**
     * Indexes 1 to 4 map to WEIXIN, WEIXIN_CIRCLE, SINA and QQ; other values share nothing, and
     * each share() sends directly to its platform.
     */
    private void sharePlatform(UMWeb webImage,int index) {
        com.umeng.socialize.shareboard.ShareBoardConfig shareConfig = new com.umeng.socialize.shareboard.ShareBoardConfig();
        shareConfig.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        shareConfig.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        shareConfig.setCancelButtonVisibility(true);
        shareConfig.setIndicatorVisibility(false);
        if(index==1){
            new ShareAction(getActivity())
                    .withMedia(webImage)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share();

        }else if(index==2){
            new ShareAction(getActivity())
                    .withMedia(webImage)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener).share();
        }else if(index==3){
            new ShareAction(getActivity())
                    .withMedia(webImage)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener).share();
        }else if(index==4){
            new ShareAction(getActivity())
                    .withMedia(webImage)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener).share();
        }
    }
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            // Only success records the "Forward" event; error, cancel and start record nothing.
            MobclickAgent.onEvent(getActivity(), "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A failed share is only logged with its platform, and no analytics event is recorded.
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };
}
