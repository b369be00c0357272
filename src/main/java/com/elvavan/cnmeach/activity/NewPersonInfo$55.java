/*
 * List-item handler that dismisses its AlertDialogCreator menu and resets the header offset. For
 * position 0 only, it sets text as the new avatar path.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

class NewPersonInfo$55 implements AlItemOnClickListener {
	final NewPersonInfo activity;
	final AlertDialogCreator creator;
	final String text;

	NewPersonInfo$55(NewPersonInfo activity, AlertDialogCreator creator, String text) {
		this.activity = activity;
		this.creator = creator;
		this.text = text;
	}

	@Override
	public void onItemClick(int position) {
		creator.dismiss();
		// The pixels are -140 times the screen density, truncated toward zero; at density 2.0 the
		// offset is -280.
		activity.setHeaderOffset((int) (-140 * activity.getResources().getDisplayMetrics().density));
		switch (position) {
			case 0:
				activity.setNewAvatar("" + text);
				break;
			default:
				break;
		}
	}
}
