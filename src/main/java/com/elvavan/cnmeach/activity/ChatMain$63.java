/*
 * Background task that builds three strings and passes them to App.requestSender.reportChatState,
 * then returns null. The strings are the encoded account user id, the partner's chatState as text,
 * and the encoded partner jid. Without a partner, chatState and jid stay empty, and the jid also
 * stays empty when it has zero length. The params passed to execute are not read.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.util.StringUtil;

class ChatMain$63 extends AsyncTask<String, Integer, String> {
	final ChatMain chatMain;

	ChatMain$63(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	protected String doInBackground(String... params) {
		String chatstate = "";
		if (chatMain.currentPartner != null) {
			// String concatenation converts chatState to text whatever its type.
			chatstate = "" + chatMain.currentPartner.chatState;
		}
		String userid = StringUtil
				.encode(App.account
						.getUserId());
		String userjid = "";
		if ((chatMain.currentPartner != null)
				&& (chatMain.currentPartner.getJid()
						.length() > 0)) {
			userjid = StringUtil
					.encode(chatMain.currentPartner
							.getJid());
		}
		App.requestSender.reportChatState(
				userid,
				chatstate, userjid);
		return null;
	}
}
