/*
 * Drives the registration screens against the server, which keeps each verification code it sends
 * so a test can read it back with getVerifyCode. The phone path goes from the register screen
 * through the password screen to a stored login, then logs in again through the login screen. The
 * e-mail path sets the password on the register screen itself, and the last test collects the
 * refusals. setUp clears any login and loads the config before each test, because login state
 * lives in static fields.
 */
package com.raltetix.news;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.UserRegisterActivity;
import com.raltetix.news.activity.UserSetPswActivity;
import com.raltetix.news.activity.UserTermsActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register: phone with the server-kept verify code → UserSetPswActivity → logged in; e-mail; refusals. */
public class RegisterTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        Accounts.loggedOut();
        loadConfig();
    }

    /**
     * setText on the field also notifies any text watchers the screen attached, as typing would.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * The code request finishes after the click returns, so this polls until the server holds a
     * code for the account; reading it earlier would give null.
     */
    private static void waitForCode(final String account) throws Exception {
        waitFor("verify code sent to " + account, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getVerifyCode(account) != null;
            }
        });
    }

    @Test
    public void phoneRegistrationLogsInAndNewAccountLogsInAgain() throws Exception {
        final String phone = Accounts.newPhone();
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // Checks that the terms link opens the terms screen before the form is filled.
        register.findViewById(R.id.user_terms).performClick();
        assertEquals(UserTermsActivity.class.getName(), nextStarted(register).getComponent().getClassName());

        type(register, R.id.phone_edt, phone);
        register.findViewById(R.id.get_code_btn).performClick();
        waitForCode(phone);
        waitForToast("验证码发送成功");
        // While the resend countdown runs, the button label ends in "s", which shows the timer
        // started.
        assertTrue(((TextView) register.findViewById(R.id.get_code_btn)).getText().toString().endsWith("s"));
        // The server's own code is typed back and the terms box is checked. The refusal test shows
        // that each of these on its own blocks the next step.
        type(register, R.id.code_edt, server.getVerifyCode(phone));
        ((CheckBox) register.findViewById(R.id.rg_checkbox)).setChecked(true);
        register.findViewById(R.id.register_next).performClick();
        // The password screen receives the phone as an extra, which carries the account into the
        // final registration call.
        Intent setPsw = waitForStarted(register);
        assertEquals(UserSetPswActivity.class.getName(), setPsw.getComponent().getClassName());
        assertEquals(phone, setPsw.getStringExtra("phone"));

        final UserSetPswActivity psw = Robolectric.buildActivity(UserSetPswActivity.class, setPsw).setup().get();
        type(psw, R.id.new_psw, "liangzhi2024");
        type(psw, R.id.check_new_psw, "liangzhi2024");
        psw.findViewById(R.id.register_over_bt).performClick();
        // The test waits for the password screen to finish before checking server and stored
        // state.
        waitFor("registered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return psw.isFinishing();
            }
        });
        assertNotNull(server.findUser(phone));
        assertTrue(BaseApp.isLogin);
        assertTrue(server.isTokenValid(BaseApp.getToken()));
        // The stored login type and the token inside the stored login JSON must both agree with
        // the in-memory token.
        assertEquals("common", SPUtils.get(context(), "TB_login_type", ""));
        assertEquals(BaseApp.getToken(), JSON.parseObject((String) SPUtils.get(context(), "TB_login", "")).getString("token"));

        // Clearing the login and signing in through the login screen shows that the password
        // chosen on the password screen was saved on the server.
        Accounts.loggedOut();
        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.phone_edt, phone);
        type(login, R.id.psw_edt, "liangzhi2024");
        login.findViewById(R.id.login_btn).performClick();
        waitFor("logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertTrue(server.isTokenValid(BaseApp.getToken()));
    }

    @Test
    public void emailRegistrationLogsIn() throws Exception {
        // Building the address from a fresh phone number gives each run an account that does not
        // exist yet.
        final String email = "u" + Accounts.newPhone() + "@example.com";
        final UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // Switches the form to its e-mail variant, whose fields carry the _yx ids.
        register.findViewById(R.id.youxiang).performClick();
        type(register, R.id.phone_edt_yx, email);
        register.findViewById(R.id.get_code_btn_yx).performClick();
        waitForCode(email);
        type(register, R.id.code_edt_yx, server.getVerifyCode(email));
        // On this path the password fields are on the register screen, and register_next1
        // registers without starting a separate password screen.
        type(register, R.id.new_psw, "xinjili2024");
        type(register, R.id.check_new_psw, "xinjili2024");
        register.findViewById(R.id.register_next1).performClick();
        waitFor("registered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return register.isFinishing();
            }
        });
        JSONObject user = server.findUser(email);
        // The server keeps the password as typed, so it can be compared directly.
        assertEquals("xinjili2024", user.getString("password"));
        assertTrue(server.isTokenValid(BaseApp.getToken()));
    }

    @Test
    public void refusedRegistrations() throws Exception {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // Five digits are refused as a malformed phone number.
        type(register, R.id.phone_edt, "12345");
        register.findViewById(R.id.get_code_btn).performClick();
        waitForToast("请输入正确的手机号");

        // An already registered number is refused, and the server records no code for it.
        type(register, R.id.phone_edt, "13800000001");
        register.findViewById(R.id.get_code_btn).performClick();
        waitForToast("该手机号已注册");
        assertNull(server.getVerifyCode("13800000001"));

        String phone = Accounts.newPhone();
        type(register, R.id.phone_edt, phone);
        // The unchecked box is reported before the code is judged: the first tap gets the terms
        // toast even though the code is wrong. Once the box is checked, the wrong code is refused
        // and no screen starts.
        type(register, R.id.code_edt, "000000");
        ((CheckBox) register.findViewById(R.id.rg_checkbox)).setChecked(false);
        register.findViewById(R.id.register_next).performClick();
        waitForToast("请您阅读并勾选用户使用协议");
        ((CheckBox) register.findViewById(R.id.rg_checkbox)).setChecked(true);
        register.findViewById(R.id.register_next).performClick();
        waitForToast("验证码错误");
        assertNull(nextStarted(register));

        // Building the password screen directly with a wrong code reaches its own checks. "short"
        // is 5 characters, under the 8-16 range, and two different entries are refused too;
        // neither creates an account or a login.
        Intent setPsw = new Intent(context(), UserSetPswActivity.class).putExtra("phone", phone).putExtra("verifycode", "000000");
        UserSetPswActivity psw = Robolectric.buildActivity(UserSetPswActivity.class, setPsw).setup().get();
        type(psw, R.id.new_psw, "short");
        type(psw, R.id.check_new_psw, "short");
        psw.findViewById(R.id.register_over_bt).performClick();
        assertEquals("请设置8-16位密码", ShadowToast.getTextOfLatestToast());
        type(psw, R.id.new_psw, "liangzhi2024");
        type(psw, R.id.check_new_psw, "liangzhi2025");
        psw.findViewById(R.id.register_over_bt).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(server.findUser(phone));
        assertFalse(BaseApp.isLogin);
    }
}
