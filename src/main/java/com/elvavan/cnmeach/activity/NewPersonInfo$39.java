/*
 * Click listener that dismisses the activity's mMyselfPopup, which must be non-null when clicked.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class NewPersonInfo$39 implements View.OnClickListener {
	final NewPersonInfo activity;

	NewPersonInfo$39(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mMyselfPopup.dismiss();
	}
}
