/*
 * Dismisses the alert opened by showCloseDialog when its confirm button is tapped, and takes no
 * further action.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class CloseDialogListener implements View.OnClickListener {

	final SelectProposeObjectActivity activity;

	final AlertDialogUtil dialog;

	CloseDialogListener(SelectProposeObjectActivity activity,
			AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}
}
