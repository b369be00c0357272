/*
 * Caches the rank, avatar, name, icon and info views of one gift ranking row, so a recycled row is
 * rebound without looking them up again.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class GiftRankAdapter$ViewHolder {
    final GiftRankAdapter adapter;

    NetworkedCacheableImageView avatar;

    ImageView badgeIcon;

    ImageView badgeIcon2;

    ImageView decorIcon;

    TextView firstInfo;

    ImageView flagIcon;

    ImageView levelIcon;

    TextView nameText;

    ImageView rankIcon;

    TextView rankText;

    TextView secondInfo;

    ImageView sexIcon;

    GiftRankAdapter$ViewHolder(GiftRankAdapter giftrankadapter) {
        adapter = giftrankadapter;
    }
}
