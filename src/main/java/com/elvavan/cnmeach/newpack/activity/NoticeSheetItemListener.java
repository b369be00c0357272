package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

/** Leaves the guild once the question (new dialog style) is confirmed. */
class NoticeSheetItemListener implements AlOnClickListener {
	private final OrganizationActivity activity;

	NoticeSheetItemListener(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.sendQuitRequest();
	}
}
