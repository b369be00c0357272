package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Getui push SDK. The push server can't be had, so no message arrives through it;
 * initialize does what the SDK does on the device: it gives this install a client id (kept across
 * starts) and hands it to the app's Getui receiver as the broadcast
 * "com.igexin.sdk.action.<PUSH_APPID meta-data>" with action 10002 and the "clientid" extra.
 * sendFeedbackMessage records the receipt of a delivered message.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private final Set<String> feedback = new HashSet<String>();
    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences("getui_sdk", Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).commit();
        }
        initialized = true;
        String appId = null;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            appId = info.metaData == null ? null : info.metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: no receiver to tell
        }
        if (appId == null) {
            return;
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(app.getPackageName());
        Bundle extras = new Bundle();
        extras.putInt("action", 10002);
        extras.putString("clientid", cid);
        intent.putExtras(extras);
        app.sendBroadcast(intent);
    }

    /** Records that message messageid of task taskid was handled; false before initialize or without ids. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (!initialized || taskid == null || messageid == null) {
            return false;
        }
        return feedback.add(taskid + "/" + messageid + "/" + actionid);
    }
}
