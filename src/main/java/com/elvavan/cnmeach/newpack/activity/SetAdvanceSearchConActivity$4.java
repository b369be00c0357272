/*
 * Confirm listener for the dialog shown when location is disabled in the app settings. It
 * dismisses the dialog and opens SystemSetting without saving the picked option, so the option
 * screen stays open underneath.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.activity.SystemSetting;
import com.elvavan.cnmeach.util.AlertDialogUtil;

class SetAdvanceSearchConActivity$4 implements
		View.OnClickListener {

	final SetAdvanceSearchConActivity activity;
	final AlertDialogUtil dialog;

	SetAdvanceSearchConActivity$4(SetAdvanceSearchConActivity activity,
			AlertDialogUtil dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismissDialog();
		Intent intent = new Intent(activity,
				SystemSetting.class);
		activity.startIntentAnim(intent);
	}
}
