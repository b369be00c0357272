/*
 * Keeps the tab bar in step with swipes. When a page is selected, it posts a task that closes the
 * options menu and clicks the matching tab, so the activity's tab listener runs selectTab and
 * loads that page. Positions other than 0, 1 and 2 are ignored.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Handler;
import android.support.v4.view.ViewPager;

/** 监听器，实现ViewPager页面被选中时的响应 */
public class PropsMallMainActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener
{
	final PropsMallMainActivity activity;
	public PropsMallMainActivity$MyOnPageChangeListener(PropsMallMainActivity activity)
	{
		this.activity=activity;
	}
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Posting runs the click after this callback returns rather than inside the pager's own
        // page-change dispatch.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                activity.closeOptionsMenu();

                // Position n maps to the tab whose constant is n. The tab listener skips the tab
                // that is already current, so a swipe caused by selectTab does not load the page
                // twice.
                if (position == 0) {
                	activity.tabOne.performClick();
                } else if (position == 1) {
                	activity.tabTwo.performClick();
                } else if (position == 2) {
                	activity.tabThree.performClick();
                }
            }
        });

    }

}
