/*
 * Tile view for a mission with a background image, a title and one badge view that serves two
 * styles: a done marker or a text badge. Whichever of showBadge or setBadge was called last
 * decides the badge background.
 */
package com.elvavan.cnmeach.newpack.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class MissionView extends FrameLayout {

	private ImageView imageView;
	private TextView titleView, badgeView;

	public MissionView(Context context) {
		super(context);
		App.layoutInflater.inflate(R.layout.new_mission_overview, this);
		imageView = (ImageView) findViewById(R.id.iv_mission_bg);
		badgeView = (TextView) findViewById(R.id.tv_mission_badge);
		titleView = (TextView) findViewById(R.id.tv_mission_title);
	}

	public void setImage(BitmapDrawable drawable) {
		imageView.setBackgroundDrawable(drawable);
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}

	/**
	 * Done style: switches the background to the done icon but keeps any text that setBadge set
	 * earlier.
	 */
	public void showBadge() {
		badgeView.setBackgroundResource(R.drawable.new_mission_done_icon);
		badgeView.setVisibility(View.VISIBLE);
	}

	public void hideBadge() {
		badgeView.setVisibility(View.GONE);
	}

	/**
	 * Text style: sets the text and the badge background and makes the badge visible, replacing
	 * the background that showBadge set.
	 */
	public void setBadge(String content) {
		badgeView.setText(content);
		badgeView.setBackgroundResource(R.drawable.new_mission_badge_bg);
		badgeView.setVisibility(View.VISIBLE);
	}
}
