/*
 * Each setter stores its value and rebuilds every dot, so the row always matches the latest page
 * count, current page and drawables.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page; the current page's dot shows the selected drawable (or the
 * indicator drawable in its selected state when no selected drawable is set).
 */
public class PageIndicator extends LinearLayout {

	private int pageCount;
	/**
	 * It is not range-checked: a page outside 0..pageCount-1 leaves every dot unselected.
	 */
	private int currentPage;
	private Drawable indicatorDrawable;
	private Drawable selectedDrawable;

	public PageIndicator(Context context) {
		this(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setIndicatorDrawable(Drawable drawable) {
		indicatorDrawable = drawable;
		refresh();
	}

	public void setSelectedDrawable(Drawable drawable) {
		selectedDrawable = drawable;
		refresh();
	}

	public void setPageCount(int count) {
		pageCount = count;
		refresh();
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setCurrentPage(int page) {
		currentPage = page;
		refresh();
	}

	private void refresh() {
		removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(getContext());
			boolean selected = i == currentPage;
			Drawable drawable = selected && selectedDrawable != null ? selectedDrawable
					: indicatorDrawable;
			if (drawable != null) {
				// Each dot gets its own copy from the constant state, because one Drawable shared
				// by several views would share bounds and state. A drawable without a constant
				// state is used as it is.
				dot.setImageDrawable(drawable.getConstantState() != null
						? drawable.getConstantState().newDrawable() : drawable);
			}
			// The selected state lets a state-list indicator drawable show its selected look when
			// no separate selected drawable is set.
			dot.setSelected(selected);
			dot.setPadding(4, 0, 4, 0);
			addView(dot);
		}
	}
}
