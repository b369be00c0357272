/*
 * Pages a list of prebuilt Views through the View-based PagerAdapter callbacks, casting the
 * container to ViewPager, and each View is its own key. getItemPosition returns POSITION_NONE for
 * every page, so each notifyDataSetChanged makes the pager destroy and re-create its pages.
 * saveState and restoreState keep no state.
 */
package com.elvavan.cnmeach.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class RankAdapter extends PagerAdapter {

	public RankAdapter(List page) {
		super();
		this.pages = page;
	}

	public List pages;

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getItemPosition(Object object) {

		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public int getCount() {
		return pages != null ? pages.size() : 0;
	}

	/**
	 * The View is removed before it is added, so addView never gets a page still attached to the
	 * pager, and the View itself is returned as the key.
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
