/*
 * Dialog choice handler for a picked photo. It dismisses the dialog and resets the header offset.
 * Item 0 then sets path as the new avatar, and item 1 passes fileId and flag to setAsHead.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.AlertDialogUtil;

class NewPersonInfo$50 implements DialogInterface.OnClickListener {
	final NewPersonInfo activity;
	final AlertDialogUtil dialogUtil;
	final String path;
	final String fileId;
	final boolean flag;

	NewPersonInfo$50(NewPersonInfo activity, AlertDialogUtil dialogUtil, String path, String fileId, boolean flag) {
		this.activity = activity;
		this.dialogUtil = dialogUtil;
		this.path = path;
		this.fileId = fileId;
		this.flag = flag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogUtil.dismissDialog();
		// The offset is -140 dp converted to pixels for this screen. It is applied for every item,
		// including indexes other than 0 and 1.
		activity.setHeaderOffset(App.dipToPx(activity, -140.0F));
		switch (which) {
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
