/*
 * Button listener that only dismisses the AlertDialogUtil given to its constructor, through
 * dismissDialog.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/** Closes the dialog. */
class JoinFailedDialogListener implements View.OnClickListener {
	private final OrganizationActivity activity;
	private final AlertDialogUtil dialog;

	JoinFailedDialogListener(OrganizationActivity activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}
}
