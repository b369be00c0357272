/*
 * Click listener that opens PropsMallMainActivity through the activity's startIntentAnim.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.newpack.activity.PropsMallMainActivity;

class NewPersonInfo$41 implements View.OnClickListener {
	final NewPersonInfo activity;

	NewPersonInfo$41(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, PropsMallMainActivity.class);
		// From this screen the boolean extra under the key first is always false.
		intent.putExtra("first", false);
		activity.startIntentAnim(intent);
	}
}
