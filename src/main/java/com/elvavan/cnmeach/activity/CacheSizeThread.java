/*
 * Computes the total cache size on a worker thread and appends it to the clean button's label. It
 * then posts message 2 to the screen's handler, which sets the button text and enables or disables
 * the button.
 */
package com.elvavan.cnmeach.activity;

import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.io.File;

class CacheSizeThread extends Thread {
	final SystemSetting activity;

	CacheSizeThread(SystemSetting activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (FileUtil.isSdCardMounted()) {
			long totalMemorySize = 0;
			boolean hasCache = false;
			String tmpStr = "";
			try {
				FileUtil.formatFileSize(FileUtil.getFileSize(new File(App.imageCacheDir)));
				FileUtil.formatFileSize(FileUtil.getFileSize(new File(App.DATA_PATH)));
				FileUtil.formatFileSize(FileUtil.getFileSize(new File(App.voiceCacheDir)));

				totalMemorySize = FileUtil.getTotalSize(activity.cachePaths);
				tmpStr = FileUtil.formatFileSize(totalMemorySize);
			} catch (Exception e) {
				e.printStackTrace();
				MyToastUtil.getInstance().showCenterToast(e.toString());
			}

			// Only a positive total counts as cache. A total of 0 bytes leaves the label bare and
			// sends arg2 0, which greys out the button.
			if (totalMemorySize > 0) {
				activity.cacheSizeText += "(" + tmpStr + ")";
				hasCache = true;
			}

			Message msg = activity.handler.obtainMessage();
			msg.arg1 = 2;
			msg.arg2 = hasCache ? 1 : 0;
			msg.obj = activity.cacheSizeText;
			activity.handler.sendMessage(msg);

		}
	}
}
