/*
 * An eagerly created singleton that sets up a thumbnail ImageCache kept only in memory. The cache
 * uses a quarter of the memory class, PNG as its compress format, and no disk cache.
 */
package com.elvavan.cnmeach.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.image.util.ImageCache;
import com.elvavan.cnmeach.newpack.image.util.ImageCache$ImageCacheParams;

import java.util.HashMap;

public class ImageWorkerManager {

    public static HashMap cacheMap = new HashMap();

    private ImageCache imageCache;
    /**
     * Built when the class loads using App.appContext, so that context must already be set before
     * this class is first used.
     */
    private static ImageWorkerManager instance = new ImageWorkerManager(App.appContext);
    private final String thumbPath = "thumbs/";

    public static ImageWorkerManager getInstance() {
        return instance;
    }

    public ImageWorkerManager(Context context) {
        ImageCache$ImageCacheParams cacheParams = new ImageCache$ImageCacheParams(context, thumbPath);
        // Set memory cache to 25% of mem class
        cacheParams.setMemCacheSizePercent(context, 0.25f);
        cacheParams.memoryCacheEnabled = true;
        cacheParams.compressFormat = Bitmap.CompressFormat.PNG;
        cacheParams.diskCacheEnabled = false;
        imageCache = new ImageCache(cacheParams);
    }

}
