package com.elvavan.cnmeach.newpack.util.android;

/**
 * How the device may notify the user.
 */
public class SystemNotificationEnvConfig {

	public enum SystemSettingsState {
		SOUND_ONLY, VIBRATION_ONLY
	}
}
