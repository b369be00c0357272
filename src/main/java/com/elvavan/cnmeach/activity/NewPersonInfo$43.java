/*
 * Click listener that closes the dialog held by its AlertDialogUtil, whichever view was clicked.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewPersonInfo$43 implements View.OnClickListener {
	final NewPersonInfo activity;
	/**
	 * This is the helper that owns the open dialog, so dismissing through it closes that same
	 * dialog.
	 */
	final AlertDialogUtil dialogUtil;

	NewPersonInfo$43(NewPersonInfo activity, AlertDialogUtil dialogUtil) {
		this.activity = activity;
		this.dialogUtil = dialogUtil;
	}

	@Override
	public void onClick(View v) {
		dialogUtil.dismissDialog();
	}
}
