/*
 * Hides a single header item after its tweet is removed: itemType 0 hides the recent item and any
 * other value hides the featured item. The whole header hides once both of the mode's static
 * tweets are null. Only modes 0 and 1 are handled.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;
import net.calnovan.LooveeService;

class PlazaFragment$25 implements Runnable {
    final PlazaFragment fragment;
    final int itemType;

    PlazaFragment$25(PlazaFragment fragment, int itemType) {
        this.fragment = fragment;
        this.itemType = itemType;
    }

    @Override
    public void run() {
        if(PlazaFragment.viewMode == 0) {
            if(this.itemType == 0) {
                this.fragment.recentItem.setVisibility(View.GONE);
            } else {
                this.fragment.featuredItem.setVisibility(View.GONE);
            }

            // The header check reads the static tweets, not view visibility, so the header stays
            // visible while the other tweet, or even the hidden one, is still non-null.
            if(LooveeService.plazaRecentTweet == null && LooveeService.plazaFeaturedTweet == null) {
                this.fragment.headerLayout.setVisibility(View.GONE);
            }
        } else if(PlazaFragment.viewMode == 1) {
            if(this.itemType == 0) {
                this.fragment.recentItem.setVisibility(View.GONE);
            } else {
                this.fragment.featuredItem.setVisibility(View.GONE);
            }

            if(LooveeService.guildRecentTweet == null && LooveeService.guildFeaturedTweet == null) {
                this.fragment.headerLayout.setVisibility(View.GONE);
            }
        }

    }
}
