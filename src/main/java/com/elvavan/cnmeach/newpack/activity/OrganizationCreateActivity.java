/*
 * Collects a guild name, sends it as a CREATE request through OrganizationRequestReceiver and,
 * when the answer carries the new guild's id, reloads the user's own guild and opens its detail.
 * onClick checks the name and sends the request. The answer comes back through onCreateOrg, which
 * hides the progress dialog shown before sending, whether the create worked or not.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.MyToastUtil;

import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;
import net.calnovan.OrganizationRequestReceiver;

/**
 * Creating a guild. The name is required; it goes to the server, and a created guild becomes the
 * user's own: the user's guild is asked for again and the new guild's detail opens.
 */
public class OrganizationCreateActivity extends TitleBarActivity {
	private EditText nameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "OrganizationCreateActivity");
		setTitleText(R.string.org_create_title);
		setContentLayout(R.layout.org_create);
		nameInput = (EditText) findViewById(R.id.org_create_name);
		findViewById(R.id.org_create_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.org_create_button) {
			return;
		}
		// Trimmed, so a name made only of blanks counts as empty and is refused with a toast.
		String name = nameInput.getText().toString().trim();
		if (name.length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.org_create_name_empty));
		} else if (App.isServiceConnected()) {
			showProgressDialog();
			OrganizationRequestReceiver.send(true, OrganizationRequestReceiver.CREATE,
					OrganizationRequestReceiver.tags("name", name));
		}
	}

	@Override
	public void onCreateOrg(ALXmppEvent event) {
		super.onCreateOrg(event);
		hideProgressDialog();
		String id = event.getText();
		// A null text means the server gave no id, which is taken as a failed create; the form
		// stays open for another try.
		if (id == null) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.org_create_failed));
			return;
		}
		// The own guild is asked for again because the user now belongs to the new one. The detail
		// gets the id and an isCreate flag, and finish() takes this form off the back stack.
		LooveeService.instance.requestMyOrganization();
		Intent intent = new Intent(this, OrganizationDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("isCreate", true);
		startActivity(intent);
		finish();
	}
}
