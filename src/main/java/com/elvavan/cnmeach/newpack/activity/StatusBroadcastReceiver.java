package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import net.dalrira.BroadcastActions;

/** The manager screen's results: after an edit or a new logo the guild is asked for again. */
class StatusBroadcastReceiver extends BroadcastReceiver {
	private final OrganizationManagerActivity activity;

	StatusBroadcastReceiver(OrganizationManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideProgressDialog();
		if (!BroadcastActions.ACTION_QUERY_ORGANIZATION_RESULT.equals(intent.getAction())) {
			activity.sendOrganizationQuery();
		}
	}
}
