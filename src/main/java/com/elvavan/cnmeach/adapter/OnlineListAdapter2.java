/*
 * Binds a list of DateRecords entries to rows showing avatar, nick, distance and last login. Views
 * are looked up by id on every bind rather than held.
 */
package com.elvavan.cnmeach.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.DateRecords;

/**
 * One row per DateRecords of the look list: avatar, nick, distance and last login. The screen
 * handles taps.
 */
public class OnlineListAdapter2 extends BaseAdapter {
	private List records;
	private Activity activity;

	public OnlineListAdapter2(List records, Activity activity) {
		this.records = records;
		this.activity = activity;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given. All four fields are overwritten
		// below, so a reused row shows nothing of its former record.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.online_list_item, null);
		}
		// Every entry must be a DateRecords, or this cast throws ClassCastException.
		DateRecords record = (DateRecords) records.get(position);
		((NetworkedCacheableImageView) convertView.findViewById(R.id.online_item_avatar))
				.load(App.getImageUrl(record.getAvatar()), false, 100.0F, "OnlineListAdapter2");
		((TextView) convertView.findViewById(R.id.online_item_nick)).setText(record.getNick());
		((TextView) convertView.findViewById(R.id.online_item_distance)).setText(record.getDistance());
		((TextView) convertView.findViewById(R.id.online_item_login)).setText(record.getLastLogin());
		return convertView;
	}
}
