/*
 * Each download runs on its own new thread. fetch writes the body to the file and appends only
 * when the server answers 206. Every listener call is posted to the main looper, so they arrive in
 * order: onStart once the response code is read, then the onProgress calls (one per whole-percent
 * change, or a single 0 when the length is unknown), then onFinish or onDownloadError.
 */
package com.loovee.lib.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Replacement for the maker's HTTP library (com.loovee.lib), written from its callers: file
 * downloads over HttpURLConnection on a worker thread, reporting to the listener on the main
 * thread. application is the host application, set by the app at start.
 */
public class LooveeHttp {
    public static Application application;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static LooveeHttp createHttp() {
        return new LooveeHttp();
    }

    /**
     * Downloads url into dir/fileName. isRange resumes a partial file with a Range request (the
     * server may refuse and send it whole); isDeleteOld deletes an existing file first.
     */
    public void download(final String url, final String dir, final String fileName, final boolean isRange,
                         final boolean isDeleteOld, final LooveeDownloadListener listener) {
        new Thread("LooveeHttp download") {
            @Override
            public void run() {
                try {
                    final String path = fetch(url, new File(dir, fileName), isRange, isDeleteOld, listener);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(path);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(e);
                        }
                    });
                }
            }
        }.start();
    }

    private String fetch(String url, File target, boolean isRange, boolean isDeleteOld,
                         final LooveeDownloadListener listener) throws IOException {
        target.getParentFile().mkdirs();
        if (isDeleteOld && target.exists()) {
            target.delete();
        }
        long start = isRange && target.exists() ? target.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final boolean rangeSupport = code == HttpURLConnection.HTTP_PARTIAL;
            if (!rangeSupport) {
                start = 0;
            }
            final long from = start;
            final long total = connection.getContentLength() < 0 ? -1 : start + connection.getContentLength();
            final LooveeHeaders headers = new LooveeHeaders(connection.getHeaderFields());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(rangeSupport, from, headers, total);
                }
            });
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target, rangeSupport);
            try {
                byte[] buffer = new byte[8192];
                long now = start;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    now += n;
                    final int percent = total > 0 ? (int) (now * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long length = now;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent, length);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        return target.getAbsolutePath();
    }
}
