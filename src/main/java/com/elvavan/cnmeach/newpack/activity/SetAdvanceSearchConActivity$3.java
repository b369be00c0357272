/*
 * Cancel listener for the GPS dialog. It only dismisses the dialog, so the picked option is not
 * saved and the list stays on screen.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class SetAdvanceSearchConActivity$3 implements View.OnClickListener {

	final SetAdvanceSearchConActivity activity;
	final AlertDialogUtil dialog;

	SetAdvanceSearchConActivity$3(SetAdvanceSearchConActivity activity,
			AlertDialogUtil dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismissDialog();
	}
}
