/*
 * Click listener that broadcasts Events.OPEN_EVENT_URL with the tagged user's vote event URL under
 * eventurl and the user's jid under jid.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import net.dalrira.Events;
import net.dalrira.User;

class NewPersonInfo$46 implements View.OnClickListener {
	final NewPersonInfo activity;

	NewPersonInfo$46(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		User user = (User) v.getTag();
		// Nothing is broadcast when the view carries no User tag.
		if (user != null) {
			Intent intent = new Intent(Events.OPEN_EVENT_URL);
			intent.putExtra("eventurl", user.getMainPageVote().getEventUrl());
			intent.putExtra("jid", user.getJid());
			activity.sendBroadcast(intent);
		}
	}
};
