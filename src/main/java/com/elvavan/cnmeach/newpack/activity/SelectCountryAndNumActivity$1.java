/*
 * Title-bar click handler for SelectCountryAndNumActivity. A click on the left button finishes the
 * activity without setting a result, and any other id is ignored.
 */
package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.R;
import android.view.View;

class SelectCountryAndNumActivity$1 implements View.OnClickListener {

	final SelectCountryAndNumActivity activity;

	SelectCountryAndNumActivity$1(SelectCountryAndNumActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_left_button:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
