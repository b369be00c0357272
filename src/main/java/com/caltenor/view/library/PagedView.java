/*
 * Wraps a PagedAdapter, which is a BaseAdapter, in a support-library PagerAdapter. Each page is
 * built by the adapter's getView when the pager instantiates it, and removed from the container
 * when the pager destroys it. Data changes in the BaseAdapter are forwarded to the pager, and
 * because every page reports POSITION_NONE, all live pages are rebuilt on each change. The change
 * listener turns ViewPager's selection and scroll-state callbacks into start, stop and
 * page-changed events.
 */
package com.caltenor.view.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages through the views of a PagedAdapter, one screen wide each, by swiping or by the scroll
 * methods. The listener hears when a drag starts and stops and when the page changes.
 */
public class PagedView extends ViewPager {

	public interface OnPagedViewChangeListener {
		void onStartTracking(PagedView pagedView);

		void onStopTracking(PagedView pagedView);

		void onPageChanged(PagedView pagedView, int oldPage, int newPage);
	}

	/**
	 * This is the page last reported by onPageSelected, kept only to hand the listener its old
	 * page. It starts at 0.
	 */
	private int currentPage;

	public PagedView(Context context) {
		this(context, null);
	}

	public PagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final PagedAdapter adapter) {
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// getAdapter returns the wrapping PagerAdapter set below. Notifying it makes the
				// pager call getItemPosition again for each live page.
				if (getAdapter() != null) {
					getAdapter().notifyDataSetChanged();
				}
			}
		});
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so a view matches only
				// its own object.
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				View page = adapter.getView(position, null, (ViewGroup) container);
				((ViewGroup) container).addView(page);
				return page;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewGroup) container).removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager destroy and rebuild every live page on
				// notifyDataSetChanged. Edited data always shows, but any state held in a page
				// view is lost.
				return POSITION_NONE;
			}
		});
	}

	public void setOnPagedViewChangeListener(final OnPagedViewChangeListener listener) {
		// This replaces any listener set earlier through setOnPageChangeListener, because
		// ViewPager keeps just one there.
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int old = currentPage;
				currentPage = position;
				listener.onPageChanged(PagedView.this, old, position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// SCROLL_STATE_SETTLING reports nothing. A drag ending in a fling gives start on
				// dragging and stop only once the pager is idle.
				if (state == SCROLL_STATE_DRAGGING) {
					listener.onStartTracking(PagedView.this);
				} else if (state == SCROLL_STATE_IDLE) {
					listener.onStopTracking(PagedView.this);
				}
			}
		});
	}

	public int getCurrentPage() {
		return getCurrentItem();
	}

	public void scrollToPage(int page) {
		// ViewPager clamps the index to the page range, so scrollToNext on the last page or
		// scrollToPrevious on the first leaves the page as it is.
		setCurrentItem(page, true);
	}

	public void scrollToNext() {
		scrollToPage(getCurrentItem() + 1);
	}

	public void scrollToPrevious() {
		scrollToPage(getCurrentItem() - 1);
	}
}
