package com.elvavan.cnmeach.newpack;

import android.view.View;

import com.elvavan.cnmeach.R;

/** The rank tab's title: shows the rank tab. */
class TabOneClickListener implements View.OnClickListener {
	private final HallOfFameActivity activity;

	TabOneClickListener(HallOfFameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.applyTabStyle(R.id.rankTabTitle);
	}
}
