/*
 * Fills in the OrganizationListScreen template for a guild's funds: the FUNDS request, the
 * FUNDS_RESULT answer, one row per member made of desc and gold, and a header line with the
 * amount.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.widget.TextView;

import com.elvavan.cnmeach.R;

import net.calnovan.OrganizationRequestReceiver;
import net.dalrira.OrganizationMember;

/** The funds of a guild (extras "orgid", "fundNum"): the amount, and what each member gave or took. */
public class OrganizationFundsActivity extends OrganizationListScreen {
	@Override
	String screenTag() {
		return "OrganizationFundsActivity";
	}

	@Override
	int titleRes() {
		return R.string.org_funds_title;
	}

	@Override
	String requestNamespace() {
		return OrganizationRequestReceiver.FUNDS;
	}

	@Override
	String resultAction() {
		return OrganizationRequestReceiver.FUNDS_RESULT;
	}

	@Override
	String rowText(OrganizationMember member) {
		return member.getDesc() + " " + member.getGold();
	}

	/**
	 * Runs before the list is filled. String.valueOf turns a missing "fundNum" extra into the text
	 * "null" instead of throwing.
	 */
	@Override
	void onContentSet() {
		((TextView) findViewById(R.id.org_list_header)).setText(getString(R.string.org_funds_amount,
				String.valueOf(getIntent().getStringExtra("fundNum"))));
	}
}
