/*
 * Page listener installed in onResume that replays a tab click when a page is selected, so the tab
 * click listener recolours the tabs and sets the flags.
 */
package com.elvavan.cnmeach.activity;

import android.support.v4.view.ViewPager;

public class OfflineMsgActivity$MyOnPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    public void onPageSelected(int position)
    {
        // Page 0 maps to the message tab and page 1 to the system tab; other pages do nothing.
        if(position == 0)
            outerActivity.msgTabLayout.performClick();
        else
        if(position == 1)
            outerActivity.systemTabLayout.performClick();
    }

    public void onPageScrollStateChanged(int arg0)
    {
    }

    final OfflineMsgActivity outerActivity;

    public OfflineMsgActivity$MyOnPageChangeListener(OfflineMsgActivity offlinemsgactivity)
    {
        outerActivity = offlinemsgactivity;
    }
}
