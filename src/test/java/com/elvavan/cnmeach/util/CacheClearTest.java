/*
 * A Robolectric test of the clear-cache helpers: sizing the icon and image folders and emptying
 * the icons folder while keeping the current user's own photos. The user is given one photo whose
 * file ids match two files written in the icons folder, beside a file of another user and a
 * picture in a subfolder of the images folder. Sizing leaves the user's files out, and clearing
 * runs off the calling thread and reports through a listener that counts down a latch.
 */
package com.elvavan.cnmeach.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvavan.cnmeach.App;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.dalrira.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The clear-cache helpers size the cache folders and empty them, keeping the user's own photos.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheClearTest {

	/**
	 * Writes a file of size zero bytes, creating the folder first so nested paths such as "/sub"
	 * work.
	 */
	private static File write(String dir, String name, int size) throws Exception {
		new File(dir).mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}

	@Test
	public void cacheIsSizedAndClearedKeepingUserPhotos() throws Exception {
		Photo own = new Photo();
		// The fileid values match the names of the files written below, which is how these files
		// are kept.
		own.setLargePic("http://media/photo?fileid=own_large");
		own.setSmallPic("http://media/photo?fileid=own_small");
		ArrayList<Photo> photos = new ArrayList<Photo>();
		photos.add(own);
		App.currentUser.setPhotos(photos);
		write(FileUtil.iconsDir, "own_large", 300);
		write(FileUtil.iconsDir, "own_small", 100);
		write(FileUtil.iconsDir, "someone_else", 1000);
		write(FileUtil.imagesDir + "/sub", "picture", 2000);

		// The user's photos are not counted as cache.
		assertEquals(3000, FileUtil.getTotalSize(new String[] { FileUtil.iconsDir, FileUtil.imagesDir }));
		// 3000 / 1024 = 2.9297, shown with two decimals as "2.93".
		assertEquals("2.93", FileUtil.formatFileSize(3000));

		final CountDownLatch cleared = new CountDownLatch(1);
		FileUtil.clearCacheAsync(FileUtil.iconsDir, new FileUtil$OnFileRefreshListener() {
			public void onFilesCleared() {
				cleared.countDown();
			}
		});
		// The clearing is asynchronous, so the test waits up to five seconds for the listener
		// before checking the files.
		assertTrue(cleared.await(5, TimeUnit.SECONDS));

		assertTrue(new File(FileUtil.iconsDir, "own_large").exists());
		assertTrue(new File(FileUtil.iconsDir, "own_small").exists());
		assertFalse(new File(FileUtil.iconsDir, "someone_else").exists());
		// Only the user's photos are left and they are not counted, so the folder sizes as 0.
		assertEquals(0, FileUtil.getTotalSize(new String[] { FileUtil.iconsDir }));
	}
}
