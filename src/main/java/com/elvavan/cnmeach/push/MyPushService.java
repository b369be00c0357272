package com.elvavan.cnmeach.push;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.elvavan.cnmeach.branch.push.ALPushReceiver;

/**
 * Keeps the local push running. The minute tick reaches only receivers registered at run time, so
 * while this service runs an ALPushReceiver is registered for it and posts the reminders.
 */
public class MyPushService extends Service {
	private ALPushReceiver tickReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		tickReceiver = new ALPushReceiver();
		registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(tickReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
