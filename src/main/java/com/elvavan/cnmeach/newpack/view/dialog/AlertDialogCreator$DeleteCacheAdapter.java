/*
 * Lists cache entries, each row showing a name, a size in parentheses and a delete button. A row
 * is inflated once and reused through a view holder kept in its tag. Every delete button shares
 * the creator's deleteCacheClickListener and carries its CacheItem as a tag, so the listener knows
 * which entry was tapped. setItems must be called before the list asks for rows.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.CacheItem;

public class AlertDialogCreator$DeleteCacheAdapter extends BaseAdapter {
    ArrayList items;
    final AlertDialogCreator creator;

    public AlertDialogCreator$DeleteCacheAdapter(AlertDialogCreator creator) {
        this.creator = creator;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Throws if setItems was never called, since items is still null.
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlertDialogCreator$CacheViewHolder holder;
        if (convertView == null) {
            holder = new AlertDialogCreator$CacheViewHolder(this.creator);
            convertView = View.inflate(this.creator.activity, R.layout.delete_cache_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.cache_item_title);
            holder.sizeView = (TextView) convertView.findViewById(R.id.cache_item_size);
            holder.deleteButton = (Button) convertView.findViewById(R.id.cache_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (AlertDialogCreator$CacheViewHolder) convertView.getTag();
        }
        CacheItem cacheItem = (CacheItem) this.items.get(position);
        holder.titleView.setText(cacheItem.getName());
        if (cacheItem.isSizeUnavailable()) {
            // An unknown size shows the localized placeholder in parentheses, read through the
            // current activity; a known size such as "2.5M" shows as "(2.5M)".
            holder.sizeView.setText("(" + ActivityManager.getInstance().getCurrentActivity().getString(R.string.cache_size_unknown) + ")");
        } else {
            holder.sizeView.setText("(" + cacheItem.getSize() + ")");
        }
        holder.deleteButton.setOnClickListener(this.creator.deleteCacheClickListener);
        // The tag is reset on each bind, so a reused row's button points at its new item, not the
        // one it showed before.
        holder.deleteButton.setTag(cacheItem);
        return convertView;
    }
}
