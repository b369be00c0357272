/*
 * Background loop that sends a frame message (what 0) to the owner's handler and then sleeps
 * frameDelay ms. It stops when running is false, or when endTime passes unless keepPlaying is set.
 * It then asks for the idle frame (what 1), or drops the queued frame messages.
 */
package com.elvavan.cnmeach.newpack.view;

import android.os.Message;
import android.os.SystemClock;

class DrawThread extends Thread {
	final RunGigImageView owner;

	DrawThread(RunGigImageView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		while (owner.running && owner.handler != null) {
			Message msg = owner.handler.obtainMessage();
			msg.what = 0;
			owner.handler.sendMessage(msg);
			SystemClock.sleep(owner.frameDelay);
			if (owner.keepPlaying) {
				continue;
			}
			if (System.currentTimeMillis() >= owner.endTime) {
				break;
			}
		}

		if (owner.showIdleOnStop) {
			Message msg = owner.handler.obtainMessage();
			msg.what = 1;
			owner.handler.sendMessage(msg);
		} else {
			// Skipping the idle frame works once: the flag is set back to true for the next stop.
			owner.handler.removeMessages(0);
			owner.showIdleOnStop = true;
		}
	}
}
