/*
 * Click handler for the guild list screen that shows its star panel by id; StarPanelCloseListener
 * hides it again.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.R;

/** Shows the panel of the guild's level stars. */
class StarPanelClickListener implements View.OnClickListener {
	private final OrganizationActivity activity;

	StarPanelClickListener(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showViewById(R.id.org_star_layout);
	}
}
