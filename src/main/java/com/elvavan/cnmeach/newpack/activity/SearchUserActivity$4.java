/*
 * Single-button listener used when the newer dialog style is on. Like the two-button positive
 * listener, it turns the hint string id into the matching editor screen and starts it. It holds no
 * dialog reference and dismisses nothing itself.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;

import com.elvavan.cnmeach.activity.EditProfession;
import com.elvavan.cnmeach.activity.MyInterestActivity;
import com.elvavan.cnmeach.activity.SelectRegionActivity;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.R;

class SearchUserActivity$4 implements AlOnClickListener {

	final SearchUserActivity activity;
	final int resId;

	SearchUserActivity$4(SearchUserActivity activity,
			int resId) {
		super();
		this.activity = activity;
		this.resId = resId;
	}

	public void onClick() {
		Intent intent = null;
		// Interests open MyInterestActivity, region opens SelectRegionActivity and profession
		// opens EditProfession, matching the three ids passed to showHintDialog.
		switch (resId) {
		case R.string.search_needs_interests:
			intent = new Intent(activity, MyInterestActivity.class);
			break;
		case R.string.search_needs_region:
			intent = new Intent(activity, SelectRegionActivity.class);
			break;
		case R.string.search_needs_profession:
			intent = new Intent(activity, EditProfession.class);
			break;
		}
		activity.startIntentAnim(intent);
	}
}
