/*
 * Drives the forgot-password screens against the shared test server inherited from AppTestBase. In
 * the first test, a registered phone requests a code, and the code read back from the server opens
 * the reset screen through the Intent the forgot screen starts. The new password is then stored on
 * the server and used on the login screen. The second test checks that an unregistered phone gets
 * no code, and that a reset with an unrequested code leaves the seeded account's password
 * unchanged.
 */
package com.raltetix.news;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.raltetix.news.activity.UserForgotPswActivity;
import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.activity.UserReSetPswActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.wangYangMing.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Forgot password: verify code for a registered phone → UserReSetPswActivity → log in with the new password. */
public class ForgotPswTest extends AppTestBase {

    /**
     * Runs before each test, so every test starts with no logged-in user and with loadConfig
     * already done.
     */
    @Before
    public void setUp() throws Exception {
        Accounts.loggedOut();
        loadConfig();
    }

    /**
     * Sets text on a view of an already set-up activity; the view with that id must be a TextView,
     * or the cast throws ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void resetPasswordThenLogInWithNewOne() throws Exception {
        final String phone = Accounts.newPhone();
        Accounts.register(server, phone, "jiumima2024");

        final UserForgotPswActivity forgot = Robolectric.buildActivity(UserForgotPswActivity.class).setup().get();
        type(forgot, R.id.phone_edt, phone);
        forgot.findViewById(R.id.get_code_btn).performClick();
        // The code request is asynchronous, so the test polls the server until it holds a code for
        // this phone; reading the code earlier would type null into the field.
        waitFor("verify code sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getVerifyCode(phone) != null;
            }
        });
        type(forgot, R.id.code_edt, server.getVerifyCode(phone));
        forgot.findViewById(R.id.forgot_next).performClick();
        // A one-element array lets the anonymous Callable pass the started Intent back out,
        // because a captured local must be final and cannot be reassigned.
        final Intent[] next = new Intent[1];
        waitFor("reset screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = nextStarted(forgot);
                return next[0] != null;
            }
        });
        // The same Intent then builds the reset screen, so the reset screen gets exactly the
        // extras the forgot screen attached.
        assertEquals(UserReSetPswActivity.class.getName(), next[0].getComponent().getClassName());

        UserReSetPswActivity reset = Robolectric.buildActivity(UserReSetPswActivity.class, next[0]).setup().get();
        // On the reset screen the ids phone_edt and code_edt hold the new password and its repeat,
        // so both get the same value.
        type(reset, R.id.phone_edt, "xinmima2024");
        type(reset, R.id.code_edt, "xinmima2024");
        reset.findViewById(R.id.reset_over).performClick();
        waitForFinish(reset);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // A completed reset also finishes the forgot screen that led to it.
        assertTrue(forgot.isFinishing());
        assertEquals("xinmima2024", server.findUser(phone).getString("password"));

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.phone_edt, phone);
        type(login, R.id.psw_edt, "xinmima2024");
        login.findViewById(R.id.login_btn).performClick();
        waitForFinish(login);
        assertTrue(server.isTokenValid(BaseApp.getToken()));
    }

    @Test
    public void unregisteredPhoneGetsNoCodeAndBadInputIsRefused() throws Exception {
        String phone = Accounts.newPhone();
        UserForgotPswActivity forgot = Robolectric.buildActivity(UserForgotPswActivity.class).setup().get();
        type(forgot, R.id.phone_edt, phone);
        forgot.findViewById(R.id.get_code_btn).performClick();
        waitForToast("该手机号未注册");
        // The refused phone must not get a code on the server at all, not just see a toast.
        assertNull(server.getVerifyCode(phone));

        // Opens the reset screen directly for the seeded account, with a code that was never
        // requested in this test, so the server must refuse the reset.
        Intent withCode = new Intent(context(), UserReSetPswActivity.class).putExtra("phone", "13800000001").putExtra("verifycode", "000000");
        UserReSetPswActivity reset = Robolectric.buildActivity(UserReSetPswActivity.class, withCode).setup().get();
        type(reset, R.id.phone_edt, "xinmima2024");
        type(reset, R.id.code_edt, "xinmima2024");
        reset.findViewById(R.id.reset_over).performClick();
        waitForToast("验证码错误");
        assertFalse(reset.isFinishing());
        // The seeded account keeps its starting password, which shows the refusal changed nothing
        // on the server.
        assertEquals("yangming123", server.findUser("13800000001").getString("password"));
    }
}
