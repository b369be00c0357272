/*
 * Click listener that dismisses the captured AlertDialogUtil dialog and then opens MyWallet
 * through ChatMain.startIntentAnim. The dialog is closed before the new screen is started.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.util.AlertDialogUtil;

class ChatMain$45 implements View.OnClickListener {
	final ChatMain chatMain;

	final AlertDialogUtil dialogUtil;

	ChatMain$45(ChatMain paramChatMain,
			AlertDialogUtil paramAlertDialogUtil) {
		chatMain = paramChatMain;
		dialogUtil = paramAlertDialogUtil;
	}

	@Override
	public void onClick(View paramView) {
		this.dialogUtil
				.dismissDialog();
		Intent localIntent = new Intent(
				chatMain, MyWallet.class);
		chatMain.startIntentAnim(localIntent);
	}
}
