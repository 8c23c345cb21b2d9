package com.raltetix.news;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.LoginModel;
import com.raltetix.news.https.ResponseListener;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;

/** Login state for tests that start on a screen behind the login: set through the app's own login request. */
final class Accounts {

    static final String PHONE = "13800000001";
    static final String PASSWORD = "yangming123";

    private Accounts() {
    }

    /** Logs in with the app's login request and keeps the token as the login screen does; returns the user id. */
    static String login(String account, String password) throws Exception {
        LoginModel model = new LoginModel();
        model.code = account;
        model.password = password;
        final String[] data = new String[1];
        Commrequest.login(AppTestBase.context(), model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean response, int id) {
                data[0] = response.object;
            }

            @Override
            public void onFailure(BaseJsonBean response, String error) {
                data[0] = "";
            }
        });
        AppTestBase.waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return data[0] != null;
            }
        });
        assertFalse("login refused", data[0].isEmpty());
        JSONObject login = JSON.parseObject(data[0]);
        BaseApp.setToken(login.getString("token"));
        BaseApp.setLogin(true);
        return login.getJSONObject("userinfo").getString("userId");
    }

    static void logout() {
        BaseApp.setToken(null);
        BaseApp.setLogin(false);
    }
}
