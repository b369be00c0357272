package com.elvavan.cnmeach;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Releases the images that a page loaded, keyed by the page's tag. A stopped page keeps them; a
 * page that is finished, or whose tag is dropped, frees the memory cache for the next one.
 */
public class ImageCacheManager {

	public void release(boolean finished, String tag) {
		if (finished) {
			remove(tag);
		}
	}

	public void remove(String tag) {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
