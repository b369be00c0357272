package com.elvavan.cnmeach.newpack.activity;

import android.content.DialogInterface;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/** An item of the guild menu (old dialog style) runs its action. */
class ActionMenuCallback implements DialogInterface.OnClickListener {
	private final OrganizationDetailActivity activity;
	private final AlertDialogUtil dialog;

	ActionMenuCallback(OrganizationDetailActivity activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		activity.handleMenuAction(which);
	}
}
