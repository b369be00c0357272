package com.elvavan.cnmeach.newpack.activity;

/** After the join requests were answered, the banner of waiting requests is shown again or hidden. */
class JoinStatusRunnable implements Runnable {
	private final OrganizationActivity activity;

	JoinStatusRunnable(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshSignInState();
	}
}
