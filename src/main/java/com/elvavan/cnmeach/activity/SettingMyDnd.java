/*
 * Lets the user pick one of three do-not-disturb modes and keeps the page's selection icons in
 * step with the stored value. A button click goes through setDndMode, which acts only while
 * App.isServiceConnected() is true. It stores the code in App.systemSettings, broadcasts
 * Events.DND_STATE_CHANGED with the code under the "state" extra, and redraws the icons. onResume
 * also redraws from the stored value, and onStop writes the settings out through AccountManager.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.AccountManager;
import net.dalrira.Events;

/**
 * Settings page for picking one of three do-not-disturb modes, kept in App.systemSettings as the
 * codes "2", "1" or "0".
 */
public class SettingMyDnd extends TitleBarActivity                   {

	private final String pageTag = "SettingSilentPeriod";
	private Button dndButtonFirst,dndButtonSecond,dndButtonThird;
	private ImageView dndIconAllDay,dndIconOnce,dndIconOff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, pageTag);
		setContentLayout(R.layout.slide_setting_dnd);
		findViewById(R.id.iv_goback).setOnClickListener(this);
		setRightButtonVisible(false);
		setRightButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		setLeftButtonVisible(true);
		setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleText(R.string.slide_setting_menu_dnd);

		initViews();

	}

	@Override
	protected void onResume() {
		// Redraws before super.onResume so the icons reflect the stored mode each time the page
		// comes back, not only after a click here.
		this.refreshDndState();
		setExtraView(findViewById(R.id.iv_goback));
		super.onResume();
	}

	private void initViews(){
		dndButtonFirst = (Button) findViewById(R.id.dnd_button_first);
		dndButtonSecond = (Button) findViewById(R.id.dnd_button_second);
		dndButtonThird = (Button) findViewById(R.id.dnd_button_third);

		dndIconAllDay = (ImageView) findViewById(R.id.dnd_icon_all_day);
		dndIconOnce = (ImageView) findViewById(R.id.dnd_icon_once);
		dndIconOff = (ImageView) findViewById(R.id.dnd_icon_off);

		dndButtonFirst.setOnClickListener(this);
		dndButtonSecond.setOnClickListener(this);
		dndButtonThird.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Writes App.systemSettings out whenever the page stops, which covers any mode picked while
		// it was on screen.
		AccountManager.save(App.systemSettings);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_goback:
				finish();
				break;
			// Button-to-code map: the first button is "2" (all-day icon), the second is "1" (once
			// icon) and the third is "0" (off icon).
			case R.id.dnd_button_first:
				setDndMode("2");

				break;
			case R.id.dnd_button_second:
				setDndMode("1");

				break;
			case R.id.dnd_button_third:
				setDndMode("0");

				break;
			
			default:
				break;
		}
	}

	/**
	 * With no service connection the click is dropped: nothing is stored, no broadcast goes out
	 * and the icons stay as they were.
	 */
	private void setDndMode(String mode){
		if(App.isServiceConnected()){
			App.systemSettings.setDndState(mode);
			Intent i = new Intent(Events.DND_STATE_CHANGED);
			i.putExtra("state", mode);
			App.appContext.sendBroadcast(i);
			refreshDndState();
		}
	}

	/**
	 * Clears all three icons first, so exactly one ends up selected. A null or empty value counts
	 * as off; "1" selects the once icon, "2" the all-day icon, and any other value, such as "0",
	 * falls through to off.
	 */
	private void refreshDndState(){
		String dndState = App.systemSettings.getDndState();
		clearDndIcons();
		if(!StringUtil.isEmpty(dndState)){
			if(dndState.equals("1")){
				dndIconOnce.setImageResource(R.drawable.slide_setting_item_Dnd_Selected);
			}else if(dndState.equals("2")){
				dndIconAllDay.setImageResource(R.drawable.slide_setting_item_Dnd_Selected);
			}else{
				dndIconOff.setImageResource(R.drawable.slide_setting_item_Dnd_Selected);
			}
		}else{
			dndIconOff.setImageResource(R.drawable.slide_setting_item_Dnd_Selected);
		}
	}

	private void clearDndIcons(){
		dndIconAllDay.setImageResource(R.drawable.slide_setting_item_Dnd);
		dndIconOnce.setImageResource(R.drawable.slide_setting_item_Dnd);
		dndIconOff.setImageResource(R.drawable.slide_setting_item_Dnd);
	}


	@Override
	public void finish() {
		super.finish();
	}
}
