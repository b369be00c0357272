/*
 * Click listener that keeps a reference to the activity; its onClick takes no action for any view.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class NewPersonInfo$4 implements View.OnClickListener {
	final NewPersonInfo activity;

	NewPersonInfo$4(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}
}
