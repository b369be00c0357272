package com.elvavan.cnmeach.newpack.image.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps decoded bitmaps in memory, least recently used first out, within the size its params
 * allow.
 */
public class ImageCache {

	private LruCache<String, Bitmap> memoryCache;

	public ImageCache(ImageCache$ImageCacheParams params) {
		if (params.memoryCacheEnabled) {
			memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return Math.max(1, bitmap.getByteCount() / 1024);
				}
			};
		}
	}
}
