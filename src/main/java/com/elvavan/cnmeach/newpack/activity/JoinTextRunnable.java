package com.elvavan.cnmeach.newpack.activity;

/** After the guild's plaza has been asked for, this screen gives way to it. */
class JoinTextRunnable implements Runnable {
	private final OrganizationActivity activity;

	JoinTextRunnable(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.memberRole != 0) {
			activity.finish();
		}
	}
}
