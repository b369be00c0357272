package com.elvavan.cnmeach.newpack.activity;

/** After the join requests were answered, the banner of waiting requests is shown again or hidden. */
class RequestResultHintTask implements Runnable {
	private final OrganizationDetailActivity activity;

	RequestResultHintTask(OrganizationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshSignInBanner();
	}
}
