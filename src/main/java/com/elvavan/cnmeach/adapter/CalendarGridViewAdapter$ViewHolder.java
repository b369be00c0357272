/*
 * Holds the container, day and lunar text views of one calendar grid cell, looked up once at
 * inflation and reused on rebinding.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class CalendarGridViewAdapter$ViewHolder {
	final CalendarGridViewAdapter adapter;

	public LinearLayout container;

	public TextView dayText;

	public TextView lunarText;

	CalendarGridViewAdapter$ViewHolder(CalendarGridViewAdapter calendargridviewadapter) {
		adapter = calendargridviewadapter;
	}
}
