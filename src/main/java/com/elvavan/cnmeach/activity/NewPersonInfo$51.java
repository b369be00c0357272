/*
 * Dialog button handler that only closes the dialog held by its AlertDialogUtil. The clicked index
 * is ignored, so every button behaves the same.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewPersonInfo$51 implements DialogInterface.OnClickListener {
	final NewPersonInfo activity;
	final AlertDialogUtil dialogUtil;

	NewPersonInfo$51(NewPersonInfo activity, AlertDialogUtil dialogUtil) {
		this.activity = activity;
		this.dialogUtil = dialogUtil;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogUtil.dismissDialog();
	}
}
