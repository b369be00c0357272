/*
 * Click listener that logs the EDIT_PLACE event through UmengUtils, then opens
 * SelectRegionActivity via the activity's startIntentAnim.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.util.UmengUtils;

class NewPersonInfo$6 implements View.OnClickListener {
	final NewPersonInfo activity;

	NewPersonInfo$6(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UmengUtils.onEvent(activity, "EDIT_PLACE", null, null);
		Intent intent = new Intent();
		intent.setClass(activity, SelectRegionActivity.class);
		// The int 1 goes under the key level, so the region picker opens at its first level.
		intent.putExtra("level", 1);
		activity.startIntentAnim(intent);
	}
}
