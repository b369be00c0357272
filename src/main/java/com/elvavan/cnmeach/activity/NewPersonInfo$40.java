/*
 * Click listener that forwards every click to the activity's onMenuClick, whichever view fired it.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class NewPersonInfo$40 implements View.OnClickListener {
	final NewPersonInfo activity;

	NewPersonInfo$40(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onMenuClick();
	}
}
