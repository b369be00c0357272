/*
 * Animation-end listener that clears chatMain.animating and sends any text held in pendingSend. It
 * then binds the current partner's records, or, when there is no partner or its jid is empty,
 * hides the contact menu, chat-ended, honor and prompt layouts.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;
import android.view.animation.Animation;

import com.elvavan.cnmeach.bl.AnimationEndListener;
import com.elvavan.cnmeach.R;

class ChatMain$32 extends AnimationEndListener {
	final ChatMain chatMain;

	ChatMain$32(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		chatMain.animating = false;
		if (chatMain.hasPendingSend) {
			chatMain.hasPendingSend = false;
			// hasPendingSend is cleared even when pendingSend is null. pendingSend is reset
			// afterward, so the text is sent only once.
			if (chatMain.pendingSend != null) {
				ChatMain.sendText(chatMain, chatMain.pendingSend);
			}
			chatMain.pendingSend = null;
		}
		if ((chatMain.currentPartner != null)
				&& (chatMain.currentPartner.getJid()
						.length() > 0)) {
			ChatMain.bindRecords(chatMain, chatMain.currentPartner);
		} else {
			chatMain.contactMenuLayout.setVisibility(View.GONE);
			chatMain.findViewById(R.id.chat_ended_layout).setVisibility(View.INVISIBLE);
			chatMain.honorLayout
					.setVisibility(View.GONE);
			chatMain.promptLayout.setVisibility(View.GONE);
		}
	}
}
