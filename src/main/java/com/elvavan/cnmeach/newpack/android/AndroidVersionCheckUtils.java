/*
 * True on API level 16 (Jelly Bean) and every later platform.
 */
package com.elvavan.cnmeach.newpack.android;

import android.os.Build;

/**
 * Platform version checks.
 */
public class AndroidVersionCheckUtils {

	public static boolean isJellyBeanOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
