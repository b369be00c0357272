/*
 * Receives any of the three navigation broadcasts registered in WelcomeActivity.initViews.
 * Whatever the action, it drops a pending route code 1 from the activity's routeHandler.
 */
package com.elvavan.cnmeach.module.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BroadcastResultReceiver extends BroadcastReceiver {
    final WelcomeActivity activity;

    BroadcastResultReceiver(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        activity.routeHandler.removeMessages(1);
    }
}
