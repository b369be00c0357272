/*
 * One-second tick for the plaza recorder: it raises elapsedSeconds and posts it to uiHandler as
 * code 2. On reaching maxSeconds it stops the recorder, sends code 3 and ends polling; otherwise
 * it posts itself again.
 */
package com.elvavan.cnmeach.newpack.util;

import android.os.Message;

class ChatRecordUtil$5 implements Runnable {
	final ChatRecordUtil owner;

	ChatRecordUtil$5(ChatRecordUtil util) {
		owner = util;
	}

	@Override
	public void run() {
		owner.elapsedSeconds = (1 + owner.elapsedSeconds);
		try {
			// With maxSeconds at 40, the 40th tick, about 40 s after the press, ends the
			// recording.
			if (owner.elapsedSeconds == owner.maxSeconds) {
				owner.recorder.stop();
				owner.reachedLimit = true;
				owner.messageHandler.sendEmptyMessage(3);
				owner.messageHandler.removeMessages(2);
				owner.uiHandler.removeMessages(2);
				owner.isRecording = false;
				owner.timerHandler.removeCallbacks(owner.timerTick);
			}
			Message message = owner.uiHandler.obtainMessage();
			message.what = 2;
			message.arg1 = owner.elapsedSeconds;
			owner.uiHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// stop ticking once the limit has been reached
		if (owner.elapsedSeconds < owner.maxSeconds) {
			owner.timerHandler.postDelayed(this, 1000L);
		}
	}
}
