package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

/**
 * Confirm button of the clear-chat dialog: closes it and clears the conversation with the
 * partner.
 */
class ChatMain$7 implements View.OnClickListener {
	final ChatMain chatMain;
	final AlertDialogUtil dialog;

	ChatMain$7(ChatMain chatMain, AlertDialogUtil dialog) {
		this.chatMain = chatMain;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismissDialog();
		chatMain.messageList.clear();
		chatMain.msgUtil.clearViews();
		chatMain.sendDefaultMessage();
	}
}
