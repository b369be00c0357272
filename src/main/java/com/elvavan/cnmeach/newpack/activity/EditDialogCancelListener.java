/*
 * Closes the list screen's Dialog; the text typed into it is dropped and no query is sent.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Dialog;
import android.view.View;

/** Closes the list screen's input dialog. */
class EditDialogCancelListener implements View.OnClickListener {
	private final OrganizationActivity activity;
	private final Dialog dialog;

	EditDialogCancelListener(OrganizationActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
