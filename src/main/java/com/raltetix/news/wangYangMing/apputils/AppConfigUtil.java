package com.raltetix.news.wangYangMing.apputils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.common.LocalConstants;
import com.raltetix.news.common.configModle.ConfigBean;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.utils.FileHelper;
import com.raltetix.news.utils.ParseIsJsonUtil;
import com.raltetix.news.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the app's configuration and keeps it: the config index.json (SP "config", file
 * config/index.json), the subject index (SP "subject_config", file 1273/index.json), the home
 * index (SP "home_index_config", file home_index/index.json) and the splash images named in the
 * config's start.flashImage (files under advertisement/, listed with their localPath in SP
 * "advertisement").
 * <p>
 * Each fetch sends the Last-Modified time kept with the cached copy as If-Modified-Since; a 200
 * with a JSON body replaces the copy (with "timestemp" set to the new Last-Modified), a 304 keeps
 * it. getConfig() goes on to the subject index, the home index and the splash images when the
 * config is in; the other two fetch only their own part. Work runs off the main thread; the
 * listener, if any, hears on the main thread when a call's work is over.
 * <p>
 * The config URL is the system property "news.config.url", else LocalConstants.RELEASE. The
 * subject and home index URLs are the config's commonUrl.subjectIndexUrl and
 * commonUrl.homeIndexUrl.
 */
public class AppConfigUtil {

    private static final String TAG = "AppConfigUtil";

    /** System property that points the app at another config URL. */
    public static final String CONFIG_URL_PROPERTY = "news.config.url";

    private static final String DEFAULT_TIME = "1234567";
    private static final String SUBJECT_DIR = "1273";
    private static final String HOME_INDEX_DIR = "home_index";
    private static final String ADV_DIR = "advertisement";

    /**
     * Told on the main thread when a getConfig/getSubjectIndex/getHomeIndex call has finished its
     * work; ok is whether the part asked for is stored (fetched now or kept from before).
     */
    public interface OnConfigListener {
        void onConfigDone(boolean ok);
    }

    private final Context context;
    private final OkHttpClient client = Okhttp3Utils.getInstance().getHttpClient();
    private OnConfigListener listener;

    public AppConfigUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnConfigListener(OnConfigListener listener) {
        this.listener = listener;
    }

    public static String getConfigUrl() {
        return System.getProperty(CONFIG_URL_PROPERTY, LocalConstants.RELEASE);
    }

    /** Fetches the config, then the subject index, the home index and the splash images. */
    public void getConfig() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean ok = fetchConfig();
                if (ok) {
                    fetchSubjectIndex();
                    fetchHomeIndex();
                    fetchFlashImages();
                }
                done(ok);
            }
        });
    }

    /** Fetches the subject index named by the stored config; nothing happens without a config. */
    public void getSubjectIndex() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                done(fetchSubjectIndex());
            }
        });
    }

    /** Fetches the home index named by the stored config; nothing happens without a config. */
    public void getHomeIndex() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                done(fetchHomeIndex());
            }
        });
    }

    private boolean fetchConfig() {
        String json = fetchJson(getConfigUrl(), "config", "index.json");
        if (json == null) {
            return false;
        }
        SPUtils.put(context, "config", json);
        BaseApp.setConfigBean(JSON.parseObject(json, ConfigBean.class));
        return true;
    }

    private boolean fetchSubjectIndex() {
        String url = commonUrl("subjectIndexUrl");
        if (url == null) {
            return false;
        }
        String json = fetchJson(url, SUBJECT_DIR, "index.json");
        if (json == null) {
            return false;
        }
        SPUtils.put(context, "subject_config", json);
        return true;
    }

    private boolean fetchHomeIndex() {
        String url = commonUrl("homeIndexUrl");
        if (url == null) {
            return false;
        }
        String json = fetchJson(url, HOME_INDEX_DIR, "index.json");
        if (json == null) {
            return false;
        }
        SPUtils.put(context, "home_index_config", json);
        return true;
    }

    /**
     * Downloads every start.flashImage[].imgUrl of the stored config (an absolute URL, or a path
     * on commonUrl.staticUrl) to a local file and stores the entries, each with its "localPath",
     * as the JSON array in SP "advertisement". Entries whose image cannot be had keep the
     * localPath of a file that does not exist, which the splash leaves out.
     */
    private void fetchFlashImages() {
        String configStr = (String) SPUtils.get(context, "config", "");
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        JSONObject config = JSON.parseObject(configStr);
        JSONObject start = config.getJSONObject("start");
        JSONArray flashImages = start == null ? null : start.getJSONArray("flashImage");
        JSONArray stored = new JSONArray();
        if (flashImages != null) {
            File dir = new File(context.getFilesDir(), ADV_DIR);
            dir.mkdirs();
            String staticUrl = commonUrl("staticUrl");
            for (int i = 0; i < flashImages.size(); i++) {
                JSONObject adv = flashImages.getJSONObject(i);
                String imgUrl = adv.getString("imgUrl");
                if (TextUtils.isEmpty(imgUrl)) {
                    continue;
                }
                String url = imgUrl.startsWith("http") || staticUrl == null
                        ? imgUrl : staticUrl + StringUrlUtil.checkSeparator(imgUrl);
                File file = new File(dir, i + "_" + fileNameOf(url));
                if (!file.exists()) {
                    download(url, file);
                }
                adv.put("localPath", file.getAbsolutePath());
                stored.add(adv);
            }
        }
        SPUtils.put(context, "advertisement", stored.toJSONString());
    }

    /**
     * GETs a JSON document cached as FileHelper file dir/name. Returns the JSON text now stored
     * (the new one, or the cached one on 304), or null when there is none.
     */
    private String fetchJson(String url, String dir, String name) {
        String cacheJson = FileHelper.readStringFromSDCard(dir, name);
        String localTime = DEFAULT_TIME;
        if (ParseIsJsonUtil.isJson(cacheJson)) {
            String cachedTime = JSON.parseObject(cacheJson).getString("timestemp");
            if (!TextUtils.isEmpty(cachedTime)) {
                localTime = cachedTime;
            }
        }
        Request request = new Request.Builder()
                .url(url)
                .addHeader("If-Modified-Since", localTime)
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response.code() == 200) {
                String serverTimestamp = response.header("Last-Modified", "");
                String serverStr = response.body().string();
                if (!ParseIsJsonUtil.isJson(serverStr)) {
                    return null;
                }
                JSONObject jb = JSONObject.parseObject(serverStr);
                jb.put("timestemp", serverTimestamp);
                String json = jb.toJSONString();
                FileHelper.writeConfigToSDCard(dir, name, json);
                return json;
            } else if (response.code() == 304) {
                return ParseIsJsonUtil.isJson(cacheJson) ? cacheJson : null;
            }
            return null;
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "fetch " + url + " failed", e);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void download(String url, File file) {
        Response response = null;
        File part = new File(file.getPath() + ".part");
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (response.code() != 200) {
                return;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
            part.renameTo(file);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "download " + url + " failed", e);
            part.delete();
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /** A field of the stored config's commonUrl, or null when there is none. */
    private String commonUrl(String key) {
        String config = (String) SPUtils.get(context, "config", "");
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        JSONObject commonUrl = JSON.parseObject(config).getJSONObject("commonUrl");
        String value = commonUrl == null ? null : commonUrl.getString(key);
        return TextUtils.isEmpty(value) ? null : value;
    }

    private static String fileNameOf(String url) {
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.isEmpty() ? "image" : name;
    }

    private void runInBackground(Runnable work) {
        Thread thread = new Thread(work, TAG);
        thread.start();
    }

    private void done(final boolean ok) {
        final OnConfigListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onConfigDone(ok);
            }
        });
    }
}
