package com.elvavan.cnmeach.newpack.activity;

import android.view.MotionEvent;
import android.view.View;

/** Leaves the detail's touches to the stretching scroll view, which pulls its header itself. */
class PathScrollTouchListener implements View.OnTouchListener {
	private final OrganizationActivity activity;

	PathScrollTouchListener(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
