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

/**
 * A guild screen (extra "orgid") that shows one line of text a member in layout org_list_screen: on
 * create it sends one request and fills the list from the "list" extra of the answer.
 */
abstract class OrganizationListScreen extends TitleBarActivity {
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
					rows.add(rowText((OrganizationMember) item));
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	/** The tag this screen registers with App.registerActivity. */
	abstract String screenTag();

	/** The string resource of the title. */
	abstract int titleRes();

	/** The request namespace sent on create. */
	abstract String requestNamespace();

	/** The broadcast action of the answer. */
	abstract String resultAction();

	/** The text of a member's row. */
	abstract String rowText(OrganizationMember member);

	/** Called once the content layout is set, before the list is filled; does nothing here. */
	void onContentSet() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, screenTag());
		setTitleText(titleRes());
		setContentLayout(R.layout.org_list_screen);
		onContentSet();
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		((ListView) findViewById(R.id.org_list)).setAdapter(adapter);
		registerReceiver(listReceiver, new IntentFilter(resultAction()));
		if (App.isServiceConnected()) {
			showProgressDialog();
			OrganizationRequestReceiver.send(false, requestNamespace(),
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

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(listReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
