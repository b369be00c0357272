/*
 * Runs messages against the owner view: what 0 shows the next entry of frames and wraps to index 0
 * past the end; what 1 shows idleFrame.
 */
package com.elvavan.cnmeach.newpack.view;

import android.os.Handler;
import android.os.Message;

class FrameHandler extends Handler {
	final RunGigImageView owner;

	FrameHandler(RunGigImageView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (owner.frameIndex >= owner.frames.length) {
				owner.frameIndex = 0;
			}
			owner.setImageResource(owner.frames[owner.frameIndex]);
			owner.frameIndex++;
			break;
		case 1:
			owner.setImageResource(owner.idleFrame);
			break;
		}
	}
}
