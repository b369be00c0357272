/*
 * Moves the ad banner forward one page every 3000 ms by reposting itself on the fragment's
 * autoScrollHandler.
 */
package com.elvavan.cnmeach.module.discover;

class BannerAutoScrollTask implements Runnable {
    final FaXianFragment fragment;

    BannerAutoScrollTask(FaXianFragment faxianfragment) {
        super();
        fragment = faxianfragment;
    }

    @Override
    public void run() {
        try {
            fragment.adPager.setCurrentItem(fragment.adIndex, true);
            fragment.adIndex = fragment.adIndex + 1;
            // With 4 dots, the pages shown are 0, 1, 2, 3 and then 0 again, since adIndex wraps
            // before the next post.
            if (fragment.adIndex == fragment.dotIndicator.getDotCount()) {
                fragment.adIndex = 0;
            }
            fragment.autoScrollHandler.postDelayed(this, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
