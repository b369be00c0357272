package com.elvavan.cnmeach.newpack.activity;

import android.content.DialogInterface;
import com.elvavan.cnmeach.util.AlertDialogUtil;

/** An item of the guild menu (old dialog style) runs its action. */
class MenuItemClickListener implements DialogInterface.OnClickListener {
	private final OrganizationActivity activity;
	private final AlertDialogUtil dialog;

	MenuItemClickListener(OrganizationActivity activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		OrganizationActivity.handleMenuAction(activity, which);
	}
}
