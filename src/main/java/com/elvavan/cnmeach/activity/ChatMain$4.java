/*
 * Text watcher on the chat input that swaps the input bar after every edit. Non-empty text hides
 * the record button, makes the more button invisible (it keeps its space) and shows send with bar
 * state 102. Empty text shows record and more, hides send and returns to bar state 100.
 */
package com.elvavan.cnmeach.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.elvavan.cnmeach.util.StringUtil;

class ChatMain$4 implements TextWatcher {
	final ChatMain chatMain;

	ChatMain$4(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
		if (!StringUtil
				.isEmpty(paramEditable
						.toString())) {
			chatMain.recordButton
					.setVisibility(View.GONE);
			chatMain.moreButton.setVisibility(View.INVISIBLE);
			chatMain.sendButton
					.setVisibility(View.VISIBLE);
			ChatMain.setChatBarState(chatMain, 102);
		} else {
			chatMain.recordButton
					.setVisibility(View.VISIBLE);
			chatMain.moreButton.setVisibility(View.VISIBLE);
			chatMain.sendButton
					.setVisibility(View.GONE);
			// In voice mode, the bar state is left unchanged when the text becomes empty.
			if (!chatMain.voiceMode) {
				ChatMain.setChatBarState(chatMain, 100);
			}
		}
	}

	@Override
	public void beforeTextChanged(
			CharSequence paramCharSequence,
			int paramInt1, int paramInt2,
			int paramInt3) {
	}

	@Override
	public void onTextChanged(
			CharSequence paramCharSequence,
			int paramInt1, int paramInt2,
			int paramInt3) {
	}
}
