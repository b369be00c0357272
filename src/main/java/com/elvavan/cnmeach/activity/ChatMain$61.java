package com.elvavan.cnmeach.activity;

import android.view.View;
import android.view.animation.Animation;

import com.elvavan.cnmeach.bl.AnimationEndListener;

class ChatMain$61 extends AnimationEndListener {
	final ChatMain chatMain;

	ChatMain$61(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		chatMain.tipLayout.setVisibility(View.GONE);
		chatMain.tipLayout.setVisibility(View.GONE);
		// After the tip animation ends, post 604 after delayTiny to scroll to the bottom.
		chatMain.uiHandler
				.sendEmptyMessageDelayed(
						604,
						chatMain.delayTiny);
	}
}
