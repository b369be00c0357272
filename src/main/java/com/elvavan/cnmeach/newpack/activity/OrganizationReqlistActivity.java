/*
 * Loads the join requests of the service's myOrg and lists them with agree and refuse buttons.
 * Each answer is sent through OrganizationRequestReceiver. The list arrives in onRequestOrg. An
 * answer's outcome arrives as an ORGANIZATION_MEMBER_CHANGED broadcast, which removes the matching
 * request, writes the new count to organizationInfo and sets answered, which finish() turns into
 * the result.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;
import net.calnovan.OrganizationRequestReceiver;
import net.dalrira.BroadcastActions;
import net.dalrira.OrganizationReq;

/**
 * The requests to join the user's guild, for its chairman and co-chairmen: each can be agreed to or
 * refused. An answered request leaves the list; the screen closes with RESULT_OK once any was
 * answered, so the guild is loaded again.
 */
public class OrganizationReqlistActivity extends TitleBarActivity {
	private final ArrayList requests = new ArrayList();
	private BaseAdapter adapter;
	/**
	 * Set by the first successful answer and never cleared, so finish() reports RESULT_OK even if
	 * later answers fail.
	 */
	private boolean answered;

	private final BroadcastReceiver answerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgressDialog();
			// A "code" extra is taken as a failed answer: the request stays listed and the count
			// is left as it was.
			if (intent.hasExtra("code")) {
				return;
			}
			String jid = intent.getStringExtra("jid");
			// Matches by jid and removes only the first hit. The count written back is the list
			// size after removal: with 3 listed and one answered, it stores "2".
			for (int i = 0; i < requests.size(); i++) {
				if (((OrganizationReq) requests.get(i)).getJid().equals(jid)) {
					requests.remove(i);
					break;
				}
			}
			answered = true;
			LooveeService.instance.organizationInfo.setReqCount(String.valueOf(requests.size()));
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "OrganizationReqlistActivity");
		setTitleText(R.string.org_requests_title);
		setContentLayout(R.layout.org_list_screen);
		adapter = new RequestAdapter();
		((ListView) findViewById(R.id.org_list)).setAdapter(adapter);
		registerReceiver(answerReceiver, new IntentFilter(BroadcastActions.ORGANIZATION_MEMBER_CHANGED));
		// Needs both a connection and a loaded myOrg, because the request carries the guild id;
		// otherwise the list stays empty.
		if (App.isServiceConnected() && LooveeService.instance.myOrg != null) {
			showProgressDialog();
			OrganizationRequestReceiver.send(false, OrganizationRequestReceiver.REQUESTS,
					OrganizationRequestReceiver.tags("id", LooveeService.instance.myOrg.getId()));
		}
	}

	@Override
	public void onRequestOrg(ALXmppEvent event) {
		super.onRequestOrg(event);
		hideProgressDialog();
		requests.clear();
		if (event.getList() != null) {
			requests.addAll((ArrayList) event.getList());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads myOrg's id at the time of the tap. The request's jid goes along, and the result's
	 * "jid" extra is what the receiver matches against.
	 */
	final void answer(OrganizationReq request, boolean agree) {
		showProgressDialog();
		OrganizationRequestReceiver.send(true, agree ? OrganizationRequestReceiver.AGREE
				: OrganizationRequestReceiver.REJECT, OrganizationRequestReceiver.tags("id",
				LooveeService.instance.myOrg.getId(), "jid", request.getJid()));
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(answerReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// setResult has to come before super.finish() for the caller to receive it.
		if (answered) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	/** One row a request: the nick, and buttons to agree and to refuse. */
	class RequestAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return requests.size();
		}

		@Override
		public Object getItem(int position) {
			return requests.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.org_request_item, parent, false);
			}
			final OrganizationReq request = (OrganizationReq) requests.get(position);
			((TextView) convertView.findViewById(R.id.org_request_nick)).setText(request.getNick());
			// Listeners are set again on each getView because rows are recycled.
			convertView.findViewById(R.id.org_request_agree).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					answer(request, true);
				}
			});
			convertView.findViewById(R.id.org_request_refuse).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					answer(request, false);
				}
			});
			return convertView;
		}
	}
}
