/*
 * Pages a list of prebuilt Views, and each View serves as its own key, which isViewFromObject
 * matches by identity. instantiateItem detaches the page's View before adding it again, so addView
 * never gets a View that is still attached to the container.
 */
package com.elvavan.cnmeach.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PropsMallMainViewAdapter extends PagerAdapter {

	private List pages = null;

	public PropsMallMainViewAdapter(List subViews) {
		super();
		
		this.pages = subViews;
	}

	@Override
	public int getCount() {
		return pages != null ? pages.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The bounds check skips removal when the list is shorter than the position being
		// destroyed.
		if (getCount() > position) {
			container.removeView((View) pages.get(position));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.removeView((View) pages.get(position));
		container.addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public void finishUpdate(View container) {
		super.finishUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}
}
