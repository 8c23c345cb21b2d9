/*
 * Robolectric tests for WebActivity and for the help and terms pages. open() builds WebActivity
 * with a url and an anchor_open_new extra and keeps it in the shared `web` field. The tests then
 * play the page's script side. callJava and callBridge reflectively invoke the objects registered
 * on the DWebView as "java" and "_dsbridge", then idle the main looper. The app's replies are read
 * from the shadow WebView's last loaded URL or last evaluated script. Replies that arrive later
 * are polled with waitFor. setUp and tearDown both log out, and tearDown also drains pending HTTP
 * calls.
 */
package com.raltetix.news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raltetix.news.activity.HelpDocumentActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.UserTermsActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.mine.activity.SettingsActivity;
import com.raltetix.news.widget.PaywayDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.Callable;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages: WebActivity (view_mode=2, the page's `java` object and DSBridge calls, pay), and the help page.
 * A WebView loads nothing here and runs no script: the tests call the objects the page would call and read what
 * the app loads or evaluates back into the page.
 */
public class WebPageTest extends AppTestBase {

    /** A page of one of the app's own origins (nothing is fetched). */
    private static final String APP_PAGE = "http://www.site.example/shop/order.html";

    /**
     * The WebActivity under test. open() replaces it, and tearDown destroys whatever is left. A
     * test that destroys it by hand either opens another page right after or sets it to null, so
     * tearDown does not destroy it a second time.
     */
    private ActivityController<WebActivity> web;

    @Before
    public void setUp() throws Exception {
        loadConfig();
        // Every test starts signed out; the tests that need a token log in themselves.
        Accounts.logout();
    }

    @After
    public void tearDown() throws Exception {
        // The field can be null here: helpPageOpensTheConfigsProtocolUrl never opens a
        // WebActivity, and getTokenGivesOtherOriginsNothing leaves it null.
        if (web != null) {
            web.pause().stop().destroy();
        }
        // Answers still on their way (the home screen's requests) are taken here, not in the next test.
        waitFor("requests done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the app's shared OkHttp dispatcher until no call is still running.
                return Okhttp3Utils.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0;
            }
        });
        // Runs the main-thread callbacks those answers posted, so they cannot fire during a later
        // test.
        shadowOf(Looper.getMainLooper()).idle();
        Accounts.logout();
    }

    @Test
    public void noticeOpensItsPageWithViewMode2() throws Exception {
        // The home screen builds the tab host, and its tab fragments load their lists from the
        // server.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentTabHost tabs = home.get().findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        home.get().getSupportFragmentManager().executePendingTransactions();
        // The RecyclerView of whichever tab fragment is current after the click, looked up by that
        // tab's tag.
        final RecyclerView list = home.get().getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView().findViewById(R.id.recyclerview);
        // The notice rows arrive asynchronously from the server, so the test waits until the list
        // has at least one child before clicking.
        waitFor("notices", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        list.getChildAt(0).performClick();
        Intent page = nextStarted(home.get());
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith(server.getBaseUrl()));

        web = Robolectric.buildActivity(WebActivity.class, page).setup();
        assertEquals(url + (url.contains("?") ? "&" : "?") + "view_mode=2", webView().getLastLoadedUrl());
        home.pause().stop().destroy();
    }

    @Test
    public void getTokenAnswersThePageOfAnAppOrigin() throws Exception {
        Accounts.login(Accounts.PHONE, Accounts.PASSWORD);
        open(APP_PAGE);
        callJava("getToken");
        // The reply is a javascript: URL passed to loadUrl, so it shows up as the last loaded URL,
        // not as evaluated script.
        assertEquals("javascript:tycom.native.getTokenCallback('" + BaseApp.getToken() + "')", webView().getLastLoadedUrl());
    }

    @Test
    public void getTokenAnswersTheBackendsOwnMenuPage() throws Exception {
        Accounts.login(Accounts.PHONE, Accounts.PASSWORD);
        // the mine tab's 我的订单 of the config: a page of the app's own origin, served here through the proxy setting
        String orders = JSON.parseObject((String) SPUtils.get(context(), "config", "")).getJSONObject("menu")
                .getJSONArray("mine").getJSONObject(0).getString("url");
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // response body.
        try (Scanner page = new Scanner(new URL(orders).openStream(), "UTF-8")) {
            assertTrue(orders, page.useDelimiter("\\A").next().contains("<title>我的订单</title>"));
        }
        open(orders);
        callJava("getToken");
        assertEquals("javascript:tycom.native.getTokenCallback('" + BaseApp.getToken() + "')", webView().getLastLoadedUrl());
    }

    @Test
    public void getTokenGivesOtherOriginsNothing() throws Exception {
        Accounts.login(Accounts.PHONE, Accounts.PASSWORD);
        // Two pages outside the app's origins. One is the test server itself; the other's host
        // only begins with the app's host name, so the token must be refused for it too.
        for (String other : new String[]{server.getBaseUrl() + "pages/doc.html", "http://www.site.example.other.org/x.html"}) {
            open(other);
            callJava("getToken");
            // An unaccepted origin still gets the callback, but with an empty token.
            assertEquals("javascript:tycom.native.getTokenCallback('')", webView().getLastLoadedUrl());
            // Each page is destroyed before the next one opens, and the field is cleared
            // afterwards so tearDown skips it.
            web.pause().stop().destroy();
            web = null;
        }
    }

    @Test
    public void openLoginThenLoginHandsTheNewTokenToThePage() throws Exception {
        open(APP_PAGE);
        callJava("openLogin");
        // openLogin must start the login screen for a result, with request code 101.
        ShadowActivity.IntentForResult forLogin = shadowOf(web.get()).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
        assertEquals(101, forLogin.requestCode);

        ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class, forLogin.intent).setup();
        ((EditText) login.get().findViewById(R.id.phone_edt)).setText(Accounts.PHONE);
        ((EditText) login.get().findViewById(R.id.psw_edt)).setText(Accounts.PASSWORD);
        login.get().findViewById(R.id.login_btn).performClick();
        final UserLoginActivity loginActivity = login.get();
        waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loginActivity.isFinishing();
            }
        });
        // Login goes on to fetch subscriptions and store them as userZWHList. The test waits until
        // that preference no longer reads as the "-" default, so the fetch does not outlive the
        // test.
        waitFor("subscriptions fetched after login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"-".equals(SPUtils.get(context(), "userZWHList", "-"));
            }
        });
        assertEquals(2, shadowOf(loginActivity).getResultCode());
        // Separately built controllers do not pass results to each other. The login's result code
        // 2 and its result intent are handed to the web activity by hand, which must then pass the
        // new token to the page.
        shadowOf(web.get()).receiveResult(forLogin.intent, 2, shadowOf(loginActivity).getResultIntent());

        String token = BaseApp.getToken();
        assertTrue(server.isTokenValid(token));
        assertEquals("javascript:tycom.native.getTokenCallback('" + token + "')", webView().getLastLoadedUrl());
        login.pause().stop().destroy();
    }

    @Test
    public void shareSharesThePagesLinkThenCallsThePageBack() throws Exception {
        // Gives the WEIXIN platform an answer for this test only; the finally block clears it so
        // other tests see no leftover answer.
        UMShareAPI.setPlatformAnswer(SHARE_MEDIA.WEIXIN, Collections.singletonMap("uid", "wx-reader"));
        try {
            open(APP_PAGE);
            Object java = webView().getJavascriptInterface("java");
            // share takes one JSON string holding linkUrl, title, imageUrl and content.
            java.getClass().getMethod("share", String.class).invoke(java,
                    "{\"linkUrl\":\"http://www.site.example/shop/item/7.html\",\"title\":\"知行合一书签\",\"imageUrl\":\"\",\"content\":\"阳明文创\"}");
            ShadowAlertDialog board = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
            // The share board is the latest AlertDialog. WeChat's item is found by its show word
            // rather than by a fixed position.
            board.clickOnItem(Arrays.asList(board.getItems()).indexOf(SHARE_MEDIA.WEIXIN.getShowWord()));
            shadowOf(Looper.getMainLooper()).idle();
            // The last thing passed to ShareAction must be a UMWeb built from the page's linkUrl
            // and title.
            UMWeb shared = (UMWeb) ShareAction.getLastShared();
            assertEquals("http://www.site.example/shop/item/7.html", shared.toUrl());
            assertEquals("知行合一书签", shared.getTitle());
            assertEquals("javascript:tycom.native.shareCallback()", webView().getLastLoadedUrl());
        } finally {
            UMShareAPI.clearPlatformAnswers();
        }
    }

    @Test
    public void payForAServerOrderShowsPayWaysAndEndsUnpaid() throws Exception {
        Accounts.login(Accounts.PHONE, Accounts.PASSWORD);
        String order = server.createOrder("阳明文创·知行合一书签", "12.00");
        open(APP_PAGE);

        // WeChat: the pay parameters go to the WeChat SDK, which sends nothing without the WeChat app.
        callBridge("dopay", "{\"orderId\":\"" + order + "\"}", "dscb1");
        waitForPayDialog().findViewById(R.id.payway_wx).performClick();
        waitFor("WeChat SDK refusing the pay request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    // No WeChat app is present, so the only sign of the WeChat branch is the SDK's
                    // "sendReq failed" log line under a MicroMsg.SDK tag.
                    if (item.tag.startsWith("MicroMsg.SDK") && item.msg.startsWith("sendReq failed")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The WeChat branch evaluates nothing back into the page at this point.
        assertNull(webView().getLastEvaluatedJavascript());

        // Alipay: the pay task answers unpaid, and the page hears the failure.
        callBridge("dopay", "{\"orderId\":\"" + order + "\"}", "dscb2");
        Dialog dialog = waitForPayDialog();
        dialog.findViewById(R.id.payway_ali).performClick();
        String answer = waitForAnswer("dscb2");
        // The answer embeds JSON as an escaped string argument, so its quotes appear as \" inside
        // the script. It must carry code "fail" and the 6001 result.
        assertTrue(answer, answer.contains("\\\"code\\\":\\\"fail\\\"") && answer.contains("6001"));
        // After the Alipay answer, the pay dialog must be closed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingThePayWaysOrPayingNoOrderAnswersFailAndTheNextPayIsAnswered() throws Exception {
        String order = server.createOrder("阳明文创·笔记本", "30.00");
        open(APP_PAGE);
        // A dopay with no orderId gets a fail answer naming amount, without any pay dialog being
        // shown.
        callBridge("dopay", "{\"amount\":\"30.00\"}", "dscb7");
        String answer = waitForAnswer("dscb7");
        assertTrue(answer, answer.contains("fail") && answer.contains("amount"));

        callBridge("dopay", "{\"orderId\":\"" + order + "\"}", "dscb3");
        waitForPayDialog().findViewById(R.id.payway_close).performClick();
        answer = waitForAnswer("dscb3");
        // Closing the pay-ways dialog answers fail with 取消支付.
        assertTrue(answer, answer.contains("fail") && answer.contains("取消支付"));

        // a second payment on the same page is answered too
        callBridge("dopay", "{\"orderId\":\"" + order + "\"}", "dscb8");
        waitForPayDialog().findViewById(R.id.payway_ali).performClick();
        answer = waitForAnswer("dscb8");
        assertTrue(answer, answer.contains("fail") && answer.contains("6001"));
    }

    @Test
    public void bridgeOptionsBackAndPullDown() throws Exception {
        open(APP_PAGE);
        // The menu is built from the opts array; each option has a title and a value v.
        callBridge("openOptDialog", "{\"opts\":[{\"title\":\"按时间\",\"v\":1},{\"title\":\"按热度\",\"v\":2}]}", "dscb4");
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(texts(menu.getWindow().getDecorView()).contains("按热度"));
        clickText(menu, "按热度");
        String answer = waitForAnswer("dscb4");
        // The answer to dscb4 must name the chosen option and report success.
        assertTrue(answer, answer.contains("按热度") && answer.contains("success"));

        SmartRefreshLayout refresh = web.get().findViewById(R.id.refreshLayout);
        // autoRefresh returns true only while pull-down is allowed. After setPullDownAble false,
        // the same call returns false.
        assertTrue(refresh.autoRefresh());
        shadowOf(Looper.getMainLooper()).idle();
        // One pull-down refresh reloads the page once.
        assertEquals(1, webView().getReloadInvocations());
        callBridge("setPullDownAble", "{\"pullDownAble\":false}", "dscb5");
        assertFalse(refresh.autoRefresh());

        // While the WebView can go back, the back button steps back through the page history and
        // does not finish the activity.
        webView().setCanGoBack(true);
        web.get().findViewById(R.id.back_web).performClick();
        assertEquals(1, webView().getGoBackInvocations());
        assertFalse(web.get().isFinishing());
        // With shouldBackDirect set, the same back button finishes the activity even though
        // history remains.
        callBridge("shouldBackDirect", "{\"shouldBackDirect\":true}", "dscb6");
        web.get().findViewById(R.id.back_web).performClick();
        assertTrue(web.get().isFinishing());
    }

    @Test
    public void linksOfAppOriginsOpenAsAnchorOpenNewSays() throws Exception {
        String link = "http://www.site.example/shop/item/8.html";
        // anchor_open_new "1": a link of an app origin opens in a new WebActivity with the link as
        // its url.
        open(APP_PAGE, "1");
        assertTrue(webView().getWebViewClient().shouldOverrideUrlLoading(web.get().findViewById(R.id.webv), link));
        Intent next = nextStarted(web.get());
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));
        web.pause().stop().destroy();

        // anchor_open_new "2": the link is handed to the system as an ACTION_VIEW intent.
        open(APP_PAGE, "2");
        assertTrue(webView().getWebViewClient().shouldOverrideUrlLoading(web.get().findViewById(R.id.webv), link));
        next = nextStarted(web.get());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(link, next.getDataString());
        web.pause().stop().destroy();

        // No anchor_open_new: the link loads in the same view with view_mode=2 added. A link of
        // another origin is not overridden, so the WebView loads it itself.
        open(APP_PAGE, null);
        assertTrue(webView().getWebViewClient().shouldOverrideUrlLoading(web.get().findViewById(R.id.webv), link));
        assertEquals(link + "?view_mode=2", webView().getLastLoadedUrl());
        assertFalse(webView().getWebViewClient().shouldOverrideUrlLoading(web.get().findViewById(R.id.webv), "https://www.example.org/a.html"));
    }

    @Test
    public void helpPageOpensTheConfigsProtocolUrl() throws Exception {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.help_document).performClick();
        Intent help = nextStarted(settings.get());
        assertEquals(HelpDocumentActivity.class.getName(), help.getComponent().getClassName());
        // Builds the expected page URL from the static base URL and the helper path, joined by
        // checkSeparator. The next line requires a non-empty path after the server's base URL.
        String protocol = UrlUtil.getStaticUrl(context()) + StringUrlUtil.checkSeparator(UrlUtil.getHelperUrl(context()));
        assertTrue(protocol, protocol.startsWith(server.getBaseUrl()) && protocol.length() > server.getBaseUrl().length());

        ActivityController<HelpDocumentActivity> page = Robolectric.buildActivity(HelpDocumentActivity.class, help).setup();
        assertEquals(protocol, shadowOf((WebView) page.get().findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(texts(page.get().getWindow().getDecorView()).contains("许可协议和隐私条款"));
        page.pause().stop().destroy();
        settings.pause().stop().destroy();

        // The register screen's terms link starts the terms page with no url: it shows the same protocol page.
        ActivityController<UserTermsActivity> terms = Robolectric.buildActivity(UserTermsActivity.class).setup();
        assertEquals(protocol, shadowOf((WebView) terms.get().findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(texts(terms.get().getWindow().getDecorView()).contains("用户协议"));
        terms.pause().stop().destroy();
    }

    private void open(String url) {
        open(url, null);
    }

    /**
     * anchorOpenNew may be null; the extra is then stored as null, which the link test treats as
     * the third mode.
     */
    private void open(String url, String anchorOpenNew) {
        Intent intent = new Intent(context(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("anchor_open_new", anchorOpenNew);
        web = Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    private ShadowWebView webView() {
        // R.id.webv is a DWebView, and the Robolectric shadow records what was loaded or
        // evaluated.
        DWebView view = web.get().findViewById(R.id.webv);
        return shadowOf(view);
    }

    /** Calls a method of the page's `java` object, as the page's script would. */
    private void callJava(String method) throws Exception {
        Object java = webView().getJavascriptInterface("java");
        // getMethod finds only public no-argument methods, so the named method must be one of the
        // page-callable ones.
        java.getClass().getMethod(method).invoke(java);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a DSBridge method the way the page's bridge script does: _dsbridge.call(name, {data, _dscbstub}). */
    private void callBridge(String method, String dataJson, String callback) throws Exception {
        Object bridge = webView().getJavascriptInterface("_dsbridge");
        // getMethod returns only public methods. setAccessible lets invoke work even when the
        // bridge's class itself is not public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // For example, callBridge("dopay", "{\"amount\":\"30.00\"}", "dscb7") passes
        // {"data":{"amount":"30.00"},"_dscbstub":"dscb7"}.
        call.invoke(bridge, method, "{\"data\":" + dataJson + ",\"_dscbstub\":\"" + callback + "\"}");
        // Runs the main-thread work the call posted, such as showing a dialog, before the test
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog waitForPayDialog() throws Exception {
        waitFor("pay dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog must be a PaywayDialog and also showing. An earlier, closed
                // pay dialog does not count.
                return ShadowDialog.getLatestDialog() instanceof PaywayDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the app evaluates the page's callback; returns that script. */
    private String waitForAnswer(final String callback) throws Exception {
        waitFor("answer to " + callback, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String js = webView().getLastEvaluatedJavascript();
                // Looks for the stub name followed by "(", so an earlier answer to a different
                // stub does not end the wait.
                return js != null && js.contains(callback + "(");
            }
        });
        return webView().getLastEvaluatedJavascript();
    }

    private static void clickText(Dialog dialog, String text) {
        // The whole decor view is searched, so the option may sit at any depth of the dialog's
        // layout.
        View found = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        found.performClick();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; returns
     * null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
