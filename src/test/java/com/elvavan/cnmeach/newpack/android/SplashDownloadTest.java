/*
 * Robolectric tests of splash image download from a local HTTP server that serves a fixed byte
 * array. A good download ends with those bytes in the "splash" file of the cover folder, the
 * file's path stored under "splash_path" and no "splash_tmp" left behind. A download from a path
 * the test expects to fail empties the stored splash version, leaves no temporary file and keeps
 * the earlier splash file's bytes. The server is started before each test and stopped after it.
 */
package com.elvavan.cnmeach.newpack.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.LocalHttp;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash image is downloaded over HTTP into the cover folder and recorded as the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashDownloadTest {

	/**
	 * The exact bytes the server returns, compared byte for byte with the saved file.
	 */
	private final byte[] image = "splash image bytes".getBytes();
	private LocalHttp http;

	@Before
	public void serve() throws Exception {
		http = new LocalHttp(image);
	}

	@After
	public void stop() {
		http.stop();
	}

	@Test
	public void downloadCompletesToTheSplashFile() throws Exception {
		ALSplashManager.getInstance().downloadSplash(http.url("/splash/"));
		LocalHttp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The path preference is written only when the download ends, so its presence is
				// the signal to stop waiting.
				return App.preferences.getString("splash_path", null) != null;
			}
		});

		// The file name is appended straight to coverView, so the folder string already ends in a
		// separator.
		File splash = new File(App.coverView + "splash");
		assertEquals(splash.getPath(), App.preferences.getString("splash_path", null));
		assertArrayEquals(image, Files.readAllBytes(splash.toPath()));
		assertFalse(new File(App.coverView + "splash_tmp").exists());
	}

	@Test
	public void failedDownloadForgetsTheSplashVersionAndKeepsTheSplash() throws Exception {
		final ALSplashManager splash = ALSplashManager.getInstance();
		File current = new File(App.coverView + "splash");
		// An earlier splash with a known version is set up first so the failure's effect on it can
		// be checked.
		Files.write(current.toPath(), image);
		splash.setSplashPath(current.getPath());
		splash.setSplashVersion("3");
		splash.downloadSplash(http.url("/missing/"));
		LocalHttp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The emptied version is the sign that the failure has been handled.
				return splash.getSplashVersion().isEmpty();
			}
		});

		assertEquals("", splash.getSplashVersion());
		assertFalse(new File(App.coverView + "splash_tmp").exists());
		assertArrayEquals(image, Files.readAllBytes(current.toPath()));
	}
}
