/*
 * currentItem is the only scroll state, and each change rebuilds all five row children through
 * refresh. onTouchEvent turns finger travel into whole-row steps and sends them through
 * setCurrentItem, which only notifies listeners on a real change.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.adapter.WheelAdapter;
import com.elvavan.cnmeach.listener.OnWheelChangedListener;
import com.elvavan.cnmeach.view.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * A vertical picker: the current item sits in the middle row with its neighbours above and below.
 * Dragging up or down by a row's height moves the current item by one; each change is reported to
 * the changing listeners with the old and new index.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ROWS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private int itemTextSize = 18;
	private boolean scrollEnabled = true;
	private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * Y at which the last whole-row step was counted; the part of a drag short of a row carries
	 * over to the next move.
	 */
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// With a null or empty adapter, min gives -1 and max brings it back to 0; listeners are
		// not told of this change.
		currentItem = Math.max(0, Math.min(currentItem, count() - 1));
		refresh();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Indexes outside the adapter's range are ignored. */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= count() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		refresh();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setItemTextSize(int size) {
		itemTextSize = size;
		refresh();
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemCount();
	}

	/** Rebuilds the rows around the current item; rows past either end stay empty. */
	private void refresh() {
		removeAllViews();
		for (int row = 0; row < VISIBLE_ROWS; row++) {
			// Row 2 holds the current item: for currentItem 0, rows 0 and 1 get indexes -2 and -1
			// and stay blank.
			int index = currentItem - VISIBLE_ROWS / 2 + row;
			View view;
			if (index < 0 || index >= count()) {
				view = label("");
			} else if (adapter instanceof AbstractWheelTextAdapter) {
				view = ((AbstractWheelTextAdapter) adapter).getItem(index, null, this);
			} else {
				view = label(adapter.getItem(index));
			}
			view.setSelected(index == currentItem);
			// Height 0 with weight 1 shares the wheel's height evenly among the five rows.
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	private TextView label(String text) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setTextSize(itemTextSize);
		view.setText(text);
		return view;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollEnabled || count() == 0) {
			return false;
		}
		float rowHeight = Math.max(1f, getHeight() / (float) VISIBLE_ROWS);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging up gives a positive difference and moves to later items. Example: rows 40
			// px high and a move from 100 to 15 give 85 / 40 = 2 rows; lastY becomes 20, keeping
			// the leftover 5 px.
			int rows = (int) ((lastY - ev.getY()) / rowHeight);
			if (rows != 0) {
				lastY -= rows * rowHeight;
				// Clamping makes a drag past either end stop at the first or last item instead of
				// being ignored.
				setCurrentItem(Math.max(0, Math.min(count() - 1, currentItem + rows)));
			}
			return true;
		default:
			return true;
		}
	}
}
