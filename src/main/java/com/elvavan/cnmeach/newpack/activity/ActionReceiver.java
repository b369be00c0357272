package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import net.dalrira.BroadcastActions;

/**
 * The detail screen's results: a join request's answer, leaving the guild (which closes the
 * screen), and the changes after which the guild is loaded again.
 */
class ActionReceiver extends BroadcastReceiver {
	private final OrganizationDetailActivity activity;

	ActionReceiver(OrganizationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		activity.hideProgressDialog();
		if (BroadcastActions.ACTION_JOIN_RESULT.equals(action)) {
			activity.showJoinStatus(!intent.hasExtra("code"));
		} else if (BroadcastActions.ACTION_QUIT_RESULT.equals(action)) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.requestOrganizationInfo(activity.organizationId);
		}
	}
}
