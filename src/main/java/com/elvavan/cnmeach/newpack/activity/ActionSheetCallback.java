package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;

/** An item of the guild menu (new dialog style) runs its action. */
class ActionSheetCallback implements AlItemOnClickListener {
	private final OrganizationDetailActivity activity;
	private final String[] items;

	ActionSheetCallback(OrganizationDetailActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemClick(int which) {
		activity.handleMenuAction(which);
	}
}
