package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.view.ListenerScrollView;

class NewPersonInfo$5 implements ListenerScrollView.ScrollViewListener {
	final NewPersonInfo activity;

	NewPersonInfo$5(NewPersonInfo activity) {
		this.activity = activity;
	}

	/**
	 * Above 100 pixels of vertical scroll the title bar turns solid; at 100 or less, its
	 * background is cleared.
	 */
	@Override
	public void onScrollChanged(ListenerScrollView scrollView, int x, int y, int oldx, int oldy) {
		// The title bar gets a solid background once the page is scrolled down
		if (y > 100) {
			activity.mTitleBar.setBackgroundColor(activity.getResources().getColor(R.color.actionbar_background));
		} else {
			activity.mTitleBar.setBackgroundDrawable(null);
		}
	}
}
