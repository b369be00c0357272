/*
 * Routes three broadcast actions into OrganizationActivity's fields and static helpers; any other
 * action is ignored.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import net.dalrira.BroadcastActions;

/**
 * The guild list screen's results: a join request's answer, the recommended guilds and the three
 * week ranks.
 */
class OrganizationStatusReceiver extends BroadcastReceiver {
	private final OrganizationActivity activity;

	OrganizationStatusReceiver(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BroadcastActions.ORGANIZATION_JOIN_RESULT.equals(action)) {
			activity.hideProgressDialog();
			// The join button is enabled again whatever the outcome; no "code" extra means the
			// join went through.
			activity.joinButton.setEnabled(true);
			OrganizationActivity.showJoinStatus(activity, !intent.hasExtra("code"));
		} else if (BroadcastActions.ORGANIZATION_LIST_RESULT.equals(action)) {
			ArrayList list = (ArrayList) intent.getSerializableExtra("list");
			// A missing code counts as 0. The list is replaced only on code 0 with a list present,
			// so a failed fetch keeps the old rows.
			if (intent.getIntExtra("code", 0) == 0 && list != null) {
				activity.orgList.clear();
				activity.orgList.addAll(list);
				activity.orgListAdapter.notifyDataSetChanged();
			}
		} else if (BroadcastActions.ORGANIZATION_RANK_RESULT.equals(action)) {
			// Each rank page reads its own extra; a missing extra passes null to the helper.
			OrganizationActivity.updateFirstPage(activity, (ArrayList) intent.getSerializableExtra("hot"));
			OrganizationActivity.updateSecondPage(activity, (ArrayList) intent.getSerializableExtra("active"));
			OrganizationActivity.updateThirdPage(activity, (ArrayList) intent.getSerializableExtra("prestige"));
		}
	}
}
