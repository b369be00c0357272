package com.elvavan.cnmeach.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;

/**
 * Whether voice broadcasts (the voice posts and the wedding hall's music) play by themselves:
 * one switch, kept in the preferences as "voicePlaybackOff" and applied to App.voicePlaybackOff.
 */
public class VoiceBroadCastSettingActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.voice_broadcast_setting);
		setTitleText(R.string.voice_broadcast_setting_title);
		App.voicePlaybackOff = App.preferences.getBoolean("voicePlaybackOff", App.voicePlaybackOff);
		CheckBox playBox = (CheckBox) findViewById(R.id.voice_broadcast_play);
		playBox.setChecked(!App.voicePlaybackOff);
		playBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean play) {
				App.voicePlaybackOff = !play;
				App.preferences.edit().putBoolean("voicePlaybackOff", !play).commit();
			}
		});
	}
}
