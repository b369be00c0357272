/*
 * Caches the date, title and two avatar views of one row, so MyLoveHomeListAdapter.getView looks
 * them up only when it inflates a new row view.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class MyLoveHomeListAdapter$ViewHolder
{
  NetworkedCacheableImageView avatarView;
  TextView dateView;
  TextView titleView;
  NetworkedCacheableImageView secondAvatarView;
  final MyLoveHomeListAdapter adapter;

  MyLoveHomeListAdapter$ViewHolder(MyLoveHomeListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
