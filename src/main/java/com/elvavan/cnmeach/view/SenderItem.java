package com.elvavan.cnmeach.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

/**
 * One row of the plaza senders list (PlazaSenders): the sender's avatar, name and send time, and
 * how many flowers they gave. userLayout is the clickable part that opens the sender's profile.
 * Built in code, so it needs no layout of its own.
 */
public class SenderItem extends LinearLayout {

	public final LinearLayout userLayout;
	public final NetworkedCacheableImageView avatarView;
	public final TextView nameView;
	public final TextView timeView;
	public final TextView countView;

	public SenderItem(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(8);
		setPadding(pad, pad, pad, pad);

		userLayout = new LinearLayout(context);
		userLayout.setOrientation(HORIZONTAL);
		userLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(userLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		avatarView = new NetworkedCacheableImageView(context);
		userLayout.addView(avatarView, new LayoutParams(dp(44), dp(44)));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(pad, 0, pad, 0);
		userLayout.addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		nameView = new TextView(context);
		nameView.setTextColor(Color.BLACK);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		texts.addView(nameView);

		timeView = new TextView(context);
		timeView.setTextColor(Color.GRAY);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		texts.addView(timeView);

		countView = new TextView(context);
		countView.setTextColor(Color.rgb(0xff, 0x66, 0x99));
		countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
