/*
 * Handler that drives two avatar frame animations. For what 1, arg1 2 starts frameAnimA on frameA
 * and arg1 4 starts frameAnimB on frameB; both paths make avatarFrame visible. What 1102 stops A
 * and hides frameA, and 1104 stops B and hides frameB; avatarFrame stays visible in both. Any
 * other what or arg1 value does nothing.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.BitmapUtil;

class ChatMain$58 extends Handler {
	final ChatMain chatMain;

	ChatMain$58(ChatMain paramChatMain) {
		chatMain = paramChatMain;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 1) {
			if (paramMessage.arg1 == 2) {
				chatMain.avatarFrame
						.setVisibility(View.VISIBLE);
				chatMain.frameA.setVisibility(View.VISIBLE);
				chatMain.frameA
						.setBackgroundResource(R.drawable.receiveanim_03);
				// start is skipped while frameAnimA is already running, so repeated messages do
				// not call it twice.
				if (!chatMain.frameAnimA
						.isRunning()) {
					chatMain.frameAnimA
							.start();
				}
			} else if (paramMessage.arg1 == 4) {
				chatMain.avatarFrame
						.setVisibility(View.VISIBLE);
				chatMain.frameA.setVisibility(View.GONE);
				chatMain.frameB.setVisibility(View.VISIBLE);
				// Unlike arg1 2, which uses receiveanim_03 directly as a resource, this path loads
				// it as a bitmap (argument 1) and rounds its corners by 5.0F. The result is
				// wrapped in a BitmapDrawable for frameB, and frameA is hidden first.
				Bitmap localBitmap = BitmapUtil
						.loadResourceBitmap(
								chatMain.getResources(),
								R.drawable.receiveanim_03, 1);
				Bitmap roundedBitmap = BitmapUtil
						.makeRounded(localBitmap,
								5.0F);
				chatMain.frameB
						.setBackgroundDrawable(new BitmapDrawable(
								roundedBitmap));
				if (!chatMain.frameAnimB
						.isRunning()) {
					chatMain.frameAnimB
							.start();
				}
			}
		} else if (paramMessage.what == 1102) {
			if (chatMain.frameAnimA
					.isRunning()) {
				chatMain.frameAnimA.stop();
			}
			chatMain.avatarFrame
					.setVisibility(View.VISIBLE);
			chatMain.frameA.setVisibility(View.GONE);
		} else if (paramMessage.what == 1104) {
			if (chatMain.frameAnimB
					.isRunning()) {
				chatMain.frameAnimB.stop();
			}
			chatMain.avatarFrame
					.setVisibility(View.VISIBLE);
			chatMain.frameB.setVisibility(View.GONE);
		}
	}
}
