/*
 * Click listener holding one Gifts object. On each click it calls sendGift when the gift is
 * non-null, and in every case calls showMoreButton(false) and hides tipLayout.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import net.dalrira.Gifts;

class ChatMain$34 implements View.OnClickListener {
	final ChatMain chatMain;

	final Gifts pojogifts;

	ChatMain$34(ChatMain paramChatMain, Gifts paramGifts) {
		chatMain = paramChatMain;
		pojogifts = paramGifts;
	}

	@Override
	public void onClick(View v) {
		if (pojogifts != null) {
			chatMain.sendGift(pojogifts);
		}
		chatMain.showMoreButton(false);
		chatMain.tipLayout.setVisibility(View.GONE);
	}
}
