package com.raltetix.news.zwh;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.newsserver.NewsServer;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;

/** Accounts for the subject and life tests: a fresh user each time, and what the server holds for it. */
public final class Accounts {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Accounts() {
    }

    /** Registers a new phone number with the code the server sent; returns the sign-in token. */
    public static String register(NewsServer server) throws Exception {
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        post(server, "mobile/api/guest/send_valification_code", "mobile", phone);
        JSONObject reply = post(server, "mobile/api/guest/register", "code", phone, "password", "zhixing1",
                "valification_code", server.getVerifyCode(phone));
        return reply.getJSONObject("data").getString("token");
    }

    /** The subject codes the server holds as subscribed for the token's user. */
    public static List<String> subscriptions(NewsServer server, String token) throws Exception {
        String body = HTTP.newCall(new Request.Builder()
                .url(server.getBaseUrl() + "mobile/api/subject/query_subscribe?token=" + token).build()).execute().body().string();
        return JSON.parseObject(body).getJSONArray("data").toJavaList(String.class);
    }

    private static JSONObject post(NewsServer server, String path, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        String body = HTTP.newCall(new Request.Builder().url(server.getBaseUrl() + path).post(form.build()).build())
                .execute().body().string();
        JSONObject o = JSON.parseObject(body);
        assertEquals(body, "success", o.getString("code"));
        return o;
    }
}
