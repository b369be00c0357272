/*
 * Item listener for OrganizationActivity's recommended guild list. It reads the tapped row through
 * the adapter and opens OrganizationDetailActivity for that guild, waiting for a result.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import net.dalrira.RecommendOrgInfo;

/** A recommended guild in the list opens its detail. */
class OrgListItemClickListener implements AdapterView.OnItemClickListener {
	private final OrganizationActivity activity;

	OrgListItemClickListener(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reading through the parent's adapter means any row that is not a RecommendOrgInfo is
		// ignored by the instanceof check below.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof RecommendOrgInfo) {
			Intent intent = new Intent(activity, OrganizationDetailActivity.class);
			intent.putExtra("id", ((RecommendOrgInfo) item).getId());
			// The guild's id and isCreate false go to the detail screen, which is started with
			// request code 0.
			intent.putExtra("isCreate", false);
			activity.startIntentForResult(intent, 0);
		}
	}
}
