/*
 * Lets the user accept a proposal from the user in the "u" extra by writing an oath. The agree
 * button broadcasts ACTION_ANSWER_PROPOSAL with the proposer's jid, "agree" and the oath, and
 * shows a progress dialog. onResponseQiuhun then ends the wait and either opens MarryActivity or
 * shows a failure toast.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.MyToastUtil;

import net.calnovan.ALXmppEvent;
import net.dalrira.Events;
import net.dalrira.User;

/**
 * Accepts a proposal: the proposer "u" is shown, the user writes an oath and says yes. The answer
 * goes out as the proposal answer "agree"; once the server confirms, the marriage screen opens.
 */
public class EditWeddingOathActivity extends BaseActivity implements View.OnClickListener {

	private User proposer;
	private EditText oathEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "EditWeddingOathActivity");
		setContentLayout(R.layout.edit_wedding_oath);
		// The "u" extra must be a User: its nick is read right below, so a missing one stops the
		// screen here.
		proposer = (User) getIntent().getSerializableExtra("u");
		oathEdit = (EditText) findViewById(R.id.wedding_oath_edit);
		((TextView) findViewById(R.id.wedding_oath_title)).setText(String.format(getString(R.string.wedding_oath_to),
				proposer.getNick()));
		setClickById(R.id.wedding_oath_back, this);
		setClickById(R.id.wedding_oath_agree, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wedding_oath_back) {
			finish();
			return;
		}
		String oath = oathEdit.getText().toString().trim();
		// An oath of only spaces counts as empty after trim.
		if (oath.length() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_txt_oath));
			return;
		}
		// With the service not connected the tap does nothing: no dialog, no broadcast, no
		// message.
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent answer = new Intent(Events.ACTION_ANSWER_PROPOSAL);
			answer.putExtra("jid", proposer.getJid());
			answer.putExtra("answer", "agree");
			answer.putExtra("oath", oath);
			sendBroadcast(answer);
		}
	}

	@Override
	public void onResponseQiuhun(ALXmppEvent event) {
		super.onResponseQiuhun(event);
		hideProgressDialog();
		if (event.getResultCode() == 0) {
			// Sets the signed-in user's marry status to 2 before opening MarryActivity, with the
			// proposer as "jid" and the signed-in user as "other".
			App.currentUser.getRelation().setMarryStatus(2);
			Intent intent = new Intent(this, MarryActivity.class);
			intent.putExtra("jid", proposer.getJid());
			intent.putExtra("other", App.currentUser.getJid());
			startActivity(intent);
			finish();
		} else {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.toast_operation_failed));
		}
	}

	@Override
	public void finish() {
		App.removeActivity(this);
		super.finish();
	}
}
