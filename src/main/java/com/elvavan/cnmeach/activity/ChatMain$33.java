/*
 * Animation-end listener that hides chat_title_anim_view and then finishes ChatMain, so the
 * activity closes only once the animation it is attached to has ended.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;
import android.view.animation.Animation;

import com.elvavan.cnmeach.bl.AnimationEndListener;
import com.elvavan.cnmeach.R;

class ChatMain$33 extends AnimationEndListener {
	final ChatMain chatMain;

	ChatMain$33(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		chatMain.findViewById(R.id.chat_title_anim_view).setVisibility(View.INVISIBLE);
		chatMain.finish();
	}
}
