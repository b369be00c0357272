/*
 * Settings screen that turns a silent period on or off and picks its start and end times. onCreate
 * reads the current user's enabled flag and shows the matching toggle image. Tapping the switch
 * holder flips the flag and saves the user; turning it on also opens a dialog with two wheels over
 * one string array of time options. Wheel listeners keep startTime and endTime in step with the
 * wheels, and the dialog's confirm button writes them to the user and to the static fields, then
 * saves. Tapping the title bar's second text logs an analytics event with the on/off state and
 * closes the screen.
 */
package com.elvavan.cnmeach.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.BrithdayArrayWheelAdapter;
import com.elvavan.cnmeach.listener.OnWheelChangedListener;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.WheelView;

import java.util.Calendar;

import net.dalrira.AccountManager;

public class SettingSilentPeriod extends TitleBarActivity {

    // Used by the method onClick(View v)
	private int clickedViewId;

	private boolean silentEnabled;
	private View toggleView;
	private ImageView statusImage;
	
	private Calendar calendar;
    
	String startTime;
	String endTime;
	String[] timeOptions;
	/**
	 * Static, so the last confirmed times are kept across instances of this screen within the
	 * process; the picker falls back to them when the user has no stored times.
	 */
	static String savedStartTime;
	static String savedEndTime;

	private final String pageName = "SettingSilentPeriod";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		App.registerActivity(this, pageName);

		setContentLayout(R.layout.setting_silent_period);
		calendar = Calendar.getInstance();
		
		(findViewById(R.id.qh_titlebar_second_tv)).setOnClickListener(this);
		setRightButtonVisible(false);
		setRightButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		setTitleBarVisible(true);
		setTitleText(R.string.silent_period_title);
		setExtraView(findViewById(R.id.qh_titlebar_second_tv));

		toggleView = findViewById(R.id.setting_switch_button_holder);
		toggleView.setOnClickListener(this);
		statusImage = (ImageView) findViewById(R.id.setting_toggle_status);

		// The toggle starts from the stored user setting, not from any saved instance state.
		silentEnabled = App.currentUser.isSilentPeriodEnabled();

		updateSwitchImage();
	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.qh_titlebar_second_tv));
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		clickedViewId = v.getId();

		// The base class handles the click first, then this screen's own cases run.
		super.onClick(v);
		switch (clickedViewId) {
		case R.id.qh_titlebar_second_tv:
			if (silentEnabled) {
				UmengUtils.onEvent(
						this,
						"SET_SILENT_TIME",
						new String[] { "动作", "状态" },
						new String[] { "提交", "开" });
			} else {
				UmengUtils.onEvent(
						this,
						"SET_SILENT_TIME",
						new String[] { "动作", "状态" },
						new String[] { "提交", "关" });
			}
			
			finish();
			break;
		case R.id.setting_switch_button_holder:
			// The new flag is saved right away, before any times are chosen; switching off leaves
			// the stored times as they were.
			silentEnabled = !silentEnabled;
			updateSwitchImage();
			App.currentUser.setSilentPeriodEnabled(silentEnabled);
			AccountManager.saveUser(App.currentUser);
			
			if (silentEnabled == true) {
				showTimePicker();
			}
			break;

		default:
			break;
		}
	}

	private void updateSwitchImage() {
		if (silentEnabled) {
			statusImage.setImageResource(R.drawable.toggleon);
		} else {
			statusImage.setImageResource(R.drawable.toggleoff);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void showTimePicker(){
		timeOptions = getResources().getStringArray(R.array.silent_preiod_options);

		// Inflated with no parent because the view is handed to the dialog as its content.
		View view = App.layoutInflater.inflate(R.layout.layout_silent_preiod_picker, null);
		final WheelView startView = (WheelView) view.findViewById(R.id.start_date_picker);
		final WheelView endView = (WheelView) view.findViewById(R.id.end_date_picker);
		
		startView.setItemTextSize(35);
		endView.setItemTextSize(35);
		
		startView.setAdapter(new BrithdayArrayWheelAdapter(timeOptions));
		endView.setAdapter(new BrithdayArrayWheelAdapter(timeOptions));
		
		String userStartTime = App.currentUser.getSilentStartTime();
		String userEndTime = App.currentUser.getSilentEndTime();
		int startIndex = timeOptions.length / 2;
		int endIndex = timeOptions.length / 2;
		// Stored user times come first, then the static copies, then defaults. With 48 options and
		// nothing stored anywhere, start is index 24 and end is index 47, the last option.
		if (userStartTime == null || userEndTime == null || "".equals(userStartTime) || "".equals(userEndTime)) {
			if(savedStartTime == null || savedEndTime == null
					|| "".equals(savedStartTime) || "".equals(savedEndTime)){
						startIndex = timeOptions.length / 2;
						endIndex = timeOptions.length - 1;
					}else
					{
						startIndex = StringUtils.indexOf(timeOptions, savedStartTime);
						endIndex = StringUtils.indexOf(timeOptions, savedEndTime);
				}
			
		}else {
			startIndex = StringUtils.indexOf(timeOptions, userStartTime);
			endIndex = StringUtils.indexOf(timeOptions, userEndTime);
		}
		
		// A negative index from StringUtils.indexOf is replaced with the defaults, so timeOptions
		// is never read at a negative position.
		if (startIndex < 0) {
			startIndex = timeOptions.length / 2;
		}
		if (endIndex < 0) {
			endIndex = timeOptions.length - 1;
		}
		startView.setCurrentItem(startIndex);
		endView.setCurrentItem(endIndex);
		
		// Seeding the fields from the shown wheel positions means confirming without moving a
		// wheel saves exactly what is displayed.
		this.startTime = timeOptions[startIndex];
		this.endTime = timeOptions[endIndex];
		
		startView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the wheel's new item index, used directly as an index into
				// timeOptions.
				startTime = timeOptions[newValue];
			}
		});

		endView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				endTime = timeOptions[newValue];
			}
		});
		
		final AlertDialogUtil util = new AlertDialogUtil(SettingSilentPeriod.this, true, false, "", "", view);
		util.setPositiveText(getString(R.string.notice_dialog_button_yes));
		util.setPositiveListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The middle option is used for both ends only when both are null or both are
				// empty strings; one empty value alone is saved as is.
				if(startTime == null || endTime == null){
					startTime = timeOptions[timeOptions.length / 2];
					endTime = timeOptions[timeOptions.length / 2];
				}else if(startTime.equals("") && endTime.equals("")){
					startTime = timeOptions[timeOptions.length / 2];
					endTime = timeOptions[timeOptions.length / 2];
				}
				// Kept in the static fields as well as on the user, so the next picker can reuse
				// them if the user's times are missing.
				savedStartTime = startTime;
				savedEndTime = endTime;
				
				App.currentUser.setSilentStartTime(savedStartTime);
				App.currentUser.setSilentEndTime(savedEndTime);
				AccountManager.saveUser(App.currentUser);
				
				// The dialog is closed only after the user has been saved.
				util.dismissDialog();
			}
		});
		
		util.show();
	}

}
