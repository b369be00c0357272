/*
 * Closes the confirm dialog, then, if a guild is known, sends the dissolve request and finishes
 * the manager screen with RESULT_OK.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import net.calnovan.LooveeService;
import net.calnovan.OrganizationRequestReceiver;

/** Dissolves the guild once the chairman confirms it; the manager screen closes. */
class DialogConfirmListener implements View.OnClickListener {
	private final OrganizationManagerActivity activity;
	private final AlertDialogUtil dialog;

	DialogConfirmListener(OrganizationManagerActivity activity, AlertDialogUtil dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, so it closes even when the check below skips the request.
		dialog.dismissDialog();
		// Both the service instance and its myOrg are checked, because the guild id is read from
		// myOrg.
		if (LooveeService.instance != null && LooveeService.instance.myOrg != null) {
			OrganizationRequestReceiver.send(true, OrganizationRequestReceiver.DISSOLVE,
					OrganizationRequestReceiver.tags("id", LooveeService.instance.myOrg.getId()));
			activity.setResult(android.app.Activity.RESULT_OK);
			activity.finish();
		}
	}
}
