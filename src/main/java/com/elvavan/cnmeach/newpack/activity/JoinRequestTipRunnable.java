package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

/** Shows the banner of waiting join requests once the screen has been laid out. */
class JoinRequestTipRunnable implements Runnable {
	private final OrganizationActivity activity;

	JoinRequestTipRunnable(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.joinRequestLayout.setVisibility(View.VISIBLE);
	}
}
