package com.elvavan.cnmeach.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvavan.cnmeach.util.StringUtil;

class ChatMain$4 implements TextWatcher {
	final ChatMain chatMain;

	ChatMain$4(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
		// With any text, show send, hide record (GONE) and hide more (INVISIBLE, which keeps its
		// space). Empty text reverses this.
		if (!StringUtil
				.isEmpty(paramEditable
						.toString())) {
			chatMain.recordButton
					.setVisibility(8);
			chatMain.moreButton.setVisibility(4);
			chatMain.sendButton
					.setVisibility(0);
			ChatMain.access$4300(chatMain, 102);
		} else {
			chatMain.recordButton
					.setVisibility(0);
			chatMain.moreButton.setVisibility(0);
			chatMain.sendButton
					.setVisibility(8);
			// In voice mode, clearing the text leaves the input button state unchanged.
			if (!chatMain.voiceMode) {
				ChatMain.access$4300(chatMain, 100);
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
