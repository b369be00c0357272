/*
 * Opens OrganizationMembersActivity from OrganizationActivity with the guild id as "id" and the
 * viewer's role as "myorg". The result returns under request code 2.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;

/** The members' photos open the guild's member list. */
class MemberPhotosClickListener implements View.OnClickListener {
	private final OrganizationActivity activity;

	MemberPhotosClickListener(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, OrganizationMembersActivity.class);
		intent.putExtra("id", activity.organizationId);
		intent.putExtra("myorg", activity.memberRole);
		activity.startIntentForResult(intent, 2);
	}
}
