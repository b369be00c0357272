package com.elvavan.cnmeach.newpack.activity;

import android.text.style.URLSpan;
import android.view.View;
import com.elvavan.cnmeach.newpack.util.WebViewManager;

/** The guild rules link of the list screen: a tap opens the help page instead of the raw link. */
class RuleUrlSpan extends URLSpan {
	private final OrganizationActivity activity;

	RuleUrlSpan(OrganizationActivity activity, String url) {
		super(url);
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		WebViewManager.getInstance().openHelpPage(activity);
	}
}
