/*
 * Keeps the tab buttons in step with the ViewPager. When a page is selected, the radio button at
 * the same index is clicked, and that runs the activity's tab selection. Scroll callbacks are
 * ignored.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

public class GlobalRankActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    final GlobalRankActivity activity;
    
    
    public GlobalRankActivity$MyOnPageChangeListener(GlobalRankActivity activity){
    	this.activity = activity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        try {
            // A position beyond the button list is skipped. Any exception from the click is
            // printed and swallowed.
            if (activity.radioButtons != null && activity.radioButtons.size() > position) {
            	((RadioButton)activity.radioButtons.get(position)).performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
