/*
 * Empty implementations of all four MonitoredActivity$LifeCycleListener callbacks, so a subclass
 * overrides only the events it needs.
 */
package com.elvavan.cnmeach.activity;

public class MonitoredActivity$LifeCycleAdapter implements MonitoredActivity$LifeCycleListener {

	@Override
	public void onActivityCreated(MonitoredActivity activity) {
	}

	@Override
	public void onActivityDestroyed(MonitoredActivity activity) {
	}

	@Override
	public void onActivityStarted(MonitoredActivity activity) {
	}

	@Override
	public void onActivityStopped(MonitoredActivity activity) {
	}
}
