package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.io.File;
import java.io.FileOutputStream;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {

	/**
	 * Creates or overwrites the file with size zero bytes, so only its length counts toward the
	 * cache size the app reports.
	 */
	private static void write(String dir, String name, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(new byte[size]);
		out.close();
	}

	@Test
	public void theSettingsSizeTheCacheAndClearTheChosenPart() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			// External storage is marked as mounted before the cache files are written and sized.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			write(App.imageCacheDir, "picture", 2048);
			write(App.voiceCacheDir, "clip", 1024);

			SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
			settings.findViewById(R.id.setting_offline_set).performClick();
			// The intent that the settings click started is used to build the cache screen, so the
			// screen gets the same extras the app sent.
			SystemSetting screen = Robolectric
					.buildActivity(SystemSetting.class, shadowOf(settings).getNextStartedActivity()).setup().get();
			Button clean = (Button) screen.findViewById(R.id.cleanCacheBtn);
			String label = screen.getString(R.string.settings_cleancache);
			// The 2048 + 1024 = 3072 bytes written show as 3.00, that is 3072 / 1024, with two
			// decimals; the label is polled until that text appears.
			assertTrue(StandinSession.waitFor(() -> clean.getText().toString().equals(label + "(3.00)")));

			// The dialog lists images, voice and data; the first row's button clears the images.
			clean.performClick();
			// The wait's result is not asserted here; the next lines read the dialog directly.
			StandinSession.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			ListView rows = (ListView) dialog.findViewById(R.id.list_items);
			// Row 0 is built fresh from the adapter rather than taken from the list's laid-out
			// children.
			View images = rows.getAdapter().getView(0, null, rows);
			assertEquals(screen.getString(R.string.find_image),
					((TextView) images.findViewById(R.id.cache_item_title)).getText().toString());
			// Waiting until the image item reports its 2048 bytes makes the delete click act on a
			// sized item.
			assertTrue(StandinSession.waitFor(() -> ((net.dalrira.CacheItem) screen.cacheItems.get(0)).getSize() == 2048));
			images.findViewById(R.id.cache_item_delete).performClick();

			// Only the 1024-byte voice file is left, so the label drops to 1024 / 1024 = 1.00.
			assertTrue(StandinSession.waitFor(() -> clean.getText().toString().equals(label + "(1.00)")));
			assertTrue(new File(App.voiceCacheDir, "clip").exists());
			assertTrue(!new File(App.imageCacheDir, "picture").exists());
		} finally {
			// Closing in finally releases the session even when an assertion fails.
			session.close();
		}
	}
}
