package com.elvavan.cnmeach.newpack.activity;

import android.app.Dialog;
import android.view.View;
import com.elvavan.cnmeach.view.ALEditText2;

/** Sends the text of the list screen's input dialog and closes it; empty text is not sent. */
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
		String text = editText.getText().toString().trim();
		if (text.length() > 0) {
			dialog.dismiss();
			OrganizationActivity.access$2200(activity, text);
		}
	}
}
