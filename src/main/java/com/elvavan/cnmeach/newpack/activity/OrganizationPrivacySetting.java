/*
 * Shows myOrg's open flag in a checkbox and sends each tap as an EDIT request carrying the new
 * "open" value. On the onEditOrg answer it either stores that value in myOrg or flips the box
 * back. sent holds the value in flight between the two.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;
import net.calnovan.OrganizationRequestReceiver;
import net.dalrira.Organization;

/**
 * Whether the user's guild is open, so that players join it without waiting for an answer ("1")
 * or not. A change is sent as an edit and kept once the server has taken it.
 */
public class OrganizationPrivacySetting extends TitleBarActivity {
	private CheckBox openBox;
	private String sent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "OrganizationPrivacySetting");
		setTitleText(R.string.org_privacy_title);
		setContentLayout(R.layout.org_privacy);
		openBox = (CheckBox) findViewById(R.id.org_privacy_open);
		Organization org = LooveeService.instance == null ? null : LooveeService.instance.myOrg;
		// Only the exact string "1" counts as open; a missing org shows unchecked.
		openBox.setChecked(org != null && "1".equals(org.getOpen()));
		openBox.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == openBox && App.isServiceConnected()) {
			sent = openBox.isChecked() ? "1" : "0";
			showProgressDialog();
			OrganizationRequestReceiver.send(true, OrganizationRequestReceiver.EDIT,
					OrganizationRequestReceiver.tags("open", sent));
		} else if (v == openBox) {
			// Without a connection the tap's toggle is undone, so the box keeps showing the stored
			// state.
			openBox.setChecked(!openBox.isChecked());
		}
	}

	@Override
	public void onEditOrg(ALXmppEvent event) {
		super.onEditOrg(event);
		hideProgressDialog();
		// A null text with myOrg present is success. Otherwise the box is set to the opposite of
		// what was sent. Clearing sent makes a later onEditOrg not started here change nothing.
		if (sent != null && event.getText() == null && LooveeService.instance.myOrg != null) {
			LooveeService.instance.myOrg.setOpen(sent);
		} else if (sent != null) {
			openBox.setChecked(!"1".equals(sent));
		}
		sent = null;
	}
}
