/*
 * Single-method callback that receives a DeleteCacheAdapter through onCacheAdapterUpdate.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

public interface AlertDialogCreator$UpdateDeleteCacheItemListener {
    void onCacheAdapterUpdate(AlertDialogCreator$DeleteCacheAdapter adapter);
}
