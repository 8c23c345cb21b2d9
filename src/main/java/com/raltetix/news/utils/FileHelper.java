package com.raltetix.news.utils;

import android.text.TextUtils;

import com.raltetix.news.application.BaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cached copies of fetched JSON. Files live under the app's own files directory (folder "cache_json"),
 * so no storage permission is needed: writeConfigToSDCard(dir, name, text) keeps dir/name,
 * writeConfigToSDCard(urlEnd, text) keeps the file named by a request's urlEnd.
 */
public class FileHelper {

    private static final String ROOT = "cache_json";

    private static File root() {
        return new File(BaseApp.getInstance().getFilesDir(), ROOT);
    }

    /** The file that stands for a request path: its query is kept in the name, never a leading '/'. */
    private static File fileForUrlEnd(String urlEnd) {
        String path = urlEnd;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        path = path.replace('?', '_').replace('&', '_').replace('=', '_').replace(':', '_');
        if (path.endsWith("/") || path.isEmpty()) {
            path = path + "index";
        }
        return new File(root(), path);
    }

    public static void writeConfigToSDCard(String dir, String name, String content) {
        write(new File(new File(root(), dir), name), content);
    }

    public static void writeConfigToSDCard(String urlEnd, String content) {
        if (TextUtils.isEmpty(urlEnd)) {
            return;
        }
        write(fileForUrlEnd(urlEnd), content);
    }

    /** The text stored as dir/name, or "" when there is none. */
    public static String readStringFromSDCard(String dir, String name) {
        return read(new File(new File(root(), dir), name));
    }

    /** The text stored for the request path, or "" when there is none. */
    public static String readStringFromSDCardByUrlEnd(String urlEnd) {
        if (TextUtils.isEmpty(urlEnd)) {
            return "";
        }
        return read(fileForUrlEnd(urlEnd));
    }

    private static void write(File file, String content) {
        if (content == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    private static String read(File file) {
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
