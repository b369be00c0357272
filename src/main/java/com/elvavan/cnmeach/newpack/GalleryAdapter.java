/*
 * Backs a Gallery with square avatar views built in code, not inflated. With looping on and at
 * least one entry, the gallery reports an endless count and getItem folds every position back onto
 * the list, so scrolling never reaches an end. release swaps in an empty list, after which even a
 * looping gallery reports zero items.
 */
package com.elvavan.cnmeach.newpack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.ActivityCallback;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.FameEntry;

/**
 * The hall of fame's gallery: one avatar per entry; an empty slot (null) shows nothing. With
 * loop the gallery seems to have no end, its positions wrapping round the entries.
 */
class GalleryAdapter extends BaseAdapter {
	private final Context context;
	final ActivityCallback callback;
	private ArrayList entries;
	private final boolean loop;

	GalleryAdapter(Context context, ActivityCallback callback, ArrayList entries, boolean loop) {
		this.context = context;
		this.callback = callback;
		this.entries = entries;
		this.loop = loop;
	}

	void release() {
		entries = new ArrayList();
	}

	@Override
	public int getCount() {
		// With 7 entries and loop on, the count is Integer.MAX_VALUE; with none it falls back to
		// 0, so the gallery shows nothing.
		return loop && !entries.isEmpty() ? Integer.MAX_VALUE : entries.size();
	}

	@Override
	public Object getItem(int position) {
		// With 4 entries, position 10 gives entry 10 % 4 = 2.
		return entries.get(position % entries.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is already an image view of this type.
		NetworkedCacheableImageView view = convertView instanceof NetworkedCacheableImageView
				? (NetworkedCacheableImageView) convertView : new NetworkedCacheableImageView(context);
		// 96 dp in pixels: at a density of 2.0 each side is 192 px, and the cast drops any
		// fraction.
		int size = (int) (96 * context.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new Gallery.LayoutParams(size, size));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		FameEntry entry = (FameEntry) getItem(position);
		if (entry == null) {
			view.setImageBitmap(null);
		} else {
			view.load(App.getImageUrl(entry.getAvatar()), false, 0.0F, null);
		}
		return view;
	}
}
