/*
 * Starts photo and audio downloads through ALHttpDownloadManager with itself as the callback,
 * keeping a static list of in-flight keys so the same key is not started twice while running.
 * Progress, start, completion and error callbacks are passed on to one optional listener set by
 * setListener. On completion or error it unmarks the key and sends an
 * ACTION_MEDIA_DOWNLOAD_FINISHED broadcast carrying the id, file path, success flag and, when a
 * view is registered, the loaded bitmap.
 */
package com.elvavan.cnmeach.newpack.util.alutils.downloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadListener;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadManager;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask.ALHttpDownloadErrorCode;
import com.elvavan.cnmeach.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.dalrira.Events;

public class AlDownLoadManager implements ALHttpDownloadListener {

    private static AlDownLoadManager instance;
    private ALHttpDownloadListener listener;
    /**
     * Views keyed by download id; broadcastResult sets a registered view's background from the
     * downloaded image and then drops the entry.
     */
    private HashMap viewMap = new HashMap();
    /**
     * In-flight keys: the raw url for startDownload, the full media URL for downloadMedia.
     */
    private static ArrayList downloading = new ArrayList();
    private final String photoPath = "/MediaServer/photo?fileid=";
    private final String audioPath = "/MediaServer/audio?fileid=";



    public static AlDownLoadManager getInstance() {
        if (instance == null) {
            instance = new AlDownLoadManager();
        }
        return instance;
    }

    public void setListener(ALHttpDownloadListener listener) {
        this.listener = listener;
    }


    public synchronized void startDownload(Context context, String url,
            String folder, boolean isPhoto) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String workDirectory = pickDirectory(isPhoto);
        // Checked and marked inside this synchronized method, so two callers cannot both start the
        // same url.
        if (!isIdle(url)) {
            return;
        }
        markDownloading(url);
        ALHttpDownloadManager.startDownloadWithType(context, url, workDirectory, folder,
                this, folder);
    }

    public synchronized void downloadMedia(Context ctx, String fileId, boolean isPhoto) {
        String baseUrl = buildUrl(fileId, isPhoto);
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        String targetDir = pickDirectory(isPhoto);
        String requestUrl = baseUrl + fileId;
        if (!isIdle(requestUrl)) {
            return;
        }
        markDownloading(requestUrl);
        ALHttpDownloadManager.startDownloadWithType(ctx, requestUrl, targetDir, fileId,
                this, fileId);
    }

    @Override
    public void onProgress(ALHttpDownloadTask task) {
        if (listener != null) {
            listener.onProgress(task);
        }

    }

    @Override
    public void onComplete(ALHttpDownloadTask task) {
        String url = task.getUrl();
        // Unmarked before the listener and broadcast run, so either may start the same url again.
        unmarkDownloading(url, true);

        if (listener != null) {
            listener.onComplete(task);
        }
        broadcastResult(task, true);
    }

    @Override
    public void onStart(String path) {
        if (listener != null) {
            listener.onStart(path);
        }

    }

    @Override
    public void onError(ALHttpDownloadErrorCode errorCode, String message,
            ALHttpDownloadTask task) {
        String url = message;
        unmarkDownloading(url, false);
        // Here the broadcast goes out before the listener is called, the reverse of onComplete.
        broadcastResult(task, false);
        if (listener != null) {
            listener.onError(errorCode, message, task);
        }
    }

    public boolean isDownloadable(String fileId) {
        // True only when fileId is not in flight as a raw key nor as its photo or audio URL.
        return isIdle(fileId) && isIdle(buildUrl(fileId, true) + fileId)
                && isIdle(buildUrl(fileId, false) + fileId);
    }

    private void removeView(String url) {
        viewMap.remove(url);
    }

    private View getView(String url) {
        return (View) viewMap.get(url);
    }

    private synchronized void markDownloading(String url) {
        downloading.add(url);
    }

    private synchronized void unmarkDownloading(String url, boolean success) {
        downloading.remove(url);
    }

    private boolean isIdle(String key) {
        return !downloading.contains(key);
    }

    private void broadcastResult(ALHttpDownloadTask task, boolean isSuccess) {
        Intent resultIntent = new Intent();
        String contentType = task.getContentType();
        // The id is the task's content type when set, else its URL; it keys viewMap and is sent as
        // "fileId".
        String id = TextUtils.isEmpty(contentType) ? task.getUrl() : contentType;
        Bitmap bitmap = null;

        if (isSuccess && getView(id) != null) {
            View target = getView(id);
            // The image is read from the image cache directory with the id as file name; the
            // bitmap extra stays null on failure or when no view is registered.
            bitmap = BitmapUtil.loadBitmapFromPath(App.imageCacheDir, id);
            if (bitmap != null) {
                target.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }

        resultIntent.putExtra("fileId", id);
        resultIntent.putExtra("bitmap", bitmap);
        resultIntent.putExtra("path", task.getFilePath());
        resultIntent.setAction(Events.ACTION_MEDIA_DOWNLOAD_FINISHED);
        resultIntent.putExtra("isDone", isSuccess);
        App.appContext.sendBroadcast(resultIntent);
        // Removed after every broadcast, so a view is updated at most once per registration.
        removeView(id);
    }

    private String buildUrl(String fileId, boolean isPhoto) {
        String host;
        String port;
        // Without a server config, a fixed fallback host on port 80 is used.
        if (App.serverConfig == null) {
            host = "203.0.113.10";
            port = "80";
        } else {
            host = App.serverConfig.getMediaHost();
            port = App.serverConfig.getMediaPort();
        }

        return isPhoto ? "http://" + host + ":" + port + photoPath : "http://" + host + ":" + port + audioPath;
    }

    private String pickDirectory(boolean isPhoto) {
        return isPhoto ? App.imageCacheDir : App.voiceCacheDir;
    }

}
