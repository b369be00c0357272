/*
 * Click listener that opens the event URL of the tagged user's main page vote with
 * WebViewManager.openVersionedPage.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.newpack.util.WebViewManager;

import net.dalrira.User;

class NewPersonInfo$45 implements View.OnClickListener {
	final NewPersonInfo activity;

	NewPersonInfo$45(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		User user = (User) v.getTag();
		// A view with no User tag is ignored. For a tagged user, getMainPageVote must be non-null.
		if (user != null) {
			WebViewManager.getInstance().openVersionedPage(activity, user.getMainPageVote().getEventUrl());
		}
	}
};
