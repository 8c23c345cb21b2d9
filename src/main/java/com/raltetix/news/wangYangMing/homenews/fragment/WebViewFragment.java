/*
 * Shows a web page inside a fragment and links it to native features. onCreateView builds the
 * WebView. It registers this fragment as the JavaScript object "java" and also registers a
 * WebViewJsApi object. It then loads either a URL chosen from the subject code in the arguments or
 * HTML taken from the host activity's intent. Every link the page follows opens in a new
 * WebActivity rather than in this view. The page calls getToken, openLogin and share through the
 * bridge, and native code answers by loading javascript: URLs that call tycom.native callbacks.
 * The url field set in onCreateView is later the reference for isPageFromOwnHost and the link
 * shared by onClick.
 */
package com.raltetix.news.wangYangMing.homenews.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.activity.WebViewJsApi;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.LocalConstants;
import com.raltetix.news.interfaces.BackFragmentInterface;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.SubjectCodeQueryUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.components.touchfixwebview.TouchFixWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import org.greenrobot.eventbus.EventBus;

public class WebViewFragment extends BaseAppFragment implements View.OnClickListener,
        WebViewJsApi.WebViewApiHandle, BackFragmentInterface {
    /**
     * Assigned in onCreateView; the lifecycle methods check it for null, while onBackPressed and
     * the JavaScript callbacks use it without a check.
     */
    protected TouchFixWebView webview;
    private View mVRoot;
    private LinearLayout lineProgress;
    /**
     * Start URL chosen in onCreateView; isPageFromOwnHost compares the current page against it,
     * and onClick shares it.
     */
    private String url;
    /**
     * Starts empty so the equals checks in onCreateView and onResume have a value when the
     * fragment has no arguments.
     */
    private String subjectCode = "";
    /**
     * Thumbnail for onClick sharing, read from the intent extra "img"; empty or "1" means the
     * launcher icon is used instead.
     */
    private String img;
    private String append;
    /**
     * First read from the intent extra titleName, then replaced by the KEY argument whenever
     * arguments exist.
     */
    private String title;
    private static final String KEY = "key";
    private static final String CODE = "code";

    /**
     * 刷新控件
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Stores key as the page title and code as the subject code that selects the start URL in
     * onCreateView.
     */
    public static WebViewFragment newInstance(String key, String code) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, key);
        bundle.putString(CODE, code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is inflated once and reused when the view is recreated; it must be
        // detached from its old parent first, because a view can have only one parent.
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.fragment_web, null);
        }
        ViewGroup parent = (ViewGroup) mVRoot.getParent();
        if (parent != null) {
            parent.removeView(mVRoot);
        }
        lineProgress = (LinearLayout) mVRoot.findViewById(R.id.lineprogress);
        webview = (TouchFixWebView)
                mVRoot.findViewById(R.id.webv);
        webview.setWebChromeClient(new MyWebChromeClient());
        // JavaScript, window opening and DOM storage are enabled for the page and its bridges;
        // SINGLE_COLUMN with overview mode fits content to the screen width; password saving is
        // off.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setSavePassword(false);
        // Must run after webview is found, because WebViewJsApi is constructed around it.
        initWebViewHandles();
        webview.getSettings().setBlockNetworkImage(false);
        // Secure pages may not load insecure scripts; insecure images still load. setMixedContentMode
        // exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The host activity's intent supplies title, img, type and htmldata; arguments, when
        // present, override the title.
        Intent intent = getActivity().getIntent();
        title = intent.getStringExtra("titleName");
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(KEY);
            subjectCode = args.getString(CODE);
        }
        // Only four subject codes give a URL, for example "shiji" yields the static base URL
        // followed by the path from SubjectCodeQueryUtil.getShiJi; any other code passes the
        // still-unset url to getMode.
        if (subjectCode.equals("cangshuguan")) {
            url = UrlUtil.getStaticUrl(getContext()) + SubjectCodeQueryUtil.getCSG(getContext());
        } else if (subjectCode.equals("shiji")) {
            url = UrlUtil.getStaticUrl(getContext()) + SubjectCodeQueryUtil.getShiJi(getContext());
        } else if (subjectCode.equals("yishutuan")) {
            url = UrlUtil.getStaticUrl(getContext()) + SubjectCodeQueryUtil.getYiShuTuan(getContext());
        } else if (subjectCode.equals("ldym")) {
            url = UrlUtil.getStaticUrl(getContext()) + SubjectCodeQueryUtil.getLDYM(getContext());
        }
        url = LocalConstants.getMode(url);

        //向WebView里面添加接口
        webview.addJavascriptInterface(this, "java");

        img = intent.getStringExtra("img");
        // With no URL the content comes from the intent: type "content" loads the htmldata extra
        // as HTML, and any other type shows a fixed placeholder text.
        if (TextUtils.isEmpty(url)) {
            String type = intent.getStringExtra("type");
            if (type != null && type.equals("content")) {//详情页面
                String content = intent.getStringExtra("htmldata");
                webview.loadDataWithBaseURL(null, content,
                        "text/html", "utf-8", null);
            } else {
                webview.loadDataWithBaseURL(null,
                        "暂无数据", "text/html", "utf-8", null);
            }
        } else {
            webview.loadUrl(url);
        }
        // Diverts every navigation the page attempts: the URL passes through getMode and opens in
        // a new WebActivity, and returning true keeps this WebView on its current page.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("bug", "url:" + url);
                url = LocalConstants.getMode(url);
                Log.d("bug", "url:" + url);
                Context context = getActivity();
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", url);
                getActivity().startActivity(intent);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Runs on each resource load to mark the page with window.__isTycomApp__; the
                // script returns early when the flag is already set, so repeated calls leave it
                // unchanged.
                webview.evaluateJavascript("(function(){if(window.__isTycomApp__){return};window.__isTycomApp__=true;})()",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                Log.i("onLoadResource", s);
                            }
                        });
                super.onLoadResource(view, url);
            }
        });

        refreshLayout = (SmartRefreshLayout) mVRoot.findViewById(R.id.refreshLayout);
        // Pull-to-refresh reloads the page and ends the refresh animation immediately, without
        // waiting for the load to finish.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                webview.reload();
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        return mVRoot;
    }

    private WebViewJsApi webViewJsApi;

    /**
     * Passes this fragment as the WebViewApiHandle of a new WebViewJsApi; onDestroy later
     * unregisters that object from EventBus.
     */
    private void initWebViewHandles() {
        webViewJsApi = new WebViewJsApi(getActivity(),
                webview, this);
        webview.addJavascriptObject(webViewJsApi, null);
    }

    /**
     * Runs on a bridge thread rather than the UI thread, so the work is posted to the UI thread
     * before the WebView is touched. The token is sent only when one exists and the current page
     * has the same scheme, host and port as the start URL; otherwise getTokenCallback receives an
     * empty string.
     */
    @JavascriptInterface
    public void getToken() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("bug", "调用了getToken方法");
                String token = "";
                if (BaseApp.getToken() == null || !isPageFromOwnHost()) {
                    token = "";
                } else {
                    token = BaseApp.getToken();
                }
                webview.loadUrl("javascript:tycom.native.getTokenCallback('" + token + "')");
            }
        });
    }

    /**
     * Returns false when there is no WebView, start URL or current page URL. A page that differs
     * from the start URL only in path and in the letter case of its host matches; a different
     * scheme or a different explicit port does not.
     */
    private boolean isPageFromOwnHost() {
        if (webview == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String current = webview.getUrl();
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(current);
        return base.getScheme() != null && base.getHost() != null
                && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * The login is started from this fragment, so its result (request code 101) comes back to
     * this fragment's onActivityResult.
     */
    @JavascriptInterface
    public void openLogin() {
        Log.d("bug", "调用了openLogin方法");
        Intent intent = new Intent(getContext(), UserLoginActivity.class);
        intent.putExtra("comeFrom", "webView");
        // For this request, onActivityResult sends the token to the page again when the result
        // code is 2.
        startActivityForResult(intent, 101);
    }

    /**
     * Expects a JSON object with imageUrl, linkUrl, title and content, and ignores input that
     * parses to null. Parsing happens on the bridge thread, and the share board opens on the UI
     * thread.
     */
    @JavascriptInterface
    public void share(String params) {
        final JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject == null) {
            return;
        }
        jsonObject.get("imageUrl");
        Log.d("bug", "params=" + params);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fenxiang(jsonObject.getString("imageUrl"), jsonObject.getString("linkUrl"),
                        jsonObject.getString("title"), jsonObject.getString("content"));
            }
        });
    }

    /**
     * Builds the share card for shares requested by the page and opens it through share1; with no
     * network it shows a toast and stops.
     */
    void fenxiang(String img, String url, String title, String content) {
        if (!NetWorkUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showShort(getContext(), "网络不给力");
            return;
        }
        UMWeb web = new UMWeb(url);
        // An empty image or the value "1" falls back to the launcher icon; any other value is used
        // as the image source.
        if (img == null || img.equals("")) {
            web.setThumb(new com.umeng.socialize.media.UMImage(getContext(), R.mipmap.ic_launcher));
        } else {
            if (img.equals("1")) {
                web.setThumb(new com.umeng.socialize.media.UMImage(getContext(), R.mipmap.ic_launcher));
            } else {
                web.setThumb(new com.umeng.socialize.media.UMImage(getContext(), img));
            }
        }
        // Without a title, both title and description get fixed defaults and content is ignored.
        if (title == null || title.equals("")) {
            web.setTitle("分享");
            web.setDescription("精彩内容，不容错过！");
        } else {
            // A title of 50 or more characters keeps only its first 10, so a 60-character title
            // becomes 10 characters; content is cut to 50 by the same test, and empty content
            // becomes a single space.
            if (title.length() >= 50) {
                web.setTitle(title.substring(0, 10));
            } else {
                web.setTitle(title);
            }
            if (content == null || content.equals("")) content = " ";
            if (content.length() >= 50) {
                web.setDescription(content.substring(0, 50));
            } else {
                web.setDescription(content);
            }
        }
        share1(web);
    }

    /**
     * Opens a centered share board with a cancel button and no indicator, offering the same
     * targets as share(UMWeb) plus QQ; its results go to umShareListener1, which notifies the
     * page.
     */
    private void share1(UMWeb web) {
        com.umeng.socialize.shareboard.ShareBoardConfig share = new com.umeng.socialize.shareboard.ShareBoardConfig();
        share.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        share.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        share.setCancelButtonVisibility(true);
        share.setIndicatorVisibility(false);
        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,SHARE_MEDIA.QQ)
                .setCallback(umShareListener1)
                .open(share);
    }

    /**
     * The progress bar is shown only while progress is between 1 and 39; at 0 or at 40 and above
     * it is hidden, so it disappears before the page finishes.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progress > 0 && progress < 40) {
                lineProgress.setVisibility(View.VISIBLE);
            } else {
                lineProgress.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, progress);
        }
    }

    /**
     * Loads every requested URL in the same view instead of opening a new activity.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    /**
     * Only the "yishutuan" page takes over back presses, where MainActivity hosts it; onPause
     * always releases them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webview != null) {
            webview.onResume();
        }
        if (subjectCode.equals("yishutuan") && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBackFragmentInterface(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBackFragmentInterface(null);
        }
    }

    /**
     * Runs when the fragment is destroyed, not when its view is, so the reused mVRoot and its
     * WebView survive view recreation until this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.destroy();
        }
        if (webViewJsApi != null) {
            EventBus.getDefault().unregister(webViewJsApi);
        }
    }

    /**
     * Shares the start URL. Unlike fenxiang, the description is the title itself: a title of 50 or
     * more characters gives a 10-character title and a 50-character description, for example 60
     * characters give 10 and 50.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.share) {
            if (!NetWorkUtil.isNetworkAvailable(getContext())) {
                ToastUtils.showShort(getContext(), "网络不给力");
                return;
            }
            UMWeb web = new UMWeb(url);
            if (img == null || img.equals("")) {
                web.setThumb(new com.umeng.socialize.media.UMImage(getContext(), R.mipmap.ic_launcher));
            } else {
                if (img.equals("1")) {
                    web.setThumb(new com.umeng.socialize.media.UMImage(getContext(), R.mipmap.ic_launcher));
                } else {
                    web.setThumb(new com.umeng.socialize.media.UMImage(getContext(), img));
                }
            }
            if (title == null || title.equals("")) {
                web.setTitle("分享");
                web.setDescription("精彩内容，不容错过！");
            } else {
                if (title.length() >= 50) {
                    web.setTitle(title.substring(0, 10));
                    web.setDescription(title.substring(0, 50));
                } else {
                    web.setTitle(title);
                    web.setDescription(title);
                }
            }
            // Calls the share(UMWeb) overload, not the JavaScript share(String).
            share(web);
        }
    }

    /**
     * Same board layout as share1 but without QQ; results go to umShareListener, which only
     * records analytics.
     */
    private void share(UMWeb web) {
        com.umeng.socialize.shareboard.ShareBoardConfig share = new com.umeng.socialize.shareboard.ShareBoardConfig();
        share.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        share.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        share.setCancelButtonVisibility(true);
        share.setIndicatorVisibility(false);
        new ShareAction(getActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(umShareListener).open(share);
    }

    /**
     * Calls tycom.native.shareCallback both when sharing starts and when it succeeds, so one
     * successful share notifies the page twice; errors and cancels are only logged.
     */
    private UMShareListener umShareListener1 = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("bug","platform1" + platform);
            webview.loadUrl("javascript:tycom.native.shareCallback()");
            //分享开始的回调
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("bug","platform2" + platform);
            Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getContext(), "Forward");
            webview.loadUrl("javascript:tycom.native.shareCallback()");


        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("bug","platform3" + platform);
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d("bug","platform4" + platform);
        }
    };

    /**
     * Records a "Forward" analytics event on success; the other outcomes do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(getContext(), "Forward");


        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Every result is passed to UMShareAPI first so the share SDK sees results from its own
     * screens. For login request 101 with result code 2, the token is sent to the page under the
     * same rule as getToken.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            Log.d("bug", "requestCode=" + requestCode + ",resultCode=" + resultCode);
            if (resultCode == 2) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String token = "";
                        if (BaseApp.getToken() == null || !isPageFromOwnHost()) {
                            token = "";
                        } else {
                            token = BaseApp.getToken();
                        }
                        webview.loadUrl("javascript:tycom.native.getTokenCallback('" + token + "')");
                    }
                });
            }
        }
    }

    @Override
    public void paySuccess() {

    }

    /**
     * Lets the page turn pull-to-refresh on or off; the call is ignored until onCreateView has
     * created refreshLayout.
     */
    @Override
    public void setPullDownAble(boolean able) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(able);
        }
    }

    @Override
    public void setOrderId(String orderId) {

    }

    public static void openWebWindow(Context context, String type) {
        openWebWindow(context, type, null);
    }

    /**
     * 普通内容页
     */
    public static void openWebWindow(Context context, String type, String titleName) {
        // FLAG_ACTIVITY_NEW_TASK allows the activity to be started from a context that is not an
        // activity.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("type", type);
        if (titleName != null && titleName.length() > 0) {
            intent.putExtra("titleName", titleName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * 内容页（详情）
     */
    public static void openWebWindowByContent(Context context, String htmlContent, String titleName, String img) {
        // The HTML goes into both the url and htmldata extras; REORDER_TO_FRONT brings an existing
        // WebActivity in the task forward instead of stacking a new one.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", htmlContent);
        intent.putExtra("htmldata", htmlContent);
        intent.putExtra("titleName", titleName);
        intent.putExtra("img", img);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * 直接跳转url
     */
    public static void openWebUrlWindow(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns true when the WebView handled the press by going back in its history; false lets the
     * host handle it. The host calls this only after onResume has registered the fragment, which
     * happens for "yishutuan" pages.
     */
    @Override
    public boolean onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return false;
    }
}
