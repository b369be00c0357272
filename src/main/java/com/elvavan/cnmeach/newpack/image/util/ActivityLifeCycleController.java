/*
 * Lifecycle listener that remembers the activity last created or resumed and whether one is
 * resumed. ActivityManager.dispatchLifeCycle drives it once it is registered as that class's
 * listener.
 */
package com.elvavan.cnmeach.newpack.image.util;

import com.elvavan.cnmeach.activity.BaseActivity;

/**
 * 负责处理Activity的生命周期的单例类
 */
public class ActivityLifeCycleController implements ActivityManager.ActivityLifeCycleListener {
	private boolean resumed = false;
	private final String tag = "ActivityLifeCycleController";
	private BaseActivity currentActivity;
	private static ActivityLifeCycleController  instance  = null; 
	
	public ActivityLifeCycleController (){
	}
	
	/**
	 * Lazily creates one shared instance; the public constructor still allows others, each with
	 * its own state.
	 */
	public static ActivityLifeCycleController getInstance(){
		if(instance == null){
			instance = new ActivityLifeCycleController();
		}
		return instance;
	}
	
	public BaseActivity getCurrentActivity(){
		return currentActivity;
	}

	@Override
	public void onActivityCreated(BaseActivity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityStarted(BaseActivity activity) {
	}
	
	@Override
	public void onActivityResumed(BaseActivity activity) {
		resumed = true;
		currentActivity = activity;
	}

	@Override
	public void onActivityPaused(BaseActivity activity) {
		// currentActivity is left as it is on pause and destroy, so it can refer to an activity no
		// longer shown.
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
