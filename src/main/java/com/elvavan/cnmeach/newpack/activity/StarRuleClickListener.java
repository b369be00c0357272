package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.newpack.util.WebViewManager;

/** Opens the help page that explains the guild levels. */
class StarRuleClickListener implements View.OnClickListener {
	private final OrganizationActivity activity;

	StarRuleClickListener(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WebViewManager.getInstance().openNumberedPage(activity, 22);
	}
}
