/*
 * Keeps one boolean preference, "xmission_got", in App.preferences. The clear and mark methods
 * write false or true with a blocking commit. isMissionGot reports false when the flag was never
 * written. All three methods do nothing, or return false, when App.preferences is null.
 */
package net.calnovan;

import android.content.SharedPreferences;

import com.elvavan.cnmeach.App;

public class ALMissionManager {

	public static void clearMissionGot() {
		if (App.preferences != null) {
			SharedPreferences.Editor editor = App.preferences.edit();
			editor.putBoolean("xmission_got", false);
			editor.commit();
		}
	}

	public static void markMissionGot() {
		if (App.preferences != null) {
			SharedPreferences.Editor editor = App.preferences.edit();
			editor.putBoolean("xmission_got", true);
			editor.commit();
		}
	}

	public static boolean isMissionGot() {
		return App.preferences != null && App.preferences.getBoolean("xmission_got", false);
	}
}
