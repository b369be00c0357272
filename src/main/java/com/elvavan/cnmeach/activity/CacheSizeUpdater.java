/*
 * Copies the sizes from a detailed cache pass into the three cache items and clears their
 * calculating flags. It then asks the handler to refresh the dialog's list.
 */
package com.elvavan.cnmeach.activity;

import android.os.Message;

import net.dalrira.CacheItem;

class CacheSizeUpdater implements CacheSizeCallback {
	final SystemSetting activity;

	CacheSizeUpdater(SystemSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onCacheSizeComputed(String imgSize, String dataSize,
			String audSize, String totalSize, long imgLong, long dataLong,
			long audLong, long totalLong) {
		// The indexes follow initCacheItems: 0 is image, 1 is voice and 2 is data. With fewer than
		// three items this line throws.
		CacheItem imageItem = (CacheItem) activity.cacheItems.get(0);
		imageItem.setSizeText(imgSize);
		imageItem.setSize(imgLong);
		imageItem.setCalculating(false);

		CacheItem audioItem = (CacheItem) activity.cacheItems.get(1);
		audioItem.setSizeText(audSize);
		audioItem.setSize(audLong);
		audioItem.setCalculating(false);

		CacheItem dataitem = (CacheItem) activity.cacheItems.get(2);
		dataitem.setSizeText(dataSize);
		dataitem.setSize(dataLong);
		dataitem.setCalculating(false);

		for (int i = 0; i < activity.cacheItems.size(); i++) {
		}
		// The adapter refresh goes through the handler because this method runs on the worker
		// thread.
		Message msg = activity.handler.obtainMessage();
		msg.arg1 = 4;
		activity.handler.sendMessage(msg);
	}

}
