/*
 * Handler-driven loop: each run sends one frame message and posts itself again after frameDelay
 * for as long as running stays true.
 */
package com.elvavan.cnmeach.newpack.view;

import android.os.Message;

class FrameTicker implements Runnable {
	final RunGigImageView owner;

	FrameTicker(RunGigImageView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message msg = owner.handler.obtainMessage();
		msg.what = 0;
		owner.handler.sendMessage(msg);
		if (owner.running) {
			owner.handler.postDelayed(this, owner.frameDelay);
		}
	}
}
