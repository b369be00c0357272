/*
 * Click listener that turns off the current user's system-tip flag and saves the user through
 * AccountManager.saveUser. It then calls showMoreButton(false) and hides tipLayout.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.App;

import net.dalrira.AccountManager;

class ChatMain$37 implements View.OnClickListener {
	final ChatMain chatMain;

	ChatMain$37(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void onClick(View v) {
		App.currentUser
				.setShowSystemTip(false);
		AccountManager
				.saveUser(App.currentUser);
		chatMain.showMoreButton(false);
		chatMain.tipLayout.setVisibility(View.GONE);
	}
}
