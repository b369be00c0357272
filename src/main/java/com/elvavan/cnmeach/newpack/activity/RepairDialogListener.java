package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

/** Restores the broken sign-in streak with one of the restores left. */
class RepairDialogListener implements AlOnClickListener {
	private final OrganizationActivity activity;

	RepairDialogListener(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.sendSignInRepair();
	}
}
