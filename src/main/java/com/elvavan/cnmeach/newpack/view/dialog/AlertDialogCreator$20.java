/*
 * Click handler for a cache entry: reads the CacheItem stored as the clicked view's tag, passes it
 * to deleteCacheListener, then dismisses currentDialog.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;

import net.dalrira.CacheItem;

class AlertDialogCreator$20 implements View.OnClickListener {
    final AlertDialogCreator creator;

    AlertDialogCreator$20(AlertDialogCreator creator) {
        this.creator = creator;
    }

    public void onClick(View view) {
        if (this.creator.deleteCacheListener != null) {
            // The view's tag must hold a CacheItem or null; any other type makes this cast throw.
            CacheItem cacheItem = (CacheItem) view.getTag();
            this.creator.deleteCacheListener.onCacheItemDelete(cacheItem);
        }
        this.creator.currentDialog.dismiss();
    }
}
