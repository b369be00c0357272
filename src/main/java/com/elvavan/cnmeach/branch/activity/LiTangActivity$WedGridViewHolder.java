/*
 * Holds the views of one wedding pager page: summary text, then a name, avatar, badge and star
 * icon for each partner. WedGridViewAdapter fills it on inflate and keeps it as the page's tag.
 */
package com.elvavan.cnmeach.branch.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class LiTangActivity$WedGridViewHolder
{

  public TextView summaryText;
  public TextView leftNameText;
  public TextView rightNameText;
  public NetworkedCacheableImageView leftAvatar;
  public NetworkedCacheableImageView rightAvatar;
  public ImageView leftBadge, rightBadge, leftIcon, rightIcon;
  final LiTangActivity owner;


  LiTangActivity$WedGridViewHolder(LiTangActivity activity)
  {
    super();
    owner = activity;
  }
}
