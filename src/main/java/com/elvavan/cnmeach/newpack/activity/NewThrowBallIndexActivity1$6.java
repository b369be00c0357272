/*
 * Page-change listener for the ranking pager. Only the page that settles matters: its position
 * goes to selectRankTab to mark the matching tab, while scroll progress and scroll-state changes
 * are ignored.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.support.v4.view.ViewPager;

/**
 * Marks the ranking tab of the page the pager shows.
 */
class NewThrowBallIndexActivity1$6 implements ViewPager.OnPageChangeListener {
    NewThrowBallIndexActivity1$6(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position is the zero-based page index, so the first ranking page passes 0.
        activity.selectRankTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    final NewThrowBallIndexActivity1 activity;
}
