/*
 * Dismisses the alert opened by showMarryRejectDialog once its confirm button is tapped, leaving
 * the page and its state as they were.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class MarryRejectDialogListener implements View.OnClickListener {

	final SelectProposeObjectActivity activity;

	final AlertDialogUtil dialog;

	MarryRejectDialogListener(SelectProposeObjectActivity activity,
			AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}
}
