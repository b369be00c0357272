/*
 * Positive-button listener for the two-button hint dialog. It maps the hint string id the dialog
 * was built with to the editor screen for the missing profile field, starts that screen through
 * the activity and then dismisses the dialog.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.elvavan.cnmeach.activity.EditProfession;
import com.elvavan.cnmeach.activity.MyInterestActivity;
import com.elvavan.cnmeach.activity.SelectRegionActivity;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.R;

class SearchUserActivity$2 implements DialogInterface.OnClickListener {

	final SearchUserActivity activity;
	final int resId;
	final AlertDialogUtil dialog;

	SearchUserActivity$2(SearchUserActivity activity,
			int resId, AlertDialogUtil dialog) {
		super();
		this.activity = activity;
		this.resId = resId;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		Intent intent = null;
		// resId is the same string id shown as the dialog message, so the message the user read
		// and the screen opened match.
		switch (resId) {
		case R.string.search_needs_interests:
			intent = new Intent(activity, MyInterestActivity.class);
			break;
		case R.string.search_needs_region:
			intent = new Intent(activity, SelectRegionActivity.class);
			break;
		case R.string.search_needs_profession:
			intent = new Intent(activity, EditProfession.class);
			break;
		}
		activity.startIntentAnim(intent);
		dialog.dismissDialog();
	}
}
