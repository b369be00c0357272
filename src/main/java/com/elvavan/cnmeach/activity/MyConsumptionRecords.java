/*
 * Shows the user's purchase records in one list. onCreate binds the adapter to the records list,
 * registers for the result and asks for the records with a broadcast. The receiver refills the
 * list in place and toggles the empty view.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.adapter.PropsPurchaseDetailsContentListAdapter;

import java.util.ArrayList;

import net.dalrira.Events;

/**
 * The wallet's bill: what the user's gold has bought, newest day first, asked for with
 * LOAD_PURCHASED_PROPS and shown from PURCHASED_PROPS_RESULT.
 */
public class MyConsumptionRecords extends TitleBarActivity {
	/**
	 * The adapter holds this same list, so it is cleared and refilled rather than replaced.
	 */
	final ArrayList records = new ArrayList();
	private PropsPurchaseDetailsContentListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "MyConsumptionRecords");
		setContentLayout(R.layout.my_consumption_records);
		setTitleText(R.string.consumption_records_title);
		adapter = new PropsPurchaseDetailsContentListAdapter(this, records);
		((ListView) findViewById(R.id.consumption_records_list)).setAdapter(adapter);
		// Registered before the load broadcast so a quick answer is not lost.
		registerReceiver(receiver, new IntentFilter(Events.PURCHASED_PROPS_RESULT));
		// When the service is down no request goes out and the empty view keeps its layout
		// visibility.
		if (App.isServiceConnected()) {
			showProgressDialog();
			sendBroadcast(new Intent(Events.LOAD_PURCHASED_PROPS));
		}
	}

	@Override
	public void finish() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgressDialog();
			ArrayList list = (ArrayList) intent.getSerializableExtra("list");
			// A missing "list" extra leaves the records empty, which then shows the empty view.
			records.clear();
			if (list != null) {
				records.addAll(list);
			}
			findViewById(R.id.consumption_records_empty).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}
	};
}
