/*
 * Click listener that clears tipEnabled, posts a message with what 41 to chatMain.uiHandler, and
 * sets tipPaused. The message is queued, not handled inline.
 */
package com.elvavan.cnmeach.activity;

import android.os.Message;
import android.view.View;

class ChatMain$5 implements View.OnClickListener {
	final ChatMain chatMain;

	ChatMain$5(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void onClick(View paramView) {
		chatMain.tipEnabled = false;
		Message localMessage = chatMain.uiHandler
				.obtainMessage();
		localMessage.what = 41;
		chatMain.uiHandler
				.sendMessage(localMessage);
		chatMain.tipPaused = true;
	}
}
