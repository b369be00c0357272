/*
 * Decides what tapping a cache row in the delete dialog does. While the row's size is still being
 * computed it shows a wait toast, and a row of zero or negative size gets a no-cache toast. Any
 * other row's title goes to the screen for clearing.
 */
package com.elvavan.cnmeach.activity;

import android.widget.Toast;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator$DeleteCacheListener;

import net.dalrira.CacheItem;

class CacheDeleteListener implements AlertDialogCreator$DeleteCacheListener {
	final SystemSetting activity;

	CacheDeleteListener(SystemSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onCacheItemDelete(CacheItem item) {
		long delSize = item.getSize();

		if (item.isCalculating()) {
			Toast.makeText(activity,
					activity.getString(R.string.im_connecting), Toast.LENGTH_LONG).show();
		} else if (delSize <= 0) {
			Toast.makeText(activity,
					activity.getString(R.string.settings_nocache), Toast.LENGTH_LONG)
					.show();
		} else {
			String title = item.getTitle();
			activity.cleanCacheItem(title);
		}
	}
}
