package com.elvavan.cnmeach.util;

import android.util.Log;

import com.elvavan.cnmeach.App;

/**
 * Output depends only on App.isDebugMode(). Messages are wrapped in ### markers so they
 * stand out in logcat.
 */
public class Mylog {
    public static boolean enabled = true;

    public static void logInfo(String TAG, String string) {
        if (App.isDebugMode()) {
            Log.i(TAG, "### " + string + " ###");
        }
    }
    
    public static void logWarn(String TAG, String string) {
        if (App.isDebugMode()) {
            Log.w(TAG, "### " + string + " ###");
        }
    }
    
    public static void logError(String TAG, String string) {
        if (App.isDebugMode()) {
            Log.e(TAG, "### " + string + " ###");
        }
    }
}
