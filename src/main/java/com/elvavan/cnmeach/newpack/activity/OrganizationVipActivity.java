package com.elvavan.cnmeach.newpack.activity;

import com.elvavan.cnmeach.R;

import net.calnovan.OrganizationRequestReceiver;
import net.dalrira.OrganizationMember;

/** The visitors of a guild (extra "orgid"): those who came by its plaza most lately. */
public class OrganizationVipActivity extends OrganizationListScreen {
	@Override
	String screenTag() {
		return "OrganizationVipActivity";
	}

	@Override
	int titleRes() {
		return R.string.org_visitors_title;
	}

	@Override
	String requestNamespace() {
		return OrganizationRequestReceiver.VISITORS;
	}

	@Override
	String resultAction() {
		return OrganizationRequestReceiver.VIP_RESULT;
	}

	@Override
	String rowText(OrganizationMember member) {
		return member.getName();
	}
}
