package com.elvavan.cnmeach.newpack.activity;

import net.calnovan.LooveeService;

/** After a visit to another guild's plaza was chosen, its top posts are counted again from the posts held. */
class SyncThread extends Thread {
	private final OrganizationDetailActivity activity;

	SyncThread(OrganizationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LooveeService service = LooveeService.instance;
		if (service != null) {
			service.refreshOrgTopTweets(null, activity.organizationId);
		}
	}
}
