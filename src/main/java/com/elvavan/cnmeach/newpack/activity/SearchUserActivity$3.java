/*
 * Negative-button listener for the two-button hint dialog in SearchUserActivity. It only dismisses
 * the dialog, so the user stays on the search screen and nothing is started.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class SearchUserActivity$3 implements DialogInterface.OnClickListener {

	final SearchUserActivity activity;
	final AlertDialogUtil dialog;

	SearchUserActivity$3(SearchUserActivity activity,
			AlertDialogUtil dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismissDialog();
	}
}
