package com.elvavan.cnmeach.newpack;

import android.view.View;

/** The rank tab's more button: asks for the rank list's next page, after the entries shown. */
class MoreClickListener implements View.OnClickListener {
	private final HallOfFameActivity activity;

	MoreClickListener(HallOfFameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rankOffset = activity.rankItems.size();
		activity.requestRankPage();
	}
}
