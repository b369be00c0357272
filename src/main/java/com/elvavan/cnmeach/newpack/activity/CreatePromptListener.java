package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;

/** The create-a-guild prompt's button goes on to creating one. */
class CreatePromptListener implements AlOnClickListener {
	@Override
	public void onClick() {
		OrganizationActivity.openCreateOrganization();
	}
}
