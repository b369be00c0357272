package com.elvavan.cnmeach.newpack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.dalrira.Events;
import net.calnovan.ALXmppEvent;

/**
 * Invites friends from another service (the "type" extra names it; 2 is the one the mission and
 * invite screens open). The screen asks for the user's invite code and text, as
 * InviteFriendsActivity does, shows the code and hands the invite text to the chosen app.
 */
public class InviteUserActivity extends TitleBarActivity {
	private int type;
	private String inviteCode = "";
	private String inviteText = "";

	public static void start(Context context, int type) {
		Intent intent = new Intent(context, InviteUserActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "InviteUserActivity");
		type = getIntent().getIntExtra("type", 2);
		setContentLayout(R.layout.invite_user_activity);
		setTitleText(R.string.invite_friends);
		setClickById(R.id.invite_user_send, this);
		sendBroadcast(new Intent(Events.ACTION_GET_INVITE_INFO));
		showProgressDialog();
	}

	@Override
	public void onRequestInviteCode(ALXmppEvent event) {
		super.onRequestInviteCode(event);
		hideProgressDialog();
		inviteCode = event.getText();
		inviteText = event.getExtraText();
		((TextView) findViewById(R.id.invite_user_code)).setText(inviteCode);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.invite_user_send && !TextUtils.isEmpty(inviteCode)) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, inviteText + " " + inviteCode);
			startActivity(Intent.createChooser(send, getString(R.string.invite_friends)));
		}
	}
}
