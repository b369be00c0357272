/*
 * Click listener for one photo slot: it reads the clicked view's tag as a String URL and opens
 * initPhotoDialog with that URL and this slot's index.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

class NewPersonInfo$48 implements View.OnClickListener {
	final NewPersonInfo activity;
	final int index;

	NewPersonInfo$48(NewPersonInfo activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		String url = (String) v.getTag();
		activity.initPhotoDialog(url, index);
	}
}
