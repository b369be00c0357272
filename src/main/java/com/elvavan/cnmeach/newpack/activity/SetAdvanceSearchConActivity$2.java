/*
 * Confirm listener for the GPS dialog. It dismisses the dialog and asks ALGpsManager to open the
 * GPS settings, leaving the option screen open with nothing saved.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

import com.elvavan.cnmeach.newpack.android.ALGpsManager;
import com.elvavan.cnmeach.util.AlertDialogUtil;

class SetAdvanceSearchConActivity$2 implements View.OnClickListener {

	final SetAdvanceSearchConActivity activity;
	final AlertDialogUtil dialog;

	SetAdvanceSearchConActivity$2(SetAdvanceSearchConActivity activity,
			AlertDialogUtil dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismissDialog();
		ALGpsManager.getInstance(activity).openGpsSettings();
	}
}
