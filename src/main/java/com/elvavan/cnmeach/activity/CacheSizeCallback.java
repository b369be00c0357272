/*
 * Receives the formatted text and byte counts for the image, data, voice and total caches.
 */
package com.elvavan.cnmeach.activity;

interface CacheSizeCallback {
	void onCacheSizeComputed(String imgSize, String dataSize, String audSize, String totalSize,
			long imgLong, long dataLong, long audLong, long totalLong);

}
