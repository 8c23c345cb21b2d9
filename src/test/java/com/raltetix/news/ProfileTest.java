/*
 * Every test starts from a newly registered account: loggedInUser registers a fresh phone number
 * with the password "zhixing2024" and stores that login on the device. The tests open
 * UserInfoActivity and reach each edit screen with openFrom, which clicks a row and builds the
 * activity that row started. Each test checks two things: the server's record of the user, and the
 * text still shown by screens that were opened earlier. Work that goes over the network is awaited
 * with waitFor, waitForFinish or waitForCode.
 */
package com.raltetix.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.BindPhoneActivity;
import com.raltetix.news.activity.ChangeNicknameActivity;
import com.raltetix.news.activity.ChangePSWActivity;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.ProfileBindPhoneActivity;
import com.raltetix.news.activity.ThirdPlatformBindPhoneActivity;
import com.raltetix.news.activity.UserInfoActivity;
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

/** Profile: UserInfoActivity → nickname, password, phone (bound or not) screens, and what they change. */
public class ProfileTest extends AppTestBase {

    /**
     * Each test gets a new number, so users and verify codes never carry over between tests.
     */
    private String phone;
    /**
     * The server's reply to registration. Tests read userinfo.name and userinfo.userId from it.
     */
    private JSONObject account;

    @Before
    public void loggedInUser() throws Exception {
        Accounts.loggedOut();
        loadConfig();
        phone = Accounts.newPhone();
        account = Accounts.register(server, phone, "zhixing2024");
        // The stored password is the one changedPasswordKeepsAutoLoginWorking types as the correct
        // old password.
        Accounts.storeLogin(context(), account, phone, "zhixing2024");
    }

    /**
     * The cast to TextView also covers EditText fields, because EditText extends TextView.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The activity is built with the very intent the click started, so any extras the row put on
     * it reach the new screen.
     */
    private static <T extends Activity> T openFrom(Activity from, int clicked, Class<T> expected) {
        from.findViewById(clicked).performClick();
        Intent intent = nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The server records a code per mobile number once the app's request arrives. The request does
     * not complete on the test thread, so the test polls until a code exists.
     */
    private static void waitForCode(final String mobile) throws Exception {
        waitFor("verify code sent to " + mobile, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getVerifyCode(mobile) != null;
            }
        });
    }

    @Test
    public void changedNicknameShowsOnProfileAndMineTab() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        waitForCalls();
        String oldName = account.getJSONObject("userinfo").getString("name");
        assertEquals(oldName, text(home, R.id.me_login));

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(oldName, text(info, R.id.info_nickname));
        assertEquals(phone, text(info, R.id.info_phone));
        ChangeNicknameActivity nick = openFrom(info, R.id.info_nickname_layout, ChangeNicknameActivity.class);
        assertEquals(oldName, text(nick, R.id.nickname));
        type(nick, R.id.nickname, "心外无物");
        nick.findViewById(R.id.save_nickname).performClick();
        waitForFinish(nick);

        assertEquals("心外无物", server.findUser(phone).getString("name"));
        // The profile and home screens were not rebuilt. They pick up the new name from the save
        // while they are still open.
        assertEquals("心外无物", text(info, R.id.info_nickname));
        assertEquals("心外无物", text(home, R.id.me_login));
    }

    @Test
    public void changedPasswordKeepsAutoLoginWorking() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ChangePSWActivity psw = openFrom(info, R.id.info_psw_layout, ChangePSWActivity.class);
        // A wrong old password comes first. The server's refusal shows as a toast after the
        // request returns, which is why the check polls.
        type(psw, R.id.old_psw, "wrong-old");
        type(psw, R.id.new_psw, "liangzhi2025");
        type(psw, R.id.confirm_psw, "liangzhi2025");
        psw.findViewById(R.id.save_profile).performClick();
        waitFor("refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "原密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Only the old password is retyped. The new and confirm fields keep "liangzhi2025" from
        // the first attempt.
        type(psw, R.id.old_psw, "zhixing2024");
        psw.findViewById(R.id.save_profile).performClick();
        waitForFinish(psw);
        assertEquals("liangzhi2025", server.findUser(phone).getString("password"));

        Accounts.loggedOut();
        Robolectric.buildActivity(MainActivity.class).setup();
        // After logging out, a new MainActivity is expected to log in again by itself. The token
        // only becomes valid if the stored password was also replaced with the new one.
        waitFor("auto-login with the new password", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.isTokenValid(BaseApp.getToken());
            }
        });
    }

    @Test
    public void boundPhoneIsChanged() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        BindPhoneActivity bind = openFrom(info, R.id.info_phone_layout, BindPhoneActivity.class);
        assertEquals(phone, text(bind, R.id.old_bind_phone));

        type(bind, R.id.new_bind_phone, phone);
        bind.findViewById(R.id.get_code_btn).performClick();
        // This is checked at once without waiting, so the same-number refusal happens on the
        // device before any request is sent.
        assertEquals("新手机号不能与原手机号一样", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.new_bind_phone, "13800000001");
        bind.findViewById(R.id.get_code_btn).performClick();
        // This refusal comes from the server for a number already registered there, so it arrives
        // asynchronously.
        waitFor("taken number refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该手机号已注册".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        String newPhone = Accounts.newPhone();
        type(bind, R.id.new_bind_phone, newPhone);
        bind.findViewById(R.id.get_code_btn).performClick();
        waitForCode(newPhone);
        type(bind, R.id.verify_code, server.getVerifyCode(newPhone));
        bind.findViewById(R.id.save_profile).performClick();
        waitForFinish(bind);

        // The userId is unchanged under the new number and the old number is gone, so the account
        // was moved rather than a second one created.
        assertEquals(account.getJSONObject("userinfo").getString("userId"), server.findUser(newPhone).getString("userId"));
        assertNull(server.findUser(phone));
        assertEquals(newPhone, text(info, R.id.info_phone));
    }

    @Test
    public void accountWithoutPhoneBindsOne() throws Exception {
        // A third-party login by weixinId creates an account with no phone. It is stored with an
        // empty phone and password.
        JSONObject third = Accounts.post(server, "mobile/api/guest/third_login", "bindType", "weixinId",
                "bindValue", "wx-" + phone, "nick", "阳明学子").getJSONObject("data");
        Accounts.storeLogin(context(), third, "", "");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("", text(info, R.id.info_phone));
        // For an account with an empty phone, the same row opens the third-party bind screen
        // instead of BindPhoneActivity.
        ThirdPlatformBindPhoneActivity bind = openFrom(info, R.id.info_phone_layout, ThirdPlatformBindPhoneActivity.class);

        String newPhone = Accounts.newPhone();
        type(bind, R.id.bind_phone, newPhone);
        bind.findViewById(R.id.get_code_btn).performClick();
        waitForCode(newPhone);
        type(bind, R.id.verify_code, server.getVerifyCode(newPhone));
        bind.findViewById(R.id.save_profile).performClick();
        waitForFinish(bind);

        // The new phone carries the nickname from the third-party login, so it was bound to that
        // same account.
        assertEquals("阳明学子", server.findUser(newPhone).getString("name"));
        assertEquals(newPhone, text(info, R.id.info_phone));
    }

    @Test
    public void profileBindPhoneScreenOpensAndGoesBack() {
        ProfileBindPhoneActivity screen = Robolectric.buildActivity(ProfileBindPhoneActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.nav_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
