/*
 * Loads the current text of the chosen field from the service's myOrg into the input. It sends the
 * trimmed text as an OrganizationEditRequest inside an ACTION_EDIT_ORGANIZATION broadcast. On the
 * onEditOrg answer it writes the same text into myOrg. The text sent is kept in sent, so the
 * answer is applied without reading the input again.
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
import net.dalrira.BroadcastActions;
import net.dalrira.Organization;
import net.dalrira.OrganizationEditRequest;

/**
 * Edits one text of the user's guild, by the "editType" extra: 116 its name, 117 its notice, 118
 * its intro. The text is sent as an edit; once the server has taken it, the user's guild holds it
 * and the screen closes with RESULT_OK.
 */
public class OrganizationInputActivity extends TitleBarActivity {
	private int editType;
	private EditText input;
	private String sent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "OrganizationInputActivity");
		// Any editType other than 116 or 118, a missing extra included, edits the notice.
		editType = getIntent().getIntExtra("editType", 117);
		setTitleText(editType == 116 ? R.string.org_edit_name : editType == 118 ? R.string.org_edit_intro
				: R.string.org_edit_notice);
		setContentLayout(R.layout.org_input);
		input = (EditText) findViewById(R.id.org_input_text);
		// LooveeService.instance may be null; the input then starts empty.
		Organization org = LooveeService.instance == null ? null : LooveeService.instance.myOrg;
		if (org != null) {
			input.setText(editType == 116 ? org.getName() : editType == 118 ? org.getDescription()
					: org.getSignature());
		}
		findViewById(R.id.org_input_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.org_input_save) {
			return;
		}
		String text = input.getText().toString().trim();
		if (text.length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.org_input_empty));
			return;
		}
		OrganizationEditRequest request = new OrganizationEditRequest();
		if (editType == 116) {
			request.setName(text);
		} else if (editType == 118) {
			request.setIntro(text);
		} else {
			request.setNotice(text);
		}
		if (App.isServiceConnected()) {
			// Set only when the broadcast goes out, so an onEditOrg that arrives before any edit
			// was sent from here is ignored.
			sent = text;
			showProgressDialog();
			sendBroadcast(new Intent(BroadcastActions.ACTION_EDIT_ORGANIZATION).putExtra("mmOrganizationEditReq",
					request));
		}
	}

	@Override
	public void onEditOrg(ALXmppEvent event) {
		super.onEditOrg(event);
		hideProgressDialog();
		if (sent == null) {
			return;
		}
		// A non-null text from the server marks a refused edit, which is shown as lacking
		// privilege; the screen stays open.
		if (event.getText() != null) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.org_insufficient_privilege));
			return;
		}
		Organization org = LooveeService.instance.myOrg;
		if (org != null) {
			if (editType == 116) {
				org.setName(sent);
			} else if (editType == 118) {
				org.desc = sent;
			} else {
				org.setSignature(sent);
			}
		}
		setResult(RESULT_OK);
		finish();
	}
}
