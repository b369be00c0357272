/*
 * Click listener holding a fixed string. Each click sends that same string through
 * ChatMain.sendText, then calls showMoreButton(false) and hides tipLayout.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class ChatMain$40 implements View.OnClickListener {
	final ChatMain chatMain;

	final String senttext;

	ChatMain$40(ChatMain paramChatMain,
			String paramString) {
		chatMain = paramChatMain;
		senttext = paramString;
	}

	@Override
	public void onClick(View v) {
		ChatMain.sendText(chatMain, senttext);
		chatMain.showMoreButton(false);
		chatMain.tipLayout.setVisibility(View.GONE);
	}
}
