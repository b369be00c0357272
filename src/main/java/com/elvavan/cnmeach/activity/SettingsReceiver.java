/*
 * Handles settings broadcasts for the screen. Any delivered intent dismisses the progress dialog,
 * and only the settings-updated action also redraws the toggle icons from stored settings.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.dalrira.Events;

class SettingsReceiver extends BroadcastReceiver {
	final SystemSetting activity;

	SettingsReceiver(SystemSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideProgressDialog();
		String action = intent.getAction();
		if (Events.ACTION_SETTINGS_UPDATED.equals(action))
			activity.refreshToggleIcons();
	}
}
