/*
 * Fills and clears the six view fields of GuardItemViewHolder for ButterKnife. bind looks each id
 * up in the row view and casts it to the field's type. unbind sets the same six fields back to
 * null.
 */
package com.elvavan.cnmeach.branch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

public class GuardItemViewHolderBinder implements ButterKnife.ViewBinder<GuardItemViewHolder> {
    @Override
    public void bind(ButterKnife.Finder finder, GuardItemViewHolder target, Object source) {
        // findRequiredView fails when the id is absent, and castView fails when the view has
        // another type. The quoted field name goes into that error message.
        target.ivAvatar = (NetworkedCacheableImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_user, "field 'ivAvatar'"), R.id.img_user, "field 'ivAvatar'");
        target.tvNick = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'"), R.id.tv_nick, "field 'tvNick'");
        target.ivSex = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'"), R.id.iv_sex, "field 'ivSex'");
        target.ivVipLevel = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_vip_level, "field 'ivVipLevel'"), R.id.iv_vip_level, "field 'ivVipLevel'");
        target.tvAge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'"), R.id.tv_age, "field 'tvAge'");
        target.ivAuth = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_auth, "field 'ivAuth'"), R.id.iv_auth, "field 'ivAuth'");
    }

    @Override
    public void unbind(GuardItemViewHolder target) {
        // Dropping these references lets the holder outlive its row without keeping the views.
        target.ivAvatar = null;
        target.tvNick = null;
        target.ivSex = null;
        target.ivVipLevel = null;
        target.tvAge = null;
        target.ivAuth = null;
    }
}
