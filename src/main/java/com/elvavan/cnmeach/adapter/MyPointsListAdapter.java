/*
 * Lists Gifts entries as points rows and puts a day header above the first entry of each run of
 * same-day entries. assignDateHeaders walks the list once, in order, and stores a label or null on
 * each Gifts object; getView then shows the date container only for entries that carry a label.
 * The labels are computed in the constructor and again in notifyDataSetChanged before the
 * superclass call, so headers follow data changes only when the list is refreshed through
 * notifyDataSetChanged. Row views are cached in a MyPointsListAdapter$Viewholder kept in the row
 * tag.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.dalrira.Gifts;

public class MyPointsListAdapter extends BaseAdapter{
	/**
	 * Used only to read the day label strings in formatDateLabel.
	 */
	private Context context = null;
	private ArrayList gifts = new ArrayList();

	public MyPointsListAdapter(ArrayList gifts,Context context){
		this.gifts = gifts;
		this.context = context;

		assignDateHeaders(this.gifts);
	}



	@Override
	public int getCount() {
		return this.gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyPointsListAdapter$Viewholder viewholder = null;
		if(convertView == null){
			convertView = App.layoutInflater.inflate(R.layout.activity_my_points_list_row_item, null);
			viewholder = new MyPointsListAdapter$Viewholder(this);
			viewholder.title = (TextView)convertView.findViewById(R.id.my_points_item_title);
			viewholder.subtitle = (TextView)convertView.findViewById(R.id.subtitle);
			viewholder.date = (TextView)convertView.findViewById(R.id.my_points_item_date);
			viewholder.container = (RelativeLayout)convertView.findViewById(R.id.date_container);
			convertView.setTag(viewholder);
		}else{
			viewholder = (MyPointsListAdapter$Viewholder)convertView.getTag();
		}

		Gifts gift = (Gifts)this.gifts.get(position);
		if(gift != null){
			viewholder.title.setText(gift.getName());
			// Shows the points number followed by a localized suffix string, which is read through
			// the application context rather than the adapter's context.
			viewholder.subtitle.setText(gift.getPoints() + App.appContext.getResources().getString(R.string.points_access));
		}
		// The date container acts as the header: it is visible with the label on the first entry
		// of a day and GONE on the others.
		if(gift.getDateLabel() != null){
			viewholder.date.setText(gift.getDateLabel());
			viewholder.container.setVisibility(View.VISIBLE);
		}else{
			viewholder.container.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged(){
		// Labels are recomputed before the superclass notifies the list, so rows redrawn by that
		// notification already see the new headers.
		this.assignDateHeaders(this.gifts);
		super.notifyDataSetChanged();
	}

	// Sets a date label on each item whose day differs from the previous item's day
	private void assignDateHeaders(ArrayList list){
		Gifts gift = null;
		Date lastDate = null;
		for(Object item : list){
			gift = (Gifts)item;
			// getTime is treated as seconds since the epoch; the 1000L factor makes the
			// millisecond product a long.
			Date currentDate = new Date(gift.getTime() * 1000L);
			if(lastDate == null){
				gift.setDateLabel(this.formatDateLabel(currentDate));
			}else if(!StringUtil.isSameDay(currentDate, lastDate)){
				gift.setDateLabel(this.formatDateLabel(currentDate));
			}else{
				// Null is set explicitly to clear any label left from an earlier pass, because the
				// same objects are relabeled on each refresh.
				gift.setDateLabel(null);
			}

			lastDate = currentDate;
		}
	}

	/**
	 * Builds the header text for one day. In an English locale it is always the yyyy/MM/dd date;
	 * otherwise today, yesterday and two days ago get their own strings, and any other day falls
	 * back to the date.
	 */
	private String formatDateLabel(Date date) {
		String today = context.getString(R.string.label_today);
		String yesterday = context.getString(R.string.label_yesterday);
		String twoDaysAgo = context.getString(R.string.label_two_day_ago);
		String dateLabel = "";

		DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		DateFormat timeSdf = new SimpleDateFormat("HH:mm:ss");

		DateFormat dfn = new SimpleDateFormat("yyyy/MM/dd");

		String currentDateStr = df.format(new Date(System.currentTimeMillis()));
		String dateStr = df.format(date);

		Date currentDay;
		Date itemDay;
		try{
			// Formatting and parsing back drops the time of day and leaves both values at midnight
			// in the default time zone, so the difference counts calendar days.
			currentDay = df.parse(currentDateStr);
			itemDay = df.parse(dateStr);

			// The millisecond gap is divided by 86,400,000; for example, an item from yesterday
			// afternoon gives 1 because both ends sit at midnight, and a future item gives a
			// negative count that falls through to the date branch.
			long daysHasBetween = (currentDay.getTime() - itemDay.getTime())/(24*60*60*1000);

			if(Locale.getDefault().getLanguage().equals("en")){
				dateLabel = dfn.format(date);
			}else{
				if(daysHasBetween == 0){
					dateLabel = "" + today ;
				}else if(daysHasBetween == 1L){
					dateLabel = "" + yesterday ;
				}else if(daysHasBetween == 2L){
					dateLabel = "" + twoDaysAgo ;
				}else{
					dateLabel = "" + dfn.format(date) ;
				}
			}
		}catch (ParseException e) {
			// On a parse failure the label stays the empty string.
			e.printStackTrace();
		}

		return dateLabel;
	}
}
