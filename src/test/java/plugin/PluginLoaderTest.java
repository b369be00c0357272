/*
 * Checks the plugin path from download to launch. A PluginLoader for a package not yet present
 * reports it is not installed. A PluginDownloadListener is told the apk has finished downloading
 * to files/360Download. After the main looper runs, the loader must report the package installed.
 * openPlugin must then start an activity with the plugin's action and user extras taken from
 * UserInserter, which the loader is given by class name.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

	/**
	 * Fixed user values; the nick and the username come back as the "nick" and "Username" extras
	 * of the activity openPlugin starts.
	 */
	public static class UserInserter extends UserInfoIntentInserter {
		@Override
		protected String insertAppName() {
			return "meach";
		}

		@Override
		public String insertAvatar() {
			return "avatar.png";
		}

		@Override
		public String insertNick() {
			return "Lily";
		}

		@Override
		public String insertUsername() {
			return "lily@meach";
		}
	}

	/** src/test/data/voicelive.apk: aapt's package of a bare manifest, package com.example.voicelive. */
	@Test
	public void downloadedPluginIsInstalledListedAndStarted() throws Exception {
		// A set-up activity serves as the context for the application's files directory and as the
		// one that starts the plugin.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PluginLoader loader = new PluginLoader("com.example.voicelive", "voicelive.apk",
				"com.example.voicelive.LIVE", UserInserter.class.getName());
		assertFalse(loader.isInstall());

		// The apk is placed under the files directory's 360Download folder, the path then reported
		// as finished.
		File download = new File(activity.getApplication().getFilesDir(), "360Download/voicelive.apk");
		download.getParentFile().mkdirs();
		Files.copy(new File("src/test/data/voicelive.apk").toPath(), download.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		new PluginDownloadListener(loader).onFinish(download.getPath());
		// Install work posted by onFinish to the main looper runs only when it is idled, so
		// isInstall is checked after this.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(loader.isInstall());

		loader.openPlugin(activity);
		// Reads the intent openPlugin passed to startActivity, which Robolectric records instead
		// of launching.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.voicelive.LIVE", started.getAction());
		assertEquals("Lily", started.getStringExtra("nick"));
		assertEquals("lily@meach", started.getStringExtra("Username"));
	}
}
