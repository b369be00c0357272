/*
 * Callbacks a MonitoredActivity sends to each registered listener after its own create, start,
 * stop or destroy step.
 */
package com.elvavan.cnmeach.activity;

public interface MonitoredActivity$LifeCycleListener {
	public void onActivityCreated(MonitoredActivity activity);

	public void onActivityDestroyed(MonitoredActivity activity);

	public void onActivityStarted(MonitoredActivity activity);

	public void onActivityStopped(MonitoredActivity activity);
}
