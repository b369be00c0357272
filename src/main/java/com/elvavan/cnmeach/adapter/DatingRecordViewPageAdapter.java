/*
 * Pages through a list of ready-made Views in a ViewPager, where each page object is the View
 * itself.
 */
package com.elvavan.cnmeach.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class DatingRecordViewPageAdapter extends PagerAdapter {
	public List pages;

	public DatingRecordViewPageAdapter(List pages) {
		this.pages = pages;
	}

	public void setPages(List pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// After setPages swaps in a new list, the destroyed page is only known by its object.
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	/**
	 * POSITION_NONE makes every notifyDataSetChanged drop and re-instantiate all pages, so a list
	 * swapped in by setPages is actually shown.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pages != null? pages.size(): 0;
	}

	/**
	 * Removing first keeps a view that is still attached to this pager from being added twice.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).removeView((View) pages.get(position));
		((ViewPager) container).addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
