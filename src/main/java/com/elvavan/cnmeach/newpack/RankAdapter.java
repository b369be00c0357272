/*
 * Shows two lists as one: positions below the top list's size read from the top list, and later
 * positions read from the other list, shifted down by that size. Every row is filled by
 * FameAdapter.bind. Top rows then get a frame chosen by rank type, and the other rows have their
 * background cleared. release points both lists at new empty ones.
 */
package com.elvavan.cnmeach.newpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ActivityCallback;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;

import java.util.ArrayList;

import net.dalrira.FameEntry;

/**
 * The rank tab's rows: the top entries first, framed by their level, then the others plain.
 */
class RankAdapter extends NewViewAdapter {
	private final LayoutInflater inflater;
	final ActivityCallback callback;
	private ArrayList topEntries;
	private ArrayList otherEntries;

	RankAdapter(Context context, ActivityCallback callback, ArrayList topEntries, ArrayList otherEntries) {
		this.inflater = LayoutInflater.from(context);
		this.callback = callback;
		this.topEntries = topEntries;
		this.otherEntries = otherEntries;
	}


	void release() {
		topEntries = new ArrayList();
		otherEntries = new ArrayList();
	}

	@Override
	public int getCount() {
		return topEntries.size() + otherEntries.size();
	}

	@Override
	public Object getItem(int position) {
		// With 2 top entries and 5 others, position 1 is top entry 1 and position 4 is other entry
		// 4 - 2 = 2.
		return position < topEntries.size() ? topEntries.get(position) : otherEntries.get(position - topEntries.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getLayoutType() {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fame_item, parent, false);
		}
		FameEntry entry = (FameEntry) getItem(position);
		FameAdapter.bind(convertView, entry, getTag());
		// A background is set on every path because rows are recycled; otherwise a plain row could
		// keep the frame of an earlier top row.
		if (position >= topEntries.size()) {
			convertView.setBackgroundResource(0);
		} else if (entry.getRankType() == 2) {
			convertView.setBackgroundResource(R.drawable.rank_frame_second);
		} else if (entry.getRankType() == 3) {
			convertView.setBackgroundResource(R.drawable.rank_frame_third);
		} else {
			convertView.setBackgroundResource(R.drawable.rank_frame_default);
		}
		return convertView;
	}
}
