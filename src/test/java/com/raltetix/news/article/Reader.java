package com.raltetix.news.article;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import android.os.Looper;

import com.raltetix.news.Accounts;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.newsserver.NewsServer;

import java.io.IOException;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** A reader of the article tests: a fresh account registered on the server, signed in or out the way the app keeps it. */
final class Reader {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Reader() {
    }

    /** Registers a new phone account on the server and signs the app in with its token; returns the token. */
    static String signIn(NewsServer server) throws IOException {
        JSONObject data = Accounts.register(server, Accounts.newPhone(), "zhixing1");
        BaseApp.setToken(data.getString("token"));
        BaseApp.setLogin(true);
        return data.getString("token");
    }

    /** Lets the app's calls in flight answer (on the main looper) before the login state changes under them. */
    static void settle() throws InterruptedException {
        Dispatcher calls = Okhttp3Utils.getInstance().getHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void signOut() {
        BaseApp.setToken(null);
        BaseApp.setLogin(false);
    }

    /** A JSON file or call of the server, read as the app would (GET). */
    static JSONObject get(NewsServer server, String path) throws IOException {
        Request request = new Request.Builder().url(server.getBaseUrl() + path).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }
}
