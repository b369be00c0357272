package com.elvavan.cnmeach.newpack;

import android.view.View;

/** The rank header's tap: switches the hall of fame between its list and its gallery. */
class ToggleListener implements View.OnClickListener {
	private final HallOfFameActivity activity;

	ToggleListener(HallOfFameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.isGalleryMode = !activity.isGalleryMode;
		activity.switchView(activity.isGalleryMode);
	}
}
