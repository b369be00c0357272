/*
 * Click listener that opens SystemSetting through startIntentAnim, then calls
 * showMoreButton(false) and hides tipLayout. ChatMain$38 performs the same steps.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

class ChatMain$36 implements View.OnClickListener {
	final ChatMain chatMain;

	ChatMain$36(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void onClick(View v) {
		Intent localIntent = new Intent(
				chatMain,
				SystemSetting.class);
		chatMain.startIntentAnim(localIntent);
		chatMain.showMoreButton(false);
		chatMain.tipLayout.setVisibility(View.GONE);
	}
}
