package com.elvavan.cnmeach.weiboshare;

import android.util.Log;

/** Log of the share flow. */
public class WeiboLog {
	private static final String TAG = "WeiboShare";

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
