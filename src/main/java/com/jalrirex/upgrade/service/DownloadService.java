/*
 * Downloads an update APK on a worker thread and hands it to the package installer, reporting
 * progress through a single notification. onStartCommand and onBind both copy the intent extras
 * into fields. The binder's startDownload calls start, which reads those fields, so the extras
 * must arrive before startDownload. A downloading flag on CustomApplication stops a second start
 * while a thread runs, and the thread clears it on success and on failure. The thread then
 * notifies, tries to install, and calls stopSelf.
 */
package com.jalrirex.upgrade.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.garvezo.app.CustomApplication;
import com.jalrirex.api.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK (extra "apkUrl") to Constants.tempAppDir + "saveFileName" (".apk" appended if
 * missing) on a worker thread, shows the progress in a notification titled "titleStr" with icon
 * "iconId", then opens the installer. Started, then bound; startDownload begins the download.
 * Only one download runs at a time (CustomApplication.isDownloading).
 */
public class DownloadService extends Service {

    /**
     * A fixed id, so each notifyProgress call replaces the same notification instead of adding a
     * new one.
     */
    private static final int NOTIFY_ID = 0x6d6c;
    private static final String CHANNEL_ID = "download";

    /**
     * These fields are set by readExtras and later read by the worker thread. They stay null until
     * an intent carrying apkUrl arrives, and start returns early while apkUrl is null.
     */
    private String apkUrl;
    private String fileName;
    private String title;
    private int iconId;

    /**
     * onBind hands this out. startDownload runs start on the caller's thread, but start only
     * spawns the worker, so the call returns at once.
     */
    private final IDownloadService.DownloadServiceStub binder = new IDownloadService.DownloadServiceStub() {
        @Override
        public void startDownload() {
            start();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readExtras(intent);
        // NOT_STICKY: if the system kills the service, it is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding reads the extras too, so a client that only binds with them can still start the
        // download.
        readExtras(intent);
        return binder;
    }

    private void readExtras(Intent intent) {
        // An intent without apkUrl leaves the earlier values untouched, so a later bind without
        // extras keeps the first target.
        if (intent == null || intent.getStringExtra("apkUrl") == null) {
            return;
        }
        apkUrl = intent.getStringExtra("apkUrl");
        fileName = intent.getStringExtra("saveFileName");
        // Null or empty becomes "download.apk"; "update" becomes "update.apk"; "app.apk" is kept
        // as is.
        if (fileName == null || fileName.length() == 0) {
            fileName = "download";
        }
        if (!fileName.endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        title = intent.getStringExtra("titleStr");
        iconId = intent.getIntExtra("iconId", android.R.drawable.stat_sys_download);
    }

    private void start() {
        final CustomApplication app = CustomApplication.instance;
        // With no CustomApplication instance there is no guard, so each call with a URL starts its
        // own thread.
        if (apkUrl == null || (app != null && app.isDownloading())) {
            return;
        }
        if (app != null) {
            // The flag is set before the thread exists, so a call arriving right after this one
            // already sees it.
            app.setDownloading(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(Constants.tempAppDir, fileName);
                boolean ok = download(apk);
                if (app != null) {
                    app.setDownloading(false);
                }
                if (ok) {
                    notifyProgress(100, "下载完成");
                    install(apk);
                } else {
                    notifyProgress(-1, "下载失败");
                }
                // A started service that is still bound keeps running until its clients unbind.
                stopSelf();
            }
        }).start();
    }

    private boolean download(File apk) {
        HttpURLConnection conn = null;
        try {
            // The return value of mkdirs is ignored; if the directory can't be made, the
            // FileOutputStream fails and the catch reports false.
            apk.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Integer division groups status codes, e.g. 404 / 100 = 4. Any non-2xx response fails
            // before the file is opened.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            // This is -1 when the server sends no length; percent then stays 0 and only the "0%"
            // text is shown.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    // The multiplication is done in long, so large files can't overflow. For
                    // example, total 2,000,000 with done 1,000,000 gives 50, while done 8,192
                    // gives 0.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Notifying only when the percentage changes caps the updates at about 101.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyProgress(percent, percent + "%");
                    }
                }
            } finally {
                // The streams are closed before returning true, so the file is complete before
                // install opens it.
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            // Any exception removes the partial file, so no truncated APK is left in tempAppDir.
            apk.delete();
            return false;
        } finally {
            if (conn != null) {
                // This runs on every path, including the early return on a bad status.
                conn.disconnect();
            }
        }
    }

    /** percent -1 shows the text only. */
    @SuppressWarnings("deprecation")
    private void notifyProgress(int percent, String text) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        // API 26+ requires a channel. Creating one that already exists keeps the existing channel,
        // so doing this on each call is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(iconId).setContentTitle(title == null ? "" : title).setContentText(text)
                .setOnlyAlertOnce(true);
        // Values 0..99 get a progress bar and an ongoing notification the user can't swipe away.
        // 100 (done) and -1 (failed) show plain text that can be dismissed.
        if (percent >= 0 && percent < 100) {
            builder.setProgress(100, percent, false).setOngoing(true);
        }
        nm.notify(NOTIFY_ID, builder.build());
    }

    private void install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is needed because a Service, not an Activity, starts the installer.
            startActivity(intent);
        } catch (Exception e) {
            // No installer to open: the file stays in tempAppDir.
        }
    }
}
