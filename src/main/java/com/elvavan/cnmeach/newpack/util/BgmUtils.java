/*
 * Reads and writes two background-music switches in App.preferences, one for the plaza magic
 * screen and one for the persona info screen. Both default to on, and each setter commits
 * immediately.
 */
package com.elvavan.cnmeach.newpack.util;

import com.elvavan.cnmeach.App;

public class BgmUtils {

	/**
	 * 广场魔术背景音乐
	 */
	public static boolean isPlazaMagicBgmEnabled() {
		return App.preferences.getBoolean("plaza_magic_bgm", true);
	}

	public static void setPlazaMagicBgmEnabled(boolean flag) {
		App.preferences.edit().putBoolean("plaza_magic_bgm", flag).commit();
	}

	public static boolean isPersonaInfoBgmEnabled() {
		return App.preferences.getBoolean("personainfo_bgm", true);
	}

	public static void setPersonaInfoBgmEnabled(boolean flag) {
		App.preferences.edit().putBoolean("personainfo_bgm", flag).commit();
	}

}
