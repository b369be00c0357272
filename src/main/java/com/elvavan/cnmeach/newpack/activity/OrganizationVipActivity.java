package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.calnovan.OrganizationRequestReceiver;
import net.dalrira.OrganizationMember;

/** The visitors of a guild (extra "orgid"): those who came by its plaza most lately. */
public class OrganizationVipActivity extends TitleBarActivity {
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
					rows.add(member.getName());
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "OrganizationVipActivity");
		setTitleText(R.string.org_visitors_title);
		setContentLayout(R.layout.org_list_screen);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		((ListView) findViewById(R.id.org_list)).setAdapter(adapter);
		registerReceiver(listReceiver, new IntentFilter(OrganizationRequestReceiver.VIP_RESULT));
		if (App.isServiceConnected()) {
			showProgressDialog();
			OrganizationRequestReceiver.send(false, OrganizationRequestReceiver.VISITORS,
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
