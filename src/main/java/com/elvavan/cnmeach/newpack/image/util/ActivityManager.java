/*
 * Forwards activity lifecycle states from dispatchLifeCycle to one listener and remembers the last
 * activity passed with RESUME, which isCurrentActivity and isActivityNamed compare against. The
 * listener is static, so every instance shares it and each setLifeCycleListener call replaces the
 * previous one. The current activity is known only after a RESUME is dispatched while a listener
 * is set.
 */
package com.elvavan.cnmeach.newpack.image.util;

import com.elvavan.cnmeach.activity.BaseActivity;

public class ActivityManager {
	public static ActivityManager instance;
	private final String tag = "ActivityManager";
	private BaseActivity currentActivity;
	private static ActivityLifeCycleListener listener;
	
	public ActivityManager(){
		
	}
	
	/**
	 * Lazily creates one instance. The public field and constructor let other instances exist,
	 * each with its own currentActivity but the same listener.
	 */
	public static ActivityManager getInstance(){
		if(instance == null){
			instance  = new ActivityManager();
		}
		return instance;
	}
	
	/**
	 * 取得当前Activity的实例
	 * @return请注意此方法返回的是最近一个正在显示的Activity的实例
	 */
	public BaseActivity getCurrentActivity(){
		return this.currentActivity;
	}
	
	/**
	 * 判断传递进来的activity是否是当前Activity但需要注意判断的是Instance
	 * if(this.equals(ActivityManager.getInstance().getCurrentActivity()))
	 * 可以使用	
	 * ActivityManager.getInstance().isCurrentActivity(this)
	 * 替代
	 * @param activity
	 * @return如果是当前Activity返回true；如true，请进行使用
	 */
	public boolean isCurrentActivity(BaseActivity activity){
		if(activity == null) throw new IllegalArgumentException("your activity is null!");
		// Returns false if no activity has been resumed through dispatchLifeCycle
		// yet. Matching uses equals().
		if(this.currentActivity != null && this.currentActivity.equals(activity)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 比较传递进来的字符串和Activity名
	 * @param activityName
	 * @return	true是同一个，false，不是同一个
	 */
	public boolean isActivityNamed(String activityName){
		if(activityName == null) return false;
		// Also needs a resumed activity, otherwise currentActivity is null and false is returned.
		if(this.currentActivity != null && activityName.equals(this.currentActivity.pageTag)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 传递具体的监听类
	 * @param listener
	 */
	public void setLifeCycleListener(ActivityLifeCycleListener listener){
		ActivityManager.listener = listener;
	}
	
	/**
	 * 进行监听类的调度
	 * @param state	
	 * @param currentActivity	当前进行状态转变的Activity
	 */
	public void dispatchLifeCycle(ActivityLifeCycleState state,BaseActivity currentActivity) {
		// With no listener set, no state does anything, including the RESUME bookkeeping below, so
		// currentActivity stays unchanged until a listener is registered.
		if(ActivityManager.listener != null){
			switch (state) {
				case CREATE:
					ActivityManager.listener.onActivityCreated(currentActivity);
					break;
				case START:
					ActivityManager.listener.onActivityStarted(currentActivity);
					break;
				case RESUME:
					ActivityManager.listener.onActivityResumed(currentActivity);
					// This is set after the listener runs, so inside onActivityResumed
					// getCurrentActivity still returns the previously resumed activity. No other
					// state clears it, so it keeps the last resumed activity after that activity
					// pauses or is destroyed.
					this.currentActivity = currentActivity;
					break;
				case PAUSE:
					ActivityManager.listener.onActivityPaused(currentActivity);
					break;
				case STOP:
					ActivityManager.listener.onActivityStopped(currentActivity);
					break;
				case FINISH:
					ActivityManager.listener.onActivityFinished(currentActivity);
					break;
				case DESTROY:
					ActivityManager.listener.onActivityDestroyed(currentActivity);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 监听Activity生命周期的接口类，任何需要监听Activity对应生命周期的类
	 */
	public interface ActivityLifeCycleListener {
		void onActivityCreated(BaseActivity activity);
		
		void onActivityStarted(BaseActivity activity);
		
		void onActivityResumed(BaseActivity activity);
		
		void onActivityPaused(BaseActivity activity);
		
		void onActivityStopped(BaseActivity activity);

		void onActivityFinished(BaseActivity activity);
		
		void onActivityDestroyed(BaseActivity activity);

	}
	
	public enum ActivityLifeCycleState{
		CREATE,
		START,
		RESUME,
		PAUSE,
		STOP,
		FINISH,
		DESTROY;
	}
	
}
