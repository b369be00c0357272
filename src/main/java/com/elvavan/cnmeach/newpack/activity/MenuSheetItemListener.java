package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;

/** An item of the guild menu (new dialog style) runs its action. */
class MenuSheetItemListener implements AlItemOnClickListener {
	private final OrganizationActivity activity;
	private final String[] items;

	MenuSheetItemListener(OrganizationActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemClick(int which) {
		OrganizationActivity.handleMenuAction(activity, which);
	}
}
