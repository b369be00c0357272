package com.elvavan.cnmeach.newpack.android.net.download;

/**
 * Hears how one download goes; every call comes on the main thread.
 */
public interface ALHttpDownloadListener {

	/** The file is about to be written at this path. */
	void onStart(String filePath);

	/** getProgress() has changed. */
	void onProgress(ALHttpDownloadTask task);

	/** The whole file is at getFilePath(). */
	void onComplete(ALHttpDownloadTask task);

	/** The download stopped; message names the cause, and a partial file is removed. */
	void onError(ALHttpDownloadTask.ALHttpDownloadErrorCode errorCode, String message,
			ALHttpDownloadTask task);
}
