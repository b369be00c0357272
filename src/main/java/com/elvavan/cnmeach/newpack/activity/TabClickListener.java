package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import com.elvavan.cnmeach.R;

/**
 * The list screen's own buttons: the two tabs, back and home, the recruit buttons that open the
 * recruit dialog with the price last shown, and the list banner that loads the guild list again.
 */
class TabClickListener implements View.OnClickListener {
	private final OrganizationActivity activity;

	TabClickListener(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.org_tab_discover:
		case R.id.org_tab_mine:
			OrganizationActivity.selectTab(activity, v.getId());
			break;
		case R.id.org_back_button:
			activity.onBackPressed();
			break;
		case R.id.org_home_button:
			activity.goToCenter();
			break;
		case R.id.org_recruit_button:
		case R.id.org_recommend_more_button:
			OrganizationActivity.showEditDialog(activity, activity.recommendNote, activity.recommendHasMore);
			break;
		default:
			activity.requestOrgList();
			break;
		}
	}
}
