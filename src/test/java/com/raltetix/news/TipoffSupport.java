package com.raltetix.news;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;
import com.raltetix.newsserver.NewsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


/** Shared by the tip-off (爆料) job tests: a fresh signed-in user, tip-offs made on the server, a plain host. */
public final class TipoffSupport {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private TipoffSupport() {
    }

    /** The reply's data of a form POST to the server's api (the {code,msg,data} envelope must say success). */
    static JSONObject post(NewsServer server, String path, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(server.getBaseUrl() + path).post(body).build();
        try (Response response = HTTP.newCall(request).execute()) {
            JSONObject reply = JSON.parseObject(response.body().string());
            if (!"success".equals(reply.getString("code"))) {
                throw new IllegalStateException(path + ": " + reply);
            }
            return reply.getJSONObject("data");
        }
    }

    /** Registers a new phone user on the server and signs the app in as it, the way the login screen leaves it. */
    static String signInNewUser(Context context, NewsServer server) throws IOException {
        JSONObject login = Accounts.register(server, Accounts.newPhone(), "baoliao123");
        String token = login.getString("token");
        SPUtils.put(context, "TB_login", login.toJSONString());
        SPUtils.put(context, "user_id", login.getJSONObject("userinfo").getString("userId"));
        BaseApp.setToken(token);
        BaseApp.setLogin(true);
        return token;
    }

    static void signOut() {
        BaseApp.setToken(null);
        BaseApp.setLogin(false);
    }

    /** Publishes a tip-off for the signed-in user straight to the server (as an earlier publish did); returns its id. */
    static String publishOnServer(NewsServer server, String token, String content, File... photos) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("content", content).addFormDataPart("contact", "")
                .addFormDataPart("anonymous", "0").addFormDataPart("location_str", "")
                .addFormDataPart("token", token);
        for (File photo : photos) {
            body.addFormDataPart("file", photo.getName(), RequestBody.create(MediaType.parse("image/jpeg"), photo));
        }
        return post(server, "mobile/api/bl/save_bl", body.build()).getString("id");
    }

    /** The server's tip-off with this id ("my tip-offs" form), or null. */
    static JSONObject tipoff(NewsServer server, String id) {
        JSONArray all = server.tipoffs();
        for (int i = 0; i < all.size(); i++) {
            if (id.equals(all.getJSONObject(i).getString("id"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** A small JPEG-named picture file in the app's cache folder. */
    static File photo(Context context, String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    /** A finger tap in the middle of the given item of a RecyclerView (item touch listeners hear it). */
    static void tapItem(RecyclerView recyclerView, int position) {
        View child = recyclerView.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        recyclerView.dispatchTouchEvent(down);
        recyclerView.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Fills the subject table from the subject index, as the home screen does on start. */
    static void fillSubjectTable(Context context) {
        SubjectBeanManager manager = SubjectBeanManager.getInstance(context);
        manager.deleteAll();
        JSONArray list = JSON.parseObject((String) SPUtils.get(context, "subject_config", "")).getJSONArray("list");
        List<SQLiteSubjectBean> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            rows.add(JSON.parseObject(list.getJSONObject(i).toJSONString(), SQLiteSubjectBean.class));
        }
        manager.insert(rows);
    }

    /** The row of a list (its direct child) that shows the given text, or null. */
    static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppTestBase.texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** Clicks the row of a list that shows the given text. */
    static boolean clickRowWithText(RecyclerView list, String text) {
        View row = rowWithText(list, text);
        return row != null && row.performClick();
    }

    /** A plain activity holding one fragment container (no screen of the program hosts the tip-off hub). */
    public static class HostActivity extends AppCompatActivity {
        static final int CONTAINER = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(CONTAINER);
            setContentView(frame);
        }
    }
}
