/*
 * Checks, through Commrequest calls and a recording listener, how HTTP answers reach callers. A
 * successful login gives onResponse the data part as a JSON string holding a valid token, and a
 * refused login gives onFailure a non-empty message. When a request with an expired token is
 * denied, the client logs in again from the stored common login: the caller gets no response, but
 * the app ends up with a new valid token.
 */
package com.raltetix.news;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.httpModel.LoginModel;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
import com.raltetix.news.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** How Okhttp3Utils unwraps the server's {code,msg,data} envelope and recovers from access_denied. */
public class HttpEnvelopeTest extends AppTestBase {

    /** What a ResponseListener heard. */
    static class Heard implements ResponseListener {
        /**
         * Both fields are written by the callbacks and read by the waitFor poll; volatile makes
         * each write visible to the reading thread.
         */
        volatile BaseJsonBean response;
        volatile String failure;

        @Override
        public void onResponse(BaseJsonBean result, int succResId) {
            response = result;
        }

        @Override
        public void onFailure(BaseJsonBean result, String error) {
            failure = error;
        }

        /**
         * Returns as soon as either callback has fired, and throws through waitFor if neither
         * does.
         */
        void await() throws Exception {
            waitFor("an answer", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return response != null || failure != null;
                }
            });
        }
    }

    /**
     * Each test starts with the config loaded and with no token or login flag.
     */
    @Before
    public void config() throws Exception {
        loadConfig();
        BaseApp.setToken(null);
        BaseApp.setLogin(false);
    }

    /**
     * Sends a login through Commrequest and blocks until the listener hears an answer.
     */
    private static Heard login(String account, String password) throws Exception {
        LoginModel model = new LoginModel();
        model.code = account;
        model.password = password;
        Heard heard = new Heard();
        Commrequest.login(context(), model, heard);
        heard.await();
        return heard;
    }

    @Test
    public void successHandsOnTheDataAndFailureTheMessage() throws Exception {
        Heard ok = login("13800000001", "yangming123");
        assertNull(ok.failure);
        // response.object carries the data part of the answer as a JSON string, and the token
        // inside it must be valid on the server.
        JSONObject data = JSON.parseObject((String) ok.response.object);
        assertTrue(server.isTokenValid(data.getString("token")));

        Heard refused = login("13800000001", "wrong-password");
        assertNull(refused.response);
        assertFalse(refused.failure.isEmpty());
    }

    @Test
    public void accessDeniedLogsInAgainFromTheStoredLogin() throws Exception {
        // Stores the seeded account as the common login, so that recovery from the denial has
        // credentials to log in with.
        JSONObject stored = new JSONObject();
        stored.put("account", "13800000001");
        stored.put("psw", "yangming123");
        SPUtils.put(context(), "TB_common_login", stored.toJSONString());
        SPUtils.put(context(), "TB_login_type", "common");

        ZWHAddCancelSubscriptionModel model = new ZWHAddCancelSubscriptionModel();
        model.subject_code = "zwh_wenmiao";
        model.status = "1";
        // An expired token makes the server deny this subscription request.
        model.token = "expired-token";
        Heard heard = new Heard();
        Commrequest.addSubscription(context(), model, heard);
        heard.await();

        // The denied request reaches the caller's listener with no response, yet a fresh valid
        // token replaces the expired one and the login type stays common.
        assertNull(heard.response);
        assertTrue(server.isTokenValid(BaseApp.getToken()));
        assertEquals("common", SPUtils.get(context(), "TB_login_type", ""));
    }
}
