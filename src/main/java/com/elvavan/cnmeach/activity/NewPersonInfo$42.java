package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.App;

class NewPersonInfo$42 implements View.OnClickListener {
	final NewPersonInfo activity;

	NewPersonInfo$42(NewPersonInfo activity) {
		this.activity = activity;
	}

	/**
	 * Always opens the photos of App.currentUser, never another user's.
	 */
	@Override
	public void onClick(View v) {
		activity.openPhoto(App.currentUser);
	}
}
