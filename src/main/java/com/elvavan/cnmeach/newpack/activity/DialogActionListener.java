/*
 * Sends the dissolve request for the current guild, then finishes the manager screen with
 * RESULT_OK. Unlike DialogConfirmListener, it dismisses no dialog itself.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import net.calnovan.LooveeService;
import net.calnovan.OrganizationRequestReceiver;

/** Dissolves the guild once the chairman confirms it; the manager screen closes. */
class DialogActionListener implements AlOnClickListener {
	private final OrganizationManagerActivity activity;
	DialogActionListener(OrganizationManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		// With no running service or no known guild, nothing is sent and the screen stays open.
		if (LooveeService.instance != null && LooveeService.instance.myOrg != null) {
			OrganizationRequestReceiver.send(true, OrganizationRequestReceiver.DISSOLVE,
					OrganizationRequestReceiver.tags("id", LooveeService.instance.myOrg.getId()));
			// The result is set before finish, so the opening screen learns that a dissolve was
			// requested.
			activity.setResult(android.app.Activity.RESULT_OK);
			activity.finish();
		}
	}
}
