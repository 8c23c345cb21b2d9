// Stand-in for androidkun's VersionUpdateLibrary VersionUpdateConfig (not served here): downloads the new version's
// file with OkHttp into the app's download folder, showing the progress in a notification.
package androidkun.com.versionupdatelibrary.entity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VersionUpdateConfig {

    private static final String TAG = "VersionUpdate";
    private static final String CHANNEL_ID = "version_update";
    private static final int NOTIFICATION_ID = 0x7f0a;
    private static VersionUpdateConfig instance;

    private final OkHttpClient client = new OkHttpClient();
    private Context context;
    private String downLoadURL;
    private String newVersion;
    private int notificationIconRes;
    private int notificationSmallIconRes;
    private String notificationTitle;
    private volatile boolean downloading;
    private volatile File downloadedFile;

    private VersionUpdateConfig() {
    }

    public static synchronized VersionUpdateConfig getInstance() {
        if (instance == null) {
            instance = new VersionUpdateConfig();
        }
        return instance;
    }

    public VersionUpdateConfig setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public VersionUpdateConfig setDownLoadURL(String downLoadURL) {
        this.downLoadURL = downLoadURL;
        return this;
    }

    public VersionUpdateConfig setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public VersionUpdateConfig setNotificationIconRes(int notificationIconRes) {
        this.notificationIconRes = notificationIconRes;
        return this;
    }

    public VersionUpdateConfig setNotificationSmallIconRes(int notificationSmallIconRes) {
        this.notificationSmallIconRes = notificationSmallIconRes;
        return this;
    }

    public VersionUpdateConfig setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
        return this;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** The file of the last finished download, or null. */
    public File getDownloadedFile() {
        return downloadedFile;
    }

    /** Starts the download unless one is running. */
    public void startDownLoad() {
        if (context == null || downLoadURL == null || downloading) {
            return;
        }
        downloading = true;
        final File target = targetFile();
        notifyProgress(0);
        client.newCall(new Request.Builder().url(downLoadURL).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + downLoadURL, e);
                finish(null, "下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    File partial = new File(target.getPath() + ".part");
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(partial);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent > lastPercent) {
                                lastPercent = percent;
                                notifyProgress(percent);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (target.exists() && !target.delete() || !partial.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    finish(target, "下载完成");
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + downLoadURL, e);
                    finish(null, "下载失败");
                } finally {
                    response.close();
                }
            }
        });
    }

    private File targetFile() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = Uri.parse(downLoadURL).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "update_" + (newVersion == null ? "new" : newVersion) + ".apk";
        }
        return new File(dir, name);
    }

    private void finish(File file, String text) {
        downloadedFile = file;
        downloading = false;
        NotificationCompat.Builder builder = builder().setContentText(text).setAutoCancel(true);
        manager().notify(NOTIFICATION_ID, builder.build());
    }

    private void notifyProgress(int percent) {
        NotificationCompat.Builder builder = builder()
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true);
        manager().notify(NOTIFICATION_ID, builder.build());
    }

    private NotificationManager manager() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
                    NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    private NotificationCompat.Builder builder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(notificationSmallIconRes != 0 ? notificationSmallIconRes : android.R.drawable.stat_sys_download)
                .setContentTitle(notificationTitle == null ? "版本更新" : notificationTitle);
        if (notificationIconRes != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), notificationIconRes));
        }
        return builder;
    }
}
