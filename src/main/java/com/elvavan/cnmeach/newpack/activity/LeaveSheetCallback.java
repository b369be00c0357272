/*
 * Confirm callback for the AlertDialogCreator form of the leave question. It calls sendQuitRequest
 * and, unlike LeaveConfirmCallback, does not dismiss the sheet itself.
 */
package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

/** Leaves the guild once the question (new dialog style) is confirmed. */
class LeaveSheetCallback implements AlOnClickListener {
	private final OrganizationDetailActivity activity;
	private final AlertDialogCreator sheet;

	LeaveSheetCallback(OrganizationDetailActivity activity, AlertDialogCreator sheet) {
		this.activity = activity;
		this.sheet = sheet;
	}

	@Override
	public void onClick() {
		activity.sendQuitRequest();
	}
}
