/*
 * Handles the single button of the sincerity-stone dialog by opening MadeSincerityStoneActivity
 * for the selected user's relation id.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

class MadeStoneClickListener implements AlOnClickListener {

	final SelectProposeObjectActivity activity;

	MadeStoneClickListener(SelectProposeObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		Intent intent = new Intent(activity, MadeSincerityStoneActivity.class);
		// This needs activity.otherUser to be set. ProposeHandler sets it for message 3 before
		// showing this dialog.
		intent.putExtra("id", activity.otherUser.getRelation().getId());
		intent.putExtra("isMading", true);
		activity.startIntentAnim(intent);
	}
}
