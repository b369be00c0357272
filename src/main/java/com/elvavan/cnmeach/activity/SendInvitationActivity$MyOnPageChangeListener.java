/*
 * Keeps the tab row in step with swipes: settling on page 0 or 1 clicks the matching tab layout of
 * the activity, which recolors the tabs and records the current tab; other positions and scroll
 * events do nothing.
 */
package com.elvavan.cnmeach.activity;

import android.support.v4.view.ViewPager;

public class SendInvitationActivity$MyOnPageChangeListener implements
		ViewPager.OnPageChangeListener {

	final SendInvitationActivity activity;

	public SendInvitationActivity$MyOnPageChangeListener(
			SendInvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.tabOneLayout.performClick();
		} else if (position == 1) {
			activity.tabTwoLayout.performClick();
		}
	}
}
