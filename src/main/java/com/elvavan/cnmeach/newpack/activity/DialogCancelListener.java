/*
 * Closes the manager screen's dialog through its AlertDialogUtil when cancel is tapped; no request
 * is sent.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/** Closes the dialog. */
class DialogCancelListener implements View.OnClickListener {
	private final OrganizationManagerActivity activity;
	private final AlertDialogUtil dialog;

	DialogCancelListener(OrganizationManagerActivity activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}
}
