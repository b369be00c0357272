/*
 * Lays every view of a ListAdapter side by side in one LinearLayout inside a HorizontalScrollView.
 * setAdapter registers a data observer and builds the row, and each data change rebuilds the whole
 * row from scratch. Each child's click handler reports its position to whatever listener is set
 * when the tap happens.
 */
package com.caltenor.view.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal strip of the adapter's views, starting at the left edge; tapping one reports its
 * index. It redraws when the adapter's data changes.
 */
public class MyLeftGallery extends HorizontalScrollView {

	public interface IOnItemClickListener {
		void onItemClick(int index);
	}

	/**
	 * This is the scroll view's single child, since HorizontalScrollView holds one. A LinearLayout
	 * is horizontal by default, so the items line up left to right.
	 */
	private final LinearLayout row;
	private ListAdapter adapter;
	private IOnItemClickListener itemClickListener;

	public MyLeftGallery(Context context) {
		this(context, null);
	}

	public MyLeftGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// The adapter must not be null, because the observer is registered on it straight away.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refresh();
			}
		});
		refresh();
	}

	public void setOnItemClickListener(IOnItemClickListener listener) {
		itemClickListener = listener;
	}

	private void refresh() {
		row.removeAllViews();
		// Views are requested with no convertView, so each rebuild creates fresh ones. With 10
		// items, every data change costs 10 new getView calls.
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			View item = adapter.getView(i, null, row);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so it can be set before or after the
					// adapter.
					if (itemClickListener != null) {
						itemClickListener.onItemClick(index);
					}
				}
			});
			row.addView(item);
		}
	}
}
