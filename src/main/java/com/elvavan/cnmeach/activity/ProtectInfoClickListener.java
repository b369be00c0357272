/*
 * Handles the protection dialog's single button by opening ProtectInfoActivity with the selected
 * user's jid, and the current user's jid as protector.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

class ProtectInfoClickListener implements AlOnClickListener {

	final SelectProposeObjectActivity activity;

	ProtectInfoClickListener(SelectProposeObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		Intent intent = new Intent(activity, ProtectInfoActivity.class);
		// ProposeHandler sets otherUser for message 4 before this dialog shows.
		intent.putExtra("jid", activity.otherUser.getJid());
		intent.putExtra("protector", App.currentUser.getJid());
		activity.startIntentAnim(intent);
	}
}
