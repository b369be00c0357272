/*
 * Closes the guild menu through the AlertDialogUtil that shows it; no menu action runs.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.DialogInterface;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/** The guild menu's cancel button. */
class ActionMenuCancelListener implements DialogInterface.OnClickListener {
	private final OrganizationDetailActivity activity;
	private final AlertDialogUtil dialog;

	ActionMenuCancelListener(OrganizationDetailActivity activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// The DialogInterface and the button index are ignored; the dialog is closed through its
		// wrapper.
		dialog.dismissDialog();
	}
}
