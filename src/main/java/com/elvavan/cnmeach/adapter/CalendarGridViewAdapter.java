/*
 * Builds a list of consecutive dates and binds each one to a grid cell that shows its day number
 * and a lunar label from CalendarUtil. The list starts one day before the Monday of the week that
 * holds today's day of month in the passed calendar. It is built once, in the constructor. Wedding
 * times and a selected date that are set later change only the colouring, on the next bind. Cells
 * dated outside today's month are left blank, so the grid shows only the current month laid out by
 * weekday.
 */
package com.elvavan.cnmeach.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.CalendarUtil;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import net.dalrira.WeddingTime;

/**
 * 日历网格适配器，从本周开始按天列出日期
 */
public class CalendarGridViewAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with its argument, and the grid builder moves that same object
	 * in place. The caller's Calendar therefore ends one day past the last listed date.
	 */
	private Calendar currentCalendar = Calendar.getInstance();
	/**
	 * Fixed at construction; it sets the start day, the list length and which month's cells are
	 * filled.
	 */
	private Calendar today = Calendar.getInstance();
	private ArrayList weddingTimes;
	ArrayList dates;
	private Date selectedDate;
	
	public CalendarGridViewAdapter(Calendar calendar) {
		this.currentCalendar = calendar;
		dates = buildDates();
	}

	/**
	 * Example: today is Wednesday (DAY_OF_WEEK 4), so offset is 2, the calendar steps back to
	 * Monday and then one more day to Sunday. Sunday (1) gives -1, which is mapped to 6, so it
	 * also goes back to the previous Monday first.
	 */
	private void moveToGridStart() {
		currentCalendar.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
		int offset = currentCalendar.get(Calendar.DAY_OF_WEEK) - 2;
		if (offset < 0) {
			offset = 6;
		}
		currentCalendar.add(Calendar.DAY_OF_WEEK, -offset);
		currentCalendar.add(Calendar.DATE, -1);
	}

	public void setWeddingTimes(ArrayList weddingTimes) {
		this.weddingTimes = weddingTimes;
	}
	
	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}
	
	public ArrayList getDates() {
		return dates;
	}

	/**
	 * For Wednesday the start Sunday is 3 days back and the count is 4 + 29 = 33, so the last date
	 * is 29 days after today.
	 */
	private ArrayList buildDates() {
		// 从本周开始，共列出约一个月的日期
		int n = today.get(Calendar.DAY_OF_WEEK) + 29;
		moveToGridStart();
		ArrayList<Date> dates = new ArrayList();
		for (int i = 1; i <= n; i++) {
			// getTime returns a new Date each call, so each entry is a separate snapshot taken
			// before the calendar advances.
			dates.add(currentCalendar.getTime());
			currentCalendar.add(Calendar.DATE, 1);
		}
		return dates;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarGridViewAdapter$ViewHolder holder;
		if (convertView == null) {
			holder = new CalendarGridViewAdapter$ViewHolder(this);
			convertView = App.layoutInflater.inflate(R.layout.calendar_grid_item, null);
			holder.dayText = (TextView) convertView.findViewById(R.id.calendar_day_text);
			holder.lunarText = (TextView) convertView.findViewById(R.id.calendar_lunar_text);
			holder.container = (LinearLayout) convertView.findViewById(R.id.calendar_item_container);
			convertView.setTag(holder);
		} else {
			holder = (CalendarGridViewAdapter$ViewHolder) convertView.getTag();
		}
		// Background and colours are reset first because a recycled cell may still carry weekend,
		// wedding or selection styling from another date.
		holder.container.setBackgroundResource(R.drawable.calendar_cell_bg);
		holder.lunarText.setTextSize(9f);
		holder.lunarText.setTextColor(App.appContext.getResources().getColor(R.color.calendar_lunar_text));
		holder.dayText.setTextColor(App.appContext.getResources().getColor(R.color.calendar_day_text));
		Date date = (Date) getItem(position);
		CalendarUtil util;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int month = calendar.get(Calendar.MONTH);// 日历里的月份从 0开始。
		int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Weekend colours stay unless the wedding or selection checks below override them.
		if (currentDayOfWeek == Calendar.SATURDAY) {
			holder.dayText.setTextColor(App.appContext.getResources().getColor(R.color.weekend_text));
			holder.lunarText.setTextColor(App.appContext.getResources().getColor(R.color.weekend_text));
		} else if(currentDayOfWeek == Calendar.SUNDAY) {
			holder.dayText.setTextColor(App.appContext.getResources().getColor(R.color.weekend_text));
			holder.lunarText.setTextColor(App.appContext.getResources().getColor(R.color.weekend_text));
		}
		util = new CalendarUtil(calendar);
		//取得农历
		if (isSameDay(today.getTime(),date)) {
			holder.lunarText.setText(util.toString());
		} else {
			holder.lunarText.setText(util.toString());
		}
		int day = date.getDate();
		
		if (weddingTimes != null && weddingTimes.size() > 0) {
			Iterator iterator = weddingTimes.iterator();
			while (iterator.hasNext()) {
				WeddingTime weddingTime = (WeddingTime) iterator.next();
				// Timestamps are in seconds, so they are scaled to milliseconds; an unparsable
				// value becomes 0 and is treated as the epoch.
				Date weddingTimeDate = new Date(NumericUtils.parseLongOrDefault(weddingTime.getTimestamp(), 0) * 1000L);
				// A day is marked only when that entry has at least four items; the loop stops at
				// the first match.
				if (isSameDay(date, weddingTimeDate) && weddingTime.getItems().size() >= 4) {
					holder.dayText.setTextColor(App.appContext.getResources().getColor(R.color.calendar_wedding_day));
					holder.lunarText.setTextColor(App.appContext.getResources().getColor(R.color.calendar_wedding_day));
					break;
				}
			}
		}
		// Runs after the wedding check, so the selection colours win when both apply.
		if (selectedDate != null) {
			if (isSameDay(date, selectedDate)) {
				holder.container.setBackgroundColor(App.appContext.getResources().getColor(R.color.weekend_text));
				holder.dayText.setTextColor(App.appContext.getResources().getColor(R.color.calendar_selected_text));
				holder.lunarText.setTextColor(App.appContext.getResources().getColor(R.color.calendar_selected_text));
			} 
		}
		holder.dayText.setText(String.valueOf(day));
		// Compares with today's month, so leading and trailing days from adjacent months show as
		// empty cells.
		if (!CalendarUtil.isSameMonth(date, today.getTime())) {
			holder.dayText.setText("");
			holder.lunarText.setText("");
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Compares year, month and day of month in the default time zone, ignoring time of day;
	 * neither date may be null.
	 */
	private Boolean isSameDay(Date source,Date target){
		return source.getYear() == target.getYear() && source.getMonth() == target.getMonth() && 
				source.getDate() == target.getDate();
	}

}
