/*
 * Middle toolbar button of the guild detail screen: a click asks the WebViewManager singleton to
 * open numbered page 22 from the detail activity.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.newpack.util.WebViewManager;

/** Opens the help page that explains the guild levels. */
class MiddleToolbarClickListener implements View.OnClickListener {
	private final OrganizationDetailActivity activity;

	MiddleToolbarClickListener(OrganizationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WebViewManager.getInstance().openNumberedPage(activity, 22);
	}
}
