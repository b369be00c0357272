package com.elvavan.cnmeach.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

/**
 * One row of the praise list: the praiser's avatar, name and time. The actions row shows only
 * where the list offers actions.
 */
public class AppraiseItem extends LinearLayout {

	public NetworkedCacheableImageView avatarView;
	public TextView nameView;
	public TextView timeView;

	public AppraiseItem(Activity activity, boolean showActions) {
		super(activity);
		LayoutInflater.from(activity).inflate(R.layout.appraise_item, this);
		avatarView = (NetworkedCacheableImageView) findViewById(R.id.appraise_avatar);
		nameView = (TextView) findViewById(R.id.appraise_name);
		timeView = (TextView) findViewById(R.id.appraise_time);
		findViewById(R.id.appraise_actions).setVisibility(showActions ? VISIBLE : GONE);
	}
}
