package com.raltetix.news;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.LoginModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.newsserver.NewsServer;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertFalse;

/**
 * Accounts for the tests: made straight through the backend replacement's API (the register screens themselves
 * are tested in RegisterTest) or logged in through the app's own login request, and the stored login the app
 * keeps after a password login.
 */
public final class Accounts {

    static final String PHONE = "13800000001";
    static final String PASSWORD = "yangming123";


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
        loggedOut();
    }

    private static final AtomicInteger next = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));
    private static final OkHttpClient http = new OkHttpClient();

    private Accounts() {
    }

    /** A phone number no account of this run has. */
    public static String newPhone() {
        return String.format("139%08d", next.incrementAndGet() % 100000000);
    }

    /** {code,msg,data} of a form POST to the server's API. */
    public static JSONObject post(NewsServer server, String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(server.getBaseUrl() + path).post(form.build()).build();
        try (Response response = http.newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** Registers a phone user (code sent and read from the server) and returns the login data {token, userinfo}. */
    public static JSONObject register(NewsServer server, String phone, String psw) throws IOException {
        post(server, "mobile/api/guest/send_valification_code", "mobile", phone);
        return post(server, "mobile/api/guest/register", "code", phone, "password", psw,
                "valification_code", server.getVerifyCode(phone)).getJSONObject("data");
    }

    /** What a password login leaves behind: SP TB_login, TB_common_login, TB_login_type, user_id, and BaseApp's token. */
    static void storeLogin(Context context, JSONObject data, String account, String psw) {
        SPUtils.put(context, "TB_login", data.toJSONString());
        JSONObject common = new JSONObject();
        common.put("account", account);
        common.put("psw", psw);
        SPUtils.put(context, "TB_common_login", common.toJSONString());
        SPUtils.put(context, "TB_login_type", "common");
        SPUtils.put(context, "user_id", data.getJSONObject("userinfo").getString("userId"));
        BaseApp.setToken(data.getString("token"));
        BaseApp.setLogin(true);
    }

    /** Nobody logged in (SharedPreferences are fresh in each test). */
    static void loggedOut() {
        BaseApp.setToken(null);
        BaseApp.setLogin(false);
    }
}
