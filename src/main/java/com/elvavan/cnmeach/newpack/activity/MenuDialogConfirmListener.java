/*
 * Whatever button index arrives, the click only closes the wrapped AlertDialogUtil through
 * dismissDialog, not through the DialogInterface it receives.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.DialogInterface;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/** The guild menu's cancel button. */
class MenuDialogConfirmListener implements DialogInterface.OnClickListener {
	private final OrganizationActivity activity;
	private final AlertDialogUtil dialog;

	MenuDialogConfirmListener(OrganizationActivity activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismissDialog();
	}
}
