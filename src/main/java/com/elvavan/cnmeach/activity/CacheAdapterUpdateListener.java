/*
 * Receives the list adapter built by the delete-cache dialog and stores it on the settings screen.
 * It then starts the background pass that fills in each cache item's size.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator$DeleteCacheAdapter;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator$UpdateDeleteCacheItemListener;

class CacheAdapterUpdateListener implements AlertDialogCreator$UpdateDeleteCacheItemListener {
	final SystemSetting activity;

	CacheAdapterUpdateListener(SystemSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onCacheAdapterUpdate(AlertDialogCreator$DeleteCacheAdapter adp) {
		activity.cacheAdapter = adp;
		activity.computeCacheDetails(activity.cacheCallback);
	}
}
