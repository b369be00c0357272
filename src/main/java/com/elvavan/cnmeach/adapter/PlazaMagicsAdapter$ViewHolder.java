/*
 * Caches the icon image, name label and selection mark of one send_magic_item row, so a recycled
 * row is rebound without looking its views up again.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class PlazaMagicsAdapter$ViewHolder {
    public NetworkedCacheableImageView image;
    public TextView label;
    public ImageView selectedMark;
    final PlazaMagicsAdapter adapter;
    
    PlazaMagicsAdapter$ViewHolder(PlazaMagicsAdapter adapter) {
        this.adapter = adapter;
    }
}
