/*
 * Positive button of OrganizationActivity's leave-the-guild question. It closes the dialog and
 * then asks the screen to send the quit request.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/** Leaves the guild once the question is confirmed. */
class NoticeDialogConfirmListener implements View.OnClickListener {
	private final OrganizationActivity activity;
	private final AlertDialogUtil dialog;

	NoticeDialogConfirmListener(OrganizationActivity activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismissal runs first: a null dialog throws here, and sendQuitRequest is then never
		// reached.
		dialog.dismissDialog();
		activity.sendQuitRequest();
	}
}
