/*
 * Lets the user pick a birthday on three wheels for year, month and day, shows the resulting age
 * and constellation, and writes the choice back to the current user when the screen closes.
 * onCreate builds the views, initViews shows the stored age and constellation, and setupWheels
 * loads the value arrays, positions the wheels from the stored birthday and attaches listeners.
 * updateDayWheel rebuilds the day wheel whenever any wheel changes, so that its range fits the
 * chosen month. finish, which the back button also reaches, saves the selection, broadcasts when
 * both values were set and posts an event.
 */
package com.elvavan.cnmeach.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.ConstellationUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.listener.OnWheelChangedListener;
import com.elvavan.cnmeach.view.WheelView;
import com.elvavan.cnmeach.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.elvavan.cnmeach.view.wheel.widget.adapters.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.dalrira.EventBusConstant;
import net.dalrira.Events;

public class EditBirthDayActivity extends BaseActivity {

	private String tag = "EditBirthDayActivity";

	private TextView titleText;
	/**
	 * These are static, so the last values saved by finish outlive this instance; finish writes
	 * them and reads them back to build the birthday string.
	 */
	private static String savedYear = "";
	private static String savedMonth = "";
	private static String savedDay = "";
	/**
	 * Wheel positions used at setup: loadArrays gives defaults, and setupWheels replaces them from
	 * the stored birthday.
	 */
	private int yearIndex = 0;
	private int monthIndex = 0;
	private int dayIndex = 0;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	TextView ageText;
	TextView constellationText;

	/**
	 * Text currently chosen on each wheel; finish saves a birthday only when all three are
	 * non-empty.
	 */
	String selectedYear = "";
	String selectedMonth = "";
	String selectedDay = "";
	/**
	 * setupWheels fills this with the current year from today's date, and the year listener
	 * subtracts the selected year from it to get the age.
	 */
	String birthYear = "";
	String constellation = "";

	String[] yearValues;
	String[] monthValues;
	String[] dayValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setContentLayout(R.layout.edit_birthday);
		initViews();
	}


	/**
	 * Defaults point at the last year and at the middle month and day, e.g. 12 months give index
	 * 6. They apply only when the stored birthday lacks a year, month or day.
	 */
	private void loadArrays() {
		yearValues = StringUtils.getYears();
		monthValues = getResources().getStringArray(R.array.nameMonths);
		dayValues = getResources().getStringArray(R.array.nameDays);

		yearIndex = yearValues.length - 1;
		monthIndex = monthValues.length / 2;
		dayIndex = dayValues.length / 2;
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.profile_edit_info_field);
		titleText.setText(R.string.str_title_birthday);
		ageText = (TextView) findViewById(R.id.ageText);
		constellationText = (TextView) findViewById(R.id.constellation);
		yearWheel = (WheelView) findViewById(R.id.year);
		monthWheel = (WheelView) findViewById(R.id.month);
		dayWheel = (WheelView) findViewById(R.id.day);

		String birthday = App.currentUser.getBirthday();
		String savedConstellation = App.currentUser.getConstellation();

		
		// Age is the current calendar year minus the text before the first dash. A birthday with
		// no dash leaves the age text unchanged, and a non-numeric prefix throws
		// NumberFormatException here.
		if (!StringUtil.isEmpty(birthday)) {
			if(birthday.indexOf("-")!=-1){
			String ago = birthday.substring(0, birthday.indexOf("-"));
			String age = Calendar.getInstance().get(Calendar.YEAR)
					- Integer.parseInt(ago) + "";
			ageText.setText(age);
			}
		}
		if (!StringUtil.isEmpty(savedConstellation)) {
			constellationText.setText(savedConstellation);
		}
		findViewById(R.id.profile_edit_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						finish();
					}
				});
		setupWheels();
	}

	private void setupWheels() {
		loadArrays();
		String[] datas = null;
		// Today's date split into year, month and day. If formatting fails, datas stays null, the
		// length check below throws, and the outer catch prints the error and ends setup.
		try {
			datas = new SimpleDateFormat("yyyy/MM/dd").format(new Date())
					.split("/");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {

			String year = "";
			String month = "";
			String day = "";
			if (datas.length == 3) {
				year = datas[0];
				month = datas[1];
				day = datas[2];
			}
			String birthDay = App.currentUser.getBirthday();
			String y = "";
			String m = "";
			String d = "";
			if (!StringUtil.isEmpty(birthDay)) {
				// The birthday is read as dash-separated year, month and day; shorter forms fill
				// only the leading parts.
				String[] tmp = birthDay.split("-");
				if (tmp != null && tmp.length > 0) {
					switch (tmp.length) {
					case 1:
						y = tmp[0];
						break;
					case 2:
						y = tmp[0];
						m = tmp[1];
						break;
					case 3:
						y = tmp[0];
						m = tmp[1];
						d = tmp[2];
						break;
					default:
						break;

					}
				}
			}
			// Indices come from the stored birthday only when all three parts are present;
			// otherwise the defaults from loadArrays stay.
			if (!"".equals(y) && !"".equals(m) && !"".equals(d)) {
				yearIndex = StringUtils.indexOf(yearValues, y);
				monthIndex = StringUtils.indexOf(monthValues, m);
				dayIndex = StringUtils.indexOf(dayValues, d);
			}

			yearWheel.setAdapter(new DateArrayAdapter(EditBirthDayActivity.this,
					yearValues, yearIndex));
			monthWheel.setAdapter(new DateArrayAdapter(EditBirthDayActivity.this,
					monthValues, monthIndex));
			dayWheel.setAdapter(new DateArrayAdapter(EditBirthDayActivity.this,
					dayValues, dayIndex));

			yearWheel.setCurrentItem(yearIndex);
			monthWheel.setCurrentItem(monthIndex);
			dayWheel.setCurrentItem(dayIndex);

			// Replaces the day wheel's array adapter with a numeric range sized to the selected
			// month.
			updateDayWheel(yearWheel, monthWheel, dayWheel);

			// The initial selection is read from the indices rather than from the wheels, so
			// finish saves exactly these values if the user changes nothing.
			selectedYear = yearValues[yearIndex];
			selectedMonth = monthValues[monthIndex];
			selectedDay = dayValues[dayIndex];
			constellation = ConstellationUtil.getConstellationByBirthday(selectedYear + "-" + selectedMonth
					+ "-" + selectedDay);

			birthYear = year;

			yearWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					updateDayWheel(yearWheel, monthWheel, dayWheel);
					selectedYear = yearValues[newValue];
					// The local birthYear shadows the field and holds the parsed current year.
					int birthYear = Integer.parseInt(EditBirthDayActivity.this.birthYear);
					int selectYear = Integer.parseInt(selectedYear);
					// Age is set only when the selected year is not after the current year, e.g. a
					// year 20 earlier shows 20. The constellation is not recomputed on year
					// changes.
					if (!((selectYear - birthYear) > 0)) {
						ageText.setText(birthYear - selectYear + "");
					}
				}
			});

			// Month and day changes first resize the day wheel, then recompute the constellation
			// from the three selected strings and display it.
			monthWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					updateDayWheel(yearWheel, monthWheel, dayWheel);
					selectedMonth = monthValues[newValue];
					constellation = ConstellationUtil.getConstellationByBirthday(selectedYear + "-" + selectedMonth
							+ "-" + selectedDay);
					constellationText.setText(constellation);
				}
			});

			dayWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					updateDayWheel(yearWheel, monthWheel, dayWheel);
					selectedDay = dayValues[newValue];
					constellation = ConstellationUtil.getConstellationByBirthday(selectedYear + "-" + selectedMonth
							+ "-" + selectedDay);
					constellationText.setText(constellation);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Numeric day adapter that colors the item whose index equals selectedIndex with a highlight
	 * color; updateDayWheel passes today's day of month minus one as that index.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		int position;

		int selectedIndex;

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			this.selectedIndex = current;
			setTextSize(25);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (position == selectedIndex) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the requested index before delegating; configureTextView compares the most
			// recently recorded index with selectedIndex.
			position = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * Array adapter for the initial year, month and day wheels; it sets a text size of 25 and a
	 * sans-serif typeface on each item.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter {
		// Index of the item being created
		int position;

		public DateArrayAdapter(Context context, String[] arr, int current) {
			super(context, arr);
			this.selectedIndex = current;
			setTextSize(25);
		}

		int selectedIndex;

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (position == selectedIndex) {
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			position = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Saving happens here, so any way of closing the screen, including the back button,
		// commits the selection.
		boolean isValueChanged = false;
		boolean isConstellationChnaged = false;
		String newBirthDay = "";
		if (!selectedYear.equals("") && !selectedMonth.equals("")
				&& !selectedDay.equals("")) {
			savedYear = selectedYear;
			savedMonth = selectedMonth;
			savedDay = selectedDay;
			newBirthDay = savedYear + "-" + savedMonth + "-" + savedDay;

		}

		if (!newBirthDay.equals("")) {
			App.currentUser.setBirthday(newBirthDay);
			isValueChanged = true;
		}

		if (!constellation.equals("")) {
			App.currentUser.setConstellation(constellation);
			isConstellationChnaged = true;
		}
		// The broadcast is sent only when both a birthday and a constellation were set.
		if (isValueChanged && isConstellationChnaged) {
			sendBroadcast(new Intent(Events.ACTION_BIRTHDAY_CHANGED));
		}
		// The event is posted in every case, with birthday and constellation joined by a slash;
		// either side is empty when it was not set.
		postBaseEvent(EventBusConstant.EDIT_BIRTHDAY, newBirthDay+"/"+constellation, null);
		super.finish();
	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.profile_edit_info_field));
		super.onResume();
	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	void updateDayWheel(WheelView wheelYear, WheelView wheelMonth,
			WheelView wheelDay) {
		// The year is the value selected on the year wheel, and the month wheel's index
		// is used directly as the zero-based Calendar month.
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 first, so setting the year and month cannot roll a lenient Calendar
		// into the next month, as a 31st would in a 30-day month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR,
				Integer.parseInt(yearValues[wheelYear.getCurrentItem()]));
		calendar.set(Calendar.MONTH, wheelMonth.getCurrentItem());
		// Number of days in the chosen month, e.g. month index 1 in a leap year gives 29.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wheelDay.setAdapter(new DateNumericAdapter(this, 1, maxDays, Calendar
				.getInstance().get(Calendar.DAY_OF_MONTH) - 1));
		// Keeps the day position inside the new range: current index 30 with maxDays 28 gives
		// min(28, 31) = 28, so the wheel moves to index 27.
		int curDay = Math.min(maxDays, wheelDay.getCurrentItem() + 1);
		wheelDay.setCurrentItem(curDay - 1);
	}
}
