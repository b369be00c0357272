package com.elvavan.cnmeach.newpack.image.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * How an ImageCache keeps bitmaps: in memory up to memCacheSize kilobytes, and on disk under
 * diskCacheDir in compressFormat.
 */
public class ImageCache$ImageCacheParams {

	public int memCacheSize = 5 * 1024;
	public File diskCacheDir;
	public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	public boolean memoryCacheEnabled = true;
	public boolean diskCacheEnabled = true;

	/** uniqueName is the folder under the app's cache folder. */
	public ImageCache$ImageCacheParams(Context context, String uniqueName) {
		diskCacheDir = new File(context.getCacheDir(), uniqueName);
	}

	/** Sizes the memory cache as a share (0.05 to 0.8) of the app's memory class. */
	public void setMemCacheSizePercent(Context context, float percent) {
		if (percent < 0.05f || percent > 0.8f) {
			throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.05 and 0.8");
		}
		int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass();
		memCacheSize = Math.round(percent * memoryClass * 1024);
	}
}
