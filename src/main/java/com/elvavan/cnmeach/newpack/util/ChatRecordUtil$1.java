/*
 * Turns handler messages into recorder feedback: code 1 draws the volume bars at level arg1, and
 * code 2 samples the recorder's amplitude and keeps resampling every 250 ms. Code 3 hides the
 * indicator, starts the duration check and upload of the recorded file, and clears the bars.
 */
package com.elvavan.cnmeach.newpack.util;

import android.os.Handler;
import android.os.Message;

class ChatRecordUtil$1 extends Handler {
	final ChatRecordUtil owner;

	ChatRecordUtil$1(ChatRecordUtil util) {
		owner = util;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;
		case 1:
			ChatRecordUtil.callSetVolumeLevel(owner, message.arg1);
			return;
		case 2:
			if (owner.recorder != null) {
				// Scales amplitude to a bar count. For example, 0 gives 1, 16384 gives
				// 16384*8/32768+1 = 5, and 32767 gives 8, so the values 0 to 32767 match the eight
				// bars that setVolumeLevel draws.
				ChatRecordUtil.callSetVolumeLevel(owner, owner.recorder.getAmplitude() * 8 / 32768 + 1);
				// Reposting code 2 keeps the polling going until a touch listener or the time
				// limit calls removeMessages(2).
				owner.messageHandler.sendEmptyMessageDelayed(2, 250L);
			}			
			return;
		case 3:
			ChatRecordUtil.callSetIndicatorVisible(owner, false);
			if ((owner.recordFile != null) && (owner.recordFile.exists())) {
				owner.playRecording();
				if ((owner.volumeLayout != null) && (owner.volumeLayout.getChildCount() > 0))
					owner.volumeLayout.removeAllViews();
			}
		}
	}
}
