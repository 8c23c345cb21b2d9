/*
 * Each test opens the home screen through NewsTabs, picks one web page of the news tab by its
 * title and then reads that page's DWebView through its Robolectric shadow. The tests act as the
 * page's script by calling the object registered as "java" by reflection. They then idle the main
 * looper, so work the app posts runs before the last loaded URL is checked. The `tab` field links
 * the helpers: openTab sets it, and webView() and callJava read through it, so openTab must run
 * first. `home` and `server` are set up by NewsTabTestBase.
 */
package com.raltetix.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.homenews.fragment.WebViewFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Collections;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages of the news tab (艺术阳明, 藏书馆, 论道阳明, 事记): the page of its code, the page's `java` object
 * (getToken, openLogin, share), links opening in a web page, back through the page's history. A WebView loads
 * nothing here and runs no script: the tests call what the page's script would and read what the app loads back.
 */
public class NewsWebTabTest extends NewsTabTestBase {

    /**
     * The page under test. The second test points it at another page of the same home without
     * reopening the home screen.
     */
    private WebViewFragment tab;

    /**
     * Builds a fresh home screen and keeps it in the inherited `home` field. Later tests and
     * helpers go through that field.
     */
    private void openTab(String title) throws Exception {
        home = NewsTabs.openHome();
        tab = NewsTabs.page(home.get(), title);
    }

    /**
     * Looks up the view through `tab` on every call, so after `tab` is reassigned this reads the
     * newly chosen page's view.
     */
    private ShadowWebView webView() {
        DWebView view = tab.getView().findViewById(R.id.webv);
        return shadowOf(view);
    }

    /**
     * Calls only public methods that take no arguments. share takes a JSON string, so its test
     * invokes it directly. The looper is idled so that any callback the method posts has loaded
     * before an assertion reads it.
     */
    private void callJava(String method) throws Exception {
        Object java = webView().getJavascriptInterface("java");
        java.getClass().getMethod(method).invoke(java);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void webTabHandsTheTokenToThePage() throws Exception {
        Accounts.login(Accounts.PHONE, Accounts.PASSWORD);
        openTab("论道阳明");
        // The fragment adds view_mode=2 to each page's address.
        assertEquals(server.getBaseUrl() + "pages/ldym.html?view_mode=2", webView().getLastLoadedUrl());
        callJava("getToken");
        // The token reaches the page as a `javascript:` URL that calls getTokenCallback with the
        // token in single quotes.
        assertEquals("javascript:tycom.native.getTokenCallback('" + BaseApp.getToken() + "')", webView().getLastLoadedUrl());
    }

    @Test
    public void eachCodeLoadsItsPageAndLinksOpenInAWebPage() throws Exception {
        openTab("藏书馆");
        assertEquals(server.getBaseUrl() + "pages/csg.html?view_mode=2", webView().getLastLoadedUrl());
        tab = NewsTabs.page(home.get(), "事记");
        assertEquals(server.getBaseUrl() + "pages/shiji.html?view_mode=2", webView().getLastLoadedUrl());

        String link = server.getBaseUrl() + "pages/doc.html?id=101";
        DWebView view = tab.getView().findViewById(R.id.webv);
        // True means the WebView does not follow the link itself; the tab starts a separate screen
        // for it instead.
        assertTrue(webView().getWebViewClient().shouldOverrideUrlLoading(view, link));
        Intent page = nextStarted(home.get());
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The link already has a query (?id=101), so view_mode=2 is joined with "&" and the extra
        // becomes "...doc.html?id=101&view_mode=2".
        assertEquals(link + "&view_mode=2", page.getStringExtra("url"));
    }

    @Test
    public void openLoginThenLoginHandsTheNewTokenToThePage() throws Exception {
        openTab("艺术阳明");
        callJava("openLogin");
        // The login is started for a result so that its answer comes back to the home screen and
        // on to the page.
        ShadowActivity.IntentForResult forLogin = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());

        ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class, forLogin.intent).setup();
        ((EditText) login.get().findViewById(R.id.phone_edt)).setText(Accounts.PHONE);
        ((EditText) login.get().findViewById(R.id.psw_edt)).setText(Accounts.PASSWORD);
        login.get().findViewById(R.id.login_btn).performClick();
        final UserLoginActivity loginActivity = login.get();
        // Login goes over the network, so the test polls until the login screen finishes.
        waitFor("login", loginActivity::isFinishing);
        // Robolectric does not deliver activity results by itself. Here the login's result code
        // and intent are passed to home by hand, as the framework would.
        shadowOf(home.get()).receiveResult(forLogin.intent, shadowOf(loginActivity).getResultCode(),
                shadowOf(loginActivity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        String token = BaseApp.getToken();
        assertTrue(server.isTokenValid(token));
        assertEquals("javascript:tycom.native.getTokenCallback('" + token + "')", webView().getLastLoadedUrl());
        // Tears down the login screen that the test built itself.
        login.pause().stop().destroy();
    }

    @Test
    public void shareSharesThePagesLinkThenCallsThePageBack() throws Exception {
        // The WEIXIN answer stays set until the finally block clears it, even when an assertion
        // fails, so later tests do not see it.
        UMShareAPI.setPlatformAnswer(SHARE_MEDIA.WEIXIN, Collections.singletonMap("uid", "wx-reader"));
        try {
            openTab("论道阳明");
            Object java = webView().getJavascriptInterface("java");
            java.getClass().getMethod("share", String.class).invoke(java,
                    "{\"linkUrl\":\"" + server.getBaseUrl() + "pages/ldym.html\",\"title\":\"论道阳明\",\"imageUrl\":\"\",\"content\":\"心学讲座\"}");
            ShadowAlertDialog board = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
            // Picks the share board row whose label is WEIXIN's show word, by its position in the
            // list.
            board.clickOnItem(Arrays.asList(board.getItems()).indexOf(SHARE_MEDIA.WEIXIN.getShowWord()));
            shadowOf(Looper.getMainLooper()).idle();
            UMWeb shared = (UMWeb) ShareAction.getLastShared();
            assertEquals(server.getBaseUrl() + "pages/ldym.html", shared.toUrl());
            assertEquals("论道阳明", shared.getTitle());
            // shareCallback is called with no arguments once the share has gone out.
            assertEquals("javascript:tycom.native.shareCallback()", webView().getLastLoadedUrl());
        } finally {
            UMShareAPI.clearPlatformAnswers();
        }
    }

    @Test
    public void backGoesThroughThePagesHistoryOf艺术阳明() throws Exception {
        openTab("艺术阳明");
        String first = server.getBaseUrl() + "pages/yst.html?view_mode=2";
        assertEquals(first, webView().getLastLoadedUrl());
        // The page went on to a second page of its own.
        webView().pushEntryToHistory(first);
        webView().pushEntryToHistory(server.getBaseUrl() + "pages/doc.html?id=ys1");
        home.get().onBackPressed();
        assertEquals(1, webView().getGoBackInvocations());
        assertEquals(first, ((DWebView) tab.getView().findViewById(R.id.webv)).getUrl());
        assertFalse(home.get().isFinishing());
    }
}
