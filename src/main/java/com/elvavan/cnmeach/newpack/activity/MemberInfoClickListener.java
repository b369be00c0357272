/*
 * Opens the NewFriendInfo screen for the member whose jid the listener was built with. A new User
 * with only that jid set goes in the "user" extra, and the screen starts through
 * OrganizationActivity's startIntentAnim.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;
import net.dalrira.User;

/** A member shown in the guild's detail opens that member's profile. */
class MemberInfoClickListener implements View.OnClickListener {
	private final OrganizationActivity activity;
	private final String jid;

	MemberInfoClickListener(OrganizationActivity activity, String jid) {
		this.activity = activity;
		this.jid = jid;
	}

	@Override
	public void onClick(View v) {
		User user = new User();
		user.setJid(jid);
		Intent intent = new Intent().setClassName(activity, "com.elvavan.cnmeach.activity.NewFriendInfo");
		intent.putExtra("user", user);
		activity.startIntentAnim(intent);
	}
}
