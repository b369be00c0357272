package com.elvavan.cnmeach.newpack;

import android.view.View;

import com.elvavan.cnmeach.R;

/** The recent tab's title: shows the recent tab, loading its first page if none is loaded. */
class TabTwoClickListener implements View.OnClickListener {
	private final HallOfFameActivity activity;

	TabTwoClickListener(HallOfFameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.applyTabStyle(R.id.recentTabTitle);
	}
}
