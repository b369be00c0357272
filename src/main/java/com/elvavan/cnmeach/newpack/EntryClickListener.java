package com.elvavan.cnmeach.newpack;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;

import net.dalrira.FameEntry;
import net.dalrira.User;

/**
 * A tap on one of the two header entries (its tag is the FameEntry): opens that member's profile,
 * or the signed-in user's own page for the user's own entry.
 */
class EntryClickListener implements View.OnClickListener {
	private final HallOfFameActivity activity;

	EntryClickListener(HallOfFameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FameEntry entry = (FameEntry) v.getTag();
		if (entry == null) {
			return;
		}
		Intent intent = new Intent();
		if (App.getBareJid(entry.getJid()).equals(App.getBareJid(App.currentUser.getJid()))) {
			intent.setClassName(activity, "com.elvavan.cnmeach.activity.NewPersonInfo");
		} else {
			User user = new User();
			user.setJid(entry.getJid());
			intent.setClassName(activity, "com.elvavan.cnmeach.activity.NewFriendInfo");
			intent.putExtra("user", user);
		}
		activity.startIntentAnim(intent);
	}
}
