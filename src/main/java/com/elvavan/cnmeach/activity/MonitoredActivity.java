/*
 * An activity base that reports its create, start, stop and destroy steps to registered listeners.
 * Each callback runs after the superclass step has finished, in registration order.
 */
package com.elvavan.cnmeach.activity;

import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends BaseActivity {

	private final ArrayList<MonitoredActivity$LifeCycleListener> lifeCycleListeners = new ArrayList<MonitoredActivity$LifeCycleListener>();

	/**
	 * A listener already present by equals is ignored, so each one is notified at most once per
	 * event.
	 */
	public void addLifeCycleListener(MonitoredActivity$LifeCycleListener listener) {
		if (lifeCycleListeners.contains(listener))
			return;
		lifeCycleListeners.add(listener);
	}

	public void removeLifeCycleListener(MonitoredActivity$LifeCycleListener listener) {
		lifeCycleListeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners added after this point miss the create event. A callback must not add or
		// remove listeners, since the for-each iterator would then throw
		// ConcurrentModificationException.
		for (MonitoredActivity$LifeCycleListener listener : lifeCycleListeners) {
			listener.onActivityCreated(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (MonitoredActivity$LifeCycleListener listener : lifeCycleListeners) {
			listener.onActivityDestroyed(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (MonitoredActivity$LifeCycleListener listener : lifeCycleListeners) {
			listener.onActivityStarted(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (MonitoredActivity$LifeCycleListener listener : lifeCycleListeners) {
			listener.onActivityStopped(this);
		}
	}
}
