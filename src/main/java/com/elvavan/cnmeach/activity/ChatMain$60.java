/*
 * Animation-end listener bound to ChatMain whose onAnimationEnd does nothing, so attaching it adds
 * no action at the animation's end.
 */
package com.elvavan.cnmeach.activity;

import android.view.animation.Animation;

import com.elvavan.cnmeach.bl.AnimationEndListener;

class ChatMain$60 extends AnimationEndListener {
	final ChatMain chatMain;

	ChatMain$60(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void onAnimationEnd(Animation a) {
	}
}
