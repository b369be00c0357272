package com.elvavan.cnmeach.newpack.activity;

import android.view.View;

/**
 * Title-bar click handler. Only the view with id 2131427669 closes the screen; other ids are
 * ignored.
 */
class SelectCountryAndNumActivity$1 implements View.OnClickListener {

	final SelectCountryAndNumActivity activity;

	SelectCountryAndNumActivity$1(SelectCountryAndNumActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case 2131427669:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
