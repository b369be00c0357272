/*
 * Reports whether the GPS location provider is enabled and opens the system location settings,
 * through one shared instance.
 */
package com.elvavan.cnmeach.newpack.android;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Whether GPS is on, and the way to the settings that turn it on.
 */
public class ALGpsManager {

	private static ALGpsManager instance;
	private final Context context;

	private ALGpsManager(Context context) {
		// Keeps the application context so the shared instance does not hold on to a caller's
		// activity; only the first getInstance call's context is used.
		this.context = context.getApplicationContext();
	}

	public static synchronized ALGpsManager getInstance(Context context) {
		if (instance == null) {
			instance = new ALGpsManager(context);
		}
		return instance;
	}

	public boolean isGpsOpen() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void openGpsSettings() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Needed because the application context is not an activity and cannot start one in an
		// existing task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
