package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.FileUtil$OnFileRefreshListener;

/**
 * Passed to FileUtil.clearCacheAsync. It does nothing when the files are cleared.
 */
class ClearFilesListener implements FileUtil$OnFileRefreshListener {
	ClearFilesListener(SystemSetting activity) {
	}

	@Override
	public void onFilesCleared() {
	}
}
