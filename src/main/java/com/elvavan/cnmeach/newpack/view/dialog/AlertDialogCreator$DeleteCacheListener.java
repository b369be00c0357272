/*
 * Callback told which cache entry to delete.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import net.dalrira.CacheItem;

public interface AlertDialogCreator$DeleteCacheListener {
    void onCacheItemDelete(CacheItem cacheItem);
}
