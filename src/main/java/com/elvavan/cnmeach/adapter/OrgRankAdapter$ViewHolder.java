/*
 * Caches one ranking row's number, avatar, name, secondary text, value text and star layout,
 * together with the owning adapter. showBadge passes valueView and a drawable resource id to
 * CommonViewManager.setLeftDrawable; OrgRankAdapter calls it just before setting the value text.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class OrgRankAdapter$ViewHolder
{

    public TextView valueView;
    public LinearLayout starsLayout;
    public TextView rankNumber;
    public NetworkedCacheableImageView avatar;
    public TextView secondaryView;
    public TextView nameView;
    final OrgRankAdapter adapter;

    public void showBadge(BaseActivity activity, int i)
    {
        CommonViewManager.setLeftDrawable(activity, valueView, i);
    }

    OrgRankAdapter$ViewHolder(OrgRankAdapter adapter)
    {
        this.adapter = adapter;
    }
}
