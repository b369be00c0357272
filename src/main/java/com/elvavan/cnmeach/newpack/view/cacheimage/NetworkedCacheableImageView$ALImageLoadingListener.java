/*
 * Adds nothing to ImageLoadingListener; it types NetworkedCacheableImageView's stored listener.
 */
package com.elvavan.cnmeach.newpack.view.cacheimage;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface NetworkedCacheableImageView$ALImageLoadingListener extends ImageLoadingListener {
}
