/*
 * Asks the server once, on create, for a guild's honors and shows each as one "name: description"
 * line in a plain list. The request goes through OrganizationRequestReceiver with the HONORS
 * namespace and the "orgid" extra. The answer arrives in onOrgXunzhang.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.OrganizationRequestReceiver;
import net.dalrira.OrgHonor;

/** The honors of a guild (extra "orgid"), each with its name and description. */
public class OrganizationHonorsActivity extends TitleBarActivity {
	public static final String HONORS = "jabber:iq:moblove:orghonors:list";
	private final ArrayList<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "OrganizationHonorsActivity");
		setTitleText(R.string.org_honors_title);
		setContentLayout(R.layout.org_list_screen);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		((ListView) findViewById(R.id.org_list)).setAdapter(adapter);
		// With no service connection no request goes out and the list stays empty.
		if (App.isServiceConnected()) {
			showProgressDialog();
			OrganizationRequestReceiver.send(false, HONORS,
					OrganizationRequestReceiver.tags("orgid", getIntent().getStringExtra("orgid")));
		}
	}

	@Override
	public void onOrgXunzhang(ALXmppEvent event) {
		super.onOrgXunzhang(event);
		hideProgressDialog();
		// Cleared before refilling, so a repeated answer replaces the rows instead of adding to
		// them; a null list leaves the screen empty.
		rows.clear();
		ArrayList honors = event.getList();
		if (honors != null) {
			for (Object honor : honors) {
				rows.add(((OrgHonor) honor).getName() + ": " + ((OrgHonor) honor).getDescription());
			}
		}
		adapter.notifyDataSetChanged();
	}
}
