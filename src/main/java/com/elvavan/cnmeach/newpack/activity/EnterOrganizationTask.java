package com.elvavan.cnmeach.newpack.activity;

/** After the guild's plaza has been asked for, this screen gives way to it. */
class EnterOrganizationTask implements Runnable {
	private final OrganizationDetailActivity activity;

	EnterOrganizationTask(OrganizationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.memberRole != 0) {
			activity.finish();
		}
	}
}
