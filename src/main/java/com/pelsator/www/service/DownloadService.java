/*
 * Downloads an update package from the URL in EXTRA_URL and installs it. onStartCommand starts a
 * thread running DownloadRunnable with the service and the URL. download streams the response into
 * update.apk in the app's external files directory. It posts the outcome through a Handler created
 * on the main thread, which opens the installer or shows a failure toast and then stops the
 * service.
 */
package com.pelsator.www.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.CommonUtils;
import unnamed.DownloadRunnable;

/**
 * Downloads the newer version that the server offers (EXTRA_URL) off the main thread, then hands
 * the file to the installer.
 */
public class DownloadService extends Service {

    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the extra, starts no download.
        String url = intent == null ? null : intent.getStringExtra("com.pelsator.www.intent.extra.EXTRA_URL");
        if (url != null) {
            new Thread(new DownloadRunnable(this, url)).start();
        }
        // If the process is killed, the service is not restarted, and an unfinished download is
        // dropped.
        return START_NOT_STICKY;
    }

    /**
     * Runs on the download thread; the result is shown on the main thread.
     */
    public void download(String url) {
        // The file name is fixed, so each download overwrites the previous one.
        final File file = new File(getExternalFilesDir(null), "update.apk");
        // Stays false unless the whole body was copied and both streams were closed.
        boolean done = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
            done = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // A final copy of done, so that the posted Runnable can read it.
        final boolean downloaded = done;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloaded) {
                    CommonUtils.installApk(DownloadService.this, file);
                } else {
                    CommonUtils.showToast(DownloadService.this, "下载失败,请稍后重试", Toast.LENGTH_SHORT);
                }
                // Stops the service after either outcome.
                stopSelf();
            }
        });
    }
}
