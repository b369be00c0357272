/*
 * Caches one row's avatar, content and date views, so MyLoveMsgListAdapter.getView finds them only
 * when it inflates a new row view.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class MyLoveMsgListAdapter$ViewHolder
{
  NetworkedCacheableImageView avatarView;
  TextView contentView;
  TextView dateView;
  final MyLoveMsgListAdapter adapter;

  MyLoveMsgListAdapter$ViewHolder(MyLoveMsgListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
