/*
 * List-item handler for an AlertDialogCreator menu. It dismisses the menu and resets the header
 * offset. Position 0 then sets path as the new avatar, and position 1 passes fileId and flag to
 * setAsHead.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

class NewPersonInfo$52 implements AlItemOnClickListener {
	final NewPersonInfo activity;
	final AlertDialogCreator creator;
	final String path;
	final String fileId;
	final boolean flag;

	NewPersonInfo$52(NewPersonInfo activity, AlertDialogCreator creator, String path, String fileId, boolean flag) {
		this.activity = activity;
		this.creator = creator;
		this.path = path;
		this.fileId = fileId;
		this.flag = flag;
	}

	@Override
	public void onItemClick(int position) {
		creator.dismiss();
		// This runs before the switch, so any position, even one outside 0 and 1, moves the header
		// to -140 dp in pixels.
		activity.setHeaderOffset(App.dipToPx(activity, -140.0F));
		switch (position) {
			case 0:
				activity.setNewAvatar(path);
				break;
			case 1:
				activity.setAsHead(fileId, flag);
				break;
			default:
				break;
		}
	}
}
