/*
 * Row view for a mission list that inflates its layout once and offers setters and show/hide
 * toggles for each text field. The setters for time, reward, badge, price and status also put a
 * 12dp icon to the left of the text through applyDrawable, so each call changes both the text and
 * the icon. reset blanks name, tag text and those five fields, and hides the five plus the icon
 * and pin, which suits recycled rows; callers then set and show only what a mission needs.
 */
package com.elvavan.cnmeach.newpack.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;

public class MissionItemView extends RelativeLayout {
	public TextView titleView, nameView, tagView, valueView, timeView, badgeView,
			rewardView, priceView, statusView;
	private ImageView iconView,pinView,backgroundView;
	
	/**
	 * Placement modes for applyDrawable: left puts the icon before the text and right after it;
	 * any other value sets no drawable.
	 */
	private final int leftMode = 1;
	private final int rightMode = 2;

	public MissionItemView(BaseActivity activity) {
		super(activity);
		App.layoutInflater.inflate(R.layout.new_mission_item, this);
		titleView = (TextView) findViewById(R.id.mission_item_header);
		nameView = (TextView) findViewById(R.id.tv_name);
		tagView = (TextView) findViewById(R.id.tv_tag);
		valueView = (TextView) findViewById(R.id.tv_value);
		badgeView = (TextView) findViewById(R.id.tv_badge);
		timeView = (TextView) findViewById(R.id.mission_item_time);
		rewardView = (TextView) findViewById(R.id.tv_reward);
		statusView = (TextView) findViewById(R.id.tv_status);
		priceView = (TextView) findViewById(R.id.tv_price);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		// This second lookup replaces the mission_item_header reference, so from here on titleView
		// refers to mission_item_title.
		titleView = (TextView) findViewById(R.id.mission_item_title);
		pinView=(ImageView) findViewById(R.id.iv_pin);
		backgroundView=(ImageView) findViewById(R.id.iv_bg);
	}

	/**
	 * The setters still attach each field's icon when given empty text, so after reset a later
	 * show call only needs new text.
	 */
	public void reset() {
		setName("");
		setValue("");
		setTime("");
		setReward("");
		setBadge("");
		setPrice("");
		setStatus("");
		hideTime();
		hideReward();
		hideBadge();
		hidePrice();
		hideStatus();
		hideIcon();
		hidePin();
	}

	public void setTagColor(String color) {
		applyTextColor(tagView, color);
	}

	public void setName(String name) {
		nameView.setText(name);
	}
	public void hideTag() {
		tagView.setVisibility(View.GONE);
	}
	/**
	 * The value text goes into tagView, the same view that setTagColor and hideTag act on.
	 */
	public void setValue(String value) {
		tagView.setText(value);
	}

	/**
	 * color must be a string that Color.parseColor accepts, such as "#ff8800"; any other string
	 * throws IllegalArgumentException.
	 */
	public void applyTextColor(TextView view, String color) {
		view.setTextColor(Color.parseColor(color));
	}
	public void showTime() {
		timeView.setVisibility(View.VISIBLE);
	}

	public void hideTime() {
		timeView.setVisibility(View.GONE);
	}

	public void setTime(String content) {
		timeView.setText(content);
		applyDrawable(R.drawable.new_mission_icon_time, timeView, leftMode);
	}

	public void showReward() {
		rewardView.setVisibility(View.VISIBLE);
	}

	public void hideReward() {
		rewardView.setVisibility(View.GONE);
	}

	public void setReward(String content) {
		rewardView.setText(content);
		applyDrawable(R.drawable.new_mission_icon_reward, rewardView, leftMode);
	}

	public void showBadge() {
		badgeView.setVisibility(View.VISIBLE);
	}

	public void hideBadge() {
		badgeView.setVisibility(View.GONE);
	}

	public void hidePrice() {
		priceView.setVisibility(View.GONE);
	}
	
	public void showPrice() {
		priceView.setVisibility(View.VISIBLE);
	}

	public void hideStatus() {
		statusView.setVisibility(View.GONE);
	}
	
	public void showStatus() {
		statusView.setVisibility(View.VISIBLE);
	}

	public void setBadge(String content) {
		badgeView.setText(content);
		applyDrawable(R.drawable.new_mission_icon_badge, badgeView, leftMode);
	}

	public void setPrice(String content) {
		priceView.setText(content);
		applyDrawable(R.drawable.new_mission_icon_gold, priceView, leftMode);
	}

	public void setStatus(String content) {
		statusView.setText(content);
		applyDrawable(R.drawable.new_mission_icon_finish, statusView, leftMode);
	}

	/**
	 * Showing the icon hides titleView, and hideIcon hides it too, so after reset titleView stays
	 * hidden until a caller shows it again; no method in this class does.
	 */
	public void showIcon() {
		titleView.setVisibility(View.GONE);
		iconView.setVisibility(View.VISIBLE);
	}

	public void hideIcon() {
		titleView.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);
	}

	public void hidePin() {
		pinView.setVisibility(View.GONE);
	}

	public void showPin() {
		pinView.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads res from the app context and sizes it to 12x12 dp, because setCompoundDrawables uses
	 * these bounds as set. Each call replaces all four compound drawables, which clears the other
	 * sides.
	 */
	private void applyDrawable(int res, TextView textView, int mode) {
		Drawable drawable = App.appContext.getResources().getDrawable(res);
		drawable.setBounds(0, 0,
				App.dipToPx(App.appContext, 12.0F), App.dipToPx(App.appContext, 12.0F));
		if (mode == leftMode) {
			textView.setCompoundDrawables(drawable, null, null, null);
		} else if (mode == rightMode) {
			textView.setCompoundDrawables(null, null, drawable, null);
		}
	}
	/**
	 * Sets the background of the iv_bg image view, not of this row.
	 */
	public void setBackgroundRes(int background) {
		backgroundView.setBackgroundResource(background);
	}
}
