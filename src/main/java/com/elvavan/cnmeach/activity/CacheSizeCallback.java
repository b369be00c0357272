package com.elvavan.cnmeach.activity;

/**
 * Sizes arrive first as display strings, then as byte counts, each group in the order image, data,
 * audio, total.
 */
interface CacheSizeCallback {
	void onCacheSizeComputed(String s1, String s2, String s3, String s4,
			long l1, long l2, long l3, long l4);

}
