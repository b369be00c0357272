/*
 * Downloads one URL into directory/fileName on whichever thread runs it, and reports to the
 * listener through a main-thread handler. The listener gets onStart once the status is 200 and the
 * space check passes, onProgress as the whole percentage changes, then onComplete or onError. run
 * drives the flow, copy streams the body and sets writeFailed, and fail deletes the file before
 * reporting. progress and listener are shared between the worker and the main thread.
 */
package com.elvavan.cnmeach.newpack.android.net.download;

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
 * One HTTP download into a file. It runs on a worker thread and reports to its listener on the
 * main thread; progress is a percentage, reported when it changes.
 */
public class ALHttpDownloadTask implements Runnable {

	public enum ALHttpDownloadErrorCode {
		/** The target folder has less free space than the file needs. */
		AL_HTTP_DOWNLOAD_TYPE_ERROR_EXTENAL_STORAGE_OUT_OF_RANGE,
		/** The server could not be reached or answered with an error status. */
		AL_HTTP_DOWNLOAD_TYPE_ERROR_NETWORK,
		/** The file could not be written. */
		AL_HTTP_DOWNLOAD_TYPE_ERROR_FILE
	}

	/**
	 * Built on the main looper, so every post lands on the UI thread whatever thread runs the
	 * task.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final int TIMEOUT = 30000;

	private final String url;
	private final String filePath;
	private final String fileName;
	private final String token;
	private final String contentType;
	/**
	 * Each posted callback reads this when it runs, so clearing it after a post still silences
	 * that callback.
	 */
	private volatile ALHttpDownloadListener listener;
	private volatile int progress;
	/**
	 * Written only by copy on the worker; run's catch uses it to report an IOException under the
	 * file code instead of the network one.
	 */
	private boolean writeFailed;

	ALHttpDownloadTask(String url, String directory, String fileName, String token,
			String contentType, ALHttpDownloadListener listener) {
		this.url = url;
		this.fileName = fileName != null ? fileName : nameFromUrl(url);
		this.filePath = new File(directory, this.fileName).getPath();
		this.token = token;
		this.contentType = contentType;
		this.listener = listener;
	}

	/** The last path segment of the URL, without its query. */
	private static String nameFromUrl(String url) {
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** A null listener stops the reports; the download itself goes on. */
	public void setListener(ALHttpDownloadListener listener) {
		this.listener = listener;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}

	/** The tag the download was started with, which tells the caller's downloads apart. */
	public String getContentType() {
		return contentType;
	}

	public int getProgress() {
		return progress;
	}

	@Override
	public void run() {
		File file = new File(filePath);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (token != null) {
				conn.setRequestProperty("token", token);
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				fail(ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_NETWORK,
						"HTTP " + conn.getResponseCode(), file);
				return;
			}
			// The server sends -1 when it gives no length, which skips the space check and the
			// percentage reports.
			long total = conn.getContentLength();
			File dir = file.getParentFile();
			// The folder must exist before getUsableSpace, which gives 0 for a missing path.
			dir.mkdirs();
			if (total > 0 && dir.getUsableSpace() < total) {
				fail(ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_EXTENAL_STORAGE_OUT_OF_RANGE,
						fileName, file);
				return;
			}
			post(new Runnable() {
				public void run() {
					ALHttpDownloadListener l = listener;
					if (l != null) {
						l.onStart(filePath);
					}
				}
			});
			copy(conn.getInputStream(), file, total);
			// Set to 100 only here, since copy never reports 100, so onProgress never announces a
			// finished file.
			progress = 100;
			post(new Runnable() {
				public void run() {
					ALHttpDownloadListener l = listener;
					if (l != null) {
						l.onComplete(ALHttpDownloadTask.this);
					}
				}
			});
		} catch (IOException e) {
			fail(writeFailed ? ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_FILE
					: ALHttpDownloadErrorCode.AL_HTTP_DOWNLOAD_TYPE_ERROR_NETWORK, e.toString(), file);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void copy(InputStream in, File file, long total) throws IOException {
		OutputStream out;
		try {
			out = new FileOutputStream(file);
		} catch (IOException e) {
			writeFailed = true;
			throw e;
		}
		try {
			byte[] buffer = new byte[8192];
			long done = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				try {
					out.write(buffer, 0, read);
				} catch (IOException e) {
					writeFailed = true;
					throw e;
				}
				done += read;
				if (total > 0) {
					// Computed in long so done * 100 cannot overflow on large files; 4096 of 8192
					// bytes gives 50.
					int percent = (int) (done * 100 / total);
					if (percent != progress && percent < 100) {
						progress = percent;
						post(new Runnable() {
							public void run() {
								ALHttpDownloadListener l = listener;
								if (l != null) {
									l.onProgress(ALHttpDownloadTask.this);
								}
							}
						});
					}
				}
			}
		} finally {
			out.close();
			in.close();
		}
	}

	private void fail(final ALHttpDownloadErrorCode code, final String message, File file) {
		// The partial or stale file goes before the error is reported; delete on a missing file
		// just returns false.
		file.delete();
		post(new Runnable() {
			public void run() {
				ALHttpDownloadListener l = listener;
				if (l != null) {
					l.onError(code, message, ALHttpDownloadTask.this);
				}
			}
		});
	}

	private static void post(Runnable r) {
		MAIN.post(r);
	}
}
