package com.elvavan.cnmeach.newpack.activity;

import android.view.MotionEvent;
import android.view.View;

/** Leaves the detail's touches to the stretching scroll view, which pulls its header itself. */
class ScrollTouchListener implements View.OnTouchListener {
	private final OrganizationDetailActivity activity;

	ScrollTouchListener(OrganizationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
