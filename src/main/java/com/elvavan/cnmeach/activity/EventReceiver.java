package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.dalrira.Events;

/**
 * Once the voice oath is uploaded, the arrangement is submitted with the file's address.
 */
class EventReceiver extends BroadcastReceiver {

	final WeddingCerArrangeActivity activity;

	EventReceiver(WeddingCerArrangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Events.ACTION_AUDIO_UPLOADED.equals(intent.getAction())) {
			activity.hideProgressDialog();
			activity.uploadRecord(intent.getStringExtra("fileUrl"));
		}
	}
}
