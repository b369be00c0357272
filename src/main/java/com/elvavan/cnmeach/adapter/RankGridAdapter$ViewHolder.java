/*
 * Caches the views of the three user slots in one ranking grid row, so a recycled row can be
 * rebound without fresh findViewById lookups. Fields ending in 1, 2 and 3 belong to slots 0, 1 and
 * 2 of the row. RankGridAdapter fills them once, when the row is inflated, and keeps the holder as
 * the row view's tag.
 */
package com.elvavan.cnmeach.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class RankGridAdapter$ViewHolder {

    final RankGridAdapter adapter;

    public ImageView badgeIcon1;
    public ImageView badgeIcon2;
    public ImageView badgeIcon3;

    public NetworkedCacheableImageView avatar1;
    public NetworkedCacheableImageView avatar2;
    public NetworkedCacheableImageView avatar3;

    public TextView name1;
    public TextView name2;
    public TextView name3;

    public TextView rankLabel1;
    public TextView rankLabel2;
    public TextView rankLabel3;

    public ImageView sexIcon1;
    public ImageView sexIcon2;
    public ImageView sexIcon3;

    public View container1;
    public View container2;
    public View container3;

    RankGridAdapter$ViewHolder(RankGridAdapter rankGridAdapter) {
        adapter = rankGridAdapter;
    }

}
