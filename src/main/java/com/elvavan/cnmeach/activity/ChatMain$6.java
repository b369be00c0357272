/*
 * Click listener that clears tipEnabled, which ChatMain$62 cases 2 and 3 require, and then
 * finishes ChatMain.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class ChatMain$6 implements View.OnClickListener {
	final ChatMain chatMain;

	ChatMain$6(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void onClick(View paramView) {
		chatMain.tipEnabled = false;
		chatMain.finish();
	}
}
