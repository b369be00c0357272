/*
 * Shows the backgrounds available for the guild and applies the one tapped. onCreate registers a
 * receiver for BACKGROUNDS_RESULT and, when the service is connected, requests the list. The
 * receiver fills two parallel lists: background objects, and numbered labels for the ArrayAdapter.
 * A tap sends an EDIT request, and onEditOrg finishes the screen once the server reports no error.
 * The receiver is unregistered in both finish and onDestroy, and a failed second attempt is
 * caught.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;
import net.calnovan.OrganizationRequestReceiver;
import net.dalrira.OrganizationRecommendBackgrouds;

/**
 * The backgrounds the chairman can give the guild's detail. Choosing one sends it as the guild's
 * background; once the server has taken it, the user's guild shows it and the screen closes.
 */
public class OrganizationBackgroudActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
	/**
	 * backgrounds and rows share indices: label i describes background i.
	 */
	private final ArrayList backgrounds = new ArrayList();
	private final ArrayList<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/**
	 * Large file id of the tapped background. While it is null, onEditOrg does not close the
	 * screen.
	 */
	private String chosen;

	private final BroadcastReceiver listReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The progress dialog is hidden even when the result carries no list.
			hideProgressDialog();
			// Both lists are cleared before refilling, so a repeated result replaces the rows
			// instead of appending to them.
			backgrounds.clear();
			rows.clear();
			ArrayList list = (ArrayList) intent.getSerializableExtra("list");
			// A missing list leaves both lists empty, and the screen shows no rows.
			if (list != null) {
				backgrounds.addAll(list);
				for (int i = 0; i < list.size(); i++) {
					// Labels count from 1: the first background gets the string with "1".
					rows.add(getString(R.string.org_background_item, String.valueOf(i + 1)));
				}
			}
			// The adapter wraps rows directly, so notifying it is enough to redraw.
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "OrganizationBackgroudActivity");
		setTitleText(R.string.org_background_title);
		setContentLayout(R.layout.org_list_screen);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		ListView list = (ListView) findViewById(R.id.org_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// The receiver is registered before the request is sent, so the reply cannot arrive
		// unheard.
		registerReceiver(listReceiver, new IntentFilter(OrganizationRequestReceiver.BACKGROUNDS_RESULT));
		// Without a connected service, no request or progress dialog is made and the list stays
		// empty.
		if (App.isServiceConnected()) {
			showProgressDialog();
			OrganizationRequestReceiver.send(false, OrganizationRequestReceiver.BACKGROUNDS, new ArrayList());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes backgrounds directly, which relies on rows having been built in
		// the same order.
		chosen = ((OrganizationRecommendBackgrouds) backgrounds.get(position)).getLargeFileId();
		showProgressDialog();
		// The chosen file id is sent under the "background" tag, and the server's answer comes
		// back through onEditOrg.
		OrganizationRequestReceiver.send(true, OrganizationRequestReceiver.EDIT,
				OrganizationRequestReceiver.tags("background", chosen));
	}

	@Override
	public void onEditOrg(ALXmppEvent event) {
		super.onEditOrg(event);
		hideProgressDialog();
		// No error text means success. The cached guild in LooveeService is updated so it shows
		// the new background, and RESULT_OK tells the caller before the screen closes.
		if (chosen != null && event.getText() == null && LooveeService.instance.myOrg != null) {
			LooveeService.instance.myOrg.setBackground(chosen);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void finish() {
		// Unregistering here and again in onDestroy means one of the calls finds the receiver
		// already gone. Android throws in that case, and the catch absorbs it.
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
			// Covers a screen destroyed without finish. After finish has run, this call throws and
			// is caught.
			unregisterReceiver(listReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
