/*
 * Shows an overlay that places two icons relative to a guide target, whose bounds and size are
 * read from App fields, and clears two preference flags when it opens. The top icon is positioned
 * from the target's top, left, right and height. The middle icon is placed above it in a pre-draw
 * listener, after the top icon has a measured height. The back button closes the screen.
 */
package com.elvavan.cnmeach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.ScreenUtil;

public class GuildCreateOrganizationActivity extends BaseActivity {

	private final String TAG = "GuildCreateOrganizationActivity";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		App.preferences.edit().putBoolean(getResources().getString(R.string.wo_lin_yao_qing_ma),false).commit();
		App.preferences.edit().putBoolean(getResources().getString(R.string.wo_lai_chuang_jian_gong_hui),false).commit();
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncation. For example, 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5.
	 */
	private static int dpToPx(Context mContext, float dp) {
		if (dp == 0) {
			return 0;
		}
		return (int) (mContext.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.guild_create_organization,
				null);
		final ImageView topIcon = (ImageView) v
				.findViewById(R.id.top_icon);
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topIcon
				.getLayoutParams();
		// Example: a target top of 400, a status bar of 50 and a target size of 90 give 400 - 50 -
		// 30 = 320.
		params.topMargin = App.guideTargetTop
				- ScreenUtil.getInstance(this).statusBarHeight
				- App.guideTargetSize / 3;
		params.leftMargin = App.guideTargetLeft;
		// The gap from the target's right edge to the screen width, less 10 dp.
		params.rightMargin = App.screenWidth - App.guideTargetRight
				- dpToPx(this, 10);
		params.height = App.guideTargetHeight;
		params.gravity = Gravity.CENTER_HORIZONTAL;
		topIcon.setLayoutParams(params);
		topIcon.setVisibility(View.VISIBLE);
		// the middle icon is placed above the top icon once its height is known
		topIcon.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						ImageView middleIcon = (ImageView) v
								.findViewById(R.id.middle_icon);
						FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) middleIcon
								.getLayoutParams();
						// Example: a top margin of 320, a top icon height of 60 and a target
						// height of 80 give 320 - 60 - 40 = 220.
						params1.topMargin = params.topMargin
								- topIcon.getHeight() - App.guideTargetHeight / 2;
						params1.leftMargin = params.leftMargin;
						params1.rightMargin = params.rightMargin;
						params1.gravity = Gravity.CENTER_HORIZONTAL;
						middleIcon.setLayoutParams(params1);
						middleIcon.setVisibility(View.VISIBLE);
						return true;
					}
				});
		View btnBack = v.findViewById(R.id.title_bar_back_btn);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(v);
	}

}
