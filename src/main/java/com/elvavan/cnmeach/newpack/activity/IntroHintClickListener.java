package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;

/** The guild's notice opens its editor for the chairman and the co-chairmen. */
class IntroHintClickListener implements View.OnClickListener {
	private final OrganizationActivity activity;

	IntroHintClickListener(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, OrganizationInputActivity.class);
		intent.putExtra("editType", 117);
		activity.startIntentForResult(intent, 4);
	}
}
