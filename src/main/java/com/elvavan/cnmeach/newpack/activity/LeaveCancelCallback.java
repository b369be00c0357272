/*
 * Cancel button for the leave question on the guild detail screen: it dismisses the dialog and
 * sends no quit request.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/** Closes the dialog. */
class LeaveCancelCallback implements View.OnClickListener {
	private final OrganizationDetailActivity activity;
	private final AlertDialogUtil dialog;

	LeaveCancelCallback(OrganizationDetailActivity activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}
}
