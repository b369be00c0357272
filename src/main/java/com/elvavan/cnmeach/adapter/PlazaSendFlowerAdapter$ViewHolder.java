/*
 * Caches the icon, label, count and send-button views of one send_flower_item row, kept in the
 * row's tag for reuse.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PlazaSendFlowerAdapter$ViewHolder {
    public ImageView icon;
    public TextView label;
    public TextView count;
    public TextView sendButton;
    final PlazaSendFlowerAdapter adapter;
    
    PlazaSendFlowerAdapter$ViewHolder(PlazaSendFlowerAdapter adapter) {
        this.adapter = adapter;
    }
}
