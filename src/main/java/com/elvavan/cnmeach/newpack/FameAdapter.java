/*
 * Serves list rows from a FameEntry list that the caller passes in and keeps holding, so any
 * changes the caller makes appear after notifyDataSetChanged. Each row is inflated from fame_item
 * once, then recycled and refilled by the static bind, which RankAdapter also uses. release points
 * the adapter at a new empty list, after which it shows nothing.
 */
package com.elvavan.cnmeach.newpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.ActivityCallback;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.FameEntry;

/** Hall of fame rows: the member's avatar, nick and what the member is famed for. */
class FameAdapter extends NewViewAdapter {
	private final LayoutInflater inflater;
	final ActivityCallback callback;
	private ArrayList entries;

	FameAdapter(Context context, ActivityCallback callback, ArrayList entries) {
		this.inflater = LayoutInflater.from(context);
		this.callback = callback;
		this.entries = entries;
	}


	void release() {
		// Only the reference is replaced: the count becomes 0 and the caller's list is not
		// changed.
		entries = new ArrayList();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id changes whenever entries before it are added or
		// removed.
		return position;
	}

	@Override
	public int getLayoutType() {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated against the parent but not attached to it, so the list view can
			// attach it; a recycled row is simply rebound.
			convertView = inflater.inflate(R.layout.fame_item, parent, false);
		}
		bind(convertView, (FameEntry) entries.get(position), getTag());
		return convertView;
	}

	/**
	 * Shared by both adapters; each avatar URL is built by App.getImageUrl, and the caller's tag
	 * is passed on to the image load.
	 */
	static void bind(View row, FameEntry entry, String imageTag) {
		((TextView) row.findViewById(R.id.fame_item_name)).setText(entry.getNick());
		((TextView) row.findViewById(R.id.fame_item_desc)).setText(entry.getDesc());
		((NetworkedCacheableImageView) row.findViewById(R.id.fame_item_avatar))
				.load(App.getImageUrl(entry.getAvatar()), false, 100.0F, imageTag);
	}
}
