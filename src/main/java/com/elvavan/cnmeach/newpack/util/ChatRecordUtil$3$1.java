/*
 * Per-press counter run on its own thread by the recordTouchListener. It marks recording, starts
 * amplitude polling and posts the elapsed second to uiHandler as code 2 once a second. At
 * maxSeconds it stops the recorder itself, and it quits early when replaced by a newer press or
 * asked to stop.
 */
package com.elvavan.cnmeach.newpack.util;

import android.os.Message;

class ChatRecordUtil$3$1 implements Runnable {
	final ChatRecordUtil$3 owner;

	ChatRecordUtil$3$1(ChatRecordUtil$3 listener) {
		owner = listener;
	}

	@Override
	public void run() {
		if (!owner.owner.isRecording) {
			// This line runs only when isRecording is false, so it always sets it true.
			owner.owner.isRecording = owner.owner.isRecording ? false : true;
			owner.owner.reachedLimit = false;
			owner.owner.messageHandler.sendEmptyMessage(2);
		}

		int count = 0;
		// With maxSeconds at 40, counts 0 to 40 are posted, which is 41 passes.
		while (count <= owner.owner.maxSeconds) {
			// A press made before this counter's sleep ended has started its own counter, and
			// stopRequested now belongs to that one.
			if (owner.owner.counter != this) {
				break;
			}
			if (owner.owner.stopRequested) {
				owner.owner.stopRequested = false;
				break;
			}
			try {
				// Sending code 3 starts playback and sending. Setting reachedLimit makes the later
				// ACTION_UP skip a second code 3.
				if (count == owner.owner.maxSeconds) {
					owner.owner.recorder.stop();
					owner.owner.reachedLimit = true;
					owner.owner.messageHandler.sendEmptyMessage(3);
					owner.owner.messageHandler.removeMessages(2);
					owner.owner.uiHandler.removeMessages(2);
					owner.owner.isRecording = false;
				}
				Message message = owner.owner.uiHandler.obtainMessage();
				message.what = 2;
				message.arg1 = count;
				owner.owner.uiHandler.sendMessage(message);
				Thread.sleep(1000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
			count++;
		}
	}
}
