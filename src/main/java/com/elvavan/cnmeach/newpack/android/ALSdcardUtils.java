/*
 * Reports whether external storage is mounted, its root path, and its free space in bytes.
 */
package com.elvavan.cnmeach.newpack.android;

import android.os.Environment;
import android.os.StatFs;

public class ALSdcardUtils {
	public static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdcardPath() {
		String path = null;
		// Returns null unless external storage is mounted.
		if (isSdcardMounted()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return path;
	}

	/**
	 * Available bytes on the external storage, or 0 when it cannot be read.
	 */
	public static long getAvailableSize(){
		long result = 0;
		try {
			StatFs fs = new StatFs(getSdcardPath());
			
			// Both values are held as long before multiplying, so 3,000,000 blocks of 4096 bytes
			// gives 12,288,000,000 instead of overflowing int.
			long availableBlocks = fs.getAvailableBlocks();
			long blockSize = fs.getBlockSize();
			result = availableBlocks * blockSize;
		} catch (RuntimeException e) {
		}
		return result;
	}
}
