/*
 * Holds only the error dialog's wrapper and dismisses it on a tap.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/** Closes the guild error dialog. */
class ErrorDialogListener implements View.OnClickListener {
	private final AlertDialogUtil dialog;

	ErrorDialogListener(AlertDialogUtil dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}
}
