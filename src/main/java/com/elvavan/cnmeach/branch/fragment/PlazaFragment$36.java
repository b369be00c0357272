/*
 * Runnable that acts only in view mode 2: position 0 hides the recent item and any other position
 * hides the featured one.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;
import net.calnovan.LooveeService;

class PlazaFragment$36 implements Runnable {
   final PlazaFragment fragment;
   final int position;

   PlazaFragment$36(PlazaFragment fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

   @Override
   public void run() {
      if(PlazaFragment.viewMode == 2) {
         if(this.position == 0) {
            this.fragment.recentItem.setVisibility(View.GONE);
         } else {
            this.fragment.featuredItem.setVisibility(View.GONE);
         }

         // When LooveeService holds neither an org recent nor an org featured tweet, the whole
         // header is hidden as well.
         if(LooveeService.orgRecentTweet == null && LooveeService.orgFeaturedTweet == null) {
            this.fragment.headerLayout.setVisibility(View.GONE);
            return;
         }
      }

   }
}
