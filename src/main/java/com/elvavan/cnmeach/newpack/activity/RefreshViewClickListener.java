package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

/** A tap on the recruit list ends its refresh state. */
class RefreshViewClickListener implements View.OnClickListener {
	private final OrganizationActivity activity;

	RefreshViewClickListener(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onRefreshComplete();
	}
}
