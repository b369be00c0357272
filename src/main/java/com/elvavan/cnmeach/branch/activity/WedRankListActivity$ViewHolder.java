/*
 * Holds the views of one ranking row; MyListAdapter fills it once per inflated row and stores it
 * as that row's tag. The constructor ignores the activity passed in.
 */
package com.elvavan.cnmeach.branch.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class WedRankListActivity$ViewHolder {
   public NetworkedCacheableImageView avatarImage;
   public NetworkedCacheableImageView coverImage;
   public TextView rankNumber;
   public TextView dateText;
   public TextView nameText;
   public ImageView rankBadge;
   public TextView subtitleText;
   public TextView countText;
   public ImageView statusIconA;
   public ImageView statusIconB;
   public ImageView badgeIconA;
   public ImageView badgeIconB;

   WedRankListActivity$ViewHolder(WedRankListActivity activity) {
   }
}
