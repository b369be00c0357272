package com.elvavan.cnmeach.newpack.activity;

import android.app.Dialog;
import android.view.View;
import com.elvavan.cnmeach.view.ALEditText2;

/** Sends the text of the list screen's recruit dialog and closes it; the server refuses an empty one. */
class EditDialogConfirmListener implements View.OnClickListener {
	private final OrganizationActivity activity;
	private final ALEditText2 editText;
	private final Dialog dialog;

	EditDialogConfirmListener(OrganizationActivity activity, ALEditText2 editText, Dialog dialog) {
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		OrganizationActivity.sendOrgQuery(activity, editText.getText().toString().trim());
	}
}
