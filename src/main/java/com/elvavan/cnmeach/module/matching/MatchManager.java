package com.elvavan.cnmeach.module.matching;

import android.os.Handler;
import android.os.Looper;

/**
 * Random matching: after a wait, the waiter's "randomvisit" message is handed to the message
 * receivers (MatchManager$1), as if it had arrived from the server.
 */
public class MatchManager {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable visitRunnable = new MatchManager$1(this);

	public void scheduleVisit(long delayMillis) {
		handler.removeCallbacks(visitRunnable);
		handler.postDelayed(visitRunnable, delayMillis);
	}

	public void cancel() {
		handler.removeCallbacks(visitRunnable);
	}
}
