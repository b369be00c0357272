/*
 * A Robolectric test of network image loading through a local HTTP server that serves an 8 by 8
 * PNG. A first image view loads the URL and the test waits for its drawable, then checks that the
 * Universal Image Loader memory cache holds a key for that URL. A second view loading the same URL
 * also gets a drawable while the server counts a single request, so the second picture came from
 * the cache.
 */
package com.elvavan.cnmeach.newpack.view.cacheimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvavan.cnmeach.LocalHttp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An image view loads its picture from the media server and keeps it in the image cache, so a
 * second view showing it needs no second request.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadTest {

	private LocalHttp http;

	@Before
	public void serve() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real PNG is encoded so the loader can decode it into a drawable.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		http = new LocalHttp(png.toByteArray());
	}

	@After
	public void stop() {
		http.stop();
	}

	@Test
	public void imageLoadsFromUrlAndIsCached() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String url = http.url("/MediaServer/photo/fileid/a1");
		final NetworkedCacheableImageView first = new NetworkedCacheableImageView(activity);
		// Both views are set up the same way and load the same arguments, so the second load can
		// match the first one's cache entry.
		first.setAbsolute(true);
		first.load(url, false, 0f, null);
		LocalHttp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return first.getDrawable() != null;
			}
		});
		assertNotNull(first.getDrawable());
		boolean cached = false;
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			// Universal Image Loader adds the target size to the URL in its memory cache keys, so
			// a prefix match is used instead of equality.
			cached |= key.startsWith(url);
		}
		assertTrue(cached);

		final NetworkedCacheableImageView second = new NetworkedCacheableImageView(activity);
		second.setAbsolute(true);
		second.load(url, false, 0f, null);
		LocalHttp.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return second.getDrawable() != null;
			}
		});
		assertNotNull(second.getDrawable());
		// One hit means the second view's picture came from the cache and not from a second
		// request.
		assertEquals(1, http.hits.get());
	}
}
