/*
 * Measures the image, data and voice cache directories, plus the combined size of the screen's
 * cache paths, off the main thread. It reports raw byte counts and formatted strings through the
 * given callback, which runs on this worker thread.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.io.File;

class CacheDetailsThread extends Thread {
	final SystemSetting activity;
	final CacheSizeCallback callback;

	CacheDetailsThread(SystemSetting activity, CacheSizeCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Without a mounted SD card the callback is never called, so every cache item stays marked
		// as calculating.
		if (FileUtil.isSdCardMounted()) {
			long totalMemorySize = 0;

			long imgSize = 0;

			long dataSize = 0;
			long audSize = 0;
			String sImgSize = "";
			String sDataSize = "";
			String sAudSize = "";
			String sTotalSize = "";
			try {
				imgSize = FileUtil.getFileSize(new File(
						(App.imageCacheDir)));
				sImgSize = FileUtil.formatFileSize(imgSize);

				dataSize = FileUtil.getFileSize(new File((App.DATA_PATH)));
				sDataSize = FileUtil.formatFileSize(dataSize);

				audSize = FileUtil.getFileSize(new File((App.voiceCacheDir)));
				sAudSize = FileUtil.formatFileSize(audSize);

				totalMemorySize = FileUtil.getTotalSize(activity.cachePaths);
				sTotalSize = FileUtil.formatFileSize(totalMemorySize);

			} catch (Exception e) {
				// If a measurement fails, the sizes not yet reached stay 0 and their strings stay
				// empty, but the callback below still runs.
				e.printStackTrace();
				MyToastUtil.getInstance().showCenterToast(e.toString());
			}

			if (callback != null) {
				callback.onCacheSizeComputed(sImgSize, sDataSize, sAudSize,
						sTotalSize, imgSize, dataSize, audSize, totalMemorySize);
			}
		}

	}
}
