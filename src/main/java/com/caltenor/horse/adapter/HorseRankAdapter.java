/*
 * Binds a list of HorseRankDetail entries to rows of the horse_rank_item layout. The list view
 * asks getCount for the row count and getView for each row, and getView reuses a recycled row when
 * one is handed in. The list is held as given, not copied, so changes to it show once the adapter
 * is told its data changed.
 */
package com.caltenor.horse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.List;

import net.dalrira.HorseRankDetail;

/**
 * The horse race winners' board: one row per HorseRankDetail with place, avatar, nick and the
 * beans won.
 */
public class HorseRankAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This is a raw List. getView casts each element to HorseRankDetail, so an element of any
	 * other type fails there with a ClassCastException.
	 */
	private List details;

	public HorseRankAdapter(Context context, List details) {
		this.context = context;
		this.details = details;
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes whenever rows are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated. A recycled row already has every child, and all four are
		// set again below, so no value from its earlier entry stays.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.horse_rank_item, null);
		}
		HorseRankDetail detail = (HorseRankDetail) details.get(position);
		((TextView) convertView.findViewById(R.id.horse_rank_place)).setText(String.valueOf(detail.getRank()));
		((NetworkedCacheableImageView) convertView.findViewById(R.id.horse_rank_avatar))
				.load(App.getImageUrl(detail.getAvatar()), false, 100.0F, "HorseRankAdapter");
		((TextView) convertView.findViewById(R.id.horse_rank_nick)).setText(detail.getNick());
		((TextView) convertView.findViewById(R.id.horse_rank_won)).setText(detail.getWinJindou());
		return convertView;
	}
}
