package com.elvavan.cnmeach.newpack.android.net.download;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts HTTP downloads into files, a few at a time.
 */
public class ALHttpDownloadManager {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

	/** fileName may be null: the URL's last path segment is used. */
	public static ALHttpDownloadTask startDownload(Context context, String url,
			String directory, String fileName, ALHttpDownloadListener listener) {
		return start(new ALHttpDownloadTask(url, directory, fileName, null, null, listener));
	}

	/** contentType tags the task; the listener reads it back with getContentType(). */
	public static ALHttpDownloadTask startDownloadWithType(Context context, String url,
			String directory, String fileName, ALHttpDownloadListener listener,
			String contentType) {
		return start(new ALHttpDownloadTask(url, directory, fileName, null, contentType,
				listener));
	}

	/** The token goes with the request, for files that need the signed-in user. */
	public static ALHttpDownloadTask startDownloadWithToken(Context context, String url,
			String directory, String token, String fileName, ALHttpDownloadListener listener) {
		return start(new ALHttpDownloadTask(url, directory, fileName, token, null, listener));
	}

	private static ALHttpDownloadTask start(ALHttpDownloadTask task) {
		POOL.execute(task);
		return task;
	}
}
