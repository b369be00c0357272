package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;

import java.util.ArrayList;

import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.dalrira.Invication;
import net.dalrira.User;

/**
 * A couple's wedding invitation, opened with its "marryId" from a chat, a profile, the hall
 * messages or the notices. It asks for the invitation's details and shows the couple, the date,
 * the place and the couple's words; while the wedding can be entered, a button opens its hall.
 */
public class WeddingInvitationActivity extends TitleBarActivity {
	static final String DETAIL = "jabber:moblove:marriage:invitation:datail";

	private String marryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.wedding_invitation);
		setTitleText(R.string.wedding_invitation_title);
		marryId = getIntent().getStringExtra("marryId");
		Button enter = (Button) findViewById(R.id.invitation_enter);
		enter.setVisibility(View.GONE);
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeddingInvitationActivity.this, WeddingHallActivity.class);
				intent.putExtra("marryId", marryId);
				startIntentAnim(intent);
			}
		});
		ArrayList tags = new ArrayList();
		AlXmlTag tag = new AlXmlTag("marryid");
		tag.setText(marryId == null ? "" : marryId);
		tags.add(tag);
		showProgressDialog();
		ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags, "marriage", DETAIL));
	}

	/** The husband is the event's data, the wife its second and the invitation its third. */
	@Override
	public void onQingtieDetails(ALXmppEvent event) {
		super.onQingtieDetails(event);
		hideProgressDialog();
		if (event.getCode() != 0) {
			return;
		}
		User husband = event.getData();
		User wife = event.getSecondData();
		Invication invitation = event.getThirdObject();
		((TextView) findViewById(R.id.invitation_couple)).setText(
				getString(R.string.wedding_invitation_couple, husband.getNick(), wife.getNick()));
		((TextView) findViewById(R.id.invitation_date)).setText(
				getString(R.string.wedding_invitation_date, invitation.getDate()));
		((TextView) findViewById(R.id.invitation_place)).setText(
				getString(R.string.wedding_invitation_place, invitation.getPlace()));
		((TextView) findViewById(R.id.invitation_content)).setText(invitation.getContent());
		findViewById(R.id.invitation_enter).setVisibility(invitation.isCanEnter() ? View.VISIBLE : View.GONE);
	}
}
