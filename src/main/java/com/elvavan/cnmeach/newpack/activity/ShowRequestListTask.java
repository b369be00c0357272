package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

/** Shows the banner of waiting join requests once the screen has been laid out. */
class ShowRequestListTask implements Runnable {
	private final OrganizationDetailActivity activity;

	ShowRequestListTask(OrganizationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.signInAdvLayout.setVisibility(View.VISIBLE);
	}
}
