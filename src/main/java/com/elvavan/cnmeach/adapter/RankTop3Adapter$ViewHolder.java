/*
 * Cached views of one row in the top-three overview: a banner, a crown icon, a title and three
 * avatars. RankTop3Adapter fills it when a row is inflated and keeps it as the row view's tag.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class RankTop3Adapter$ViewHolder {
    final RankTop3Adapter adapter;

    public LinearLayout bannerLayout;
    public ImageView crownIcon;
    public NetworkedCacheableImageView avatarView1;
    public NetworkedCacheableImageView avatarView2;
    public NetworkedCacheableImageView avatarView3;
    public TextView titleView;

    RankTop3Adapter$ViewHolder(RankTop3Adapter rankTop3Adapter) {
        adapter = rankTop3Adapter;
    }

}
