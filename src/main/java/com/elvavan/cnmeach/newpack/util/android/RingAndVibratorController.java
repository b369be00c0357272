/*
 * Plays a notification sound or a short vibration, chosen by the SystemSettingsState passed in.
 * One shared instance holds at most one MediaPlayer: starting a new sound releases the one
 * playing, and a sound releases itself when it finishes.
 */
package com.elvavan.cnmeach.newpack.util.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.elvavan.cnmeach.newpack.util.android.SystemNotificationEnvConfig.SystemSettingsState;

/**
 * Plays the app's notification sounds and vibrations; one sound plays at a time, and a new one
 * replaces it.
 */
public class RingAndVibratorController {

	private static final long VIBRATE_MILLIS = 300;
	private static RingAndVibratorController instance;

	private final Context context;
	private MediaPlayer player;

	private RingAndVibratorController(Context context) {
		// The application context is kept, so the shared instance keeps no screen alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized RingAndVibratorController getInstance(Context context) {
		if (instance == null) {
			instance = new RingAndVibratorController(context);
		}
		return instance;
	}

	/** Plays the raw sound resource, or vibrates, as the state says. */
	public void notifyWithResource(SystemSettingsState state, int rawResId) {
		// A null state neither plays nor vibrates; each of the two states leads to exactly one of
		// the two.
		if (state == SystemSettingsState.SOUND_ONLY) {
			play(MediaPlayer.create(context, rawResId));
		}
		vibrateIfAllowed(state);
	}

	/** As notifyWithResource, with the device's notification sound. */
	public void notifyDefault(SystemSettingsState state) {
		if (state == SystemSettingsState.SOUND_ONLY) {
			Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// MediaPlayer.create returns null when it cannot prepare the sound, and play then only
			// stops the current one.
			play(sound == null ? null : MediaPlayer.create(context, sound));
		}
		vibrateIfAllowed(state);
	}

	public synchronized void stopPlayback() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private synchronized void play(MediaPlayer next) {
		// The previous player is released first, so two sounds never overlap; both methods lock
		// the same object.
		stopPlayback();
		player = next;
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayback();
				}
			});
			player.start();
		}
	}

	private void vibrateIfAllowed(SystemSettingsState state) {
		if (state == SystemSettingsState.VIBRATION_ONLY) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(VIBRATE_MILLIS);
			}
		}
	}
}
