/*
 * Left toolbar button of the guild detail screen: a click asks the activity to show the view with
 * id org_star_layout.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.R;

/** Shows the panel of the guild's level stars. */
class LeftToolbarClickListener implements View.OnClickListener {
	private final OrganizationDetailActivity activity;

	LeftToolbarClickListener(OrganizationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showViewById(R.id.org_star_layout);
	}
}
