package com.elvavan.cnmeach.newpack;

import android.view.View;

/** The bottom close button: leaves the hall of fame the way the back key does. */
class ExitClickListener implements View.OnClickListener {
	private final HallOfFameActivity activity;

	ExitClickListener(HallOfFameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
