/*
 * Click handler for the guild list screen that hides its star panel, the counterpart of
 * StarPanelClickListener.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.R;

/** Hides the panel of the guild's level stars. */
class StarPanelCloseListener implements View.OnClickListener {
	private final OrganizationActivity activity;

	StarPanelCloseListener(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The panel is found by id on each click, not held.
		activity.setViewInvisible(activity.findViewById(R.id.org_star_layout));
	}
}
