/*
 * Caches the avatar image and name label of one plaza_select_user_item row, kept in the row's tag
 * for reuse.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class PlazaSelectUserAdapter$ViewHolder {
    public NetworkedCacheableImageView avatar;
    public TextView name;
    final PlazaSelectUserAdapter adapter;
    
    PlazaSelectUserAdapter$ViewHolder(PlazaSelectUserAdapter adapter) {
        this.adapter = adapter;
    }
}
