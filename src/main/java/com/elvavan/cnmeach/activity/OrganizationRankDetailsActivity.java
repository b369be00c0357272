/*
 * Shows one guild ranking as numbered rows. The "rank_flag" extra picks the title and the request
 * namespace. The results can come as a RANK_DETAIL_RESULT broadcast filtered by flag, or as a
 * prestige event through onGetPrestigeList. Both paths end in show, which rebuilds the rows and
 * ends the progress dialog.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.OrganizationRequestReceiver;
import net.dalrira.OrganizationActiveRank;
import net.dalrira.OrganizationHotRank;
import net.dalrira.OrganizationRankDetailsWeiWang;
import net.dalrira.OrganizationWeiWangRank;

/**
 * One guild rank in full, by the "rank_flag" extra: the week's flowers ("hot"), activity ("active")
 * or glory ("prestige"). Each place shows as "place. name".
 */
public class OrganizationRankDetailsActivity extends TitleBarActivity {
	/**
	 * Backs the ArrayAdapter directly, so show edits it in place and then notifies.
	 */
	private final ArrayList<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String flag;

	private final BroadcastReceiver rankReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Results carrying another flag are ignored, so screens for other ranks do not
			// overwrite this one.
			if (flag.equals(intent.getStringExtra("flag"))) {
				show((ArrayList) intent.getSerializableExtra("list"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "OrganizationRankDetailsActivity");
		flag = getIntent().getStringExtra("rank_flag");
		String namespace;
		// The flag is compared with string resources; any other value, including a missing one,
		// falls through to the prestige rank.
		if (getString(R.string.org_rank_hot).equals(flag)) {
			setTitleText(R.string.org_rank_hot_title);
			namespace = OrganizationRequestReceiver.HOT_RANK;
		} else if (getString(R.string.org_rank_active).equals(flag)) {
			setTitleText(R.string.org_rank_active_title);
			namespace = OrganizationRequestReceiver.ACTIVE_RANK;
		} else {
			setTitleText(R.string.org_rank_prestige_title);
			namespace = OrganizationRequestReceiver.PRESTIGE_RANK;
		}
		setContentLayout(R.layout.org_list_screen);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		((ListView) findViewById(R.id.org_list)).setAdapter(adapter);
		// Registered before the request goes out so the answer is not missed.
		registerReceiver(rankReceiver, new IntentFilter(OrganizationRequestReceiver.RANK_DETAIL_RESULT));
		if (App.isServiceConnected()) {
			showProgressDialog();
			// Requests the range with start "0" and end "50"; when the service is down nothing is
			// sent and the list stays empty.
			OrganizationRequestReceiver.send(false, namespace,
					OrganizationRequestReceiver.tags("start", "0", "end", "50"));
		}
	}

	@Override
	public void onGetPrestigeList(ALXmppEvent event) {
		super.onGetPrestigeList(event);
		// A null payload leaves the rows and the dialog as they were.
		OrganizationRankDetailsWeiWang details = event.getData();
		if (details != null) {
			show(details.getList());
		}
	}

	private void show(ArrayList list) {
		hideProgressDialog();
		rows.clear();
		if (list != null) {
			for (Object item : list) {
				// Items that are neither hot nor active ranks are cast to the prestige type.
				String name = item instanceof OrganizationHotRank ? ((OrganizationHotRank) item).getName()
						: item instanceof OrganizationActiveRank ? ((OrganizationActiveRank) item).getName()
								: ((OrganizationWeiWangRank) item).getName();
				// The number comes from the rows already added, so the first item reads "1. name",
				// the second "2. name".
				rows.add((rows.size() + 1) + ". " + name);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		try {
			// Both finish and onDestroy unregister; the catch absorbs the error from the second
			// call.
			unregisterReceiver(rankReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(rankReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
