/*
 * Handler bound to one ChatMain; handleMessage ignores the message contents and tests whether the
 * current partner has a non-empty jid or AccountManager.shouldRecommendUsers() holds.
 */
package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.AccountManager;

class ChatMain$30 extends Handler {
	final ChatMain chatMain;

	ChatMain$30(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void handleMessage(Message msg) {
		if ((chatMain.currentPartner != null && !StringUtil
				.isEmpty(chatMain.currentPartner.getJid()))
				|| AccountManager
						.shouldRecommendUsers()) {

		}
	}
}
