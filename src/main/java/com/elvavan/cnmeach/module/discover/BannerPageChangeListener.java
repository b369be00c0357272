/*
 * Keeps the banner's dot indicator in step with the ViewPager by lighting the dot whose index
 * matches the selected page.
 */
package com.elvavan.cnmeach.module.discover;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
     final FaXianFragment fragment;
      BannerPageChangeListener(FaXianFragment faxianfragment) {
         super();
         fragment = faxianfragment;
      }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Page and dot indices must match one to one, as BannerAutoScrollTask also assumes when it
        // wraps at getDotCount().
        fragment.dotIndicator.setActiveDot(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
