/*
 * Listens to activity lifecycle callbacks and records the most recently created or resumed
 * activity, along with whether an activity is currently resumed.
 */
package com.elvavan.cnmeach.newpack.util;

import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager.ActivityLifeCycleListener;

/**
 * Keeps track of the current activity and whether it is resumed.
 */
public class NoticeItemShowController implements ActivityLifeCycleListener {
	private final String tag = "NoticeItemShowController";
	private boolean resumed = false;
	private BaseActivity activity;

	@Override
	public void onActivityCreated(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onActivityStarted(BaseActivity activity) {
	}

	@Override
	public void onActivityResumed(BaseActivity activity) {
		// resumed becomes true on resume and false on pause. The stored activity is replaced only
		// on create and resume, never cleared.
		resumed = true;
		this.activity = activity;
	}

	@Override
	public void onActivityPaused(BaseActivity activity) {
		resumed = false;
	}

	@Override
	public void onActivityStopped(BaseActivity activity) {
	}

	@Override
	public void onActivityFinished(BaseActivity activity) {
	}

	@Override
	public void onActivityDestroyed(BaseActivity activity) {
	}
}
