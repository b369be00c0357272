/*
 * Click listener that logs CLICK_ASSISTANT_BUBBLE through UmengUtils.onEvent and opens
 * AccostedAssistantActivity for a result with request code 764. It then sets tipPaused, calls
 * showMoreButton(false) and hides tipLayout.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.util.UmengUtils;

class ChatMain$35 implements View.OnClickListener {
	final ChatMain chatMain;

	ChatMain$35(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void onClick(View v) {
		UmengUtils.onEvent(chatMain,
				"CLICK_ASSISTANT_BUBBLE", null,
				null);
		Intent localIntent = new Intent(
				chatMain,
				AccostedAssistantActivity.class);
		chatMain.startIntentForResult(localIntent,
				764);
		chatMain.tipPaused = true;
		chatMain.showMoreButton(false);
		chatMain.tipLayout.setVisibility(View.GONE);
	}
}
