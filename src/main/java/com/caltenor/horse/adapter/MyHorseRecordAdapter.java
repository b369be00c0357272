/*
 * Binds the player's MyHorseMatchRecord entries to rows of the horse_record_item layout. getCount
 * gives the row count, and getView fills one row, reusing a recycled row when the list view passes
 * one. The list is kept as given, so edits to it appear after the adapter is told its data
 * changed.
 */
package com.caltenor.horse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import java.util.List;

import net.dalrira.MyHorseMatchRecord;

/**
 * The player's own horse race record: one row per match with the chosen horse, the winning horse,
 * win or loss, and the beans staked or won.
 */
public class MyHorseRecordAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This is a raw List. Each element is cast to MyHorseMatchRecord in getView, so another
	 * element type throws a ClassCastException there.
	 */
	private List records;

	public MyHorseRecordAdapter(Context context, List records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when entries before a row are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its children, and every text is set again below, so no earlier
		// match shows through.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.horse_record_item, null);
		}
		// The two horses fill the format argument of their string resources, and the result text
		// is one of two string resources chosen by isWin.
		MyHorseMatchRecord record = (MyHorseMatchRecord) records.get(position);
		((TextView) convertView.findViewById(R.id.horse_record_selected))
				.setText(context.getString(R.string.horse_record_selected, record.getSelectedHorse()));
		((TextView) convertView.findViewById(R.id.horse_record_winner))
				.setText(context.getString(R.string.horse_record_winner, record.getWinHorse()));
		((TextView) convertView.findViewById(R.id.horse_record_result))
				.setText(record.isWin() ? R.string.horse_record_win : R.string.horse_record_lost);
		((TextView) convertView.findViewById(R.id.horse_record_beans)).setText(record.getJindou());
		return convertView;
	}
}
