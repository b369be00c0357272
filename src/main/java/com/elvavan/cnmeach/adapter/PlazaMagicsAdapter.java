/*
 * Lists Magics items for sending on the plaza, filled page by page through loadPage, which appends
 * a slice of the caller's list to the adapter's own. getView shows each item's icon and name. It
 * marks the item whose id matches PlazaSendActivity.selectedMagic, a static selection that this
 * adapter only reads.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.image.util.ImageParam;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Magics;

public class PlazaMagicsAdapter extends ViewAdapter {

    public PlazaMagicsAdapter(Context context, ImageParam offlineParam) {
    }

    /**
     * Grows only through loadPage and is never cleared here, so loading the same page twice shows
     * its items twice.
     */
    private ArrayList magics = new ArrayList();
    public int pageSize = 6;

    // Appends the items of the given page to this adapter's list.
    public void loadPage(ArrayList magics, int pageIndex, int pageSize) {
        this.pageSize = pageSize;
        // The page covers indices from pageIndex*pageSize up to that plus pageSize, cut at the
        // source size. pageIndex 2 with pageSize 6 and 15 items copies indices 12, 13 and 14. A
        // negative pageIndex reaches get with a negative index, which throws.
        int begin = pageIndex * this.pageSize;
        int end = begin + this.pageSize;
        int index = begin;
        while (index < magics.size() && index < end) {
            this.magics.add(magics.get(index));
            index++;
        }

    }

    @Override
    public int getCount() {
        return magics.size();
    }

    @Override
    public Object getItem(int position) {
        return magics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlazaMagicsAdapter$ViewHolder holder = null;
        Magics magic = (Magics) getItem(position);
        if ((convertView == null)) {
            convertView = App.layoutInflater.inflate(R.layout.send_magic_item, null);
            holder = new PlazaMagicsAdapter$ViewHolder(this);
            holder.image = (NetworkedCacheableImageView) convertView.findViewById(R.id.iconLayout);
            holder.label = (TextView) convertView.findViewById(R.id.magic_label);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.select_magic_icon);
            convertView.setTag(holder);
        } else {
            holder = (PlazaMagicsAdapter$ViewHolder) convertView.getTag();
        }
        // The default image is set before any load, so a recycled row never keeps another magic's
        // icon, even when the new icon URL is empty.
        holder.image.setImageResource(R.drawable.defaultavatar);
        if (!StringUtil.isEmpty(magic.getIconUrl())) {
            String avatarUrlSmall = App.getImageUrl(magic.getIconUrl());
            holder.image.load(avatarUrlSmall, false, 0, getTitle());
        }
        holder.label.setText(magic.getName());
        holder.selectedMark.setVisibility(View.GONE);
        // Selection is matched by id, so magic.getId() must be non-null. The mark is hidden first
        // because a recycled row may still show it.
        if (PlazaSendActivity.selectedMagic != null && magic.getId().equals(PlazaSendActivity.selectedMagic.getId())) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
