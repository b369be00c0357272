/*
 * Dismisses the fee notice opened by showProposeConfirmDialog when its confirm button is tapped,
 * and this listener starts no further step.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class ProposeConfirmDialogListener implements View.OnClickListener {

	final SelectProposeObjectActivity activity;

	final AlertDialogUtil dialog;

	ProposeConfirmDialogListener(SelectProposeObjectActivity activity,
			AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissDialog();
	}
}
