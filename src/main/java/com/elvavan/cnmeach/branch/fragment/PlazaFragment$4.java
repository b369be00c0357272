/*
 * Page-change listener for the plaza pager that acts only on page selection. It moves the
 * indicator to the new page and binds the slot item for it.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.support.v4.view.ViewPager;

import com.elvavan.cnmeach.App;

class PlazaFragment$4 implements ViewPager.OnPageChangeListener {
   final PlazaFragment fragment;

   PlazaFragment$4(PlazaFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
      this.fragment.pageIndicator.setCurrentPage(position);
      this.fragment.bindSlotItem(position);
      // App.isPlazaFirstPage is a global flag, true only while page 0 is the selected page.
      App.isPlazaFirstPage = position == 0;
   }
}
