/*
 * Handler that, for what 1, hides the tip panel and calls showMoreButton(false). This happens only
 * when msg.obj is a ViewGroup with id chat_tip_layout and arg1 is 0.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.R;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

class ChatMain$59 extends Handler {
	final ChatMain chatMain;

	ChatMain$59(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		// The cast runs before the switch, so any message whose obj is not a ViewGroup throws,
		// whatever its what.
		ViewGroup chatBubblePanel = (ViewGroup) paramMessage.obj;
		int bubbleNum = paramMessage.arg1;
		switch (paramMessage.what) {
		case 1:
			if ((chatBubblePanel != null)
					&& (bubbleNum == 0)
					&& (chatBubblePanel
							.getId() == R.id.chat_tip_layout)) {
				chatBubblePanel.setVisibility(View.GONE);
				chatMain.showMoreButton(false);
			}
			break;
		}
	}
}
