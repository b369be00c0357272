/*
 * Click listener that forwards every click to the activity's onTitleClick, whichever view fired
 * it.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class NewPersonInfo$49 implements View.OnClickListener {
	final NewPersonInfo activity;

	NewPersonInfo$49(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onTitleClick();
	}
}
