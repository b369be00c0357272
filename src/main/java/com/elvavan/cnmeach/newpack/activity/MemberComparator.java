package com.elvavan.cnmeach.newpack.activity;

import java.util.Comparator;
import net.dalrira.OrganizationMember;

/** Orders members by role: the chairman (1), then the co-chairmen (2), then the members. */
class MemberComparator implements Comparator<Object> {
	private final OrganizationDetailActivity activity;

	MemberComparator(OrganizationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object a, Object b) {
		return ((OrganizationMember) a).getRole() - ((OrganizationMember) b).getRole();
	}
}
