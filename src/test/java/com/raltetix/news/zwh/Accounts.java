package com.raltetix.news.zwh;

import com.alibaba.fastjson.JSON;
import com.raltetix.newsserver.NewsServer;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Accounts for the subject and life tests: a fresh user each time, and what the server holds for it. */
public final class Accounts {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Accounts() {
    }

    /** Registers a new phone number with the code the server sent; returns the sign-in token. */
    public static String register(NewsServer server) throws Exception {
        String phone = com.raltetix.news.Accounts.newPhone();
        return com.raltetix.news.Accounts.register(server, phone, "zhixing1").getString("token");
    }

    /** The subject codes the server holds as subscribed for the token's user. */
    public static List<String> subscriptions(NewsServer server, String token) throws Exception {
        String body = HTTP.newCall(new Request.Builder()
                .url(server.getBaseUrl() + "mobile/api/subject/query_subscribe?token=" + token).build()).execute().body().string();
        return JSON.parseObject(body).getJSONArray("data").toJavaList(String.class);
    }
}
