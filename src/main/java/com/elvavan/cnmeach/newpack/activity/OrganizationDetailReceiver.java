package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import net.dalrira.BroadcastActions;

/**
 * The own guild's changes on the list screen: after leaving it the screen shows the guild list;
 * new join requests update the badge; member changes load the guild again.
 */
class OrganizationDetailReceiver extends BroadcastReceiver {
	private final OrganizationActivity activity;

	OrganizationDetailReceiver(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BroadcastActions.ORGANIZATION_QUIT_RESULT.equals(action)) {
			activity.hideProgressDialog();
			activity.memberRole = 0;
			activity.refreshView();
		} else if (BroadcastActions.ORGANIZATION_INFO_CHANGED.equals(action)) {
			activity.updateBadge();
			activity.refreshSignInState();
		} else if (activity.organizationId != null && (BroadcastActions.ORGANIZATION_MEMBER_CHANGED.equals(action)
				|| BroadcastActions.ORGANIZATION_SIGN_IN_RESULT.equals(action)
				|| BroadcastActions.ORGANIZATION_UPGRADE_RESULT.equals(action))) {
			OrganizationActivity.requestOrgDetail(activity, activity.organizationId);
		}
	}
}
