/*
 * Keeps one guard row's views, bound by ButterKnife from the inflated item view, together with the
 * User the adapter last bound to it, which the row's click handler passes on.
 */
package com.elvavan.cnmeach.branch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import net.dalrira.User;

class GuardItemViewHolder extends RecyclerView.ViewHolder {
    final GuardItemRecyclerViewAdapter adapter;
    public final View itemView;
    @Bind(R.id.img_user)
    NetworkedCacheableImageView ivAvatar;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.iv_sex)
    ImageView ivSex;
    @Bind(R.id.iv_vip_level)
    ImageView ivVipLevel;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.iv_auth)
    ImageView ivAuth;
    /**
     * Replaced on each bind, so it matches the row shown.
     */
    User user;

    GuardItemViewHolder(GuardItemRecyclerViewAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
        // Fills the @Bind fields from itemView; each id must exist in the layout.
        ButterKnife.bind(this, itemView);
    }
}
