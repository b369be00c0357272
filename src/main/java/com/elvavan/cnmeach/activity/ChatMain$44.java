/*
 * Click listener whose only action is to dismiss the captured AlertDialogUtil dialog; ChatMain's
 * own state is not touched.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class ChatMain$44 implements View.OnClickListener {
	final ChatMain chatMain;

	final AlertDialogUtil dialogUtil;

	ChatMain$44(ChatMain paramChatMain,
			AlertDialogUtil paramAlertDialogUtil) {
		chatMain = paramChatMain;
		dialogUtil = paramAlertDialogUtil;
	}

	@Override
	public void onClick(View paramView) {
		this.dialogUtil
				.dismissDialog();
	}
}
