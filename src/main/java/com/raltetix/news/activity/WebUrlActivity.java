/*
 * Shows a news item in a WebView after first fetching its details as JSON: the launching intent's
 * web extra is the request address passed to Commrequest.getCommonJson. The response callbacks
 * never touch views; they post a message to the handler. Code 1 parses the JSON into a NewsDetail
 * and loads its url, while codes 3 and 404 turn the loading frame into a tap-to-retry area.
 * Sharing reads the same newsDetailBean to build a Umeng UMWeb card, shares it to the chosen
 * platform and then reports the share through Commrequest.collectAction. Static helpers start the
 * activity from any Context.
 */
package com.raltetix.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.NewsDetail;
import com.alibaba.fastjson.JSON;
import com.jpush.ExampleUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class WebUrlActivity extends BaseAppActivity implements OnClickListener {

    private LinearLayout lineProgress;
    private TextView titleName;
    protected WebView webview;


    private String url;
    private String title;
    private String img;
    private ImageView back_web;
    private FrameLayout loading_frame;
    private ProgressBar loading_progress;
    private ImageView share;
    private TextView refresh;
    /**
     * Null until the handler receives code 1. setWeb() and shareStory() dereference it, so the
     * share path depends on that load having completed.
     */
    private NewsDetail newsDetailBean;
    /**
     * Address of the detail JSON, kept so the retry tap can repeat the same request.
     */
    private String webJsonUrl;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it binds to the
     * main thread's looper and every view change below runs on the UI thread. Codes: 1 carries the
     * detail JSON string, 3 means no response bean at all, 404 means an empty payload.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String json = (String) msg.obj;
                    // fastjson maps the string onto NewsDetail; its url is what the WebView shows,
                    // and the same object later feeds the share card.
                    newsDetailBean = JSON.parseObject(json, NewsDetail.class);
                    setWeb(newsDetailBean.url);
                    share.setClickable(true);
                    loading_frame.setVisibility(View.GONE);
                    break;
                case 3:
                    setLoadingStatus();
                    ToastUtils.showShort(WebUrlActivity.this,
                            getResources().getString(R.string.no_net));
                    break;
                // Codes 404 and 3 both switch to the retry state; only 3 also shows the no-network
                // toast.
                case 404:
                    setLoadingStatus();
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if ((Build.VERSION_CODES.M > Build.VERSION.SDK_INT)) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // On API 21 and 22 only, the status bar gets a fixed hex color.
                window.setStatusBarColor(Color.parseColor("#2a9ef5"));
            }
        }
        //设置状态栏的字体的颜色
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.weburl_layout);
        InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        // Only the web extra is read here. It is the address of the detail JSON, not the page to
        // display.
        webJsonUrl = this.getIntent().getStringExtra("web");
        // initView has to run before getNews, so the WebView and loading views exist when the
        // reply reaches the handler.
        initView();
        getNews(webJsonUrl);

    }

    private void initView() {
        lineProgress = (LinearLayout) findViewById(R.id.lineprogress);
        titleName = (TextView) findViewById(R.id.titleName);
        webview = (WebView) findViewById(R.id.webv);
        back_web = (ImageView) findViewById(R.id.back_web);
        share = (ImageView) findViewById(R.id.share);
        share.setClickable(false);
        loading_frame = (FrameLayout) findViewById(R.id.loading_frame);
        loading_progress = (ProgressBar) findViewById(com.chad.library.R.id.loading_progress);
        refresh = (TextView) findViewById(R.id.refresh);

        back_web.setOnClickListener(this);
        share.setOnClickListener(this);
        // Both clients are installed before any loadUrl, so in-page links are routed through
        // MyWebViewClient from the first page on.
        webview.setWebChromeClient(new MyWebChromeClient());
        webview.setWebViewClient(new MyWebViewClient());

        // Enables JavaScript, script-opened windows and DOM storage for the loaded pages.
        // SINGLE_COLUMN together with overview mode sizes content to the screen width.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(
                true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setSavePassword(false);
        // The mixed-content setting exists only from API 21. MIXED_CONTENT_ALWAYS_ALLOW lets an
        // https page load http resources.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * The json parameter is the request address, not JSON text. The callbacks only build messages:
     * a non-empty object in onResponse gives code 1, and anything else gives 404.
     */
    private void getNews(String json) {
        Commrequest.getCommonJson(this, json, new ResponseListener() {

            @Override
            public void onResponse(BaseJsonBean news, int stocd) {
                System.out.println(news.object);
                if (news.object != null && !news.object.equals("")) {
                    Message msg = new Message();
                    msg.obj = news.object;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(404);
                }
            }

            // A failure that still carries a non-null object is handled like success (code 1). A
            // bean without an object gives 404, and a null bean gives 3, which the handler reports
            // with the no-network toast.
            @Override
            public void onFailure(BaseJsonBean news, String cont) {
                Message msg = new Message();
                if (null != news) {
                    if (news.object != null) {
                        msg.obj = news.object;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }

                } else {
                    msg.what = 3;
                    handler.sendMessage(msg);
                }

            }
        });
    }

    /**
     * Replaces the spinner with the refresh label and makes the whole loading frame a retry
     * button. Each call installs a new listener, replacing any earlier one.
     */
    private void setLoadingStatus() {
        loading_progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        loading_frame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
                // With a network, the retry repeats getNews with the saved webJsonUrl. Without
                // one, it restores the refresh label and toasts instead of sending.
                if (NetWorkUtil.isNetworkAvailable(WebUrlActivity.this)) {
                    getNews(webJsonUrl);
                } else {
                    loading_progress.setVisibility(View.GONE);
                    refresh.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(WebUrlActivity.this,
                            getResources().getString(R.string.no_net));
                    return;
                }
            }
        });
    }

    /**
     * Separate from the no-argument setWeb() below, which builds the share card instead of loading
     * a page.
     */
    private void setWeb(String url) {
        webview.loadUrl(url);
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Loads every navigated link inside this same WebView and returns true, so the system does
         * not hand the link to an external browser.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding pause and resume lets the WebView suspend and restart its own processing
        // along with the activity.
        if (webview != null){
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null){
            webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the activity is torn down; the null check covers
        // teardown before initView ran.
        if (webview != null){
            webview.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_web:
                WebUrlActivity.this.finish();
                break;
            case R.id.share:
                // Building the card and sharing it both need the network, so a share tap is
                // refused with a toast when there is none.
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShort(this, "网络不给力");
                    return;
                }
                showShareDialog();
                break;
        }

    }

    private void share(UMWeb web) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);

        new ShareAction(WebUrlActivity.this).withMedia(web).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ)
                .setCallback(umShareListener).open(config);
    }


    /**
     * One callback shared by every ShareAction here. Only a completed share is recorded, as the
     * analytics event Forward; errors, cancels and starts are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);

            MobclickAgent.onEvent(WebUrlActivity.this, "Forward");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Umeng share SDK, so platforms that reply through
        // onActivityResult can deliver their outcome to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shortcut for the three-argument version with no title.
     */
    public static void openWebWindow(Context context, String nodeKey) {
        openWebWindow(context, nodeKey, null);
    }

    public static void openWebWindow(Context context, String nodeKey, String titleName) {
        Intent intent;
        intent = new Intent(context, WebUrlActivity.class);
        intent.putExtra("type", nodeKey);
        // A null or empty title is simply left out of the intent.
        if (titleName != null && titleName.length() > 0)
            intent.putExtra("titleName", titleName);
        // FLAG_ACTIVITY_NEW_TASK allows these helpers to start the activity from a non-Activity
        // Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWebWindowByContent(Context context, String content,
                                              String title, String img) {
        Intent intent;
        intent = new Intent(context, WebUrlActivity.class);
        // The same content string goes into both the url and htmldata extras.
        intent.putExtra("url", content);
        intent.putExtra("htmldata", content);
        intent.putExtra("titleName", title);
        intent.putExtra("img", img);
        // REORDER_TO_FRONT brings an already running instance of this activity forward in its task
        // rather than stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWebUrlWindow(Context context, String url) {
        Intent intent;

        intent = new Intent(context, WebUrlActivity.class);

        intent.putExtra("url", url);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 弹出分享列表内容
     **/
    private void showShareDialog() {
        // Each of the four icons dismisses the sheet, shares a freshly built card straight to its
        // platform, and then reports the share. Cancel only dismisses.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet, null);
        ImageView share_wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
        ImageView share_wx = (ImageView) view.findViewById(R.id.share_wx);
        ImageView share_sina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) view.findViewById(R.id.share_qq);
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);
        share_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Codes passed to sharePlatform: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 SINA, 4 QQ.
                sharePlatform(setWeb(), 1);
                // shareStory runs right after the share is started, not after umShareListener
                // reports a result, so the statistic is sent whatever the outcome.
                shareStory();
            }
        });
        share_wxcircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 2);
                shareStory();
            }
        });
        share_sina.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 3);
                shareStory();
            }
        });
        share_qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharePlatform(setWeb(), 4);
                shareStory();
            }
        });
        share_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Builds the share card from newsDetailBean, falling back field by field; empty strings count
     * as missing throughout.
     */
    private UMWeb setWeb() {
        UMWeb web = new UMWeb(newsDetailBean.url);
        UMImage image;
        if (newsDetailBean.headImage != null && !newsDetailBean.headImage.equals("")) {
            // The thumbnail joins the static host from UrlUtil to headImage through
            // StringUrlUtil.checkSeparator. With no head image, the launcher icon is used instead.
            String url = UrlUtil.getStaticUrl(this) + StringUrlUtil.checkSeparator(newsDetailBean.headImage);
            image = new UMImage(this, url);
        } else {
            image = new UMImage(this, R.mipmap.ic_launcher);
        }
        web.setThumb(image);
        // Title preference: shortTitle first, then title, then a fixed placeholder.
        if (newsDetailBean.shortTitle != null && !newsDetailBean.shortTitle.equals("")) {
            web.setTitle(newsDetailBean.shortTitle);
        } else if (newsDetailBean.title != null && !newsDetailBean.title.equals("")) {
            web.setTitle(newsDetailBean.title);
        } else {
            web.setTitle("分享");
        }
        if (newsDetailBean.description != null && !newsDetailBean.description.equals("")) {
            // Descriptions of 50 or more characters are cut to their first 50: an 80-character
            // text keeps indices 0 to 49, and a text of exactly 50 stays whole. With no
            // description, the card falls back to title, then shortTitle, then a fixed line.
            if (newsDetailBean.description.length() >= 50) {
                web.setDescription(newsDetailBean.description.substring(0, 50));
            } else {
                web.setDescription(newsDetailBean.description);
            }
        } else if (newsDetailBean.title != null && !newsDetailBean.title.equals("")) {
            web.setDescription(newsDetailBean.title);
        } else if (newsDetailBean.shortTitle != null && !newsDetailBean.shortTitle.equals("")) {
            web.setDescription(newsDetailBean.shortTitle);
        } else {
            web.setDescription("精彩内容，不容错过！");
        }
        return web;
    }

    private void sharePlatform(UMWeb web, int platform) {
        com.umeng.socialize.shareboard.ShareBoardConfig config = new com.umeng.socialize.shareboard.ShareBoardConfig();
        config.setShareboardPostion(com.umeng.socialize.shareboard.ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(com.umeng.socialize.shareboard.ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        // A platform code outside 1 to 4 shares nothing.
        if (platform == 1) {
            new ShareAction(WebUrlActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                    .share();
        } else if (platform == 2) {
            new ShareAction(WebUrlActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        } else if (platform == 3) {
            new ShareAction(WebUrlActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
        } else if (platform == 4) {
            new ShareAction(WebUrlActivity.this).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
        }
    }

    /**
     * 分享统计
     */
    private void shareStory() {
        // Reports one share of this item through Commrequest.collectAction: action share,
        // share_type 0 and count 1, together with the device id from ExampleUtil.
        CollectAppActionModel actionModel = new CollectAppActionModel();
        actionModel.action = "share";
        actionModel.device_id = ExampleUtil.getDeviceId(WebUrlActivity.this);
        // A logged-in user is identified by the BaseApp token. Otherwise the user_id saved in
        // preferences is used, sent as an empty string when none is stored.
        if (BaseApp.isLogin) {
            actionModel.token = BaseApp.getToken();
        } else {
            String userId = (String) SPUtils.get(WebUrlActivity.this, "user_id", "");
            if (null == userId || userId.equals("")) {
                actionModel.user_id = "";
            } else {
                actionModel.user_id = userId;
            }
        }
        actionModel.share_type = "0";
        // Without a news id the share cannot be attributed, so nothing is sent.
        if (newsDetailBean.id != null && !newsDetailBean.id.equals("")) {
            actionModel.data_id = newsDetailBean.id;
        } else {
            return;
        }
        actionModel.count = "1";
        // The reply is ignored in both callbacks.
        Commrequest.collectAction(WebUrlActivity.this, actionModel, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int statusCode) {

            }

            @Override
            public void onFailure(BaseJsonBean result, String cont) {
            }
        });
    }


}
