/*
 * Runs one download per start request. onStartCommand checks the URL, posts an ongoing
 * notification at 0 %, derives the target file name and enqueues an OkHttp call, then returns at
 * once. The callback, on a background thread, streams the body through save, which refreshes that
 * notification whenever the percentage changes. finish then swaps the title to done or failed and
 * stops the service for that startId. The notification manager and builder are fields shared by
 * all three methods, so a start made while another download runs replaces them, and both downloads
 * report into the one notification id.
 */
package com.raltetix.news.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.wangYangMing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new version's package (extra "download_url") through OkHttp into the app's
 * files dir "update/", showing the progress in a notification, and stops when done.
 */
public class TaskService extends Service {

    private static final String TAG = "TaskService";
    private static final String CHANNEL_ID = "update";
    private static final int NOTIFY_ID = 1001;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound: returning null refuses any bind.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, or a missing or empty URL, ends this start at once without a
        // notification.
        String url = intent == null ? null : intent.getStringExtra("download_url");
        if (url == null || url.isEmpty()) {
            // stopSelf(startId) stops the service only if no later start has arrived since.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; the channel must exist before the
        // first notify below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.core_update_downloading), NotificationManager.IMPORTANCE_LOW));
        }
        // Max 100 with indeterminate false, so the bar counts whole percent from 0.
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.core_update_downloading))
                .setOngoing(true)
                .setProgress(100, 0, false);
        notificationManager.notify(NOTIFY_ID, builder.build());

        // Example: ".../files/app-2.apk?sig=x" gives "app-2.apk?sig=x", cut at '?' to "app-2.apk";
        // a URL ending in '/' gives an empty name, which falls back to update.apk.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        if (name.isEmpty()) {
            name = "update.apk";
        }
        File dir = new File(getFilesDir(), "update");
        // The result is ignored; if the folder cannot be made, opening the file in save throws an
        // IOException and the download is reported as failed.
        dir.mkdirs();
        final File target = new File(dir, name);

        Request request = new Request.Builder().url(url).build();
        // enqueue runs the callback on OkHttp's worker thread, so the blocking reads and writes in
        // save stay off the main thread.
        Okhttp3Utils.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "download failed", e);
                finish(false, startId);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx response skips save and ends with ok still false; a write error also
                // deletes the partial file.
                boolean ok = false;
                try {
                    if (response.isSuccessful()) {
                        save(response.body(), target);
                        ok = true;
                    }
                } catch (IOException e) {
                    Log.w(TAG, "download failed", e);
                    target.delete();
                } finally {
                    // Closing the response releases its connection whether the body was read
                    // fully, partly or not at all.
                    response.close();
                }
                finish(ok, startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void save(ResponseBody body, File target) throws IOException {
        // contentLength is -1 when the server sends no length; total then stays below 1 and the
        // bar stays at 0 until finish removes it.
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buf = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(target);
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    // Example: 3,500,000 of 7,000,000 bytes gives 50; notifying only when the
                    // whole percent changes limits updates to about 101 per download instead of
                    // one per 8 KB chunk.
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        builder.setProgress(100, percent, false);
                        notificationManager.notify(NOTIFY_ID, builder.build());
                    }
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void finish(boolean ok, int startId) {
        // setProgress(0, 0, false) removes the bar, and setOngoing(false) lets the user swipe the
        // finished notification away.
        builder.setOngoing(false)
                .setProgress(0, 0, false)
                .setContentTitle(getString(ok ? R.string.core_update_done : R.string.core_update_failed));
        notificationManager.notify(NOTIFY_ID, builder.build());
        stopSelf(startId);
    }
}
