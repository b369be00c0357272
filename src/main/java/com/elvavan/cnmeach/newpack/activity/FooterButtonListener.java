package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

/** The list footer's button loads the guild list again. */
class FooterButtonListener implements View.OnClickListener {
	private final OrganizationActivity activity;

	FooterButtonListener(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestOrgList();
	}
}
