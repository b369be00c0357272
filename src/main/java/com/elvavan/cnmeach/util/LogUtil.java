/*
 * Appends timestamped entries to a log file under App.logDir. The first call registers LogUtil$1
 * for media mount and unmount and opens the file. Every write first checks the 2,000,000-byte cap
 * and starts a fresh file when it is reached. The file, stream and writer are static state shared
 * with the receiver, which replaces or clears them. log and openLogWriter are synchronized on the
 * class.
 */
package com.elvavan.cnmeach.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.elvavan.cnmeach.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

public class LogUtil {
	/**
	 * These are package-visible so that LogUtil$1 can replace or clear them when media state
	 * changes.
	 */
	static OutputStreamWriter writer;
	static File logFile = null;
	public static final String logDir = App.logDir;
	static FileOutputStream logStream = null;
	private static boolean receiverRegistered = false;
	/**
	 * A static flag, so the header line is written once per process.
	 */
	private static boolean firstWrite = true;

	private static boolean enabled = true;

	private static BroadcastReceiver mediaReceiver = new LogUtil$1();

	public static void setEnabled(boolean enabled) {
		LogUtil.enabled = enabled;
	}

	public synchronized static void log(String module, String tag, String msg) {
		// When logging is disabled or msg is null, the call does nothing.
		if (!enabled || msg == null)
			return;

		if (!receiverRegistered) {
			// Set before registering, so the receiver is registered only once even if opening the
			// file fails below.
			receiverRegistered = true;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			// Media mount intents carry file URIs, so the filter needs the file scheme to match
			// them.
			intentFilter.addDataScheme("file");

			App.appContext.registerReceiver(mediaReceiver, intentFilter);

			// The file is opened here only if the receiver has not already set it.
			if (logFile == null) {
				File tempFile = new File(logDir);
				logFile = new File(logDir + "/AndroidRec.vmd");
				if (!tempFile.exists() && !tempFile.mkdirs())
					return;

				if (!logFile.exists()) {
					try {
						if (!logFile.createNewFile())
							return;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				try {
					logStream = new FileOutputStream(logFile, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}

				try {
					writer = new OutputStreamWriter(logStream, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		// When the file has reached the cap, it is deleted and a new empty one is created and
		// opened before this entry is written.
		if (logFile != null && logFile.exists()
				&& logFile.length() >= 2000000) {
			logFile.delete();
			openLogWriter();
		}

		try {
			SimpleDateFormat timeformat = new SimpleDateFormat("");
			String timestamp = timeformat.format(System.currentTimeMillis());
			if (firstWrite) {
				firstWrite = false;
				String first = "" + timestamp
						+ "\u5f00\u59cb\u66f4\u65b0\u65e5\u5fd7"
						+ "***********************************************************************/"
						+ "\r\n";
				if (writer != null) {
					writer.write(first);
					writer.flush();
				}
			}
			// The entry holds the time, module and message; tag is not written.
			String entry = timestamp + ": " + module + "/" + msg
					+ "\r\n" + "\r\n";

			if (writer != null) {
				writer.write(entry);
				writer.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false at the first step that fails; createNewFile also gives false when the file
	 * already exists.
	 */
	private synchronized static boolean openLogWriter() {
		try {
			if (!logFile.createNewFile())
				return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		try {
			logStream = new FileOutputStream(logFile, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		try {
			writer = new OutputStreamWriter(logStream, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
