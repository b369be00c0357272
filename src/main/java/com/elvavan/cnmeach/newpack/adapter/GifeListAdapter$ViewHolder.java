/*
 * Caches the two child views of one gift row, so GifeListAdapter.getView calls findViewById only
 * when it inflates a new row view.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class GifeListAdapter$ViewHolder
{
  public NetworkedCacheableImageView image;
  public TextView textView;
  final GifeListAdapter adapter;

  GifeListAdapter$ViewHolder(GifeListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
