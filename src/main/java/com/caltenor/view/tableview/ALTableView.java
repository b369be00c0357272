package com.caltenor.view.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A vertical table built row by row: view items (clickable rows), layout items and custom views
 * (plain rows such as separators and headers). Rows appear on commit(). A tap on a view item
 * reports its index among the view items, in the order they were added.
 */
public class ALTableView extends LinearLayout {

	public interface ALTableViewClickListener {
		void onTableItemClick(int index);
	}

	private final ArrayList<View> rows = new ArrayList<View>();
	private int itemCount;
	private int itemLayout;
	private boolean itemClickable = true;
	private ALTableViewClickListener clickListener;

	public ALTableView(Context context) {
		this(context, null);
	}

	public ALTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setClickListener(ALTableViewClickListener listener) {
		clickListener = listener;
	}

	public void setItemClickable(boolean clickable) {
		itemClickable = clickable;
	}

	/** The next view item sits inside a copy of this layout (a ViewGroup), e.g. for its background. */
	public void setItemLayout(int layoutId) {
		itemLayout = layoutId;
	}

	public void addViewItem(ViewItem item) {
		final int index = itemCount++;
		View view = item.getView();
		if (itemLayout != 0) {
			ViewGroup wrapper = (ViewGroup) LayoutInflater.from(getContext()).inflate(itemLayout,
					this, false);
			wrapper.addView(view);
			view = wrapper;
			itemLayout = 0;
		}
		if (itemClickable && item.isEnabled()) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onTableItemClick(index);
					}
				}
			});
		}
		rows.add(view);
	}

	public void addLayoutItem(int layoutId) {
		rows.add(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
	}

	public void addCustomView(View view) {
		rows.add(view);
	}

	/** Removes every row, shown or waiting for commit. */
	public void clear() {
		rows.clear();
		itemCount = 0;
		removeAllViews();
	}

	/** Shows the rows added since the last clear. */
	public void commit() {
		removeAllViews();
		for (View row : rows) {
			if (row.getParent() != null) {
				((ViewGroup) row.getParent()).removeView(row);
			}
			addView(row);
		}
	}
}
