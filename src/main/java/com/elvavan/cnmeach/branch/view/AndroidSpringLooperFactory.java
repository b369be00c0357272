package com.elvavan.cnmeach.branch.view;

import android.os.Handler;
import android.os.SystemClock;

import com.facebook.rebound.SpringLooper;

/**
 * Makes the looper that drives a SpringSystem on the main thread: once started it advances the
 * system every frame (about 16 ms) by the time that has passed, until stopped. Rebound's own
 * AndroidSpringLooperFactory is package-private, so SpringSystem here uses this one.
 */
class AndroidSpringLooperFactory {

	static SpringLooper createSpringLooper() {
		return new FrameLooper();
	}

	private static class FrameLooper extends SpringLooper implements Runnable {
		private final Handler handler = new Handler();
		private boolean started;
		private long lastTime;

		@Override
		public void start() {
			if (started) {
				return;
			}
			started = true;
			lastTime = SystemClock.uptimeMillis();
			handler.removeCallbacks(this);
			handler.post(this);
		}

		@Override
		public void stop() {
			started = false;
			handler.removeCallbacks(this);
		}

		@Override
		public void run() {
			if (!started || mSpringSystem == null) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			mSpringSystem.loop(now - lastTime);
			lastTime = now;
			if (started) {
				handler.postDelayed(this, 16);
			}
		}
	}
}
