/*
 * Exercises the login screen against the shared test server. A password login must store the login
 * answer, the credentials and the login type, return result code 2 and broadcast a login notice.
 * Wrong input must leave the user logged out. Third-party sign-in uses the profile answers set on
 * UMShareAPI: an unbound uid first raises a question, answered either by binding to an existing
 * phone account or by registering a new one, and once bound the same uid logs in directly. Answers
 * are cleared after each test.
 */
package com.raltetix.news;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.UserForgotPswActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.UserRegisterActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login: password, refused input, third-party sign-in through the stand-in (unbound → bind, then bound). */
public class LoginTest extends AppTestBase {

    /**
     * Every test starts logged out, with loadConfig already done.
     */
    @Before
    public void setUp() throws Exception {
        Accounts.loggedOut();
        loadConfig();
    }

    /**
     * Clears the platform answers set by the third-party tests, so a later test gets none; with no
     * answer set, refusedLoginsLeaveUserLoggedOut sees authorization fail.
     */
    @After
    public void noPlatforms() {
        UMShareAPI.clearPlatformAnswers();
    }

    private static UserLoginActivity openLogin() {
        return Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    @Test
    public void passwordLoginStoresLoginAndAnswersCaller() throws Exception {
        UserLoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.phone_edt)).setText("13800000001");
        ((EditText) login.findViewById(R.id.psw_edt)).setText("yangming123");
        login.findViewById(R.id.login_btn).performClick();
        waitForFinish(login);

        // The screen returns result code 2 to its caller and stores the token, the user info, the
        // login type and the password it was given.
        assertEquals(2, shadowOf(login).getResultCode());
        assertTrue(BaseApp.isLogin);
        assertTrue(server.isTokenValid(BaseApp.getToken()));
        JSONObject stored = JSON.parseObject((String) SPUtils.get(context(), "TB_login", ""));
        assertEquals(BaseApp.getToken(), stored.getString("token"));
        assertEquals("知行君", stored.getJSONObject("userinfo").getString("name"));
        assertEquals("common", SPUtils.get(context(), "TB_login_type", ""));
        assertEquals("yangming123", JSON.parseObject((String) SPUtils.get(context(), "TB_common_login", "")).getString("psw"));
        boolean noticed = false;
        // Checks every broadcast the app sent for the login notice action.
        for (Intent sent : shadowOf((Application) context()).getBroadcastIntents()) {
            noticed |= "com.tb.broadcasttest.LOGIN_NOTICE".equals(sent.getAction());
        }
        assertTrue(noticed);
    }

    @Test
    public void refusedLoginsLeaveUserLoggedOut() throws Exception {
        UserLoginActivity login = openLogin();
        // The login button stays disabled until both fields have text.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        ((EditText) login.findViewById(R.id.phone_edt)).setText("13800000001");
        ((EditText) login.findViewById(R.id.psw_edt)).setText("wrong-password");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        login.findViewById(R.id.login_btn).performClick();
        waitForToast("账号或密码错误");

        // No WeChat profile answer is set in this test, so authorization fails and the toast
        // appears.
        login.findViewById(R.id.wx_login_btn).performClick();
        waitForToast("授权失败");

        assertFalse(login.isFinishing());
        assertFalse(BaseApp.isLogin);
        assertEquals("", SPUtils.get(context(), "TB_login", ""));
    }

    @Test
    public void linksOpenRegisterAndForgotPassword() {
        UserLoginActivity login = openLogin();
        login.findViewById(R.id.forgot_psw).performClick();
        assertEquals(UserForgotPswActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        login.findViewById(R.id.to_register).performClick();
        assertEquals(UserRegisterActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void thirdPartyLoginFirstBindsToPhoneAccountThenLogsInDirectly() throws Exception {
        String phone = Accounts.newPhone();
        JSONObject account = Accounts.register(server, phone, "zhixing2024");
        // The uid is built from the fresh phone number, so no earlier bind exists for it.
        String uid = "qq-" + phone;
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", uid);
        profile.put("name", "龙场问道");
        profile.put("iconurl", server.getBaseUrl() + "img/avatar.png");
        // This profile is what the QQ sign-in gets back when it is authorized.
        UMShareAPI.setPlatformAnswer(SHARE_MEDIA.QQ, profile);

        UserLoginActivity login = openLogin();
        login.findViewById(R.id.qq_login_btn).performClick();
        // An unbound uid makes the login screen ask, through an AlertDialog, whether to bind it.
        waitFor("bind question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing();
            }
        });
        // The positive answer opens a second dialog with account and password fields; idling the
        // looper lets that dialog appear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) bind.findViewById(R.id.AccountEditText)).setText(phone);
        ((EditText) bind.findViewById(R.id.PasswordEidtText)).setText("zhixing2024");
        bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForFinish(login);
        // The server now records the QQ uid under the phone account's binds.
        assertEquals(uid, server.findUser(phone).getJSONObject("binds").getString("qqId"));
        assertTrue(server.isTokenValid(BaseApp.getToken()));

        // Logs out and signs in again with the same uid; it is bound now, so the screen finishes
        // without asking.
        Accounts.loggedOut();
        final UserLoginActivity again = openLogin();
        again.findViewById(R.id.qq_login_btn).performClick();
        waitForFinish(again);
        assertEquals(2, shadowOf(again).getResultCode());
        assertEquals("third", SPUtils.get(context(), "TB_login_type", ""));
        JSONObject stored = JSON.parseObject((String) SPUtils.get(context(), "TB_login", ""));
        assertEquals(account.getJSONObject("userinfo").getString("userId"), stored.getJSONObject("userinfo").getString("userId"));
        assertTrue(server.isTokenValid(BaseApp.getToken()));
        // The stored third-party login keeps the uid as bindValue for later auto-login.
        assertEquals(uid, JSON.parseObject((String) SPUtils.get(context(), "TB_third_login", "")).getString("bindValue"));
    }

    @Test
    public void thirdPartyLoginCanRegisterNewAccount() throws Exception {
        final String uid = "wb-" + Accounts.newPhone();
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", uid);
        profile.put("name", "知行合一");
        UMShareAPI.setPlatformAnswer(SHARE_MEDIA.SINA, profile);

        UserLoginActivity login = openLogin();
        login.findViewById(R.id.wb_login_btn).performClick();
        waitFor("bind question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing();
            }
        });
        // The negative answer registers a new account from the profile instead, so the stored user
        // name comes from the profile.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForFinish(login);
        JSONObject userinfo = JSON.parseObject((String) SPUtils.get(context(), "TB_login", "")).getJSONObject("userinfo");
        assertEquals("知行合一", userinfo.getString("name"));
        assertTrue(server.isTokenValid(BaseApp.getToken()));
    }
}
