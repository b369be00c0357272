/*
 * Shows and saves the four notice switches a guard keeps for one guarded user, named by the "jid"
 * extra. On opening it asks the server for the current switches and waits behind a progress
 * dialog, and settingReceiver fills the boxes when ACTION_ATTENTION_SETTING_RESULT arrives. The
 * save button sends all four switches at once, and ACTION_ATTENTION_SETTING_SAVED closes the
 * screen. Both requests go through send, which puts the jid first.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;

import java.util.ArrayList;

import net.dalrira.AttentionSetting;
import net.dalrira.Events;
import net.calnovan.ALXmlCreator;
import net.calnovan.AlXmlTag;

/**
 * The guard's notice settings for the guarded user in the "jid" extra: whether the guard hears
 * of that user's sign-in, signature, voice and photo changes. Read on opening, saved by the button.
 */
public class AttentionSettingActivity extends TitleBarActivity {
	private String jid;
	private CheckBox onlineBox;
	private CheckBox sigBox;
	private CheckBox voiceBox;
	private CheckBox photoBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "AttentionSettingActivity");
		jid = getIntent().getStringExtra("jid");
		setContentLayout(R.layout.attention_setting_activity);
		setTitleText(R.string.attention_setting_title);
		onlineBox = (CheckBox) findViewById(R.id.attention_online);
		sigBox = (CheckBox) findViewById(R.id.attention_sig);
		voiceBox = (CheckBox) findViewById(R.id.attention_voice);
		photoBox = (CheckBox) findViewById(R.id.attention_photo);
		setClickById(R.id.attention_save, this);
		IntentFilter filter = new IntentFilter(Events.ACTION_ATTENTION_SETTING_RESULT);
		filter.addAction(Events.ACTION_ATTENTION_SETTING_SAVED);
		// settingReceiver is a field initializer, so it already exists here; it stays registered
		// until onDestroy removes it.
		registerReceiver(settingReceiver, filter);
		send("jabber:moblove:loveprotect:setting:get", new ArrayList());
		showProgressDialog();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(settingReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.attention_save) {
			ArrayList tags = new ArrayList();
			tags.add(tag("online", onlineBox.isChecked()));
			tags.add(tag("sig", sigBox.isChecked()));
			tags.add(tag("voice", voiceBox.isChecked()));
			tags.add(tag("photo", photoBox.isChecked()));
			send("jabber:moblove:loveprotect:setting:modify", tags);
			showProgressDialog();
		}
	}

	/**
	 * Encodes a switch as "1" when checked and "0" otherwise, the same values the receiver reads
	 * back.
	 */
	private static AlXmlTag tag(String name, boolean on) {
		AlXmlTag tag = new AlXmlTag(name);
		tag.setText(on ? "1" : "0");
		return tag;
	}

	private void send(String namespace, ArrayList tags) {
		AlXmlTag jidTag = new AlXmlTag("jid");
		jidTag.setText(jid);
		// The jid goes in front of any setting tags and into the caller's own list, so each call
		// needs a fresh list.
		tags.add(0, jidTag);
		ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "loveprot", namespace));
	}

	private final BroadcastReceiver settingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Either broadcast ends the wait, even one that carries no setting.
			hideProgressDialog();
			AttentionSetting setting = (AttentionSetting) intent.getSerializableExtra("setting");
			if (Events.ACTION_ATTENTION_SETTING_RESULT.equals(intent.getAction()) && setting != null) {
				// Only the exact text "1" checks a box; "0", any other value or null leaves it
				// unchecked.
				onlineBox.setChecked("1".equals(setting.getOnline()));
				sigBox.setChecked("1".equals(setting.getSig()));
				voiceBox.setChecked("1".equals(setting.getVoice()));
				photoBox.setChecked("1".equals(setting.getPhoto()));
			} else if (Events.ACTION_ATTENTION_SETTING_SAVED.equals(intent.getAction())) {
				finish();
			}
		}
	};
}
