/*
 * Runs an in-app browser on a dsbridge DWebView: it loads the URL from the launching Intent,
 * exposes native calls such as token lookup, login, sharing and payment to page JavaScript, and
 * decides per link whether to load it in place, in a new window or in an outside viewer. Payment
 * starts when WebViewJsApi calls back setOrderId. That fetches the order, shows a PaywayDialog,
 * and then either sends a WeChat PayReq or runs the Alipay SDK on a worker thread. The worker
 * thread posts its result to mHandler, which broadcasts paySuccess or payFail over EventBus to
 * onGetStickyEvent. The back button, the navigation client and goBack share the isBacking flag.
 * The two file-chooser callbacks are held until onActivityResult answers them.
 */
package com.raltetix.news.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.common.LocalConstants;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.messageevent.MessageEvent;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.alipay.AuthResult;
import com.raltetix.news.wangYangMing.alipay.PayResult;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.homenews.model.dianji.Data;
import com.raltetix.news.wangYangMing.homenews.model.dianji.DianjiBean;
import com.raltetix.news.widget.PaywayDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMWeb;

import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.CompletionHandler;

/**
 * Also acts as WebViewJsApi's WebViewApiHandle, so the JS bridge object can call back into this
 * screen to toggle pull-to-refresh, start a payment with an order id, or report success.
 */
public class WebActivity extends BaseAppActivity implements View.OnClickListener, WebViewJsApi.WebViewApiHandle {

    /**
     * Request code for the system file picker; the login screen uses the literal 101 instead, so
     * onActivityResult tells them apart by these two values.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Message.what values understood by mHandler: the Alipay pay thread sends SDK_PAY_FLAG, and
     * SDK_AUTH_FLAG selects the authorization branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    protected DWebView webview;
    private LinearLayout lineProgress;
    private TextView titleName;
    /**
     * Title from the launching Intent, used when the header share button builds its card;
     * onReceivedTitle changes only the TextView, not this field.
     */
    private String title;
    /**
     * Start URL after LocalConstants.getMode conversion; the header share button shares it, and
     * the link filter keeps any link it contains as a substring in the same window.
     */
    private String url;
    /**
     * Link policy from the "anchor_open_new" extra: "1" opens in-app links in a new WebActivity,
     * "2" hands them to an outside viewer, and anything else, null included, loads them in place.
     */
    private String anchorOpenNew;
    private String append;
    /**
     * Share thumbnail from the "img" extra; "1", null or empty fall back to the launcher icon.
     */
    private String img;
    private boolean shouldBackDirect = false;
    private WebViewJsApi webViewJsApi;
    /**
     * True for 500 ms after goBack starts a history step, so a page that navigates on its own
     * right after the back step can be stepped over.
     */
    private boolean isBacking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Created before anything else so the WeChat pay path in showPaywayDialog always has an
        // API object to register and send through.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // Guarded because registering the same subscriber twice makes EventBus throw; onDestroy
        // undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only API 21 and 22 get an explicitly colored status bar here; from API 23 on, the
            // light status bar flag set below handles the look instead.
            if (Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#cd020a"));
            }
        }
        // setSystemUiVisibility replaces the whole flag set, so on API 21–22 this drops
        // LAYOUT_STABLE set above and keeps only light-status-bar and layout-fullscreen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.web);

        // The first child of the content frame is the root of R.layout.web; InitSystemBar receives
        // it after setContentView has inflated it.
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        InitSystemBar.initSystemBar(this, mChildView);
        lineProgress = (LinearLayout) findViewById(R.id.lineprogress);
        titleName = (TextView) findViewById(R.id.titleName);
        webview = (DWebView) findViewById(R.id.webv);
        back_web = (ImageView) findViewById(R.id.back_web);
        share = (ImageView) findViewById(R.id.share);
        back_web.setOnClickListener(this);
        share.setOnClickListener(this);
        // Needs the webview field assigned first, since WebViewJsApi is built around it.
        initWebViewHandles();

        webview.setWebChromeClient(new MyWebChromeClient());
        webview.getSettings().setJavaScriptEnabled(true);
        // Lets page script call window.open without a user gesture.
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        //阻止webview中密码的明文储存
        webview.getSettings().setSavePassword(false);
        //允许加载网络图片
        webview.getSettings().setBlockNetworkImage(false);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置混合内容模式
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Every extra may be null; openWebWindow, for example, sets no "url" extra.
        Intent intent = getIntent();
        title = intent.getStringExtra("titleName");
        titleName.setText(title);

        url = intent.getStringExtra("url");
        anchorOpenNew = intent.getStringExtra("anchor_open_new");
        img = intent.getStringExtra("img");

        Log.d("bug", "" + intent.getStringExtra("showTitle"));
        if (intent.getStringExtra("showTitle") != null) {
            titleName.setVisibility(View.VISIBLE);
        }

        titleName.setVisibility(View.VISIBLE);
        // The converted URL is stored back in the field, so later comparisons and the share button
        // use the converted form.
        url = LocalConstants.getMode(url);
        // Publishes this activity's @JavascriptInterface methods (getToken, openLogin, dopay,
        // share) to page script under the name "java".
        webview.addJavascriptInterface(this, "java");
        // Empty bridge method registered only so pages can detect the app by the presence of
        // "__isTycomApp__".
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void __isTycomApp__(Object msg, CompletionHandler<JSONObject> handler) {
            }
        }, "__isTycomApp__");

        webview.loadUrl(url);
        DWebView.setWebContentsDebuggingEnabled(false);
        // Returning true from shouldOverrideUrlLoading means this code handled the link itself;
        // returning false lets the WebView load it unchanged.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri uri = Uri.parse(url);
                Log.d("bug", "url:" + url);
                //拦截 js:// 协议的网址
                if (uri.getScheme().equals("js")) {
                    if (uri.getAuthority().equals("webview")) {
                        System.out.println("js调用了Android的方法");
                    }
                    return true;
                }
                // Outside links (no base from localApps anywhere in the URL) load directly in this
                // WebView with no getMode conversion.
                if(isLocalType(url)==false)
                {
                    return false;
                }

                String modeUrl = LocalConstants.getMode(url);
                Log.d("bug", "url:" + modeUrl);
                // Login pages, and links that are a substring of the start URL (for example, the
                // start URL with its query cut off), fall through to be loaded in place below.
                if (url.indexOf("/login") >= 0 || WebActivity.this.url.indexOf(url) >= 0)//登录、登录过程中由内部打开
                {

                } else if (anchorOpenNew != null && anchorOpenNew.equals("1"))//在新窗口打开
                {
                    openWebUrlWindow(WebActivity.this, url, true);
                    return true;
                } else if ((anchorOpenNew != null && anchorOpenNew.equals("2"))||url.toLowerCase().indexOf(".pdf")>0||url.toLowerCase().indexOf(".docx")>0||url.toLowerCase().indexOf(".doc")>0||
                        url.toLowerCase().indexOf(".xlsx")>0||url.toLowerCase().indexOf(".xls")>0||url.toLowerCase().indexOf(".zip")>0||url.toLowerCase().indexOf(".rar")>0) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // An UNKNOWN_TYPE hit test within 500 ms of a back step means the page navigated
                // without a tapped link, so goBack is called again to step over it; isBacking is
                // then cleared either way.
                if (isRedirection(view) && isBacking){
                    goBack();
                    isBacking = false;
                    return true;
                }else{
                    isBacking = false;
                }

                // Loads the getMode-converted URL rather than the raw one, so in-app links use the
                // same conversion as the start URL.
                view.loadUrl(modeUrl);
                return true;
            }




            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // 向页面注入 window.__isTycomApp__ 标记
                webview.evaluateJavascript("(function(){"
                        + "if(window.__isTycomApp__){return};"
                        + "window.__isTycomApp__=true;"
                        + "})()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.i("onLoadResource", new Date().toString());
                    }
                });
                super.onLoadResource(view, url);
            }
        });


        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                // finishRefresh runs at once, so the spinner hides before the reloaded page has
                // finished.
                webview.reload();
                refreshlayout.finishRefresh();
            }
        });
        // Only pull-down refresh is used; setPullDownAble can switch even that off from page
        // script.
        refreshLayout.setEnableLoadMore(false);//是否开启上拉加载功能

    }

    /**
     * Reads the WebView's last hit test. UNKNOWN_TYPE is taken to mean the current navigation did
     * not come from a tapped link or image.
     */
    private boolean isRedirection(WebView view) {
        WebView.HitTestResult hitTestResult = view.getHitTestResult();
        if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE){
            return true;
        }else{
            return false;
        }
    }

    /**
     * When isTrue is false nothing changes, and the refresh button keeps whatever visibility its
     * layout gives it.
     */
    void setRefresh(View view, boolean isTrue) {
        if (isTrue) {
            ImageView refresh = (ImageView) view.findViewById(R.id.refresh);
            refresh.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(this);
        }
    }

    private void initWebViewHandles() {
        // The activity is passed both as context and as WebViewApiHandle, and the object is added
        // with a null namespace so its methods are callable by plain name; onDestroy also
        // unregisters it from EventBus.
        webViewJsApi = new WebViewJsApi(this, webview, this);
        webview.addJavascriptObject(webViewJsApi, null);
    }


    /**
     * Called on a WebView bridge thread, so the WebView work is moved to the main thread. The
     * answer goes back by calling the page's tycom.native.getTokenCallback with the token in
     * single quotes.
     */
    @JavascriptInterface
    public void getToken() {
        //通过runOnUiThread()方法回到主线程
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d("bug", "调用了getToken方法");

                String token = BaseApp.getToken();
                // The token is replaced by an empty string when none is stored or when the current
                // page's URL does not begin with one of the localApps bases (see isAppOrigin).
                if (token == null || !isAppOrigin(webview.getUrl()))
                    token = "";
                webview.loadUrl("javascript:tycom.native.getTokenCallback('" + token + "')");
            }
        });
    }

    private static void showAlert(Context c, String msg) {
        showAlert(c, msg, null);
    }

    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    public static final String TARGET_ID = "";

    /**
     * A null onDismiss simply means nothing runs when the dialog closes.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * Starts the login screen with request code 101; onActivityResult sends the new token to the
     * page when login returns result code 2.
     */
    @JavascriptInterface
    public void openLogin() {

        Log.d("bug", "调用了openLogin方法");

        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.putExtra("comeFrom", "webView");
        startActivityForResult(intent, 101);
    }

    @JavascriptInterface
    public void dopay(Object arg, CompletionHandler<org.json.JSONObject> handler) {

        Log.d("ddd",arg.toString());



    }


    /**
     * Expects a JSON object string with linkUrl, title, imageUrl and content; missing keys come
     * back null, and fenxiang fills defaults for them.
     */
    @JavascriptInterface
    public void share(String params) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
        jsonObject.get("imageUrl");
        Log.d("bug", "params=" + params);
        String linkUrl = jsonObject.getString("linkUrl");
        String shareTitle = jsonObject.getString("title");
        String imageUrl = jsonObject.getString("imageUrl");
        String content = jsonObject.getString("content");
        fenxiang(imageUrl, linkUrl, shareTitle, content);//分享

    }

    /**
     * Builds a share card and opens the board through share1, whose listener calls the page back.
     * A null or empty title becomes "分享", and the content is then replaced too, even if it was
     * supplied. A title of 50 or more characters is cut to its first 10, and content of 50 or more
     * to its first 50. Example: a 60-character title gives a 10-character title.
     */
    void fenxiang(String ximageUrl, String linkUrl, String shareTitle, String content) {
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络不给力");
        } else {
            UMWeb web = new UMWeb(linkUrl);//分享的网址
            com.umeng.socialize.media.UMImage umImage;

            // "1" is a sentinel for the launcher icon, the same as null or empty; any other value
            // is treated as an image URL.
            if (ximageUrl != null && !ximageUrl.equals("")) {
                if (ximageUrl.equals("1")) {
                    umImage = new com.umeng.socialize.media.UMImage(WebActivity.this, R.mipmap.ic_launcher);
                } else {
                    umImage = new com.umeng.socialize.media.UMImage(WebActivity.this, ximageUrl);//分享的图片
                }
            } else {
                umImage = new com.umeng.socialize.media.UMImage(WebActivity.this, R.mipmap.ic_launcher);
            }

            web.setThumb(umImage);//分享的图片
            if (shareTitle == null || shareTitle.equals("")) {
                shareTitle = "分享";
                content = "精彩内容，不容错过！";
            }
            if (shareTitle.length() >= 50) {
                shareTitle = shareTitle.substring(0, 10);
            }
            web.setTitle(shareTitle);//分标题

            // A single space rather than an empty string is used as the description when none is
            // given.
            if (content == null || content.equals("")) {
                content = " ";
            }
            if (content.length() >= 50) {
                content = content.substring(0, 50);
            }
            web.setDescription(content);//分享的内容

            share1(web);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed to Umeng first for every request code, so share board results reach the share
        // listeners whatever else happens here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101) {
            Log.d("bug", "requestCode=" + requestCode + ",resultCode=" + resultCode);
            if (resultCode == 2) {//跳到登录页面，登录成功后的回调
                runOnUiThread(new Runnable() {
                    public void run() {
                        String token = BaseApp.getToken();
                        if (token == null || !isAppOrigin(webview.getUrl()))
                            token = "";
                        webview.loadUrl("javascript:tycom.native.getTokenCallback('" + token + "')");
                    }
                });
            }
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {

            // Returns early when no chooser callback is waiting. The WebView always leaves exactly
            // one of the two set, depending on whether it used the legacy or the Lollipop chooser
            // API.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or missing data gives null, which the legacy callback is expected
            // to accept as "no file".
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                // Cleared after delivery so a later chooser starts fresh and the same callback is
                // not answered twice.
                uploadMessage = null;
            }

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover calls that come before onCreate has found the view.
        if (webview != null) {
            webview.onResume();
        }
    }

    /**
     * Runs on the main thread whatever thread posted the event. payFail (posted by mHandler and by
     * the dialog's cancel and close paths) dismisses the payment dialog; paySuccess does nothing
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(MessageEvent messageEvent) {
        if (messageEvent.getType().equals("paySuccess")) {


        } else if (messageEvent.getType().equals("payFail")) {
            if (paywayDialog != null) {
                paywayDialog.dismiss();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after super.onDestroy, and then both subscribers are
        // unregistered so EventBus keeps no reference to the finished activity.
        super.onDestroy();
        if (webview != null) {
            webview.destroy();
        }
        EventBus.getDefault().unregister(this);
        if (webViewJsApi != null) {
            EventBus.getDefault().unregister(webViewJsApi);
        }
    }


    @Override
    public void onBackPressed() {

        // With history, back goes through goBack, which may still finish the screen if
        // WebViewJsApi asks for a direct exit.
        if(webview.canGoBack()){
            goBack();
        }
        else{

            super.onBackPressed();
        }
    }

    private ImageView back_web;
    private ImageView share;
    private ValueCallback<Uri> uploadMessage;
    private RefreshLayout refreshLayout;
    public static final String PID = "YOUR_ALIPAY_PID";
    /**
     * Alipay order string from the server. Once set it is reused by later Alipay choices without
     * fetching again, since aliPayWay fetches only when it is null or empty.
     */
    public String orderInfo = "";
    private String orderId;
    private IWXAPI msgApi;
    /**
     * Holds the latest payment dialog, so the handler and event callbacks can dismiss whichever
     * one is showing.
     */
    private PaywayDialog paywayDialog;
    /**
     * Built during construction on the main thread, so handleMessage runs there even though the
     * Alipay result arrives from a worker thread. The pay branch dismisses the dialog and turns
     * the SDK result into a paySuccess or payFail EventBus event.
     */
    @SuppressLint("HandlerLeak")


    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (paywayDialog != null) {
                        paywayDialog.dismiss();
                    }
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Other screens also receive this event through EventBus; here
                        // onGetStickyEvent does nothing for paySuccess.
                        EventBus.getDefault().post(new MessageEvent("paySuccess","支付宝支付成功"));

                    } else {
                        EventBus.getDefault().post(new MessageEvent("payFail",""+payResult));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(WebActivity.this, getString(R.string.auth_success) + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(WebActivity.this, getString(R.string.auth_failed) + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /*友盟分享*/
    private UMShareListener umShareListener1 = new UMShareListener() {
        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            Log.d("bug", "platform1" + platform);
            webview.loadUrl("javascript:tycom.native.shareCallback()");
        }

        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            Log.d("bug", "platform2" + platform);
            Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(WebActivity.this, "Forward");//分享统计
            webview.loadUrl("javascript:tycom.native."+"shareCallback()");
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
            Log.d("bug", "platform3" + platform);
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            Log.d("bug", "platform4" + platform);
        }
    };
    /**
     * Listener for the header share button: only a successful share is recorded as a "Forward"
     * analytics event, and the page is not told.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            MobclickAgent.onEvent(WebActivity.this, "Forward");

        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        }


    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_web:
                goBack();
                break;
            case R.id.refresh:
                webview.reload();
                break;
            // Shares the start URL with the Intent's title and image. A title of 50 or more
            // characters gives a 10-character card title and a 50-character description; shorter
            // titles are used for both. Example: a 60-character title gives title chars 0–9 and
            // description chars 0–49.
            case R.id.share:

                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, "网络不给力");
                } else {
                    UMWeb web = new UMWeb(url);//分享的网址

                    com.umeng.socialize.media.UMImage umImage;

                    if (img != null && !img.equals("")) {
                        if (img.equals("1")) {
                            umImage = new com.umeng.socialize.media.UMImage(WebActivity.this, R.mipmap.ic_launcher);
                        } else {
                            umImage = new com.umeng.socialize.media.UMImage(WebActivity.this, img);//分享的图片
                        }
                    } else {
                        umImage = new com.umeng.socialize.media.UMImage(WebActivity.this, R.mipmap.ic_launcher);
                    }
                    web.setThumb(umImage);//分享的图片

                    if (title != null && !title.equals("")) {
                        if (title.length() >= 50) {
                            web.setTitle(title.substring(0, 10));//分标题
                            web.setDescription(title.substring(0, 50));//分享的内容
                        } else {
                            web.setTitle(title);
                            web.setDescription(title);
                        }
                    } else {
                        web.setTitle("分享");
                        web.setDescription("精彩内容，不容错过！");
                    }
                    share(web);
                }
                break;
        }
    }

    /**
     * WebViewJsApi can ask for the screen to close instead of stepping back. Otherwise a history
     * step sets isBacking, and a main-thread Handler clears it 500 ms later; that window is when
     * shouldOverrideUrlLoading treats an untapped navigation as a redirect to skip.
     */
    private void goBack() {
        if (webViewJsApi.shouldBackDirect()) {
            finish();
        } else {
            if(webview.canGoBack()){
                isBacking = true;
                webview.goBack();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isBacking = false;
                    }
                },500);
                Log.i("debugger goBack","");
            }else{
                finish();
            }
        }
    }

    /**
     * 需要加载的域名网址
     *
     * @return 数组类型 支持多个
     */
    private String[] localApps() {
        // A new array is built on each call; isLocalType calls this twice per loop pass.
        String[] urls = {"http://www.site.example","https://www.site.example","http://app.site.example:3280"};
        return urls;
    }

    /**
     * Accepts a URL only if it starts with a base and the next character ends the origin: '/',
     * '?', '#' or ':' before a port. Example: a base followed by "/news" passes, but the same base
     * followed by ".evil.test" fails, because '.' continues the host name. A null URL, or one
     * equal to a base, is handled before charAt is reached.
     */
    private boolean isAppOrigin(String pageUrl) {
        if (pageUrl == null)
            return false;
        for (String base : localApps()) {
            if (pageUrl.startsWith(base)) {
                if (pageUrl.length() == base.length())
                    return true;
                char next = pageUrl.charAt(base.length());
                if (next == '/' || next == '?' || next == '#' || next == ':')
                    return true;
            }
        }
        return false;
    }

    /**
     * Looser than isAppOrigin: the base may appear anywhere in the URL, so a link that carries a
     * base inside its query string also counts as local.
     */
    private boolean isLocalType(String url) {
        if (url == null)
            return false;
        for (int i = 0; i < localApps().length; i++) {
            String mString = localApps()[i];
            if (url.contains(mString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Header share board with WEIXIN, WEIXIN_CIRCLE and SINA, reported to umShareListener.
     */
    private void share(UMWeb web) {

        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(WebActivity.this).withMedia(web)
                .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE, com.umeng.socialize.bean.SHARE_MEDIA.SINA)
                .setCallback(umShareListener).open(config);
    }

    /**
     * Same board as share, with QQ added and umShareListener1 as the callback, so the page is
     * called back.
     */
    private void share1(UMWeb web) {

        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        new ShareAction(WebActivity.this).withMedia(web)
                .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE, com.umeng.socialize.bean.SHARE_MEDIA.SINA, com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                .setCallback(umShareListener1).open(config);
    }

    @Override
    public void setPullDownAble(boolean isAble) {
        // Null-checked because the bridge can call this before onCreate has assigned
        // refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(isAble);
        }
    }

    /**
     * Stores the id, fetches the order, and shows the payment dialog only when the server code is
     * "success"; any other code shows nothing. orderInfo is not reset here.
     */
    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;

        Commrequest.getOrderInfo(this, orderId, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int id) {
                DianjiBean dianjiBean = JSON.parseObject(baseJsonBean.object, DianjiBean.class);
                if (dianjiBean.getCode().equals("success")) {
                    Data data = dianjiBean.getData();

                    showPaywayDialog(WebActivity.this, orderId, data);
                }
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String error) {
                ToastUtils.show(WebActivity.this, "网络出现问题，请稍后重新尝试", 1000);
            }


        });
    }

    @Override
    public void paySuccess() {

    }

    /**
     * The dialog is shown before its click listener is attached. Cancel and close both post
     * payFail, which makes onGetStickyEvent dismiss the dialog again.
     */
    private void showPaywayDialog(final Context context, final String orderId, final Data data) {
        paywayDialog = new PaywayDialog(WebActivity.this, data);
        paywayDialog.setCanceledOnTouchOutside(true);
        paywayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                EventBus.getDefault().post(new MessageEvent("payFail","取消支付"));
                paywayDialog.dismiss();
            }
        });
        paywayDialog.show();
        paywayDialog.setClickListener(new PaywayDialog.ClickInterface() {

            @Override
            public void wxPay() {
                paywayDialog.dismiss();

                // Fetches the WeChat prepay fields for this order; the app id is registered just
                // before sending, and the request is sent only when the response carries data.
                Commrequest.getOrderWxInfo(context, orderId, new ResponseListener() {
                    @Override
                    public void onResponse(BaseJsonBean baseJsonBean, int id) {

                        DianjiBean dianjiBean = JSON.parseObject(baseJsonBean.object, DianjiBean.class);
                        if (dianjiBean.getCode().equals("success")) {
                            msgApi.registerApp("YOUR_WECHAT_APP_ID");

                            com.raltetix.news.wangYangMing.homenews.model.dianji.Data data = dianjiBean.getData();
                            if (data != null) {
                                PayReq payReq = new PayReq();
                                payReq.appId = data.getAppid();
                                payReq.partnerId = data.getPartnerid();
                                payReq.prepayId = data.getPrepayid();
                                // Fixed package value sent with every request; the numeric
                                // timestamp is turned into the String that PayReq needs.
                                payReq.packageValue = "Sign=WXPay";
                                payReq.nonceStr = data.getNoncestr();
                                payReq.timeStamp = data.getTimestamp() + "";
                                payReq.sign = data.getSign();
                                msgApi.sendReq(payReq);
                            }
                        } else {
                            // A toast appears only when the failure message is empty; a failure
                            // with a message is shown nowhere.
                            if (TextUtils.isEmpty(dianjiBean.getMsg())) {
                                ToastUtils.show(WebActivity.this, "网络出现问题，请稍后重新尝试", 1000);
                            }

                        }


                    }

                    @Override
                    public void onFailure(BaseJsonBean baseJsonBean, String error) {
                        ToastUtils.show(WebActivity.this, "网络出现问题，请稍后重新尝试", 1000);
                    }
                });

            }

            @Override
            public void aliPayWay() {
                paywayDialog.dismiss();
                if (orderInfo != "" && orderInfo != null) {
                    alipayOrder();
                } else {
                    Commrequest.getAliInfo(context, orderId, new ResponseListener() {
                        @Override
                        public void onResponse(BaseJsonBean baseJsonBean, int id) {
                            JSONObject jsonObject = JSON.parseObject(baseJsonBean.object);
                            if (jsonObject.getString("code").equals("success")) {
                                orderInfo = jsonObject.getString("data");
                                alipayOrder();
                            }
                        }

                        @Override
                        public void onFailure(BaseJsonBean baseJsonBean, String error) {
                            ToastUtils.show(WebActivity.this, "网络出现问题，请稍后重新尝试", 1000);
                        }
                    });
                }
            }

            @Override
            public void close() {
                EventBus.getDefault().post(new MessageEvent("payFail","取消支付"));
                paywayDialog.dismiss();
            }
        });


    }

    /**
     * 支付宝支付
     */
    private void alipayOrder() {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result
        // map is sent to mHandler as SDK_PAY_FLAG for main-thread handling.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WebActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Loads every link in the same WebView with no filtering, unlike the anonymous client set in
     * onCreate.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar shows only for progress 1 to 39; 0, and anything from 40 up (for example
            // 55), hides it.
            if (newProgress > 0 && newProgress < 40) {
                lineProgress.setVisibility(View.VISIBLE);
            } else {
                lineProgress.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Replaces the Intent title on screen with the page's own title whenever one arrives.
            titleName.setText(title);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            uploadMessage = uploadMsg;
            openImageChooserActivity("image/*");
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
            Log.d("bug", " acceptType=" + acceptType);
            openImageChooserActivity(acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            uploadMessage = uploadMsg;
            Log.d("bug", " acceptType=" + acceptType);
            openImageChooserActivity(acceptType);
        }

        /**
         * FileChooserParams is turned into JSON with fastjson just to read acceptTypes, and only
         * the first type is used. Returning true commits this activity to answering the callback
         * in onActivityResultAboveL.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            JSONObject object = JSON.parseObject(JSON.toJSONString(fileChooserParams));
            String acceptType = (String) object.getJSONArray("acceptTypes").get(0);
            openImageChooserActivity(acceptType);
            return true;
        }
    }

    /**
     * Pending Lollipop-and-later chooser callback; it is cleared after each answer so the WebView
     * can open a chooser again.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the picker to content that can be opened as
     * a stream; the result returns under FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType);
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }


    /**
     * On RESULT_OK, multi-select ClipData gives one Uri per item (3 items give 3 Uris), but a
     * non-null data string then replaces them with a single Uri. Cancel gives null, which still
     * has to be delivered so the WebView can accept the next chooser request.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int index = 0; index < clipData.getItemCount(); index++) {
                        ClipData.Item item = clipData.getItemAt(index);
                        results[index] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * NEW_TASK lets callers start the screen from a non-activity context; the mode goes in the
     * "type" extra and the title only when non-empty.
     */
    public static void openWebWindow(Context context, String openMode) {

        openWebWindow(context, openMode, null);
    }

    public static void openWebWindow(Context context, String openMode, String title) {

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("type", openMode);
        if (title != null && title.length() > 0) {
            intent.putExtra("titleName", title);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * REORDER_TO_FRONT brings a running WebActivity forward instead of stacking another one; "img"
     * feeds the header share thumbnail.
     */
    public static void openWebWindowByContent(Context context, String url, String title, String img) {

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("htmldata", url);
        intent.putExtra("titleName", title);
        intent.putExtra("img", img);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts a screen with only a URL, so the title and thumbnail use their defaults.
     */
    public static void openWebUrlWindow(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWebUrlWindow(Context context, String url, boolean refresh) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("refresh", refresh);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sets anchor_open_new to "1", so in-app links on the new page also open in further
     * WebActivity windows.
     */
    public static void openWebUrlWindowOpenNewWinow(Context context, String url, boolean refresh) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("refresh", refresh);
        intent.putExtra("anchor_open_new", "1");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
