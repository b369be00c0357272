/*
 * Listener for AlertDialogCreator's no-argument onClick. It dismisses that dialog first, then
 * opens MyWallet through ChatMain.startIntentAnim.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

class ChatMain$46 implements AlOnClickListener {
	final ChatMain chatMain;

	final AlertDialogCreator dialogUtil;

	ChatMain$46(ChatMain paramChatMain,
			AlertDialogCreator paramAlertDialogCreator) {
		chatMain = paramChatMain;
		dialogUtil = paramAlertDialogCreator;
	}

	@Override
	public void onClick() {
		this.dialogUtil.dismiss();
		Intent localIntent = new Intent(
				chatMain, MyWallet.class);
		chatMain.startIntentAnim(localIntent);
	}
}
