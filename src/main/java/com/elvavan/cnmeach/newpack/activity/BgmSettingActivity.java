/*
 * Shows three on/off switches for music, a sound effect and auto-play, each backed by a boolean
 * field. The music flag mirrors App.systemSettings and the other two mirror BgmUtils. onInitData
 * loads the fields, and each click flips one field and writes it back. refreshToggleIcons then
 * redraws all three icons from the fields, so the icons follow the fields rather than re-reading
 * storage.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.util.BgmUtils;

public class BgmSettingActivity extends TitleBarActivity {
	private final String tag = "BgmSettingActivity";
	private boolean musicEnabled;
	private boolean soundEffectEnabled;
	private boolean autoPlayEnabled;
	private ImageView autoPlayIcon;
	private ImageView soundEffectIcon;
	private ImageView musicIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with App here. finish and onBackPressed both remove it again.
		App.registerActivity(this, tag);
		initView(null);
		onInitData();
		// Must run after onInitData, because the flags stay false until they are loaded.
		refreshToggleIcons();
	}
	
	@Override
	protected void initView(View view) {
		super.initView(view);
		// The click targets and icons below are looked up in this layout, so it must be set first.
		setContentLayout(R.layout.bgm_setting_layout);
		setRightButtonVisible(false);
		setLeftButtonVisible(true);
		
		// click listeners
		setClickById(R.id.music_switch_layout, this);
		setClickById(R.id.sound_effect_switch_layout, this);
		setClickById(R.id.auto_music_switch_layout, this);
		
		// views
		musicIcon = (ImageView) findViewById(R.id.music_switch_icon);
		soundEffectIcon = (ImageView) findViewById(R.id.sound_effect_switch_icon);
		autoPlayIcon = (ImageView) findViewById(R.id.auto_music_switch_icon);
		setSlideConfig(SligConfig.NON);
		setTitleText(R.string.bgm_setting_title);
		setTitleBarVisible(true);
	}

	@Override
	protected void onInitData() {
		super.onInitData();
		musicEnabled = App.systemSettings.isMusicEnabled();
		soundEffectEnabled = BgmUtils.isPlazaMagicBgmEnabled();
		autoPlayEnabled = BgmUtils.isPersonaInfoBgmEnabled();
	}

	@Override
	public void finish() {
		super.finish();
		App.removeActivity(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		App.removeActivity(this);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.music_switch_layout:
			toggleMusic();
			break;
		case R.id.sound_effect_switch_layout:
			toggleSoundEffect();
			break;
		case R.id.auto_music_switch_layout:
			toggleAutoPlay();
			break;
		default:
			break;
		}
		// Runs after every click, including ids that match no case, so the icons always match the
		// current fields.
		refreshToggleIcons();
	}
	
	/**
	 * Each toggle flips its field first and then stores the new value. For example, musicEnabled
	 * true becomes false and setMusicEnabled(false) is called, and onClick updates the icon
	 * afterwards.
	 */
	private void toggleMusic() {
		musicEnabled = !musicEnabled;
		App.systemSettings.setMusicEnabled(musicEnabled);
	}
	private void toggleSoundEffect() {
		soundEffectEnabled = !soundEffectEnabled;
		BgmUtils.setPlazaMagicBgmEnabled(soundEffectEnabled);
	}
	private void toggleAutoPlay() {
		autoPlayEnabled = !autoPlayEnabled;
		BgmUtils.setPersonaInfoBgmEnabled(autoPlayEnabled);
	}
	
	/**
	 * Shows settings_switch_bg_on for a true flag and settings_switch_bg_off for a false one,
	 * reading only the fields.
	 */
	private void refreshToggleIcons() {
		if (autoPlayEnabled) {
			autoPlayIcon.setImageResource(R.drawable.settings_switch_bg_on);
		} else {
			autoPlayIcon.setImageResource(R.drawable.settings_switch_bg_off);
		}
		if (soundEffectEnabled) {
			soundEffectIcon.setImageResource(R.drawable.settings_switch_bg_on);
		} else {
			soundEffectIcon.setImageResource(R.drawable.settings_switch_bg_off);
		}
		if (musicEnabled) {
			musicIcon.setImageResource(R.drawable.settings_switch_bg_on);
		} else {
			musicIcon.setImageResource(R.drawable.settings_switch_bg_off);
		}
	}

}
