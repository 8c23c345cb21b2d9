package com.raltetix.news;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.newsserver.NewsServer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Accounts for the account tests, made straight through the backend replacement's API (the register screens
 * themselves are tested in RegisterTest), and the stored login the app keeps after a password login.
 */
final class Accounts {
    private static final AtomicInteger next = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));
    private static final OkHttpClient http = new OkHttpClient();

    private Accounts() {
    }

    /** A phone number no account of this run has. */
    static String newPhone() {
        return String.format("139%08d", next.incrementAndGet() % 100000000);
    }

    /** {code,msg,data} of a form POST to the server's API. */
    static JSONObject post(NewsServer server, String path, String... fields) throws IOException {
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
    static JSONObject register(NewsServer server, String phone, String psw) throws IOException {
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
