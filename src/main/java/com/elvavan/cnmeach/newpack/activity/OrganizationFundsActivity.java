package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.calnovan.OrganizationRequestReceiver;
import net.dalrira.OrganizationMember;

/** The funds of a guild (extras "orgid", "fundNum"): the amount, and what each member gave or took. */
public class OrganizationFundsActivity extends TitleBarActivity {
	private final ArrayList<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	private final BroadcastReceiver listReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgressDialog();
			rows.clear();
			ArrayList list = (ArrayList) intent.getSerializableExtra("list");
			if (list != null) {
				for (Object item : list) {
					OrganizationMember member = (OrganizationMember) item;
					rows.add(member.getDesc() + " " + member.getGold());
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "OrganizationFundsActivity");
		setTitleText(R.string.org_funds_title);
		setContentLayout(R.layout.org_list_screen);
		((TextView) findViewById(R.id.org_list_header)).setText(getString(R.string.org_funds_amount,
				String.valueOf(getIntent().getStringExtra("fundNum"))));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		((ListView) findViewById(R.id.org_list)).setAdapter(adapter);
		registerReceiver(listReceiver, new IntentFilter(OrganizationRequestReceiver.FUNDS_RESULT));
		if (App.isServiceConnected()) {
			showProgressDialog();
			OrganizationRequestReceiver.send(false, OrganizationRequestReceiver.FUNDS,
					OrganizationRequestReceiver.tags("orgid", getIntent().getStringExtra("orgid")));
		}
	}

	@Override
	public void finish() {
		try {
			unregisterReceiver(listReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}
}
