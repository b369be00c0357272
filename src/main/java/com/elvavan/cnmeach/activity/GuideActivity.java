/*
 * Shows a swipeable guide of animated images, one page per entry of imageResIds, with a page
 * indicator, and opens MainActivity from the last page. The "forHelp" intent extra sets help mode.
 * Outside help mode, opening the guide clears the stored first-launch flag, and the indicator and
 * start button react to the last page. PagedView asks GuideAdapter for its pages, and the adapter
 * reads pageCount, helpMode and imageResIds straight from the activity. Page changes go through
 * pageChangeListener into updateIndicator.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltenor.view.library.PagedAdapter;
import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.view.gifplayer.GifMovieView;
import com.elvavan.cnmeach.view.GuideItem;
import com.elvavan.cnmeach.view.PageIndicator;

public class GuideActivity extends BaseActivity {

	private PageIndicator pageIndicator;
	/**
	 * Replaced in initViews by the length of imageResIds, which gives 5 pages.
	 * GuideAdapter.getCount returns this value.
	 */
	int pageCount = 1;
	boolean helpMode = false;
	int[] imageResIds = new int[] { R.drawable.bg_guide0,
			R.drawable.bg_guide1, R.drawable.bg_guide2, R.drawable.bg_guide3,
			R.drawable.bg_guide4 };
	private final String TAG = "GuideActivity";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		App.registerActivity(this, TAG);
		initViews();
		setSlidEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageResIds = null;
	}

	@Override
	public void finish() {
		super.finish();
	}

	private PagedView.OnPagedViewChangeListener pageChangeListener = new PagedView.OnPagedViewChangeListener() {

		@Override
		public void onStopTracking(PagedView pagedView) {

		}

		@Override
		public void onStartTracking(PagedView pagedView) {

		}

		@Override
		public void onPageChanged(PagedView pagedView, int total, int index) {
			updateIndicator(index);
			// A page change to index 4 while total is 4 leaves the guide, the same way the start
			// button does.
			if (total == 4 && index == 4) {
				gotoMainActivity();
			}
		}

	};

	@Override
	protected void onResume() {
		PagedView pagedView = (PagedView) findViewById(R.id.pageView);
		setExtraView(pagedView);
		super.onResume();

	}

	private void initViews() {
		setContentLayout(R.layout.guide_page_layout);
		// In help mode the first-launch flag is left as it is, and updateIndicator only moves the
		// current page and never hides the indicator.
		helpMode = getIntent().getBooleanExtra("forHelp", false);
		if (!helpMode) {
			App.isFirstLaunch = false;
			// commit writes the preference synchronously, so the cleared flag is stored as soon as
			// the guide opens.
			App.preferences.edit().putBoolean("first", App.isFirstLaunch).commit();
		}
		pageCount = imageResIds.length;
		PagedView pagedView = (PagedView) findViewById(R.id.pageView);
		pagedView.setOnPagedViewChangeListener(pageChangeListener);
		pagedView.setAdapter(new GuideAdapter(this));

		pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
		pageIndicator.setPageCount(pageCount);
		pageIndicator.setIndicatorDrawable(getResources().getDrawable(R.drawable.page_indicator));

	}

	private void updateIndicator(int index) {
		if (!helpMode) {
			// With 5 pages, index 4 hides the indicator and indexes 0 to 3 show it again.
			if (index == pageCount - 1) {
				pageIndicator.setVisibility(View.GONE);
			} else {
				pageIndicator.setVisibility(View.VISIBLE);

			}
			pageIndicator.setCurrentPage(index);
		} else {
			pageIndicator.setCurrentPage(index);
		}
	}

	static class GuideAdapter extends PagedAdapter {
		final GuideActivity activity;

		GuideAdapter(GuideActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.pageCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GuideItem guideItem = null;
			// A recycled convertView is reused as a GuideItem. Outside help mode the start
			// button's visibility is therefore set again for each position.
			if (convertView == null) {
				guideItem = new GuideItem(activity);
			} else {
				guideItem = (GuideItem) convertView;
			}

			if (!activity.helpMode) {
				// only the last page shows the start button
				if (position == activity.pageCount-1) {
					guideItem.startButton.setVisibility(View.VISIBLE);
					guideItem.startButton.setOnClickListener(activity.startClickListener);
				} else {
					guideItem.startButton.setVisibility(View.GONE);

				}
			}
			// The position indexes imageResIds directly, so it must stay below the array length
			// that getCount reports.
			activity.showGuideImage(activity.imageResIds[position],
					guideItem.gifView);
			return guideItem;
		}

	}

	private void showGuideImage(int resId, GifMovieView imageView) {
		imageView.setMovieResource(resId);
	}

	View.OnClickListener startClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			gotoMainActivity();
		}
	};

	/**
	 * Shared by the start button and onPageChanged. It passes "first" as true to MainActivity, and
	 * finish closes the guide so it is not left behind MainActivity.
	 */
	final void gotoMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("first", true);
		startIntentAnim(intent);
		finish();
	}

}
